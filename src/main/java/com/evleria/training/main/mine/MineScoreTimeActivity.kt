/*
 * Shows study-hour records for the given id in one list that toggles between a detail view and a
 * ranking view. onRefresh picks the request from currentSelect. switch restyles the two tab
 * TextViews, sets currentSelect and reloads. Results return through LiveData: scoreTime feeds
 * adapter.setData and userRank feeds adapter.setRanking. Because both feed the same
 * ScoreTimeAdapter, whichever emits last decides what the list shows. Each result or error calls
 * finishRefresh.
 */
package com.evleria.training.main.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import com.evleria.training.controller.ScoreTimeViewModel
import com.evleria.training.main.mine.adapter.ScoreTimeAdapter
import com.evleria.training.utils.ToastUtil
import com.evleria.training.widget.LoadViewHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MineScoreTimeActivity : BaseActivity(), OnRefreshLoadMoreListener {

    override fun layoutView(): Int {
        return R.layout.activity_user_score_time
    }

    /**
     * Stays 0 when the starter omitted the extra, and is then passed to loadData as is.
     */
    var id: Int = 0

    private var loadViewHelper: LoadViewHelper? = null

    lateinit var viewModel: ScoreTimeViewModel

    lateinit var adapter: ScoreTimeAdapter
    /**
     * Only the value 1 means detail; onRefresh treats every other value, including 2, as ranking.
     */
    var currentSelect = 1  //切换标签：学时明细、学时排行

    companion object {

        /**
         * Key that start uses for the id extra; initView reads the literal "id", which has the
         * same value.
         */
        private const val ID = "id"

        @JvmStatic
        fun getID(): String {
            return ID
        }

        @JvmStatic
        fun start(context: Context?, id: Int) {
            val starter = Intent(context, MineScoreTimeActivity::class.java)
                .putExtra(
                    getID(),
                    id
                )
            // The !! throws NullPointerException for a null context, after the Intent has already
            // been built.
            context!!.startActivity(starter)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        id = intent.getIntExtra("id", 0)

        viewModel = ViewModelProvider(this).get(
            ScoreTimeViewModel::class.java
        )

        Log.e("smallc", viewModel.toString())

        findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(
                this
            )
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        adapter = ScoreTimeAdapter(findViewById<RecyclerView>(R.id.rv_list))
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)
        // Load-more is off, so the layout never triggers onLoadMore.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)

        // Calls onRefresh directly rather than autoRefresh, so the first request starts right away
        // without the layout entering its refreshing state. With currentSelect at 1, that request
        // is loadData(id).
        onRefresh(findViewById<SmartRefreshLayout>(R.id.refresh_layout))

        // Both tabs share switch, which tells them apart by comparing the clicked view with each
        // TextView.
        findViewById<TextView>(R.id.detail_tv).setOnClickListener {
            switch(it)
        }
        findViewById<TextView>(R.id.sort_tv).setOnClickListener {
            switch(it)
        }
    }

    override fun initData() {

        viewModel.scoreTime.observe(this, Observer {
            adapter.setData(it)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            loadViewHelper?.showContent()
        })
        viewModel.userRank.observe(this, Observer {
            adapter.setRanking(it)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            loadViewHelper?.showContent()
        })
        viewModel.errorInfo.observe(this, Observer {
            ToastUtil.showToast(mContext, it.msg)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            loadViewHelper?.showError()
        })
        loadViewHelper?.showLoading()
    }

    /**
     * The refreshLayout argument is ignored; the request depends only on currentSelect and id.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

        if (currentSelect == 1)
            viewModel.loadData(id)
        else
            viewModel.loadRanking()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    fun iback(view: View) {

        finish()
    }

    /**
     * 切换页
     */
    fun switch(view: View) {
        // The selected tab gets the blue background and white text, the other gets white and
        // black. The left and right drawables keep each tab's own corner side.
        if (view == findViewById<TextView>(R.id.detail_tv)) {
            findViewById<TextView>(R.id.detail_tv).setBackgroundResource(R.drawable.button_blue_corner_shape_selecter_left)
            findViewById<TextView>(R.id.detail_tv).setTextColor(getColor(R.color.colorWhite))
            findViewById<TextView>(R.id.sort_tv).setBackgroundResource(R.drawable.button_white_corner_shape_selecter_right)
            findViewById<TextView>(R.id.sort_tv).setTextColor(getColor(R.color.colorBlack))
            currentSelect = 1
        } else if (view == findViewById<TextView>(R.id.sort_tv)) {
            findViewById<TextView>(R.id.detail_tv).setBackgroundResource(R.drawable.button_white_corner_shape_selecter_left)
            findViewById<TextView>(R.id.detail_tv).setTextColor(getColor(R.color.colorBlack))
            findViewById<TextView>(R.id.sort_tv).setBackgroundResource(R.drawable.button_blue_corner_shape_selecter_right)
            findViewById<TextView>(R.id.sort_tv).setTextColor(getColor(R.color.colorWhite))
            currentSelect = 2
        }
        // Reloads even when the tapped tab is already selected; for example, tapping detail twice
        // calls loadData(id) twice.
        onRefresh(findViewById<SmartRefreshLayout>(R.id.refresh_layout))
    }

}
