/*
 * Built once through a constructor and never changed afterwards; the four fields have no getters.
 */
package com.evleria.training.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 提交的试卷：用户、考试和各题答案，以 JSON 发送
 */
public class ExamAnswerSubmit {
    private long userId;
    private int examId;
    private int examUserId;
    private List<ExamAnswerTemp> answers;

    public ExamAnswerSubmit(long userId, int examId, int examUserId, Collection<ExamAnswerTemp> answers) {
        // Delegates, then sets examUserId; the three-argument form leaves it at 0.
        this(userId, examId, answers);
        this.examUserId = examUserId;
    }

    public ExamAnswerSubmit(long userId, int examId, Collection<ExamAnswerTemp> answers) {
        this.userId = userId;
        this.examId = examId;
        // Copies into a new list, so later changes to the caller's collection do not reach this
        // object. A null collection throws here.
        this.answers = new ArrayList<>(answers);
    }
}
