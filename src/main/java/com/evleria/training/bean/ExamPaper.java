/*
 * Read-only paper record with ids, names, duration, dates, a score and several int status flags;
 * it has no setters or constructor.
 */
package com.evleria.training.bean;

/**
 * 试卷（我的考试、练习、错题、成绩记录）
 */
public class ExamPaper {
    private int id;
    /**
     * type, examStatus, showApp, canExam and viewScore are int codes whose values are not defined
     * in this class.
     */
    private int type;
    private String examPlanName;
    private String paperTypeName;
    private String paperName;
    /**
     * Duration is an int, and its unit is not stated here.
     */
    private int duration;
    private String startDate;
    private String endDate;
    private int examStatus;
    private int showApp;
    private int canExam;
    private int viewScore;
    /**
     * startTime and score are strings, so a missing score reads null rather than 0.
     */
    private String startTime;
    private String score;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getExamPlanName() {
        return examPlanName;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getDuration() {
        return duration;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public int getShowApp() {
        return showApp;
    }

    public int getCanExam() {
        return canExam;
    }

    public int getViewScore() {
        return viewScore;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getScore() {
        return score;
    }
}
