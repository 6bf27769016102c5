/*
 * Stores the context given to init and exposes subdirectories under external files storage,
 * creating them on access. Calling any member that reads context before init throws
 * UninitializedPropertyAccessException.
 */
package com.solmevia.common.util

import android.annotation.SuppressLint
import android.content.Context

import com.solmevia.common.basesdk.log.LogAdapter

import java.io.File
import java.nio.file.Files

@SuppressLint("StaticFieldLeak")
object AppUtil {
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context
        /**
         * The JVM name keeps the generated getter from clashing with the explicit getContext().
         */
        @JvmName("contextValue") get
        private set

    fun getContext(): Context = context

    private fun ensureFileDirs(dirs: File) {
        if (dirs.exists() && dirs.isDirectory) {
            return
        }
        // A regular file at this path is deleted so a directory can be created there.
        if (dirs.isFile) {
            dirs.delete()
        }
        try {
            Files.createDirectories(dirs.toPath())
        } catch (e: Exception) {
            LogAdapter.e("AppUtil", e, "generateFileDirs failed: ${dirs.path}")
        }
    }

    fun init(context: Context) {
        AppUtil.context = context
    }

    val apkCacheDir: File
        get() {
            // getExternalFilesDir can return null, and the File then resolves as the relative path
            // "apks".
            val fileDir = File(context.getExternalFilesDir(null), "apks")
            ensureFileDirs(fileDir)
            return fileDir
        }

    val profileCacheDir: File
        get() {
            val fileDir = File(context.getExternalFilesDir(null), "profiles")
            ensureFileDirs(fileDir)
            return fileDir
        }
}
