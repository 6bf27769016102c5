/*
 * Hosts a two-page ViewPager2 inside homePanel, with an app wall page at position 0 and a
 * classification page at position 1. Each page reuses a child fragment already registered under
 * tag f0 or f1, or else creates a new one. The back button steps from page 1 back to page 0, and
 * on page 0 sends the task to the background. A lazily inflated no-network layout is handed to the
 * base class's strategy, and its avatar and search clicks are debounced through lastClickTime.
 * While resumed, the upgradeable-app count is fetched and posted to the panel's store badge.
 */
package com.solmevia.market.ui.home

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.base.BaseVBFragment
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.util.showOrGone
import com.solmevia.common.widget.EmptyView
import com.solmevia.market.R
import com.solmevia.market.databinding.MkMainHomePageBinding
import com.solmevia.market.util.loge
import com.solmevia.mine.callback.UpgradeAppListResult
import com.solmevia.mine.mineinterface.MineApiClient

class MainHomePageFragment : BaseVBFragment<MkMainHomePageBinding>() {

    private val wallPage by lazy {
        childFragmentManager.findFragmentByTag("f0") as? AppWallFragment ?: AppWallFragment()
    }

    private val classifyPage by lazy {
        childFragmentManager.findFragmentByTag("f1") as? MainClassifyFragment ?: MainClassifyFragment()
    }

    /**
     * Hands out the lazy wallPage/classifyPage instances, so the pages shown are the same objects
     * configured in initView.
     */
    private val adapter by lazy {
        // The adapter is bound to this fragment, so page fragments live in its
        // childFragmentManager.
        object : FragmentStateAdapter(this@MainHomePageFragment) {
            override fun getItemCount(): Int {
                // This count must match createFragment, which only distinguishes position 0 from
                // everything else.
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                // Position 0 is wallPage; any other position, here only 1, is classifyPage.
                return if (position == 0) wallPage else classifyPage
            }
        }
    }

    private val backPressCallback by lazy {
        // The callback is enabled from construction, so while registered it consumes every back
        // press.
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (requireBinding().homePanel.viewPager().currentItem == 0) {
                    // On the first page, send the task to the background
                    activity?.moveTaskToBack(true)
                } else {
                    // While a fake drag is in progress the page is not switched, only logged; the
                    // classifyPage scroll-to-top below still runs either way.
                    if (requireBinding().homePanel.viewPager().isFakeDragging) {
                        loge(
                            "MainHomePage",
                            "viewPager isFakeDragging"
                        )
                    } else {
                        requireBinding().homePanel.viewPager().setCurrentItem(0)
                    }
                    classifyPage.scroll2Top()
                }
            }
        }
    }

    private val noNetworkView by lazy {
        // The layout is inflated with a null parent, so it stays detached until
        // activeNoNetworkStrategy passes it on.
        View.inflate(context, R.layout.mk_layout_main_no_network, null)
            .apply root@{
                findViewById<View>(R.id.ivAvatar).apply {
                    setOnClickListener {
                        val currentTime = System.currentTimeMillis()

                        // Check if enough time has passed or if the view is Checkable
                        if ((currentTime - lastClickTime > 800L) || this is Checkable) {
                            lastClickTime = currentTime // Update last clicked time
                            // Navigation uses the inflated root's context rather than the
                            // fragment's.
                            SkyRouter.getInstance().build("/mine/main")
                                .navigation(this@root.context)
                        }
                    }
                }

                val emptyView = findViewById<EmptyView>(R.id.emptyView)
                // The empty view's no-network action opens the system Wi-Fi settings screen.
                emptyView.showNoNetwork {
                    emptyView.context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }

                findViewById<View>(R.id.searchView).apply {
                    setOnClickListener {
                        val currentTime = System.currentTimeMillis()

                        // Check if enough time has passed or if the view is Checkable
                        if ((currentTime - lastClickTime > 800L) || this is Checkable) {
                            lastClickTime = currentTime // Update last clicked time

                            // The search view is expected to be a TextView
                            this as TextView
                            // The empty view is hidden before wallPage is asked to open search.
                            emptyView.showOrGone(false)
                            wallPage.jump2Search("search_source_market")
                        }
                    }
                }
            }
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        // Both the binding root and the detached no-network layout go to the strategy, which
        // decides how to combine them.
        strategy.active(requireBinding().root, noNetworkView)
    }

    override fun initView() {
        // Both pages get homePanel as their scroll parent before the adapter is attached in
        // initPage.
        wallPage.scrollParent(requireBinding().homePanel)
        classifyPage.scrollParent(requireBinding().homePanel)

        // Reading noNetworkView here inflates it, so wallPage receives its empty view before
        // initPage runs.
        val view = noNetworkView.findViewById<View>(R.id.emptyView)
        wallPage.pageEmptyView(view)
        // initPage gets the adapter together with wallPage, the instance the adapter returns for
        // position 0.
        requireBinding().homePanel.initPage(adapter, wallPage)

        val window = requireActivity().window
        val wic = WindowCompat.getInsetsController(window, window.decorView)
        // Setting this to false makes the system draw light navigation bar icons.
        wic.isAppearanceLightNavigationBars = false
        window.isNavigationBarContrastEnforced = false

        // The upgrade query is launched against the RESUMED state, so it is tied to the fragment's
        // resumed lifecycle.
        this.launchAndRepeatOnLifecycle(Lifecycle.State.RESUMED) {
            MineApiClient.getUpgradeAppInfoList(this@MainHomePageFragment, object : UpgradeAppListResult {
                override fun success(result: List<AppInfo>) {
                    // A full result counts its entries, while update passes a ready count; both
                    // feed the same badge.
                    updateBadge(result.size)
                }

                override fun update(count: Int) {
                    updateBadge(count)
                }
            })
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The fragment is the lifecycle owner, so the dispatcher also drops the callback when the
        // fragment is destroyed. If no activity is present, nothing is registered.
        activity?.onBackPressedDispatcher
            ?.addCallback(this@MainHomePageFragment, backPressCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The explicit removal detaches the callback even if the lifecycle-based cleanup has not
        // run yet.
        backPressCallback.remove()
    }

    private fun updateBadge(count: Int) {
        // Posting defers the update onto the panel's message queue. requireBinding is called again
        // inside the runnable, when it actually runs.
        requireBinding().homePanel.post { requireBinding().homePanel.updateStoreBadgeCount(count) }
    }
}
