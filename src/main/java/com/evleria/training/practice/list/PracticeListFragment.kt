/*
 * Lists exam papers in pages fetched by a presenter, with pull-to-refresh and load-more from a
 * SmartRefreshLayout. Both gestures and the first load send the same parameter map, always with
 * "type" set to "2". The presenter answers through the view callbacks: success callbacks fill or
 * extend the adapter, and finish callbacks stop the layout's header or footer. LoadViewHelper
 * wraps the refresh layout to switch between loading, empty, content and error views, and its
 * retry button reruns the first load. Tapping a paper opens the answer screen only when the paper
 * allows app use.
 */
package com.evleria.training.practice.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.ExamPaper
import com.evleria.training.common.BaseMvpFragment
import com.evleria.training.exam.answer.ExamAnswerActivity
import com.evleria.training.practice.ExamPracticeAdapter
import com.evleria.training.widget.LoadViewHelper
import com.evleria.training.widget.load.OnLoadViewListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class PracticeListFragment : BaseMvpFragment<PracticeListPresenterImpl?>(),
    PracticeListContract.IPracticeListView,
    OnRefreshLoadMoreListener, OnItemChildClickListener {
    private lateinit var adapter: ExamPracticeAdapter
    private var loadViewHelper: LoadViewHelper? = null
    private var paramsMap: HashMap<String, String> = HashMap()

    companion object {
        @JvmStatic
        fun newInstance(): PracticeListFragment {
            return PracticeListFragment()
        }

        @JvmStatic
        fun newInstance(paramsMap: HashMap<String, String>): PracticeListFragment {
            val practiceListFragment: PracticeListFragment = PracticeListFragment()
            practiceListFragment.setParamsMap(paramsMap)
            practiceListFragment.arguments = Bundle().apply { putSerializable("params", paramsMap) }
            return practiceListFragment
        }
    }

    override fun layoutView(): Int {
        return R.layout.fragment_practice_list
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Replaces any map given by setParamsMap with the one stored in arguments. With no
        // arguments the map stays as it was, which is empty for newInstance().
        arguments?.let { paramsMap = it.getSerializable("params") as HashMap<String, String> }
        adapter = ExamPracticeAdapter()
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        val refreshLayout: SmartRefreshLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // Until this is set, the ?. calls below are skipped, so the loading, empty and error
        // states are not shown.
        loadViewHelper = LoadViewHelper(refreshLayout)
        loadViewHelper!!.setListener(object : OnLoadViewListener {
            override fun onRetryClick() {
                initData()
            }
        })
    }

    override fun newPresenter(): PracticeListPresenterImpl {
        return PracticeListPresenterImpl(this)
    }

    override fun initData() {
        loadViewHelper?.showLoading()
        // Reuses the pull-to-refresh path, so the first load and a manual refresh send the same
        // request.
        onRefresh(requireView().findViewById(R.id.refresh_layout))
    }

    fun setParamsMap(paramsMap: HashMap<String, String>) {
        this.paramsMap = paramsMap
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Set on every request, which overwrites any "type" the caller put in the map.
        paramsMap["type"] = "2"
        getPresenter()!!.loadMore(paramsMap)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        paramsMap["type"] = "2"
        getPresenter()!!.refresh(paramsMap)
    }

    override fun onRefreshSuccess(list: MutableList<ExamPaper>?) {
        // Null and empty lists both show the empty view, and the adapter is replaced only when
        // rows arrive.
        if (list.isNullOrEmpty()) {
            loadViewHelper?.showEmpty()
        } else {
            loadViewHelper?.showContent()
            adapter.setList(list)
        }
    }

    override fun onFinishRefresh(success: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .finishRefresh(success)
    }

    override fun onLoadMoreSuccess(list: MutableList<ExamPaper>) {
        // Appends after the rows already shown, keeping the earlier pages.
        adapter.addData(list)
    }

    override fun onFinishLoad(success: Boolean, hasMoreData: Boolean) {
        // When hasMoreData is false, the footer switches to no-more-data and further load-more is
        // stopped.
        if (hasMoreData) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMore(true)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMoreWithNoMoreData()
        }
    }

    override fun showErrorTip(msg: String?) {
        super.showErrorTip(msg)
        loadViewHelper?.showError(msg, null)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item: ExamPaper = this.adapter.getItem(position)
        if (item.showApp == 1) {
            val intent: Intent = Intent(activity, ExamAnswerActivity::class.java)
            intent.putExtra("id", item.id)
            intent.putExtra("title", item.examPlanName)
            // Started from the activity with request code 100, so the result reaches the
            // activity's onActivityResult rather than this fragment's.
            activity?.startActivityForResult(intent, 100)
        } else {
            // Goes through this class's showErrorTip, which also switches the load helper to its
            // error view.
            showErrorTip("手机端不能操作")
        }
    }
}
