/*
 * Holds a trace string and a creation time in milliseconds that resetTime can refresh.
 */
package com.solmevia.skylaunch.core

/**
 * 启动任务信息
 *
 **/
internal class FlightTaskInfo(val trace: String) {
    var createTime: Long = System.currentTimeMillis()
        private set

    /**重置创建时间*/
    fun resetTime() {
        createTime = System.currentTimeMillis()
    }
}
