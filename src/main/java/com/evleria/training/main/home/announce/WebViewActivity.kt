/*
 * Shows one announcement in a WebView under a custom title bar. start() packs the content and
 * title extras. initView reads them back, shows the title, wires the back button and enables
 * JavaScript. initData loads content either as a URL or as inline HTML. When a "data" extra
 * exists, it passes that text to the page's showData() once the page has finished loading.
 */
package com.evleria.training.main.home.announce

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import kotlinx.android.synthetic.main.activity_webview.*
import org.json.JSONObject

class WebViewActivity : BaseActivity() {
    /**
     * Assigned in initView and read in initData; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: String

    override fun layoutView(): Int {
        return R.layout.activity_webview
    }

    companion object {
        @JvmStatic
        fun start(context: Context, content: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
    override fun initView(savedInstanceState: Bundle?) {

        this.data = intent.getStringExtra("content")
        // setTitle stores the activity title, which the next line copies into the custom title
        // view.
        setTitle(intent.getStringExtra("title"))


        tv_title.text = this.title
        back_iv.setOnClickListener {
            finish()
        }
        // JavaScript must be on for the showData call made from initData to run.
        wv_webview.settings.javaScriptEnabled = true

    }

    override fun initData() {
        // "content" is a page address, or an announcement's own HTML text; a "data" JSON is
        // handed to the loaded page's showData().
        val json = intent.getStringExtra("data")
        if (json != null) wv_webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // JSONObject.quote turns the text into an escaped JavaScript string literal, so
                // {"a":1} becomes showData("{\"a\":1}") and the page receives a string, not an
                // object.
                view.evaluateJavascript("showData(" + JSONObject.quote(json) + ")", null)
            }
        }
        if (URLUtil.isValidUrl(data)) wv_webview.loadUrl(data)
        else wv_webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }

}
