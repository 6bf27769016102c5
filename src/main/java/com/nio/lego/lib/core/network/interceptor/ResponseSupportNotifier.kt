/*
 * Another Notifier that also sends through the androidx LocalBroadcastManager; send returns true
 * only when some registered receiver matched the intent.
 */
package com.nio.lego.lib.core.network.interceptor

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal class ResponseSupportNotifier(private val context: Context) : ResponseAuthorFailedInterceptor.Notifier {
    override fun send(intent: Intent): Boolean {
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
