/*
 * Read-only counts of pending courses, exercises, exams and certificates, with getters only; as
 * primitive ints, each count is 0 when never set.
 */
package com.evleria.training.bean;

/**
 * 待办数量：课程、练习、考试、证书
 */
public class UserEventCount {
    private int myCourseCount;
    private int myExerciseCount;
    private int myExamCount;
    private int myCertificateCount;

    public int getMyCourseCount() {
        return myCourseCount;
    }

    public int getMyExerciseCount() {
        return myExerciseCount;
    }

    public int getMyExamCount() {
        return myExamCount;
    }

    public int getMyCertificateCount() {
        return myCertificateCount;
    }
}
