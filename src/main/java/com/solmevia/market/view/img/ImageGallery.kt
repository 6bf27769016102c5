/*
 * Shows a horizontal, over-scrolling strip of images loaded from URL strings and opens a
 * full-screen preview when one is tapped. initImages gives the same list to both the adapter and
 * the click handler, so the tapped position indexes straight into the previewer's list. An item
 * decoration pads the two ends of the strip.
 */
package com.solmevia.market.view.img

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.solmevia.common.base.adapter.BaseVBQuickAdapter
import com.solmevia.common.base.adapter.BaseVBViewHolder
import com.solmevia.common.glide.GlideApp
import com.solmevia.common.util.dp2px
import com.solmevia.market.R
import com.solmevia.market.databinding.MkItemImageGalleryBinding
import com.solmevia.skydesign.overscroll.SkyOverScrollRecyclerView
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView

class ImageGallery @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SkyOverScrollRecyclerView(context, attrs) {

    /**
     * Although lazy, this is created during init, because both the decoration and the adapter
     * assignment read it.
     */
    private val imageAdapter by lazy { ImageAdapter() }

    init {
        background = null
        setHasFixedSize(true)
        layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Extra spacing before the first image and after the last one
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // With three images, position 0 gets 8dp on its left and position 2 gets 16dp on
                // its right.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = 8.dp2px()
                }
                // If there are no images, count is 0. If there is one image, count > 1 is false,
                // so that image gets only the 8dp left offset.
                val count = imageAdapter.data?.size ?: 0
                if (count > 1 && parent.getChildAdapterPosition(view) == count - 1) {
                    outRect.right = 16.dp2px()
                }
            }
        })
        adapter = imageAdapter
    }

    fun initImages(images: List<String>) {
        // The list is copied into a mutable one for the adapter, which leaves the caller's list
        // unchanged.
        imageAdapter.setNewInstance(images.toMutableList())
        // The preview needs an Activity, so if this view's context is not one, a tap does nothing.
        imageAdapter.setOnItemClickListener { _, view, position ->
            (context as? Activity)?.apply {
                ImagePreviewer.bind(this).show(images, position, view)
            }
        }
    }

    class ImageAdapter : BaseVBQuickAdapter<String, MkItemImageGalleryBinding>() {
        override fun convert(holder: BaseVBViewHolder<MkItemImageGalleryBinding>, item: String) {
            holder.binding.ivImage.apply {
                // SIZE_ORIGINAL makes Glide decode at the image's own resolution rather than the
                // view's measured size.
                GlideApp.with(this).load(item).override(SIZE_ORIGINAL).into(this)
                setStrokeColor(
                    resources.getColor(R.color.sky_control_color_dn_alpha3))
                setStrokeWidth(0.33.dp2px())
            }
        }
    }

}
