/*
 * Drives the paged course list. onRefresh restarts from page 1 and cancels any refresh still
 * running, and onLoadMore requests the page recorded in pageIndex. Each success stores the
 * server's page number plus one, so the two methods share that cursor. Results and completion
 * flags go to the view.
 */
package com.evleria.training.course;

import android.util.Log;

import com.evleria.training.bean.Course;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class MineCoursePresenterImpl extends BasePresenter<MineCourseContract.IMineCourseView, MineCourseModelImpl> implements MineCourseContract.IMineCoursePresenter {

    /**
     * Next page to request; it is 1-based and is set from the server's pageNum after each success.
     */
    private int pageIndex = 1;

    private int pageSize = 20;

    /**
     * Holds only the latest refresh subscription; load-more subscriptions are not tracked here.
     */
    private Disposable disposable;

    public MineCoursePresenterImpl(MineCourseContract.IMineCourseView view) {
        super(view);
    }

    @Override
    public MineCourseModelImpl createModel() {
        return new MineCourseModelImpl();
    }

    @Override
    public void onRefresh(Map<String, String> map) {

        // Cancels an unfinished refresh so an older response cannot overwrite the newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            Log.d("MineCoursePresenterImpl", "disposable");
        }

        pageIndex = 1;

        // Writes the paging keys into the caller's map, so the map passed in is changed.
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);

        model.getMineCourse(map).compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<Course>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Saved so that the next onRefresh can cancel this request.
                        disposable = d;
                    }

                    @Override
                    public void handleResult(HttpResult<ListResult<Course>> data) {
                        if (data.isOk()) {
                            ListResult<Course> listResult = data.getResult();
                            List<Course> list = listResult.getContent();

                            // pageIndex becomes the page after the server's pageNum before the
                            // next-page check.
                            pageIndex = listResult.getPageNum() + 1;
                            view.onRefreshSuccess(list);
                            view.onFinishRefresh(true);
                            // If pageNum is 3 and totalPages is 3, pageIndex becomes 4, and 4 <= 3
                            // is false, so no further page is offered.
                            view.onFinishLoad(true, pageIndex <= listResult.getTotalPages());
                        } else {
                            view.onFinishRefresh(false);
                            view.showErrorTip(data.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(Map<String, String> map) {
        // Uses the pageIndex set by the last successful response; before any success it is 1.
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        model.getMineCourse(map).compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<Course>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<Course>> data) {
                        if (data.isOk()) {
                            ListResult<Course> listResult = data.getResult();
                            List<Course> list = listResult.getContent();
                            int totalPages = listResult.getTotalPages();

                            pageIndex = listResult.getPageNum() + 1;
                            view.onLoadMoreSuccess(list);
                            view.onFinishLoad(true, pageIndex <= totalPages);
                        } else {
                            // Reports hasNext as true on failure, so the view can still offer a
                            // retry of the same page.
                            view.onFinishLoad(false, true);
                            view.showErrorTip(data.getMsg());
                        }
                    }
                });
    }
}
