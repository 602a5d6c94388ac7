/*
 * Shows a certificate record in a RecyclerView as a header, one row per seminar certificate, and a
 * footer with the date. setData flattens a Qualification into that order: a Title marker, the
 * seminarCertificateVOS entries, then endDate as a String. getItemViewType maps each entry's class
 * to a view type, and onCreateViewHolder and onBindViewHolder follow that mapping. The footer
 * therefore has to stay the only String entry in the list.
 */
package com.evleria.training.main.mine.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.bean.Qualification
import com.evleria.training.bean.SeminarCertificateVOS

class SixthCertificateAdapter(recyclerView: RecyclerView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext = recyclerView.context

    private val rvlist = recyclerView

    var lists = mutableListOf<Any>()

    /**
     * Two certificates give [Title, c1, c2, date], which is four items; a null certificate list
     * gives [Title, date].
     */
    fun setData(item: Qualification) {

        lists.clear()
        lists.add(Title())
        item.seminarCertificateVOS?.apply {
            this@SixthCertificateAdapter.lists.addAll(this)
        }

        // The footer is added even when endDate is null, so the list always ends with a String.
        this@SixthCertificateAdapter.lists.add(item.endDate ?: "")
        notifyDataSetChanged()
    }

    // The trailing String entry is the issue date shown in the footer
    override fun getItemViewType(position: Int): Int {
        // Since the type comes from the entry's class, any String in the list would render as a
        // footer.
        if (lists[position] is Title) return 0
        if (lists[position] is String) return 2
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 0) {
            return TitleHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_mine_book_certificate, parent, false)
            )
        }
        if (viewType == 1) {
            return CertificateHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_mine_book_certificate, parent, false)
            )
        }
        // Every remaining type, which is 2 from getItemViewType, gets the footer holder.
        return FooterHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_mine_book_certificate_footer, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var item = lists[position]

        if (holder is CertificateHolder && item is SeminarCertificateVOS) {
            // The elvis operator keeps the template from printing "null" for a missing subject
            // name.
            holder.project_tv.text = "${item.subjectName ?: ""}"
            holder.hours_tv.text = "${item.learnTime}"
            holder.score_tv.text = "${item.score}"
            // A null implementName clears unit_tv, so a reused view keeps no earlier unit.
            holder.unit_tv.text = "${item.implementName ?: ""}"
        }

        if (holder is FooterHolder && item is String) {
            // A non-empty date gets the issue-date label in front of it. An empty one sets blank
            // text, which also clears a recycled footer.
            if (!TextUtils.isEmpty(item)) {
                holder.tv_time.text = "发证日期：${item}"
            } else {
                holder.tv_time.text = "${item}"
            }
        }
    }

    inner class FooterHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tv_time: TextView = v.findViewById(R.id.tv_time)
    }

    inner class CertificateHolder(v: View) : RecyclerView.ViewHolder(v) {
        val project_tv: TextView = v.findViewById(R.id.project_tv)
        val hours_tv: TextView = v.findViewById(R.id.hours_tv)
        val score_tv: TextView = v.findViewById(R.id.score_tv)
        val unit_tv: TextView = v.findViewById(R.id.unit_tv)
    }

    inner class TitleHolder(v: View) : RecyclerView.ViewHolder(v)
    /**
     * Title is an empty marker; TitleHolder binds nothing from it.
     */
    class Title()
}
