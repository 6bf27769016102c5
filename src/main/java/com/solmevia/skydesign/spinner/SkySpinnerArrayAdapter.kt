/*
 * Backs a spinner with a fixed list of SkySpinnerListItem entries, each wrapping a
 * SkyPopupListItem whose checked flag holds the selection. getView draws the closed spinner as a
 * single text row for every position, showing the checked item or a placeholder when nothing is
 * checked. getDropDownView draws each list row with an icon, a radio button and extra padding at
 * the list edges. Its click handler makes the tapped item the only checked one and calls
 * notifyDataSetChanged so both views redraw. It then notifies the internal listener, followed by
 * the public one.
 */
package com.solmevia.skydesign.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.checkbox.SkyRadioButton
import com.solmevia.skydesign.menu.SkyPopupListItem
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener

class SkySpinnerArrayAdapter(
    private val mContext: Context,
    private val mItemList: List<SkySpinnerListItem>
) : BaseAdapter(), SkySpinnerItemClick {

    /**
     * Extra padding added above the first dropdown row and below the last, so the list edges get
     * space while middle rows keep their own padding.
     */
    private val mDistance = mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_list_window_padding)
    private var mOnPopupItemClickListener: OnPopupItemClickListener? = null
    /**
     * Set through the SkySpinnerItemClick override; on each row click it runs before
     * mOnPopupItemClickListener.
     */
    private var mOnPopupItemInternalClickListener: OnPopupItemClickListener? = null

    override fun getCount(): Int {
        return mItemList.size
    }

    override fun getItem(position: Int): SkySpinnerListItem {
        return mItemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Linear scan returning the first item whose wrapped entry is checked; any later checked items
     * are ignored, and an empty list or no checked item yields null.
     */
    private fun getCheckedItem(): SkySpinnerListItem? {

        if (count > 0) {
            for (i in 0 until count) {
                val skySpinnerListItem = getItem(i)
                if (skySpinnerListItem.item().isChecked) {
                    return skySpinnerListItem
                }
            }
        }
        return null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var localView = convertView
        val holder: ViewHolder
        if (localView == null) {
            holder = ViewHolder()
            localView =
                LayoutInflater.from(mContext).inflate(R.layout.sky_spinner_item, parent, false)
            holder.mContent = localView.findViewById(R.id.sky_menu_list_item_content)
            localView.tag = holder
        } else {
            holder = localView.tag as ViewHolder
        }
        val checkedItem = getCheckedItem()
        if (checkedItem == null) {
            holder.mContent.text = mContext.getString(R.string.sky_spinner_choose)
            holder.mContent.setTextColor(mContext.getColor(R.color.sky_text_color_dn_secondary))
        } else {
            // A non-null selContent overrides the item's content as the text shown in the closed
            // spinner.
            holder.mContent.text =
                if (checkedItem.selContent() != null) checkedItem.selContent() else checkedItem.item().content
            holder.mContent.setTextColor(mContext.getColor(R.color.sky_text_color_dn_secondary))
        }

        return localView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var localView = convertView
        val holder: ViewHolder
        if (localView == null) {
            holder = ViewHolder()
            localView = LayoutInflater.from(mContext)
                .inflate(R.layout.sky_spinner_dialog_list_item, parent, false)
            holder.mContent = localView.findViewById(R.id.sky_menu_list_item_content)
            holder.mIcon = localView.findViewById(R.id.sky_menu_list_item_icon)
            holder.mCheckView = localView.findViewById(R.id.sky_menu_list_item_check)
            // The paddings are captured only when the row is first inflated, so a recycled row can
            // be reset to them below before the edge extra is applied again.
            holder.mPaddingTop = localView.paddingTop
            holder.mPaddingBottom = localView.paddingBottom
            localView.tag = holder
        }else {
            holder = localView.tag as ViewHolder
        }

        localView.setPadding(
            localView.paddingStart, holder.mPaddingTop, localView.paddingEnd,
            holder.mPaddingBottom
        )
        // Example: with paddingTop 8 and mDistance 12 the first row gets 20, and the same view
        // reused for a middle row goes back to 8. A one-item list gets the extra on both top and
        // bottom, since position 0 is also count - 1.
        if (position == 0) {
            localView.setPadding(
                localView.paddingStart, localView.paddingTop + mDistance, localView.paddingEnd,
                localView.paddingBottom
            )
        }
        if (position == count - 1) {
            localView.setPadding(
                localView.paddingStart, localView.paddingTop, localView.paddingEnd,
                localView.paddingBottom + mDistance
            )
        }

        val item: SkyPopupListItem = getItem(position).item()
        holder.mContent.text = item.content
        // A set icon drawable takes precedence; otherwise iconId is used as a background resource,
        // and an iconId of 0 hides the icon view.
        if (item.icon == null) {
            holder.mIcon.setBackgroundResource(item.iconId)
            holder.mIcon.visibility = if (item.iconId == 0) View.GONE else View.VISIBLE
        } else {
            holder.mIcon.background = item.icon
            holder.mIcon.visibility = View.VISIBLE
        }
        holder.mCheckView.visibility =
            if (item.isCheckable) View.VISIBLE else View.GONE
        // The check state is read from the model on every bind, so after notifyDataSetChanged each
        // radio button matches the single item marked checked by the last click.
        holder.mCheckView.isChecked = item.isChecked
        // Single choice: uncheck all items, check the clicked one, then notify listeners
        localView.setOnClickListener {
            holder.mCheckView.toggle()
            for (i in 0 until count) {
                getItem(i).item().isChecked = false
            }
            item.isChecked = true
            notifyDataSetChanged()
            mOnPopupItemInternalClickListener?.onItemClick(it, position)
            mOnPopupItemClickListener?.onItemClick(it, position)
        }
        return localView
    }

    /**
     * Row view cache stored in the view tag; getView fills only mContent, while getDropDownView
     * also fills the icon, the radio button and the original paddings.
     */
    class ViewHolder {
        lateinit var mContent: TextView
        lateinit var mIcon: ImageView
        lateinit var mCheckView: SkyRadioButton
        var mPaddingTop = 0
        var mPaddingBottom = 0
    }

    fun setItemViewClickListener(onPopupItemClickListener: OnPopupItemClickListener?) {
        mOnPopupItemClickListener = onPopupItemClickListener
    }

    override fun setItemViewInternalClickListener(onPopupItemClickListener: OnPopupItemClickListener?) {
        mOnPopupItemInternalClickListener = onPopupItemClickListener
    }
}
