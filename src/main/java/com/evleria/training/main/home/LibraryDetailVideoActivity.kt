/*
 * Plays one library video from intent extras in an embedded GSY player that supports rotation and
 * fullscreen. onCreate reads the extras, fills the title and date views, builds the player options
 * and wires the fullscreen button. The player callbacks then turn on isPlay and the orientation
 * helper once playback is prepared. The lifecycle overrides pause, resume and release the active
 * player, and isPlay with isPause decides whether a configuration change passes through to the
 * player. The shared OrientationUtils is created in onCreate and released in onDestroy, so every
 * other use expects onCreate to have run.
 */
package com.evleria.training.main.home

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evleria.training.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class LibraryDetailVideoActivity : AppCompatActivity() {

    /**
     * Created in onCreate and kept disabled until onPrepared, so the screen cannot rotate before
     * there is video to show.
     */
    private var orientationUtils: OrientationUtils? = null
    /**
     * Set once onPrepared fires; it gates the player release in onDestroy and the handling of
     * configuration changes.
     */
    private var isPlay = false
    /**
     * True between onPause and onResume, so a rotation while paused is not passed to the player.
     */
    private var isPause = false
    lateinit var title: String
    var id: Int = 0
    lateinit var path: String
    lateinit var createDate: String

    companion object {
        @JvmStatic
        fun start(
            context: Context
        ) {
            // Puts no extras on the intent, so onCreate falls back to id 0 and empty strings.
            val intent =
                Intent(context, LibraryDetailVideoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_library_detail_video)

        id = intent.getIntExtra("id",0)
        path = intent.getStringExtra("path") ?: ""
        createDate = intent.getStringExtra("createDate") ?: ""
        title = intent.getStringExtra("title") ?: ""

        Log.e("smallc", "文库：path:$path")

        // The extra holds a path relative to the video server, so a fixed scheme, host and port
        // are prepended; an empty path yields only the server root.
        path = "http://video.example:9092" + path


        findViewById<TextView>(R.id.title_tv).setText(title)
        findViewById<TextView>(R.id.time_tv).setText(createDate)

        findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            finish()
        }

        var thumb = ImageView(this)
        thumb.scaleType = ImageView.ScaleType.CENTER_CROP
        thumb.setImageResource(R.mipmap.ic_test_course_cover)

        // The activity shows its own title and back icon, so the player's built-in ones are
        // hidden.
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).titleTextView.visibility = View.GONE
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).backButton.visibility = View.GONE

        orientationUtils  = OrientationUtils(this, findViewById<StandardGSYVideoPlayer>(R.id.detail_player))
        orientationUtils!!.setEnable(false)


        var gsyVideoOption = GSYVideoOptionBuilder()
            .setThumbPlay(true)
            .setThumbImageView(thumb)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
        gsyVideoOption .setUrl(path)
            .setCacheWithPlay(false)
            .setVideoTitle("测试视频")
            .setVideoAllCallBack(object: GSYSampleCallBack() {

                override fun onPrepared(url: String, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    orientationUtils!!.setEnable(true)
                    // From here on, onDestroy releases the player and configuration changes reach
                    // the player.
                    isPlay = true
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    if (orientationUtils != null) {
                        orientationUtils!!.backToProtVideo()
                    }
                }
            }).setLockClickListener(object : LockClickListener {
                // Locking the player disables rotation and unlocking enables it again.
                override fun onClick(view: View?, lock: Boolean) {
                    if (orientationUtils != null) {
                        //配合下方的onConfigurationChanged
                        orientationUtils!!.setEnable(!lock)
                    }
                }
            }).build(findViewById<StandardGSYVideoPlayer>(R.id.detail_player))


        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).fullscreenButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Rotates the activity first, then moves the player into a fullscreen window with
                // action bar and status bar hidden.
                orientationUtils!!.resolveByClick()

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                findViewById<StandardGSYVideoPlayer>(R.id.detail_player).startWindowFullscreen(
                    this@LibraryDetailVideoActivity,
                    true,
                    true
                )
            }
        })
    }


    override fun onBackPressed() {
        if (orientationUtils != null) {
            // Portrait is restored first; backFromWindowFull returns true when it closed a
            // fullscreen window, which consumes the press instead of finishing the activity.
            orientationUtils!!.backToProtVideo()
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // currentPlayer targets whichever player instance is active, including a fullscreen one.
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).currentPlayer.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        findViewById<StandardGSYVideoPlayer>(R.id.detail_player).currentPlayer.onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when playback never reached onPrepared, for example when leaving before the
        // video loaded.
        if (isPlay) {
            findViewById<StandardGSYVideoPlayer>(R.id.detail_player).currentPlayer.release()

        }
        if (orientationUtils != null) orientationUtils!!.releaseListener()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            findViewById<StandardGSYVideoPlayer>(R.id.detail_player).onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }
}
