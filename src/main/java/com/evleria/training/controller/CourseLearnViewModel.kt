/*
 * Keeps the current User for observers: setUserInfo stores it through setValue, so it must be
 * called on the main thread.
 */
package com.evleria.training.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evleria.training.bean.User

class CourseLearnViewModel : ViewModel() {
    private val _userInfo = MutableLiveData<User>()
    val userInfo: LiveData<User> = _userInfo

    fun setUserInfo(user : User){
        _userInfo.value = user
    }

}
