/*
 * Shows a preference row in its own layout, with a title, a right-hand summary and a right-hand
 * image, all read first from custom XML attributes in the constructor. Each bind looks up the
 * three views, caches them and copies the stored values in, with no visibility changes. The update
 * methods replace a stored value and call notifyChanged, so the row is bound again with it.
 */
package com.solmevia.mine.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.solmevia.mine.R

class RightArrowSummaryReference : Preference {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.layoutResource = R.layout.me_right_arrow_summary_reference

        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.me_RightArrowSummaryReference,
                defStyleAttr,
                defStyleRes
            )
        // getText and getDrawable return null for an absent attribute, which on bind leaves the
        // text empty and clears the image.
        mSummeryText = typedArray.getText(R.styleable.me_RightArrowSummaryReference_me_Summery)
        mTitleText = typedArray.getText(R.styleable.me_RightArrowSummaryReference_me_Title)

        mIcon = typedArray.getDrawable(R.styleable.me_RightArrowSummaryReference_me_RightImage)

        typedArray.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        mTitleTv = holder.findViewById(R.id.title) as? TextView
        mTitleTv?.text = mTitleText

        mSummeryTv = holder.findViewById(R.id.right_summary) as? TextView
        mSummeryTv?.text = mSummeryText

        mRightImage = holder.findViewById(R.id.right_icon) as? ImageView
        mRightImage?.setImageDrawable(mIcon)
    }

    fun updateRightImage(drawable: Drawable) {
        mIcon = drawable

        this@RightArrowSummaryReference.notifyChanged()
    }

    /**
     * Unlike the switch preferences, this accepts any text, including empty text, so the summary
     * can be cleared.
     */
    fun updateSummery(charSequence: CharSequence) {
        mSummeryText = charSequence

        this@RightArrowSummaryReference.notifyChanged()
    }

    fun updateTitle(charSequence: CharSequence) {
        mTitleText = charSequence

        this@RightArrowSummaryReference.notifyChanged()
    }

    private var mSummeryTv: TextView? = null
    private var mTitleTv: TextView? = null
    private var mRightImage: ImageView? = null

    private var mSummeryText: CharSequence? = ""
    private var mTitleText: CharSequence? = ""
    private var mIcon: Drawable? = null
}
