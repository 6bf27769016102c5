/*
 * Shows the home "app wall" page, a fixed-size grid of app units, and animates the hand-off
 * between the wall and a search screen. On each resume without a rendered wall, `onResume` either
 * shows cached units and asks `getWallVersion` whether the server has newer data, or calls
 * `getAppWallInfo(true)`, which shows a placeholder while loading and falls back to
 * `loadCacheData` on failure. The host must pass in `homePanel` and `emptyView` through
 * `scrollParent` and `pageEmptyView`; `onDestroyView` clears both. `toSearchFromWall` plays
 * `toSearchAnim`, which opens search through `activityLauncher`. When search returns `RESULT_OK`,
 * the launcher callback either restores the panel or plays `resumeSearchAnim`, depending on the
 * source extra.
 */
package com.solmevia.market.ui.home

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sky.appcomutil.DeviceUtil
import com.solmevia.android.arouter.core.LogisticsCenter
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.base.BaseVMFragment
import com.solmevia.common.glide.GlideApp
import com.solmevia.common.moshi.Moshior
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.AppLifecycleManager
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.launch
import com.solmevia.common.util.showOrGone
import com.solmevia.common.util.singleClick
import com.solmevia.market.R
import com.solmevia.market.bean.AppWallUnit
import com.solmevia.market.bean.HomePageSaveState
import com.solmevia.market.databinding.MkFragmentAppWallPageBinding
import com.solmevia.market.util.MarketUtil
import com.solmevia.market.util.loge
import com.solmevia.market.view.HomePanel
import com.solmevia.market.view.appwall.APP_WALL_AMOUNT
import com.solmevia.market.view.appwall.springScrollY
import com.solmevia.market.vm.ClassifyViewModel
import com.solmevia.skydesign.resource.interpolator.SkyStandardCurveInterpolator
import com.solmevia.skydesign.utils.blur.SkyBlurConfig
import com.solmevia.skydesign.utils.blur.blurView
import com.solmevia.skydesign.utils.isSysNightMode
import org.libpag.PAGFile

class AppWallFragment :
    BaseVMFragment<MkFragmentAppWallPageBinding, ClassifyViewModel>() {

    /**
     * Plays the reverse transition only when search was opened with the source
     * "search_source_home", which is the value `toSearchAnim` passes to `jump2Search`.
     */
    private fun doResumeSearchAnim(source: String?) {
        if (source == "search_source_home") {
            resumeSearchAnim.start()
        }
    }

    /**
     * Held only so that the launcher callback can show it again after a search opened from the
     * panel returns.
     */
    private var emptyView: View? = null
    var homePanel: HomePanel? = null

    private val screenHeight: Int
        get() = DeviceUtil.screenHeight

    /**
     * Both limits follow the current screen height. For example, with a height of 2400 px,
     * `maxOffset` is 800 and `wallMaxOffset` is 2000.
     */
    private val maxOffset: Float
        get() = screenHeight / 3f

    private val wallMaxOffset: Float
        get() = screenHeight / 1.2f

    /**
     * Lazy, because reading resources needs the fragment to be attached; the first access happens
     * inside an animation built after the view exists.
     */
    private val searchBarPosition: Float by lazy {
        resources.getDimension(R.dimen.search_bar_position_y)
    }

    /**
     * The distance the wall moves up in `toSearchAnim` and back down in `resumeSearchAnim`.
     */
    private val wall2SearchOffsetY: Float by lazy {
        resources.getDimension(R.dimen.mk_wall_to_search_offset_y) * resources.displayMetrics.density
    }

    /**
     * The only state written to the saved-instance Bundle. `searchPageShowed` becomes true when
     * `toSearchAnim` ends and false when `resumeSearchAnim` starts.
     */
    private val wallPageSaveState: HomePageSaveState by lazy {
        HomePageSaveState()
    }

    /**
     * Recurses up the parent chain until it reaches a ViewPager2. The view must sit inside one;
     * otherwise the cast fails once the chain leaves the View hierarchy.
     */
    private fun findViewpager2Parent(v: View): ViewPager2 {
        v.parent.let { p ->
            if (p is ViewPager2) {
                return p
            } else {
                return findViewpager2Parent(p as View)
            }
        }
    }

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is created. Results other than `RESULT_OK` are ignored.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val source = result.data?.getStringExtra("enter_search_source")
            if (source == "search_source_market") {
                homePanel?.togglePanelVisible(true)
                this.emptyView?.run { showOrGone(true) }
            } else {
                doResumeSearchAnim(source)
            }
        }
    }

    /**
     * Start of the current visible period. It is set in `onResume` and reset in `onPause` after
     * the stay duration has been reported.
     */
    private var wallExposureTime = 0L

    /**
     * True once a full wall of `APP_WALL_AMOUNT` units is on screen. `onResume` uses it to skip
     * reloading, and `onDestroyView` resets it so that a new view loads again.
     */
    var wallRendered = false

    /**
     * Default wall background, recoloured by `updateWallDefaultBgColor`. It also serves as the
     * Glide placeholder in `loadWallBg`.
     */
    private val gradientDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    /**
     * Mask gradient that starts with the resource colours. A valid `bgBlurColor` from the server
     * replaces them.
     */
    private val wallMaskBg: GradientDrawable by lazy {
        GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            val colors = intArrayOf(
                resources.getColor(R.color.mk_wall_bg_blur_color_start),
                resources.getColor(R.color.mk_wall_bg_blur_color_end)
            )

            setColors(colors)
        }
    }

    /**
     * This is built on each use, so the animated targets are the views held by homePanel and
     * binding at that moment.
     */
    private val toSearchAnim: AnimatorSet get() = run {
        // All children start together. The search board fades in over 300 ms. The panel's search
        // bar rises by `searchBarPosition` and scales to 1.12 × 0.83 over 350 ms while the wall
        // rises. The input, avatar and badge fade out over 200, 150 and 50 ms, so the badge
        // vanishes first.
        AnimatorSet().apply {
            this.play(
                ObjectAnimator.ofFloat(binding.searchBoard, View.ALPHA, 0f, 1f).apply {
                    duration = 300
                }
            ).with(ObjectAnimator.ofFloat(homePanel?.searchBar(), View.TRANSLATION_Y, 0f, -searchBarPosition).apply {
                duration = 350
            }).with(ObjectAnimator.ofFloat(binding.wall, View.TRANSLATION_Y, 0f, -wall2SearchOffsetY).apply {
                duration = 350
            }).with(ObjectAnimator.ofFloat(homePanel?.searchBar(), View.SCALE_X, 1F, 1.12F).apply {
                duration = 350
            }).with(ObjectAnimator.ofFloat(homePanel?.searchBar(), View.SCALE_Y, 1F, 0.83F).apply {
                duration = 350
            }).with(ObjectAnimator.ofFloat(homePanel?.searchInput(), View.ALPHA, 1f, 0f).apply {
                duration = 200
            }).with(ObjectAnimator.ofFloat(homePanel?.userAvatar(), View.ALPHA, 1f, 0f).apply {
                duration = 150
            }).with(ObjectAnimator.ofFloat(homePanel?.badgeView(), View.ALPHA, 1f, 0f).apply {
                duration = 50
            })
            // Search is launched when the animation starts, not when it ends, so the new screen
            // opens while the animation runs. The drag area is hidden, and the local search bar is
            // made visible at alpha 0.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.dragArea.alpha = 0f
                    binding.searchBar.visibility = View.VISIBLE
                    binding.searchBar.alpha = 0f
                    jump2Search("search_source_home")
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {

                }

                // Marks search as shown, so that a recreated fragment knows to finish leftover
                // search activities in `onViewCreated`. The local bar is restored to full alpha
                // but left invisible.
                override fun onAnimationEnd(p0: Animator) {
                    binding.searchBar.alpha = 1f
                    wallPageSaveState.searchPageShowed = true
                    binding.searchBar.visibility = View.INVISIBLE
                    homePanel?.updateSearchBarPosition(true)
                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            })
            // Set on the AnimatorSet, so it applies to every child animator.
            interpolator = SkyStandardCurveInterpolator()
        }
    }

    private val resumeSearchAnim: AnimatorSet get() = run {
        AnimatorSet().apply {
            // Mirrors `toSearchAnim`, but the wall takes 600 ms to settle, longer than the other
            // parts. The local search bar slides down by `searchBarPosition` while fading out. The
            // avatar and badge fade back in after delays of 100 and 300 ms.
            this.play(ObjectAnimator.ofFloat(binding.searchBoard, View.ALPHA, 1f, 0f).apply {
                duration = 350
            }).with(ObjectAnimator.ofFloat(homePanel?.searchBar(), View.TRANSLATION_Y, -searchBarPosition, 0f).apply {
                duration = 350
            }).with(ObjectAnimator.ofFloat(binding.wall, View.TRANSLATION_Y, -wall2SearchOffsetY, 0f).apply {
                duration = 600
            }).with(ObjectAnimator.ofFloat(binding.searchBar, View.ALPHA, 1f, 0f).apply {
                duration = 200
            }).with(ObjectAnimator.ofFloat(homePanel?.searchBar(), View.SCALE_X, 1.12F, 1F).apply {
                duration = 350
            }).with(ObjectAnimator.ofFloat(homePanel?.searchBar(), View.SCALE_Y, 0.83F, 1F).apply {
                duration = 350
            }).with(ObjectAnimator.ofFloat(homePanel?.searchInput(), View.ALPHA, 0f, 1f).apply {
                duration = 200
            }).with(ObjectAnimator.ofFloat(homePanel?.userAvatar(), View.ALPHA, 0f, 1f).apply {
                duration = 250
                startDelay = 100
            }).with(ObjectAnimator.ofFloat(binding.searchBar, View.TRANSLATION_Y, 0f, searchBarPosition).apply {
                duration = 350
            }).with(ObjectAnimator.ofFloat(homePanel?.badgeView(), View.ALPHA, 0f, 1f).apply {
                duration = 50
                startDelay = 300
            })
            // Restores the drag area and clears the saved flag at the start, so the page counts as
            // back on the wall even if the animation is interrupted.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    binding.dragArea.alpha = 1f
                    binding.searchBar.alpha = 1f
                    wallPageSaveState.searchPageShowed = false
                }

                override fun onAnimationEnd(p0: Animator) {

                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {

                }

                // Resets the local bar's offset and hides it, so that the next `toSearchAnim`
                // starts from the same state.
                override fun onAnimationEnd(p0: Animator) {
                    binding.searchBar.translationY = 0f
                    binding.searchBar.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            })
            interpolator = SkyStandardCurveInterpolator()
        }
    }

    /**
     * Bundle key under which `wallPageSaveState` is saved and read back.
     */
    private val keyWallSaved = "wall_page_save"

    /**
     * Starts from the cached version and is replaced by each server response. It is reported in
     * exposure tracking and in background-load failures.
     */
    internal var wallVersion: String? = MarketUtil.getCachedAppWallVersion()

    /**
     * Drives the scroll parallax. With `maxOffset` 800 and an offset of 400, the drag area gets
     * alpha 0.5 and moves up 200, and the wall moves up 80. With an offset of 1000, the drag area
     * is clamped to alpha 0 and -400, and the wall moves to -200. A negative offset is not
     * clamped.
     */
    fun handleScroll(offset: Float) {
        // This can be called while no view binding exists, so it returns early in that case.
        if (!checkBinding()) {
            return
        }
        val dragAreaOffset = if (offset > maxOffset) maxOffset else offset
        val alpha = 1 - (dragAreaOffset / maxOffset)

        binding.dragArea.alpha = alpha
        binding.dragArea.translationY = -dragAreaOffset * 0.5f

        val wallBgOffset = if (offset > wallMaxOffset) wallMaxOffset else offset
        binding.wall.translationY = -wallBgOffset * 0.2f
    }

    override fun initView() {
        // 设置毛玻璃
        blurView(binding.maskView, SkyBlurConfig(1, 20, null, null, 0x02000000, null, null, 0x20000000))
        // With three-key navigation, the drag area gets a 108 dp bottom margin. This applies only
        // when its layout params support margins.
        if (NavigationUtils.isThreeKeyNavigation(requireContext())) {
            binding.dragArea.layoutParams.run {
                if (this is ViewGroup.MarginLayoutParams) {
                    this.bottomMargin = 108.dp2px()
                }
            }
        }
        // This search field never takes input.
        binding.searchBar.searchEt.setFocusable(View.NOT_FOCUSABLE)
        // The colours are set before the drawable is assigned and used as the Glide placeholder,
        // so the first frame already has the right gradient.
        updateWallDefaultBgColor()
        binding.ivWallBg.background = gradientDrawable
        loadWallBg(MarketUtil.getCachedAppWallBg())

        binding.maskBgView.background = wallMaskBg

        // A click on the drag area passes 1 to `springScrollY` on the enclosing ViewPager2.
        binding.dragArea.singleClick {
            findViewpager2Parent(binding.root).springScrollY(1)
        }

        // Uses whatever `homePanel` holds at this point, so `scrollParent` must be called before
        // the view is initialised.
        binding.wall.scrollParent(homePanel)

        // The PAG animation loaded here is played in `onResume` and paused in `onPause`.
        binding.pagDragUp.setComposition(
            PAGFile.Load(resources.assets, "pag/app_wall_pull_up.pag"), 60f
        )

        binding.pagDragUp.setRepeatCount(-1)
    }

    /**
     * `LogisticsCenter.completion` resolves the route to a destination class and extras, and the
     * explicit Intent is started through `activityLauncher` so the result returns to this
     * fragment. Passing zero transitions removes the window animation, which leaves the fragment's
     * own animation as the visible change.
     */
    fun jump2Search(source: String) {
        val postcard = SkyRouter
            .getInstance()
            .build("/search/main")
            .withString("enter_search_source", source)

        LogisticsCenter.completion(postcard)

        val destination = postcard.destination
        activityLauncher.launch(Intent(activity, destination).apply { putExtras(postcard.extras) })
        activity?.overridePendingTransition(0, 0)
    }

    /**
     * When `firstRequest` is true, loading shows the placeholder and blocks panel scrolling and
     * drag-area clicks until the request finishes. Later refreshes load silently.
     */
    private fun getAppWallInfo(firstRequest: Boolean) {
        launch({
            showLoading = {
                if (firstRequest) {
                    binding.ivAppWallPlaceholder.showOrGone(true)
                    binding.dragArea.isClickable = false
                    homePanel?.canScroll(false)
                }
            }
            dismissLoading = {
                if (firstRequest) {
                    binding.ivAppWallPlaceholder.showOrGone(false)
                    homePanel?.canScroll(true)
                    binding.dragArea.isClickable = true
                }
            }
        }, {
            viewModel.getAppWallInfo(false).data
        }) {
            // `wallRendered` is ORed, so once true it stays true. `bgBlurColor` is a
            // comma-separated list of colour strings. Two or more parsed colours replace the mask
            // gradient; a single colour is ignored, and parse errors are only logged. A null
            // version is cached as an empty string. The units are shown and cached only when
            // exactly `APP_WALL_AMOUNT` arrive; otherwise the cache is used only on the first
            // request.
            onSuccess = { list ->
                wallRendered = wallRendered || list?.appList?.size == APP_WALL_AMOUNT
                wallVersion = list?.version
                list?.backgroundUrl?.let { bg ->
                    loadWallBg(bg)
                    MarketUtil.cacheAppWallBg(bg)
                }
                list?.bgBlurColor?.let {
                    runCatching {
                        val parsedColors = it.split(",").map { c -> Color.parseColor(c) }.toIntArray()
                        if (parsedColors.size > 1) {
                            wallMaskBg.setColors(parsedColors)
                            binding.maskBgView.background = wallMaskBg
                        }
                    }.onFailure { t ->
                        loge("AppWallMaskBlurError", "$it parse error:${t.message}")
                    }
                }

                if (list?.version == null) {
                    loge("getWallVersion", "version is null")
                }
                MarketUtil.cacheAppWallVersion(list?.version ?: "")
                val units = list?.appList
                if (units?.size == APP_WALL_AMOUNT) {
                    binding.wall.hangUpTheWall(units.toMutableList())
                    MarketUtil.cacheAppWallInfo(Moshior.toJson(units))
                } else {
                    if (firstRequest) {
                        loadCacheData(null, null)
                    }
                }
            }
            // Only the first request falls back to the cache. A failed background refresh leaves
            // the current wall unchanged.
            onFailed = { code, msg ->
                if (firstRequest) {
                    loadCacheData(code, msg)
                }
            }
        }
    }

    /**
     * `code` and `msg` are only logged. A missing or unparsable cache becomes an empty list, and
     * any count other than `APP_WALL_AMOUNT` shows the placeholder instead of a wall.
     */
    private fun loadCacheData(code: Int?, msg: String?) {
        loge("AppWallLoadCache", "code:$code,msg:$msg,cache:${MarketUtil.getCachedAppWallInfo()}")
        val units = Moshior.toObj<List<AppWallUnit>>(MarketUtil.getCachedAppWallInfo()) ?: emptyList()
        if (units.size == APP_WALL_AMOUNT) {
            wallRendered = true
            binding.wall.hangUpTheWall(units.toMutableList())
        } else {
            binding.ivAppWallPlaceholder.showOrGone(true)
        }
    }

    /**
     * Called from `onResume` only after a cached wall has been rendered. Because a null server
     * version counts as differing from a non-empty cached one, it triggers a refresh. The
     * follow-up call passes false, so it shows no placeholder and never falls back to the cache.
     */
    private fun getWallVersion() {
        // 该逻辑用于检测壁纸是否有更新，没有更新就使用本地版本
        launch(request = {
            viewModel.getAppWallInfo(true).data
        }) {
            onSuccess = {
                wallVersion = it?.version
                if (MarketUtil.getCachedAppWallVersion() != wallVersion) {
                    if (wallVersion == null) {
                        loge("getWallVersion", "version is null")
                    }
                    // 版本号更新才去请求
                    getAppWallInfo(false)
                }
            }
            onFailed = { code, msg ->
                loge("getWallVersion", "code:$code,msg:$msg")
                // version接口失败也也继续请求
                getAppWallInfo(false)
            }
        }
    }

    /**
     * Drops the references to views owned by the host and clears `wallRendered`, so the next
     * `onResume` renders into the new binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        wallRendered = false
        homePanel = null
        this.emptyView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registered when the fragment was constructed.
        activityLauncher.unregister()
    }

    /**
     * Each resume restarts exposure timing, resyncs the panel search bar and refreshes the default
     * gradient, so that a change of night mode shows. Data is loaded only when no wall is rendered
     * yet.
     */
    override fun onResume() {
        super.onResume()
        if (!checkBinding()) {
            return
        }
        wallExposureTime = System.currentTimeMillis()
        homePanel?.updateSearchBarPosition(true)
        homePanel?.checkSearchBarPositionInAppWallPage()
        binding.wall.onScrollVisibilityChanged(true)
        updateWallDefaultBgColor()
        if (!wallRendered) {
            val cached = Moshior.toObj<List<AppWallUnit>>(MarketUtil.getCachedAppWallInfo())
            if (cached?.size == APP_WALL_AMOUNT) {
                wallRendered = true
                binding.wall.hangUpTheWall(cached.toMutableList())
                getWallVersion()
            } else {
                getAppWallInfo(true)
            }
        }

        binding.pagDragUp.play()
        TrackManager.exposureAppWall(wallVersion)
    }

    /**
     * Reports the time since the last resume, then restarts the timer.
     */
    override fun onPause() {
        super.onPause()
        binding?.wall?.onScrollVisibilityChanged(false)
        homePanel?.updateSearchBarPosition(false)
        binding.pagDragUp.pause()
        TrackManager.exposureAppWallStayDuration(System.currentTimeMillis() - wallExposureTime)
        wallExposureTime = System.currentTimeMillis()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves only the search-shown flag.
        outState.putParcelable(keyWallSaved, wallPageSaveState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the saved state says search was showing, every tracked activity whose class name
        // contains "SearchActivity" is finished, so the recreated wall does not reopen under an
        // old search screen.
        if (savedInstanceState != null) {
            savedInstanceState.getParcelable(keyWallSaved, HomePageSaveState::class.java)?.run {
                if (this.searchPageShowed) {
                    AppLifecycleManager.allActivities.forEach {
                        if (it.componentName.className.contains("SearchActivity")) {
                            it.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * The fetched image is set as the `ivWallBg` image, while the gradient stays its background. A
     * failure is tracked with the URL and the current `wallVersion`.
     */
    private fun loadWallBg(url: String?) {
        GlideApp.with(binding.ivWallBg).asDrawable().load(url).placeholder(gradientDrawable)
            .into(object : SimpleTarget<Drawable>() {

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    TrackManager.exposureWallBgLoadFail(url, wallVersion)
                }

                override fun onResourceReady(
                    resource: Drawable, transition: Transition<in Drawable>?
                ) {
                    binding.ivWallBg.setImageDrawable(resource)
                }
            })
    }

    /**
     * In night mode there are three stops at 0, 0.45 and 0.85. In day mode there are four;
     * `color1` is repeated, so the top 25% is a solid colour before the gradient begins.
     */
    private fun updateWallDefaultBgColor() {
        if (isSysNightMode(requireContext())) {
            gradientDrawable.setColors(
                intArrayOf(
                    resources.getColor(R.color.mk_wall_bg_gradient_color1_night),
                    resources.getColor(R.color.mk_wall_bg_gradient_color2_night),
                    resources.getColor(R.color.mk_wall_bg_gradient_color3_night)
                ), floatArrayOf(0.0f, 0.45f, 0.85f)
            )
        } else {
            gradientDrawable.setColors(
                intArrayOf(
                    resources.getColor(R.color.mk_wall_bg_gradient_color1),
                    resources.getColor(R.color.mk_wall_bg_gradient_color1),
                    resources.getColor(R.color.mk_wall_bg_gradient_color2),
                    resources.getColor(R.color.mk_wall_bg_gradient_color3)
                ), floatArrayOf(0.0f, 0.25f, 0.6f, 1.0f)
            )
        }
    }

    /**
     * Stores the view that the launcher callback shows again after a search opened from the panel
     * returns.
     */
    fun pageEmptyView(emptyView: View) {
        this.emptyView = emptyView
    }

    /**
     * Must be called before `initView`, which passes this panel on to the wall.
     */
    fun scrollParent(homePanel: HomePanel) {
        this.homePanel = homePanel
    }

    /**
     * Opens search without the wall animation, using the "search_source_market" source. On return,
     * the launcher callback therefore shows the panel and `emptyView` instead of playing
     * `resumeSearchAnim`.
     */
    fun toSearchFromPanel() {
        jump2Search("search_source_market")
        homePanel?.updateSearchBarPosition(false)
    }

    /**
     * The getter builds a new AnimatorSet on every call, so each start has fresh listeners and
     * targets.
     */
    fun toSearchFromWall() {
        toSearchAnim.start()
    }
}
