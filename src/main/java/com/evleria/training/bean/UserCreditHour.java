/*
 * Read-only study-time and score totals for one job name, all held as strings, so any arithmetic
 * on them needs parsing first.
 */
package com.evleria.training.bean;

/**
 * 学时学分
 */
public class UserCreditHour {
    private String jobName;
    private String totalTime;
    private String totalScore;

    public String getJobName() {
        return jobName;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getTotalScore() {
        return totalScore;
    }
}
