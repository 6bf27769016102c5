/*
 * Adapter for a spinner preference. It serves two kinds of view: getView builds the collapsed
 * summary row, and getDropDownView builds the dialog rows. State is shared through each item's
 * isChecked flag. A row click clears all flags, checks that row and calls notifyDataSetChanged, so
 * both kinds of view rebind. The internal listener is then notified, then the public one.
 */
package com.solmevia.skydesign.preference

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.checkbox.SkyRadioButton
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener
import com.solmevia.skydesign.spinner.SkySpinnerItemClick
import com.solmevia.skydesign.spinner.SkySpinnerListItem

open class SkyPreferenceSpinnerDialogAdapter(private val mContext: Context,  // 初始化数据源
    private val mItemList: MutableList<SkySpinnerListItem>
) : BaseAdapter(), SkySpinnerItemClick {
    // 处理Item点击事件
    private var mOnPopupItemClickListener: OnPopupItemClickListener? = null

    // 内部接口，处理Item点击事件
    private var mOnPopupItemInternalClickListener: OnPopupItemClickListener? = null

    /**
     * Returns the first checked item in list order. If several items are checked, the later ones
     * are ignored. An empty list gives null.
     */
    private val checkedItem: SkySpinnerListItem?
        /**
         * 返回选中项。如果没有，返回null。
         */
        get() {
            if (count > 0) {
                for (i in 0 until count) {
                    val spinnerItem = getItem(i)
                    if (spinnerItem.item().isChecked)
                        return spinnerItem
                }
            }
            return null
        }

    fun add(item: SkySpinnerListItem) {
        mItemList.add(item)
        // Adding an item refreshes both the summary and the dropdown rows.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mItemList.size
    }

    override fun getItem(position: Int): SkySpinnerListItem {
        return mItemList[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it changes when items before it are added.
        return position.toLong()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: SkyPreferenceSpinnerDialogAdapter.ViewHolder
        // Only rows inflated here set mIcon and mCheckView. The holder built in getView
        // initializes only mContent, so its other lateinit fields stay unset.
        if (convertView == null) {
            viewHolder = SkyPreferenceSpinnerDialogAdapter.ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.sky_spinner_dialog_list_item, parent, false)
            viewHolder.mContent = view.findViewById(R.id.sky_menu_list_item_content)
            viewHolder.mIcon = view.findViewById(R.id.sky_menu_list_item_icon)
            viewHolder.mCheckView = view.findViewById(R.id.sky_menu_list_item_check)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as SkyPreferenceSpinnerDialogAdapter.ViewHolder
        }
        val spinnerItem = getItem(position)
        viewHolder.mContent.text = spinnerItem.item().content
        // Without a drawable, iconId is used as the background resource. An iconId of 0 hides the
        // icon; for example, an item with icon null and iconId 0 shows no icon.
        if (spinnerItem.item().icon == null) {
            viewHolder.mIcon.setBackgroundResource(spinnerItem.item().iconId)
            viewHolder.mIcon.visibility = if (spinnerItem.item().iconId == 0) View.GONE else View.VISIBLE
        } else {
            viewHolder.mIcon.background = spinnerItem.item().icon
            viewHolder.mIcon.visibility = View.VISIBLE
        }
        viewHolder.mCheckView.visibility = if (!spinnerItem.item().isCheckable) View.GONE else View.VISIBLE
        viewHolder.mCheckView.isChecked = spinnerItem.item().isChecked
        // The listener is set again on every bind, so position and spinnerItem refer to the item now
        // shown in this row.
        view.setOnClickListener {
            // This toggle is only visual; notifyDataSetChanged rebinds every row from isChecked.
            viewHolder.mCheckView.toggle()
            // 单选：先清除所有选中状态，再选中当前项
            for (i in 0 until count) {
                getItem(i).item().isChecked = false
            }
            spinnerItem.item().isChecked = true
            notifyDataSetChanged()
            // The internal listener always runs before the public one, and both run after the data
            // has been refreshed.
            mOnPopupItemInternalClickListener?.onItemClick(it, position)
            mOnPopupItemClickListener?.onItemClick(it, position)
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: SkyPreferenceSpinnerDialogAdapter.ViewHolder
        if (convertView == null) {
            viewHolder = SkyPreferenceSpinnerDialogAdapter.ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.sky_preference_spinner_item, parent, false)
            viewHolder.mContent = view.findViewById(R.id.sky_menu_list_item_content)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as SkyPreferenceSpinnerDialogAdapter.ViewHolder
        }
        val checkedItem = checkedItem
        if (checkedItem == null) {
            //没有选中的项目
            viewHolder.mContent.text = mContext.getString(R.string.sky_spinner_choose)
            viewHolder.mContent.setTextColor(mContext.getColor(R.color.sky_text_color_dn_secondary))
        } else {
            // selContent, when non-null, is shown instead of the item's content.
            viewHolder.mContent.text =
                if (checkedItem.selContent() != null) checkedItem.selContent() else checkedItem.item().content
            viewHolder.mContent.setTextColor(mContext.getColor(R.color.sky_text_color_dn_secondary))
        }
        return view
    }

    /**
     * 设置item视图控件的点击事件监听器
     */
    fun setItemViewClickListener(onPopupItemClickListener: OnPopupItemClickListener?) {
        mOnPopupItemClickListener = onPopupItemClickListener
    }

    /**
     * 设置item视图控件的点击事件监听器(内部使用)
     */
    override fun setItemViewInternalClickListener(onPopupItemClickListener: OnPopupItemClickListener?) {
        mOnPopupItemInternalClickListener = onPopupItemClickListener
    }

    /**
     * Fields are filled by whichever adapter method inflated the row, and the holder is stored in
     * the view's tag for reuse.
     */
    class ViewHolder {
        lateinit var mContent: TextView
        lateinit var mIcon: ImageView
        lateinit var mCheckView: SkyRadioButton
    }
}
