package com.solmevia.okdownload.core.breakpoint

/**
 * One byte range of a download (start, length, bytes written so far); the transfer engine of
 * com.liulishuo.okdownload advances it, so its own class is used.
 */
typealias BlockInfo = com.liulishuo.okdownload.core.breakpoint.BlockInfo
