/*
 * Holds one SkyBottomPanelDialog, created when the builder is constructed, and configures it
 * through chainable setters that return the builder. Each setter writes to one of three places:
 * the dialog itself, its behavior object, or its template layout. Template setters go through
 * templateBuilder, which is captured once, so they do nothing when that layout is null. Height
 * setters store peek, middle and expand heights on the behavior and turn non-positive values into
 * the behavior's AUTO constants. build() returns that same dialog rather than a copy, so setters
 * called after build() still change the returned dialog.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.solmevia.skydesign.R
import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skydesign.titlebar.SkyTitleBar

class SkyBottomPanelDialogBuilder @JvmOverloads constructor(
        context: Context,
        @StyleRes theme: Int = R.style.SkyBottomPanelStyle) {

    /**
     * This is the only dialog instance. Every setter changes it in place, and it is created as
     * soon as the builder exists.
     */
    private val bottomPanelDialog: SkyBottomPanelDialog = SkyBottomPanelDialog(context, theme = theme)

    /**
     * Read once at construction. setPanelMaxHeight, setPanelBottomPadding and the getters read
     * bottomPanelDialog.templateLayout again on each call. The ?. calls below make every template
     * setter a no-op when this was null.
     */
    private val templateBuilder = bottomPanelDialog.templateLayout

    /**
     * Returns the same object on every call, so calling build() twice gives two references to one
     * dialog.
     */
    fun build(): SkyBottomPanelDialog {
        return bottomPanelDialog
    }

    /**
     * Gives direct access to the dialog's bottomSheet view, or null if the dialog has none.
     */
    fun getPanelParentView(): View? {
        return bottomPanelDialog.bottomSheet
    }

    /**
     * Null when either the template layout or its titleBar is null.
     */
    fun getPanelTitleBar(): SkyTitleBar? {
        return bottomPanelDialog.templateLayout?.titleBar
    }

    /**
     * Returns the dialog's current templateLayout, which is the same view the height and padding
     * setters resize.
     */
    fun getPanelView(): View? {
        return bottomPanelDialog.templateLayout
    }

    /**
     * Color of the bottom button, passed straight to the template. Does nothing if the template is
     * absent.
     */
    fun setBottomBtnBackgroundColor(color: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomBtnBackgroundColor(color)
        return this
    }

    fun setBottomBtnTextColor(color: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomBtnTextColor(color)
        return this
    }

    /**
     * The H setters style the negative/positive pair that setBottomHorizontalBtn fills in, taking
     * a background color and a text color.
     */
    fun setBottomHNegativeBtnColor(backgroundColor: Int, textColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomHNegativeBtnColor(backgroundColor, textColor)
        return this
    }

    /**
     * Unlike the other setters, the ButtonType setters return Unit. They cannot be chained and
     * must be called as separate statements.
     */
    fun setBottomHNegativeButtonType(@SkyTextButton.ButtonType buttonType:Int){
        templateBuilder?.setBottomHNegativeButtonType(buttonType)
    }

    fun setBottomHPositiveBtnColor(backgroundColor: Int, textColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomHPositiveBtnColor(backgroundColor, textColor)
        return this
    }

    fun setBottomHPositiveButtonType(@SkyTextButton.ButtonType buttonType:Int){
        templateBuilder?.setBottomHPositiveButtonType(buttonType)
    }

    /**
     * Sets both horizontal buttons in one call. Each button gets its text and click listener from
     * the matching argument pair.
     */
    fun setBottomHorizontalBtn(
            negativeText: String, negativeListener: View.OnClickListener,
            positiveText: String, positiveListener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomHorizontalBtn(negativeText, negativeListener, positiveText, positiveListener)
        return this
    }

    /**
     * Same as the String version, but takes string resource ids; the template turns them into
     * text.
     */
    fun setBottomHorizontalBtn(
            negativeTextId: Int, negativeListener: View.OnClickListener,
            positiveTextId: Int, positiveListener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomHorizontalBtn(negativeTextId, negativeListener, positiveTextId, positiveListener)
        return this
    }



    /**
     * The V setters style the four vertical buttons: common, negative, neutral and positive. Each
     * takes a background color and a text color.
     */
    fun setBottomVCommonBtnColor(backgroundColor: Int, textColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVCommonBtnColor(backgroundColor, textColor)
        return this
    }

    fun setBottomVNegativeBtnColor(backgroundColor: Int, textColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVNegativeBtnColor(backgroundColor, textColor)
        return this
    }

    fun setBottomVNeutralBtnColor(backgroundColor: Int, textColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVNeutralBtnColor(backgroundColor, textColor)
        return this
    }

    fun setBottomVPositiveBtnColor(backgroundColor: Int, textColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVPositiveBtnColor(backgroundColor, textColor)
        return this
    }

    /**
     * The vertical button setters come in String and resource-id overloads. Each sets one button's
     * text and listener.
     */
    fun setBottomVerticalCommonBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalCommonBtn(text, listener)
        return this
    }

    fun setBottomVerticalCommonBtn(textId: Int, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalCommonBtn(textId, listener)
        return this
    }

    fun setBottomVerticalCommonButtonType(@SkyTextButton.ButtonType buttonType:Int){
        templateBuilder?.setBottomVerticalCommonButtonType(buttonType)
    }

    fun setBottomVerticalNegativeBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalNegativeBtn(text, listener)
        return this
    }

    fun setBottomVerticalNegativeBtn(textId: Int, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalNegativeBtn(textId, listener)
        return this
    }

    fun setBottomVerticalNegativeButtonType(@SkyTextButton.ButtonType buttonType:Int){
        templateBuilder?.setBottomVerticalNegativeButtonType(buttonType)
    }

    fun setBottomVerticalNeutralBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalNeutralBtn(text, listener)
        return this
    }

    fun setBottomVerticalNeutralBtn(textId: Int, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalNeutralBtn(textId, listener)
        return this
    }

    fun setBottomVerticalNeutralButtonType(@SkyTextButton.ButtonType buttonType:Int){
        templateBuilder?.setBottomVerticalNeutralButtonType(buttonType)
    }

    fun setBottomVerticalPositiveBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalPositiveBtn(text, listener)
        return this
    }

    fun setBottomVerticalPositiveBtn(textId: Int, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalPositiveBtn(textId, listener)
        return this
    }

    fun setBottomVerticalPositiveButtonType(@SkyTextButton.ButtonType buttonType:Int){
        templateBuilder?.setBottomVerticalPositiveButtonType(buttonType)
    }

    /**
     * The content-view overloads call the dialog directly and bypass templateBuilder, so they work
     * even when the template is null.
     */
    fun setContentView(view: View): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setContentView(view)
        return this
    }
    
    fun setContentView(child: View, params: ViewGroup.LayoutParams): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setContentView(child, params)
        return this
    }

    fun setContentView(resId: Int): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setContentView(resId)
        return this
    }

    /**
     * Shows or hides the dim mask behind the panel.
     */
    fun setDialogMaskVisibility(isVisible: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setDialogMaskVisibility(isVisible)
        return this
    }

    /**
     * Stored on the behavior as dampingRatio and used when a drag hits its limits.
     */
    fun setDragCollisionDampingRatio(dampingRatio: Float): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.dampingRatio = dampingRatio
        return this
    }

    /**
     * Shows or hides the drag handle area in the template; the dialog itself is not involved.
     */
    fun setDragVisibility(isVisibility: Boolean): SkyBottomPanelDialogBuilder {
        templateBuilder?.setDragVisibility(isVisibility)
        return this
    }

    fun setIgnoreOverlayAnimation(ignore: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setIgnoreOverlayAnimation(ignore)
        return this
    }

    /**
     * Sets the dialog's isListenKeyboard flag directly.
     */
    fun setIsListenKeyboard(isListenKeyboard: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.isListenKeyboard = isListenKeyboard
        return this
    }

    /**
     * Writes noDrag on the behavior. Drag handling is decided there, not in this builder.
     */
    fun setNoDrag(noDrag: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.noDrag = noDrag
        return this
    }

    /**
     * Stored as mOneStateChangeMinVel on the behavior; setTwoStateMinVel sets the matching
     * two-state value.
     */
    fun setOneStateMinVel(minVel: Float): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.mOneStateChangeMinVel = minVel
        return this
    }

    /**
     * Null clears any listener set earlier. The same holds for the coordinate and state listener
     * setters.
     */
    fun setPanelBackPressedListener(listener: SkyBottomPanelDialog.OnBackPressedListener?): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.onBackPressedListener = listener
        return this
    }

    fun setPanelBackgroundColor(backgroundColor: Int): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setChildBackgroundColor(backgroundColor)
        return this
    }

    /**
     * setPadding(0,0,0,bottomPadding) sets left, top and right padding to zero, so any side or top
     * padding the template had is lost.
     */
    fun setPanelBottomPadding(bottomPadding: Int): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.templateLayout?.setPadding(0,0,0,bottomPadding)
        return this
    }

    /**
     * This flag and setPanelCancelByVel are separate behavior fields: one is distance-based
     * cancel, the other velocity-based.
     */
    fun setPanelCancelByDis(cancel: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.mCancelByDis = cancel
        return this
    }

    fun setPanelCancelByVel(cancel: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.mCancelByVel = cancel
        return this
    }

    fun setPanelCoordinateListener(listener: SkyBottomPanelBehavior.PanelCoordinateListener?): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.panelCoordinateListener = listener
        return this
    }

    /**
     * Only states from 1 up to (but not including) 6 are applied; others are ignored.
     */
    fun setPanelCurState(state: Int): SkyBottomPanelDialogBuilder {
        // Values outside the range leave mCurrentState as it was and still return this, so no
        // error is reported. For example, 5 is stored, while 0 or 6 are dropped.
        if (1 <= state && state < 6) {
            bottomPanelDialog.behavior.mCurrentState = state
        }
        return this
    }

    fun setPanelHasDismissAni(hasAni: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setPanelHasDismissAni(hasAni)
        return this
    }

    fun setPanelHasShowAni(hasAni: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setPanelHasShowAni(hasAni)
        return this
    }

    /**
     * All three levels get the same value. setPanelHeight(600) sets peek, middle and expand to 600
     * and the layout height to 600; setPanelHeight(0) sets all three to AUTO.
     */
    fun setPanelHeight(height: Int): SkyBottomPanelDialogBuilder {
        setPanelMinHeight(height)
        setPanelMiddleHeight(height)
        setPanelMaxHeight(height)

        return this
    }

    /**
     * The middle height reuses minHeight. For example, (300, 800) gives peek 300, middle 300 and
     * expand 800.
     */
    fun setPanelHeight(minHeight: Int, maxHeight: Int): SkyBottomPanelDialogBuilder {
        setPanelMinHeight(minHeight)
        setPanelMiddleHeight(minHeight)
        setPanelMaxHeight(maxHeight)

        return this
    }

    /**
     * Each value goes through its own setter, so any non-positive one becomes AUTO independently
     * of the others.
     */
    fun setPanelHeight(minHeight: Int, middleHeight: Int, maxHeight: Int): SkyBottomPanelDialogBuilder {

        setPanelMinHeight(minHeight)
        setPanelMiddleHeight(middleHeight)
        setPanelMaxHeight(maxHeight)
        return this
    }

    /**
     * Stored on the behavior as keyBoardExtraOffset.
     */
    fun setPanelKeyBoardExtraOffset(extraOffset: Int): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.keyBoardExtraOffset = extraOffset
        return this
    }

    /**
     * A positive value sets both mExpandHeight and the template's layout height. A non-positive
     * value only sets mExpandHeight to AUTO and leaves any earlier explicit layout height in
     * place.
     */
    fun setPanelMaxHeight(maxHeight: Int): SkyBottomPanelDialogBuilder {
        if (maxHeight > 0) {
            bottomPanelDialog.behavior.mExpandHeight = maxHeight
            val panelLayout = bottomPanelDialog.templateLayout
            if (panelLayout != null) {
                val layoutParams = panelLayout.layoutParams
                layoutParams.height = maxHeight
                // Assigning layoutParams again, rather than only changing the height field, makes
                // the view request a new layout so the height takes effect.
                panelLayout.layoutParams = layoutParams
            }
        } else {
            bottomPanelDialog.behavior.mExpandHeight = SkyBottomPanelBehavior.EXPAND_HEIGHT_AUTO
        }
        return this
    }

    /**
     * Zero or negative becomes MIDDLE_HEIGHT_AUTO. Only positive values are stored as given.
     */
    fun setPanelMiddleHeight(middleHeight: Int): SkyBottomPanelDialogBuilder {
        if (middleHeight > 0) {
            bottomPanelDialog.behavior.mMiddleHeight = middleHeight
        } else {
            bottomPanelDialog.behavior.mMiddleHeight = SkyBottomPanelBehavior.MIDDLE_HEIGHT_AUTO
        }
        return this
    }

    /**
     * The minimum height is the behavior's peek height; zero or negative becomes PEEK_HEIGHT_AUTO.
     */
    fun setPanelMinHeight(minHeight: Int): SkyBottomPanelDialogBuilder {
        if (minHeight > 0) {
            bottomPanelDialog.behavior.mPeekHeight = minHeight
        } else {
            bottomPanelDialog.behavior.mPeekHeight = SkyBottomPanelBehavior.PEEK_HEIGHT_AUTO
        }
        return this
    }

    fun setPanelStateListener(listener: SkyBottomPanelBehavior.OnStateListener?): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.mStateListener = listener
        return this
    }

    /**
     * Both title setters go to the template; the Int overload takes a string resource id.
     */
    fun setTitleName(text: String): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleName(text)
        return this
    }

    fun setTitleName(textId: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleName(textId)
        return this
    }

    fun setTitleNameColor(color: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleNameColor(color)
        return this
    }

    /**
     * resId comes before the required listener. To leave resId at null, pass listener by name,
     * e.g. listener = x.
     */
    fun setTitleNegativeIconBtn(resId: Int? = null, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleNegativeIconBtn(resId, listener)
        return this
    }

    /**
     * A null textId is passed on unchanged; how it is handled is left to the template.
     */
    fun setTitleNegativeTextBtn(textId: Int? = null, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleNegativeTextBtn(textId, listener)
        return this
    }

    fun setTitleNegativeTextBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleNegativeTextBtn(text, listener)
        return this
    }

    fun setTitleNegativeTextColor(color: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleNegativeTextColor(color)
        return this
    }

    /**
     * Same layout as the negative icon setter, but for the title's positive side.
     */
    fun setTitlePositiveIconBtn(resId: Int? = null, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitlePositiveIconBtn(resId, listener)
        return this
    }

    fun setTitlePositiveTextBtn(textId: Int? = null, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitlePositiveTextBtn(textId, listener)
        return this
    }

    fun setTitlePositiveTextBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitlePositiveTextBtn(text, listener)
        return this
    }

    fun setTitlePositiveTextColor(color: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitlePositiveTextColor(color)
        return this
    }

    /**
     * Stored as mTwoStateChangeMinVel, the two-state counterpart to setOneStateMinVel.
     */
    fun setTwoStateMinVel(minVel: Float): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.mTwoStateChangeMinVel = minVel
        return this
    }

}
