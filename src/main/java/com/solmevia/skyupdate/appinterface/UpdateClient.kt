package com.solmevia.skyupdate.appinterface

import android.content.Context
import com.solmevia.skyupdate.ui.CheckUpdateImpl
import com.solmevia.skyupgrade.INewCallBack

/**
 * Every call creates a new CheckUpdateImpl, so no state is kept between calls.
 */
object UpdateClient {

    /**
     * 检测应用更新
     * @param context
     * @param packageName
     */
    fun checkAppUpdate(context: Context, packageName: String) {
        CheckUpdateImpl().checkAppUpdate(context, packageName)
    }

    /**
     * 检测是否有新版本
     * @param context
     * @param callBack
     */
    fun isNewVersion(context: Context, callBack: INewCallBack?) {
        CheckUpdateImpl().isNewVersion(context, callBack)
    }

    /**
     *  直接显示更新对话框
     * @param context
     */
    fun showUpdateDialog(context: Context) {
        CheckUpdateImpl().showUpdateDialog(context)
    }
    /**
     * 检测应用更新
     * @param context
     * @param spName
     * @param timeInterval
     */
    fun checkAppUpdate(context: Context, spName: String, timeInterval: Int) {
        // spName and timeInterval are passed unchanged to CheckUpdateImpl.
        CheckUpdateImpl().checkAppUpdate(context, spName, timeInterval)
    }
}
