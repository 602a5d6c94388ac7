/*
 * Contract for the paged "my courses" list. The view receives refresh and load-more results and
 * their completion states, the presenter takes the caller's query map, and the model returns the
 * HTTP observable.
 */
package com.evleria.training.course;

import com.evleria.training.bean.Course;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 我的课程契约类
 */
public class MineCourseContract {

    public interface IMineCourseView extends IContract.IView {
        void onRefreshSuccess(List<Course> list);

        void onFinishRefresh(boolean success);

        void onLoadMoreSuccess(List<Course> list);

        /**
         * hasNext tells the view whether another page may be requested.
         */
        void onFinishLoad(boolean success, boolean hasNext);
    }

    public interface IMineCoursePresenter {
        void onRefresh(Map<String, String> map);

        void onLoadMore(Map<String, String> map);
    }

    public interface IMineCourseModel {
        Observable<HttpResult<ListResult<Course>>> getMineCourse(Map<String, String> map);
    }
}
