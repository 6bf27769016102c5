/*
 * A FrameLayout that inflates a text layout and shows one ISkyMenuItem through its TextView with
 * id textview. The item's title, top icon, text color, visibility, enabled state, click handling
 * and selection all go onto that TextView. The attribute constructors read the icon size and text
 * layout id before inflating, because initView depends on mTextLayoutId. bindMenuItem can run
 * repeatedly on the same view: the text color and click listener are reset for each item rather
 * than carried over.
 */
package com.solmevia.skydesign.editbar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.solmevia.skydesign.R
import com.solmevia.skydesign.editbar.api.ISkyItemView
import com.solmevia.skydesign.editbar.api.ISkyMenuItem

/**
 * com.solmevia.skydesign.editbar.SkyEditItemView
 * 封装子view ，可快捷使用
 */
class SkyEditItemView: FrameLayout, ISkyItemView {
    /**
     * Taken from a dimen resource and used as both icon width and height when no edit_icon_size
     * attribute is set.
     */
    private val DEFAULT_ICON_SIZE = resources.getDimension(R.dimen.sky_eidt_bar_more_item_size).toInt()
    /****************************** 属性 ***************************/
    private var mIconSize = DEFAULT_ICON_SIZE
    @LayoutRes
    private var mTextLayoutId = R.layout.sky_edit_bar_text
    /****************************** 组件 ***************************/
    private lateinit var mTextView: TextView
    /****************************** 值 ***************************/
    private var mMenuItem: ISkyMenuItem? = null
    /**
     * Captured from the freshly inflated TextView before any binding, so an item without textColor
     * gets the layout's own colors back.
     */
    private lateinit var mDefaultTextColor: ColorStateList
    companion object {
        // 用来做点击方法的分发
        private fun dispatchMenuItemClick(onClick: (ISkyMenuItem) -> Boolean, item: ISkyMenuItem, view: View) {
            onClick.invoke(item)
        }
    }

    /**
     * Without attributes, initAttr is skipped and the default icon size and text layout apply.
     */
    constructor(context: Context):super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs) {
        initAttr(attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr) {
        initAttr(attrs)
        initView()
    }

    /****************************** init ***************************/
    @SuppressLint("ResourceType")
    private fun initAttr(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.SkyEditBarItem).apply {
            mIconSize = getDimensionPixelSize(R.styleable.SkyEditBarItem_edit_icon_size, DEFAULT_ICON_SIZE)
            mTextLayoutId = getResourceId(R.styleable.SkyEditBarItem_edit_text_layout_id, R.layout.sky_edit_bar_text)
            recycle()
        }
    }

    private fun initView() {
        // The layout is inflated with attachToRoot false and then added with addView, so the root
        // view ends up as a child of this frame.
        LayoutInflater.from(context).inflate(mTextLayoutId, this, false).apply {
            mTextView = findViewById(R.id.textview)
            mDefaultTextColor = mTextView.textColors
            addView(this)
        }
    }

    /****************************** API ***************************/
    override fun bindMenuItem(menuItem: ISkyMenuItem, onClick: ((ISkyMenuItem) -> Boolean)?) {
        mMenuItem = menuItem
        mTextView.text = menuItem.title
        menuItem.icon?.let {
            // setCompoundDrawables draws nothing without explicit bounds, so the icon is sized to
            // a mIconSize square and placed above the text.
            it.setBounds(0, 0, mIconSize, mIconSize)
            mTextView.setCompoundDrawables(null, it, null, null)
        }
        menuItem.textColor?.let {
            mTextView.setTextColor(it)
        } ?: let {
            mTextView.setTextColor(mDefaultTextColor)
        }
        visibility = if (menuItem.isVisible) View.VISIBLE else View.GONE

        // Both the frame and the TextView get the enabled flag, so enabled-based colors on the
        // text follow the item.
        if (menuItem.isEnabled) {
            isEnabled = true
            mTextView.isEnabled = true
            onClick?.let {
                // Only the item reaches the callback, and its Boolean result is not used here.
                setOnClickListener { v -> dispatchMenuItemClick(it, menuItem, v)   }
            } ?: let {
                setOnClickListener(null)
            }
        } else {
            setOnClickListener(null)
            isEnabled = false
            mTextView.isEnabled = false
        }
        // 处理selected
        mTextView.isSelected = menuItem.isSelectable && menuItem.isSelected

    }


    /**
     * Returns the last bound item, or null before bindMenuItem has been called.
     */
    override val menuItem: ISkyMenuItem? get() {
        return mMenuItem
    }
}
