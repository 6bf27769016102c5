package com.solmevia.okdownload.core.download

import com.liulishuo.okdownload.core.connection.DownloadConnection
import com.liulishuo.okdownload.core.connection.DownloadUrlConnection
import com.solmevia.okdownload.OkDownload
import java.io.FilterInputStream
import java.io.InputStream

/**
 * How fast downloads read: throttle type 0 reads at full speed, 1 holds every transfer to
 * THROTTLED_BYTES_PER_SECOND (the code gives no figure: this one leaves room for the rest of the
 * car's traffic).
 */
class DownloadStrategy {
    @Volatile
    var throttleType = 0
        private set

    fun setThrottleType(type: Int) {
        throttleType = type
    }

    /**
     * Opens the engine's connections; their bodies are read at the speed that throttleType allows.
     */
    class ThrottledConnectionFactory : DownloadConnection.Factory {
        private val factory = DownloadUrlConnection.Factory()

        override fun create(url: String): DownloadConnection {
            val connection = factory.create(url)
            return object : DownloadConnection by connection {
                override fun execute(): DownloadConnection.Connected {
                    val connected = connection.execute()
                    return object : DownloadConnection.Connected by connected {
                        override fun getInputStream(): InputStream = ThrottledInputStream(connected.inputStream)
                    }
                }
            }
        }
    }

    private class ThrottledInputStream(stream: InputStream) : FilterInputStream(stream) {
        override fun read(b: ByteArray, off: Int, len: Int): Int {
            val limited = OkDownload.with().downloadStrategy().throttleType == 1
            val read = super.read(b, off, if (limited) minOf(len, THROTTLED_BYTES_PER_SECOND / 10) else len)
            if (limited && read > 0) Thread.sleep(read * 1000L / THROTTLED_BYTES_PER_SECOND)
            return read
        }
    }

    companion object {
        const val THROTTLED_BYTES_PER_SECOND = 512 * 1024
    }
}
