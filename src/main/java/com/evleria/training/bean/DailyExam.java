/*
 * Read-only daily question plan with an id, plan name, and start and end dates as strings; it has
 * no setters.
 */
package com.evleria.training.bean;

/**
 * 班前一题
 */
public class DailyExam {
    private int id;
    private String examPlanName;
    private String startDate;
    private String endDate;

    public int getId() {
        return id;
    }

    public String getExamPlanName() {
        return examPlanName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
