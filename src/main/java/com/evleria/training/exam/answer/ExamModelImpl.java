/*
 * Implements each exam request by creating the IApiService interface from the HttpUtils singleton,
 * calling the matching endpoint and composing RxSchedulers.applyIoSchedulers onto it. Each method
 * returns that observable without looking at the HttpResult, leaving the isOk check to
 * ExamPresenterImpl.
 */
package com.evleria.training.exam.answer;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class ExamModelImpl extends BaseModel implements ExamContract.IExamModel {
    @Override
    public Observable<HttpResult<ExamQuestionDetail>> getExamQuestions(Map<String, String> map) {
        return HttpUtils.getInstance().create(IApiService.class)
                .loadExamQuestions(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<ExamQuestionDetail>> checkAssessment(int assessId) {
        return HttpUtils.getInstance().create(IApiService.class)
                .checkAssessment(assessId)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<String>> submitQuestion(Map<String,String> map){
        return HttpUtils.getInstance().create(IApiService.class)
                .submitQuestion(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<String>> submitExamPaper(String answers, String asstId) {
        return HttpUtils.getInstance().create(IApiService.class)
                .submitExamPaper(answers,asstId)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<String>> submitExamPaper(Map<String, String> map) {
        return HttpUtils.getInstance().create(IApiService.class)
                .submitExamPaper(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<String>> submitSurveyCommit(Map<String, String> map) {
        return HttpUtils.getInstance().create(IApiService.class)
                .submitSurveyCommit(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    /**
     * The map overload calls submitSurveyCommit on the service, while this string overload calls
     * submitSurveyCommitObject.
     */
    @Override
    public Observable<HttpResult<String>> submitSurveyCommit(String surveyCommitObject) {
        return HttpUtils.getInstance().create(IApiService.class)
                .submitSurveyCommitObject(surveyCommitObject)
                .compose(RxSchedulers.applyIoSchedulers());
    }

}
