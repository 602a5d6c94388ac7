/*
 * Provides the full library screen's four requests: the paged library list and three category menu
 * lists. Each method gets the API service from the HttpUtils singleton, calls the matching
 * endpoint and composes the result with RxSchedulers.applyIoSchedulers(); nothing is cached here,
 * so results come only from the service call.
 */
package com.evleria.training.main.library;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.CategoryMenu;
import com.evleria.training.bean.Library;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class LibraryModelImpl extends BaseModel implements LibraryContract.ILibraryModel {
    @Override
    public Observable<HttpResult<ListResult<Library>>> getLibrary(Map<String, String> params) {
        // The params map is passed as given, and the presenter adds the paging keys before this
        // call.
        return HttpUtils.getInstance().create(IApiService.class)
                .getLibrary(params)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<List<CategoryMenu>>> getLibraryCommonCategory() {
        return HttpUtils.getInstance().create(IApiService.class)
                .getLibraryCommonCategory()
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<List<CategoryMenu>>> getLibrarySpecialCategory() {
        return HttpUtils.getInstance().create(IApiService.class)
                .getLibrarySpecialCategory()
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<List<CategoryMenu>>> getJobCategory() {
        return HttpUtils.getInstance().create(IApiService.class)
                .getJobCategory()
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
