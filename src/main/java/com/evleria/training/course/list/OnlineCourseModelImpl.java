/*
 * Creates one IApiService from the HttpUtils singleton when built and forwards four calls to it:
 * the paged course list and the common, special and job category lists. It composes
 * RxSchedulers.applyIoSchedulers() onto each returned Observable, so all four reach the presenter
 * with the same scheduling setup.
 */
package com.evleria.training.course.list;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.CategoryMenu;
import com.evleria.training.bean.Course;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class OnlineCourseModelImpl extends BaseModel implements OnlineCourseContract.IOnlineCourseModel {

    private final IApiService apiService;

    public OnlineCourseModelImpl() {
        apiService = HttpUtils.getInstance().create(IApiService.class);
    }

    @Override
    public Observable<HttpResult<ListResult<Course>>> getOnlineCourseList(Map<String, String> params) {
        // params pass through unchanged; the presenter has already written pageIndex and pageSize
        // into them.
        return apiService.getOnlineCourseList(params).compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<List<CategoryMenu>>> getCommonList() {
        return apiService.getCourseCommonCategory().compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<List<CategoryMenu>>> getSpecialList() {
        return apiService.getCourseSpecialCategory().compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<List<CategoryMenu>>> getJobList() {
        return apiService.getJobCategory().compose(RxSchedulers.applyIoSchedulers());
    }

}
