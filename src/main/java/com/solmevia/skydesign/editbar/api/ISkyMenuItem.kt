/*
 * Contract for one menu entry: read-only state plus setters that return the item itself, so calls
 * can be chained.
 */
package com.solmevia.skydesign.editbar.api

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface ISkyMenuItem {
    val itemId: Int

    val icon: Drawable?

    val title: CharSequence

    val isVisible: Boolean

    val isEnabled: Boolean

    val textColor: ColorStateList?

    val isSelectable: Boolean

    val isSelected: Boolean

    fun setIcon(@DrawableRes iconRes: Int): ISkyMenuItem

    fun setTitle(text: CharSequence): ISkyMenuItem

    fun setTitle(@StringRes textRes: Int): ISkyMenuItem

    fun setVisible(visible: Boolean): ISkyMenuItem

    fun setEnabled(enabled: Boolean): ISkyMenuItem

    /**
     * Takes a single packed color int, while textColor reads back as a ColorStateList.
     */
    fun setTextColor(@ColorInt color: Int): ISkyMenuItem

    fun setSelectable(selectable: Boolean): ISkyMenuItem

    fun setSelected(selected: Boolean): ISkyMenuItem

    /**
     * Returns nothing, so unlike the other setters it cannot sit in the middle of a chain.
     */
    fun setIconCreator(creator: IIconCreator)
}
