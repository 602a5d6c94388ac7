/*
 * Requests one page of exam records through the shared HTTP client's API service. It passes the
 * caller's query map unchanged and applies the project's IO schedulers before handing the
 * observable to the presenter.
 */
package com.evleria.training.exam.record;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class ExamRecordModelImpl extends BaseModel implements ExamRecordContract.IExamRecordModel{

    @Override
    public Observable<HttpResult<ListResult<ExamPaper>>> getExamRecord(Map<String, String> map) {
        return HttpUtils.getInstance().create(IApiService.class)
                .getExamRecord(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
