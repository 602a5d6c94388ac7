/*
 * Holds the loaded exam detail for the answer activity and its question fragments, which all reach
 * one instance through the activity's ViewModelProvider and observe examDetail.
 */
package com.evleria.training.exam.answer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evleria.training.bean.ExamQuestion
import com.evleria.training.bean.ExamQuestionDetail

class ExamQuestionViewModel : ViewModel() {
    private val _examDetail = MutableLiveData<ExamQuestionDetail>()
    val examDetail: LiveData<ExamQuestionDetail> = _examDetail


    fun setExamDetail(data: ExamQuestionDetail) {
        _examDetail.value = data
    }

    fun updateExamQuestion(index: Int, examQuestion: ExamQuestion) {
        // Replaces the entry in the current list in place; if no detail has been set, nothing is
        // replaced. The index must fall inside the list.
        _examDetail.value?.examUserQuestions?.also {
            it[index] = examQuestion
        }
        // Republishes the same object, so the observers run again on the main thread and redraw.
        _examDetail.postValue(_examDetail.value)
    }
}
