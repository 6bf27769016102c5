/*
 * InstallStatusHelper drives this view through the InstallStatusView callbacks, and each callback
 * restyles the one inner text button and gives it a click listener for that state. initLifecycle
 * creates the helper on the given lifecycle, and bind only forwards app info to it, so bind does
 * nothing while the helper is null. Progress is remembered in shownProgress so animated updates
 * continue from the last drawn value. Action clicks built by clickOnce share one timestamp and are
 * limited to one per 500 ms.
 */
package com.solmevia.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.common.R
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.databinding.LayoutInstallButtonBinding
import com.solmevia.common.util.withWifiCheck
import kotlinx.coroutines.launch

/**
 * The install button of every app list and the detail page: shows the bound app's install state
 * (through InstallStatusHelper) and installs, pauses, resumes or opens the app on click.
 * initLifecycle must run before bind.
 */
class InstallButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), InstallStatusView {

    /**
     * The two-argument inflate attaches the layout to this frame.
     */
    private val binding = LayoutInstallButtonBinding.inflate(LayoutInflater.from(context), this)

    var mLifecycle: Lifecycle? = null
        private set
    var statusHelper: InstallStatusHelper? = null
        private set
    var fromDetailPage = false
        private set
    var scene = ButtonScene.UNKNOWN
        private set
    /**
     * Looked up again on each read; it is not cached.
     */
    val ime: InputMethodManager
        get() = context.getSystemService(InputMethodManager::class.java)

    /**
     * The running progress animation, cancelled whenever the button is restyled so that a stale
     * animation can't overwrite the new state.
     */
    private var progressAnimator: ValueAnimator? = null

    fun initLifecycle(
        lifecycleOwner: Lifecycle,
        fromDetailPage: Boolean = false,
        scene: ButtonScene = ButtonScene.UNKNOWN
    ) {
        mLifecycle = lifecycleOwner
        this.fromDetailPage = fromDetailPage
        this.scene = scene
        // Each call makes a new helper, and bind reaches only the latest one.
        statusHelper = InstallStatusHelper(this, lifecycleOwner)
    }

    fun bind(appBaseInfo: AppBaseInfo?) {
        statusHelper?.bind(appBaseInfo)
    }

    /**
     * Shows a plain button with [text]; without a listener it can't be clicked.
     */
    private fun showButton(text: String, listener: OnClickListener?) {
        // Cancelling first keeps a running progress animation from drawing over the plain button.
        progressAnimator?.cancel()
        binding.textButton.setButtonType(BUTTON_TYPE_FILLED)
        binding.textButton.text = text
        binding.textButton.setOnClickListener(listener)
        binding.textButton.isEnabled = listener != null
    }

    /**
     * Shows the download progress (0..1) behind [text], animated from the shown value when asked.
     */
    private fun showProgress(text: String, percent: Float, animate: Boolean, listener: OnClickListener) {
        progressAnimator?.cancel()
        val button = binding.textButton
        button.setButtonType(BUTTON_TYPE_LOADING)
        button.text = text
        button.setOnClickListener(listener)
        button.isEnabled = true
        // Converts the fraction to a percentage and clamps it: 0.456 becomes 45.6, and 1.2 becomes
        // 100.
        val target = (percent * 100f).coerceIn(0f, 100f)
        if (animate) {
            // Starts from the last shown value, so successive updates move on smoothly instead of
            // restarting at zero.
            progressAnimator = ValueAnimator.ofFloat(shownProgress, target).apply {
                addUpdateListener { applyAnimatedValue(this@InstallButton, it) }
                start()
            }
        } else {
            setShownProgress(target)
        }
    }

    /**
     * Starts at 0, so the first animated update rises from empty.
     */
    private var shownProgress = 0f

    private fun setShownProgress(progress: Float) {
        shownProgress = progress
        binding.textButton.setProgress(progress)
    }

    /**
     * Every listener made here shares lastActionClick, so a click within 500 ms of the last
     * accepted one is dropped, even after the state changes.
     */
    private fun clickOnce(action: (View) -> Unit) = OnClickListener { v ->
        val now = System.currentTimeMillis()
        // Clicks at 1000 and 1400 ms: 400 is not over 500, so the second is ignored, while one at
        // 1501 runs.
        if (now - lastActionClick > CLICK_INTERVAL) {
            lastActionClick = now
            action(v)
        }
    }

    private var lastActionClick = 0L

    override fun onNotInstall(appId: String) {
        showButton(context.getString(R.string.install_install),
            OnNotInstalledClickListener(binding.textButton, CLICK_INTERVAL, this, appId))
    }

    /**
     * An available update takes priority over opening the app; otherwise, whether the package has
     * a launch intent decides which listener is used.
     */
    override fun onInstalled(appId: String, packageName: String, canUpdate: Boolean) {
        if (canUpdate) {
            showButton(context.getString(R.string.install_update),
                OnInstalledInstallClickListener(binding.textButton, CLICK_INTERVAL, this, appId))
            return
        }
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        showButton(
            context.getString(R.string.install_open),
            if (launchIntent == null) {
                OnInstalledToastClickListener(binding.textButton, CLICK_INTERVAL)
            } else {
                OnInstalledLaunchClickListener(binding.textButton, CLICK_INTERVAL, this, launchIntent)
            }
        )
    }

    override fun onDownloadWait(appId: String) {
        showButton(context.getString(R.string.install_wait), clickOnce { AppStoreClient.pauseInstall(appId) })
    }

    override fun onDownloading(appId: String, percent: Float, animateProgress: Boolean) {
        // The label truncates: 0.456 shows "45%".
        showProgress("${(percent * 100).toInt()}%", percent, animateProgress,
            clickOnce { AppStoreClient.pauseInstall(appId) })
    }

    override fun onDownloadPaused(appId: String, percent: Float) {
        showProgress(context.getString(R.string.install_continue_download), percent, false, clickOnce {
            // Launched in the lifecycle's coroutine scope; before initLifecycle, mLifecycle is
            // null and the click does nothing.
            mLifecycle?.coroutineScope?.launch {
                withWifiCheck(context) { AppStoreClient.resumeInstall(appId) }
            }
        })
    }

    override fun onInstalling(appId: String) {
        // A null listener disables the button while installing.
        showButton(context.getString(R.string.install_installing), null)
    }

    override fun onInstallFailed(appId: String) {
        // Retry reuses the same listener as a fresh install.
        showButton(context.getString(R.string.install_retry),
            OnNotInstalledClickListener(binding.textButton, CLICK_INTERVAL, this, appId))
    }

    companion object {
        private const val CLICK_INTERVAL = 500L
        private const val BUTTON_TYPE_FILLED = 0
        private const val BUTTON_TYPE_LOADING = 6

        /**
         * One frame of the progress animation.
         */
        @JvmStatic
        fun applyAnimatedValue(button: InstallButton, animator: ValueAnimator) {
            // Copies the animator's current Float into both shownProgress and the button.
            button.setShownProgress(animator.animatedValue as Float)
        }
    }
}
