/*
 * Single-method contract that yields an exam answer as a string.
 */
package com.evleria.training.exam.answer;

public interface IExamAnswer {
    String getExamAnswer();
}
