// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager): plays nothing; it only
// remembers which StandardGSYVideoPlayer stand-in is in window fullscreen, so that
// backFromWindowFull can take it out of fullscreen the way the back key does with the real one.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer fullPlayer;

    /** Called by the player stand-in when it enters (player) or leaves (null) window fullscreen. */
    public static void setFullPlayer(StandardGSYVideoPlayer player) {
        fullPlayer = player;
    }

    /**
     * Leaves window fullscreen if a player of this activity is in it (firing its onQuitFullscreen)
     * and returns true; returns false otherwise.
     */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = fullPlayer;
        if (player == null || activityOf(player.getContext()) != activityOf(context)) return false;
        player.clearFullscreen();
        return true;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
