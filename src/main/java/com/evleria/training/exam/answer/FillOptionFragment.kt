/*
 * Shows one fill-in question page and returns the typed text as its answer. initData reads the
 * page index from arguments and observes the activity-scoped ExamQuestionViewModel, filling the
 * number, total, type and title from examUserQuestions[index]; the index must lie inside that
 * list. The host activity calls getExamAnswer when its next button is pressed, and delayed focus
 * requests keep the answer field focused.
 */
package com.evleria.training.exam.answer

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.evleria.training.R
import com.evleria.training.bean.ExamQuestionDetail
import com.evleria.training.common.BaseFragment

class FillOptionFragment : BaseFragment(), IExamAnswer {
    var index = 0
    private lateinit var viewModel: ExamQuestionViewModel

    override fun layoutView(): Int {
        return R.layout.fragment_fill_option
    }

    override fun initView(view: View, bundle: Bundle?) {
        requireView().findViewById<EditText>(R.id.et_answer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Focus is requested 500 ms after the click, posted on the field itself.
                requireView().findViewById<EditText>(R.id.et_answer).postDelayed(object : Runnable {
                    override fun run() {
                        view.findViewById<EditText>(R.id.et_answer).requestFocus()
                    }

                }, 500)
            }
        })
    }

    override fun initData() {
        // Reading the index back from arguments restores it when the fragment is recreated, since
        // a value held only in the plain field would be lost.
        arguments?.let { index = it.getInt("index") }
        viewModel = ViewModelProvider(requireActivity()).get(ExamQuestionViewModel::class.java)
        viewModel.examDetail.observe(viewLifecycleOwner, object : Observer<ExamQuestionDetail> {
            override fun onChanged(examQuestionDetail: ExamQuestionDetail) {
                val questions = examQuestionDetail.examUserQuestions
                val question = questions[index]
                // Display numbers are 1-based: index 2 shows 3.
                requireView().findViewById<TextView>(R.id.tv_index).text = (index + 1).toString()
                requireView().findViewById<TextView>(R.id.tv_count).text = questions.size.toString()
                requireView().findViewById<TextView>(R.id.tv_type).text = question.questionTypeName
                requireView().findViewById<TextView>(R.id.tv_title).text = question.title
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each resume focuses the field after 500 ms. The safe calls skip the request if the view
        // is gone by then.
        requireView().findViewById<EditText>(R.id.et_answer).postDelayed(object : Runnable {
            override fun run() {
                view?.findViewById<EditText>(R.id.et_answer)?.requestFocus()
            }

        }, 500)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getExamAnswer(): String {
            val etAnswer = requireView().findViewById<EditText>(R.id.et_answer)
            // Trimming means whitespace-only input returns an empty string, which the activity
            // treats as unanswered and offers to skip.
            return etAnswer.text.toString().trim()
        }

    companion object {
        /**
         * Without an index the page shows the first question, because index stays 0.
         */
        @JvmStatic
        fun newInstance(): FillOptionFragment {
            return FillOptionFragment()
        }

        @JvmStatic
        fun newInstance(index: Int): FillOptionFragment {
            val fragment = FillOptionFragment()
            fragment.index = index
            fragment.arguments = Bundle().apply { putInt("index", index) }
            return fragment
        }
    }
}
