/*
 * Provides wrong-question list data. getExamRecord sends the caller's map to getExamErrorQuestion
 * on a service built from the HttpUtils singleton and applies the RxSchedulers.applyIoSchedulers
 * transformer.
 */
package com.evleria.training.practice.wrong;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 错题列表
 */

public class WrongQuestionModelImpl extends BaseModel implements WrongQuestionContract.IWrongQuestionModel {

    /**
     * Package-private, so only same-package code such as the presenter's createModel creates it.
     */
    WrongQuestionModelImpl(){

    }

    @Override
    public Observable<HttpResult<ListResult<ExamPaper>>> getExamRecord(Map<String, String> map) {
        return HttpUtils.getInstance().create(IApiService.class)
                .getExamErrorQuestion(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
