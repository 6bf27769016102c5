/*
 * Lays out up to three dialog buttons in a LinearLayout, either stacked or in a row. Each button
 * view is inflated lazily once and then reused. setButtonText and setForceVertical store state and
 * then call updateLayout, which clears the children and re-adds only the buttons whose text is
 * non-null, in an order that depends on orientation. Callers reach the views through positiveBtn,
 * negativeBtn and neutralBtn to attach listeners or styling.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.solmevia.skydesign.R
import com.solmevia.skydesign.textbutton.SkyTextButton

/**
 * 表示 Button 容器
 *
 */
class SkyDialogButtonLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

  private val topPadding by lazy {
    resources.getDimension(R.dimen.sky_dialog_button_panel_padding_top).toInt()
  }
  private val bottomPadding by lazy {
    resources.getDimension(R.dimen.sky_dialog_button_panel_padding_bottom).toInt()
  }
  private val buttonMarginGap by lazy {
    resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_vertical_margin).toInt()
  }

  private val btnPositive by lazy {
    View.inflate(context, R.layout.sky_dialog_layout_btn1, null) as SkyTextButton
  }
  private val btnNegative by lazy {
    View.inflate(context, R.layout.sky_dialog_layout_btn2, null) as SkyTextButton
  }
  private val btnNeutral by lazy {
    View.inflate(context, R.layout.sky_dialog_layout_btn3, null) as SkyTextButton
  }

  private var strPositive: CharSequence? = null
  private var strNegative: CharSequence? = null
  private var strNeutral: CharSequence? = null

  /**
   * Buttons are stacked by default; the forceVertical attribute of SkyButtonBarLayout can change
   * this from XML.
   */
  private var forceVertical = true

  init {
    val a = context.obtainStyledAttributes(attrs, R.styleable.SkyButtonBarLayout)
    forceVertical = a.getBoolean(R.styleable.SkyButtonBarLayout_forceVertical, forceVertical)
    a.recycle()

    gravity = Gravity.CENTER
    // The bottom padding value is also used as the left and right padding.
    setPadding(bottomPadding, topPadding, bottomPadding, bottomPadding)
  }

  private fun addButton(str: CharSequence?, btn: SkyTextButton) {
    str?.let {
      btn.text = it
      LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also { lp ->
        if (forceVertical) {
          // Only buttons after the first get the gap, so the first child sits flush. In a row,
          // each button gets weight 1 so spare width is shared evenly.
          lp.topMargin = if (childCount > 0) buttonMarginGap else 0
        } else {
          lp.weight = 1f
          lp.marginStart = if (childCount > 0) buttonMarginGap else 0
        }
        addView(btn, lp)
      }
    }
  }

  /**
   * The row order is negative, neutral, positive. For example, with "Cancel" and "OK" and no
   * neutral text, Cancel is added with no margin and OK gets a marginStart equal to the gap.
   */
  private fun setButtonsHorizontal() {
    orientation = HORIZONTAL
    addButton(strNegative, btnNegative)
    addButton(strNeutral, btnNeutral)
    addButton(strPositive, btnPositive)
  }

  private fun setButtonsVertical() {
    orientation = VERTICAL
    addButton(strPositive, btnPositive)
    addButton(strNeutral, btnNeutral)
    addButton(strNegative, btnNegative)
  }

  private fun updateLayout() {
    when {
      strPositive == null && strNegative == null && strNeutral == null -> visibility = GONE
      else -> {
        visibility = VISIBLE
        // The same button instances are re-added each time, and adding a view that still has a
        // parent throws.
        removeAllViews()
        if (forceVertical) setButtonsVertical() else setButtonsHorizontal()
      }
    }
  }

  fun setButtonText(
    strPositive: CharSequence? = null,
    strNegative: CharSequence? = null,
    strNeutral: CharSequence? = null
  ) {
    this.strPositive = strPositive
    this.strNegative = strNegative
    this.strNeutral = strNeutral
    updateLayout()
  }

  fun setForceVertical(vertical: Boolean) {
    forceVertical = vertical
    orientation = if (vertical) VERTICAL else HORIZONTAL
    updateLayout()
  }

  val positiveBtn: SkyTextButton
    get() = btnPositive

  val negativeBtn: SkyTextButton
    get() = btnNegative

  val neutralBtn: SkyTextButton
    get() = btnNeutral

}
