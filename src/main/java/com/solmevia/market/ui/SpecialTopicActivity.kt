/*
 * Shows a topic's detail page: it reads a TopicInfo from the intent, requests the topic's apps
 * through the view model, and fills the background image, title, a header view and the list
 * adapter from the result. While the request runs, skeleton placeholders replace the real layout,
 * and the back icon and status bar switch to their dark variants until loading ends. As the list
 * scrolls, the summed distance scrollDistanceY is compared with two dimension thresholds to reveal
 * the title, the blur layer and the scrollbar. Overscroll enlarges the background image. initView
 * must read topicInfo before calling getSpecialTopicList, because the request id comes from it.
 */
package com.solmevia.market.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.RecyclerView
import com.sky.appcomutil.DeviceUtil
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.appcom.skybasecore.skeleton.SkySkeletonUtils
import com.solmevia.appcom.skybasecore.skeleton.core.SkySkeletonConfig
import com.solmevia.common.base.BaseVMActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.launch
import com.solmevia.common.util.load
import com.solmevia.common.util.setDarkStatusBar
import com.solmevia.common.util.setLightStatusBar
import com.solmevia.common.util.showOrGone
import com.solmevia.common.util.singleClick
import com.solmevia.common.widget.EmptyView
import com.solmevia.market.R
import com.solmevia.market.adapter.SpecialTopicAppAdapter
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkActivitySpecialTopicBinding
import com.solmevia.market.vm.ClassifyViewModel
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener
import com.solmevia.skydesign.utils.blur.SkyBlurConfig
import com.solmevia.skydesign.utils.blur.blurView
import com.solmevia.skydesign.utils.blur.cancelBlurView
import com.solmevia.skydesign.utils.isAppNightMode

/**
 * 专题详情页
 *
 *
 * Intent: "topicInfo", TopicInfo::class.java
 */
@Route(path = "/market/specialTopic")
class SpecialTopicActivity : BaseVMActivity<MkActivitySpecialTopicBinding, ClassifyViewModel>() {

    companion object {

        const val MAX_OVERSCROLL_DISTANCE = 550F
    }

    /**
     * Running sum of every dy passed to onScrolled, in pixels. It is only compared with
     * titleBarShowLine and blurViewShowLine, and onCreate resets it together with the list
     * position.
     */
    private var scrollDistanceY = 0
    /**
     * Records whether the blur state is applied, so setBlurView changes the icon, status bar and
     * blur only when the state flips, not on every scroll event.
     */
    private var blurViewShowed = false
    private var topicInfo: TopicInfo? = null

    /**
     * Its retry action re-runs the whole request. For result code 2015 it is reconfigured to a
     * removed-content icon and tip with no button.
     */
    private val emptyView by lazy {
        EmptyView(this).apply {
            showServerError {
                getSpecialTopicList()
            }
        }
    }

    private val adapter by lazy {
        SpecialTopicAppAdapter().apply {
            injectLifecycle(this@SpecialTopicActivity.lifecycle)
            setEmptyView(emptyView)
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as? AppInfo ?: return@setOnItemClickListener

                val app = bean.baseApp

                // The app's uri is passed as the packageName argument of the detail route. Click
                // tracking and event reporting follow the navigation call.
                SkyRouter.getInstance()
                    .build("/market/appDetail")
                    .withString("packageName", app?.uri)
                    .navigation()
                TrackManager.clickSpecialTopicItem(bean.baseApp?.id)
                AppEventReporter.click(bean.baseApp, false, false)
            }
        }
    }

    private val headerView by lazy { View.inflate(this, R.layout.mk_header_topic_info, null) }

    //专题标题栏
    private val titleBarShowLine by lazy {
        // Scroll distance at or beyond which the title turns opaque and the scrollbar is enabled.
        resources.getDimension(R.dimen.mk_special_topic_title_bottom_y)
    }

    //磨砂开始出现位置 --- 开始出现在专题应用列表开始位置
    private val blurViewShowLine by lazy {
        resources.getDimension(R.dimen.mk_special_topic_recycler_margin_top)
    }

    private val blurConfig by lazy {
        SkyBlurConfig(
            1,
            80,
            resources.getColor(R.color.mk_detail_page_blur_color)
        )
    }

    /**
     * Reloads only when the callback reports that the network is available again.
     */
    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        strategy.active(binding.noNetWorkContainer, callback = {
            if (it.networkAvailable) {
                getSpecialTopicList()
            }
        })
    }

    /**
     * Always asks for the first page (offset 0) of at most 10 apps.
     */
    private fun getSpecialTopicList() {
        val params = HashMap<String, Any>()
        // 专题列表id
        params["id"] = topicInfo?.id.toString()
        //        第几页
        params["offset"] = 0
        //        每页请求条数
        params["limit"] = 10
        // The first block prepares the skeletons and the loading callbacks, the second performs
        // the request, and the third handles the result.
        launch(
            {
                val headerSkeleton =
                    SkySkeletonUtils.bindSkeleton(
                        binding.skeletonLayout,
                        SkySkeletonConfig.default(this@SpecialTopicActivity)
                            .apply {
                                setMaskCornerRadius(2.dp2px())
                                setShowShimmer(true)
                            }
                    )
                val listSkeleton = SkySkeletonUtils.bindSkeleton(
                    binding.rvSkeleton,
                    R.layout.mk_item_simple_app_info,
                    SkySkeletonConfig.default(this@SpecialTopicActivity).apply {
                        // The list placeholder repeats the app item layout four times.
                        setDisplayCount(4)
                    }
                )

                // Hides the real content behind the skeletons and uses the dark back icon. In day
                // mode it also sets the dark status bar. In night mode the status bar is left
                // unchanged.
                showLoading = {
                    //加载中
                    binding.skeletonLayout.showOrGone(true)
                    binding.rvSkeleton.showOrGone(true)

                    binding.topLayout.showOrGone(false)
                    binding.overScrollLayout.showOrGone(false)
                    binding.ivBack.setBackgroundResource(com.solmevia.skydesign.R.drawable.sky_base_icon_back)
                    if (!isAppNightMode(this@SpecialTopicActivity)) {
                        this@SpecialTopicActivity.setDarkStatusBar()
                    }

                    headerSkeleton.showSkeleton()
                    listSkeleton.showSkeleton()
                }

                // Reverses every step of showLoading and restores the white back icon and light
                // status bar. This matches the unblurred state that setBlurView(false) produces.
                dismissLoading = {
                    //结束加载
                    binding.skeletonLayout.showOrGone(false)
                    binding.rvSkeleton.showOrGone(false)

                    binding.topLayout.showOrGone(true)
                    binding.overScrollLayout.showOrGone(true)
                    binding.ivBack.setBackgroundResource(com.solmevia.common.R.drawable.icon_back_white)
                    if (!isAppNightMode(this@SpecialTopicActivity)) {
                        this@SpecialTopicActivity.setLightStatusBar()
                    }

                    headerSkeleton.hideSkeleton()
                    listSkeleton.hideSkeleton()
                }
            },
            {
                viewModel.getSpecialTopicList(
                    params
                )
            },
            {
                // Code 2015 only reconfigures the empty view and leaves the background, title,
                // header and list as they were.
                onSuccess = { result ->
                    if (result?.code == 2015) {
                        emptyView.apply {
                            setEmptyIcon(com.solmevia.common.R.drawable.icon_no_content)
                            setEmptyTip(getString(com.solmevia.common.R.string.app_removed_tip))
                            setEmptyBtnDisplay(false)
                        }
                    } else {
                        val detail = result?.data
                        binding.ivBg.load(detail?.backgroundUrl, R.drawable.mk_bg_special_topic)
                        binding.tvTitle.text = detail?.title ?: ""
                        //通过Header显示
                        adapter.removeAllHeaderView()
                        // headerView is a single lazily inflated view, so clearing the headers
                        // first keeps a retry from adding that same view a second time.
                        headerView.apply {
                            findViewById<TextView>(R.id.tvTitle).text =
                                detail?.title ?: ""
                            findViewById<TextView>(R.id.tvSubTitle).text =
                                detail?.desc.toString()
                        }.let { adapter.addHeaderView(it) }
                        adapter.setNewInstance(detail?.appList?.toMutableList())

                        //应用曝光打点
                        result?.data?.appList?.mapNotNull { appInfo -> appInfo.baseApp }
                            .let { apps ->
                                if (apps != null) {
                                    // Reports exposure for every app entry with a non-null
                                    // baseApp. It is skipped only when data or appList is null.
                                    AppEventReporter.exposure(apps, false)
                                }
                            }
                    }
                }
            }
        )
    }

    /**
     * Enlarges the background in proportion to the overscroll. For example, offset 550 gives 1 +
     * 550/1100 = 1.5, and zero or negative offsets give 1. The pivot sits at the horizontal screen
     * centre and the top edge, so the image grows downward and evenly to both sides.
     */
    private fun handleTopicBgOverScroll(overEndOffset: Int) {
        //缩放
        val finalScale = if (overEndOffset > 0) 1f + overEndOffset / 1100f else 1f
        binding.ivBg.apply {
            pivotX = DeviceUtil.appScreenWidth / 2f
            pivotY = 0f
            scaleX = finalScale
            scaleY = finalScale
        }
    }

    /**
     * The divider tracks isBlur on every call. Everything after the early returns runs only on a
     * transition.
     */
    private fun setBlurView(isBlur: Boolean) {
        binding.divider.showOrGone(isBlur)
        if (isBlur) {
            //磨砂出现
            if (blurViewShowed) return
            blurViewShowed = true
            //页面变成亮色
            if (!isAppNightMode(this)) {
                this.setDarkStatusBar()
            }
            binding.ivBack.setBackgroundResource(com.solmevia.skydesign.R.drawable.sky_base_icon_back)
            blurView(binding.blurView, blurConfig)
        } else {
            //磨砂消失
            if (!blurViewShowed) return
            blurViewShowed = false
            //页面变成暗色
            if (!isAppNightMode(this)) {
                this.setLightStatusBar()
            }
            binding.ivBack.setBackgroundResource(com.solmevia.common.R.drawable.icon_back_white)
            cancelBlurView(binding.blurView)
        }
    }

    private fun setTitleBar(isShow: Boolean) {
        // Uses alpha rather than visibility, so the title keeps its layout space while hidden.
        binding.tvTitle.alpha = if (isShow) 1f else 0f
    }

    override fun initView() {
        // Makes the content draw edge to edge under a transparent status bar and starts with light
        // status-bar icons, matching the unblurred state.
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = false
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setStatusBarColor(Color.TRANSPARENT)


        // Stays null when the extra is absent.
        topicInfo = intent.getSerializableExtra("topicInfo", TopicInfo::class.java)
        TrackManager.exposureSpecialTopic(topicInfo?.id)

        binding.rvApp.let {
            it.isVerticalScrollBarEnabled = false
            it.setHasFixedSize(true)
            it.adapter = adapter
        }

        binding.ivBack.singleClick {
            finish()
        }

        // Sets the unscrolled starting state. setBlurView(false) here only hides the divider,
        // since blurViewShowed starts false.
        setTitleBar(false)
        setBlurView(false)
        //列表滚动监听
        binding.rvApp.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Deltas accumulate in order. For example, dy values of 120 and then 200 give 320,
                // and each threshold is tested against that running total.
                scrollDistanceY += dy
                setTitleBar(scrollDistanceY >= titleBarShowLine)//titleBar 出现
                setBlurView(scrollDistanceY >= blurViewShowLine)//blurView 出现
                //标题栏出现后才显示滚动条
                binding.rvApp.isVerticalScrollBarEnabled = scrollDistanceY >= titleBarShowLine
            }
        })

        binding.overScrollLayout.addOverScrollListener(object : ISkyOverScrollListener {
            override fun onOverScrollOffsetChange(offset: Int) {
                // The offset is forwarded unchanged to the background scaling.
                handleTopicBgOverScroll(offset)
            }
        })

        // Issued last, after the adapter, listeners and topicInfo are in place.
        getSpecialTopicList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)

        // On recreation, the counter and the list are both sent back to the top so the thresholds
        // are measured from the same origin.
        if (savedInstanceState != null) {
            scrollDistanceY = 0
            binding.rvApp.scrollToPosition(0)
        }
    }

}
