/*
 * Home screen fragment. initView attaches an empty HomeAdapter2 to the recycler view,
 * BaseMvpFragment then creates the presenter, and initData asks the presenter for the home data.
 * When onSuccess receives a HomeEntity, it fills the banner with the announcements and replaces
 * the list with the three titled sections.
 */
package com.evleria.training.main.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evleria.training.R
import com.evleria.training.bean.Announce
import com.evleria.training.bean.HomeCourseItem
import com.evleria.training.bean.HomeEntity
import com.evleria.training.bean.HomeExamItem
import com.evleria.training.bean.HomePracticeItem
import com.evleria.training.common.BaseMvpFragment
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * 首页: the announcement banner, then one section each for my courses, exam plans and practices.
 */
class HomeFragment : BaseMvpFragment<HomePresenterImpl>(), HomeContract.IHomeView {
    /**
     * lateinit and assigned in initView, which runs before the presenter exists, so presenter
     * callbacks find it set.
     */
    private lateinit var adapter: HomeAdapter2

    override fun layoutView(): Int = R.layout.fragment_home

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun initView(view: View, bundle: Bundle?) {
        adapter = HomeAdapter2()
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun newPresenter(): HomePresenterImpl {
        return HomePresenterImpl(this)
    }

    override fun initData() {
        presenter.getHomeData()
    }

    override fun onSuccess(data: HomeEntity) {
        // requireView throws if the view is already destroyed; each call builds a new banner
        // adapter and indicator from data.announces and starts the banner again.
        val banner = requireView().findViewById<Banner<Announce, BannerSAdapter>>(R.id.banner)
        banner.setAdapter(BannerSAdapter(data.announces))
            .setIndicator(CircleIndicator(banner.context)).start()
        adapter.setList(
            listOf(
                HomeCourseItem("我的课程", data.onlineCourses),
                HomeExamItem("考试计划", data.examPlans),
                HomePracticeItem("岗位实操", data.practices)
            )
        )
    }
}
