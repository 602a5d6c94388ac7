/*
 * Shows a themed loading dialog with a title and a close icon that dismisses it; the layout is set
 * during construction, so setTitle can be called right after creating it.
 */
package com.evleria.training.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.evleria.training.R

class LoadingDialog : Dialog {

    constructor(context: Context) : this(context, R.style.LoadingDialogStyle)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_loading_layout)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }
}
