/*
 * Supplies practice list data by building the API service from the HttpUtils singleton and calling
 * getPracticeList with the caller's map unchanged. It applies the RxSchedulers.applyIoSchedulers
 * transformer before the presenter subscribes.
 */
package com.evleria.training.practice.list;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class PracticeListModelImpl extends BaseModel implements PracticeListContract.IPracticeListModel {

    /**
     * Package-private, so only same-package code such as the presenter's createModel builds it.
     */
    PracticeListModelImpl() {

    }

    @Override
    public Observable<HttpResult<ListResult<ExamPaper>>> getPractice(Map<String, String> params) {
        return HttpUtils.getInstance().create(IApiService.class)
                .getPracticeList(params)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
