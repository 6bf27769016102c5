/*
 * Renders views with native graphics to check the skeleton placeholder in two ways. Over a plain
 * view, bindSkeleton wraps the view, paints the mask color while shown and shows the view again
 * when hidden, and binding a second time returns the same skeleton. Over a RecyclerView, showing
 * swaps in an adapter that lays out displayCount items, and hiding puts the list's own adapter
 * back.
 */
package com.solmevia.appcom.skybasecore

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.appcom.skybasecore.skeleton.bindSkeleton
import com.solmevia.appcom.skybasecore.skeleton.core.SkySkeletonConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SkeletonTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Draws the view into a bitmap of its own size and returns the centre pixel. The view must
     * already be laid out, since a zero width or height makes createBitmap throw.
     */
    private fun pixel(view: View): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(view.width / 2, view.height / 2)
    }

    @Test
    fun aSkeletonCoversAViewWhileShownAndHides() {
        val content = View(activity).apply { setBackgroundColor(Color.BLUE) }
        activity.setContentView(FrameLayout(activity).apply { addView(content, 200, 100) })
        // Shimmer is off, so the centre pixel is the flat mask color.
        val config = SkySkeletonConfig.default(activity).apply { showShimmer = false }
        val skeleton = content.bindSkeleton(config)
        assertSame(skeleton, content.parent)
        // Runs the pending layout so the skeleton has a size before pixel draws it.
        shadowOf(Looper.getMainLooper()).idle()

        skeleton.showSkeleton()
        assertTrue(skeleton.isShowing)
        assertEquals(config.maskColor, pixel(skeleton as View))
        skeleton.hideSkeleton()
        assertFalse(skeleton.isShowing)
        assertEquals(Color.BLUE, pixel(skeleton))
        // Binding again reuses the same skeleton.
        assertSame(skeleton, content.bindSkeleton(config))
    }

    @Test
    fun aListSkeletonShowsItsItemsAndGivesTheListBackItsAdapter() {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(activity)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            // The adapter has no items, so the two children seen later can only come from the
            // skeleton's adapter.
            override fun getItemCount() = 0
        }
        list.adapter = adapter
        activity.setContentView(list)
        val skeleton = list.bindSkeleton(android.R.layout.simple_list_item_1, SkySkeletonConfig.default(activity).apply { displayCount = 2 })
        skeleton.showSkeleton()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(skeleton.isShowing)
        assertEquals(2, list.childCount)
        assertNotEquals(adapter, list.adapter)
        skeleton.hideSkeleton()
        assertSame(adapter, list.adapter)
    }
}
