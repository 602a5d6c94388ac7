package com.evleria.training.bean

/**
 * 首页 考试计划
 */
data class HomeExamItem(val title:String,val list: List<ExamPlan>)
