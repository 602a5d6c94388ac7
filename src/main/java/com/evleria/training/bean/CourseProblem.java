/*
 * Read-only course question with the asker's name, date and text, and the answers as plain
 * strings.
 */
package com.evleria.training.bean;

import java.util.List;

/**
 * 课程问答
 */
public class CourseProblem {
    private String userName;
    private String createDate;
    private String content;
    /**
     * Answers carry text only, with no author or date.
     */
    private List<String> answers;

    public String getUserName() {
        return userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    public List<String> getAnswers() {
        return answers;
    }
}
