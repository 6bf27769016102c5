/*
 * A rating bar that draws its stars with a StarDrawable built from styled attributes, sizes its
 * width from its measured height, and passes rating changes to its own listener only when the
 * value differs from the last one seen. The constructors run init, which reads the attributes,
 * builds RatingAttr and StarDrawable, and installs the drawable as the progress drawable.
 * onMeasure uses the drawable's tile ratio, and setNumStars keeps the drawable's star count in
 * step with the bar.
 */
package com.solmevia.common.widget.skyrating

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatRatingBar
import com.solmevia.common.R

class SkyRatingBar : AppCompatRatingBar, RatingBar.OnRatingBarChangeListener {
    /**
     * Last rating seen by onRatingChanged. It starts at 0, so a change to 0 before any other
     * rating is never reported.
     */
    private var mTempRating = 0f
    private var mOnRatingChangeListener: OnRatingChangeListener? = null
    /**
     * Set the width of the margins for stars of the rating bar.
     */
    private var starSpacing: Float = 0F

    /**
     * Set the ratio of the height to the width of every rated
     * item which drawn on the rating bar.
     */
    private var scaleFactor: Float = 1F
    private var mDrawable: StarDrawable? = null

    constructor(context: Context): this(context, null)

    /**
     * Both AttributeSet constructors run init after super, and the one-argument form delegates
     * here, so init runs once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attributes missing from the XML fall back to the defaults given below: scale 1, spacing
        // 0 and the bundled filled and unfilled star drawables.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyRatingBar, defStyleAttr, 0)

        val colorSky = array.getColorStateList(R.styleable.SkyRatingBar_skyStarColor)
        val colorSkyDark = array.getColorStateList(R.styleable.SkyRatingBar_skySubStarColor)
        val colorUnfilled = array.getColorStateList(R.styleable.SkyRatingBar_skyRatingBgColor)
        scaleFactor = array.getFloat(R.styleable.SkyRatingBar_skyStarScaleFactor, 1F)
        starSpacing = array.getDimension(R.styleable.SkyRatingBar_skyStarSpacing, 0F)
        val resDrawableStars = array.getResourceId(
            R.styleable.SkyRatingBar_skyStarDrawable,
            R.drawable.icon_rating_star_filled
        )
        val resIconStarUnfilled = array.getResourceId(
            R.styleable.SkyRatingBar_skyRatingBgDrawable,
            R.drawable.icon_rating_star_unfilled
        )
        // Every value has already been copied out, so the TypedArray can be recycled here.
        array.recycle()
        // numStars is the superclass value at this point, so the drawable starts with the bar's
        // current star count.
        val attr = RatingAttr(
            context, numStars,
            resIconStarUnfilled,
            resDrawableStars,
            colorUnfilled,
            colorSkyDark,
            colorSky
        )
        mDrawable = StarDrawable(attr)
        setProgressDrawable(mDrawable)
    }

    @Synchronized
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // While mDrawable is null this block is skipped and the measurement from super stands.
        mDrawable?.also {
            val barHeight = measuredHeight
            // Width follows height. For example, barHeight=40, tile ratio 1, 5 stars and scale 1
            // give 200, and 4 gaps of 8 add 32 for 232. resolveSizeAndState then fits this to the
            // width spec.
            val starsWidth: Float = barHeight * it.getTileRatio() * numStars * scaleFactor
            val dist = starsWidth + (numStars - 1) * starSpacing
            val measuredWidth = View.resolveSizeAndState(dist.toInt(), widthMeasureSpec, 0)
            setMeasuredDimension(measuredWidth, barHeight)
        }
    }

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // For example, ratings 2, 2, 3.5 notify twice, because the repeated 2 matches mTempRating.
        // The stored rating is updated either way.
        if (rating != mTempRating) {
            mOnRatingChangeListener?.onRatingChanged(this, rating, fromUser)
        }
        mTempRating = rating
    }

    override fun setNumStars(numStars: Int) {
        super.setNumStars(numStars)
        // mDrawable is null until init has run, so earlier calls only update super.
        mDrawable?.also { it.setStarCount(numStars) }
    }

    override fun setRating(rating: Float) {
        super.setRating(rating)
    }

    fun setStarSpacing(spacing: Float) {
        starSpacing = spacing
        // requestLayout makes onMeasure run again, so the width picks up the new spacing.
        requestLayout()
    }

    fun setScaleFactor(factor: Float) {
        scaleFactor = factor
        requestLayout()
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        mOnRatingChangeListener = listener
        // Registers this bar as the platform listener, so every change passes through the filter
        // in onRatingChanged. Passing null keeps that registration in place.
        setOnRatingBarChangeListener(this)
    }

    interface OnRatingChangeListener {
        fun onRatingChanged(ratingBar: SkyRatingBar, rating: Float, fromUser: Boolean)
    }
}
