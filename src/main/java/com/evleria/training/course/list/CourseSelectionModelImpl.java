/*
 * Creates one IApiService from the HttpUtils singleton when built and forwards the course list and
 * apply calls to it. It composes RxSchedulers.applyIoSchedulers() onto each returned Observable,
 * so presenters get both streams with the same scheduling setup.
 */
package com.evleria.training.course.list;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.Course;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class CourseSelectionModelImpl extends BaseModel implements CourseSelectionContract.ICourseSelectionModel {

    private final IApiService apiService;

    public CourseSelectionModelImpl() {
        apiService = HttpUtils.getInstance().create(IApiService.class);
    }

    @Override
    public Observable<HttpResult<ListResult<Course>>> getOnlineCourseList(Map<String, String> params) {
        // params pass through unchanged; the presenter has already added pageIndex and pageSize.
        return apiService.getOnlineCourseList(params).compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<EmptyResult>> courseApply(int id) {
        return apiService.courseApply(id).compose(RxSchedulers.applyIoSchedulers());
    }

}
