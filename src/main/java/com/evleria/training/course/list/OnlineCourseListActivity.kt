/*
 * Hosts the course list fragment and lets the user narrow it with three category menus or open a
 * keyword search. Each menu's entries are fetched through the presenter on the first tap, cached
 * in their own list and shown in a popup. Picking an entry sets or removes one key in paramsMap
 * and swaps in a new OnlineCourseFragment built on that same map. The keys of the three menus sit
 * side by side in one map, so filters combine: choosing common id 5 and then job id 3 sends both
 * commonCategoryId=5 and jobId=3.
 */
package com.evleria.training.course.list

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ListPopupWindow

import androidx.fragment.app.Fragment

import com.evleria.training.R
import com.evleria.training.bean.CategoryMenu
import com.evleria.training.bean.Course
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.controller.DispatchSearchResult
import com.evleria.training.controller.SearchType
import com.evleria.training.main.home.LibrarySearchActivity

class OnlineCourseListActivity : BaseMvpActivity<OnlineCoursePresenterImpl>(),
    OnlineCourseContract.IOnlineCourseView {

    override fun layoutView() = R.layout.activity_online_course

    /**
     * Cached menu entries, one list per menu; an empty list means not yet fetched.
     */
    private val commonList = ArrayList<CategoryMenu>()
    private val specialList = ArrayList<CategoryMenu>()
    private val jopList = ArrayList<CategoryMenu>()

    /**
     * Filter keys sent with every course request; each fragment this activity creates shares this
     * same map.
     */
    private val paramsMap = HashMap<String, String>()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.ib_option).setOnClickListener { onClick(it) }

        //清除上个条件数据
        paramsMap.clear()
    }

    override fun initData() {

        // Starts with the filter map as it stands, which is empty on first launch; every later
        // replace reuses the tag Course.
        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            OnlineCourseFragment.newInstance(paramsMap),
            "Course"
        ).commit()
    }

    override fun newPresenter() = OnlineCoursePresenterImpl(this)

    /**
     * Course pages are loaded by the fragment's own presenter, so these list callbacks of the
     * contract do nothing here.
     */
    override fun onFinishRefresh(success: Boolean) {

    }

    override fun onRefreshSuccess(list: MutableList<Course>?) {

    }

    override fun onLoadMoreSuccess(list: MutableList<Course>?) {

    }

    override fun onFinishLoad(isSuccess: Boolean, hasMoreData: Boolean) {

    }

    fun onClick(view: View) {
        when (view.id) {
            // Each menu is fetched once and cached: the matching category callback fills the list
            // and shows it, and a second answer (two taps before the first one came) is dropped.
            // An empty result leaves the list empty, so the next tap fetches again.
            R.id.tv_common -> if (commonList.isEmpty()) presenter.getCommonList() else showCommonMenu(
                commonList
            )

            R.id.tv_special -> if (specialList.isEmpty()) presenter.getSpecialList() else showSpecialMenu(
                specialList
            )

            R.id.tv_jop -> if (jopList.isEmpty()) presenter.getJobList() else showJobMenu(jopList)

            R.id.ib_option -> {
                // The search result fragment is built with only the keyword, so category filters
                // chosen in this activity do not apply to search results.
                LibrarySearchActivity.start(this,SearchType.C,object : DispatchSearchResult {
                    override fun showtime(keyword: String): Fragment {
                        val map = HashMap<String, String>()
                        map["keyword"] = keyword
                        val fragment = OnlineCourseFragment()
                        fragment.setParamsMap(map)
                        return fragment
                    }

                })
            }
        }
    }

    override fun onCommonCategory(list: MutableList<CategoryMenu>) {
        if (commonList.isNotEmpty()) return
        commonList.addAll(list)
        showCommonMenu(commonList)
    }

    /**
     * Each call builds a new popup and adapter over the cached list, anchored under category_root;
     * being modal, the popup takes all touch input while it is shown.
     */
    private fun showCommonMenu(list: MutableList<CategoryMenu>) {
        val popup = ListPopupWindow(this)
        popup.isModal = true

        val adapter = CategoryMenuAdapter(this)
        popup.anchorView = findViewById(R.id.category_root)
        popup.setAdapter(adapter)
        adapter.setList(list)
        popup.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            // An id of 0 clears the filter: selecting id 7 stores commonCategoryId=7, while
            // selecting the 0 entry removes the key and leaves the other two filters as they are.
            if (item.id != 0) paramsMap["commonCategoryId"] =
                item.id.toString() else if (paramsMap.containsKey("commonCategoryId")) paramsMap.remove(
                "commonCategoryId"
            )//置空
            popup.dismiss()
            // Swapping in a new fragment drops the pages already shown; the new one reads the
            // updated map.
            supportFragmentManager.beginTransaction().replace(
                R.id.container,
                OnlineCourseFragment.newInstance(paramsMap),
                "Course"
            ).commit()
        }
        popup.show()
    }

    override fun onSpecialCategory(list: MutableList<CategoryMenu>) {
        if (specialList.isNotEmpty()) return
        specialList.addAll(list)
        showSpecialMenu(specialList)
    }

    private fun showSpecialMenu(list: MutableList<CategoryMenu>) {
        val popup = ListPopupWindow(this)
        popup.isModal = true

        val adapter = CategoryMenuAdapter(this)
        popup.anchorView = findViewById(R.id.category_root)
        popup.setAdapter(adapter)
        adapter.setList(list)
        popup.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            // Same set-or-clear rule as the common menu, applied to the key specialCategoryId.
            if (item.id != 0) paramsMap["specialCategoryId"] =
                item.id.toString() else if (paramsMap.containsKey("specialCategoryId")) paramsMap.remove(
                "specialCategoryId"
            )//置空
            popup.dismiss()
            supportFragmentManager.beginTransaction().replace(
                R.id.container,
                OnlineCourseFragment.newInstance(paramsMap),
                "Course"
            ).commit()
        }
        popup.show()
    }

    override fun onJobCategory(list: MutableList<CategoryMenu>) {
        if (jopList.isNotEmpty()) return
        jopList.addAll(list)
        showJobMenu(jopList)
    }

    private fun showJobMenu(list: MutableList<CategoryMenu>) {
        val popup = ListPopupWindow(this)
        popup.isModal = true

        val adapter = CategoryMenuAdapter(this)
        popup.anchorView = findViewById(R.id.category_root)
        popup.setAdapter(adapter)
        adapter.setList(list)
        popup.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            // The job menu reads jid rather than id; a jid of 0 removes jobId.
            if (item.jid != 0) paramsMap["jobId"] = item.jid.toString() else if (paramsMap.containsKey(
                    "jobId"
                )
            ) paramsMap.remove("jobId")//置空
            popup.dismiss()

            supportFragmentManager.beginTransaction().replace(
                R.id.container,
                OnlineCourseFragment.newInstance(paramsMap),
                "Course"
            ).commit()
        }
        popup.show()
    }

}
