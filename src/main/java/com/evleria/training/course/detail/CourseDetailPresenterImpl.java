/*
 * Connects the detail view to its model. Each method subscribes to one request bound to the view's
 * lifecycle, forwards the result to the matching view callback when the response is OK, and
 * otherwise shows the server message as an error tip.
 */
package com.evleria.training.course.detail;

import com.evleria.training.bean.Course;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.ExamIdResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.Map;

/**
 * 详情 Presenter
 */
public class CourseDetailPresenterImpl extends BasePresenter<CourseDetailContract.ICourseDetailView, CourseDetailModelImpl>
        implements CourseDetailContract.ICourseDetailPresenter {


    public CourseDetailPresenterImpl(CourseDetailContract.ICourseDetailView view) {
        super(view);
    }

    @Override
    public CourseDetailModelImpl createModel() {
        return new CourseDetailModelImpl();
    }

    @Override
    public void getCourseDetail(int id) {
        // bindToLifecycle ties the subscription to the view's lifecycle.
        model.getCourseDetail(id).compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<Course>() {
                    @Override
                    public void handleResult(HttpResult<Course> data) {
                        if (data.isOk()) {
                            view.onCourseDetail(data.getResult());
                        } else {
                            view.showErrorTip(data.getMsg());
                        }
                    }
                });
    }

    @Override
    public void startCourseWare(int id) {
        model.startCourseWare(id).compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<EmptyResult>() {
                    @Override
                    public void handleResult(HttpResult<EmptyResult> data) {
                        if (data.isOk()) {
                            // Passes back the requested id because the response body is empty.
                            view.onStartCourseWare(id);
                        } else {
                            view.showErrorTip(data.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getExamUserId(Map<String, String> map) {
        model.getExamUserId(map).compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ExamIdResult>() {

                    @Override
                    public void handleResult(HttpResult<ExamIdResult> data) {
                        if (data.isOk()) {
                            ExamIdResult examIdResult = data.getResult();
                            // An OK response with a null result triggers neither the callback nor
                            // an error tip.
                            if (examIdResult != null) {
                                view.onGetExamUserId(examIdResult);
                            }
                        } else {
                            view.showErrorTip(data.getMsg());
                        }
                    }
                });
    }
}
