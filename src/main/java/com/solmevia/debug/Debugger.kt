/*
 * Posts an ongoing, low-importance notification that opens DebugPageActivity when tapped. init
 * first registers a channel whose id is the text form of debugChannelId, then posts the
 * notification on that channel using the same number as its notification id, so calling init again
 * replaces the shown notification instead of adding a second one.
 */
package com.solmevia.debug

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.solmevia.common.R
import com.solmevia.debug.ui.DebugPageActivity

object Debugger {

    private const val debugChannelId = 9999
    fun init(app: Application) {

        //本地跳转页面
        val intent = Intent(app, DebugPageActivity::class.java)
        // Request code 0 with an equal intent makes repeated calls reuse one PendingIntent;
        // FLAG_IMMUTABLE is required on Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            app, 0,
            intent, PendingIntent.FLAG_IMMUTABLE
        )

        //通知服务
        val nm: NotificationManager =
            (app.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
        val channel =
            NotificationChannel(
                debugChannelId.toString(),
                "debug", NotificationManager.IMPORTANCE_LOW
            )
        // Creating a channel that already exists does not duplicate it, so repeated init calls
        // stay harmless.
        nm.createNotificationChannel(channel)

        //构建通知
        val notify: Notification = Notification.Builder(app, debugChannelId.toString())
            .setContentTitle("Debug")
            .setContentText("戳我进入Debug界面")
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.icon_logo)
            .setOngoing(true)
            .build()
        nm.notify(debugChannelId, notify)
    }
}
