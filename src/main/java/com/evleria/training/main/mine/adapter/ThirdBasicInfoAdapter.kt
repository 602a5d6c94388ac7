/*
 * Turns one BasicInfo into a single flat list for a RecyclerView, with its titles first and its
 * contents after them. setData rebuilds that list. getItemViewType then marks each position as a
 * title (0) or anything else (1), and onCreateViewHolder picks the layout and holder for that
 * type. onBindViewHolder copies the item's key/value text into the holder's TextViews.
 */
package com.evleria.training.main.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.controller.book.BasicInfo
import com.evleria.training.controller.book.BasicInfoContent
import com.evleria.training.controller.book.BasicInfoTitle

class ThirdBasicInfoAdapter(
    recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext: Context = recyclerView.context
    var basicInfo: BasicInfo = BasicInfo(ArrayList<BasicInfoTitle>(), ArrayList<BasicInfoContent>())
    var lists: MutableList<Any> = ArrayList()
    class Title()
    /**
     * Clears the list before adding, so each call replaces the data instead of appending. Titles
     * go in before contents, so every title row is shown above every content row. For example, 2
     * titles and 3 contents give positions 0–1 as titles and 2–4 as contents. notifyDataSetChanged
     * makes the view rebind every row.
     */
    fun setData(basicInfo: BasicInfo) {
        lists.clear()
        lists.addAll(basicInfo.basicInfoTitles)
        lists.addAll(basicInfo.basicInfoContents)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a BasicInfoTitle gets type 1, which includes each BasicInfoContent.
        return if (lists[position] is BasicInfoTitle) 0 else 1
    }

    /**
     * Passing false for attachToRoot leaves attaching the inflated row to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_mine_book_basicinfo_title, parent,
                    false)
            BasicInfoTitleHolder(view)
        } else {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_mine_book_basicinfo, parent,
                    false)
            BasicInfoContentHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = lists[position]
        // Both the holder and the item are checked. An item that matches neither pair leaves the
        // holder unbound, so it keeps the text from its last use.
        if (viewHolder is BasicInfoTitleHolder && item is BasicInfoTitle) {
            viewHolder.tv1_label.text = item.key1
            viewHolder.tv1.text = item.value1
            viewHolder.tv2_label.text = item.key2
            viewHolder.tv2.text = item.value2
        }
        if (viewHolder is BasicInfoContentHolder && item is BasicInfoContent) {
            viewHolder.tv1_label.text = item.key1
            viewHolder.tv1.text = item.value1
        }
    }

    /**
     * The views are looked up once, when the holder is created, and reused on every bind.
     */
    inner class BasicInfoTitleHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tv1_label: TextView = itemView.findViewById(R.id.tv1_label)
        val tv1: TextView = itemView.findViewById(R.id.tv1)
        val tv2_label: TextView = itemView.findViewById(R.id.tv2_label)
        val tv2: TextView = itemView.findViewById(R.id.tv2)
    }

    inner class BasicInfoContentHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tv1_label: TextView = itemView.findViewById(R.id.tv1_label)
        val tv1: TextView = itemView.findViewById(R.id.tv1)
    }
}
