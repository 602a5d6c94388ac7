/*
 * Read-only course line: subject name, learning time, score and implementing unit, all strings.
 */
package com.evleria.training.bean;

/**
 * 培训的一门课程：学时、成绩、实施单位
 */
public class SeminarCertificateVOS {
    private String subjectName;
    private String learnTime;
    /**
     * The score is text and reads null when unset.
     */
    private String score;
    private String implementName;

    public String getSubjectName() {
        return subjectName;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public String getScore() {
        return score;
    }

    public String getImplementName() {
        return implementName;
    }
}
