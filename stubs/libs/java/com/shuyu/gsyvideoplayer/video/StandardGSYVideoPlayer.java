// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): a plain
// FrameLayout that renders no video. It holds the url and title it is set up with, a thumb, a
// title, a back and a fullscreen button (grey squares with a word), a start and (in fullscreen) a
// lock button, and keeps the player state the real one keeps, firing the callbacks the app listens
// for at the same points: start click from idle -> onClickStartIcon, then (posted to the main
// thread) onPrepared and playing; start click while playing -> paused + onClickStop; while paused
// -> onClickResume + playing (in fullscreen the real player fires the *Fullscreen variants, which
// the app does not listen for, so nothing is fired there); release() of a started player ->
// onComplete; leaving window fullscreen -> onQuitFullscreen. There is no media, so it never ends by
// itself (onAutoComplete is not fired).
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int NORMAL = 0;
    private static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSE = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleTextView;
    private TextView backButton;
    private TextView fullscreenButton;
    private TextView startButton;
    private TextView lockButton;
    private View thumbImageView;

    private String url;
    private String title = "";
    private boolean thumbPlay;
    private boolean needLockFull;
    private GSYSampleCallBack videoAllCallBack;
    private LockClickListener lockClickListener;

    private int state = NORMAL;
    private boolean pauseBeforePrepared;
    private boolean fullscreen;
    private boolean locked;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        titleTextView = new TextView(context);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = button(context, "返回", Gravity.TOP | Gravity.START);
        fullscreenButton = button(context, "全屏", Gravity.BOTTOM | Gravity.END);
        startButton = new TextView(context);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        startButton.setOnClickListener(v -> clickStartIcon());
        lockButton = new TextView(context);
        lockButton.setVisibility(GONE);
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START));
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            showState();
            if (lockClickListener != null) lockClickListener.onClick(v, locked);
        });
        showState();
    }

    /** A small solid grey square with a word on it, in place of the real player's icon. */
    private TextView button(Context context, String word, int gravity) {
        TextView button = new TextView(context);
        button.setText(word);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.GRAY);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(button, new LayoutParams(size, size, gravity));
        return button;
    }

    // ---- set up by GSYVideoOptionBuilder ----

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
    }

    public void setThumbImageView(View view) {
        if (thumbImageView != null) removeView(thumbImageView);
        thumbImageView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            if (thumbPlay && state == NORMAL) clickStartIcon();
        });
        showState();
    }

    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        showState();
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    // ---- members the app calls ----

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getBackButton() {
        return backButton;
    }

    public TextView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    /** The stand-in does not open a second player for fullscreen, so this is always itself. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** True from the start click on (preparing, playing or paused) until released. */
    public boolean isInPlayingState() {
        return state != NORMAL;
    }

    public void onVideoPause() {
        if (state == PREPARING) {
            pauseBeforePrepared = true;
        } else if (state == PLAYING) {
            state = PAUSE;
            showState();
        }
    }

    public void onVideoResume(boolean seek) {
        pauseBeforePrepared = false;
        if (state == PAUSE) {
            state = PLAYING;
            showState();
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (fullscreen) {
            fullscreen = false;
            GSYVideoManager.setFullPlayer(null);
        }
        if (state != NORMAL) {
            state = NORMAL;
            showState();
            if (videoAllCallBack != null) videoAllCallBack.onComplete(url, title, this);
        }
    }

    /** Marks this player as in window fullscreen (no second view is opened); bar flags ignored. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = true;
        GSYVideoManager.setFullPlayer(this);
        showState();
        return this;
    }

    /** Landscape enters window fullscreen; otherwise fullscreen is left and rotation enabled. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig,
                                       OrientationUtils orientationUtils, boolean hideActionBar,
                                       boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!fullscreen) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            if (fullscreen) GSYVideoManager.backFromWindowFull(activity);
            if (orientationUtils != null) orientationUtils.setEnable(true);
        }
    }

    /** Leaves window fullscreen; called through GSYVideoManager.backFromWindowFull. */
    public void clearFullscreen() {
        fullscreen = false;
        locked = false;
        GSYVideoManager.setFullPlayer(null);
        showState();
        if (videoAllCallBack != null) videoAllCallBack.onQuitFullscreen(url, title, this);
    }

    // ---- state ----

    private void clickStartIcon() {
        if (locked) return;
        if (state == NORMAL) {
            if (videoAllCallBack != null) videoAllCallBack.onClickStartIcon(url, title, this);
            state = PREPARING;
            showState();
            handler.post(this::prepared);
        } else if (state == PLAYING) {
            state = PAUSE;
            showState();
            if (videoAllCallBack != null && !fullscreen) videoAllCallBack.onClickStop(url, title, this);
        } else if (state == PAUSE) {
            if (videoAllCallBack != null && !fullscreen) videoAllCallBack.onClickResume(url, title, this);
            state = PLAYING;
            showState();
        }
    }

    private void prepared() {
        if (state != PREPARING) return;
        state = PLAYING;
        showState();
        if (videoAllCallBack != null) videoAllCallBack.onPrepared(url, title, this);
        if (pauseBeforePrepared) {
            pauseBeforePrepared = false;
            onVideoPause();
        }
    }

    private void showState() {
        startButton.setText(state == PLAYING ? "暂停" : "播放");
        if (thumbImageView != null) thumbImageView.setVisibility(state == NORMAL ? VISIBLE : GONE);
        lockButton.setVisibility(fullscreen && needLockFull ? VISIBLE : GONE);
        lockButton.setText(locked ? "解锁" : "锁定");
    }
}
