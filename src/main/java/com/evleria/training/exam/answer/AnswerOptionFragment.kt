/*
 * Shows one free-text exam question as a page and hands back what the user typed. The index comes
 * from the fragment arguments or setIndex, and initData uses it to pick the question out of the
 * activity-scoped ExamQuestionViewModel, so every page reads the same exam detail the activity
 * loaded. The title is HTML whose image placeholder is swapped for a server base address, and its
 * images load through AnswerImageGetter. The answer field gets focus after a delay on resume and
 * on each tap, and getExamAnswer reads it back when the activity moves on.
 */
package com.evleria.training.exam.answer

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.evleria.training.R
import com.evleria.training.common.BaseFragment

class AnswerOptionFragment : BaseFragment(), IExamAnswer {
    /**
     * Zero-based position in examUserQuestions; the header shows it plus one.
     */
    private var index: Int = 0
    private lateinit var viewModel: ExamQuestionViewModel

    companion object {
        @JvmStatic
        fun newInstance(): AnswerOptionFragment {
            val fragment = AnswerOptionFragment()
            return fragment
        }

        @JvmStatic
        fun newInstance(index: Int): AnswerOptionFragment {
            val fragment = AnswerOptionFragment()
            fragment.setIndex(index)
            // The index is also saved in the arguments so it survives fragment recreation;
            // initData reads it back from there and overrides the field.
            fragment.arguments = Bundle().apply { putInt("index", index) }
            return fragment
        }
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    override fun layoutView(): Int {
        return R.layout.fragment_answer_option
    }

    override fun initView(view: View, bundle: Bundle?) {
        // Each tap on the answer field schedules a focus request on that field 500 ms later.
        requireView().findViewById<EditText>(R.id.et_answer_content)
            .setOnClickListener {
                requireView().findViewById<EditText>(R.id.et_answer_content)
                    .postDelayed({
                        view.findViewById<EditText>(R.id.et_answer_content)
                            .requestFocus()
                    }, 500)
            }

    }

    override fun initData() {
        arguments?.let { index = it.getInt("index") }
        // Scoped to the activity, so this is the same instance that ExamAnswerActivity fills
        // through setExamDetail.
        viewModel = ViewModelProvider(requireActivity()).get(ExamQuestionViewModel::class.java)
        // Runs on every publish, including after updateExamQuestion, so the header and title are
        // redrawn; for index 2 of a 10-item list it shows "3" and "10".
        viewModel.examDetail.observe(this.viewLifecycleOwner, Observer { detail ->
            val list = detail.examUserQuestions
            val examQuestion = list[index]
            //显示题目信息
            requireView().findViewById<TextView>(R.id.tv_index).text =
                (index + 1).toString()
            requireView().findViewById<TextView>(R.id.tv_count).text = list.size.toString()
            requireView().findViewById<TextView>(R.id.tv_type).text =
                examQuestion.questionTypeName
            // Replaces the image placeholder with a fixed server base so relative image sources
            // inside the HTML resolve.
            val title = examQuestion.title?.replace("{{imgBaseUrl}}", "http://training.example:9092")
            if (!title.isNullOrEmpty()) {
                Log.e("ykl", "title:$title")
                val spanned: Spanned =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(
                            title,
                            Html.FROM_HTML_MODE_LEGACY,
                            AnswerImageGetter(requireView().findViewById<TextView>(R.id.tv_title)),
                            null
                        )
                    } else {
                        Html.fromHtml(
                            title,
                            AnswerImageGetter(requireView().findViewById<TextView>(R.id.tv_title)),
                            null
                        )
                    }
                requireView().findViewById<TextView>(R.id.tv_title).text = spanned
            }
        })
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<EditText>(R.id.et_answer_content)
            .postDelayed({
                // Uses the nullable view, so if the view is gone before the 1000 ms delay ends,
                // nothing happens.
                view?.findViewById<EditText>(R.id.et_answer_content)
                    ?.requestFocus()
            }, 1000)
    }

    override fun getExamAnswer(): String {
        // Trimmed, so a whitespace-only answer comes back empty, which the activity treats as
        // unanswered.
        return requireView().findViewById<EditText>(R.id.et_answer_content).text.toString().trim()
    }
}
