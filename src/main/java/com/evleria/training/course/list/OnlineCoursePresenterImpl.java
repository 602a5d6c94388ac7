/*
 * Loads the three category menus and the paged course list for the online course view. Each
 * category loader rewrites a successful reply in a map step before the observer sees it, filling a
 * field on every entry and appending one extra entry with id 0. refresh resets to page 1 and
 * cancels a pending refresh, loadMore asks for the page held in pageIndex, and both set pageIndex
 * from the reply. Unlike a copying approach, the paging keys are written into the caller's own
 * map.
 */
package com.evleria.training.course.list;

import com.evleria.training.bean.CategoryMenu;
import com.evleria.training.bean.Course;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineCoursePresenterImpl extends BasePresenter<OnlineCourseContract.IOnlineCourseView, OnlineCourseModelImpl> implements OnlineCourseContract.IOnlineCoursePresenter {

    /**
     * Holds only the latest refresh subscription so a new refresh can dispose it; loadMore is not
     * tracked.
     */
    private Disposable disposable;
    /**
     * Next page to request: 1 at start and on refresh, then the returned page number plus one
     * after each successful reply.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public OnlineCoursePresenterImpl(OnlineCourseContract.IOnlineCourseView view) {
        super(view);
    }

    @Override
    public OnlineCourseModelImpl createModel() {
        return new OnlineCourseModelImpl();
    }

    @Override
    public void getCommonList() {
        model.getCommonList()
                .compose(view.bindToLifecycle())
                .map(httpResult -> {
                    // Only successful replies are rewritten; failures pass through so the observer
                    // shows their message.
                    if (httpResult.isOk()) {
                        List<CategoryMenu> list = httpResult.getResult();
                        // A null list becomes empty, so the extra entry is still added and a
                        // successful reply never delivers null.
                        if (list == null) list = new ArrayList<>();
                        for (CategoryMenu menu : list) {
                            menu.setTitle(menu.getName());
                        }
                        // Appended last, so the view gets at least one entry even from an empty
                        // reply.
                        list.add(new CategoryMenu(0, "无"));
                        httpResult.setResult(list);
                    }
                    return httpResult;
                })
                .subscribe(new BaseObserver<List<CategoryMenu>>() {
                    @Override
                    public void handleResult(HttpResult<List<CategoryMenu>> result) {
                        if (result.isOk()) {
                            view.onCommonCategory(result.getResult());
                            return;
                        }
                        view.showErrorTip(result.getMsg());
                    }
                });

    }

    @Override
    public void getSpecialList() {
        model.getSpecialList()
                .compose(view.bindToLifecycle())
                .map(httpResult -> {
                    // Same rewrite as the common list: name copied to title, then the id-0 entry
                    // appended.
                    if (httpResult.isOk()) {
                        List<CategoryMenu> list = httpResult.getResult();
                        if (list == null) list = new ArrayList<>();
                        for (CategoryMenu menu : list) {
                            menu.setTitle(menu.getName());
                        }
                        list.add(new CategoryMenu(0, "无"));
                        httpResult.setResult(list);
                    }
                    return httpResult;
                })
                .subscribe(new BaseObserver<List<CategoryMenu>>() {
                    @Override
                    public void handleResult(HttpResult<List<CategoryMenu>> result) {
                        if (result.isOk()) {
                            view.onSpecialCategory(result.getResult());
                            return;
                        }
                        view.showErrorTip(result.getMsg());
                    }
                });

    }

    @Override
    public void getJobList() {
        model.getJobList()
                .compose(view.bindToLifecycle())
                .map(httpResult -> {
                    if (httpResult.isOk()) {
                        List<CategoryMenu> list = httpResult.getResult();
                        if (list == null) list = new ArrayList<>();
                        for (CategoryMenu menu : list) {
                            // Job entries take id from jid instead of copying name to title; the
                            // same id-0 entry follows.
                            menu.setId(menu.getJid());
                        }
                        list.add(new CategoryMenu(0, "无"));
                        httpResult.setResult(list);
                    }
                    return httpResult;
                })
                .subscribe(new BaseObserver<List<CategoryMenu>>() {
                    @Override
                    public void handleResult(HttpResult<List<CategoryMenu>> result) {
                        if (result.isOk()) {
                            view.onJobCategory(result.getResult());
                            return;
                        }
                        view.showErrorTip(result.getMsg());
                    }
                });
    }

    @Override
    public void refresh(Map<String, String> params) {
        if (disposable != null && !disposable.isDisposed()) {
            // Stops a pending refresh so its late reply cannot overwrite the new list or
            // pageIndex.
            disposable.dispose();
        }
        pageIndex = 1;
        // Writes into the caller's map itself, so that map keeps pageIndex and pageSize after the
        // call until loadMore overwrites them.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        model.getOnlineCourseList(params)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<Course>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void handleResult(HttpResult<ListResult<Course>> result) {
                        if (result.isOk()) {
                            ListResult<Course> listResult = result.getResult();
                            List<Course> list = listResult.getContent();
                            // Example: pageNum 1 with totalPages 3 gives pageIndex 2 and hasMore
                            // true; pageNum 3 of 3 gives 4 and hasMore false.
                            pageIndex = listResult.getPageNum() + 1;
                            view.onRefreshSuccess(list);
                            view.onFinishRefresh(true);
                            view.onFinishLoad(true, pageIndex <= listResult.getTotalPages());
                            return;
                        }
                        // pageIndex stays at the reset value 1, so the next loadMore asks for page
                        // 1.
                        view.onFinishRefresh(false);
                        view.showErrorTip(result.getMsg());
                    }
                });
    }

    @Override
    public void loadMore(Map<String, String> params) {
        // pageIndex is whatever the last successful reply left, or 1 before any reply.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        model.getOnlineCourseList(params)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<Course>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<Course>> result) {
                        if (result.isOk()) {
                            ListResult<Course> listResult = result.getResult();
                            List<Course> list = listResult.getContent();
                            pageIndex = listResult.getPageNum() + 1;
                            view.onLoadMoreSuccess(list);
                            view.onFinishLoad(true, pageIndex <= listResult.getTotalPages());
                            return;
                        }
                        // Reporting hasMore true and leaving pageIndex unchanged lets the next
                        // loadMore retry the same page.
                        view.onFinishLoad(false, true);
                        view.showErrorTip(result.getMsg());
                    }
                });

    }

}
