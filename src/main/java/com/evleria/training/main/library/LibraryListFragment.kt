/*
 * Shows a paged list of Library items, with every request sent along with paramsMap.
 * SmartRefreshLayout's pull-to-refresh and load-more gestures call the presenter with that map.
 * The view-contract callbacks then replace or append rows in LibraryAdapter and close the matching
 * refresh or load state. Tapping a child view in a row opens the viewer for that item.
 */
package com.evleria.training.main.library

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.Library
import com.evleria.training.common.BaseMvpFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * The default empty map provides the no-argument constructor that fragment recreation uses; the
 * map kept in the arguments is then read back, and it filters every refresh and page load.
 */
class LibraryListFragment(var paramsMap: HashMap<String, String> = HashMap()) :
    BaseMvpFragment<LibraryListPresenterImpl>(), LibraryContract.ILibraryListView,
    OnRefreshLoadMoreListener, OnItemChildClickListener {
    override fun layoutView() = R.layout.fragment_library_list
    private lateinit var adapter: LibraryAdapter

    companion object {
        /**
         * No arguments are set, so paramsMap stays the empty default and each request sends an
         * empty map.
         */
        fun newInstance() = LibraryListFragment()
        /**
         * The map goes to the constructor and also into the arguments Bundle under "paramsMap", so
         * a recreated fragment reads it back in initView.
         */
        fun newInstance(map: HashMap<String, String>) =
            LibraryListFragment(map).apply { arguments = Bundle().apply { putSerializable("paramsMap", map) } }
    }

    override fun initView(view: View, bundle: Bundle?) {
        // A missing "paramsMap" entry leaves the current map in place; the cast is unchecked
        // because getSerializable returns an untyped value.
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable("paramsMap") as HashMap<String, String>?)?.let { paramsMap = it }
        adapter = LibraryAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemChildClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // autoRefresh shows the refresh header and fires onRefresh, which requests the first page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .autoRefresh()
    }

    override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        startActivity(LibraryFragment.viewerIntent(requireActivity(), adapter.getItem(i)))
    }

    override fun newPresenter(): LibraryListPresenterImpl {
        return LibraryListPresenterImpl(this)
    }

    override fun onRefreshSuccess(list: List<Library>) {
        // setList replaces every row, so a refresh drops pages loaded earlier.
        adapter.setList(list)
    }

    override fun onLoadMoreSuccess(list: List<Library>) {
        // Appends the new page after the rows already shown.
        adapter.addData(list)
    }

    override fun onFinishRefresh(success: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .finishRefresh(success)
    }

    override fun onFinishLoad(success: Boolean, hasMore: Boolean) {
        // When hasMore is false the footer switches to its no-more-data state and further
        // load-more gestures stop, whatever success was.
        if (hasMore) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMore(success)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMoreWithNoMoreData()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getPresenter().loadMore(paramsMap)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getPresenter().refresh(paramsMap)
    }

}
