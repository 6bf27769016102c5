/*
 * Shows a two-page screen, with installing apps on page 0 and installed apps on page 1, under a
 * toolbar that switches between a normal group of controls and a multi-choose group. The
 * activity-scoped MultiChooseVM holds the inMultiChooseState flag. The popup's edit item sets it
 * to true and the close button sets it to false, and a collector in initView swaps the two groups
 * to match. The chooseCount flow feeds the selected-count label. Between resume and stop, the
 * activity broadcasts to DownloadSpeedReceiver to ask for full download speed.
 */
package com.solmevia.appmanager.ui

import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.appmanager.R
import com.solmevia.appmanager.databinding.AmActivityInstallManagerBinding
import com.solmevia.appmanager.install.DownloadSpeedReceiver
import com.solmevia.appmanager.ui.fragment.IAllChooseView
import com.solmevia.appmanager.ui.fragment.InstalledFragment
import com.solmevia.appmanager.ui.fragment.InstallingFragment
import com.solmevia.appmanager.ui.viewmodel.MultiChooseVM
import com.solmevia.common.base.BaseVBActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.util.singleClick
import com.solmevia.skydesign.menu.SkyPopupWindow
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectTextView
import kotlinx.coroutines.flow.collectLatest

@Route(path = "/appmanager/installManagerPage")
class InstallManagerActivity : BaseVBActivity<AmActivityInstallManagerBinding>(), IAllChooseView {

    /**
     * Created on first access through ViewModelProvider(this), so one instance belongs to this
     * activity and survives configuration changes.
     */
    private val chooseVM: MultiChooseVM by lazy {
        ViewModelProvider(this)[MultiChooseVM::class.java]
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {}

    /**
     * Gives the toolbar's select-all checkbox to callers of IAllChooseView.
     */
    override fun getAllChooseCheckBox(): AppCompatCheckBox = binding.cbNavigatorChoose

    override fun initView() {
        binding.ivNavigatorBack.singleClick {
            finish()
        }

        binding.ivNavigatorClose.singleClick {
            // Only clears the flag; the inMultiChooseState collector does the view switching.
            chooseVM.inMultiChooseState.value = false
        }

        binding.ivNavigatorMore.singleClick {
            showMorePopup()
        }

        // Swiping is off, so pages change only by tapping tabs.
        binding.viewpager.isUserInputEnabled = false
        binding.viewpager.offscreenPageLimit = 1
        binding.viewpager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The more button shows only on page 1 while the normal group is visible. For
                // example, selecting page 0 hides it, and selecting page 1 during choose mode
                // hides it too.
                if (position != 1 || binding.groupNormalState.visibility != View.VISIBLE) {
                    binding.ivNavigatorMore.visibility = View.GONE
                } else {
                    binding.ivNavigatorMore.visibility = View.VISIBLE
                }
            }
        })

        // Positions 0 and 1 must stay in step with getItemCount and the tab titles; any other
        // position throws.
        binding.viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> InstallingFragment()
                    1 -> InstalledFragment()
                    else -> throw IllegalStateException("illegal position: $position")
                }
            }

            override fun getItemCount(): Int = 2
        }

        // TabLayoutMediator needs the ViewPager2 adapter set before attach, which is why the
        // adapter is assigned first.
        TabLayoutMediator(
            binding.tablayout,
            binding.viewpager
        ) { tab, position ->
            when (position) {
                0 -> {
                    tab.setText(R.string.am_tab_installing)
                }

                1 -> {
                    tab.setText(R.string.am_tab_installed)
                }
            }
            // 消除TabLayout长按拖动tab效果
            tab.view.setHapticFeedbackEnabled(false)
            // Returning true consumes the long press, so no drag effect starts.
            tab.view.setOnLongClickListener { true }
        }.attach()

        launchAndRepeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            // collectLatest drops an unfinished update when a newer value arrives, and
            // launchAndRepeatOnLifecycle stops collecting below STARTED.
            chooseVM.inMultiChooseState.collectLatest { inMode ->
                if (inMode) {
                    binding.groupNormalState.visibility = View.GONE
                    binding.groupChooseState.visibility = View.VISIBLE
                } else {
                    binding.groupNormalState.visibility = View.VISIBLE
                    binding.groupChooseState.visibility = View.GONE
                    // Leaving choose mode on page 0 forces the more button hidden; on page 1 its
                    // visibility is left as it is here.
                    if (binding.viewpager.currentItem == 0) {
                        binding.ivNavigatorMore.visibility = View.GONE
                    }
                }
            }
        }

        launchAndRepeatOnLifecycle(
            state = Lifecycle.State.STARTED
        ) {
            // getQuantityString picks the plural form for the count and formats the same number
            // into it, so 1 and 3 can read differently.
            chooseVM.chooseCount.collectLatest { chooseCount ->
                binding.tvChooseCount.text = resources.getQuantityString(
                    R.plurals.am_choose_count,
                    chooseCount,
                    chooseCount
                )
            }
        }

        // The root's top padding becomes the status bar height, and the insets are returned
        // unchanged so they keep dispatching.
        binding.root.setOnApplyWindowInsetsListener { _, insets ->
            binding.root.setPadding(
                0,
                insets.getInsets(WindowInsets.Type.statusBars()).top,
                0,
                0
            )
            insets
        }
    }

    private fun changeDownloadSpeed(fullSpeed: Boolean) {
        // An explicit intent addressed to DownloadSpeedReceiver carries the speed choice as a
        // boolean extra.
        sendBroadcast(Intent(this, DownloadSpeedReceiver::class.java).apply {
            putExtra("com.solmevia.appmanager.EXTRA_DOWNLOAD_FULL_SPEED", fullSpeed)
        })
    }

    override fun onResume() {
        super.onResume()
        changeDownloadSpeed(true)
    }

    override fun onStop() {
        super.onStop()
        // Full speed lasts from onResume until onStop, so a paused but still visible activity
        // keeps it.
        changeDownloadSpeed(false)
    }

    fun showMorePopup() {
        val popup = SkyPopupWindow(this).apply {
            // The top-right pivot fits a popup that drops down aligned to the end of the more
            // button.
            setPivotType(SkyPopupWindow.START_ANIMATION_TOP_RIGHT)
            setOutsideTouchable(true)
        }

        val editMenu = SkyTouchEffectTextView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER_VERTICAL

            setPadding(20.dp2px(), 0, 0, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setText(R.string.am_menu_edit)
            typeface = Typeface.create(
                getString(com.solmevia.common.R.string.font_regular),
                Typeface.NORMAL
            )
            // Choosing edit enters multi-choose mode and closes the popup in the same click.
            singleClick {
                chooseVM.inMultiChooseState.value = true
                popup.dismiss()
            }
        }
        popup.contentView = editMenu
        // Fixed size of 140 by 70 dp, converted to pixels for the window.
        popup.width = 140.dp2px()
        popup.height = 70.dp2px()

        popup.showAsDropDown(
            binding.ivNavigatorMore,
            0, 0, Gravity.END
        )
    }
}
