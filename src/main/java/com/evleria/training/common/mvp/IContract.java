/*
 * Groups the three MVP contracts. A presenter's detachV is meant to reach the model's detachP, and
 * views supply the lifecycle transformer that presenters compose into their Rx streams.
 */
package com.evleria.training.common.mvp;

import com.trello.rxlifecycle3.LifecycleTransformer;

public class IContract {
    public interface IView {
        <T> LifecycleTransformer<T> bindToLifecycle();

        void showLoading(String msg);

        void hideLoading();

        void showNetError(String msg);

        void showErrorTip(String msg);
    }

    public interface IPresenter {
        void detachV();
    }

    public interface IModel {
        void detachP();
    }
}
