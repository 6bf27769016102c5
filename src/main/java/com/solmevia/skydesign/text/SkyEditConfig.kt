/*
 * Holds the optional settings for an editable text field, with every property nullable. copyData
 * merges another config into this one. It copies a property only when the argument's value is
 * non-null, so null means "keep what the receiver already has". The properties with non-null
 * defaults (content, hintStr, colours, inputType, icons, ellipsize) are still copied from a
 * freshly built argument and reset the receiver. The Boolean properties, the style and the tip
 * visibilities default to null, so they are not copied.
 */
package com.solmevia.skydesign.text

import android.text.InputType
import androidx.annotation.DrawableRes
import androidx.annotation.Keep

/**
 * Keeps this class and its members from being removed or renamed when the code is shrunk.
 */
@Keep
class SkyEditConfig {
    /**
     * Only null is skipped by copyData, so the default empty string does overwrite the receiver's
     * content.
     */
    var content: String? = ""
    var isCipherStyle: Boolean? = null
    var editStyle: SkyEditStyle? = null
    var showResetButton: Boolean? = null
    var hintStr: String? = ""
    var underlineColor: Int? = 0
    var underlineColorRes:Int?= 0
    var autoShowKeyboard: Boolean? = null
    /**
     * A bit set of android.text.InputType flags, which defaults to plain text.
     */
    var inputType: Int? = InputType.TYPE_CLASS_TEXT
    var autoSelectAll : Boolean? = null
    var showLeftIcon: Boolean? = null
    /**
     * Expected to be a drawable resource id, with 0 as the default.
     */
    @DrawableRes var leftIcon:Int? = 0
    var showRightIcon: Boolean? = null
    @DrawableRes var rightIcon:Int? = 0
    var leftUnderlineTipVisibility: Int? = null
    var rightUnderlineTipVisibility: Int? = null
    var ellipsize: SkyEllipsize? = SkyEllipsize.NONE
    /**
     * The argument is the source and this instance is the destination. For example, if the
     * argument has showLeftIcon = null and leftIcon = 5, the receiver keeps its own showLeftIcon
     * but leftIcon becomes 5.
     */
    fun copyData(target:SkyEditConfig){
        // equals is not overridden, so this is a reference check that makes copying a config onto
        // itself return at once.
        if (this == target) return
        var targetContent:String? = target.content
        if(targetContent != null) {
            content  = targetContent
        }
        var targetCipherStyle:Boolean? = target.isCipherStyle
        if(targetCipherStyle != null) {
            isCipherStyle  = targetCipherStyle
        }
        var targetEditStyle:SkyEditStyle? = target.editStyle
        if(targetEditStyle != null) {
            editStyle  = targetEditStyle
        }
        var targetShowResetButton:Boolean? = target.showResetButton
        if(targetShowResetButton != null) {
            showResetButton  = targetShowResetButton
        }
        var targetHintStr:String? = target.hintStr
        if(targetHintStr != null) {
            hintStr  = targetHintStr
        }
        var targetUnderlineColor:Int? = target.underlineColor
        if(targetUnderlineColor != null) {
            underlineColor  = targetUnderlineColor
        }
        var targetUnderlineColorRes:Int? = target.underlineColorRes
        if(targetUnderlineColorRes != null) {
            underlineColorRes  = targetUnderlineColorRes
        }
        var targetAutoShowKeyboard:Boolean? = target.autoShowKeyboard
        if(targetAutoShowKeyboard != null) {
            autoShowKeyboard  = targetAutoShowKeyboard
        }
        var targetInputType:Int? = target.inputType
        if(targetInputType != null) {
            inputType  = targetInputType
        }
        var targetAutoSelectAll:Boolean? = target.autoSelectAll
        if(targetAutoSelectAll != null) {
            autoSelectAll  = targetAutoSelectAll
        }
        var targetShowLeftIcon:Boolean? = target.showLeftIcon
        if(targetShowLeftIcon != null) {
            showLeftIcon  = targetShowLeftIcon
        }
        var targetLeftIcon:Int? = target.leftIcon
        if(targetLeftIcon != null) {
            leftIcon  = targetLeftIcon
        }
        var targetShowRightIcon:Boolean? = target.showRightIcon
        if(targetShowRightIcon != null) {
            showRightIcon  = targetShowRightIcon
        }
        var targetRightIcon:Int? = target.rightIcon
        if(targetRightIcon != null) {
            rightIcon  = targetRightIcon
        }
        var targetLeftUnderlineTipVisibility:Int? = target.leftUnderlineTipVisibility
        if(targetLeftUnderlineTipVisibility != null) {
            leftUnderlineTipVisibility  = targetLeftUnderlineTipVisibility
        }
        var targetRightUnderlineTipVisibility:Int? = target.rightUnderlineTipVisibility
        if(targetRightUnderlineTipVisibility != null) {
            rightUnderlineTipVisibility  = targetRightUnderlineTipVisibility
        }
        var targetEllipsize:SkyEllipsize? = target.ellipsize
        if(targetEllipsize != null) {
            ellipsize  = targetEllipsize
        }
    }
}
