/*
 * Queues app install requests and runs them through a download-then-install pipeline on the main
 * dispatcher. enqueueTask puts a task in the priority-sorted readyTasks list, and each
 * startInstallDispatch call moves at most one task to runningTasks. That task's coroutine marks it
 * DOWNLOADING, then runs installStep1, which repairs version info, starts the profile download and
 * downloads the APK with one retry. installStep1 calls installStep2, which runs InstallCall. The
 * coroutine then drops the task and dispatches again. Every status change is set in memory,
 * reported to CallbackManager and then written through metaInfoDao in a launched coroutine. A
 * network observer parks downloads while offline and restores stored tasks once a network is
 * available.
 */
package com.solmevia.appmanager.install

import android.content.pm.PackageManager
import android.content.pm.VersionedPackage
import com.sky.appcomutil.networkmanager.INetworkObserver
import com.sky.appcomutil.networkmanager.NetworkMonitor
import com.sky.appcomutil.networkmanager.SimpleNetworkInfo
import com.solmevia.appmanager.api.IAppManagerApi
import com.solmevia.appmanager.db.InstallMetaDao
import com.solmevia.appmanager.db.InstallMetaInfo
import com.solmevia.appmanager.db.InstallVersionDao
import com.solmevia.appmanager.db.InstallVersionInfo
import com.solmevia.appmanager.toErrorInfo
import com.solmevia.appmanager.toReportAppInfo
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.NetUtil
import com.solmevia.kotlin.start1
import com.solmevia.okdownload.core.cause.EndCause
import com.solmevia.skylog.SkyLog
import java.util.LinkedList
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Owns the two task queues and the coroutine scope that all queue work runs in; release must be
 * called to stop the scope and unregister the network observer.
 */
class InstallDispatcher {

    companion object {
        private const val TAG = "Installer.AppManagerService"
        /**
         * runningTasks is never filled past this size by dispatch, so at most two tasks download
         * or install at once unless preemption empties the list first.
         */
        private const val MAX_PARALLEL_COUNT = 2
        /**
         * A download that ends in error is retried only while retryCount is below 1: with a count
         * of 0 the first failure retries, and the second failure, at 1, is final.
         */
        private const val MAX_RETRY_COUNT = 1
    }

    /**
     * Created on first use; restoreTaskFromDB in init can reach it immediately, because the lazy
     * delegate is initialized before the init block runs.
     */
    internal val metaInfoDao: InstallMetaDao by lazy {
        MetaInfoDaoProvider()
    }

    internal val versionInfoDao: InstallVersionDao by lazy {
        VersionInfoDaoProvider()
    }

    internal val appApi : IAppManagerApi by lazy {
        AppApiProvider()
    }

    /**
     * Receives ready plus running task count at the start of every dispatch call, even when
     * nothing new starts.
     */
    var installingCountCallback: ((Int) -> Unit)? = null

    /**
     * Main.immediate runs a launched block inline until its first suspension when already on the
     * main thread. SupervisorJob keeps one failed child from cancelling the rest, and the handler
     * only logs what escapes.
     */
    private val installScope = CoroutineScope(
        Dispatchers.Main.immediate + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            SkyLog.i(TAG, "installScope uncaught exception: $throwable")
        }
    )

    /**
     * Tasks whose dispatch coroutine is still in installStep1 or installStep2.
     */
    private val runningTasks = LinkedList<InstallTask>()
    /**
     * Waiting tasks kept sorted by InstallTaskPriorityComparator; dispatch always takes the head.
     */
    private val readyTasks = LinkedList<InstallTask>()

    /**
     * Set when the dispatcher is built offline, so the stored tasks are restored on the first
     * network callback that reports availability.
     */
    @Volatile
    private var pendingRestoreTaskFromDB = false

    private val networkObserver = object : INetworkObserver {
        override fun onChange(info: SimpleNetworkInfo) {
            installScope.launch {
                if (!info.networkAvailable) {
                    for (task in runningTasks) {
                        // Only downloads are parked; a running task already INSTALLING stays in
                        // runningTasks.
                        if (task.metaInfo.status == Status.DOWNLOADING) {
                            SkyLog.i(TAG, "${task.appId} pause by onNetworkChange")
                            val appId = task.appId
                            val status = Status.DOWNLOAD_WAIT
                            task.metaInfo.status = status
                            task.versionInfo?.apkDownloadTask?.pause()
                            CallbackManager.handleInstallStatus(appId, status)
                            metaInfoDao.updateStatus(appId, status)
                        }
                    }
                    // They wait in front of the ready tasks until the network is back.
                    readyTasks.addAll(0, runningTasks.filter { it.metaInfo.status == Status.DOWNLOAD_WAIT })
                    // Removes exactly the tasks just copied to the front of readyTasks, so no task
                    // sits in both lists.
                    runningTasks.removeAll(readyTasks)
                } else {
                    // Each dispatch call starts at most one task; the rest start one by one as
                    // running coroutines finish and dispatch again.
                    startInstallDispatch()
                }
            }
            // Checked outside the launched block, so the one-time restore does not depend on
            // dispatch; clearing the flag first keeps it from running twice.
            if (pendingRestoreTaskFromDB && info.networkAvailable) {
                pendingRestoreTaskFromDB = false
                restoreTaskFromDB()
            }
        }
    }

    /**
     * Runs after installScope and networkObserver above are initialized, since Kotlin runs
     * initializers and init blocks in declaration order.
     */
    init {
        if (NetUtil.isNetworkConnected()) {
            restoreTaskFromDB()
        } else {
            pendingRestoreTaskFromDB = true
        }
        NetworkMonitor.getInstance().addNetworkObserver(networkObserver, false)
    }

    /**
     * Used by restore and resume to skip app ids that already have a task in either queue.
     */
    internal fun containsInTaskQueue(appId: String): Boolean {
        return runningTasks.firstOrNull { it.appId == appId } != null ||
                readyTasks.firstOrNull { it.appId == appId } != null
    }

    /**
     * True for the two states that pauseTask turns into DOWNLOAD_PAUSED.
     */
    internal fun downloadingStatus(status: Status): Boolean {
        return status == Status.DOWNLOAD_WAIT || status == Status.DOWNLOADING
    }

    internal fun enqueueTask(installTask: InstallTask) {
        SkyLog.i(TAG, "${installTask.appId} enqueueTask start")

        // A task already running for this app id wins, and the new request returns with no
        // callback, status change or database write.
        run {
            // running判断
            if (runningTasks.any { it.appId == installTask.appId }) {
                SkyLog.i(TAG, "${installTask.appId} enqueueTask ignore! already running")
                return
            }
        }

        // Overwrites any stored status, so a restored DOWNLOAD_FAILED or INSTALLING record goes
        // back through the download step.
        installTask.metaInfo.status = Status.DOWNLOAD_WAIT

        run {
            // ready判重
            val fullyRepeat = readyTasks.removeIf { it.appId == installTask.appId }
            if (installTask.immediateInstall) {
                readyTasks.addFirst(installTask)
            } else {
                readyTasks.addLast(installTask)
            }
            // List sorting on the JVM is stable, so among equal priorities an immediate task stays
            // in front and the others keep arrival order.
            if (readyTasks.size > 1) {
                readyTasks.sortWith(InstallTaskPriorityComparator())
            }
            // Only a first-time enqueue reaches listeners; a replacement stays silent.
            if (!fullyRepeat) {
                // CallbackManager and present data
                CallbackManager.handleInstallTaskEnqueue(installTask)
                CallbackManager.handleInstallStatus(installTask.appId, Status.DOWNLOAD_WAIT)
            }
        }

        // 任务入库
        installScope.launch {
            // The write is launched and not awaited, so dispatch below may start the task before
            // its record is stored.
            metaInfoDao.insertOrReplace(installTask.metaInfo)
            installTask.versionInfo?.let { versionInfoDao.insertOrReplace(it) }
        }

        SkyLog.i(TAG, "${installTask.appId} enqueueTask end")

        startInstallDispatch()
    }

    /**
     * 在任务执行队列中找任务
     */
    private fun findFromTaskQueue(appId: String): InstallTask? {
        // Checks running before ready; null when the app id is in neither list.
        return runningTasks.firstOrNull { it.appId == appId }
            ?: readyTasks.firstOrNull { it.appId == appId }
    }

    /**
     * Does not touch the queues; the dispatch coroutine drops the task from runningTasks after
     * installStep1 returns.
     */
    private fun handleDownloadFailed(
        installTask: InstallTask,
        errorInfo: ErrorInfo? = null
    ) {
        SkyLog.i(TAG, "${installTask.appId} handle download failed: currState=${installTask.metaInfo.status}")
        val appId = installTask.appId
        val status = Status.DOWNLOAD_FAILED
        installTask.metaInfo.status = status
        CallbackManager.handleInstallStatus(appId, status, errorInfo)
        installScope.launch {
            metaInfoDao.updateStatus(appId, status)
        }
    }

    /**
     * One coroutine per progress callback; saveDownloadProgress gets this dispatcher to reach its
     * daos.
     */
    private fun handleDownloadProgress(installTask: InstallTask, downloadBytes: Long, totalBytes: Long) {
        installScope.launch {
            saveDownloadProgress(installTask, downloadBytes, totalBytes, this@InstallDispatcher)
        }
    }

    /**
     * Like the other handle methods, it sets memory first, notifies second and persists last, so
     * listeners hear of a change before the database holds it.
     */
    private fun handleDownloading(installTask: InstallTask) {
        SkyLog.i(TAG, "${installTask.appId} handle downloading: currState=${installTask.metaInfo.status}")
        val appId = installTask.appId
        val status = Status.DOWNLOADING
        installTask.metaInfo.status = status
        CallbackManager.handleInstallStatus(appId, status)
        installScope.launch {
            metaInfoDao.updateStatus(appId, status)
        }
    }

    private fun handleInstallFailed(
        installTask: InstallTask,
        errorInfo: ErrorInfo? = null
    ) {
        SkyLog.i(TAG, "${installTask.appId} handle install failed: currState=${installTask.metaInfo.status}")
        SkyLog.i(TAG, "${installTask.appId}=========${installTask.appPackageName}")
        val appId = installTask.appId
        val status = Status.INSTALL_FAILED
        installTask.metaInfo.status = status
        CallbackManager.handleInstallStatus(appId, status, errorInfo)
        installScope.launch {
            metaInfoDao.updateStatus(appId, status)
        }
    }

    /**
     * Instead of storing a status, deletes the APK file and both records, so a finished app is
     * never restored from the database.
     */
    private fun handleInstallSuccess(installTask: InstallTask) {
        SkyLog.i(TAG, "${installTask.appId} handle install success: currState=${installTask.metaInfo.status}")
        val appId = installTask.appId
        val status = Status.INSTALL_SUCCESS
        installTask.metaInfo.status = status
        CallbackManager.handleInstallStatus(appId, status)
        installTask.versionInfo?.apkFile?.delete()
        installScope.launch {
            metaInfoDao.delete(appId)
            versionInfoDao.delete(appId)
        }
    }

    /**
     * Nothing here suspends; the database write is launched like in the other handlers.
     */
    private suspend fun handleInstalling(installTask: InstallTask) {
        SkyLog.i(TAG, "${installTask.appId} handle installing: currState=${installTask.metaInfo.status}")
        val appId = installTask.appId
        val status = Status.INSTALLING
        installTask.metaInfo.status = status
        CallbackManager.handleInstallStatus(appId, status)
        installScope.launch {
            metaInfoDao.updateStatus(appId, status)
        }
    }

    /**
     * Reads the highest installed version of the package; a missing package returns false.
     * Example: installed 120 against a target of 118 gives true, and the caller reports success
     * without downloading. Needs a non-null versionInfo, and PackageInfoFlags requires API level
     * 33.
     */
    private fun highVersionInstalled(installTask: InstallTask): Boolean {
        val pm = AppUtil.context.packageManager
        val installedVersion = try {
            pm.getPackageInfo(
                VersionedPackage(installTask.appPackageName, PackageManager.VERSION_CODE_HIGHEST),
                PackageManager.PackageInfoFlags.of(0)
            ).longVersionCode.toInt()
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        SkyLog.i(TAG, "${installTask.appId} installed version $installedVersion")
        // longVersionCode is cut to an Int before the comparison, so only its low 32 bits count.
        return installedVersion >= installTask.nonnullVersionInfo.appVersionCode
    }

    /**
     * 下载apk，完成后进入installStep2
     */
    private suspend fun installStep1(installTask: InstallTask) {
        // Reached again through the retry below, so every check here runs once per attempt.
        SkyLog.i(TAG, "${installTask.appId} installStep1")

        // 任务数据完整性修复与检测
        if (installTask.versionInfo == null) {
            SkyLog.i(TAG, "${installTask.appId} installStep1 versionInfo null, try get from db")
            installTask.versionInfo = versionInfoDao.queryById(installTask.appId)
        }
        // downloadUrlInvalid is set after an SSL handshake failure, so a retry fetches fresh
        // install info from the server before downloading again.
        if (installTask.versionInfo == null
            || installTask.downloadUrlInvalid) {
            SkyLog.i(TAG, "${installTask.appId} installStep1 versionInfo null, try get from server")
            try {
                withContext(Dispatchers.IO) {
                    prepareInstallInfo(this@InstallDispatcher, installTask)
                }
            } catch (e: Exception) {
                // The error is only logged; a still-null versionInfo then becomes an ERROR result
                // below and takes the retry path.
                SkyLog.e(TAG, e, "${installTask.appId} installStep1 error")
            }
        }
        // An equal or newer installed version ends the task as a success with no download.
        if (installTask.versionInfo != null && highVersionInstalled(installTask)) {
            // 版本号检测
            SkyLog.i(TAG, "${installTask.appId} installStep1 ignore! highVersionInstalled")
            handleInstallSuccess(installTask)
            return
        }
        // Reported on the first attempt only, so retries do not repeat it.
        if (installTask.versionInfo != null && installTask.retryCount.get() == 0) {
            CallbackManager.handleInstallVersionDefine(installTask)
        }
        // Pause, cancel or a network loss during the waits above can change the status; the task
        // then stops here without downloading.
        if (installTask.metaInfo.status != Status.DOWNLOADING) {
            SkyLog.i(TAG, "${installTask.appId} installStep1 ignore! status error")
            return
        }

        // download
        val (cause, exception) = if (installTask.versionInfo == null) {
            // Builds an ERROR result without starting a download, so a missing versionInfo counts
            // as a failed attempt.
            Pair(EndCause.ERROR, IllegalArgumentException("start download but versionInfo is null"))
        } else {
            // Started once per task and reused by retries; it runs in installScope, so it outlives
            // this call.
            if (installTask.profileDownloadDeferred == null) {
                installTask.profileDownloadDeferred = startDownloadProfileAsync(installTask)
            }
            AppEventReporter.downloadStart(
                installTask.metaInfo.channel,
                installTask.toReportAppInfo(),
                installTask.versionFromDetailApi)
            val ret = startDownloadApk(installTask)
            delay(100)
            ret
        }
        SkyLog.i(TAG, "${installTask.appId} download end, cause: $cause")
        exception?.let {
            SkyLog.e(TAG, it, "download error")
        }

        // Only a completed download moves on to installation.
        when (cause) {
            EndCause.COMPLETED, EndCause.ALREADY_COMPLETED -> {
                AppEventReporter.downloadSuccess(
                    installTask.metaInfo.channel,
                    installTask.toReportAppInfo(),
                    installTask.versionFromDetailApi)
                installStep2(installTask)
            }
            EndCause.FILE_BUSY,
            EndCause.SAME_TASK_BUSY,
            EndCause.PRE_ALLOCATE_FAILED,
            EndCause.ERROR -> {
                AppEventReporter.downloadFailed(
                    installTask.metaInfo.channel,
                    installTask.toReportAppInfo(),
                    installTask.versionFromDetailApi,
                    exception?.message)
                // Marks the URL so the next attempt refetches install info first.
                if (exception is SSLHandshakeException) {
                    installTask.downloadUrlInvalid = true
                }
                val networkAvailable = NetworkMonitor.getInstance().simpleNetworkInfo.networkAvailable
                // Offline or out of retries, the task fails for good. Example: retryCount 0 and
                // online gives a 3 second wait, the count becomes 1 and a second attempt; another
                // error then meets 1 >= 1 and ends in DOWNLOAD_FAILED.
                if (installTask.retryCount.get() >= MAX_RETRY_COUNT || !networkAvailable) {
                    handleDownloadFailed(installTask, exception?.toErrorInfo())
                    return
                }
                // During this wait the status can change, and the status check on the next attempt
                // then stops the retry.
                delay(3000)
                installTask.retryCount.incrementAndGet()
                SkyLog.i(TAG, "${installTask.appId} start retry")
                installStep1(installTask)
            }
            else -> {
              // canceled
            }
        }
    }

    private suspend fun installStep2(installTask: InstallTask) {
        // getCompleted does not wait: it throws while the profile download is still running, so
        // the profile is used only if it already finished; a null deferred also gives false.
        val completeProfile = try {
            installTask.profileDownloadDeferred?.getCompleted() ?: false
        } catch (e: Exception) {
            SkyLog.i(TAG, "${installTask.appId} profile uncompleted when need use, cause by: $e")
            false
        }
        if (!completeProfile) {
            installTask.profileDownloadDeferred?.cancel("${installTask.appId} profile uncompleted when need use!")
        }
        handleInstalling(installTask)
        // Any exception from InstallCall ends the task as INSTALL_FAILED; a hash check failure is
        // reported as a verify failure rather than an install failure.
        try {
            InstallCall( installTask, completeProfile).execute()
            SkyLog.i(TAG, "${installTask.appId} start install session end")
        } catch (e: Exception) {
            SkyLog.e(TAG, e, "${installTask.appId} start install session error")
            handleInstallFailed(installTask, e.toErrorInfo())
            if (e is InstallCall.HashVerifyException) {
                AppEventReporter.apkVerifyFailed(
                    installTask.metaInfo.channel,
                    installTask.toReportAppInfo(),
                    installTask.versionFromDetailApi)
            } else {
                AppEventReporter.installFailed(
                    installTask.metaInfo.channel,
                    installTask.toReportAppInfo(),
                    installTask.versionFromDetailApi,
                    1,
                    e.message)
            }
        }
    }

    /**
     * Only takes the task out of both lists; its download and status are left for the caller.
     */
    private fun removeFromTaskQueue(appId: String) {
        runningTasks.removeIf { it.appId == appId }
        readyTasks.removeIf { it.appId == appId }
    }

    /**
     * 从DB恢复下载任务
     */
    private fun restoreTaskFromDB() = installScope.launch {
        // With no stored records, loose files in the APK and profile cache folders are deleted;
        // subfolders are kept.
        if (metaInfoDao.recordCount() == 0) {
            AppUtil.apkCacheDir.listFiles()?.forEach {
                SkyLog.i(TAG, "cleaner: ${it.path}")
                if (it.isFile) {
                    it.delete()
                }
            }
            AppUtil.profileCacheDir.listFiles()?.forEach {
                SkyLog.i(TAG, "cleaner: ${it.path}")
                if (it.isFile) {
                    it.delete()
                }
            }
        }
        // Only these four states are restored; paused and finished records stay in the database
        // untouched.
        val waitingMetaInfoList = metaInfoDao
            .queryByStatus(
                listOf(
                    Status.DOWNLOAD_WAIT,
                    Status.DOWNLOADING,
                    Status.DOWNLOAD_FAILED,
                    Status.INSTALLING
                ))
            .sortedWith(RestoreTaskPriorityComparator())
        if (waitingMetaInfoList.isEmpty()) {
            SkyLog.i(TAG, "restore ignore: target tasks empty")
            return@launch
        }
        // A record with no matching version info gets a null versionInfo, which installStep1 later
        // tries to fill from the server.
        val waitingVersionInfos = versionInfoDao
            .queryByIds(waitingMetaInfoList.map { it.appId })

        waitingMetaInfoList
            .map { InstallTask(it, waitingVersionInfos.firstOrNull { info -> info.appId == it.appId }) }
            .forEach {
                if (containsInTaskQueue(it.appId)) {
                    SkyLog.i(TAG, "${it.appId} restore ignore, already in queue")
                } else if (!NetUtil.isWifi() && downloadingStatus(it.metaInfo.status)) {
                    // On a non-Wi-Fi network, waiting or downloading records become
                    // DOWNLOAD_PAUSED instead of starting.
                    pauseTask(it)
                    SkyLog.i(TAG, "restore pauseTask: ${it.metaInfo}")
                } else if (!NetUtil.isWifi() && it.metaInfo.status == Status.DOWNLOAD_FAILED) {
                    // On a non-Wi-Fi network, failed records are left as they are.
                    SkyLog.i(TAG, "restore ignore: ${it.metaInfo}")
                } else {
                    // Every other record, including INSTALLING ones, is enqueued and so starts
                    // from the download step.
                    SkyLog.i(TAG, "restore enqueueTask: ${it.metaInfo}, ${it.versionInfo}")
                    enqueueTask(it)
                }
        }
    }

    /**
     * Bridges the callback download into a suspend call that resumes with the end cause and its
     * underlying exception; progress goes to handleDownloadProgress.
     */
    private suspend fun startDownloadApk(installTask: InstallTask): Pair<EndCause, Exception?> =
        suspendCancellableCoroutine {
            installTask.nonnullVersionInfo.apkDownloadTask.start1(
                null,
                null,
                null,
                { _, downloadBytes, totalBytes ->
                    handleDownloadProgress(installTask, downloadBytes, totalBytes)
                },
                { _, cause, realCause ->
                    it.resume(Pair(cause, realCause))
                }
            )
        }

    /**
     * 异步下载profile，返回是否下载完成
     */
    private fun startDownloadProfileAsync(installTask: InstallTask): Deferred<Boolean> {
        // Runs in installScope rather than the caller's coroutine. Returns true only for COMPLETED
        // or ALREADY_COMPLETED, and false when there is no profile task or anything throws.
        return installScope.async {
            try {
                val download = installTask.versionInfo?.profileDownloadTask
                if (download == null) {
                    SkyLog.i(TAG, "${installTask.appId} profile download task null")
                    false
                } else {
                    val cause = suspendCancellableCoroutine<EndCause> { continuation ->
                        download.start1(
                            null,
                            null,
                            null,
                            { _, _, _ -> },
                            { _, endCause, _ ->
                                continuation.resume(endCause)
                            }
                        )
                    }
                    cause == EndCause.COMPLETED || cause == EndCause.ALREADY_COMPLETED
                }
            } catch (e: Exception) {
                SkyLog.e(TAG, e, "${installTask.appId} startDownloadProfileAsync error")
                false
            }
        }
    }

    /**
     * Each call starts at most one ready task and returns early when nothing can start.
     */
    private fun startInstallDispatch() {
        installingCountCallback?.invoke(readyTasks.size + runningTasks.size)
        if (readyTasks.isEmpty()) {
            SkyLog.i(TAG, "installDispatch ignore! empty ready task")
            return
        }
        // Offline the ready tasks wait; the network observer dispatches again when it is back.
        if (!NetUtil.isNetworkConnected()) {
            // Ready tasks stay queued and are not marked failed.
            SkyLog.i(TAG, "installDispatch ignore! network unavailable")
            return
        }
        // An immediate task preempts every running task: each is parked as DOWNLOAD_WAIT and its
        // download paused.
        if (readyTasks.first().immediateInstall) {
            SkyLog.i(TAG, "${readyTasks.first().appId} installDispatch immediate")
            for (task in runningTasks) {
                val appId = task.appId
                val status = Status.DOWNLOAD_WAIT
                task.metaInfo.status = status
                task.versionInfo?.apkDownloadTask?.pause()
                CallbackManager.handleInstallStatus(appId, status)
                installScope.launch {
                    metaInfoDao.updateStatus(appId, status)
                }
            }
            // Parked tasks go right behind the immediate one in their running order, so they
            // resume ahead of older waiting tasks.
            readyTasks.addAll(1, runningTasks)
            runningTasks.clear()
            // Cleared so the same task does not preempt again on a later dispatch.
            readyTasks.first().immediateInstall = false
        }
        if (runningTasks.size >= MAX_PARALLEL_COUNT) {
            SkyLog.i(TAG, "installDispatch ignore! full parallel count")
            return
        }
        // A running HIGHEST task blocks all others. Example: with one HIGHEST task running, a
        // second slot stays empty until it finishes.
        if (runningTasks.any { it.metaInfo.priority == Priority.HIGHEST }) {
            SkyLog.i(TAG, "installDispatch ignore! highest task running")
            return
        }
        // Moved to runningTasks before the coroutine starts, so a dispatch call made meanwhile
        // counts it.
        val installTask = readyTasks.removeFirst()
        runningTasks.addLast(installTask)

        // Removing the task and dispatching again when the pipeline ends is what keeps draining
        // readyTasks.
        installScope.launch {
            handleDownloading(installTask)
            installStep1(installTask)
            runningTasks.remove(installTask)
            startInstallDispatch()
        }
    }

    /**
     * 取消任务（+删除下载缓存）
     */
    fun cancelTask(appId: String) {
        // Marking the task UNKNOWN makes a running installStep1 stop at its status check if it has
        // not yet started the download.
        SkyLog.i(TAG, "$appId cancelTask")
        val task = findFromTaskQueue(appId)
        if (task != null) {
            removeFromTaskQueue(appId)
            task.metaInfo.status = Status.UNKNOWN
            task.versionInfo?.apkDownloadTask?.delete(true)
            task.versionInfo?.apkFile?.delete()
        }
        // Listeners get UNKNOWN and the records are deleted even when the task was not in either
        // queue; then the stored download and APK file go too.
        CallbackManager.handleInstallStatus(appId, Status.UNKNOWN)
        // cancelTaskData gets the task, which may be null, together with the app id.
        installScope.launch {
            task?.metaInfo?.status = Status.UNKNOWN
            cancelTaskData(task, this@InstallDispatcher, appId)
        }
    }

    /**
     * A HIGHEST priority request is flagged immediate, so its dispatch preempts the running tasks.
     */
    fun install(metaInfo: InstallMetaInfo, versionInfo: InstallVersionInfo?) {
        val installTask = InstallTask(metaInfo, versionInfo)
        if (installTask.metaInfo.priority == Priority.HIGHEST) {
            installTask.immediateInstall = true
        }
        enqueueTask(installTask)
    }

    fun pauseAllTask(pausePriority: Priority? = null) {
        // Works from database records rather than the queues, so tasks only in memory with an
        // unsaved status are not seen.
        installScope.launch {
            val metaInfoList = metaInfoDao.queryByStatus(listOf(Status.DOWNLOADING, Status.DOWNLOAD_WAIT))
            val versionInfos = versionInfoDao.queryByIds(metaInfoList.map { it.appId })
            val installTasks = metaInfoList.map { InstallTask(it, versionInfos.firstOrNull { v -> it.appId == v.appId }) }

            val pauseAppIds = mutableListOf<String>()
            for(task in installTasks) {
                // Tasks with a higher priority value than pausePriority are skipped. A null
                // pausePriority pauses every waiting or downloading task.
                if (pausePriority != null && task.metaInfo.priority.value > pausePriority.value) continue
                // pauseTask also removes the matching app id from both queues.
                pauseTask(task)
                pauseAppIds.add(task.appId)
            }
            SkyLog.i(TAG, "pauseAll pause end: $pauseAppIds")
        }
    }

    /**
     * 暂停任务（状态为：下载队列中 或 下载中）
     */
    fun pauseTask(appId: String) {
        // Prefers the queued task so its live download object is paused; otherwise it is rebuilt
        // from stored records.
        installScope.launch {
            val task = findFromTaskQueue(appId) ?: run {
                val metaInfo = metaInfoDao.queryById(appId)
                if (metaInfo != null) {
                    val versionInfo = versionInfoDao.queryById(appId)
                    InstallTask(metaInfo, versionInfo)
                } else {
                    null
                }
            }
            if (task == null) {
                SkyLog.i(TAG, "$appId pauseTask ignore, task not exist")
            } else {
                pauseTask(task)
            }
        }
    }

    fun release() {
        // Once the scope is cancelled, work launched in it afterwards is cancelled too, so the
        // dispatcher cannot be reused.
        installScope.cancel("dispatcher release")
        NetworkMonitor.getInstance().removeNetworkObserver(networkObserver)
    }

    fun resumeAllTask(resumePriority: Priority? = null) {
        // Only DOWNLOAD_PAUSED records are resumed; the priority filter works the same way as in
        // pauseAllTask.
        installScope.launch {
            val metaInfoList = metaInfoDao.queryByStatus(listOf(Status.DOWNLOAD_PAUSED))
            val versionInfos = versionInfoDao.queryByIds(metaInfoList.map { it.appId })
            val installTasks = metaInfoList.map { InstallTask(it, versionInfos.firstOrNull { v -> it.appId == v.appId }) }

            val resumeAppIds = mutableListOf<String>()
            for(task in installTasks) {
                // The same resumePriority goes to each resumeTask, which then overrides that
                // task's stored priority.
                if (resumePriority != null && task.metaInfo.priority.value > resumePriority.value) continue
                resumeTask(task.appId, resumePriority)
                resumeAppIds.add(task.appId)
            }
            SkyLog.i(TAG, "resumeAll resume end: $resumeAppIds")
        }
    }

    /**
     * 恢复任务
     */
    fun resumeTask(appId: String, resumePriority: Priority? = null) {
        // Rebuilt from the database, so only a task with a stored record can be resumed.
        installScope.launch {
            val metaInfo = metaInfoDao.queryById(appId)
            if (metaInfo == null) {
                SkyLog.i(TAG, "$appId resumeTask ignore, task not exist")
                return@launch
            }
            val versionInfo = versionInfoDao.queryById(appId)

            if (containsInTaskQueue(appId)) {
                SkyLog.i(TAG, "$appId resumeTask ignore, already resume")
            } else if (isActive) {
                // isActive skips the enqueue once the scope has been cancelled by release.
                SkyLog.i(TAG, "$appId resumeTask, $resumePriority")
                val task = InstallTask(metaInfo, versionInfo)
                // Set on metaInfo before enqueue, so the new priority decides the ready order and
                // is stored by enqueue's insertOrReplace.
                if (resumePriority != null) {
                    metaInfo.priority = resumePriority
                }
                enqueueTask(task)
            }
        }
    }

    internal suspend fun pauseTask(task: InstallTask) {
        // Removed from both queues whatever its status, so an INSTALLING or failed task leaves the
        // queue but keeps its status.
        removeFromTaskQueue(task.appId)
        // Only a waiting or downloading task becomes DOWNLOAD_PAUSED; its download is paused and
        // the change is reported and stored.
        when (task.metaInfo.status) {
            Status.DOWNLOAD_WAIT, Status.DOWNLOADING -> {
                SkyLog.i(TAG, "${task.appId} pauseTask")
                val appId = task.appId
                val status = Status.DOWNLOAD_PAUSED
                task.metaInfo.status = status
                task.versionInfo?.apkDownloadTask?.pause()
                CallbackManager.handleInstallStatus(appId, status)
                installScope.launch {
                    metaInfoDao.updateStatus(task.appId, Status.DOWNLOAD_PAUSED)
                }
            }
            else -> {
                SkyLog.i(TAG, "${task.appId} pauseTask ignore, currState=${task.metaInfo.status}")
            }
        }
    }

}
