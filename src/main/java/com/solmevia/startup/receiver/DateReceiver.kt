/*
 * Listens for the system date-change broadcast and sets the shared TrackData.reportData flag to
 * true; any other action, or a null intent, is ignored.
 */
package com.solmevia.startup.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.solmevia.common.track.TrackData

class DateReceiver : BroadcastReceiver() {
    private val TAG = "DateReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_DATE_CHANGED -> {
                TrackData.reportData = true
            }
        }
    }
}
