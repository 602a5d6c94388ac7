/*
 * Read-only course with display strings, progress, int flags for selection, applying and exams,
 * and the list of CourseWare it contains.
 */
package com.evleria.training.bean;

import java.util.List;

/**
 * 课程
 */
public class Course {
    private int id;
    private String title;
    private String description;
    private String cover;
    private String courseStatusName;
    private String isElectiveName;
    private String endDate;
    /**
     * Progress is the only floating-point field, and no range is enforced here.
     */
    private double nowProcess;
    /**
     * haveSelect, canApply and canExam are ints rather than booleans, so each is tested by its
     * numeric value.
     */
    private int haveSelect;
    private int canApply;
    /**
     * Learned time, durations and the last day are strings, so any arithmetic on them needs
     * parsing first.
     */
    private String learnedTime;
    private String haveStudyDuration;
    private String sumCourseWareDuration;
    private String lastDay;
    /**
     * Null when never set.
     */
    private List<CourseWare> coursewares;
    private int canExam;
    /**
     * Also reads 0 when no paper id was set.
     */
    private int examPaperId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public String getCourseStatusName() {
        return courseStatusName;
    }

    public String getIsElectiveName() {
        return isElectiveName;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getNowProcess() {
        return nowProcess;
    }

    public int getHaveSelect() {
        return haveSelect;
    }

    public int getCanApply() {
        return canApply;
    }

    public String getLearnedTime() {
        return learnedTime;
    }

    public String getHaveStudyDuration() {
        return haveStudyDuration;
    }

    public String getSumCourseWareDuration() {
        return sumCourseWareDuration;
    }

    public String getLastDay() {
        return lastDay;
    }

    public List<CourseWare> getCoursewares() {
        return coursewares;
    }

    public int getCanExam() {
        return canExam;
    }

    public int getExamPaperId() {
        return examPaperId;
    }
}
