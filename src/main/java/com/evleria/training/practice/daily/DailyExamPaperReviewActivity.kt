/*
 * Shows a read-only review of one exam's questions as swipeable pages. initData takes the exam id
 * from the launching intent, requests the review list and puts the result into the
 * ExamReviewAdapter that initView attached to the ViewPager2. The previous and next buttons move
 * the pager by one page, and the back button closes the screen. initView has to run before the
 * response arrives, because the response is written straight into the lateinit adapter.
 */
package com.evleria.training.practice.daily

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.ExamQuestion
import com.evleria.training.common.BaseActivity
import com.evleria.training.exam.review.ExamReviewAdapter
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

class DailyExamPaperReviewActivity : BaseActivity() {

    private lateinit var adapter: ExamReviewAdapter;
    /**
     * Read from the "examId" intent extra. It stays 0 when the extra is missing, and 0 is then
     * still sent as the request id.
     */
    private var examUserId = 0;


    override fun layoutView(): Int {
        return R.layout.activity_exam_paper_review
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { onClick(it) }
        findViewById<Button>(R.id.prev_question).setOnClickListener { onClick(it) }
        findViewById<Button>(R.id.next_question).setOnClickListener { onClick(it) }

        adapter = ExamReviewAdapter()
        val viewPager2 = findViewById<ViewPager2>(R.id.view_pager)
        viewPager2.adapter = adapter

    }


    /**
     * One click handler serves the three buttons wired in initView. Any id other than the two
     * pager buttons, which here means the back button, closes the activity.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.prev_question -> {
                val viewPager2 = findViewById<ViewPager2>(R.id.view_pager)
                var index = viewPager2.currentItem
                // Stops at the first page. From page 3 it moves to 2, and from page 0 it selects 0
                // again.
                if (index > 0) {
                    index--
                }
                findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index, true)
            }
            R.id.next_question -> {
                val viewPager2 = findViewById<ViewPager2>(R.id.view_pager)
                val index = viewPager2.currentItem
                // With 10 items the last index is 9. From 8 it moves to 9, and from 9 it shows a
                // toast instead of moving.
                if (index < adapter.itemCount - 1) {
                    findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index + 1, true)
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

    private fun getQuestions(examId: Int) {
        val hashMap = HashMap<String, String>()
        hashMap["id"] = examId.toString()
        HttpUtils.getInstance().create("http://training.example:9093/", IApiService::class.java)
            .getExamReview(hashMap)
            .compose(RxSchedulers.applyIoSchedulers())
            .compose(bindToLifecycle())
            .subscribe(object : BaseObserver<List<ExamQuestion>>() {
                override fun handleResult(httpResult: HttpResult<List<ExamQuestion>>) {
                    // On failure the pager keeps whatever it already showed, and only the server
                    // message is displayed.
                    if (httpResult.isOk) {
                        adapter.setList(httpResult.result)
                    } else {
                        showToast(httpResult.msg)
                    }
                }
            })
    }

}
