/*
 * Callbacks Counter invokes each second, each ten seconds, and at five minutes with its completed
 * progress.
 */
package com.evleria.training.controller.counter

interface CounterListener {
    /**
     * 秒间隔刷新
     */
    fun intervalFlushBySecond();

    /**
     * 十秒间隔刷新
     */
    fun intervalFlushByTenSecond();

    /**
     * 五分钟间隔刷新
     */
    fun intervalFlushByFiveMinute(totalLearnTimeLong: Long);
}
