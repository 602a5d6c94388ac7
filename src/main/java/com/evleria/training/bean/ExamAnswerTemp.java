/*
 * Pairs a question id with its answer text, fixed at construction and exposed by no getter.
 */
package com.evleria.training.bean;

/**
 * 一道题的答案（随试卷一起提交）
 */
public class ExamAnswerTemp {
    private int id;
    private String answer;

    public ExamAnswerTemp(int id, String answer) {
        this.id = id;
        this.answer = answer;
    }
}
