/*
 * Installs one downloaded app through an Android PackageInstaller session. execute switches to the
 * IO dispatcher and calls installApk, which opens a session, optionally stages a hash-checked
 * profile file, then stages the APK through writeSessionWithHashCheck and commits with a broadcast
 * callback to StatusReceiver. Install events are reported and the session is committed only after
 * the APK hash matches. Once the session is open, failures abandon and close it, and a
 * HashVerifyException also deletes the downloaded APK data.
 */
package com.solmevia.appmanager.install

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import com.solmevia.appmanager.toReportAppInfo
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.md5
import com.solmevia.common.util.sha512
import com.solmevia.skylog.SkyLog
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class InstallCall(
    private val task: InstallTask,
    private val profileDownloadCompleted: Boolean,
) {

    /**
     * Returns true only when the profile download finished, the file exists and its digest equals
     * the expected value for a declared type of md5 or sha512; any other type or a mismatch skips
     * the profile instead of failing the install.
     */
    private fun areProfileFileValid(): Boolean {
        if (!profileDownloadCompleted) {
            SkyLog.i(TAG, "${task.appPackageName} profile download uncompleted!")
            return false
        }
        val profileFile = task.nonnullVersionInfo.profileFile
        if (!profileFile.isFile) {
            SkyLog.w(TAG, "${task.appPackageName} profile not exists, ignore!")
            return false
        }
        val expected = task.nonnullVersionInfo.profileFileHashValue ?: ""
        when (task.nonnullVersionInfo.profileFileHashType) {
            "md5" -> {
                val actual = profileFile.md5()
                if (expected != actual) {
                    SkyLog.w(TAG, "md5 not match, except: $expected, actual: $actual, ignore!")
                    return false
                }
            }
            "sha512" -> {
                val actual = profileFile.sha512()
                if (expected != actual) {
                    SkyLog.w(TAG, "sha512 not match, except: $expected, actual: $actual, ignore!")
                    return false
                }
            }
            else -> {
                SkyLog.w(
                    TAG,
                    "unknown hash type: ${task.nonnullVersionInfo.profileFileHashType}, ignore!"
                )
                return false
            }
        }
        return true
    }

    private suspend fun installApk(context: Context) {
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setInstallReason(PackageManager.INSTALL_REASON_USER)
        params.setPackageSource(PackageInstaller.PACKAGE_SOURCE_STORE)
        params.setAppPackageName(task.appPackageName)
        val packageInstaller = context.packageManager.packageInstaller
        val sessionId = packageInstaller.createSession(params)
        val session = packageInstaller.openSession(sessionId)
        // The outer try covers only staging, so a failure here abandons the session before any
        // event is reported.
        try {
            // Profile errors are logged and swallowed so that a bad profile never stops the APK
            // from being staged.
            try {
                if (areProfileFileValid()) {
                    SkyLog.i(TAG, "${task.appPackageName} write profile")
                    val file = task.nonnullVersionInfo.profileFile
                    // Length -1 tells the session the size is unknown, and fsync flushes the
                    // staged bytes before the stream closes.
                    session.openWrite(file.name, 0, -1).use { os ->
                        file.inputStream().use {
                            it.copyTo(os)
                        }
                        session.fsync(os)
                    }
                }
            } catch (e: Exception) {
                SkyLog.e(TAG, e, "${task.appPackageName} write profile file error")
            }

            SkyLog.i(TAG, "${task.appPackageName} write apk")
            // Prefers the final APK file and falls back to the download task's temporary file;
            // with neither present, the IllegalStateException reaches the generic handler, which
            // abandons the session without deleting anything.
            var apkFile = task.nonnullVersionInfo.apkFile
            if (!apkFile.isFile) {
                val tmpFile = task.nonnullVersionInfo.apkDownloadTask.file
                if (tmpFile != null && tmpFile.isFile) {
                    apkFile = tmpFile
                    SkyLog.i(TAG, "apkFile not exist, use download task tmp file")
                } else {
                    throw IllegalStateException("both apkFile and download task tmp file are not exist")
                }
            }
            writeSessionWithHashCheck(session, apkFile)
        } catch (e: HashVerifyException) {
            task.nonnullVersionInfo.apkDownloadTask.delete(true)
            task.nonnullVersionInfo.apkFile.delete()
            session.abandon()
            session.close()
            throw e
        } catch (e: Exception) {
            session.abandon()
            session.close()
            throw e
        }

        // An exception from reporting or commit abandons the session, and the finally block closes
        // it in every case.
        try {
            AppEventReporter.apkVerifySuccess(
                task.metaInfo.channel,
                task.toReportAppInfo(),
                task.nonnullVersionInfo.versionFromDetailApi
            )
            AppEventReporter.installStart(
                task.metaInfo.channel,
                task.toReportAppInfo(),
                task.nonnullVersionInfo.versionFromDetailApi
            )
            // A request code derived from appId keeps one PendingIntent per app, and
            // FLAG_UPDATE_CURRENT refreshes its extras on repeat installs; FLAG_MUTABLE lets the
            // installer add its status extras to the broadcast.
            val requestCode = task.appId.hashCode()
            val statusReceiverIntent = Intent(context, StatusReceiver::class.java).apply {
                action = "com.solmevia.appmanager.INSTALL_STATUS_RECEIVER"
                putExtra("com.solmevia.appmanager.EXTRA_APP_ID", task.appId)
            }
            val statusReceiverPendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                statusReceiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            ).intentSender
            // commit returns at once, and the install result arrives later at StatusReceiver
            // together with the app id extra.
            session.commit(statusReceiverPendingIntent)
            SkyLog.i(TAG, "${task.appPackageName} session commit")
        } catch (e: Exception) {
            session.abandon()
            throw e
        } finally {
            session.close()
        }
    }

    private suspend fun writeSessionWithHashCheck(session: PackageInstaller.Session, apkFile: File) {
        val hashType = task.nonnullVersionInfo.apkFileHashType
        val expectedHash = task.nonnullVersionInfo.apkFileHashValue

        // coroutineScope returns only after its async child finishes, so the file is fully hashed
        // here before the copy starts and await below returns immediately; an unknown type throws
        // before anything is written.
        val hashDeferred: Deferred<String> = coroutineScope {
            when (hashType) {
                "md5" -> async { apkFile.md5() }
                "sha512" -> async { apkFile.sha512() }
                else -> throw HashVerifyException("unknown hash type: $hashType")
            }
        }
        // The exact file length is declared as the size of the staged entry.
        session.openWrite(apkFile.name, 0, apkFile.length()).use { os ->
            apkFile.inputStream().use {
                it.copyTo(os)
            }
            session.fsync(os)
        }
        // This is exact string equality, so the expected value must match the helper's output
        // format; the logged sizes help tell a truncated download from corrupted bytes.
        if (hashDeferred.await() != expectedHash) {
            SkyLog.i(TAG, "actual file size: ${apkFile.length()}, expect file size: ${task.nonnullVersionInfo.apkTotalBytes}")
            throw HashVerifyException("hash not match, type: $hashType, value: $expectedHash")
        }
    }

    /**
     * Suspends until the session is committed or an exception propagates to the caller.
     */
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            installApk(AppUtil.context)
        }
    }

    /**
     * A separate type lets installApk delete the downloaded files only for hash failures.
     */
    class HashVerifyException(message: String?) : Exception(message)

    companion object {
        private const val TAG = "Installer.InstallCall"
    }
}
