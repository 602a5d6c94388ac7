/*
 * Shows one question page whose options are listed in a SingleChoiceAdapter and returns the chosen
 * option's key as its answer. initData observes the activity-scoped ExamQuestionViewModel and, for
 * examUserQuestions[index], fills the header fields and hands the question's options to the
 * adapter. Child clicks mark a row through setSelect, and the host activity reads getExamAnswer
 * when its next button is pressed.
 */
package com.evleria.training.exam.answer

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.ExamQuestionDetail
import com.evleria.training.common.BaseFragment

class JudgeOptionFragment : BaseFragment(), OnItemChildClickListener, IExamAnswer {
    var index = 0
    private lateinit var adapter: SingleChoiceAdapter
    private lateinit var viewModel: ExamQuestionViewModel

    override fun layoutView(): Int {
        return R.layout.fragment_judge_option
    }

    override fun initView(view: View, bundle: Bundle?) {
        adapter = SingleChoiceAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Selection comes from child-view clicks inside each row, not from whole-item clicks.
        adapter.setOnItemChildClickListener(this)
    }

    override fun initData() {
        // The index is reread from arguments so it survives recreation of the fragment.
        arguments?.let { index = it.getInt("index") }
        viewModel = ViewModelProvider(requireActivity()).get(ExamQuestionViewModel::class.java)
        viewModel.examDetail.observe(viewLifecycleOwner, object : Observer<ExamQuestionDetail> {
            override fun onChanged(examQuestionDetail: ExamQuestionDetail) {
                val questions = examQuestionDetail.examUserQuestions
                val question = questions[index]
                requireView().findViewById<TextView>(R.id.tv_index).text = (index + 1).toString()
                requireView().findViewById<TextView>(R.id.tv_count).text = questions.size.toString()
                requireView().findViewById<TextView>(R.id.tv_type).text = question.questionTypeName
                requireView().findViewById<TextView>(R.id.tv_title).text = question.title
                // The options are the A-D entries the activity appended in onSuccess, so the keys
                // run from A to D.
                adapter.setList(question.options)
            }
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // this.adapter is needed because the parameter named adapter shadows the field.
        this.adapter.setSelect(position)
    }

    override fun getExamAnswer(): String {
            var key = ""
            // Every option is scanned and the last selected key wins. With none selected, the
            // empty string comes back, which the activity treats as unanswered.
            for (option in adapter.data) {
                if (option.isSelected) {
                    key = option.key
                }
            }
            return key
        }

    companion object {
        @JvmStatic
        fun newInstance(): JudgeOptionFragment {
            return JudgeOptionFragment()
        }

        /**
         * index is set on the field and also saved in arguments under the same key that initData
         * reads.
         */
        @JvmStatic
        fun newInstance(index: Int): JudgeOptionFragment {
            val fragment = JudgeOptionFragment()
            fragment.index = index
            fragment.arguments = Bundle().apply { putInt("index", index) }
            return fragment
        }
    }
}
