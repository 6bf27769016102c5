/*
 * Reads and writes this app's push switches and device ID through a content provider addressed by
 * a URI ending in the app's package name. The two switches are read with query and changed with
 * update, which carries only the switches being changed. The device ID comes from a provider call.
 * Turning notification push back on also registers the app's notification channel and sets a
 * notification delegate package. The object holds no state of its own; every value lives behind
 * the provider, so results reflect whatever it last stored.
 */
package com.sky.push.imp

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.sky.push.api.ISkyPush
import com.sky.push.utils.LogUtils

object SkyPushAgent : ISkyPush {

    /**
     * constant codes
     */
    private const val PUSH_SETTING_ENABLE_FALSE: Int = 0
    /**
     * Stored switch values are 1 for on and 0 for off; -1 is never written, it only tells
     * updatePushEnable to leave that switch out of the update.
     */
    private const val PUSH_SETTING_ENABLE_TRUE: Int = 1
    private const val PUSH_SETTING_ENABLE_NOT_SET: Int = -1

    /**
     * A fixed ID, so repeat calls to createChannel address the same channel instead of adding new
     * ones.
     */
    private const val CHANNEL_ID = "SKY_PUSH_CHANNEL"
    private const val CHANNEL_NAME = "通知推送"

    private const val MSCORE_PACKAGE = "com.solmevia.mscoreservice"
    private const val PUSH_SETTING_URI = "content://com.sky.push/app_data/"
    /**
     * Column names used both as the query projection and as ContentValues keys on update.
     */
    private const val PUSH_SETTING_ENABLE_NOTIFICATION = "enableNotification"
    private const val PUSH_SETTING_ENABLE_PROCESS = "enableProcess"

    private const val CALL_METHOD_GET_DEVICE_ID = "getDeviceID"
    private const val CALL_RESULT_DEVICE_ID = "deviceID"
    /**
     * Same string as the extra key PushResultReceiver reads the payload from; it is public and not
     * used inside this object.
     */
    const val KEY_APP_DATA = "key_app_data"

    override fun getPushDeviceID(context: Context): String? {
        // Null when the provider call fails or the returned bundle has no device ID entry.
        return callMethod(context, CALL_METHOD_GET_DEVICE_ID, null, null)?.getString(CALL_RESULT_DEVICE_ID)
    }

    override fun isNotificationPushEnable(context: Context): Boolean {
        return queryPushEnable(context, PUSH_SETTING_ENABLE_NOTIFICATION)
    }

    override fun isProcessPushEnable(context: Context): Boolean {
        return queryPushEnable(context, PUSH_SETTING_ENABLE_PROCESS)
    }

    override fun pauseNotificationPush(context: Context) {
        // NOT_SET keeps the other switch out of the update, so pausing one kind leaves the other
        // as stored.
        updatePushEnable(context, notificationEnable = PUSH_SETTING_ENABLE_FALSE, processEnable = PUSH_SETTING_ENABLE_NOT_SET)
    }

    override fun pauseProcessPush(context: Context) {
        updatePushEnable(context, notificationEnable = PUSH_SETTING_ENABLE_NOT_SET, processEnable = PUSH_SETTING_ENABLE_FALSE)
    }

    override fun pausePush(context: Context) {
        updatePushEnable(context, PUSH_SETTING_ENABLE_FALSE, PUSH_SETTING_ENABLE_FALSE)
    }

    override fun resumeNotificationPush(context: Context) {
        updatePushEnable(context, notificationEnable = PUSH_SETTING_ENABLE_TRUE, processEnable = PUSH_SETTING_ENABLE_NOT_SET)
        // Runs after the switch update whatever its outcome; no pause method removes the channel.
        createChannel(context)
    }

    override fun resumeProcessPush(context: Context) {
        updatePushEnable(context, notificationEnable = PUSH_SETTING_ENABLE_NOT_SET, processEnable = PUSH_SETTING_ENABLE_TRUE)
    }

    override fun resumePush(context: Context) {
        updatePushEnable(context, PUSH_SETTING_ENABLE_TRUE, PUSH_SETTING_ENABLE_TRUE)
        createChannel(context)
    }

    /**
     * 调用系统服务获取参数
     *
     * @param context
     * @param method    方法
     * @param arg       参数一
     * @param extras    传递的参数
     * @return
     */
    private fun callMethod(context: Context, method: String, arg: String?, extras: Bundle?): Bundle? {
        // Any failure, including no provider for the URI, is logged and becomes a null result
        // instead of an exception.
        try {
            val pushSettingUri = Uri.parse(PUSH_SETTING_URI + context.packageName)
            return context.contentResolver.call(pushSettingUri, method, arg, extras)
        } catch (iae: IllegalArgumentException) {
            LogUtils.e("push system service is null")
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        return null
    }

    /**
     * 创建渠道通知
     * @param context
     */
    private fun createChannel(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
        channel.setAllowBubbles(true)
        channel.setBlockable(false)
        channel.setShowBadge(true)
        channel.enableVibration(true)
        // Creating a channel whose ID already exists does not add a second one, so repeated
        // resumes keep a single channel.
        nm.createNotificationChannel(channel)
        // Runs after the channel exists; nothing in this method is caught, so a failure here
        // reaches the resume caller.
        nm.setNotificationDelegate(MSCORE_PACKAGE)
    }

    /**
     * 获取推送状态
     *
     * @param context  context
     * @return 是否可以接收推送消息
     */
    private fun queryPushEnable(context: Context, pushSettingEnable: String): Boolean {
        val pushSettingUri = Uri.parse(PUSH_SETTING_URI + context.packageName)
        LogUtils.i("queryPushEnable Method pushSettingEnable:$pushSettingEnable Uri:$pushSettingUri")
        context.contentResolver.query(
            pushSettingUri,
            arrayOf(pushSettingEnable),
            null,
            null,
            null
        )?.use {
            // An empty cursor counts as disabled.
            if (!it.moveToFirst()) return false
            // Only a stored 1 counts as on; 0 or any other value reads false.
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider omits the
            // column, and this method does not catch it.
            return (it.getInt(it.getColumnIndexOrThrow(pushSettingEnable)) == PUSH_SETTING_ENABLE_TRUE)
        }
        // Reached when query returns null, so an unavailable provider reads as disabled.
        return false
    }

    /**
     * 更新通知消息和透传消息的接收开关
     *
     * @param context  context
     * @param notificationEnable 通知开关, -1 表示不修改
     * @param processEnable      透传开关, -1 表示不修改
     */
    private fun updatePushEnable(
        context: Context,
        notificationEnable: Int = PUSH_SETTING_ENABLE_NOT_SET,
        processEnable: Int = PUSH_SETTING_ENABLE_NOT_SET
    ) {
        val pushSettingUri = Uri.parse(PUSH_SETTING_URI + context.packageName)
        LogUtils.i("updatePushEnable isNotificationEnable: $notificationEnable, isProcessEnable:$processEnable, Uri:$pushSettingUri")
        try {
            context.contentResolver?.apply {
                val values = ContentValues()
                // Only switches actually being changed go into values, e.g. pauseNotificationPush
                // sends just enableNotification=0. Every public caller sets at least one switch,
                // so values is never empty through those paths.
                if (notificationEnable != PUSH_SETTING_ENABLE_NOT_SET) {
                    values.put(PUSH_SETTING_ENABLE_NOTIFICATION, notificationEnable)
                }
                if (processEnable != PUSH_SETTING_ENABLE_NOT_SET) {
                    values.put(PUSH_SETTING_ENABLE_PROCESS, processEnable)
                }
                // The returned row count is ignored, so an update that changed nothing is not
                // reported.
                update(pushSettingUri, values, null, null)
            }
        } catch (iae: IllegalArgumentException) {
            LogUtils.e("push system service is null")
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
