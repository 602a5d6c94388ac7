/*
 * Lists certificates and opens a detail screen for the tapped one. initData runs a single
 * userCertificates request through HttpUtils. The BaseObserver callback then fills
 * CertificateAdapter on success or shows a toast with the response message otherwise. Row child
 * clicks pass the certificate's id to MineBookDetailActivity.
 */
package com.evleria.training.main.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.ListResult
import com.evleria.training.bean.UserCertificate
import com.evleria.training.common.BaseActivity
import com.evleria.training.main.mine.book.CertificateAdapter
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

class MineBookActivity : BaseActivity(), OnItemChildClickListener {
    companion object {
        const val ID = "id"

        /**
         * context must not be null, since the !! throws before anything starts; the id travels as
         * an Int extra under the ID key.
         */
        fun start(context: Context?, id: Int) {
            val intent = Intent(context, MineBookActivity::class.java)
            intent.putExtra(ID, id)
            context!!.startActivity(intent)
        }
    }
    lateinit var adapter: CertificateAdapter

    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            finish()
        }

        // 初始化适配器
        adapter = CertificateAdapter()
        // 将适配器与RecyclerView关联
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }

    override fun layoutView(): Int {
        return R.layout.activity_user_book
    }

    override fun initData() {
        getData()
    }

    private fun getData() {
        HttpUtils.getInstance().create(IApiService::class.java).userCertificates
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<ListResult<UserCertificate>>() {
                // A successful response with a null result leaves the list as it was; only a
                // non-null ListResult replaces the rows with its content.
                override fun handleResult(httpResult: HttpResult<ListResult<UserCertificate>>) {
                    if (httpResult.isOk) {
                        Log.e("smallc", httpResult.result.toString())
                        val listResult = httpResult.result
                        if (listResult != null) {
                            Log.e("smallc", "证书数量：" + listResult.content.size)
                            adapter.setList(listResult.content)
                        }
                    } else {
                        showToast(httpResult.msg)
                    }
                }
            })
    }

    override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // i is the clicked row's position, so getItem(i) is the certificate shown in that row.
        MineBookDetailActivity.start(this, adapter.getItem(i).id)
    }
}
