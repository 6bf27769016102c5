/*
 * Shows paged search results in a list that reacts to the keyword held by an activity-scoped view
 * model. Each keyword goes to this fragment's own view model, whose changeKeyword result decides
 * whether the adapter refreshes. The adapter pulls pages from pagingDataFlow, and its load states
 * drive a loading overlay and an empty view. All three collectors are started through
 * launchAndRepeatOnLifecycle with STARTED.
 */
package com.solmevia.search.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.base.BaseVMFragment
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.util.hide
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.util.show
import com.solmevia.search.R
import com.solmevia.search.adapter.SearchFooterAdapter
import com.solmevia.search.adapter.SearchResultAdapter
import com.solmevia.search.databinding.ScFragmentSearchResultBinding
import com.solmevia.search.viewmodel.SearchKeywordVM
import com.solmevia.search.viewmodel.SearchResultVM
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

class SearchResultFragment: BaseVMFragment<ScFragmentSearchResultBinding, SearchResultVM>() {

    /**
     * Owned by the activity through requireActivity(), so the keyword outlives this fragment's
     * view.
     */
    private val keywordVM: SearchKeywordVM by viewModels({requireActivity()})

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        strategy.active(binding.root)
    }

    override fun initView() {
        val searchResultAdapter = SearchResultAdapter(viewLifecycleOwner.lifecycle, appItemClicker)
        binding.rvSearchResult.apply {
            // The footer's retry calls retry on the result adapter, so a failed page load can be
            // re-run from the list's end.
            adapter = searchResultAdapter.withLoadStateFooter(
                footer = SearchFooterAdapter { searchResultAdapter.retry() }
            )
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = layoutManager as LinearLayoutManager
                    // The divider shows only when the first fully visible item is past position 0.
                    // At the top (0), or when no item is fully visible (-1), it is hidden.
                    val dividingLineVisibility = if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.dividingLine.visibility = dividingLineVisibility
                }
            })
        }

        binding.emptyView.apply {
            setEmptyTip(getString(R.string.sc_empty_tip))
            setEmptyIcon(R.drawable.sc_icon_no_result)
            setEmptyBtnDisplay(false)
        }

        viewLifecycleOwner.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.pagingDataFlow.collectLatest {
                searchResultAdapter.submitData(viewLifecycleOwner.lifecycle, it)
            }
        }

        viewLifecycleOwner.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            keywordVM.getSearchKeyword().collectLatest {
                // A false return leaves the current results in place with no reload.
                if (viewModel.changeKeyword(it)) {
                    searchResultAdapter.refresh()
                }
            }
        }

        viewLifecycleOwner.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            searchResultAdapter.loadStateFlow.collectLatest { states ->
                // Wait before reacting, so quickly superseded load states are dropped by collectLatest
                delay(1000)
                if (states.refresh == LoadState.Loading) {
                    binding.flLoading.visibility = View.VISIBLE
                } else {
                    // For a non-loading state the overlay hides 1250 ms after the state arrives. A
                    // newer state within that time cancels this step through collectLatest.
                    delay(250)
                    binding.flLoading.visibility = View.GONE
                }
                // The empty view shows only when a refresh finished without error and the result
                // adapter, footer excluded, holds no items. An Error state hides it.
                if (states.refresh is LoadState.NotLoading && searchResultAdapter.itemCount == 0) {
                    binding.emptyView.show()
                } else {
                    binding.emptyView.hide()
                }
            }
        }
    }

    /**
     * The item's uri is passed to the detail route as its packageName argument.
     */
    private val appItemClicker: (AppBaseInfo) -> Unit = { info ->
        SkyRouter.getInstance().build("/market/appDetail")
            .withString("packageName", info.uri)
            .navigation()
    }
}
