/*
 * Runs an in-app upgrade prompt as a bottom panel. showUpgradeDialog builds the panel around one
 * inflated view binding, and bindUpgradeView fills it and wires its buttons. The confirm button
 * either opens a mobile-data warning or goes straight to showDownloadProgress, which hands the
 * download to AppStoreApi. A Timer then polls a DownloadCallback for the downloaded size and
 * pushes progress to the main thread until the panel switches to its install view. mDialogType
 * tracks the visible stage so backPressListener can react per stage, and recycle tears everything
 * down, ending the process in mandatory mode.
 */
package com.solmevia.skyupdate.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Process
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.solmevia.android.arouter.utils.TextUtils
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.mscore.upgrade.R
import com.solmevia.mscore.upgrade.databinding.UpgradeDialogBinding
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialog
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialogBuilder
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder
import com.solmevia.skylog.SkyLog
import com.solmevia.skyupdate.callback.DownloadCallback
import com.solmevia.skyupdate.constant.DataConstant
import com.solmevia.skyupdate.data.AppBaseInfo
import com.solmevia.skyupdate.track.TrackManager
import com.solmevia.skyupdate.utils.AppStoreApi
import com.solmevia.skyupdate.utils.CommonUtils
import com.solmevia.skyupdate.utils.DevicesUtils
import com.solmevia.skyupdate.utils.NetworkParserUtils
import com.solmevia.skyupdate.utils.SharePreUtils
import com.solmevia.skyupdate.utils.checkActivityDestroyed
import com.solmevia.skyupdate.utils.dp2px

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/*
 * 弹窗的各种实现逻辑
 * */
class DialogManager {
    private val TAG = "DialogManager"

    /**
     * Stage marker read by backPressListener: "upgrade_show" after showUpgradeDialog,
     * "download_progress" after showDownloadProgress and "install" after showInstallView; the
     * empty start value and "install" both make backPressListener return false.
     */
    private var mDialogType: String = ""
    /**
     * Taken from the app info in bindUpgradeView; "normal" or "mandatory" selects the cancel text,
     * the back-press behaviour and whether recycle ends the process.
     */
    private var mExecutionMode: String? = ""
    /**
     * Set at the end of showUpgradeDialog and used to start, pause and register callbacks with the
     * app store, so it stays null until that panel has been shown.
     */
    private var mAppId: String? = ""
    private var mContext: Context? = null

    /**
     * Inflated once in the constructor and reused for every stage, so stages switch by toggling
     * the visibility of its confirm, progress and install sections instead of building new views.
     */
    private val mUpgradeBinding: UpgradeDialogBinding

    /**
     * Preference key under which the time of a "later" click is stored; it is set through
     * setShareData, and nothing is stored while it is null or empty.
     */
    private var spName: String? = null
    private var mUpgradeDialog: SkyBottomPanelDialog? = null
    private var mUpgradeDialogBuilder: SkyBottomPanelDialogBuilder? = null
    private var mTrafficDialog: AlertDialog? = null

    private var iAppInstallCallback: IAppInstallCallback? = null
    /**
     * Polling timer from watchDownloadProgress; it is cancelled before a new one starts, when
     * progress reaches the maximum, and in recycle.
     */
    private var downloadProgressTimer: Timer? = null

    constructor(context: Context) {
        mContext = context
        mUpgradeBinding = UpgradeDialogBinding.inflate(LayoutInflater.from(context))
    }

    /*
     * 在版本更新弹框中绑定更新页面视图
     * */
    @SuppressLint("SetTextI18n")
    private fun bindUpgradeView(appInfo: AppBaseInfo?) {
        // Returns without binding once recycle has cleared the context.
        val context = mContext ?: return
        Glide.with(context.applicationContext)
            .load(appInfo?.iconUrl)
            .into(mUpgradeBinding.icon)
        mUpgradeBinding.appName.text = appInfo?.name
        mUpgradeBinding.appSize.text = mContext!!.getString(R.string.upgrade_dialog_size_msg) +
                CommonUtils.sizeConversion(appInfo?.apk?.fileSize)
        // The version falls back to "0.0.0" and the release note to a default string when the app
        // info lacks them.
        mUpgradeBinding.appVersion.text = mContext!!.getString(R.string.upgrade_dialog_version_msg) +
                (appInfo?.apk?.versionName ?: "0.0.0")
        //更新内容
        mUpgradeBinding.releaseNote.text =
            appInfo?.apk?.releaseNote ?: mContext!!.getString(R.string.upgrade_release_note)

        // The divider shows only after the release notes scroll past 8dp, converted with dp2px so
        // the threshold scales with screen density.
        mUpgradeBinding.maxScrollview.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            mUpgradeBinding.viewLine.visibility = if (scrollY > 8f.dp2px()) VISIBLE else GONE
        })

        mExecutionMode = appInfo?.apk?.executionMode

        //取消按钮文字
        mUpgradeBinding.cancelButton.apply {
            // Any other mode keeps the button's layout text, and clickUpgradeNegative then does
            // nothing on click.
            when (mExecutionMode) {
                "normal" -> {
                    text = mContext!!.getString(R.string.upgrade_later)
                }

                "mandatory" -> {
                    text = mContext!!.getString(R.string.upgrade_exit_app)
                }
            }

            setOnClickListener {
                clickUpgradeNegative(mExecutionMode)
            }
        }

        //现在更新按钮
        mUpgradeBinding.confirmButton.setOnClickListener {
            // The network detail picks the path: "none" or "no_network" only shows a toast,
            // "mobile" asks for confirmation in the traffic dialog first, and any other value
            // starts the download at once.
            val networkDetail =
                NetworkParserUtils.sParserInstance.getNetworkDetail(mContext!!)
            if (networkDetail != "none" && networkDetail != "no_network") {
                // "update_now" is reported before either path, so it is counted even if the user
                // later cancels the traffic warning.
                TrackManager.reportTrack(
                    "0x54030008",
                    "mine_update_sdk_status",
                    "update_now"
                )
                when (networkDetail) {
                    "mobile" -> {
                        showTrafficAlertDialog(appInfo)
                    }
                    else -> {
                        showDownloadProgress(appInfo)
                    }
                }
            } else {
                CommonUtils.setNoNetToast(mContext)
            }

        }
    }

    /**
     * Shared by the cancel button and back presses on the prompt stage; modes other than the two
     * below have no effect.
     */
    private fun clickUpgradeNegative(mode: String?) {
        when (mode) {
            "normal" -> {
                //如果是normal模式则保存时间戳
                if (!TextUtils.isEmpty(spName) && mContext != null) {
                    // Records when the user chose later, under the key from setShareData; skipped
                    // if no key was set or the context is already gone.
                    SharePreUtils.setSharedLong(
                        mContext!!,
                        spName!!,
                        System.currentTimeMillis()
                    )
                }
                TrackManager.reportTrack(
                    "0x54030008",
                    "mine_update_sdk_status",
                    "update_later"
                )
                // Normal mode only closes and releases resources, while mandatory mode passes true
                // so recycle ends the app.
                recycle(false)
            }
            "mandatory" -> {
                TrackManager.reportTrack(
                    "0x54030008",
                    "mine_update_sdk_status",
                    "update_exit"
                )
                recycle(true)
            }
        }
    }

    /*
     * 显示下载进度条
     * */
    fun showDownloadProgress(appInfo: AppBaseInfo?) {
        // Returns without touching the views once recycle has cleared the context.
        if (mContext == null) {
            return
        }
        // Replaces the confirm buttons with the progress section and resets it to zero, with the
        // size text showing 0 of the total.
        mUpgradeBinding.apply {
            confirmView.visibility = GONE
            progressView.visibility = VISIBLE
            progressBar.progress = DataConstant.PROGRESS_BAR_MIN
            progressBar.max = DataConstant.PROGRESS_BAR_MAX
            progressSize.text =
                CommonUtils.dealDownloadSize(0, appInfo?.apk?.fileSize)
            progressPercent.text = mContext!!.getString(R.string.progress_percent)
        }

        mDialogType = "download_progress"

        //开始下载
        //首先判断appstore的版本
        val appStoreVersionCode =
            DevicesUtils.getVersionCode(mContext!!, "com.solmevia.appstore")
        SkyLog.d(TAG, "start download appstore versionCode:$appStoreVersionCode")

        //支持优先下载的appstore版本
        // App stores at version 1000015 or newer get the full app info through the priority call.
        // Older ones only get the app id.
        if (appStoreVersionCode >= DataConstant.NEW_DOWNLOAD_API_SUPPORT_CODE) {
            //调用appstoreapi开始下载
            AppStoreApi.startDownLoadAsPriority(appInfo)
        } else {
            //调用appstoreapi开始下载
            AppStoreApi.startDownLoad(mAppId)
        }


        val totalSize: Long? = appInfo?.apk?.fileSize//总大小

        //下载回调
        val downloadCallback = DownloadCallback(mContext!!, this@DialogManager)
        iAppInstallCallback = downloadCallback.installCallback
        if (iAppInstallCallback != null) {
            AppStoreApi.addCallBack(iAppInstallCallback!!, mAppId)
        }

        // Only starts polling, because the download itself runs in the app store.
        watchDownloadProgress(totalSize, downloadCallback)
    }

    /**
     * Shown when the confirm button detects a mobile connection; the message embeds the converted
     * file size, and a second tap while it is open is ignored.
     */
    private fun showTrafficAlertDialog(appInfo: AppBaseInfo?) {
        val context = mContext ?: return
        val trafficAlertTip = context.getString(R.string.traffic_alert_dialog_msg)
            .format(CommonUtils.sizeConversion(appInfo?.apk?.fileSize))
        if (mTrafficDialog?.isShowing == true) {
            return
        }
        val cancelTip: String = context.getString(R.string.dialog_cancel)
        val continueTip: String = context.getString(R.string.dialog_continue)
        mTrafficDialog = SkyAlertDialogBuilder(context).apply {
            setTitle(trafficAlertTip)
            setCancelable(false)
            //设置 dialog从底部弹出
            setGravity(Gravity.BOTTOM)
            setNegativeButton(cancelTip) { dialog, which ->
                dialog.dismiss()
            }
            // Continue dismisses this dialog and runs the same download path as other connections;
            // cancel only closes it, leaving the upgrade panel on screen.
            setPositiveButton(continueTip) { dialog, which ->
                dialog.dismiss()
                showDownloadProgress(appInfo)
            }
        }.create()
        mTrafficDialog?.show()
    }

    /**
     * 监听下载进度
     * totalSize-总大小
     * downloadCallback-下载回调
     */
    private fun watchDownloadProgress(totalSize: Long?, downloadCallback: DownloadCallback) {
        //更新下载状态的进度
        downloadProgressTimer?.cancel()
        downloadProgressTimer = Timer()
        // Timer runs tasks on a background thread, so every view update is posted to
        // Dispatchers.Main through GlobalScope.
        downloadProgressTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // A null or zero total size leaves progress uncomputable, so each tick does
                // nothing.
                if (totalSize != null) {
                    if (totalSize > 0) {
                        val currentSize = downloadCallback.getCurrentSize()
                        SkyLog.d(TAG, "start download currentSize:$currentSize  totalSize:$totalSize")
                        val progress = CommonUtils.getProgress(currentSize, totalSize)
                        SkyLog.d(TAG, "start download progress:$progress")
                        // Below PROGRESS_BAR_MAX the bar, size text and percent label are
                        // refreshed; a progress of 42 shows "42%".
                        if (progress < DataConstant.PROGRESS_BAR_MAX) {
                            SkyLog.d(TAG, "progress：$progress")
                            GlobalScope.launch(Dispatchers.Main) {
                                mUpgradeBinding.apply {
                                    progressBar.progress = progress.toInt()
                                    progressSize.text =
                                        CommonUtils.dealDownloadSize(currentSize, totalSize)
                                    progressPercent.text = "$progress%"
                                }

                            }
                        } else {
                            // At the maximum the panel moves to the install view, and the callback
                            // is removed and the timer cancelled on the main thread.
                            GlobalScope.launch(Dispatchers.Main) {
                                //停止进度计时器
                                showInstallView()
                                AppStoreApi.removeCallBack(iAppInstallCallback)
                                downloadProgressTimer?.cancel()
                            }

                        }
                    }
                }
            }
        }, DataConstant.SCHEDULE_TIME_DELAY, DataConstant.SCHEDULE_TIME_PERIOD)
    }

    //返回键或手势操作监听
    fun backPressListener(): Boolean {
        // The result is returned to the panel through callSuperBackPressed in showUpgradeDialog;
        // on the prompt stage, back acts like the cancel button.
        if (mDialogType == "upgrade_show") {
            clickUpgradeNegative(mExecutionMode)
            return true
        }
        if (mDialogType == "download_progress") {
            // In mandatory mode the download stage ignores back and falls through to return false;
            // in normal mode the download is paused and the panel closed.
            if (mExecutionMode == "mandatory") {
                //强制升级，不处理
            } else if (mExecutionMode == "normal") {
                //非强制升级
                AppStoreApi.pauseDownload(mAppId)
                recycle(false)
                return true
            }
        }
        return false
    }

    /*
     * 资源回收销毁
     * 取消下载和清空缓存等
     * */
    fun recycle(killProcess: Boolean) {

        // Closes the panel and drops the dialog references, then pauses the download, stops
        // polling and unregisters the callback before clearing Glide's memory cache.
        mUpgradeDialog?.dismiss()
        mUpgradeDialogBuilder = null
        mTrafficDialog = null
        AppStoreApi.pauseDownload(mAppId)
        downloadProgressTimer?.cancel()
        AppStoreApi.removeCallBack(iAppInstallCallback)
        mContext?.let {
            Glide.get(it.applicationContext)
                .clearMemory()
        }

        // Mandatory mode ends the app even when killProcess is false.
        if (killProcess || "mandatory" == mExecutionMode) {
            val context = mContext
            // An activity context finishes its task stack and removes its task before the process
            // is killed.
            if (context is Activity) {
                context.finishAffinity()
                context.finishAndRemoveTask()
            }
            Process.killProcess(Process.myPid())
        }
        // Cleared last so the steps above can still use the context; later calls to the methods
        // that check it then return early.
        mContext = null
    }

    /*
     * 设置保存的key值
     * */
    fun setShareData(spName: String?) {
        this.spName = spName
    }

    /**
     * Called from the timer once progress reaches the maximum; unlike the other stage methods, it
     * does not check the context.
     */
    fun showInstallView() {
        mDialogType = "install"
        mUpgradeBinding.apply {
            progressView.visibility = GONE
            installView.visibility = VISIBLE
        }
    }

    // 展示新版本弹窗
    fun showUpgradeDialog(appInfo: AppBaseInfo?) {
        // Returns if the context is gone or its activity is destroyed, and does nothing while a
        // panel is already showing.
        val context = mContext ?: return
        if (context.checkActivityDestroyed()) {
            SkyLog.d(TAG, "checkActivity is Destroyed")
            return
        }

        if (mUpgradeDialog?.isShowing == true) {
            //dialog展示中不再弹框
            SkyLog.d(TAG, "upgrade dialog already exist")
            return
        }

        // Dragging and swipe-to-dismiss are turned off and back presses are routed to
        // backPressListener, so closing goes through the handlers in this class.
        mUpgradeDialogBuilder = SkyBottomPanelDialogBuilder(context).apply {
            setPanelCancelByDis(false)
                ?.setPanelCancelByVel(false)
                ?.setContentView(mUpgradeBinding.root)
                ?.setDragVisibility(false)
                ?.setNoDrag(true)
                ?.setPanelBackPressedListener(object : SkyBottomPanelDialog.OnBackPressedListener() {
                    override fun callSuperBackPressed(): Boolean {
                        return backPressListener()
                    }
                })
        }

        mUpgradeDialog = mUpgradeDialogBuilder?.build()
        mUpgradeDialog?.setCanceledOnTouchOutside(false)
        // Views are bound before show, and mAppId is set last; the download calls read it only
        // after a button is clicked.
        bindUpgradeView(appInfo)
        mUpgradeDialog?.show()
        mDialogType = "upgrade_show"
        mAppId = appInfo?.id
    }

}
