/*
 * Base broadcast receiver that turns incoming push intents into typed callbacks. onReceive reads
 * the message ID, payload and integer type from the intent extras. dispatchMessage maps that
 * integer onto a SkyMessageType and the matching IPushResultReceiver method, which subclasses
 * implement. Plain clicks and the three key actions all go to onNotificationMessageClick, told
 * apart only by the message type. Codes with no match are dropped without a callback.
 */
package com.sky.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sky.push.api.IPushResultReceiver
import com.sky.push.bean.SkyMessage
import com.sky.push.bean.SkyMessageType
import com.sky.push.utils.LogUtils

/*
* Mscore给APP侧发出的消息
* 每个消息的携带信息，共同的有 Message ID。Message Type
* */
abstract class PushResultReceiver :
    BroadcastReceiver(), IPushResultReceiver {
    companion object {
        /**
         * Extra keys the sender must use; the payload key matches SkyPushAgent.KEY_APP_DATA.
         */
        private const val KEY_MESSAGE_ID = "key_message_id"
        private const val KEY_APP_DATA = "key_app_data"
        private const val KEY_MESSAGE_TYPE = "key_message_type"

        /**
         * Integer codes sent in the type extra. 0 is not among them, which matters because
         * onReceive uses 0 as the default.
         */
        private const val MSG_PROCESS = 1
        private const val MSG_NOTIFICATION_ARRIVED = 10
        private const val MSG_NOTIFICATION_CLICKED = 11
        private const val MSG_NOTIFICATION_CANCEL = 12
        private const val MSG_NOTIFICATION_KEY1 = 21
        private const val MSG_NOTIFICATION_KEY2 = 22
        private const val MSG_NOTIFICATION_KEY3 = 23
    }

    /**
     * 分发消息
     *
     * @param context
     * @param messageId   消息id
     * @param messageType 消息类型
     * @param appData     消息载体
     */
    private fun dispatchMessage(context: Context, messageId: String?, messageType: Int, appData: String?) {
        // Each code builds a fresh SkyMessage with the same ID and payload; only the type and
        // callback differ.
        when (messageType) {
            MSG_PROCESS -> {
                onProcessMessage(
                    context,
                    SkyMessage(messageId, appData, SkyMessageType.MSG_PROCESS)
                )
            }
            MSG_NOTIFICATION_ARRIVED -> {
                onNotificationMessageArrived(
                    context,
                    SkyMessage(messageId, appData, SkyMessageType.MSG_NOTIFICATION_ARRIVED)
                )
            }

            // A plain click is reported as MSG_NOTIFICATION rather than a dedicated clicked type,
            // e.g. code 11 yields onNotificationMessageClick with MSG_NOTIFICATION.
            MSG_NOTIFICATION_CLICKED -> {
                onNotificationMessageClick(
                    context,
                    SkyMessage(messageId, appData, SkyMessageType.MSG_NOTIFICATION)
                )
            }

            MSG_NOTIFICATION_CANCEL -> {
                onNotificationMessageCancel(
                    context,
                    SkyMessage(messageId, appData, SkyMessageType.MSG_NOTIFICATION_CANCEL)
                )
            }

            // Key codes 21 to 23 reuse the click callback; handlers tell them apart by msgType.
            MSG_NOTIFICATION_KEY1 -> {
                onNotificationMessageClick(
                    context,
                    SkyMessage(messageId, appData, SkyMessageType.MSG_NOTIFICATION_KEY1)
                )
            }
            MSG_NOTIFICATION_KEY2 -> {
                onNotificationMessageClick(
                    context,
                    SkyMessage(messageId, appData, SkyMessageType.MSG_NOTIFICATION_KEY2)
                )
            }
            MSG_NOTIFICATION_KEY3 -> {
                onNotificationMessageClick(
                    context,
                    SkyMessage(messageId, appData, SkyMessageType.MSG_NOTIFICATION_KEY3)
                )
            }

            else -> {}
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // ID and payload stay null when their extras are absent and are passed through unchanged.
        val messageId = intent.getStringExtra(KEY_MESSAGE_ID)
        val appData = intent.getStringExtra(KEY_APP_DATA)
        // A missing type extra defaults to 0, which matches no case, so such an intent triggers no
        // callback.
        val messageType = intent.getIntExtra(KEY_MESSAGE_TYPE, 0)
        // Logs only the payload length, not its content; a null payload prints as null.
        LogUtils.i("onReceive Method messageId: $messageId, messageType: $messageType, payLoad: ${appData?.length} bytes")
        dispatchMessage(context, messageId, messageType, appData)
    }
}
