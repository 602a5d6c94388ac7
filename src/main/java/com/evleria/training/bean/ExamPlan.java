/*
 * Read-only exam plan: names, paper title, type, dates, pass and total score, duration, two exam
 * counts and a showApp flag.
 */
package com.evleria.training.bean;

/**
 * 考试计划
 */
public class ExamPlan {
    private int id;
    private String examPlanName;
    private String title;
    private String type;
    /**
     * An int id that reads 0 when unset, of the same kind that ExamAnswerSubmit takes as
     * examUserId.
     */
    private int examUserId;
    private String paperTitle;
    private String createDate;
    private String startDate;
    private String endDate;
    /**
     * Pass and total score are strings, so comparing them needs parsing first.
     */
    private String passScore;
    private String totalScore;
    private int duration;
    /**
     * examNumber and maxExamNumber are plain ints, and no bound between them is checked here.
     */
    private int examNumber;
    private int maxExamNumber;
    private int showApp;

    public int getId() {
        return id;
    }

    public String getExamPlanName() {
        return examPlanName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getExamUserId() {
        return examUserId;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPassScore() {
        return passScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public int getDuration() {
        return duration;
    }

    public int getExamNumber() {
        return examNumber;
    }

    public int getMaxExamNumber() {
        return maxExamNumber;
    }

    public int getShowApp() {
        return showApp;
    }
}
