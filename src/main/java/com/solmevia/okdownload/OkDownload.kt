/*
 * Holds one engine-wide set of dispatcher, breakpoint store and strategy, reached through with().
 * DownloadInitiator.init calls setSingletonInstance, which builds the com.liulishuo.okdownload
 * engine only on the first call. That engine gets a StoreBridge for its store and a
 * ThrottledConnectionFactory for its connections, and both read back through with().
 */
package com.solmevia.okdownload

import android.content.Context
import com.solmevia.okdownload.core.breakpoint.DownloadStore
import com.solmevia.okdownload.core.dispatcher.DownloadDispatcher
import com.solmevia.okdownload.core.download.DownloadStrategy

/**
 * The download engine: its dispatcher, breakpoint store and strategy. The transfers run on
 * com.liulishuo.okdownload, set up once with this engine's store behind it.
 */
class OkDownload private constructor(private val store: DownloadStore) {
    private val dispatcher = DownloadDispatcher()
    private val strategy = DownloadStrategy()

    fun downloadDispatcher(): DownloadDispatcher = dispatcher

    fun breakpointStore(): DownloadStore = store

    fun downloadStrategy(): DownloadStrategy = strategy

    companion object {
        @Volatile
        private var singleton: OkDownload? = null

        @JvmStatic
        fun with(): OkDownload = singleton ?: throw IllegalStateException("OkDownload is not set up: call DownloadInitiator.init first")

        @JvmStatic
        @Synchronized
        fun setSingletonInstance(context: Context, store: DownloadStore) {
            // A later call swaps in a new OkDownload with a fresh dispatcher and strategy but
            // leaves the engine as built. The engine still finds the new store, because
            // StoreBridge looks it up on each call.
            val engineSetUp = singleton != null
            singleton = OkDownload(store)
            if (!engineSetUp) {
                com.liulishuo.okdownload.OkDownload.setSingletonInstance(
                    com.liulishuo.okdownload.OkDownload.Builder(context.applicationContext)
                        .downloadStore(StoreBridge())
                        .connectionFactory(DownloadStrategy.ThrottledConnectionFactory())
                        .build()
                )
            }
        }
    }
}
