/*
 * Settings screen that shows the app version and routes taps by view id to toasts, other screens,
 * an upgrade check or logout. Logout first asks for confirmation in a dialog. It then wipes stored
 * preferences except a few kept keys, clears DaoManager and restarts at the login screen in a
 * fresh task.
 */
package com.evleria.training.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import com.evleria.training.db.DaoManager
import com.evleria.training.dialog.NormalDialog
import com.evleria.training.login.LoginActivity
import com.evleria.training.utils.SpUtils
import com.evleria.training.utils.Utils
import com.tencent.bugly.beta.Beta

/**
 * 设置
 */
class SettingActivity : BaseActivity() {

    override fun layoutView(): Int = R.layout.activity_setting

    override fun initView(savedInstanceState: Bundle?) {
        val btnBack = findViewById<ImageButton>(R.id.ib_back)
        btnBack.setOnClickListener { onClick(btnBack) }
        val version = Utils.getAppVersionName(this)
        val tvVersion = findViewById<TextView>(R.id.tv_version_number)
        // The version name fills the placeholder in training_app_version.
        tvVersion.text = getString(R.string.training_app_version, version)
    }

    fun onClick(view: View) {
        // Any id not listed here, including ib_back, finishes the activity.
        when (view.id) {
            R.id.tv_about -> showToast("开发中") // 关于
            R.id.btn_logout -> {
                NormalDialog(this)
                    .setMessage("确认退出登录?")
                    .setListener(object : NormalDialog.OnDialogListener {
                        override fun onCancel() {
                        }
                        override fun onConfirm() {
                            logout()
                        }
                    })
                    .show()
            }
            R.id.tv_account_security -> startActivity(Intent(this, AccountSafeActivity::class.java)) // 账号与安全
            R.id.tv_problem -> showToast("开发中")  // 常见问题
            R.id.tv_feedback -> startActivity(Intent(this, FeedbackActivity::class.java)) // 意见反馈
            R.id.tv_check_update-> {  // 检查更新
                // Starts the Bugly upgrade check from the Beta module.
                Beta.checkUpgrade(true,false)
            }
            else -> finish()
        }
    }

    fun logout(){
        // These values are read before SpUtils.clear() so they survive logout. account and
        // password keep their stored values only when account_remember is true; otherwise they are
        // written back as empty strings.
        val splash: Boolean = SpUtils.getBoolean("splash")
        val userName: String? = SpUtils.getString("user_name")
        val accountRemember: Boolean = SpUtils.getBoolean("account_remember")
        var account: String = ""
        var password: String = ""
        if (accountRemember) {
            account = SpUtils.getString("account")
            password = SpUtils.getString("password")
        }
        SpUtils.clear()
        SpUtils.putBoolean("splash", splash)
        SpUtils.putString("user_name", userName)
        SpUtils.putBoolean("account_remember", accountRemember)
        SpUtils.putString("account", account)
        SpUtils.putString("password", password)
        DaoManager.getInstance().clear()
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // CLEAR_TASK together with NEW_TASK leaves LoginActivity as the only activity in the task,
        // so back cannot reach the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun initData() {
    }
}
