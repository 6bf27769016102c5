package com.solmevia.skydesign.dialog.interfaces

import android.view.View

/**
 * Both overloads have empty default bodies, so implementers override only the one they need.
 */
interface ChoiceItemClickListener<T> {

    /**
     * 列表项点击事件
     * @param data 点击的数据项
     * @param view 点击的view项,这里只是item中的view，不一定是点击的view(假设item有多个子view)
     * @param position 点击的位置
     */
    @Deprecated(
        message = "缺少选中状态，后续会废弃，请使用下方4参数回调",
    )
    fun onItemClick(data: T, view: View, position: Int){

    }

    /**
     * 列表项点击事件（包含选中状态）
     * @param data 点击的数据项
     * @param view 点击的view项,这里只是item中的view，不一定是点击的view(假设item有多个子view)
     * @param position 点击的位置
     * @param isChecked 当前是否选中
     */
    fun onItemClick(data: T, view: View, position: Int, isChecked: Boolean){

    }


}
