/*
 * Works out a Uri's media type in several ways: the MIME column MediaStore holds for content URIs,
 * the first three bytes of a local file as uppercase hex, or an HTTP Content-Type header with a
 * fallback to the first three body bytes. getImageType picks a route by scheme and runs it
 * blocking on Dispatchers.IO. getMediaTypeMix places that route between two passes of the Uri
 * extension checks. Results are short names such as "jpg" or MIME strings, with "unknown" when
 * nothing matches.
 */
package com.nio.lego.lib.core.utils

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.ext.isGif
import com.nio.lego.lib.core.ext.isJpg
import com.nio.lego.lib.core.ext.isMp4
import com.nio.lego.lib.core.ext.isPng
import com.nio.lego.lib.core.ext.isSvg
import com.nio.lego.lib.core.ext.isWebp
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * 媒体解析mime 类型：http获取Content-Type、文件获取文件头
 */
object MediaTypeUtils {
    const val MIME_TYPE_JPG = "image/jpeg"
    const val MIME_TYPE_PNG = "image/png"
    const val MIME_TYPE_SVG = "image/svg+xml"
    const val MIME_TYPE_GIF = "image/gif"
    const val MIME_TYPE_WEBP = "image/webp"
    const val MIME_TYPE_MP4 = "video/mp4"
    const val MIME_TYPE_HEIC = "image/heic"
    /**
     * Uppercase hex of a file's first three bytes, in the form byteToHexString produces;
     * getImageTypeWithFileOrHttp matches heads against these exactly.
     */
    const val FILE_HEADER_JPG = "FFD8FF"
    const val FILE_HEADER_PNG = "89504E"
    const val FILE_HEADER_SVG = "3C7376"
    const val FILE_HEADER_WEBP = "524946"
    const val FILE_HEADER_GIF = "474946"

    /**
     * 获取 URI 的 MIME 类型。
     *
     * @return 如果 URI 表示具有特定类型的媒体，则此函数返回该媒体类型。
     */
    fun getContentMimeType(uri: Uri) = try {//content:// URI
        // Any failure, such as a null cursor reaching !! or a missing column, lands in the catch
        // and yields null; an empty cursor also yields null through moveToFirst.
        val projection = arrayOf(MediaStore.MediaColumns.MIME_TYPE)
        AppContext.getApp()
            .contentResolver
            .query(uri, projection, null, null, null)!!
            .use {
                val typeIndex = it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
                if (it.moveToFirst()) it.getString(typeIndex) else null
            }
    } catch (_: Exception) {
        null
    }

    /**
     * 将字节数组转换成16进制字符串
     */
    private fun byteToHexString(bytes: ByteArray): String? {
        if (bytes.isEmpty()) return null
        val stringBuilder = StringBuilder()
        for (item in bytes) {
            // %02X writes each signed byte as two uppercase digits, e.g. 0x0A gives "0A" and -1
            // gives "FF", so three bytes always give six characters.
            stringBuilder.append(String.format("%02X", item))
        }
        return stringBuilder.toString()
    }

    /**
     * get 文件获取文件头
     */
    fun getFileHeader(uri: Uri) = uri.encodedPath?.let {
        // The decoded encoded path is used as the file-system path, so escapes such as %20 become
        // real characters; a null path gives null.
        Uri.decode(it)
    }?.let {
        var inputStream: FileInputStream? = null
        return@let try {
            inputStream = FileInputStream(it)
            val headerBytes = ByteArray(3)
            // A short or empty read leaves the remaining slots zero, and those zeros still appear
            // in the hex result.
            inputStream.read(headerBytes, 0, headerBytes.size)
            byteToHexString(headerBytes)
        } catch (e: Exception) {
            null
        } finally {
            try {
                // Close errors are swallowed so they never replace the result already computed.
                inputStream?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * get 请求获取 Content-Type
     */
    fun getHttpHeader(uri: Uri): String? {
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null
        return try {
            val url = URL(uri.toString())
            connection = url.openConnection() as HttpURLConnection
            var mime: String? = null
            // Reading headerFields sends the request. The key must equal "Content-Type" exactly,
            // and one of its values must equal a known MIME string. The matching file-head
            // constant is returned rather than the MIME string, so HTTP and file results are
            // compared against one set. HEIC has no mapping here.
            connection.headerFields.forEach { entry ->
                if ("Content-Type" == entry.key) {
                    mime = when {
                        entry.value.contains(MIME_TYPE_JPG) -> FILE_HEADER_JPG
                        entry.value.contains(MIME_TYPE_PNG) -> FILE_HEADER_PNG
                        entry.value.contains(MIME_TYPE_SVG) -> FILE_HEADER_SVG
                        entry.value.contains(MIME_TYPE_WEBP) -> FILE_HEADER_WEBP
                        entry.value.contains(MIME_TYPE_GIF) -> FILE_HEADER_GIF
                        else -> null
                    }
                }
            }
            return if (mime != null) {
                mime
            } else {
                // Without a recognized header the body is opened and its first three bytes are
                // hex-encoded, as for local files.
                inputStream = connection.inputStream
                val headerBytes = ByteArray(3)
                inputStream.read(headerBytes, 0, headerBytes.size)
                byteToHexString(headerBytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            try {
                connection?.disconnect()
                inputStream?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * HEIC maps to "heif"; a null or any other type gives "unknown".
     */
    fun getImageTypeWithContent(uri: Uri): String {
        val mime = getContentMimeType(uri)
        return when (mime) {
            MIME_TYPE_JPG -> "jpg"
            MIME_TYPE_PNG -> "png"
            MIME_TYPE_SVG -> "svg"
            MIME_TYPE_GIF -> "gif"
            MIME_TYPE_WEBP -> "webp"
            MIME_TYPE_HEIC -> "heif"
            else -> "unknown"
        }
    }

    fun getImageTypeWithFileOrHttp(uri: Uri): String {
        // Any scheme other than file, http or https gives a null head and so "unknown".
        val head = when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> {
                getFileHeader(uri)
            }
            "http" -> {
                getHttpHeader(uri)
            }
            "https" -> {
                getHttpHeader(uri)
            }
            else -> {
                null
            }
        }
        return when (head) {
            FILE_HEADER_JPG -> "jpg"
            FILE_HEADER_PNG -> "png"
            FILE_HEADER_SVG -> "svg"
            FILE_HEADER_GIF -> "gif"
            FILE_HEADER_WEBP -> "webp"
            else -> "unknown"
        }
    }


    /**
     * uri 判断图片类型
     * <pre>
     *     jpg
     *     png
     *     gif
     *     svg
     *     webp
     *     heif
     *     unknown
     * </pre>
     */
    fun getImageType(uri: Uri): String? {
        var imageType: String? = null
        // runBlocking holds the calling thread until the IO-dispatched lookup finishes, including
        // any network request, and then returns the value assigned inside.
        runBlocking(Dispatchers.IO) {
            imageType = if (uri.toString().startsWith("content://media")) {
                getImageTypeWithContent(uri)
            } else if (uri.scheme == ContentResolver.SCHEME_FILE
                || uri.scheme == "http" || uri.scheme == "https"
            ) {
                getImageTypeWithFileOrHttp(uri)
            } else
                "unknown"
        }
        return imageType
    }

    /**
     * mimeType 是否为视频
     */
    fun isVideoByMimeType(mimeType: String?): Boolean {
        // This is a substring test, so any value containing "video/" counts, e.g. "video/mp4".
        return !mimeType.isNullOrEmpty() && mimeType.contains("video/")
    }

    /**
     * mimeType 是否为图片
     */
    fun isImageByMimeType(mimeType: String?): Boolean {
        return !mimeType.isNullOrEmpty() && mimeType.contains("image/")
    }

    /**
     * mimeType 是否图片或者视频
     */
    fun isImageOrVideoByMimeType(mimeType: String?): Boolean {
        return isImageByMimeType(mimeType) || isVideoByMimeType(mimeType)
    }


    /**
     * The checks run in the order jpg, png, svg, gif, webp, and the first match wins.
     */
    fun parseUri(uri: Uri): String {
        return when {
            uri.isJpg -> MIME_TYPE_JPG
            uri.isPng -> MIME_TYPE_PNG
            uri.isSvg -> MIME_TYPE_SVG
            uri.isGif -> MIME_TYPE_GIF
            uri.isWebp -> MIME_TYPE_WEBP
            else -> "unknown"
        }
    }


    /**
     * The cheapest checks come first: mp4 returns at once, then parseUri runs, then the content,
     * file or http probe through getImageType, and finally parseUri on the percent-decoded URI
     * string. Each later step runs only while the result is still "unknown".
     */
    fun getMediaTypeMix(uri: Uri): String? {
        if (uri.isMp4) {
            return MIME_TYPE_MP4
        }

        //第一步：
        var mediaType = parseUri(uri)
        if (mediaType == "unknown") {
            //解析失败需要进行多层种类解析
            mediaType = when (getImageType(uri)) {
                "jpg" -> MIME_TYPE_JPG
                "png" -> MIME_TYPE_PNG
                "svg" -> MIME_TYPE_SVG
                "gif" -> MIME_TYPE_GIF
                "webp" -> MIME_TYPE_WEBP
                "heif" -> MIME_TYPE_HEIC
                else -> "unknown"
            }
        }
        //第三步：解析uri的decode形式
        if (mediaType == "unknown") {
            mediaType = Uri.parse(Uri.decode(uri.toString())).let {
                //第四步：解析uri的decode退化为疑似图片
                parseUri(it)
            }
        }
        return mediaType
    }
}
