/*
 * Edits the address: an optional "address" extra pre-fills the input, the option button sends the
 * trimmed, non-empty text to the presenter as a one-entry map under "address", and a successful
 * edit ends the screen with RESULT_OK. The clear icon empties the field, and back closes with no
 * result.
 */
package com.evleria.training.user.edit

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.evleria.training.R
import com.evleria.training.bean.User
import com.evleria.training.common.BaseMvpActivity

import java.util.HashMap

/**
 * Screen for editing the address alone.
 */
class EditUserAdderActivity: BaseMvpActivity<UserEditPresenterImpl>(), UserEditContract.IUserEditView, View.OnClickListener  {

    override fun layoutView(): Int {
        return R.layout.activity_edit_user_address
    }

    override fun initData() {
        val address = intent.getStringExtra("address")
        // A null extra and an empty extra both leave the field blank.
        if (!address.isNullOrEmpty()) findViewById<AppCompatEditText>(R.id.et_address).setText(address)
    }

    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(this)
    }

    override fun newPresenter(): UserEditPresenterImpl {
        return UserEditPresenterImpl(this)
    }

    override fun onSuccess(user: User) {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_clear -> findViewById<AppCompatEditText>(R.id.et_address).setText("")
            R.id.tv_option -> {
                val address = findViewById<AppCompatEditText>(R.id.et_address).text.toString().trim()
                // The text is trimmed first, so input made only of spaces counts as empty and gets
                // a toast, and no request is sent.
                if (address.isEmpty()) {
                    showToast("\u8bf7\u8f93\u5165\u5730\u5740")
                    return
                }
                val params: HashMap<String, String> = HashMap()
                params["address"] = address
                presenter.updateUser(params)
            }
            else -> finish()
        }
    }

    override fun onEditSuccess() {
        // Hands back the intent the screen was started with, so its extras still carry the old
        // address, not the new one.
        setResult(RESULT_OK, intent)
        finish()
    }
}
