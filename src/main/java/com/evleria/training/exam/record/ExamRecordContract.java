/*
 * Declares the interfaces for a paged exam record list. The model fetches one page from a query
 * map, and the presenter offers refresh and load-more. The view receives each page's papers, plus
 * signals to end refreshing or loading and whether more pages remain.
 */
package com.evleria.training.exam.record;

import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class ExamRecordContract {

    public interface IExamRecordModel{
        Observable<HttpResult<ListResult<ExamPaper>>> getExamRecord(Map<String, String> map);
    }

    public interface IExamRecordPresenter{
        void onRefresh(Map<String, String> map);
        void onLoadMore(Map<String, String> map);
    }

    public interface IExamRecordView extends IContract.IView{
        void onRefreshSuccess(List<ExamPaper> list);
        void onLoadMoreSuccess(List<ExamPaper> list);
        void onFinishLoad(boolean success, boolean hasMore);
        void onFinishRefresh(boolean success);
    }
}
