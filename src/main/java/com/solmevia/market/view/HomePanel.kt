/*
 * Hosts a ViewPager2 under a title bar that holds a search input and an avatar, and reshapes that
 * bar as the pages scroll. Scroll totals passed to handleScroll move the bar up, and a rate is
 * derived by comparing the bar's travel with its laid-out y. That rate resizes the search input
 * and avatar, blends their colours and fades the navigation-bar mask. initPage posts the capture
 * of that y, so the rate stays 0 until the post runs. Touch interception on the first page and
 * both click handlers share the wallPage and searchBarOnWall state.
 */
package com.solmevia.market.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.getMinTouchSlop
import com.solmevia.common.util.getSafeTintDrawable
import com.solmevia.common.util.judge
import com.solmevia.common.util.load
import com.solmevia.common.util.singleClick
import com.solmevia.market.R
import com.solmevia.market.databinding.MkHomePanelBinding
import com.solmevia.market.ui.home.AppWallFragment
import com.solmevia.market.ui.home.HomePageTransformer
import com.solmevia.skydesign.utils.blur.SkyBlurConfig
import com.solmevia.skydesign.utils.blur.blurView
import com.sky.appcomutil.DeviceUtil
import com.solmevia.common.util.accountInfo
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class HomePanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Bound lazily, so the first access comes after init has inflated the layout into this view;
     * binding earlier would not find the child views.
     */
    private val binding by lazy { MkHomePanelBinding.bind(this) }
    /**
     * Y of the last ACTION_DOWN in this view's coordinates, used to decide drag direction on later
     * moves.
     */
    private var touchDownY = 0f

    private val screenHeight by lazy { DeviceUtil.screenHeight }
    /**
     * Full upward travel of the title bar in pixels; handleScroll scales it, and
     * checkSearchBarPositionInDiscoverPage animates to its negative.
     */
    private val totalDistance by lazy { resources.getDimension(R.dimen.search_bar_position_y) }

    /**
     * 标题栏底部，作为拦截上滑事件的分界线
     */
    private val hotTouchLineY by lazy { binding.topTitleBar.bottom }

    /**
     * 搜索框缩放比例的 y 轴坐标
     */
    private var searchBarY = 0f

    /**
     * Start and end colours blended by processColor; the hint has no start colour of its own and
     * starts from the icon start colour.
     */
    private val searchBgStartColor by lazy { resources.getColor(R.color.mk_wall_search_input_bg_color) }
    private val searchIconStartColor by lazy { resources.getColor(R.color.mk_wall_search_icon_color) }
    private val searchBgEndColor by lazy { resources.getColor(R.color.sky_control_color_dn_alpha5) }
    private val searchIconEndColor by lazy { resources.getColor(R.color.mk_discover_search_icon_color) }
    private val searchHintEndColor by lazy { resources.getColor(R.color.mk_discover_search_hint_color) }
    private val argbEvaluator by lazy { ArgbEvaluatorCompat.getInstance() }

    /**
     * Captured on first read and then reused, so the first handleScroll or reset must come after
     * layout; read earlier, they would cache 0.
     */
    private val originSearchWidth by lazy { binding.searchInput.width }
    private val originSearchHeight by lazy { binding.searchInput.height }
    private val originAvatarWidth by lazy { binding.ivUser.width }
    private val originAvatarHeight by lazy { binding.ivUser.height }

    /**
     * These same LayoutParams objects are mutated and reassigned, which makes the views request a
     * new layout.
     */
    private val searchLp by lazy { binding.searchInput.layoutParams }
    private val avatarLp by lazy { binding.ivUser.layoutParams }
    /**
     * Avatar factor at full travel; 1 - 0.17 also gives 0.83 at rate 1, so the clamp in
     * processScale joins without a jump.
     */
    private val searchMinScale = 0.83

    internal var searchBarOnWall = true
    internal var wallPage: AppWallFragment? = null

    init {
        // Inflated into this panel itself, so the binding used below binds to these children.
        inflate(context, R.layout.mk_home_panel, this)
        val viewPager = binding.viewPager
        (viewPager.getChildAt(0) as? RecyclerView)?.overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER
        blurView(binding.searchInput, SkyBlurConfig(1, 45, cornerRadius = 25.dp2px()))

        binding.ivUser.singleClick {
            SkyRouter.getInstance().build("/mine/main").navigation(context)
            TrackManager.clickUserAvatar(searchBarOnWall.judge(0, 1))
        }

        // 设置搜索图标颜色
        val searchIcon = context.getSafeTintDrawable(
            R.drawable.sky_base_icon_search,
            searchIconStartColor
        )
        binding.searchInput.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null)
        binding.searchInput.singleClick {
            // Off the wall, the panel is made transparent before handing over; togglePanelVisible
            // only sets alpha, so the panel stays laid out and still receives touches.
            if (searchBarOnWall) {
                wallPage?.toSearchFromWall()
            } else {
                togglePanelVisible(false)
                wallPage?.toSearchFromPanel()
            }
            TrackManager.clickSearchBar(searchBarOnWall.judge(0, 1))
        }

        // The mask takes the navigation bar's height only under three-key navigation and is
        // otherwise collapsed to 0; adaptNavigation then fades it.
        val navibarLp = binding.naviBarMask.layoutParams
        navibarLp.height =
            if (NavigationUtils.isThreeKeyNavigation(context)) NavigationUtils.getNavigationBarHeight(context) else 0
    }


    fun viewPager(): ViewPager2 = binding.viewPager
    fun userAvatar(): View = binding.ivUser
    fun searchInput(): View = binding.searchInput
    fun searchBar(): View = binding.topTitleBar
    fun badgeView(): View = binding.tvBadge


    /**
     * Blocks only user swipes; programmatic page changes still go through.
     */
    fun canScroll(can: Boolean) {
        binding.viewPager.isUserInputEnabled = can
    }

    /**
     * Resets only when the translation rounds to a non-zero pixel, so -0.4 is left alone. The icon
     * and hint colours keep whatever processColor last set.
     */
    fun checkSearchBarPositionInAppWallPage() {
        if (binding.topTitleBar.translationY.absoluteValue.roundToInt() > 0) {
            binding.topTitleBar.translationY = 0f
            binding.searchInput.setBackgroundColor(searchBgStartColor)
            searchLp.width = originSearchWidth
            searchLp.height = originSearchHeight
            binding.searchInput.layoutParams = searchLp
            avatarLp.width = originAvatarWidth
            avatarLp.height = originAvatarHeight
            binding.ivUser.layoutParams = avatarLp
        }
    }

    /**
     * Animates over 500 ms when the bar is more than 1 px from its resting offset; with
     * totalDistance 400 and translation -120, |120 - 400| = 280, so it animates. Sizes and colours
     * are not touched.
     */
    fun checkSearchBarPositionInDiscoverPage() {
        if ((binding.topTitleBar.translationY.absoluteValue - totalDistance).absoluteValue > 1) {
            val animatorSet = AnimatorSet()
            animatorSet.play(
                ObjectAnimator.ofFloat(
                    binding.topTitleBar,
                    View.TRANSLATION_Y,
                    binding.topTitleBar.translationY,
                    -totalDistance
                )
            )
            animatorSet.setDuration(500).start()
        }
    }

    fun handleScroll(totalScroll: Float) {
        // Travel depends on the distance from one full screen of scroll, in either direction; with
        // screenHeight 2400, totalScroll 1800 and totalDistance 400 it is 600/2400*400 = 100, and
        // totalScroll 3000 gives the same.
        val searchInTranslationY =
            ((screenHeight - totalScroll).absoluteValue / screenHeight) * totalDistance
        binding.topTitleBar.translationY = -searchInTranslationY

        // searchBarY is posted by initPage; until then the rate is 0. Below searchBarY the rate
        // stays under 1.
        val searchBarYRate = if (searchBarY > 0f) searchInTranslationY / searchBarY else 0f

        processScale(searchInTranslationY, searchBarYRate)
        processColor(searchBarYRate)
        adaptNavigation(totalScroll)
    }

    /**
     * 根据滚动的距离和搜索框的目标位置计算比例，然后基于这个比例和起始、结束颜色，计算出当前的颜色。
     */
    private fun processColor(searchBarYRate: Float) {
        // 设置背景色
        binding.searchInput.setBackgroundColor(
            argbEvaluator.evaluate(
                searchBarYRate,
                searchBgStartColor,
                searchBgEndColor
            ) as Int
        )

        // 计算当前的 icon color 进行设置
        val currentSearchIconColor =
            argbEvaluator.evaluate(
                searchBarYRate,
                searchIconStartColor,
                searchIconEndColor
            ) as Int
        // A new tinted drawable is built on every scroll call instead of recolouring the existing
        // one.
        val searchIcon = context.getSafeTintDrawable(
            R.drawable.sky_base_icon_search,
            currentSearchIconColor
        )
        binding.searchInput.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null)

        // 计算当前的 color 进行设置
        val currentSearchHintColor =
            argbEvaluator.evaluate(
                searchBarYRate,
                searchIconStartColor,
                searchHintEndColor
            ) as Int
        binding.searchInput.setTextColor(currentSearchHintColor)
    }

    /**
     * Below searchBarY both factors follow the rate linearly, and at or above it they clamp. With
     * searchBarY 200 and travel 100, the rate is 0.5, giving width ×1.075 and avatar ×0.915. The
     * search height uses the avatar factor. While searchBarY is still 0, any travel takes the
     * clamped 1.15 and 0.83.
     */
    private fun processScale(searchInTranslationY: Float, searchBarYRate: Float) {
        val searchScale =
            if (searchInTranslationY >= searchBarY) 1.15f else 1 + searchBarYRate * 0.15f
        val avatarScale = if (searchInTranslationY >= searchBarY) searchMinScale else 1 - 0.17 *
                searchBarYRate
        searchLp.width = (originSearchWidth * searchScale).toInt()
        searchLp.height = (originSearchHeight * avatarScale).toInt()
        binding.searchInput.layoutParams = searchLp
        avatarLp.width = (originAvatarWidth * avatarScale).toInt()
        avatarLp.height = (originAvatarHeight * avatarScale).toInt()
        binding.ivUser.layoutParams = avatarLp
    }

    fun togglePanelVisible(visible: Boolean) {
        binding.root.alpha = visible.judge(1f, 0f)
    }

    /**
     * 三键导航时，根据滑动距离调整导航栏遮罩的透明度
     */
    private fun adaptNavigation(scrollY: Float) {
        if (NavigationUtils.isThreeKeyNavigation(context)) {
            // Fades over the first fifth of a screen of scroll: with screenHeight 2400 the span is
            // 480, and a scroll of 240 gives alpha 0.5; negative scroll keeps the mask opaque.
            val navigationAdaptProgress = 0.2f * screenHeight
            val maskAlpha = when {
                scrollY > navigationAdaptProgress -> 0.0f
                (scrollY < 0) -> 1.0f
                else -> (1 - (scrollY / navigationAdaptProgress))
            }
            binding.naviBarMask.alpha = maskAlpha
        }
    }

    fun initPage(adapter: FragmentStateAdapter, wallPage: AppWallFragment) {
        binding.viewPager.adapter = adapter
        this.wallPage = wallPage
        // Posted so the bar has been laid out before its y is read; y includes any translation
        // present at that moment.
        this.post { searchBarY = binding.topTitleBar.y }
        binding.viewPager.setPageTransformer(HomePageTransformer(wallPage, this))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(ev)
        // The infix and binds tighter than ==, and action and actionMasked reduces to the masked
        // action, so this is a masked-action check.
        if (ev.action and ev.actionMasked == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.y
        } else if (ev.action and ev.actionMasked == MotionEvent.ACTION_MOVE) {
            // Applies only on page 0 and past the touch slop. Downward drags are always
            // intercepted, and upward ones only when the press began above the title bar's bottom.
            // For example, down at 100 with hotTouchLineY 180 and a move to 60 is intercepted,
            // while down at 300 returns false without consulting super.
            if (abs(ev.y - touchDownY) > context.getMinTouchSlop() && binding.viewPager.currentItem == 0) {
                if (ev.y > touchDownY) {
                    return true
                }
                return ev.y < touchDownY && touchDownY < hotTouchLineY
            }
        }
        // Down events, moves within the slop and moves on other pages fall back to
        // ConstraintLayout's decision.
        return intercepted
    }

    fun updateStoreBadgeCount(count: Int) {
        // Counts under 100, negatives included, pass through unchanged because minOf never lowers
        // them; from 100 up, 99 is set and then the string "...".
        if (count < 100) {
            binding.tvBadge.updateBadge(minOf(count, 99))
        } else {
            binding.tvBadge.updateBadge(99)
            binding.tvBadge.updateBadge("...")
        }
    }

    fun updateSearchBarPosition(onWall: Boolean) {
        this.searchBarOnWall = onWall
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            // Reloads on every visible transition; a null account or avatar is still passed to
            // load along with the default drawable.
            binding.ivUser.load(this.accountInfo()?.avatar, R.drawable.icon_account_avatar_default)
        }
    }
}
