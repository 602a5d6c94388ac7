package com.evleria.training.bean

/**
 * 错误消息
 */
data class ErrorInfo(val code: Int, val msg: String?)
