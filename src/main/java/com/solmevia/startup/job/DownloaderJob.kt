package com.solmevia.startup.job

import android.app.Application
import com.solmevia.okdownload.DownloadInitiator

/**
 * Sets up the download engine: its Room store of breakpoints and OkDownload.
 */
object DownloaderJob {
    fun init(application: Application) {
        DownloadInitiator.init(application)
    }
}
