/*
 * Turns one changed setting into side effects. observeData first stores the latest upgrade list,
 * then chooses an action by the setting's dataStoreKey. Three keys send broadcasts to
 * MS_CORE_PACKAGE that only receivers holding PERMISSION get. The launcher-icon key also pushes a
 * badge count to the launcher through a content-provider call. Any other key, and the cellular
 * reminder key, cause no action. Every sender catches and logs its own exceptions.
 */
package com.solmevia.mine.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.PackageUtil
import com.solmevia.mine.api.bean.AppUpgradeList
import com.solmevia.mine.api.bean.SettingsInfo
import com.solmevia.skylog.SkyLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ManagerSettingsStore {

    private val TAG = "ManagerSettingsStore"

    private val mContext: Context = AppUtil.getContext()

    /**
     * 回传的升级app列表
     */
    private var appUpgradeList: AppUpgradeList? = null

    /**
     * 数据监听的回调
     */
    fun observeData(
        settingsInfo: SettingsInfo,
        appInfoList: AppUpgradeList
    ) {
        // Stored before dispatch because the launcher-icon branch reads its app count from this
        // field.
        this.appUpgradeList = appInfoList

        //偏好设置数据监听回调的key
        val dataStoreKey =  settingsInfo.dataStoreKey
        SkyLog.d(TAG, "observeData mPreferenceKey:${dataStoreKey} isCheck:${settingsInfo.isCheck}")
        when(dataStoreKey) {
            "upgrade_notify_data" -> {
                dealUpgradeNotify(settingsInfo.isCheck)
            }
            "sky_automatic_updates_data" -> {
                dealAutoUpdates(settingsInfo.isCheck)
            }
            "launcher_icon_data" -> {
                // The badge count is the number of upgradable apps, or 0 when the list or its
                // appList is null.
                dealLauncherIcon(settingsInfo.isCheck,appUpgradeList?.appList?.size ?: 0)
                sendBroAsLauncherIcon(settingsInfo.isCheck)
            }
            "cellular_data_remind_key" -> {
                dealTrafficReminder(settingsInfo.checkContent)
            }
        }
    }

    /**
     * 是否显示升级提醒
     */
    private fun dealUpgradeNotify(isCheck: Boolean) {
        try {
            val intent = Intent()
            intent.action = "com.solmevia.appstore.UPGRADE_NOTIFY_RECEIVER"
            intent.putExtra("app_store_upgrade_notify_key", isCheck)
            intent.setPackage(MS_CORE_PACKAGE)
            // The broadcast is limited to one package and to receivers holding PERMISSION.
            mContext.sendBroadcast(intent, PERMISSION)
        } catch (e: Exception) {
            SkyLog.e(TAG, "dealUpgradeNotify error:$e")
        }
    }

    /**
     * 是否自动升级
     */
    private fun dealAutoUpdates(isCheck: Boolean) {
        try {
            val intent = Intent()
            intent.action = "com.solmevia.appstore.AUTO_UPGRADE_RECEIVER"
            intent.putExtra("app_store_auto_upgrade_key", isCheck)
            intent.setPackage(MS_CORE_PACKAGE)
            mContext.sendBroadcast(intent,PERMISSION)
        } catch (e: Exception) {
            SkyLog.e(TAG, "dealAutoUpdates error:$e")
        }
    }

    /**
     * Public, unlike the other two broadcast senders, so it can be called outside observeData.
     */
    @SuppressLint("TooGenericExceptionCaught")
    fun sendBroAsLauncherIcon(isCheck: Boolean) {
        try{
            val intent = Intent()
            intent.action = "com.solmevia.appstore.LAUNCHER_ICON_RECEIVER"
            intent.putExtra("app_store_launcher_icon_key", isCheck)
            intent.setPackage(MS_CORE_PACKAGE)
            mContext.sendBroadcast(intent, PERMISSION)
        } catch (e: Exception) {
            SkyLog.e(TAG, "sendBroAsLauncherIcon error:$e")
        }
    }

    /**
     * 是否显示升级小红点icon
     */
    fun dealLauncherIcon(isCheck: Boolean, upgradeCount:Int) {
        // Runs on GlobalScope with the IO dispatcher, so the call returns at once and the work is
        // not tied to any lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            SkyLog.d(TAG, "dealLauncherIcon badgeCount:$upgradeCount isCheck:$isCheck")
            // An unchecked setting clears the badge. For example, 5 upgrades with isCheck false
            // sends 0, and with isCheck true sends 5.
            val badgeCount = if(isCheck) upgradeCount else 0
            try {
                val iconBundle = Bundle()
                iconBundle.putString("package_name", "com.solmevia.appstore")
                // The launch activity's class name is looked up when the call runs rather than
                // fixed in code.
                iconBundle.putString("class_name", PackageUtil.getLaunchActivityForPackage("com.solmevia.appstore"))
                iconBundle.putInt("badge_count", badgeCount)
                val launcherUri = Uri.parse(LAUNCHER_URI)
               // The bundle goes to the provider at LAUNCHER_URI under the method name
               // LAUNCHER_DO_METHOD. The returned Bundle is ignored.
               mContext.contentResolver.call(launcherUri, LAUNCHER_DO_METHOD, null, iconBundle)
            } catch (e: Exception) {
                SkyLog.e(TAG, "dealLauncherIcon error:$e")
            }
        }
    }

    /**
     * 流量按钮提醒不需要做什么
     */
    private fun dealTrafficReminder(checkContent: String?) {

    }

    companion object {
        const val BADGE_COUNT_KEY = "badge_count"
        const val LAUNCHER_DO_METHOD = "update_badge_count"
        /**
         * Authority and path of the launcher's badge provider, used together with
         * LAUNCHER_DO_METHOD.
         */
        const val LAUNCHER_URI = "content://com.solmevia.launcher.badge/badge"
        const val MS_CORE_PACKAGE = "com.solmevia.mscoreservice"
        const val PERMISSION = "com.solmevia.appstore.permission.UPGRADE"
    }

}
