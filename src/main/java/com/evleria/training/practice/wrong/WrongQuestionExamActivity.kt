/*
 * Shows the questions of one exam paper, one per ViewPager2 page, and submits answers one at a
 * time. initData reads the paper id from the intent and asks the presenter for the questions.
 * onSuccess wraps them in an ExamQuestionDetail and pushes that into ExamQuestionViewModel, whose
 * observer fills the fragment adapter. Pressing next reads the answer from the current page's
 * fragment, stores it on the item and in the view model, then either submits it through the
 * presenter or asks whether to skip it. Once that submit succeeds, or a skip is confirmed,
 * onSubmitQuestionSuccess advances the page; on the last page it offers to open
 * WrongQuestionReviewActivity.
 */
package com.evleria.training.practice.wrong

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.evleria.training.R
import com.evleria.training.bean.ExamQuestion
import com.evleria.training.bean.ExamQuestionDetail
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.dialog.NormalDialog
import com.evleria.training.exam.answer.ExamQuestionViewModel
import com.evleria.training.exam.answer.QuestionFragmentAdapter
import com.evleria.training.widget.LoadViewHelper

class WrongQuestionExamActivity: BaseMvpActivity<WrongQuestionExamPresenterImpl>(), WrongQuestionExamContract.IExamView {
    /**
     * The adapter's list is only ever set through this view model's examDetail observer, never
     * directly.
     */
    private lateinit var viewModel: ExamQuestionViewModel
    /**
     * Starts as the paper id from the intent. Each next press that finds a fragment overwrites it
     * with that question's examUserId, and submitExamPaper sends whatever it holds as "examId".
     * Before any such press it still holds the paper id.
     */
    private var id = 0
    private var title: String? = null
    private var showResult = false
    private var loadView: LoadViewHelper? = null
    private lateinit var adapter: QuestionFragmentAdapter
    override fun layoutView(): Int {
        return R.layout.activity_exam_answer
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this::onClick)
        findViewById<TextView>(R.id.tv_option).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.btn_prev).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this::onClick)
        // With swiping off, the page changes only through btn_prev, or through
        // onSubmitQuestionSuccess after a next press, so every forward move passes through an
        // answer submit or a confirmed skip.
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
        adapter = QuestionFragmentAdapter(this)
        findViewById<ViewPager2>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With 5 questions, positions 0–3 show the next-question label and position 4
                // shows the submit label.
                if (position < adapter.itemCount - 1) {
                    findViewById<Button>(R.id.btn_next).text = "下一题"
                } else {
                    findViewById<Button>(R.id.btn_next).text = "提交"
                }
            }
        })
        viewModel = ViewModelProvider(this).get(ExamQuestionViewModel::class.java)
        viewModel.examDetail.observe(this) {
            adapter.setList(it.examUserQuestions)
        }
        // The loading and empty states cover the whole content container, not just the pager.
        loadView = LoadViewHelper(findViewById<LinearLayout>(R.id.content))
    }

    override fun initData() {
        // A missing extra leaves the id at 0, which is still sent as the request id.
        id = intent.getIntExtra("id", 0)
        showResult = intent.getBooleanExtra("showResult", false)
        title = intent.getStringExtra("title")
        title?.let {
            findViewById<TextView>(R.id.tv_title).text = it
        }
        loadView?.showLoading()
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        presenter.getExamQuestions(params)
    }

    override fun newPresenter(): WrongQuestionExamPresenterImpl {
        return WrongQuestionExamPresenterImpl(this)
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.ib_back -> {
                finish()
            }
            R.id.tv_option -> {
                submitExamPaper()
            }
            R.id.btn_prev -> {
                val position = findViewById<ViewPager2>(R.id.view_pager).currentItem
                // On the first page a toast is shown and the pager does not move.
                if (position > 0) {
                    findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position - 1, true)
                } else {
                    showToast("当前已是第一题")
                }
            }
            R.id.btn_next -> {
                val position = findViewById<ViewPager2>(R.id.view_pager).currentItem
                val item = adapter.getItem(position)
                val fragment = adapter.getFragment(position)
                // If no fragment is found for the current page, nothing is saved or submitted and
                // the page stays put.
                fragment?.let {
                    id = item.examUserId
                    val answer = it.getExamAnswer()
                    // The answer is written onto the item before it is passed to the view model
                    // and to submitAnswer, so the submit request carries it.
                    item.userAnswer = answer
                    viewModel.updateExamQuestion(position, item)
                    Log.d("ExamAnswerActivity", "onClick:" + answer)
                    submitAnswer(item)
                }
            }
            else -> {
                finish()
            }
        }
    }

    private fun submitExamPaper() {
        // Cancelling leaves the user on the current page; confirming opens the review screen
        // without finishing this activity.
        NormalDialog(this)
            .setMessage("答题完成,是否查看答题结果?")
            .setListener(object : NormalDialog.OnDialogListener {
                override fun onCancel() {

                }

                override fun onConfirm() {
                    val intent = Intent(this@WrongQuestionExamActivity, WrongQuestionReviewActivity::class.java)
                    intent.putExtra("examId", id)
                    startActivity(intent)
                }
            })
            .show()
    }

    private fun submitAnswer(examQuestion: ExamQuestion) {
        val userAnswer = examQuestion.userAnswer
        // A null or empty answer triggers the skip dialog. Confirming it calls
        // onSubmitQuestionSuccess directly with no server call, so the page advances exactly as
        // after a successful submit.
        if (TextUtils.isEmpty(userAnswer)) {
            NormalDialog(this)
                .setMessage("此题未作答，是否跳过？")
                .setListener(object : NormalDialog.OnDialogListener {
                    override fun onCancel() {

                    }

                    override fun onConfirm() {
                        onSubmitQuestionSuccess()
                    }
                })
                .show()
        } else {
            val params = HashMap<String, String>()
            params["answer"] = userAnswer
            params["id"] = examQuestion.id.toString()
            presenter.submitQuestion(params)
        }
    }

    override fun onSuccess(result: List<ExamQuestion>?) {
        // A null or empty result shows the empty view and leaves the view model unchanged.
        if (!result.isNullOrEmpty()) {
            loadView?.showContent()
            // A fresh detail object with only examUserQuestions set; the observer then hands that
            // list to the adapter.
            val examQuestionDetail = ExamQuestionDetail()
            examQuestionDetail.examUserQuestions = result
            viewModel.setExamDetail(examQuestionDetail)
        } else {
            loadView?.showEmpty()
        }
    }

    override fun onSubmitQuestionSuccess() {
        val position = findViewById<ViewPager2>(R.id.view_pager).currentItem
        // With 5 questions, position 2 moves to 3, while position 4 opens the result dialog
        // instead of moving.
        if (position < adapter.itemCount - 1) {
            findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position + 1, true)
        } else {
            submitExamPaper()
        }
    }

    override fun showErrorTip(msg: String?) {
        // Any error the presenter reports closes the screen after the base class shows its tip.
        super.showErrorTip(msg)
        finish()
    }
}
