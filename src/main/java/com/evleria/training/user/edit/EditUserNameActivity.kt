/*
 * Edits the user's name: the "name" extra pre-fills the field and is kept in userName. The option
 * button sends the trimmed text to the presenter under "realname" only when it differs from that
 * starting value, and a successful edit returns RESULT_OK.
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

class EditUserNameActivity : BaseMvpActivity<UserEditPresenterImpl>(), UserEditContract.IUserEditView, View.OnClickListener{

    /**
     * The starting name, used to skip the request when nothing changed.
     */
    private var userName = ""

    override fun initData() {
        userName = intent.getStringExtra("name") ?: ""
        if (userName.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.et_name).setText(userName)
            findViewById<AppCompatEditText>(R.id.et_name).setSelection(userName.length)
        }
    }

    override fun layoutView(): Int {
        return R.layout.activity_edit_user_name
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
            R.id.iv_clear -> findViewById<AppCompatEditText>(R.id.et_name).setText("")
            R.id.tv_option -> {
                val name = findViewById<AppCompatEditText>(R.id.et_name).text.toString().trim()
                // Compared after trimming: with a start of "Ann" and input " Ann ", both give
                // "Ann", so the screen just closes with no request and no result set.
                if (name == userName)
                    finish()
                else {
                    val params: HashMap<String, String> = HashMap()
                    // The map key is "realname", not the "name" key used for the extra.
                    params["realname"] = name
                    presenter.updateUser(params)
                }
            }
            else -> finish()
        }
    }

    override fun onEditSuccess() {
        // Returns the starting intent, whose "name" extra is still the old value.
        setResult(RESULT_OK, intent)
        finish()
    }
}
