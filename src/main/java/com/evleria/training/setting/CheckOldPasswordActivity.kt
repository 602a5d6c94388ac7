/*
 * Checks the user's current password before opening PasswordResetActivity. It passes the entered
 * plain text along as the "password" extra and closes itself, so pressing back from the reset
 * screen does not return here.
 */
package com.evleria.training.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatEditText

import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import com.evleria.training.db.UserDB
import com.evleria.training.utils.MyMD5
import com.evleria.training.utils.SpUtils

class CheckOldPasswordActivity : BaseActivity() {

    override fun layoutView(): Int = R.layout.activity_check_old_password

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this::onClick)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this::onClick)
    }

    override fun initData() {

    }

    fun onClick(v: View) {
        when(v.id){
            R.id.btn_next -> {
                val etPassword = findViewById<AppCompatEditText>(R.id.et_old_password)
                val oldPassword = etPassword.text.toString().trim()
                // An empty or whitespace-only entry shows the field's hint as a toast and stops.
                if (oldPassword.isEmpty()) {
                    showToast(findViewById<AppCompatEditText>(R.id.et_old_password).hint.toString())
                    return
                }
                // Looks up the locally stored user by the id saved in SpUtils under "user_id".
                val dbUser = UserDB().queryUser(SpUtils.getLong("user_id"))

                // The MD5 comparison runs only when a local user is found; with no record the flow
                // goes straight on to the reset screen.
                dbUser?.let {
                    // Compares the MD5 of the trimmed input with the stored value, so the stored
                    // password must hold the same MD5 encoding.
                    val md5Old = MyMD5.encode(oldPassword)
                    if (md5Old != it.password){
                        showToast("原密码不正确")
                        return
                    }
                }
                val intent = Intent(this,PasswordResetActivity::class.java)
                intent.putExtra("password", oldPassword)
                startActivity(intent)
                finish()
            }
            else -> finish()
        }
    }
}
