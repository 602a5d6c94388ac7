/*
 * Groups the login view, model and presenter interfaces: the presenter takes a name and password,
 * the model returns an observable server result, and the view receives the User on success.
 */
package com.evleria.training.login;

import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

public class LoginContract {




    public interface ILoginView extends IContract.IView {

        void onLoginSuccess(User user);
    }



    public interface ILoginModel{
        Observable<HttpResult<User>> login(String userName, String pwd);
    }

    public interface ILoginPresenter {

        void login(String userName, String pwd);


    }
}
