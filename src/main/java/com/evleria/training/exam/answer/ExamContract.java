/*
 * Declares the presenter, model and view roles for the exam screen: the presenter takes request
 * parameters, the model returns HttpResult observables, and the view gets success callbacks plus
 * the loading and error methods it inherits from IContract.IView.
 */
package com.evleria.training.exam.answer;

import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

public class ExamContract {
    public interface IExamPresenter{
        void getExamQuestions(Map<String, String> map);
        void submitQuestion(Map<String,String> map);
        void submitExamPaper(Map<String,String> map);

        /**
         * Submits the answers as one string together with an assessment id, apart from the
         * map-based submitExamPaper.
         */
        void  submitPagerCommitObject(String answers, String asstId);
        void    submitSurveyCommitObject(String surveyCommitObject);
    }

    public interface IExamModel{
        Observable<HttpResult<ExamQuestionDetail>> getExamQuestions(Map<String, String> map);

        Observable<HttpResult<ExamQuestionDetail>> checkAssessment(int assessId);

        public Observable<HttpResult<String>> submitQuestion(Map<String,String> map);
        /**
         * Paper and survey submission each have two overloads: one takes a form map, the other
         * takes strings built by the caller.
         */
        public  Observable<HttpResult<String>> submitExamPaper( String answers, String asstId);

        public Observable<HttpResult<String>> submitExamPaper(Map<String,String> map);

        Observable<HttpResult<String>>  submitSurveyCommit(Map<String,String> map);
        Observable<HttpResult<String>>  submitSurveyCommit(String json);
    }

    public interface IExamView extends IContract.IView {

        public void onSuccess(ExamQuestionDetail examQuestionDetail);

        public void onSubmitQuestionSuccess();

        public void onExamSubmitSuccess();

    }

}
