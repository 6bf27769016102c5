/*
 * Shows caller content as a bottom panel inside a container inflated once per dialog, which holds
 * a coordinator, the sheet, a template layout for the content and a full-screen mask, and hands
 * the sheet to SkyBottomPanelBehavior. The companion keeps every panel being shown in show order,
 * so the panel just below shrinks when another is stacked on it and grows back when that one
 * leaves. A window-insets animation callback on the container moves the coordinator up by the
 * keyboard height and back down. The constructors build the container, setContentView puts content
 * into it, onCreate sets up the window and the keyboard listener, onStart plays the enter
 * animation, dismiss plays the exit animation before the real dismiss, and detaching drops the
 * record and releases the behavior.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.util.SmartUtil
import com.solmevia.skydesign.round.RoundRectDrawable
import com.solmevia.skydesign.utils.dp2px
import com.solmevia.skydesign.utils.hideKeyboard
import com.solmevia.skydesign.utils.isAppNightMode

import java.util.LinkedList

import kotlin.jvm.JvmOverloads
import kotlin.math.abs

open class SkyBottomPanelDialog : AppCompatDialog {

    companion object {

        /**
         * Shared by every instance, in show order, so the last entry is the topmost panel;
         * onPanelDialogShow keeps each dialog in it at most once.
         */
        private val panelDialogRecordList = LinkedList<SkyBottomPanelDialog>()

        /**
         * The default constructor argument 0 maps to R.style.SkyBottomPanelStyle; any non-zero
         * theme id is passed through unchanged.
         */
        private fun getThemeResId(themeId: Int): Int {
            if (themeId == 0) {
                return R.style.SkyBottomPanelStyle
            }
            return themeId
        }

        /**
         * The panel below is looked up before removal, because its index shifts afterwards. With
         * list [A, B], dismissing B finds index 1, so A plays the restore animation. Dismissing A
         * at index 0 gives getOrNull(-1) = null, so nothing animates. Both dismiss and
         * onDetachedFromWindow call this; the second call returns at the index check.
         */
        private fun onPanelDialogDismiss(panelDialog: SkyBottomPanelDialog) {
            val dismissIndex = panelDialogRecordList.indexOf(panelDialog)
            if (dismissIndex < 0) return

            val nextPanel = panelDialogRecordList.getOrNull(dismissIndex - 1)
            panelDialogRecordList.remove(panelDialog)
            nextPanel?.showOverlayEnterExitAnim(false)
        }

        /**
         * The current last entry is read before this dialog is appended, so the panel that was on
         * top shrinks under the new one. A repeated show of the same dialog changes nothing.
         */
        private fun onPanelDialogShow(panelDialog: SkyBottomPanelDialog) {
            if (panelDialogRecordList.contains(panelDialog)) return

            val nextPanel = panelDialogRecordList.peekLast()
            panelDialogRecordList.offer(panelDialog)
            nextPanel?.showOverlayEnterExitAnim(true)
        }

    }

    internal var bottomSheet: FrameLayout? = null
    private var mCancelable = true
    private var panelBehavior: SkyBottomPanelBehavior<FrameLayout>? = null

    internal var templateLayout: SkyBottomPanelTemplateLayout? = null

    var isListenKeyboard = true

    private val edgeToEdgeEnabled = true
    internal var dismissWithAnimation = false
    private var container: FrameLayout? = null
    private var coordinator: CoordinatorLayout? = null
    private var isBehaviorRelease = false
    /**
     * Pixels set by the insets animation's onStart: the upper bound's height minus the navigation
     * bar height.
     */
    private var keyboardHeight = 0
    private var isMaskViewVisible = true
    private var backgroundColor = 0
    private var hasShowAnim = true
    private var hasDismissAnim = true
    private var ignoreOverlayAnim = false

    /**
     * Blocks re-entry while the delayed exit animation is still running.
     */
    private var isDismissing = false

    private var canceledOnTouchOutside = false
    /**
     * Once true, canceledOnTouchOutside is used as is and the theme attribute is no longer read.
     */
    private var canceledOnTouchOutsideSet = false
    private var maskView: View? = null

    /**
     * Runs before either constructor body, so the no-title feature is requested before any content
     * is installed.
     */
    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    @JvmOverloads
    constructor(context: Context, @StyleRes theme: Int = 0) : super(context, getThemeResId(theme)) {
        ensureContainerAndBehavior()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    ) {
        // Stores the flag locally as well as in the dialog, because the mask click and the
        // accessibility delegate read mCancelable.
        setMCancelable(cancelable)
        ensureContainerAndBehavior()
    }

    private val bottomSheetCallback: SkyBottomPanelBehavior.BottomSheetCallback = object : SkyBottomPanelBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // The hidden state from the behavior cancels the dialog. This also completes an
            // animated cancel.
            if (newState == SkyBottomPanelBehavior.STATE_HIDDEN) {
                cancel()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }

        /**
         * 当底板布局发生改变时透传
         */
        override fun onLayoutChanged() {

        }
    }

    /**
     * Does nothing in portrait. In landscape, width is limited by a dimension resource, and the
     * height work is posted so that templateLayout has been measured before its height is read.
     */
    private fun checkLandscape() {
        val context = context

        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            coordinator?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = context.resources.getDimension(R.dimen.sky_bottom_panel_landscape_max_width).toInt()
                it.layoutParams = layoutParams
            }

            templateLayout?.post { applyLandscapeLayout() }

            templateLayout?.setDragVisibility(false)
        }
    }

    /**
     * 横屏时限制底板高度，并按导航方式调整底部留白
     */
    private fun applyLandscapeLayout() {
        // A measured height smaller than the limit wins, and 0 counts as not yet measured. With a
        // 600px limit, a 400px layout stays 400 and an 800px layout is clamped to 600. Expand,
        // middle and peek heights all get the same value, so the panel has one resting height.
        var maxHeight = context.resources.getDimension(R.dimen.sky_bottom_panel_landscape_max_height).toInt()
        templateLayout?.let {
            if (it.height != 0 && it.height < maxHeight) {
                maxHeight = it.height
            }
            behavior.mExpandHeight = maxHeight
            behavior.mMiddleHeight = maxHeight
            behavior.mPeekHeight = maxHeight
            // Bottom padding of the navigation bar height is kept only on a gesture bar without
            // virtual keys; otherwise the padding is cleared.
            if (!NavigationBarUtils.isHasNavigationVirtualKey(context) && NavigationBarUtils.isHasGestureBar(context)) {
                it.setPadding(0, 0, 0, NavigationBarUtils.getNavigationBarHeight(context))
            } else {
                it.setPadding(0, 0, 0, 0)
            }
            val layoutParams = it.layoutParams
            layoutParams.height = maxHeight
            it.layoutParams = layoutParams
        }
    }

    private fun checkListenKeyBoard(): Boolean {
        // The 300px threshold filters out small inset changes. abs covers a negative result when
        // the bounds are shorter than the navigation bar. Example: a 900px upper bound with a
        // 120px bar gives 780, which is counted as a keyboard.
        return isListenKeyboard && abs(keyboardHeight) > 300
    }

    /**
     * Idempotent: the constructors, wrapInBottomSheet and the behavior getter all call it, but the
     * views are inflated and bound only on the first call. The template starts with bottom padding
     * equal to the navigation bar height.
     */
    private fun ensureContainerAndBehavior(): FrameLayout {

        if (container == null) {

            container = View.inflate(context, R.layout.sky_bottom_panel_dialog, null) as FrameLayout

            coordinator = container!!.findViewById<CoordinatorLayout>(R.id.skyBottomPanelCoordinator)

            bottomSheet = container!!.findViewById<FrameLayout>(R.id.skyBottomPanelLayout)

            templateLayout = container!!.findViewById<SkyBottomPanelTemplateLayout>(R.id.skyBottomPanelTemplateLayout)

            templateLayout!!.setPadding(0, 0, 0, NavigationBarUtils.getNavigationBarHeight(this.context))

            panelBehavior = SkyBottomPanelBehavior.from(bottomSheet!!)

            panelBehavior?.let {
                it.setBottomSheetCallback(bottomSheetCallback)
            }

        }

        return container!!

    }

    private fun registerKeyBoardListener() {
        val view: View? = container

        view?.let {
            // DISPATCH_MODE_CONTINUE_ON_SUBTREE lets the container's children receive the same
            // insets animation callbacks.
            it.setWindowInsetsAnimationCallback(object : WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                override fun onProgress(
                    insets: WindowInsets,
                    runningAnimations: MutableList<WindowInsetsAnimation>
                ): WindowInsets {

                    return insets
                }

                override fun onStart(
                    animation: WindowInsetsAnimation,
                    bounds: WindowInsetsAnimation.Bounds
                ): WindowInsetsAnimation.Bounds {

                    val navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(this@SkyBottomPanelDialog.context)

                    // Example: upper bound top 0 and bottom 900, with a 120px navigation bar,
                    // gives keyboardHeight 780.
                    keyboardHeight = bounds.upperBound.bottom - bounds.upperBound.top - navigationBarHeight

                    // translatePanel toggles on the coordinator's current offset. A panel at rest
                    // moves up, and a raised panel moves back down.
                    if (checkListenKeyBoard()) {
                        translatePanel()
                    }


                    return super.onStart(animation, bounds)
                }

                override fun onEnd(animation: WindowInsetsAnimation) {
                    super.onEnd(animation)

                    // At the end, the actual IME bottom inset decides the final position: 0 means
                    // the keyboard is gone and the panel resets, anything else keeps it raised.
                    // This corrects a toggle in onStart that went the wrong way.
                    if (checkListenKeyBoard()) {
                        container?.let { containerView ->
                            ViewCompat.getRootWindowInsets(containerView)?.let { rootInsets ->
                                if (0 == rootInsets.getInsets(WindowInsets.Type.ime()).bottom) {
                                    resetPanel()
                                } else {
                                    translateUp()
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * The flag lets onAttachedToWindow re-create the behavior's animator and callback if the
     * dialog is attached again.
     */
    private fun release() {
        isBehaviorRelease = true
        onBackPressedListener = null
        behavior.release()
    }

    private fun resetPanel() {
        // The behavior's isKeyboardShowing flag makes repeated resets no-ops. Without a behavior,
        // the coordinator still animates back to 0.
        if (panelBehavior != null && panelBehavior?.isKeyboardShowing == false) return

        panelBehavior?.isKeyboardShowing = false

        coordinator?.animate()
            ?.setDuration(300)
            ?.setInterpolator(
                AnimationUtils.loadInterpolator(
                    context,
                    com.solmevia.skydesign.R.interpolator.sky_standard_curve_interpolator
                )
            )
            ?.translationY(0f)
    }

    private fun setMCancelable(value: Boolean) {
        mCancelable = value
        super.setCancelable(value)
    }

    private fun setNavigationBars() {

        val window: Window? = window

        if (window != null) {

            val controller = WindowCompat.getInsetsController(window, window.decorView)

            // Day mode asks for dark system-bar icons on a light background; night mode asks for
            // light icons.
            val changeColor = !isAppNightMode(context)

            controller.isAppearanceLightStatusBars = changeColor
            controller.isAppearanceLightNavigationBars = changeColor

        }
    }

    /**
     * The windowCloseOnTouchOutside theme attribute is read once and cached.
     * setCanceledOnTouchOutside writes the cache directly, so an explicit call overrides the
     * theme.
     */
    private fun shouldWindowCloseOnTouchOutside(): Boolean {
        if (!canceledOnTouchOutsideSet) {
            val attrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
            canceledOnTouchOutside = attrs.getBoolean(0, false)
            attrs.recycle()
            canceledOnTouchOutsideSet = true
        }
        return canceledOnTouchOutside
    }

    /**
     * Called when the dialog is created by calling [.show] to show the Bottom Sheet Dialog
     */
    private fun showDialogEnterAnimation() {
        // The mask fades in over 350ms in step with the sheet's resource-defined enter animation.
        maskView?.let {
            val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
            alphaAnimation.interpolator = LinearInterpolator()
            alphaAnimation.duration = 350
            it.startAnimation(alphaAnimation)
        }

        bottomSheet?.let {
            val animation = AnimationUtils.loadAnimation(
                this@SkyBottomPanelDialog.context,
                R.anim.solmevia_dynamic_anim_enter_bottom_dialog
            )
            it.startAnimation(animation)
        }
    }

    /**
     * Plays the exit animation and runs [onEnd] once it has finished
     */
    private fun showDialogExitAnimation(onEnd: () -> Unit) {
        maskView?.let {
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            alphaAnimation.interpolator = LinearInterpolator()
            alphaAnimation.duration = 200
            it.startAnimation(alphaAnimation)
        }

        val animation: Animation = AnimationUtils.loadAnimation(
            this@SkyBottomPanelDialog.context,
            R.anim.solmevia_dynamic_anim_exit_bottom_dialog
        )
        bottomSheet?.let {
            it.startAnimation(animation)
        }
        // onEnd is scheduled on the main looper after the sheet animation's duration, not from an
        // animation listener. It is posted even if bottomSheet is null. The mask fade lasts 200ms,
        // so the sheet's duration sets the delay.
        Handler(Looper.getMainLooper()).postDelayed({ onEnd.invoke() }, animation.duration)
    }

    /**
     * 有新的panel叠加在上面时缩小并上移底板，上层panel消失时恢复
     */
    private fun showOverlayEnterExitAnim(enter: Boolean) {
        // Lets a panel keep its size while others stack on it; this has to be set before the next
        // panel is shown.
        if (ignoreOverlayAnim) return

        val sheet: FrameLayout = bottomSheet ?: return

        // AnimationSet(true) shares the set's 350ms duration and interpolator with both children.
        // fillAfter only on enter keeps the covered panel at 95% and 8dp higher, while the restore
        // ends at the natural state. The pivot x is the centre, for example 540 for a 1080px
        // sheet, and the pivot y is the current translationY, measured in the sheet's own
        // coordinates.
        val animationSet = AnimationSet(true)
        animationSet.duration = 350
        val sheetWidth = sheet.width
        val pivotY = sheet.translationY
        animationSet.interpolator = AnimationUtils.loadInterpolator(
            this@SkyBottomPanelDialog.context,
            R.interpolator.sky_standard_curve_interpolator
        )
        animationSet.fillAfter = enter
        if (enter) {
            val scaleAnimation = ScaleAnimation(
                1f,
                0.95f,
                1f,
                0.95f,
                sheetWidth / 2f,
                pivotY
            )
            val translateAnimation = TranslateAnimation(
                0f,
                0f,
                0f,
                -dp2px(8f)
                    .toFloat()
            )
            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(translateAnimation)
        } else {
            val scaleAnimation = ScaleAnimation(
                0.95f,
                1f,
                0.95f,
                1f,
                sheetWidth / 2f,
                pivotY
            )
            val translateAnimation = TranslateAnimation(
                0f,
                0f,
                -dp2px(8f)
                    .toFloat(),
                0f
            )
            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(translateAnimation)
        }
        sheet.startAnimation(animationSet)
    }

    /**
     * Repeats the threshold check so direct calls honour isListenKeyboard and small insets.
     */
    private fun translatePanel() {
        if (!checkListenKeyBoard()) return
        coordinator?.let {
            if (it.translationY == 0f) translateUp() else resetPanel()
        }
    }

    private fun translateUp() {
        // Guarded by the same flag as resetPanel, so a second raise is ignored. Example:
        // keyboardHeight 780 animates translationY to -780 over 350ms.
        if (panelBehavior != null && panelBehavior?.isKeyboardShowing == true) return

        panelBehavior?.isKeyboardShowing = true
        coordinator?.animate()
            ?.setDuration(350)
            ?.setInterpolator(AnimationUtils.loadInterpolator(this@SkyBottomPanelDialog.context, R.interpolator.sky_ease_out_strong_interpolator))
            ?.translationY(-keyboardHeight.toFloat())
    }

    /**
     * The argument is a color resource id, because it is resolved through getColorStateList, and
     * not a color int. The sheet gets a rounded drawable with a 25dp radius.
     */
    fun setChildBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor

        val colorStateList = context.resources.getColorStateList(backgroundColor, null)

        val background = RoundRectDrawable(colorStateList).apply {
            //背景圆角
            radius = SmartUtil.dp2px(25f).toFloat()
        }

        bottomSheet?.let {
            it.background = background
        }

    }

    /**
     * All three setContentView overloads route through wrapInBottomSheet, so the window's content
     * is the container, with the caller's view inside the template.
     */
    override fun setContentView(@LayoutRes layoutResId: Int) {
        super.setContentView(wrapInBottomSheet(layoutResId, null, null))
    }

    override fun setContentView(view: View) {
        super.setContentView(wrapInBottomSheet(0, view, null))
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(wrapInBottomSheet(0, view, params))
    }

    /**
     * A view argument takes priority over a layout id. Inflation uses the coordinator for layout
     * params without attaching to it. Old template children are removed, so calling setContentView
     * again replaces the content.
     */
    private fun wrapInBottomSheet(layoutResId: Int, view: View?, params: ViewGroup.LayoutParams?): View {
        ensureContainerAndBehavior()

        var wrappedView = view
        if ((layoutResId != 0) && view == null) {
            wrappedView = layoutInflater.inflate(layoutResId, coordinator, false)
        }


        templateLayout?.removeAllChildViews()

        if (params == null) {
            wrappedView?.let {
                templateLayout?.addChildView(it)
            }
        } else {
            wrappedView?.let {
                templateLayout?.addChildView(it, params)
            }
        }

        // 增加遮罩
        maskView = container?.findViewById<View?>(R.id.skyBottomPanelTouchOutside)
        maskView?.setOnClickListener {
            // Touching the mask cancels only when the dialog is cancelable, showing and set to
            // close on outside touch.
            if (mCancelable && isShowing && shouldWindowCloseOnTouchOutside()) {
                cancel()
            }
        }
        // 第一层弹出的panel与后续叠加的panel使用不同的遮罩颜色
        val background = if (panelDialogRecordList.isEmpty()) R.color.sky_bg_color_dn_mask else R.color.sky_bg_color_dn_mask2
        maskView?.setBackgroundResource(background)
        maskView?.visibility = if (isMaskViewVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The dismiss action follows mCancelable as read at query time, so later setCancelable
        // calls take effect.
        ViewCompat.setAccessibilityDelegate(bottomSheet!!, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (mCancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
                    info.isDismissable = true
                } else {
                    info.isDismissable = false
                }
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && mCancelable) {
                    cancel()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        })

        // 底板消费所有触摸事件，避免传到遮罩上
        bottomSheet!!.setOnTouchListener { _, _ -> true }

        return container!!

    }

    fun setIgnoreOverlayAnimation(ignore: Boolean) {
        ignoreOverlayAnim = ignore
    }

    fun setDialogMaskVisibility(isVisible: Boolean) {
        isMaskViewVisible = isVisible
        maskView?.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setPanelHasShowAni(hasAni: Boolean) {
        hasShowAnim = hasAni
    }

    fun setPanelHasDismissAni(hasAni: Boolean) {
        hasDismissAnim = hasAni
    }

    override fun cancel() {
        val behavior: SkyBottomPanelBehavior<FrameLayout> = this.behavior
        // With dismissWithAnimation set, the first cancel only moves the behavior to the hidden
        // state. When bottomSheetCallback reports it, cancel runs again, the state is already
        // hidden, and super.cancel runs.
        if (dismissWithAnimation && behavior.mCurrentState != SkyBottomPanelBehavior.STATE_HIDDEN) {
            behavior.mCurrentState = SkyBottomPanelBehavior.STATE_HIDDEN
        } else {
            super.cancel()
        }
    }

    /**
     * Final, so every show is recorded after the window is shown and the panel below shrinks.
     */
    final override fun show() {
        super.show()
        onPanelDialogShow(this)
    }

    /**
     * The record is removed before the exit animation, so the panel below grows back in parallel
     * with this one leaving. The keyboard is hidden first.
     */
    final override fun dismiss() {
        if (isDismissing) return

        isDismissing = true

        onPanelDialogDismiss(this)

        this.window?.decorView?.let {
            it.hideKeyboard()
        }

        if (hasDismissAnim) {
            showDialogExitAnimation {
                // The delayed super.dismiss is wrapped so that an exception is logged instead of
                // thrown on the main thread. isDismissing is cleared afterwards, so the dialog can
                // be shown and dismissed again.
                try {
                    super.dismiss()
                } catch (e: Exception) {
                    Log.e("SkyBottomPanelDialog", e.message.toString())
                    e.printStackTrace()
                }
                isDismissing = false
            }
        } else {
            super.dismiss()
            isDismissing = false
        }

    }

    /**
     * Lazily builds the container if needed. After the getter returns, panelBehavior has been
     * assigned by SkyBottomPanelBehavior.from.
     */
    val behavior: SkyBottomPanelBehavior<FrameLayout>
        get() {
            if (panelBehavior == null) {
                ensureContainerAndBehavior()
            }
            return panelBehavior!!
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Re-initialisation happens only after release has run, meaning the dialog was detached
        // before.
        if (isBehaviorRelease) {
            bottomSheet?.let {
                behavior.initSkyDynamicAnimator(it)
            }
            behavior.setBottomSheetCallback(bottomSheetCallback)
        }
    }

    override fun onBackPressed() {

        // With no listener, or with a listener returning true, the default back handling runs. A
        // listener returning false swallows the back press.
        onBackPressedListener.let {
            if (it == null || it.callSuperBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The translucent bars, the system-bar background flag and the always cutout mode let the
        // window extend under the status bar, navigation bar and cutout.
        this.window?.let {
            var attributes = it.attributes

            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            // MATCH_PARENT both ways, so the mask covers the whole screen behind the panel.
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

        // Registered here, after the constructor has built the container it attaches to.
        registerKeyBoardListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Covers dialogs detached without going through dismiss. If dismiss already removed the
        // record, this returns early.
        onPanelDialogDismiss(this)

        release()
    }

    final override fun onStart() {
        super.onStart()

        // A dialog left hidden is set back to collapsed here. Otherwise the next animated cancel
        // would see the hidden state and skip straight to super.cancel.
        if (panelBehavior != null && panelBehavior?.mCurrentState == SkyBottomPanelBehavior.STATE_HIDDEN) {
            panelBehavior?.mCurrentState = SkyBottomPanelBehavior.STATE_COLLAPSED
        }

        // The enter animation plays on every start when it is enabled, and the landscape sizing is
        // re-checked each time.
        if (hasShowAnim) {
            showDialogEnterAnimation()
        }
        checkLandscape()
    }


    override fun setCancelable(flag: Boolean) {
        setMCancelable(flag)
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        // Turning on outside-touch cancelling also makes the dialog cancelable, because the mask
        // click requires mCancelable.
        if (cancel && !mCancelable) {
            setMCancelable(true)
        }
        canceledOnTouchOutside = cancel
        canceledOnTouchOutsideSet = true
    }

    internal var onBackPressedListener: OnBackPressedListener? = null

    /**
     * Consulted by onBackPressed and cleared by release, so a listener set before detaching does
     * not survive it.
     */
    abstract class OnBackPressedListener {

        abstract fun callSuperBackPressed(): Boolean

    }

}
