/*
 * Base for MVP screens: onCreate inflates the layout from layoutView(), registers the activity
 * with ActivityManager, then calls initView, builds the presenter through newPresenter() and
 * finally calls initData. The loading, error and network tips that presenters request through
 * IContract.IView become toasts or a single reused LoadingDialog. onDestroy detaches the presenter
 * from the view before the activity is torn down.
 */
package com.evleria.training.common

import android.content.Context
import android.os.Bundle
import com.evleria.training.common.mvp.BasePresenter
import com.evleria.training.common.mvp.IContract
import com.evleria.training.dialog.LoadingDialog
import com.evleria.training.utils.ActivityManager
import com.evleria.training.utils.ToastUtil

abstract class BaseMvpActivity<P : BasePresenter<*, *>> : BaseRxActivity(), IContract.IView {
    lateinit var mContext: Context
    private var mLoadingDialog: LoadingDialog? = null
    lateinit var presenter: P
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutView())
        ActivityManager.getInstance().addActivity(this)
        mContext = this
        // initView runs before newPresenter(), so reading presenter there throws
        // UninitializedPropertyAccessException; initData is the first hook where it is set.
        initView(savedInstanceState)
        presenter=newPresenter()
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
     * 初始化 Presenter对象
     */
    abstract fun newPresenter(): P

    /**
     * 显示提示信息
     */
    open fun showToast(msg: String?) {
        ToastUtil.showToast(mContext, msg)
    }

    override fun showLoading(msg: String?) {
        // The dialog is created once and then reused; a null msg keeps the earlier title in place.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this)
        }
        if (msg != null) {
            mLoadingDialog!!.setTitle(msg)
        }
        mLoadingDialog!!.show()
    }

    override fun hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismiss()
        }
    }

    override fun showErrorTip(msg: String?) {
        ToastUtil.showToast(this, msg)
    }

    override fun showNetError(msg: String?) {
        ToastUtil.showToast(this, msg)
    }

    override fun onDestroy() {
        presenter.detachV()
        super.onDestroy()
    }
}
