/*
 * Pause and resume calls for all push, pass-through messages and notifications, plus state checks
 * and a nullable device ID lookup.
 */
package com.solmevia.mscoreclientsdk.api

interface MsCorePushService {
    /**
     * 暂停消息推送
     */
    fun pausePush()

    /**
     * 暂停透传消息推送，等应用界面准备好之后恢复推送
     */
    fun pauseProcessPush()

    /**
     * 暂停通知消息推送，等应用界面准备好之后恢复推送
     */
    fun pauseNotificationPush()

    /**
     * 恢复推送
     */
    fun resumePush()

    /**
     * 恢复透传消息推送
     */
    fun resumeProcessPush()

    /**
     * 恢复通知消息推送
     */
    fun resumeNotificationPush()

    /**
     * State query paired with the process pause and resume calls.
     */
    fun isProcessPushEnable(): Boolean

    fun isNotificationPushEnable(): Boolean

    /**
     * 获取推送设备ID
     */
    fun getPushDeviceID(): String?
}
