/*
 * Shows a two-tab pager of category lists, with the first tab holding an AllClassifyFragment for
 * "app" and the second one for "game". initView sets up the title bar with a back button that
 * finishes the activity, then installs the pager adapter and links the tab layout to it. The tab
 * labels are written last, because the linking step rebuilds the tabs.
 */
package com.solmevia.market.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.R
import com.solmevia.common.base.BaseVBActivity
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.judge
import com.solmevia.market.databinding.MkActivityAllClassifyBinding

@Route(path = "/market/allClassify")
class AllClassifyActivity : BaseVBActivity<MkActivityAllClassifyBinding>() {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Built again from string resources on each read, and its order (app, then game) must match
     * the pager positions.
     */
    private val tabs: List<String>
        get() = mutableListOf(
            getString(R.string.title_app),
            getString(R.string.title_game),
        )

    /**
     * Writes nothing into outState and skips the superclass call, so no saved state is put into
     * the bundle.
     */
    @SuppressLint("MissingSuperCall")
    final override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun initView() {
        NavigationUtils.setMarginsStatus(binding.titleBar)
        binding.titleBar?.apply {
            setTitleText(com.solmevia.market.R.string.mk_all_classify)
            showNavigationButton(true)
            setTitleCenter()
            setNavigationButton(
                com.solmevia.market.R.drawable.sky_base_icon_back,
                View.OnClickListener { finish() }
            )
        }
        repeat(tabs.size) { index ->
            fragments.add(
                AllClassifyFragment.newInstance(
                    (index == 0).judge(
                        "app",
                        "game"
                    )
                )
            )
        }
        //设置TabItem
        binding.tabLayout.addTab(binding.tabLayout.newTab())
        binding.tabLayout.addTab(binding.tabLayout.newTab())

        binding.vpClassify.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return 2
            }

            // Position 0 gets a page for "app", and any other position gets one for "game".
            override fun getItem(position: Int): Fragment {
                return AllClassifyFragment.newInstance(
                    (position == 0).judge(
                        "app",
                        "game"
                    )
                )
            }
        }

        // Replaces the tabs with one per adapter page, but the adapter gives no page titles, so
        // the labels set below are needed.
        binding.tabLayout.setupWithViewPager(binding.vpClassify)

        repeat(tabs.size) { tabIndex ->
            binding.tabLayout.getTabAt(tabIndex)?.text = tabs[tabIndex]
        }
    }

}
