/*
 * Shows the detail page for the package name passed in the launch intent: it asks
 * ClassifyViewModel for the app's details, shows skeleton placeholders while they load, and draws
 * the icon, the banner and a gradient built from the icon's dominant hue. Each value of
 * viewModel.appInfo goes to the compact header's install button and to renderBgAndIcon, which
 * loads the bitmap with Glide, then runs Palette and then renderBackground. Scroll events compare
 * the offset with two thresholds that updateScrollLines measures from DetailCard after loading
 * ends, and these toggle the title blur and the compact header. The rendered and resumed flags
 * decide when onResume or network recovery calls requestData again.
 */
package com.solmevia.market.ui.detail

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.activity.addCallback
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.appcom.skybasecore.skeleton.bindSkeleton
import com.solmevia.appcom.skybasecore.skeleton.core.SkySkeletonConfig
import com.solmevia.common.base.BaseVMActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.glide.GlideApp
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.AppLifecycleManager
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.NetUtil
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.installApp
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.util.addFragment
import com.solmevia.common.util.load
import com.solmevia.common.util.loadScale
import com.solmevia.common.util.scale
import com.solmevia.common.util.showOrGone
import com.solmevia.common.util.singleClick
import com.solmevia.common.util.toast
import com.solmevia.common.widget.ButtonScene
import com.solmevia.common.widget.EmptyView
import com.solmevia.market.R
import com.solmevia.market.databinding.MkActivityAppDetailBinding
import com.solmevia.market.view.img.ImagePreviewer
import com.solmevia.market.vm.ClassifyViewModel
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutInterpolator
import com.solmevia.skydesign.utils.isSysNightMode
import com.solmevia.skydesign.utils.blur.SkyBlurConfig
import com.solmevia.skydesign.utils.blur.blurView
import com.solmevia.skydesign.utils.blur.cancelBlurView
import com.solmevia.skylog.SkyLog

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Reached through this router path; the intent must carry a "packageName" extra, or initView
 * finishes the activity at once.
 */
@Route(path = "/market/appDetail")
class AppDetailActivity : BaseVMActivity<MkActivityAppDetailBinding, ClassifyViewModel>() {

    /**
     * Lazy because it reads resources; only showBlurView uses it, for the title bar.
     */
    private val blurConfig: SkyBlurConfig by lazy {
        SkyBlurConfig(
            1, 80,
            resources.getColor(R.color.mk_detail_page_blur_color)
        )
    }

    /**
     * Shown by checkEmptyView for failures other than the removed-app codes; its server-error
     * action calls requestData again.
     */
    private val emptyView: EmptyView by lazy {
        EmptyView(this).apply {
            showServerError { requestData() }
        }
    }
    /**
     * Has no button, so unlike emptyView it offers no retry.
     */
    private val appRemovedView: EmptyView by lazy {
        EmptyView(this).apply {
            setEmptyIcon(com.solmevia.common.R.drawable.icon_no_content)
            setEmptyTip(context.getString(com.solmevia.common.R.string.app_removed_tip))
            setEmptyBtnDisplay(false)
        }
    }
    /**
     * Kept as a field because updateScrollLines reads its titleBottomLine and cardTopLine.
     */
    private val detailCard: DetailCard by lazy {
        DetailCard()
    }
    /**
     * Set when an animation starts, not when it ends, so it holds the state being moved toward and
     * lets the guards skip repeated starts.
     */
    private var smallGroupShowed = false
    private var blurViewShowed = false

    /**
     * Stays false until the second callback of getAppDetail runs; until then onResume and network
     * recovery request again.
     */
    private var rendered = false
    /**
     * True between onResume and onPause, so network recovery never reloads a page in the
     * background.
     */
    private var resumed = false

    /**
     * Package name from the intent, sent to getAppDetail on every request.
     */
    private var uri = ""
    /**
     * When true, back exits the whole app through AppLifecycleManager instead of finishing only
     * this activity.
     */
    private var returnOrigin = false
    /**
     * Slides the compact group up from 90 px below and fades it in, both over 350 ms; doOnStart
     * makes the group visible before the first frame is drawn.
     */
    private val showAnim: AnimatorSet by lazy {
        AnimatorSet().apply {
            val transYAnim =
                ObjectAnimator.ofFloat(binding.smallGroup, View.TRANSLATION_Y, 90f, 0f).apply {
                    interpolator = SkyEaseOutInterpolator()
                }
            val alphaAnim = ObjectAnimator.ofFloat(binding.smallGroup, View.ALPHA, 0f, 1f).apply {
                interpolator = LinearInterpolator()
            }
            doOnStart {
                smallGroupShowed = true
                binding.smallGroup.showOrGone(true)
            }
            play(transYAnim).with(alphaAnim)
            duration = 350L
        }

    }
    /**
     * Fades out over 150 ms and sets the group gone only at the end; a cancel from showSmallGroup
     * also runs doOnEnd, after which showAnim's start listener makes the group visible again.
     */
    private val hideAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(binding.smallGroup, View.ALPHA, 1f, 0f).apply {
            duration = 150L
            doOnStart { smallGroupShowed = false }
            doOnEnd { binding.smallGroup.showOrGone(false) }
            interpolator = LinearInterpolator()
        }
    }
    /**
     * Scroll offsets in pixels. Both stay 0 until updateScrollLines runs, so any positive scroll
     * before then shows the blur and the compact group.
     */
    private var smallGroupHideLine = 0
    private var blurViewShowLine = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the flag is cleared so that onResume fetches the data again.
        if (savedInstanceState != null) {
            // 系统恢复跳转
            rendered = false
            ImagePreviewer.checkState()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        if (rendered.not()) {
            requestData()
        }
    }

    /**
     * Skipping super means no view or fragment state is written, so a recreated page always starts
     * from a new request.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存页面状态
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        strategy.active(binding.noNetWorkContainer) { state ->
            if (state.networkAvailable) {
                // Reloads only when nothing has rendered yet and the page is in the foreground.
                if (!rendered && resumed) {
                    requestData()
                }
            }
        }
    }

    override fun initView() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setStatusBarColor(Color.TRANSPARENT)
        // Without this extra there is nothing to request, so the activity finishes before any
        // listener or fragment is set up.
        val uri = intent.getStringExtra("packageName")
        if (uri == null) {
            toast("app uri is invalid")
            finish()
            return
        }
        this.uri = uri
        returnOrigin = intent.getBooleanExtra("appLinkReturnOrigin", false)
        binding.scrollView.setVerticalScrollBarEnabled(false)
        lifecycleScope.launch {
            // Takes only the first emitted value, so the Wi-Fi silent install and the exposure
            // report run once per launch, not on every update.
            val info = viewModel.appInfo.firstOrNull()
            info?.baseApp?.let {
                // 如果是wifi静默安装
                val silent = intent.getBooleanExtra("wifiAutoInstall", false)
                if (silent && NetUtil.isWifi()) {
                    installApp(it, true)
                }
                AppEventReporter.exposure(listOf(it), true)
            }
        }
        // Collection restarts each time the activity reaches STARTED, and each emission binds the
        // button and reloads the icon again.
        this.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.appInfo.collect { appInfo ->
                binding.apply {
                    btnInstallSmall.initLifecycle(
                        this@AppDetailActivity.lifecycle,
                        true,
                        ButtonScene.APP_DETAIL_PAGE
                    )
                    ivIconSmall.loadScale(appInfo.baseApp?.iconUrl)
                    btnInstallSmall.bind(appInfo.baseApp)
                }
                renderBgAndIcon(appInfo)
            }
        }
        initListener()

        initFragments()
        // Doubles the bottom padding under three-key navigation so the last card stays clear of
        // the bar.
        val navigationBottom =
            if (NavigationUtils.isThreeKeyNavigation(this)) 48.dp2px() * 2 else 48.dp2px()
        binding.detailContainer.setPadding(0, 0, 0, navigationBottom)
    }

    /**
     * All four cards go into the same container, in this order.
     */
    private fun initFragments() {
        addFragment(detailCard, binding.detailContainer.id)
        addFragment(CommentCard(), binding.detailContainer.id)
        addFragment(ReleaseInfoCard(), binding.detailContainer.id)
        addFragment(OtherInfoCard(), binding.detailContainer.id)
    }

    private fun initListener() {
        binding.flBack.singleClick {
            onBackPressedDispatcher.onBackPressed()
        }
        // Replaces the default back action with checkFinishWork; the back button in the title bar
        // goes through this same dispatcher.
        onBackPressedDispatcher.addCallback {
            checkFinishWork()
        }
        // Moves the icon and the mask up by the full scroll distance so they scroll with the
        // content, then updates the blur and the compact group.
        binding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            handleVerticalScroll(scrollY)
            binding.ivAppIcon.translationY = -scrollY.toFloat()
            binding.bgMask.translationY = -scrollY.toFloat()
        }
        binding.overScrollLayout.addOverScrollListener(object : ISkyOverScrollListener {
            override fun onOverScrollOffsetChange(offset: Int) {
                // Only positive offsets move the views. The icon moves a quarter as far as the
                // mask: an offset of 400 gives 100 px and 400 px. Every offset still passes to
                // handleDetailBgOverScroll, which resets the scale when the offset is 0 or less.
                if (offset > 0) {
                    binding.ivAppIcon.translationY = offset / 4f
                    binding.bgMask.translationY = offset.toFloat()
                }
                handleDetailBgOverScroll(offset)
            }
        })
    }

    private fun checkFinishWork() {
        if (returnOrigin) {
            AppLifecycleManager.exitApp()
        } else {
            finish()
        }
    }

    private fun renderBgAndIcon(appInfo: AppInfo) {
        // Decodes at 1.04 times the icon view's current width, for example 208 px for a 200 px
        // view, so that the overscroll zoom has extra pixels.
        GlideApp.with(binding.ivAppIcon).asBitmap().load(appInfo.baseApp?.iconUrl)
            .override((binding.ivAppIcon.width * 1.04f).toInt())
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    binding.ivAppIcon.setImageBitmap(resource)
                    // Palette works asynchronously and calls onPaletteReady with the result. The
                    // banner is requested only after the icon bitmap arrives.
                    Palette.from(resource)
                        .generate(::onPaletteReady)
                    binding.ivBgBanner.load(appInfo.bannerUrl)
                }
            })
    }

    private fun onPaletteReady(palette: Palette?) {
        renderBackground(palette?.dominantSwatch?.hsl)
    }

    private fun renderBackground(hslColors: FloatArray?) {
        // Null when there is no palette or no dominant swatch; the log is written and the previous
        // background stays.
        if (hslColors == null || hslColors.size != 3) {
            SkyLog.e(TAG, "获取主色 error:$hslColors")
            return
        }
        // Only the hue is kept. Saturation and brightness are fixed, for a light gradient by day
        // and a dark one at night. Hue 210 by day gives (210, 0.02, 0.9) down to (210, 0.18,
        // 0.88).
        val startColor = if (isSysNightMode(this)) {
            Color.HSVToColor(floatArrayOf(hslColors[0], 0.18f, 0.11f))
        } else {
            Color.HSVToColor(floatArrayOf(hslColors[0], 0.02f, 0.9f))
        }
        val endColor = if (isSysNightMode(this)) {
            Color.HSVToColor(floatArrayOf(hslColors[0], 0.33f, 0.48f))
        } else {
            Color.HSVToColor(floatArrayOf(hslColors[0], 0.18f, 0.88f))
        }
        val bgDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(startColor, endColor),
        )
        binding.ivLogoMainColor.background = bgDrawable
    }

    private fun handleDetailBgOverScroll(offset: Int) {
        // Scale grows in proportion to the pull: an offset of 204 gives 1.1 for the background and
        // 1.15 for the icon, and any offset of 0 or less resets both to 1.
        val bgScale =
            if (offset > 0) 1f + offset / RELATIVE_MAX_ZOOM else 1f
        val iconScale =
            if (offset > 0) 1f + offset / RELATIVE_MAX_ZOOM_ICON_BIG else 1f
        binding.ivAppIcon.scale(iconScale)
        binding.ivBgBanner.scale(bgScale)
        binding.ivLogoMainColor.scale(bgScale)
    }

    private fun handleVerticalScroll(vOffset: Int) {
        // The two thresholds are checked independently, and an offset equal to a line counts as
        // hidden.
        if (vOffset <= blurViewShowLine) {
            hideBlurView()
        } else {
            showBlurView()
        }
        if (vOffset <= smallGroupHideLine) {
            hideSmallGroup()
        } else {
            showSmallGroup()
        }
    }

    private fun showSmallGroup() {
        // Does nothing while the group is shown or showing; a fade-out in progress is cancelled
        // first so the two animators never run together.
        if (showAnim.isRunning || smallGroupShowed) {
            return
        }
        if (hideAnim.isRunning) {
            hideAnim.cancel()
        }
        showAnim.start()
    }

    private fun hideSmallGroup() {
        if (hideAnim.isRunning || smallGroupShowed.not()) {
            return
        }
        if (showAnim.isRunning) {
            showAnim.cancel()
        }
        hideAnim.start()
    }

    private fun showBlurView() {
        // The flag keeps this idempotent, so calling it on every scroll event touches the blur
        // only when the threshold is crossed; the scrollbar appears only together with the blur.
        if (blurViewShowed) {
            return
        }
        blurViewShowed = true
        blurView(binding.titleBlurView, blurConfig)
        binding.divider.showOrGone(true)
        binding.scrollView.setVerticalScrollBarEnabled(true)
    }

    private fun hideBlurView() {
        if (blurViewShowed.not()) {
            return
        }
        blurViewShowed = false
        cancelBlurView(binding.titleBlurView)
        binding.divider.showOrGone(false)
        binding.scrollView.setVerticalScrollBarEnabled(false)
    }

    private fun requestData() {
        // The first callback removes a stale error view and sets up the skeletons and the
        // showLoading and dismissLoading hooks. The second marks the page rendered. The third
        // receives the error as its receiver, and codes 2017 and 1003 show the removed-app page.
        viewModel.getAppDetail(uri, {
            binding.noNetWorkContainer.removeView(emptyView)
            val skeletonLayout = binding.skeletonLayout.bindSkeleton(
                SkySkeletonConfig.default(this@AppDetailActivity).apply {
                    maskCornerRadius = 2.dp2px()
                }
            )
            val skeletonGallery =
                binding.skeletonGallery.bindSkeleton(
                    R.layout.mk_item_image_gallery,
                    SkySkeletonConfig.default(this@AppDetailActivity).apply {
                        maskCornerRadius = 14.dp2px()
                        displayCount = 4
                    }
                )
            val skeletonIcon = binding.ivSkeletonIcon.bindSkeleton(
                SkySkeletonConfig.default(this@AppDetailActivity).apply {
                    maskCornerRadius = 32.dp2px()
                }
            )
            // Hides the real content and shows the skeletons in its place.
            showLoading = {
                binding.scrollView.showOrGone(false)
                binding.skeletonGallery.showOrGone(true)
                skeletonLayout.showSkeleton()
                skeletonGallery.showSkeleton()
                skeletonIcon.showSkeleton()
            }
            // The scroll lines are measured 100 ms after the content reappears rather than at
            // once, so the cards have been laid out first.
            dismissLoading = {
                skeletonLayout.hideSkeleton()
                skeletonGallery.hideSkeleton()
                skeletonIcon.hideSkeleton()
                binding.scrollView.showOrGone(true)
                binding.skeletonGallery.showOrGone(false)
                binding.root.postDelayed(::updateScrollLines, 100)
            }
        }, {
            rendered = true
        },
            {
                if (this?.code == 2017 || this?.code == 1003) {
                    // 显示应用下架页
                    binding.noNetWorkContainer.apply {
                        // Added only when the container is empty, so an error view already shown
                        // blocks it and it is never added twice.
                        if (indexOfChild(appRemovedView) < 0 && childCount < 1) {
                            addView(
                                appRemovedView,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                    }
                } else {
                    checkEmptyView()
                }
            })
    }

    private fun updateScrollLines() {
        // Measured relative to the bottom of the title bar: with titleBottomLine 600 and a bar
        // bottom of 200, the compact group appears after 400 px of scrolling.
        smallGroupHideLine = detailCard.titleBottomLine - binding.titleBlurView.bottom
        blurViewShowLine = detailCard.cardTopLine - binding.titleBlurView.bottom
    }

    private fun checkEmptyView() {
        binding.noNetWorkContainer.apply {
            // Same guard as the removed-app view: added only when the container has no children.
            if (indexOfChild(emptyView) < 0 && childCount < 1) {
                addView(emptyView)
            }
        }
    }

    companion object {
        private const val TAG = "Detail banner render"
        /**
         * Divisors applied to the overscroll offset, so a larger value means slower zoom; with
         * 2040 and 1360, the icon grows 1.5 times as fast as the background.
         */
        private const val RELATIVE_MAX_ZOOM = 2040f

        /**
         * 图标变大的幅度
         */
        private const val RELATIVE_MAX_ZOOM_ICON_BIG = 1360f
    }
}
