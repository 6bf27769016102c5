/*
 * Receives push SDK callbacks for arrival, cancel, click and in-process messages, logs each one,
 * and forwards it to the shared PushAdapter. Every handler applies the same guard: the SDK type's
 * ordinal must be a valid index into PushMessageType, because the adapter converts the type by
 * indexing values() with it. Types out of range are logged and dropped. All four handlers call the
 * same dispatchMessage, so which callback fired is not passed on.
 */
package com.solmevia.common.basesdk.push

import android.content.Context
import com.sky.push.bean.SkyMessage
import com.sky.push.receiver.PushResultReceiver
import com.solmevia.skylog.SkyLog

class PushReceiver : PushResultReceiver() {
    private val TAG = "PushReceiver"

    override fun onNotificationMessageArrived(context: Context, message: SkyMessage) {
        val type = message.msgType.ordinal
        SkyLog.d(TAG, "onNotificationMessageArrived msgType : $message, ordinal : $type")
        // With seven entries, ordinal 7 or above is rejected here, while ordinal 6 passes and
        // becomes MSG_NOTIFICATION_CANCEL.
        if (type >= PushMessageType.values().size) {
            SkyLog.d(TAG, "onNotificationMessageArrived unknown msg type : $type")
            return
        }
        PushAdapter.instance.dispatchMessage(context, message)
    }

    override fun onNotificationMessageCancel(context: Context, message: SkyMessage) {
        val type = message.msgType.ordinal
        SkyLog.d(TAG, "onNotificationMessageCancel msgType : $message, ordinal : $type")
        if (type >= PushMessageType.values().size) {
            SkyLog.d(TAG, "onNotificationMessageCancel unknown msg type : $type")
            return
        }
        PushAdapter.instance.dispatchMessage(context, message)
    }

    override fun onNotificationMessageClick(context: Context, message: SkyMessage) {
        val type = message.msgType.ordinal
        SkyLog.d(TAG, "onNotificationMessageClick msgType : $message, ordinal : $type")
        if (type >= PushMessageType.values().size) {
            SkyLog.d(TAG, "onNotificationMessageClick unknown msg type : $type")
            return
        }
        PushAdapter.instance.dispatchMessage(context, message)
    }

    override fun onProcessMessage(context: Context, message: SkyMessage) {
        val type = message.msgType.ordinal
        SkyLog.d(TAG, "onProcessMessage : $message, ordinal : $type")
        if (type >= PushMessageType.values().size) {
            SkyLog.d(TAG, "onProcessMessage unknown msg type : $type")
            return
        }
        PushAdapter.instance.dispatchMessage(context, message)
    }
}
