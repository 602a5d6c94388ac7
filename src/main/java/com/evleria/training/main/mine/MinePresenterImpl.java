/*
 * Connects the profile view to MineModelImpl through the view and model fields inherited from
 * BasePresenter. Each public method subscribes to one model Observable, bound through the view's
 * bindToLifecycle, with a BaseObserver that unwraps the HttpResult. A successful non-null body
 * goes to the matching view callback. Any other status goes to showErrorTip with the result's
 * message, including failures that BaseObserver.onError turns into results.
 */
package com.evleria.training.main.mine;

import com.evleria.training.bean.QualityUserInfoBean;
import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

public class MinePresenterImpl extends BasePresenter<MineContract.IMineView, MineModelImpl> implements MineContract.IMinePresenter {
    public MinePresenterImpl(MineContract.IMineView iMineView) {
        super(iMineView);
    }

    @Override
    public MineModelImpl createModel() {
        return new MineModelImpl();
    }

    @Override
    public void getUser() {
        model.getUserDetail()
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void handleResult(HttpResult<User> result) {
                        // BaseObserver forwards every result here, failures included, so the
                        // status must be checked. A null body under an OK status gives neither a
                        // callback nor an error tip.
                        if (result.isOk()){
                            User user = result.getResult();
                            if (user !=null){
                                view.onGetUserSuccess(user);
                            }
                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getUserCertificate(int pageNum, long userId, int trainConfig) {
        // Sends the same user-detail request as getUser and reports through onGetUserSuccess and
        // showErrorTip in the same way.
        model.getUserDetail()
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void handleResult(HttpResult<User> result) {
                        if (result.isOk()){  //请求成功
                            User user = result.getResult();
                            if (user !=null){
                                view.onGetUserSuccess(user);
                            }
                        } else { //错误提示
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getQualityUserInfo() {
        // The result arrives through the view's getQualityUserInfo callback. The request itself
        // goes to the separate base URL chosen in MineModelImpl.
        model.getQualityUserInfoDetail()
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<QualityUserInfoBean>() {
                    @Override
                    protected void handleResult(HttpResult<QualityUserInfoBean> result) {
                        if (result.isOk()){  //请求成功
                            QualityUserInfoBean qualityUserInfo = result.getResult();
                            if (qualityUserInfo !=null){
                                view.getQualityUserInfo(qualityUserInfo);
                            }
                        } else { //错误提示
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

}
