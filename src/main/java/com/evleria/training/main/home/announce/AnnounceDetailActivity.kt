/*
 * Builds the same announcement list screen as the list activity, using its layout and adapter, but
 * backs it with LoginViewModel. Before the list is built, it observes loginRes and prints each
 * value it gets, then calls init(). The divider, adapter and refresh layout are then set up in the
 * same order as the list screen: listener first, an automatic refresh, then load-more turned off.
 */
package com.evleria.training.main.home.announce

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.evleria.training.R
import com.evleria.training.controller.LoginViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_announce.*

class AnnounceDetailActivity : AppCompatActivity(), OnRefreshLoadMoreListener {
    private lateinit var viewModel: LoginViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announce)
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // Observing with the activity as lifecycle owner delivers values only while the activity
        // is at least started and drops the observer when it is destroyed.
        viewModel.loginRes.observe(this) {
            println("update = $it")
        }
        // The observer is attached first so that any value init() publishes reaches the print
        // above.
        viewModel.init()

        announce_rv.layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable resource cannot be loaded.
        decoration.setDrawable(ContextCompat.getDrawable(announce_rv.context, R.drawable.rv_custom_divider)!!)
        announce_rv.addItemDecoration(decoration)

        announce_rv.layoutManager = LinearLayoutManager(this)
        val adapter = AnnounceListAdapter(announce_rv)

        announce_rv.adapter = adapter
        refresh_layout.setOnRefreshLoadMoreListener(this)
        refresh_layout.autoRefresh()
        // With load-more disabled, only pull-down refresh is offered to the user.
        refresh_layout.setEnableLoadMore(false);

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }
}
