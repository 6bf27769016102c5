/*
 * Loads an image from a local AppStoreServer into an ImageView through the load extension and
 * checks that a BitmapDrawable arrives, polling the main looper while the request completes off
 * it.
 */
package com.solmevia.common.glide

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.load
import com.solmevia.stubserver.AppStoreServer
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlideAppTest {
    @Test
    fun loadsAnImageFromTheStoreIntoTheView() {
        AppUtil.init(RuntimeEnvironment.getApplication())
        // Port 0 takes a free port; baseUrl() gives the address actually used.
        val server = AppStoreServer().start(0)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar)
        val activity = controller.setup().get()
        val image = ImageView(activity)
        // A fixed 96 by 96 size gives the request dimensions to load at.
        activity.setContentView(image, android.view.ViewGroup.LayoutParams(96, 96))
        shadowOf(Looper.getMainLooper()).idle()

        image.load(server.baseUrl() + "/img/icon_a.png")
        // Up to 100 rounds of a 50 ms sleep and 50 ms of main looper time, ending once the
        // drawable is a bitmap.
        for (i in 0 until 100) {
            if (image.drawable is BitmapDrawable) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // The server stops before the assert, so a failed check still leaves no server running.
        server.stop()
        assertTrue(image.drawable is BitmapDrawable)
    }
}
