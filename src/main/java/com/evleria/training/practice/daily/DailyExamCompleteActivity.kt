/*
 * Shows the correct and wrong counts for a finished paper and offers a way into its review.
 * initData reads the id from the intent and queries the exam result. The query runs on background
 * schedulers and is bound to the activity lifecycle. The result layout becomes visible only after
 * a successful response fills in the counts.
 */
package com.evleria.training.practice.daily

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.ExamComplete
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

import java.util.HashMap

class DailyExamCompleteActivity : BaseActivity() {

    /**
     * This id is also handed to the review screen, so review works even before the result arrives.
     */
    private var examUserId: Int = 0

    override fun layoutView(): Int {
        return R.layout.activity_exam_complete
    }

    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.btn_review).setOnClickListener(this::onClick)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_review -> {
                val intent = Intent(this, DailyExamPaperReviewActivity::class.java)
                intent.putExtra("examId", examUserId)
                startActivity(intent)
                finish()
            }
            else -> {
                finish()
            }
        }
    }

    override fun initData() {
        examUserId = intent.getIntExtra("examId", 0)
        // Zero is the intent default, so a missing or non-positive id shows a toast and closes the
        // screen without a request.
        if (examUserId > 0) {
            getExamResultDetail(examUserId)
        } else {
            showToast("参数错误")
            finish()
        }
    }

    private fun getExamResultDetail(examId: Int) {
        val param = HashMap<String, String>()
        param["id"] = examId.toString()
        HttpUtils.getInstance().create("http://exam-server.example:9093/", IApiService::class.java)
            .getExamResult(param)
            .compose(RxSchedulers.applyIoSchedulers())
            .compose(bindToLifecycle())
            .subscribe(object : BaseObserver<ExamComplete>() {
                override fun handleResult(result: HttpResult<ExamComplete>?) {
                    if (result!!.isOk) {
                        val info = result.result
                        setInfo(info)
                    } else {
                        // On a failed response only the server message is shown, and the result
                        // layout stays hidden.
                        showToast(result.msg)
                    }
                }
            })

    }

    fun setInfo(info: ExamComplete) {
        findViewById<TextView>(R.id.tv_right_number).text = info.correctCount.toString()
        findViewById<TextView>(R.id.tv_wrong_number).text = info.errorCount.toString()
        // The counts are set first, so the panel appears with its numbers already in place.
        findViewById<LinearLayout>(R.id.result_layout).visibility = View.VISIBLE
    }
}
