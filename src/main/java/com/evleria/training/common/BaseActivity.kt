/*
 * Base for the app's activities. onCreate sets the layout from layoutView, registers the activity
 * with ActivityManager, assigns mContext, then calls initView and initData in that order, so
 * subclass setup can find views and use mContext. Only the Disposable held in disposable at
 * destroy time is disposed.
 */
package com.evleria.training.common

import android.content.Context
import android.os.Bundle
import com.evleria.training.utils.ActivityManager
import com.evleria.training.utils.ToastUtil
import io.reactivex.disposables.Disposable

abstract class BaseActivity : BaseRxActivity() {
    lateinit var mContext: Context
    var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutView())
        ActivityManager.getInstance().addActivity(this)
        mContext = this
        initView(savedInstanceState)
        initData()
    }

    /**
     * 加载布局
     */
    abstract fun layoutView(): Int

    /**
     * 初始化布局
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 数据设置
     */
    abstract fun initData()

    /**
     * 显示提示信息
     */
    open fun showToast(msg: String?) {
        ToastUtil.showToast(mContext, msg)
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
