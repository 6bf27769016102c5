/*
 * Checks that SkyLog, after init, writes a formatted warning to logcat under the caller's tag,
 * splitting the message into one prefixed output line per source line.
 */
package com.solmevia.skylog

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SkyLogTest {

    @Test
    fun logsFormattedMessageToLogcatThroughDefaultAdapter() {
        ShadowLog.clear()
        SkyLog.init(60013)
        SkyLog.w("SkyLogTest", "first %s\nsecond", "line")

        val lines = ShadowLog.getLogsForTag("SkyLogTest").map { it.type to it.msg }
        assertEquals(Log.WARN, lines.first().first)
        // %s is filled with "line", and the embedded newline yields two content lines, each
        // starting with "│ ". Of the four lines logged, the two remaining ones lack that prefix.
        assertEquals(listOf("│ first line", "│ second"), lines.map { it.second }.filter { it.startsWith("│") })
        assertEquals(4, lines.size)
    }
}
