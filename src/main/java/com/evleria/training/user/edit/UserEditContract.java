/*
 * Declares the three roles of the user edit screen: the model returns Rx streams that update or
 * fetch the user, the presenter starts those calls, and the view receives the fetched user or an
 * edit confirmation.
 */
package com.evleria.training.user.edit;

import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

class UserEditContract {

    public interface IUserEditModel {

        Observable<HttpResult<EmptyResult>> updateUser(Map<String, String> params);

        Observable<HttpResult<User>> getUserDetail();

    }

    public interface IUserEditView extends IContract.IView {

        void onSuccess(User bean);

        void onEditSuccess();

    }

    public interface IUserEditPresenter {

        void updateUser(Map<String, String> params);

        void getUserDetail();

    }

}
