/*
 * Runs the model's login request, binds it to the view's lifecycle, and reports either the
 * returned user or the server's message to the view.
 */
package com.evleria.training.login;

import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

public class LoginPresenterImpl extends BasePresenter<LoginContract.ILoginView, LoginModelImpl> implements LoginContract.ILoginPresenter {

    public LoginPresenterImpl(LoginContract.ILoginView view) {
        super(view);
    }

    @Override
    public LoginModelImpl createModel() {
        return new LoginModelImpl();
    }

    @Override
    public void login(String userName, String pwd) {
        // bindToLifecycle is composed before subscribe so the subscription is tied to the view's
        // lifecycle; BaseObserver hands each response to handleResult.
        model.login(userName, pwd)
                .compose(view.<HttpResult<User>>bindToLifecycle())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void handleResult(HttpResult<User> response) {
                        if (response.isOk()) {
                            User data = response.getResult();
                            view.onLoginSuccess(data);
                        } else {

                            view.showErrorTip(response.getMsg());
                        }
                    }
                });
    }


}
