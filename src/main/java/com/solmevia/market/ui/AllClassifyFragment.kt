/*
 * Shows the category list for one software type, loaded through ClassifyViewModel, and opens a
 * third-level category page when an item is tapped. initView wires the list, the error view's
 * retry action and the scroll divider, then starts the first load. The same load runs again on
 * retry and when the network returns. While loading, a spinner replaces the list, and only the
 * children of the first returned category are shown.
 */
package com.solmevia.market.ui

import androidx.core.os.bundleOf
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.base.BaseVMFragment
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.bizdata.CategoryListInfo
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.hide
import com.solmevia.common.util.launch
import com.solmevia.common.util.show
import com.solmevia.common.util.showOrGone
import com.solmevia.market.adapter.AllClassifyAdapter
import com.solmevia.market.databinding.MkFragmentAllClassifyBinding
import com.solmevia.market.vm.ClassifyViewModel
import com.solmevia.skydesign.round.RoundRectDrawable

class AllClassifyFragment : BaseVMFragment<MkFragmentAllClassifyBinding, ClassifyViewModel>() {
    /**
     * Stays empty until newInstance assigns it. It is sent with the request and with click
     * tracking, and kept in the arguments, so a page that the system recreates still has it.
     */
    private val softType get() = arguments?.getString(ARG_SOFT_TYPE).orEmpty()
    /**
     * Built on first use, each tap opens "/market/thirdClassify" with the tapped item's id and
     * name, then logs the click with the current softType. A null item ends the handler before
     * either step.
     */
    private val adapter by lazy {
        AllClassifyAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val data = adapter.data[position] as CategoryListInfo? ?: return@setOnItemClickListener
                SkyRouter.getInstance().build("/market/thirdClassify")
                    .withString("categoryId", data.id)
                    .withString("categoryName", data.name)
                    .navigation()
                TrackManager.clickAllClassifyItem(softType, data.id)
            }
        }
    }

    override fun initView() {
        binding.rvClassify.setHasFixedSize(true)
        binding.rvClassify.adapter = this.adapter
        binding.rvClassify.background = RoundRectDrawable(
            resources.getColorStateList(com.solmevia.skydesign.R.color.sky_bg_color_dn_base2, null)
        ).apply { setRadius(25.dp2px()) }
        binding.emptyView.showServerError {
            getAllClassify()
        }
        // Shows the divider only once the content is scrolled down, and hides it again at the top.
        binding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, _, _ ->
            binding.divider showOrGone (scrollY > 0)
        }
        getAllClassify()
    }

    private fun getAllClassify() {
        launch(
            loadingChunk = {
                showLoading = {
                    binding.loadingView.show()
                    binding.rvClassify.hide()
                }
                dismissLoading = {
                    binding.loadingView.hide()
                    binding.rvClassify.show()
                }
            },
            request = {
                viewModel.getAllClassify(softType)?.data
            },
        ) {
            // With a list [A, B], only A's children are shown and null children are dropped, while
            // a null or empty list shows the empty view instead.
            onSuccess = { data ->
                data?.list?.apply {
                    if (isNotEmpty()) {
                        showEmptyView(false)
                        this@AllClassifyFragment.adapter.setNewInstance(this[0].children?.filterNotNull()?.toMutableList())
                    } else showEmptyView(true)
                } ?: showEmptyView(true)
            }
            // A failure reuses the empty view, whose retry action was set in initView to reload.
            onFailed = { _, _ ->
                showEmptyView(true)
            }
        }
    }

    private fun showEmptyView(show: Boolean) {
        binding.emptyView showOrGone show
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        // Reloads only when the network comes back, not when it is lost.
        strategy.active(binding.rootView) {
            if (it.networkAvailable) {
                // 网络恢复时的操作
                getAllClassify()
            }
        }
    }

    companion object {
        private const val ARG_SOFT_TYPE = "softType"

        @JvmStatic
        fun newInstance(softType: String): AllClassifyFragment {
            return AllClassifyFragment().apply {
                arguments = bundleOf(ARG_SOFT_TYPE to softType)
            }
        }
    }
}
