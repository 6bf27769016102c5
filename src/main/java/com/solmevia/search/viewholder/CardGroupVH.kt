/*
 * Shapes a RecyclerView row by its place in a card group: subclasses call updateGroupStyle while
 * binding, and it sets corner radii, outer margins and vertical padding on itemView.
 */
package com.solmevia.search.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solmevia.common.util.dp2px
import com.solmevia.skydesign.round.interfaces.IRoundCircleView

abstract class CardGroupVH(itemView: View) : RecyclerView.ViewHolder(itemView){

    fun updateGroupStyle(isGroupFirst: Boolean, isGroupLast: Boolean, isListLast : Boolean){
        val paddingTop: Int
        val paddingBottom: Int
        val marginTop : Int
        val marginBottom : Int
        val topRadius : Float;
        val bottomRadius : Float;
        // Example: a row that is both first and last of its group but not last in the list gets 12
        // padding and 25 radius at top and bottom, a 16 top margin and a 0 bottom margin, all
        // passed through dp2px.
        if (isGroupFirst){
            paddingTop = 12.dp2px()
            marginTop = 16.dp2px()
            topRadius = 25.dp2px().toFloat()
        } else{
            paddingTop = 0
            marginTop = 0
            topRadius = 0F
        }
        if (isGroupLast){
            paddingBottom = 12.dp2px()
            bottomRadius = 25.dp2px().toFloat()
        } else{
            paddingBottom = 0
            bottomRadius = 0F
        }
        if (isListLast){
            marginBottom = 32.dp2px()
        } else {
            marginBottom = 0
        }
        (itemView as? IRoundCircleView)?.setRadius(topRadius, topRadius, bottomRadius, bottomRadius)
        // The cast throws unless the parent gave this view MarginLayoutParams.
        val marginParams = itemView.layoutParams  as ViewGroup.MarginLayoutParams
        marginParams.topMargin = marginTop
        marginParams.bottomMargin = marginBottom
        itemView.layoutParams = marginParams;
        itemView.setPadding(itemView.paddingLeft, paddingTop, itemView.paddingRight, paddingBottom)
    }
}
