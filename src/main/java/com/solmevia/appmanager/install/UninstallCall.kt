/*
 * Starts a silent uninstall of one package through a service intent to the system package
 * installer, passing a PendingIntent so the result reaches StatusReceiver. Listeners hear
 * uninstalling first, then the broadcast result or an exception-based failure.
 */
package com.solmevia.appmanager.install

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import com.solmevia.appmanager.toErrorInfo
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.common.util.AppUtil

private const val TAG = "Installer.UninstallCall"

class UninstallCall(private val packageName: String) {

    fun execute() {
        CallbackManager.handleUninstalling(packageName)
        try {
            // The package name's hash is the request code, giving each package its own
            // PendingIntent. FLAG_MUTABLE lets the installer fill in status extras, and
            // FLAG_UPDATE_CURRENT refreshes an existing one.
            val sender =
                PendingIntent.getBroadcast(
                    AppUtil.context, packageName.hashCode(), Intent(
                        AppUtil.context,
                        StatusReceiver::class.java
                    ).apply {
                        action = "com.solmevia.appmanager.UNINSTALL_STATUS_RECEIVER"
                    }, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                ).intentSender
            val uninstallIntent =
                Intent("android.intent.SILENT_UNINSTALL_PACKAGE").apply {
                    setPackage("com.android.packageinstaller")
                    data = Uri.parse("package:$packageName")
                    putExtra("EXTRA_STATUS_RECEIVER", sender)
                    putExtra("EXTRA_REMOVE_APP_CLONE", true)
                }
            // startService returns null when no service matches; throwing routes that case into
            // the catch, which reports an uninstall failure.
            if (AppUtil.context.startService(uninstallIntent) == null) {
                throw IllegalStateException("component not found, $uninstallIntent")
            }
        } catch (e: Exception) {
            CallbackManager.handleUninstallFailed(packageName, e.toErrorInfo())
            LogAdapter.e(TAG, e, "uninstall exception")
        }
    }
}
