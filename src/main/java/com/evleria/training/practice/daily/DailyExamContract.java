/*
 * Defines the model, presenter and view for answering a daily exam. Questions are loaded from a
 * parameter map; single answers and the whole paper are sent back, the paper either as a map or as
 * an answers string with an exam id, and each outcome has its own view callback.
 */
package com.evleria.training.practice.daily;

import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

public class DailyExamContract {

    public interface IExamModel {

        Observable<HttpResult<ExamQuestionDetail>> getExamQuestions(Map<String, String> map);

        Observable<HttpResult<String>> submitQuestion(Map<String, String> map);

        Observable<HttpResult<String>> submitExamPaper(Map<String, String> map);

        Observable<HttpResult<String>> submitExamPaper(String answers,String examId);

    }

    public interface IExamPresenter {

        void getExamQuestions(Map<String, String> map);

        void submitQuestion(Map<String, String> map);

        void submitExamPaper(Map<String, String> map);

        void submitExamPaper(String answers,String examId);



    }

    public interface IExamView extends IContract.IView{

        void onSuccess(ExamQuestionDetail examQuestionDetail);

        void onSubmitQuestionSuccess();

        void onExamSubmitSuccess();

    }

}
