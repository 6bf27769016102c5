/*
 * Gathers several listener interfaces into one object that holds an integer kind and two captured
 * values. Each callback forwards to a static handler and casts target and payload to the types
 * that handler expects. Item clicks and preference clicks pick their handler by kind. Palette,
 * preference-change and number-formatting callbacks each use one handler and ignore kind. A target
 * or payload of the wrong type only fails, as a cast error, when the callback fires.
 */
package com.solmevia.market.adapter.mainclassify

import android.view.View
import androidx.palette.graphics.Palette
import androidx.preference.Preference
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solmevia.common.base.adapter.BaseVBViewHolder
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.view.AppCardGroup
import com.solmevia.market.view.img.ImageGallery
import com.solmevia.mine.common.AbstractFragment
import com.solmevia.mine.common.SummaryUpdater
import com.solmevia.skydesign.datepicker.DateTimeConfig
import com.solmevia.skydesign.datepicker.picker.NumberPicker
import kotlin.jvm.internal.Ref

/**
 * Shared listener that forwards each callback to one of several handlers,
 * chosen by [kind] and fed with the captured [target] and [payload].
 */
class ClassifyListenerAdapter(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : OnItemClickListener,
    Palette.PaletteAsyncListener,
    Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener,
    NumberPicker.Formatter {

    @Suppress("UNCHECKED_CAST")
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Kind 1 expects a TopicInfo target and an AppCardGroup payload; every other kind, such as
        // 0 or 2, takes the image gallery branch with a list of strings.
        when (kind) {
            1 -> AppCardGroup.openTopicOnClick(target as TopicInfo, payload as AppCardGroup, adapter, view, position)
            else -> ImageGallery.onImageItemClick(target as ImageGallery, payload as List<String>, adapter, view, position)
        }
    }

    /**
     * Palette results always go to the hot-classify child background handler, with the view holder
     * captured as payload.
     */
    override fun onGenerated(palette: Palette?) {
        HotClassifyChildAdapterConvert21.applyPaletteBackground(
            target as HotClassifyChildAdapter,
            payload as BaseVBViewHolder<*>,
            palette
        )
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        @Suppress("UNCHECKED_CAST")
        return AbstractFragment.invokeToggleListener(
            target as Function2<Preference, Boolean, Boolean>,
            payload as String,
            preference,
            newValue
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Both branches expect a Function1 target; kind 4 takes a String payload, and any other
        // kind needs a SummaryUpdater payload instead.
        return when (kind) {
            4 -> AbstractFragment.invokeContentClickListener(
                target as Function1<Preference, Boolean>,
                payload as String,
                preference
            )
            else -> AbstractFragment.invokeClickableDynamicListener(
                target as Function1<Preference, Boolean>,
                payload as SummaryUpdater,
                preference
            )
        }
    }

    /**
     * NumberPicker calls this for each value it shows; target must be an ObjectRef holding a
     * DateTimeConfig, and payload a String.
     */
    override fun format(value: Int): String {
        @Suppress("UNCHECKED_CAST")
        return DateTimeConfig.formatPickerValue(target as Ref.ObjectRef<DateTimeConfig>, payload as String, value)
    }
}
