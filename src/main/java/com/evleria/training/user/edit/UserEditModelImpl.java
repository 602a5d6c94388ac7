/*
 * Fetches and updates the current user through the IApiService endpoints created by HttpUtils, and
 * applies RxSchedulers.applyIoSchedulers to both streams before handing them to the presenter. A
 * successful user detail fetch is also written to the local UserDB. The presenter reads that store
 * when a later fetch fails.
 */
package com.evleria.training.user.edit;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.db.UserDB;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class UserEditModelImpl extends BaseModel implements UserEditContract.IUserEditModel {

    /**
     * Package-private, so only classes in this package can construct it, such as the presenter's
     * createModel.
     */
    UserEditModelImpl() {
    }

    @Override
    public Observable<HttpResult<EmptyResult>> updateUser(Map<String, String> params) {
        return HttpUtils.getInstance().create(IApiService.class).updateUser(params)
                .doOnNext(new Consumer<HttpResult<EmptyResult>>() {
                    @Override
                    public void accept(HttpResult<EmptyResult> emptyResultHttpResult) throws Exception {
                    }
                })
                .compose(RxSchedulers.<HttpResult<EmptyResult>>applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<User>> getUserDetail() {
        return HttpUtils.getInstance().create(IApiService.class).getUserDetail()
                .doOnNext(new Consumer<HttpResult<User>>() {
                    @Override
                    public void accept(HttpResult<User> httpResult) throws Exception {
                        // Runs in doOnNext, ahead of the subscriber's callback. It stores the user
                        // only for an ok response with a non-null user, so a failed fetch leaves
                        // the stored copy as it was.
                        if (httpResult.isOk()) {
                            User user = httpResult.getResult();
                            if (user != null) {
                                UserDB db = new UserDB();
                                db.insertUser(user);
                            }
                        }
                    }
                })
                .compose(RxSchedulers.<HttpResult<User>>applyIoSchedulers());
    }

}
