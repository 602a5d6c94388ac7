/*
 * Shows a pull-to-refresh list of messages, with dividers, loaded through MessageViewModel.
 * initView sets up the RecyclerView with a MsgAdapter and registers this activity as the
 * SmartRefreshLayout listener. It then starts an auto refresh, which reaches onRefresh and so
 * viewModel.loadData. initData observes msgData and errorInfo, and either result ends the refresh.
 * Because LiveData hands its latest value to an observer once it becomes active, a result set
 * before initData registers is still delivered.
 */
package com.evleria.training.main.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.bean.User
import com.evleria.training.common.BaseActivity
import com.evleria.training.controller.MessageViewModel
import com.evleria.training.main.mine.message.MsgAdapter
import com.evleria.training.utils.ToastUtil
import com.evleria.training.widget.LoadViewHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MineMessageRvActivity : BaseActivity(), OnRefreshLoadMoreListener {

    lateinit var adapter: MsgAdapter

    private var loadViewHelper: LoadViewHelper? = null

    override fun layoutView(): Int = R.layout.activity_mine_msg_rv

    lateinit var viewModel: MessageViewModel

    companion object {

        @JvmStatic
        fun start(context: Context, user: User) {
            val intent = Intent(context, MineMessageRvActivity::class.java).apply {
                putExtra("user", user)
            }
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        viewModel =
            ViewModelProvider(this).get(MessageViewModel::class.java)

        Log.e("smallc", viewModel.toString())


        findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(
                this
            )

        // VERTICAL matches the LinearLayoutManager's default orientation, so the divider is drawn
        // between stacked rows.
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)


        val drawable = ContextCompat.getDrawable(
            findViewById<RecyclerView>(R.id.rv_list).context,
            R.drawable.rv_custom_divider
        )


        // setDrawable takes a non-null Drawable, so the !! throws NullPointerException if
        // rv_custom_divider cannot be resolved.
        decoration.setDrawable(drawable!!)

        findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        adapter = MsgAdapter(findViewById<RecyclerView>(R.id.rv_list))
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)
        // autoRefresh shows the header and fires onRefresh, and that is what triggers the first
        // loadData when the screen opens.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        // With load-more disabled, the layout never calls the empty onLoadMore.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
    }

    override fun initData() {

        // Each emitted list replaces the adapter's data and closes the refresh. The observer is
        // bound to this activity's lifecycle, so it stops receiving once the activity is
        // destroyed.
        viewModel.msgData.observe(this, Observer {
            adapter.setData(it)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            loadViewHelper?.showContent()
        })

        // Errors also call finishRefresh; otherwise the refresh header would stay in its loading
        // state.
        viewModel.errorInfo.observe(this, Observer {
            ToastUtil.showToast(mContext, it.msg)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            loadViewHelper?.showError()
        })
        loadViewHelper?.showLoading()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * Takes a View, the shape an XML android:onClick handler needs, and only closes the activity.
     */
    fun iback(view: View) {

        finish()
    }

}
