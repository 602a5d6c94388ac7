/*
 * Supplies the list-only screen's data: getLibrary gets the API service from the HttpUtils
 * singleton, passes the query map through unchanged, and returns the Observable composed with
 * RxSchedulers.applyIoSchedulers().
 */
package com.evleria.training.main.library;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.Library;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class LibraryListModelImpl extends BaseModel implements LibraryContract.ILibraryListModel {


    @Override
    public Observable<HttpResult<ListResult<Library>>> getLibrary(Map<String, String> params) {
        return HttpUtils.getInstance().create(IApiService.class)
                .getLibrary(params)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
