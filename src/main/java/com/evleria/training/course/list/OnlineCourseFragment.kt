/*
 * Shows a course list that refreshes and pages through SmartRefreshLayout, filtered by a string
 * map, and turns a tap on an item's child view into either opening the course detail or an apply
 * request. Refresh and load-more gestures pass the current map to the presenter, whose view
 * callbacks replace or append adapter rows and then close the matching refresh or load-more state.
 * The map is held by reference, so edits the caller makes to it later reach the next request.
 */
package com.evleria.training.course.list

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.Course
import com.evleria.training.common.BaseMvpFragment
import com.evleria.training.course.detail.CourseDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class OnlineCourseFragment :
    BaseMvpFragment<CourseSelectionPresenterImpl>(),
    CourseSelectionContract.ICourseSelectionView,
    OnRefreshLoadMoreListener, OnItemChildClickListener {

    /**
     * Empty unless set, so a fragment from the no-argument newInstance requests with no filters.
     */
    private var paramsMap: HashMap<String, String> = HashMap()
    private lateinit var adapter: CourseAdapter

    companion object {

        @JvmStatic
        fun newInstance() = OnlineCourseFragment()

        @JvmStatic
        fun newInstance(map: HashMap<String, String>): OnlineCourseFragment {
            val fragment = OnlineCourseFragment()

            fragment.setParamsMap(map)
            return fragment
        }
    }

    override fun layoutView() = R.layout.fragment_online_course

    override fun initView(view: View, savedInstanceState: Bundle?) {

        adapter = CourseAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemChildClickListener(this)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(this)
    }

    override fun newPresenter() = CourseSelectionPresenterImpl(this)

    override fun initData() {
        // autoRefresh calls onRefresh through the listener registered in initView, so the first
        // page load depends on that listener already being set.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    fun setParamsMap(map: HashMap<String, String>) {
        paramsMap = map
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore(paramsMap)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.refresh(paramsMap)
    }


    override fun onRefreshSuccess(list: MutableList<Course>?) {
        adapter.setList(list)
    }

    override fun onFinishRefresh(success: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(success)
    }

    override fun onLoadMoreSuccess(list: MutableList<Course>) {
        adapter.addData(list)
    }

    /**
     * With more data the footer closes as a success and paging stays enabled; otherwise
     * finishLoadMoreWithNoMoreData marks the end, so further load-more gestures stop.
     */
    override fun onFinishLoad(isSuccess: Boolean, hasMoreData: Boolean) {
        if (hasMoreData){
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMore(true)
        }
        else
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMoreWithNoMoreData()

    }

    override fun onCourseApplySuccess(id: Int) {
        val intent = Intent(activity, CourseDetailActivity::class.java)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // this.adapter is needed because the parameter of the same name shadows the field and has
        // only the base adapter type.
        val course = this.adapter.getItem(position)
        // A course already selected (haveSelect 1) opens its detail directly; otherwise canApply 1
        // sends an apply request, whose success callback opens the same detail, and any other
        // value shows an error tip.
        if (course.haveSelect==1) onCourseApplySuccess(course.id)
        else if (course.canApply==1)presenter.courseApply(course.id) else
            showErrorTip("当前课程不允许申请")
    }
}
