/*
 * Shows a full-screen overlay that pages through remote images, growing out of a tapped thumbnail
 * and shrinking back into the matching list row. The caller passes URLs, a start index and the
 * thumbnail to show, which fills the shared list, jumps the pager to that page, stores the
 * thumbnail and runs the open animation. A downward drag or the back button asks the hosting
 * activity for onBackPressed. startExitAnim shrinks the pager toward the row that fits the current
 * page, then removes this view from its parent. ImageAdapter builds each page and loads its image
 * with Glide.
 */
package com.solmevia.market.view.img

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.sky.appcomutil.DeviceUtil
import com.solmevia.common.glide.GlideApp
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.getMinTouchSlop
import com.solmevia.common.util.hide
import com.solmevia.common.util.show
import com.solmevia.common.util.singleClick
import com.solmevia.market.R
import com.solmevia.market.databinding.MkLayoutImgPreviewBinding
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutStrongInterpolator
import kotlin.math.abs

class ImagePreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Binding to this only works once the layout has been inflated into it; init inflates first,
     * so the first access comes after that.
     */
    val binding: MkLayoutImgPreviewBinding by lazy {
        MkLayoutImgPreviewBinding.bind(this)
    }

    private val screenWidth: Int by lazy {
        DeviceUtil.screenWidth
    }

    /**
     * Pixel gap above the pager: the open animation lands it here, and drags starting above it do
     * not close.
     */
    private val containerMarginTop: Float by lazy {
        100.dp2px().toFloat()
    }

    private val containerMarginBottom: Float by lazy {
        48.dp2px().toFloat()
    }


    /**
     * Pager height in pixels; e.g. a 2000px screen at density 3 gives 2000 - 300 - 144 = 1556.
     */
    private val pagerHeight: Float by lazy {
        DeviceUtil.screenHeight - containerMarginTop - containerMarginBottom
    }

    /**
     * The adapter holds this same list, so show only needs to change it and notify. show appends,
     * so a second call keeps earlier URLs.
     */
    private val imgList = mutableListOf<String>()
    private val imgAdapter: ImageAdapter by lazy {
        ImageAdapter(imgList)
    }

    init {
        // Inflates with this as the root, so the layout's children become children of this view.
        View.inflate(context, R.layout.mk_layout_img_preview, this)
        binding.flBack.singleClick {
            (context as? Activity)?.onBackPressed()
        }
        binding.vpImage.adapter = imgAdapter
    }


    /**
     * Drops the thumbnail reference and the adapter so pages are destroyed once the overlay is
     * gone, e.g. after the exit animation removes it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sourceView = null
        binding.vpImage.adapter = null
    }

    /**
     * Only watches the gesture: it always returns the superclass result, so the pager still gets
     * the touches and can swipe sideways.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = ev.y
                touchScrollToClose = false
            }
            MotionEvent.ACTION_MOVE -> {
                // 向下滑动超过最小滑动距离时，标记为下滑关闭
                if (abs(ev.y - touchDownY) >= context.getMinTouchSlop() && ev.y > touchDownY) {
                    touchScrollToClose = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Closes only if the drag began below the top gap (y in this view's coordinates).
                // The flag is reset so one gesture cannot trigger twice.
                if (touchScrollToClose && touchDownY > containerMarginTop) {
                    touchScrollToClose = false
                    (context as? Activity)?.onBackPressed()
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 状态量与RecyclerView的dismiss联动
     */
    private var sourceView: View? = null
    /**
     * Y of the last ACTION_DOWN, used to work out drag direction and distance.
     */
    private var touchDownY = 0f
    private var touchScrollToClose = false

    /**
     * 寻找对应的本页图片显示view, 主要比较消失的View
     *
     * @return - RecyclerView子 View
     */
    private fun findRecyclerViewDismissTarget(): View? {
        // Works only when the thumbnail's direct parent is a RecyclerView with a
        // LinearLayoutManager. Otherwise null, and the exit animation aims at (0,0).
        sourceView?.parent?.apply {
            if (this is RecyclerView && this.layoutManager is LinearLayoutManager) {
                val layoutManager = this.layoutManager as? LinearLayoutManager
                return layoutManager?.let {
                    val last = it.findLastVisibleItemPosition()
                    val first = it.findFirstVisibleItemPosition()
                    val currentPosition = binding.vpImage.currentItem
                    // Clamps the pager index into the visible rows so the exit goes to a row on
                    // screen. Example: first=3, last=6, current=8 gives 6.
                    val position = when {
                        currentPosition < first -> first
                        currentPosition > last -> last
                        else -> currentPosition
                    }
                    it.findViewByPosition(position)
                }
            }
        }
        return null
    }

    /**
     * - 控制整个 view 的打开动画
     *
     * @param sourceView - 打开的view
     * @param onAnimEnd - 打开动画执行完毕的回调
     */
    private fun startOpenAnim(sourceView: View, onAnimEnd: () -> Unit) {
        // Places the pager on the thumbnail's screen position and size, then animates both to the
        // full-width pager area.
        val location = IntArray(2)
        sourceView.getLocationOnScreen(location)

        binding.vpImage.x = location[0].toFloat()
        binding.vpImage.y = location[1].toFloat()

        val viewLayoutParams = binding.vpImage.layoutParams

        // These changes only take effect when the update listeners below assign the params back.
        viewLayoutParams.width = sourceView.width
        viewLayoutParams.height = sourceView.height

        val set = AnimatorSet()
        val transitionXAnim = ObjectAnimator.ofFloat(binding.vpImage, View.TRANSLATION_X, binding.vpImage.x, 0F).apply {
            duration = 400
        }
        val transitionYAnim = ObjectAnimator.ofFloat(binding.vpImage, View.TRANSLATION_Y, binding.vpImage.y, containerMarginTop).apply {
            duration = 400
        }

        // Width and height are driven through layout params so the pages are really re-laid out.
        // The set's duration and interpolator are applied to these animators.
        val widthAnim = ValueAnimator.ofInt(sourceView.width, screenWidth).apply {
            addUpdateListener {
                viewLayoutParams.width = it.animatedValue as Int
                binding.vpImage.layoutParams = viewLayoutParams
            }
        }

        val heightAnim = ValueAnimator.ofInt(sourceView.height, pagerHeight.toInt()).apply {
            addUpdateListener {
                viewLayoutParams.height = it.animatedValue as Int
                binding.vpImage.layoutParams = viewLayoutParams
            }
        }

        // Fades the backdrop in with a delay, so the image starts moving before the background
        // darkens.
        val bgAnim = ObjectAnimator.ofFloat(binding.ivBg, View.ALPHA, 0F, 1F).apply {
            duration = 200
            startDelay = 200
            interpolator = LinearInterpolator()
        }

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // The back button appears only after the open animation ends.
            override fun onAnimationEnd(animation: Animator) {
                binding.flBack.show()
                onAnimEnd()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        set.interpolator = SkyEaseOutStrongInterpolator()
        set.duration = 400L
        set.play(widthAnim).with(heightAnim).with(bgAnim).with(transitionXAnim).with(transitionYAnim)
        set.start()
    }

    /**
     * - 打开预览图
     *
     * @param urlList - 图片urls
     * @param sourceView - 用于控制打开的 View 动画
     * @param onAnimEnd - Open 动画执行完毕的回调
     */
    fun show(urlList: List<String>, initPos: Int? = 0, sourceView: View?, onAnimEnd: () -> Unit = {}) {
        // Without a thumbnail nothing happens: the list, page and state are left as they were.
        if (sourceView == null) return
        imgList.addAll(urlList)
        imgAdapter.notifyDataSetChanged()
        // false jumps straight to the page with no scroll. A null start index means page 0.
        binding.vpImage.setCurrentItem(initPos ?: 0, false)
        this.sourceView = sourceView
        startOpenAnim(sourceView, onAnimEnd)
    }

    /**
     * - 关闭预览图的退出动画
     */
    fun startExitAnim() {
        // location stays (0,0) when no target row is found.
        val location = IntArray(2)
        findRecyclerViewDismissTarget()?.getLocationOnScreen(location)
        val viewLayoutParams = binding.vpImage.layoutParams

        val set = AnimatorSet()

        // Shrinks to the stored thumbnail's size, not the target row's size, or to 0 if the
        // thumbnail was cleared.
        val widthAnim = ValueAnimator.ofInt(binding.vpImage.width, sourceView?.width ?: 0).apply {
            addUpdateListener {
                viewLayoutParams.width = it.animatedValue as Int
                binding.vpImage.layoutParams = viewLayoutParams
            }
        }

        val heightAnim = ValueAnimator.ofInt(binding.vpImage.height, sourceView?.height ?: 0).apply {
            addUpdateListener {
                viewLayoutParams.height = it.animatedValue as Int
                binding.vpImage.layoutParams = viewLayoutParams
            }
        }

        // Moves back from the top gap to the target row's screen position. Its duration and
        // interpolator come from the set.
        val transitionYAnim = ObjectAnimator.ofFloat(binding.vpImage, View.TRANSLATION_Y, containerMarginTop, location[1].toFloat()).apply {
        }

        val transitionXAnim = ObjectAnimator.ofFloat(binding.vpImage, View.TRANSLATION_X, 0F, location[0].toFloat()).apply {
        }

        val bgAnim = ObjectAnimator.ofFloat(binding.ivBg, View.ALPHA, 1F, 0F).apply {
            duration = 200

            interpolator = LinearInterpolator()
        }

        // Hides the back button as soon as the exit starts, so it cannot be tapped during the
        // animation.
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                binding.flBack.hide()
            }
        })

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // Removing itself detaches the overlay, and onDetachedFromWindow then clears the
            // pager.
            override fun onAnimationEnd(animation: Animator) {
                (this@ImagePreviewView.parent as? ViewGroup)?.removeView(this@ImagePreviewView)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })

        set.interpolator = SkyEaseInOutInterpolator()
        set.duration = 350L
        set.play(widthAnim).with(heightAnim).with(bgAnim).with(transitionXAnim).with(transitionYAnim)
        set.start()
    }

    class ImageAdapter(private val urlList: List<String>) : PagerAdapter() {

        /**
         * ImageViews of live pages, keyed by position: added in instantiateItem and removed in
         * destroyItem.
         */
        private val imageViews = SparseArray<ImageView>()


        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // 销毁页时，移除View并清除共享变量保存的相关信息
            container.removeView(`object` as View)
            imageViews.remove(position)
        }

        override fun getCount() = urlList.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without a parent because it is added to the container by hand below.
            val root = View.inflate(container.context, R.layout.mk_item_img_preview, null)
            val imageView = root.findViewById<ImageView>(R.id.ivImage)
            val loadingView = root.findViewById<SkyCircleLoadingProgress>(R.id.loadingView)
            val emptyView = root.findViewById<View>(R.id.emptyView)

            (imageView.context as? Activity)?.apply {
                // If the activity is finishing or destroyed, no load is started, but the page is
                // still added, blank.
                if (isDestroyed || isFinishing) return@apply
                // SIZE_ORIGINAL loads the full-resolution image rather than one scaled to the
                // view.
                GlideApp.with(imageView).asDrawable().load(urlList[position]).override(Target.SIZE_ORIGINAL).into(object : SimpleTarget<Drawable>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        loadingView.show()
                    }

                    // On failure the spinner is swapped for the empty placeholder, and the image
                    // view is never shown.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        loadingView.hide()
                        emptyView.show()
                    }

                    // The image view is shown only here, so it stays hidden while loading or after
                    // a failure.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imageView.show()
                        loadingView.hide()
                        imageView.setImageDrawable(resource)
                    }
                })
            }
            container.addView(root)
            imageViews.put(position, imageView)
            return root
        }

        /**
         * The key for each page is its root view, so a view matches only the object it was
         * returned as.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }

}
