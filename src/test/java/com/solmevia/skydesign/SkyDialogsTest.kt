package com.solmevia.skydesign

import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialogBuilder
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SkyDialogsTest {
    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar)
        return controller.setup().get()
    }

    @Test
    fun alertDialogShowsTitleAndCallsBackItsButton() {
        val activity = activity()
        var clicked = -1
        val dialog = SkyAlertDialogBuilder(activity)
            .setTitle("Install over mobile data?")
            .setPositiveButton("Continue") { _, which -> clicked = which }
            .setNegativeButton("Cancel", null)
            .create()
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.isShowing)
        val title = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)
        assertEquals("Install over mobile data?", title?.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun bottomPanelShowsItsContentAndDismisses() {
        val activity = activity()
        Settings.Secure.putInt(activity.contentResolver, "navigation_mode", 2)
        val content = TextView(activity).apply { text = "Agreement" }
        val dialog = SkyBottomPanelDialogBuilder(activity).setNoDrag(true)
            .setContentView(content).setDragVisibility(false).build()
        dialog.show()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(dialog.isShowing)
        assertTrue(content.isAttachedToWindow)
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertFalse(dialog.isShowing)
    }
}
