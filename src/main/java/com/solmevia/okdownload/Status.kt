package com.solmevia.okdownload

/**
 * State of a download as the store keeps it; statusCode is the value written to break_info.
 */
enum class Status(val statusCode: Int) {
    DEFAULT(0), PENDING(1), RUNNING(2), PAUSE(3), COMPLETED(4), FAIL(5), UNKNOWN(-1)
}
