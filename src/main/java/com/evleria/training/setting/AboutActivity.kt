/*
 * Shows the about screen with a text field and a counter of remaining characters, which starts
 * from a 500-character allowance and is refreshed on every edit. The activity is its own click
 * listener and text watcher, and the back button or any unlisted view closes the screen.
 */
package com.evleria.training.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.evleria.training.R
import com.evleria.training.common.BaseActivity

class AboutActivity : BaseActivity(), TextWatcher, View.OnClickListener {
    /**
     * The shown code uses it only to compute the counter text.
     */
    private var maxInput = 500


    override fun layoutView(): Int = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        val tvMax = findViewById<TextView>(R.id.tv_max_input)
        tvMax?.text = getString(R.string.edit_hint_500_max, maxInput)
        findViewById<AppCompatEditText>(R.id.et_content) .addTextChangedListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ib_back -> finish()
            R.id.btn_submit -> {
                val et = findViewById<AppCompatEditText>(R.id.et_content)
                val content = et.text.toString().trim()

            }
            else -> finish()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            val tvMax =  findViewById<TextView>(R.id.tv_max_input)
            // Recomputes from the full current length, so after typing 120 characters the counter
            // shows 380.
            tvMax?.text = getString(R.string.edit_hint_500_max, maxInput - s.length)
        }


    }
}
