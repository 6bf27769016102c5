package com.solmevia.okdownload.core.download

import com.solmevia.okdownload.DownloadTask

/**
 * A task that the dispatcher has enqueued and that has not ended yet.
 */
class DownloadCall(val task: DownloadTask)
