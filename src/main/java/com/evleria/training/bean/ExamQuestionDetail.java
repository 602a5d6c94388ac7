/*
 * Paper id and name with two question lists. examUserQuestions can be replaced through its setter,
 * while questions can only be read.
 */
package com.evleria.training.bean;

import java.util.List;

/**
 * 试卷及其题目
 */
public class ExamQuestionDetail {
    private int id;
    private String paperName;
    /**
     * Both lists are null, not empty, when never set.
     */
    private List<ExamQuestion> examUserQuestions;
    private List<ExamQuestion> questions;

    public int getId() {
        return id;
    }

    public String getPaperName() {
        return paperName;
    }

    public List<ExamQuestion> getExamUserQuestions() {
        return examUserQuestions;
    }

    public void setExamUserQuestions(List<ExamQuestion> examUserQuestions) {
        this.examUserQuestions = examUserQuestions;
    }

    public List<ExamQuestion> getQuestions() {
        return questions;
    }
}
