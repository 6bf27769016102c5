/*
 * Displays an app's name, size, install button and screenshot gallery in a fragment card. initView
 * binds the install button to the view lifecycle, then collects viewModel.appInfo while the
 * fragment is started. Each emission updates the stored appInfo and every view, and the title's
 * text size is picked again after layout.
 */
package com.solmevia.market.ui.detail

import android.util.TypedValue
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.byteFormat
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.widget.ButtonScene
import com.solmevia.market.databinding.MkFragmentDetailBinding
import kotlinx.coroutines.flow.FlowCollector

class DetailCard : BaseDetailCard<MkFragmentDetailBinding>() {
    /**
     * Holds the most recently emitted AppInfo; it stays null until the first emission.
     */
    var appInfo: AppInfo? = null

    override fun initView() {
        binding.btnInstall.initLifecycle(
            viewLifecycleOwner.lifecycle,
            true,
            ButtonScene.APP_DETAIL_PAGE
        )

        this.launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.appInfo.collect(object : FlowCollector<AppInfo> {
                override suspend fun emit(value: AppInfo) {
                    appInfo = value

                    binding.tvAppName.text = value.baseApp?.name.toString()
                    val tvAppName = binding.tvAppName
                    // Posting delays the check until after layout; before layout, view.layout is
                    // null, which adjustTitleSize treats as a single line.
                    tvAppName.post {
                        adjustTitleSize(tvAppName)
                    }

                    binding.btnInstall.bind(value.baseApp)

                    binding.tvAppSize.text = value.baseApp?.apk?.fileSize?.byteFormat().toString()

                    initImageGallery(value.imageUrlList)
                }
            })
        }
    }

    /**
     * These are pixel positions from the last layout pass and read 0 before the views are laid
     * out.
     */
    val titleBottomLine: Int
        get() = binding.tvAppName.bottom

    val cardTopLine: Int
        get() = binding.spaceRound.top

    /**
     * A null list leaves the gallery showing the images it already has.
     */
    fun initImageGallery(imageList: List<String>?) {
        imageList?.let {
            binding.imageGallery.initImages(it)
        }
    }

    companion object {
        // Titles that wrap to two or more lines use the smaller text size
        private fun adjustTitleSize(view: TextView) {
            val lineCount = view.layout?.lineCount
            // For example, a title that wraps to 3 lines gets 24sp, while a one-line title gets
            // 32sp.
            if (lineCount != null && lineCount >= 2) {
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    24.0f
                )
            } else {
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    32.0f
                )
            }
        }
    }
}
