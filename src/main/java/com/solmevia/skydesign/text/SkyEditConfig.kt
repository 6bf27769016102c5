package com.solmevia.skydesign.text

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

@Keep
class SkyEditConfig {
    var content: String? = ""
    var isCipherStyle: Boolean? = null
    var editStyle: SkyEditStyle? = null
    var showResetButton: Boolean? = null
    var hintStr: String? = ""
    var underlineColor: Int? = 0
    var underlineColorRes:Int?= 0
    var autoShowKeyboard: Boolean? = null
    var inputType: Int? = 1
    var autoSelectAll : Boolean? = null
    var showLeftIcon: Boolean? = null
    @DrawableRes var leftIcon:Int? = 0
    var showRightIcon: Boolean? = null
    @DrawableRes var rightIcon:Int? = 0
    var leftUnderlineTipVisibility: Int? = null
    var rightUnderlineTipVisibility: Int? = null
    var ellipsize: SkyEllipsize? = SkyEllipsize.NONE
    /**
     * Copies every non-null field of target into this config. Null fields leave this one
     * unchanged, so no field can be cleared to null here. A freshly built source still overwrites
     * content, hintStr, colors, icons, inputType and ellipsize with their non-null defaults.
     */
    fun copyData(target:SkyEditConfig){
        // Equals is not overridden, so this is reference equality; copying onto itself does
        // nothing.
        if (this == target) return
        var temp:String? = target.content
        if(temp != null) {
            content  = temp
        }
        var temp1:Boolean? = target.isCipherStyle
        if(temp1 != null) {
            isCipherStyle  = temp1
        }
        var temp2:SkyEditStyle? = target.editStyle
        if(temp2 != null) {
            editStyle  = temp2
        }
        var temp3:Boolean? = target.showResetButton
        if(temp3 != null) {
            showResetButton  = temp3
        }
        var temp4:String? = target.hintStr
        if(temp4 != null) {
            hintStr  = temp4
        }
        var temp5:Int? = target.underlineColor
        if(temp5 != null) {
            underlineColor  = temp5
        }
        var temp6:Int? = target.underlineColorRes
        if(temp6 != null) {
            underlineColorRes  = temp6
        }
        var temp7:Boolean? = target.autoShowKeyboard
        if(temp7 != null) {
            autoShowKeyboard  = temp7
        }
        var temp8:Int? = target.inputType
        if(temp8 != null) {
            inputType  = temp8
        }
        var temp9:Boolean? = target.autoSelectAll
        if(temp9 != null) {
            autoSelectAll  = temp9
        }
        var temp10:Boolean? = target.showLeftIcon
        if(temp10 != null) {
            showLeftIcon  = temp10
        }
        var temp11:Int? = target.leftIcon
        if(temp11 != null) {
            leftIcon  = temp11
        }
        var temp12:Boolean? = target.showRightIcon
        if(temp12 != null) {
            showRightIcon  = temp12
        }
        var temp13:Int? = target.rightIcon
        if(temp13 != null) {
            rightIcon  = temp13
        }
        var temp14:Int? = target.leftUnderlineTipVisibility
        if(temp14 != null) {
            leftUnderlineTipVisibility  = temp14
        }
        var temp15:Int? = target.rightUnderlineTipVisibility
        if(temp15 != null) {
            rightUnderlineTipVisibility  = temp15
        }
        var temp16:SkyEllipsize? = target.ellipsize
        if(temp16 != null) {
            ellipsize  = temp16
        }
    }
}
