/*
 * Shows UserCertificate entries as image tiles using one layout, item_user_books, and opens
 * MineBookDetailActivity for the tapped entry's id. setData appends entries and refreshes,
 * onCreateViewHolder inflates the tile into a BooksHolder, and onBindViewHolder styles the tile
 * and attaches the click.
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

class BooksAdapter(rvlist: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var list: ArrayList<UserCertificate> = arrayListOf()

    private val mContext: Context = rvlist.context

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Appends to the existing items instead of replacing them, so repeated calls add more rows.
     */
    fun setData(list: ArrayList<UserCertificate>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BooksHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_books, parent, false))

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The entry is read once at bind time and captured by the listener, so a tap opens the id
        // the tile was bound with.
        val data = list[position]

        if (holder is BooksHolder && data is UserCertificate) {
            holder.iv_book.setBackgroundColor(
                holder.iv_book.context.getColor(R.color.colorItemBg)
            )

            // Lets the ImageView adjust its bounds to keep the drawable's aspect ratio.
            holder.iv_book.setAdjustViewBounds(true);
            holder.iv_book.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    MineBookDetailActivity.start(
                            holder.iv_book.context, data.id
                    )
                }

            })
        }
    }

    inner class BooksHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_book: ImageView = itemView.findViewById(R.id.iv_book)
    }



}
