/*
 * Declares the three roles of the course selection screen: the model returns course pages and
 * applies for a course as Observables of HttpResult, the presenter turns refresh, load-more and
 * apply requests into model calls, and the view receives list pages, refresh and load results, and
 * apply success.
 */
package com.evleria.training.course.list;

import com.evleria.training.bean.Course;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CourseSelectionContract {
    public interface ICourseSelectionModel {
        Observable<HttpResult<ListResult<Course>>> getOnlineCourseList(Map<String, String> params);

        Observable<HttpResult<EmptyResult>> courseApply(int id);
    }

    public interface ICourseSelectionPresenter {
        void refresh(Map<String, String> params);

        void loadMore(Map<String, String> params);

        void courseApply(int id);
    }

    public interface ICourseSelectionView extends IContract.IView {
        void onRefreshSuccess(List<Course> list);

        void onLoadMoreSuccess(List<Course> list);

        void onFinishRefresh(boolean isOk);

        /**
         * hasMore tells the view whether another page exists.
         */
        void onFinishLoad(boolean isOk, boolean hasMore);

        void onCourseApplySuccess(int id);
    }
}
