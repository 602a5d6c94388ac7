/*
 * Runs the practice list refresh: it asks the model for the daily exam and reports back to the
 * view through two callbacks. The presenter creates its own model through createModel and holds
 * the view given to its constructor.
 */
package com.evleria.training.practice;

import com.evleria.training.bean.DailyExam;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.Map;

public class PracticePresenterImpl extends BasePresenter<PracticeContract.IPracticeView, PracticeModelImpl>
        implements PracticeContract.IPracticePresenter {
    public PracticePresenterImpl(PracticeContract.IPracticeView view) {
        super(view);
    }

    @Override
    public PracticeModelImpl createModel() {
        return new PracticeModelImpl();
    }

    @Override
    public void onRefresh(Map<String,String> map) {

        // The request is bound to the view's lifecycle, so results stop being delivered once that
        // binding ends.
        model.getDailyExam(map).compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<DailyExam>() {
                    @Override
                    public void handleResult(HttpResult<DailyExam> dailyExamHttpResult) {
                        // On success the data reaches the view before onFinishRefresh(true), so
                        // the list is filled before the refresh state is cleared.
                        if(dailyExamHttpResult.isOk()){
                            view.onRefreshSuccess(dailyExamHttpResult.getResult());
                            view.onFinishRefresh(true);
                        }else {
                            // On a failed result the refresh is ended first, then the server's
                            // message is shown as an error tip.
                            view.onFinishRefresh(false);
                            view.showErrorTip(dailyExamHttpResult.getMsg());
                        }
                    }
                });
    }
}
