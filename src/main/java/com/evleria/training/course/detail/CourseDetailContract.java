/*
 * Contract for the course detail screen. It loads one course, marks a courseware as started, and
 * looks up an exam ID from a parameter map, each with a matching view callback.
 */
package com.evleria.training.course.detail;

import com.evleria.training.bean.Course;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.ExamIdResult;
import com.evleria.training.common.mvp.IContract;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 课程详情契约类
 */
public class CourseDetailContract {

    public interface ICourseDetailView extends IContract.IView {
        void onCourseDetail(Course course);

        /**
         * Receives the courseware ID that the presenter was asked to start, because the response
         * carries no data.
         */
        void onStartCourseWare(int coursewareId);

        void onGetExamUserId(ExamIdResult data);
    }

    public interface ICourseDetailPresenter {
        void getCourseDetail(int id);

        void startCourseWare(int id);

        void getExamUserId(Map<String, String> map);
    }

    public interface ICourseDetailModel {
        Observable<HttpResult<Course>> getCourseDetail(int id);

        Observable<HttpResult<EmptyResult>> startCourseWare(int id);

        Observable<HttpResult<ExamIdResult>> getExamUserId(Map<String, String> map);
    }
}
