/*
 * Shows the training records of a single page of a book. Both it and its sibling pages read from
 * one BookDetailViewModel scoped to the activity. initView sets up the list with a divider and
 * attaches a FifthTrainRecordAdapter2. initData watches bookDetail, takes the entry at this
 * fragment's "position" argument, and passes that entry's list to the adapter. initData uses the
 * lateinit viewModel and adapter, so it depends on running after initView.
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
import com.evleria.training.common.BaseFragment
import com.evleria.training.controller.BookDetailViewModel
import com.evleria.training.controller.book.AdaptiveInfo
import com.evleria.training.main.mine.adapter.FifthTrainRecordAdapter2

import kotlinx.android.synthetic.main.fragment_mine_book_trainrecord.*

/*
* 训练记录
* */
class FifthTrainRecordFragment : BaseFragment() {
    override fun layoutView(): Int {
        return R.layout.fragment_mine_book_trainrecord
    }

    companion object {
        @JvmStatic
        fun newInstance() = FifthTrainRecordFragment()
    }

    lateinit var viewModel: BookDetailViewModel
    lateinit var adapter: FifthTrainRecordAdapter2
    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        // Using the activity as scope means this fragment shares one ViewModel instance, and one
        // bookDetail list, with the activity's other fragments.
        viewModel = ViewModelProvider(requireActivity())[BookDetailViewModel::class.java]

        rv_list.layoutManager = LinearLayoutManager(context)
        val itemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be resolved.
        val drawable = ContextCompat.getDrawable(rv_list.context, R.drawable.rv_custom_divider_black)!!
        itemDecoration.setDrawable(drawable)
        rv_list.addItemDecoration(itemDecoration)

        rv_list.layoutManager = LinearLayoutManager(context)
        adapter = FifthTrainRecordAdapter2(rv_list)
        rv_list.adapter = adapter
    }

    override fun initData() {
        // Missing arguments or a missing key both give 0, which selects the first entry.
        val position = arguments?.getInt("position", 0) ?: 0
        // The observer follows this fragment's lifecycle. It gets the current list once the
        // fragment is started and is removed when the fragment is destroyed.
        viewModel.bookDetail.observe(this, object :Observer<java.util.ArrayList<Any>>{
            override fun onChanged(t: ArrayList<Any>) {
                // An index past the end is ignored. For example, position 4 with a list of 3
                // leaves the adapter unchanged.
                if (position < t.size) {
                    val o = t[position]
                    // Entries of any other type are skipped without touching the adapter.
                    if (o is AdaptiveInfo) {
                        adapter.setData(o.list)
                    }
                }
            }
        })
    }
}
