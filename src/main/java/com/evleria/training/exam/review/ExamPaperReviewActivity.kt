/*
 * Shows one exam's questions as swipeable review pages. initView wires the back, previous and next
 * buttons and attaches an ExamReviewAdapter to the ViewPager2. initData reads the exam id and
 * requests the questions through IApiService. The request runs on IO schedulers and is bound to
 * the activity lifecycle. A successful result is handed to the same adapter that the page buttons
 * read for their bounds, and a failed one shows the server message instead.
 */
package com.evleria.training.exam.review

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.ExamQuestion
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

class ExamPaperReviewActivity : BaseActivity() {

    private lateinit var adapter: ExamReviewAdapter
    /**
     * Holds the "examId" extra read in initData; it stays 0 when the extra is missing, and 0 is
     * then sent to the server as "0".
     */
    private var examUserId = 0

    override fun layoutView(): Int = R.layout.activity_exam_paper_review

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.prev_question).setOnClickListener { onClick(it) }
        findViewById<Button>(R.id.next_question).setOnClickListener { onClick(it) }

        adapter = ExamReviewAdapter()
        // Inside run, the bare name adapter means ViewPager2's own adapter property. The
        // activity's field therefore has to be qualified with this@ExamPaperReviewActivity.
        findViewById<ViewPager2>(R.id.view_pager).run {
            adapter = this@ExamPaperReviewActivity.adapter
        }
    }

    /**
     * Previous is clamped at 0, so on page 0 the pager stays on page 0. Next only advances while
     * position < itemCount - 1: with 5 questions it stops at index 4 and shows a toast. With an
     * empty list the test is 0 < -1, which is false, so the toast shows at once. Any other view id
     * closes the screen.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.prev_question -> {
                val position = findViewById<ViewPager2>(R.id.view_pager).currentItem
                findViewById<ViewPager2>(R.id.view_pager)
                    .setCurrentItem(
                        if (position > 0) position - 1 else 0,
                        true
                    )
            }
            R.id.next_question -> {
                val position = findViewById<ViewPager2>(R.id.view_pager).currentItem
                if (position < adapter.itemCount - 1) {
                    findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(
                        position + 1,
                        true
                    )

                } else {
                    showToast("已是最后一题")
                }
            }
            else -> {
                finish()
            }
        }
    }

    override fun initData() {
        examUserId = intent.getIntExtra("examId", 0)

        getQuestions(examUserId)
    }

    /**
     * Sends the id as the single "id" entry of a string map.
     */
    private fun getQuestions(examUserId: Int) {
        val data = hashMapOf<String, String>().apply {
            put("id", examUserId.toString())
        }
        HttpUtils.getInstance()
            .create(IApiService::class.java)
            .getExamReview(data)
            .compose(RxSchedulers.applyIoSchedulers())
            .compose(bindToLifecycle())
            .subscribe(object : BaseObserver<List<ExamQuestion>>() {
                override fun handleResult(response: HttpResult<List<ExamQuestion>>) {
                    // A response that is not ok leaves the adapter's current list unchanged.
                    if (response.isOk()) {
                        adapter.setList(response.result)
                    } else {
                        showToast(response.msg)
                    }
                }
            })
    }
}
