/*
 * Shows one entry of the activity-scoped BookDetailViewModel.bookDetail list as a vertical,
 * divider-separated list of education records. initView must run before initData, because initData
 * observes through the lateinit viewModel and fills the lateinit adapter that initView creates.
 * The list index comes from the "position" argument. Whenever bookDetail changes, the item at that
 * index goes to the adapter only if it is an EducationInfo.
 */
package com.evleria.training.main.mine.book

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.evleria.training.R
import com.evleria.training.bean.EducationInfo
import com.evleria.training.common.BaseFragment
import com.evleria.training.controller.BookDetailViewModel
import com.evleria.training.main.mine.adapter.FourthEducationAdapter
import kotlinx.android.synthetic.main.fragment_mine_book_education.view.*

class FourthEducationFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): FourthEducationFragment {
            return FourthEducationFragment()
        }
    }

    lateinit var viewModel: BookDetailViewModel
    lateinit var adapter: FourthEducationAdapter

    override fun layoutView(): Int {
        return R.layout.fragment_mine_book_education
    }

    override fun initView(view: View, bundle: Bundle?) {
        // Scoping the provider to the activity gives every fragment of that activity the same
        // BookDetailViewModel instance.
        viewModel = ViewModelProvider(requireActivity()).get(BookDetailViewModel::class.java)
        requireView().rv_list.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val shape = ContextCompat.getDrawable(requireView().rv_list.context, R.drawable.rv_custom_divider_black)
        // The !! throws if the divider drawable cannot be resolved.
        dividerItemDecoration.setDrawable(shape!!)
        requireView().rv_list.addItemDecoration(dividerItemDecoration)
        requireView().rv_list.layoutManager = LinearLayoutManager(context)
        adapter = FourthEducationAdapter(requireView().rv_list)
        requireView().rv_list.adapter = adapter
    }

    override fun initData() {
        var position = 0
        if (arguments != null) {
            position = arguments!!.getInt("position", 0)
        }

        viewModel.bookDetail.observe(this, Observer<ArrayList<Any>> {
            // With position 3 and a list of size 3 the update is skipped rather than indexing past
            // the end; an item of any other type is also ignored.
            if (position < it.size) {
                val bean = it[position]
                if (bean is EducationInfo) {
                    adapter.setData(bean.list)
                }
            }
        })
    }

}
