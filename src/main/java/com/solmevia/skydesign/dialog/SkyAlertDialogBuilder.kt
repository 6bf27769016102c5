/*
 * Builds dialogs on AppCompat's AlertDialog.Builder, always anchored at the bottom of the screen,
 * from a context wrapped in one or two theme overlays. Each setter passes its value to the base
 * builder and also records flags such as hasSetView, hasMessage, hasTitle, hasKeyboard and the
 * padding flags. create() applies the theme's default custom layout, the cancel settings and the
 * bottom window animation. show(View?) must run after the setters: once the dialog is shown, it
 * finds views by id to fix panel visibility and padding, move the list view, align the message and
 * cap the content width.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.TextAppearanceSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.CheckedTextView
import android.widget.ListAdapter
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.interfaces.ChoiceItemClickListener
import com.solmevia.skydesign.dialog.interfaces.ChoiceViewHolderDelegate
import com.solmevia.skydesign.dialog.interfaces.TipCheckListener
import com.solmevia.skydesign.text.SkyEditConfig
import com.solmevia.skydesign.text.SkyEditStyle
import com.solmevia.skydesign.text.SkyEditText
import com.solmevia.skydesign.text.callback.InputCallback

/**
 * Simple alert dialog builder.
 */
open class SkyAlertDialogBuilder : AlertDialog.Builder {

    /**
     * Uses [R.style.SkyAlertDialog_Center] as the dialog style.
     */
    @Suppress("JoinDeclarationAndAssignment")
    constructor(context: Context?) : this(context, R.style.SkyAlertDialog_Center) {
        initAttrs()
    }

    /**
     * @param styleRes used to wrapper xml.
     */
    constructor(context: Context?, @StyleRes styleRes: Int) : super(ContextThemeWrapper(context, styleRes)) {
        // initAttrs reads from the wrapped context, so the styleRes overlay decides which style
        // the alertDialogStyle theme attribute resolves to.
        initAttrs()
    }

    /**
     * Wraps the context with two styles in turn.
     *
     * @param firstStyleRes style applied to the given context first.
     * @param secondStyleRes style applied on top of the first one.
     */
    constructor(context: Context, @StyleRes firstStyleRes: Int, @StyleRes secondStyleRes: Int) : super(
        wrapColorContext(
            context,
            firstStyleRes,
            secondStyleRes
        )
    ) {
        // The second overlay is the outer theme layer, so where both styles define an attribute,
        // the value from secondStyleRes wins.
        initAttrs()
    }

    companion object {
        private const val TAG = "SkyAlertDialogBuilder"

        /**
         * initAttrs looks up this theme attribute first. If the theme sets it, the style it points
         * to supplies contentMaxWidth, customContentLayout and isNeedToAdaptMessageAndList.
         */
        private val DEF_STYLE_ATTR = R.attr.alertDialogStyle

        /**
         * Fallback style for initAttrs, used only when the theme does not resolve
         * alertDialogStyle.
         */
        @StyleRes
        private val DEF_STYLE_RES = R.style.AlertDialogBuildStyle

        private const val DEF_WINDOW_GRAVITY = Gravity.CENTER

        /**
         * Nests two theme wrappers: the first style layers over the caller's theme, then the
         * second layers over that result.
         */
        private fun wrapColorContext(
            context: Context,
            @StyleRes firstStyleRes: Int,
            @StyleRes secondStyleRes: Int
        ): Context {
            val firstContext = ContextThemeWrapper(context, firstStyleRes)
            return ContextThemeWrapper(firstContext, secondStyleRes)
        }
    }

    /**
     * Null means the caller never set it; create() then uses false, so touching outside does not
     * cancel by default.
     */
    private var canTouchOutsideCancel: Boolean? = null
    /**
     * Null means the caller never set it; create() then uses true, so back still cancels by
     * default.
     */
    private var cancel: Boolean? = null
    /**
     * Chooses the keyboard variant of the bottom window animation in initWindow. Both setEditText
     * forms set it, as does setHasKeyboard.
     */
    private var hasKeyboard: Boolean = false
    /**
     * Lets initListPanel move the list view into listPanel; the setMessage overloads set it.
     */
    private var hasMessage: Boolean = false
    /**
     * Set by every method that supplies a custom view. It stops initCustomPanel from installing
     * the theme's layout and lets show() reveal and pad the custom panel.
     */
    private var hasSetView: Boolean = false

    /**
     * Layout id from the theme attribute; 0 means the theme names none.
     */
    private var customContentLayoutRes: Int = 0
    /**
     * Pixel cap on the dialog's parentPanel width from the theme; 0 or less leaves the width
     * alone.
     */
    private var contentMaxWidth: Int = 0
    /**
     * Set by the RecyclerView list setters. show() then gives the custom panel only vertical
     * padding, since the three choice lists already get horizontal view spacing.
     */
    private var needAdjustCustomPanelPadding = false

    /**
     * Assigned only in initCustomPanelVisibility when hasSetView is true; while it stays null,
     * show() skips the padding block.
     */
    private var customPanel: View? = null
    /**
     * Makes show() zero the custom panel padding and hide the button divider, so the view fills
     * the dialog.
     */
    private var hasSetViewFillDialog = false
    private var items: Array<out CharSequence>? = null
    /**
     * Set by create(), which show(View?) reaches on both of its paths, so the post-show steps can
     * reach the window.
     */
    private var dialog: AlertDialog? = null
    /**
     * When null, show(View?) uses the base show(); otherwise the dialog is created first and this
     * type goes to its window before showing.
     */
    private var windowType: Int? = null

    private var anchorView: View? = null
    /**
     * Decides in show(View?) whether a multi-line message start-aligns (titled) or always centers
     * (untitled).
     */
    private var hasTitle: Boolean = false
    private var hasAdapter = false
    /**
     * Theme flag: when true and the list view was moved under a message, listPanel gets a top gap.
     */
    private var isNeedToAdaptMessageAndList = false

    private var adaptKeyboardAnimIfNeed = false

    /**
     * Called from initWindow during create(), so the flag must be set before create() or show().
     */
    private fun adaptKeyboardAnimIfNeed(window: Window?) {
        if (adaptKeyboardAnimIfNeed) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Whether to add [WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS] to the dialog window
     * when it is created, to adapt the keyboard animation.
     */
    @Suppress("unused")
    fun adaptKeyboardAnim(adapt: Boolean): SkyAlertDialogBuilder {
        adaptKeyboardAnimIfNeed = adapt
        return this
    }

    /**
     * Reads through the builder's context, which is the theme-wrapped one, and recycles the array
     * once the three values are copied into fields.
     */
    private fun initAttrs() {
        val context = context
        val array = context.obtainStyledAttributes(
            null, R.styleable.SkyAlertDialogBuilder, DEF_STYLE_ATTR, DEF_STYLE_RES
        )
        // Pixel offset truncates, e.g. a 300.7px dimension gives 300.
        contentMaxWidth = array.getDimensionPixelOffset(
            R.styleable.SkyAlertDialogBuilder_contentMaxWidth, 0
        )
        customContentLayoutRes = array.getResourceId(
            R.styleable.SkyAlertDialogBuilder_customContentLayout, 0
        )
        isNeedToAdaptMessageAndList = array.getBoolean(
            R.styleable.SkyAlertDialogBuilder_isNeedToAdaptMessageAndList, false
        )
        array.recycle()
    }

    private fun initContentMaxWidth(window: Window?) {
        if (contentMaxWidth <= 0) {
            return
        }
        val parentPanel = window?.findViewById<View>(R.id.parentPanel) as? SkyAlertDialogMaxLinearLayout
        parentPanel?.setMaxWidth(contentMaxWidth)
    }

    /**
     * Runs before super.create() because the base builder takes its view when the dialog is built.
     * Any view the caller set wins over the theme layout. Calling setView here also sets
     * hasSetView, so show() later reveals the panel.
     */
    private fun initCustomPanel() {
        if (!hasSetView && customContentLayoutRes != 0) {
            setView(customContentLayoutRes)
        }
    }

    /**
     * Makes both the custom panel and its inner custom container visible. This throws if the
     * dialog has no window, because of the non-null assertion.
     */
    private fun initCustomPanelVisibility(window: Window?) {
        if (hasSetView) {
            customPanel = window!!.findViewById<View>(R.id.customPanel) as? ViewGroup
            customPanel?.visibility = View.VISIBLE
            (window.findViewById<View>(R.id.custom) as? ViewGroup)?.visibility = View.VISIBLE
        }
    }

    /**
     * Moves the framework list view into listPanel, sized to fill it, only when a message exists,
     * listPanel is in the layout and a dialog was created. Without a message, the list keeps its
     * default place.
     */
    private fun initListPanel(window: Window?) {
        val customPanel = window?.findViewById<View>(R.id.listPanel) as? ViewGroup
        val dialog = dialog
        // Hides the list's scroll indicators whether or not the list is moved.
        val lv = dialog?.listView?.apply {
            scrollIndicators = 0
        }
        val needDoAdapterLogic =
            hasMessage && customPanel != null && dialog != null
        if (needDoAdapterLogic && lv != null && customPanel != null) {
            customPanel.addView(
                lv,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        val scrollPanelGroup = window?.findViewById<View>(R.id.scrollView) as? ViewGroup
        scrollPanelGroup?.let {
            it.scrollIndicators = 0
            // This return leaves initListPanel itself, because let is inline. No gap is added
            // unless the theme flag is on and the list was moved.
            if (!isNeedToAdaptMessageAndList || !needDoAdapterLogic) {
                return
            }
            // Converted with toInt, which truncates, e.g. 12.5px becomes a 12px top padding; the
            // other three sides are set to 0.
            val gap = context.resources.getDimension(
                R.dimen.sky_alert_dialog_simple_list_view_top_gap
            )
            customPanel?.setPadding(0, gap.toInt(), 0, 0)
        }
    }

    /**
     * Gravity is always bottom. The deprecated setters do nothing, so only hasKeyboard picks
     * between the two animation styles.
     */
    private fun initWindow(window: Window?) {
        if (window == null) {
            return
        }
        window.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(if (hasKeyboard) R.style.SkyAlertDialog_BottomDialogWithKeyboard else R.style.SkyAlertDialog_BottomDialog)
            adaptKeyboardAnimIfNeed(window)
        }
    }

    /**
     * Order matters: the theme layout must be set before super.create(). The cancel flags are
     * applied afterwards because this class's setCancelable does not forward to super. With
     * nothing set, the result is outside-touch false and cancelable true.
     */
    override fun create(): AlertDialog {
        initCustomPanel()
        val alertDialog = super.create()
        alertDialog.setCanceledOnTouchOutside(canTouchOutsideCancel ?: false)
        alertDialog.setCancelable(cancel ?: true)
        dialog = alertDialog
        initWindow(alertDialog.window)
        return alertDialog
    }

    /**
     * Stored only; create() applies it to the dialog.
     */
    fun setCanTouchOutsideCancel(cancelable: Boolean): SkyAlertDialogBuilder {
        this.canTouchOutsideCancel = cancelable
        return this
    }

    /**
     * Shows a list driven by [adapter] as the custom view.
     * The custom panel then only gets vertical padding.
     */
    @JvmOverloads
    fun <T> setCustomRecyclerView(
        items: Collection<T>,
        @DimenRes maxHeight: Int? = null,
        adapter: RecyclerView.Adapter<SkyDialogRecyclerview.SkyDialogCustomViewHolder>
    ): SkyAlertDialogBuilder {
        // super.setView bypasses this class's override, so hasSetView is set here by hand. That
        // cast holds because the base setter returns this same builder.
        hasSetView = true
        needAdjustCustomPanelPadding = true
        return super.setView(SkyDialogRecyclerview<T>(context).apply {
            setMaxHeight(maxHeight)
            setCustomAdapter(adapter)
        }) as SkyAlertDialogBuilder
    }

    /**
     * @param editConfig: edit text configs; the capsule style is used when no style is set.
     * @param callback: input callback of the edit text.
     */
    @JvmOverloads
    fun setEditText(editConfig: SkyEditConfig, callback: InputCallback? = null): SkyAlertDialogBuilder {
        hasSetView = true
        hasKeyboard = true
        // The edit field becomes the custom view, and hasKeyboard picks the keyboard window
        // animation.
        return super.setView(SkyEditText(context).apply {
            // The default style is written into the caller's own config object, so it persists in
            // that object after this call.
            if (editConfig.editStyle == null) editConfig.editStyle = SkyEditStyle.CAPSULE
            setSkyEditConfig(editConfig)
            setInputCallback(callback)
        }) as SkyAlertDialogBuilder
    }

    /**
     * Does nothing: the dialog is always shown at the bottom.
     */
    @Deprecated("设计要求弹框只能从底部弹出")
    fun setGravity(gravity: Int): SkyAlertDialogBuilder {
        return this
    }

    /**
     * Only chooses the window animation in initWindow; it must be set before create() to take
     * effect.
     */
    fun setHasKeyboard(hasKeyboard: Boolean): SkyAlertDialogBuilder {
        this.hasKeyboard = hasKeyboard
        return this
    }

    /**
     * Shows [items] as a plain list. The custom panel then only gets vertical padding.
     */
    @JvmOverloads
    fun <T> setItemRecyclerView(
        items: Collection<T>,
        @DimenRes maxHeight: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        listener: ChoiceItemClickListener<T>? = null
    ): SkyAlertDialogBuilder {
        // Plain list with optional click listener; maxHeight is a dimension resource id passed on
        // to the list view.
        hasSetView = true
        needAdjustCustomPanelPadding = true
        return super.setView(SkyDialogRecyclerview<T>(context).apply {
            initItemData(items, maxHeight, delegate, listener)
        }) as SkyAlertDialogBuilder
    }

    /**
     * @param config Optional list settings: max height, choice limit and multi-choice callback.
     */
    @JvmOverloads
    fun <T> setMultiChoiceRecyclerView(
        items: Collection<T>,
        defaultCheckedIndices: IntArray? = null,
        config: SkyDialogChoiceListConfig? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        listener: ChoiceItemClickListener<T>? = null
    ): SkyAlertDialogBuilder {
        // Config-based form: it records the same flags as the other list setters.
        hasSetView = true
        needAdjustCustomPanelPadding = true
        return super.setView(SkyDialogRecyclerview<T>(context).apply {
            // The height argument is 0 here; when config is present, its own max height is applied
            // right after.
            initMultiChoiceData(items, defaultCheckedIndices, 0, delegate, listener)
            // Runs only when config is non-null: it sets height, choice limit and multi-choice
            // callback on the list view through this@apply.
            config?.run {
                this@apply.setMaxHeight(maxHeightOfListArea())
                this@apply.setChoiceLimit(choiceLimit())
                this@apply.setMultiChoiceCallback(multiChoiceCallback())
            }
        }, context.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt(), 0, context.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt(), 0) as SkyAlertDialogBuilder
    }

    /**
     * @param defaultCheckedIndices If not null, these item indices will be initially checked.
     */
    fun <T> setMultiChoiceRecyclerView(
        items: Collection<T>,
        defaultCheckedIndices: IntArray? = null,
        @DimenRes maxHeight: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        listener: ChoiceItemClickListener<T>? = null
    ): SkyAlertDialogBuilder {
        // Same as the config form, but the height comes straight from maxHeight and there is no
        // choice limit or callback.
        hasSetView = true
        needAdjustCustomPanelPadding = true
        return super.setView(SkyDialogRecyclerview<T>(context).apply {
            initMultiChoiceData(items, defaultCheckedIndices, maxHeight, delegate, listener)
        }, context.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt(), 0, context.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt(), 0) as SkyAlertDialogBuilder
    }

    /**
     * @param defaultCheckedIndex If defaultCheckedIndex is not null, this item index will be initial selected item of recyclerview.
     */
    @JvmOverloads
    fun <T> setSingleChoiceRecyclerView(
        items: Collection<T>,
        defaultCheckedIndex: Int? = 0,
        @DimenRes maxHeight: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        listener: ChoiceItemClickListener<T>? = null
    ): SkyAlertDialogBuilder {
        // The default index 0 preselects the first item. Passing null is forwarded to
        // initSingleChoiceData.
        hasSetView = true
        needAdjustCustomPanelPadding = true
        return super.setView(SkyDialogRecyclerview<T>(context).apply {
            initSingleChoiceData(items, defaultCheckedIndex, maxHeight, delegate, listener)
        }, context.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt(), 0, context.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt(), 0) as SkyAlertDialogBuilder
    }

    /**
     * If tip and tipCheck all are null, this would be useless.
     *
     * @param tip Tip text displayed on the left of the tipCheck
     * @param tipCheck Tip text displayed near the checkbox
     * @param isTipChecked Set default tipCheck checked state. The default is false
     */
    @JvmOverloads
    fun setTipCheck(
        tip: String? = null,
        tipCheck: String? = null,
        isTipChecked: Boolean? = null,
        listener: TipCheckListener? = null
    ): SkyAlertDialogBuilder {
        // With both texts null, the builder is unchanged: no view is set and hasSetView stays
        // false.
        if (tip == null && tipCheck == null) {
            return this
        }
        hasSetView = true
        val tipCheckView: View =
            View.inflate(context, R.layout.sky_layout_tip_check, null)
        val tipView = tipCheckView.findViewById<CheckedTextView>(R.id.tvTip)
        // isNullOrEmpty also hides empty text. For example, tip "" with tipCheck null passes the
        // check above but sets a view with both rows hidden.
        if (tip.isNullOrEmpty()) {
            tipView.visibility = View.GONE
        } else {
            tipView.text = tip
            tipView.visibility = View.VISIBLE
        }
        val check = tipCheckView.findViewById<CheckedTextView>(R.id.tvTipCheck)
        if (tipCheck.isNullOrEmpty()) {
            check.visibility = View.GONE
        } else {
            check.text = tipCheck
            check.visibility = View.VISIBLE
            // Only an explicit true checks the box; null or false keeps the layout's initial
            // state.
            if (isTipChecked == true) {
                check.isChecked = true
            }
            // The click toggles first, so the listener receives the new state.
            check.setOnClickListener {
                check.toggle()
                listener?.onTipCheckChanged(check.isChecked)
            }
        }

        return super.setView(tipCheckView) as SkyAlertDialogBuilder
    }

    /**
     * Besides the custom view, this makes show() strip the custom panel padding and hide
     * btnLayoutDivider.
     */
    fun setViewFillDialog(view: View): SkyAlertDialogBuilder {
        hasSetView = true
        hasSetViewFillDialog = true
        super.setView(view)
        return this
    }

    /**
     * According the dialog style art. designer's defined animation should be hard coded.
     */
    @Deprecated("设计要求弹框动画固定写死")
    fun setWindowAnimStyle(animStyle: Int): SkyAlertDialogBuilder {
        return this
    }

    /**
     * According the dialog style art. designer's defined animation should be hard coded.
     */
    @Deprecated("设计要求弹框动画固定写死")
    fun setWindowGravity(gravity: Int): SkyAlertDialogBuilder {
        return this
    }

    /**
     * Applied only on the windowType path of show(View?), not by create().
     */
    fun setWindowType(type: Int): SkyAlertDialogBuilder {
        windowType = type
        return this
    }

    /**
     * Goes through show(View?) so the post-show panel, message and width adjustments also run.
     */
    override fun show(): AlertDialog {
        return show(null)
    }

    override fun setAdapter(
        adapter: ListAdapter?,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        hasAdapter = adapter != null
        super.setAdapter(adapter, listener)
        return this
    }

    /**
     * Not forwarded to super; create() applies the stored value, defaulting to true.
     */
    override fun setCancelable(cancelable: Boolean): SkyAlertDialogBuilder {
        cancel = cancelable
        return this
    }

    /**
     * Pass-through overrides narrow the return type so chained calls keep this class's methods;
     * the base builder returns this same instance, so the cast holds.
     */
    override fun setCursor(
        cursor: Cursor?,
        listener: DialogInterface.OnClickListener?,
        labelColumn: String
    ): SkyAlertDialogBuilder {
        return super.setCursor(cursor, listener, labelColumn) as SkyAlertDialogBuilder
    }

    override fun setCustomTitle(customTitleView: View?): SkyAlertDialogBuilder {
        return super.setCustomTitle(customTitleView) as SkyAlertDialogBuilder
    }

    @Deprecated("instead of set SkyEditConfig")
    fun setEditText(
        hint: String? = "",
        isCipherStyle: Boolean? = false,
        showResetButton: Boolean? = true,
        underlineColor: Int? = -1,
        callback: InputCallback? = null
    ): SkyAlertDialogBuilder {
        // Delegates with empty content; callback is named because inputType keeps its default.
        return setEditText("", hint, isCipherStyle, showResetButton, underlineColor, callback = callback)
    }

    /**
     * Null isCipherStyle becomes false and null showResetButton becomes true. underlineColor
     * passes through as given, and the style is always capsule.
     */
    fun setEditText(
        content: String? = "",
        hint: String? = "",
        isCipherStyle: Boolean? = false,
        showResetButton: Boolean? = true,
        underlineColor: Int? = -1,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        callback: InputCallback? = null
    ): SkyAlertDialogBuilder {
        hasSetView = true
        hasKeyboard = true
        return super.setView(SkyEditText(context).apply {
            setSkyEditConfig(SkyEditConfig().apply {
                this.content = content
                this.hintStr = hint
                this.isCipherStyle = isCipherStyle ?: false
                this.showResetButton = showResetButton ?: true
                this.underlineColor = underlineColor
                this.inputType = inputType
                this.editStyle = SkyEditStyle.CAPSULE
            })
            setInputCallback(callback)
        }) as SkyAlertDialogBuilder
    }

    override fun setIconAttribute(@AttrRes attrId: Int): SkyAlertDialogBuilder {
        return super.setIconAttribute(attrId) as SkyAlertDialogBuilder
    }

    override fun setIcon(@DrawableRes iconId: Int): SkyAlertDialogBuilder {
        return super.setIcon(iconId) as SkyAlertDialogBuilder
    }

    override fun setIcon(icon: Drawable?): SkyAlertDialogBuilder {
        return super.setIcon(icon) as SkyAlertDialogBuilder
    }

    /**
     * The text array is read before delegating, so an unknown id throws
     * Resources.NotFoundException here.
     */
    override fun setItems(@ArrayRes itemsId: Int, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        items = context.resources.getTextArray(itemsId)
        super.setItems(itemsId, listener)
        return this
    }

    override fun setItems(
        items: Array<out CharSequence>,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        this.items = items
        super.setItems(items, listener)
        return this
    }

    override fun setMessage(messageId: Int): SkyAlertDialogBuilder {
        // An id that resolves to an empty string counts as no message, so the list view stays
        // where it is.
        hasMessage = !TextUtils.isEmpty(context.getString(messageId))
        super.setMessage(messageId)
        return this
    }

    override fun setMessage(message: CharSequence?): SkyAlertDialogBuilder {
        // Null or empty text leaves hasMessage false.
        hasMessage = !TextUtils.isEmpty(message)
        super.setMessage(message)
        return this
    }

    override fun setMultiChoiceItems(
        @ArrayRes itemsId: Int,
        checkedItems: BooleanArray?,
        listener: DialogInterface.OnMultiChoiceClickListener?
    ): SkyAlertDialogBuilder {
        return super.setMultiChoiceItems(itemsId, checkedItems, listener) as SkyAlertDialogBuilder
    }

    override fun setMultiChoiceItems(
        items: Array<out CharSequence>?,
        checkedItems: BooleanArray?,
        listener: DialogInterface.OnMultiChoiceClickListener?
    ): SkyAlertDialogBuilder {
        return super.setMultiChoiceItems(items, checkedItems, listener) as SkyAlertDialogBuilder
    }

    override fun setMultiChoiceItems(
        cursor: Cursor?,
        isCheckedColumn: String,
        labelColumn: String,
        listener: DialogInterface.OnMultiChoiceClickListener?
    ): SkyAlertDialogBuilder {
        return super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener) as SkyAlertDialogBuilder
    }

    override fun setNegativeButton(
        textId: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        super.setNegativeButton(textId, listener)
        return this
    }

    override fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        super.setNeutralButton(textId, listener)
        return this
    }

    override fun setPositiveButton(
        textId: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        super.setPositiveButton(textId, listener)
        return this
    }

    override fun setNegativeButton(
        text: CharSequence,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        super.setNegativeButton(text, listener)
        return this
    }

    override fun setNeutralButton(
        text: CharSequence,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        super.setNeutralButton(text, listener)
        return this
    }

    override fun setPositiveButton(
        text: CharSequence,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        super.setPositiveButton(text, listener)
        return this
    }

    /**
     * The span covers the whole label, so the text appearance styles all of the button text.
     */
    fun setNegativeButton(
        msg: CharSequence,
        appearanceStyle: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        // Apply the text appearance to the whole text.
        val span = TextAppearanceSpan(context, appearanceStyle)
        val ssb = SpannableStringBuilder(msg)
        // Inclusive at both ends, so text inserted at either end also takes the appearance. The
        // span covers the whole text.
        ssb.setSpan(span, 0, msg.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        super.setNegativeButton(ssb, listener)
        return this
    }

    /**
     * Same span scheme as setNegativeButton with a style, applied to the neutral button.
     */
    fun setNeutralButton(
        msg: CharSequence,
        appearanceStyle: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        // Apply the text appearance to the whole text.
        val span = TextAppearanceSpan(context, appearanceStyle)
        val ssb = SpannableStringBuilder(msg)
        ssb.setSpan(span, 0, msg.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        super.setNeutralButton(ssb, listener)
        return this
    }

    /**
     * Same span scheme, applied to the positive button.
     */
    fun setPositiveButton(
        msg: CharSequence,
        appearanceStyle: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        // Apply the text appearance to the whole text.
        val span = TextAppearanceSpan(context, appearanceStyle)
        val ssb = SpannableStringBuilder(msg)
        ssb.setSpan(span, 0, msg.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        super.setPositiveButton(ssb, listener)
        return this
    }

    /**
     * Records whether an adapter was given, then delegates unchanged.
     */
    override fun setSingleChoiceItems(
        adapter: ListAdapter?,
        checkedItem: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        hasAdapter = adapter != null
        super.setSingleChoiceItems(adapter, checkedItem, listener)
        return this
    }

    override fun setSingleChoiceItems(
        cursor: Cursor?,
        checkedItem: Int,
        labelColumn: String,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        return super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener) as SkyAlertDialogBuilder
    }

    override fun setSingleChoiceItems(
        @ArrayRes itemsId: Int,
        checkedItem: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        return super.setSingleChoiceItems(itemsId, checkedItem, listener) as SkyAlertDialogBuilder
    }

    override fun setSingleChoiceItems(
        items: Array<out CharSequence>?,
        checkedItem: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        return super.setSingleChoiceItems(items, checkedItem, listener) as SkyAlertDialogBuilder
    }

    /**
     * Null or empty text leaves hasTitle false. Null does not clear a title set earlier:
     * setTitle("A") then setTitle(null, s) keeps "A" shown while the message aligns as if
     * untitled.
     */
    fun setTitle(msg: CharSequence?, appearanceStyle: Int): SkyAlertDialogBuilder {
        hasTitle = !TextUtils.isEmpty(msg)
        if (msg != null) {
            // Apply the text appearance to the whole text.
            val span = TextAppearanceSpan(context, appearanceStyle)
            val ssb = SpannableStringBuilder(msg)
            ssb.setSpan(span, 0, msg.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            super.setTitle(ssb)
        }
        return this
    }

    fun setMessage(msg: CharSequence?, appearanceStyle: Int): SkyAlertDialogBuilder {
        // Unlike setMessage(CharSequence), this marks a message as present even when msg is empty.
        // A null msg leaves the message as it was. That affects whether initListPanel moves the list view.
        if (msg != null) {
            hasMessage = true
            // Apply the text appearance to the whole text.
            val span = TextAppearanceSpan(context, appearanceStyle)
            val ssb = SpannableStringBuilder(msg)
            ssb.setSpan(span, 0, msg.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            super.setMessage(ssb)
        }
        return this
    }

    override fun setTitle(titleId: Int): SkyAlertDialogBuilder {
        // An id that resolves to an empty string counts as no title.
        hasTitle = !TextUtils.isEmpty(context.getString(titleId))
        super.setTitle(titleId)
        return this
    }

    override fun setTitle(title: CharSequence?): SkyAlertDialogBuilder {
        hasTitle = !TextUtils.isEmpty(title)
        super.setTitle(title)
        return this
    }

    /**
     * Marks a custom view so initCustomPanel skips the theme layout and show() reveals the panel.
     */
    override fun setView(layoutResId: Int): SkyAlertDialogBuilder {
        hasSetView = true
        super.setView(layoutResId)
        return this
    }

    override fun setView(view: View): SkyAlertDialogBuilder {
        hasSetView = true
        super.setView(view)
        return this
    }

    /**
     * Resource form of setViewFillDialog with the same two flags.
     */
    fun setViewFillDialog(layoutResId: Int): SkyAlertDialogBuilder {
        hasSetView = true
        hasSetViewFillDialog = true
        super.setView(layoutResId)
        return this
    }

    /**
     * Stores the anchor, then runs the normal create() steps.
     */
    fun create(anchorView: View?): AlertDialog {
        this.anchorView = anchorView
        return create()
    }

    /**
     * Must be the final call: the dialog's content views exist only after it is shown, so every
     * lookup below comes after show.
     */
    fun show(anchorView: View?): AlertDialog {
        this.anchorView = anchorView
        var aDialog: AlertDialog? = null
        // The base show() calls create(), which this class overrides, so dialog is also set on
        // this path.
        if (windowType == null) {
            aDialog = super.show()
        } else {
            // This calls this class's create(), so the cancel settings, the theme's default custom
            // layout and the window animation are applied. The window type and gravity are set below.
            aDialog = create()
            dialog = aDialog
            windowType?.let {
                aDialog.window?.run {
                    setType(it)
                    // Gravity is set to bottom again alongside the custom window type.
                    setGravity(Gravity.BOTTOM)
                }
            }
            aDialog.show()
        }
        // These run after show because the window holds the custom and list panels only then.
        initCustomPanelVisibility(dialog!!.window)
        initListPanel(dialog!!.window)
        val message = aDialog.findViewById<View>(android.R.id.message) as? TextView
        message?.run {
            // Multi-line messages under a title start-align, everything else is centered.
            post {
                if (!hasTitle) {
                    gravity = Gravity.CENTER
                } else {
                    layout?.lineCount?.let { lineCount ->
                        gravity = if (lineCount > 1) Gravity.START else Gravity.CENTER
                    }
                }
            }
            // Links in the message respond to taps, and the transparent highlight keeps pressed
            // links from showing a colored box.
            movementMethod = LinkMovementMethod.getInstance()
            setHighlightColor(context.getColor(R.color.color_transparent))
        }

        customPanel?.run {
            val paddingV =
                resources.getDimension(R.dimen.sky_alert_dialog_content_panel_vertical_padding)
                    .toInt()
            // For example, the RecyclerView lists get 0 left and right padding with paddingV top
            // and bottom; other custom views get paddingH on both sides as well.
            if (needAdjustCustomPanelPadding) {
                setPadding(0, paddingV, 0, paddingV)
            } else {
                val paddingH =
                    resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding)
                        .toInt()
                setPadding(paddingH, paddingV, paddingH, paddingV)
            }

            // Fill mode overrides the padding just set with zero on every side.
            if (hasSetViewFillDialog) {
                customPanel?.setPadding(0, 0, 0, 0)

                val buttonDivider = aDialog.findViewById<View>(R.id.btnLayoutDivider)
                buttonDivider?.run {
                    visibility = View.GONE
                }
            }
        }
        // Runs last; it does nothing unless parentPanel is a SkyAlertDialogMaxLinearLayout and the
        // theme width is positive.
        initContentMaxWidth(dialog!!.window)

        return aDialog
    }

    /**
     * Like the other pass-throughs, returns this builder typed as this class for chaining.
     */
    override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): SkyAlertDialogBuilder {
        return super.setOnCancelListener(onCancelListener) as SkyAlertDialogBuilder
    }

    override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): SkyAlertDialogBuilder {
        return super.setOnDismissListener(onDismissListener) as SkyAlertDialogBuilder
    }

    override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener?): SkyAlertDialogBuilder {
        return super.setOnItemSelectedListener(listener) as SkyAlertDialogBuilder
    }

    override fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?): SkyAlertDialogBuilder {
        return super.setOnKeyListener(onKeyListener) as SkyAlertDialogBuilder
    }

    override fun setNeutralButtonIcon(icon: Drawable?): SkyAlertDialogBuilder {
        return super.setNeutralButtonIcon(icon) as SkyAlertDialogBuilder
    }

    override fun setPositiveButtonIcon(icon: Drawable?): SkyAlertDialogBuilder {
        return super.setPositiveButtonIcon(icon) as SkyAlertDialogBuilder
    }
}
