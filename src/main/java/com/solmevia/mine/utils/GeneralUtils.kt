/*
 * Helpers that decode Base64 icons and fetch network images into drawables, find an app's index by
 * id, read an installed package's version code and play a heavy-click vibration. Most of them
 * catch failures and return null or -1 instead of throwing.
 */
package com.solmevia.mine.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.VersionedPackage
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.VibratorManager
import android.util.Base64

import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.AppUtil
import com.solmevia.skylog.SkyLog

import java.net.URL

object GeneralUtils {
    const val TAG = "GeneralUtils"

    /**
     * Locks on the GeneralUtils object. Invalid Base64 gives null; undecodable bytes make
     * decodeByteArray return null, the non-null Bitmap assignment then throws, and that also ends
     * as null.
     */
    @Synchronized
    fun byteToDrawable(icon: String?): Drawable? {
        return  try {
            val iconByte = icon?.toByteArray()
            val decodeByteArray: ByteArray = Base64.decode(iconByte, Base64.DEFAULT)
            val bitmap: Bitmap = BitmapFactory.decodeByteArray(decodeByteArray, 0, decodeByteArray.size)
            BitmapDrawable(bitmap)
        } catch (e: Exception) {
            SkyLog.e(TAG, "byteToDrawable error:$e")
            null
        }
    }

    /**
     * Returns the first matching index, e.g. ids [a, b, b] with b gives 1; entries without a
     * baseApp never match, and a null, empty or unmatched list gives -1.
     */
    fun findAppInfoListIndex(appInfoList: List<AppInfo>?, appId: String): Int {
        if (appInfoList.isNullOrEmpty()) {
            return -1
        }
        val numberOfEntries = appInfoList.size
        for (i in 0 until numberOfEntries) {
            val appInfo = appInfoList[i]
            if (appInfo.baseApp?.id == appId) {
                return i
            }
        }
        return -1
    }

    /**
     * A null name fails at the !! and a package that is not installed throws, both giving -1;
     * toInt keeps the low 32 bits of longVersionCode, which hold the plain versionCode.
     */
    fun getInstalledVersion(packageName: String?): Int {
        return try {
            val packageManager = AppUtil.context.packageManager
            packageManager.getPackageInfo(
                VersionedPackage(packageName!!, PackageManager.VERSION_CODE_HIGHEST),
                PackageManager.PackageInfoFlags.of(0)).let {
                    return@getInstalledVersion it.longVersionCode.toInt()
                }
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * A null or malformed URL or a failed read gives null; createFromStream may also return null
     * for undecodable data, and both outcomes are logged.
     */
    suspend fun loadImageFromNetwork(imageUrl: String?): Drawable? {
        return try {
            URL(imageUrl).openStream().use { Drawable.createFromStream(it, "image.jpg") }
        } catch (e: Exception) {
            SkyLog.e(TAG, "loadImageFromNetwork error:$e")
            null
        }.also {
            if (it == null) {
                SkyLog.d(TAG, "null drawable")
            } else {
                SkyLog.d(TAG, "not null drawable")
            }
        }
    }

    /**
     * Does nothing when the system returns no VibratorManager.
     */
    fun longClickVibrate(context: Context) {
        val vibratorManager: VibratorManager? = context.getSystemService(VibratorManager::class.java)
        vibratorManager?.apply {
            val effect: VibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
            val combinedEffect = CombinedVibration.createParallel(effect)
            vibratorManager.vibrate(combinedEffect)
        }
    }
}
