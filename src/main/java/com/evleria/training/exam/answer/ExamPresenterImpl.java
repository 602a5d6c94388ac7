/*
 * Drives the exam screen: each method subscribes to an ExamModelImpl request bound to the view's
 * lifecycle, and in handleResult either passes the result to a view callback when isOk is true or
 * shows the server message through showErrorTip. Loading questions and checking an assessment both
 * end in onSuccess, while all three submission paths end in onExamSubmitSuccess. Only
 * submitQuestion and checkAssessment show a loading indicator, which they hide from onComplete.
 */
package com.evleria.training.exam.answer;

import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.Map;

/**
 * 考试
 */
public class ExamPresenterImpl extends BasePresenter<ExamContract.IExamView, ExamModelImpl> implements ExamContract.IExamPresenter {

    public ExamPresenterImpl(ExamContract.IExamView view) {
        super(view);

    }

    @Override
    public ExamModelImpl createModel() {
        return new ExamModelImpl();
    }


    @Override
    public void getExamQuestions(Map<String, String> map) {
        model.getExamQuestions(map)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ExamQuestionDetail>() {
                    @Override
                    public void handleResult(HttpResult<ExamQuestionDetail> result) {
                        if (result.isOk()) {
                            view.onSuccess(result.getResult());
                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void submitQuestion(Map<String, String> map) {
        // The indicator shown here is hidden in onComplete, which RxJava calls after a normal
        // completion but not after onError.
        view.showLoading("");
        model.submitQuestion(map)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void handleResult(HttpResult<String> result) {
                        if (result.isOk()) {
                            view.onSubmitQuestionSuccess();
                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void submitExamPaper(Map<String, String> map) {
        model.submitExamPaper(map)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void handleResult(HttpResult<String> result) {
                        if (result.isOk()) {
                            view.onExamSubmitSuccess();

                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });

    }

    /**
     * Sends the answers as a string with the assessment id and, like submitExamPaper, reports
     * success through onExamSubmitSuccess.
     */
    @Override
    public void submitPagerCommitObject(String answers, String asstId) {
        model.submitExamPaper(answers, asstId)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void handleResult(HttpResult<String> result) {
                        if (result.isOk()) {
                            view.onExamSubmitSuccess();

                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Survey answers end in the same onExamSubmitSuccess callback as paper submissions, so the
     * view cannot tell them apart by callback alone.
     */
    @Override
    public void submitSurveyCommitObject(String json) {
        model.submitSurveyCommit(json)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    public void handleResult(HttpResult<String> result) {
                        if (result.isOk()) {
                            view.onExamSubmitSuccess();

                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Not declared on IExamPresenter, so callers need the concrete type; it loads an
     * ExamQuestionDetail by id and passes it to onSuccess, as getExamQuestions does.
     */
    public void checkAssessment(int id) {
        view.showLoading("");
        model.checkAssessment(id)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ExamQuestionDetail>() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void handleResult(HttpResult<ExamQuestionDetail> result) {
                        if (result.isOk()) {
                            ExamQuestionDetail detail = result.getResult();
                            view.onSuccess(detail);

                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }
}
