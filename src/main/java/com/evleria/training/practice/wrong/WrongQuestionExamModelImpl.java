/*
 * Backs the wrong-question exam screen with two network calls: loading the question list and
 * submitting. Each call is built on a service created from the HttpUtils singleton. Each is passed
 * through RxSchedulers.applyIoSchedulers before the presenter subscribes.
 */
package com.evleria.training.practice.wrong;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.ExamQuestion;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class WrongQuestionExamModelImpl extends BaseModel implements WrongQuestionExamContract.IExamModel {
    @Override
    public Observable<HttpResult<List<ExamQuestion>>> getExamQuestions(Map<String, String> map) {
        return HttpUtils.getInstance().create(IApiService.class)
                .getWrongQuestionList(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<String>> submitQuestion(Map<String, String> params) {
        // The map is passed through unchanged, and the server's reply body arrives as a String
        // inside HttpResult.
        return HttpUtils.getInstance().create(IApiService.class)
                .submitWrongQuestion(params)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
