/*
 * Runs a spring animation on a view's X property under Robolectric's paused main looper. Once
 * start(300f) returns true, 50 ms of looper time must leave X strictly between 0 and 300. Five
 * more seconds must fire the end listener and leave X within 1 pixel of 300.
 */
package com.solmevia.dynamicanimator

import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.solmevia.dynamicanimator.animator.Action
import com.solmevia.dynamicanimator.animator.AnimatorListener
import com.solmevia.dynamicanimator.animator.DynamicAnimator
import com.solmevia.dynamicanimator.animator.SpringAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpringActionTest {
    @Test
    fun springActionSettlesAtItsTarget() {
        val context = RuntimeEnvironment.getApplication()
        // Laying the view out at 0,0 gives it a starting X of 0, the lower bound of the
        // mid-animation check.
        val view = View(context).apply { layout(0, 0, 100, 100) }
        val animator = DynamicAnimator.create(context)
        val action = SpringAction().applyProperties(DynamicAnimator.X).applyTo(view)
        animator.addAction(action)
        var ended = false
        animator.addAnimatorListener(action, object : AnimatorListener {
            override fun onAnimatorEnd(action: Action<*>?) {
                ended = true
            }
        })

        assertTrue(action.start(300f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue(view.x > 0f && view.x < 300f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertTrue(ended)
        assertEquals(300f, view.x, 1f)
    }
}
