/*
 * Read-only practice entry: an id, plan name, and start and end dates as strings, the same fields
 * DailyExam has.
 */
package com.evleria.training.bean;

/**
 * 岗位实操练习
 */
public class Practice {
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
