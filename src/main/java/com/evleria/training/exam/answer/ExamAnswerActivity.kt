/*
 * Runs an exam session: it loads the questions, shows them one per page, sends each answer and
 * finally submits the paper. initData asks the presenter for the questions, and onSuccess pushes
 * the result into the ViewModel, whose observer sets examId and fills the adapter. Next reads the
 * current fragment's answer and writes it into the question and the ViewModel. submitAnswer then
 * either offers to skip an empty answer or records the answer in examAnswerTempMap and sends it.
 * onSubmitQuestionSuccess advances the pager or, on the last page, asks to submit the paper, and
 * onExamSubmitSuccess opens the completion screen.
 */
package com.evleria.training.exam.answer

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
import com.evleria.training.exam.complete.ExamCompleteActivity
import com.evleria.training.utils.SpUtils
import com.evleria.training.widget.LoadViewHelper
import com.google.gson.Gson

class ExamAnswerActivity : BaseMvpActivity<ExamPresenterImpl>(), ExamContract.IExamView {
    /**
     * The intent id is used only to load the questions; submissions use examId taken from the
     * loaded detail.
     */
    private var id: Int = 0
    private var examId: Int = 0
    private lateinit var viewModel: ExamQuestionViewModel
    private lateinit var adapter: QuestionFragmentAdapter
    private var showResult: Boolean = false
    private var loadView: LoadViewHelper? = null
    private var title: String? = null
    /**
     * Keyed by question id, so answering a question again replaces its entry and skipping removes
     * it; the paper submit sends only these values.
     */
    private val examAnswerTempMap = HashMap<Int, ExamAnswerTemp>()

    override fun layoutView(): Int {
        return R.layout.activity_exam_answer
    }

    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this::onClick)
        findViewById<TextView>(R.id.tv_option).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.btn_prev).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this::onClick)
        // Swiping is disabled, so pages change only through the buttons and
        // onSubmitQuestionSuccess, and every forward move passes through submitAnswer.
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
        adapter = QuestionFragmentAdapter(this)
        findViewById<ViewPager2>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With 5 questions, positions 0 to 3 get the next label and position 4 gets the
                // submit label.
                if (position < adapter.itemCount - 1) {
                    findViewById<Button>(R.id.btn_next).text = "下一题"
                } else {
                    findViewById<Button>(R.id.btn_next).text = "提交"
                }
            }
        })
        // Activity scope, shared with every AnswerOptionFragment.
        viewModel = ViewModelProvider(this).get(ExamQuestionViewModel::class.java)
        viewModel.examDetail.observe(this, Observer { detail ->
            examId = detail.id
            adapter.setList(detail.examUserQuestions)
        })
        loadView = LoadViewHelper(findViewById<LinearLayout>(R.id.content))
    }

    override fun initData() {
        // A missing extra yields 0, which is still sent as the load id.
        id = intent.getIntExtra("id", 0)
        showResult = intent.getBooleanExtra("showResult", false)
        title = intent.getStringExtra("title")
        title?.also {
            findViewById<TextView>(R.id.tv_title).text = it
        }
        // The loading state stays until onSuccess shows content or empty, or an error closes the
        // screen.
        loadView?.showLoading()
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        presenter.getExamQuestions(params)
    }

    fun onClick(view: View) {
        // Any view id not listed here, such as the back button, closes the activity.
        when (view.id) {
            R.id.tv_option -> submitExamPaper()
            R.id.btn_prev -> {
                val item = findViewById<ViewPager2>(R.id.view_pager).currentItem
                // Going back sends nothing; at position 0 only a toast is shown.
                if (item > 0) {
                    findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(item - 1, true)
                } else {
                    showToast("当前已是第一题")
                }
            }
            R.id.btn_next -> {
                val item = findViewById<ViewPager2>(R.id.view_pager).currentItem
                val question = adapter.getItem(item)
                // If the adapter holds no fragment for this position, the click does nothing.
                val fragment = adapter.getFragment(item)
                fragment?.also { current ->
                    val answer = current.getExamAnswer()
                    // This mutates the adapter's question object; updateExamQuestion then puts it
                    // back into the list and republishes it.
                    question.userAnswer = answer
                    //更新题目数据
                    viewModel.updateExamQuestion(item, question)
                    Log.d("ExamAnswerActivity", "onClick:$answer")
                    submitAnswer(question)
                }
            }
            else -> finish()
        }
    }

    private fun submitExamPaper() {
        NormalDialog(this)
            .setMessage("确认提交试卷?")
            .setListener(object : NormalDialog.OnDialogListener {
                override fun onConfirm() {
                    var userId = SpUtils.getLong("user_id")
                    // Only answers recorded in the map are included, so skipped questions are left
                    // out.
                    val commitPager = ExamAnswerSubmit(userId, examId, examId, examAnswerTempMap.values)
                    presenter.submitPagerCommitObject(
                        Gson().toJson(commitPager),
                        examId.toString()
                    )
                }

                override fun onCancel() {

                }
            }).show()
    }

    private fun submitAnswer(examQuestion: ExamQuestion) {
        val userAnswer = examQuestion.userAnswer
        // Covers both null and empty, including a whitespace-only answer trimmed by the fragment.
        if (TextUtils.isEmpty(userAnswer)) {
            NormalDialog(this)
                .setMessage("此题未作答，是否跳过？")
                .setListener(object : NormalDialog.OnDialogListener {
                    override fun onConfirm() {
                        // Confirming a skip drops any earlier answer for this question and
                        // advances as if the answer had been sent.
                        examAnswerTempMap.remove(examQuestion.id)
                        onSubmitQuestionSuccess()
                    }

                    override fun onCancel() {

                    }
                }).show()
            return
        }
        val params = HashMap<String, String>()
        params["answer"] = userAnswer
        params["id"] = examQuestion.id.toString()
        //保存本地
        examAnswerTempMap[examQuestion.id] = ExamAnswerTemp(examQuestion.id, userAnswer)
        presenter.submitQuestion(params)
    }

    override fun newPresenter(): ExamPresenterImpl {
        return ExamPresenterImpl(this)
    }

    /**
     * A null detail shows the empty state, and the pager stays without pages.
     */
    override fun onSuccess(data: ExamQuestionDetail?) {
        if (data != null) {
            loadView?.showContent()
            viewModel.setExamDetail(data)
        } else {
            loadView?.showEmpty()
        }
    }

    override fun onSubmitQuestionSuccess() {
        val item = findViewById<ViewPager2>(R.id.view_pager).currentItem
        //跳转到最后关闭自动下一题，改为提交
        if (item < adapter.itemCount - 1) {
            findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(item + 1, true)
        } else {
            submitExamPaper()
        }
    }

    override fun onExamSubmitSuccess() {
        val intent = Intent(this, ExamCompleteActivity::class.java)
        intent.putExtra("examId", examId)
        startActivity(intent)
        finish()
    }

    /**
     * Every error tip also closes the activity, whether it came from loading or from a submit.
     */
    override fun showErrorTip(msg: String?) {
        super.showErrorTip(msg)
        finish()
    }
}
