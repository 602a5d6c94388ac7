/*
 * Supplies the profile screen's two network requests as Observables of HttpResult, creating
 * IApiService from the HttpUtils singleton. The user-detail request also passes a successful user
 * to UserDB.insertUser as a side effect. The quality-info request goes to its own base URL through
 * the create overload that takes one. Both are composed with RxSchedulers.applyIoSchedulers and
 * returned unsubscribed.
 */
package com.evleria.training.main.mine;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.QualityUserInfoBean;
import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.db.UserDB;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class MineModelImpl extends BaseModel implements MineContract.IMineModel{

    @Override
    public Observable<HttpResult<User>> getUserDetail() {
        return HttpUtils.getInstance()
                .create(IApiService.class)
                .getUserDetail()
                .doOnNext(new Consumer<HttpResult<User>>() {
                    @Override
                    public void accept(final HttpResult<User> httpResult) throws Exception {
                        if (httpResult.isOk()) {
                            final User user = httpResult.getResult();
                            if (user != null) {
                                new UserDB()
                                        .insertUser(user);
                            }
                        }
                    }
                })
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<QualityUserInfoBean>> getQualityUserInfoDetail() {
        return HttpUtils.getInstance()
                .create("http://quality.example:9099/",IApiService.class)
                .getQualityUserInfo()
                .compose(RxSchedulers.applyIoSchedulers());
    }

}
