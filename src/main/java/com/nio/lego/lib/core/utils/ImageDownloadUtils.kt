/*
 * Downloads an image into a cache file named by a unique stamp. It then has MediaFileUtils add
 * that file to the shared gallery and reports success and the new entry's Uri through one
 * callback.
 */
package com.nio.lego.lib.core.utils

import android.content.Context
import android.net.Uri
import com.nio.lego.lib.core.downloader.LgFileDownloaderLite

object ImageDownloadUtils {

    private var lastStamp = 0L

    /**
     * Synchronized so that concurrent callers never get the same value. Two calls while the clock
     * reads 1000 return 1000 and then 1001.
     */
    @Synchronized
    private fun nextStamp(): Long {
        lastStamp = maxOf(lastStamp + 1, System.currentTimeMillis())
        return lastStamp
    }

    /**
     * 通过MediaStore，下载图片以附件形式添加到相册
     */
    fun downLoadImageToMediaStore(
        context: Context,
        url: String,
        callback: (result: Boolean, uri: Uri?) -> Unit,
        subDir: String = "ExampleCo",
    ) {
        // The timestamp names both the temporary file and the default gallery entry; it is kept
        // distinct per call even within the same millisecond.
        val nowMillis = nextStamp().toString()
        // 使用缓冲目录，方便自动回收
        val filePath = "${FileUtils.getAppExternalCacheDir(null)}$nowMillis"

        LgFileDownloaderLite(url, filePath).start(object : LgFileDownloaderLite.OnDownloadListener {

            override fun onStart() {}

            override fun onProgress(progress: Float) {}

            override fun onComplete(fileName: String?, fileExt: String?) {
                // The downloader's file name is used if it gives one. Otherwise the name is the
                // stamp plus the given extension, or jpg if there is none.
                val suffix = fileExt ?: "jpg"
                val name = fileName ?: "$nowMillis.$suffix"

                MediaFileUtils.saveToMediaStore(
                    filePath,
                    name,
                    { result, _, imageUri ->
                        callback.invoke(result, imageUri)
                    },
                    subDir,
                    false
                )
            }

            // A failed download reports false with no Uri.
            override fun onFail(reason: String, detail: String) {
                callback.invoke(false, null)
            }
        })
    }
}
