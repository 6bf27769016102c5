package com.solmevia.okdownload

import android.content.Context
import androidx.room.Room
import com.solmevia.sqlite.core.DownloadDatabase
import com.solmevia.sqlite.core.MigrationUtil
import com.solmevia.sqlite.core.SqliteDownloadStore
import com.solmevia.sqlite.core.SqliteKey

/**
 * Sets up the download engine once per process: the Room database of the breakpoints and
 * OkDownload with the store kept in it.
 */
object DownloadInitiator {
    lateinit var mContext: Context
    lateinit var mDownloadDatabase: DownloadDatabase
    var mIsInitialised = false

    @Synchronized
    fun init(context: Context) {
        if (mIsInitialised) return
        mContext = context.applicationContext
        mDownloadDatabase = Room.databaseBuilder(mContext, DownloadDatabase::class.java, SqliteKey.DB_NAME)
            .addMigrations(MigrationUtil.Migration1_2)
            .build()
        OkDownload.setSingletonInstance(mContext, SqliteDownloadStore())
        mIsInitialised = true
    }
}
