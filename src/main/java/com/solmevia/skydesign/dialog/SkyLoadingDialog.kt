/*
 * Keeps a single loading dialog as shared singleton state. A fluent chain of calls either stores
 * options in fields or forwards them to a SkyDialog.Companion builder. create() turns the stored
 * options into a content view and a SkyDialog, and show() displays it. The calls need an order:
 * build(context) first, since it creates the builder and sets the context used by the
 * string-resource setters and create(); then the setters, then create(), then show(). dismiss()
 * closes the dialogs and resets the state for the next chain.
 */
package com.solmevia.skydesign.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.solmevia.skydesign.R
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress
import java.lang.ref.WeakReference

/**
 * Suppresses the lint warning about static Context and View fields; this object holds those
 * references until clearData() nulls them on dismiss.
 */
@SuppressLint("StaticFieldLeak")
object SkyLoadingDialog {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Direction

    /**
     * Values for setLoadingTextDirection; create() treats every value other than LEFT_RIGHT as the
     * vertical layout, with the text above the circle.
     */
    const val TOP_BOTTOM = 0
    const val LEFT_RIGHT = 1

    /**
     * The builder is held only through this WeakReference; the builder property below is the
     * accessor the rest of the code uses.
     */
    private var builderWeakReference: WeakReference<SkyDialog.Companion?> = WeakReference(null)
    private var context: Context? = null
    private var progress = 0
    private var msg: CharSequence? = ""
    private var progressTip: CharSequence? = ""
    private var circleLoading = false
    private var showProgressTip = false
    /**
     * Not reset by clearData(), so a direction chosen for one dialog carries over to the next.
     */
    private var direction = LEFT_RIGHT
    /**
     * Set only by create() in stripe mode and null in circle mode, where updateProgress and
     * updateProgressTip change only the stored values.
     */
    private var horizontalProgressBar: ProgressBar? = null
    private var tvProgressTip: TextView? = null
    private var tvProgressPercent: TextView? = null
    /**
     * Called by the dismiss wrapper that create() installs.
     */
    internal var loadingDismissListener: com.solmevia.skydesign.dialog.interfaces.DialogDismissListener? = null
    /**
     * Caller's show listener, called by the wrapper that create() installs, after originDialog is
     * captured.
     */
    private var loadingShowListener: com.solmevia.skydesign.dialog.interfaces.DialogShowListener? = null

    private var builder: SkyDialog.Companion?
        get() = builderWeakReference.get()
        set(value) {
            // Null clears the current reference instead of allocating a new empty WeakReference.
            if (value == null) builderWeakReference.clear() else builderWeakReference = WeakReference(value)
        }

    /**
     * Resets state for the next dialog, including both listeners and the builder; direction is the
     * only field left unchanged.
     */
    private fun clearData() {
        progress = 0
        msg = ""
        progressTip = ""
        circleLoading = false
        showProgressTip = false
        context = null
        horizontalProgressBar = null
        tvProgressTip = null
        tvProgressPercent = null
        originDialog = null
        loadingDialog = null
        loadingDismissListener = null
        loadingShowListener = null
        builder = null
    }

    /**
     * Platform Dialog behind the shown SkyDialog, filled by the show wrapper, so it stays null
     * between create() and the first onShow.
     */
    var originDialog: Dialog? = null
        get() = field
        private set

    fun builder(builder: SkyDialog.Companion?): SkyLoadingDialog {
        this.builder = builder
        return this
    }

    private var loadingDialog: SkyDialog? = null

    /**
     * Without a builder, require throws IllegalArgumentException; with a builder but no create(),
     * the !! on loadingDialog throws NullPointerException.
     */
    fun show(): SkyDialog {
        require(builder != null) { "builder is null" }
        loadingDialog!!.show()
        return loadingDialog!!
    }

    /**
     * A null argument leaves that setting unchanged, so each flag can be changed alone.
     */
    fun setLoadingStyle(circleLoading: Boolean? = null, showProgressTip: Boolean? = null): SkyLoadingDialog {
        if (circleLoading != null) {
            this.circleLoading = circleLoading
        }
        if (showProgressTip != null) {
            this.showProgressTip = showProgressTip
        }
        return this
    }

    /**
     * If a builder from an earlier chain still exists, the cached progress views are reset to 0
     * and an empty tip before a new builder replaces it; listeners and other stored options are
     * kept.
     */
    fun build(context: Context): SkyLoadingDialog {
        this.context = context
        if (builder != null) {
            this.updateProgress(0)
            this.updateProgressTip("")
        }
        builder = SkyDialog.Companion.build(context)
        return this
    }

    fun setGravity(gravity: Int): SkyLoadingDialog {
        return this
    }

    /**
     * Only stores the start value that create() puts into the stripe bar; after create(), use
     * updateProgress.
     */
    fun setProgress(progress: Int): SkyLoadingDialog {
        this.progress = progress
        return this
    }

    /**
     * Updates the field and any cached views; for example, 40 sets the bar to 40 and the percent
     * label to "40%".
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
        horizontalProgressBar?.progress = progress
        tvProgressPercent?.text = "${progress}%"
    }

    fun updateProgressTip(msg: CharSequence?) {
        this.progressTip = msg
        tvProgressTip?.text = msg
    }

    fun setProgressTip(msg: CharSequence?): SkyLoadingDialog {
        this.progressTip = msg
        return this
    }

    fun setProgressTip(@StringRes messageId: Int): SkyLoadingDialog {
        this.progressTip = this.context?.getText(messageId)
        return this
    }

    val skyBuilder: SkyDialog.Companion?
        get() = builder


    /**
     * This and the other forwarding setters act only on an existing builder and are skipped before
     * build().
     */
    @JvmStatic
    fun setCanTouchOutsideCancel(cancelable: Boolean): SkyLoadingDialog {
        builder?.setCanTouchOutsideCancel(cancelable)
        return this
    }

    @JvmStatic
    fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?): SkyLoadingDialog {
        builder?.setOnKeyListener(onKeyListener)
        return this
    }

    @JvmStatic
    fun setOnShowListener(listener: com.solmevia.skydesign.dialog.interfaces.DialogShowListener?): SkyLoadingDialog {
        // The listener is stored only when a builder exists; create() later replaces the builder's
        // listener with a wrapper that calls this stored one.
        if (builder != null) {
            builder?.setOnShowListener(listener)
            loadingShowListener = listener
        }
        return this
    }

    @JvmStatic
    fun setOnDismissListener(listener: com.solmevia.skydesign.dialog.interfaces.DialogDismissListener?): SkyLoadingDialog {
        // Stored even without a builder, unlike the show listener.
        loadingDismissListener = listener
        return this
    }

    fun setTitle(title: CharSequence?): SkyLoadingDialog {
        builder?.setTitle(title)
        return this
    }

    fun setTitle(@StringRes titleId: Int): SkyLoadingDialog {
        return setTitle(this.context?.getText(titleId))
    }

    /**
     * Text shown beside the circle in circle mode; the stripe layout does not read it.
     */
    fun setLoadingText(msg: CharSequence?): SkyLoadingDialog {
        this.msg = msg
        return this
    }

    fun setLoadingText(@StringRes messageId: Int): SkyLoadingDialog {
        this.msg = this.context?.getText(messageId)
        return this
    }

    fun setMessage(msg: CharSequence?): SkyLoadingDialog {
        builder?.setMessage(msg)
        return this
    }

    fun setLoadingTextDirection(@Direction direction: Int): SkyLoadingDialog {
        this.direction = direction
        return this
    }

    fun setMessage(@StringRes messageId: Int): SkyLoadingDialog {
        return setMessage(this.context?.getText(messageId))
    }

    fun setPositiveButton(text: CharSequence, listener: com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener?): SkyLoadingDialog {
        builder?.setPositiveButton(text, listener)
        return this
    }

    fun setPositiveButton(@StringRes textId: Int, listener: com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener?): SkyLoadingDialog {
        builder?.setPositiveButton(this.context?.getText(textId), listener)
        return this
    }

    fun setNegativeButton(
        text: CharSequence,
        listener: com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener?
    ): SkyLoadingDialog {
        builder?.setNegativeButton(text, listener)
        return this
    }

    fun setNegativeButton(
        @StringRes textId: Int,
        listener: com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener?
    ): SkyLoadingDialog {
        builder?.setNegativeButton(this.context?.getText(textId), listener)
        return this
    }

    /**
     * Does nothing without a builder. It builds from the stored options, so options set after
     * create() do not reach this dialog; only updateProgress and updateProgressTip change it once
     * built.
     */
    fun create(): SkyLoadingDialog {
        builder?.let { builder ->
            val contentView: View = if (circleLoading) {
                val tvLoading = TextView(context).also {
                    it.text = msg
                    it.gravity = Gravity.CENTER
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.sky_text_color_dn_secondary))
                }
                // The ContextThemeWrapper applies the SkyProgress style to the circle view.
                val bar = SkyCircleLoadingProgress(ContextThemeWrapper(context, R.style.SkyProgress), null)
                LinearLayout(context).also {
                    it.gravity = Gravity.CENTER
                    // Horizontal puts the circle first and gives the text a left gap; vertical
                    // puts the text first and gives it a bottom gap.
                    if (direction == LEFT_RIGHT) {
                        it.orientation = LinearLayout.HORIZONTAL
                        it.addView(bar)
                        tvLoading.setPadding(
                            it.resources.getDimension(R.dimen.sky_alert_dialog_circle_loading_text_left_gap)
                                .toInt(), 0, 0, 0
                        )
                        it.addView(tvLoading)
                    } else {
                        it.orientation = LinearLayout.VERTICAL
                        it.addView(tvLoading)
                        tvLoading.setPadding(
                            0, 0, 0,
                            it.resources.getDimension(R.dimen.sky_alert_dialog_circle_loading_text_top_gap)
                                .toInt()
                        )
                        it.addView(bar)
                    }
                }.also {
                    // In circle mode the text view is shown only when showProgressTip is true.
                    tvLoading.visibility = if (showProgressTip) View.VISIBLE else View.GONE
                }
            } else {
                // Stripe mode caches the bar and both labels so that updateProgress and
                // updateProgressTip can change them while the dialog is shown.
                View.inflate(context, R.layout.sky_layout_stripe_loading, null).also { view ->
                    horizontalProgressBar = view.findViewById<ProgressBar>(R.id.pb).also { bar ->
                        bar.progress = progress
                    }
                    tvProgressTip = view.findViewById<TextView?>(R.id.tvProgress).also { tv ->
                        tv.text = progressTip
                    }
                    // Reads the bar's value back instead of the progress field, so the label shows
                    // the value after the ProgressBar has fitted it into its range.
                    tvProgressPercent = view.findViewById<TextView?>(R.id.tvPercent).also { tv ->
                        tv.text = "${horizontalProgressBar?.progress}%"
                    }
                    // The constraint Group shows or hides all of its referenced tip views
                    // together.
                    view.findViewById<Group>(R.id.tipGroup).visibility =
                        if (showProgressTip) View.VISIBLE else View.GONE
                }
            }
            builder.setView(contentView)
            // These wrappers replace any listener set earlier on the builder, including the one
            // passed through setOnShowListener.
            builder.setOnShowListener(object : com.solmevia.skydesign.dialog.interfaces.DialogShowListener {
                override fun onShow(dialog: SkyDialog) {
                    originDialog = dialog.originDialog
                    loadingShowListener?.onShow(dialog)
                }

            })

            builder.setOnDismissListener(object : com.solmevia.skydesign.dialog.interfaces.DialogDismissListener {
                override fun onDismiss(dialog: SkyDialog) {
                    loadingDismissListener?.onDismiss(dialog)
                    // The caller's listener runs first; then dismiss() closes the dialogs and
                    // clears all state, including this listener.
                    dismiss()
                }

            })
            loadingDialog = builder.create()
        }
        return this
    }

    /**
     * Dismisses each dialog only if it is present, then clears all state, so the next dialog has
     * to start again from build().
     */
    fun dismiss() {
        originDialog?.dismiss()
        loadingDialog?.dismiss()
        clearData()
    }
}
