/*
 * Shows a switch preference in its own layout, with a title, an optional summary, optional
 * right-hand content text and a right-hand image, all read from custom XML attributes in the
 * constructor. Each bind looks up the four views and caches them. It sets the title colour from
 * the enabled state and hides the summary and content views when their text is blank. Unlike
 * MySwitchPreference, it keeps no checked flag of its own and does not override onClick. The
 * update methods store new values and call notifyChanged to trigger a rebind.
 */
package com.solmevia.mine.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import com.solmevia.mine.R

class SwitchContentArrowPreference : SwitchPreferenceCompat {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(
        context,
        attrs,
        defStyleAttr
    ) {

        this.setLayoutResource(R.layout.me_switch_content_preference)

        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.me_SwitchContentArrowReference,
                defStyleAttr,
                defStyleRes
            )
        mTitleText = typedArray.getText(R.styleable.me_SwitchContentArrowReference_me_ContentArrowTitle)
        mSummeryText = typedArray.getText(R.styleable.me_SwitchContentArrowReference_me_ContentArrowSummery)
        mContentText = typedArray.getText(R.styleable.me_SwitchContentArrowReference_me_RightContent)
        mRightImage = typedArray.getDrawable(R.styleable.me_SwitchContentArrowReference_me_Image)

        typedArray.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        //find title
        mTitleTv = holder.findViewById(R.id.switch_title) as? TextView
        mTitleTv?.let {
            it.text = mTitleText

            // The title colour is chosen on each bind from the view's enabled state: full-alpha
            // black when enabled, and the same black at low alpha otherwise.
            if ( it.isEnabled ) {
                it.setTextColor(Color.parseColor("#FF000000") )
            }
            else {
                it.setTextColor(Color.parseColor("#33000000"))
            }
        }

        //find summery
        mSummeryTv = holder.findViewById(R.id.switch_summary) as? TextView
        mSummeryTv?.let {
            it.visibility = if ( mSummeryText == null || mSummeryText!!.isEmpty() || mSummeryText!!.isBlank() ) View.GONE else View.VISIBLE
            it.text = mSummeryText
        }

        //find content
        mContentTv = holder.findViewById(R.id.right_summary) as? TextView
        mContentTv?.let {
            // Content follows the same rule as the summary: null, empty or whitespace-only text,
            // such as "  ", leaves the view GONE.
            it.visibility = if ( mContentText == null || mContentText!!.isEmpty() || mContentText!!.isBlank() ) View.GONE else View.VISIBLE
            it.text = mContentText
        }

        mIcon = holder.findViewById(R.id.right_icon) as? ImageView
        // A null drawable from an absent attribute clears the image.
        mIcon?.setImageDrawable(mRightImage)
    }

    fun updateContent(charSequence: CharSequence?) {
        // Null input is accepted but ignored, along with empty or blank text, so neither the
        // content nor the summary can be cleared through these update methods.
        if ( charSequence != null && !charSequence.isEmpty() && !charSequence.isBlank() ) {
            mContentText = charSequence

            this@SwitchContentArrowPreference.notifyChanged()
        }
    }

    fun updateSummery(charSequence: CharSequence) {
        if ( charSequence != null && !charSequence.isEmpty() && !charSequence.isBlank() ) {
            mSummeryText = charSequence

            this@SwitchContentArrowPreference.notifyChanged()
        }
    }

    /**
     * Title updates take any text, with no blank check.
     */
    fun updateTitle(charSequence: CharSequence) {
        mTitleText = charSequence

        this@SwitchContentArrowPreference.notifyChanged()
    }

    private val TAG = SwitchContentArrowPreference::class.java.toString()

    private var mSummeryTv: TextView? = null
    private var mTitleTv: TextView? = null
    private var mContentTv: TextView? = null
    private var mIcon: ImageView? = null
    private var mSummeryText: CharSequence? = ""
    private var mTitleText: CharSequence? = ""
    private var mContentText: CharSequence? = ""
    private var mRightImage: Drawable? = null
}
