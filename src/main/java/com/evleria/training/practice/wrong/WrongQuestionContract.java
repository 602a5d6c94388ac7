/*
 * Declares the wrong-question list screen's roles. The view gets refreshed or appended ExamPaper
 * pages plus finish flags, the presenter takes refresh and load-more requests with a map, and the
 * model exposes one paged server call. The outer class is package-private.
 */
package com.evleria.training.practice.wrong;

import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 错题列表
 */

class WrongQuestionContract {

    public interface IWrongQuestionView extends IContract.IView{

        void onRefreshSuccess(List<ExamPaper> newItems);

        void onLoadMoreSuccess(List<ExamPaper> nextPageItems);

        void onFinishRefresh(boolean success);

        void onFinishLoad(boolean success, boolean hasMore);
    }


    public interface IWrongQuestionPresenter{
        void onRefresh(Map<String, String> map);

        void onLoadMore(Map<String, String> map);
    }


    public interface IWrongQuestionModel {
        Observable<HttpResult<ListResult<ExamPaper>>> getExamRecord(Map<String, String> map);
    }

}
