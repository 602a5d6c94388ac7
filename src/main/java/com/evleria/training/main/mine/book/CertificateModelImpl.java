/*
 * Implements ICertificateModel, the certificate-detail model contract, on top of the shared
 * BaseModel base class.
 */
package com.evleria.training.main.mine.book;

import com.evleria.training.bean.CertificateDetail;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

public class CertificateModelImpl extends BaseModel implements MineBookContract.ICertificateModel {
    @Override
    public Observable<HttpResult<CertificateDetail>> getCertificateDetail(int id) {
        return null;
    }
}
