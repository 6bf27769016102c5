/*
 * Checks a server for a newer version of an app package and then shows an upgrade dialog, shows a
 * no-network toast, or reports the answer to an INewCallBack. Each public entry method stores its
 * context and settings in fields, resolves the package name, and calls loadData with a flag string
 * that picks the branch. loadData fetches the app info through UpgradeModel, keeps it in
 * appAllInfo, and switches to the main dispatcher, where hasNewVersion compares the server
 * versionCode with the installed one. All state lives in fields, so a later call on the same
 * instance overwrites the context, interval and callback of an earlier call still waiting for its
 * response.
 */
package com.solmevia.skyupdate.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.solmevia.skylog.SkyLog
import com.solmevia.skyupdate.constant.DataConstant
import com.solmevia.skyupdate.constant.NetConstant
import com.solmevia.skyupdate.data.AppBaseInfo
import com.solmevia.skyupdate.utils.CommonUtils
import com.solmevia.skyupdate.utils.DevicesUtils
import com.solmevia.skyupdate.utils.NetworkParserUtils
import com.solmevia.skyupdate.utils.SharePreUtils
import com.solmevia.skyupdate.utils.launch
import com.solmevia.skyupdate.viewmodel.UpgradeModel
import com.solmevia.skyupgrade.INewCallBack

import kotlin.ReplaceWith

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CheckUpdateImpl {
    private val TAG = "CheckUpdateImpl"
    /**
     * Every public entry method assigns this before loadData runs, and hasNewVersion reads it
     * after the response arrives.
     */
    private lateinit var mContext: Context
    /**
     * Replaced on every successful response, with the data field of the server result.
     */
    private var appAllInfo: AppBaseInfo? = null
    private var mDialogManager: DialogManager? = null
    private var mPackageName: String? = null
    /**
     * Hours that must pass between wifi dialogs for non-mandatory updates. It keeps the value -1
     * until the three-argument checkAppUpdate sets it.
     */
    private var mTimeInterval = -1
    /**
     * Used as the key for the last-shown time read from SharePreUtils, and also handed to
     * DialogManager. Only the three-argument checkAppUpdate sets it, and only the
     * check_update_once_day_flag branch reads it.
     */
    private var mSharePreName: String? = null
    /**
     * Cleared after each answer, so one isNewVersion call is answered at most once.
     */
    private var newCallback: INewCallBack? = null

    /**
     * Returns true only when the server versionCode is non-null, not negative, and strictly
     * greater than the installed version of pkgName. Example: server 12 and local 11 gives true,
     * server 11 and local 11 gives false, and server -1 gives false without reading the local
     * version.
     */
    private fun hasNewVersion(pkgName: String):Boolean{
        if (appAllInfo?.apk?.versionCode == null || appAllInfo?.apk?.versionCode!! < 0) {
            SkyLog.d(TAG, "The version is Latest,server check!")
            return false
        }
        val apkVersionCode = appAllInfo?.apk?.versionCode
        val localVersionCode = DevicesUtils.getVersionCode(mContext, pkgName)
        if (apkVersionCode != null && apkVersionCode > localVersionCode) {
            return true
        }
        SkyLog.d(TAG, "The version is Latest,local check!")
        return false
    }

    /**
     * request net the app info returns result.
     *
     * @param pkgName
     * @param flag is like that:
     *                            --- "show_dialog_flag" shows the update dialog when a new version exists
     *                            --- "check_update_flag" shows the update dialog for a mandatory update or on wifi
     *                            --- "check_update_once_day_flag" like "check_update_flag", on wifi only once the time interval has passed
     *                            --- "is_new_version_flag" reports whether a new version exists to the callback
     */
    private fun loadData(pkgName: String, flag: String) {
        SkyLog.d(TAG, "request->net loadData flag:$flag")
        // The network state is read once, before the request, and the callbacks later use this
        // captured value rather than the state at response time.
        val networkDetail = NetworkParserUtils.sParserInstance.getNetworkDetail(mContext)
        val hasNetWork = NetConstant.hasNetWork(networkDetail)
        val currentVersionCode = DevicesUtils.getVersionCode(mContext, pkgName)
        // Only this flag stops early without network. The other flags still send the request.
        if (flag == "show_dialog_flag" && !hasNetWork) {
            CommonUtils.setNoNetToast(mContext)
            return
        }
        // The first lambda performs the request with the installed versionCode. The second lambda
        // attaches the success, failure and completion handlers.
        GlobalScope.launch(
            false,
            { UpgradeModel.getAppInfoData(pkgName, currentVersionCode) },
            {
                it.onSuccess = { info ->
                    SkyLog.d(TAG, "loadData request->net success")
                    info?.let {
                        // When info is null the whole block is skipped, so no flag branch runs.
                        appAllInfo = it.data
                        // Dialogs, toasts and the callback are all invoked on the main dispatcher.
                        GlobalScope.launch(Dispatchers.Main) {
                            val executionMode = appAllInfo?.apk?.executionMode
                            when (flag) {
                                "show_dialog_flag" -> {
                                    if (hasNewVersion(pkgName)){
                                        mDialogManager = DialogManager(mContext)
                                        if (hasNetWork) {
                                            mDialogManager?.showUpgradeDialog(appAllInfo)
                                        } else {
                                            CommonUtils.setNoNetToast(mContext)
                                            mDialogManager?.recycle(false)
                                        }
                                    } else if (!hasNetWork) {
                                        CommonUtils.setNoNetToast(mContext)
                                    }
                                }
                                "check_update_flag" -> {
                                    // With network, a mandatory update shows the dialog on any
                                    // network type, while other updates show it only when
                                    // networkDetail is "wifi". Without network, only a dialog
                                    // manager kept from an earlier call is recycled, because none
                                    // is created here.
                                    if(hasNewVersion(pkgName)){
                                        if (hasNetWork) {
                                            if ("mandatory" == executionMode) {
                                                mDialogManager = DialogManager(mContext)
                                                mDialogManager?.showUpgradeDialog(appAllInfo)
                                            } else if ("wifi" == networkDetail) {
                                                mDialogManager = DialogManager(mContext)
                                                mDialogManager?.showUpgradeDialog(appAllInfo)
                                            }
                                        } else {
                                            mDialogManager?.recycle(false)
                                        }
                                    }
                                }
                                "check_update_once_day_flag" -> {
                                    if(hasNewVersion(pkgName)){
                                        if (hasNetWork) {
                                            if ("mandatory" == executionMode) {
                                                mDialogManager = DialogManager(mContext)
                                                mDialogManager?.showUpgradeDialog(appAllInfo)
                                            } else if ("wifi" == networkDetail) {
                                                // The elapsed time since the stored timestamp is
                                                // divided by DataConstant.MILLIS_AS_HOUR using Long
                                                // division, which truncates. With an interval of 24,
                                                // a quotient of 30 shows the dialog and a quotient
                                                // of 23 does not. A missing entry defaults to 0L, so
                                                // the first check always passes.
                                                val curTime = System.currentTimeMillis()
                                                val preTime = SharePreUtils.getSharedLong(mContext, mSharePreName!!, 0L)
                                                val timeDifference = (curTime - preTime) / DataConstant.MILLIS_AS_HOUR
                                                SkyLog.d(TAG, "checkAppUpdate timeDifference:$timeDifference && timeInterval:$mTimeInterval")
                                                if (timeDifference >= mTimeInterval) {
                                                    mDialogManager = DialogManager(mContext)
                                                    mDialogManager?.setShareData(mSharePreName)
                                                    mDialogManager?.showUpgradeDialog(appAllInfo)
                                                    SkyLog.d(TAG, "checkAppUpdate once day packageName:$mPackageName")
                                                } else {
                                                    SkyLog.d(TAG, "The time interval can not show upgrade dialog ")
                                                }
                                            }
                                        } else {
                                            mDialogManager?.recycle(false)
                                        }
                                    }
                                }
                                "is_new_version_flag" -> {
                                    // The answer is computed only after the response arrives.
                                    newCallback?.newApp(hasNewVersion(pkgName))
                                    newCallback = null
                                }
                                else -> {}//ignore
                            }
                        }
                    }
                }
                // The failure path reports false, so an isNewVersion caller still gets an answer
                // when the request fails. The other flags only log the failure.
                it.onFailed = { errorCode, errorMsg ->
                    newCallback?.newApp(false)
                    newCallback = null
                    SkyLog.d(TAG, "request net fail,code:$errorCode,msg:$errorMsg")
                }
                it.onComplete = {
                }
            }
        )
    }

    /**
     * This overload stores neither an interval nor a preference name, and it uses
     * check_update_flag, so no time limit applies.
     */
    @Deprecated("仅为兼容旧版本使用", replaceWith = ReplaceWith("checkAppUpdate(context: Context, spName: String, timeInterval: Int)"))
    fun checkAppUpdate(context: Context, packageName: String) {
        SkyLog.d(TAG, "checkAppUpdate packageName:$packageName")
        mContext = context
        // Unlike showUpdateDialog, this method stores the context before checking that it is an
        // Activity.
        if (context !is Activity) {
            SkyLog.d(TAG, "The context can't show dialog , return ")
            return
        }
        mPackageName = packageName

        loadData(packageName, "check_update_flag")
    }

    /**
     * Accepts any Context, since this path never shows a dialog. An empty process name answers
     * false immediately, without any request.
     */
    fun isNewVersion(context: Context,callBack: INewCallBack?) {
        this.mContext = context
        newCallback = callBack
        mPackageName = DevicesUtils.getAppProcessName(context)
        if (TextUtils.isEmpty(mPackageName)) {
            newCallback?.newApp(false)
            newCallback = null
            return
        }
        loadData(mPackageName!!, "is_new_version_flag")
    }

    /**
     * Requires an Activity, because the show_dialog_flag branch may open a dialog.
     */
    fun showUpdateDialog(context:Context){
        if (context !is Activity) {
            SkyLog.d(TAG, "The context can't show dialog , return ")
            return
        }
        this.mContext = context
        mPackageName = DevicesUtils.getAppProcessName(context)
        if (TextUtils.isEmpty(mPackageName)) return
        loadData(mPackageName!!, "show_dialog_flag")
    }

    fun checkAppUpdate(context: Context, spName: String, timeInterval: Int) {
        // Exceptions thrown before loadData returns are logged, not rethrown. This includes
        // mPackageName!! when the process name is null. Failures inside the later response
        // handling happen after this method has already returned, so they are not caught here.
        try {
            mContext = context
            mTimeInterval = timeInterval
            mSharePreName = spName
            if (context !is Activity) {
                SkyLog.d(TAG, "The context can't show dialog , return ")
                return
            }
            // A value of -1 falls back to DataConstant.TIME_INTERVAL_DEFAULT. A value of 0 is
            // kept, which lets the dialog appear on every wifi check.
            if (mTimeInterval < 0) {
                mTimeInterval = DataConstant.TIME_INTERVAL_DEFAULT // 24  hours
            }
            mPackageName = DevicesUtils.getAppProcessName(context)
            SkyLog.d(TAG, "checkAppUpdate once day packageName:$mPackageName")
            loadData(mPackageName!!, "check_update_once_day_flag")
        } catch (e: Exception) {
            SkyLog.e(TAG, "checkAppUpdate fail :$e ")
        }
    }
}
