/*
 * Defines the three roles of the practice-paper list screen. The view receives pages of ExamPaper
 * items and finish signals. The presenter takes refresh and load-more requests with a query map.
 * The model turns that map into one observable server call returning a paged ListResult.
 */
package com.evleria.training.practice.list;

import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class PracticeListContract {

    public interface IPracticeListView extends IContract.IView {

        void onRefreshSuccess(List<ExamPaper> list);

        void onLoadMoreSuccess(List<ExamPaper> nextPageItems);

        void onFinishRefresh(boolean status);

        void onFinishLoad(boolean status, boolean hasMoreData);
    }

    public interface IPracticeListPresenter {

        void refresh(Map<String, String> params);

        void loadMore(Map<String, String> params);

    }

    public interface IPracticeListModel {
        // 获取练习
        Observable<HttpResult<ListResult<ExamPaper>>> getPractice(Map<String, String> params);
    }

}
