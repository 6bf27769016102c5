/*
 * Registers and unregisters a DateReceiver for date-change broadcasts.
 */
package com.solmevia.startup.job

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.solmevia.startup.receiver.DateReceiver

object ReceiverJob {

    private const val TAG = "ReceiverJob"

    fun registerDateReceiver(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        // Each call registers a new receiver instance; unregistering needs that same instance.
        context.registerReceiver(DateReceiver(), intentFilter)
    }

    fun unRegisterDateReceiver(context: Context, receiver: DateReceiver) {
        context.unregisterReceiver(receiver)
    }

}
