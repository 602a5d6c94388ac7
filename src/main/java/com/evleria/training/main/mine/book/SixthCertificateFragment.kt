/*
 * Shows the Qualification entry at the "position" argument of the activity-scoped
 * BookDetailViewModel.bookDetail list. The adapter receives the whole item, tv_content gets the
 * underlined period text from StrFormat, and iv_seal loads the seminar seal image with Glide.
 * initView reads the argument, obtains the view model and attaches the adapter; initData then
 * observes bookDetail, so it depends on initView having run. Each matching update passes through
 * setData, which rewrites all three parts.
 */
package com.evleria.training.main.mine.book

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.evleria.training.R
import com.evleria.training.bean.Qualification
import com.evleria.training.common.BaseFragment
import com.evleria.training.controller.BookDetailViewModel
import com.evleria.training.main.mine.adapter.SixthCertificateAdapter
import kotlinx.android.synthetic.main.fragment_mine_book_certificate.view.*

class SixthCertificateFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): SixthCertificateFragment {
            return SixthCertificateFragment()
        }
    }

    var position: Int = 0
    lateinit var viewModel: BookDetailViewModel
    lateinit var adapter: SixthCertificateAdapter
    override fun layoutView(): Int {
        return R.layout.fragment_mine_book_certificate

    }

    override fun initView(view: View, bundle: Bundle?) {
        // Without the "position" key getInt returns 0; with no arguments at all the !! throws.
        position = arguments!!.getInt("position")
        viewModel = ViewModelProvider(requireActivity()).get(BookDetailViewModel::class.java)

        requireView().rv_list.layoutManager = LinearLayoutManager(context)
        adapter = SixthCertificateAdapter(requireView().rv_list)
        requireView().rv_list.adapter = adapter

    }

    override fun initData() {
        // initData reads the index again into a local, defaulting to 0 when arguments are absent,
        // and the observer uses this local rather than the field.
        var position = 0
        if (arguments != null) {
            position = arguments!!.getInt("position", 0)
        }
        viewModel.bookDetail.observe(this, Observer<ArrayList<Any>> {
            if (position < it.size) {
                val bean = it[position]
                if (bean is Qualification) {
                    setData(bean)
                }
            }
        })
    }

    fun setData(item: Qualification) {
        adapter.setData(item)

        val startDate = item.startDate
        val endDate = item.endDate
        // TextUtils.isEmpty is true for null or empty text, so if either date is missing,
        // tv_content is cleared instead of calling StrFormat.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            val project = item.project
            try {
                // If a date fails to parse, tv_content is cleared, as for an empty date.
                val spannableString = StrFormat.strFormat(startDate, endDate, project)

                requireView().tv_content.text = spannableString
            } catch (e: java.text.ParseException) {
                requireView().tv_content.text = ""
            }

        } else {
            requireView().tv_content.text = ""
        }

        val seminarSealPath = item.seminarSealPath
        // seminarSealPath is appended to a fixed host prefix to form the Glide URL.
        val picUrl = "http://certs.example:9092" + "$seminarSealPath"
        Glide.with(this).load(picUrl).into(requireView().iv_seal)
    }


}
