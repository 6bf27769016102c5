/*
 * Robolectric tests that drive four design-library pieces inside a live activity: the alpha press
 * overlay, the circular loading view, the night-mode helper and the over-scroll container. Each
 * test builds its view, attaches it with setContentView, and then drains or advances the shadow
 * main looper so that posted layout work and animations run in virtual time before the assertions.
 * The activity is built once per test instance, with a DayNight theme applied before setup so that
 * theme attributes and colours resolve.
 */
package com.solmevia.skydesign

import android.content.res.Configuration
import android.graphics.drawable.Animatable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress
import com.solmevia.skydesign.toucheffect.effect.SkyAlphaTouchEffect
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectImageView
import com.solmevia.skydesign.utils.isAppNightMode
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
class SkyViewsTest {
    /**
     * The theme is applied on the controller's instance before setup() runs onCreate, so that
     * views inflated later see the AppCompat DayNight attributes.
     */
    private val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar) }
        .setup().get()

    @Test
    fun touchEffectOverlayFadesInWhilePressedAndOutOnRelease() {
        val view = SkyTouchEffectImageView(activity)
        val effect = SkyAlphaTouchEffect(view).apply { initAttr(activity, null) }
        view.setTouchEffect(effect)
        activity.setContentView(view)

        view.isPressed = true
        // Advancing the virtual clock by 200 ms lets the fade-in animation reach its end before
        // the alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The expected alpha is the top byte of the ARGB press colour. For example, 0x33000000
        // ushr 24 gives 0x33, which is 51. ushr keeps the result non-negative for alphas of 0x80
        // or more, where shr would give a negative number.
        assertEquals(activity.getColor(R.color.sky_press_effect_press_bg_color) ushr 24, effect.animDrawable!!.alpha)
        view.isPressed = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, effect.animDrawable!!.alpha)
    }

    @Test
    fun loadingCircleSpinsAndShowsItsText() {
        val progress = SkyCircleLoadingProgress(activity)
        progress.refreshText("Loading")
        activity.setContentView(FrameLayout(activity).apply { addView(progress) })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Loading", progress.findViewById<TextView>(R.id.tvText).text.toString())
        val spinner = progress.findViewById<ImageView>(R.id.ivAnim).drawable
        assertTrue(spinner is Animatable)
    }

    @Test
    fun nightModeFollowsTheAppConfiguration() {
        // The configuration is copied so that the activity's own configuration stays in day mode
        // while the copy carries the night bits.
        val night = Configuration(activity.resources.configuration).apply {
            uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL
        }
        assertTrue(isAppNightMode(activity.createConfigurationContext(night)))
        // The activity keeps Robolectric's default uiMode, so the helper must report day mode for
        // it.
        assertFalse(isAppNightMode(activity))
    }

    @Test
    fun overScrollLayoutFollowsTheDragAndSpringsBack() {
        // A 2000 px tall child makes the scroll view scrollable. It starts at the top, so a
        // downward pull can only become over-scroll.
        val content = NestedScrollView(activity).apply { addView(View(activity), 400, 2000) }
        // The -1 sizes are MATCH_PARENT, so the container fills the activity.
        val layout = SkyOverScrollLayout(activity).apply { addView(content, -1, -1) }
        activity.setContentView(layout)
        shadowOf(Looper.getMainLooper()).idle()

        val down = SystemClock.uptimeMillis()
        // Every event shares the same down time, so they form one gesture at x = 100 with no meta
        // state.
        fun touch(action: Int, y: Float) =
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 100f)
        // Fifteen moves, from y = 120 to y = 400 in steps of 20, pull the finger 300 px below the
        // down point.
        for (y in 120..400 step 20) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        assertTrue(content.translationY > 0f)

        touch(MotionEvent.ACTION_UP, 400f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The 1 px tolerance allows the spring to settle close to zero rather than exactly on it.
        assertEquals(0f, content.translationY, 1f)
    }
}
