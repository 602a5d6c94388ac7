/*
 * Drives paged loading of exam records: onRefresh fetches the first page and onLoadMore the next.
 * Both add paging and fixed filter parameters to the caller's map before asking the model.
 * pageIndex is the state they share, and each OK response moves it forward from the server's
 * reported page number. Results go to the view's refresh or load-more callbacks, and a page
 * shorter than pageSize tells the view no more pages remain.
 */
package com.evleria.training.exam.record;

import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.List;
import java.util.Map;

public class ExamRecordPresenterImpl extends BasePresenter<ExamRecordContract.IExamRecordView, ExamRecordModelImpl> implements ExamRecordContract.IExamRecordPresenter{

    /**
     * The page index sent by the next request. Refresh resets it to 1, and each OK response sets
     * it to the server's pageNum plus one.
     */
    private int pageIndex = 1;

    private final int pageSize = 20;

    public ExamRecordPresenterImpl(ExamRecordContract.IExamRecordView iExamRecordView) {
        super(iExamRecordView);
    }

    @Override
    public void onRefresh(Map<String, String> map) {
        pageIndex = 1;
        // Writes into the caller's map, so that map keeps these keys afterwards; type and app are
        // always sent as 1.
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize",pageSize+"");
        map.put("type","1");
        map.put("app","1");
        model.getExamRecord(map)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<ExamPaper>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<ExamPaper>> result) {
                        if(result.isOk()){
                            ListResult<ExamPaper> content = result.getResult();
                            List<ExamPaper> list = content.getContent();
                            pageIndex = content.getPageNum() + 1;
                            view.onRefreshSuccess(list);
                            view.onFinishRefresh(true);
                            // More pages are assumed only when the page is exactly full: with
                            // pageSize 20, a page of 20 items means more and 19 means the end. A
                            // last page of exactly 20 therefore takes one more, empty, request to
                            // detect.
                            view.onFinishLoad(true,list.size()==pageSize);
                        }else{
                            view.onFinishRefresh(false);
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(Map<String, String> map) {
        // Sends the current pageIndex without changing it; only an OK response advances it, so a
        // failed load asks for the same page next time.
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize",pageSize+"");
        map.put("type","1");
        map.put("app","1");
        model.getExamRecord(map)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<ExamPaper>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<ExamPaper>> result) {
                        if(result.isOk()){
                            ListResult<ExamPaper> content = result.getResult();
                            List<ExamPaper> list = content.getContent();
                            pageIndex = content.getPageNum() + 1;
                            view.onLoadMoreSuccess(list);
                            view.onFinishLoad(true,list.size()==pageSize);
                        }else{
                            // hasMore is passed as true on failure, so the view is not told the
                            // list has ended.
                            view.onFinishLoad(false, true);
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });

    }

    @Override
    public ExamRecordModelImpl createModel() {
        return new ExamRecordModelImpl();
    }
}
