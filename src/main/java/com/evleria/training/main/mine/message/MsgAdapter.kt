/*
 * Renders a mixed list of Announce and Circular objects into one row layout. Each type's category,
 * title and date fields go into the same three text views. setData replaces the whole list and
 * triggers a full rebind. onBindViewHolder chooses the field mapping by runtime type and stores
 * the bound object as the row root's tag. A recycled row bound to an item of any other type keeps
 * the text from its previous item.
 */
package com.evleria.training.main.mine.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evleria.training.R
import com.evleria.training.bean.Announce
import com.evleria.training.bean.Circular

class MsgAdapter(rvlist: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext = rvlist.context
    /**
     * Every row uses item_mine_msg, so every position reports view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Changes made directly to this list are not reported to the RecyclerView. Only setData calls
     * notifyDataSetChanged.
     */
    var lists = mutableListOf<Any>()

    /**
     * Copies the elements into lists, so later changes to the caller's list do not reach the
     * adapter. An empty list clears all rows.
     */
    fun setData(list: List<Any>) {
        lists.clear()
        lists.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_msg, parent, false)
        return ItemHolder(view)
    }

    override fun getItemCount(): Int = lists.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val obj = lists[position]
        if (holder is ItemHolder) {
            if (obj is Announce) {
                holder.tv1.text = obj.type
                holder.tv2.text = obj.title
                holder.tv3.text = obj.createDate
                // The tag lets code holding the row view get the bound item back.
                holder.root_l.tag = obj
            }

            if (obj is Circular) {
                holder.tv1.text = obj.types
                holder.tv2.text = obj.title
                holder.tv3.text = obj.pubilshDate
                holder.root_l.tag = obj
            }
        }
    }


    /**
     * View lookups run once per holder, when it is created, so binding only sets text and tag.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv1: TextView = itemView.findViewById(R.id.title_tv)
        val tv2: TextView = itemView.findViewById(R.id.content_tv)
        val tv3: TextView = itemView.findViewById(R.id.time_tv)
        val root_l: ConstraintLayout = itemView.findViewById(R.id.root_l)

        init {
            // The listener is attached once per holder rather than on every bind. Its body is
            // empty, so taps have no effect.
            root_l.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                }
            })
        }
    }

    data class Title(val tv1: String, val tv2: String, val tv3: String)

}
