/*
 * Shows a certificate detail screen from activity_certificate_detail, holding a
 * CertificateDetailViewModel and observing its detail LiveData for as long as this activity's
 * lifecycle is active.
 */
package com.evleria.training.main.mine

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import com.evleria.training.main.mine.book.CertificateDetailViewModel

class CertificateDetailActivity : BaseActivity() {
    // Created on first use: the ViewModelStore is unavailable before the activity is attached
    private val viewModel by lazy { ViewModelProvider(this)[CertificateDetailViewModel::class.java] }

    override fun initView(bundle: Bundle?) {

    }

    override fun layoutView(): Int {
        return R.layout.activity_certificate_detail
    }

    override fun initData() {
        viewModel.detail.observe(this) {

        }
    }
}
