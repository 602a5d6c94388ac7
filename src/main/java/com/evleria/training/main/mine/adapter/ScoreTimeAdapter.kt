/*
 * Shows a three-column table in a RecyclerView: one header row, then either credit-hour rows or
 * ranking rows. setData and setRanking each replace the whole list with a Title holding the column
 * labels, followed by the caller's items, and they differ only in the first label. getItemViewType
 * picks header or row from each entry's class. onBindViewHolder then fills in the columns
 * according to whether the entry is a UserCreditHour, a UserRank or a Title, and stripes the data
 * rows by position.
 */
package com.evleria.training.main.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.bean.UserCreditHour
import com.evleria.training.bean.UserRank

class ScoreTimeAdapter(recyclerView: RecyclerView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext = recyclerView.context

    var lists = mutableListOf<Any>()

    /**
     * Meant for UserCreditHour items; any other class still gets an ItemHolder but is left
     * unbound.
     */
    fun setData(list: List<Any>) {
        lists.clear()
        lists.add(Title("科目", "学时", "学分"))
        lists.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Same rebuild as setData with a ranking header, meant for UserRank items.
     */
    fun setRanking(list: List<Any>) {
        lists.clear()
        lists.add(Title("排名范围", "学时", "学分"))
        lists.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from content, not position, so a Title anywhere in the list renders as a
        // header; [Title, a, b] gives 0, 1, 1.
        return if (lists[position] is Title) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return TitleHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_user_score_time_title, parent, false)
            );
        }
        return ItemHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_user_score_time, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var item = lists[position]
        if (holder is ItemHolder && item is UserCreditHour) {
            // Rows stripe by adapter position, and the header takes position 0, so the first data
            // row (position 1) is white and the second is colorItemBg1. Both branches set a color
            // because recycled rows keep their old background.
            if (position % 2 == 0) {
                holder.root_l.setBackgroundColor(holder.root_l.context.getColor(R.color.colorItemBg1))
            } else {
                holder.root_l.setBackgroundColor(holder.root_l.context.getColor(R.color.colorWhite))
            }

            holder.tv1.text = item.jobName
            // The numbers are turned into text through string templates.
            holder.tv2.text = "${item.totalTime}"
            holder.tv3.text = "${item.totalScore}"
        }

        // This check is separate from the one above, and a single entry matches at most one of the
        // two classes.
        if (holder is ItemHolder && item is UserRank) {
            if (position % 2 == 0) {
                holder.root_l.setBackgroundColor(holder.root_l.context.getColor(R.color.colorItemBg1))
            } else {
                holder.root_l.setBackgroundColor(holder.root_l.context.getColor(R.color.colorWhite))
            }

            holder.tv1.text = "${item.stationRanking}"
            holder.tv2.text = "${item.learnTime}"
            holder.tv3.text = "${item.score}"
        }

        // The header texts come from the Title entry, so each setter controls its own labels.
        if (holder is TitleHolder && item is Title) {
            holder.tv1.text = "${item.tv1}"
            holder.tv2.text = "${item.tv2}"
            holder.tv3.text = "${item.tv3}"
        }
    }


    inner class ItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tv1: TextView = v.findViewById(R.id.tv1)
        val tv2: TextView = v.findViewById(R.id.tv2)
        val tv3: TextView = v.findViewById(R.id.tv3)
        /**
         * root_l is the row container that takes the stripe color.
         */
        val root_l: LinearLayout = v.findViewById(R.id.root_l)
    }

    inner class TitleHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tv1: TextView = v.findViewById(R.id.tv1)
        val tv2: TextView = v.findViewById(R.id.tv2)
        val tv3: TextView = v.findViewById(R.id.tv3)
    }

    /**
     * A data class holding the three header labels, left to right.
     */
    data class Title(val tv1: String, val tv2: String, val tv3: String)
}
