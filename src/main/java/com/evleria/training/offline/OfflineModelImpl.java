/*
 * Supplies the offline training network calls. Each method asks the HttpUtils singleton for an
 * IApiService and returns its Observable composed with RxSchedulers.applyIoSchedulers(), leaving
 * subscription and result handling to the presenter.
 */
package com.evleria.training.offline;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.ExamIdResult;
import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.bean.ListResult;
import com.evleria.training.bean.TrainClass;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class OfflineModelImpl extends BaseModel implements OfflineTrainContract.IOfflineModel {

    /**
     * Package-private, so only code in this package, such as the presenter's createModel, can
     * create it.
     */
    OfflineModelImpl() {
    }

    @Override
    public Observable<HttpResult<ListResult<TrainClass>>> getTrainingClass(Map<String, String> map) {
        // The map is passed through as given; the presenter has already put pageIndex and pageSize
        // into it.
        return HttpUtils.getInstance().create(IApiService.class).getSeminarList(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<ExamIdResult>> getExamUserId(Map<String, String> map) {
        return HttpUtils.getInstance().create(IApiService.class).getExamUserId(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<ExamQuestionDetail>> checkAssessment(int assessmentId) {
        // Only the assessment id is sent; no map is involved.
        return HttpUtils.getInstance()
                .create(IApiService.class).checkAssessment(assessmentId)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
