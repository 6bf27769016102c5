/*
 * Builds the dialog's views from a SkyDialogConfig, then wires their clicks to a live dialog.
 * initLayout must run first, because it stores the config that attachDialog and the button getters
 * read. attachDialog binds nothing while no config is stored. The button row is one
 * SkyDialogButtonLayout, created with this view and re-added on every rebuild, so its three
 * buttons are the same objects before and after attachDialog.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener
import com.solmevia.skydesign.text.SkyEditText
import com.solmevia.skydesign.textbutton.SkyTextButton

/**
 * The content of a SkyDialog, top to bottom: title, message, the custom view and the buttons.
 * A button click reaches its listener, then dismisses the dialog unless the config says not to.
 */
class SkyDialogLayout(context: Context) : LinearLayout(context) {
    private var config: SkyDialogConfig? = null
    private var customView: View? = null
    private val buttonLayout = SkyDialogButtonLayout(context)

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.sky_bg_color_dn_base1)
    }

    fun initLayout(config: SkyDialogConfig) {
        this.config = config
        // Makes initLayout repeatable: a second call rebuilds from scratch instead of stacking a
        // second title or button row, and it detaches the shared button row and any earlier custom
        // view so they can be added again.
        removeAllViews()
        val margin = resources.getDimensionPixelSize(R.dimen.sky_dialog_content_horizontal_margin)
        val padding = resources.getDimensionPixelSize(R.dimen.sky_alert_dialog_content_panel_vertical_padding)
        config.strTitle?.let {
            addView(SkyDialogTitle(context).apply {
                text = it
                setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title)
                setPadding(margin, padding, margin, 0)
            })
        }
        config.strMessage?.let {
            addView(TextView(context).apply {
                text = it
                setTextColor(context.getColor(R.color.sky_text_color_dn_secondary))
                setPadding(margin, padding, margin, 0)
            })
        }
        // An explicit view wins over a layout resource. With neither, no custom view is added and
        // getEditText returns null. A passed view must not sit in another parent, because addView
        // throws for a child that already has one.
        customView = config.customView
            ?: config.customLayoutResId?.let { View.inflate(context, it, null) }
        customView?.let {
            // A view flagged to fill the dialog skips the side margins and top padding that the
            // text rows get.
            if (!config.hasSetViewFillDialog) {
                it.setPadding(margin, padding, margin, 0)
            }
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        buttonLayout.setForceVertical(config.forceButtonVertical)
        buttonLayout.setButtonText(config.strPositive, config.strNegative, config.strNeutral)
        addView(buttonLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun attachDialog(dialog: SkyDialog, facade: SkyDialogFacade) {
        val config = config ?: return
        (customView as? SkyDialogListView)?.facade = facade
        bindButton(buttonLayout.positiveBtn, dialog, config.positiveButtonListener,
            DialogInterface.BUTTON_POSITIVE, config.closeWhenClickPos)
        bindButton(buttonLayout.negativeBtn, dialog, config.negativeButtonListener,
            DialogInterface.BUTTON_NEGATIVE, config.closeWhenClickNeg)
        bindButton(buttonLayout.neutralBtn, dialog, config.neutralButtonListener,
            DialogInterface.BUTTON_NEUTRAL, config.closeWhenClickNeu)
    }

    private fun bindButton(
        button: SkyTextButton, dialog: SkyDialog, listener: DialogButtonClickListener?,
        which: Int, dismiss: Boolean
    ) {
        button.setOnClickListener {
            // The listener runs before dismissal, so it still sees the dialog showing. With no
            // listener, the button still dismisses when its flag is set.
            listener?.onButtonClick(dialog, which)
            if (dismiss) {
                dialog.dismiss()
            }
        }
    }

    fun getEditText(): SkyEditText? = customView as? SkyEditText

    /**
     * Returns null for a button whose text was not set, or before initLayout, even though the
     * button object exists.
     */
    fun getPositiveBtn(): SkyTextButton? = buttonLayout.positiveBtn.takeIf { config?.strPositive != null }

    fun getNegativeBtn(): SkyTextButton? = buttonLayout.negativeBtn.takeIf { config?.strNegative != null }

    fun getNeutralBtn(): SkyTextButton? = buttonLayout.neutralBtn.takeIf { config?.strNeutral != null }
}
