/*
 * Shows the detail screen for one numeric id passed as an intent extra, paging its content through
 * a ViewPager2. `start` puts the id into the intent. `initView` builds the loading helper around
 * the root layout, the activity-scoped view model and the pager adapter. `initData` then requests
 * the detail and observes two LiveData streams: `errorInfo` switches the loading helper between
 * content and error, and `bookDetail` feeds the adapter. `initData` uses the `lateinit`
 * `viewModel` and `adapter`, so it depends on `initView` having run first.
 */
package com.evleria.training.main.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.evleria.training.R
import com.evleria.training.bean.ErrorInfo
import com.evleria.training.common.BaseActivity
import com.evleria.training.controller.BookDetailViewModel
import com.evleria.training.main.mine.adapter.BookPagerAdapter
import com.evleria.training.net.HttpResult
import com.evleria.training.widget.LoadViewHelper
import com.evleria.training.widget.load.OnLoadViewListener

class MineBookDetailActivity : BaseActivity() {

    companion object {
        const val ID = "id"

        @JvmStatic
        fun start(context: Context?, id: Int) {
            // The context must not be null. The id travels under the key `ID`, which `initData`
            // reads back.
            context!!.startActivity(Intent(context, MineBookDetailActivity::class.java).apply {
                putExtra(ID, id)
            })
        }
    }

    /**
     * Nullable, so every use goes through `?.` and is skipped while unset.
     */
    private var loadViewHelper: LoadViewHelper? = null
    lateinit var viewModel: BookDetailViewModel
    override fun layoutView(): Int {
        return R.layout.activity_user_book_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadViewHelper = LoadViewHelper(findViewById<LinearLayout>(R.id.root_layout))
        // Scoped to this activity, so the same instance survives configuration changes.
        viewModel = ViewModelProvider(this)[BookDetailViewModel::class.java]
        Log.e("smallc", viewModel.toString())
        adapter = BookPagerAdapter(this.supportFragmentManager, this.lifecycle)
        findViewById<ViewPager2>(R.id.viewpager2).adapter = adapter
    }

    lateinit var adapter: BookPagerAdapter
    override fun initData() {
        loadViewHelper?.showLoading()
        // A missing extra yields 0, which is requested as is.
        val id = intent.getIntExtra(ID, 0)

        viewModel.getCertificateDetail(id)
        // Retry re-requests with the same `id` captured above.
        loadViewHelper?.setListener(object : OnLoadViewListener {
            override fun onRetryClick() {
                viewModel.getCertificateDetail(id)
            }

        })
        // `errorInfo` also carries the success signal. Only `HttpResult.RESULT_OK` reveals the
        // content; any other code shows `it.msg` with a retry label.
        viewModel.errorInfo.observe(this, Observer<ErrorInfo> {
            if (it.code == HttpResult.RESULT_OK) {
                loadViewHelper?.showContent()

            } else {
                loadViewHelper?.showError(it.msg, "重试")
            }
        })
        // Each emission replaces the adapter's data. Whether it is visible is decided separately
        // by the `errorInfo` observer.
        viewModel.bookDetail.observe(this, Observer {
            adapter.setData(it)
        })

    }
}
