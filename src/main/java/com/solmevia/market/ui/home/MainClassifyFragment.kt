/*
 * Shows a discovery list of topic cards followed by a "more topics" row and a hot-category row,
 * loaded through ClassifyViewModel. getDiscoveryPageInfo drives each load: it shows a skeleton
 * while the request runs, then builds wrapper items for the adapter, starts exposure checks and
 * reports the apps found inside the cards. initView sets up spacing, over-scroll and scroll
 * listeners and then fires the first request. onResume schedules a delayed check that reloads if
 * the skeleton is still showing, and onPause cancels it. A HomePanel passed in through
 * scrollParent is told whether it may scroll, based on the list's accumulated scroll offset.
 */
package com.solmevia.market.ui.home

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.appcom.skybasecore.skeleton.SkySkeletonUtils
import com.solmevia.appcom.skybasecore.skeleton.core.Skeleton
import com.solmevia.appcom.skybasecore.skeleton.core.SkySkeletonConfig
import com.solmevia.common.base.BaseVMFragment
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.track.RecyclerExposureListener
import com.solmevia.common.track.RecyclerExposureStrategy
import com.solmevia.common.track.TrackManager
import com.solmevia.common.track.checkItemVisible
import com.solmevia.common.track.setItemExposureListener
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.judge
import com.solmevia.common.util.launch
import com.solmevia.common.util.showOrGone
import com.solmevia.common.widget.EmptyView
import com.solmevia.market.R
import com.solmevia.market.adapter.mainclassify.MainClassifyAdapter
import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkFragmentMarketBinding
import com.solmevia.market.util.cardType
import com.solmevia.market.view.HomePanel
import com.solmevia.market.vm.ClassifyViewModel
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener

class MainClassifyFragment :
    BaseVMFragment<MkFragmentMarketBinding, ClassifyViewModel>(MkFragmentMarketBinding::inflate) {
    /**
     * Running sum of dy from onScrolled, so it tracks the distance from the top; only scroll2Top
     * resets it.
     */
    private var scrollDistanceY = 0

    /**
     * Set by scrollParent and cleared in onDestroy; every use goes through ?., so scroll events
     * before scrollParent leave no effect on a panel.
     */
    private var homePanel: HomePanel? = null

    private val adapter: MainClassifyAdapter by lazy {
        MainClassifyAdapter().apply {
            injectLifecycle(lifecycle = this@MainClassifyFragment.lifecycle)
            // Hot-category rows do nothing here; other rows open the topic page with the row's
            // TopicInfo, which is null when the data is another type, and record the click.
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as? MainClassifyWrapper ?: return@setOnItemClickListener
                if (item.isHotClassify) {
                    //nested recv
                } else {
                    val topic = item.data as? TopicInfo
                    SkyRouter.getInstance().build("/market/specialTopic")
                        .withSerializable("topicInfo", topic)
                        .navigation(context)


                    // The == true comparison turns a null topic into false rather than failing.
                    TrackManager.clickTopicCard(topic?.isListType() == true, topic?.id)


                }
            }
        }

    }

    private val emptyView: EmptyView by lazy {
        EmptyView(requireContext()).apply {
            // The server-error retry action reissues the same page request.
            showServerError { getDiscoveryPageInfo() }
        }
    }

    /**
     * Lazy, so it binds to rvApp only on first use, after the view binding exists; it shows four
     * placeholder cards with 25dp corners.
     */
    private val skeleton: Skeleton by lazy {
        SkySkeletonUtils.bindSkeleton(
            binding.rvApp,
            R.layout.mk_item_main_provider_card2,
            SkySkeletonConfig.default(requireContext()).apply {
                displayCount = 4
                maskCornerRadius = 25.dp2px()
            }
        )
    }

    /**
     * A hot-category row delegates to the adapter's own tracking of its nested list; a topic row
     * reports its position and id; rows whose data is not TopicInfo are skipped.
     */
    private val exposureListener = object : RecyclerExposureListener {
        override fun onExposure(visible: Boolean, position: Int) {
            if (visible && adapter.data.isNotEmpty()) {
                val item = adapter.data[position]

                if (item.isHotClassify) {
                    trackNestRecyclerViewData()
                } else {
                    val topic = item.data as? TopicInfo ?: return
                    TrackManager.exposureDiscoveryTopic(position, topicId = topic.id)
                }
            }
        }
    }

    /**
     * Only MSG_CHECK_SKELETON does work: a still-visible skeleton means the last load has not
     * dismissed it, so the page is requested again. Returning true marks every message as handled.
     */
    private val loopHandler by lazy {
        Handler(Looper.getMainLooper()) {
            if (it.what == MSG_CHECK_SKELETON && skeleton.isShowing) {
                getDiscoveryPageInfo()
            }
            return@Handler true
        }
    }

    private fun getDiscoveryPageInfo() {
        launch({
            showLoading = { skeleton.showSkeleton() }
            // Hides the skeleton and attaches emptyView to the adapter whenever loading is
            // dismissed.
            dismissLoading = {
                skeleton.hideSkeleton()
                adapter.setEmptyView(emptyView)
            }
        }, {
            viewModel.getDiscoveryPageInfo().data
        }) {
            onSuccess = { discoveryPageInfo ->
                discoveryPageInfo?.run {
                    // Items keep server card order, then the more-topics row, then the
                    // hot-category row; with 3 cards the list has 5 items and hot categories sit
                    // at index 4, the lastIndex that gets the special bottom inset. A null
                    // cardList still yields the two fixed rows.
                    val data: MutableList<MainClassifyWrapper> = mutableListOf()

                    cardList?.map { card ->
                        MainClassifyWrapper(card.cardType, data = card)
                    }?.let {
                        data.addAll(it)
                    }

                    data.add(MainClassifyWrapper(MainClassifyWrapper.TYPE_MORE_TOPIC, null))
                    data.add(MainClassifyWrapper(MainClassifyWrapper.TYPE_HOT_CLASSIFY, categoryList))

                    adapter.setNewInstance(data)
                    // Run after setNewInstance so items already on screen are reported without
                    // waiting for a scroll.
                    binding.rvApp.checkItemVisible(exposureListener)
                }

                discoveryPageInfo?.cardList?.let { cardList ->
                    val appInfoList: MutableList<AppInfo> = mutableListOf()
                    cardList.forEach { cardSubInfo ->
                        appInfoList.addAll(cardSubInfo.appList ?: emptyList())
                    }

                    val appBaseInfoList: MutableList<AppBaseInfo> = mutableListOf()
                    appInfoList.forEach { appInfo ->
                        appInfo.baseApp?.let { appBaseInfo ->
                            appBaseInfoList.add(appBaseInfo)
                        }
                    }
                    AppEventReporter.exposure(appBaseInfoList, false)
                }

            }
        }
    }

    private fun trackNestRecyclerViewData() {
        adapter.trackHotClassify()
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        // Reloads the page when the network comes back.
        strategy.active(binding.nestedHost) {
            if (it.networkAvailable) {
                getDiscoveryPageInfo()
            }
        }
    }

    override fun initView() {
        binding.rvApp.setHasFixedSize(true)
        binding.rvApp.layoutManager = LinearLayoutManager(context).apply {
            isSmoothScrollbarEnabled = true
        }
        // 16dp above the first item and 16dp below each item; the last item gets 48dp instead when
        // the device uses three-key navigation.
        binding.rvApp.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 16.dp2px()
                }

                outRect.bottom = 16.dp2px()
                if (parent.getChildAdapterPosition(view) == adapter.data.lastIndex) {
                    if(NavigationUtils.isThreeKeyNavigation(view.context)){
                        outRect.bottom = 48.dp2px()
                    }else{
                        outRect.bottom = 16.dp2px()
                    }
                }
            }

        })
        binding.rvApp.addOverScrollListener(object : ISkyOverScrollListener {
            override fun onOverScrollOffsetChange(offset: Int) {
                // An offset of 0 means the list is not over-scrolled, so the panel may scroll.
                homePanel?.canScroll(offset == 0)
            }
        })
        binding.rvApp.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                scrollDistanceY += dy
                // The divider shows once scrolled down; the panel may scroll only while the list
                // is at the top.
                binding.divider.showOrGone(scrollDistanceY > 0)
                homePanel?.canScroll(scrollDistanceY <= 0)

                // At the top with more content below, toBottom is true and over-scroll is off;
                // once scrollDistanceY is positive, over-scroll is on again.
                val toBottom = recyclerView.canScrollVertically(1) && scrollDistanceY <= 0
                binding.rvApp.enableOverScroll = !toBottom
            }
        })
        binding.rvApp.setItemExposureListener(exposureListener, object : RecyclerExposureStrategy {
            override fun isItemVisible(position: Int, itemView: View): Boolean {
                // Guards against positions left over from a replaced, shorter list.
                if (adapter.data.size == 0 || position >= adapter.data.size) {
                    return false
                }
                val rect = Rect()
                val globalVisibleRect = itemView.getGlobalVisibleRect(rect)
                val wrapper = adapter.getItem(position)
                // judge picks between 10 px and half the measured height according to
                // isHotClassify; a 300 px tall topic card with the half-height threshold needs
                // more than 150 px on screen to count.
                val height = wrapper.isHotClassify.judge(10, itemView.measuredHeight / 2)

                return globalVisibleRect && rect.height() > height
            }
        })

        // Nested scrolling is turned off, so the list does not pass its scrolls to a
        // nested-scrolling parent.
        binding.rvApp.isNestedScrollingEnabled = false

        binding.rvApp.adapter = adapter

        getDiscoveryPageInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.homePanel = null
    }

    override fun onPause() {
        super.onPause()
        loopHandler.removeMessages(MSG_CHECK_SKELETON)
    }

    override fun onResume() {
        super.onResume()
        TrackManager.exposureDiscoveryPage()

        homePanel?.checkSearchBarPositionInDiscoverPage()

        // Removing first leaves a single pending check, 500 ms after each resume.
        loopHandler.removeMessages(MSG_CHECK_SKELETON)
        loopHandler.sendEmptyMessageDelayed(MSG_CHECK_SKELETON, 500)
    }

    fun scroll2Top() {
        // Reset alongside the jump so the divider and panel state match the top position.
        scrollDistanceY = 0
        binding.rvApp.scrollToPosition(0)
    }

    fun scrollParent(homePanel: HomePanel) {
        this.homePanel = homePanel
    }

    /**
     * Message id shared by loopHandler, onPause and onResume.
     */
    private val MSG_CHECK_SKELETON = 101

}
