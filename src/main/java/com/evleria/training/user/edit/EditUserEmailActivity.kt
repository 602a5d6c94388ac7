/*
 * Edits the email: the "email" extra pre-fills the field with the cursor at its end, and the
 * option button sends the trimmed text to the presenter under "email" only if it is non-empty and
 * passes Utils.isEmail. A successful edit returns RESULT_OK, the clear icon empties the field, and
 * back closes with no result.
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
import com.evleria.training.utils.Utils

import java.util.HashMap

class EditUserEmailActivity : BaseMvpActivity<UserEditPresenterImpl>(), UserEditContract.IUserEditView, View.OnClickListener {

    private var mEmail = ""

    override fun layoutView(): Int {
        return R.layout.activity_edit_user_email
    }

    override fun initData() {
        // A missing extra becomes "", so mEmail is never null.
        mEmail = intent.getStringExtra("email") ?: ""
        if (mEmail.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.et_email).setText(mEmail)
            // Places the cursor after the last character so typing continues at the end.
            findViewById<AppCompatEditText>(R.id.et_email).setSelection(mEmail.length)
        }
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
            R.id.iv_clear -> findViewById<AppCompatEditText>(R.id.et_email).setText("")

            R.id.tv_option -> {
                val email = findViewById<AppCompatEditText>(R.id.et_email).text.toString().trim()
                // The checks run in order: empty input gets one toast and malformed input another,
                // and each failure keeps the screen open. Only input that passes both checks
                // reaches the presenter.
                if (email.isEmpty()) {
                    showToast("\u8bf7\u8f93\u5165\u90ae\u7bb1\u5730\u5740")
                } else if (!Utils.isEmail(email)) {
                    showToast("\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e")
                } else {
                    val params: HashMap<String, String> = HashMap()
                    params["email"] = email
                    presenter.updateUser(params)
                }
            }
            else -> finish()
        }
    }

    override fun onEditSuccess() {
        // Returns the starting intent unchanged, so the caller's "email" extra still holds the old
        // address.
        setResult(RESULT_OK, intent)
        finish()
    }
}
