/*
 * Fills one row for an installed app with its icon, name and a subtitle of formatted size and
 * version, then wires every tap target for that row. The open button either starts the app's
 * launch intent or, when there is none, only shows a toast. In multi-choose mode the open button
 * is swapped for a checkbox, and each check change is reported through checkedChange with the
 * package name. Otherwise a card tap routes to "/market/appDetail". bind runs again each time the
 * row is reused, so every listener is replaced on each call.
 */
package com.solmevia.appmanager.ui.viewholder

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Checkable
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.appmanager.R
import com.solmevia.appmanager.databinding.AmLayoutInstalledItemBinding
import com.solmevia.appmanager.ui.model.InstalledItemData
import com.solmevia.common.util.byteFormat
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.util.toast
import com.solmevia.skylog.SkyLog

private const val TAG = "InstalledViewHolder"

class InstalledViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val resources = itemView.resources
    private val theme = itemView.context.theme

    /**
     * Bound from the item_card child rather than itemView itself; the init block below forces this
     * lookup when the holder is created.
     */
    private val binding by lazy { AmLayoutInstalledItemBinding.bind(itemView.findViewById(R.id.item_card)) }

    /**
     * Loaded once per holder and used only when the row's data carries no icon of its own.
     */
    private val defaultIcon by lazy {
        ResourcesCompat.getDrawable(resources, com.solmevia.common.R.drawable.icon_app_default, theme)
    }

    private val maskDrawable by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.am_bg_disable_mask, theme)?.apply {
            alpha = 128
        }
    }

    init {
        // Only the card's click sound is turned off; the other buttons keep theirs.
        binding.itemCard.isSoundEffectsEnabled = false
    }

    @SuppressLint("SetTextI18n")
    fun bind(data: InstalledItemData, multiChooseMode: Boolean) {
        binding.ivAppIcon.setImageDrawable(data.appIcon ?: defaultIcon)
        binding.tvTitle.text = data.appName

        // A null versionName is passed to the format string as an empty string, so the version
        // label still appears, just without a value.
        val version = resources.getString(R.string.am_version_name, data.versionName ?: "")
        binding.tvSubTitle.text = "${data.spaceUsage.byteFormat()} | $version"

        val launchIntent = data.launchIntent
        // Apps with no launch intent get an "installed" label, and tapping it explains that the
        // app cannot be opened instead of launching anything.
        if (launchIntent == null) {
            binding.tvOpen.setText(R.string.installed)
            binding.tvOpen.setOnClickListener {
                // Ignore repeated clicks within 800 ms (checkable views always pass)
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    it.context.toast(R.string.app_cannot_open_toast)
                }
            }
        } else {
            binding.tvOpen.setText(R.string.open)
            binding.tvOpen.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    // launchIntent was captured from this bind call, so a recycled row launches
                    // the app it currently shows.
                    it.context.startActivity(launchIntent)
                }
            }
        }

        if (multiChooseMode) {
            binding.tvOpen.isVisible = false
            binding.cbUninstall.isVisible = true
            // The old listener is cleared before isChecked is restored. Otherwise setting the
            // state on a recycled row would fire the previous row's listener and report a change
            // for the wrong package.
            binding.cbUninstall.setOnCheckedChangeListener(null)
            binding.cbUninstall.isChecked = data.checked
            binding.cbUninstall.setOnCheckedChangeListener { _, isChecked ->
                checkedChange?.invoke(data.packageName, isChecked)
            }
            binding.itemCard.setOnClickListener {
                // performClick toggles the checkbox, so tapping anywhere on the card goes through
                // the same checked-change callback.
                binding.cbUninstall.performClick()
            }
        } else {
            binding.tvOpen.isVisible = true
            binding.cbUninstall.isVisible = false
            binding.itemCard.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    // The debounce time is stored on the card view itself, so each view is
                    // throttled separately.
                    SkyRouter.getInstance().build("/market/appDetail")
                        .withString("packageName", data.packageName).navigation()
                }
            }
        }

        binding.tvManageApp.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                try {
                    val ctx = it.context
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:${data.packageName}")
                    // NEW_TASK is added so the settings screen can start from any context. If
                    // startActivity throws, the error is only logged and the tap does nothing.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    SkyLog.e(TAG, e, "jump setting error")
                }
            }
        }
    }

    /**
     * Read when each change happens, not when bind runs, so it can be set after binding. While it
     * is null, check changes are dropped.
     */
    var checkedChange: ((String, Boolean) -> Unit)? = null
}
