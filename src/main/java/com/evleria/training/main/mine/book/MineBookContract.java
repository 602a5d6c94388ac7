/*
 * Declares the certificate screen's model, view and presenter roles. The presenter takes a
 * certificate id, the model returns an Observable of its HttpResult, and the view receives a User
 * on success.
 */
package com.evleria.training.main.mine.book;

import com.evleria.training.bean.CertificateDetail;
import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

public class MineBookContract {

    public interface ICertificateModel {

        Observable<HttpResult<CertificateDetail>> getCertificateDetail(int id);

    }

    public interface ICertificateView extends IContract.IView {

        void onSuccess(User user);

    }

    public interface ICertificatePresenter {

        void getCertificateDetail(int id);
    }
}
