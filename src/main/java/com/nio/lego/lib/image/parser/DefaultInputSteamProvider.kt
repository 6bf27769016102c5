/*
 * Opens an InputStream for a source string, choosing a network connection, a bundled asset or a
 * local file by the string's form. It returns null for an empty source, a file that does not
 * exist, or any thrown error, which is printed rather than rethrown. The caller owns the returned
 * stream and must close it.
 */
package com.nio.lego.lib.image.parser

import android.net.Uri
import android.webkit.URLUtil
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.utils.MediaFileUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.URL

class DefaultInputSteamProvider : IInputSteamProvider {

    private val ASSET_BASE = "file:///android_asset/"

    override fun getInputSteamProvider(source: String): InputStream? {
        if (source.isEmpty()) {
            return null
        }
        var inputStream: InputStream? = null
        try {
            if (URLUtil.isNetworkUrl(source)) {
                val conn = URL(source).openConnection()
                conn.connectTimeout = 20 * 1000
                conn.readTimeout = 20 * 1000
                conn.connect()
                inputStream = conn.getInputStream()
            } else if (URLUtil.isAssetUrl(source)) {
                // Removing the asset prefix leaves a path relative to the app's assets.
                inputStream = AppContext.getApp()
                    .assets
                    .open(source.substring(ASSET_BASE.length))
            } else {
                // If resolving the Uri to a file path throws, the raw source string is used as the
                // path.
                val path = try {
                    MediaFileUtils.getFileAbsolutePath(
                        AppContext.getApp(),
                        Uri.parse(source)
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                    source
                }

                // A null or empty resolved path also falls back to treating the source as a plain
                // path.
                val file = File(if (!path.isNullOrEmpty()) path else source)
                if (file.exists()) {
                    inputStream = FileInputStream(file)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return inputStream
    }
}
