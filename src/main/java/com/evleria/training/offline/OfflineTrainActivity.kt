/*
 * Lists training classes filtered by the integer "status" passed in the launching intent, loading
 * pages through OfflinePresenterImpl. Pull-to-refresh, load-more and every onResume build a params
 * map holding that status and hand it to the presenter, which answers through the IOfflineView
 * callbacks. Refresh results replace the adapter list and switch LoadViewHelper between content,
 * empty and error views, while load-more results are appended. Tapping a row child, or receiving
 * an exam detail, opens ExamResActivity with the id and an optional title.
 */
package com.evleria.training.offline

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.ExamQuestionDetail
import com.evleria.training.bean.TrainClass
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.exam.answer.ExamResActivity
import com.evleria.training.widget.LoadViewHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_offline_train.*

class OfflineTrainActivity : BaseMvpActivity<OfflinePresenterImpl>(),
        OnRefreshLoadMoreListener,
        OfflineTrainContract.IOfflineView, OnItemChildClickListener {

    private lateinit var adapter: OfflineTrainAdapter
    private var loadViewHelper: LoadViewHelper? = null
    // Filter sent as the "status" request param on every refresh and load-more; it stays 0 when
    // the extra is absent.
    private var status = 0

    override fun layoutView(): Int {
        return R.layout.activity_offline_train
    }

    override fun initView(savedInstanceState: Bundle?) {
        ib_back.setOnClickListener { finish() }

        adapter = OfflineTrainAdapter()
        recycler_view.adapter = adapter
        adapter.setOnItemChildClickListener(this)

        refresh_layout.setOnRefreshLoadMoreListener(this)
        loadViewHelper = LoadViewHelper(refresh_layout)
    }

    override fun initData() {
        // This must be set before the first onResume, because onResume calls onRefresh, which
        // reads status when building its params.
        status = intent.getIntExtra("status", 0)
        loadViewHelper?.showLoading()

    }

    override fun onResume() {
        super.onResume()
        // This call is also the first load, since initData only shows the loading view and
        // requests nothing.
        onRefresh(refresh_layout)
    }

    override fun newPresenter(): OfflinePresenterImpl {
        return OfflinePresenterImpl(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val params = HashMap<String, String>()
        params["status"] = status.toString()
        presenter.onRefresh(params)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val params = HashMap<String, String>()
        params["status"] = status.toString()
        presenter.onLoadMore(params)
    }


    override fun onRefreshSuccess(data: List<TrainClass>?) {
        // Null and empty lists both show the empty view, and the adapter keeps whatever rows it
        // held before.
        if (data != null && data.isNotEmpty()) {
            loadViewHelper?.showContent()
            adapter.setList(data)
        } else {
            loadViewHelper?.showEmpty()
        }
    }

    override fun onFinishRefresh(success: Boolean) {
        // A failed refresh shows the error view in place of the loading one; the next onResume
        // refreshes again.
        if (!success) loadViewHelper?.showError()
        refresh_layout.finishRefresh(success)
    }

    override fun onCheckAssessment(assessed: Boolean) {
        if (assessed) {
            showToast("已评估")
        }
    }

    override fun onLoadMoreSuccess(data: List<TrainClass>?) {
        // A null page appends nothing; the footer state is set separately by onFinishLoad.
        if (data != null) {
            adapter.addData(data)
        }
    }

    override fun onFinishLoad(success: Boolean, hasMore: Boolean) {
        // With no more pages the footer switches to its no-more-data state whatever success says.
        if (hasMore) {
            refresh_layout.finishLoadMore(success)
        } else {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onGetExamUserIdSuccess(data: ExamQuestionDetail?) {
        if (data != null) {
            val intent = Intent(this, ExamResActivity::class.java)
            intent.putExtra("id", data.id)
            // The title extra is put only when paperName is non-null, so in that case the started
            // screen gets no "title" key at all.
            if (data.paperName != null)
                intent.putExtra("title", data.paperName)
            startActivity(intent)
        }
    }

    override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
    ) {
        val item = this.adapter.getItem(position)
        // Rows with status 1 do not respond to taps.
        if (item.status == 1) {
            return
        }
        val intent = Intent(this, ExamResActivity::class.java)
        intent.putExtra("id", item.id)
        if (item.title != null) {
            intent.putExtra("title", item.title)
        }
        startActivity(intent)
    }

}
