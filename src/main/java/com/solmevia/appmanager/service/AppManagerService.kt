/*
 * Runs install, uninstall, pause, resume and cancel requests that arrive as start intents, passing
 * most of them to an InstallDispatcher that is created in onCreate and released in onDestroy. The
 * dispatcher reports the number of running installs through a callback. The service turns that
 * number into its foreground state: it shows a notification with the count while the count is
 * positive and removes it at zero. onStartCommand picks the branch by action and reads that
 * action's extras. It logs and drops requests that lack a required id and forwards the rest.
 */
package com.solmevia.appmanager.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.solmevia.appmanager.R
import com.solmevia.appmanager.install.InstallDispatcher
import com.solmevia.appmanager.install.UninstallCall
import com.solmevia.appmanager.toMetaInfo
import com.solmevia.appmanager.toVersionInfo
import com.solmevia.appmanager.ui.InstallManagerActivity
import com.solmevia.appstoreapi.model.InstallMetaParams
import com.solmevia.appstoreapi.model.InstallVersionParams
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.skydesign.R as SkyR

/**
 * Started-only service: clients reach it through intents carrying the actions below, never through
 * a binder.
 */
class AppManagerService : Service() {

    companion object {
        private const val TAG = "Installer.AppManagerService"
        private const val NOTIFICATION_CHANNEL_ID = "APP_INSTALL_SERVER_CHANNEL_V1"
        /**
         * A fixed id, so each startForeground call replaces the one install notification instead
         * of adding another.
         */
        private const val NOTIFICATION_ID_INSTALL = 17

        /**
         * Action strings matched in onStartCommand; an intent with any other action falls through
         * the when and does nothing.
         */
        private const val ACTION_INSTALL_PACKAGE = "com.solmevia.appmanager.INSTALL_PACKAGE"
        private const val ACTION_UNINSTALL_PACKAGE = "com.solmevia.appmanager.UNINSTALL_PACKAGE"
        private const val ACTION_INSTALL_PAUSE = "com.solmevia.appmanager.INSTALL_PAUSE"
        private const val ACTION_INSTALL_PAUSE_ALL = "com.solmevia.appmanager.INSTALL_PAUSE_ALL"
        private const val ACTION_INSTALL_RESUME = "com.solmevia.appmanager.INSTALL_RESUME"
        private const val ACTION_INSTALL_RESUME_ALL = "com.solmevia.appmanager.INSTALL_RESUME_ALL"
        private const val ACTION_INSTALL_CANCEL = "com.solmevia.appmanager.INSTALL_CANCEL"

        /**
         * Install reads the meta and version extras, uninstall reads the package name, and task
         * control reads the app id and priority.
         */
        private const val EXTRA_INSTALL_META_INFO = "com.solmevia.appmanager.EXTRA_INSTALL_META_INFO"
        private const val EXTRA_INSTALL_VERSION_INFO = "com.solmevia.appmanager.EXTRA_INSTALL_VERSION_INFO"
        private const val EXTRA_PACKAGE_NAME = "com.solmevia.appmanager.EXTRA_PACKAGE_NAME"
        private const val EXTRA_APP_ID = "com.solmevia.appmanager.EXTRA_APP_ID"
        private const val EXTRA_PRIORITY = "com.solmevia.appmanager.EXTRA_PRIORITY"
    }

    /**
     * Lazy, so the lookup happens on first use in createNotificationChannel, after the service
     * context is attached.
     */
    private val nm by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Last count applied to the foreground state; starting at 0 makes an initial report of 0 a
     * no-op.
     */
    private var taskCount = 0
    private lateinit var installDispatcher: InstallDispatcher

    /**
     * Reports of 0, 2, 2 and then 0 give this trace: the first 0 returns early, 2 starts the
     * foreground with the count text, the second 2 returns early, and the final 0 removes the
     * notification.
     */
    private fun changeServiceForegroundStatus(count: Int) {
        if (taskCount == count) {
            return
        }
        taskCount = count
        // A negative count is handled the same as zero.
        if (count <= 0) {
            // This only leaves the foreground state and drops the notification; the service keeps
            // running because stopSelf is never called.
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            // The count is passed twice to getQuantityString: once to pick the plural form and
            // once as the format argument. OnlyAlertOnce keeps count updates from alerting again.
            val notification = Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(getString(R.string.am_installing_notification_title))
                .setContentText(
                    resources.getQuantityString(
                        R.plurals.am_installing_notification_content,
                        count,
                        count
                    )
                )
                .setContentIntent(
                    PendingIntent.getActivity(
                        this, 0,
                        Intent(
                            this,
                            InstallManagerActivity::class.java
                        ), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setSmallIcon(R.drawable.am_ic_notification)
                .setColor(getColor(SkyR.color.sky_brand_color_teal))
                .setOnlyAlertOnce(true)
                .build()
            // Posts on the channel from createNotificationChannel, which onCreate builds before
            // the count callback is installed.
            startForeground(NOTIFICATION_ID_INSTALL, notification)
        }
    }

    private fun createNotificationChannel() {
        val notificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            getString(R.string.am_installing_notification_channel_desc),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // Sound and vibration are off, so each count change updates the notification silently.
        notificationChannel.setSound(null, null)
        notificationChannel.enableVibration(false)
        nm.createNotificationChannel(notificationChannel)
    }

    /**
     * Returning null refuses every bind request.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        LogAdapter.i(TAG, "service created")
        // Must run before any count report so that startForeground has a channel to post on.
        createNotificationChannel()
        installDispatcher = InstallDispatcher()
        // This callback is the only path that changes the foreground state.
        installDispatcher.installingCountCallback = {
            changeServiceForegroundStatus(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogAdapter.i(TAG, "service destroy")
        // installDispatcher is lateinit but is always set in onCreate, so it is initialized here.
        installDispatcher.release()
    }

    /**
     * Handles a request sent to this service.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent arrives when the system restarts this sticky service with no pending
        // start; nothing is done then.
        if (intent != null) {
            when (intent.action) {
                // Install Request: install package
                ACTION_INSTALL_PACKAGE -> {
                    // A missing or mistyped extra gives null, which is logged and the request is
                    // dropped.
                    val metaInfo = intent.getParcelableExtra(
                        EXTRA_INSTALL_META_INFO,
                        InstallMetaParams::class.java
                    )?.toMetaInfo()
                    // The version is optional: an absent or invalid version becomes null and the
                    // install still goes ahead with metaInfo alone.
                    val versionInfo = intent.getParcelableExtra(
                        EXTRA_INSTALL_VERSION_INFO,
                        InstallVersionParams::class.java
                    )?.takeIf { it.isValid() }?.toVersionInfo()
                    if (metaInfo == null) {
                        LogAdapter.e(TAG, "onStartCommand: install: empty metaInfo")
                    } else {
                        installDispatcher.install(metaInfo, versionInfo)
                    }
                }

                // Install Control Request: uninstall a package
                ACTION_UNINSTALL_PACKAGE -> {
                    val packageName = intent.getStringExtra(
                        EXTRA_PACKAGE_NAME
                    )
                    if (packageName.isNullOrEmpty()) {
                        LogAdapter.e(TAG, "onStartCommand: uninstall: empty packageName")
                    } else {
                        // Uninstall goes straight to UninstallCall, not through installDispatcher.
                        UninstallCall(packageName).execute()
                    }
                }

                // Task Control Request: pause a task
                ACTION_INSTALL_PAUSE -> {
                    val appId = intent.getStringExtra(
                        EXTRA_APP_ID
                    )
                    if (appId.isNullOrEmpty()) {
                        LogAdapter.e(TAG, "onStartCommand: pause: empty appId")
                    } else {
                        installDispatcher.pauseTask(appId)
                    }
                }

                // Task Control Request: pause tasks by a priority
                ACTION_INSTALL_PAUSE_ALL -> {
                    // Priority may be null; it is passed on unchecked.
                    val priority = intent.getSerializableExtra(
                        EXTRA_PRIORITY,
                        Priority::class.java
                    )
                    installDispatcher.pauseAllTask(priority)
                }

                // Task Control Request: resume a task
                ACTION_INSTALL_RESUME -> {
                    val appId = intent.getStringExtra(
                        EXTRA_APP_ID
                    )
                    // Only appId is required here; a missing priority is forwarded as null.
                    val priority = intent.getSerializableExtra(
                        EXTRA_PRIORITY,
                        Priority::class.java
                    )
                    if (appId.isNullOrEmpty()) {
                        LogAdapter.e(TAG, "onStartCommand: resume: empty appId")
                    } else {
                        installDispatcher.resumeTask(appId, priority)
                    }
                }

                // Task Control Request: resume tasks by a priority
                ACTION_INSTALL_RESUME_ALL -> {
                    val priority = intent.getSerializableExtra(
                        EXTRA_PRIORITY,
                        Priority::class.java
                    )
                    installDispatcher.resumeAllTask(priority)
                }

                // Task Control Request: cancel a task
                ACTION_INSTALL_CANCEL -> {
                    val appId = intent.getStringExtra(EXTRA_APP_ID)
                    if (appId.isNullOrEmpty()) {
                        LogAdapter.e(TAG, "onStartCommand: cancel: empty appId")
                    } else {
                        installDispatcher.cancelTask(appId)
                    }
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which is where
        // the null intent handled above comes from.
        return START_STICKY
    }
}
