/*
 * Exercises SkyPullRefreshLayout with a 20-row RecyclerView below its header, pulling down with
 * synthetic touch events and reading the header's height from child 0. A pull of three times the
 * critical distance fires the listener once and holds the header at exactly the critical height
 * until refreshComplete collapses it. A pull of half that distance fires nothing and snaps back.
 */
package com.solmevia.appcom.skybasecore

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.appcom.skybasecore.refresh.SkyPullRefreshLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SkyPullRefreshLayoutTest {
    private lateinit var layout: SkyPullRefreshLayout
    private var refreshes = 0
    private var critical = 0

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The refresh threshold in pixels, truncated to an int and shared with the assertions.
        critical = activity.resources.getDimension(R.dimen.sky_pull_refresh_critical_value).toInt()
        layout = SkyPullRefreshLayout(activity)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Twenty rows of 60 px give the list content to scroll, and it starts at the top.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { height = 60 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 20
        }
        // Height 0 with weight 1 lets the list take the space the header leaves.
        layout.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        layout.setOnRefreshListener(object : SkyPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshes++
            }
        })
        activity.setContentView(layout)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pull(distance: Int) {
        // The events are a down at y 10, an intermediate move to 40, then a move and an up at 10
        // plus distance, all at x 50. The drag therefore spans distance pixels.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10, MotionEvent.ACTION_MOVE to 40, MotionEvent.ACTION_MOVE to 10 + distance, MotionEvent.ACTION_UP to 10 + distance)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y.toFloat(), 0))
        }
        // One virtual second lets the release animation end before the header is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private val headerHeight get() = layout.getChildAt(0).layoutParams.height

    @Test
    fun aLongPullRefreshesOnceHoldsTheHeaderAndCollapsesOnComplete() {
        pull(critical * 3)
        assertEquals(1, refreshes)
        assertEquals(critical, headerHeight)
        layout.refreshComplete()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, headerHeight)
    }

    @Test
    fun aShortPullSnapsBackWithoutRefreshing() {
        pull(critical / 2)
        assertEquals(0, refreshes)
        assertEquals(0, headerHeight)
    }
}
