/*
 * Holds one exam's question detail in LiveData for every screen that gets this ViewModel from the
 * same owner. setExamQuestionList replaces the whole detail. updateExamQuestion swaps one question
 * inside the current list and posts the same object again so that observers redraw.
 */
package com.evleria.training.practice.daily

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evleria.training.bean.ExamQuestion
import com.evleria.training.bean.ExamQuestionDetail

class DailyExamQuestionViewModel : ViewModel() {

    private val _examQuestionDetail = MutableLiveData<ExamQuestionDetail>()

    val examQuestionDetail: LiveData<ExamQuestionDetail>
        get() = _examQuestionDetail

    fun setExamQuestionList(questionDetail: ExamQuestionDetail) {
        _examQuestionDetail.value = questionDetail
    }

    fun updateExamQuestion(index: Int, examQuestion: ExamQuestion) {
        // Does nothing when no detail has been set yet or its question list is null.
        _examQuestionDetail.value?.examUserQuestions?.set(index, examQuestion)
        // Observers are notified even though the reference is unchanged. postValue delivers on the
        // main thread later, not within this call.
        _examQuestionDetail.postValue(_examQuestionDetail.value)
    }
}
