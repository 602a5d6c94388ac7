/*
 * Shows one single-choice exam question from the ExamQuestionViewModel shared with the activity,
 * and reports the chosen option's key. newInstance stores the question's position in the "index"
 * argument. initData restores that position, then observes examDetail. On each emission it fills
 * the index, count, type and title views and gives the options to the adapter with setList. Clicks
 * are passed to the adapter's setSelect, and getExamAnswer reads the selection back from the
 * adapter's data.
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

class SingleOptionFragment : BaseFragment(), OnItemChildClickListener, IExamAnswer {

    private lateinit var adapter: SingleChoiceAdapter
    private lateinit var viewModel: ExamQuestionViewModel
    /**
     * Zero-based position into examUserQuestions; the tv_index view shows index + 1.
     */
    var index: Int = 0

    override fun layoutView(): Int {
        return R.layout.fragment_single_option
    }

    companion object {
        @JvmStatic
        fun newInstance() = SingleOptionFragment()

        @JvmStatic
        fun newInstance(index: Int): SingleOptionFragment {
            val fragment = SingleOptionFragment()
            fragment.index = index
            // The argument lets initData recover the index after recreation, when the field would
            // be 0 again.
            fragment.arguments = Bundle().apply { putInt("index", index) }
            return fragment
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        adapter = SingleChoiceAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }

    override fun initData() {
        arguments?.let { index = it.getInt("index") }
        // Activity scope makes this fragment read the same examDetail the hosting activity loads.
        viewModel = ViewModelProvider(requireActivity()).get(ExamQuestionViewModel::class.java)
        viewModel.examDetail.observe(viewLifecycleOwner, object : Observer<ExamQuestionDetail> {
            override fun onChanged(t: ExamQuestionDetail) {
                val questions = t.examUserQuestions
                // An index past the end of questions throws here.
                val question = questions[index]
                requireView().findViewById<TextView>(R.id.tv_index).text = (index + 1).toString()
                requireView().findViewById<TextView>(R.id.tv_count).text = questions.size.toString()
                requireView().findViewById<TextView>(R.id.tv_type).text = question.questionTypeName
                requireView().findViewById<TextView>(R.id.tv_title).text = question.title
                adapter.setList(question.options)
            }
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.adapter.setSelect(position)
    }

    /**
     * Each selected item overwrites answer, so the last selected key in list order is returned: B
     * selected gives "B". With no selection the result is "".
     */
    override fun getExamAnswer(): String {
        var answer = ""
        for (item in adapter.data) {
            if (item.isSelected) answer  = item.key
        }
        return answer
    }

}
