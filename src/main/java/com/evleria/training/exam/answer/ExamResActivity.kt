/*
 * Runs one exam session on a ViewPager2 of question pages. initData asks the presenter for the
 * paper. onSuccess expands each question into A-D options and pushes the detail into an
 * activity-scoped ExamQuestionViewModel, whose observer loads the page adapter. Each press of the
 * next button pulls the current page's answer from its fragment, stores it on the question and in
 * examAnswerTempMap keyed by question id, then advances. On the last page, or from tv_option, a
 * confirm dialog serializes the collected answers with Gson and hands them to the presenter, and
 * onExamSubmitSuccess closes the screen.
 */
package com.evleria.training.exam.answer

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
import com.evleria.training.bean.QuestionOption
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.dialog.NormalDialog
import com.evleria.training.utils.SpUtils
import com.evleria.training.utils.ToastUtil
import com.evleria.training.widget.LoadViewHelper
import com.google.gson.Gson

class ExamResActivity : BaseMvpActivity<ExamPresenterImpl>(), ExamContract.IExamView, View.OnClickListener {
    private var id: Int = 0
    private var examId: Int = 0
    private var title: String? = null
    private var showResult = false
    private var loadView: LoadViewHelper? = null
    private lateinit var viewModel: ExamQuestionViewModel
    private lateinit var adapter: QuestionFragmentAdapter
    /**
     * Holds the answers gathered so far, one per question id. Answering a question again replaces
     * its entry, and the map's values form the submitted answer list.
     */
    private val examAnswerTempMap = HashMap<Int, ExamAnswerTemp>()
    override fun layoutView(): Int {
        return R.layout.activity_exam_answer
    }

    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option).setOnClickListener(this)
        findViewById<Button>(R.id.btn_prev).setOnClickListener(this)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        // Swiping is off, so pages change only through the prev and next buttons. This keeps every
        // answer going through the next-button path that records it.
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
        adapter = QuestionFragmentAdapter(this)
        findViewById<ViewPager2>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The last page relabels the next button as the submit action. With 10 questions,
                // positions 0 to 8 keep the first label and position 9 gets the second.
                if (position < adapter.itemCount - 1) {
                    findViewById<Button>(R.id.btn_next).text = "下一题"
                } else {
                    findViewById<Button>(R.id.btn_next).text = "提交"
                }
            }
        })
        // The view model is scoped to this activity, so the question fragments that fetch it with
        // requireActivity get the same instance and the same detail.
        viewModel = ViewModelProvider(this).get(ExamQuestionViewModel::class.java)
        viewModel.examDetail.observe(this, object : Observer<ExamQuestionDetail> {
            override fun onChanged(examQuestionDetail: ExamQuestionDetail) {
                // examId comes from the loaded paper rather than from the intent id, and it is the
                // value the final submission carries.
                examId = examQuestionDetail.id
                adapter.setList(examQuestionDetail.questions)
            }
        })
        loadView = LoadViewHelper(findViewById<LinearLayout>(R.id.content))
    }

    override fun initData() {
        id = intent.getIntExtra("id", 0)
        showResult = intent.getBooleanExtra("showResult", false)
        title = intent.getStringExtra("title")
        if (title != null) {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = title
        }
        // The result comes back through onSuccess, or through showErrorTip on failure.
        presenter.checkAssessment(id)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_option -> submitExamPaper()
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
                // The page fragment supplies the answer through getExamAnswer. When the adapter
                // has no fragment for this position, the press does nothing and the pager stays
                // put.
                val examQuestion = adapter.getItem(currentItem)
                val fragment = adapter.getFragment(currentItem)
                if (fragment != null) {
                    val answer = fragment.examAnswer
                    examQuestion.userAnswer = answer
                    viewModel.updateExamQuestion(currentItem, examQuestion)
                    Log.d("ExamAnswerActivity", "onClick:$answer")
                    submitAnswer(examQuestion)
                }
            }
            else -> finish()
        }
    }

    private fun submitExamPaper() {
        NormalDialog(this)
                .setMessage("确认提交试卷?")
                .setListener(object : NormalDialog.OnDialogListener {
                    override fun onCancel() {}
                    override fun onConfirm() {
                        val userId = SpUtils.getLong("user_id")
                        // The payload holds the stored user id, the exam id from the loaded paper
                        // and every entry in examAnswerTempMap, so skipped questions are sent with
                        // empty answers.
                        val submit = ExamAnswerSubmit(userId, examId, examAnswerTempMap.values)
                        presenter.submitSurveyCommitObject(Gson().toJson(submit))
                    }
                }).show()
    }

    private fun submitAnswer(examQuestion: ExamQuestion) {
        val userAnswer = examQuestion.userAnswer
        // A null or empty answer asks whether to skip. Confirming records an empty answer, so the
        // question still appears in the submission, and moves on; cancelling stays on this page.
        if (TextUtils.isEmpty(userAnswer)) {
            NormalDialog(this)
                    .setMessage("此题未作答，是否跳过？")
                    .setListener(object : NormalDialog.OnDialogListener {
                        override fun onCancel() {}
                        override fun onConfirm() {
                            examAnswerTempMap[examQuestion.id] = ExamAnswerTemp(examQuestion.id, "")
                            onSubmitQuestionSuccess()
                        }
                    }).show()
            return
        } else {
            examAnswerTempMap[examQuestion.id] = ExamAnswerTemp(examQuestion.id, userAnswer)
        }
        // A recorded answer advances one page, or on the last page opens the submit confirmation
        // instead.
        val currentItem = findViewById<ViewPager2>(R.id.view_pager).currentItem
        if (currentItem < adapter.itemCount - 1) {
            findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(currentItem + 1, true)
        } else {
            submitExamPaper()
        }
    }

    override fun newPresenter(): ExamPresenterImpl {
        return ExamPresenterImpl(this)
    }

    /**
     * A null detail is ignored, which leaves the pager empty.
     */
    override fun onSuccess(examQuestionDetail: ExamQuestionDetail?) {
        if (examQuestionDetail != null) {
            // Build the A-D option list from each question's option fields
            for (question in examQuestionDetail.questions) {
                val options = question.options
                // Four options are appended per question in key order A, B, C, D, all unselected,
                // each taking its text from the matching option field. The existing options list
                // is added to, not replaced.
                for (i in 0..3) {
                    val option = QuestionOption()
                    when (i) {
                        0 -> {
                            option.key = "A"
                            option.value = question.optionA
                        }
                        1 -> {
                            option.key = "B"
                            option.value = question.optionB
                        }
                        2 -> {
                            option.key = "C"
                            option.value = question.optionC
                        }
                        3 -> {
                            option.key = "D"
                            option.value = question.optionD
                        }
                    }
                    option.isSelected = false
                    options.add(option)
                }
            }
            // The fragments read examUserQuestions, so it is pointed at the same list before the
            // detail is published. Publishing triggers both the activity observer and the page
            // observers.
            examQuestionDetail.examUserQuestions = examQuestionDetail.questions
            viewModel.setExamDetail(examQuestionDetail)
        }
    }

    /**
     * Performs the same advance-or-submit step as the end of submitAnswer, reached here from the
     * skip confirmation.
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
        ToastUtil.showToast(this, "提交成功")
        finish()
    }

    override fun showErrorTip(message: String?) {
        super.showErrorTip(message)
        // Any error closes the screen after the base class has handled the message.
        finish()
    }
}
