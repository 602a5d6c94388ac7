/*
 * Connects the wrong-question exam view to its model. getExamQuestions fetches questions and hands
 * the list to the view, while submitQuestion wraps the submit call in a loading indicator and
 * signals success. Both subscriptions go through the view's bindToLifecycle transformer. Results
 * where isOk is false are routed to showErrorTip with the server message.
 */
package com.evleria.training.practice.wrong;

import com.evleria.training.bean.ExamQuestion;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.List;
import java.util.Map;

public class WrongQuestionExamPresenterImpl extends BasePresenter<WrongQuestionExamContract.IExamView, WrongQuestionExamModelImpl>
        implements WrongQuestionExamContract.IExamPresenter {

    public WrongQuestionExamPresenterImpl(WrongQuestionExamContract.IExamView view) {
        super(view);
    }


    @Override
    public WrongQuestionExamModelImpl createModel() {
        return new WrongQuestionExamModelImpl();
    }

    @Override
    public void getExamQuestions(Map<String, String> map) {
        // No loading indicator is shown here; a failed result only shows the message, and
        // onSuccess is not called.
        model.getExamQuestions(map)
                .compose(view.<HttpResult<List<ExamQuestion>>>bindToLifecycle())
                .subscribe(new BaseObserver<List<ExamQuestion>>() {
                    @Override
                    public void handleResult(HttpResult<List<ExamQuestion>> result) {
                        if (result.isOk()) {
                            view.onSuccess(result.getResult());
                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }

                });
    }

    @Override
    public void submitQuestion(Map<String, String> params) {
        // Shown before subscribing so it covers the whole request; the matching hideLoading runs
        // in onComplete below.
        view.showLoading("");
        model.submitQuestion(params)
                .compose(view.<HttpResult<String>>bindToLifecycle())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    public void onComplete() {
                        // Keeps the base class's completion handling before the loader is hidden.
                        super.onComplete();
                        // BaseObserver.onError calls onComplete after handling the error, so a
                        // failed request reaches this line too.
                        view.hideLoading();
                    }

                    @Override
                    public void handleResult(HttpResult<String> result) {
                        if (result.isOk()) {
                            view.onSubmitQuestionSuccess();
                        }else{
                            // A rejected submission only shows the message;
                            // onSubmitQuestionSuccess is not called.
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }
}
