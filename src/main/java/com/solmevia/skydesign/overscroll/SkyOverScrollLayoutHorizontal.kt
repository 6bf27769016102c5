/*
 * Shows horizontally scrolling content through the vertical overscroll logic of
 * SkyOverScrollLayout by turning the container on its side. It measures with swapped specs,
 * rotates by -90 degrees when attached, and recentres its frame in onLayout. It then lays out the
 * first child with swapped size and a +90 degree rotation, so the two rotations cancel on screen.
 */
package com.solmevia.skydesign.overscroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.simple.ScrollBoundaryDeciderAdapter
import com.solmevia.skydesign.overscroll.widget.ScrollBoundaryHorizontal

/**
 * Effective content items can rotate 90 degrees in the horizontal direction And [orientation] is
 * set to horizontal (0) additional, The [ScrollBoundaryDecider] is also reset
 *
 *     you can use it like this:
 *     ``` xml
 *
 *           <com.solmevia.skydesign.overscroll.SkyOverScrollLayoutHorizontal
 *               android:layout_width="match_parent"
 *               android:layout_height="match_parent">
 *               <androidx.recyclerview.widget.RecyclerView
 *                   android:id="@+id/rv_list"
 *                   android:layout_width="match_parent"
 *                   android:layout_height="match_parent"
 *                   app:layoutManager="LinearLayoutManager"
 *                   tools:listitem="@layout/list_recyclerview_horizontal_item" />
 *           </com.solmevia.skydesign.overscroll.SkyOverScrollLayoutHorizontal>
 *
 *      ```
 */
open class SkyOverScrollLayoutHorizontal @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SkyOverScrollLayout(context, attrs, defStyle) {
    /**
     * Set only around the shifted super.layout call, so the onLayout it re-enters places the child
     * instead of shifting again.
     */
    private var isLayout = false

    /**
     * A value of 0 makes initAnimation animate TRANSLATION_X rather than TRANSLATION_Y.
     */
    override var orientation: Int = 0

    init {
        // After its -90 degree turn the container's down points right on screen, so down and up
        // map to right and left.
        setScrollBoundaryDecider(object : ScrollBoundaryDeciderAdapter() {
            override fun canDragDown(content: View): Boolean {
                return ScrollBoundaryHorizontal.canDragRight(content, mActionEvent)
            }

            override fun canDragUp(content: View): Boolean {
                return ScrollBoundaryHorizontal.canDragLeft(
                    content, mActionEvent,
                    mEnableLoadMoreWhenContentNotFull
                )
            }
        })
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // You need to rotate the overscroll container
        rotation = -90f
        // Horizontal orientation
        orientation = 0
    }

    public final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Half the gap between laid-out height and width: a 1920x1080 frame at origin gives -420
        // and moves to (-420, 420, 1500, 1500), centred on (540, 960), so once rotated it covers
        // 0..1080 by 0..1920.
        val maxx = (b - t - (r - l)) / 2
        if (isLayout) {
            var hPadding = paddingLeft
            var vPadding = paddingBottom
            val rightPadding = paddingRight
            val topPadding = paddingTop
            val child = getChildAt(0)
            if (child.visibility != GONE) {
                // Sizes are swapped: the child's height comes from the container's width and its
                // width from the container's height, less padding and margins.
                var height = r - l - (vPadding + topPadding)
                var width = b - t - (hPadding + rightPadding)
                val olp = child.layoutParams
                var lp: ViewGroup.MarginLayoutParams? = null
                if (olp is ViewGroup.MarginLayoutParams) {
                    lp = olp
                    val topMargin = lp.topMargin
                    val bottomMargin = lp.bottomMargin
                    height -= topMargin + bottomMargin
                    val leftMargin = lp.leftMargin
                    val rightMargin = lp.rightMargin
                    width -= leftMargin + rightMargin
                    vPadding += bottomMargin
                    hPadding += leftMargin
                }
                // Centres the child's swapped box on the container: a 1920x1080 container with no
                // padding gives width 1080, height 1920, max 420 and bounds (420, -420, 1500,
                // 1500).
                val max = (height - width) / 2
                val cl = vPadding + max
                val ct = hPadding - max
                val cr = cl + width
                val cb = ct + height
                child.rotation = 90f
                child.setTag(R.id.srl_tag, "GONE")
                child.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                )
                child.layout(cl, ct, cr, cb)
            }
            super.onLayout(changed, l, t, r, b)
        } else {
            isLayout = true
            super.layout(l + maxx, t - maxx, r + maxx, b - maxx)
            isLayout = false
        }
        if (changed) {
            // Half the current height, e.g. 540 for a 1080 px tall container.
            defaultMaxOffset = height / 2f
        }
    }

    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Swapped so the container measures with the parent's height spec as its width and vice
        // versa.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
    }
}
