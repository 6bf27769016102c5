/*
 * Gathers helpers for the market screens: three strings kept in the shared common DataStore, a
 * login check before commenting, formatting of timestamps given in seconds, and lookup of
 * permission labels and descriptions. Each cache getter and setter blocks its caller on the IO
 * dispatcher until the DataStore read or edit finishes, so callers see a plain value and no
 * coroutine. Getters return an empty string when the key was never written or reading fails. The
 * timestamp helpers multiply seconds by 1000 before building a Date, and they use the default
 * locale and time zone.
 */
package com.solmevia.market.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.text.format.DateUtils
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.solmevia.accountbase.ILoginCallback
import com.solmevia.accountbase.LoginResult
import com.solmevia.common.datastore.getCommonDataStore
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.accountService
import com.solmevia.market.R
import com.solmevia.skylog.SkyLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

/**
 * store util
 */
object MarketUtil {
    /**
     * All three keys live in the same common preferences store, so writing one key never clears
     * the others.
     */
    private val keyAppWallInfo = stringPreferencesKey("app_wall_info")
    private val keyAppWallVersion = stringPreferencesKey("app_wall_version_str")
    private val keyAppWallBgUrl = stringPreferencesKey("app_wall_bg_url")

    fun cacheAppWallInfo(info: String) {
        // runBlocking holds the calling thread until the edit is persisted; calling this from the
        // main thread stalls it for the whole disk write.
        runBlocking(Dispatchers.IO) {
            AppUtil.context.getCommonDataStore().edit {
                it[keyAppWallInfo] = info
            }
        }
    }

    fun getCachedAppWallInfo(): String {
        return runBlocking(Dispatchers.IO) {
            AppUtil.context.getCommonDataStore()
                .data.catch { error ->
                    SkyLog.e("AppWallInfo", "getCached:" + error.message)
                    // Emitting empty preferences turns a read failure into a missing key, so the
                    // getter returns an empty string instead of throwing.
                    emit(emptyPreferences())
                }.firstOrNull()?.get(keyAppWallInfo) ?: ""
        }
    }

    fun cacheAppWallVersion(version: String) {
        runBlocking(Dispatchers.IO) {
            AppUtil.context.getCommonDataStore().edit {
                it[keyAppWallVersion] = version
            }
        }
    }

    fun getCachedAppWallVersion(): String {
        return runBlocking(Dispatchers.IO) {
            AppUtil.context.getCommonDataStore()
                .data.catch { error ->
                    SkyLog.e("AppWallVersion", "getVersion:" + error.message)
                    emit(emptyPreferences())
                }.firstOrNull()?.get(keyAppWallVersion) ?: ""
        }
    }

    fun cacheAppWallBg(url: String?) {
        runBlocking(Dispatchers.IO) {
            AppUtil.context.getCommonDataStore().edit {
                // A null URL is stored as an empty string, so the getter cannot tell a cleared
                // background from one never cached.
                it[keyAppWallBgUrl] = url ?: ""
            }
        }
    }

    fun getCachedAppWallBg(): String {
        return runBlocking(Dispatchers.IO) {
            AppUtil.context.getCommonDataStore()
                .data.catch { error ->
                    SkyLog.e("AppWallVersion", "getVersion:" + error.message)
                    emit(emptyPreferences())
                }.firstOrNull()?.get(keyAppWallBgUrl) ?: ""
        }
    }

    /**
     * can comment / login or not
     */
    fun canComment(): Boolean {
        // Without an account service nobody can log in, so commenting is refused.
        val accountService = accountService() ?: return false

        try {
            if (accountService.isLogin()) {
                return true
            }
            // When the user is not logged in, login is started and false is returned at once. The
            // callbacks do nothing, so the caller has to call again after login to get true.
            accountService.login("YOUR_ACCOUNT_APP_ID", object : ILoginCallback {
                override fun onLoginSuccess(result: LoginResult) {
                }

                override fun onLoginFail(code: Int, msg: String) {
                }
            })
            return false
        } catch (e: Exception) {
            // Any exception from the account service also counts as not able to comment.
            e.printStackTrace()
            return false
        }
    }

    fun getCompleteTime(time: Long?): String {
        if (time == null) return ""
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        // The input is in seconds, e.g. 1700000000 becomes 1700000000000 ms before formatting.
        return sdf.format(Date(time * 1000))
    }

    fun releaseSecondTime(secondUnitTime: Long?): String {
        if (secondUnitTime == null) return ""
        // HOUR_IN_MILLIS sets the smallest unit shown, so a gap of a few minutes is still phrased
        // in hours.
        return DateUtils.getRelativeTimeSpanString(
            secondUnitTime * 1000,
            System.currentTimeMillis(), DateUtils.HOUR_IN_MILLIS
        ).toString()
    }

    fun releaseTime(secondUnitTime: Long?): String {
        if (secondUnitTime == null) return ""
        return format(Date(secondUnitTime * 1000))
    }

    private fun format(date: Date): String {
        val currentCalendar = Calendar.getInstance()
        val dateCalendar = Calendar.getInstance()
        val currentYear = currentCalendar[Calendar.YEAR]
        val currentDay = currentCalendar[Calendar.DAY_OF_YEAR]
        val currentHour = currentCalendar[Calendar.HOUR_OF_DAY]
        dateCalendar.time = date
        val dateYear = dateCalendar[Calendar.YEAR]
        // A different calendar year always gets the full year-month-day pattern, even for a date
        // only one day before New Year.
        if (currentYear != dateYear) {
            return SimpleDateFormat(
                AppUtil.context.getString(R.string.mk_format_time_ymd),
                Locale.getDefault()
            ).format(date)
        }
        val dateDay = dateCalendar[Calendar.DAY_OF_YEAR]
        // Day-of-year difference within one year. Example: today is day 100. Day 95 gives 5, so
        // month-day is used. Day 98 gives 2, so the plural day string is filled with 2. A future
        // date gives a negative value and falls through to the hour check.
        val intervalDay = currentDay - dateDay
        if (intervalDay > 3) {
            return SimpleDateFormat(
                AppUtil.context.getString(R.string.mk_format_time_md),
                Locale.getDefault()
            ).format(date)
        } else if (intervalDay > 0) {
            return AppUtil.context.resources.getQuantityString(
                R.plurals.mk_format_time_day,
                intervalDay,
                intervalDay
            )
        }
        val dateHour = dateCalendar[Calendar.HOUR_OF_DAY]
        // Example: now 14h, date 9h gives 5, so the hour string is filled with 5. The same hour,
        // or a later hour, gives the just-now text.
        val intervalHour = currentHour - dateHour
        if (intervalHour > 0) {
            return AppUtil.context.getString(R.string.mk_format_time_hour, intervalHour)
        }
        return AppUtil.context.getString(R.string.mk_format_time_just_now)
    }

    fun getPermissionGroupDesc(group: String?, context: Context): String {
        // A null group gets the same hard-coded literal as any unmatched group, not a string
        // resource.
        if (group == null) return "其他"
        // Matching ignores case, so "camera" and "CAMERA" map to the same label.
        if (group.equals("CALENDAR", true)) {
            return context.getString(R.string.mk_permission_group_calendar)
        } else if (group.equals("CAMERA", true)) {
            return context.getString(R.string.mk_permission_group_camera)
        } else if (group.equals("CONTACTS", true)) {
            return context.getString(R.string.mk_permission_group_contacts)
        } else if (group.equals("LOCATION", true)) {
            return context.getString(R.string.mk_permission_group_location)
        } else if (group.equals("MICROPHONE", true)) {
            return context.getString(R.string.mk_permission_group_micro)
        } else if (group.equals("PHONE", true)) {
            return context.getString(R.string.mk_permission_group_phone)
        } else if (group.equals("SENSORS", true)) {
            return context.getString(R.string.mk_permission_group_sensors)
        } else if (group.equals("SMS", true)) {
            return context.getString(R.string.mk_permission_group_sms)
        } else if (group.equals("STORAGE", true)) {
            return context.getString(R.string.mk_permission_group_storage)
        }
        return "其他"
    }

    /**
     * fix null description
     */
    fun filterPermissions(context: Context?, permissons: ArrayList<String>): ArrayList<PermissionInfo> {
        if (context == null) {
            return ArrayList()
        }
        // Each name is resolved on its own; an unknown name yields null and is dropped by
        // filterNotNull.
        val permissionInfos = permissons.map { permisson ->
            var info: PermissionInfo? = null
            try {
                info = context.applicationContext.packageManager.getPermissionInfo(
                    permisson, 0
                )
            } catch (e: PackageManager.NameNotFoundException) {
                // unknown permission, dropped below
            }
            info
        }.filterNotNull().filter { permissionInfo ->
            val desc = permissionInfo.loadDescription(AppUtil.context.packageManager)
            desc != null && desc.isNotEmpty() && desc != "null"
        }

        // Copies the result into a new list; the input list is left unchanged.
        return ArrayList(permissionInfos)
    }
}
