/*
 * Fills one row for an app that is downloading or installing. The icon is loaded from a URL with a
 * default placeholder. The subtitle is chosen by status: install or download failures show their
 * text in the error color, and any other status shows size and version in the secondary color. The
 * install button is bound to meta info converted from the same data, and a card tap opens the
 * app's detail page.
 */
package com.solmevia.appmanager.ui.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.appmanager.databinding.AmLayoutInstallingItemBinding
import com.solmevia.appmanager.ui.model.InstallingItemData
import com.solmevia.appmanager.ui.model.toMetaBaseInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.R
import com.solmevia.common.util.byteFormat
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.util.loadScale

class InstallingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val resources = itemView.resources
    private val theme = itemView.context.theme

    /**
     * Public, unlike the installed holder's binding, so code holding this holder can reach the
     * row's views directly.
     */
    val binding by lazy {
        AmLayoutInstallingItemBinding.bind(itemView.findViewById(com.solmevia.appmanager.R.id.item_card))
    }

    @SuppressLint("SetTextI18n")
    fun bindData(data: InstallingItemData) {
        // The default app icon is shown when the URL cannot supply an image.
        binding.ivAppIcon.loadScale(data.iconUrl, R.drawable.icon_app_default)

        binding.tvTitle.text = data.appName

        // Each branch sets the text color explicitly because a recycled row may still carry the
        // error color from a failed item it showed before.
        when (data.status) {
            Status.INSTALL_FAILED -> {
                binding.tvSubTitle.setText(com.solmevia.appmanager.R.string.am_install_failed)
                binding.tvSubTitle.setTextColor(
                    resources.getColor(
                        com.solmevia.skydesign.R.color.sky_common_color_dn_error,
                        theme
                    )
                )
            }

            Status.DOWNLOAD_FAILED -> {
                binding.tvSubTitle.setText(com.solmevia.appmanager.R.string.am_download_failed)
                binding.tvSubTitle.setTextColor(
                    resources.getColor(
                        com.solmevia.skydesign.R.color.sky_common_color_dn_error,
                        theme
                    )
                )
            }

            else -> {
                // Without a known total size, only the empty-version text is shown and the version
                // is left out entirely.
                val totalBytes = data.totalBytes
                binding.tvSubTitle.text = if (totalBytes == null)
                    resources.getString(com.solmevia.appmanager.R.string.am_empty_version_info) else {
                    val version =
                        resources.getString(com.solmevia.appmanager.R.string.am_version_name, data.versionName ?: "")
                    "${totalBytes.byteFormat()} | $version"
                }
                binding.tvSubTitle.setTextColor(
                    resources.getColor(
                        com.solmevia.skydesign.R.color.sky_text_color_dn_secondary,
                        theme
                    )
                )
            }
        }

        // The install button takes its state from the converted data, not from the status branch
        // above.
        binding.installButton.bind(data.toMetaBaseInfo())

        binding.itemCard.setOnClickListener {
            // Ignore repeated clicks within 800 ms (checkable views always pass)
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                // Routes with the package name as the only argument, the same path the installed
                // list uses for a normal card tap.
                SkyRouter.getInstance()
                    .build("/market/appDetail")
                    .withString("packageName", data.packageName)
                    .navigation()
            }
        }
    }

}
