/*
 * Read-only education entry holding start and end time, university, major, degree and leaningType,
 * all strings with getters only.
 */
package com.evleria.training.bean;

/**
 * 学历
 */
public class Educational {
    /**
     * Times are text, and nothing here parses them.
     */
    private String startTime;
    private String endTime;
    private String university;
    private String major;
    private String degree;
    private String leaningType;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUniversity() {
        return university;
    }

    public String getMajor() {
        return major;
    }

    public String getDegree() {
        return degree;
    }

    public String getLeaningType() {
        return leaningType;
    }
}
