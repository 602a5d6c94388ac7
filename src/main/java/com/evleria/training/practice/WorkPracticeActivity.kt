/*
 * Shows the current daily work practice exam, fetched through PracticePresenterImpl with a fixed
 * type of "4". initData shows the loading view and starts the first refresh, and both
 * pull-to-refresh and the error view's retry button repeat it. A successful refresh replaces the
 * list with the single returned DailyExam, and tapping it opens DailyExamAnswerActivity and closes
 * this screen. Any error tip shows an error view and also closes the screen.
 */
package com.evleria.training.practice

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.DailyExam
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.practice.daily.DailyExamAnswerActivity
import com.evleria.training.widget.LoadViewHelper
import com.evleria.training.widget.load.OnLoadViewListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_work_practice.*

class WorkPracticeActivity : BaseMvpActivity<PracticePresenterImpl>(), OnItemChildClickListener,
    PracticeContract.IPracticeView, OnRefreshListener {

    private lateinit var adapter: WorkPracticeAdapter
    private var loadView: LoadViewHelper? = null

    override fun layoutView(): Int {
        return R.layout.activity_work_practice
    }

    override fun initView(savedInstanceState: Bundle?) {
        ib_back.setOnClickListener { finish() }
        adapter = WorkPracticeAdapter()
        recycler_view.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        refresh_layout.setOnRefreshListener(this)
        loadView = LoadViewHelper(findViewById<View>(R.id.refresh_layout))
        loadView?.setListener(object : OnLoadViewListener {
            override fun onRetryClick() {
                // Retry reruns the same request without showing the loading view again.
                onRefresh(refresh_layout)
            }
        })
    }

    override fun initData() {
        loadView?.showLoading()
        onRefresh(refresh_layout)
    }

    override fun newPresenter(): PracticePresenterImpl {
        return PracticePresenterImpl(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val params = HashMap<String, String>()
        params["type"] = "4"
        presenter.onRefresh(params)
    }

    override fun onRefreshSuccess(data: DailyExam?) {
        if (data != null) {
            loadView?.showContent()
            // Clearing first means the list holds exactly one item after each refresh, never an
            // older exam beside the new one.
            adapter?.data?.clear()
            adapter.addData(data)
        } else {
            loadView?.showEmpty()
        }
    }

    override fun onFinishRefresh(success: Boolean) {
        refresh_layout.finishRefresh(success)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val daily = this.adapter.getItem(position)
        val intent = Intent(this, DailyExamAnswerActivity::class.java)
        intent.putExtra("examId", daily.id)
        intent.putExtra("title", daily.examPlanName)
        intent.putExtra("showResult", true)
        startActivity(intent)
        // finish() removes this screen from the back stack, so leaving the answer screen returns
        // to whatever launched this one.
        finish()
    }

    override fun showErrorTip(msg: String?) {
        super.showErrorTip(msg)
        // The message is fixed whatever msg held, and the second argument is passed as an empty
        // string.
        loadView?.showError("您已超过本月答题量","")
        finish()
    }
}
