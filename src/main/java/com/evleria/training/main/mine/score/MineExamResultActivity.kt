/*
 * Shows a list of exam scores for a User that start() passes in under the intent extra "user".
 * initView wires the back button and sets up rv_list with a vertical divider and a
 * MineExamResultAdapter. initData then runs requestExamResult, which asks IApiService for the
 * first page of scores through HttpUtils. The call is moved onto the IO schedulers and handled by
 * a BaseObserver, whose handleResult logs the list only when the response reports success.
 */
package com.evleria.training.main.mine.score

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.ExamPaper
import com.evleria.training.bean.ListResult
import com.evleria.training.bean.User
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

import kotlinx.android.synthetic.main.activity_mine_exam_result.*

class MineExamResultActivity : BaseActivity() {

    // The returned layout must contain back_iv and rv_list, which initView reaches through the
    // synthetic import.
    override fun layoutView(): Int {
        return R.layout.activity_mine_exam_result
    }

    companion object {
        @JvmStatic
        fun start(context: Context, user: User) {
            val intent = Intent(context, MineExamResultActivity::class.java)
            // The key "user" is the one a reader of this extra must use, so changing it here
            // breaks that lookup.
            intent.putExtra("user", user)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        back_iv.setOnClickListener {
            finish()
        }

        //创建并设置Adapter
        val mAdapter = MineExamResultAdapter(rv_list)

        rv_list.layoutManager = LinearLayoutManager(this)
        //Item分割线
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws if R.drawable.rv_custom_divider cannot be loaded, which stops initView.
        divider.setDrawable(
            ContextCompat.getDrawable(
                rv_list.context,
                R.drawable.rv_custom_divider
            )!!
        )
        rv_list.addItemDecoration(divider)
        // 设置布局管理器
        rv_list.layoutManager = LinearLayoutManager(this)
        // 设置Adapter
        rv_list.adapter = mAdapter
    }

    override fun initData() {
        requestExamResult()
    }

    //获取考试成绩列表
    fun requestExamResult() {
        val map = HashMap<String, String>()

        // Page 1 with size 20 asks for at most the first 20 scores, and nothing here requests
        // later pages.
        map["pageIndex"] = "1"
        map["pageSize"] = "20"

        HttpUtils.getInstance().create(IApiService::class.java)
            .getExamScoreList(map)
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<ListResult<ExamPaper>>() {
                override fun handleResult(response: HttpResult<ListResult<ExamPaper>?>) {
                    // On a failed response this branch is skipped and nothing is logged or shown.
                    if (response.isOk()) {
                        var result = response.result
                        Log.e("smallc", "考试成绩获取：" + result.toString())
                    }
                }

                override fun onComplete() {

                }
            })
    }

}
