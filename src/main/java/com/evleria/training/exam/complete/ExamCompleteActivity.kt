/*
 * Shows the outcome of a finished exam. initData reads "examId" from the launching intent and,
 * when it is positive, requests the result from IApiService. On success it fills in the correct
 * and wrong counts; on failure it toasts the server message. The back and review buttons share
 * onClick, which finishes the activity in both cases. When review was pressed, onClick first
 * starts ExamPaperReviewActivity with the same id.
 */
package com.evleria.training.exam.complete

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
import com.evleria.training.exam.review.ExamPaperReviewActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

import java.util.HashMap

class ExamCompleteActivity : BaseActivity() {

    /**
     * Stays 0 until initData reads the extra; values that are not positive are treated as invalid.
     */
    private var examUserId: Int = 0

    override fun layoutView(): Int {
        return R.layout.activity_exam_complete
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.btn_review).setOnClickListener(this::onClick)
    }

    fun onClick(view: View) {
        if (view.id == R.id.btn_review) {
            val intent = Intent(this, ExamPaperReviewActivity::class.java)
            intent.putExtra("examId", examUserId)
            startActivity(intent)
        }
        // Runs for both buttons, so review replaces this screen instead of stacking on top of it.
        finish()
    }

    override fun initData() {
        // A missing extra gives the default 0, which goes to the error toast and closes the
        // screen.
        examUserId = intent.getIntExtra("examId", 0)
        if (examUserId > 0){
            getExamResultDetail(examUserId)
        } else {
            showToast("参数错误")
            finish()
        }
    }

    private fun getExamResultDetail(examId: Int) {
        val map = HashMap<String, String>()
        map["id"] = examId.toString()
        // The request body holds only "id". The chain is bound to the activity lifecycle with
        // bindToLifecycle before subscribing.
        HttpUtils.getInstance().create(IApiService::class.java)
            .getExamResult(map)
            .compose(RxSchedulers.applyIoSchedulers())
            .compose(bindToLifecycle())
            .subscribe(object : BaseObserver<ExamComplete>(){
                override fun handleResult(result: HttpResult<ExamComplete>) {
                    if (result.isOk()) {
                        // 获取成功
                        val paper = result.getResult()
                        setInfo(paper)
                    } else {
                        // 获取失败
                        showToast(result.getMsg())
                    }
                }
            })
    }

    fun setInfo(complete: ExamComplete) {
        findViewById<TextView>(R.id.tv_right_number).text = complete.correctCount.toString()
        findViewById<TextView>(R.id.tv_wrong_number).text = complete.errorCount.toString()
        // The result layout is made visible only here, once a successful response has filled both
        // counts.
        findViewById<LinearLayout>(R.id.result_layout).visibility = View.VISIBLE
    }
}
