/*
 * Shows a switch preference in its own layout, with a title, an optional summary and a switch, all
 * read from custom XML attributes. Each bind looks up the views, caches them in fields and copies
 * the stored text and mIsCheck into them. mIsCheck is changed by the switch's change listener and
 * by setCheck, and onClick flips the bound switch against it. The update methods store new text
 * and call notifyChanged so that the next bind shows it.
 */
package com.solmevia.mine.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import com.solmevia.mine.R

class MySwitchPreference : SwitchPreferenceCompat {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(
        context,
        attrs,
        defStyleAttr
    ) {

        this.setLayoutResource(R.layout.me_switch_preference)

        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.me_SwitchReference,
                defStyleAttr,
                defStyleRes
            )
        // getText returns null when the attribute is absent, so the text fields can hold null as
        // well as empty text.
        mSummeryText = typedArray.getText(R.styleable.me_SwitchReference_me_SwitchSummery)
        mTitleText = typedArray.getText(R.styleable.me_SwitchReference_me_SwitchTitle)
        mIsCheck = typedArray.getBoolean(R.styleable.me_SwitchReference_me_IsCheck, false)

        typedArray.recycle()
    }

    override fun onClick() {
        super.onClick()

        // This flips the visible switch relative to mIsCheck. The change listener set in
        // onBindViewHolder then writes the new value back into mIsCheck.
        mSwitchBtn?.isChecked = !mIsCheck
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        //find title
        mTitleTv = holder.findViewById(R.id.switch_title) as? TextView
        mTitleTv?.let {
            it.text = mTitleText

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
            // Blank text also hides the row. For example, a summary of three spaces leaves the
            // view GONE.
            it.visibility = if ( mSummeryText == null || mSummeryText!!.isEmpty() || mSummeryText!!.isBlank() ) View.GONE else View.VISIBLE
            it.text = mSummeryText
        }

        //switch button
        mSwitchBtn = holder.findViewById(R.id.switch_btn) as? Switch
        mSwitchBtn?.let {
            it.isChecked = mIsCheck

            // This keeps mIsCheck in step with user toggles, so a later rebind restores the same
            // state.
            it.setOnCheckedChangeListener { _, isChecked ->
                it.isChecked = isChecked
                mIsCheck = isChecked
            }
        }
    }

    /**
     * When no view is bound yet, only mIsCheck changes, and the next bind applies it.
     */
    fun setCheck(isCheck: Boolean) {
        mIsCheck = isCheck

        mSwitchBtn?.isChecked = isCheck
    }

    fun updateSummery(charSequence: CharSequence) {
        // Null, empty or blank text is ignored, so this method can never clear a summary once it
        // is set.
        if ( charSequence != null && !charSequence.isEmpty() && !charSequence.isBlank() ) {
            mSummeryText = charSequence

            this@MySwitchPreference.notifyChanged()
        }
    }

    fun updateTitle(charSequence: CharSequence) {
        mTitleText = charSequence

        this@MySwitchPreference.notifyChanged()
    }

    private val TAG = MySwitchPreference::class.java.toString()

    private var mSummeryTv: TextView? = null
    private var mTitleTv: TextView? = null
    private var mSwitchBtn: Switch? = null
    private var mSummeryText: CharSequence? = ""
    private var mTitleText: CharSequence? = ""
    private var mIsCheck: Boolean = false
}
