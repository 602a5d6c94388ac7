/*
 * Declares the home screen's view, model and presenter: the presenter asks for home data, the
 * model returns it as an observable result, and the view receives the HomeEntity.
 */
package com.evleria.training.main.home;

import com.evleria.training.bean.HomeEntity;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

public class HomeContract {


    public interface IHomeView extends IContract.IView {


        void onSuccess(HomeEntity data);
    }

    public interface IHomeModel{
        Observable<HttpResult<HomeEntity>> getHomeData();
    }

    public interface IHomePresenter {


        void getHomeData();

    }
}
