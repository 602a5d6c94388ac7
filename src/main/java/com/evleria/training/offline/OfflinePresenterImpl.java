/*
 * Drives the offline training list and the assessment checks. It asks the model for paged class
 * lists or assessment results, subscribes with the view's lifecycle binding, and turns each
 * HttpResult into view callbacks. pageIndex is the state shared by refresh and load-more: refresh
 * resets it to 1, and every successful response sets it to the page after the one the server
 * returned, which the next load-more then requests. Status 204 on an assessment check goes to
 * onCheckAssessment(true) instead of an error tip.
 */
package com.evleria.training.offline;

import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.bean.ListResult;
import com.evleria.training.bean.TrainClass;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflinePresenterImpl extends BasePresenter<OfflineTrainContract.IOfflineView, OfflineModelImpl> implements OfflineTrainContract.IOfflinePresenter {

    /**
     * The next page to request, counted from 1, and updated only from successful responses.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size sent with every list request.
     */
    private int pageSize = 20;

    public OfflinePresenterImpl(OfflineTrainContract.IOfflineView view) {
        super(view);
    }

    @Override
    public OfflineModelImpl createModel() {
        return new OfflineModelImpl();
    }

    @Override
    public void onRefresh(Map<String,String> map) {
        pageIndex = 1;
        // The paging keys are written into the caller's map, so that same map object carries them
        // to the model and still holds them afterwards.
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        model.getTrainingClass(map)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<TrainClass>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<TrainClass>> result) {

                        if (result.isOk()) {
                            ListResult<TrainClass> listResult = result.getResult();
                            List<TrainClass> list = listResult.getContent();
                            // pageIndex is the page after the returned pageNum. Example: pageNum 1
                            // gives 2, and more pages are reported while 2 <= totalPages.
                            pageIndex = listResult.getPageNum() + 1;
                            view.onRefreshSuccess(list);
                            view.onFinishRefresh(true);
                            view.onFinishLoad(true, pageIndex <= listResult.getTotalPages());
                        } else {
                            // On failure pageIndex stays at 1, so a later load-more asks for the
                            // first page.
                            view.onFinishRefresh(false);
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(Map<String,String> map) {
        // pageIndex is used as left by the last successful response, so a failed load-more is
        // retried with the same page.
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        model.getTrainingClass(map)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<TrainClass>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<TrainClass>> result) {

                        if (result.isOk()) {

                            ListResult<TrainClass> listResult = result.getResult();
                            List<TrainClass> list = listResult.getContent();
                            int totalPage = listResult.getTotalPages();
                            // Example: pageNum 3 gives 4, and hasMore is 4 <= totalPages.
                            pageIndex = listResult.getPageNum() + 1;

                            view.onLoadMoreSuccess(list);
                            view.onFinishLoad(true, pageIndex <= totalPage);

                        } else {
                            // On failure hasMore is reported as true and pageIndex is left
                            // unchanged, so the next load-more requests this same page again.
                            view.onFinishLoad(false, true);
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }


    @Override
    public void getExamUserId(Map<String,String> map) {

    }

    /**
     * Shows a loading indicator, requests the assessment detail and passes it to
     * onGetExamUserIdSuccess on success. Status 204 goes to onCheckAssessment(true), and any other
     * failure goes to an error tip.
     */
    public void check(int assessmentId, int paperId,String userName) {
        Map<String, String> map = new HashMap<>(1);
        map.put("paperId", "" + paperId);
        view.showLoading("");
        model.checkAssessment(assessmentId)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ExamQuestionDetail>() {
                    @Override
                    public void onComplete() {
                        // The indicator is hidden in onComplete, which runs after the result has
                        // been handled.
                        view.hideLoading();
                    }
                    @Override
                    public void handleResult(HttpResult<ExamQuestionDetail> result) {
                        if (result.isOk()) {
                            ExamQuestionDetail questionDetail = result.getResult();
                            view.onGetExamUserIdSuccess(questionDetail);
                        } else {
                            if (result.getStatus() == 204) {
                                view.onCheckAssessment(true);
                            } else {
                                view.showErrorTip(result.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void checkAssessment(int assessmentId) {
        model.checkAssessment(assessmentId)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ExamQuestionDetail>() {
                    @Override
                    public void handleResult(HttpResult<ExamQuestionDetail> result) {
                        // Unlike check, a successful result only reports onCheckAssessment(false);
                        // the detail itself is not passed to the view.
                        if (result.isOk()) {
                            view.onCheckAssessment(false);
                        } else {
                            if (result.getStatus() == 204) {
                                view.onCheckAssessment(true);
                            } else {
                                view.showErrorTip(result.getMsg());
                            }
                        }
                    }
                });
    }
}
