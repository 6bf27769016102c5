/*
 * Translates a single content child past its scroll edges when a vertical (or horizontal) drag or
 * fling reaches the end of that content, then springs it back to rest. Touch gestures are read in
 * dispatchTouchEvent, and nested scrolls from descendants arrive through the NestedScrollingParent
 * callbacks; both paths feed moveSpinnerInfinitely, which applies resistance and sets the
 * content's translation through the kernel and OverScrollContentWrapper. Each drag step is first
 * offered to this view's own nested-scrolling parent, and only the remainder moves the content. On
 * release, overSpinner starts the drag spring. A fling is tracked with a Scroller, and
 * computeScroll starts the fling spring when the content reaches an edge mid-fling. Listeners
 * receive every offset, whether it comes from a drag or from a spring frame.
 */
package com.solmevia.skydesign.overscroll

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.api.IOverScroll
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener
import com.solmevia.skydesign.overscroll.api.InnerOverScrollLayout
import com.solmevia.skydesign.overscroll.api.OverScrollKernel
import com.solmevia.skydesign.overscroll.api.ScrollBoundaryDecider
import com.solmevia.skydesign.overscroll.widget.OverScrollContentWrapper
import com.solmevia.skydesign.round.layout.SkyRoundCircleViewGroup
import kotlin.jvm.JvmField
import kotlin.math.abs
import kotlin.math.max

/**
 * Two springs do the animation: dragOverScrollAnim returns the content to rest after a drag, and
 * flingOverScrollAnim bounces it after a fling hits an edge. The current offset is always read
 * back from the content view's translationY.
 */
@SuppressLint("RestrictedApi")
open class SkyOverScrollLayout :
    SkyRoundCircleViewGroup, InnerOverScrollLayout, NestedScrollingParent, IOverScroll {

    /**
     * Kernel handed to the content wrapper in setUpComponent; its calls go back into the outer
     * layout's content wrapper and springs.
     */
    inner class OverScrollKernelImpl : OverScrollKernel {

        @JvmField
        val outerLayout = this@SkyOverScrollLayout

        /**
         * endSpinner is only compared with the current translation; when they differ, the drag
         * spring is started with whatever target it was configured with, so a call with 0 while
         * the content sits at 0 does nothing.
         */
        override fun animSpinner(endSpinner: Int) {
            outerLayout.apply {
                if (transition != endSpinner && contentWrapper != null) {
                    dragOverScrollAnim?.start()
                }
            }
        }

        private val innerOverScrollLayout: InnerOverScrollLayout =
            this@SkyOverScrollLayout

        override fun getInnerOverScrollLayout(): InnerOverScrollLayout {
            return innerOverScrollLayout
        }

        /**
         * Skips the wrapper call when the translation is already the requested integer, and
         * returns the kernel either way so that calls can be chained.
         */
        override fun moveSpinner(spinner: Int, isDragging: Boolean): OverScrollKernel {
            return outerLayout.let {
                if (it.transition == spinner) {
                    return@let this
                }
                it.contentWrapper?.moveSpinner(spinner)
                this
            }
        }
    }

    private var mAttachedToWindow: Boolean = false
    /**
     * Set through requestDisallowInterceptTouchEvent by a descendant and cleared on each
     * ACTION_DOWN; while true, ACTION_MOVE will not begin an over-scroll drag.
     */
    private var mEnableDisallowIntercept: Boolean = false
    /**
     * True once a move has been taken as an over-scroll drag; from then on, moves translate the
     * content instead of reaching the children.
     */
    private var mIsBeingDragged: Boolean = false
    /**
     * Cleared when a fling starts and set by computeScroll while the content can still scroll, so
     * a bounce happens only if the edge is reached during the fling, not if it was already there
     * at release.
     */
    private var mVerticalPermit: Boolean = false
    /**
     * Raw X at ACTION_DOWN, used in ACTION_MOVE as the horizontal travel passed to
     * shouldOverScrollFirstTouch.
     */
    private var mLastTouchRawX: Float = 0f
    private var mLastTouchX = 0f
    private var mLastTouchY = 0f
    /**
     * Anchor of the current gesture: vertical drag distance is measured from mTouchY, which is
     * shifted on pointer changes and when a drag begins.
     */
    private var mTouchX = 0f
    private var mTouchY = 0f
    private var mCurrentVelocity: Int = 0

    /**
     * The vertical distance already applied in the previous move, so each move event forwards only
     * the increment since then.
     */
    private var lastOffset = 0f
    var defaultMaxOffset = 0f
    /**
     * Whether the children accepted ACTION_DOWN; if so, they are sent a cancel when this layout
     * takes over the gesture.
     */
    private var mSuperDispatchTouchEvent: Boolean = false
    /**
     * True while a nested scroll on this layout's axis is running; the touch path in
     * dispatchTouchEvent is skipped during that time so the same motion is not applied twice.
     */
    private var mNestedInProgress: Boolean = false
    private var mFalsifyEvent: MotionEvent? = null
    override var dragOverScrollAnim: SpringAnimation? = null
    override var flingOverScrollAnim: SpringAnimation? = null

    @JvmField
    var contentWrapper: OverScrollContentWrapper? = null

    private val touchDragRatioBck = 1.0f
    /**
     * Direction lock for one gesture: 'n' undecided, 'v' vertical, 'h' horizontal; once 'h', no
     * over-scroll drag can start until the lock is reset on up or cancel.
     */
    private var mDragDirection: Char = 'n'
    private var mEnableNestedScrolling: Boolean = true
    var mParentOffsetInWindow: IntArray = intArrayOf(0, 0)
    /**
     * Makes this layout a nested-scrolling child of its own parent, so drag and scroll deltas can
     * be passed upward before the content is moved.
     */
    private var mNestedChild: NestedScrollingChildHelper = NestedScrollingChildHelper(this)
    private var mNestedParent: NestedScrollingParentHelper = NestedScrollingParentHelper(this)

    @JvmField
    var scrollBoundaryDecider: ScrollBoundaryDecider? = null
    /**
     * Zero-margin fallback for a content child whose layout params carry no margins.
     */
    private var sDefaultMarginLP = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    )

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Touch slop and fling velocity limits come from the platform configuration in pixels, so
        // they scale with screen density.
        val configuration = ViewConfiguration.get(context)
        mScroller = Scroller(context)
        mVelocityTracker = VelocityTracker.obtain()
        mTouchSlop = configuration.scaledTouchSlop
        mMinimumVelocity = configuration.scaledMinimumFlingVelocity
        mMaximumVelocity = configuration.scaledMaximumFlingVelocity
        // Copies the default enabled flag into the child helper; without it, the upward dispatch
        // calls would do nothing.
        mNestedChild.setNestedScrollingEnabled(mEnableNestedScrolling)
        initAttributes(attrs, context)
        
        // 设置默认垂直方向
        orientation = LinearLayout.VERTICAL
    }

    @JvmField
    val overScrollKernel: OverScrollKernelImpl = OverScrollKernelImpl()
    /**
     * forwardRatio scales how far the content follows the finger when pulled away from rest.
     */
    override fun setDragRate(rate: Float): InnerOverScrollLayout {
        forwardRatio = rate
        return this
    }

    override fun setEnableNestedScroll(enabled: Boolean): InnerOverScrollLayout {
        isNestedScrollingEnabled = enabled
        return this
    }

    /**
     * The spring's start velocity is the fling velocity multiplied by velocityRatio; nothing
     * starts when fling over-scroll is disabled.
     */
    private fun animSpinnerBounce(velocity: Float) {
        if (!enableFlingOverScroll) return
        flingOverScrollAnim?.apply {
            setStartVelocity(velocity * velocityRatio)?.start()
        }
    }

    private fun clearAnimationListener() {
        dragOverScrollAnim?.removeUpdateListener(animationUpdateListener)
        flingOverScrollAnim?.removeUpdateListener(animationUpdateListener)
    }

    /**
     * Current over-scroll offset in whole pixels, taken from the content's translationY even in
     * horizontal orientation; it is 0 when there is no content.
     */
    private val transition: Int
        get() = contentWrapper?.getView()?.translationY?.toInt() ?: 0

    private fun initAnimationListener() {
        dragOverScrollAnim?.addUpdateListener(animationUpdateListener)
        flingOverScrollAnim?.addUpdateListener(animationUpdateListener)
    }

    /**
     * A new touch stops both springs, so the finger picks the content up where it is rather than
     * fighting a running animation.
     */
    private fun interceptAnimatorByAction(action: Int) {
        if (action == MotionEvent.ACTION_DOWN) {
            dragOverScrollAnim?.cancel()
            flingOverScrollAnim?.cancel()
        }
    }

    /**
     * True only when the requested axes include the axis that matches this layout's orientation.
     */
    private fun isNestedInProgress(axes: Int): Boolean =
        (axes and ViewCompat.SCROLL_AXIS_VERTICAL) == ViewCompat.SCROLL_AXIS_VERTICAL && orientation == LinearLayout.VERTICAL || (axes and ViewCompat.SCROLL_AXIS_HORIZONTAL) == ViewCompat.SCROLL_AXIS_HORIZONTAL && orientation == LinearLayout.HORIZONTAL

    /**
     * offset is the distance to move with drag sign (it is negated below so that a downward pull
     * gives a positive translation). The third parameter is not read, because a local of the same
     * name shadows it.
     */
    private fun moveSpinnerInfinitely(offset: Float, reverse: Boolean, dy: Int) {
        var dy = offset
        // In horizontal orientation the offset is rescaled by height/width before it is applied to
        // translationY.
        if (orientation != LinearLayout.VERTICAL) {
            dy = dy * height / width
        }
        dy = -dy
        // Falls back to defaultMaxOffset, which onLayout sets to half the content height, whenever
        // maxOffset is not positive.
        val max =
            if (maxOffset > 0) maxOffset else defaultMaxOffset
        // Moving back toward rest uses a ratio of 1. Moving away uses resistance that grows with
        // distance: with forwardRatio 0.5, max 400 and transition 200, the ratio is 0.5*200/400 =
        // 0.25, so 40px of finger travel moves the content 10px, and at transition 400 it stops.
        val dyRatio = if (reverse) {
            touchDragRatioBck
        } else {
            forwardRatio * (max - abs(transition)) / max
        }
        dy *= dyRatio
        // Listeners get the unrounded target first; the content is then moved to the same value
        // truncated to an int.
        onOverScrollChange(transition + dy)
        val tranY = (dy + transition).toInt()
        overScrollKernel.moveSpinner(tranY, true)
    }

    /**
     * Offers the step to the outer parent as a pre-scroll and then as a fully unconsumed scroll of
     * type touch. preConsumed receives what the parent took in the pre-scroll, and consumed
     * receives this view's window offset from the scroll dispatch; the ACTION_MOVE caller
     * subtracts both.
     */
    private fun nestedScroll(dx: Int, dy: Int, consumed: IntArray, preConsumed: IntArray) {
        mNestedChild.dispatchNestedPreScroll(dx, dy, preConsumed, intArrayOf(0, 0), 0)
        mNestedChild.dispatchNestedScroll(0, 0, dx, dy, consumed, 0, intArrayOf(0, 0))
    }

    /**
     * Called for drag steps and for every spring frame, so listeners see the whole offset curve;
     * offsets are truncated to ints.
     */
    fun onOverScrollChange(offset: Float) {
        for (listener in overScrollListener) {
            listener?.onOverScrollOffsetChange(offset.toInt())
        }
    }

    /**
     * Springs the content back toward 0; this does nothing if it is already there.
     */
    private fun overSpinner() {
        overScrollKernel.animSpinner(0)
    }

    /**
     * Vertical orientation always allows the drag. Horizontal orientation allows it only when the
     * vertical delta and the raw horizontal travel have the same sign.
     */
    private fun shouldOverScrollFirstTouch(dy: Float, rawDx: Float): Boolean {
        return orientation == LinearLayout.VERTICAL || (dy > 0f && rawDx > 0f) || (dy < 0f && rawDx < 0f)
    }

    private var mScroller: Scroller
    private var mVelocityTracker: VelocityTracker
    private var mTouchSlop: Int = 0
    private var mMinimumVelocity: Int = 0
    private var mMaximumVelocity: Int = 0

    /**
     * A zero argument means a touch release, so the velocity stored on ACTION_UP is used. The
     * Scroller runs a virtual fling on Y from 0 with unbounded limits only to track the fling's
     * direction and decay for computeScroll. Both paths return false, so onNestedPreFling always
     * forwards the pre-fling upward.
     */
    private fun startFlingIfNeed(flingVelocity: Float): Boolean {
        var flingVelocity = flingVelocity
        if (flingVelocity == 0f) flingVelocity = mCurrentVelocity.toFloat()
        if (abs(flingVelocity) > mMinimumVelocity) {
            mVerticalPermit = false
            mScroller.fling(0, 0, 0, flingVelocity.toInt(), 0, 0, -Int.MAX_VALUE, Int.MAX_VALUE)
            mScroller.computeScrollOffset()
            invalidate()
            return false //惯性滚动
        }
        return false
    }

    /**
     * Listeners are kept in registration order; adding the same listener twice makes it called
     * twice.
     */
    private val overScrollListener : MutableList<ISkyOverScrollListener> by lazy {
        mutableListOf()
    }

    override fun addOverScrollListener(listener: ISkyOverScrollListener) {
        overScrollListener.add(listener)
    }

    /**
     * While the virtual fling runs, the layout keeps polling until the content can no longer
     * scroll in the fling direction (finalY's sign gives that direction). It then bounces with the
     * Scroller's current speed, signed by finalY, and stops the Scroller so the bounce starts only
     * once.
     */
    override fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            val isDraggingDown = mScroller.finalY < 0 && enableOverScroll && contentWrapper?.canDragDown() == true
            if (!(isDraggingDown || mScroller.finalY > 0 && enableOverScroll && contentWrapper?.canDragUp() == true)) {
                mVerticalPermit = true
                invalidate()
                return
            }
            // mVerticalPermit is false when the content was already at the edge on the first
            // frame, so in that case the fling just ends with no bounce.
            if (mVerticalPermit) {
                animSpinnerBounce(
                    if (mScroller.finalY > 0) - mScroller.currVelocity else mScroller.currVelocity
                )
            }
            mScroller.forceFinished(true)
        }
    }

    /**
     * Tracks the average position of all pointers, leaving out one that is lifting, so a second
     * finger does not make the drag jump.
     */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        val action = run {
            e.actionMasked
        }
        // For example, with pointers at y 100 and 300 the focus is 200; when one lifts, the focus
        // becomes the remaining pointer's y.
        val skipIndex =
            if (action == MotionEvent.ACTION_POINTER_UP) e.actionIndex else -1
        val count = e.pointerCount
        var sumX = 0f
        var sumY = 0f
        for (i in 0 until count) {
            if (skipIndex != i) {
                sumX += e.getX(i)
                sumY += e.getY(i)
            }
        }
        val div = if (skipIndex == -1) count else count - 1
        var focusX = sumX / div
        var focusY = sumY / div
        // Moving the anchor by the same jump as the focus keeps focusY - mTouchY unchanged when
        // fingers are added or lifted mid-drag.
        if ((action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) && mIsBeingDragged) {
            mTouchY += focusY - this.mLastTouchY
        }
        val dy: Float
        var dxDy: Float
        val dx: Float
        mLastTouchX = focusX
        mLastTouchY = focusY
        // Touch-driven over-scroll is skipped entirely during a nested scroll or when over-scroll
        // is disabled; events then go to the children unchanged.
        if (!mNestedInProgress && enableOverScroll) {
            interceptAnimatorByAction(action)
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    lastOffset = 0f
                    mCurrentVelocity = 0
                    mVelocityTracker.addMovement(e)
                    mScroller.forceFinished(true)
                    mTouchX = focusX
                    mTouchY = focusY
                    mIsBeingDragged = false
                    mEnableDisallowIntercept = false
                    // The down is passed to the children first, and the result is remembered so
                    // they can be cancelled later if this layout takes over.
                    mSuperDispatchTouchEvent = super.dispatchTouchEvent(e)
                    contentWrapper?.onActionDown(e)
                    // Opens a vertical touch-type nested scroll with this view's parent, so
                    // ACTION_MOVE can offer it each step.
                    mNestedChild.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, 0)
                    mLastTouchRawX = e.rawX
                    // Always consumed, so this layout keeps receiving the gesture even when no
                    // child took the down.
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    dx = focusX - mTouchX
                    dxDy = focusY - mTouchY
                    // Here dy holds the raw horizontal travel since the down; it is only used for
                    // the direction test.
                    dy = e.rawX - mLastTouchRawX
                    mVelocityTracker.addMovement(e)
                    // Drag detection runs only until a drag begins, and never after a horizontal
                    // lock or a descendant's disallow-intercept request.
                    if (!mIsBeingDragged && !mEnableDisallowIntercept && mDragDirection != 'h' && this.contentWrapper != null) {
                        // The lock becomes vertical once the vertical movement reaches the touch
                        // slop and is larger than the horizontal; after that, later moves re-check
                        // the drag conditions without needing the slop again.
                        if (mDragDirection == 'v' || abs(dxDy) >= mTouchSlop && abs(dx) < abs(dxDy)) {
                            mDragDirection = 'v'
                            // A downward pull starts a drag when the content is already pushed up
                            // or the wrapper reports it can be dragged down.
                            if (shouldOverScrollFirstTouch(dxDy, dy) && dxDy > 0f && (transition < 0 || contentWrapper?.canDragDown() == true)) {
                                mIsBeingDragged = true
                                // The anchor is reset to one slop behind the finger, so the drag
                                // continues from the slop distance: with a down at 100, slop 8 and
                                // a move to 120, dxDy becomes 8 instead of 20.
                                mTouchY = focusY - mTouchSlop
                            }
                            // An upward push starts a drag when the content is already pulled down
                            // or the wrapper reports it can be dragged up.
                            if (shouldOverScrollFirstTouch(dxDy, dy) && dxDy < 0f) {
                                if (transition > 0) {
                                    mIsBeingDragged = true
                                    mTouchY = focusY + mTouchSlop
                                } else if (contentWrapper?.canDragUp() == true) {
                                    mIsBeingDragged = true
                                    mTouchY = focusY + mTouchSlop
                                }
                            }
                            if (mIsBeingDragged) {
                                dxDy = focusY - mTouchY
                                // The current event is rewritten as a cancel and sent to the
                                // children, which ends their handling of this gesture, and
                                // ancestors are told not to intercept it.
                                if (mSuperDispatchTouchEvent) {
                                    e.action = MotionEvent.ACTION_CANCEL
                                    super.dispatchTouchEvent(e)
                                }
                                (parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(true)
                            }
                        } else if (abs(dx) >= mTouchSlop && abs(dx) > abs(dxDy) && mDragDirection != 'v') {
                            mDragDirection = 'h'
                        }
                    }
                    // Each step sends only the change since the previous move, negated to match
                    // nested-scroll sign, to the outer parent first.
                    if (enableOverScroll && mIsBeingDragged) {
                        val consumed = intArrayOf(0, 0)
                        val offsetInWindow = intArrayOf(0, 0)
                        nestedScroll(
                            dx.toInt(),
                            -(dxDy - lastOffset).toInt(),
                            consumed,
                            offsetInWindow
                        )
                        // The content moves by whatever the parent did not take. The step counts
                        // as a return toward rest when the drag and the current translation have
                        // opposite signs.
                        moveSpinnerInfinitely(
                            -(dxDy - consumed[1] - offsetInWindow[1] - lastOffset),
                            if (transition * dxDy < 0f) true else false,
                            dxDy.toInt()
                        )
                        // For example, moves with dxDy 30 and then 45 apply 30 and then 15.
                        lastOffset = dxDy
                        return true
                    }
                }
                // On cancel, the direction lock and the nested scroll are cleared and the content
                // springs back. The event is consumed only if this layout was dragging.
                MotionEvent.ACTION_CANCEL -> {
                    mVelocityTracker.clear()
                    mDragDirection = 'n'
                    mNestedChild.stopNestedScroll()
                    mFalsifyEvent?.apply {
                        recycle()
                        mFalsifyEvent = null
                        val time = e.eventTime
                        val cancelEvent = MotionEvent.obtain(
                            time,
                            time,
                            MotionEvent.ACTION_CANCEL,
                            mTouchX,
                            focusY,
                            0
                        )
                        super.dispatchTouchEvent(cancelEvent)
                        cancelEvent.recycle()
                    }
                    overSpinner()
                    if (mIsBeingDragged) {
                        mIsBeingDragged = false
                        return true
                    }
                }
                // Velocity is measured in pixels per second, capped at the platform maximum, and
                // used for the virtual fling before the tracker is cleared.
                MotionEvent.ACTION_UP -> {
                    mVelocityTracker.run {
                        addMovement(e)
                        computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
                        mCurrentVelocity = yVelocity.toInt()
                    }
                    startFlingIfNeed(0f)
                    mVelocityTracker.clear()
                    mDragDirection = 'n'
                    mNestedChild.stopNestedScroll()
                    mFalsifyEvent?.apply {
                        recycle()
                        mFalsifyEvent = null
                        val time = e.eventTime
                        val upEvent = MotionEvent.obtain(
                            time,
                            time,
                            MotionEvent.ACTION_UP,
                            mTouchX,
                            focusY,
                            0
                        )
                        super.dispatchTouchEvent(upEvent)
                        upEvent.recycle()
                    }
                    mLastTouchRawX = 0f
                    // Starts the return spring even if a fling was just started; computeScroll
                    // later decides whether a bounce follows.
                    overSpinner()
                    if (mIsBeingDragged) {
                        mIsBeingDragged = false
                        return true
                    }
                }
            }
            return super.dispatchTouchEvent(e)
        }
        return super.dispatchTouchEvent(e)
    }

    override fun getNestedScrollAxes(): Int {
        return mNestedParent.nestedScrollAxes
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return mEnableNestedScrolling
    }

    /**
     * Springs are built here when they do not exist yet, which covers a re-attach after
     * onDetachedFromWindow cleared them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!mAttachedToWindow && dragOverScrollAnim == null) {
            initAnimation()
        }
        mAttachedToWindow = true
        if (!isInEditMode) {
            // Wraps the first child if nothing set the content before, then gives the wrapper the
            // boundary decider and kernel it needs for edge checks and moves.
            if (contentWrapper == null) getChildAt(0)?.apply {
                contentWrapper = OverScrollContentWrapper(this)
            }
            contentWrapper?.setScrollBoundaryDecider(scrollBoundaryDecider)
            contentWrapper?.setUpComponent(overScrollKernel)
            // Clears any translation left from an earlier attachment.
            if (transition != 0) contentWrapper?.moveSpinner(0)
        }
        // Moves the content to the end of the child order, so it is drawn above any other child.
        contentWrapper?.getView()?.let { super.bringChildToFront(it) }
    }

    /**
     * Cancels and drops both springs along with their listener, so that the next attach builds
     * fresh ones, and puts the content back at 0.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAttachedToWindow = false
        if (dragOverScrollAnim != null) {
            dragOverScrollAnim?.cancel()
            flingOverScrollAnim?.cancel()
            flingOverScrollAnim?.removeUpdateListener(animationUpdateListener)
            dragOverScrollAnim?.removeUpdateListener(animationUpdateListener)
            flingOverScrollAnim = null
            dragOverScrollAnim = null
        }
        if (transition != 0) overScrollKernel.moveSpinner(0, true)
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflation accepts at most two children; a third throws.
        if (super.getChildCount() > 2) throw IllegalArgumentException("最多只支持1个子View，Most only support one sub view")
        initAnimation()
    }

    /**
     * Only the content child is placed, at the top-left padding plus its margins and at its
     * measured size; other children are not positioned here.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        var index = 0
        if (super.getChildCount() > 0) {
            while (index < super.getChildCount()) {
                val child = super.getChildAt(index)
                // Children hidden with GONE or tagged "GONE" under srl_tag are skipped.
                if (child.visibility != GONE && "GONE" != child.getTag(R.id.srl_tag)) {
                    contentWrapper?.getView()?.apply {
                        if (this == child) {
                            var lp = this.getLayoutParams()
                            if (lp !is MarginLayoutParams) lp = sDefaultMarginLP

                            val mlp = lp
                            val childLeft = paddingLeft + mlp.leftMargin
                            val childTop = paddingTop + mlp.topMargin
                            this.layout(
                                childLeft, childTop,
                                childLeft + this.getMeasuredWidth(), childTop + this.getMeasuredHeight()
                            )
                        }
                    }

                }
                ++index
            }
        }
        // The half-height fallback for the resistance limit: an 800px tall content gives 400.
        defaultMaxOffset = (contentWrapper?.getView()?.height ?: 0) / 2f
    }

    /**
     * Measures only the first child, and only when it is the content view; this layout's size is
     * that child plus its margins and padding, but never less than the suggested minimum, resolved
     * against the specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthUsed = 0
        var heightUsed = 0
        if (super.getChildCount() > 0) {
            var child = super.getChildAt(0)
            if (child.visibility != GONE && "GONE" != child.getTag(R.id.srl_tag))
                if (contentWrapper != null && contentWrapper?.getView() == child) {
                    contentWrapper?.getView()?.apply {
                        child = this
                    } ?: return
                    var lp = child.layoutParams
                    if (lp !is MarginLayoutParams) lp = sDefaultMarginLP
                    val mlp = lp
                    val left =
                        paddingLeft + paddingRight + mlp.leftMargin + mlp.rightMargin + widthUsed
                    val top =
                        paddingTop + paddingBottom + mlp.topMargin + mlp.bottomMargin + heightUsed
                    child.measure(
                        ViewGroup.getChildMeasureSpec(widthMeasureSpec, left, child.layoutParams.width),
                        ViewGroup.getChildMeasureSpec(heightMeasureSpec, top, child.layoutParams.height)
                    )
                    widthUsed += child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin
                    heightUsed += child.measuredHeight + mlp.topMargin + mlp.bottomMargin
                }
        }
        val maxWidth =
            max(widthUsed + paddingLeft + paddingRight, getSuggestedMinimumWidth())
        val maxHeight =
            max(heightUsed + paddingTop + paddingBottom, getSuggestedMinimumHeight())
        setMeasuredDimension(
            resolveSize(maxWidth, widthMeasureSpec),
            resolveSize(maxHeight, heightMeasureSpec)
        )
        // Starts the last focus X at the horizontal center.
        mLastTouchX = measuredWidth / 2f
    }

    /**
     * Fling handling after the child is passed straight to the outer parent, and its answer is
     * returned.
     */
    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return mNestedChild.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    /**
     * Starts the virtual fling so that a bounce can follow when the content reaches its edge, and
     * always forwards the pre-fling upward.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        val originalVelocity = if (orientation == LinearLayout.HORIZONTAL) velocityX else velocityY
        if (!startFlingIfNeed(originalVelocity)) {
            mNestedChild.dispatchNestedPreFling(velocityX, velocityY)
        }
        // Consumes the fling only while the content is displaced and the velocity along the axis
        // is under 8000, keeping the child from flinging while it is off-rest.
        return transition != 0 && abs(originalVelocity) < 8000f
    }

    /**
     * Before the child scrolls, a scroll toward rest (same sign as the translation) is taken by
     * this layout to reduce the displacement. For example, with translation 30 and dy 10, 10 is
     * consumed and the translation becomes 20; with dy 50, only 30 is consumed, bringing it to 0.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        val originalDy = if (orientation == LinearLayout.VERTICAL) dy else dx
        var consumedX = 0
        var consumedY = 0
        if (enableOverScroll && transition * originalDy > 0) {
            consumedX = if (abs(originalDy) > abs(transition)) transition else originalDy
            moveSpinnerInfinitely(consumedX.toFloat(), true, originalDy)
            if (orientation == LinearLayout.VERTICAL) {
                consumedY = consumedX
                consumedX = 0
            } else {
                consumedY = 0
            }
        }
        // The rest goes to the outer parent. This layout's share is added after the dispatch, so
        // one array reports both consumptions.
        mNestedChild.dispatchNestedPreScroll(dx - consumedX, dy - consumedY, consumed, null)
        consumed[1] += consumedY
        consumed[0] += consumedX
    }

    /**
     * Scroll that the child could not use is offered to the outer parent first; what is left, plus
     * any window shift from that dispatch, moves the content.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        val scrolled =
            mNestedChild.dispatchNestedScroll(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                mParentOffsetInWindow
            )
        // For example, with the child at its top and a downward drag of dyUnconsumed -20 at rest,
        // forwardRatio 0.5 gives ratio 0.5 and a translation of +10.
        var unconsumed =
            if (orientation == LinearLayout.HORIZONTAL) dxUnconsumed + mParentOffsetInWindow[0] else dyUnconsumed + mParentOffsetInWindow[1]

        // When the upward dispatch reports false, ancestors are stopped from intercepting, so the
        // rest of the gesture keeps arriving here.
        if (!scrolled) {
            val top: ViewParent? = parent
            top?.requestDisallowInterceptTouchEvent(true)
        }
        if (enableOverScroll) {
            moveSpinnerInfinitely(
                unconsumed.toFloat(),
                if (transition * unconsumed > 0) true else false,
                unconsumed
            )
        }
    }

    /**
     * Also opens a vertical nested scroll upward and marks the nested scroll as active when the
     * axes match this layout's orientation.
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        mNestedParent.onNestedScrollAccepted(child, target, axes)
        mNestedChild.startNestedScroll(axes and ViewCompat.SCROLL_AXIS_VERTICAL)
        mNestedInProgress = isNestedInProgress(axes)
        // Handled as a down, so any running spring stops when a nested scroll begins.
        interceptAnimatorByAction(MotionEvent.ACTION_DOWN)
    }

    /**
     * Accepts only when enabled, nested scrolling is on, and the requested axes include the
     * orientation axis.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return isEnabled && isNestedScrollingEnabled &&
                isNestedInProgress(nestedScrollAxes)
    }

    /**
     * Ending the nested scroll re-enables the touch path and springs the content back.
     */
    override fun onStopNestedScroll(target: View) {
        mNestedParent.onStopNestedScroll(target)
        mNestedInProgress = false
        overSpinner()
        mNestedChild.stopNestedScroll()
    }

    override fun removeOverScrollListener(listener: ISkyOverScrollListener) {
        overScrollListener.remove(listener)
    }

    /**
     * A request is honored only when the content's scrollable view has nested scrolling enabled;
     * otherwise it is ignored and the flag keeps its previous value.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (contentWrapper?.getScrollableView()?.let { ViewCompat.isNestedScrollingEnabled(it) } == true) {
            mEnableDisallowIntercept = disallowIntercept
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    override fun setDragContent(content: View): InnerOverScrollLayout {
        return setDragContent(content, 0, 0)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        mEnableNestedScrolling = enabled
        mNestedChild.setNestedScrollingEnabled(enabled)
    }

    override fun setScrollBoundaryDecider(boundary: ScrollBoundaryDecider?): InnerOverScrollLayout? {
        scrollBoundaryDecider = boundary
        contentWrapper?.setScrollBoundaryDecider(boundary)
        return this
    }

    /**
     * A single instance, so removeUpdateListener can find the same object that was added; it
     * passes each spring value to the over-scroll listeners.
     */
    private val animationUpdateListener by lazy {
        DynamicAnimation.OnAnimationUpdateListener { _, value, _ -> onOverScrollChange(value) }
    }

    override var forwardRatio: Float = 0.5f
    override val touchDragRatioBack = 1.0f
    override var velocityRatio: Float = 1.0f
    override var orientation: Int = LinearLayout.VERTICAL
    override var enableOverScroll: Boolean = true
    override var dragStiffness: Float = 200.0f
    override var dragDampingRatio: Float = 0.9f
    override var flingStiffness: Float = 200.0f
    override var flingDampingRatio: Float = 0.9f
    override var enableFlingOverScroll: Boolean = true

    /**
     * Values of 0 or below make moveSpinnerInfinitely use defaultMaxOffset instead.
     */
    override var maxOffset: Float = 0.0f

    /**
     * Replaces the content wrapper with one around the first child. The update listener is removed
     * before the springs are set up and added again after, so the current springs carry it.
     */
    private fun initAnimation() {
        val contentView = super.getChildAt(0)
        if (contentView != null) {
            contentWrapper = OverScrollContentWrapper(contentView)
            clearAnimationListener()
            initAnimation(contentView)
            initAnimationListener()
        }
    }

    /**
     * Removes the previous content, adds the new view last, and wraps it. A width or height of 0
     * means MATCH_PARENT, and the view's own layout params win if it has any.
     */
    override fun setDragContent(content: View, width: Int, height: Int): InnerOverScrollLayout {
        contentWrapper?.let {
            super.removeView(it.getView())
        }
        val params = ViewGroup.LayoutParams(
            if (width == 0) ViewGroup.LayoutParams.MATCH_PARENT else width,
            if (height == 0) ViewGroup.LayoutParams.MATCH_PARENT else height
        )
        super.addView(content, childCount, content.layoutParams ?: params)
        contentWrapper = OverScrollContentWrapper(content)
        // When detached, the decider and kernel are wired later in onAttachedToWindow instead.
        if (mAttachedToWindow) {
            contentWrapper?.setScrollBoundaryDecider(scrollBoundaryDecider)
            contentWrapper?.setUpComponent(overScrollKernel)
        }
        return this
    }
}
