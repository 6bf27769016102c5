/*
 * A Robolectric test of the launch task graph. Tasks are registered with their dependencies, the
 * manager is started, and the order and thread of each task's run is recorded. The "ui" task
 * depends both on the "net" task and on a named stage, so it has to stay pending until
 * runStateTasks releases that stage. Because tasks may run on background threads as well as on the
 * main looper, the test alternates draining the looper with short sleeps while it waits.
 */
package com.solmevia.skylaunch

import android.os.Looper
import com.solmevia.skylaunch.core.LaunchCoreManager
import com.solmevia.skylaunch.core.LaunchTask
import com.solmevia.skylaunch.utils.SkyLuanchUtils
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchCoreManagerTest {
    /**
     * A synchronized list is used because tasks may append to it from worker threads.
     */
    private val ran = Collections.synchronizedList(ArrayList<String>())

    /**
     * The loop polls at most 200 times with a 10 ms sleep, which is about two seconds. It drains
     * the main looper before each check so that tasks posted there also get a chance to run.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun tasksRunAfterWhatTheyDependOnAndStagesHoldThemUntilRun() {
        val app = RuntimeEnvironment.getApplication()
        SkyLuanchUtils.init(app)
        val manager = LaunchCoreManager.instance
        // "ui" names both "net" and the stage as prerequisites, and records whether it ran on the
        // main looper.
        manager.digraph.addTask(LaunchTask(false, "ui", arrayOf("net", "launch_application_oncreate"), {
            ran.add("ui on " + (Looper.myLooper() == Looper.getMainLooper()))
        }))
        manager.digraph.addTask(LaunchTask(true, "net", null, { ran.add("net") }))
        manager.init(app)

        idleUntil { ran.isNotEmpty() }
        // The extra wait and drain give "ui" time to run if the stage failed to hold it, which
        // would make the next assertion fail.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("net"), ran)

        manager.runStateTasks("launch_application_oncreate")
        idleUntil { ran.size == 2 }
        assertEquals(listOf("net", "ui on true"), ran)
        // After its tasks have run, the stage is expected to report state 2.
        assertTrue(manager.digraph.getStageTasks("launch_application_oncreate")!!.getState() == 2)
    }
}
