/*
 * Downloads a URL into targetFile with OkHttp, first writing to a sibling file with a _tmp suffix
 * and renaming it when done. executeDownload either reuses an existing target, resumes from the
 * temp file with a Range header, or starts a full download when ignoreCache is set. The request is
 * enqueued, and LgDownloadCallback finishes the work on OkHttp's callback thread. Every failure
 * path goes through the overridden notifyDownloadError, which deletes both files before the base
 * class informs listeners.
 */
package com.nio.lego.lib.core.downloader.task

import com.nio.lego.lib.core.downloader.interfaces.LgFileDownloadListener
import com.nio.lego.lib.core.downloader.manager.LgFileDownloadExt
import com.nio.lego.lib.core.downloader.manager.LgFileDownloadManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class LgFileDownloadTask(
    url: String,
    targetFile: File,
    listener: LgFileDownloadListener?,
    private val ignoreCache: Boolean = false
) : ILgFileDownloadTask(url, targetFile, listener) {

    private var downloadCall: Call? = null
    private var tmpFile: File = File("${targetFile.absolutePath}_tmp")

    override fun executeDownload() {
        // With ignoreCache, both files are removed first and the callback's baseSize is 0, so the
        // body is written from the start.
        if (ignoreCache) {
            //从新下载时，删除临时文件和最终文件
            LgFileDownloadExt.delete(tmpFile)
            LgFileDownloadExt.delete(targetFile)
            downloadCall = getCall(url, null, LgDownloadCallback(ignoreCache))
        } else {
            if (targetFile.exists()) {
                notifyDownloadSuccess()
                return
            }
            if (tmpFile.exists()) {
                val downloadedSize = tmpFile.length() //已下载长度
                val header = HashMap<String, String>()
                // For example, a 4000-byte temp file sends bytes=4000- and asks the server for
                // only the rest.
                header["RANGE"] = "bytes=$downloadedSize-" //转到断点续传
                downloadCall = getCall(url, header, LgDownloadCallback(ignoreCache))
            } else {
                downloadCall = getCall(url, null, LgDownloadCallback(ignoreCache))
            }
        }
    }

    /**
     * 下载失败时，删除临时文件和最终文件
     */
    override fun notifyDownloadError(code: String, message: String) {
        // Partial data is discarded as well, so after any error the next attempt downloads from
        // byte 0.
        LgFileDownloadExt.delete(tmpFile)
        LgFileDownloadExt.delete(targetFile)
        super.notifyDownloadError(code, message)
    }

    private fun getCall(url: String, headers: HashMap<String, String>?, callback: LgDownloadCallback): Call? {
        var call: Call? = null
        try {
            val builder: Request.Builder = Request.Builder().url(url)
                .header("User-Agent", getUserAgent())
            if (headers != null) {
                val iterator = headers.entries.iterator()
                while (iterator.hasNext()) {
                    val header = iterator.next()
                    builder.header(header.key, header.value)
                }
            }
            val request = builder.build()
            call = LgFileDownloadManager.instance.httpClient.newCall(request)
            // Results arrive asynchronously through callback. If building or enqueuing throws,
            // the error is reported to the listener and null is returned.
            call.enqueue(callback)
        } catch (th: Throwable) {
            notifyDownloadError("ERROR_NET_ERROR", "io error")
            return null
        }
        return call
    }

    /**
     * 获取下载 User Agent
     *
     * @return UA
     */
    private fun getUserAgent(): String {
        val ua = System.getProperty("http.agent")
        val sb = StringBuffer()
        val length = ua?.length ?: 0
        var i = 0
        while (i < length) {
            val c = ua!![i]
            if (c.code > 0x1f && c.code < 0x7f) {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code))
            }
            i++
        }
        return sb.toString()
    }

    inner class LgDownloadCallback(private val ignoreCache: Boolean) : Callback {

        private var oldProcess = 0f

        //基础下载数据，总是下载整个文件，此值为0，其余情况，baseSize = tmpFile.length()
        private var baseSize = if (ignoreCache) 0 else tmpFile.length()

        override fun onFailure(call: Call, e: IOException) {
            notifyDownloadError("ERROR_NET_ERROR", "io error")
        }

        override fun onResponse(call: Call, response: Response) {
            //此处有可能两个请求同时下载，导致最后硬盘上同时存在两个缓存文件，其中一个文件是无用的
            if (targetFile.exists()) {
                response.close()
                notifyDownloadSuccess()
                return
            }
            // isSuccessful covers codes 200 to 299. A 404 is reported as ERR_HTTP_404, and a 416
            // for a range past the end also ends in an error that deletes the temp file.
            if (!response.isSuccessful) {
                response.close()
                notifyDownloadError("ERR_HTTP_" + response.code, response.message)
                return
            }
            // A 200 instead of 206 means the server ignored the Range header and sent the whole
            // file. baseSize is reset, so the temp file is overwritten instead of appended to.
            if (response.code != 206) baseSize = 0
            val inputStream = response.body?.byteStream()
            try {
                val contentLen = response.body!!.contentLength() //当前总下载数据长度
                val listener = object : LgFileDownloadExt.StreamWriteProgressListener {
                    override fun onWriteSizeChanged(size: Long) {
                        if (contentLen < 0) return
                        // Progress counts bytes already on disk. With baseSize 4000, contentLen
                        // 6000 and 3000 bytes written, (4000+3000)/(4000+6000)*100 gives 70. An
                        // unknown length (-1) skips reporting.
                        val process =
                            (baseSize + size).toFloat() / (baseSize + contentLen).toFloat() * 100

                        oldProcess = maxOf(oldProcess, process)
                        notifyDownloadProgressUpdate(process.toInt())
                    }
                }
                val success = LgFileDownloadExt.writeStreamTo(
                    inputStream,
                    FileOutputStream(tmpFile, baseSize > 0),
                    listener
                )
                if (success) {
                    //删除旧文件，把临时文件改名
                    LgFileDownloadExt.delete(targetFile)
                    var renamed = tmpFile.renameTo(targetFile)
                    if (!renamed) {
                        notifyDownloadError("ERROR_FILE_SIZE", "rename fail")
                    } else {
                        notifyDownloadSuccess()
                    }
                } else { //临时文件无效，删了
                    notifyDownloadError("ERROR_NET_ERROR", "io error")
                }
            } catch (th: Throwable) {
                notifyDownloadError("ERROR_NET_ERROR", "io error")
            } finally {
                inputStream?.close()
                response.body?.close()
            }
        }

    }
}
