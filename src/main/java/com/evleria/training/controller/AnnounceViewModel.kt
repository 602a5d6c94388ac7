/*
 * Exposes a private MutableLiveData of Login to observers as read-only LiveData.
 */
package com.evleria.training.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AnnounceViewModel :ViewModel(){

    private val _loginRes = MutableLiveData<Login>()
    val loginRes: LiveData<Login> = _loginRes

}
