/*
 * Supplies the practice list's model by fetching the daily exam through the project's HTTP helper.
 */
package com.evleria.training.practice;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.DailyExam;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class PracticeModelImpl extends BaseModel implements PracticeContract.IPracticeModel {

    PracticeModelImpl() {
    }

    @Override
    public Observable<HttpResult<DailyExam>> getDailyExam(Map<String,String> map) {
        // Each call builds the IApiService proxy through HttpUtils for a fixed base address,
        // passes the map straight through as request parameters and applies
        // RxSchedulers.applyIoSchedulers to the returned stream.
        return HttpUtils.getInstance().create("http://exam-server.example:9093/",IApiService.class)
                .getDailyExam(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
