/*
 * Lets the user change their password. Submit checks the old password carried in the launching
 * intent and the two typed new-password fields, then posts all three to the reset endpoint. On
 * success the task is cleared and login starts, so the user must sign in again; otherwise the
 * server message is shown.
 */
package com.evleria.training.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatEditText
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.common.BaseActivity
import com.evleria.training.login.LoginActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

/**
 * 重置密码
 */
class PasswordResetActivity : BaseActivity() {

    override fun layoutView(): Int = R.layout.activity_password_reset

    override fun initView(savedInstanceState: Bundle?) {
        val ibBack = findViewById<ImageButton>(R.id.ib_back)
        // Back has no branch in onClick, so it reaches the else case and finishes.
        ibBack.setOnClickListener { onClick(ibBack) }
        val btnSubmit = findViewById<Button>(R.id.btn_submit)
        btnSubmit.setOnClickListener { onClick(btnSubmit) }

    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_submit -> {
                // The old password is not typed on this screen: it comes from the "password" extra
                // of the launching intent, and a missing or empty extra stops submission before
                // any field is read.
                val password = intent.getStringExtra("password")
                if (password.isNullOrEmpty()) {
                    showToast("请输入原密码")
                    return
                }
                val etNewPassword = findViewById<AppCompatEditText>(R.id.et_new_password)
                // Both new fields are trimmed before checking, so " abc " and "abc" count as equal
                // and input of only spaces counts as empty.
                val newPassword = etNewPassword.text.toString().trim()
                if (newPassword.isEmpty()) {
                    showToast("请输入新密码")
                    return
                }
                val etConfirmPassword = findViewById<AppCompatEditText>(R.id.et_confirm_password)
                val confirmPassword = etConfirmPassword.text.toString().trim()
                if (confirmPassword.isEmpty()) {
                    showToast("请确认新密码")
                    return
                }
                if (newPassword != confirmPassword) {
                    showToast("两次输入的密码不一致")
                    return
                }
                // oldPassword, password and surePassword are the request parameters for
                // resetPassword; by this point surePassword always equals password.
                val params = HashMap<String, String>()
                params["oldPassword"] = password
                params["password"] = newPassword
                params["surePassword"] = confirmPassword
                resetPassword(params)
            }
            else -> finish()
        }
    }

    private fun resetPassword(params: Map<String, String>) {
        HttpUtils.getInstance().create(IApiService::class.java)
            .resetPassword(params)
            .compose(RxSchedulers.applyIoSchedulers())
            .compose(bindToLifecycle())
            .subscribe(object : BaseObserver<String>() {
                override fun handleResult(result: HttpResult<String>) {
                    if (result.isOk()) {
                        val intent = Intent(this@PasswordResetActivity, LoginActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // CLEAR_TASK together with NEW_TASK empties the current task, so
                        // LoginActivity becomes its only activity and back cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    } else {
                        showToast(result.msg)
                    }
                }
            })
    }

    override fun initData() {
    }
}
