/*
 * Plays one course-ware video in a GSY player and keeps a study-time Counter in step with
 * playback. onCreate reads the ids, path, title, duration and starting progress from the launching
 * Intent, shows elapsed and total time, and builds the player with callbacks that start, pause,
 * resume or stop the Counter. The Counter calls back into this activity through CounterListener:
 * one callback adds a second to the label, one posts progress to the server, and one pauses
 * playback and asks whether to continue. Lifecycle methods pause and resume the player and the
 * counter together, and onDestroy releases both.
 */
package com.evleria.training.course.detail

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
import com.evleria.training.api.IApiService
import com.evleria.training.controller.counter.Counter
import com.evleria.training.controller.counter.CounterListener
import com.evleria.training.dialog.NormalDialog
import com.evleria.training.main.mine.MineScoreTimeActivity
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers
import com.evleria.training.utils.DateUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import com.evleria.training.bean.EmptyResult
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult

import kotlinx.android.synthetic.main.activity_course_learn_video.*

import java.util.HashMap

class CourseLearnVideoActivity : AppCompatActivity() , CounterListener{

    /**
     * Rotation helper bound to detail_player; it stays disabled until onPrepared, and the lock
     * listener toggles it afterwards.
     */
    private var orientationUtils: OrientationUtils? = null
    /**
     * Set once the video has prepared; onDestroy releases the player and onConfigurationChanged
     * handles rotation only when it is true.
     */
    private var isPlay: Boolean = false
    /**
     * True between onPause and onResume, so rotations reported while in the background are
     * ignored.
     */
    private var isPause: Boolean = false

    /**
     * Course-ware id, sent to the server as courseWareId.
     */
    var id :Int = 0

    /**
     * Seconds shown as studied, seeded from the "progress" extra and raised by
     * intervalFlushBySecond; with progress 90 and duration 600, the label shows 90 against 600,
     * both formatted by DateUtils.secondToTime.
     */
    var progresss = 0

    var duration : Int = 0

    /**
     * Many later calls use counter!!, so they rely on onCreate having created it first.
     */
    var counter: Counter? = null
        private set

    private var courseId :Int = 0

    lateinit var  path:String

    lateinit var  createDate:String

    companion object {

        /**
         * Puts only the id, under the key returned by MineScoreTimeActivity.getID(); the int
         * extras that onCreate reads fall back to 0 when absent, and a null context makes the !!
         * throw.
         */
        @JvmStatic
        fun start(context: Context?, id: Int) {
            val intent = Intent(context, CourseLearnVideoActivity::class.java)
            intent.putExtra(MineScoreTimeActivity.getID(), id)
            context!!.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The null check keeps a single Counter for this instance; this activity is passed as the
        // listener.
        if (counter == null) {
            counter = Counter(this, 0, 0, this)
        }
        setContentView(R.layout.activity_course_learn_video)


        courseId = intent.getIntExtra("courseId",0)
        id = intent.getIntExtra("id",0)
        // start() puts only the id, so a missing path or createDate is taken as empty.
        path = intent.getStringExtra("path") ?: ""
        createDate = intent.getStringExtra("createDate") ?: ""
        title = intent.getStringExtra("title")
        duration = intent.getIntExtra("duration",0)
        progresss = intent.getIntExtra("progress",0)
        // Safe to look up time_tv here because setContentView has already run.
        updateTime(progresss,duration)


        var titleTv : TextView = findViewById(R.id.title_tv)
        titleTv.text=title

        // Media URL is a fixed host followed by path; an empty path leaves only the host.
        var url = StringBuffer()
        url.append("http://media.example:9092")
        url.append(path)

        findViewById<ImageView>(R.id.ic_back).setOnClickListener { finish() }

        //增强封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.mipmap.ic_recover)

        // The player's own title and back button are hidden because the layout supplies title_tv
        // and ic_back.
        detail_player.getTitleTextView().setVisibility(View.GONE)
        detail_player.getBackButton().setVisibility(View.GONE)


        //增加全屏
        orientationUtils = OrientationUtils(this, detail_player)

        //外部辅助的旋转，帮助全屏
        orientationUtils!!.setEnable(false)


        // Touch gestures on, no automatic rotation or landscape lock, no caching while playing;
        // build applies these to detail_player.
        var gsyVideoOption = GSYVideoOptionBuilder()

        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url.toString())
                .setCacheWithPlay(false)
                .setVideoAllCallBack(object :GSYSampleCallBack() {
                    // Rotation is enabled only once the video is ready, and the counter starts
                    // only if countIsLive is false, so a second prepare does not start it twice.
                    override fun onPrepared(url: String?,vararg objects: Any?) {
                        super.onPrepared(path,*objects)
                        orientationUtils!!.setEnable(true)
                        isPlay = true

                        if (!counter!!.countIsLive){
                            counter!!.start()
                        }

                    }

                    // Both completion callbacks stop the counter, so no more ticks or progress
                    // posts follow the end of the video.
                    override fun onAutoComplete(url: String?, vararg objects: Any?) {
                        super.onAutoComplete(url, *objects)
                        counter!!.stop()
                    }

                    override fun onComplete(url: String?, vararg objects: Any?) {
                        super.onComplete(url, *objects)
                        counter!!.stop()
                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(path, *objects)
                        //列表返回的样式判断
                        if (orientationUtils != null) {
                            orientationUtils!!.backToProtVideo()
                        }
                    }

                    // Reads the playing state at click time: if it is still playing the click
                    // means pause, so the counter pauses; otherwise it resumes.
                    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                        Log.e("smallc" , "onClickStartIcon...")
                        if (detail_player.isInPlayingState()){
                            counter!!.pause()
                        }else{
                            counter!!.resume()
                        }
                    }

                    // Resuming from the saved point restarts the counter only if the player
                    // reports a playing state.
                    override fun onClickResume(url: String?, vararg objects: Any?) {
                        super.onClickResume(path, *objects)
                        Log.e("smallc" , "onClickResume...")
                        //断点继续播放
                        if (detail_player.isInPlayingState()){
                            counter!!.resume()
                        }
                    }

                    override fun onClickStop(url: String?, vararg objects: Any?) {
                        Log.e("smallc" , "onClickStop...")
                        counter!!.pause()
                    }




                })
                .setLockClickListener(object : LockClickListener{

                    // While the screen is locked, rotation is disabled so onConfigurationChanged
                    // does not switch modes; unlocking enables it again.
                    override fun onClick(view: View?, isLock: Boolean) {
                        //配合下方的onConfigurationChanged
                        if (orientationUtils != null) {
                            orientationUtils!!.setEnable(!isLock)
                        }
                    }

                })
                .build(detail_player)


        //设置全屏按键功能：旋转屏幕并进入全屏
        detail_player.getFullscreenButton().setOnClickListener(View.OnClickListener {
            // Rotates first, then opens the player's window fullscreen.
            orientationUtils!!.resolveByClick()
            detail_player.startWindowFullscreen(getApplicationContext(), true, true)
        })


    }

    /**
     * Returns to portrait first; if backFromWindowFull reports that it left fullscreen, the
     * activity stays open.
     */
    override fun onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }

        super.onBackPressed()
    }



    /**
     * The player and the counter pause together so time in the background is not counted.
     */
    override fun onPause() {
        detail_player.getCurrentPlayer().onVideoPause();
        super.onPause()
        isPause = true

        if (counter != null){
            counter!!.pause()
        }
    }

    /**
     * After onVideoResume(false), the counter resumes only if the player reports a playing state.
     */
    override fun onResume() {
        detail_player.getCurrentPlayer().onVideoResume(false)
        super.onResume()
        isPause = false
        if (detail_player.isInPlayingState()){
            counter!!.resume()
        }
    }

    /**
     * The player is released only if it ever prepared; stopping the counter ends its callbacks to
     * this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isPlay) {
            detail_player.getCurrentPlayer().release()
        }
        if (orientationUtils != null)
            orientationUtils!!.releaseListener()


        counter!!.stop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Hands the new configuration to the player, which may go fullscreen on rotation.
            detail_player.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    /**
     * Adds one per call without clamping to duration, so the label can pass the total; 599 becomes
     * 600, then 601.
     */
    override fun intervalFlushBySecond() {
        progresss += 1
        updateTime(progresss,duration)
    }

    /**
     * Each call posts progress; the request carries only the two ids, not a time value.
     */
    override fun intervalFlushByTenSecond() {
        //定时接口更新已学习的时间
        Log.e("smallc" , "已学习10秒----更新学习时长")
        updateProgress()
    }

    /**
     * Pauses playback and asks the learner to continue; confirming resumes the counter and clicks
     * start, and cancelling closes the screen.
     */
    override fun intervalFlushByFiveMinute(time: Long) {
        if (detail_player.isInPlayingState()){
            detail_player.onVideoPause()
        }
        counterDialog("是否继续学习?")
    }


    /**
     * Sends courseId and courseWareId as strings on the IO schedulers; only handleResult acts on
     * the reply.
     */
    fun updateProgress(){
        var params : HashMap<String, String> = HashMap()
        params.put("courseId", courseId.toString())
        params.put("courseWareId", id.toString())

        HttpUtils.getInstance().create(IApiService::class.java)
                .updateCourseWareProgress(params)
                .compose(RxSchedulers.applyIoSchedulers())
                .subscribe(object : BaseObserver<EmptyResult>() {
                    override fun onComplete() {
                    }

                    override fun handleResult(result: HttpResult<EmptyResult>) {
                        Log.e("smallc" , "smallc-----$result")
                        // A rejected update pauses the counter and shows a dialog, unless the
                        // screen is already gone; confirming stops the counter for good, and
                        // cancelling closes the screen.
                        if (!result.isOk && !isDestroyed){
                            errDialog("不在培训时间内或课程未开启，学习将不进行计时！")
                        }
                    }
                })
    }

    /**
     * Converts both second counts with DateUtils.secondToTime and writes "current/total" into
     * time_tv, looking the view up on each call.
     */
    fun updateTime(lesson: Int, totalLesson: Int) {

        var lessonTime = DateUtils.secondToTime(lesson.toLong())
        var totalLessonTime = DateUtils.secondToTime(totalLesson.toLong())

        var mTimeTv : TextView = findViewById(R.id.time_tv)

        mTimeTv.text = "学习时间："+lessonTime+"/"+totalLessonTime
    }


    fun counterDialog(message: String) {
        var mNormalDialog =  NormalDialog(this)

        mNormalDialog.setMessage(message)
        mNormalDialog.setListener( object :NormalDialog.OnDialogListener {
            override fun onConfirm() {
                counter!!.resume()
                // Clicking the start button programmatically resumes playback paused by
                // intervalFlushByFiveMinute.
                detail_player.startButton!!.performClick()
            }

            override fun onCancel() {
                finish()
            }
        }).show()
    }

    fun errDialog(message: String) {
        // The counter pauses as soon as the dialog opens, before the learner picks either button.
        counter!!.pause()
        var mNormalDialog =  NormalDialog(this)

        mNormalDialog.setMessage(message)
        mNormalDialog.setListener( object :NormalDialog.OnDialogListener {
            override fun onConfirm() {
                counter!!.stop()
            }

            override fun onCancel() {
                finish()
            }
        }).show()
    }


}
