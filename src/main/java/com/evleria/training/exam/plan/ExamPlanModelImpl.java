/*
 * Fetches an exam plan by paper id through the shared HTTP client's API service. It applies the
 * project's IO schedulers and returns the observable for the presenter to subscribe to.
 */
package com.evleria.training.exam.plan;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.ExamPlan;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

public class ExamPlanModelImpl extends BaseModel implements ExamPlanContract.IExamPlanModel {

    @Override
    public Observable<HttpResult<ExamPlan>> getExamPlan(int paperId) {
        return HttpUtils.getInstance().create(IApiService.class)
                .getExamPlan(paperId)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
