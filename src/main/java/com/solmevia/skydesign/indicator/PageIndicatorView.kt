/*
 * Shows a row of dots inside a horizontal scroller that follows a ViewPager's pages. The
 * constructors inflate the layout, and setDotLayout rebuilds the dots whenever the count, maximum
 * count or drawable changes. Pager callbacks go two ways: onPageScroll cross-fades the two dots
 * around the current offset, and onPageSelect goes through smoothAllDots, which scrolls the row
 * and calls updateEdgeDotsView to dim the dots near both edges. curIndex, startMovePosition and
 * needAddSpaceView are shared by these paths and reset by setDotLayout. Scrolling and edge fading
 * only act once the dot count reaches mMaxCount.
 */
package com.solmevia.skydesign.indicator

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.solmevia.skydesign.R
import com.solmevia.skydesign.indicator.api.SkyIndicator
import com.solmevia.skydesign.indicator.manager.Constant
import com.solmevia.skydesign.indicator.manager.KTimer
import com.solmevia.skydesign.indicator.manager.TimerCallBack
import com.solmevia.skydesign.indicator.utils.ViewUtil
import com.solmevia.skydesign.indicator.utils.dp2px
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator

class PageIndicatorView : LinearLayout, SkyIndicator, ViewPager.OnPageChangeListener {
    private lateinit var mLlDots: LinearLayout
    private lateinit var mHzScroller: HorizontalScrollView
    private lateinit var inflater: LayoutInflater
    /**
     * Index of the highlighted dot. smoothAllDots compares it with the new position to pick a
     * direction, so callers update it only after that call.
     */
    private var curIndex = 0
    private var mDefaultCurrentIndex = 0
    private var mClickIndex = 0

    // 初始化PageIndicatorView时的dots数目
    private val mDefaultDotCount = 10
    private var mDotCounts = mDefaultDotCount
    private val TAG = "PageIndicatorView"
    private var customDotDrawable: Drawable? = null
    private var viewPager: ViewPager? = null
    /**
     * Threshold for the moving row: below it smoothAllDots does nothing and updateEdgeDotsView
     * hides both masks.
     */
    private var mMaxCount = Constant.ALL_DOT_COUNT_MAX

    // 是否需要添加masks_right
    private var needAddSpaceView = true
    /**
     * Only an explicit true makes setDotLayout attach click listeners; null and false both leave
     * the dots unclickable.
     */
    private var canClickDot: Boolean? = false
    /**
     * Net number of one-dot scroll steps, plus one for each step right and minus one for each step
     * left; it marks where the left fade begins.
     */
    private var startMovePosition = 0

    // 左右的运动遮罩
    private lateinit var mLeftMarks: LinearLayout
    private lateinit var mRightMarks: LinearLayout

    constructor(context: Context) : super(context) {
        initAttr(null, context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttr(attrs, context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttr(attrs, context)
    }

    /**
     * Reads the count (default 10), the starting page (default 0) and an optional dot drawable,
     * then inflates the layout into this view. setDotLayout must run after the view lookups
     * because it uses the scroller and dot row.
     */
    private fun initAttr(attrs: AttributeSet?, context: Context) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkyIndicatorView
        )
        mDotCounts = a.getInt(R.styleable.SkyIndicatorView_indicatorCount, mDefaultDotCount)
        curIndex = a.getInt(R.styleable.SkyIndicatorView_currentPage, mDefaultCurrentIndex)
        customDotDrawable = a.getDrawable(R.styleable.SkyIndicatorView_indicatorDrawable)
        inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.dot_scroll_layout, this, true)
        mLlDots = rootView.findViewById(R.id.ll_dots)
        mHzScroller = rootView.findViewById(R.id.hz_scroller)
        mLeftMarks = rootView.findViewById(R.id.rr_left)
        mRightMarks = rootView.findViewById(R.id.rr_right)
        setDotLayout()
    }

    /**
     * 判断指定位置的点是否可见
     *
     * @param position 点的位置
     * @return true  可见  false 不可见
     */
    private fun isSelectDotsVisible(position: Int): Boolean {
        // getHitRect fills scrollBounds first, but getLocalVisibleRect then overwrites it with the
        // child's own visible part and returns true only if some of the child is on screen.
        val child: View = mLlDots.getChildAt(position)
        val scrollBounds = Rect()
        mHzScroller.getHitRect(scrollBounds)
        return if (child.getLocalVisibleRect(scrollBounds)) {
            Log.d(TAG, "isSelectDotsVisible  visible")
            true
        } else {
            Log.d(TAG, "isSelectDotsVisible  inVisible")
            false
        }
    }

    /**
     * PageIndicatorView 滚动动画
     */
    private fun onPageScroll(position: Int, positionOffset: Float) {
        // Clamps position into 0..mDotCounts-1 so the dot lookups below stay in range.
        var position = position
        var positionOffset = positionOffset
        if (position < 0) {
            position = 0
        } else if (position > mDotCounts - 1) {
            position = mDotCounts - 1
        }

        // 将positionOffset限制在0.15f到0.85f之间
        if (positionOffset < Constant.DOT_OFFSET_15F) {
            positionOffset = Constant.DOT_OFFSET_15F
        } else if (positionOffset > Constant.DOT_OFFSET_85F) {
            positionOffset = Constant.DOT_OFFSET_85F
        }
        // The incoming dot takes the offset as alpha and the outgoing dot takes the rest. For
        // example, offset 0.5 gives both dots 0.5. At the last position with position 3 or more,
        // neither branch runs, since no next dot exists.
        if (position < 3) {
            mLlDots.getChildAt(position + 1)?.alpha = positionOffset
            mLlDots.getChildAt(position)?.alpha = 1 - positionOffset
        } else if (position < mDotCounts - 1) {
            mLlDots.getChildAt(position)?.alpha = 1 - positionOffset
            mLlDots.getChildAt(position + 1)?.alpha = positionOffset
        }
    }

    /**
     * Without a pager, every dot is dimmed and only the chosen one is lit, with no scrolling. With
     * a pager, smoothAllDots runs before curIndex moves, because it needs the old index to pick a
     * direction.
     */
    private fun onPageSelect(position: Int) {
        if (null == viewPager) {
            if (position in 0 until mDotCounts) {
                for (i in 0 until mDotCounts) {
                    mLlDots.getChildAt(i).alpha = Constant.DOT_ALPHA_15F
                }
                mLlDots.getChildAt(position).alpha = Constant.DOT_ALPHA_100F
            }
            curIndex = position
            return
        }
        smoothAllDots(position)
        curIndex = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When scrolling settles with curIndex from 16 up to mDotCounts-4, the next dot is set
            // to DOT_ALPHA_11F.
            if (curIndex in 16..<(mDotCounts - 3)) {
                mLlDots.getChildAt(curIndex + 1)?.alpha = Constant.DOT_ALPHA_11F
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        onPageScroll(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        onPageSelect(position)
    }

    /**
     * Unregisters from the previous pager so it no longer drives this view.
     */
    private fun releaseViewPager() {
        viewPager?.removeOnPageChangeListener(this)
        viewPager = null
    }

    override fun initIndicatorCount(dotCounts: Int, currentIndex: Int) {
        mDotCounts = dotCounts
        // The new index is taken only when it fits the new count.
        if (currentIndex in 0..<dotCounts) {
            curIndex = currentIndex
        }
        // A single dot or none hides the whole view; the dots are still rebuilt.
        visibility = if (dotCounts > 1) {
            VISIBLE
        } else {
            GONE
        }
        setDotLayout()
    }

    /**
     * Keeps the current page if it still fits. Otherwise it falls back to 0; for example, curIndex
     * 8 with a new count of 5 becomes initIndicatorCount(5, 0).
     */
    override fun onUpdateIndicator(dotCounts: Int) {
        mDotCounts = dotCounts
        if (curIndex < dotCounts) {
            initIndicatorCount(dotCounts, curIndex)
        } else {
            initIndicatorCount(dotCounts, mDefaultCurrentIndex)
        }
    }

    override fun setMaxDotCount(maxCount: Int) {
        mMaxCount = maxCount
        setDotLayout()
    }

    override fun setSelectorDrawable(selector: Drawable) {
        customDotDrawable = selector
        setDotLayout()
    }


    /**
     * Pagers without an adapter are ignored. The dot count and start index come from the adapter's
     * count and the pager's current item. canClickDot is left as it was.
     */
    override fun setViewPager(pager: ViewPager) {
        if (null == pager.adapter) {
            return
        }
        releaseViewPager()
        this.viewPager = pager
        this.viewPager!!.addOnPageChangeListener(this)
        initIndicatorCount(this.viewPager!!.adapter!!.count, this.viewPager!!.currentItem)
    }

    override fun setViewPager(pager: ViewPager, canClickDot: Boolean?) {
        if (null == pager.adapter) {
            return
        }
        releaseViewPager()
        this.viewPager = pager
        this.viewPager!!.addOnPageChangeListener(this)
        val dotCount: Int = this.viewPager!!.adapter!!.count
        val currentItem: Int = this.viewPager!!.currentItem
        // Stored before initIndicatorCount because setDotLayout reads it to decide on click
        // listeners.
        this.canClickDot = canClickDot
        initIndicatorCount(dotCount, currentItem)
    }

    private fun setDotLayout() {
        mLlDots.removeAllViews()
        needAddSpaceView = true
        // The new layout starts unscrolled, so the edge fading starts over from position 0.
        startMovePosition = 0
        mHzScroller.scrollTo(0, 0)
        // The dot row is detached from the scroller and re-added below, since a
        // HorizontalScrollView accepts only one child.
        mHzScroller.removeAllViews()
        for (i in 0 until mDotCounts) {
            val dotView = inflater.inflate(R.layout.dotview, null)
            if (customDotDrawable != null) {
                val dotImage: ImageView = dotView.findViewById(R.id.im_dot)
                dotImage.setImageDrawable(customDotDrawable)
            }
            mLlDots.addView(dotView)
            // Every dot is marked selected; the highlight is carried by alpha alone.
            mLlDots.getChildAt(i).setSelected(true)
            mLlDots.getChildAt(i).alpha = Constant.DOT_ALPHA_15F
        }
        mHzScroller.addView(mLlDots)
        // When curIndex is not below mDotCounts, there is no child to highlight.
        mLlDots.getChildAt(curIndex)?.alpha = Constant.DOT_ALPHA_100F // 给默认的 选中
        // Consuming every touch stops the user from dragging the row; it moves only through
        // smoothScrollBy and translation animations.
        mHzScroller.setOnTouchListener { _, _ -> true }
        mHzScroller.isFillViewport = true

        // 置灰视图
        updateEdgeDotsView(0)
        // Listeners are added again on each rebuild, because the dots are freshly inflated every
        // time.
        if (canClickDot != null && (canClickDot ?: false)) {
            setDotClick()
        }
    }

    /**
     * 设置dot可点击
     */
    private fun setDotClick() {
        for (i in 0 until mDotCounts) {
            val childAt = mLlDots.getChildAt(i)
            // Widens each dot's touch target by 4dp so small dots are easier to hit.
            ViewUtil.expandTouchArea(childAt, 4f.dp2px())
            childAt.setOnClickListener { v: View? ->
                mClickIndex = i

                Log.d(TAG, "setDotClick curDot:$curIndex  clickDot:$mClickIndex")

                // moveCount is the distance in dots. A click on the current dot returns before any
                // timer is made.
                var moveCount = mClickIndex - curIndex
                if (moveCount < 0) {
                    moveCount = -moveCount
                } else if (moveCount == 0) {
                    return@setOnClickListener
                }

                // The first argument spreads PAGE_SNAP_ANIMATION_DURATION over the steps. For
                // example, going from dot 2 to dot 6 gives moveCount 4, so each step gets a
                // quarter.
                val ktimer: KTimer = KTimer((Constant.PAGE_SNAP_ANIMATION_DURATION / moveCount).toLong(), moveCount)
                ktimer.setTimerCallBack(object : TimerCallBack {
                    // Each tick moves one dot toward the clicked one. onPageScroll runs at both
                    // clamp ends to swap the two alphas, then the row scrolls before curIndex
                    // changes. Setting the pager's item then fires onPageSelected with the
                    // position equal to curIndex, so smoothAllDots moves nothing a second time.
                    override fun onChange() {
                        if (mClickIndex - curIndex > 0) {
                            onPageScroll(curIndex, Constant.DOT_OFFSET_15F)
                            onPageScroll(curIndex, Constant.DOT_OFFSET_85F)
                            smoothAllDots(curIndex + 1)
                            curIndex++
                        } else {
                            onPageScroll(curIndex, Constant.DOT_OFFSET_85F)
                            onPageScroll(curIndex, Constant.DOT_OFFSET_15F)
                            smoothAllDots(curIndex - 1)
                            curIndex--
                        }
                        viewPager?.let {
                            it.currentItem = curIndex
                        }
                    }
                })
                ktimer.start()
            }
        }
    }

    /**
     * With fewer dots than mMaxCount, every dot fits and nothing scrolls. Each scroll moves by the
     * width of child 1, which is one dot.
     */
    private fun smoothAllDots(position: Int) {
        if (mDotCounts < mMaxCount) {
            return
        }
        //向右移动
        if (curIndex < position) {
            Log.d(TAG, "right ----->:$position")
            //第一次向右移动
            if (needAddSpaceView) {
                // On the first move right, the masks_right view is appended once so the row can
                // scroll past its last dot. setDotLayout resets this.
                mLlDots.addView(inflater.inflate(R.layout.masks_right, null))
                needAddSpaceView = false
            }
            // Away from the end, the row scrolls only when the dot three ahead is off screen.
            // Within three of the end, it scrolls on every step; with 20 dots, positions 17 to 19
            // always scroll.
            if (position < mDotCounts - 3) {
                if (!isSelectDotsVisible(position + 3)) {
                    mHzScroller.smoothScrollBy(mLlDots.getChildAt(1).width, 0)
                    updateEdgeDotsView(1)
                }
            } else {
                mHzScroller.smoothScrollBy(mLlDots.getChildAt(1).width, 0)
                updateEdgeDotsView(1)
            }
        }

        //向左移动
        if (curIndex > position) {
            Log.d(TAG, "left ----->:$position")
            if (position > 2) {
                if (!isSelectDotsVisible(position - 3)) {
                    mHzScroller.smoothScrollBy(-mLlDots.getChildAt(1).width, 0)
                    updateEdgeDotsView(-1)
                }
            } else {
                //靠近第一个点
                if (mLlDots.getChildAt(0).translationX < (3 - position) * mLlDots.getChildAt(1).width) {
                    for (i in 0 until mDotCounts) {
                        val animator = ObjectAnimator.ofFloat(
                            mLlDots.getChildAt(i),
                            TRANSLATION_X, (3 - position) * mLlDots.getChildAt(1).width.toFloat()
                        )
                        animator.interpolator = SkyEaseInOutInterpolator()
                        animator.duration = 250
                        animator.start()
                    }
                    updateEdgeDotsView(-1)
                } else {
                    val dotWidth = mLlDots.getChildAt(1).width.toFloat()

                    mHzScroller.smoothScrollBy(-mLlDots.getChildAt(1).width, 0)
                    if (dotWidth < 3 * dotWidth) {
                        updateEdgeDotsView(-1)
                    }
                }
            }
        }
    }

    /**
     * Called with +1, -1 or 0 to shift the fade window one dot, or to redraw it in place after a
     * rebuild.
     */
    private fun updateEdgeDotsView(moveToRight: Int) {
        if (mDotCounts < mMaxCount) {
            mLeftMarks.visibility = GONE
            mRightMarks.visibility = GONE
            return
        } else {
            mLeftMarks.visibility = VISIBLE
            mRightMarks.visibility = VISIBLE
        }
        if (moveToRight > 0) {
            startMovePosition++
        } else if (moveToRight < 0) {
            startMovePosition--
        }
        // Once the window has moved more than three steps left, nothing is redrawn.
        if (startMovePosition < -3) return

        // 置灰效果，只有左右两边的点不一样，做置灰处理
        for (i in 0 until mDotCounts) {
            if (i != curIndex) {
                mLlDots.getChildAt(i).alpha = Constant.DOT_ALPHA_15F
            }
        }

        // The right fade starts mMaxCount - 4 dots after startMovePosition. For example, if
        // mMaxCount were 10 and startMovePosition 2, dots 8, 9 and 10 would fade, each only if it
        // is below mDotCounts.
        val rightFadeStart = startMovePosition + mMaxCount - 4
        try {
            // The guards skip negative indexes. With startMovePosition at -2, only dot 0 is set,
            // to DOT_ALPHA_11F.
            if (startMovePosition >= 0) mLlDots.getChildAt(startMovePosition).alpha =
                Constant.DOT_ALPHA_3F
            if (startMovePosition >= -1) mLlDots.getChildAt(startMovePosition + 1).alpha =
                Constant.DOT_ALPHA_7F
            if (startMovePosition >= -2) mLlDots.getChildAt(startMovePosition + 2).alpha =
                Constant.DOT_ALPHA_11F

            if (rightFadeStart < mDotCounts) mLlDots.getChildAt(rightFadeStart).alpha =
                Constant.DOT_ALPHA_11F
            if (rightFadeStart < mDotCounts - 1) mLlDots.getChildAt(rightFadeStart + 1).alpha =
                Constant.DOT_ALPHA_7F
            if (rightFadeStart < mDotCounts - 2) mLlDots.getChildAt(rightFadeStart + 2).alpha =
                Constant.DOT_ALPHA_3F
        } catch (e: NullPointerException) {
            Log.e(
                TAG, "updateEdgeDotsView error:" +
                        startMovePosition
            )
        }
    }
}
