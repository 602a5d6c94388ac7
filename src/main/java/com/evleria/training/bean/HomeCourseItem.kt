package com.evleria.training.bean

/**
 * 首页 我的课程
 */
data class HomeCourseItem(val title:String, val list: List<Course>)
