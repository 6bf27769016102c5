package com.solmevia.appmanager

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.VersionedPackage
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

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
