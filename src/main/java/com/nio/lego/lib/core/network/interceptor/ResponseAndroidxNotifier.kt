/*
 * Adapts the Notifier contract to the androidx LocalBroadcastManager, so intents reach only
 * receivers registered inside this app process.
 */
package com.nio.lego.lib.core.network.interceptor

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal class ResponseAndroidxNotifier(private val context: Context) : ResponseAuthorFailedInterceptor.Notifier {
    override fun send(intent: Intent): Boolean {
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
