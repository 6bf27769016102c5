package com.sky.push.api

import android.content.Context
import com.sky.push.bean.SkyMessage

/**
 * Callbacks for push events. The click callback also receives the three action-entry messages,
 * which only msgType tells apart.
 */
interface IPushResultReceiver {

    /**
     * 收到一条通知到达消息
     * @param context
     * @param message 具体的消息内容
     */
    fun onNotificationMessageArrived(context: Context, message: SkyMessage)

    /**
     * 收到一条点击了通知消息
     * @param context
     * @param message 具体的消息内容
     */
    fun onNotificationMessageClick(context: Context, message: SkyMessage)

    /**
     * 收到一条移除通知消息
     * @param context
     * @param message 具体的消息内容
     */
    fun onNotificationMessageCancel(context: Context, message: SkyMessage)

    /**
     * 收到一条透传消息
     * @param context
     * @param message 具体的消息内容
     */
    fun onProcessMessage(context: Context, message: SkyMessage)
}
