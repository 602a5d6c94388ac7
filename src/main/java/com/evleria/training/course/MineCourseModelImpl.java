/*
 * Fetches the user's course list through the API service, with the caller's map as query
 * parameters, and applies the IO scheduler transform.
 */
package com.evleria.training.course;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.Course;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BaseModel;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class MineCourseModelImpl extends BaseModel implements MineCourseContract.IMineCourseModel {
    @Override
    public Observable<HttpResult<ListResult<Course>>> getMineCourse(Map<String, String> map) {
        // Returns a cold observable; no request is made until the presenter subscribes.
        return HttpUtils.getInstance().create(IApiService.class)
                .getMineCourse(map).compose(RxSchedulers.applyIoSchedulers());
    }

}
