/*
 * Shows a library document: the launching intent supplies the file path, date and title, the file
 * at that path is downloaded through DownloadUtil, and the saved copy opens in a PDFView. Control
 * runs initData, then loadPDF, then getPDF. The download callbacks then drive the shared
 * loadViewHelper through loading (with a percent), error or content. On finish, the saved path
 * goes to the PDF view, which answers through loadComplete.
 */
package com.evleria.training.main.home

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.download.DownloadCallback
import com.evleria.training.net.download.DownloadUtil
import com.evleria.training.widget.LoadViewHelper
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import java.io.File

/**
 * 文库文档: downloads the library file named by "path" and shows it in the PDF view.
 */
class LibraryDetailPdfActivity : BaseActivity(), OnLoadCompleteListener {

    override fun layoutView() = R.layout.activity_library_detail_pdf

    private var loadViewHelper: LoadViewHelper? = null

    lateinit var createDate: String
    lateinit var path: String

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ic_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        this.path = intent.getStringExtra("path")
        this.createDate = intent.getStringExtra("createDate")
        // This sets the activity's own title, and the title text view below then shows that same
        // value.
        this.title = intent.getStringExtra("title")

        findViewById<TextView>(R.id.title_tv).text = title
        findViewById<TextView>(R.id.time_tv).text = createDate

        loadPDF(path)
    }

    fun loadPDF(url: String) {
        // The first showLoading moves the PDF view into a new frame with the state view laid over
        // it, so the PDF view must already have a parent here.
        loadViewHelper = LoadViewHelper(findViewById<PDFView>(R.id.pdfView))
        loadViewHelper!!.showLoading()
        getPDF(url)
    }

    fun getPDF(url: String) {

        DownloadUtil.getInstance().download(url, object : DownloadCallback {
            // On failure the message is toasted, and the loading view turns into the error view
            // with its default text and retry button.
            override fun onError(s: String?) {
                showToast(s)
                if (loadViewHelper != null) {
                    loadViewHelper!!.showError()
                }
            }

            override fun onFinish(savePath: String?) {

                if (loadViewHelper != null) {
                    loadViewHelper!!.showContent()
                }
                savePath?.let {

                    // A null savePath loads nothing. Otherwise the file opens 200 ms later from
                    // the view's queue, and only if the PDF view is still found, with this
                    // activity told when loading completes.
                    findViewById<View>(R.id.pdfView).postDelayed(object : Runnable {
                        override fun run() {
                            if (findViewById<View>(R.id.pdfView) != null) {
                                findViewById<PDFView>(R.id.pdfView).fromFile(File(savePath))
                                        .onLoad(this@LibraryDetailPdfActivity)
                                        .load()
                            }
                        }
                    }, 200)

                }
            }

            override fun onProgress(total: Long, current: Long, progress: Int) {
                Log.d("DetailPdfActivity", "onProgress:" + progress)

                // At 100 the state view is hidden. Below that, the text carries the percent, so
                // progress 42 reads 正在加载文档 %42.
                if (progress == 100) {
                    if (loadViewHelper != null) {
                        loadViewHelper!!.showContent()
                    }
                } else {
                    if (loadViewHelper != null) {
                        loadViewHelper!!.showLoading("正在加载文档 %" + progress)
                    }
                }

            }
        })
    }

    /**
     * 加载完毕的回调函数
     */
    override fun loadComplete(nbPages: Int) {
        Log.e("smallc", "加载完成..共 $nbPages 页")
    }
}
