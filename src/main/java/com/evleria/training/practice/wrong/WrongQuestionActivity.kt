/*
 * Shows a paged list of exam papers fetched through the presenter, with pull-to-refresh and
 * load-more driven by the SmartRefreshLayout. Each resume triggers a refresh. The presenter
 * answers through onRefreshSuccess or onLoadMoreSuccess for the data, then through onFinishRefresh
 * or onFinishLoad to close the refresh or load indicator. A LoadViewHelper wrapped around the
 * refresh layout switches between loading, content and empty states. Tapping an item's child view
 * opens WrongQuestionExamActivity for that paper.
 */
package com.evleria.training.practice.wrong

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

class WrongQuestionActivity: BaseMvpActivity<WrongQuestionPresenterImpl>(), WrongQuestionContract.IWrongQuestionView, OnItemChildClickListener,
    OnRefreshLoadMoreListener {
    private lateinit var adapter: WrongQuestionAdapter
    /**
     * Created in initView and shown in its loading state until the first refresh result replaces
     * it with content or the empty view.
     */
    private var loadView: LoadViewHelper? = null
    override fun layoutView(): Int {
        return R.layout.activity_wrong_question
    }

    override fun initView(savedInstanceState: Bundle?) {
        val ibBack = findViewById<ImageButton>(R.id.ib_back)
        ibBack.setOnClickListener {finish()}
        adapter = WrongQuestionAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        // Only clicks on child views that the adapter registers reach onItemChildClick; whole-row
        // clicks are not handled here.
        adapter.setOnItemChildClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)
        loadView = LoadViewHelper(findViewById<SmartRefreshLayout>(R.id.refresh_layout))
        loadView?.showLoading()
    }

    override fun initData() {

    }

    override fun newPresenter(): WrongQuestionPresenterImpl {
        return WrongQuestionPresenterImpl(this)
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground reloads the list, so coming back from the exam screen
        // refreshes it.
        onRefresh(findViewById<SmartRefreshLayout>(R.id.refresh_layout))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // No query parameters are supplied here; the request contents come from the presenter.
        presenter.onRefresh(HashMap())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.onLoadMore(HashMap())
    }

    override fun onRefreshSuccess(list: List<ExamPaper>?) {
        // A null or empty result shows the empty view but leaves the adapter's previous items in
        // place rather than clearing them.
        if (!list.isNullOrEmpty()) {
            loadView?.showContent()
            adapter.setList(list)
        } else {
            loadView?.showEmpty()
        }
    }

    override fun onFinishRefresh(success: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(success)
    }

    override fun onLoadMoreSuccess(list: List<ExamPaper>?) {
        // A null page is ignored; an empty page appends nothing.
        list?.let {
            adapter.addData(it)
        }
    }

    override fun onFinishLoad(success: Boolean, hasMore: Boolean) {
        // When hasMore is false, the footer switches to the no-more-data state whatever the
        // success flag is, which stops further load-more calls.
        if (hasMore) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(success)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Uses the typed field rather than the star-projected parameter so that getItem returns an
        // ExamPaper with its fields.
        val item = this.adapter.getItem(position)
        val intent = Intent(this, WrongQuestionExamActivity::class.java)
        // The keys "id" and "title" must match what WrongQuestionExamActivity.initData reads;
        // "showResult" is not sent, so it defaults to false there.
        intent.putExtra("id", item.id)
        intent.putExtra("title", item.examPlanName)
        startActivity(intent)
    }
}
