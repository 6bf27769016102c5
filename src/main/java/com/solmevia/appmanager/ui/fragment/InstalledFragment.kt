/*
 * Shows the installed apps in a swipeable list and lets the user uninstall one app by swiping its
 * row, or several at once in a multi-choose mode. InstalledVM supplies the item list and a loading
 * flag. An activity-scoped MultiChooseVM holds the chosen count and whether multi-choose is on.
 * Flows collected on the view lifecycle push these into the adapter, the empty view, the bottom
 * bar mask and the activity's select-all checkbox. Uninstalls go to AppStoreClient while rows are
 * dropped from the view model at once, and the client's callback, registered only while the view
 * exists, reports failures as a toast.
 */
package com.solmevia.appmanager.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmevia.appmanager.R
import com.solmevia.appmanager.databinding.AmFragmentInstalledBinding
import com.solmevia.appmanager.ui.adapter.InstalledAdapter
import com.solmevia.appmanager.ui.model.InstalledItemData
import com.solmevia.appmanager.ui.viewmodel.InstalledVM
import com.solmevia.appmanager.ui.viewmodel.MultiChooseVM
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.callback.IAppUninstallCallback
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.common.base.BaseVMFragment
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.PackageUtil
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuCreator
import com.solmevia.skydesign.tabbars.bottom.SkyBarItem
import com.solmevia.skydesign.tabbars.bottom.SkyBottomTabBar

class InstalledFragment : BaseVMFragment<AmFragmentInstalledBinding, InstalledVM>() {
    /**
     * Guards showUninstallDialog against opening a second dialog; it is set after show and cleared
     * in the dialog's dismiss listener.
     */
    private var uninstallDialogShowing = false
    /**
     * Obtained from the activity's provider, so the chosen count and mode are the same instance
     * the activity and any other fragment using that provider see.
     */
    val multiChooseVM: MultiChooseVM by lazy { ViewModelProvider(requireActivity()).get(MultiChooseVM::class.java) }
    /**
     * Only errors are acted on; the toast is posted with runOnUiThread so it works whatever thread
     * the client calls back on.
     */
    private val uninstallCallback = object : IAppUninstallCallback {
        override fun onUninstalling(packageName: String) {
        }

        override fun onUninstallSuccess(packageName: String) {
        }

        override fun onUninstallError(packageName: String, info: ErrorInfo) {
            // When no label is found for the package, no toast is shown.
            PackageUtil.getPackageLabel(packageName)?.let { label ->
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), getString(R.string.am_uninstall_error, label), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * Half-transparent mask (128 of 255) laid over the bottom bar while nothing is chosen; lazy so
     * resources are read only once the fragment is attached.
     */
    val maskDrawable: Drawable? by lazy {
        ResourcesCompat.getDrawable(resources, com.solmevia.appmanager.R.drawable.am_bg_disable_mask, context?.theme)?.apply {
            alpha = 128
        }
    }

    /**
     * Empty, so this screen takes no action for a no-network strategy.
     */
    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {

    }

    override fun initView() {
        // Each row's checkbox change goes to the view model, which emits a new list; the list
        // collector below then recomputes the chosen count.
        val installedAdapter = InstalledAdapter { packageName, checked ->
            viewModel.handleCheckedChange(packageName, checked)
        }
        binding.recyclerView.apply {
            adapter = installedAdapter
            itemAnimator = DefaultItemAnimator().apply {
                // Change animations are off so a row whose checked state flips is rebound in place
                // without a cross-fade.
                supportsChangeAnimations = false
            }
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(InstalledItemDecoration())
        }
        initSwipeLayout(binding.recyclerView, installedAdapter)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstCompletelyVisibleItemPosition: Int =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                // At the top the first fully visible row is 0, and -1 when none is fully visible,
                // so the divider appears only after the list has scrolled.
                binding.dividingLine.visibility =
                    if (firstCompletelyVisibleItemPosition > 0) View.VISIBLE else View.GONE
            }

        })
        binding.emptyView.apply {
            setEmptyIcon(com.solmevia.common.R.drawable.icon_no_content)
            setEmptyTip(resources.getString(com.solmevia.appmanager.R.string.am_installed_empty))
            setEmptyBtnDisplay(false)
        }

        // The container stays visible; the bar inside it is shown and hidden by the multi-choose
        // collector.
        binding.flBottomBar.visibility = View.VISIBLE
        val skyBottomBar = SkyBottomTabBar(requireContext(), binding.flBottomBar)
        val uninstallItem = SkyBarItem(
            requireContext(), getString(com.solmevia.appmanager.R.string.am_uninstall),
            com.solmevia.common.R.drawable.icon_delete
        )
        skyBottomBar.init(listOf(uninstallItem))
        // The tabs view's state is kept out of saved instance state, so it is not restored over
        // the freshly built bar.
        binding.flBottomBar.findViewById<View>(com.solmevia.skydesign.R.id.tabs)
            .isSaveEnabled = false
        uninstallItem.getView(requireContext())?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val debounceTime = 800L

                val currentTime = System.currentTimeMillis()
                val lastClickTime = v.lastClickTime
                // A click is ignored within 800 ms of the last accepted one unless the view is
                // Checkable. With a click at 1000 ms, one at 1500 ms is dropped (500 ≤ 800) and
                // one at 1900 ms is accepted, since the time is stored only on acceptance.
                if (currentTime - lastClickTime > debounceTime || v is Checkable) {
                    v.lastClickTime = currentTime
                    // With nothing chosen the bar is masked and no dialog opens.
                    if (multiChooseVM.chooseCount.value > 0)
                        showUninstallAllDialog()

                }
            }

        })


        viewLifecycleOwner.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.installedItems.collect {
                installedAdapter.submitList(it)
                if (it.isEmpty()) {
                    binding.recyclerView.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE
                }
                // The count is rebuilt from the list on every emission, so it stays right after
                // rows are removed or all checks are cleared.
                multiChooseVM.chooseCount.value = it.count { item -> item.checked }
                setupAllChooseCheckBox(it)
            }

        }
        viewLifecycleOwner.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            multiChooseVM.inMultiChooseState.collect { isMultiChoose ->
                val navigationStyle = NavigationUtils.getNavigationStyle(requireActivity())
                // While choosing, swipe menus are disabled and a three-key navigation bar takes
                // the bottom bar's colour. Leaving the mode restores both and clears every check,
                // which emits a new list and drops the count to 0.
                if (isMultiChoose) {
                    binding.recyclerView.setSwipeItemMenuEnabled(false)
                    installedAdapter.multiChooseMode = isMultiChoose
                    if (navigationStyle == NavigationUtils.NAV_STYLE_THREE_KEYBOARD) {
                        requireActivity().window.navigationBarColor =
                            AppUtil.context.getColor(com.solmevia.skydesign.R.color.sky_bg_color_dn_base2)
                    }
                    skyBottomBar.show()
                } else {
                    binding.recyclerView.setSwipeItemMenuEnabled(true)
                    installedAdapter.multiChooseMode = isMultiChoose
                    if (navigationStyle == NavigationUtils.NAV_STYLE_THREE_KEYBOARD)
                        requireActivity().window.navigationBarColor =
                            AppUtil.context.getColor(com.solmevia.common.R.color.windowBackgroundGray)
                    skyBottomBar.hide()
                    viewModel.handleAllChecked(false)
                }
            }

        }
        viewLifecycleOwner.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            multiChooseVM.chooseCount.collect {
                // Mask when the count is 0, removed as soon as one item is chosen.
                binding.flBottomBar.foreground = if (it > 0) null else maskDrawable
            }

        }
        viewLifecycleOwner.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.loading.collect {
                binding.flLoading.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        binding.root.fitsSystemWindows = true
        // Returning CONSUMED stops the insets from being passed on to child views.
        binding.root.setOnApplyWindowInsetsListener { _, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsets.Type.navigationBars())
            val navigationHeight = systemBarsInsets.bottom

            // For example, if 56.dp2px() gives 168 and the navigation inset is 63, the bar is 231
            // px tall with 63 px of bottom padding, so its tabs sit above the navigation bar.
            val barHeight = 56.dp2px() + navigationHeight
            // The height must include the inset because the bottom padding below pushes the tabs
            // up by that amount.
            val layoutParams = binding.flBottomBar.layoutParams
            layoutParams.height = barHeight
            binding.flBottomBar.layoutParams = layoutParams
            binding.flBottomBar.setPadding(
                binding.flBottomBar.paddingLeft,
                binding.flBottomBar.paddingTop,
                binding.flBottomBar.paddingRight,
                navigationHeight
            )
            WindowInsets.CONSUMED
        }

    }

    /**
     * On an empty list the checkbox is disabled, drawn at half alpha and unchecked.
     */
    fun setupAllChooseCheckBox(items: List<InstalledItemData>) {
        (activity as? IAllChooseView)?.getAllChooseCheckBox()?.apply {
            isEnabled = items.isNotEmpty()
            alpha = if (isEnabled) 1f else 0.5f
            // The listener is removed before isChecked is set so this programmatic change does not
            // call handleAllChecked and rewrite every item's state.
            setOnCheckedChangeListener(null)
            isChecked = items.isNotEmpty() && items.all { item -> item.checked }
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.handleAllChecked(isChecked)
            }
        }
    }

    /**
     * The chosen count both selects the plural form and fills the message's number.
     */
    fun showUninstallAllDialog() {
        SkyAlertDialogBuilder(requireContext())
            .setMessage(
                resources.getQuantityString(
                    com.solmevia.appmanager.R.plurals.am_multi_uninstall_message,
                    multiChooseVM.chooseCount.value,
                    multiChooseVM.chooseCount.value
                )
            )
            .setPositiveButton(
                resources.getString(com.solmevia.appmanager.R.string.am_uninstall),
                com.solmevia.common.R.style.DialogPositiveAppearance
            ) { _, _ ->
                val selected = viewModel.installedItems.value.filter { it.checked }
                // Checked packages are read from the current list when the user confirms, not when
                // the dialog opens.
                val selectedItemPkg = selected.map { it.packageName }
                // Rows leave the list before the uninstall requests are sent, so the screen
                // updates without waiting for the client.
                viewModel.removeItems(selectedItemPkg)
                selectedItemPkg.forEach {
                    AppStoreClient.uninstall(it)
                }
                // Leaving multi-choose also clears any remaining checks via the mode collector.
                multiChooseVM.inMultiChooseState.value = false
            }.setNegativeButton(
                resources.getString(com.solmevia.appmanager.R.string.am_cancel), null
            ).create().also { dialog ->
                dialog.show()
                // The message view may not exist in the dialog layout, hence the null-safe call.
                val textView = dialog.findViewById<TextView>(android.R.id.message)
                textView?.gravity = Gravity.CENTER
            }
    }

    /**
     * Both the menu click and the full-open listener call this, so the flag check makes the second
     * call a no-op while a dialog is up.
     */
    fun showUninstallDialog(swipeView: SkySwipeRecyclerView, data: InstalledItemData) {
        if (uninstallDialogShowing) return
        // Cancel or outside dismissal closes the swiped menu; after confirming, the menu is left
        // because the row itself is removed.
        var shouldCloseMenu = true
        SkyAlertDialogBuilder(requireContext())
            .setMessage(
                getString(
                    com.solmevia.appmanager.R.string.am_single_uninstall_message,
                    data.appName
                )
            )
            .setPositiveButton(
                resources.getString(com.solmevia.appmanager.R.string.am_uninstall),
                com.solmevia.common.R.style.DialogPositiveAppearance
            ) { _, _ ->
                shouldCloseMenu = false
                AppStoreClient.uninstall(data.packageName)
                viewModel.removeItems(listOf(data.packageName))
            }
            .setNegativeButton(
                resources.getString(com.solmevia.appmanager.R.string.am_cancel), null
            )
            .setOnDismissListener {
                // The dismiss listener also runs after the positive button, so the flag is reset
                // on every path.
                if (shouldCloseMenu) {
                    swipeView.smoothCloseMenu()
                }
                uninstallDialogShowing = false
            }
            .create()
            .also { dialog ->
                dialog.show()
                val textView = dialog.findViewById<TextView>(android.R.id.message)
                textView?.gravity = Gravity.CENTER
            }
        // Set after show; the next call returns early until dismissal clears it.
        uninstallDialogShowing = true
    }

    private fun initSwipeLayout(
        swipeView: SkySwipeRecyclerView,
        installedAdapter: InstalledAdapter
    ) {
        swipeView.setSwipeMenuCreator(object : SwipeMenuCreator {
            override fun onCreateMenu(rightMenuBuilder: SwipeMenuBuilder, position: Int) {
                // The menu is built the same way for every position.
                rightMenuBuilder.setDeleteNeedConfirm(true)
                rightMenuBuilder.setMenuMode(SwipeMenuBuilder.MenuMode.ONE)
            }

        })
        // Tapping the revealed menu opens the single-app uninstall dialog for that row.
        swipeView.setOnItemMenuClickListener { _, _, pos, _ ->
            showUninstallDialog(swipeView, installedAdapter.getItemData(pos))
        }

        // Swiping a row fully open leads to the same dialog as tapping its menu.
        swipeView.setOnItemFullOpenListener { _, position, _ ->
            showUninstallDialog(swipeView, installedAdapter.getItemData(position))
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here means the callback, which calls requireActivity, stops receiving
        // events once the view is gone.
        AppStoreClient.removeUninstallCallback(uninstallCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with onDestroyView so each created view adds the callback exactly
        // once.
        AppStoreClient.addUninstallCallback(uninstallCallback)
    }

}
