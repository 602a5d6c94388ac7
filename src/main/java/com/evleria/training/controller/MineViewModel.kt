/*
 * Exposes the current User. It is loaded either from UserDB, keyed by the stored user_id, or
 * pushed in directly.
 */
package com.evleria.training.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evleria.training.bean.User
import com.evleria.training.db.UserDB
import com.evleria.training.utils.SpUtils

class MineViewModel : ViewModel() {


    private val _userInfo = MutableLiveData<User>()
    var userInfo : LiveData<User>  = _userInfo


    fun setMineData()
    {
        // The query runs on the calling thread, and setValue means that thread must be the main
        // thread.
        _userInfo.value =UserDB().queryUser(SpUtils.getLong("user_id"))
    }

    fun setUserInfo(user: User) {
        // postValue can be called from any thread, but the value is applied later on the main
        // thread.
        _userInfo.postValue(user)
    }



}
