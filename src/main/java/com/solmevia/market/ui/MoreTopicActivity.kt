/*
 * Screen that loads all topic cards in one request and shows them in a RecyclerView. initView
 * wires the adapter, skeleton, pull-to-refresh and scroll divider, then calls getAllTopicList.
 * Refresh, network recovery and the empty view's retry all call getAllTopicList again. Each
 * success replaces the whole list, ends load-more and reports the apps inside the cards as
 * exposed. offset, which refresh resets to 0, decides whether the skeleton is shown during a load.
 */
package com.solmevia.market.ui

import androidx.recyclerview.widget.RecyclerView
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.appcom.skybasecore.refresh.SkyPullRefreshLayout
import com.solmevia.appcom.skybasecore.skeleton.bindSkeleton
import com.solmevia.appcom.skybasecore.skeleton.core.Skeleton
import com.solmevia.appcom.skybasecore.skeleton.core.SkySkeletonConfig
import com.solmevia.common.base.BaseVMActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.launch
import com.solmevia.common.util.showOrGone
import com.solmevia.common.widget.EmptyView
import com.solmevia.market.R
import com.solmevia.market.adapter.mainclassify.MainClassifyAdapter
import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkActivityMoreTopicBinding
import com.solmevia.market.util.cardType
import com.solmevia.market.view.AllTopicDecoration
import com.solmevia.market.vm.ClassifyViewModel

@Route(path = "/market/moreTopic")
class MoreTopicActivity : BaseVMActivity<MkActivityMoreTopicBinding, ClassifyViewModel>() {

    /**
     * Public plain field; while it is 0 the loading callbacks show and hide the skeleton.
     */
    @JvmField
    var offset = 0

    private val pageLimit = 3
    /**
     * Sums every dy, so it holds the net distance from the top: scrolling down 120 and back up 120
     * gives 0.
     */
    private var scrollDistanceY = 0
    private var skeleton: Skeleton? = null

    /**
     * Created on first use; its server-error action retries the full load.
     */
    private val emptyView: EmptyView by lazy {
        EmptyView(this).apply {
            showServerError { getAllTopicList() }
        }
    }

    val topicAdapter: MainClassifyAdapter by lazy {
        MainClassifyAdapter().apply {
            injectLifecycle(this@MoreTopicActivity.lifecycle)
            // Clicks on non-wrapper items or hot-classify wrappers do nothing; otherwise the
            // wrapped data is passed as "topicInfo", and it is null when the data is not a
            // TopicInfo.
            setOnItemClickListener { adapter, view, position ->
                val data =
                    adapter.data[position] as? MainClassifyWrapper ?: return@setOnItemClickListener
                if (data.isHotClassify) {
                    return@setOnItemClickListener
                }
                val topicInfo = data.data as? TopicInfo
                SkyRouter.getInstance().build("/market/specialTopic").withSerializable("topicInfo", topicInfo).navigation()
            }
        }
    }

    fun getAllTopicList() {
        // The first block sets loading hooks, the second runs the request with an empty parameter
        // map, and the third handles the result.
        launch({
            showLoading = {
                if (offset == 0) {
                    skeleton?.showSkeleton()
                }
            }
            dismissLoading = {
                if (offset == 0) {
                    skeleton?.hideSkeleton()
                }
            }
        }, {
            viewModel.getAllTopicList(mapOf())?.data
        }, {
            onSuccess = {
                binding.refreshLayout.refreshComplete()
                it?.let { classify ->
                    val wrappers = arrayListOf<MainClassifyWrapper>()
                    classify.cardList?.apply {
                        wrappers.addAll(map {
                            MainClassifyWrapper(it.cardType, it)
                        })
                    }
                    // Replaces the list instead of appending, so a refresh never duplicates cards;
                    // a null result leaves the list as it was.
                    topicAdapter.setNewInstance(wrappers)
                }
                topicAdapter.loadMoreModule.loadMoreEnd()
                // 数据上报
                it?.let { allTopicClassify ->
                    val cardAppList = allTopicClassify.cardList?.map { card ->
                        card.appList ?: emptyList()
                    }?.flatten()
                    // Cards with a null appList add nothing and apps without baseApp are dropped,
                    // so cards holding 3 apps and null report 3 apps.
                    cardAppList?.let { apps ->
                        AppEventReporter.exposure(apps.mapNotNull { appInfo ->
                            appInfo.baseApp
                        }, false)
                    }
                }
            }
            // The current list is kept; only the refresh and load-more indicators are reset.
            onFailed = { code, msg ->
                binding.refreshLayout.refreshFail()
                topicAdapter.loadMoreModule.loadMoreComplete()
            }
        })
    }


    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        strategy.active(binding.noNetWorkContainer, observer = {
            if (it.networkAvailable) {
                // Reloads only when the network is reported available.
                getAllTopicList()
            }
        })
    }

    override fun initView() {
        // 状态栏适配
        NavigationUtils.setMarginsStatus(binding.titleBar)
        // 设置标题
        binding.titleBar?.apply {
            setTitleText(context.getString(R.string.mk_more_discovery))
            showNavigationButton(true)
            setTitleCenter()
            setNavigationButton(
                com.solmevia.skydesign.R.drawable.sky_base_icon_back
            ) {finish()}
        }

        binding.rvTopic.apply {
            setHasFixedSize(true)
            addItemDecoration(AllTopicDecoration(topicAdapter))
            adapter = topicAdapter
        }

        topicAdapter.setEmptyView(emptyView)

        // 设置骨架屏
        skeleton = binding.rvTopic.bindSkeleton(R.layout.mk_item_main_provider_card1, SkySkeletonConfig.default(this).apply {
            // Shows four placeholder copies of the card layout until dismissLoading hides them.
            displayCount = 4
        })
        binding.refreshLayout.setOnRefreshListener(object : SkyPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                offset = 0
                getAllTopicList()
            }
        })

        // 设置滚动监听
        binding.rvTopic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDistanceY += dy
                // The divider shows only while the list is scrolled away from the top.
                binding.divider.showOrGone(scrollDistanceY > 0)
            }

        })
        // Runs after the skeleton and listeners exist, so the loading callbacks have something to
        // show.
        getAllTopicList()
    }

}
