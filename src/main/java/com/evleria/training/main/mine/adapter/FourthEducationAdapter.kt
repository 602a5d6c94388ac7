/*
 * Shows a list of education records under a single header row in a RecyclerView. setData rebuilds
 * the backing list with a Title marker first and the records after it. getItemViewType decides
 * header or record from the position alone, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder fills in only the record rows, since the header takes no data.
 */
package com.evleria.training.main.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.bean.Educational

class FourthEducationAdapter(recyclerView: RecyclerView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext = recyclerView.context

    /**
     * Holds one Title marker followed by Educational entries; callers that change it directly must
     * notify the adapter themselves.
     */
    var lists = mutableListOf<Any>()

    /**
     * A null list leaves the current rows as they are; otherwise all rows are replaced, so two
     * records give three items.
     */
    fun setData(list: List<Educational>?) {
        list?.apply {
            // The qualified this is required because inside apply a bare this is the incoming
            // list.
            this@FourthEducationAdapter.lists.clear()
            this@FourthEducationAdapter.lists.add(Title())
            this@FourthEducationAdapter.lists.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on position, so [Title, a, b] gives 0, 1, 1; this holds only while
        // setData keeps Title at index 0.
        return if (position == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 0) {
            return TitleHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_mine_book_education_title, parent, false)
            )
        }
        return EducationHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_mine_book_education_title, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var item = lists[position]

        // Both checks must pass, so position 0, which holds the Title marker, is left unbound.
        if (holder is EducationHolder && item is Educational) {
            holder.starttime_tv.text = item.startTime
            holder.endTime_tv.text = item.endTime
            holder.university_tv.text = item.university
            holder.major_tv.text = item.major
            holder.education_tv.text = item.degree
            holder.education_level_tv.text = item.leaningType
        }
    }


    inner class EducationHolder(v: View) : RecyclerView.ViewHolder(v) {
        val starttime_tv: TextView = v.findViewById(R.id.starttime_tv)
        val endTime_tv: TextView = v.findViewById(R.id.endtime_tv)
        val university_tv: TextView = v.findViewById(R.id.university_tv)
        val major_tv: TextView = v.findViewById(R.id.major_tv)
        val education_tv: TextView = v.findViewById(R.id.education_tv)
        /**
         * This view comes from R.id.level_tv and shows the record's leaningType.
         */
        val education_level_tv: TextView = v.findViewById(R.id.level_tv)
    }

    inner class TitleHolder(v: View) : RecyclerView.ViewHolder(v)
    /**
     * Title carries no data and only marks the header slot.
     */
    class Title()
}
