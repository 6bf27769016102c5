/*
 * Shows either the search history or live search suggestions, depending on whether the current
 * keyword is empty. Three coroutines collect view-model flows while the view is at least STARTED
 * and feed the two adapters. The keyword and history view models come from the host activity, so
 * they are shared with it; the suggestion view model belongs to this fragment only. Clicks from
 * both lists go through shared lambdas that forward to SearchActivity when that is the host and
 * send tracking events.
 */
package com.solmevia.search.fragment

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.base.BaseVBFragment
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.util.singleClick
import com.solmevia.search.SearchActivity
import com.solmevia.search.adapter.SearchHistoryAdapter
import com.solmevia.search.adapter.SearchSuggestAdapter
import com.solmevia.search.databinding.ScFragmentSearchActiveBinding
import com.solmevia.search.viewholder.ACTION_SEARCH
import com.solmevia.search.viewholder.ACTION_SUGGEST
import com.solmevia.search.viewmodel.SearchHistoryVM
import com.solmevia.search.viewmodel.SearchKeywordVM
import com.solmevia.search.viewmodel.SearchSuggestVM
import kotlinx.coroutines.flow.collectLatest

class SearchActiveFragment : BaseVBFragment<ScFragmentSearchActiveBinding>() {

    /**
     * Uses the activity as owner, so this instance is shared with the activity and its other
     * fragments.
     */
    private val keywordVM by lazy {
        ViewModelProvider(requireActivity()).get(SearchKeywordVM::class.java)
    }

    internal val historyVM by lazy {
        ViewModelProvider(requireActivity()).get(SearchHistoryVM::class.java)
    }

    internal val suggestVM by lazy {
        // Uses the fragment as owner, so suggestion state lives only as long as this fragment.
        ViewModelProvider(this).get(SearchSuggestVM::class.java)
    }

    /**
     * Shared by the history and suggestion adapters. A type other than ACTION_SEARCH or
     * ACTION_SUGGEST is ignored, as is any host that is not a SearchActivity.
     */
    private val keywordClicker: (String, Int) -> Unit = { keyword, type ->
        when (type) {
            ACTION_SEARCH -> {
                (activity as? SearchActivity)?.handleSearchAction(keyword)

                // Sends the last loaded suggestion keyword with no app id, which marks this event
                // as a keyword click.
                TrackManager.clickSearchSuggest(suggestVM.loadedSuggestKeyword, null, keyword)
            }

            //点击搜索建议
            ACTION_SUGGEST -> {
                (activity as? SearchActivity)?.handleSuggestAction(keyword, false)
            }
        }
    }

    //点击搜索建议中的某个应用
    private val appItemClicker: (AppBaseInfo) -> Unit = { app ->
        SkyRouter.getInstance().build("/market/appDetail")
            .withString("packageName", app.uri)
            .navigation()

        TrackManager.clickSearchSuggest(suggestVM.loadedSuggestKeyword, app.id, null)
    }

    override fun initView() {
        binding.tvSearchHistoryClear.singleClick {
            historyVM.clearSearchHistory()
        }

        //搜索历史 Adapter
        val historyAdapter = SearchHistoryAdapter(keywordClicker)
        binding.rvSearchHistory.apply {
            adapter = historyAdapter
            // Lays out history tags in rows that wrap, one tag after another.
            layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW)
            itemAnimator = null
        }
        //搜索建议 Adapter
        val suggestAdapter =
            SearchSuggestAdapter(viewLifecycleOwner.lifecycle, keywordClicker, appItemClicker)
        binding.rvSearchSuggest.apply {
            adapter = suggestAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = null
            // Shows the divider only once the list has scrolled. At the top, item 0 is first fully
            // visible, so the divider is hidden. If item 3 is first, it is shown. NO_POSITION (-1)
            // also hides it.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val firstVisibleItem =
                        (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    binding.dividingLine.visibility = if (firstVisibleItem > 0) View.VISIBLE else View.GONE
                }
            })
        }

        //SearchHistoryVM
        viewLifecycleOwner.launchAndRepeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            // With collectLatest, a new emission cancels any unfinished handling of the previous
            // list.
            historyVM.searchHistoryData.collectLatest {
                //搜索历史
                historyAdapter.dataList = it

                // The history title and clear button are hidden together when there is no history.
                if (it.isEmpty()) {
                    binding.tvSearchHistory.visibility = View.GONE
                    binding.tvSearchHistoryClear.visibility = View.GONE
                } else {
                    binding.tvSearchHistory.visibility = View.VISIBLE
                    binding.tvSearchHistoryClear.visibility = View.VISIBLE
                }
            }
        }

        //SearchSuggestVM
        viewLifecycleOwner.launchAndRepeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            //搜索建议
            suggestVM.searchSuggestData.collectLatest {
                suggestAdapter.dataList = it
                // Reports only suggestions that carry an app. mapNotNull drops the rest, so a list
                // with only keywords reports an empty list.
                AppEventReporter.exposure(it.mapNotNull { suggest -> suggest.suggestApp }, false)
            }
        }

        //SearchKeywordVM
        viewLifecycleOwner.launchAndRepeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            keywordVM.getSuggestKeyword().collectLatest {
                // Called for every keyword, including an empty one, before the panels are
                // switched.
                suggestVM.loadSearchSuggest(it)

                // An empty keyword shows the history panel. Any other text shows the suggestion
                // list.
                if (it.isEmpty()) {
                    //清空搜索，则显示搜索历史
                    binding.clHistoryContent.visibility = View.VISIBLE
                    binding.rvSearchSuggest.visibility = View.GONE
                } else {
                    binding.clHistoryContent.visibility = View.GONE
                    binding.rvSearchSuggest.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {

    }

}
