/*
 * Strategy interface that turns a drawable resource id into a Drawable, which may be null.
 */
package com.solmevia.skydesign.editbar.api

import android.content.Context
import android.graphics.drawable.Drawable

interface IIconCreator {

    fun createIcon(
        context: Context,
        iconRes: Int
    ): Drawable?

}
