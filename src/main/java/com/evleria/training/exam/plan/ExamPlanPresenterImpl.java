/*
 * Loads an exam plan for the view. It shows a loading indicator, then subscribes to the model's
 * request bound to the view's lifecycle. It passes the plan to onSuccess, or the server message to
 * showErrorTip.
 */
package com.evleria.training.exam.plan;

import com.evleria.training.bean.ExamPlan;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

public class ExamPlanPresenterImpl extends BasePresenter<ExamPlanContract.IExamPlanView, ExamPlanModelImpl> implements ExamPlanContract.IExamPlanPresenter{

    public ExamPlanPresenterImpl(ExamPlanContract.IExamPlanView view) {
        super(view);
    }

    @Override
    public ExamPlanModelImpl createModel() {
        return new ExamPlanModelImpl();
    }

    @Override
    public void getExamPlan(int paperId) {
        // Shows the indicator with an empty message; it stays up until onComplete below hides it.
        view.showLoading("");
        model.getExamPlan(paperId)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ExamPlan>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hiding happens only on completion, not in handleResult, so the indicator
                        // goes away after both OK and not-OK results once the stream completes.
                        view.hideLoading();
                    }

                    @Override
                    public void handleResult(HttpResult<ExamPlan> result) {
                        if(result.isOk()){
                            view.onSuccess(result.getResult());
                        }else{
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }
}
