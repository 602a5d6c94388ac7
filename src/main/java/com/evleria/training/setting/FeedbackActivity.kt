/*
 * Collects a title and content as feedback, posts them to the server, and closes the screen once
 * the server accepts them. Clicks go through onClick, which validates the title first and the
 * content second before building the request map. The text watcher keeps a remaining-character
 * counter under the content field, and the network result decides whether the user stays to retry
 * or leaves.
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
import com.evleria.training.api.IApiService
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

class FeedbackActivity : BaseActivity(), TextWatcher, View.OnClickListener {
    /**
     * Used only for the counter text, starting at 500.
     */
    private var maxInput = 500
    override fun layoutView(): Int = R.layout.activity_feedback


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        val tvMax = findViewById<TextView>(R.id.tv_max_input)
        tvMax?.text = getString(R.string.edit_hint_500_max, maxInput)
        findViewById<AppCompatEditText>(R.id.et_content) .addTextChangedListener(this)
    }

    override fun initData() {

    }

    /**
     * The back button and any other unlisted view close the screen without submitting.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_submit -> {
                val title = findViewById<AppCompatEditText>(R.id.et_title)
                val titleText = title.text.toString().trim()
                // The title is checked before the content, so with both empty only the title's
                // hint toast appears.
                if (titleText.isEmpty()){
                    showToast(title.hint.toString())
                    return
                }
                val et = findViewById<AppCompatEditText>(R.id.et_content)
                val content = et.text.toString().trim()
                if (content.isEmpty()){
                    showToast("请输入反馈内容")
                    return
                }
                val param = HashMap<String, String>()
                param["title"] = titleText
                param["content"] = content
                // Every request carries the fixed platform value "2" alongside the trimmed title
                // and content.
                param["platform"] = "2"
                submitFeedback(param)
            }
            else ->{
                finish()
            }
        }
    }

    private fun submitFeedback(param: HashMap<String, String>) {
        HttpUtils.getInstance().create(IApiService::class.java)
                .feedback(param)
                .compose(RxSchedulers.applyIoSchedulers())
                .compose(bindToLifecycle())
                .subscribe(object : BaseObserver<String?>(){
                    override fun handleResult(result: HttpResult<String?>) {
                        // On failure the server message is shown and the screen stays open with
                        // the typed text, so the user can submit again.
                        if (result.isOk){
                            showToast("提交成功")
                            finish()
                        }else{
                            showToast(result.msg!!)
                        }
                    }

                })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            val tvMax =  findViewById<TextView>(R.id.tv_max_input)
            // With 37 characters in the content field the counter shows 463.
            tvMax?.text = getString(R.string.edit_hint_500_max, maxInput - s.length)
        }
    }
}
