/*
 * Shows the user profile layout with a back button that closes the screen; initData loads nothing.
 */
package com.evleria.training.user

import android.os.Bundle
import android.widget.ImageButton
import com.evleria.training.R
import com.evleria.training.common.BaseActivity

/**
 * 用户资料
 */
class UserDetailActivity : BaseActivity() {

    override fun layoutView(): Int = R.layout.activity_user_detail

    override fun initView(savedInstanceState: Bundle?) {
        val btnBack = findViewById<ImageButton>(R.id.ib_back)
        // Back closes the activity directly rather than through a shared onClick.
        btnBack.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }
}
