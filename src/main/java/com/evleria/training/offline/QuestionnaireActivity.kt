/*
 * Shows a questionnaire screen and, once started, requests the survey for the "id" intent extra
 * through IApiService.surveySearch, running the call on IO schedulers and handling the reply in a
 * BaseObserver.
 */
package com.evleria.training.offline

import android.os.Bundle
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers
import kotlinx.android.synthetic.main.activity_questionnaire.*

class QuestionnaireActivity : BaseActivity() {
    override fun layoutView(): Int {
        return R.layout.activity_questionnaire
    }

    override fun initView(savedInstanceState: Bundle?) {
        ib_back.setOnClickListener { finish() }
    }

    override fun initData() {
        // An absent "id" extra becomes 0, and that 0 is still sent in the request.
        getData(intent.getIntExtra("id", 0))
    }

    fun getData(id: Int) {
        val map = HashMap<String, String>()
        // The request map is String to String, so the id is sent as text, e.g. 7 becomes "7".
        map["id"] = id.toString()
        HttpUtils.getInstance().create(IApiService::class.java)
                .surveySearch(map)
                .compose(RxSchedulers.applyIoSchedulers())
                .subscribe(
                        object : BaseObserver<String>() {
                            override fun handleResult(response: HttpResult<String>) {
                                response.isOk()
                            }
                        }
                )
    }
}
