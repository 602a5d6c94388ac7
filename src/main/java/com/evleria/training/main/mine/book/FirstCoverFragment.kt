/*
 * Shows the cover image of a single book page. It reads the shared, activity-scoped
 * BookDetailViewModel and takes the entry at its "position" argument. If that entry is a String,
 * it treats it as an image path, appends it to a fixed base address and loads it into
 * iv_book_cover with Glide.
 */
package com.evleria.training.main.mine.book

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.evleria.training.R
import com.evleria.training.common.BaseFragment
import com.evleria.training.controller.BookDetailViewModel

class FirstCoverFragment : BaseFragment() {
    override fun layoutView(): Int {
        return R.layout.fragment_mine_book_cover
    }

    companion object {
        @JvmStatic
        fun newInstance() = FirstCoverFragment()
    }

    lateinit var viewModel: BookDetailViewModel

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        // The activity scope gives this fragment the same bookDetail list as its sibling pages.
        viewModel = ViewModelProvider(requireActivity())[BookDetailViewModel::class.java]
    }

    override fun initData() {
        val position = arguments?.getInt("position", 0) ?: 0
        viewModel.bookDetail.observe(this, object : Observer<java.util.ArrayList<Any>> {
            override fun onChanged(t: ArrayList<Any>) {
                // A position outside the list is ignored, so the view keeps whatever it showed
                // before.
                if (position < t.size) {
                    val o = t[position]
                    if (o is String) {
                        // Tying Glide to the fragment lets the request stop along with the
                        // fragment's lifecycle. The placeholder image is shown while loading.
                        Glide.with(this@FirstCoverFragment)
                            .load("http://training.example:9092" + o)
                            .placeholder(R.mipmap.ic_default1)
                            .fallback(R.mipmap.ic_default1)
                            .into(requireView().findViewById<ImageView>(R.id.iv_book_cover))
                    }
                }
            }
        })
    }
}
