package com.sky.push.api

import android.content.Context

/**
 * Per-app push switches. Notification and pass-through messages are switched separately; pausing
 * or resuming one leaves the other as stored, while pausePush and resumePush set both.
 */
interface ISkyPush {

    /**
     * 获取推送设备的ID
     *
     * @param context context
     * @return 返回设备的ID
     */
    fun getPushDeviceID(context: Context): String?

    /**
     * 获取通知推送的状态
     *
     * @param context
     * @return true表示可以正常的推送通知消息，否则不可以
     */
    fun isNotificationPushEnable(context: Context): Boolean

    /**
     * 获取透传推送的状态
     *
     * @param context
     * @return true表示可以正常的推送透传消息，否则不可以
     */
    fun isProcessPushEnable(context: Context): Boolean

    /**
     * 暂停了通知消息的接收
     *
     * @param context
     */
    fun pauseNotificationPush(context: Context)

    /**
     * 暂停了透传消息的接收
     *
     * @param context
     */
    fun pauseProcessPush(context: Context)

    /**
     * 暂停了所有的消息推送
     *
     * @param context
     */
    fun pausePush(context: Context)

    /**
     * 恢复了所有的通知消息的接收
     *
     * @param context
     */
    fun resumeNotificationPush(context: Context)

    /**
     * 恢复了所有的透传消息的接收
     *
     * @param context
     */
    fun resumeProcessPush(context: Context)

    /**
     * 恢复了所有的消息的接收
     *
     * @param context
     */
    fun resumePush(context: Context)
}
