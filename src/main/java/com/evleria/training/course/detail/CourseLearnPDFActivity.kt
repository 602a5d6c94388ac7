/*
 * Shows a downloaded PDF courseware and times how long the learner studies it. initData reads the
 * ids, path, title, duration and progress from the intent, shows the starting time, builds the
 * counter and starts the download. The counter starts only when the PDF view reports the file
 * loaded. The lifecycle callbacks pause, resume and stop it. Its callbacks advance the shown
 * seconds, report progress to the server, or open a dialog that either keeps timing or closes the
 * screen.
 */
package com.evleria.training.course.detail

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.EmptyResult
import com.evleria.training.common.BaseActivity
import com.evleria.training.controller.LoginViewModel
import com.evleria.training.controller.counter.Counter
import com.evleria.training.controller.counter.CounterListener
import com.evleria.training.dialog.NormalDialog
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers
import com.evleria.training.net.download.DownloadCallback
import com.evleria.training.net.download.DownloadUtil
import com.evleria.training.utils.DateUtils
import com.evleria.training.widget.LoadViewHelper
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.trello.rxlifecycle3.android.ActivityEvent
import java.io.File
import java.util.HashMap

/**
 * The activity is both the PDF view's load listener and the counter's listener, so both report
 * back to the methods below.
 */
class CourseLearnPDFActivity : BaseActivity(), OnLoadCompleteListener, CounterListener {

    override fun layoutView() = R.layout.activity_course_learn_pdf

    private var loadViewHelper: LoadViewHelper? = null

    /**
     * Created in initData; the load and lifecycle callbacks check isInitialized before using it.
     */
    lateinit var counter: Counter

    private var courseId = 0
    var id = 0
    lateinit var createDate: String
    lateinit var path: String

    var duration = 0
    /**
     * Learned seconds, seeded from the intent and raised by one in each per-second callback.
     */
    var progresss = 0

    private var viewModel: LoginViewModel? = null

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ic_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        this.courseId = intent.getIntExtra("courseId", 0)
        this.id = intent.getIntExtra("id", 0)
        this.path = intent.getStringExtra("path")
        this.createDate = intent.getStringExtra("createDate")
        this.title = intent.getStringExtra("title")

        this.duration = intent.getIntExtra("duration", 0)
        this.progresss = intent.getIntExtra("progress", 0)
        val titleTv = findViewById<TextView>(R.id.title_tv)
        titleTv.text = title

        Log.e("smallc", "课件时长：[$duration];已学习进度[$progresss];")

        updateTime(progresss, duration)

        // Both seconds values are passed scaled by 1000; for example, 90 learned seconds of a 600
        // second courseware become 90000 and 600000.
        counter = Counter(this, progresss * 1000L, duration * 1000L, this)

        loadPDF(path)
    }

    fun loadPDF(url: String) {
        // The helper switches the PDF view between loading, error and content states while the
        // file downloads.
        loadViewHelper = LoadViewHelper(findViewById<PDFView>(R.id.pdfView))
        loadViewHelper!!.showLoading()
        getPDF(url)
    }

    fun getPDF(url: String) {

        // On error the message is toasted and the error state is shown, so the counter is never
        // started for that visit.
        DownloadUtil.getInstance().download(url, object : DownloadCallback {
            override fun onError(s: String?) {
                showToast(s)
                if (loadViewHelper != null) {
                    loadViewHelper!!.showError()
                }
            }

            override fun onFinish(savePath: String?) {

                if (loadViewHelper != null) {
                    loadViewHelper!!.showContent()
                }
                savePath?.let {

                    // The file is handed to the PDF view 200 ms after the content state is shown.
                    // The view is looked up again inside the runnable, and loading is skipped if
                    // it is gone.
                    findViewById<View>(R.id.pdfView).postDelayed(object : Runnable {
                        override fun run() {
                            if (findViewById<View>(R.id.pdfView) != null) {
                                // Registering this activity with onLoad is what makes loadComplete
                                // start the counter once the document is open.
                                findViewById<PDFView>(R.id.pdfView).fromFile(File(savePath))
                                        .onLoad(this@CourseLearnPDFActivity)
                                        .load()
                            }
                        }
                    }, 200)

                }
            }

            override fun onProgress(total: Long, current: Long, progress: Int) {
                Log.d("DetailPdfActivity", "total:" + total)
                Log.d("DetailPdfActivity", "current:" + current)
                Log.d("DetailPdfActivity", "onProgress:" + progress)

                // At 100 percent the content state is shown. Any lower value shows the loading
                // text with the percentage appended, for example 42 gives "%42" at the end.
                if (progress == 100) {
                    if (loadViewHelper != null) {
                        loadViewHelper!!.showContent()
                    }
                } else {
                    if (loadViewHelper != null) {
                        loadViewHelper!!.showLoading("正在加载文档 %" + progress)
                    }
                }

            }
        })
    }

    /**
     * 加载完毕的回调函数
     */
    override fun loadComplete(nbPages: Int) {
        Log.e("smallc", "加载完成..共 $nbPages 页")
        // Timing begins only here, so time spent downloading, or on a file that never loads, is
        // not counted.
        if (::counter.isInitialized) counter.start()
    }

    /**
     * 以下生命周期方法，主要用来暂停，恢复计时的
     */
    override fun onResume() {
        super.onResume()
        if (::counter.isInitialized) counter.resume()
    }

    override fun onPause() {
        super.onPause()
        if (::counter.isInitialized) counter.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping on destroy ends the counter with the screen, whereas pause and resume only
        // suspend it.
        if (::counter.isInitialized) counter.stop()
    }

    override fun intervalFlushBySecond() {
        // Each call adds one second and redraws the label; for example, 59 becomes 60 and the text
        // moves from 00:59 to 01:00.
        progresss++
        updateTime(progresss, duration)
    }

    override fun intervalFlushByTenSecond() {
        Log.e("smallc", "已学习10秒----更新学习时长")
        // The report carries only the course and courseware ids, not the local second count.
        updateProgress()
    }

    override fun intervalFlushByFiveMinute(ticker: Long) {
        Log.e("smallc", "是否继续学习?")
        // The ticker argument is not used. Confirm resumes the counter and cancel closes the
        // screen.
        NormalDialog(this@CourseLearnPDFActivity).setMessage("是否继续学习?").setListener(object : NormalDialog.OnDialogListener {
            override fun onCancel() {
                finish()
            }

            override fun onConfirm() {
                counter.resume()
            }
        }).show()
    }

    fun updateTime(times: Int, durations: Int) {
        // The seconds are shown as minutes:seconds, from an hour on as hours:minutes:seconds. For
        // example, 125 seconds shows as "02:05" and 3725 seconds as "01:02:05".
        val learnedTime = DateUtils.secondToTime(times.toLong())
        val totalTime = DateUtils.secondToTime(durations.toLong())

        val timeText = "学习时间：${learnedTime}/${totalTime}"
        val textView = findViewById<TextView>(R.id.tv_time)
        textView.text = timeText

    }

    /**
     * 更新的对应的线上日志
     */
    fun updateProgress() {
        val options = HashMap<String, String>()
        options["courseId"] = courseId.toString()
        options["courseWareId"] = id.toString()
        // The request runs on the IO schedulers and is bound to the activity's DESTROY event, so
        // the subscription ends with the screen.
        HttpUtils.getInstance().create(IApiService::class.java).updateCourseWareProgress(options)
                .compose(RxSchedulers.applyIoSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<EmptyResult>() {

                    override fun onComplete() {

                    }

                    override fun handleResult(result: HttpResult<EmptyResult>) {
                        Log.e("smallc", "smallc-----${result}")
                        // A rejected update pauses the counter and offers two choices. Confirm
                        // stops it for the rest of the session, and cancel closes the screen.
                        if (!result.isOk()) {
                            errDialog("不在培训时间内或课程未开启，学习将不进行计时！")
                        }
                    }
                })
    }

    fun errDialog(eMsg: String) {
        // The counter is paused before the dialog shows, and neither choice resumes it.
        counter.pause()
        NormalDialog(this@CourseLearnPDFActivity).setMessage(eMsg).setListener(object : NormalDialog.OnDialogListener {
            override fun onCancel() {
                finish()
            }

            override fun onConfirm() {
                counter.stop()
            }
        }).show()
    }
}
