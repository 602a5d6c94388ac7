/*
 * Lists the user's exam papers with pull-to-refresh and paging, and sends each row's buttons to
 * the plan or result screen. initView wires the adapter and the refresh layout, initData shows the
 * loading state, and onResume calls onRefresh so the list reloads each time the screen comes back
 * to the front. The presenter returns rows through onRefreshSuccess and onLoadMoreSuccess, and
 * ends the layout's indicators through onFinishRefresh and onFinishLoad. Row clicks check the
 * paper's flags in a fixed order before starting another activity.
 */
package com.evleria.training.exam.record

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.ExamPaper
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.exam.plan.ExamPlanActivity
import com.evleria.training.exam.result.ExamResultActivity
import com.evleria.training.widget.LoadViewHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_exam_record.*

class ExamRecordActivity : BaseMvpActivity<ExamRecordPresenterImpl>(),
    OnItemChildClickListener, ExamRecordContract.IExamRecordView, OnRefreshLoadMoreListener {

    // Created in initView, which has to run before any presenter callback reads it.
    private lateinit var adapter: ExamRecordAdapter
    private var status: Int = 0
    private var loadViewHelper: LoadViewHelper? = null

    override fun layoutView() = R.layout.activity_exam_record

    override fun initView(savedInstanceState: Bundle?) {
        ib_back.setOnClickListener { finish() }
        adapter = ExamRecordAdapter()
        recycler_view.adapter = adapter
        adapter.setOnItemChildClickListener(this)

        refresh_layout.setOnRefreshLoadMoreListener(this)
        loadViewHelper = LoadViewHelper(refresh_layout)
    }

    override fun initData() {
        status = intent.getIntExtra("status", 0)
        loadViewHelper?.showLoading()
    }

    override fun newPresenter() = ExamRecordPresenterImpl(this)

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh sends an empty parameter map, while a load-more sends app set to 1.
        presenter.onRefresh(HashMap())
    }

    public override fun onResume() {
        super.onResume()
        // Reloading here makes the rows reflect changes made on screens opened from this list.
        onRefresh(refresh_layout)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val map = hashMapOf<String, String>()
        map["app"] = "1"
        presenter.onLoadMore(map)
    }

    override fun onRefreshSuccess(data: List<ExamPaper>?) {
        // A null list and an empty list both show the empty view, and setList runs only when rows
        // exist.
        if (data.isNullOrEmpty()) {
            loadViewHelper?.showEmpty()
        } else {
            loadViewHelper?.showContent()
            adapter.setList(data)
        }
    }

    override fun onFinishRefresh(success: Boolean) {
        // With no rows the refresh ends without a success flag; otherwise it passes on the
        // presenter's result.
        if (adapter.data.isEmpty()) {
            refresh_layout.finishRefresh()
        } else {
            refresh_layout.finishRefresh(success)
        }
    }

    override fun onLoadMoreSuccess(data: List<ExamPaper>?) {
        // A null page appends nothing, and the paging state is set separately in onFinishLoad.
        if (data != null) {
            adapter.addData(data)
        }
    }

    override fun onFinishLoad(success: Boolean, hasNext: Boolean) {
        // When hasNext is false, the footer switches to its no-more-data state, for example after
        // the last page.
        if (hasNext) {
            refresh_layout.finishLoadMore(success)
        } else {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 解析位置数据的position
        val examPaper = this.adapter.getItem(position)
        // 判断其item的View的id
        when (view.id) {
            R.id.enter_exam -> {
                // The checks run in order, so a paper with showApp not 1 gets the phone toast even
                // if canExam is also off, and only showApp 1 with canExam 1 opens the plan.
                when {
                    examPaper.showApp != 1 -> {
                        showToast("手机端不允许考试")
                    }
                    examPaper.canExam != 1 -> {
                        showToast("该场考试未开始或已结束")
                    }
                    else -> {
                        val intent = Intent(this, ExamPlanActivity::class.java)
                        // The paper's id goes in as examUserId, which ExamPlanActivity needs to be
                        // positive before it loads.
                        intent.putExtra("examUserId", examPaper.id)
                        startActivity(intent)
                    }
                }
            }
            R.id.view_result -> {
                // examStatus must be 1 before viewScore is checked, and a viewScore of 1 opens the
                // result screen with the paper id.
                when {
                    examPaper.examStatus != 1 -> {
                        showToast("请先完成考试")
                    }
                    examPaper.viewScore == 1 -> {
                        val intent = Intent(this, ExamResultActivity::class.java)
                        intent.putExtra("id", examPaper.id)
                        startActivity(intent)
                    }
                    else -> {
                        showToast("暂不能查看")
                    }
                }
            }
        }
    }
}
