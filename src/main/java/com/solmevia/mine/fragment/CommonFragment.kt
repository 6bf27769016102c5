/*
 * Wraps a child fragment in a shared shell that has a title bar, a back button and an over-scroll
 * container. onCreateView inflates the shell, initView configures the shell's views, and
 * transactionView then places the child into the container. The title comes from the child through
 * ObtainResUtils, and onSaveInstanceState stores it. When the system recreates this fragment
 * through the no-arg constructor, mCurrentFragment is null, so no child is placed here and the
 * title is taken from the saved bundle.
 */
package com.solmevia.mine.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solmevia.common.util.NavigationUtils
import com.solmevia.mine.R
import com.solmevia.mine.activity.MineActivity
import com.solmevia.mine.utils.ObtainResUtils
import com.solmevia.skydesign.R as SkyDesignR
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener
import com.solmevia.skydesign.titlebar.SkyTitleBar

class CommonFragment() : Fragment() {

    /**
     * Bundle key under which the title survives recreation.
     */
    private val mNavBarTitleKey = "navBarTitleKey"

    private var mCurrentFragment: Fragment? = null

    private lateinit var mNavBarTitleText: String
    private lateinit var mSkyTitleBar: SkyTitleBar
    private lateinit var mSkyOverScrollLayout: SkyOverScrollLayout
    private lateinit var mViewLine: View

    /**
     * Normal entry point; the wrapped child comes only from here.
     */
    constructor(fragment: Fragment) : this() {
        mCurrentFragment = fragment
    }

    private fun initView(rootView: View, savedInstanceState: Bundle?) {
        mSkyTitleBar = rootView.findViewById(R.id.settings_common_fragment_title_bar)
        NavigationUtils.setMarginsStatus(mSkyTitleBar)
        mNavBarTitleText = ObtainResUtils.getNavigationText(mCurrentFragment)
        // A saved title overrides the derived one; if the key is absent, the derived title stays.
        savedInstanceState?.let {
            mNavBarTitleText = it.getString(mNavBarTitleKey) ?: return@let
        }
        mSkyTitleBar.setTitleText(mNavBarTitleText)
        mSkyTitleBar.showNavigationButton(true)
        mSkyTitleBar.setNavigationButton(
            SkyDesignR.drawable.sky_base_icon_back,
            View.OnClickListener { onBackClick(this, it) })

        mSkyOverScrollLayout = rootView.findViewById(R.id.common_overscroll)
        // Over-scroll is turned off only when the child is an AppUpdateFragment.
        mSkyOverScrollLayout.enableOverScroll =
            !(mCurrentFragment is AppUpdateFragment)
        mViewLine = rootView.findViewById(R.id.view_line)
        mSkyOverScrollLayout.addOverScrollListener(object : ISkyOverScrollListener {
            override fun onOverScrollOffsetChange(offset: Int) {
                // The divider shows only while the content is pulled past its top (negative
                // offset) and hides at zero or above.
                mViewLine.visibility = if (offset < 0) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * The host activity must be MineActivity, because the cast throws for any other host; back
     * navigation is delegated to its back-stack handling.
     */
    private fun onBackClick(commonFragment: CommonFragment, view: View) {
        (commonFragment.activity as MineActivity).managerFragmentBackStack()
    }

    private fun transactionView() {
        if (mCurrentFragment != null) {
            childFragmentManager.beginTransaction().replace(
                R.id.settings_common_fragment_container_view,
                mCurrentFragment!!
            ).commit()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent means the shell's root layout params from the XML are not
        // applied, which the lint suppression acknowledges.
        val rootView = LayoutInflater.from(this.context)
            .inflate(R.layout.settings_common_fragment_layout, null)
        initView(rootView, savedInstanceState)
        transactionView()
        return rootView
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(mNavBarTitleKey, mNavBarTitleText)
    }
}
