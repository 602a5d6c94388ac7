/*
 * Fetches the home screen data from the API service created by the shared HTTP client and applies
 * the project's IO scheduler transformer, with no local caching or side effects.
 */
package com.evleria.training.main.home;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.HomeEntity;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

public class HomeModelImpl extends BaseModel implements HomeContract.IHomeModel {

    @Override
    public Observable<HttpResult<HomeEntity>> getHomeData() {
        return HttpUtils.getInstance()
                .create(IApiService.class)
                .getHomeData()
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
