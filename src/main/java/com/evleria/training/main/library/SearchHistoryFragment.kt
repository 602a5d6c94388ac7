/*
 * Displays search history entries as wrapping chips, read from a SearchViewModel shared through
 * the host activity. initView builds the flexbox list and the clear button. initData fills the
 * list once, then again whenever historyRecord changes.
 */
package com.evleria.training.main.library

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evleria.training.R
import com.evleria.training.common.BaseFragment
import com.evleria.training.controller.SearchViewModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class SearchHistoryFragment : BaseFragment() {
    override fun layoutView(): Int {
        return R.layout.fragment_library_search_history
    }
    lateinit var adapter: HistoryRecordAdapter
    lateinit var viewModel: SearchViewModel

    companion object {
        fun newInstance(): SearchHistoryFragment {
            return SearchHistoryFragment()
        }
    }

    override fun initView(view: View, bundle: Bundle?) {
        // Scoped to the activity, so this fragment sees the same history as anything else that
        // obtains it from that activity.
        viewModel = ViewModelProvider(requireActivity())[SearchViewModel::class.java]
        // ROW with WRAP lays entries left to right and starts a new line when one is full.
        val flexboxLayoutManager =
            FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
        requireView().findViewById<RecyclerView>(R.id.rv_list1).layoutManager =
            flexboxLayoutManager

        adapter = HistoryRecordAdapter(requireView().findViewById(R.id.rv_list1), viewModel)

        requireView().findViewById<RecyclerView>(R.id.rv_list1).adapter = adapter

        requireView().findViewById<ImageView>(R.id.clear_hr_iv).setOnClickListener{
            viewModel.clearHIstoryRecord()
        }
    }

    override fun initData() {
        flushHR()
        // LiveData hands an already-set value to a new observer, so at start the list is often
        // filled twice.
        viewModel.historyRecord.observe(requireActivity()) {
            Log.e("smallc", "--------------更新历史记录列表")
            flushHR()
        }
    }

    fun flushHR() {
        // historyRecord must hold a value before this runs, or the !! below throws.
        val value = viewModel.historyRecord.value
        adapter.setData(value!!.toMutableList())
    }
}
