/*
 * Renders the BookInfo entry at this fragment's "position" argument in the activity-scoped
 * BookDetailViewModel.bookDetail list: two images loaded with Glide, plus title, category, number
 * and date text. initView fetches the view model and initData observes it, so initView must run
 * first. Each bookDetail update whose item at that index is a BookInfo goes through setData, which
 * rewrites every field. Other types and out-of-range indexes leave the current view as it is.
 */
package com.evleria.training.main.mine.book

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.evleria.training.R
import com.evleria.training.common.BaseFragment
import com.evleria.training.controller.BookDetailViewModel
import com.evleria.training.controller.book.BookInfo
import kotlinx.android.synthetic.main.fragment_mine_book_homepage.view.*

class SecondHomePageFragment : BaseFragment() {
    lateinit var viewModel: BookDetailViewModel

    companion object {
        @JvmStatic
        fun newInstance(): SecondHomePageFragment {
            return SecondHomePageFragment()
        }
    }

    override fun layoutView(): Int {
        return R.layout.fragment_mine_book_homepage
    }

    override fun initView(view: View, bundle: Bundle?) {
        viewModel = ViewModelProvider(requireActivity()).get(BookDetailViewModel::class.java)
    }

    override fun initData() {
        var position = 0
        if (arguments != null) {
            position = arguments!!.getInt("position", 0)
        }

        viewModel.bookDetail.observe(this, Observer<ArrayList<Any>> {
            // For example, position 2 against a list of size 2 is skipped.
            if (position < it.size) {
                val bean = it[position]
                if (bean is BookInfo) {
                    setData(bean)
                }
            }
        })
    }

    // A null bookInfo does nothing; requireView() throws if called before the view exists or after
    // it is destroyed.
    fun setData(bookInfo: BookInfo?) {
        bookInfo?.let {
            // headurl and sealurl are appended to a fixed host prefix, so they must be relative
            // paths.
            val picHeadUrl = "http://certs.example:9092" + "${it.headurl}"
            Log.e("certlog", "证书头像:[$picHeadUrl]")
            Glide.with(this).load(picHeadUrl).into(requireView().iv_book_cover)

            val picSealUrl = "http://certs.example:9092" + "${it.sealurl}"
            Log.e("certlog", "证书印章:[$picSealUrl]")
            Glide.with(this).load(picSealUrl).into(requireView().iv_seal)

            requireView().title_tv.text = it.title
            requireView().tv_category.text = it.category
            requireView().tv_no.text = it.bookNo
            requireView().tv_date.text = it.date
        }
    }
}
