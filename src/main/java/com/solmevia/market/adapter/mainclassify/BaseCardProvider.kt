package com.solmevia.market.adapter.mainclassify

import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.solmevia.common.base.adapter.BaseVBItemProvider
import com.solmevia.common.util.load

/**
 * A discover card: its binding is built by BaseVBItemProvider; the card background comes from the topic's image.
 */
abstract class BaseCardProvider<T, VB : ViewBinding> : BaseVBItemProvider<T, VB>() {

    fun loadCardBg(imageView: ImageView, url: String?) = imageView.loadCardBg(url)

    @JvmName("loadCardBgOf")
    fun ImageView.loadCardBg(url: String?) = load(url)
}
