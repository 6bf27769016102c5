/*
 * Robolectric tests of the download engine against a local app store server. start() runs a task
 * with callbacks that fill a Run and count down its latch at the end, so each test blocks until
 * the download ends and then checks the end cause, the file, progress and the status kept by
 * SkyDownloadManager. The resume test pauses at the first progress, waits for the breakpoint to
 * reach the database, initializes the engine again and checks that the new task resumes from the
 * stored offset.
 */
package com.solmevia.okdownload

import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import com.solmevia.kotlin.start1
import com.solmevia.okdownload.core.cause.EndCause
import com.solmevia.startup.job.DownloaderJob
import com.solmevia.stubserver.AppStoreServer
import java.io.File
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadEngineTest {
    private val server = AppStoreServer().start(0)
    private val app = RuntimeEnvironment.getApplication()
    private val apkUrl = server.baseUrl() + "/apk/com.demo.roadatlas-221.apk"

    /**
     * Holds what one run's callbacks report; resumedFrom stays -1 unless the engine reports a
     * resume offset.
     */
    private class Run {
        val end = CountDownLatch(1)
        var cause: EndCause? = null
        var error: Exception? = null
        var progress = 0L
        var total = 0L
        var resumedFrom = -1L
    }

    @Before
    fun setUp() {
        // The host's disk reports no free space unless told.
        ShadowStatFs.registerStats(app.cacheDir, 1000, 1000, 1000)
        // Clearing the flag makes DownloaderJob.init initialize the engine again for each test.
        DownloadInitiator.mIsInitialised = false
        DownloaderJob.init(app)
    }

    @After
    fun tearDown() = server.stop()

    private fun start(task: DownloadTask, pauseAtFirstProgress: Boolean = false): Run {
        val run = Run()
        // The third callback reports the offset the task resumes from, the fourth each progress
        // step with the task so it can pause itself, and the last the end cause and any error.
        task.start1(null, null, { _, _, offset, _ -> run.resumedFrom = offset }, { t, current, total ->
            run.progress = current
            run.total = total
            if (pauseAtFirstProgress) t.pause()
        }, { _, cause, e ->
            run.cause = cause
            run.error = e
            run.end.countDown()
        })
        // The latch is released only by the end callback, so a download that never ends fails
        // after 20 seconds.
        assertTrue("the download ended", run.end.await(20, TimeUnit.SECONDS))
        return run
    }

    /**
     * Sums the stored offsets of all block rows for the task; with no rows the sum is 0.
     */
    private fun storedOffset(id: Int) = runBlocking {
        DownloadInitiator.mDownloadDatabase.blockInfoDao().getBlockInfoList(id).orEmpty().sumOf { it.currentOffset }
    }

    /**
     * Callbacks are not posted to the UI thread, because the test thread waits on the latch and
     * would not run them; a minimum interval of 0 reports every progress step.
     */
    private fun task(url: String, name: String) = DownloadTask.Builder(url, File(app.cacheDir, name))
        .setAutoCallbackToUIThread(false).setMinIntervalMillisCallbackProcess(0).build()

    @Test
    fun downloadsAnApkFromTheServerAndKeepsItsStatus() {
        val task = task(apkUrl, "roadatlas.apk")
        val run = start(task)
        assertEquals(run.error?.stackTraceToString(), EndCause.COMPLETED, run.cause)
        assertEquals(68250L, task.file!!.length())
        assertArrayEquals(URL(apkUrl).readBytes(), task.file!!.readBytes())
        assertEquals(68250L, run.progress)
        assertEquals(68250L, run.total)
        assertEquals(Status.COMPLETED, SkyDownloadManager.mInstance.getStatus(task.id))
        // The same url and file again: nothing is fetched.
        assertEquals(EndCause.ALREADY_COMPLETED, start(task(apkUrl, "roadatlas.apk")).cause)
    }

    @Test
    fun aPausedDownloadResumesFromItsBreakpoint() {
        // Throttle type 1 is set for this run only and set back to 0 before the resume.
        OkDownload.with().downloadStrategy().setThrottleType(1)
        val task = task(apkUrl, "paused.apk")
        val paused = start(task, pauseAtFirstProgress = true)
        assertEquals(EndCause.CANCELED, paused.cause)
        assertEquals(Status.PAUSE, SkyDownloadManager.mInstance.getStatus(task.id))
        // The engine syncs what it wrote on its own thread after the cancel.
        val info = OkDownload.with().breakpointStore()[task.id]!!
        // Polls up to 100 times at 50 ms, about five seconds, until the breakpoint shows bytes
        // written.
        for (i in 0 until 100) if (info.totalOffset == 0L) Thread.sleep(50)
        val written = info.totalOffset
        // The pause must have left a partial file: more than 0 and fewer than the full 68250
        // bytes.
        assertTrue(written in 1 until 68250)
        // The breakpoint reaches the database on its own coroutines; then the engine starts again
        // from it, as after a restart.
        for (i in 0 until 100) if (storedOffset(task.id) != written) Thread.sleep(50)
        DownloadInitiator.mIsInitialised = false
        DownloaderJob.init(app)

        OkDownload.with().downloadStrategy().setThrottleType(0)
        val resumed = start(task(apkUrl, "paused.apk"))
        assertEquals(EndCause.COMPLETED, resumed.cause)
        // The new task must resume at exactly the offset written before the pause.
        assertEquals(written, resumed.resumedFrom)
        assertArrayEquals(URL(apkUrl).readBytes(), File(app.cacheDir, "paused.apk").readBytes())
    }

    @Test
    fun aMissingFileEndsInError() {
        val task = task(server.baseUrl() + "/apk/none.apk", "none.apk")
        val run = start(task)
        assertEquals(EndCause.ERROR, run.cause)
        assertNotNull(run.error)
        assertEquals(Status.FAIL, SkyDownloadManager.mInstance.getStatus(task.id))
    }
}
