package com.evleria.training.bean;

/**
 * 考试答题结果
 */
public class ExamQuestionResult {
}
