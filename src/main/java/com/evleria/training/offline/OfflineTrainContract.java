/*
 * Groups the three roles of the offline training screen. The view calls the presenter, the
 * presenter asks the model for Observables of HttpResult, and results come back through the view
 * callbacks, which extend IContract.IView.
 */
package com.evleria.training.offline;

import com.evleria.training.bean.ExamIdResult;
import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.bean.ListResult;
import com.evleria.training.bean.TrainClass;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

class OfflineTrainContract {


    public interface IOfflinePresenter {
        /**
         * The caller supplies the request map, and the presenter implementation adds the paging
         * keys to it.
         */
        void onRefresh(Map<String,String> map);
        void onLoadMore(Map<String,String> map);
        void getExamUserId(Map<String,String> map);
        void checkAssessment(int assessmentId);
    }

    public interface IOfflineModel {
        Observable<HttpResult<ListResult<TrainClass>>> getTrainingClass(Map<String, String> map);
        Observable<HttpResult<ExamIdResult>> getExamUserId(Map<String, String> map);
        Observable<HttpResult<ExamQuestionDetail>> checkAssessment(int assessmentId);
    }

    public interface IOfflineView extends IContract.IView{
        void onRefreshSuccess(List<TrainClass> list);
        void onLoadMoreSuccess(List<TrainClass> list);
        void onGetExamUserIdSuccess(ExamQuestionDetail questionDetail);
        void onFinishRefresh(boolean hasData);
        /**
         * hasData tells whether the load succeeded and hasMore whether another page remains. After
         * a failed load-more the presenter still passes hasMore as true.
         */
        void onFinishLoad(boolean hasData, boolean hasMore);
        void onCheckAssessment(boolean checkResult);
    }
}
