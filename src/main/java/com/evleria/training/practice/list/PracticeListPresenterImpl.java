/*
 * Drives paging for the practice list. refresh restarts at page 1, loadMore requests the page
 * stored in pageIndex, and each successful response sets pageIndex to the server's pageNum plus
 * one. Both methods write pageIndex and pageSize into the caller's map and send it through the
 * model. The subscription passes through the view's bindToLifecycle transformer, and the results
 * report items, finish status and whether more pages remain. pageIndex is the only state kept
 * between calls, so loadMore relies on a prior successful refresh or load having set it.
 */
package com.evleria.training.practice.list;

import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.List;
import java.util.Map;

public class PracticeListPresenterImpl extends BasePresenter<PracticeListContract.IPracticeListView, PracticeListModelImpl> implements PracticeListContract.IPracticeListPresenter {
    private int pageIndex = 1;// 当前页
    /**
     * Sent with every request and never changed after construction, so it stays 20.
     */
    private int pageSize = 20;// 每页数量
    public PracticeListPresenterImpl(PracticeListContract.IPracticeListView view) {
        super(view);
    }

    @Override
    public PracticeListModelImpl createModel() {
        return new PracticeListModelImpl();
    }

    @Override
    public void refresh(Map<String, String> params) {
        pageIndex = 1;
        // The caller's map is modified in place, so it keeps these paging values after the call.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        model.getPractice(params)
                .compose(view.<HttpResult<ListResult<ExamPaper>>>bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<ExamPaper>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<ExamPaper>> result) {
                        if (result.isOk()) {
                            ListResult<ExamPaper> listResult = result.getResult();
                            List<ExamPaper> list = listResult.getContent();
                            int totalPages = listResult.getTotalPages();
                            // The next page follows the server's pageNum; with pageNum 1 after a refresh,
                            // pageIndex becomes 2.
                            pageIndex = listResult.getPageNum() + 1;
                            view.onRefreshSuccess(list);
                            view.onFinishRefresh(true);
                            // A refresh also resets the load-more state. With pageNum 1 and
                            // totalPages 1, pageIndex 2 > 1 turns more data off; with totalPages 3
                            // it stays on.
                            view.onFinishLoad(true, pageIndex <= totalPages);
                        } else {
                            view.onFinishRefresh(false);
                            view.showErrorTip(result.getMsg());
                        }
                    }

                });
    }

    @Override
    public void loadMore(Map<String, String> params) {
        // Uses the pageIndex left by the last successful response. A failed load leaves it
        // unchanged, so a retry asks for the same page again.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        model.getPractice(params)
                .compose(view.<HttpResult<ListResult<ExamPaper>>>bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<ExamPaper>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<ExamPaper>> result) {
                        if (result.isOk()) {
                            ListResult<ExamPaper> listResult = result.getResult();
                            List<ExamPaper> list = listResult.getContent();
                            int totalPages = listResult.getTotalPages();
                            pageIndex = listResult.getPageNum() + 1;
                            view.onLoadMoreSuccess(list);
                            view.onFinishLoad(true, pageIndex <= totalPages);
                        } else {
                            // hasMoreData stays true on failure so the user can try loading again.
                            view.onFinishLoad(false, true);
                            view.showErrorTip(result.getMsg());
                        }
                    }

                });

    }
}
