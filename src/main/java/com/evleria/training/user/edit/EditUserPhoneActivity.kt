/*
 * Edits the phone number: the "phone" extra pre-fills the field with the cursor at its end, and
 * the option button sends the trimmed text under "mobile" only if it is non-empty and passes
 * Utils.isPhoneNumber. A successful edit returns RESULT_OK, the clear icon empties the field, and
 * back closes with no result.
 */
package com.evleria.training.user.edit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.evleria.training.R
import com.evleria.training.bean.User
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.utils.Utils

import java.util.HashMap

class EditUserPhoneActivity : BaseMvpActivity<UserEditPresenterImpl>(), UserEditContract.IUserEditView, View.OnClickListener {

    private var mPhoneNumber = ""

    override fun layoutView(): Int {
        return R.layout.activity_edit_user_phone
    }

    override fun initData() {
        // A missing extra becomes "", so the field stays blank.
        mPhoneNumber = intent.getStringExtra("phone") ?: ""
        if (mPhoneNumber.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.et_phone).setText(mPhoneNumber)
            findViewById<AppCompatEditText>(R.id.et_phone).setSelection(mPhoneNumber.length)
        }
    }

    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(this)
        // The code button has its own branch in onClick, so pressing it does not fall into the
        // else branch that calls finish().
        findViewById<Button>(R.id.btn_code).setOnClickListener(this)
    }

    override fun newPresenter(): UserEditPresenterImpl {
        return UserEditPresenterImpl(this)
    }

    override fun onSuccess(user: User) {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_clear -> findViewById<AppCompatEditText>(R.id.et_phone).setText("")
            R.id.btn_code -> {

            }
            R.id.tv_option -> {
                val phone = findViewById<AppCompatEditText>(R.id.et_phone).text.toString().trim()
                // Empty input and input that fails Utils.isPhoneNumber each get their own toast
                // and leave the screen open. Only input that passes both checks is sent.
                if (phone.isEmpty()) {
                    showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7")
                } else if (!Utils.isPhoneNumber(phone)) {
                    showToast("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e")
                } else {
                    val params: HashMap<String, String> = HashMap()
                    // The key is "mobile", while the extra read in initData is "phone".
                    params["mobile"] = phone
                    presenter.updateUser(params)
                }
            }
            else -> finish()
        }
    }

    override fun onEditSuccess() {
        // Returns the starting intent, so its "phone" extra still holds the old number.
        setResult(RESULT_OK, intent)
        finish()
    }
}
