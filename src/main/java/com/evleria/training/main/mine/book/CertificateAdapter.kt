/*
 * Binds each UserCertificate to an item_user_books row. Its image path is appended to a fixed base
 * address and loaded with Glide, and a placeholder drawable is shown when loading fails.
 */
package com.evleria.training.main.mine.book

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evleria.training.R
import com.evleria.training.bean.UserCertificate

class CertificateAdapter : BaseQuickAdapter<UserCertificate, BaseViewHolder>(R.layout.item_user_books) {
    init {
        // Taps on item_root go to any listener set through setOnItemChildClickListener.
        addChildClickViewIds(R.id.item_root)
    }

    override fun convert(
        holder: BaseViewHolder,
        certificate: UserCertificate
    ) {

        val imageView: ImageView = holder.getView(R.id.iv_book)
        // Lets the ImageView resize to keep the loaded image's aspect ratio.
        imageView.adjustViewBounds = true
        Glide.with(imageView)
            .load("http://training.example:9092" + certificate.certificateImg)
            .error(R.drawable.image_placeholder_shape)
            .thumbnail(.5f)
            .into(imageView)
    }
}
