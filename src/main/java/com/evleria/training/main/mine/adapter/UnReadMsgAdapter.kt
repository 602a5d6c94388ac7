/*
 * Shows a message list in which every row uses one layout and one holder type. setData puts a
 * Title marker at position 0, ahead of the given items. Each bind writes the same fixed title
 * string and clears the other two fields, whatever item sits at that position.
 */
package com.evleria.training.main.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R

class UnReadMsgAdapter(
    recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext: Context = recyclerView.context
    var lists: MutableList<Any> = ArrayList()
    class Title()
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Replaces the earlier contents with a Title marker ahead of the new items.
     */
    fun setData(list: ArrayList<Any>){
        // The row count is list.size + 1 because of the marker, so an empty list still shows one
        // row.
        lists.clear()
        lists.add(Title())
        lists.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_mine_msg, parent, false)
        // Only TitleHolder is ever created, so the check in onBindViewHolder always passes.
        return TitleHolder(view)
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleHolder) {
            holder.title_tv.text = "标题"
            // Clearing these fields stops a recycled row from showing its earlier text.
            holder.content_tv.text = ""
            holder.time_tv.text = ""
        }
    }

    inner class TitleHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val title_tv: TextView = itemView.findViewById(R.id.title_tv)
        val content_tv: TextView = itemView.findViewById(R.id.content_tv)
        val time_tv: TextView = itemView.findViewById(R.id.time_tv)
    }
}
