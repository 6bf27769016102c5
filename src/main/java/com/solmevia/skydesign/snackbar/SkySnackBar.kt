/*
 * Builds transient bottom bars from a SkySnackBarView, each shown for 3000 ms with a fade
 * animation. One make fills in a message and a clickable title, measuring the text to choose
 * between a one-line and a two-line layout. The other make puts a caller's view into the custom
 * panel. Both apply the caller's bottom margin relative to a 72dp default. The init block clears
 * the bar's background and padding and dismisses it on tap.
 */
package com.solmevia.skydesign.snackbar

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.solmevia.skydesign.R
import com.solmevia.skydesign.utils.dp2px

class SkySnackBar(parent: ViewGroup, content: SkySnackBarView) :
    BaseTransientBottomBar<SkySnackBar>(parent.context, parent, content, content) {
    companion object {
        private const val duration = 3000
        private const val marginStartOrEnd = 24

        private const val marginBottomHeight = 80f
        private const val marginBottomDefault = 72f
        private const val marginBottomOrTopDefault = 16
        private const val textMarginTop = 20

        private const val touchAlpha = 0.5f

        fun make(
            viewGroup: ViewGroup,
            message: String,
            clickTitle: String? = null,
            marginBottom: Int = dp2px(marginBottomDefault),
            clickCallback: () -> Unit
        ): SkySnackBar {
            val snackBarView = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.layout_sky_snackbar, viewGroup, false
            ) as SkySnackBarView
            // Falls back to the R.string.setting text when no click title is given.
            val clickText = clickTitle ?: snackBarView.context?.getString(R.string.setting)
            //测量文字长度
            val targetText = "$message$clickText"
            // The message and the click text are measured together at the message text size,
            // because on one line they share the width.
            val textSize = snackBarView.tvMessage.textSize
            val paint = Paint()
            paint.textSize = textSize
            val rect = Rect()
            paint.getTextBounds(targetText, 0, targetText.length, rect)

            val textWidth = rect.width()
            // The text wraps when its width plus 80dp is wider than the screen. For example, on a
            // 1080 px screen at density 3, 80dp is 240 px, so 900 px of text gives 1140 > 1080 and
            // the two-line layout is used.
            val isWrap = textWidth + dp2px(marginBottomHeight) > Resources.getSystem()
                .displayMetrics.widthPixels
            snackBarView.tvMessage.text = message
            // The vertical margin is 24dp around wrapped text and 16dp otherwise. The horizontal
            // margin is always 24dp.
            val verticalMargin = dp2px(if (isWrap) 24f else marginBottomOrTopDefault.toFloat())
            val horizontalMargin = dp2px(marginStartOrEnd.toFloat())
            snackBarView.content.visibility = View.VISIBLE
            val contentLayoutParams = snackBarView.content.layoutParams as LinearLayout.LayoutParams
            contentLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
            snackBarView.customPanel.visibility = View.GONE
            snackBarView.tvClick.text = clickText
            snackBarView.tvClick.setOnClickListener {
                clickCallback.invoke()
            }
            val clickLayoutParams = snackBarView.tvClick.layoutParams as ConstraintLayout.LayoutParams
            // When the text needs two lines, the click title moves below the message with a 20dp
            // top gap; otherwise that constraint is cleared.
            clickLayoutParams.topToBottom = if (isWrap) snackBarView.tvMessage.id else ConstraintLayout.LayoutParams.UNSET
            clickLayoutParams.setMargins(0, if (isWrap) dp2px(textMarginTop.toFloat()) else 0, 0, 0)
            // Dims the click title to 0.5 alpha while it is pressed and restores it on up or
            // cancel. Returning false lets the click listener still get the event.
            snackBarView.tvClick.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        snackBarView.tvClick.alpha = 1f
                    }

                    else -> {
                        snackBarView.tvClick.alpha = touchAlpha
                    }
                }
                false
            }
            val snackBarLayoutParams = snackBarView.layoutParams as FrameLayout.LayoutParams
            // The margin is relative to the 72dp default. The default value gives 0, 100dp gives
            // 28dp, and a value below 72dp gives a negative margin.
            snackBarLayoutParams.bottomMargin = marginBottom - dp2px(marginBottomDefault)
            return SkySnackBar(viewGroup, snackBarView).setDuration(duration)
                .setAnimationMode(ANIMATION_MODE_FADE)
        }

        fun make(
            viewGroup: ViewGroup,
            customPanel: View,
            marginBottom: Int = dp2px(marginBottomDefault),
        ): SkySnackBar {
            val snackBarView = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.layout_sky_snackbar, viewGroup, false
            ) as SkySnackBarView
            // The custom-panel variant hides the text content and uses the given view at full
            // width and wrapped height.
            snackBarView.content.visibility = View.GONE
            snackBarView.customPanel.visibility = View.VISIBLE
            snackBarView.customPanel.addView(
                customPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val snackBarLayoutParams = snackBarView.layoutParams as FrameLayout.LayoutParams
            snackBarLayoutParams.bottomMargin = marginBottom - dp2px(marginBottomDefault)
            return SkySnackBar(viewGroup, snackBarView).setDuration(duration)
                .setAnimationMode(ANIMATION_MODE_FADE)
        }
    }

    init {
        // A transparent background and zero padding leave the inflated layout alone to decide how
        // the bar looks.
        view.setBackgroundColor(ContextCompat.getColor(parent.context, android.R.color.transparent))
        view.setPadding(0, 0, 0, 0)
        // Returning true consumes every touch on the bar. Only ACTION_UP dismisses it.
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    dismiss()
                }

                else -> {

                }
            }
            true
        }
    }
}
