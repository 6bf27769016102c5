/*
 * Logs one line through a file printer, then reads back every log file to find a JSON record
 * holding the tag and the message prefixed with the logger name.
 */
package com.nio.lego.lib.bocote

import com.nio.lego.lib.bocote.printer.LgFilePrinter
import com.nio.lego.lib.core.AppContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LgLogTest {

    @Test
    fun fileLoggingWritesTheRecord() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        AppContext.setAppId("app")
        // Encryption is off, so the written file holds readable text for the search below.
        Bocote.enableEncryption(false)
        LgLog.get("shop").addPrinter(LgFilePrinter()).i("cart", "hello record")

        // The window from 0 to a minute ahead covers the file just written.
        val files = LgFilePrinter.getLogFiles(0, System.currentTimeMillis() + 60_000)!!
        val text = files.joinToString("\n") { it.readText() }
        assertTrue(text, text.contains("\"msg\":\"[shop] hello record\"") && text.contains("\"tag\":\"cart\""))
    }
}
