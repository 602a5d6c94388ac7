/*
 * Drives a paged exam-record list. A refresh resets to page 1, while load-more asks for the page
 * held in pageIndex. Both write paging keys into the caller's map, which they change in place. On
 * success, each response moves pageIndex one past the page number the server returned and tells
 * the view whether more pages exist.
 */
package com.evleria.training.exam.result;

import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.List;
import java.util.Map;

public class ExamResultRecordPresenterImpl extends BasePresenter<ExamResultRecordContract.IExamResultRecordView,
        ExamResultRecordModelImpl>
        implements ExamResultRecordContract.IExamResultRecordPresenter {
    /**
     * Page number the next load-more will request. It starts at 1 and is set from the server's
     * page number after each successful response.
     */
    private int pageIndex =1;
    private int pageSize = 20;

    public ExamResultRecordPresenterImpl(ExamResultRecordContract.IExamResultRecordView view) {
        super(view);
    }

    @Override
    public ExamResultRecordModelImpl createModel() {
        return new ExamResultRecordModelImpl();
    }

    @Override
    public void onRefresh(Map<String, String> params) {
        pageIndex = 1;
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);
        params.put("type","1");
        // bindToLifecycle ties the subscription to the view's lifecycle, so results are not
        // delivered to a view that has gone away.
        model.getExamResultRecord(params)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<ExamPaper>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<ExamPaper>> result) {
                        if(result.isOk()){
                            ListResult<ExamPaper> data = result.getResult();
                            List<ExamPaper> records = data.getContent();
                            // For example, pageNum 1 with totalPages 3 gives pageIndex 2, and 2 <=
                            // 3 allows more loading. With totalPages 1, 2 <= 1 stops it.
                            pageIndex = data.getPageNum() + 1;
                            view.onRefreshSuccess(records);
                            view.onFinishRefresh(true);
                            view.onFinishLoad(true, pageIndex<=(data.getTotalPages()) );
                        }else{
                            view.onFinishRefresh(false);
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(Map<String, String> params) {
        // pageIndex carries over from the last successful response. If no refresh has succeeded
        // yet, it is still 1.
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);
        params.put("type","1");
        model.getExamResultRecord(params)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<ExamPaper>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<ExamPaper>> result) {
                        if(result.isOk()){
                            ListResult<ExamPaper> data = result.getResult();
                            List<ExamPaper> records = data.getContent();
                            int totalPages = data.getTotalPages();
                            pageIndex = data.getPageNum() + 1;
                            view.onLoadMoreSuccess(records);
                            view.onFinishLoad(true, pageIndex<=(totalPages) );
                        }else{
                            // A failure leaves pageIndex unchanged and keeps load-more enabled, so
                            // a retry asks for the same page again.
                            view.onFinishLoad(false, true);
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }
}
