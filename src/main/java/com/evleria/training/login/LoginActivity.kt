/*
 * Handles sign-in. initView resets the stored token, wires the account watcher and the click
 * handlers, and asks for storage and camera permissions. initData restores a remembered account
 * and password from SpUtils and shows the app version. Tapping login checks both fields and passes
 * them to the LoginPresenterImpl from newPresenter, which reports back through the ILoginView
 * callbacks. On success, the remember checkbox decides whether the credentials are stored or
 * blanked before MainActivity is started.
 */
package com.evleria.training.login

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import com.evleria.training.MainActivity
import com.evleria.training.R
import com.evleria.training.bean.User
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.main.home.announce.WebViewActivity
import com.evleria.training.utils.ActivityManager
import com.evleria.training.utils.SpUtils
import com.evleria.training.utils.Utils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LoginActivity : BaseMvpActivity<LoginPresenterImpl>(), LoginContract.ILoginView, TextWatcher {

    private var tvPrivacyProtection: TextView? = null

    override fun layoutView(): Int = R.layout.activity_login

    override fun initView(savedInstanceState: Bundle?) {
        // Overwrites the saved token with an empty string each time this screen's views are set
        // up, before any login attempt.
        SpUtils.putString("token", "")
        // 登录
        findViewById<AppCompatEditText>(R.id.et_account).addTextChangedListener(this)
        findViewById<TextView>(R.id.tv_forgot_password).setOnClickListener { onClick(it) }
        findViewById<Button>(R.id.btn_login).setOnClickListener { onClick(it) }

        // Opens WebViewActivity with a fixed help page address passed in the "content" extra.
        findViewById<View>(R.id.privacy_protection).setOnClickListener { onClick(it) }

        requestPermission()
    }

    override fun newPresenter(): LoginPresenterImpl = LoginPresenterImpl(this)

    override fun initData() {
        val rememberAccount =
            SpUtils.getBoolean("account_remember")
        findViewById<AppCompatCheckBox>(R.id.cb_remember).isChecked = rememberAccount
        // The account is filled before the password on purpose. setText on the account field fires
        // afterTextChanged, which blanks the password when the stored account is empty. Setting
        // the password afterwards means that clearing can never erase a restored password.
        if (rememberAccount) {
            val account =
                SpUtils.getString("account")
            val password =
                SpUtils.getString("password")
            findViewById<AppCompatEditText>(R.id.et_account).setText(account)
            findViewById<AppCompatEditText>(R.id.et_password).setText(password)
            // Moves the cursor to the end of the trimmed account. The trimmed length is never
            // longer than the text just set, so the index stays in range.
            findViewById<AppCompatEditText>(R.id.et_account).setSelection(
                findViewById<AppCompatEditText>(R.id.et_account).text.toString().trim().length
            )
        }
        val versionName = Utils.getAppVersionName(this)
        // Formats the version name into the training_app_version string resource.
        findViewById<TextView>(R.id.tv_version_info).text = getString(
            R.string.training_app_version,
            versionName
        )
    }

    override fun showErrorTip(msg: String?) {
        super.showErrorTip(msg)
    }

    /**
     * Saves the checkbox state first, so initData knows next time whether to restore. When it is
     * checked, the trimmed account and password are stored. When it is unchecked, both are
     * overwritten with empty strings.
     */
    override fun onLoginSuccess(data: User?) {
        SpUtils.putBoolean(
            "account_remember",
            findViewById<AppCompatCheckBox>(R.id.cb_remember).isChecked
        )
        if (findViewById<AppCompatCheckBox>(R.id.cb_remember).isChecked) {
            val account =
                findViewById<AppCompatEditText>(R.id.et_account).text.toString().trim()
            val password =
                findViewById<AppCompatEditText>(R.id.et_password).text.toString().trim()

            SpUtils.putString("account", account)
            SpUtils.putString("password", password)
        } else {
            SpUtils.putString("account", "")
            SpUtils.putString("password", "")
        }
        startMain()
    }

    /**
     * finish() removes the login screen, so pressing back in MainActivity does not return here.
     */
    private fun startMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    private fun requestPermission() {
        // requestEach asks for both permissions in one request and emits one Permission result per
        // name. The Observer only inspects the results and does not act on them.
        RxPermissions(this)
            .requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .subscribe(object :
                Observer<Permission> {
                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onNext(t: Permission) {
                    if (!t.granted) {
                        if (!t.shouldShowRequestPermissionRationale) {
                        } else {
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Back exits the app through ActivityManager instead of returning to an earlier screen.
     */
    override fun onBackPressed() {
        ActivityManager.getInstance().exitApp(this, false)
    }

    fun onClick(view: View) {
        when (view.id) {
            // The checks run in order and stop at the first failure. An account of only spaces
            // trims to empty and shows the field's hint as a toast, so the password is never
            // checked. Both values are trimmed before they reach presenter.login.
            R.id.btn_login -> {
                val account =
                    findViewById<AppCompatEditText>(R.id.et_account).text.toString().trim()
                if (account.isEmpty()) {
                    showToast(findViewById<AppCompatEditText>(R.id.et_account).hint.toString())
                    return
                }
                val password =
                    findViewById<AppCompatEditText>(R.id.et_password).text.toString().trim()
                if (password.isEmpty()) {
                    showToast(findViewById<AppCompatEditText>(R.id.et_password).hint.toString())
                    return
                }
                presenter.login(account, password)
            }
            R.id.tv_forgot_password -> {
                startActivity(Intent(this, RetrievePasswordActivity::class.java))
            }
            R.id.privacy_protection -> {
                startActivity(
                    Intent(this, WebViewActivity::class.java)
                        .putExtra("content", "http://help.example:81/")
                )
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    /**
     * Clears the password whenever the account field becomes empty. This covers the user deleting
     * it and a setText with an empty string in initData.
     */
    override fun afterTextChanged(p0: Editable?) {
        if (p0 == null || p0.toString().isEmpty()) {
            findViewById<AppCompatEditText>(R.id.et_password).setText("")
        }
    }
}
