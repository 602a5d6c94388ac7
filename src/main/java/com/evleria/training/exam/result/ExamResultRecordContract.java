/*
 * Groups the view, presenter and model roles for the paged exam-record list. The presenter takes
 * request parameters from the view, asks the model for a page, and reports back through the view
 * callbacks.
 */
package com.evleria.training.exam.result;

import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class ExamResultRecordContract {
    public interface IExamResultRecordView extends IContract.IView{
        void onRefreshSuccess(List<ExamPaper> data);
        void onFinishRefresh(boolean result);
        void onLoadMoreSuccess(List<ExamPaper> data);
        /**
         * canLoadMore tells the list whether another page may be requested.
         */
        void onFinishLoad(boolean success,boolean canLoadMore);

    }
    public interface IExamResultRecordPresenter{
        void onRefresh(Map<String,String> params);
        void onLoadMore(Map<String,String> params);
    }

    public interface IExamResultRecordModel{
        /**
         * Emits one wrapped page of exam papers for the given query parameters.
         */
        Observable<HttpResult<ListResult<ExamPaper>>> getExamResultRecord(Map<String,String> params);
    }

}
