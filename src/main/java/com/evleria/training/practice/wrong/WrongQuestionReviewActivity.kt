/*
 * Loads exam questions from the server and shows them one per page in a ViewPager2. The id read
 * from the launching intent in initData is sent as the request parameter, and the returned list
 * goes to the ExamReviewAdapter built in initView. Back closes the screen, while previous and next
 * move the pager one page with animation, kept inside the adapter's range.
 */
package com.evleria.training.practice.wrong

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

class WrongQuestionReviewActivity : BaseActivity(){
    private var examUserId = 0
    /**
     * Assigned in initView and filled by the network callback, so initView must run before
     * getQuestions returns.
     */
    private lateinit var adapter:ExamReviewAdapter

    override fun layoutView(): Int {
        return R.layout.activity_exam_paper_review
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.prev_question).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.next_question).setOnClickListener(this::onClick)

        adapter = ExamReviewAdapter()
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = adapter

    }

    fun onClick(v: View) {
         when (v.id) {
            R.id.ib_back -> finish()
            R.id.prev_question -> {
                val viewPager = findViewById<ViewPager2>(R.id.view_pager)
                val index = viewPager.currentItem
                // On page 0 the index stays 0 rather than going negative.
                val newIndex = if (index > 0) index -1 else 0
                viewPager.setCurrentItem(newIndex, true)
            }
            R.id.next_question -> {
                val viewPager = findViewById<ViewPager2>(R.id.view_pager)
                val index = viewPager.currentItem
                // With 5 items the last index is 4; on that page the move is skipped and a toast
                // is shown.
                if (index < adapter.itemCount -1){
                    viewPager.setCurrentItem(index + 1, true)
                }else{
                    showToast("已是最后一题")
                }
            }
            else -> finish()
        }
    }

    override fun initData() {
        // Defaults to 0 when the intent has no "examId" extra.
        examUserId = intent.getIntExtra("examId", 0)

        getQuestions(examUserId)

    }

    private fun getQuestions(examUserId: Int) {
        val map = HashMap<String, String>()
        map["id"] = examUserId.toString()
        HttpUtils.getInstance().create(IApiService::class.java)
             .getWrongQuestionReview(map)
           .compose(RxSchedulers.applyIoSchedulers())
           .compose(bindToLifecycle())
           .subscribe(object :BaseObserver<List<ExamQuestion>?>(){
               override fun handleResult(result: HttpResult<List<ExamQuestion>?>) {
                    if (result.isOk){
                        // On success the adapter's list is replaced with the returned questions;
                        // otherwise the server message is shown as a toast.
                        adapter.setList(result.result!!)
                    }else{
                        showToast(result.msg!!)
                    }
               }

           })
    }


}
