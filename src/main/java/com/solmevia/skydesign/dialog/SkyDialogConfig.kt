/*
 * Holds one SkyDialog's texts, callbacks, custom view and style. reset() clears only what belongs
 * to one showing, so the style, close and cancel rules carry on into the next use.
 */
package com.solmevia.skydesign.dialog

import android.view.View
import com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener

/**
 * What a SkyDialog shows and how it behaves: texts, button callbacks, custom content, style and
 * cancel rules. reset() drops the content and callbacks once the dialog is dismissed.
 */
class SkyDialogConfig {
    var strTitle: CharSequence? = null
    var strMessage: CharSequence? = null
    var strPositive: CharSequence? = null
    var strNegative: CharSequence? = null
    var strNeutral: CharSequence? = null
    var positiveButtonListener: DialogButtonClickListener? = null
    var negativeButtonListener: DialogButtonClickListener? = null
    var neutralButtonListener: DialogButtonClickListener? = null
    var closeWhenClickPos = true
    var closeWhenClickNeg = true
    var closeWhenClickNeu = true
    var cancelable = true
    var canTouchOutsideCancel = false
    /**
     * Null leaves the dialog on its default style.
     */
    var customStyleResId: Int? = null
    var hasSetView = false
    var hasSetViewFillDialog = false
    var customLayoutResId: Int? = null
    var customView: View? = null
    /**
     * Null and false act alike: SkyDialogFacade.adaptKeyboardAnimIfNeed adds its flag only for
     * true.
     */
    var adaptKeyboardAnimIfNeed: Boolean? = null
    var forceButtonVertical = true

    /**
     * cancelable, the close flags, customStyleResId, adaptKeyboardAnimIfNeed and
     * forceButtonVertical are kept. Dropping the listeners and customView frees what the dismissed
     * dialog held.
     */
    fun reset() {
        strTitle = null
        strMessage = null
        strPositive = null
        strNegative = null
        strNeutral = null
        positiveButtonListener = null
        negativeButtonListener = null
        neutralButtonListener = null
        customLayoutResId = null
        customView = null
        hasSetView = false
        hasSetViewFillDialog = false
    }
}
