/*
 * Fetches a user's credit hours and a user ranking over HTTP and exposes them to the UI as
 * LiveData. Each load method builds a service from HttpUtils, applies the RxSchedulers transformer
 * and subscribes with a BaseObserver. Its handleResult either publishes the payload or turns the
 * response status and message into an ErrorMsg. Both requests report failures through the same
 * errorInfo stream, so an observer cannot tell from the value alone which load failed.
 */
package com.evleria.training.controller

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evleria.training.api.IApiService
import com.evleria.training.bean.ListResult
import com.evleria.training.bean.UserCreditHour
import com.evleria.training.bean.UserRank
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

class ScoreTimeViewModel : ViewModel() {

    /**
     * Private mutable holder that only the observer in loadData writes; callers get the read-only
     * scoreTime view.
     */
    private val _scoreTime: MutableLiveData<List<UserCreditHour>> = MutableLiveData()
    val scoreTime: LiveData<List<UserCreditHour>> = _scoreTime

    private val _userRank: MutableLiveData<List<UserRank>> = MutableLiveData()
    val userRank: LiveData<List<UserRank>> = _userRank

    private val _errorInfo: MutableLiveData<ErrorMsg> = MutableLiveData()
    val errorInfo: LiveData<ErrorMsg> = _errorInfo


    /**
     * Sends id as a string in a query map, so id 42 becomes {"id" to "42"}. Every call starts a
     * new request, and the latest successful reply replaces the list.
     */
    fun loadData(id: Int) {
        val parameter: HashMap<String, String> = HashMap()
        parameter["id"] = id.toString()

        HttpUtils.getInstance().create(IApiService::class.java).getCreditHours(parameter)
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<ListResult<UserCreditHour>>() {
                override fun handleResult(t: HttpResult<ListResult<UserCreditHour>>) {
                    t.also {
                        if (it.isOk) {
                            Log.e("smallc","学时学分："+it.result.toString())
                            // Only the content list inside the ListResult is published, not the
                            // wrapper.
                            _scoreTime.value = it.result.content
                        }else{
                            _errorInfo.value = ErrorMsg(it.status,it.msg)
                        }
                    }
                }
            })
    }

    fun loadRanking(){
        HttpUtils.getInstance().create(IApiService::class.java).getUserRank()
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<List<UserRank>>() {
                override fun handleResult(t: HttpResult<List<UserRank>>) {
                    t.also {
                        if (it.isOk) {
                            Log.e("smallc","学时学分排名："+it.result.toString())
                            // Unlike loadData, the response body here is already the list, so it
                            // is published as is.
                            _userRank.value = it.result
                        }else{
                            _errorInfo.value = ErrorMsg(it.status,it.msg)
                        }
                    }
                }
            })
    }


    /**
     * Pairs the server status code with its message for errorInfo observers.
     */
    data class ErrorMsg(val status:Int,val msg:String)

}
