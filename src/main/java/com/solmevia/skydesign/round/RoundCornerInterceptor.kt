/*
 * Decides whether an inflated XML tag that carries corner attributes should become a
 * rounded-corner layout. hasRoundAttr reports whether any of five corner attributes is present in
 * the app namespace. replaceView maps a tag name to the matching SkyRoundCircle class, or to null.
 * The boolean fields are overwritten on every hasRoundAttr call, so they only reflect the last
 * attribute set checked.
 */
package com.solmevia.skydesign.round

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.round.interfaces.IRoundInterceptPolicy
import com.solmevia.skydesign.round.layout.SkyRoundCircleConstraintLayout
import com.solmevia.skydesign.round.layout.SkyRoundCircleFrameLayout
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout
import com.solmevia.skydesign.round.layout.SkyRoundCircleNestedScrollView
import com.solmevia.skydesign.round.layout.SkyRoundCircleRecyclerView
import com.solmevia.skydesign.round.layout.SkyRoundCircleRelativeLayout
import com.solmevia.skydesign.round.layout.SkyRoundCircleScrollView

open class RoundCornerInterceptor : IRoundInterceptPolicy {

    private val namespace = "http://schemas.android.com/apk/res-auto"

    private var roundRadius = false
    private var topLeft = false
    private var topRight = false

    private var bottomLeft = false
    private var bottomRight = false

    override fun hasRoundAttr(context: Context, attrs: AttributeSet): Boolean {
        // Only presence is checked, not the value, so round_radius set to 0 still counts.
        roundRadius = attrs.getAttributeValue(namespace, "round_radius") != null
        topLeft = attrs.getAttributeValue(namespace, "top_left") != null
        topRight = attrs.getAttributeValue(namespace, "top_right") != null

        bottomLeft = attrs.getAttributeValue(namespace, "bottom_left") != null
        bottomRight = attrs.getAttributeValue(namespace, "bottom_right") != null

        return roundRadius || topLeft || topRight || bottomLeft || bottomRight
    }

    override fun replaceView(originName: String, context: Context, attrs: AttributeSet): View? {
        // Framework widgets are matched by simple name, since layout XML writes them without a
        // package. The androidx widgets below need their full class name in XML and are matched by
        // it.
        if (originName == FrameLayout::class.java.simpleName) {
            return SkyRoundCircleFrameLayout(context, attrs)
        } else if (originName == LinearLayout::class.java.simpleName) {
            return SkyRoundCircleLinearLayout(context, attrs)
        } else if (originName == ScrollView::class.java.simpleName) {
            return SkyRoundCircleScrollView(context, attrs)
        } else if (originName == RelativeLayout::class.java.simpleName) {
            return SkyRoundCircleRelativeLayout(context, attrs)
        } else if (originName == ConstraintLayout::class.java.name) {
            return SkyRoundCircleConstraintLayout(context, attrs)
        } else if (originName == NestedScrollView::class.java.name) {
            return SkyRoundCircleNestedScrollView(context, attrs)
        } else if (originName == RecyclerView::class.java.name) {
            return SkyRoundCircleRecyclerView(context, attrs)
        }
        // Any other tag name, including subclasses of these layouts, gives null.
        return null
    }
}
