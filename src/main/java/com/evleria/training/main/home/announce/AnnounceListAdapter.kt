/*
 * Binds a list of Announce items to rows inflated from item_announce. Each row is a TitleHolder
 * that shows the item's title and creation date. The row count follows lists, and setData stores
 * the given list itself in its place.
 */
package com.evleria.training.main.home.announce

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evleria.training.R
import com.evleria.training.bean.Announce
import com.evleria.training.bean.HomeEntity
import java.util.ArrayList

class AnnounceListAdapter(rvlist: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the RecyclerView at construction and used by onCreateViewHolder to inflate every
     * row.
     */
    private val mContext: Context = rvlist.context
    private var homeEntity: HomeEntity? = null
    /**
     * Starts empty, so getItemCount is 0 until setData runs.
     */
    var lists: List<Announce> = ArrayList()

    fun setData(list:ArrayList<Announce>) {
          this.lists = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflating against the parent with attachToRoot false gives correct layout params without
        // adding the view; RecyclerView attaches it itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_announce, parent, false)
        // Every view type yields a TitleHolder, so onBindViewHolder always takes its TitleHolder
        // branch.
        return TitleHolder(view)
    }

    override fun getItemCount(): Int {
       return  lists.size
    }

    /**
     * position runs from 0 to lists.size minus 1; with three items, positions 0, 1 and 2 each read
     * lists[position].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is TitleHolder -> {
                // 设置页面信息
                holder.title_tv.text =  lists[position].title
                holder.time_tv.text = lists[position].createDate
            }

        }
    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title_tv: TextView = itemView.findViewById(R.id.title_tv)
        val time_tv: TextView = itemView.findViewById(R.id.time_tv)
        val status_tv: TextView = itemView.findViewById(R.id.status_tv)
    }


}
