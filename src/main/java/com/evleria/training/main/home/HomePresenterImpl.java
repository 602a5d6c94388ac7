/*
 * Requests home data from the model when the view asks, binds the stream to the view's lifecycle,
 * and hands the HomeEntity to the view on success or the server message to its error tip
 * otherwise.
 */
package com.evleria.training.main.home;

import com.evleria.training.bean.HomeEntity;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

public class HomePresenterImpl extends BasePresenter<HomeContract.IHomeView, HomeModelImpl> implements HomeContract.IHomePresenter {

    public HomePresenterImpl(HomeContract.IHomeView iHomeView) {
        super(iHomeView);
    }

    @Override
    public HomeModelImpl createModel() {
        return new HomeModelImpl();
    }

    @Override
    public void getHomeData() {
        model.getHomeData()
                .compose(view.<HttpResult<HomeEntity>>bindToLifecycle())
                .subscribe(new BaseObserver<HomeEntity>() {
                    @Override
                    public void handleResult(HttpResult<HomeEntity> entityHttpResult) {
                        // Only the ok flag decides between success and the error tip; the entity
                        // is not null-checked here.
                        if (entityHttpResult.isOk()) {
                            view.onSuccess(entityHttpResult.getResult());
                        } else {
                            view.showErrorTip(entityHttpResult.getMsg());
                        }
                    }
                });
    }


}
