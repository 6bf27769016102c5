/*
 * Uploads saved stat files in batches. A FileSender built from BocConfig hands each file path to
 * sendStatFileSync. That method reads the file's JSON event array, wraps it with device fields and
 * posts it through BocHttpLogic. It then blocks on a latch for up to fileSendingPeriod
 * milliseconds before reporting whether the send succeeded. One shared instance is reached through
 * get(), and checkAndRun only delegates to the file sender.
 */
package com.nio.lego.lib.bocote.stat

import android.os.Build
import android.util.Log
import com.google.gson.JsonArray
import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.bocote.internal.BocHttpLogic
import com.nio.lego.lib.bocote.internal.BocHttpLogic.ReportDataResponse
import com.nio.lego.lib.bocote.internal.BocUtils
import com.nio.lego.lib.bocote.internal.FileSender
import com.nio.lego.lib.core.http.CoreHttpCallbackWithDataResponse
import com.nio.lego.lib.core.utils.DeviceUtils
import com.nio.lego.lib.core.utils.FileUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class DcSender {
    companion object {
        fun get(): DcSender {
            return DcSenderHolder.instance
        }
    }

    /**
     * A Kotlin object is initialised on first access, so the single DcSender is created the first
     * time get() runs.
     */
    object DcSenderHolder {
        val instance = DcSender()
    }

    /**
     * Uses the same statDirectory and writing/wrote suffixes as DcWriter's FileWriter, so both
     * work on one set of files.
     */
    private val fileSender = FileSender.Builder().apply {
        maxFilesSizeOnePeriod = BocConfig.maxFilesSizeOnePeriod
        fileSavingPeriod = BocConfig.fileSavingPeriod
        fileSendingPeriod = BocConfig.fileSendingPeriod
        fileExpiredTime = BocConfig.fileExpiredTime
        saveDirectory = BocConfig.statDirectory
        writingFileSuffix = BocConfig.statWritingFileSuffix
        wroteFileSuffix = BocConfig.statWroteFileSuffix
        sendFileCallback = object: FileSender.SendFileCallback{
            override fun sendFileSync(filePath: String): Boolean {
                return sendStatFileSync(filePath)
            }
        }
    }.build()

    /**
     * The stored events go under "events", next to the per-request device and channel fields.
     */
    private fun buildParamsToSend(jsonArray: JsonArray): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["brand"] = Build.BRAND
        params["model"] = DeviceUtils.getModel()
        params["channel"] = BocConfig.channel
        params["device_id"] = DeviceUtils.getDeviceId()
        params["os_ver"] = DeviceUtils.getAndroidVersion()
        params["os_timezone"] = DeviceUtils.getTimeZone()
        params["os_lang"] = DeviceUtils.getLanguage()
        params["events"] = jsonArray
        return params
    }

    /**
     * Returns true once the server has answered in either way. Returns false for an unreadable or
     * empty file, a transport error, or no callback within the wait.
     */
    private fun sendStatFileSync(filePath: String): Boolean {
        val jsonArray = BocUtils.restoreJsonArrayFromFile(filePath, BocConfig.enableEncryption)
        // A null or empty array cannot be sent, so the file is removed at once rather than
        // retried.
        if(jsonArray == null || jsonArray.size() == 0) {
            FileUtils.delete(filePath)
            Log.w("Bocote", "Deleted the corrupted file")
            return false
        }
        // Each send has its own flag, written by the HTTP callback thread and read after the latch;
        // a timeout with no callback returns false.
        val sendStatResult = AtomicBoolean(false)
        val latch = CountDownLatch(1)
        val params = buildParamsToSend(jsonArray)
        BocHttpLogic.get().reportDcStat(params, object : CoreHttpCallbackWithDataResponse<ReportDataResponse<*>>() {
            // A server-reported failure still counts as handled: the flag is set to true and the
            // file is deleted, so the batch is not sent again.
            override fun onResponseFail(response: ReportDataResponse<*>?): Boolean {
                sendStatResult.set(true)
                if (response != null) {
                    Log.e("Bocote", "Send dc file failed: ${response.displayMsg}")
                }
                FileUtils.delete(filePath)
                latch.countDown()
                return true
            }

            override fun onResponseSuccess(response: ReportDataResponse<*>?) {
                sendStatResult.set(true)
                FileUtils.delete(filePath)
                latch.countDown()
            }

            // On a transport error the file is kept on disk and the flag stays false.
            override fun onFail(errorCode: Int, throwable: Throwable?) {
                throwable?.printStackTrace()
                sendStatResult.set(false)
                latch.countDown()
            }

        })
        try {
            latch.await(BocConfig.fileSendingPeriod, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Restores the interrupt flag so the calling thread can still see the interruption.
            Thread.currentThread().interrupt()
        }
        return sendStatResult.get()
    }

    fun checkAndRun() {
        fileSender.checkAndRun()
    }
}
