/*
 * Shows search-history keywords in a RecyclerView, one TextView row per string, and hands a tapped
 * keyword to the shared SearchViewModel through updateKeyword. setData swaps in the whole list and
 * redraws every row.
 */
package com.evleria.training.main.library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evleria.training.R
import com.evleria.training.controller.SearchViewModel

class HistoryRecordAdapter(recyclerView: RecyclerView, searchViewModel: SearchViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val viewModel: SearchViewModel = searchViewModel
    private val mContext: Context = recyclerView.context
    var records = listOf<String>()
    /**
     * Keeps the given list reference as is; an empty list gives zero rows.
     */
    fun setData(lists: List<String>) {
        records = lists
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with the RecyclerView's context and not attached, because
        // RecyclerView attaches it itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_library_search_history, parent, false)
        return TitleHolder(view)
    }

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only TitleHolder is ever created, so no other branch is needed.
        when (holder) {
            is TitleHolder -> holder.content_tv.text = records[position]
        }
    }

    inner class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content_tv: TextView = view.findViewById(R.id.content_tv)

        init {
            // Tapping a history entry runs that keyword again
            content_tv.setOnClickListener {
                // The text is read from the clicked view, so it is always the keyword bound last.
                if (it is TextView) {

                    viewModel.updateKeyword(it.text.toString())
                }
            }
        }

    }
}
