/*
 * Declares the model, presenter and view contracts for two library screens: one with a paged
 * library list plus three category menus, and a list-only variant. A presenter calls its model's
 * Observable-returning methods and reports back through the view callbacks, with paging values
 * passed in string maps.
 */
package com.evleria.training.main.library;

import com.evleria.training.bean.CategoryMenu;
import com.evleria.training.bean.Library;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class LibraryContract {
    public interface ILibraryModel {
        Observable<HttpResult<ListResult<Library>>> getLibrary(Map<String, String> params);

        Observable<HttpResult<List<CategoryMenu>>> getLibraryCommonCategory();

        Observable<HttpResult<List<CategoryMenu>>> getLibrarySpecialCategory();

        Observable<HttpResult<List<CategoryMenu>>> getJobCategory();
    }

    public interface ILibraryPresenter {
        void refresh(Map<String, String> params);

        void loadMore(Map<String, String> params);

        void getLibraryCommonCategory();

        void getLibrarySpecialCategory();

        void getJobCategory();
    }

    /**
     * showErrorTip, which the presenters call on failure, is not declared here and comes from
     * IContract.IView.
     */
    public interface ILibraryView extends IContract.IView {
        void onRefreshSuccess(List<Library> data);

        void onLoadMoreSuccess(List<Library> data);

        void onCommonSuccess(List<CategoryMenu> data);

        void onSpecialSuccess(List<CategoryMenu> data);

        void onJobSuccess(List<CategoryMenu> data);

        void onFinishRefresh(boolean success);

        /**
         * success false marks a failed request; hasMore tells the view whether another page may be
         * requested.
         */
        void onFinishLoad(boolean success, boolean hasMore);
    }


    /**
     * Narrower set of contracts for a screen that only pages through the library list, with no
     * category menus.
     */
    public interface ILibraryListModel {
        Observable<HttpResult<ListResult<Library>>> getLibrary(Map<String, String> params);
    }

    public interface ILibraryListPresenter {
        void refresh(Map<String, String> params);

        void loadMore(Map<String, String> params);
    }

    public interface ILibraryListView extends IContract.IView {
        void onRefreshSuccess(List<Library> data);

        void onLoadMoreSuccess(List<Library> data);

        void onFinishRefresh(boolean success);

        void onFinishLoad(boolean success, boolean hasMore);
    }
}
