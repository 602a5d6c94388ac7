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

class LearnCourseViewModel : ViewModel() {


    private val _homeInfo = MutableLiveData<HomeEntity>()
    val homeInfo: LiveData<HomeEntity> = _homeInfo


    private val _errorInfo = MutableLiveData<ErrorMsg>()
    val errorInfo: LiveData<ErrorMsg> = _errorInfo

    fun loadData() {
        val service = HttpUtils.getInstance().create(IApiService::class.java)

        service.homeData.compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<HomeEntity>() {
                override fun handleResult(response: HttpResult<HomeEntity>) {
                    Log.e("trainlog", "trainlog-----" + response)
                    if (response.isOk) {
                        // The entity is passed on unchanged, so observers must handle its null or
                        // empty lists themselves.
                        _homeInfo.value = response.result
                    } else {
                        _errorInfo.value = ErrorMsg(response.status, response.msg)
                    }
                }
            })
    }


    data class ErrorMsg(val status: Int, val msg: String)
}
