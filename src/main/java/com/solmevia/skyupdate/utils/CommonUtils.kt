/*
 * Formatting and UI helpers for the update screens. They turn byte counts into short size strings,
 * millisecond timestamps into dates and counts into whole percentages, and they also size dialogs
 * and show a no-network toast. dealDownloadSize builds on sizeConversion. The conversion helpers
 * log exceptions and return a fallback string or zero instead of throwing.
 */
package com.solmevia.skyupdate.utils

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.Toast
import com.solmevia.mscore.upgrade.R
import com.solmevia.skylog.SkyLog
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

object CommonUtils {
    private val TAG: String = CommonUtils::class.java.simpleName

    // 将下载进度转化成可读的字符串
    fun dealDownloadSize(currentSize: Long?, totalSize: Long?): String? {
        // A null or non-positive total gives an empty string. For example, 512000 of 2097152 gives
        // "500.00K/2.00M".
        return if (totalSize != null && totalSize > 0) {
            "${sizeConversion(currentSize)}/${sizeConversion(totalSize)}"
        } else ""
    }

    // size转换
    fun sizeConversion(size: Long?): String? {
        try {
            // A null size keeps this default.
            var sizeStr = "0kb"
            val decimalFormat = DecimalFormat("0.00")
            if (size != null) {
                // Each branch divides by the largest power of 1024 not above size and prints two
                // decimals. For example, 500 gives "500.00B" and 1536 gives "1.50K", and negative
                // sizes fall into the first branch.
                sizeStr = when {
                    size.toLong() < 1024 -> "${decimalFormat.format(size.toDouble())}B"
                    size.toLong() < 1024 * 1024 -> "${decimalFormat.format(size.toDouble().div(1024))}K"
                    size.toLong() < 1024 * 1024 * 1024 -> "${decimalFormat.format(size.toDouble().div(1024 * 1024))}M"
                    else -> "${decimalFormat.format(size.toDouble().div(1024 * 1024 * 1024))}G"
                }
            }
            return sizeStr
        } catch (e: Exception) {
            SkyLog.e(TAG, "storageSizeConversion fail:$e")
        }
        return "0kb"
    }

    fun getDate(timeStampString: String?): String? {
        try {
            // Uses the default locale and time zone, and the input must be epoch milliseconds. A
            // non-numeric string throws NumberFormatException, which is logged and yields an empty
            // string.
            val format = SimpleDateFormat("yyyy-MM-dd")
            if (timeStampString != null) {
                val timesamp = timeStampString.toLong()
                return format.format(Date(timesamp))
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "getDate fail:$e")
        }
        return ""
    }


    fun getProgress(count: Long, total: Long): Long {
        var progress = 0L
        if (total <= 0) return progress
        try {
            val currentCount = BigDecimal(count)
            val totalCount = BigDecimal(total)
            // Rounds half-up to two decimals before scaling, so the result is a whole percentage.
            // For example, 1 of 3 gives 0.33 and so 33, and 2 of 3 gives 67. A count above total
            // gives more than 100.
            val divide = currentCount.divide(totalCount, 2, BigDecimal.ROUND_HALF_UP)
            progress = divide.multiply(BigDecimal(100)).toLong()
             SkyLog.d(TAG, "currentCount：${currentCount}  totalCount:${totalCount}  divide:${divide} progress:${progress} ")
        } catch (e: Exception) {
            SkyLog.e(TAG, "getProgress fail:$e")
            progress = 0L
        }
       return progress
    }

    // 处理弹框展示样式
    fun setDialogStyle(mDialog: Dialog?) {
        // A null dialog or window throws here, because this method has no try/catch.
        val window = mDialog?.window!!

        // 设置左右边距
        window.decorView.setPadding(30, 0, 30, 0)
        val params = window.attributes
        // 宽度是全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // 高度是自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Writing attributes back applies the new width and height to the window.
        window.attributes = params
    }

    // 无网络提示
    fun setNoNetToast(context: Context?) {
        // A null context returns without showing anything.
        context?:return
        Toast.makeText(context,context.getString(R.string.upgrade_no_net_toast), Toast.LENGTH_LONG).show()
    }
}
