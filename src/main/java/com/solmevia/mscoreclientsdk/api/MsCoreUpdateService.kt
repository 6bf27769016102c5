/*
 * Declares app update checks, a version comparison reported through a nullable INewCallBack, and
 * showing an update dialog.
 */
package com.solmevia.mscoreclientsdk.api

import android.content.Context
import com.solmevia.skyupgrade.INewCallBack

interface MsCoreUpdateService {

  /**
   * Overload keyed by package name rather than a stored check interval.
   */
  fun checkAppUpdate(context: Context, packageName: String)

  // 按时间间隔检查升级，spName 为存储上次检查记录的名称
  fun checkAppUpdate(context: Context, spName: String, timeInterval: Int)

  // 检测当前版本是否比新版本低
  fun isNewVersion(context: Context, callBack: INewCallBack?)

  // 升级(按照服务端使用CMO或者COM通道升级)
  fun showUpdateDialog(context: Context)
}
