/*
 * Shows a paged library list with pull-to-refresh and load-more, filtered by three category
 * popups, and opens a tapped item in a video or PDF viewer. Every fetch goes through the presenter
 * with the shared paramsMap, whose keys the popups set or remove before refreshing. Results come
 * back through the ILibraryView callbacks, which fill the adapter, switch the load state and
 * finish the refresh layout. Each kind of category list is fetched once and then reused from
 * memory. The search button opens a search screen that builds a LibraryListFragment for each
 * keyword.
 */
package com.evleria.training.main.library

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.CategoryMenu
import com.evleria.training.bean.Library
import com.evleria.training.common.BaseMvpFragment
import com.evleria.training.controller.DispatchSearchResult
import com.evleria.training.controller.SearchType
import com.evleria.training.course.list.CategoryMenuAdapter
import com.evleria.training.main.home.LibraryDetailPdfActivity
import com.evleria.training.main.home.LibraryDetailVideoActivity
import com.evleria.training.main.home.LibrarySearchActivity
import com.evleria.training.widget.LoadViewHelper
import com.evleria.training.widget.load.OnLoadViewListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_library.*

class LibraryFragment : BaseMvpFragment<LibraryPresenterImpl>(), LibraryContract.ILibraryView, OnRefreshLoadMoreListener, OnItemChildClickListener {
    // lateinit, set in initView, so initView must run before any presenter callback reaches the
    // adapter.
    private lateinit var adapter: LibraryAdapter
    // Wraps refresh_layout and switches it between loading, empty, error and content states.
    private var loadViewHelper: LoadViewHelper? = null
    // The three category lists cache the menus; each is filled only by its presenter success
    // callback.
    private val commonList = mutableListOf<CategoryMenu>()
    private val jobList = mutableListOf<CategoryMenu>()
    // Filters sent with every refresh and load-more; the keys are commonCategoryId,
    // specialCategoryId and jobId, and a missing key means no filter of that kind.
    private val paramsMap = hashMapOf<String, String>()
    private val specialList = mutableListOf<CategoryMenu>()

    override fun layoutView(): Int = R.layout.fragment_library

    override fun initView(view: View, bundle: Bundle?) {
        ib_option.setOnClickListener(this::onClick)
        tv_common.setOnClickListener(this::onClick)
        tv_special.setOnClickListener(this::onClick)
        tv_jop.setOnClickListener(this::onClick)
        adapter = LibraryAdapter()
        recycler_view.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        refresh_layout.setOnRefreshLoadMoreListener(this)
        // Retry reruns the refresh with whatever filters are set.
        loadViewHelper = LoadViewHelper(refresh_layout)
        loadViewHelper?.setListener(object : OnLoadViewListener {
            override fun onRetryClick() {
                onRefresh(refresh_layout)
            }
        })
    }

    override fun newPresenter(): LibraryPresenterImpl {
        return LibraryPresenterImpl(this)
    }

    override fun initData() {
        // Filters are cleared and the loading state is shown first; onRefreshSuccess later
        // replaces it with content or empty.
        paramsMap.clear()
        loadViewHelper?.showLoading()
        onRefresh(refresh_layout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh and load-more pass the same map, so later pages keep the current filters.
        presenter.refresh(paramsMap)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore(paramsMap)
    }

    override fun onRefreshSuccess(list: MutableList<Library>?) {
        // A null or empty result shows the empty state, but the adapter still gets the list so old
        // rows do not stay.
        if (list.isNullOrEmpty()) {
            loadViewHelper?.showEmpty()
        } else {
            loadViewHelper?.showContent()
        }
        adapter.setNewInstance(list)
    }

    override fun onFinishRefresh(success: Boolean) {
        refresh_layout.finishRefresh(success)
    }

    override fun onLoadMoreSuccess(list: MutableList<Library>?) {
        // A null page adds nothing; a non-null page is appended below the rows shown.
        list?.let { adapter.addData(it) }
    }

    override fun onFinishLoad(success: Boolean, hasMoreData: Boolean) {
        // With no more data the footer is put into its no-more-data state instead of a normal
        // finish.
        if (hasMoreData) {
            refresh_layout.finishLoadMore(success)
        } else {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(): LibraryFragment {
            return LibraryFragment()
        }

        /** The viewer of a library item, for the rows here and the search results alike. */
        fun viewerIntent(activity: Activity, item: Library): Intent {
            // For example, "MP4" and "mp4" pick the video viewer, while "Mp4" or a null fileType
            // falls through to the PDF viewer.
            val fileType = item.fileType
            val intent = Intent()
            // The same four extras go to either viewer; only the target class differs.
            intent.putExtra("id", item.id)
            intent.putExtra("path", item.fileUrl)
            intent.putExtra("createDate", item.createDate)
            intent.putExtra("title", item.title)
            // MP4 files open in the video viewer, everything else in the PDF viewer
            when (fileType) {
                "MP4", "mp4" -> {
                    intent.setClass(activity, LibraryDetailVideoActivity::class.java)
                }
                else -> {
                    intent.setClass(activity, LibraryDetailPdfActivity::class.java)
                }
            }
            return intent
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.ib_option -> {
                // The callback turns each keyword into a LibraryListFragment whose only argument
                // is that keyword under "keyword".
                LibrarySearchActivity.start(context!!, SearchType.A, object : DispatchSearchResult {
                    override fun showtime(keyword: String): Fragment {
                        return LibraryListFragment.newInstance(hashMapOf("keyword" to keyword))
                    }
                })

            }
            // Categories are fetched on first use, then the cached lists are shown
            R.id.tv_common -> {
                if (commonList.isEmpty()) {
                    presenter.getLibraryCommonCategory()
                } else {
                    showCommonMenu(commonList)
                }

            }
            R.id.tv_special -> {
                if (specialList.isEmpty()) {
                    presenter.getLibrarySpecialCategory()
                } else {
                    showSpecialMenu(specialList)
                }

            }
            R.id.tv_jop -> {
                if (jobList.isEmpty()) {
                    presenter.getJobCategory()
                } else {
                    showJobMenu(jobList)
                }
            }
        }
    }

    override fun onCommonSuccess(list: MutableList<CategoryMenu>?) {
        // A null result leaves the cache empty, so the next tap asks the presenter again.
        list?.let {
            commonList.addAll(it)
            showCommonMenu(commonList)
        }

    }

    override fun onSpecialSuccess(list: MutableList<CategoryMenu>?) {
        list?.let {
            specialList.addAll(it)
            showSpecialMenu(specialList)
        }
    }

    override fun onJobSuccess(list: MutableList<CategoryMenu>?) {
        list?.let {
            jobList.addAll(it)
            showJobMenu(jobList)
        }
    }

    // Each call builds a new modal popup under category_root over the cached list.
    private fun showCommonMenu(list: MutableList<CategoryMenu>) {
        val listPopupWindow = ListPopupWindow(context)
        listPopupWindow.setModal(true)
        val categoryMenuAdapter = CategoryMenuAdapter(context)
        listPopupWindow.setAnchorView(category_root)
        listPopupWindow.setAdapter(categoryMenuAdapter)
        categoryMenuAdapter.setList(list)
        listPopupWindow.setOnItemClickListener { adapterView, view, position, id ->
            val menu = categoryMenuAdapter.getItem(position)
            // An id of 0 clears this filter
            if (menu.id != 0) {
                // Other keys stay in the map, so this filter combines with the special and job
                // filters; an id of 12 is stored as "12".
                paramsMap["commonCategoryId"] = menu.id.toString()
            } else {
                if (paramsMap.containsKey("commonCategoryId")) {
                    paramsMap.remove("commonCategoryId")
                }
            }
            listPopupWindow.dismiss()
            // The refresh uses the updated map, and its result replaces the rows through
            // onRefreshSuccess.
            presenter.refresh(paramsMap)
        }
        listPopupWindow.show()
    }

    private fun showSpecialMenu(list: MutableList<CategoryMenu>) {
        val listPopupWindow = ListPopupWindow(context)
        listPopupWindow.setModal(true)
        val categoryMenuAdapter = CategoryMenuAdapter(context)
        listPopupWindow.setAnchorView(category_root)
        listPopupWindow.setAdapter(categoryMenuAdapter)
        categoryMenuAdapter.setList(list)
        listPopupWindow.setOnItemClickListener { adapterView, view, position, id ->
            val menu = categoryMenuAdapter.getItem(position)
            // Same rule as the common menu, under the key specialCategoryId.
            if (menu.id != 0) {
                paramsMap["specialCategoryId"] = menu.id.toString()
            } else {
                if (paramsMap.containsKey("specialCategoryId")) {
                    paramsMap.remove("specialCategoryId")
                }
            }
            listPopupWindow.dismiss()

            // Refreshes with the changed special filter and keeps the others.
            presenter.refresh(paramsMap)
        }
        listPopupWindow.show()
    }

    private fun showJobMenu(list: MutableList<CategoryMenu>) {
        // Logs the current filters each time the job menu opens.
        Log.d("LibraryFragment", "showJobMenu:${paramsMap.toString()}")
        val listPopupWindow = ListPopupWindow(context)
        listPopupWindow.setModal(true)
        val categoryMenuAdapter = CategoryMenuAdapter(context)
        listPopupWindow.setAnchorView(category_root)
        listPopupWindow.setAdapter(categoryMenuAdapter)
        categoryMenuAdapter.setList(list)
        listPopupWindow.setOnItemClickListener { adapterView, view, position, id ->
            val menu = categoryMenuAdapter.getItem(position)
            Log.d("LibraryFragment", "showJobMenu:${menu.toString()}")
            // The job menu reads jid, not id; a jid of 0 removes jobId and any other value sets
            // it.
            if (menu.jid != 0) {
                paramsMap["jobId"] = menu.jid.toString()
            } else {
                if (paramsMap.containsKey("jobId")) {
                    paramsMap.remove("jobId")
                }
            }
            listPopupWindow.dismiss()
            // Refreshes with the changed job filter and keeps the others.
            presenter.refresh(paramsMap)
        }
        listPopupWindow.show()
    }

    override fun showErrorTip(tip: String?) {
        super.showErrorTip(tip)
        // The error view's retry button goes through the OnLoadViewListener set in initView, which
        // calls onRefresh.
        loadViewHelper?.showError(tip, "重试")
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A detached fragment has no activity, so the tap is ignored.
        if (activity == null) return
        if (adapter is LibraryAdapter) {
            // The row at the tapped position chooses its viewer from its fileType.
            startActivity(viewerIntent(activity!!, adapter.getItem(position)))
        }
    }
}
