/*
 * Callbacks for push events; in the shown dispatch path, PushAdapter calls onProcessMessage for
 * every message type.
 */
package com.solmevia.common.basesdk.push

import android.content.Context

interface PushObserver {
    fun onClickNotificationMessage(context: Context, pushMessage: PushMessage)
    fun onProcessMessage(context: Context, pushMessage: PushMessage)
    fun onNotificationMessageCancel(context: Context, pushMessage: PushMessage)
    fun onNotificationMessageArrived(context: Context, pushMessage: PushMessage)
}
