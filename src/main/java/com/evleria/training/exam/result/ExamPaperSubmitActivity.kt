/*
 * Submits a finished exam paper and then hands off to the result screen. initData reads the "id"
 * extra and enables the submit button only for a positive value. A tap on the button posts that id
 * through IApiService.submitExamPaper. On success, the same id is forwarded to ExamResultActivity
 * and this screen closes. On failure, the server message is shown and the screen stays open so the
 * user can submit again.
 */
package com.evleria.training.exam.result

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

/**
 * 考试试卷提交界面
 */
class ExamPaperSubmitActivity : BaseActivity() {

    /**
     * Stays 0 until initData reads the "id" extra, and 0 is treated as no exam to submit.
     */
    private var examUserId = 0

    override fun layoutView(): Int {
        return R.layout.activity_exam_paper_submit
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            onClick(it)
        }
    }

    override fun initData() {
        examUserId = intent.getIntExtra("id", 0)
        // A missing or non-positive id leaves btn_submit without a listener, so tapping it does
        // nothing and only the back button works.
        if (examUserId > 0) {
            findViewById<Button>(R.id.btn_submit).setOnClickListener {
                onClick(it)
            }
        }
    }

    /**
     * Any view other than btn_submit, which here is only ib_back, closes the screen.
     */
    fun onClick(view: View) {
        if (view.id == R.id.btn_submit) {
            // 提交试卷
            examPaperSubmit(examUserId)
        } else {
            finish()
        }
    }

    private fun examPaperSubmit(examUserId: Int) {
        // The request body carries only the exam-user id as a string, for example id 42 becomes
        // "42".
        val params: MutableMap<String, String> = HashMap()
        params["id"] = examUserId.toString()
        HttpUtils.getInstance().create(IApiService::class.java)
            .submitExamPaper(params)
            .compose(RxSchedulers.applyIoSchedulers())
            .compose(bindToLifecycle())
            .subscribe(object : BaseObserver<String?>() {
                override fun handleResult(httpResult: HttpResult<String?>) {
                    // On failure the activity is not closed, so the submit button is still
                    // available for a retry.
                    if (httpResult.isOk) {
                        submitSuccess()
                    } else {
                        showToast(httpResult.msg)
                    }
                }
            })
    }

    fun submitSuccess() {
        showToast("提交成功")
        val intent = Intent(this, ExamResultActivity::class.java)
        intent.putExtra("id", examUserId)
        startActivity(intent)
        // Closing after starting the result screen means back from the result does not return to
        // an already submitted paper.
        finish()
    }
}
