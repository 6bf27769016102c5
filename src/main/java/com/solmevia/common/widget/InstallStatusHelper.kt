/*
 * Keeps an install-status view in step with one bound app. `bind` records the app's id, package
 * and newest version code, then asks the app store for its current install state. After that,
 * app-store callbacks and package add/remove/replace events update the shared status and progress
 * fields. Every change goes through `handleStatus`, which cancels the previous render job and,
 * after an optional 300 ms debounce, passes the current status to one `InstallStatusView` callback
 * on the main thread. Listeners are registered once the lifecycle reaches STARTED and removed on
 * destroy.
 */
package com.solmevia.common.widget

import android.content.pm.PackageManager
import android.content.pm.VersionedPackage
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.PackageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

class InstallStatusHelper(
    private val statusView: InstallStatusView,
    private val lifecycle: Lifecycle
) {
    companion object {
        /**
         * Used both as "no newest version known" and as the version code given to
         * `VersionedPackage`. When -1 is the newest version, `canUpgrade` is never true for an
         * installed version of 0 or more.
         */
        private const val VERSION_INVALID = -1
    }

    private var mAppId = ""
    private var mPackageName = ""
    private var mNewestVersionCode = VERSION_INVALID

    @Volatile
    private var mStatus = Status.UNKNOWN

    /**
     * Last download fraction from `computePercent`, kept so a paused state can still show how far
     * the download got.
     */
    @Volatile
    private var mDownloadProgress = 0f

    @Volatile
    private var mHandleStatusJob: Job? = null

    @Volatile
    private var mUpdateStatusJob: Job? = null

    /**
     * Last value passed to `bind`, including null.
     */
    var appBaseInfo: AppBaseInfo? = null
        private set

    private val installListener = object : IAppInstallCallback {
        override fun onDownloadProgress(appId: String, downloadBytes: Long, totalBytes: Long) {
            // Progress is ignored unless the status is already DOWNLOADING, so a late progress
            // event cannot overwrite a paused or finished state; these refreshes animate and use
            // the 300 ms debounce.
            if (appId == mAppId && mStatus == Status.DOWNLOADING) {
                mDownloadProgress = computePercent(downloadBytes, totalBytes)
                requestStatusRefresh(animateProgress = true)
            }
        }

        override fun onStatusChanged(appId: String, status: Status, errorInfo: ErrorInfo?) {
            if (appId == mAppId) {
                mStatus = status
                // Clearing progress on success means a later download of the same app starts from
                // 0.
                if (status == Status.INSTALL_SUCCESS) {
                    mDownloadProgress = 0f
                }
                requestStatusRefresh()
            }
        }
    }
    private val packageObserver = object : PackageUtil.Observer {
        override fun onPackageAdded(packageName: String?) {
            // Package events refresh without the debounce and leave the status unchanged; for
            // UNKNOWN or INSTALL_SUCCESS, `handleStatus` then re-reads the installed version.
            if (mPackageName == packageName) {
                requestStatusRefresh(immediately = true)
            }
        }

        override fun onPackageRemoved(packageName: String?) {
            if (mPackageName == packageName) {
                requestStatusRefresh(immediately = true)
            }
        }

        override fun onPackageReplaced(packageName: String?) {
            if (mPackageName == packageName) {
                requestStatusRefresh(immediately = true)
            }
        }

    }

    init {
        // Registration waits until the lifecycle is STARTED; `onDestroy` below removes both
        // listeners.
        lifecycle.coroutineScope.launchWhenStarted {
            AppStoreClient.addInstallCallback(installListener, null)
            PackageUtil.addPackageChangeObserver(packageObserver)
        }

        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                AppStoreClient.removeInstallCallback(installListener)
                PackageUtil.removePackageChangeObserver(packageObserver)
            }
        })
    }

    private fun requestStatusRefresh(
        animateProgress: Boolean = false,
        immediately: Boolean = false,
    ) {
        handleStatus(animateProgress, immediately)
    }

    private fun computePercent(
        downloadBytes: Long,
        totalBytes: Long,
    ): Float {
        // Returns a fraction, not a percentage: 512 of 2048 bytes gives 0.25, and a total of 0 or
        // less gives 0.
        return if (totalBytes > 0) max(0f, downloadBytes * 1f / totalBytes) else 0f
    }

    private fun getInstalledVersion(packageName: String): Int {
        // -1 means not installed; any exception from the lookup, such as an unknown package,
        // leaves it at -1.
        var installedVersion = -1
        try {
            val packageInfo = AppUtil.context.packageManager.getPackageInfo(
                VersionedPackage(packageName, VERSION_INVALID),
                PackageManager.PackageInfoFlags.of(0)
            )
            installedVersion = packageInfo.longVersionCode.toInt()
        } catch (ignore: Exception) {
        }
        return installedVersion
    }

    private fun handleStatus(
        animateProgress: Boolean,
        immediately: Boolean,
    ) {
        // Cancelling the pending job means only the latest request renders. A burst of progress
        // events within 300 ms gives one view update, and an immediate request replaces a pending
        // delayed one.
        mHandleStatusJob?.cancel()
        mHandleStatusJob = lifecycle.coroutineScope.launch(Dispatchers.Main.immediate) {
            // Short delay so that bursts of updates collapse into one refresh
            if (!immediately) {
                delay(300)
            }
            // Status and progress are read when the job runs, not when the refresh was requested.
            statusView.onPreHandleStatus(mAppId)

            when (mStatus) {
                Status.UNKNOWN, Status.INSTALL_SUCCESS -> {
                    val installVersion = getInstalledVersion(mPackageName)
                    if (installVersion == -1) {
                        statusView.onNotInstall(mAppId)
                    } else {
                        // For example, newest 120 and installed 110 gives `canUpgrade` true;
                        // newest 110 and installed 110 gives false.
                        val canUpgrade = mNewestVersionCode > installVersion
                        statusView.onInstalled(mAppId, mPackageName, canUpgrade)
                    }
                }

                Status.DOWNLOAD_WAIT -> {
                    statusView.onDownloadWait(mAppId)
                }

                Status.DOWNLOADING -> {
                    statusView.onDownloading(mAppId, mDownloadProgress, animateProgress)
                }

                Status.DOWNLOAD_PAUSED -> {
                    statusView.onDownloadPaused(mAppId, mDownloadProgress)
                }

                // A failed download reports through the same view callback as a failed install.
                Status.DOWNLOAD_FAILED -> {
                    statusView.onInstallFailed(mAppId)
                }

                Status.INSTALLING -> {
                    statusView.onInstalling(mAppId)
                }

                Status.INSTALL_FAILED -> {
                    statusView.onInstallFailed(mAppId)
                }

                else -> {}
            }
        }
    }

    private fun resetStatus() {
        mStatus = Status.UNKNOWN
        mDownloadProgress = 0f
        requestStatusRefresh(immediately = true)
    }

    private fun updateLatestStatus(
        appId: String,
    ) {
        mUpdateStatusJob?.cancel()
        mUpdateStatusJob = lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val installInfo = AppStoreClient.queryInstall(appId)
            withContext(Dispatchers.Main.immediate) {
                // Drops the result if this job was cancelled or `bind` has since switched to
                // another app, so a slow query cannot overwrite a newer binding. If the store
                // returns null, the current status is kept and the refresh still runs.
                if (isActive && mAppId == appId) {
                    if (installInfo != null) {
                        mStatus = installInfo.status
                        mDownloadProgress = computePercent(
                            installInfo.apkDownloadBytes ?: 0L,
                            installInfo.apkTotalBytes ?: 0L
                        )
                    }
                    requestStatusRefresh(immediately = true)
                }
            }
        }
    }

    /**
     * Accepts null; missing fields become an empty id, an empty package and `VERSION_INVALID`.
     */
    fun bind(appBaseInfo: AppBaseInfo?) {
        val appId = appBaseInfo?.id ?: ""
        val packageName = appBaseInfo?.uri ?: ""
        val newestVersionCode = appBaseInfo?.apk?.versionCode?.toInt() ?: VERSION_INVALID

        this.appBaseInfo = appBaseInfo

        // Rebinding the same app keeps status and progress and refreshes only when the newest
        // version code changes, e.g. from 110 to 120.
        if (mAppId == appId && mPackageName == packageName) {
            if (mNewestVersionCode != newestVersionCode) {
                mNewestVersionCode = newestVersionCode
                requestStatusRefresh(immediately = true)
            }
        } else {
            mAppId = appId
            mPackageName = packageName
            mNewestVersionCode = newestVersionCode
            resetStatus()

            // An empty id or package, such as after `bind(null)`, skips the store query and leaves
            // UNKNOWN, which renders from the package manager alone.
            if (mAppId.isNotEmpty() && mPackageName.isNotEmpty()) {
                updateLatestStatus(mAppId)
            }
        }
    }
}
