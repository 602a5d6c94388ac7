/*
 * Starts a file download through DownloadUtil when the button is tapped, passing itself as the
 * callback. Progress callbacks write the total size, current bytes and percentage into tv_message,
 * while finish and error are only logged.
 */
package com.evleria.training

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.evleria.training.net.DownloadListener
import com.evleria.training.net.download.DownloadCallback
import com.evleria.training.net.download.DownloadUtil
import kotlinx.android.synthetic.main.activity_test_download.*

class TestDownloadActivity:AppCompatActivity(), DownloadListener, DownloadCallback,View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_download)
        this.btn_download.setOnClickListener (this)
    }

    override fun onFinish(path: String) {
        Log.d("TestDownloadActivity", "onFinish:$path")
    }

    override fun onProgress(totalByte: Long, currentByte: Long, percent: Int) {
        Log.d("TestDownloadActivity", "onProgress:$percent")
        Log.d("TestDownloadActivity", "totalByte:$totalByte")
        Log.d("TestDownloadActivity", "currentByte:$currentByte")
        // The text is replaced on every progress callback, so only the latest values are shown.
        tv_message.text = "总大小:${totalByte}\n" +
                "当前进度:$currentByte\n" +
                "百分比进度:$percent"
    }

    override fun onError(message: String?) {
        Log.d("TestDownloadActivity", "onError:$message")
    }

    override fun update(path: String?, totalBytes: Long, currentBytes: Long, finished: Boolean) {

    }

    override fun onClick(v: View?) {
        // This activity is passed as the callback, so the progress, finish and error methods above
        // receive this download's events.
        DownloadUtil.getInstance().download("/files/2020/06/29/01253246124.mp4","",this)
    }
}
