/*
 * Drives the paged course list and course applications for the selection view. refresh resets
 * paging to page 1 and cancels a refresh still in flight, while loadMore asks for the page held in
 * pageIndex. Both set pageIndex from the server's reply, which is the only state they share. Each
 * request is bound to the view's lifecycle and reports its outcome through the view callbacks.
 */
package com.evleria.training.course.list;

import com.evleria.training.bean.Course;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSelectionPresenterImpl extends BasePresenter<CourseSelectionContract.ICourseSelectionView, CourseSelectionModelImpl> implements CourseSelectionContract.ICourseSelectionPresenter {

    /**
     * Holds only the latest refresh subscription so a new refresh can cancel it; loadMore
     * subscriptions are not stored.
     */
    private Disposable disposable;
    /**
     * Next page to request: 1 at start and on refresh, then the returned page number plus one
     * after each successful reply.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public CourseSelectionPresenterImpl(CourseSelectionContract.ICourseSelectionView view) {
        super(view);
    }

    @Override
    public CourseSelectionModelImpl createModel() {
        return new CourseSelectionModelImpl();
    }

    @Override
    public void refresh(Map<String, String> params) {
        // Stops a pending refresh so its late reply cannot overwrite the new list or pageIndex.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Paging keys go into a copy, so the caller's map stays unchanged.
        Map<String, String> requestParams = new HashMap<>(params);
        pageIndex = 1;
        requestParams.put("pageIndex", pageIndex + "");
        requestParams.put("pageSize", pageSize + "");
        model.getOnlineCourseList(requestParams)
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
                            // true (2 <= 3); pageNum 3 of 3 gives 4 and hasMore false.
                            pageIndex = listResult.getPageNum() + 1;
                            view.onRefreshSuccess(list);
                            view.onFinishRefresh(true);
                            // Refresh also resets the load-more footer state.
                            view.onFinishLoad(true, pageIndex <= listResult.getTotalPages());
                            return;
                        }
                        // pageIndex stays at the reset value 1, so a later loadMore asks for page
                        // 1.
                        view.onFinishRefresh(false);
                        view.showErrorTip(result.getMsg());
                    }
                });
    }

    @Override
    public void loadMore(Map<String, String> params) {
        Map<String, String> requestParams = new HashMap<>(params);
        requestParams.put("pageIndex", pageIndex + "");
        requestParams.put("pageSize", pageSize + "");
        model.getOnlineCourseList(requestParams)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<Course>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<Course>> result) {
                        if (result.isOk()) {
                            ListResult<Course> listResult = result.getResult();
                            List<Course> list = listResult.getContent();
                            // Moves to the page after the returned one, as in refresh.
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

    @Override
    public void courseApply(int id) {
        // The indicator is hidden again in onComplete below.
        view.showLoading("");
        model.courseApply(id)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<EmptyResult>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void handleResult(HttpResult<EmptyResult> result) {
                        if (result.isOk()) {
                            // The id is handed back so the view knows which course succeeded.
                            view.onCourseApplySuccess(id);
                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

}
