/*
 * Inflates the certificate layout and, in initData, subscribes to the detail LiveData of
 * CertificateDetailViewModel, which is scoped to the hosting activity so the instance is shared
 * with that activity's other fragments.
 */
package com.evleria.training.main.mine.book

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.evleria.training.R
import com.evleria.training.bean.CertificateDetail
import com.evleria.training.bean.Qualification
import com.evleria.training.common.BaseFragment

class OneFragment:BaseFragment() {
    companion object{
        @JvmStatic
        fun newInstance():OneFragment{
            return OneFragment()
        }
    }

    var position:Int = 0
    override fun layoutView(): Int {
        return R.layout.fragment_one_certificate
    }

    override fun initView(view: View, bundle: Bundle?) {
    }

    fun setData(item:Qualification){

    }

    override fun initData() {
        val viewModel = ViewModelProvider(requireActivity()).get(CertificateDetailViewModel::class.java)
        // The observer is tied to this fragment's lifecycle, so it only receives values while the
        // fragment is at least started.
        viewModel.detail.observe(this,androidx.lifecycle.Observer<CertificateDetail> {
        })
    }


}
