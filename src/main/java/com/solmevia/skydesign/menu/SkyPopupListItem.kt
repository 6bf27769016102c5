/*
 * Holds the data for one popup list row: text or styled text, a color resource, an icon given as a
 * Drawable or a resource id, and check and enabled flags. Every constructor ends in one of three
 * that assign the fields, either with an icon Drawable or with an iconId; when no color is passed,
 * the row defaults to sky_text_color_dn_primary.
 */
package com.solmevia.skydesign.menu

import android.graphics.drawable.Drawable
import android.text.SpannableString

import com.solmevia.skydesign.R

open class SkyPopupListItem {
    var id: String? = null

    var enabled = true

    var iconId: Int = 0

    /**
     * Has no initializer, so every constructor path must assign it; the three field-setting
     * constructors do.
     */
    var content: String

    var icon: Drawable? = null

    var isChecked = false

    var isCheckable = false

    /**
     * A color resource id, resolved through Context.getColor by the adapter, not a color value.
     */
    var contentResColor: Int

    var contentSpannable: SpannableString? = null

    /**
     * Passing null selects the Drawable? overloads, since Int parameters cannot take null; so this
     * leaves iconId 0 and no icon.
     */
    constructor(content: String) : this(null, content) {
    }

    constructor(content: String, contentResColor: Int) : this(
        null,
        content,
        contentResColor
    ) {
    }

    constructor(iconId: Int, content: String) : this(
        iconId,
        content,
        R.color.sky_text_color_dn_primary
    ) {
    }

    constructor(
        iconId: Int,
        content: String,
        contentResColor: Int
    ) {
        this.iconId = iconId
        this.content = content
        this.contentResColor = contentResColor
    }

    constructor(icon: Drawable?, content: String) : this(
        icon,
        content,
        false,
        false
    ) {
    }

    constructor(
        icon: Drawable?,
        content: String,
        isCheckable: Boolean,
        isChecked: Boolean
    ) : this(
        icon, content, isCheckable, isChecked,
        R.color.sky_text_color_dn_primary
    ) {
    }

    constructor(
        icon: Drawable?,
        content: String,
        contentResColor: Int
    ) : this(
        icon, content, false, false,
        contentResColor
    ) {
    }

    constructor(
        icon: Drawable?,
        content: String,
        isCheckable: Boolean,
        isChecked: Boolean,
        contentResColor: Int
    ) {
        this.icon = icon
        this.content = content
        this.isCheckable = isCheckable
        this.isChecked = isChecked
        this.contentResColor = contentResColor
    }

    constructor(
        iconId: Int,
        content: String,
        isCheckable: Boolean,
        isChecked: Boolean
    ) : this(
        iconId,
        content,
        isCheckable,
        isChecked,
        R.color.sky_text_color_dn_primary
    ) {
    }

    constructor(
        iconId: Int,
        content: String,
        isCheckable: Boolean,
        isChecked: Boolean,
        contentResColor: Int
    ) {
        this.iconId = iconId
        this.content = content
        this.isCheckable = isCheckable
        this.isChecked = isChecked
        this.contentResColor = contentResColor
    }

}
