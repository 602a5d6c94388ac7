/*
 * Helps a user who forgot their password by turning the phone number and email address shown in
 * the layout into a dial screen or an email draft. The tapped TextView's trimmed text becomes a
 * tel: or mailto: URI. The back button falls through to the else branch and closes the screen.
 */
package com.evleria.training.login

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.evleria.training.R
import com.evleria.training.common.BaseActivity

class RetrievePasswordActivity : BaseActivity() {

    override fun layoutView(): Int = R.layout.activity_retrieve_password

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { onClick(it) }

        findViewById<TextView>(R.id.tv_telephone).setOnClickListener { onClick(it) }
        findViewById<TextView>(R.id.tv_email_number).setOnClickListener { onClick(it) }
    }

    override fun initData() {

    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_telephone -> {
                val number = findViewById<TextView>(R.id.tv_telephone).text.toString().trim()
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            R.id.tv_email_number -> {
                val emailNumber =
                    findViewById<TextView>(R.id.tv_email_number).text.toString().trim()
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:$emailNumber")
                intent.putExtra(Intent.EXTRA_SUBJECT, "找回密码")
                // Looks for an activity that can handle the mailto intent before starting it,
                // because startActivity throws when none exists. An empty or null result shows a
                // toast instead.
                val resolveInfos: List<ResolveInfo>? = packageManager.queryIntentActivities(
                    intent,
                    0
                )
                if (resolveInfos == null || resolveInfos.isEmpty()) {
                    showToast("手机中没有安装邮箱应用")
                } else {
                    startActivity(intent)
                }
            }
            else -> {
                finish()
            }
        }
    }
}
