package com.solmevia.appmanager

import android.content.Intent
import android.content.IntentSender
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.VersionedPackage
import android.net.Uri
import java.io.OutputStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowPackageInstaller
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in of the device's package manager for the lookup by VersionedPackage that Robolectric
 * lacks: it answers from the packages the host knows, by name.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class ShadowVersionedPackageManager : ShadowApplicationPackageManager() {
    @Implementation
    protected fun getPackageInfo(versionedPackage: VersionedPackage, flags: PackageManager.PackageInfoFlags): PackageInfo =
        RuntimeEnvironment.getApplication().packageManager.getPackageInfo(versionedPackage.packageName, flags.value.toInt())
}

/**
 * Stand-in of the device's storage statistics by uid, which Robolectric lacks: the stats the host
 * holds for the uid's package; none when it holds none.
 */
@Implements(className = "android.app.usage.StorageStatsManager", isInAndroidSdk = false)
class ShadowStorageStatsByUid : org.robolectric.shadows.ShadowStorageStatsManager() {
    @Implementation
    protected fun queryStatsForUid(storageUuid: java.util.UUID, uid: Int): android.app.usage.StorageStats =
        try {
            queryStatsForPackage(storageUuid, RuntimeEnvironment.getApplication().packageManager.getNameForUid(uid)!!, android.os.Process.myUserHandle())
        } catch (e: PackageManager.NameNotFoundException) {
            android.app.usage.StorageStats()
        }
}

/**
 * Stand-in of the device's installer at a session's commit: it installs the session's package under
 * the version that the store's APK file name ends with (<appId>_<versionCode>; the stand-in server's
 * APKs are no real archives), with a uid of its own, tells the apps of the new package as the system
 * does, then answers the commit as Robolectric's session does.
 */
@Implements(PackageInstaller.Session::class)
class ShadowHostInstallerSession : ShadowPackageInstaller.ShadowSession() {
    private var apkName = ""

    @Implementation
    override fun openWrite(name: String, offsetBytes: Long, lengthBytes: Long): OutputStream =
        super.openWrite(name, offsetBytes, lengthBytes).also { if (!name.endsWith(".dm")) apkName = name }

    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        val app = RuntimeEnvironment.getApplication()
        val sessionId = ReflectionHelpers.getField<Int>(this, "sessionId")
        val name = app.packageManager.packageInstaller.getSessionInfo(sessionId)!!.appPackageName!!
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            longVersionCode = apkName.substringAfterLast('_').toLong()
            applicationInfo = ApplicationInfo().apply { packageName = name; uid = 20000 + sessionId }
        })
        shadowOf(app.packageManager).setNameForUid(20000 + sessionId, name)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", name, null)))
        super.commit(statusReceiver)
    }
}
