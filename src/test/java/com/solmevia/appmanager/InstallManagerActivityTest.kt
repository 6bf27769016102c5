/*
 * Opens the install manager screen on a package that the shadow package manager knows, with a uid
 * mapped back to its name and empty storage stats, and checks that its label shows on the second
 * page. It then broadcasts an added event for a package that was never installed and checks that
 * handling it throws nothing on this thread and leaves the list as it was. The shadow setup must
 * come before the activity is built, because the screen reads the package list while the test
 * polls the main looper.
 */
package com.solmevia.appmanager

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solmevia.appmanager.ui.InstallManagerActivity
import com.solmevia.common.util.AppUtil
import com.solmevia.okdownload.DownloadInitiator
import com.solmevia.startup.job.DownloaderJob
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

/**
 * ShadowStorageStatsByUid makes StorageStatsManager answer a query by uid from the stats added
 * here by package name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStorageStatsByUid::class])
class InstallManagerActivityTest {

    /**
     * Walks the view tree depth first, so a group holding a TextView "A" and a group with "B"
     * gives ["A", "B"]; the checks below search the whole screen this way.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theInstalledTabListsTheInstalledApps() {
        val app = RuntimeEnvironment.getApplication()
        AppUtil.init(app)
        DownloadInitiator.mIsInitialised = false
        DownloaderJob.init(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.demo.roadatlas"
            versionName = "2.2.1"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.demo.roadatlas"
                nonLocalizedLabel = "Road Atlas"
                uid = 10100
            }
        })
        // ShadowStorageStatsByUid turns uid 10100 back into this name to find the stats added
        // next; without the mapping it has no name to look up.
        shadowOf(app.packageManager).setNameForUid(10100, "com.demo.roadatlas")
        // Stats are added under the default volume and the current user, the user that
        // ShadowStorageStatsByUid queries with.
        Shadow.extract<ShadowStorageStatsByUid>(app.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager)
            .addStorageStats(StorageManager.UUID_DEFAULT, "com.demo.roadatlas", Process.myUserHandle(), StorageStats())
        val activity = Robolectric.buildActivity(InstallManagerActivity::class.java).setup().get()
        activity.binding.viewpager.currentItem = 1
        // Up to 100 rounds: each advances the main looper by 50 ms and sleeps 50 ms, so work off
        // the main thread can post its result; the loop ends as soon as the label shows.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (texts(activity.binding.root).contains("Road Atlas")) break
            Thread.sleep(50)
        }
        assertTrue("not listed: ${texts(activity.binding.root)}", texts(activity.binding.root).contains("Road Atlas"))

        // A package that is gone again before its added event is handled is skipped, without a crash.
        val crashes = mutableListOf<Throwable>()
        // Records any exception that escapes to this thread while the broadcast is handled; the
        // finally clears the handler again so later tests run without it.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // com.demo.gone was never installed, so any lookup of it fails as it would for a
            // package removed before its event is handled.
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.demo.gone", null)))
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // Comparing with an empty list prints any caught exceptions in the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(texts(activity.binding.root).contains("Road Atlas"))
    }
}
