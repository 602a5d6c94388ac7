/*
 * Shows one BasicInfo entry, taken from the book detail list held by the activity's shared
 * BookDetailViewModel, in a RecyclerView with black dividers. The "position" argument picks which
 * element of that list is shown. initData reads viewModel and adapter, which are lateinit fields
 * set in initView, so it must run after initView or it throws.
 */
package com.evleria.training.main.mine.book

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.evleria.training.R
import com.evleria.training.common.BaseFragment
import com.evleria.training.controller.BookDetailViewModel
import com.evleria.training.controller.book.BasicInfo
import com.evleria.training.main.mine.adapter.ThirdBasicInfoAdapter
import kotlinx.android.synthetic.main.fragment_mine_book_basicinfo.*

class ThirdBasicInfoFragment : BaseFragment() {

    override fun layoutView(): Int {
        return R.layout.fragment_mine_book_basicinfo
    }

    lateinit var adapter: ThirdBasicInfoAdapter

    lateinit var viewModel: BookDetailViewModel

    companion object {
        @JvmStatic
        fun newInstance(): ThirdBasicInfoFragment {
            return ThirdBasicInfoFragment()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Scoping to requireActivity() returns the activity's single BookDetailViewModel instance,
        // so every fragment of that activity observes the same bookDetail list.
        viewModel = ViewModelProvider(requireActivity()).get(BookDetailViewModel::class.java)

        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be resolved.
        val divider = ContextCompat.getDrawable(rv_list.context, R.drawable.rv_custom_divider_black)!!
        itemDecoration.setDrawable(divider)
        rv_list.addItemDecoration(itemDecoration)

        adapter = ThirdBasicInfoAdapter(rv_list)
        rv_list.adapter = adapter

    }

    override fun initData() {

        // Without arguments, or without a "position" key, pos is 0, which selects the first
        // element of the list.
        val pos = if (arguments != null) {
            arguments!!.getInt("position", 0)
        } else {
            0
        }

        viewModel.bookDetail.observe(this, object : Observer<ArrayList<Any>> {
            override fun onChanged(t: ArrayList<Any>) {
                // An out-of-range index or an element that is not BasicInfo is skipped, and the
                // adapter keeps its last data. For example, pos 3 with a 2-element list changes
                // nothing.
                if (pos < t.size) {
                    val any = t[pos]
                    if (any is BasicInfo) {
                        adapter.setData(any)
                    }
                }

            }

        })
    }


}
