package com.solmevia.appmanager

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Stand-in of the car's silent uninstaller (a service of com.android.packageinstaller), which the
 * host lacks: given its started intent, it removes the package, tells the apps as the system does,
 * and answers through the intent's status receiver with the package's name.
 */
object HostSilentUninstaller {
    /** Takes the intent if it is a silent uninstall; false leaves it to others. */
    fun take(intent: Intent): Boolean {
        if (intent.action != ACTION_SILENT_UNINSTALL) return false
        val app = RuntimeEnvironment.getApplication()
        val name = intent.data!!.schemeSpecificPart
        val installed = runCatching { app.packageManager.getPackageInfo(name, 0) }.isSuccess
        if (installed) {
            shadowOf(app.packageManager).deletePackage(name)
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", name, null)))
        }
        intent.getParcelableExtra(EXTRA_STATUS_RECEIVER, IntentSender::class.java)!!.sendIntent(app, 0, Intent()
            .putExtra(PackageInstaller.EXTRA_STATUS, if (installed) PackageInstaller.STATUS_SUCCESS else PackageInstaller.STATUS_FAILURE)
            .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, if (installed) "Success" else "$name is not installed")
            .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, name), null, null)
        return true
    }
}

/**
 * Stand-in of the car launcher's badge provider (content://com.solmevia.launcher.badge): it keeps
 * the count that update_badge_count gives it.
 */
class HostLauncherBadgeProvider : ContentProvider() {
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method == "update_badge_count") count = extras?.getInt("badge_count")
        return null
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        const val AUTHORITY = "com.solmevia.launcher.badge"

        /** The badge count last given; null while none was. */
        @Volatile
        var count: Int? = null
    }
}

/**
 * The device's binding of the app's own services, for every test and the run: a manifest service
 * is bound for real, and unbinding tells the connection nothing (Robolectric's default calls
 * onServiceDisconnected, which a connection that unbinds there answers for ever).
 */
class HostDevicePlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        System.setProperty("robolectric.bindRealServices", "true")
    }
}
