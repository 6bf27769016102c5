/*
 * Receives package install and uninstall result broadcasts and routes them by intent action to one
 * of two handlers. The install handler keys on an app id carried in the extras. It updates or
 * removes the stored meta and version records in a coroutine, notifies CallbackManager and reports
 * through AppEventReporter. The uninstall handler keys on package name and notifies synchronously.
 * Both fold every STATUS_FAILURE variant into one ErrorInfo built from status, message,
 * conflicting package and storage path, and only log a pending-user-action status.
 */
package com.solmevia.appmanager.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Bundle
import com.solmevia.appmanager.db.AppManagerDatabase
import com.solmevia.appmanager.db.InstallMetaInfo
import com.solmevia.appmanager.db.InstallVersionInfo
import com.solmevia.appmanager.toReportAppInfo
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.common.util.AppEventReporter
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private const val TAG = "Installer.StatusReceiver"
private const val EXTRA_APP_ID = "com.solmevia.appmanager.EXTRA_APP_ID"
private const val EXTRA_STORAGE_PATH = "android.content.pm.extra.STORAGE_PATH"

class StatusReceiver : BroadcastReceiver() {

    /**
     * Without an app id there is no stored record to touch, so the broadcast is dropped after
     * logging the package name.
     */
    private fun handlerInstallStatus(extras: Bundle) {
        val appId = extras.getString(EXTRA_APP_ID)
        val status = extras.getInt(PackageInstaller.EXTRA_STATUS)
        val msg = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE)
        val pkgName = extras.getString(PackageInstaller.EXTRA_PACKAGE_NAME)
        LogAdapter.i(
            TAG,
            "handlerInstallStatus, appId: $appId, status: $status, msg: $msg"
        )
        if (appId.isNullOrEmpty()) {
            LogAdapter.e(TAG, "install status dispatch failed: Empty AppId, package: $pkgName")
            return
        }
        val metaInfoDao = AppManagerDatabase.INSTANCE.metaInfoDao()
        val versionInfoDao = AppManagerDatabase.INSTANCE.versionInfoDao()
        when (status) {
            PackageInstaller.STATUS_SUCCESS -> {
                // Database and file work runs in a GlobalScope coroutine, so onReceive returns
                // before it completes.
                GlobalScope.launch {
                    // Both records are read before the deletes below because the success report
                    // after them still needs their data.
                    val metaInfo: InstallMetaInfo? = metaInfoDao.queryById(appId)
                    val versionInfo: InstallVersionInfo? = versionInfoDao.queryById(appId)

                    metaInfoDao.delete(appId)
                    versionInfoDao.delete(appId)
                    // The APK file is deleted only when a version record exists and names a file.
                    versionInfo?.apkFile?.delete()
                    CallbackManager.handleInstallStatus(appId, Status.INSTALL_SUCCESS)

                    // A success for an app with no stored records still reaches CallbackManager
                    // but produces no report.
                    if (metaInfo != null && versionInfo != null) {
                        InstallTask(metaInfo = metaInfo, versionInfo = versionInfo).let {
                            // nonnullVersionInfo cannot throw here because versionInfo was just
                            // checked non-null.
                            AppEventReporter.installSuccess(
                                channel = it.metaInfo.channel,
                                appInfo = it.toReportAppInfo(),
                                versionFromDetailApi = it.nonnullVersionInfo.versionFromDetailApi
                            )
                        }
                    }
                }
            }
            // Every specific failure code shares the generic STATUS_FAILURE branch, so listeners
            // tell them apart only by the raw status inside ErrorInfo.
            PackageInstaller.STATUS_FAILURE_ABORTED, PackageInstaller.STATUS_FAILURE_BLOCKED, PackageInstaller.STATUS_FAILURE_CONFLICT, PackageInstaller.STATUS_FAILURE_INCOMPATIBLE, PackageInstaller.STATUS_FAILURE_INVALID, PackageInstaller.STATUS_FAILURE_STORAGE,

            PackageInstaller.STATUS_FAILURE -> {

                val otherPackageName = extras.getString(PackageInstaller.EXTRA_OTHER_PACKAGE_NAME)
                val storagePath = extras.getString(EXTRA_STORAGE_PATH)

                val errorInfo = ErrorInfo(status, msg, otherPackageName, storagePath)
                GlobalScope.launch {
                    // The stored status is marked INSTALL_FAILED before listeners are told, and
                    // unlike success the records are kept, not deleted.
                    metaInfoDao.updateStatus(appId, Status.INSTALL_FAILED)

                    SkyLog.i("Installer.AppManagerService", "$appId=========${pkgName}")
                    CallbackManager.handleInstallStatus(
                        appId,
                        Status.INSTALL_FAILED,
                        errorInfo
                    )
                    // Because a failure keeps both records, they can still be read here for the
                    // failure report.
                    val metaInfo: InstallMetaInfo? = metaInfoDao.queryById(appId)
                    val versionInfo: InstallVersionInfo? = versionInfoDao.queryById(appId)
                    if (metaInfo != null && versionInfo != null) {
                        InstallTask(metaInfo = metaInfo, versionInfo = versionInfo).let {
                            AppEventReporter.installFailed(
                                channel = it.metaInfo.channel,
                                appInfo = it.toReportAppInfo(),
                                versionFromDetailApi = it.nonnullVersionInfo.versionFromDetailApi,
                                nativeCode = status,
                                errorMsg = msg
                            )
                        }
                    }
                }
            }
            // No callback or database change happens for this status, so the task keeps whatever
            // status it had.
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                LogAdapter.e(TAG, "install status is $status, it's Unexpected")
            }
            else -> {
                LogAdapter.e(TAG, "Unrecognized install status: $status")
            }
        }

    }

    /**
     * Uninstall results carry no app id, so the package name is the key, and an empty one drops
     * the broadcast.
     */
    private fun handlerUnInstallStatus(extras: Bundle) {
        val status: Int = extras.getInt(PackageInstaller.EXTRA_STATUS)
        val msg = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE)
        val pkgName = extras.getString(PackageInstaller.EXTRA_PACKAGE_NAME)
        LogAdapter.i(
            TAG,
            "handlerUnInstallStatus, status: $status, msg: $msg"
        )
        if (pkgName.isNullOrEmpty()) {
            LogAdapter.e(TAG, "uninstall status dispatch failed: packageName empty")
            return
        }
        // Unlike installs, these callbacks and reports run directly on the broadcast thread, with
        // no coroutine or database access.
        when (status) {
            PackageInstaller.STATUS_SUCCESS -> {
                CallbackManager.handleUninstallSuccess(pkgName)
                AppEventReporter.uninstallSuccess(pkgName)
            }

            PackageInstaller.STATUS_FAILURE_ABORTED, PackageInstaller.STATUS_FAILURE_BLOCKED, PackageInstaller.STATUS_FAILURE_CONFLICT, PackageInstaller.STATUS_FAILURE_INCOMPATIBLE, PackageInstaller.STATUS_FAILURE_INVALID, PackageInstaller.STATUS_FAILURE_STORAGE,

            PackageInstaller.STATUS_FAILURE -> {
                val otherPackageName = extras.getString(PackageInstaller.EXTRA_OTHER_PACKAGE_NAME)
                val storagePath = extras.getString(EXTRA_STORAGE_PATH)
                val errorInfo = ErrorInfo(
                    status,
                    msg,
                    otherPackageName,
                    storagePath
                )
                // Listeners get the same ErrorInfo fields as an install failure, before the event
                // is reported.
                CallbackManager.handleUninstallFailed(pkgName, errorInfo)
                AppEventReporter.uninstallFailed(status, msg, pkgName)
            }
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                LogAdapter.e(TAG, "uninstall status is $status, it's Unexpected")
            }
            else -> {
                LogAdapter.e(TAG, "Unrecognized uninstall status: $status")
            }
        }
    }

    /**
     * A null intent, missing extras or any action other than the two below is ignored without
     * logging.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        val extras = intent.extras ?: return
        when (intent.action) {
            "com.solmevia.appmanager.INSTALL_STATUS_RECEIVER" -> {
                handlerInstallStatus(extras)
            }
            "com.solmevia.appmanager.UNINSTALL_STATUS_RECEIVER" -> {
                handlerUnInstallStatus(extras)
            }
        }
    }
}
