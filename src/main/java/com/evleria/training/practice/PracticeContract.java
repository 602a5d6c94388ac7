/*
 * Declares the model, presenter and view roles for the daily-exam practice list: the presenter
 * takes a parameter map, the model turns it into a DailyExam request, and the view receives the
 * result and a refresh-finished flag.
 */
package com.evleria.training.practice;

import com.evleria.training.bean.DailyExam;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

class PracticeContract {

    public interface IPracticeModel {

        Observable<HttpResult<DailyExam>> getDailyExam(Map<String,String> map);

    }

    public interface IPracticePresenter {

        void onRefresh(Map<String,String> map);
    }

    public interface IPracticeView extends IContract.IView{
        void onRefreshSuccess(DailyExam dailyExam);
        void onFinishRefresh(boolean isSuccess);

    }

}
