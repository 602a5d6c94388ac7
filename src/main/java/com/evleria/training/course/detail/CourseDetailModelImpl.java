/*
 * Wraps three API calls for course details, courseware start and exam ID lookup. Each applies the
 * IO scheduler transform and returns the observable unsubscribed.
 */
package com.evleria.training.course.detail;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.Course;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.ExamIdResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 课程详情 Model
 */
public class CourseDetailModelImpl extends BaseModel implements CourseDetailContract.ICourseDetailModel {

    @Override
    public Observable<HttpResult<Course>> getCourseDetail(int id) {
        return HttpUtils.getInstance().create(IApiService.class).getCourseDetail(id)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<EmptyResult>> startCourseWare(int id) {
        return HttpUtils.getInstance().create(IApiService.class).startCourseWare(id)
                .compose(RxSchedulers.applyIoSchedulers());
    }

    @Override
    public Observable<HttpResult<ExamIdResult>> getExamUserId(Map<String, String> map) {
        // The map is passed through unchanged as request parameters.
        return HttpUtils.getInstance().create(IApiService.class).getExamUserId(map)
                .compose(RxSchedulers.applyIoSchedulers());
    }
}
