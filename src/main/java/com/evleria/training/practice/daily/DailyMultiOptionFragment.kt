/*
 * Shows one question of the shared exam detail with multiple-choice options and reports every
 * chosen key as one answer string. newInstance(index) fixes the question, and initView attaches a
 * MultiChoiceAdapter. initData observes the DailyExamQuestionViewModel owned by the host activity.
 * Each change to the detail redraws the number, total, type, title and options, and restores the
 * selected keys from the stored answer. getExamAnswer builds the answer from the adapter's current
 * selection, so it depends on the options having been loaded by the observer first.
 */
package com.evleria.training.practice.daily

import android.os.Bundle
import android.util.Log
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
import com.evleria.training.exam.answer.IExamAnswer
import com.evleria.training.exam.answer.MultiChoiceAdapter
import java.util.regex.Pattern

class DailyMultiOptionFragment : BaseFragment(), OnItemChildClickListener, IExamAnswer {

    /**
     * Zero-based position in examUserQuestions. It stays 0 for pages created with newInstance()
     * and no index.
     */
    private var index = 0;
    private lateinit var adapter: MultiChoiceAdapter;
    private lateinit var viewModel: DailyExamQuestionViewModel

    override fun layoutView(): Int {
        return R.layout.fragment_multi_option
    }

    companion object {

        @JvmStatic
        fun newInstance() = DailyMultiOptionFragment()


        @JvmStatic
        fun newInstance(index: Int) = DailyMultiOptionFragment().apply {
            setIndex(index)
            arguments = Bundle().apply { putInt("index", index) }
        }
    }

    /**
     * Toggling is applied through this fragment's adapter, not through the callback's adapter
     * argument.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.adapter.setSelect(position)
    }


    /**
     * newInstance(index) also keeps index in arguments, so a system-recreated fragment reads it
     * back in initData.
     */
    fun setIndex(index: Int) {
        this.index = index
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
        adapter = MultiChoiceAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }

    override fun initData() {
        // Arguments take priority over setIndex, and a missing "index" key reads as 0.
        arguments?.let { index = it.getInt("index") }
        // The activity scope makes every question fragment in this activity see the same detail
        // object.
        viewModel = ViewModelProvider(requireActivity()).get(DailyExamQuestionViewModel::class.java)
        viewModel.examQuestionDetail.observe(
            viewLifecycleOwner,
            object : Observer<ExamQuestionDetail> {
                override fun onChanged(value: ExamQuestionDetail?) {
                    // Throws if a null detail is set. The next line throws when the index is not
                    // below the list size.
                    val examUserQuestions = value!!.examUserQuestions
                    val examQuestion = examUserQuestions[index]
                    requireView().findViewById<TextView>(R.id.tv_index).text =
                        (index + 1).toString()
                    requireView().findViewById<TextView>(R.id.tv_count).text =
                        examUserQuestions.size.toString()
                    requireView().findViewById<TextView>(R.id.tv_type).text =
                        examQuestion.questionTypeName
                    requireView().findViewById<TextView>(R.id.tv_title).text = examQuestion.title
                    adapter.setNewInstance(examQuestion.options)
                    val userAnswer = examQuestion.userAnswer
                    // Selections are restored only when an answer is stored. For example, "AC"
                    // becomes ["A", "C"] before it is passed to setSelectKeys.
                    if (!userAnswer.isNullOrEmpty()) {
                        Log.e("debug", "userAnswer:$userAnswer")
                        // Java-style split: one key per character, no empty leading/trailing parts
                        adapter.setSelectKeys(Pattern.compile("").split(userAnswer).toList())
                    }
                }
            }
        )
    }

    fun onItemChildClicks(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        adapter.setSelect(position)
    }

    /**
     * Concatenates the keys of all selected options in list order, not click order. Options A, B
     * and C with C and then A selected give "AC", and no selection gives an empty string.
     */
    override fun getExamAnswer(): String {
        var answer = ""
        for (option in adapter.data) {
            if (option.isSelected) {
                answer += option.key
            }
        }
        return answer
    }

}
