/*
 * Shows text decoded from a QR code, read from the "content" intent extra, with a back button that
 * closes the screen.
 */
package com.evleria.training.setting

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import com.evleria.training.R
import com.evleria.training.common.BaseActivity

/**
 * 二维码识别结果
 */
class QRCodeResultActivity : BaseActivity(){

    override fun layoutView(): Int = R.layout.activity_qrcode_result

    override fun initView(savedInstanceState: Bundle?) {
        val btnBack = findViewById<ImageButton>(R.id.ib_back)
        btnBack.setOnClickListener { onClick() }
    }

    override fun initData() {
        val content = intent.getStringExtra("content")
        // A missing or empty extra returns early and leaves tv_content as the layout set it.
        if (content.isNullOrEmpty()){
            return
        }
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = content
    }

    fun onClick(){
        finish()
    }
}
