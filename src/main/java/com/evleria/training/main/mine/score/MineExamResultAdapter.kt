/*
 * Builds rows for the exam score list, with a header that setData always places at row 0 ahead of
 * the given items. getItemViewType marks row 0 as type 0 and every other row as type 1, and
 * onCreateViewHolder inflates a different layout for each type. Every row, header included, is
 * bound by onBindViewHolder, which stripes the background by position.
 */
package com.evleria.training.main.mine.score

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.bean.HomeEntity

class MineExamResultAdapter(recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * The context is taken once from the RecyclerView and is used to inflate every row layout.
     */
    private val mContext: Context = recyclerView.context
    private var homeEntity: HomeEntity? = null
    var lists = mutableListOf<Any>()

    override fun getItemViewType(position: Int): Int {
        // This is decided by position alone, not by the element's class, so row 0 must stay the
        // Title that setData puts there.
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    fun setData(list: ArrayList<Any>) {
        // Each call replaces the earlier rows, so the Title stays the only header, at row 0.
        lists.clear()
        lists.add(Title())
        lists.addAll(list)
        notifyDataSetChanged()
    }

    class Title

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType){
            0 -> {
                val view: View =
                    LayoutInflater.from(mContext).inflate(R.layout.item_exam_result_title, parent, false)
                return TitleHolder(view)
            }
            else -> {
                val view: View =
                    LayoutInflater.from(mContext).inflate(R.layout.item_exam_result, parent, false)
                // Both types use TitleHolder, so item_exam_result must also contain root_l,
                // tv_project and tv_data.
                return TitleHolder(view)
            }
        }
    }

    override fun getItemCount() = lists.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleHolder -> {
                // Stripes count the header too: row 0 (the title) gets colorItemBg, row 1 gets
                // white, and row 2 gets colorItemBg again.
                if (position % 2 == 0) {
                    holder.root_l.setBackgroundColor(holder.root_l.context.getColor(R.color.colorItemBg))
                } else {
                    holder.root_l.setBackgroundColor(holder.root_l.context.getColor(R.color.colorWhite))
                }
            }
        }

    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * If the inflated layout lacks any of these ids, findViewById returns null and filling the
         * non-null field throws.
         */
        val root_l: LinearLayout = itemView.findViewById<LinearLayout>(R.id.root_l)
        val tv1: TextView = itemView.findViewById<TextView>(R.id.tv_project)
        val tv2: TextView = itemView.findViewById<TextView>(R.id.tv_data)
    }
}
