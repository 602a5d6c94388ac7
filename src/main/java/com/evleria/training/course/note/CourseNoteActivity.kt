/*
 * Shows the notes of one course in a list inside a pull-to-refresh layout, with a load-state
 * helper for loading, empty, error and content. The course id arrives in the "id" extra. The first
 * load, a pull and a successful return from the submit screen all rerun the same single request
 * for the whole list, and its result replaces the adapter's items. Tapping a row's child view
 * opens the detail screen with that row's note. The option button opens the submit screen under
 * request code 100, so its result can trigger a reload.
 */
package com.evleria.training.course.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.CourseNote
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers
import com.evleria.training.widget.LoadViewHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 课程笔记
 */
class CourseNoteActivity : BaseActivity(), OnRefreshLoadMoreListener, OnItemChildClickListener {

    /**
     * Nullable and only set in initView, so every call goes through ?. and does nothing if the
     * helper was never created.
     */
    private var loadView: LoadViewHelper? = null
    /**
     * Assigned in initView; because it is lateinit, any use before then throws.
     */
    private lateinit var adapter: CourseNoteAdapter

    /**
     * Stays 0 when the launching intent has no "id" extra, and that 0 is then both requested from
     * the server and passed on to the submit screen.
     */
    private var courseId = 0

    override fun layoutView(): Int {
        return R.layout.activity_course_note
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { onClick(it) }
        findViewById<ImageButton>(R.id.ib_option).setOnClickListener { onClick(it) }

        adapter = CourseNoteAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemChildClickListener(this)

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)
        loadView = LoadViewHelper(findViewById(R.id.refresh_layout))
    }

    override fun initData() {
        courseId = intent.getIntExtra("id", 0)

        loadView?.showLoading()
        // The first load calls onRefresh directly rather than through the layout, so the helper's
        // loading state is what shows until the response arrives.
        onRefresh(findViewById(R.id.refresh_layout))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getCourseNotes(courseId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * Only the option button is handled separately; the back button and any other view routed here
     * close the screen.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.ib_option -> {
                val intent = Intent(this, CourseNoteSubmitActivity::class.java)
                intent.putExtra("id", courseId)
                // Request code 100 must match the check in onActivityResult, or a saved note would
                // not reload the list.
                startActivityForResult(intent, 100)
            }
            else -> finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions are needed, so a submit screen left without RESULT_OK, for example
        // through its back button, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // 返回结果
            onRefresh(findViewById(R.id.refresh_layout))
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(this, NoteDetailActivity::class.java)
        // Reads the item from the activity's own adapter rather than the parameter, and sends it
        // as a Parcelable under "detail", the key NoteDetailActivity reads back.
        intent.putExtra("detail", this.adapter.getItem(position))
        startActivity(intent)
    }

    private fun getCourseNotes(id: Int) {
        HttpUtils.getInstance()
            .create(IApiService::class.java)
            .getCourseNotes(id)
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<List<CourseNote>>() {
                override fun handleResult(httpResult: HttpResult<List<CourseNote>>) {
                    if (httpResult.isOk()) {
                        val data = httpResult.result
                        // A null result and an empty list both count as no notes; the adapter is
                        // not updated in that case, so items from an earlier load stay in it.
                        if (data == null || data.isEmpty()) {
                            loadView?.showEmpty()
                        } else {
                            loadView?.showContent()
                            // setList replaces the adapter's items, so repeated refreshes do not
                            // append duplicates.
                            adapter.setList(data)
                        }
                        // Marks the refresh as successful whether or not any notes came back.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
                        // The whole list arrives in one response, so load-more is closed at once
                        // as having no more data.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            .finishLoadMoreWithNoMoreData()
                    } else {
                        // On failure the error view takes the loading view's place, the refresh
                        // ends as failed and the adapter keeps its current items.
                        loadView?.showError()
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            .finishLoadMoreWithNoMoreData()
                    }
                }
            })
    }
}
