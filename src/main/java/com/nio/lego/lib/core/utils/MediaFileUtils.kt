/*
 * Copies local files into shared MediaStore collections (Downloads, DCIM, Pictures), turns file
 * and content URIs into readable paths, decodes bitmaps and writes video thumbnails.
 * saveToMediaStore picks a video or image collection from the destination name's extension,
 * inserts a row, streams the source into it and reports through a callback.
 * copyFileToDownloadWithQ inserts a Downloads row typed by getMimeType. getFileAbsolutePath tries
 * UriUtils on HarmonyOS and otherwise copies content-URI data into the external cache through
 * uriToFileApiQ. The object keeps no fields, so calls share no state beyond the application
 * context from AppContext.getApp().
 */
package com.nio.lego.lib.core.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Size
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.ext.isNotNullOrEmpty
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import kotlin.math.roundToInt

object MediaFileUtils {

    /**
     * A null uri sends nothing; otherwise the media-scanner broadcast asks the system to index the
     * file behind the uri.
     */
    fun broadcastMediaChange(uri: Uri?) {
        if (uri != null) {
            AppContext.getApp().sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri
                )
            )
        }
    }

    /**
     * Delegates with no version check of its own; the default empty targetDirName places the file
     * directly under the Downloads directory.
     */
    fun copyFileToDownload(oldPath: String, targetDirName: String = ""): Uri? {
        return copyFileToDownloadWithQ(oldPath, targetDirName)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun copyFileToDownloadWithQ(oldPath: String, targetDirName: String): Uri? {
        try {
            val oldFile = File(oldPath)
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DESCRIPTION, "Source from nio")
                put(MediaStore.Images.Media.DISPLAY_NAME, oldFile.name)
                put(MediaStore.Images.Media.TITLE, oldFile.name)
                put(MediaStore.Images.Media.MIME_TYPE, getMimeType(oldPath))
                // Example: targetDirName "reports" gives RELATIVE_PATH "Download/reports", while
                // "" gives just "Download".
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    if (targetDirName.isNotEmpty()) Environment.DIRECTORY_DOWNLOADS + File.separator + targetDirName else Environment
                        .DIRECTORY_DOWNLOADS
                )
            }

            val contentResolver = AppContext.getApp().contentResolver
            val downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            // insert returns null when the resolver rejects the row; nothing is then copied and
            // the method returns null.
            val uri = contentResolver.insert(downloadsUri, contentValues)
            uri?.let {
                // Both streams are closed by use before the uri is returned; if openOutputStream
                // yields null, control falls through to return null.
                contentResolver.openOutputStream(uri)?.use {
                    oldFile.inputStream().use { inputStream ->
                        inputStream.copyTo(it)
                    }
                    return uri
                }
            }
            return null
        } catch (e: Exception) {
            // Any exception, including a missing source file, is only logged and the caller gets
            // null.
            e.printStackTrace()
            return null
        }
    }

    @Throws(IOException::class)
    fun decodeFile(file: String): Bitmap? {
        // The stream is opened outside the try, so a missing file throws FileNotFoundException to
        // the caller, while the finally closes the stream even when decoding fails.
        val fis = FileInputStream(file)
        try {
            return decodeInputStream(fis)
        } finally {
            fis.close()
        }
    }

    /**
     * Every Throwable, OutOfMemoryError included, is swallowed and gives null, and undecodable
     * data also gives null; the caller keeps ownership of the stream and must close it.
     */
    fun decodeInputStream(inputStream: InputStream): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val options = BitmapFactory.Options()
            bitmap = BitmapFactory.decodeStream(inputStream, null, options)
        } catch (e: Throwable) {
            // decoding failure yields null
        }
        return bitmap
    }

    fun getMimeType(filePath: String?): String {
        var mime = "*/*"
        if (filePath == null) return mime
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)
            mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                ?: mime
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return mime
    }

    /**
     * Scales the first frame to fit 720x1280, writes it as a JPEG named by the current millisecond
     * count, appended directly to the string getAppExternalCacheDir("") returns, and returns that
     * path, or null when no thumbnail was produced.
     */
    fun getVideoThumbnail(videoPath: String): String? {
        val size720P = Size(720, 1280)
        var filePath: String?
        val scaleBitmap = try {
            // Only IOException is turned into null; other exceptions from thumbnail creation reach
            // the caller.
            ThumbnailUtils.createVideoThumbnail(File(videoPath), size720P, null)
        } catch (e: IOException) {
            null
        }
        if (scaleBitmap != null) {
            filePath = FileUtils.getAppExternalCacheDir("") + System.currentTimeMillis() + ".jpg"
            BitmapUtil.buildJpegFile(scaleBitmap, filePath)
        } else {
            filePath = null
        }
        return filePath
    }

    /**
     * A file URI returns its own path; a content URI is copied into the app's external cache and
     * the copy's path is returned; any other scheme, an empty cursor or a copy failure gives null.
     */
    @SuppressLint("Range")
    @RequiresApi(api = 29)
    private fun uriToFileApiQ(context: Context, uri: Uri): String? {
        //android10以上转换
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            // The !! throws if a file URI carries no path.
            return File(uri.path!!).absolutePath
        } else if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            //把文件复制到沙盒目录
            //使用内容解析器获取 ContentProvider 提供的数据
            val contentResolver = context.contentResolver
            // The !! throws NullPointerException when the provider returns no cursor.
            val cursor = contentResolver.query(uri, null, null, null, null)!!
            if (cursor.moveToFirst()) {
                // File(it).name strips directory parts, so a display name "a/b.jpg" becomes
                // "b.jpg"; a null name is concatenated as the text "null" below.
                val displayName =
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                        ?.let { File(it).name }
                try {
                    val inputStream = contentResolver.openInputStream(uri)
                    // Math.random() is in [0, 1), so the prefix is 1000 to 2000: for 0.4567,
                    // (1.4567 * 1000) rounds to 1457, giving "1457photo.jpg".
                    val cache = File(
                        context.externalCacheDir?.absolutePath,
                        ((Math.random() + 1) * 1000).roundToInt().toString() + displayName
                    )
                    val fos = FileOutputStream(cache)
                    try {
                        if (inputStream != null) {
                            android.os.FileUtils.copy(inputStream, fos)
                        }
                    } catch (e: IOException) {
                        IoUtils.closeQuietly(fos)
                        inputStream?.let { IoUtils.closeQuietly(it) }
                        throw e
                    }
                    // Close errors after a finished copy are only logged; the cache path is still
                    // returned.
                    try {
                        fos.close()
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // The cursor is closed here because this return skips the close after the if
                    // block.
                    cursor.close()
                    return cache.absolutePath
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            cursor.close()
        }
        return null
    }

    /**
     * On HarmonyOS a non-empty path from UriUtils.uri2Path is used directly; on other devices, or
     * when that path is empty, the data is copied via uriToFileApiQ, so the result may be a cache
     * copy rather than the original file.
     */
    fun getFileAbsolutePath(context: Context, uri: Uri): String? {
        var filePath: String? = null
        var needFileApiQ = true
        if (DeviceModelUtils.isHarmonyOs()) {
            val directPath = UriUtils.uri2Path(context, uri)
            if (directPath.isNotNullOrEmpty()) {
                filePath = directPath
                needFileApiQ = false
            }
        }
        if (needFileApiQ) {
            filePath = uriToFileApiQ(context, uri)
        }
        return filePath
    }

    /**
     * A missing or file scheme returns the uri path, a content scheme returns the DATA column of
     * the first row, and any other scheme returns null.
     */
    private fun getRealFilePath(context: Context, uri: Uri): String? {
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null) data = uri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
            val cursor =
                context.contentResolver.query(uri, projection, null, null, null)
            data = if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    // A provider without the DATA column gives index -1, leaving data null.
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
                data
            } else {
                data
            }
        }
        return data
    }

    @SuppressLint("Range")
    private fun getFileFromContentUri(context: Context, contentUri: Uri): String {
        val filePath: String
        val filePathColumn = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME)
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(contentUri, filePathColumn, null, null, null)
        //检索数据
        if (cursor != null) {
            // The moveToFirst result is ignored; on an empty cursor getString throws, the catch
            // returns "", and the finally still closes the cursor.
            cursor.moveToFirst()
            filePath = try {
                cursor.getString(cursor.getColumnIndex(filePathColumn[0]))
            } catch (e: Exception) {
                return ""
            } finally {
                cursor.close()
            }
            return filePath
        }
        return ""
    }

    /**
     * Each of these four checks compares only the uri authority with a fixed provider name; the
     * scheme is not examined.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * Returns the DATA column of the first matching row, or null when the cursor is null or empty;
     * getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks that column, and
     * the cursor is closed in the finally either way.
     */
    private fun getDataColumn(
        context: Context, uri: Uri, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = MediaStore.MediaColumns.DATA
        val projection = arrayOf(column)
        try {
            cursor =
                context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * 将多媒体文件保存到MediaStore中
     * @param sourceFilePath 源文件路径
     * @param destFileName 目标文件名（包含扩展名）
     * @param rootDir DCIM/PICTURES下的根目录名
     * @param resultCallback 回调函数
     * */
    fun saveToMediaStore(sourceFilePath: String,
                         destFileName: String,
                         resultCallback: (success: Boolean, msg: String? , Uri?) -> Unit,
                         rootDir: String = "NIO",
                         deleteSource: Boolean = true) {
        try {
            // Example: destFileName "photo.JPG" gives extension "JPG", lowercased to "jpg" and
            // mapped to "image/jpeg"; a name without a known extension gives a null mimeType and
            // ends in the "Unsupported file" callback.
            val extension = MimeTypeMap.getFileExtensionFromUrl(destFileName)

            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(
                Locale.ROOT))
            val values = ContentValues()
            // Videos go to DCIM/rootDir in the video collection and images to Pictures/rootDir in
            // the image collection; the Images.Media column names are the shared MediaColumns
            // names, so they also fit the video row.
            val collection: Uri? =
                if (MediaTypeUtils.isVideoByMimeType(mimeType)) {
                    values.apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, destFileName)
                        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                        put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/${rootDir}")
                    }

                    AppContext.getApp().contentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                } else if (MediaTypeUtils.isImageByMimeType(mimeType)) {
                    values.apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, destFileName)
                        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                        put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/${rootDir}")
                    }
                    AppContext.getApp().contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                } else {
                    null
                }
            if (collection != null) {
                // write file content
                val os: OutputStream? = try {
                    AppContext.getApp().contentResolver.openOutputStream(collection)
                } catch (e: Exception) {
                    resultCallback(false,"open file fail: $sourceFilePath", null)
                    return
                }
                if (os != null) {
                    // If the source cannot be opened, the freshly inserted row is deleted so no
                    // empty media entry remains.
                    val sourceStream = try {
                        FileInputStream(sourceFilePath)
                    } catch (e: Exception) {
                        IoUtils.closeQuietly(os)
                        AppContext.getApp().contentResolver.delete(collection, null, null)
                        resultCallback(false, "Unsupported file: $sourceFilePath", null)
                        return
                    }
                    // copied becomes true only after copyStreams returns, which the finally relies
                    // on before deleting the source.
                    var copied = false
                    try {
                        IoUtils.copyStreams(
                            sourceStream, os
                        )
                        copied = true
                        // The success callback runs inside the try, before the finally closes the
                        // output stream and deletes the source.
                        resultCallback(true, "", collection)
                        return
                    } catch (e: Exception) {
                        resultCallback(false,"File save error: " + e.message, null)
                        return
                    } finally {
                        IoUtils.closeQuietly(os)
                        // The source is deleted only after the copy succeeded.
                        if (deleteSource && copied) {
                            FileUtils.delete(sourceFilePath)
                        }
                        IoUtils.closeQuietly(sourceStream)
                    }
                } else {
                    resultCallback(false, "Unsupported file: $sourceFilePath", null)
                    return
                }
            } else {
                resultCallback(false, "Unsupported file: $sourceFilePath", null)
                return
            }
        } catch (e: Exception) {
            // Exceptions thrown before the streams are opened, such as from the extension lookup
            // or the insert, are all reported as an unsupported file with a null uri.
            resultCallback(false,"Unsupported file: $sourceFilePath", null)
        }

    }

}
