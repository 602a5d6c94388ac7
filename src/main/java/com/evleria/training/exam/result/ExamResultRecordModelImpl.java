/*
 * Fetches one page of exam score records from the API service, leaving the query map for the
 * caller to build.
 */
package com.evleria.training.exam.result;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class ExamResultRecordModelImpl extends BaseModel implements ExamResultRecordContract.IExamResultRecordModel {
    @Override
    public Observable<HttpResult<ListResult<ExamPaper>>> getExamResultRecord(Map<String, String> params) {
        // applyIoSchedulers sets the threads the request and its result run on, so callers can
        // subscribe directly.
        return HttpUtils.getInstance().create(IApiService.class).getExamScoreList(params)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
