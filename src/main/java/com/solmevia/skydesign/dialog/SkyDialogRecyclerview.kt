/*
 * Shows a vertical dialog list of plain, single-choice or multi-choice items through a lazily
 * built SkyDialogChoiceAdapter, or through a caller's custom adapter instead. Each init method
 * sets the item mode first, then passes the list, checked indices, delegate and click listener to
 * the adapter and resets the height cap. setDialogMessage puts a message header in front by
 * wrapping the current adapter in a ConcatAdapter. onMeasure never lets the view grow past
 * maxHeight, which comes from the layout attribute or a dimension resource.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.interfaces.ChoiceItemClickListener
import com.solmevia.skydesign.dialog.interfaces.ChoiceViewHolderDelegate
import com.solmevia.skydesign.dialog.interfaces.MultiChoiceCallback

open class SkyDialogRecyclerview<T>
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * Created on first use, which is the init block's adapter assignment, so it exists from
     * construction.
     */
    private val choiceAdapter: SkyDialogChoiceAdapter<T> by lazy { SkyDialogChoiceAdapter() }
    private var customAdapter: Adapter<SkyDialogCustomViewHolder>? = null
    /**
     * Height cap in pixels read by onMeasure. It is set from the layout attribute when attrs are
     * present, and otherwise by setMaxHeight, which every init method reaches through initAdapter.
     */
    private var maxHeight: Float = 0f

    private val horizontalMargin by lazy {
        resources.getDimension(R.dimen.sky_dialog_content_horizontal_margin).toInt()
    }

    init {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.SkyDialogRecyclerview)
            // Falls back to the default list max-height dimension when the attribute is absent
            // from the layout.
            maxHeight =
                typedArray.getDimension(
                    R.styleable.SkyDialogRecyclerview_dialogRecyclerviewMaxHeight,
                    typedArray.resources.getDimension(R.dimen.sky_alert_dialog_list_view_max_height)
                )
            typedArray.recycle()
        }

        layoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
        adapter = choiceAdapter

        overScrollMode = OVER_SCROLL_NEVER
        showScrollbar()
    }

    private fun initAdapter(
        list: Collection<T>,
        defaultCheckedItems: IntArray?,
        @DimenRes maxHeightDimenId: Int?,
        delegate: ChoiceViewHolderDelegate<T>,
        choiceItemClickListener: ChoiceItemClickListener<T>?
    ) {
        setHasFixedSize(true)
        choiceAdapter.setList(list)
        choiceAdapter.setViewHolderDelegate(delegate)
        choiceAdapter.setDefaultCheckedIndices(defaultCheckedItems)
        choiceAdapter.setChoiceItemClickListener(choiceItemClickListener)
        // Every init call resets the cap, to the default dimension when no id is given.
        setMaxHeight(maxHeightDimenId)
    }

    private fun showScrollbar() {
        isScrollbarFadingEnabled = true
        // The thumb fades out after 300 ms without scrolling.
        scrollBarFadeDuration = 300
        scrollBarSize = resources.getDimension(R.dimen.sky_scroll_bar_size).toInt()
        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        isVerticalScrollBarEnabled = true

        // A transparent track means only the thumb drawable is visible.
        verticalScrollbarTrackDrawable = ColorDrawable(
            resources.getColor(R.color.sky_base_transparent, context.theme)
        )
        verticalScrollbarThumbDrawable = resources.getDrawable(R.drawable.sky_scroll_bar_thumb, context.theme)
    }

    fun initItemData(
        list: Collection<T>,
        @DimenRes maxHeightDimenId: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        choiceItemClickListener: ChoiceItemClickListener<T>? = null,
    ) {
        choiceAdapter.setItemMode(SkyDialogChoiceAdapter.ItemMode.ITEM)
        // Plain items have no checked state, so null is passed for the checked indices.
        initAdapter(list, null, maxHeightDimenId, delegate, choiceItemClickListener)
    }

    fun initMultiChoiceData(
        list: Collection<T>,
        checkedIndices: IntArray?,
        @DimenRes maxHeightDimenId: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        choiceItemClickListener: ChoiceItemClickListener<T>? = null,
    ) {
        choiceAdapter.setItemMode(SkyDialogChoiceAdapter.ItemMode.MULTI_CHOICE)
        initAdapter(list, checkedIndices, maxHeightDimenId, delegate, choiceItemClickListener)
    }

    fun initSingleChoiceData(
        list: Collection<T>,
        defaultCheckedPosition: Int?,
        @DimenRes maxHeightDimenId: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        choiceItemClickListener: ChoiceItemClickListener<T>? = null,
    ) {
        choiceAdapter.setItemMode((SkyDialogChoiceAdapter.ItemMode.SINGLE_CHOICE))
        // A null default position becomes -1 in a one-element array: null gives [-1], and 2 gives
        // [2].
        initAdapter(
            list, intArrayOf(defaultCheckedPosition ?: -1),
            maxHeightDimenId, delegate, choiceItemClickListener
        )
    }

    /**
     * The incoming height spec is ignored and replaced with AT_MOST maxHeight. For example, a cap
     * of 300.7 px measures at most 300 px, while shorter content still wraps. final keeps
     * subclasses from dropping the cap.
     */
    public final override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(
            widthSpec,
            MeasureSpec.makeMeasureSpec((maxHeight).toInt(), MeasureSpec.AT_MOST)
        )
    }


    fun setChoiceLimit(limit: Int) {
        choiceAdapter.setChoiceLimit(limit)
    }

    /**
     * Replaces whatever adapter is current, including a header ConcatAdapter built earlier.
     */
    fun setCustomAdapter(customAdapter: Adapter<SkyDialogCustomViewHolder>?) {
        this.customAdapter = customAdapter
        adapter = customAdapter
    }

    /**
     * The header always comes first. It is paired with the custom adapter if one was set before
     * this call, otherwise with the choice adapter, so setCustomAdapter must be called first.
     */
    fun setDialogMessage(tvMessage: TextView) {
        val headerAdapter = SkyDialogMessageHeaderAdapter(tvMessage)
        val customAdapter = this.customAdapter
        val concatAdapter =
            if (customAdapter != null) ConcatAdapter(headerAdapter, customAdapter)
            else ConcatAdapter(headerAdapter, choiceAdapter)
        adapter = concatAdapter
    }

    /**
     * see [androidx.recyclerview.widget.RecyclerView.onMeasure] -> [androidx.recyclerview.widget.RecyclerView.setMeasuredDimension]
     */
    fun setMaxHeight(@DimenRes dimenId: Int?) {
        // A null or 0 id falls back to the default list max-height dimension.
        maxHeight =
            if (dimenId != null && dimenId != 0) resources.getDimension(dimenId)
            else resources.getDimension(R.dimen.sky_alert_dialog_list_view_max_height)
        // onMeasure applies the new cap on the next layout.
        requestLayout()
    }

    fun setMultiChoiceCallback(multiChoiceCallback: MultiChoiceCallback?) {
        choiceAdapter.setMultiChoiceCallback(multiChoiceCallback)
    }

    /**
     * Custom adapters passed to setCustomAdapter must use this holder type or a subclass of it.
     */
    open class SkyDialogCustomViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
