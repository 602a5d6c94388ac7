/*
 * Edits the user's sex with two radio buttons: the "sex" extra picks which one starts checked. The
 * option button sends "1" or "2", matching the checked button, to the presenter under "sex", and a
 * successful edit returns RESULT_OK. Only back and option get click listeners, and back closes
 * with no result.
 */
package com.evleria.training.user.edit

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.evleria.training.R
import com.evleria.training.bean.User
import com.evleria.training.common.BaseMvpActivity

import java.util.HashMap

class EditUserSexActivity : BaseMvpActivity<UserEditPresenterImpl>(), UserEditContract.IUserEditView, View.OnClickListener {

    private var oldSex: Int = 0

    override fun layoutView(): Int {
        return R.layout.activity_edit_user_sex
    }

    override fun onSuccess(user: User) {
    }

    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option).setOnClickListener(this)
    }

    override fun newPresenter(): UserEditPresenterImpl {
        return UserEditPresenterImpl(this)
    }

    override fun initData() {
        // Defaults to -1 when the extra is missing.
        oldSex = intent.getIntExtra("sex", -1)
        // Only 1 checks rb_boy. Every other value, including the -1 default, 2 or 0, checks
        // rb_girl, so one button always starts checked.
        when (oldSex) {
            1 -> findViewById<RadioButton>(R.id.rb_boy).isChecked = true
            else -> findViewById<RadioButton>(R.id.rb_girl).isChecked = true
        }
    }

    override fun onEditSuccess() {
        // Returns the starting intent, whose "sex" extra is still the old value.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_back -> finish()
            R.id.tv_option -> {
                val params: HashMap<String, String> = HashMap()
                when (findViewById<RadioGroup>(R.id.rg_sex).checkedRadioButtonId) {
                    R.id.rb_boy -> params["sex"] = "1"
                    R.id.rb_girl -> params["sex"] = "2"
                    else -> {
                        showToast("\u8bf7\u9009\u62e9\u6027\u522b")
                        return
                    }
                }
                presenter.updateUser(params)
            }
        }
    }
}
