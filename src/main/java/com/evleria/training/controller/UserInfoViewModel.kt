/*
 * Holds one User as LiveData for observers; setUserInfo replaces it, and each replacement notifies
 * them.
 */
package com.evleria.training.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evleria.training.bean.User

class UserInfoViewModel : ViewModel() {

    private val _userInfo:MutableLiveData<User> =  MutableLiveData<User>()
    val userInfo:LiveData<User> = _userInfo


    fun setUserInfo(user: User) {
        _userInfo.value=user
    }

}
