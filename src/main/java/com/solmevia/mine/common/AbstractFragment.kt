/*
 * Base preference fragment that inflates a subclass-supplied XML resource and renders it through
 * SkyPreferenceGroupAdapter, which receives the same resource id. The binding helpers look up each
 * preference by key with a non-null assertion. They must therefore run after onCreatePreferences
 * has inflated the screen, and they throw if a key is missing. Each helper sets enabled,
 * visibility and summary state, then installs a listener that forwards to the given lambda and
 * returns true to accept the change.
 */
package com.solmevia.mine.common

import android.os.Bundle
import androidx.annotation.XmlRes
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.common.R
import com.solmevia.skydesign.preference.SkyMultiPreference
import com.solmevia.skydesign.preference.SkyPreferenceGroupAdapter

abstract class AbstractFragment : PreferenceFragmentCompat() {

    @XmlRes
    abstract fun getPreferenceXmlRes(): Int

    /**
     * Final so subclasses cannot replace the adapter built from the same XML id.
     */
    public final override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        return SkyPreferenceGroupAdapter(preferenceScreen,getPreferenceXmlRes())
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Applied with force set to true before inflation, so these style attributes override the
        // activity theme.
        requireActivity().theme.applyStyle(R.style.SettingsSkyPreferenceTheme, true)
        setPreferencesFromResource(getPreferenceXmlRes(), rootKey)
    }

    /**
     * Wraps clickableDynamicPreference, discarding the SummaryUpdater and passing fragmentTag to
     * onClick instead.
     */
    fun clickablePreference(
        preference: String,
        fragmentTag: String,
        enabled: Boolean = true,
        isVisible: Boolean = true,
        summary: String? = null,
        onClick: (String) -> Unit
    ) = clickableDynamicPreference(preference, enabled, isVisible, summary) {
        onClick(fragmentTag)
    }

    fun clickableDynamicPreference(
        preference: String,
        enabled: Boolean = true,
        visible: Boolean = true,
        summary: String? = null,
        onClick: (SummaryUpdater) -> Unit
    ): Preference {
        return findPreference<Preference>(preference)!!.apply {
            isEnabled = enabled
            summary?.let {
                // RightArrowSummaryReference takes the text through updateSummery, and a null
                // summary leaves the current one untouched.
                if (this is RightArrowSummaryReference) updateSummery(it) else this.summary = it
            }
            isVisible = visible
            var summaryUpdater = SummaryUpdater(this)
            setOnPreferenceClickListener { onClick(summaryUpdater);true }
        }
    }

    fun checkBoxPreference(
        preference: String,
        checked: Boolean,
        enabled: Boolean = true,
        summary: String? = null,
        onCheckChange: (Boolean) -> Unit
    ) = findPreference<CheckBoxPreference>(preference)!!.apply {
        isChecked = checked
        isEnabled = enabled
        summary?.let { this.summary = it }
        // newValue is cast to Boolean, and returning true lets the checkbox keep its new state.
        setOnPreferenceChangeListener { _, newValue -> onCheckChange(newValue as Boolean);true }
    }

    fun checkContentPreference(
        preference: String,
        enabled: Boolean = true,
        visible: Boolean = true,
        summary: String? = null,
        caption: String? = null,
        dataStoreKey: String,
        onCheckChange: (String)->Unit
    ) = findPreference<Preference>(preference)!!.apply {
        isEnabled = enabled
        this.summary = summary
        isVisible = visible
        // The caption and click listener are set only for SkyMultiPreference, so other types get
        // no listener, while the summary above is assigned even when null.
        if(this is SkyMultiPreference) {
            setCaption(caption)
            setOnPreferenceClickListener {
                onCheckChange(dataStoreKey)
                true
            }
        }
    }


    fun togglePreference(
        preference: String,
        dataStoreKey: String,
        checked: Boolean = true,
        summary: String? = null,
        enabled: Boolean = true,
        visible: Boolean = true,
        onCheckChange: (String,Boolean) -> Unit
    ) = findPreference<SwitchPreference>(preference)!!.apply {
        isChecked = checked
        this.summary = summary
        isEnabled = enabled
        isVisible = visible
        setOnPreferenceChangeListener { _, newValue -> onCheckChange(dataStoreKey,newValue as Boolean);true }
    }


}
