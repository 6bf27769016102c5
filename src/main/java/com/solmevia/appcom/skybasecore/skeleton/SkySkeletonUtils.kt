/*
 * Attaches skeleton placeholders to content. A plain view is wrapped in a SkeletonLayout that
 * takes the view's slot in its parent. A RecyclerView instead gets a separate adapter of masked
 * rows, which hiding swaps back out. Both paths return a Skeleton for the caller to show and hide,
 * and the two extension functions at the end forward to the object.
 */
package com.solmevia.appcom.skybasecore.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.appcom.skybasecore.skeleton.core.Skeleton
import com.solmevia.appcom.skybasecore.skeleton.core.SkeletonLayout
import com.solmevia.appcom.skybasecore.skeleton.core.SkySkeletonConfig

object SkySkeletonUtils {
    /**
     * The skeleton of a view: the view itself when it is a SkeletonLayout, else a SkeletonLayout
     * put in the view's place around it (once; a later call reuses it).
     */
    @JvmStatic
    fun bindSkeleton(view: View, config: SkySkeletonConfig): Skeleton {
        // A view already wrapped by an earlier call is found through its parent, so binding twice
        // never nests a second layout around it.
        val layout = view as? SkeletonLayout ?: view.parent as? SkeletonLayout ?: SkeletonLayout(view.context).also { layout ->
            val parent = view.parent as? ViewGroup
            // The index and params are read before removeView. The layout then goes back in at
            // that index with those params, so the second of three children stays second.
            val index = parent?.indexOfChild(view) ?: -1
            val params = view.layoutParams
            parent?.removeView(view)
            layout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (parent != null) {
                if (params != null) parent.addView(layout, index, params) else parent.addView(layout, index)
            }
        }
        // This is set on every call, so binding a reused layout with a new config replaces the old
        // config for the next show.
        layout.config = config
        return layout
    }

    /**
     * The skeleton of a list: while it shows, the list holds displayCount items of layoutRes, each
     * masked; hiding it gives the list back its own adapter.
     */
    @JvmStatic
    fun bindSkeleton(recyclerView: RecyclerView, @LayoutRes layoutRes: Int, config: SkySkeletonConfig): Skeleton =
        RecyclerViewSkeleton(recyclerView, layoutRes, config)

    private class RecyclerViewSkeleton(
        private val recyclerView: RecyclerView,
        @LayoutRes private val layoutRes: Int,
        private val config: SkySkeletonConfig
    ) : Skeleton {
        private var originalAdapter: RecyclerView.Adapter<*>? = null
        private val skeletonAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val item = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
                val layout = SkeletonLayout(parent.context)
                // Inflating against the parent without attaching gives the item list-style params.
                // The wrapper takes those params, so a placeholder row is sized like a real row.
                layout.layoutParams = item.layoutParams
                layout.addView(item, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                layout.config = config
                return object : RecyclerView.ViewHolder(layout) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as SkeletonLayout).showSkeleton()
            }

            override fun getItemCount() = config.displayCount
        }

        override val isShowing: Boolean
            get() = recyclerView.adapter === skeletonAdapter

        override fun showSkeleton() {
            if (isShowing) return
            // Without the early return, a second show would save the skeleton adapter as the
            // original, and hide would then leave the list on placeholder rows.
            originalAdapter = recyclerView.adapter
            recyclerView.adapter = skeletonAdapter
        }

        override fun hideSkeleton() {
            if (!isShowing) return
            recyclerView.adapter = originalAdapter
            originalAdapter = null
        }
    }
}

fun View.bindSkeleton(config: SkySkeletonConfig): Skeleton = SkySkeletonUtils.bindSkeleton(this, config)

fun RecyclerView.bindSkeleton(@LayoutRes layoutRes: Int, config: SkySkeletonConfig): Skeleton =
    SkySkeletonUtils.bindSkeleton(this, layoutRes, config)
