/*
 * Declares the wrong-question exam screen's roles. The model fetches a question list and sends a
 * submission as observables, the presenter forwards parameter maps to those calls, and the view is
 * told when questions arrive and when a submission succeeds.
 */
package com.evleria.training.practice.wrong;

import com.evleria.training.bean.ExamQuestion;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 错题考试-题查看
 */
public class WrongQuestionExamContract {

    public interface IExamView extends IContract.IView {

        void onSuccess(List<ExamQuestion> result);

        void onSubmitQuestionSuccess();
    }

    public interface IExamPresenter {

        void getExamQuestions(Map<String, String> map);

        void submitQuestion(Map<String, String> params);

    }


    public interface IExamModel {

        Observable<HttpResult<List<ExamQuestion>>> getExamQuestions(Map<String, String> map);

        Observable<HttpResult<String>> submitQuestion(Map<String, String> params);

    }
}
