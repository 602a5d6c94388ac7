/*
 * Lists training records under a single header row in a RecyclerView. setData rebuilds lists as a
 * Title marker followed by the Adaptive records, getItemViewType gives the header type 0 and every
 * later row type 1, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills
 * only the record rows and flattens each record's certificates into multi-line text for the score
 * and implementing-unit fields.
 */
package com.evleria.training.main.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.bean.Adaptive

class FifthTrainRecordAdapter2(rvlist: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds mixed items: after setData, a Title at index 0 and then the Adaptive records, so
     * record k sits at position k+1.
     */
    var lists = mutableListOf<Any>()

    private val mContext: Context = rvlist.context

    override fun getItemViewType(position: Int): Int {
        // Relies on setData always placing the Title at index 0.
        return if (position == 0) 0 else 1
    }

    /**
     * Marker item that stands for the header row; it carries no data.
     */
    class Title

    fun setData(list: List<Adaptive>) {
        // Clearing first makes each call a full replacement; an empty record list still yields one
        // header row.
        lists.clear()
        lists.add(Title())
        lists.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return TitleHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_mine_book_train_record_title, parent, false)
            )
        } else {
            return TrainRecordHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_mine_book_train_record1, parent, false)
            )
        }

    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val data = lists[position]

        if (holder is TrainRecordHolder && data is Adaptive) {

            holder.stime_tv.setText(data.startDate)
            holder.etime_tv.setText(data.endDate)
            holder.project_tv.setText(data.project)
            holder.timelong_tv.setText(data.hours.toString())
            holder.project_type_tv.setText(data.typeName)
            holder.complete_type_tv.setText(data.endType)

            // A null certificate list is treated as empty, which leaves both multi-line fields
            // blank.
            var certificates = data.seminarCertificateVOS ?: listOf()
            var learnTimes = ""
            var scores = ""
            var implementUnits = ""

            for (item in certificates) {
                learnTimes += ("\n" + item.learnTime.toString())
                // Subject name and score are joined with no separator, so subject Math with score
                // 90 becomes Math90; a null name adds nothing.
                scores += ("\n" + (item.subjectName ?: ""))
                scores += item.score.toString()

                implementUnits += ("\n" + (item.subjectName ?: ""))
                implementUnits += item.implementName ?: ""
            }
            // Each certificate added a leading newline, so removing the first one turns two
            // certificates into Math90 and Art85 on two lines with no blank first line.
            holder.score_tv.setText(scores.replaceFirst("\n", ""))
            holder.unit_tv.setText(data.organizationName)
            holder.impl_unit_tv.setText(implementUnits.replaceFirst("\n", ""))

        }
    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class TrainRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stime_tv: TextView = itemView.findViewById(R.id.stime_tv)
        val etime_tv: TextView = itemView.findViewById(R.id.etime_tv)
        val project_tv: TextView = itemView.findViewById(R.id.project_tv)
        val timelong_tv: TextView = itemView.findViewById(R.id.timelong_tv)
        val project_type_tv: TextView = itemView.findViewById(R.id.project_type_tv)
        val complete_type_tv: TextView = itemView.findViewById(R.id.complete_type_tv)
        val score_tv: TextView = itemView.findViewById(R.id.score_tv)
        val unit_tv: TextView = itemView.findViewById(R.id.unit_tv)
        val impl_unit_tv: TextView = itemView.findViewById(R.id.impl_unit_tv)

    }
}
