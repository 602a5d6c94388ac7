/*
 * Shows an exam plan's details and starts the answering screen. initData reads examUserId from the
 * launching intent and asks the presenter for the plan only when that id is positive. The
 * presenter replies through onSuccess, which fills the title, deadline, score, time, duration and
 * attempt texts and then sets the start button's listener. The start button passes the shown
 * title, the plan's id and its type to ExamAnswerActivity when showApp is non-zero, and closes
 * this screen in either case.
 */
package com.evleria.training.exam.plan

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.evleria.training.R
import com.evleria.training.bean.ExamPlan
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.exam.answer.ExamAnswerActivity
import com.evleria.training.utils.DateUtils
import com.evleria.training.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_exam_plan.*

import java.util.Date

/**
 * 考试简介
 */
class ExamPlanActivity : BaseMvpActivity<ExamPlanPresenterImpl>(),
    ExamPlanContract.IExamPlanView {

    /**
     * Zero means the intent carried no usable id, and initData then shows an error toast instead
     * of loading.
     */
    private var examUserId: Int = 0

    override fun layoutView() = R.layout.activity_exam_plan

    override fun initView(savedInstanceState: Bundle?) {
        ib_back.setOnClickListener { onClick(it) }
    }

    override fun initData() {
        examUserId = intent.getIntExtra("examUserId", 0)
        if (examUserId > 0) {
            presenter.getExamPlan(examUserId)
        } else {
            showToast("参数错误")
        }
    }

    /**
     * Every view id, not only the back button, finishes the screen.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.ib_back -> finish()
            else -> finish()
        }
    }

    override fun newPresenter(): ExamPlanPresenterImpl {
        return ExamPlanPresenterImpl(this)
    }

    /**
     * A null plan leaves every text at its layout default and the start button without a listener.
     */
    override fun onSuccess(data: ExamPlan?) {
        if (data != null) {
            // 考试标题
            tv_exam_title.text = data.examPlanName
            // 考试截至日期
            if (!data.endDate.isNullOrEmpty()) {
                // A null or empty endDate falls back to the unlimited-time text, so the deadline
                // line is never blank.
                tv_end_time.text = getString(R.string.exam_deadline_date, data.endDate)
            } else {
                tv_end_time.text =
                    getString(R.string.exam_deadline_date, getString(R.string.unlimited_time))
            }
            // 考试及格、总分
            tv_exam_score_desc.text =
                getString(R.string.exam_score_limit, data.passScore, data.totalScore)
            // 考试时间
            val currentTime = Date()
            // Reads the device clock when the plan arrives and formats it to the minute, so
            // seconds are dropped.
            val currentTime2Str = DateUtils.format(currentTime, "yyyy-MM-dd HH:mm")
            tv_exam_time_desc.text = currentTime2Str
            // 考试时长
            tv_exam_duration_desc.text = getString(R.string.exam_duration, data.duration)
            // 考试次数
            tv_exam_status_desc.text =
                getString(R.string.exam_min_max_limit, data.examNumber, data.maxExamNumber)

            btn_start_exam.setOnClickListener {
                // Only a showApp of 0 blocks answering here, and any other value opens the answer
                // screen.
                if (data.showApp != 0) {
                    val intent = Intent(this, ExamAnswerActivity::class.java)
                    intent.putExtra("title", tv_exam_title.text.toString())
                    intent.putExtra("id", data.id)
                    intent.putExtra("type", data.type)
                    startActivity(intent)
                } else {
                    ToastUtil.showToast(this, "不允许在手机端考试，请前往PC端")
                }
                // Runs in both branches, so the plan screen closes even after the blocking toast.
                finish()
            }
        }
    }
}
