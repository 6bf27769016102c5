package com.solmevia.okdownload.core.cause

/**
 * Why a download starts from the beginning instead of its breakpoint. DOWNLOAD_MANAGER_NOT_SUPPORT:
 * the task runs in the system DownloadManager, which keeps no breakpoint here.
 */
enum class ResumeFailedCause {
    INFO_DIRTY, FILE_NOT_EXIST, OUTPUT_STREAM_NOT_SUPPORT, RESPONSE_ETAG_CHANGED, RESPONSE_PRECONDITION_FAILED,
    RESPONSE_CREATED_RANGE_NOT_FROM_0, RESPONSE_RESET_RANGE_NOT_FROM_0, CONTENT_LENGTH_CHANGED,
    DOWNLOAD_MANAGER_NOT_SUPPORT
}
