/*
 * Shows the account security screen, where back closes it and tapping the password row opens
 * CheckOldPasswordActivity to begin changing the password.
 */
package com.evleria.training.setting

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import com.evleria.training.R
import com.evleria.training.common.BaseActivity

class AccountSafeActivity : BaseActivity() {

    override fun layoutView(): Int = R.layout.activity_account_safe

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_password).setOnClickListener {
            // No extras are passed to the next screen.
            val intent = Intent(this,CheckOldPasswordActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {

    }
}
