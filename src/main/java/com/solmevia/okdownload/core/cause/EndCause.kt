package com.solmevia.okdownload.core.cause

/**
 * Why a task ended. ALREADY_COMPLETED: the file was complete before the task started, so nothing
 * was transferred.
 */
enum class EndCause {
    COMPLETED, ERROR, CANCELED, FILE_BUSY, SAME_TASK_BUSY, PRE_ALLOCATE_FAILED, ALREADY_COMPLETED
}
