/*
 * Base for fragments that work with a presenter. It inflates layoutView, builds a fresh presenter
 * through newPresenter each time a view is created, and detaches that presenter in onDestroyView
 * before the view goes away. It also fills in the view contract with a lazily made LoadingDialog
 * and toasts for errors.
 */
package com.evleria.training.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.dialog.LoadingDialog;
import com.evleria.training.utils.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * The fragment twin of BaseMvpActivity: initView, then the presenter, then initData.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends RxFragment implements IContract.IView {
    /**
     * Null until the first onViewCreated, so getPresenter called from initView returns null. It is
     * not cleared in onDestroyView, so afterwards it still points at the detached presenter until
     * the next view replaces it.
     */
    private P presenter;
    private LoadingDialog mLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        presenter = newPresenter();
        initData();
    }

    /**
     * 加载布局
     */
    public abstract int layoutView();

    /**
     * 初始化布局
     */
    public abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 数据设置
     */
    public abstract void initData();

    /**
     * 初始化 Presenter对象
     */
    public abstract P newPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showLoading(String msg) {
        // Created on first use with requireContext, which throws if the fragment is not attached;
        // a null msg keeps whatever title the dialog had before.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(requireContext());
        }
        if (msg != null) {
            mLoadingDialog.setTitle(msg);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showNetError(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void showErrorTip(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachV();
        }
        super.onDestroyView();
    }
}
