/*
 * Home screen data as five lists: announcements, notices, courses, exam plans and practices. Only
 * the course and exam plan lists have setters, so just those two can be replaced.
 */
package com.evleria.training.bean;

import java.util.List;

/**
 * 首页数据
 */
public class HomeEntity {
    /**
     * Each list is null, not empty, when never set.
     */
    private List<Announce> announces;
    private List<Circular> circulars;
    private List<Course> onlineCourses;
    private List<ExamPlan> examPlans;
    private List<Practice> practices;

    public List<Announce> getAnnounces() {
        return announces;
    }

    public List<Circular> getCirculars() {
        return circulars;
    }

    public List<Course> getOnlineCourses() {
        return onlineCourses;
    }

    public void setOnlineCourses(List<Course> onlineCourses) {
        this.onlineCourses = onlineCourses;
    }

    public List<ExamPlan> getExamPlans() {
        return examPlans;
    }

    public void setExamPlans(List<ExamPlan> examPlans) {
        this.examPlans = examPlans;
    }

    public List<Practice> getPractices() {
        return practices;
    }
}
