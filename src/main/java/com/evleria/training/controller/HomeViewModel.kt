/*
 * Requests the home data through IApiService and turns a successful result into a mixed list of
 * row objects, which it publishes through homeInfo. A failed result publishes its status and
 * message through errorInfo instead. Nothing is fetched until loadData is called. The nested data
 * classes serve as header and placeholder rows in that list. LiveData only accepts setValue on the
 * main thread, so both writes depend on handleResult being called there.
 */
package com.evleria.training.controller

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evleria.training.api.IApiService
import com.evleria.training.bean.HomeEntity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

class HomeViewModel : ViewModel() {


    private val _homeInfo = MutableLiveData<List<Any>>()
    val homeInfo: LiveData<List<Any>> = _homeInfo


    private val _errorInfo = MutableLiveData<ErrorMsg>()
    val errorInfo: LiveData<ErrorMsg> = _errorInfo

    fun loadData() {
        val service = HttpUtils.getInstance().create(IApiService::class.java)

        service.homeData.compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<HomeEntity>() {
                // Both branches come from one HttpResult, so each response updates exactly one of
                // homeInfo or errorInfo.
                override fun handleResult(response: HttpResult<HomeEntity>) {
                    Log.e("trainlog", "trainlog-----" + response)
                    if (response.isOk) {
                        dealHomeEntry(response.result)
                    } else {
                        _errorInfo.value = ErrorMsg(response.status, response.msg)
                    }
                }
            })
    }

    // Builds the home list: announcements, central entry, then at most 5 courses and 5 exam plans
    fun dealHomeEntry(homeEntity: HomeEntity) {
        val models = ArrayList<Any>()
        // The whole announcement list is added as one element, not spread out, so it forms one
        // row.
        if (homeEntity.announces != null && homeEntity.announces.size > 0) {
            Log.e("trainlog", "公告：" + homeEntity.announces)
            models.add(homeEntity.announces)
        }

        // Added every time, so the published list is never empty, even when all sections are
        // missing.
        models.add(Central(""))
        if (homeEntity.onlineCourses != null && homeEntity.onlineCourses.size > 0) {
            // The title keeps the full count from before the list is trimmed, so 8 courses give a
            // title of 8 followed by 5 course rows.
            models.add(OnlineCourseTitle(homeEntity.onlineCourses.size, "待学习课程"))
            if (homeEntity.onlineCourses.size > 5)
                // This reassigns the field on the entity that was passed in, so the caller's
                // HomeEntity keeps only the first 5 items afterwards.
                homeEntity.onlineCourses = homeEntity.onlineCourses.subList(0, 5)
            models.addAll(homeEntity.onlineCourses)
        }
        if (homeEntity.examPlans != null && homeEntity.examPlans.size > 0) {

            // As with courses, the count is taken before trimming.
            models.add(ExamPlanTitle(homeEntity.examPlans.size, "参加的练习"))
            if (homeEntity.examPlans.size > 5)
                homeEntity.examPlans = homeEntity.examPlans.subList(0, 5)
            models.addAll(homeEntity.examPlans)
        }
        _homeInfo.value = models
    }


    data class OnlineCourseTitle(val size: Int, val title: String)

    data class ExamPlanTitle(val size: Int, val title: String)


    data class Central(val title: String)

    data class ErrorMsg(val status: Int, val msg: String)
}
