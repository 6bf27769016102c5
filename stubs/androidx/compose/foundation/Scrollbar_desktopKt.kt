// Stand-in for Compose Multiplatform's desktop scrollbar style (androidx.compose.foundation.Scrollbar_desktopKt
// and ScrollbarStyle, in foundation-desktop, which needs skiko): the desktop build of androidx.compose.material
// provides the style in MaterialTheme, and no served Android artifact holds it. Only the members it calls; no
// scrollbar reads the style on Android.
@file:JvmName("Scrollbar_desktopKt")

package androidx.compose.foundation

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ScrollbarStyle(
    val minimalHeight: Dp,
    val thickness: Dp,
    val shape: Shape,
    val hoverDurationMillis: Int,
    val unhoverColor: Color,
    val hoverColor: Color
)

val LocalScrollbarStyle = staticCompositionLocalOf { defaultScrollbarStyle() }

fun defaultScrollbarStyle() = ScrollbarStyle(
    minimalHeight = 16.dp,
    thickness = 8.dp,
    shape = RoundedCornerShape(4.dp),
    hoverDurationMillis = 300,
    unhoverColor = Color.Black.copy(alpha = 0.12f),
    hoverColor = Color.Black.copy(alpha = 0.50f)
)
