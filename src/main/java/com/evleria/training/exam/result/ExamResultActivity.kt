/*
 * Shows the outcome of one exam attempt as a title, a time and a striped table. initView creates
 * the adapter, then initData reads the "id" extra and requests the result from
 * IApiService.getExamResult. A successful response goes to setInfo, which builds a fixed nine-row
 * list of label/value pairs and hands it to the adapter. A failed response shows the server
 * message and closes the screen. initView must run before the response arrives, because setInfo
 * uses the lateinit adapter.
 */
package com.evleria.training.exam.result

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.ExamComplete
import com.evleria.training.bean.ExamResultDetailItem
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

/**
 * 考试完成界面
 */
class ExamResultActivity : BaseActivity() {
    /**
     * Exam-user id passed by ExamPaperSubmitActivity or ExamResultRecordActivity under the "id"
     * key.
     */
    private var id = 0
    /**
     * Assigned in initView, and setInfo relies on it, so a response arriving before initView would
     * throw.
     */
    private lateinit var adapter: ExamResultDetailAdapter

    override fun layoutView(): Int {
        return R.layout.activity_exam_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { finish() }
        adapter = ExamResultDetailAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // A missing extra gives 0, and the request is still sent with "0", leaving the server to
        // reject it.
        id = intent.getIntExtra("id", 0)
        getExamResult(id)
    }

    /**
     * A null result, even with an ok status, leaves the title, time and table empty rather than
     * closing the screen.
     */
    fun setInfo(bean: ExamComplete?) {
        if (bean != null) {
            findViewById<TextView>(R.id.tv_exam_title).text = bean.examPlanName
            findViewById<TextView>(R.id.tv_exam_time).text = bean.examTime
            // The first row is a header using the top shape and the last row, the score, uses the
            // bottom shape. The rows between alternate between the plain middle shape and the
            // f2f2f2 middle shape to stripe the table. Adding or removing a middle row means
            // re-alternating the following backgrounds. Counts and the score are shown through
            // toString, so a count of 3 appears as "3".
            val list = mutableListOf(
                ExamResultDetailItem("项目", "数据", R.drawable.exam_result_item_top_shape),
                ExamResultDetailItem("试卷状态", bean.paperStatus, R.drawable.exam_result_item_middle_shape),
                ExamResultDetailItem(
                    "题数",
                    bean.topicCount.toString(),
                    R.drawable.exam_result_item_middle_f2f2f2_shape
                ),
                ExamResultDetailItem(
                    "作答",
                    bean.replyCount.toString(),
                    R.drawable.exam_result_item_middle_shape
                ),
                ExamResultDetailItem(
                    "正确",
                    bean.correctCount.toString(),
                    R.drawable.exam_result_item_middle_f2f2f2_shape
                ),
                ExamResultDetailItem(
                    "半对",
                    bean.halfRightCount.toString(),
                    R.drawable.exam_result_item_middle_shape
                ),
                ExamResultDetailItem(
                    "错误",
                    bean.errorCount.toString(),
                    R.drawable.exam_result_item_middle_f2f2f2_shape
                ),
                ExamResultDetailItem(
                    "未评阅",
                    bean.notReviewCount.toString(),
                    R.drawable.exam_result_item_middle_shape
                ),
                ExamResultDetailItem(
                    "得分",
                    bean.score.toString(),
                    R.drawable.exam_result_item_bottom_shape
                )
            )
            // setList replaces the adapter contents, so a repeated call does not duplicate rows.
            adapter.setList(list)
        }
    }

    /**
     * 获取考试结果
     */
    private fun getExamResult(id: Int) {
        val urlParams: MutableMap<String, String> = HashMap()
        urlParams["id"] = id.toString()
        HttpUtils.getInstance().create(IApiService::class.java)
            .getExamResult(urlParams)
            .compose(RxSchedulers.applyIoSchedulers())
            .compose(bindToLifecycle())
            .subscribe(object : BaseObserver<ExamComplete?>() {
                override fun handleResult(httpResult: HttpResult<ExamComplete?>) {
                    if (httpResult.isOk) {
                        setInfo(httpResult.result)
                    } else {
                        // Unlike the submit screen, a failed lookup closes this screen, because
                        // nothing useful can be shown without the result.
                        showToast(httpResult.msg)
                        finish()
                    }
                }
            })
    }

}
