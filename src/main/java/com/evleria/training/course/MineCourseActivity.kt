/*
 * Shows a paged list of the user's courses, filtered by a study status chosen through tabs.
 * Refresh and load-more gestures send the current studyStatus to the presenter. The presenter
 * answers through the view callbacks, which replace or append adapter data and finish the refresh
 * layout. Selecting a tab maps its position to a status and triggers an automatic refresh, and
 * tapping an item child opens the detail screen with that course's id.
 */
package com.evleria.training.course

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.Course
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.course.detail.CourseDetailActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_mine_course.*

class MineCourseActivity : BaseMvpActivity<MineCoursePresenterImpl>(),
        OnItemChildClickListener, MineCourseContract.IMineCourseView,
        OnRefreshLoadMoreListener, TabLayout.OnTabSelectedListener {


    private lateinit var adapter: MineCourseAdapter

    companion object {
        private const val TAG = "MineCourseActivity"
    }

    // The default 3 is the same status sent for tab position 0, so the first refresh matches the
    // first tab.
    private var studyStatus: Int = 3;

    override fun layoutView(): Int {
        return R.layout.activity_mine_course
    }

    override fun initView(savedInstanceState: Bundle?) {
        ib_back.setOnClickListener {
            finish()
        }


        adapter = MineCourseAdapter()
        recycler_view.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        refresh_layout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // The tab listener is attached before autoRefresh, so the initial load reads the default
        // status of 3.
        tab_layout.addOnTabSelectedListener(this)
        refresh_layout.autoRefresh();
    }

    // The item is read from the typed field adapter, not from the parameter, so it comes back as a
    // Course with an id.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 获取当前点击的item
        val course = this.adapter.getItem(position);
        // 详情界面
        var intent = Intent(this, CourseDetailActivity::class.java);
        intent.putExtra("id", course.id)
        startActivity(intent)
    }

    override fun newPresenter(): MineCoursePresenterImpl {
        return MineCoursePresenterImpl(this);
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only the status is put into the request; no page number is added here.
        val params: HashMap<String, String> = HashMap();
        // 获得当前选中tab
        params["studyStatus"] = "$studyStatus";
        presenter.onLoadMore(params);
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val params: HashMap<String, String> = HashMap();
        // 获得当前选中tab
        params["studyStatus"] = "$studyStatus";
        presenter.onRefresh(params);
    }

    override fun onRefreshSuccess(items: List<Course>?) {
        // A refresh replaces the whole list instead of appending to it.
        adapter.setList(items);
    }

    override fun onFinishRefresh(success: Boolean) {
        refresh_layout.finishRefresh(success);
    }

    override fun onLoadMoreSuccess(items: List<Course>?) {
        // A null page leaves the current list unchanged.
        items?.apply {
            adapter.addData(this);
        }
    }

    // When hasMoreData is false, the success flag is not used and the layout shows its
    // no-more-data state.
    override fun onFinishLoad(success: Boolean, hasMoreData: Boolean) {
        // 如果还有更多数据，则标记加载完成
        if (hasMoreData) {
            refresh_layout.finishLoadMore(success);
        } else {
            // 如果没有数据了，则标记加载无数据
            refresh_layout.finishLoadMoreWithNoMoreData();
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            val position = it.position;
            Log.d(TAG, "onTabSelected:$position")
            // Tab position 1 sends status 2, position 2 sends status 1, and position 0 or any
            // other position sends 3.
            studyStatus = when (position) {
                1 -> 2
                2 -> 1
                else -> 3
            }
            // autoRefresh leads to onRefresh, which reads the studyStatus just set, so the list
            // reloads for the new tab.
            refresh_layout.autoRefresh();
        }
    }
}
