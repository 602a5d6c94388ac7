/*
 * Holds one CertificateDetail in LiveData: setData publishes it, and observers read it through the
 * read-only detail property.
 */
package com.evleria.training.main.mine.book

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evleria.training.bean.CertificateDetail

class CertificateDetailViewModel : ViewModel() {
    private val _detail = MutableLiveData<CertificateDetail>()
    val detail: LiveData<CertificateDetail> = _detail
    fun setData(certificateDetail: CertificateDetail) {
        // LiveData's value setter must be called on the main thread.
        _detail.value = certificateDetail
    }
}
