/*
 * Gives a chainable way to configure one already-built SkyBottomPanel. Each setter writes straight
 * into the panel's fields or into its child view, which is held as templateBuilder, so every
 * change takes effect when the setter runs and build only hands back the same panel. Most setters
 * return the builder for chaining, but the ButtonType setters return nothing. All the height
 * overloads go through setPanelMinHeight, setPanelMiddleHeight and setPanelMaxHeight, which turn
 * values of zero or less into the panel's AUTO constants. Title and bottom-button setters come in
 * pairs, one taking a resource id and one taking a String, and each forwards to the matching
 * template method.
 */
package com.solmevia.skydesign.bottompanel

import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skydesign.titlebar.SkyTitleBar

/**
 * Keeps no settings of its own and mutates the panel passed in directly, so two builders over one
 * panel share every change.
 */
open class SkyBottomPanelBuilder(private val skyBottomPanel: SkyBottomPanel) {

    /**
     * Read once when the builder is created, and all template-facing setters go to this object.
     * getPanelTitleBar, getPanelView, setPanelBottomPadding and setPanelMaxHeight read
     * skyBottomPanel.mChildView again each time they run.
     */
    private val templateBuilder = skyBottomPanel.mChildView

    /**
     * Assembles nothing, because each setter has already been applied. This returns the same
     * instance, and setters called after it still change the panel.
     */
    fun build(): SkyBottomPanel {
        return skyBottomPanel
    }

    /**
     * Reads titleBar from the panel's child view on every call, so the result follows the current
     * child and may be null.
     */
    fun getPanelTitleBar(): SkyTitleBar? {
        return skyBottomPanel.mChildView.titleBar
    }

    fun getPanelView(): View? {
        return skyBottomPanel.mChildView
    }

    /**
     * The colour int is forwarded to the template unchanged. The per-button H and V colour setters
     * below each take a separate background and text colour.
     */
    fun setBottomBtnBackgroundColor(color: Int): SkyBottomPanelBuilder {
        templateBuilder.setBottomBtnBackgroundColor(color)
        return this
    }

    fun setBottomBtnTextColor(color: Int): SkyBottomPanelBuilder {
        templateBuilder.setBottomBtnTextColor(color)
        return this
    }

    fun setBottomHNegativeBtnColor(
        backgroundColor: Int, textColor: Int
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomHNegativeBtnColor(backgroundColor, textColor)
        return this
    }

    /**
     * Returns Unit rather than the builder, so it has to end a call chain. The same holds for each
     * of the ButtonType setters in this class.
     */
    fun setBottomHNegativeButtonType(
        @SkyTextButton.ButtonType buttonType: Int
    ) {
        templateBuilder.setBottomHNegativeButtonType(buttonType)
    }

    fun setBottomHPositiveBtnColor(
        backgroundColor: Int, textColor: Int
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomHPositiveBtnColor(backgroundColor, textColor)
        return this
    }

    fun setBottomHPositiveButtonType(
        @SkyTextButton.ButtonType buttonType: Int
    ) {
        templateBuilder.setBottomHPositiveButtonType(buttonType)
    }

    /**
     * Takes string resource ids for both buttons. A String overload further down forwards to the
     * template's String variant in the same argument order.
     */
    fun setBottomHorizontalBtn(
        negativeTextId: Int,
        negativeListener: View.OnClickListener,
        positiveTextId: Int,
        positiveListener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomHorizontalBtn(
            negativeTextId, negativeListener,
            positiveTextId, positiveListener
        )
        return this
    }

    fun setBottomVCommonBtnColor(
        backgroundColor: Int, textColor: Int
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVCommonBtnColor(backgroundColor, textColor)
        return this
    }

    fun setBottomVNegativeBtnColor(
        backgroundColor: Int, textColor: Int
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVNegativeBtnColor(backgroundColor, textColor)
        return this
    }

    fun setBottomVNeutralBtnColor(
        backgroundColor: Int, textColor: Int
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVNeutralBtnColor(backgroundColor, textColor)
        return this
    }

    fun setBottomVPositiveBtnColor(
        backgroundColor: Int, textColor: Int
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVPositiveBtnColor(backgroundColor, textColor)
        return this
    }

    /**
     * The vertical common, negative, neutral and positive buttons each have a resource-id setter,
     * a String setter, a colour setter and a ButtonType setter, and all of them forward to the
     * template one to one.
     */
    fun setBottomVerticalCommonBtn(
        textId: Int,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVerticalCommonBtn(textId, listener)
        return this
    }

    fun setBottomVerticalCommonButtonType(
        @SkyTextButton.ButtonType buttonType: Int
    ) {
        templateBuilder.setBottomVerticalCommonButtonType(buttonType)
    }

    fun setBottomVerticalNegativeBtn(
        textId: Int,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVerticalNegativeBtn(textId, listener)
        return this
    }

    fun setBottomVerticalNegativeButtonType(
        @SkyTextButton.ButtonType buttonType: Int
    ) {
        templateBuilder.setBottomVerticalNegativeButtonType(buttonType)
    }

    fun setBottomVerticalNeutralBtn(
        textId: Int,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVerticalNeutralBtn(textId, listener)
        return this
    }

    fun setBottomVerticalNeutralButtonType(
        @SkyTextButton.ButtonType buttonType: Int
    ) {
        templateBuilder.setBottomVerticalNeutralButtonType(buttonType)
    }

    fun setBottomVerticalPositiveBtn(
        textId: Int,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVerticalPositiveBtn(textId, listener)
        return this
    }

    fun setBottomVerticalPositiveButtonType(
        @SkyTextButton.ButtonType buttonType: Int
    ) {
        templateBuilder.setBottomVerticalPositiveButtonType(buttonType)
    }

    /**
     * Delegates to the panel's addChildView. The LayoutParams and layout-resource overloads below
     * do the same with their own arguments.
     */
    fun setContentView(view: View): SkyBottomPanelBuilder {
        skyBottomPanel.addChildView(view)
        return this
    }

    /**
     * 贴边状态拖动的弹性系数，碰撞后松手拖拽回按照修改的弹性系数回弹。
     *
     * @param dampingRatio 弹性碰撞系数 < 1
     */
    fun setDragCollisionDampingRatio(dampingRatio: Float): SkyBottomPanelBuilder {
        skyBottomPanel.mDragAction.collisionDampingRatio = dampingRatio
        return this
    }

    /**
     * Goes to the template's setDragVisibility and does not touch noDrag, which is a separate flag
     * set by setNoDrag.
     */
    fun setDragIconVisibility(isVisibility: Boolean): SkyBottomPanelBuilder {
        templateBuilder.setDragVisibility(isVisibility)
        return this
    }

    fun setIsListenKeyboard(isListenKeyboard: Boolean): SkyBottomPanelBuilder {
        // Stored as a flag on the panel. The extra offset set by setPanelKeyBoardExtraOffset is a
        // separate field and is not changed here.
        skyBottomPanel.isListenKeyboard = isListenKeyboard
        return this
    }

    /**
     * 检测能否在下边缘内显示的时候，对导航条的检测
     */
    fun setNeedCheckNavigationHeight(needCheckNavigationHeight: Boolean): SkyBottomPanelBuilder {
        skyBottomPanel.needCheckNavigationHeight = needCheckNavigationHeight
        return this
    }

    fun setNoDrag(noDrag: Boolean): SkyBottomPanelBuilder {
        skyBottomPanel.noDrag = noDrag
        return this
    }

    /**
     * The threshold is stored on the panel exactly as passed. setTwoStateMinVel writes a separate
     * field, mTwoStateChangeMinVel.
     */
    fun setOneStateMinVel(minVel: Float): SkyBottomPanelBuilder {
        skyBottomPanel.mOneStateChangeMinVel = minVel
        return this
    }

    fun setPanelBackgroundColor(backgroundColor: Int): SkyBottomPanelBuilder {
        skyBottomPanel.setChildBackgroundColor(backgroundColor)
        return this
    }

    /**
     * Replaces the child view's whole padding: left, top and right become 0, so any side or top
     * padding set earlier is lost.
     */
    fun setPanelBottomPadding(bottomPadding: Int): SkyBottomPanelBuilder {
        skyBottomPanel.mChildView.setPadding(0, 0, 0, bottomPadding)
        return this
    }

    /**
     * Cancel by distance and cancel by velocity are independent flags, and setting one leaves the
     * other as it was.
     */
    fun setPanelCancelByDis(cancel: Boolean): SkyBottomPanelBuilder {
        skyBottomPanel.mCanCancelByDis = cancel
        return this
    }

    fun setPanelCancelByVel(cancel: Boolean): SkyBottomPanelBuilder {
        skyBottomPanel.mCanCancelByVel = cancel
        return this
    }

    fun setContentView(
        child: View,
        params: ViewGroup.LayoutParams
    ): SkyBottomPanelBuilder {
        skyBottomPanel.addChildView(child, params)
        return this
    }

    fun setPanelCoordinateListener(
        listener: SkyBottomPanel.PanelCoordinateListener?
    ): SkyBottomPanelBuilder {
        skyBottomPanel.panelCoordinateListener = listener
        return this
    }

    /**
     * A value outside the range is ignored without notice and the builder is still returned. For
     * example, -1 or 4 leave mCurrentState at its previous value.
     */
    fun setPanelCurState(
        state: Int
    ): SkyBottomPanelBuilder {
        // Only the four panel states 0..3 are accepted
        if (state >= 0 && state < 4) {
            skyBottomPanel.mCurrentState = state
        }
        return this
    }

    /**
     * The middle height is set equal to the minimum. For example, (300, 800) gives min 300, middle
     * 300 and max 800, while (0, 800) makes both min and middle take their AUTO constants.
     */
    fun setPanelHeight(minHeight: Int, maxHeight: Int): SkyBottomPanelBuilder {
        setPanelMinHeight(minHeight)
        setPanelMiddleHeight(minHeight)
        setPanelMaxHeight(maxHeight)
        return this
    }

    /**
     * Each value is checked on its own by its setter. For example, (0, 500, 900) gives an auto
     * minimum with an explicit middle of 500 and a maximum of 900.
     */
    fun setPanelHeight(
        minHeight: Int,
        middleHeight: Int,
        maxHeight: Int
    ): SkyBottomPanelBuilder {
        setPanelMinHeight(minHeight)
        setPanelMiddleHeight(middleHeight)
        setPanelMaxHeight(maxHeight)
        return this
    }

    /**
     * All three heights get the same value, so passing 0 or less sets each of them to its own AUTO
     * constant.
     */
    fun setPanelHeight(height: Int): SkyBottomPanelBuilder {
        setPanelMinHeight(height)
        setPanelMiddleHeight(height)
        setPanelMaxHeight(height)
        return this
    }

    fun setPanelKeyBoardExtraOffset(extraOffset: Int): SkyBottomPanelBuilder {
        skyBottomPanel.keyBoardExtraOffset = extraOffset
        return this
    }

    fun setContentView(@LayoutRes resId: Int): SkyBottomPanelBuilder {
        skyBottomPanel.addChildView(resId)
        return this
    }

    /**
     * A positive maximum is written both to the panel and to the child view's layout height, so
     * the child is sized to the maximum.
     */
    fun setPanelMaxHeight(maxHeight: Int): SkyBottomPanelBuilder {
        if (maxHeight > 0) {
            skyBottomPanel.mMaxHeight = maxHeight
            val childView: View = skyBottomPanel.mChildView
            // Expects the child to already have layout params. Assigning them back makes the view
            // lay out again with the new height.
            var lp = childView.layoutParams
            lp.height = maxHeight
            childView.layoutParams = lp
        } else {
            // Only the stored maximum changes here, and a height written to the child's layout
            // params by an earlier positive call stays in place. For example, 600 followed by 0
            // leaves lp.height at 600.
            skyBottomPanel.mMaxHeight = SkyBottomPanel.EXPAND_HEIGHT_AUTO
        }
        return this
    }

    /**
     * Zero or a negative value selects MIDDLE_HEIGHT_AUTO, for example 0 gives MIDDLE_HEIGHT_AUTO
     * and 450 gives 450.
     */
    fun setPanelMiddleHeight(middleHeight: Int): SkyBottomPanelBuilder {
        if (middleHeight > 0) {
            skyBottomPanel.mMiddleHeight = middleHeight
        } else {
            skyBottomPanel.mMiddleHeight = SkyBottomPanel.MIDDLE_HEIGHT_AUTO
        }
        return this
    }

    /**
     * Zero or a negative value selects PEEK_HEIGHT_AUTO. Only the stored field changes, and no
     * layout params are touched.
     */
    fun setPanelMinHeight(minHeight: Int): SkyBottomPanelBuilder {
        if (minHeight > 0) {
            skyBottomPanel.mMinHeight = minHeight
        } else {
            skyBottomPanel.mMinHeight = SkyBottomPanel.PEEK_HEIGHT_AUTO
        }
        return this
    }

    /**
     * Passes the listener, including null, to the panel's setOnStateListener.
     */
    fun setPanelStateListener(listener: SkyBottomPanel.OnStateListener?): SkyBottomPanelBuilder {
        skyBottomPanel.setOnStateListener(listener)
        return this
    }

    fun setTitleName(@StringRes textId: Int): SkyBottomPanelBuilder {
        templateBuilder.setTitleName(textId)
        return this
    }

    fun setTitleNameColor(color: Int): SkyBottomPanelBuilder {
        templateBuilder.setTitleNameColor(color)
        return this
    }

    /**
     * resId defaults to null, so callers can name only the listener. The null is passed on to the
     * template unchanged.
     */
    fun setTitleNegativeIconBtn(
        @DrawableRes resId: Int? = null,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setTitleNegativeIconBtn(resId, listener)
        return this
    }

    /**
     * Resource-id variant. The String variant further down takes the same listener and forwards to
     * the template's String method.
     */
    fun setTitleNegativeTextBtn(
        @StringRes textId: Int? = null,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setTitleNegativeTextBtn(textId, listener)
        return this
    }

    fun setTitleNegativeTextColor(color: Int): SkyBottomPanelBuilder {
        templateBuilder.setTitleNegativeTextColor(color)
        return this
    }

    fun setTitlePositiveIconBtn(
        @DrawableRes resId: Int? = null,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setTitlePositiveIconBtn(resId, listener)
        return this
    }

    fun setTitlePositiveTextBtn(
        @StringRes textId: Int? = null,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setTitlePositiveTextBtn(textId, listener)
        return this
    }

    fun setTitlePositiveTextColor(color: Int): SkyBottomPanelBuilder {
        templateBuilder.setTitlePositiveTextColor(color)
        return this
    }

    fun setTwoStateMinVel(minVel: Float): SkyBottomPanelBuilder {
        skyBottomPanel.mTwoStateChangeMinVel = minVel
        return this
    }

    /**
     * String counterpart of the resource-id overload above. The text is passed to the template as
     * given.
     */
    fun setTitleNegativeTextBtn(
        text: String = "",
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setTitleNegativeTextBtn(text, listener)
        return this
    }

    fun setTitlePositiveTextBtn(
        text: String = "",
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setTitlePositiveTextBtn(text, listener)
        return this
    }

    /**
     * String counterpart of the resource-id setBottomHorizontalBtn, with the same
     * negative-then-positive argument order.
     */
    fun setBottomHorizontalBtn(
        negativeText: String,
        negativeListener: View.OnClickListener,
        positiveText: String,
        positiveListener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomHorizontalBtn(
            negativeText, negativeListener,
            positiveText, positiveListener
        )
        return this
    }

    fun setBottomVerticalCommonBtn(
        text: String,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVerticalCommonBtn(text, listener)
        return this
    }

    fun setBottomVerticalNegativeBtn(
        text: String,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVerticalNegativeBtn(text, listener)
        return this
    }

    fun setBottomVerticalNeutralBtn(
        text: String,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVerticalNeutralBtn(text, listener)
        return this
    }

    fun setBottomVerticalPositiveBtn(
        text: String,
        listener: View.OnClickListener
    ): SkyBottomPanelBuilder {
        templateBuilder.setBottomVerticalPositiveBtn(text, listener)
        return this
    }

    /**
     * String counterpart of setTitleName(textId). The text goes to the same template title.
     */
    fun setTitleName(text: String): SkyBottomPanelBuilder {
        templateBuilder.setTitleName(text)
        return this
    }
}
