/*
 * init publishes a fixed Login value through loginRes. Nothing in this class ever sets counter.
 */
package com.evleria.training.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoginViewModel : ViewModel() {


    private val _loginRes = MutableLiveData<Login>()
    val loginRes: LiveData<Login> = _loginRes

    private val _counter = MutableLiveData<String>()
    val counter: LiveData<String> = _counter

    fun init() {
        _loginRes.value = Login("tester", "123")
    }
}
