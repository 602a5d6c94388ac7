/*
 * Builds a confirm dialog with a title, a message and cancel and confirm buttons, and each setter
 * returns the dialog so calls can be chained.
 */
package com.evleria.training.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.evleria.training.R

class NormalDialog : Dialog {

    private var listener: OnDialogListener? = null

    constructor(context: Context?) : this(context, R.style.DialogStyle) {
        initView()
    }

    /**
     * Sets no content view; the layout and the non-cancelable flag come only from the one-argument
     * constructor.
     */
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)

    private fun initView() {
        setContentView(R.layout.dialog_normal_layout)
        // The back key and outside touches do not close it; only the two buttons dismiss it, once
        // setListener has wired them.
        setCancelable(false)
    }

    interface OnDialogListener {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * Each click calls the listener first and then dismisses, so the callback runs while the
     * dialog is still showing.
     */
    fun setListener(listener: OnDialogListener): NormalDialog {
        this.listener = listener
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@NormalDialog.listener?.onCancel()
                this@NormalDialog.dismiss()
            }
        })

        findViewById<TextView>(R.id.dialog_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@NormalDialog.listener?.onConfirm()
                this@NormalDialog.dismiss()
            }
        })
        return this
    }

    /**
     * The title is made visible only here, so a dialog without setTitle keeps the title visibility
     * given by the layout.
     */
    fun setTitle(title: String): NormalDialog {
        findViewById<TextView>(R.id.dialog_title).text = title
        findViewById<TextView>(R.id.dialog_title).visibility = View.VISIBLE
        return this
    }

    fun setMessage(msg: String): NormalDialog {
        findViewById<TextView>(R.id.dialog_message).text = msg
        return this
    }
}
