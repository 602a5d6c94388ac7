/*
 * Counts study time on this Handler's message loop: start schedules message 1 one second later,
 * and each delivery runs one tick that notifies the listener and reschedules itself. Every tenth
 * tick adds 10 seconds to completedProgress and to the interval time. Once the interval reaches
 * five minutes, the listener receives the progress and ticking stops until resume. pause clears
 * the interval and cancels pending ticks, while resume restarts ticking only while countIsLive is
 * set, which start sets and stop/destroy clear.
 */
package com.evleria.training.controller.counter

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log

/**
 * 计数器，对于计时功能的封装
 */
class Counter(context: Context, completedProgress: Long, totalLearnTimeLong: Long, counterListener: CounterListener) : Handler() {


    /**
     * 频率
     * 1 秒
     */
    val frequencySencond: Long = 1 * 1000
    /**
     * 频率
     * 10 秒
     */
    val frequencyTime: Long = 10 * 1000

    /**
     * 提示时长( 5分钟 )
     * 到时间后会发出通知
     */
    val notifyTimeLong: Long = 5 * 60 * 1000

    /**
     * 记录count是否在计时
     */
    var countIsLive = false


    /**
     * 间隔学习时长
     * 即从开始 到提示时长的时间
     */
    var intervalLearnTimeLong: Long = 0
    /**
     * 10秒间隔
     */
    var intervalTenSecond: Long = 0

    /**
     * 已完成的 学习进度
     */
    private var completedProgress: Long = completedProgress
    /**
     * 已完成的 学习时间
     */
    private var totalLearnTimeLong: Long = totalLearnTimeLong

    var context = context
    /**
     * Because Handler() binds to the creating thread's Looper, every listener callback runs on
     * that thread.
     */
    var counterListener = counterListener

    /**
     * 开始计时
     */
    fun start() {
        Log.e("smallc", "开始计时...")
        countIsLive = true
        // 延时1秒计时
        sendEmptyMessageDelayed(1, frequencySencond)
    }

    /**
     * 恢复学习
     * 恢复计时
     */
    fun resume() {
        // Removing pending message 1 first keeps a tick already queued from starting a second
        // parallel tick chain.
        if (countIsLive) {
            // 若未开始计时，则不继续计时
            Log.e("smallc","恢复学习，继续计时");
            removeMessages(1)
            sendEmptyMessageDelayed(1, frequencySencond);
        }
    }

    /**
     * 暂停学习，
     * 暂停计时
     */
    fun pause() {
        // intervalTenSecond is not reset here, so a partly counted ten-second block carries over
        // into the next resume.
        Log.e("smallc","暂停学习，累计计时归零");
        // 计时重新归零
        intervalLearnTimeLong = 0
        // 停止计时
        removeMessages(1);
    }

    /**
     * 退出当前学习
     * 停止计时
     */
    fun stop() {
        Log.e("smallc","退出学习，停止计时");
        // After stop, resume does nothing until start is called again, because destroy clears
        // countIsLive.
        destroy()
        removeMessages(1)
    }

    /**
     * Only message code 1 drives a tick; any other code is passed to the base class and otherwise
     * ignored.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            run()
        }
    }

    /**
     * One tick per second: after 10 ticks, 10000 ms is added to progress and interval; after 300
     * uninterrupted ticks, the interval reaches 300000 ms, the five-minute callback fires, and no
     * further tick is scheduled.
     */
    fun run() {
        Log.e("smallc",".................");
        // 间隔刷新
        counterListener.intervalFlushBySecond()
        // 间隔加1秒
        intervalTenSecond += frequencySencond;
        // Equality works because the counter grows in exact 1000 ms steps: 1000, 2000, ... 10000,
        // then it is reset to 0.
        if (intervalTenSecond == frequencyTime) {
            intervalTenSecond = 0;
            // 已完成进度，加10秒
            completedProgress = completedProgress + frequencyTime;
            // 间隔学习时间加10秒
            intervalLearnTimeLong = intervalLearnTimeLong + frequencyTime
            // 间隔刷新
            counterListener.intervalFlushByTenSecond()
        }
        // 如果间隔learnTime长度大于0 ，说明是已经开始计时，累计学习时间处于递増状态
        if (intervalLearnTimeLong > 0) {
            // 提示时长
            if (intervalLearnTimeLong >= notifyTimeLong) {
                // 如果间隔学习时长，大于提示时长，
                // 间隔学习时间归零
                intervalLearnTimeLong = 0
                // 刷新五分钟时间
                counterListener.intervalFlushByFiveMinute(completedProgress);
                // 移除计时器
                removeMessages(1);
                // 直接返回，避免再此延迟执行计时
                return
            }
        }
        // 延迟执行计时
        sendEmptyMessageDelayed(1, frequencySencond);
    }

    /**
     * 销毁计时器实例
     */
    fun destroy() {
        // Zeroing completedProgress means a later start counts progress from 0, not from the
        // constructor value.
        countIsLive = false;
        intervalLearnTimeLong = 0;
        completedProgress = 0;
        totalLearnTimeLong = 0;
    }
}
