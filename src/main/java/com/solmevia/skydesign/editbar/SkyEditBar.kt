/*
 * Shows a menu in a full-width PopupWindow anchored at the bottom of the screen. The first show()
 * inflates the layout, requires its skyEditLayout view to be an ISkyMenuLayout, and gives it the
 * shared mMenu and the click callback. Later show() calls reuse that popup until dismiss() clears
 * every reference, so the next show() inflates again. The divider and dismiss-listener setters act
 * only on the current popup, so they must be called after show().
 */
package com.solmevia.skydesign.editbar

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.solmevia.skydesign.R
import com.solmevia.skydesign.editbar.api.ISkyMenu
import com.solmevia.skydesign.editbar.api.ISkyMenuItem
import com.solmevia.skydesign.editbar.api.ISkyMenuLayout

/**
 * com.solmevia.skydesign.editbar.SkyEditBar
 * 仿产品形态 SkyEditBar - 底部弹出式编辑状态生成器
 */
open class SkyEditBar(val mContext: Context) {
    // 值引用
    val mMenu: ISkyMenu = SkyMenu(mContext)

    // 接口回调
    var mMenuItemClick: ((ISkyMenuItem) -> Boolean)? = null

    // 组件引用
    private var mMenuLayout: ISkyMenuLayout? = null
    private var mPopWindow: PopupWindow? = null
    private var mDivider: View? = null

    /****************************** API ***************************/
    /**
     * 以底部弹窗展示编辑栏，布局中需包含实现 ISkyMenuLayout 的 skyEditLayout
     */
    fun show(@LayoutRes layoutId: Int = R.layout.sky_edit_bar_layout) {
        // The layout is inflated only when no popup exists, so layoutId is ignored on repeat calls
        // until dismiss() has cleared the popup.
        if (mPopWindow == null) {
            mPopWindow = PopupWindow()
            // 创建LayoutView
            val view = LayoutInflater.from(mContext).inflate(layoutId, null, false)
            // 获取 layout 中的 skyEditLayout
            view.findViewById<View>(R.id.skyEditLayout).apply {
                if (this !is ISkyMenuLayout) {
                    throw UnsupportedOperationException(" SkyEditBar show error, layout must implements ISkyMenuLayout interface ")
                }
                // The click callback is read at this point, so assigning mMenuItemClick after the
                // first show() does not reach this layout.
                mMenuLayout = this.apply {
                    // 绑定子view点击事件
                    setMenuItemClickListener(mMenuItemClick)
                    setMenu(mMenu)
                    updateMenu()
                }
            }
            // A layout without vDivider leaves this null, and the divider methods then do nothing.
            mDivider = view.findViewById(R.id.vDivider)
            // 设置rootView，及其他参数
            mPopWindow?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                contentView = view
            }
        }
        // 展示在底部
        mPopWindow?.let {
            it.showAtLocation(it.contentView,
                Gravity.BOTTOM,
                0, 0)
        }
    }

    fun dismiss() {
        mPopWindow?.dismiss()
        // Clearing the popup also drops any listener set on it, so setOnDismissListener must be
        // called again after the next show().
        mPopWindow = null
        mMenuLayout = null
        mDivider = null
    }

    fun isShowing(): Boolean {
        return mPopWindow?.isShowing ?: false
    }

    fun showDivider(show: Boolean) {
        mDivider?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun isDividerShow(): Boolean {
        return mDivider?.visibility == View.VISIBLE
    }

    fun updateMenu() {
        mMenuLayout?.updateMenu()
    }

    /**
     * Before show() there is no popup, so this call has no effect.
     */
    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        mPopWindow?.setOnDismissListener(listener)
    }

    fun setDividerBackground(@ColorRes bgColor: Int = R.color.sky_control_color_dn_alpha3) {
        mDivider?.let {
            it.setBackgroundColor(it.context.getColor(bgColor))
        }
    }

}
