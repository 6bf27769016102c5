/*
 * Fixed opaque ARGB colors used by BaseTheme's light and dark palettes.
 */
package com.solmevia.common.composetheme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
