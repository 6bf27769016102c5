/*
 * Loads a category's apps from ClassifyViewModel in pages of pageLimit, sending the category id,
 * offset and limit. offset is the shared state that decides the request: the first load,
 * pull-to-refresh and network recovery reset it to 0, and the first page replaces the list.
 * Load-more sets it to the number of apps shown, and that page is appended. Each response also
 * reconfigures the adapter's empty view and ends the refresh and load-more states. Tapping an app
 * routes to the detail page with its package name.
 */
package com.solmevia.market.ui

import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.appcom.skybasecore.refresh.SkyPullRefreshLayout
import com.solmevia.common.base.BaseVMActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.launch
import com.solmevia.common.widget.EmptyView
import com.solmevia.market.R
import com.solmevia.market.adapter.thirdclassify.ThirdClassifyAdapter
import com.solmevia.market.bean.ThirdClassifyWrapper
import com.solmevia.market.databinding.MkActivityThirdClassifyBinding
import com.solmevia.market.util.isEnd
import com.solmevia.market.util.wrap2ThirdClassify
import com.solmevia.market.vm.ClassifyViewModel

/**
 * The apps of one category (extras categoryId, categoryName), a page at a time; an app opens its detail.
 */
@Route(path = "/market/thirdClassify")
class ThirdClassifyActivity : BaseVMActivity<MkActivityThirdClassifyBinding, ClassifyViewModel>() {

    private var offset = 0
    private val pageLimit = 20

    /**
     * A missing extra becomes an empty string and is sent as category_id as it is.
     */
    private val categoryId by lazy { intent.getStringExtra("categoryId") ?: "" }

    /**
     * One EmptyView serves both the empty tip and the server error; each response sets it up
     * again.
     */
    private val emptyView: EmptyView by lazy { EmptyView(this) }

    private val appAdapter: ThirdClassifyAdapter by lazy {
        ThirdClassifyAdapter().apply {
            injectLifecycle(this@ThirdClassifyActivity.lifecycle)
            setOnItemClickListener { adapter, _, position ->
                val app = adapter.data[position] as? ThirdClassifyWrapper
                // The package name is null when the item is not a ThirdClassifyWrapper holding an
                // AppInfo with a baseApp, and the route is still opened.
                SkyRouter.getInstance().build("/market/appDetail")
                    .withString("packageName", (app?.data as? AppInfo)?.baseApp?.uri)
                    .navigation()
            }
        }
    }

    private fun getThirdClassifyList() {
        launch(request = {
            viewModel.getThirdClassifyList(
                mapOf("category_id" to categoryId, "offset" to offset, "limit" to pageLimit)
            ).data
        }) {
            onSuccess = { list ->
                binding.refreshLayout.refreshComplete()
                // An empty category shows the empty tip, as the other lists do.
                appAdapter.setEmptyView(emptyView.apply {
                    setEmptyIcon(com.solmevia.common.R.drawable.icon_no_content)
                    setEmptyTip(getString(R.string.mk_classify_empty))
                    setEmptyBtnDisplay(false)
                })
                val wrappers = list?.appList.orEmpty().map { it.wrap2ThirdClassify() }
                // The first page replaces the list; later pages append.
                if (offset == 0) appAdapter.setList(wrappers) else appAdapter.addData(wrappers)
                if (list.isEnd) appAdapter.loadMoreModule.loadMoreEnd() else appAdapter.loadMoreModule.loadMoreComplete()
            }
            // A failure fails both the refresh and the load-more state; the retry button repeats
            // the request with the current offset.
            onFailed = { _, _ ->
                binding.refreshLayout.refreshFail()
                appAdapter.setEmptyView(emptyView.apply {
                    showServerError { getThirdClassifyList() }
                    setEmptyBtnDisplay(true)
                })
                appAdapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        strategy.active(binding.noNetWorkContainer, observer = {
            if (it.networkAvailable) {
                // Back to the first page so the reload replaces whatever is shown.
                offset = 0
                getThirdClassifyList()
            }
        })
    }

    override fun initView() {
        NavigationUtils.setMarginsStatus(binding.titleBar)
        binding.titleBar.apply {
            setTitleText(intent.getStringExtra("categoryName") ?: "")
            showNavigationButton(true)
            setTitleCenter()
            setNavigationButton(com.solmevia.skydesign.R.drawable.sky_base_icon_back) { finish() }
        }
        binding.rvApp.adapter = appAdapter
        appAdapter.loadMoreModule.setOnLoadMoreListener {
            // The next page starts after the apps already shown.
            offset = appAdapter.data.size
            getThirdClassifyList()
        }
        binding.refreshLayout.setOnRefreshListener(object : SkyPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                offset = 0
                getThirdClassifyList()
            }
        })
        // The first load runs with offset 0.
        getThirdClassifyList()
    }
}
