/*
 * Groups the model, presenter and view interfaces for loading an exam plan by paper id: the model
 * returns the request observable, the presenter drives it, and the view receives the plan.
 */
package com.evleria.training.exam.plan;

import com.evleria.training.bean.ExamPlan;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

public class ExamPlanContract {

    public interface IExamPlanModel{
        Observable<HttpResult<ExamPlan>> getExamPlan(int paperId);
    }

    public interface IExamPlanPresenter{
        void getExamPlan(int paperId);
    }

    public interface IExamPlanView extends IContract.IView{
        void onSuccess(ExamPlan plan);
    }
}
