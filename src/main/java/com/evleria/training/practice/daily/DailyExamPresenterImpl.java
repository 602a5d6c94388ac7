/*
 * Connects the daily exam view to its model: each presenter method starts one lifecycle-bound
 * request and turns the HttpResult into a view callback. An ok result leads to the matching
 * success callback; any other result shows the server message through showErrorTip. Only
 * submitQuestion shows a loading indicator, and both submitExamPaper overloads end in the same
 * onExamSubmitSuccess callback, so the view cannot tell which form was used.
 */
package com.evleria.training.practice.daily;

import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.Map;

public class DailyExamPresenterImpl extends BasePresenter<DailyExamContract.IExamView, DailyExamModelImpl> implements DailyExamContract.IExamPresenter {

    public DailyExamPresenterImpl(DailyExamContract.IExamView view) {
        super(view);
    }

    @Override
    public DailyExamModelImpl createModel() {
        return new DailyExamModelImpl();
    }

    @Override
    public void getExamQuestions(Map<String, String> map) {

        // Binding to the view's lifecycle stops delivery once the view's lifecycle ends, so
        // callbacks do not reach a view that has gone.
        model.getExamQuestions(map).compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ExamQuestionDetail>() {
                    @Override
                    public void handleResult(HttpResult<ExamQuestionDetail> examQuestionDetailHttpResult) {
                        if(examQuestionDetailHttpResult.isOk()){
                            view.onSuccess(examQuestionDetailHttpResult.getResult());
                        }else {
                            view.showErrorTip(examQuestionDetailHttpResult.getMsg());
                        }
                    }
                });

    }

    @Override
    public void submitQuestion(Map<String, String> map) {
        // The indicator is shown before subscribing so it covers the whole request.
        view.showLoading("");
        model.submitQuestion(map).compose(view.bindToLifecycle()).subscribe(new BaseObserver<String>(){
            @Override
            public void onComplete() {
                // The base completion handling runs before the indicator is hidden; hiding happens
                // in onComplete, not in handleResult, so it follows the result callback.
                super.onComplete();
                view.hideLoading();
            }

            @Override
            public void handleResult(HttpResult<String> result) {
                if(result.isOk()){
                    view.onSubmitQuestionSuccess();
                }else {
                    view.showErrorTip(result.getMsg());
                }
            }
        });

    }

    @Override
    public void submitExamPaper(Map<String, String> map) {

        // Unlike submitQuestion, no loading indicator is shown while the paper is submitted.
        model.submitExamPaper(map).compose(view.bindToLifecycle()).subscribe(new BaseObserver<String>() {
            @Override
            public void handleResult(HttpResult<String> result) {
                if(result.isOk()){
                    view.onExamSubmitSuccess();
                }else {
                    view.showErrorTip(result.getMsg());
                }
            }
        });

    }

    @Override
    public void submitExamPaper(String answers, String examId) {

        model.submitExamPaper(answers, examId)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void handleResult(HttpResult<String> result) {
                        if(result.isOk()){
                            view.onExamSubmitSuccess();
                        }else {
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });

    }
}
