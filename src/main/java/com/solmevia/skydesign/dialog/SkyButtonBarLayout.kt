/*
 * Arranges up to three dialog buttons, found by the platform ids button1, button2 and button3,
 * either side by side or stacked. After inflation the buttons are looked up and arranged to match
 * the current orientation. Each measure pass measures once, decides from the visible button count
 * and label widths whether to stack, rebuilds the child list with the matching order and margins,
 * then measures again. forceVertical, set from XML or setForceVertical, keeps the stacked
 * arrangement.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.MarginLayoutParamsCompat
import com.solmevia.skydesign.R
import java.util.Locale

open class SkyButtonBarLayout : LinearLayout {
    private var forceVertical: Boolean = false
    /**
     * Resolved on first use and truncated to whole pixels. It serves as the top and bottom margin
     * in both arrangements.
     */
    private val buttonVerMargin by lazy {
        resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_vertical_margin)
            .toInt()
    }
    private val horButtonHorMargin by lazy {
        resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_horizontal_margin)
            .toInt()
    }
    /**
     * Positive, negative and neutral buttons. They stay null until inflation finishes, and
     * findViewById can leave any of them null.
     */
    private var posButton: Button? = null
    private var negButton: Button? = null
    private var neuButton: Button? = null

    companion object {
        private const val ZERO = 0
        private const val ONE = 1
        private const val TWO = 2
        private const val THREE = 3
        private const val FIRST_POSITION = 0
        private const val SECOND_POSITION = 1
        private const val THIRD_POSITION = 2
    }

    /**
     * Leaves forceVertical false and the orientation at LinearLayout's default, horizontal.
     */
    constructor(context: Context?) : super(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.SkyButtonBarLayout)
        forceVertical =
            array.getBoolean(R.styleable.SkyButtonBarLayout_forceVertical, false)
        orientation = if (forceVertical) {
            VERTICAL
        } else {
            HORIZONTAL
        }
        array.recycle()
    }

    /**
     * Removes every child and re-adds only the held buttons: stacked as positive, neutral,
     * negative, or in a row as negative, neutral, positive. Hidden buttons are re-added too, since
     * only null is skipped.
     */
    private fun adjustOrientationOrder() {
        removeAllViews()
        if (isVertical()) {
            posButton?.let {
                addView(it, FIRST_POSITION)
            }
            neuButton?.let {
                addView(it, SECOND_POSITION)
            }
            negButton?.let {
                addView(it, THIRD_POSITION)
            }
        } else {
            negButton?.let {
                addView(it, FIRST_POSITION)
            }
            neuButton?.let {
                addView(it, SECOND_POSITION)
            }
            posButton?.let {
                addView(it, THIRD_POSITION)
            }
        }
    }

    /**
     * Counts only buttons that are non-null and VISIBLE, so INVISIBLE and GONE buttons are not
     * counted.
     */
    private fun getButtonCount(): Int {
        var count = ZERO
        count = if (hasContent(posButton)) count + 1 else count
        count = if (hasContent(negButton)) count + 1 else count
        count = if (hasContent(neuButton)) count + 1 else count
        return count
    }

    /**
     * Returns the label width as drawn by the button's own paint, uppercased when all caps is on,
     * plus the start and end margins, without the button's padding. For example, a 200 px label
     * with 8 px margins on each side gives 216.
     */
    private fun getButtonTextMeasureLength(button: Button?): Int {
        return if (button != null) {
            if (button.visibility == VISIBLE) {
                val margin = (button.layoutParams as? MarginLayoutParams)
                    ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0
                val marginEnd = (button.layoutParams as? MarginLayoutParams)
                    ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0
                (if (button.isAllCaps) {
                    button.paint.measureText(
                        button.text.toString().uppercase(Locale.getDefault())
                    ).toInt()
                } else {
                    button.paint.measureText(button.text.toString())
                        .toInt()
                }) + margin + marginEnd
            } else {
                ZERO
            }
        } else {
            ZERO
        }
    }

    private fun hasContent(content: View?): Boolean {
        return content != null && content.visibility == VISIBLE
    }

    private fun initView() {
        // The lookup runs again only while some button is still null.
        if (posButton == null || negButton == null || neuButton == null) {
            posButton = findViewById(android.R.id.button1)
            negButton = findViewById(android.R.id.button2)
            neuButton = findViewById(android.R.id.button3)
        }
        updateLayout()
    }

    private fun isVertical(): Boolean {
        return orientation == VERTICAL
    }

    /**
     * No buttons keeps them side by side. One or three visible buttons always stack. With two,
     * they stack if any single label is wider than its half of the inner width. For example, width
     * 600 with 24 padding each side leaves 552, so a 300 label stacks.
     */
    private fun needSetButVertical(width: Int): Boolean {
        return when (getButtonCount()) {
            ZERO -> {
                false
            }
            ONE, THREE -> {
                true
            }
            else -> {
                val buttonMaxLength = (width - paddingLeft - paddingRight) / TWO
                val posLen = getButtonTextMeasureLength(posButton)
                val negLen = getButtonTextMeasureLength(negButton)
                val neuLen = getButtonTextMeasureLength(neuButton)
                posLen > buttonMaxLength || negLen > buttonMaxLength || neuLen > buttonMaxLength
            }
        }
    }

    private fun setButHorizontal(button: Button?) {
        if (!hasContent(button)) return
        // Only LinearLayout params are changed, and any other params type is left alone. Weight 1
        // lets the visible buttons split the row width equally.
        val lp = (button?.layoutParams as? LayoutParams)
        lp?.weight = 1f
        lp?.topMargin = buttonVerMargin
        lp?.bottomMargin = buttonVerMargin
        lp?.marginStart = horButtonHorMargin
        lp?.marginEnd = horButtonHorMargin
    }

    private fun setButtonsHorizontal() {
        // Orientation is set before reordering so that adjustOrientationOrder picks the row order.
        orientation = HORIZONTAL
        adjustOrientationOrder()
        setButHorizontal(neuButton)
        setButHorizontal(posButton)
        setButHorizontal(negButton)
    }

    /**
     * Only the topmost visible button gets buttonVerMargin on top. The negative and neutral
     * buttons each also get it below, while the positive button's bottom margin is left as it was.
     * For example, with positive and negative visible, positive gets top m, and negative gets top
     * 0 and bottom m.
     */
    private fun setButtonsVertical() {
        orientation = VERTICAL
        adjustOrientationOrder()
        setPosButVertical()
        setNegButVertical()
        setNeuButVertical()
    }

    private fun setNegButVertical() {
        if (!hasContent(negButton)) return
        val lp = negButton?.layoutParams as? LayoutParams
        // Weight 0 keeps a stacked button from taking a share of the leftover height.
        lp?.weight = 0f
        // 只有 ButtonNeg
        lp?.topMargin = if (hasContent(neuButton).or(hasContent(posButton))) ZERO else buttonVerMargin
        lp?.bottomMargin = buttonVerMargin
    }

    private fun setNeuButVertical() {
        if (!hasContent(neuButton)) return
        val lp = neuButton?.layoutParams as? LayoutParams
        lp?.weight = 0f
        // 没有 ButtonPos
        lp?.topMargin = if (hasContent(posButton)) ZERO else buttonVerMargin
        lp?.bottomMargin = buttonVerMargin
    }

    private fun setPosButVertical() {
        if (!hasContent(posButton)) return
        val lp = posButton?.layoutParams as? LayoutParams
        lp?.weight = 0f
        // ButtonPosMargin
        lp?.topMargin = buttonVerMargin
    }

    /**
     * Chooses the row only when neither the current orientation nor forceVertical asks for
     * stacking.
     */
    private fun updateLayout() {

        if (!isVertical() && !forceVertical ) {
            setButtonsHorizontal()
        } else {
            setButtonsVertical()
        }
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With forceVertical on, the child list is rebuilt on every measure pass.
        if(forceVertical){
            setButtonsVertical()
        }
        // The width from the first pass decides. The buttons are rebuilt only when the orientation
        // has to change, and then they are measured again in their new order and with their new
        // margins.
        if (forceVertical || needSetButVertical(measuredWidth)) {
            if (!isVertical()) {
                setButtonsVertical()
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            if (isVertical()) {
                setButtonsHorizontal()
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 强制按钮竖直排列
     * @param vertical Boolean
     */
    fun setForceVertical(vertical: Boolean){
        // Orientation is set first so that updateLayout follows the flag. Re-adding the buttons
        // through addView requests a new layout.
        forceVertical = vertical
        orientation = if (vertical) {
            VERTICAL
        } else {
            HORIZONTAL
        }
        updateLayout()
    }
}
