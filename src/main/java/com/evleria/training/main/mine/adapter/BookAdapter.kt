/*
 * Shows a list of UserCertificate entries as image tiles in a RecyclerView, each opening
 * MineBookDetailActivity with that entry's id when tapped. setData feeds the list,
 * onCreateViewHolder inflates item_user_books into a BooksHolder, and onBindViewHolder colours the
 * tile and attaches its click.
 */
package com.evleria.training.main.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.bean.UserCertificate
import com.evleria.training.main.mine.MineBookDetailActivity

class BookAdapter(rvlist: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Grows only through setData; nothing here removes entries.
     */
    private var list: ArrayList<UserCertificate> = arrayListOf()

    private val mContext: Context = rvlist.context

    /**
     * Every row uses the same layout, so one view type, 0, is returned for all positions.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Appends rather than replaces: two calls with three items each leave six rows.
     */
    fun setData(list: ArrayList<UserCertificate>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BooksHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_user_books, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is BooksHolder) {
            holder.iv_book.setBackgroundColor(
                holder.iv_book.context.getColor(R.color.colorItemBg)
            )
            holder.iv_book.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Uses the position captured when the row was bound, and looks the entry up
                    // only when the tile is tapped.
                    val userCertificate = list[i]
                    MineBookDetailActivity.start(
                        mContext, userCertificate.id
                    )
                }

            })
        }
    }

    inner class BooksHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_book: ImageView = itemView.findViewById(R.id.iv_book)
    }
}
