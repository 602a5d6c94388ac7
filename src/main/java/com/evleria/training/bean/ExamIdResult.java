/*
 * Read-only pair of exam id and plan name; the id is 0 when unset.
 */
package com.evleria.training.bean;

/**
 * 课程考试
 */
public class ExamIdResult {
    private int id;
    private String examPlanName;

    public int getId() {
        return id;
    }

    public String getExamPlanName() {
        return examPlanName;
    }
}
