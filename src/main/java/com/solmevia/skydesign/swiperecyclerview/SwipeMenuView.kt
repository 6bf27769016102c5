/*
 * Hosts the swipe menu for one RecyclerView row: it inflates a layout holding two image buttons
 * with rounded corners. initMenu binds it to a row's ViewHolder, a SwipeMenuBuilder and a click
 * listener. The builder's menuMode decides how many buttons are visible and which width dimension
 * this view's layout params take, and getSmallOpenWidth reports that same per-mode width.
 * performMenuClick turns a tapped button into a menu index and forwards it with the row's adapter
 * position, so initMenu must run before it.
 */
package com.solmevia.skydesign.swiperecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectImageView

class SwipeMenuView @JvmOverloads constructor(
    var mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * Stays null until initMenu runs; readers such as getSmallOpenWidth treat null as no menu.
     */
    var mSwipeMenuBuilder: SwipeMenuBuilder? = null
        private set
    private var mItemClickListener: OnItemMenuClickListener? = null
    /**
     * Assigned only in initMenu, so performMenuClick depends on initMenu having been called first.
     */
    private lateinit var mViewHolder: RecyclerView.ViewHolder
    private var mMenu1: SkyTouchEffectImageView? = null
    private var mMenu2: SkyTouchEffectImageView? = null

    init {
        View.inflate(mContext, R.layout.sky_swiperecyclerview_menu, this)

        mMenu1 = findViewById(R.id.menu1)
        mMenu2 = findViewById(R.id.menu2)
        // 菜单图片圆角
        val radius =
            mContext.resources.getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_radius)
                .toFloat()
        // The same radius is used for all four corners of both buttons.
        mMenu1?.setRadius(radius, radius, radius, radius)
        mMenu2?.setRadius(radius, radius, radius, radius)
    }

    fun getMenu1(): SkyTouchEffectImageView? {
        return mMenu1
    }

    fun getMenu2(): SkyTouchEffectImageView? {
        return mMenu2
    }

    /**
     * A fixed dimension, independent of menuMode.
     */
    fun getMenu1AreaWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_width)
    }

    /**
     * Returns 0 before initMenu and for any mode other than ONE or TWO, such as NONE.
     */
    fun getSmallOpenWidth(): Int {
        if (mSwipeMenuBuilder == null) {
            return 0
        }
        return when {
            mSwipeMenuBuilder!!.menuMode == SwipeMenuBuilder.MenuMode.ONE -> {
                mContext.resources.getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_one_width)
            }

            mSwipeMenuBuilder!!.menuMode == SwipeMenuBuilder.MenuMode.TWO -> {
                mContext.resources.getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_two_width)
            }

            else -> {
                0
            }
        }
    }

    fun initMenu(
        viewHolder: RecyclerView.ViewHolder,
        swipeMenuBuilder: SwipeMenuBuilder,
        itemClickListener: OnItemMenuClickListener?
    ) {
        mViewHolder = viewHolder
        mItemClickListener = itemClickListener
        mSwipeMenuBuilder = swipeMenuBuilder
        // 无菜单
        if (swipeMenuBuilder.menuMode == SwipeMenuBuilder.MenuMode.NONE) {
            mMenu1?.visibility = GONE
            mMenu2?.visibility = GONE
            return
        }
        // 菜单个数
        mMenu1?.visibility = VISIBLE

        // 菜单1属性
        val menu1 = swipeMenuBuilder.menu1
        // A null drawable leaves whatever image the button already shows, including one set by an
        // earlier initMenu call.
        if (menu1.drawable != null) {
            mMenu1?.setImageDrawable(menu1.drawable)
        }
        // 菜单个数
        if (swipeMenuBuilder.menuMode == SwipeMenuBuilder.MenuMode.ONE) {
            mMenu2?.visibility = GONE
            // Width is written into the existing layout params object: the one-button dimension
            // for ONE here, and the two-button one for every other non-NONE mode below.
            val menuLayoutParams = layoutParams
            menuLayoutParams.width =
                resources.getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_one_width)
        } else {
            mMenu2?.visibility = VISIBLE
            // 菜单2属性
            val menu2 = swipeMenuBuilder.menu2
            if (menu2.drawable != null) {
                mMenu2?.setImageDrawable(menu2.drawable)
            }
            val menuLayoutParams = layoutParams
            menuLayoutParams.width =
                resources.getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_two_width)
        }
    }

    fun performMenuClick(menuView: View) {
        // NO_POSITION means the holder is not currently bound to an adapter item, so the click is
        // dropped along with the no-listener case.
        if (mItemClickListener == null || mViewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        // menu1 reports index 0 and menu2 index 1; views with any other id are ignored, and the
        // confirm flag falls back to false when no builder is set.
        if (menuView.id == R.id.menu1) {
            mItemClickListener?.onItemClick(
                0,
                getMenu1(),
                mViewHolder.bindingAdapterPosition,
                mSwipeMenuBuilder?.isDeleteNeedConfirm ?: false
            )
        } else if (menuView.id == R.id.menu2) {
            mItemClickListener?.onItemClick(
                1,
                getMenu2(),
                mViewHolder.bindingAdapterPosition,
                mSwipeMenuBuilder?.isDeleteNeedConfirm ?: false
            )
        }
    }
}
