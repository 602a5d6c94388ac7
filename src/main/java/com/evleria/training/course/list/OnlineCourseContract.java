/*
 * Declares the roles of the online course screen, which pairs three category menus with a paged
 * course list. The model returns category lists and course pages as Observables of HttpResult, the
 * presenter turns requests into model calls, and the view receives each category list, list pages,
 * and the results of refresh and load.
 */
package com.evleria.training.course.list;

import com.evleria.training.bean.CategoryMenu;
import com.evleria.training.bean.Course;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class OnlineCourseContract {
    public interface IOnlineCourseModel {
        Observable<HttpResult<ListResult<Course>>> getOnlineCourseList(Map<String, String> params);

        Observable<HttpResult<List<CategoryMenu>>> getCommonList();

        Observable<HttpResult<List<CategoryMenu>>> getSpecialList();

        Observable<HttpResult<List<CategoryMenu>>> getJobList();
    }

    public interface IOnlineCoursePresenter {
        void getCommonList();

        void getSpecialList();

        void getJobList();

        void refresh(Map<String, String> params);

        void loadMore(Map<String, String> params);
    }

    public interface IOnlineCourseView extends IContract.IView {
        void onCommonCategory(List<CategoryMenu> list);

        void onSpecialCategory(List<CategoryMenu> list);

        void onJobCategory(List<CategoryMenu> list);

        void onRefreshSuccess(List<Course> list);

        void onLoadMoreSuccess(List<Course> list);

        void onFinishRefresh(boolean isOk);

        /**
         * hasMore tells the view whether a further page can be loaded.
         */
        void onFinishLoad(boolean isOk, boolean hasMore);
    }
}
