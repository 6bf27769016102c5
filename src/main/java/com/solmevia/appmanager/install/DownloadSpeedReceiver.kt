/*
 * Receives a broadcast that switches the download throttle. A true full-speed flag sets throttle
 * type 0, and anything else sets 1.
 */
package com.solmevia.appmanager.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.solmevia.okdownload.OkDownload
import com.solmevia.skylog.SkyLog

/**
 * 下载速度控制广播接收器
 */
class DownloadSpeedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null)
            return

        // When the extra is missing it defaults to false, so throttle type 1 is chosen.
        val isFullSpeed = intent.getBooleanExtra("com.solmevia.appmanager.EXTRA_DOWNLOAD_FULL_SPEED", false)
        SkyLog.i("Installer.AppManagerService", "set download full speed: $isFullSpeed")
        OkDownload.with()
            .downloadStrategy()
            .setThrottleType(
                if (isFullSpeed) 0 else 1
            )
    }
}
