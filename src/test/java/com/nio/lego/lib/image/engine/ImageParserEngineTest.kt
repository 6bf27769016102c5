/*
 * Checks that ImageParserEngine reads image sizes from header bytes alone. It uses small temp
 * files that hold only a JPEG or PNG header, and expects null for bytes it does not recognise.
 */
package com.nio.lego.lib.image.engine

import com.nio.lego.lib.core.AppContext
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageParserEngineTest {

    private fun file(vararg bytes: Int): String {
        val file = File.createTempFile("img", null)
        // Each int is cut to its low byte, so values such as 0xFF can be written.
        file.writeBytes(ByteArray(bytes.size) { bytes[it].toByte() })
        return file.path
    }

    @Test
    fun sizesAreReadFromJpegAndPngHeaders() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // JPEG: SOI, an APP0 segment to skip, then SOF0 with height 120 and width 160.
        val jpg = file(0xFF, 0xD8, 0xFF, 0xE0, 0x00, 0x04, 0x4A, 0x46, 0xFF, 0xC0, 0x00, 0x11, 0x08, 0x00, 0x78, 0x00, 0xA0, 0x03)
        // PNG: signature, IHDR length and type, width 320, height 240.
        val png = file(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 0x49, 0x48, 0x44, 0x52, 0, 0, 0x01, 0x40, 0, 0, 0, 0xF0)

        // The second and third elements are width and then height, as the sizes in the comments
        // above show.
        assertArrayEquals(intArrayOf(2, 160, 120), ImageParserEngine.with(jpg).get())
        assertArrayEquals(intArrayOf(1, 320, 240), ImageParserEngine.with(png).get())
        // Nine bytes that match neither header give null.
        assertNull(ImageParserEngine.with(file(1, 2, 3, 4, 5, 6, 7, 8, 9)).get())
    }
}
