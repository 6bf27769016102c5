/*
 * Shows the queue of apps being downloaded or installed, with a bulk pause/resume button,
 * swipe-to-cancel on each row, and an empty state when the queue is empty. initView builds a
 * RecyclerView from the item adapter followed by a footer, then collects viewModel.installingItems
 * while the view is started. Each list is submitted to the adapter, switches between the content
 * and empty views, and rebinds the bulk button's label and click action. Swipe actions open
 * showCancelDialog; cancelDialogShowing and cancelDialogPair track the open dialog so only one
 * appears and so the collector can dismiss it once its app leaves the list. A global layout
 * listener decides whether the title bar may scroll away, based on content height.
 */
package com.solmevia.appmanager.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.solmevia.appmanager.R
import com.solmevia.appmanager.databinding.AmFragmentInstallingBinding
import com.solmevia.appmanager.ui.adapter.InstallingAdapter
import com.solmevia.appmanager.ui.adapter.InstallingFootAdapter
import com.solmevia.appmanager.ui.model.InstallingItemData
import com.solmevia.appmanager.ui.viewmodel.InstallingVM
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.base.BaseVMFragment
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.util.withWifiCheck
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuCreator
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class InstallingFragment : BaseVMFragment<AmFragmentInstallingBinding, InstallingVM>() {

    /**
     * Makes showCancelDialog a no-op while a dialog is up, so a menu tap and a full swipe cannot
     * stack two dialogs; the dismiss listener clears it.
     */
    private var cancelDialogShowing = false
    /**
     * The appId paired with its open cancel dialog, or null when none is open; the list collector
     * uses the appId to find out whether that app is still queued.
     */
    private var cancelDialogPair: Pair<String, Dialog>? = null
    /**
     * Content height from the previous layout pass, kept so passes that leave the height unchanged
     * skip resetting the scroll flags.
     */
    private var lastScrollRange = 0

    override fun initView() {
        // 初始化Adapter
        val installingAdapter = InstallingAdapter(viewLifecycleOwner.lifecycle)

        // 初始化RecyclerView
        with(binding.recyclerView) {
            // The footer comes after every item, so any position at or past
            // installingAdapter.itemCount is the footer, which initSwipeLayout relies on.
            adapter =
                ConcatAdapter(installingAdapter, InstallingFootAdapter())
            // 关闭item变更动画
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            layoutManager = LinearLayoutManager(this@InstallingFragment.context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(InstallingItemDecoration())
        }
        initSwipeLayout(binding.recyclerView, installingAdapter)

        // 监听RecyclerView内容大小变化
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            val scrollRange = binding.recyclerView.computeVerticalScrollRange()
            // The listener fires on every layout pass; returning early when the range is unchanged
            // avoids reassigning layoutParams, which would request yet another layout.
            if (lastScrollRange == scrollRange) return@addOnGlobalLayoutListener
            lastScrollRange = scrollRange
            with(binding.rlTitleContent.layoutParams as AppBarLayout.LayoutParams) {
                // The title scrolls away only when content is taller than the space under the app
                // bar: with a list height of 1600 and an app bar of 300, a range of 1400 exceeds
                // 1300 and gives SCROLL, while 1200 gives NO_SCROLL.
                scrollFlags = if (scrollRange >
                    binding.recyclerView.height - binding.appBar.height
                ) {
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                } else {
                    AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                }
                // Assigning the params back to the view applies the changed flags; changing the
                // object in place does not request a new layout.
                binding.rlTitleContent.layoutParams = this
            }
        }
        // 滑动时管理分割线显示
        binding.appBar.addOnOffsetChangedListener { _, verticalOffset ->
            binding.dividingLine.visibility =
                if (verticalOffset < 0) View.VISIBLE else View.GONE
        }

        binding.emptyView.apply {
            setEmptyIcon(com.solmevia.common.R.drawable.icon_no_content)
            setEmptyTip(resources.getString(R.string.am_installing_empty))
            setEmptyBtnDisplay(false)
        }

        viewLifecycleOwner.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            // collectLatest cancels the block still waiting in the 100 ms delay when a newer list
            // arrives, so a burst of updates within that window renders only the last list.
            viewModel.installingItems.collectLatest { sources ->
                delay(100L)
                installingAdapter.submitList(sources)
                if (sources.isEmpty()) {
                    binding.clContentView.isVisible = false
                    binding.emptyView.isVisible = true
                } else {
                    binding.clContentView.isVisible = true
                    binding.emptyView.isVisible = false
                }
                binding.tvTaskCount.text =
                    getString(R.string.am_installing_task_count, sources.size)
                // 当前有下载或等待中的任务，显示“全部暂停”，否则显示“全部恢复”
                if (sources.any {
                        // The click listener is replaced on every emission, so the button always
                        // acts on the newest state: pause when any item is waiting or downloading,
                        // otherwise resume.
                        it.status == Status.DOWNLOAD_WAIT ||
                                it.status == Status.DOWNLOADING
                    }
                ) {
                    binding.btnPauseResumeAll.setText(R.string.am_installing_pause_all)
                    val pauseButton: View = binding.btnPauseResumeAll
                    // 防止1秒内重复点击
                    pauseButton.setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        // A click is accepted only if more than 1000 ms have passed since the last
                        // accepted one on this view, e.g. clicks at 0, 600 and 1200 ms run at 0
                        // and 1200; checkable views skip the throttle.
                        if (currentTimeMillis - pauseButton.lastClickTime > 1000L || pauseButton is Checkable) {
                            pauseButton.lastClickTime = currentTimeMillis
                            AppStoreClient.pauseAll()
                        }
                    }
                } else {
                    binding.btnPauseResumeAll.setText(R.string.am_installing_resume_all)
                    val resumeButton: View = binding.btnPauseResumeAll
                    // 防止1秒内重复点击
                    resumeButton.setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - resumeButton.lastClickTime > 1000L || resumeButton is Checkable) {
                            resumeButton.lastClickTime = currentTimeMillis
                            // Unlike pausing, resuming goes through withWifiCheck with the
                            // button's context, launched in the fragment's lifecycleScope.
                            lifecycleScope.launch {
                                withWifiCheck(resumeButton.context) {
                                    AppStoreClient.resumeAll()
                                }
                            }
                        }
                    }
                }
                // 若当前即将移除某个正在取消安装的应用时，dismiss对应弹窗
                cancelDialogPair?.let { pair ->
                    if (sources.none { it.appId == pair.first }) {
                        // Dismissing runs the dismiss listener set in showCancelDialog, which
                        // clears cancelDialogPair and cancelDialogShowing.
                        pair.second.dismiss()
                    }
                }
            }
        }

        binding.root.fitsSystemWindows = false
    }

    private fun initSwipeLayout(swipeView: SkySwipeRecyclerView, installingAdapter: InstallingAdapter) {
        swipeView.setSwipeMenuCreator(SwipeMenuCreator { rightMenuBuilder, viewPosition ->
            if (viewPosition < installingAdapter.itemCount) {
                rightMenuBuilder.setDeleteNeedConfirm(true)
                rightMenuBuilder.setMenuMode(SwipeMenuBuilder.MenuMode.ONE);
            } else {
                rightMenuBuilder.setMenuMode(SwipeMenuBuilder.MenuMode.NONE);
            }
        });
        // 点击删除的回调。
        swipeView.setOnItemMenuClickListener { _, _, adapterPosition, _ ->
            showCancelDialog(swipeView, installingAdapter.getItemData(adapterPosition))
        }
        // A full swipe opens the same dialog as tapping the menu; cancelDialogShowing keeps the
        // two paths from opening it twice.
        swipeView.setOnItemFullOpenListener { _, adapterPosition, _ ->
            showCancelDialog(swipeView, installingAdapter.getItemData(adapterPosition))
        }
    }

    /**
     * Items with status INSTALLING get an information-only dialog with no way to cancel; any other
     * status gets a confirmation whose positive button calls cancelInstall for data.appId.
     */
    fun showCancelDialog(swipeView: SkySwipeRecyclerView, data: InstallingItemData) {
        if (cancelDialogShowing) return
        // 是否关闭侧滑
        var shouldCloseMenu = true
        val builder = SkyAlertDialogBuilder(context)
        if (data.status == Status.INSTALLING) {
            builder.setMessage(R.string.am_install_cancel_toast)
                .setNegativeButton(resources.getString(R.string.am_know), null)
        } else {
            builder.setMessage(resources.getString(R.string.am_install_cancel_message))
                .setPositiveButton(
                    resources.getString(R.string.am_install_cancel),
                    com.solmevia.common.R.style.DialogPositiveAppearance,
                    DialogInterface.OnClickListener { _, _ ->
                        shouldCloseMenu = false
                        AppStoreClient.cancelInstall(data.appId)
                    }
                )
                .setNegativeButton(resources.getString(R.string.am_cancel), null)
        }
        val dialog = builder.setOnDismissListener(
            DialogInterface.OnDismissListener {
                // The swipe menu is closed on every dismissal except after a confirmed cancel,
                // because the positive listener cleared shouldCloseMenu before the dismissal.
                if (shouldCloseMenu) {
                    swipeView.smoothCloseMenu()
                }
                cancelDialogShowing = false
                cancelDialogPair = null
            }
        ).create()
        dialog.show()
        // The message view is looked up after show() and centered only if the dialog has one.
        val tvMessage = dialog.findViewById<TextView>(android.R.id.message)
        tvMessage?.gravity = Gravity.CENTER
        // Both fields are set after the dialog is shown, so cancelDialogPair always refers to a
        // dialog that has been shown.
        cancelDialogShowing = true
        cancelDialogPair = Pair(data.appId, dialog)
    }

    /**
     * 该页面不启用无网策略
     */
    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
    }
}
