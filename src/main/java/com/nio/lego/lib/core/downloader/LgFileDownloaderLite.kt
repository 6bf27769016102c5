/*
 * Downloads one URL over HttpURLConnection into a local file and reports the outcome through
 * OnDownloadListener. start creates the parent directory, then hands doStart to
 * ThreadUtils.execute. doStart connects, collects the headers with getHttpResponseHeader and mines
 * them with parseFileName. On a 200 response it presizes the file to Content-Length and copies the
 * body in 1 KB chunks; on a redirect code it calls itself with the Location header. cancel sets a
 * volatile flag that the copy loop checks between chunks. Most callbacks are posted through
 * executeMain, but onProgress is called directly from the downloading thread.
 */
package com.nio.lego.lib.core.downloader

import android.text.TextUtils
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.log.CoreLog
import com.nio.lego.lib.core.utils.IoUtils
import com.nio.lego.lib.core.utils.StringUtils
import com.nio.lego.lib.core.utils.ThreadUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedHashMap

/**
 * Lightweight file downloader based on HttpURLConnection.
 */
class LgFileDownloaderLite(val origDownloadUrl: String, fileSavePath: String) {
    private val savedFile: File
    /**
     * Reset at every doStart, including redirect hops, and compared against fileSize for progress.
     */
    private var downloadedSize = 0
    private var fileSize = 0
    /**
     * Written by cancel from another thread and read in the copy loop, hence volatile; no code
     * here clears it.
     */
    @Volatile
    private var exit = false
    /**
     * Set by parseFileName from the last response's headers and read by notifyComplete.
     */
    private var outFileName: String? = null
    private var outFileExt: String? = null
    /**
     * Counts followed redirects on this instance; nothing here resets it.
     */
    private var redirectTimes = 0
    private var redirectUrl: String? = null


    /**
     * Clears all three outputs first, so a redirect response's values never leak into the final
     * result. If a header occurs twice, the later entry wins.
     */
    private fun parseFileName(headers: Map<String, String?>) {
        outFileExt = null
        outFileName = null
        redirectUrl = null
        var contentTypeVal: String? = null
        var contentDispositionVal: String? = null
        var locationVal: String? = null
        headers.entries.forEach {
            val key = it.key
            val value = it.value
            if (StringUtils.compare("Content-Type", key)) {
                contentTypeVal = value
            }
            if (StringUtils.compare("Content-Disposition", key)) {
                contentDispositionVal = value
            }
            if (StringUtils.compare("Location", key)) {
                locationVal = value
            }
        }

        // Parse out file extension from content-type
        contentTypeVal?.let { ct ->
            val filenameHeaderArr = ct.split(";").toTypedArray()
            // For "text/plain; charset=utf-8" the first part containing "/" is "text/plain",
            // giving outFileExt "plain". The result is the MIME subtype, and a trailing slash
            // yields nothing.
            val slashLine =
                filenameHeaderArr.firstOrNull { it.contains("/") }
            slashLine?.let {
                val slashIndex = it.indexOf("/")
                if (slashIndex != -1 && slashIndex < it.length - 1) {
                    outFileExt = it.substring(slashIndex + 1).replace("\"", "")
                }
            }
        }

        // Parse out file name from content-disposition
        contentDispositionVal?.let { cd ->
            val filenameHeaderArr = cd.split(";").toTypedArray()
            // For "attachment; filename=\"a.pdf\"" the matching part is " filename=\"a.pdf\"".
            // Everything after "=" with quotes removed gives "a.pdf".
            val filenameLine =
                filenameHeaderArr.firstOrNull { it.contains("filename=") }
            filenameLine?.let {
                val equalIndex = it.indexOf("=")
                if (equalIndex != -1 && equalIndex < it.length - 1) {
                    outFileName = it.substring(equalIndex + 1).replace("\"", "")
                }
            }
        }

        locationVal?.let { loc ->
            val newUrl = loc.trim().replace("\"", "")
            redirectUrl = newUrl
        }
    }

    /**
     * Blocking call meant for a worker thread. The caught outcomes are a malformed URL, an invalid
     * size, a cancel, completion, a redirect that recurses, an HTTP error or an IOException, and
     * each ends in one terminal callback.
     */
    fun doStart(downloadUrl: String, listener: OnDownloadListener?) {
        CoreLog.log.i(TAG, "doStart url=$downloadUrl")
        val urlRef: URL
        try {
            urlRef = URL(downloadUrl)
        } catch (e: MalformedURLException) {
            CoreLog.exception(TAG, "", e)
            listener?.let { ThreadUtils.get().executeMain { notifyUrlFormatError(it, e) } }
            return
        }
        // Cleared here so a recursive redirect call starts its counters from zero.
        downloadedSize = 0
        fileSize = 0
        var ras: RandomAccessFile? = null
        var inputStream: InputStream? = null
        var http: HttpURLConnection? = null
        try {
            // Open connection to URL.
            http = urlRef.openConnection() as HttpURLConnection
            // A connect past 5 s, or a gap of more than 30 s between reads, surfaces as an
            // IOException and therefore as ERR_CONNECTION.
            http.setConnectTimeout(5000)
            http.setReadTimeout(30000)
            http.setRequestMethod("GET")
            http.setRequestProperty("Referer", downloadUrl)
            http.setRequestProperty("Charset", "UTF-8")
            http.connect()
            // Headers are parsed before the status is checked, so a redirect's Location is already
            // in redirectUrl when the redirect branch runs.
            val header = getHttpResponseHeader(http)
            parseFileName(header)
            printResponseHeader(header)
            val responseCode = http.responseCode
            val responseMessage = http.responseMessage
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Get the file size.
                fileSize = http.contentLength
                // Check if file size is valid or not.
                if (fileSize <= 0) {
                    listener?.let { ThreadUtils.get().executeMain { notifyInvalidFileSize(it) } }
                    return
                }

                // Create RandomAccessFile with the size of file size.
                ras = RandomAccessFile(savedFile, "rw")
                // Presizes, or truncates an existing file, to the announced length; writes start
                // at offset 0.
                ras.setLength(fileSize.toLong())

                // Getting file data from response.
                inputStream = http.inputStream

                // Notify start download.
                listener?.let { ThreadUtils.get().executeMain { notifyStart(it) } }

                // Read file from server and save it to local directory.
                val buffer = ByteArray(1024)
                var length: Int
                while ((inputStream.read(buffer, 0, buffer.size).also { length = it }) != -1) {
                    // A cancel is seen only after a read returns, so a stalled read delays it up
                    // to the read timeout. The partial file is then deleted.
                    if (exit) {
                        savedFile.delete()
                        listener?.let { ThreadUtils.get().executeMain { notifyCancelled(it) } }
                        return
                    }
                    ras.write(buffer, 0, length)
                    downloadedSize += length
                    // Notify download progress.
                    listener?.onProgress(downloadedSize.toFloat() / fileSize.toFloat())
                }
                listener?.let { ThreadUtils.get().executeMain { notifyComplete(it, this) } }
                return
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
                responseCode == 307 || responseCode == 308) {
                val redirectUrl = this.redirectUrl
                // With the counter never reset, the sixth redirect falls through and is reported
                // as ERR_HTTP_302, or whichever redirect code arrived.
                if (!TextUtils.isEmpty(redirectUrl) && redirectTimes < 5) {
                    redirectTimes++
                    doStart(redirectUrl!!, listener)
                    return
                }
            }
            // Reached for any other status and for redirects without Location or over the limit; a
            // 404 becomes "ERR_HTTP_404".
            listener?.let { ThreadUtils.get().executeMain { notifyHttpError(it, responseCode, responseMessage) } }
        } catch (e: IOException) {
            e.printStackTrace()
            CoreLog.exception(TAG, "", e)
            // Runs even when the failure happens before any write, so a file already at that path
            // is removed as well.
            savedFile.delete()
            // Notify connection error.
            listener?.let { ThreadUtils.get().executeMain { notifyConnectionError(it, e) } }
        } finally {
            // Also runs on the early returns above, so the stream, the file handle and the
            // connection are released on every exit.
            IoUtils.closeQuietly(inputStream)
            IoUtils.closeQuietly(ras)
            http?.disconnect()
        }
    }

    fun cancel() {
        exit = true
    }

    /**
     * Starts download thread.
     */
    fun start(listener: OnDownloadListener?) {
        // Create parent directory if it is not exist.
        val parent = savedFile.parentFile
        // An existing directory is left alone; a failed mkdirs reports ERR_FILE_PATH and no
        // download begins.
        if (parent != null && !parent.exists()) {
            val result = parent.mkdirs()
            if (!result) {
                listener?.let { ThreadUtils.get().executeMain { notifyInvalidFilePath(it) } }
                return
            }
        }
        ThreadUtils.get().execute { doStart(origDownloadUrl, listener) }
    }

    /**
     * The listener interface for receiving download events.
     */
    interface OnDownloadListener {
        fun onStart()
        fun onProgress(progress: Float)
        /**
         * Either value is null when the corresponding header was absent; fileExt is the MIME
         * subtype taken from Content-Type.
         */
        fun onComplete(fileName: String?, fileExt: String?)
        /**
         * errCode is one of ERR_URL_FORMAT, ERR_CONNECTION, ERR_FILE_SIZE, ERR_FILE_PATH,
         * ERR_CANCELLED or ERR_HTTP_<status>.
         */
        fun onFail(errCode: String, errMessage: String)
    }

    companion object {
        private const val TAG = "LgFileDownloader"

        /**
         * Walks header indices until getHeaderField returns null. Index 0 is the status line,
         * whose key is null. LinkedHashMap keeps server order for logging, and a repeated key
         * keeps only its last value.
         */
        private fun getHttpResponseHeader(http: HttpURLConnection): Map<String, String> {
            val header: MutableMap<String, String> = LinkedHashMap()
            var i = 0
            while (true) {
                val fieldValue = http.getHeaderField(i) ?: break
                val fieldKey = http.getHeaderFieldKey(i)
                header[fieldKey] = fieldValue
                i++
            }
            return header
        }

        private fun notifyUrlFormatError(listener: OnDownloadListener, e: MalformedURLException) {
            listener.onFail("ERR_URL_FORMAT", e.message!!)
        }

        private fun notifyConnectionError(listener: OnDownloadListener, e: IOException) {
            listener.onFail("ERR_CONNECTION", e.message ?: e.toString())
        }

        @JvmStatic
        fun notifyInvalidFileSize(listener: OnDownloadListener) {
            listener.onFail("ERR_FILE_SIZE", "Invalid file size")
        }

        @JvmStatic
        fun notifyInvalidFilePath(listener: OnDownloadListener) {
            listener.onFail("ERR_FILE_PATH", "Invalid file path")
        }

        @JvmStatic
        fun notifyCancelled(listener: OnDownloadListener) {
            listener.onFail("ERR_CANCELLED", "Download was cancelled")
        }

        @JvmStatic
        fun notifyStart(listener: OnDownloadListener) {
            listener.onStart()
        }

        /**
         * msg is the server's reason phrase for code.
         */
        private fun notifyHttpError(listener: OnDownloadListener, code: Int, msg: String) {
            listener.onFail("ERR_HTTP_$code", msg)
        }

        /**
         * Reads the fields after the posted task runs, so they hold whatever parseFileName left
         * from the final response.
         */
        @JvmStatic
        fun notifyComplete(listener: OnDownloadListener, downloader: LgFileDownloaderLite) {
            listener.onComplete(downloader.outFileName, downloader.outFileExt)
        }

        private fun print(msg: String) {
            if (AppContext.isDebug()) {
                CoreLog.log.i(TAG, msg)
            }
        }

        private fun printResponseHeader(header: Map<String, String?>) {
            header.forEach{
                val key = it.key
                val value = it.value
                // The status line has no key, so it is logged bare.
                print((if (key != null) "$key:" else "") + value)
            }
        }
    }

    /**
     * Constructor
     *
     * @param fileSavePath The file path to save downloaded file.
     */
    init {
        // The path is not checked here; start verifies that its parent directory exists or can be
        // created.
        savedFile = File(fileSavePath)
    }
}
