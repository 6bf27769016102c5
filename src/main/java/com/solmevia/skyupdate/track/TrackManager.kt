/*
 * Sends analytics events to DataTrack under one fixed group id, only when tracking is enabled for
 * that group.
 */
package com.solmevia.skyupdate.track

import android.annotation.SuppressLint
import com.solmevia.datatrack.DataTrack
import com.solmevia.skylog.SkyLog

object TrackManager {
  private const val TAG = "TrackManager"

  private const val TRACE_GROUP_ID = 115150

  /**
   * Logs before the enabled check; drops null values, sends others as toString under key, and
   * catches and logs any exception.
   */
  @SuppressLint("TooGenericExceptionCaught")
  fun <T> reportTrack(
    eventCode: String,
    key: String,
    value: T,
  ) {
    try {
      SkyLog.d(TAG, "reportTrack eventCode:$eventCode key:$key value:$value")
      if (!DataTrack.get().isTrackEnabled(TRACE_GROUP_ID)) return

      if (value == null) return
      val valueStr = value.toString()
      val hashParamsMap: HashMap<String, String> = HashMap<String, String>()
      hashParamsMap[key] = valueStr
      DataTrack.get().trackEvent(TRACE_GROUP_ID, eventCode, hashParamsMap)
    } catch (e: Exception) {
      SkyLog.e(TAG, "reportTrack error:$e")
    }
  }

  /**
   * Sends the map as given, with no try/catch, so DataTrack exceptions reach the caller.
   */
  fun reportTrack(
    eventCode: String,
    params: HashMap<String, String>,
  ) {
    if (!DataTrack.get().isTrackEnabled(TRACE_GROUP_ID)) return
    SkyLog.d(TAG, "reportTrack eventCode:$eventCode paramsMap:$params")
    DataTrack.get().trackEvent(TRACE_GROUP_ID, eventCode, params)
  }
}
