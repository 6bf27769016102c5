/*
 * Holds one shared composable lazy-list item lambda that draws JsonRightCurlyBracket, kept as a
 * single instance in this object.
 */
package com.solmevia.debug.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsComposewidgetKt2 {
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        JsonRightCurlyBracket()
    }
}
