/*
 * Sends three kinds of report through CoreHttp: stats as a JSON body to BocConfig.dcUrl, log
 * arrays as a JSON body to BocConfig.ekkoUrl, and stats as a form to BocConfig.tspUrl. Callers
 * share one process-wide instance from get(). Query and header maps are rebuilt on every call, so
 * the timestamp and BocConfig values such as accessToken are read at send time. Each request
 * carries the app secret, the access token, an Authorization header and a ReportDataResponse type,
 * and CoreHttp logging is switched on only when BocConfig.isDebug is set.
 */
package com.nio.lego.lib.bocote.internal

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.http.CoreHttp
import com.nio.lego.lib.core.http.CoreHttpCallbackWithDataResponse
import com.nio.lego.lib.core.http.DataResponse
import com.nio.lego.lib.core.utils.DeviceUtils
import com.nio.lego.lib.core.utils.NioEnvUtils

internal class BocHttpLogic {

  companion object {
    /**
     * Created eagerly when the companion loads; no per-call state is kept on it.
     */
    private val instance = BocHttpLogic()
    fun get() = instance
  }

  @Keep
  class ReportDataResponse<T> : DataResponse<T>()

  /**
   * The region check uses == true, so a missing or non-Boolean custom value gives "cn". The
   * timestamp is in seconds: 1700000000123 ms becomes 1700000000.
   */
  private fun getDcQueryMap(): MutableMap<String, Any?> = hashMapOf(
    "app_id" to AppContext.getAppId(),
    // open_iso_rule 开启时使用大写地区码
    "region" to if (AppContext.getCustomValue("open_iso_rule") == true) "CN" else "cn",
    "lang" to DeviceUtils.getLanguage(),
    "timestamp" to System.currentTimeMillis() / 1000,
    "app_ver" to DeviceUtils.getVersionName()!!,
    "os_ver" to DeviceUtils.getAndroidVersion(),
    "os_timezone" to DeviceUtils.getTimeZone(),
    "device_type" to Build.MODEL,
    "device_version" to Build.VERSION.RELEASE
  )

  /**
   * Used by both reportLog and reportTspStat; unlike the dc map, it adds user, mobile and env but
   * has no region or lang.
   */
  private fun getEkkoQueryMap(): MutableMap<String, Any?> = hashMapOf(
    "app_id" to AppContext.getAppId(),
    "timestamp" to System.currentTimeMillis() / 1000,
    "app_version" to DeviceUtils.getVersionName(),
    "version_code" to DeviceUtils.getVersionCode(),
    "mobile" to BocConfig.mobile,
    "os_ver" to DeviceUtils.getAndroidVersion(),
    "os_timezone" to DeviceUtils.getTimeZone(),
    "device_type" to Build.MODEL,
    "user_id" to BocConfig.userId,
    "device_version" to Build.VERSION.RELEASE,
    "env" to NioEnvUtils.getEnvName(BocConfig.env)
  )

  private fun getHeaderMap(): Map<String, Any?> = hashMapOf(
    "Authorization" to BocConfig.accessToken
  )

  /**
   * In debug this call logs everything, while the other two log only responses.
   */
  fun reportDcStat(params: Map<String, Any?>, callback: CoreHttpCallbackWithDataResponse<ReportDataResponse<*>>?) {
    CoreHttp.get().postBody(
      BocConfig.dcUrl,
      "app/collection/v2",
      AppContext.getAppSecret(),
      BocConfig.accessToken,
      getHeaderMap(),
      getDcQueryMap(),
      params,
      object : TypeToken<ReportDataResponse<*>?>() {}.type,
      callback,
      null,
      if (BocConfig.isDebug) CoreHttp.HTTP_LOG_ALL else CoreHttp.HTTP_LOG_NONE
    )
  }

  fun reportLog(log: JsonArray, callback: CoreHttpCallbackWithDataResponse<ReportDataResponse<*>>?) {
    CoreHttp.get().postBody(
      BocConfig.ekkoUrl,
      "ekko/api/app/log",
      AppContext.getAppSecret(),
      BocConfig.accessToken,
      getHeaderMap(),
      getEkkoQueryMap(),
      log,
      object : TypeToken<ReportDataResponse<*>?>() {}.type,
      callback,
      null,
      if (BocConfig.isDebug) CoreHttp.HTTP_LOG_RESPONSE else CoreHttp.HTTP_LOG_NONE,
      true,
      false
    )
  }

  /**
   * Parameters are copied into a mutable map for postForm, leaving the caller's map untouched.
   */
  fun reportTspStat(params: Map<String, Any?>, callback: CoreHttpCallbackWithDataResponse<ReportDataResponse<*>>?) {
    CoreHttp.get().postForm(
      BocConfig.tspUrl,
      "api/1/data/tracking",
      AppContext.getAppSecret(),
      BocConfig.accessToken,
      getHeaderMap(),
      getEkkoQueryMap(),
      params.toMutableMap(),
      object : TypeToken<ReportDataResponse<*>?>() {}.type,
      callback,
      null,
      if (BocConfig.isDebug) CoreHttp.HTTP_LOG_RESPONSE else CoreHttp.HTTP_LOG_NONE,
    )
  }
}
