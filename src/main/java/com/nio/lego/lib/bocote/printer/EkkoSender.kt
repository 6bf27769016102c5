/*
 * Sends finished log files to the server through a single shared instance. The FileSender built in
 * init from BocConfig settings calls sendLogFileSync for each file. That method reads the file
 * back as a JSON array, reports it through BocHttpLogic, then blocks until a callback fires or
 * fileSendingPeriod passes. Its Boolean result comes from the flag the callbacks set.
 */
package com.nio.lego.lib.bocote.printer

import android.util.Log
import com.google.gson.JsonArray
import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.bocote.internal.BocHttpLogic
import com.nio.lego.lib.bocote.internal.BocUtils
import com.nio.lego.lib.bocote.internal.FileSender
import com.nio.lego.lib.core.http.CoreHttpCallbackWithDataResponse
import com.nio.lego.lib.core.utils.FileUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class EkkoSender private constructor() {
    private object EkkoSenderHolder {
        val instance = EkkoSender()
    }

    private val fileSender: FileSender

    /**
     * Returns true only when the server answered, with success or failure, and the file was then
     * deleted. It returns false on a network error or a timeout, leaving the file in place. An
     * unreadable or empty file is deleted and also gives false.
     */
    private fun sendLogFileSync(filePath: String): Boolean {
        val jsonArray: JsonArray =
            BocUtils.restoreJsonArrayFromFile(filePath, BocConfig.enableEncryption) ?: run {
                FileUtils.delete(filePath)
                Log.w("Bocote", "Deleted the corrupted file")
                return false
            }
        if (jsonArray.size() == 0) {
            FileUtils.delete(filePath)
            Log.w("Bocote", "Deleted the corrupted file")
            return false
        }
        // Each send has its own flag, starting false; a timeout then reads false.
        val sendLogResult = AtomicBoolean(false)
        val countDownLatch = CountDownLatch(1)
        BocHttpLogic.get().reportLog(
            jsonArray,
            object : CoreHttpCallbackWithDataResponse<BocHttpLogic.ReportDataResponse<*>>() {
                // A failure response from the server is still treated as delivered: the flag is
                // set and the file removed, so it is not sent again.
                override fun onResponseFail(response: BocHttpLogic.ReportDataResponse<*>?): Boolean {
                    sendLogResult.set(true)
                    if (response != null) {
                        Log.e("Bocote", "Send log file failed: ${response.displayMsg}")
                    }
                    FileUtils.delete(filePath)
                    countDownLatch.countDown()
                    return true
                }

                override fun onResponseSuccess(response: BocHttpLogic.ReportDataResponse<*>?) {
                    sendLogResult.set(true)
                    FileUtils.delete(filePath)
                    countDownLatch.countDown()
                }

                // A transport failure leaves the file on disk and reports false.
                override fun onFail(code: Int, error: Throwable?) {
                    error?.printStackTrace()
                    sendLogResult.set(false)
                    countDownLatch.countDown()
                }
            })
        try {
            // If no callback arrives within fileSendingPeriod, await returns anyway and the flag
            // is still false.
            countDownLatch.await(BocConfig.fileSendingPeriod, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Restores the interrupt status that catching the exception cleared.
            Thread.currentThread().interrupt()
        }
        return sendLogResult.get()
    }

    fun checkAndRun() {
        fileSender.checkAndRun()
    }

    companion object {
        fun get(): EkkoSender {
            return EkkoSenderHolder.instance
        }
    }

    /**
     * The callback ties each file FileSender picks to sendLogFileSync, so that method's result is
     * what FileSender receives.
     */
    init {
        fileSender = FileSender.Builder()
            .setMaxFilesSizeOnePeriod(BocConfig.maxFilesSizeOnePeriod)
            .setFileSavingPeriod(BocConfig.fileSavingPeriod)
            .setFileSendingPeriod(BocConfig.fileSendingPeriod)
            .setFileExpiredTime(BocConfig.fileExpiredTime)
            .setSaveDirectory(BocConfig.logDirectory)
            .setWritingFileSuffix(BocConfig.logWritingFileSuffix)
            .setWroteFileSuffix(BocConfig.logWroteFileSuffix)
            .setSendFileCallback(object : FileSender.SendFileCallback {
                override fun sendFileSync(filePath: String): Boolean {
                    return sendLogFileSync(filePath)
                }
            })
            .build()
    }
}
