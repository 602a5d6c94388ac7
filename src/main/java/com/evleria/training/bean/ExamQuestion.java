/*
 * Question item for multi-type lists. getItemType returns questionType, so a list can choose a
 * layout per question type. Options arrive both as a list and as four separate fields, and only
 * userAnswer can be changed.
 */
package com.evleria.training.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题；列表项类型即题型（1 单选 2 多选 3 判断 4 填空 5、6 问答）
 */
public class ExamQuestion implements MultiItemEntity {
    private int id;
    private int examUserId;
    private int questionType;
    private String questionTypeName;
    private String typeName;
    private String title;
    /**
     * Starts as an empty list rather than null, so it can be iterated before anything fills it.
     */
    private List<QuestionOption> options = new ArrayList<>();
    /**
     * Options A to D are kept as separate strings alongside the options list.
     */
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String userAnswer;
    private String answer;
    /**
     * answer and questionAnswer are two distinct fields, and nothing here copies one into the
     * other.
     */
    private String questionAnswer;
    private String analysis;

    public int getId() {
        return id;
    }

    public int getExamUserId() {
        return examUserId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * The only setter, so answering a question changes this field alone.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public String getAnalysis() {
        return analysis;
    }

    @Override
    public int getItemType() {
        // An unset questionType is returned as item type 0.
        return questionType;
    }
}
