/*
 * Shows one multiple-choice exam question taken from the activity-scoped ExamQuestionViewModel,
 * and builds an answer string from the options the user has ticked. The question's position comes
 * from the "index" argument that newInstance stores, and initData reads it before observing
 * examDetail. Each emission fills the index, count, type and title views and hands the question's
 * options to the adapter. Option clicks go through onItemChildClick to the adapter's setSelect,
 * and getExamAnswer later joins the keys of all selected items.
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

class MultiOptionFragment : BaseFragment(), OnItemChildClickListener, IExamAnswer {

    private lateinit var adapter: MultiChoiceAdapter
    private lateinit var viewModel: ExamQuestionViewModel
    /**
     * Zero-based position into examUserQuestions; it is shown to the user as index + 1.
     */
    var index: Int = 0

    override fun layoutView(): Int {
        return R.layout.fragment_multi_option
    }

    companion object {
        @JvmStatic
        fun newInstance() = MultiOptionFragment()

        @JvmStatic
        fun newInstance(index: Int): MultiOptionFragment {
            val fragment = MultiOptionFragment()
            fragment.index = index
            // Keeping index in arguments as well lets initData restore it if the system recreates
            // the fragment and the field falls back to 0.
            fragment.arguments = Bundle().apply { putInt("index", index) }
            return fragment
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        adapter = MultiChoiceAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }

    override fun initData() {
        arguments?.let { index = it.getInt("index") }
        // Scoping the ViewModel to the activity makes this fragment observe the same examDetail
        // instance the activity holds.
        viewModel = ViewModelProvider(requireActivity()).get(ExamQuestionViewModel::class.java)
        viewModel.examDetail.observe(viewLifecycleOwner, object : Observer<ExamQuestionDetail>{
            override fun onChanged(t: ExamQuestionDetail) {
                val examQuestions = t.examUserQuestions
                // Throws if index is outside examQuestions, for example index 5 in a list of 5
                // questions.
                val question = examQuestions[index]
                requireView().findViewById<TextView>(R.id.tv_index).text = (index + 1).toString()
                requireView().findViewById<TextView>(R.id.tv_count).text = examQuestions.size.toString()
                requireView().findViewById<TextView>(R.id.tv_type).text = question.questionTypeName
                requireView().findViewById<TextView>(R.id.tv_title).text = question.title
                adapter.setNewInstance(question.options)
            }
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The typed field is used instead of the generic adapter parameter so that setSelect is
        // reachable.
        this.adapter.setSelect(position)
    }

    /**
     * Keys are appended in list order, so options A–D with B and D ticked give "BD"; with nothing
     * ticked the result is "".
     */
    override fun getExamAnswer(): String {
        var answer = ""
        for (item in adapter.data) {
            if (item.isSelected) answer  += item.key
        }
        return answer
    }
}
