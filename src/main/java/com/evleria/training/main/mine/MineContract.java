/*
 * Declares the three roles of the profile screen. The model returns Observables of HttpResult for
 * the user detail and the quality user info, the view receives the unwrapped beans, and the view
 * calls the presenter to start each request.
 */
package com.evleria.training.main.mine;

import com.evleria.training.bean.QualityUserInfoBean;
import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

public class MineContract {

    public interface IMineModel {

        Observable<HttpResult<User>> getUserDetail();

        Observable<HttpResult<QualityUserInfoBean>> getQualityUserInfoDetail();

    }

    public interface IMineView extends IContract.IView {

        void onGetUserSuccess(User user);
        void getQualityUserInfo(QualityUserInfoBean user);

    }

    public interface IMinePresenter {

        void getUser();
        void getUserCertificate(int pageNum, long userId, int trainConfig);

        void getQualityUserInfo();
    }

}
