/*
 * Binds one hot-category tile: a title, a tap that opens the third-level category page and records
 * the click, and a background bitmap whose dominant colour tints the mask view. Colour extraction
 * runs asynchronously. The mask view's tag holds the bound item, so a result that arrives after
 * the holder was rebound is dropped.
 */
package com.solmevia.market.adapter.mainclassify

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.palette.graphics.Palette

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.base.adapter.BaseVBQuickAdapter
import com.solmevia.common.base.adapter.BaseVBViewHolder
import com.solmevia.common.bizdata.CategoryListInfo
import com.solmevia.common.glide.GlideApp
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.singleClick
import com.solmevia.market.databinding.MkItemHotClassifyBinding
import com.solmevia.skydesign.utils.isSysNightMode
import com.solmevia.skylog.SkyLog

class HotClassifyChildAdapter :
	BaseVBQuickAdapter<CategoryListInfo, MkItemHotClassifyBinding>() {

	override fun convert(
		holder: BaseVBViewHolder<MkItemHotClassifyBinding>,
		item: CategoryListInfo
	) {
		holder.binding.tvTitle.text = item.name ?: ""
		val rootClassify = holder.binding.rootClassify
		rootClassify.singleClick {
			SkyRouter.getInstance().build("/market/thirdClassify")
				.withString("categoryId", item.id)
				.withString("categoryName", item.name)
				.navigation(context)
			TrackManager.clickHotClassify(item.id)
		}

		val ivBg = holder.binding.ivBg
		// Marks which item this recycled holder currently shows, so the palette callback can check
		// it by identity.
		holder.binding.ivMaskBg.tag = item
		GlideApp.with(ivBg)
			.asBitmap()
			.load(item.backgroundUrl)
			.into(object : BitmapImageViewTarget(ivBg) {
				override fun onResourceReady(
					resource: Bitmap,
					transition: Transition<in Bitmap>?
				) {
					ivBg.setImageBitmap(resource)
					// tint the mask from the image's dominant colour
					Palette.from(resource)
						.generate { palette ->
							val swatch = palette?.dominantSwatch?.hsl
							// Skips the palette result when the view was rebound to another item
							// before extraction finished.
							if (holder.binding.ivMaskBg.tag === item) {
								renderBackground(swatch, holder.binding.ivMaskBg)
							}
						}
				}
			})
	}

	/**
	 * Keeps only the hue of the HSL swatch and builds an HSV colour from it with fixed saturation
	 * and value. For example, hue 210 gives HSV(210, 0.67, 0.18), a dark blue, at night, and
	 * HSV(210, 0.03, 0.94), a near-white blue, by day. A missing or malformed swatch leaves the
	 * current background as it is.
	 */
	fun renderBackground(hslColors: FloatArray?, ivMaskBg: ImageView) {
		if (hslColors == null || hslColors.size != 3) {
			SkyLog.e("HotClassifyChildAdapter", "获取主色 error:$hslColors")
			return
		}
		val isNight = isSysNightMode(ivMaskBg.context)
		val maskColor = if (isNight) {
			val hsvColor = floatArrayOf(hslColors[0], 0.67f, 0.18f)
			Color.HSVToColor(hsvColor)
		} else {
			val hsvColor = floatArrayOf(hslColors[0], 0.03f, 0.94f)
			Color.HSVToColor(hsvColor)
		}
		ivMaskBg.background = ColorDrawable(maskColor)
	}
}
