/*
 * Shows one question from the exam detail held by an activity-scoped view model and reports the
 * option the user picked. The question's position comes from the "index" argument, which initData
 * reads before it starts observing, so a fragment rebuilt by the system still shows the same
 * question. Each update of the detail refills the header texts and the option list, then restores
 * any saved answer as a selection in SingleChoiceAdapter. Taps on options go to that adapter, and
 * getExamAnswer reads its selection back.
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
import com.evleria.training.bean.ExamQuestion
import com.evleria.training.bean.ExamQuestionDetail
import com.evleria.training.common.BaseFragment
import com.evleria.training.exam.answer.IExamAnswer
import com.evleria.training.exam.answer.SingleChoiceAdapter
import java.util.regex.Pattern

class DailySingleOptionFragment : BaseFragment(), OnItemChildClickListener, IExamAnswer {
    private var index: Int = 0
    private lateinit var adapter: SingleChoiceAdapter
    private lateinit var viewModel: DailyExamQuestionViewModel

    companion object {
        @JvmStatic
        fun newInstance(): DailySingleOptionFragment {
            return DailySingleOptionFragment()
        }

        @JvmStatic
        fun newInstance(index: Int): DailySingleOptionFragment {
            val dailySingleOptionFragment: DailySingleOptionFragment = DailySingleOptionFragment()
            dailySingleOptionFragment.setIndex(index)
            dailySingleOptionFragment.arguments = Bundle().apply { putInt("index", index) }
            return dailySingleOptionFragment
        }
    }

    override fun layoutView(): Int {
        return R.layout.fragment_single_option
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        adapter = SingleChoiceAdapter()
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }

    override fun initData() {
        arguments?.let { index = it.getInt("index") }
        // Scoped to the activity, so every question fragment in the same activity reads one shared
        // detail object.
        viewModel = ViewModelProvider(requireActivity()).get(DailyExamQuestionViewModel::class.java)
        viewModel.examQuestionDetail
            .observe(viewLifecycleOwner, object : Observer<ExamQuestionDetail> {
                override fun onChanged(it: ExamQuestionDetail) {
                    val examUserQuestions: List<ExamQuestion> = it.examUserQuestions
                    // index must be below the number of questions, because get on a shorter list
                    // throws IndexOutOfBoundsException.
                    val data: ExamQuestion = examUserQuestions[index]
                    Log.d("SingleOptionFragment", "initData: ${data.questionType}")
                    // Shown one-based: index 0 displays 1.
                    requireView().findViewById<TextView>(R.id.tv_index).text = (index + 1).toString()
                    requireView().findViewById<TextView>(R.id.tv_count).text =
                        examUserQuestions.size.toString()
                    requireView().findViewById<TextView>(R.id.tv_type).text = data.questionTypeName
                    requireView().findViewById<TextView>(R.id.tv_title).text = data.title
                    adapter.setList(data.options)
                    val answer: String? = data.userAnswer
                    var noAnswer: Boolean = answer.isNullOrEmpty()
                    if (!noAnswer) {
                        // Split into single characters, one per selected option key
                        val strings: List<String> = Pattern.compile("").split(answer!!).asList()
                        adapter.setSelectKey(strings)
                    }
                }
            })
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter argument is ignored, and the click goes to this fragment's own
        // SingleChoiceAdapter.
        this.adapter.setSelect(position)
    }

    override fun getExamAnswer(): String {
        var answer: String = ""
        // Walks every option and overwrites the result each time, so the key of the last selected
        // option wins. With no option selected the result is the empty string. For example, if
        // options A and C are both selected, the result is C.
        for (item in adapter.data) {
            if (item.isSelected) {
                answer = item.key
            }
        }
        return answer
    }
}
