package com.evleria.training.bean

/**
 * 首页 岗位实操
 */
class HomePracticeItem(val title:String,val list: List<Practice>)
