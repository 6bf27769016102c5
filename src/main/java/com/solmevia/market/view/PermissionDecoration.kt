/*
 * Item decoration that gives each permission group a titled header. getItemOffsets leaves a 36dp
 * gap above the first item and above any item whose group differs from the previous item's.
 * onDrawOver applies the same group comparison to the visible children and draws the group
 * description inside that gap. The two methods must use the same rule, otherwise titles land on
 * items with no gap, or gaps stay empty.
 */
package com.solmevia.market.view

import android.content.pm.PermissionInfo
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.common.util.dp2px
import com.solmevia.market.adapter.PermissionAdapter
import com.solmevia.market.util.MarketUtil
import com.solmevia.skydesign.R

class PermissionDecoration(private val adapter: PermissionAdapter):  RecyclerView.ItemDecoration() {
    /**
     * 分组头部高度
     */
    private var mDividerHeight = 36.dp2px()


    /**
     * Distance from the child's top edge up to the text baseline, so the text sits inside the 36dp
     * gap.
     */
    private var drawOffsetY = 14.dp2px()
    private val dividerPaint: Paint by lazy {
        Paint().apply {
            textSize = 12f.dp2px().toFloat()
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition: Int = parent.getChildAdapterPosition(view)
        /**
         * 只考虑ItemViewType为PermissionInfo的情况
         */
        val permissionInfo = (adapter.data.getOrNull(itemPosition) as? PermissionInfo)
        // This branch also catches NO_POSITION (-1), so an item without a position still gets the
        // gap.
        if (itemPosition <= 0){
            /**
             * 第一项预留标题绘制区
             */
            outRect.set(0, mDividerHeight, 0, 0)
        }else if (adapter.data[itemPosition - 1].group != permissionInfo?.group){
            /**
             * 若当前项和上一项分组不同，则越过标题绘制区
             */
            outRect.set(0, mDividerHeight, 0, 0)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        dividerPaint.color = parent.context.getColor(R.color.sky_text_color_dn_secondary)

        var groupName: String?
        /**
         * parent的文本，仅在存在上一项时更新
         */
        var parentPermissionInfo: PermissionInfo? = null
        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            val itemPosition: Int = parent.getChildAdapterPosition(child)
            // Positions outside the data (including NO_POSITION) draw no title.
            if (itemPosition >= 0 && itemPosition < adapter.data.size) {
                /**
                 * child的文本
                 */
                val childPermissionInfo = (adapter.data[itemPosition] as? PermissionInfo)
                if (itemPosition - 1 >= 0) {
                    parentPermissionInfo = adapter.data[itemPosition - 1]
                }
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                // Same rule as the offsets: draw when the group changes or when there is no
                // previous item.
                if (childPermissionInfo?.group != parentPermissionInfo?.group || parentPermissionInfo == null) {
                    groupName = MarketUtil.getPermissionGroupDesc(childPermissionInfo?.group,parent.context)
                    // 文字绘制在子项上方
                    val y = (child.top - layoutParams.topMargin).toFloat() - drawOffsetY
                    c.drawText(groupName, 0f,y, dividerPaint)
                }
            }
        }
    }
}
