/*
 * Carries out the daily exam's network calls, turning each contract method into one IApiService
 * request. Each method builds the service proxy through HttpUtils against the same fixed base
 * address on every call, passes its arguments through unchanged and applies
 * RxSchedulers.applyIoSchedulers to the stream before handing it back.
 */
package com.evleria.training.practice.daily;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class DailyExamModelImpl extends BaseModel implements DailyExamContract.IExamModel {

    @Override
    public Observable<HttpResult<ExamQuestionDetail>> getExamQuestions(Map<String, String> map) {
        // Loads the question set through the service's getDailyExamQuestions endpoint, not a
        // method named like this one.
        return HttpUtils.getInstance().create("http://exam-server.example:9093/", IApiService.class)
                .getDailyExamQuestions(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<String>> submitQuestion(Map<String, String> map) {
        return HttpUtils.getInstance().create("http://exam-server.example:9093/", IApiService.class)
                .submitQuestion(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<String>> submitExamPaper(Map<String, String> map) {
        return HttpUtils.getInstance().create("http://exam-server.example:9093/", IApiService.class)
                .submitExamPaper(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    /**
     * This overload sends the answers as one string together with the exam id instead of a
     * parameter map; the result type matches the map form.
     */
    @Override
    public Observable<HttpResult<String>> submitExamPaper(String answers, String examId) {
        return HttpUtils.getInstance().create("http://exam-server.example:9093/", IApiService.class)
                .submitExamPaper(answers, examId)
                .compose(RxSchedulers.applyIoSchedulers());
    }


}
