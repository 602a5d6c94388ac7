/*
 * Shows one question of the shared exam detail with single-choice options and reports the chosen
 * option key as the answer. newInstance(index) fixes which question this page shows, and initView
 * attaches a SingleChoiceAdapter. initData then observes the DailyExamQuestionViewModel owned by
 * the host activity. Every change to the detail redraws the number, total, type, title and
 * options, and restores the saved answer. getExamAnswer reads the selection back from the adapter,
 * so it reflects only what the options currently show.
 */
package com.evleria.training.practice.daily

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.ExamQuestionDetail
import com.evleria.training.common.BaseFragment
import com.evleria.training.exam.answer.IExamAnswer
import com.evleria.training.exam.answer.SingleChoiceAdapter
import java.util.regex.Pattern

class DailyJudgeOptionFragment : BaseFragment(), OnItemChildClickListener, IExamAnswer {

    /**
     * Zero-based position in examUserQuestions. newInstance() without an index leaves it at 0, so
     * that page shows the first question.
     */
    private var index = 0;
    private lateinit var adapter: SingleChoiceAdapter;
    private lateinit var viewModel: DailyExamQuestionViewModel

    override fun layoutView(): Int {
        return R.layout.fragment_judge_option
    }

    /**
     * newInstance(index) also keeps index in the fragment's arguments, so a fragment recreated by
     * the system reads it back in initData.
     */
    fun setIndex(index: Int) {
        this.index = index
    }

    companion object {

        @JvmStatic
        fun newInstance() = DailyJudgeOptionFragment()


        @JvmStatic
        fun newInstance(index: Int) = DailyJudgeOptionFragment().apply {
            setIndex(index)
            arguments = Bundle().apply { putInt("index", index) }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        adapter = SingleChoiceAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }


    override fun initData() {
        // Arguments take priority over setIndex, and a missing "index" key reads as 0.
        arguments?.let { index = it.getInt("index") }
        // Scoped to the activity, so every question fragment in it and the activity share one
        // detail object.
        viewModel = ViewModelProvider(requireActivity()).get(DailyExamQuestionViewModel::class.java)
        viewModel.examQuestionDetail.observe(
            viewLifecycleOwner,
            object : Observer<ExamQuestionDetail> {
                override fun onChanged(value: ExamQuestionDetail?) {
                    // Throws if a null detail is ever set. The index must also be below the list
                    // size, or the next line throws.
                    val examUserQuestions = value!!.examUserQuestions
                    val examQuestion = examUserQuestions[index]
                    requireView().findViewById<TextView>(R.id.tv_index).text =
                        (index + 1).toString()
                    requireView().findViewById<TextView>(R.id.tv_count).text =
                        examUserQuestions.size.toString()
                    requireView().findViewById<TextView>(R.id.tv_type).text =
                        examQuestion.questionTypeName
                    requireView().findViewById<TextView>(R.id.tv_title).text = examQuestion.title
                    adapter.setList(examQuestion.options)
                    val userAnswer = examQuestion.userAnswer
                    LogUtils.d("userAnswer$userAnswer")
                    // When there is no stored answer, no selection is restored.
                    if (!userAnswer.isNullOrEmpty()) {
                        // Java-style split: one key per character, no empty leading/trailing parts
                        adapter.setSelectKey(Pattern.compile("").split(userAnswer).toList())
                    }
                }
            }
        )
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Selects through this fragment's own adapter rather than the callback's adapter argument.
        this.adapter.setSelect(position)
    }

    /**
     * Returns the key of the last selected option in list order, or an empty string when nothing
     * is selected. For example, options A and B with B selected give "B".
     */
    override fun getExamAnswer(): String {
        var answer = ""
        for (option in adapter.data) {
            if (option.isSelected) {
                answer = option.key
            }
        }
        return answer
    }

}
