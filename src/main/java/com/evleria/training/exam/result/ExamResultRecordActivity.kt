/*
 * Lists past exam papers with pull-to-refresh and load-more paging, delegating the requests to
 * ExamResultRecordPresenterImpl. The SmartRefreshLayout gestures call onRefresh and onLoadMore,
 * which pass a parameter map to the presenter. The presenter reports back through the view
 * callbacks: the *Success methods fill or extend the adapter, and the onFinish* methods end the
 * refresh or load-more animation. LoadViewHelper wraps the refresh layout to switch between
 * loading, content and empty states. Tapping a child view of a row opens ExamResultActivity for
 * that paper's id.
 */
package com.evleria.training.exam.result

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.ExamPaper
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.widget.LoadViewHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 考试结果记录界面
 */
class ExamResultRecordActivity : BaseMvpActivity<ExamResultRecordPresenterImpl>(), OnItemChildClickListener, ExamResultRecordContract.IExamResultRecordView, OnRefreshLoadMoreListener {

    private lateinit var adapter: ExamResultRecordAdapter
    /**
     * Created in initView around the refresh layout, and the safe calls make state changes no-ops
     * if it is still null.
     */
    private var loadViewHelper: LoadViewHelper? = null

    override fun layoutView(): Int {
        return R.layout.activity_exam_result_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            finish()
        }
        adapter = ExamResultRecordAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)
        loadViewHelper = LoadViewHelper(findViewById<SmartRefreshLayout>(R.id.refresh_layout))
    }

    override fun initData() {
        // The first load calls onRefresh directly instead of triggering the layout's refresh
        // animation, so only the loading view is visible.
        loadViewHelper?.showLoading()
        onRefresh(findViewById<SmartRefreshLayout>(R.id.refresh_layout))
    }

    override fun newPresenter(): ExamResultRecordPresenterImpl {
        return ExamResultRecordPresenterImpl(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A fresh empty map is sent on every call, and the activity keeps no paging state of its
        // own.
        val urlParams: MutableMap<String, String> = HashMap()
        presenter.onRefresh(urlParams)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val urlParams: MutableMap<String, String> = HashMap()
        presenter.onLoadMore(urlParams)
    }

    override fun onRefreshSuccess(list: MutableList<ExamPaper>?) {
        // A null or empty first page shows the empty state and leaves the adapter untouched,
        // without calling setList.
        if (list != null && list.isNotEmpty()) {
            loadViewHelper?.showContent()
            adapter.setList(list)
        } else {
            loadViewHelper?.showEmpty()
        }
    }

    override fun onFinishRefresh(isSuccess: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(isSuccess)
    }

    /**
     * Appends to the current rows, and a null page is ignored, so no rows are lost.
     */
    override fun onLoadMoreSuccess(list: MutableList<ExamPaper>?) {
        if (list != null) {
            adapter.addData(list)
        }
    }

    override fun onFinishLoad(isSuccess: Boolean, hasMoreData: Boolean) {
        // When hasMoreData is false, the footer is put into its no-more-data state instead of just
        // stopping the animation.
        if (hasMoreData) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMore(isSuccess)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMoreWithNoMoreData()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The callback's adapter parameter shadows the field, so the qualified field is used to
        // get a typed ExamPaper. The !! throws if getItem returns null for the position.
        val bean = this@ExamResultRecordActivity.adapter.getItem(position)!!
        val intent = Intent(this, ExamResultActivity::class.java)
        intent.putExtra("id", bean.id)
        startActivity(intent)
    }
}
