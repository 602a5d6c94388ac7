/*
 * Shows announcements as a vertical list inside a pull-to-refresh layout. onCreate gets the view
 * model, gives the RecyclerView a divider and an adapter, then registers this activity as the
 * refresh and load-more listener. It starts a refresh straight away and then turns load-more off,
 * which leaves only pull-down refresh.
 */
package com.evleria.training.main.home.announce

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.evleria.training.R
import com.evleria.training.controller.AnnounceViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_announce.*

class AnnounceActivity : AppCompatActivity(), OnRefreshLoadMoreListener {
    private lateinit var viewModel: AnnounceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announce)
        // ViewModelProvider scoped to this activity returns the same AnnounceViewModel instance
        // across configuration changes such as rotation.
        viewModel = ViewModelProvider(this).get(AnnounceViewModel::class.java)

        announce_rv.layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded, because setDrawable needs a
        // non-null drawable.
        decoration.setDrawable(ContextCompat.getDrawable(announce_rv.context, R.drawable.rv_custom_divider)!!)
        announce_rv.addItemDecoration(decoration)

        announce_rv.layoutManager = LinearLayoutManager(this)
        // The adapter takes the RecyclerView only to borrow its context for inflating rows, and it
        // starts with an empty list.
        val adapter = AnnounceListAdapter(announce_rv)

        announce_rv.adapter = adapter
        // The listener is registered before autoRefresh, so the refresh that call starts goes to
        // this activity.
        refresh_layout.setOnRefreshLoadMoreListener(this)
        refresh_layout.autoRefresh()
        refresh_layout.setEnableLoadMore(false);
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }
}
