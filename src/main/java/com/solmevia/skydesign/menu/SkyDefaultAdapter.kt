/*
 * Binds a list of SkyPopupListItem rows into popup list item views, reusing inflated views through
 * a ViewHolder kept in the view's tag. Each bind restores the row's inflated padding, then adds
 * extra padding to the first and last rows, sets text, color, icon and check state, and caps the
 * text width by which of icon and check are shown. Clicks go to two optional listeners set through
 * the setters at the end: one receives a shifted position when header and footer views are added,
 * the other always receives the adapter position.
 */
package com.solmevia.skydesign.menu

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.solmevia.skydesign.R
import com.solmevia.skydesign.checkbox.SkyRadioButton
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener

class SkyDefaultAdapter(
    private val mContext: Context,
    var mItemList: List<SkyPopupListItem>,
    private val isAddHeaderFooterView: Boolean,
    private val isBottomView: Boolean
) :
    BaseAdapter() {
    /**
     * Holds child views found once at inflation plus the layout's original vertical padding, so
     * recycled rows can be reset before first and last row padding is applied.
     */
    class ViewHolder {
        lateinit var mContent: TextView
        lateinit var mIcon: ImageView
        lateinit var mCheckView: SkyRadioButton
        var mPaddingTop = 0
        var mPaddingBottom = 0
    }

    private var mOnPopupItemClickListener: OnPopupItemClickListener? = null

    //判断是否加载其他类型分割线，如果加载，这里topDistance为0
    private val mDistance =
        mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_listview_padding_distance)

    //底部列表到屏幕底部距离
    private val bottomDistance =
        mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_list_window_padding)

    /**
     * Text width caps chosen at the end of getView: this one when both icon and check are visible,
     * the next one when exactly one is.
     */
    private val maxWidthWithIconCheck =
        mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_list_item_width_max_with_icon_check)
    private val maxWidthWithOne =
        mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_list_item_width_max)


    override fun getCount(): Int {
        return mItemList.size
    }

    override fun getItem(position: Int): Any {
        return mItemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        var view = view
        var holder: ViewHolder
        if (view == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(mContext)
                .inflate(R.layout.sky_popup_list_window_item, viewGroup, false)
            holder.mContent = view.findViewById(R.id.sky_menu_list_item_content)
            holder.mIcon = view.findViewById(R.id.sky_menu_list_item_icon)
            holder.mCheckView = view.findViewById(R.id.sky_menu_list_item_check)
            holder.mPaddingTop = view.paddingTop
            holder.mPaddingBottom = view.paddingBottom
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        //调整ListView分隔线的Padding
        if (!isAddHeaderFooterView) {
            // Restores the inflated padding first, because a recycled view may still carry the
            // first-row or last-row padding from the position it showed before.
            view.setPadding(view.paddingStart, holder.mPaddingTop, view.paddingEnd, holder.mPaddingBottom)
            if (position == 0) {
                view.setPadding(
                    view.paddingStart,
                    if (!isBottomView) mDistance else bottomDistance,
                    view.paddingEnd,
                    0
                )
            } // need to make sure the padding of item 0 layout in top postion.
            // Not an else branch: with a single item, position 0 is also count - 1, so it keeps
            // the top distance set above and then gets mDistance at the bottom.
            if (position == count - 1) {
                view.setPadding(
                    view.paddingStart,
                    view.paddingTop,
                    view.paddingEnd,
                    mDistance
                )
            } // need to make sure the padding of the last item layout in bottom postion.
        }
        holder.mContent.text = mItemList[position].content
        val contentSpannable: SpannableString? = mItemList[position].contentSpannable
        if (contentSpannable != null) {
            holder.mContent.text = contentSpannable
        } // change text style of content text view if contentSpannable is notnull.
        holder.mContent.setTextColor(mContext.getColor(mItemList[position].contentResColor))
        // A Drawable icon wins over iconId; with no Drawable and iconId 0, the background is
        // cleared and the icon view is hidden.
        if (mItemList[position].icon == null) {
            holder.mIcon.setBackgroundResource(mItemList[position].iconId)
            holder.mIcon.visibility =
                if (mItemList[position].iconId == 0) (View.GONE) else View.VISIBLE //如果icon资源为空，则icon View隐藏，防止view被拉伸
        } else {
            holder.mIcon.background = mItemList[position].icon
            holder.mIcon.visibility = View.VISIBLE
        }
        holder.mCheckView.visibility =
            if (mItemList[position].isCheckable) (View.VISIBLE) else View.GONE
        holder.mCheckView.isChecked = mItemList[position].isChecked
        view.setOnClickListener {
            if (mOnPopupItemClickListener != null) {
                mOnPopupItemClickListener!!.onItemClick(
                    it,
                    if (isAddHeaderFooterView) position + 1 else position
                )
            } // jump position when adding footer view
            if (functionPopupItemClickListener != null) {
                functionPopupItemClickListener!!.onItemClick(it, position)
            }
            // Runs after both listeners, even for rows whose check view is hidden; the item's
            // isChecked is not updated here, so the next bind resets the view from it.
            holder.mCheckView.toggle()
        }
        // Placed after the checkable visibility and before the width choice, so the width choice
        // below treats the check view as hidden.
        if (isBottomView) {
            holder.mCheckView.visibility = View.GONE
        } // 若在列表最底部展示，复选框不显示
        view.isEnabled = mItemList[position].enabled
        if (holder.mIcon.visibility == View.VISIBLE && holder.mCheckView.visibility == View.VISIBLE) {
            holder.mContent.maxWidth = maxWidthWithIconCheck
        } else if (holder.mIcon.visibility != View.VISIBLE && holder.mCheckView.visibility != View.VISIBLE) {
            holder.mContent.maxWidth =
                mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_list_item_content_max_width)
        } else {
            holder.mContent.maxWidth = maxWidthWithOne
        } //根据Icon和Radio的显示情况调整listview item最大宽度
        return view
    }

    /**
     * Receives the plain adapter position on every click, unlike the item listener, whose position
     * may be shifted.
     */
    private var functionPopupItemClickListener: OnPopupItemClickListener? = null
    fun setFunctionItemClickListener(onPopupItemClickListener: OnPopupItemClickListener?) {
        functionPopupItemClickListener = onPopupItemClickListener
    }
    fun setItemViewClickListener(onPopupItemClickListener: OnPopupItemClickListener?) {
        mOnPopupItemClickListener = onPopupItemClickListener
    }

}
