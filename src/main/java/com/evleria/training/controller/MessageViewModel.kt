/*
 * Reuses the home data request and builds a single message list from its announcements and
 * circulars, which it publishes through msgData. A failed response goes to errorInfo instead.
 * loadData must be called to start the request, and results are set with setValue, so handleResult
 * has to run on the main thread.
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

class MessageViewModel : ViewModel() {


    private val _msgData = MutableLiveData<List<Any>>()
    val msgData: LiveData<List<Any>> = _msgData

    private val _errorInfo = MutableLiveData<ErrorMsg>()
    val errorInfo: LiveData<ErrorMsg> = _errorInfo

    fun loadData() {
        val service = HttpUtils.getInstance().create(IApiService::class.java)

        service.homeData.compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<HomeEntity>() {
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

    fun dealHomeEntry(homeEntity: HomeEntity) {
        val models = ArrayList<Any>()
        if (homeEntity.announces != null && homeEntity.announces.size > 0) {
            Log.e("trainlog", "公告：" + homeEntity.announces)
            // Unlike the home screen, this uses addAll, so each announcement becomes its own row.
            models.addAll( homeEntity.announces)
        }

        // Circulars follow all announcements. If both lists are missing or empty, an empty list is
        // still published.
        if (homeEntity.circulars != null && homeEntity.circulars.size > 0) {
            models.addAll(homeEntity.circulars)
        }
        _msgData.value = models
    }


    data class ErrorMsg(val status: Int, val msg: String)
}
