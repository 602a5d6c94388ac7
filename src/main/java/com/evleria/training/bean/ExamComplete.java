/*
 * Read-only exam outcome: plan name, time and paper status as text, counts of topics, replies,
 * correct, half-right, wrong and unreviewed answers, and the score.
 */
package com.evleria.training.bean;

/**
 * 考试结果
 */
public class ExamComplete {
    private String examPlanName;
    private String examTime;
    private String paperStatus;
    /**
     * The counts are plain ints and read 0 when not set.
     */
    private int topicCount;
    private int replyCount;
    private int correctCount;
    private int halfRightCount;
    private int errorCount;
    private int notReviewCount;
    /**
     * The score is text, not a number, so it may be null instead of 0.
     */
    private String score;

    public String getExamPlanName() {
        return examPlanName;
    }

    public String getExamTime() {
        return examTime;
    }

    public String getPaperStatus() {
        return paperStatus;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getHalfRightCount() {
        return halfRightCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getNotReviewCount() {
        return notReviewCount;
    }

    public String getScore() {
        return score;
    }
}
