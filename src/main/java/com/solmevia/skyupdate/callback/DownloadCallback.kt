/*
 * Turns app-store install events into UI reactions. It logs each event and records the latest
 * download progress for getCurrentSize. Download or install failures, and pauses while offline,
 * show one non-cancelable error dialog; its confirm button dismisses the dialog and calls
 * recycle(false) on the dialog manager. Pauses while online and successful installs call
 * recycle(false) directly. Every status reaction runs in a GlobalScope coroutine on
 * Dispatchers.Main, and failDialogBuilder is the only state shared between those reactions.
 */
package com.solmevia.skyupdate.callback

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.sky.appcomutil.networkmanager.NetworkMonitor
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.PackageInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.mscore.upgrade.R
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder
import com.solmevia.skylog.SkyLog
import com.solmevia.skyupdate.ui.DialogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The context supplies the dialog builder and all string resources. Because dialogManager may be
 * null, each recycle call is skipped when it is absent.
 */
class DownloadCallback(context: Context, dialogManager: DialogManager?) {
    val TAG = "DownloadCallback"
    /**
     * Holds the last byte counts passed to onDownloadProgress, which reaches these fields through
     * setDownloadData.
     */
    private var totalBytes: Long = 0
    private var downloadBytes: Long = 0
    /**
     * Stays null until the first error dialog is built and is never cleared afterwards, so it
     * works as a show-once flag.
     */
    var failDialogBuilder: SkyAlertDialogBuilder? = null
    var mContext = context

    val installCallback = object : IAppInstallCallback {
        override fun onStatusChanged(appId: String, status: Status, errorInfo: ErrorInfo?) {
            SkyLog.d(TAG, "onStatusChanged status:$status errorInfo:$errorInfo")
            // Each status change starts its own coroutine on the main dispatcher, where dialogs
            // can be created and shown.
            GlobalScope.launch(Dispatchers.Main) {
                // The dialog's wording is picked inside buildFailureDialog from the network state
                // at that moment. A download failure while offline therefore shows the
                // network-error text.
                if (status == Status.DOWNLOAD_FAILED || status == Status.INSTALL_FAILED) {
                    SkyLog.d(TAG, "failDialog:$failDialogBuilder")
                    // Only one failure dialog is shown per callback
                    if (failDialogBuilder == null) {
                        // failDialogBuilder is never reset in this class, so later failures or offline
                        // pauses show no dialog.
                        failDialogBuilder = SkyAlertDialogBuilder(mContext)
                        failDialogBuilder?.let { builder ->
                            buildFailureDialog(builder, onConfirm = {dialog ->
                                dialog.dismiss()
                                dialogManager?.recycle(false)
                            })?.show()

                        }
                    }
                }

                if (status == Status.DOWNLOAD_PAUSED) {
                    // Network availability is read here and read again inside buildFailureDialog.
                    // If the two reads disagree, the offline branch can end up showing the
                    // general-error wording.
                    if (NetworkMonitor.getInstance().simpleNetworkInfo.networkAvailable) {
                        dialogManager?.recycle(false)
                    } else {
                        // Uses the same failDialogBuilder guard as the failure branch, so whichever
                        // dialog is shown first blocks the other.
                        if (failDialogBuilder == null) {
                            failDialogBuilder = SkyAlertDialogBuilder(mContext)
                            failDialogBuilder?.let { builder ->
                                buildFailureDialog(builder,onConfirm = {dialog ->
                                    dialog.dismiss()
                                    dialogManager?.recycle(false)
                                })?.show()
                            }
                        }
                    }
                }
                // A successful install only recycles the dialog manager and shows no dialog.
                if(status==Status.INSTALL_SUCCESS){
                    dialogManager?.recycle(false)
                }
            }
        }

        override fun onTaskEnqueue(target: PackageInfo) {
            SkyLog.d(TAG, "onTaskEnqueue target:" + target.appId)
        }

        // Progress reports overwrite the stored values. For example, reports of 512/2048 and then
        // 1024/2048 leave getCurrentSize returning 1024.
        override fun onDownloadProgress(appId: String, downloadBytes: Long, totalBytes: Long) {
            SkyLog.d(TAG, "onDownloadProgress  downloadBytes:$downloadBytes  totalBytes：$totalBytes")
            setDownloadData(downloadBytes, totalBytes)

        }

        override fun onInstallVersionDefine(info: PackageInfo) {
            super.onInstallVersionDefine(info)
        }

        override fun onRecycle() {
            super.onRecycle()
        }
    }

    /**
     * Builds the dialog with builder.create() and does not show it. The two branches differ only
     * in their title, message and button string resources. Either way the dialog cannot be
     * cancelled, so the confirm button is the only way to close it.
     */
    private fun buildFailureDialog(
        dialogBuilder: SkyAlertDialogBuilder,
        onConfirm: (DialogInterface) -> Unit):AlertDialog?{
        return if (NetworkMonitor.getInstance().simpleNetworkInfo.networkAvailable) {
            dialogBuilder
                .setTitle(mContext.getString(R.string.download_other_error))
                .setCancelable(false)
                .setMessage(mContext.getString(R.string.download_other_error_msg))
                .setPositiveButton(mContext.getString(R.string.dialog_other_confirm),
                    DialogInterface.OnClickListener { dialog, _ -> onConfirm.invoke(dialog) })
                .create()
        }else{
            dialogBuilder
                .setTitle(mContext.getString(R.string.download_network_error))
                .setCancelable(false)
                .setMessage(mContext.getString(R.string.download_network_error_msg))
                .setPositiveButton(mContext.getString(R.string.dialog_confirm),
                    DialogInterface.OnClickListener { dialog, _ -> onConfirm.invoke(dialog) })
                .create()
        }
    }

    /**
     * Replaces both counters as they are, with no check that the downloaded count stays within the
     * total.
     */
    private fun setDownloadData(
        downloadBytes: Long,
        totalBytes: Long
    ) {
        this.downloadBytes = downloadBytes
        this.totalBytes = totalBytes

    }

    /**
     * Returns 0 until the first progress report arrives, and afterwards the most recently reported
     * downloaded byte count.
     */
    fun getCurrentSize(): Long{
        return downloadBytes
    }
}
