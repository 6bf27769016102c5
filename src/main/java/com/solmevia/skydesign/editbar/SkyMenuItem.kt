/*
 * Holds one menu item's id, title, icon, text color and four boolean states, the states packed as
 * bits in a single Int. setIcon builds the drawable at once with the current icon creator, and
 * setTitle with a resource resolves the string at once, so a later creator change does not rebuild
 * an icon already set. Every setter except setIconCreator returns the item for chaining.
 */
package com.solmevia.skydesign.editbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import com.solmevia.skydesign.editbar.api.IIconCreator
import com.solmevia.skydesign.editbar.api.ISkyMenuItem

open class SkyMenuItem(private val mContext: Context, private val mId: Int) : ISkyMenuItem {

    companion object {
        private const val SELECTABLE = 1 shl 0
        private const val SELECTED = 1 shl 1
        private const val VISIBLE = 1 shl 2
        private const val ENABLED = 1 shl 3
    }

    /**
     * All bits start clear, so a bare item is invisible, disabled, unselectable and unselected
     * until the setters change it.
     */
    private var mFlags = 0
    private var mIcon: Drawable? = null
    private var mIconCreator: IIconCreator = SkyAlphaIconCreator
    private var mTextColor: ColorStateList? = null
    private var mTitle: CharSequence = ""

    override val icon: Drawable? get() {
        return mIcon
    }

    override val itemId: Int get() {
        return mId
    }

    override val textColor: ColorStateList? get() {
        return mTextColor
    }

    override val title: CharSequence get() {
        return mTitle
    }

    override val isEnabled: Boolean get() {
        // Infix and binds tighter than !=, so this tests (mFlags and ENABLED) != 0.
        return mFlags and ENABLED != 0
    }

    override val isSelectable: Boolean get() {
        return mFlags and SELECTABLE != 0
    }

    override val isSelected: Boolean get() {
        return mFlags and SELECTED != 0
    }

    override val isVisible: Boolean get() {
        return mFlags and VISIBLE != 0
    }

    override fun setEnabled(enabled: Boolean): ISkyMenuItem {
        // Clears the bit, then ORs it back when requested: with VISIBLE and ENABLED set (0b1100),
        // setEnabled(false) gives 0b1100 and the inverse of 0b1000, which is 0b0100.
        mFlags = mFlags and ENABLED.inv() or if (enabled) ENABLED else 0
        return this
    }

    override fun setIcon(iconRes: Int): ISkyMenuItem {
        mIcon = mIconCreator.createIcon(mContext, iconRes)
        return this
    }

    override fun setIconCreator(creator: IIconCreator) {
        mIconCreator = creator
    }

    override fun setSelectable(selectable: Boolean): ISkyMenuItem {
        mFlags = mFlags and SELECTABLE.inv() or if (selectable) SELECTABLE else 0
        return this
    }

    override fun setSelected(selected: Boolean): ISkyMenuItem {
        mFlags = mFlags and SELECTED.inv() or if (selected) SELECTED else 0
        return this
    }

    override fun setTextColor(color: Int): ISkyMenuItem {
        // valueOf gives a list that uses this one color for every state.
        mTextColor = ColorStateList.valueOf(color)
        return this
    }

    override fun setTitle(text: CharSequence): ISkyMenuItem {
        mTitle = text
        return this
    }

    override fun setVisible(visible: Boolean): ISkyMenuItem {
        mFlags = mFlags and VISIBLE.inv() or if (visible) VISIBLE else 0
        return this
    }

    override fun setTitle(textRes: Int): ISkyMenuItem {
        mTitle = mContext.getString(textRes)
        return this
    }
}
