/*
 * Shows a placeholder with an icon, tip text and action button inflated from layout_empty_view,
 * and consumes clicks itself. Each setter writes to one child through the binding; showNoNetwork
 * and showServerError fill all three in one call without changing visibility.
 */
package com.solmevia.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import coil.Coil
import coil.request.ImageRequest
import com.solmevia.common.R
import com.solmevia.common.databinding.LayoutEmptyViewBinding
import com.solmevia.common.util.showOrGone
import com.solmevia.common.util.singleClick

class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Lazy so it binds after init inflates the layout; an eager initializer would run first and
     * bind before the children exist.
     */
    private val binding by lazy {
        LayoutEmptyViewBinding.bind(this)
    }

    init {
        inflate(context, R.layout.layout_empty_view, this)

        // Swallow clicks so they don't reach views underneath
        singleClick { }
    }

    fun setEmptyTip(text: String) {
        binding.tvEmptyTip.text = text
    }

    fun setEmptyTipColor(@ColorInt color: Int) {
        binding.tvEmptyTip.setTextColor(color)
    }

    fun setEmptyBtn(text: String, onclick: (() -> Unit)? = null) {
        binding.btnEmptyAction.text = text
        // Through the safe call, a null handler makes clicks do nothing.
        binding.btnEmptyAction.singleClick { onclick?.invoke() }
    }

    fun setEmptyBtnColor(@ColorInt color: Int) {
        binding.btnEmptyAction.setTextColor(color)
    }

    fun setEmptyBtnDisplay(show: Boolean) {
        binding.btnEmptyAction.showOrGone(show)
    }

    fun setEmptyIcon(icon: Any) {
        val ivEmptyIcon = binding.ivEmptyIcon
        // Loads asynchronously, so the image appears after return; icon is any Coil data, such as
        // the resource ids below.
        Coil.imageLoader(ivEmptyIcon.context).enqueue(
            ImageRequest.Builder(ivEmptyIcon.context).data(icon).target(ivEmptyIcon).build()
        )
    }

    fun setEmptyIconDisplay(show: Boolean) {
        binding.ivEmptyIcon.showOrGone(show)
    }

    fun setEmptyTipDisplay(show: Boolean) {
        binding.tvEmptyTip.showOrGone(show)
    }

    /**
     * If setEmptyBtnDisplay(false) ran earlier, the button stays gone here.
     */
    fun showNoNetwork(onclick: (() -> Unit)? = null) {
        setEmptyTip(context.getString(R.string.empty_no_network_tip))
        setEmptyBtn(context.getString(R.string.empty_setting), onclick)
        setEmptyIcon(R.drawable.icon_no_network)
    }

    fun showServerError(onclick: (() -> Unit)? = null) {
        setEmptyTip(context.getString(R.string.empty_weak_network_tip))
        setEmptyBtn(context.getString(R.string.empty_refresh), onclick)
        setEmptyIcon(R.drawable.icon_no_network)
    }
}
