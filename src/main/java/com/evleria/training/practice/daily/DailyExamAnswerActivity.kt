/*
 * Runs a paged daily exam. It loads the paper's questions through the presenter and shows one
 * question per ViewPager2 page. Pages change only through the prev and next buttons. Questions
 * reach the adapter indirectly: onSuccess hands the detail to the view model, and its observer
 * records the paper id and fills the adapter. Pressing next reads the current fragment's answer,
 * stores it and sends it. The presenter's onSubmitQuestionSuccess callback then advances the page
 * or, on the last page, asks to submit the whole paper. Once the paper is accepted, the completion
 * screen opens with the paper id.
 */
package com.evleria.training.practice.daily

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.evleria.training.R
import com.evleria.training.bean.ExamAnswerSubmit
import com.evleria.training.bean.ExamAnswerTemp
import com.evleria.training.bean.ExamQuestion
import com.evleria.training.bean.ExamQuestionDetail
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.dialog.NormalDialog
import com.evleria.training.utils.SpUtils
import com.evleria.training.widget.LoadViewHelper
import com.google.gson.Gson

import java.util.HashMap

class DailyExamAnswerActivity : BaseMvpActivity<DailyExamPresenterImpl>(), DailyExamContract.IExamView {

    /**
     * Answers kept per question id for the final paper. Answering a question again overwrites its
     * entry, and a confirmed skip removes it.
     */
    private val examAnswerTempMap = HashMap<Int, ExamAnswerTemp>()
    private lateinit var viewModel: DailyExamQuestionViewModel
    private var showResult: Boolean = false
    private var examId: Int = 0
    private var title: String? = null
    /**
     * Paper id taken from the question detail. It stays zero until the detail arrives, and it is
     * used both for submission and as the id passed to the completion screen.
     */
    private var submitId: Int = 0

    private var loadView: LoadViewHelper? = null

    private lateinit var adapter: DailyQuestionFragmentAdapter

    override fun layoutView(): Int {
        return R.layout.activity_exam_answer
    }

    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this::onClick)
        findViewById<TextView>(R.id.tv_option).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.btn_prev).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this::onClick)

        // Swiping is off, so every forward move goes through an answer submission or a confirmed
        // skip.
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
        adapter = DailyQuestionFragmentAdapter(this)
        findViewById<ViewPager2>(R.id.view_pager).adapter = adapter

        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // On the last page the next button takes the submit label. For example, with 5
                // questions, positions 0 to 3 show the next label and position 4 shows the submit
                // label.
                if (position < adapter.itemCount - 1) {
                    findViewById<Button>(R.id.btn_next).text = "下一题"
                } else {
                    findViewById<Button>(R.id.btn_next).text = "提交"
                }
            }
        })

        viewModel = ViewModelProvider(this).get(DailyExamQuestionViewModel::class.java)
        viewModel.examQuestionDetail.observe(this, object : Observer<ExamQuestionDetail> {
            override fun onChanged(examQuestionDetail: ExamQuestionDetail?) {
                // onSuccess passes only non-null details on to the view model.
                submitId = examQuestionDetail!!.id
                Log.d("DailyExamAnswerActivity", "initView: ${examQuestionDetail.examUserQuestions.size}")
                adapter.setList(examQuestionDetail.examUserQuestions)
            }
        })

        loadView = LoadViewHelper(findViewById<LinearLayout>(R.id.content))
    }

    override fun initData() {
        examId = intent.getIntExtra("examId", 0)
        showResult = intent.getBooleanExtra("showResult", false)
        title = intent.getStringExtra("title")
        if (title != null) {
            findViewById<TextView>(R.id.tv_title).text = title
        }

        // The loading state stays until the presenter replies. onSuccess switches to content or
        // empty, and showErrorTip closes the screen.
        loadView?.showLoading()
        val params = HashMap<String, String>()
        params["id"] = examId.toString()
        presenter.getExamQuestions(params)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_prev -> {
                val currentItem = findViewById<ViewPager2>(R.id.view_pager).currentItem
                if (currentItem > 0) {
                    findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(currentItem - 1, true)
                } else {
                    showToast("当前已是第一题")
                }
            }
            R.id.btn_next -> {
                val currentItem = findViewById<ViewPager2>(R.id.view_pager).currentItem
                // The answer comes from the live fragment. If the adapter has no fragment for this
                // position, the press does nothing.
                val examQuestion = adapter.getItem(currentItem)
                val fragment = adapter.getFragment(currentItem)
                if (fragment != null) {
                    val examAnswer = fragment.getExamAnswer()
                    examQuestion.userAnswer = examAnswer
                    viewModel.updateExamQuestion(currentItem, examQuestion)
                    Log.d("ExamAnswerActivity", "onClick:$examAnswer")
                    // The page moves forward only after the server confirms through
                    // onSubmitQuestionSuccess, or after a confirmed skip.
                    submitAnswer(examQuestion)
                }

            }
            // The title-bar option can submit the paper at any point, with whatever answers
            // examAnswerTempMap holds.
            R.id.tv_option -> {
                submitExamPaper()
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * 提交考试结果
     */
    private fun submitExamPaper() {
        NormalDialog(this).setMessage("确认提交试卷?")
            .setListener(object : NormalDialog.OnDialogListener {
                override fun onCancel() {

                }

                // Only answers that were sent go into the JSON body as the map's values. Skipped
                // questions are simply absent.
                override fun onConfirm() {
                    val params = HashMap<String, String>()
                    params["id"] = submitId.toString()
                    val userId = SpUtils.getLong("user_id")
                    val submit = ExamAnswerSubmit(
                        userId,
                        submitId,
                        submitId,
                        examAnswerTempMap.values
                    )
                    presenter.submitExamPaper(Gson().toJson(submit), submitId.toString())
                }
            }).show()
    }

    /**
     * 提交回答
     */
    private fun submitAnswer(examQuestion: ExamQuestion) {
        val userAnswer = examQuestion.userAnswer
        // A null or empty answer is neither sent nor recorded. Confirming the skip drops any
        // earlier answer from the paper and advances to the next page.
        if (TextUtils.isEmpty(userAnswer)) {
            NormalDialog(this).setMessage("此题未作答，是否跳过？")
                .setListener(object : NormalDialog.OnDialogListener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        examAnswerTempMap.remove(examQuestion.id)
                        onSubmitQuestionSuccess()
                    }

                }).show()

        } else {
            val params = HashMap<String, String>()
            params["answer"] = userAnswer
            params["id"] = examQuestion.id.toString()

            val examAnswerTemp = ExamAnswerTemp(examQuestion.id, userAnswer)
            // The map is updated before the request is sent.
            examAnswerTempMap[examQuestion.id] = examAnswerTemp

            presenter.submitQuestion(params)
        }
    }

    override fun newPresenter(): DailyExamPresenterImpl {
        return DailyExamPresenterImpl(this)
    }

    override fun onSuccess(examQuestionDetail: ExamQuestionDetail?) {
        examQuestionDetail?.let {
            loadView?.showContent()
            viewModel.setExamQuestionList(examQuestionDetail)
        } ?: kotlin.run {
            loadView?.showEmpty()
        }
    }

    /**
     * Called both by the server acknowledgement and by the skip dialog. It advances one page, or
     * on the last page opens the submit confirmation instead. For example, with 3 questions,
     * finishing position 2 prompts for submission.
     */
    override fun onSubmitQuestionSuccess() {
        val currentItem = findViewById<ViewPager2>(R.id.view_pager).currentItem
        if (currentItem < adapter.itemCount - 1) {
            findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(currentItem + 1, true)
        } else {
            submitExamPaper()
        }
    }

    override fun onExamSubmitSuccess() {
        Log.d("ExamActivity", "onExamSubmitSuccess submitId: $submitId")
        val intent = Intent(this, DailyExamCompleteActivity::class.java)
        // submitId is sent under the examId key, which the completion screen reads as its id.
        intent.putExtra("examId", submitId)
        startActivity(intent)
        finish()
    }

    /**
     * Any presenter error ends the screen after the base class shows the tip, and the collected
     * answers are discarded with it.
     */
    override fun showErrorTip(error: String?) {
        super.showErrorTip(error)
        finish()
    }
}
