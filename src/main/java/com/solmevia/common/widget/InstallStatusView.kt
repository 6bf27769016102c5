/*
 * Callbacks that `InstallStatusHelper` calls on the main thread to show an app's install state:
 * one status callback per refresh, after `onPreHandleStatus`.
 */
package com.solmevia.common.widget

interface InstallStatusView {

    fun onPreHandleStatus(appId: String) {}

    fun onNotInstall(appId: String)

    fun onInstalled(
        appId: String,
        packageName: String,
        canUpdate: Boolean,
    )

    fun onDownloadWait(appId: String)

    /**
     * `percent` is a fraction, e.g. 0.25 for a quarter downloaded.
     */
    fun onDownloading(
        appId: String,
        percent: Float,
        animateProgress: Boolean,
    )

    fun onDownloadPaused(
        appId: String,
        percent: Float,
    )

    fun onInstalling(appId: String)

    fun onInstallFailed(appId: String)

}
