// Stand-in for Compose Multiplatform's skiko Popup (androidx.compose.ui.window.Popup_skikoKt, in ui-desktop,
// which needs skiko): the desktop build of androidx.compose.material opens DropdownMenu through it, and no
// served Android artifact holds it. The one called member, handing on to ui-android's Popup (key events
// reach the popup's window there, so the key callbacks are not used).
@file:JvmName("Popup_skikoKt")

package androidx.compose.ui.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.key.KeyEvent

@Composable
fun Popup(
    popupPositionProvider: PopupPositionProvider,
    onDismissRequest: (() -> Unit)?,
    properties: PopupProperties,
    onPreviewKeyEvent: ((KeyEvent) -> Boolean)?,
    onKeyEvent: ((KeyEvent) -> Boolean)? = null,
    content: @Composable () -> Unit
) = Popup(popupPositionProvider, onDismissRequest, properties, content)
