/*
 * Calls the login endpoint through the shared HTTP client. Before the result reaches subscribers,
 * a successful user is saved to the local database and its id to preferences, and then the
 * project's IO scheduler transformer is applied.
 */
package com.evleria.training.login;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.db.UserDB;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;
import com.evleria.training.utils.SpUtils;

import io.reactivex.Observable;

public class LoginModelImpl extends BaseModel implements LoginContract.ILoginModel {

    @Override
    public Observable<HttpResult<User>> login(String userName, String pwd) {

        return HttpUtils.getInstance()
                .create(IApiService.class)
                .login(userName, pwd)
                // Store the logged-in user locally and remember its id
                .doOnNext(httpResult -> {
                    // Only successful responses are persisted; a failed one still flows on to the
                    // subscriber unchanged.
                    if (httpResult.isOk()) {
                        User user = httpResult.getResult();
                        new UserDB().insertUser(user);
                        SpUtils.putLong("user_id", user.getId());
                    }
                })
                .compose(RxSchedulers.applyIoSchedulers());
    }


}
