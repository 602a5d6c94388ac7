/*
 * Pages through the wrong-question list. onRefresh starts over at page 1, and onLoadMore asks for
 * the page held in pageIndex, which each successful response sets to the server's pageNum plus
 * one. Both methods write paging keys into the caller's map and call the model through the view's
 * bindToLifecycle transformer. They report items, finish flags and whether more pages exist.
 * Because pageIndex is the only state kept between calls, onLoadMore depends on a previous
 * successful refresh or load having set it.
 */
package com.evleria.training.practice.wrong;

import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.List;
import java.util.Map;

/**
 * 错题列表
 */

public class WrongQuestionPresenterImpl extends BasePresenter<WrongQuestionContract.IWrongQuestionView, WrongQuestionModelImpl> implements WrongQuestionContract.IWrongQuestionPresenter {

    private int pageIndex = 1;// 当前页
    /**
     * Set once in the constructor to 20 and sent as pageSize on every request.
     */
    private final int pageSize;// 每页数量

    public WrongQuestionPresenterImpl(WrongQuestionContract.IWrongQuestionView view) {
        super(view);
        pageSize =20;
    }

    @Override
    public WrongQuestionModelImpl createModel() {
        return new WrongQuestionModelImpl();
    }

    @Override
    public void onRefresh(Map<String, String> map) {
        pageIndex =1;
        // Written into the caller's map, so any existing paging keys there are overwritten on each
        // call.
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");

        model.getExamRecord(map)
                .compose(view.<HttpResult<ListResult<ExamPaper>>>bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<ExamPaper>>() {


                    @Override
                    public void handleResult(HttpResult<ListResult<ExamPaper>> result) {
                        if (result.isOk()){
                            ListResult<ExamPaper> listResult = result.getResult();
                            List<ExamPaper> list = listResult.getContent();
                            int totalPages = listResult.getTotalPages();
                            // The next page follows the server's pageNum; if it is 1 after a refresh, pageIndex
                            // becomes 2.
                            pageIndex = listResult.getPageNum() + 1;
                            view.onRefreshSuccess(list);
                            view.onFinishRefresh(true);
                            // A refresh also updates the load-more state. With pageNum 1 and
                            // totalPages 1, pageIndex 2 exceeds 1 and more data is off; with
                            // totalPages 2 it stays on.
                            view.onFinishLoad(true, pageIndex <= totalPages);
                        }else{
                            view.onFinishRefresh(false);
                            view.showErrorTip(result.getMsg());
                        }

                    }


                });
    }

    @Override
    public void onLoadMore(Map<String, String> map) {
        // A failed load leaves pageIndex as it was, so the next call retries the same page.
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");

        model.getExamRecord(map)
                .compose(view.<HttpResult<ListResult<ExamPaper>>>bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<ExamPaper>>() {

                    @Override
                    public void handleResult(HttpResult<ListResult<ExamPaper>> result) {
                        if (result.isOk()){
                            ListResult<ExamPaper> listResult = result.getResult();
                            List<ExamPaper> list = listResult.getContent();
                            int totalPages = listResult.getTotalPages();
                            pageIndex = listResult.getPageNum() + 1;
                            view.onLoadMoreSuccess(list);
                            view.onFinishLoad(true, pageIndex <= totalPages);
                        }else{
                            // hasMore stays true on failure so loading can be retried.
                            view.onFinishLoad(false, true);
                            view.showErrorTip(result.getMsg());
                        }
                    }

                });
    }
}
