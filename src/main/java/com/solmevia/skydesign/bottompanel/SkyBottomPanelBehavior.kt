/*
 * Lets a CoordinatorLayout child act as a bottom panel that the user drags between expanded,
 * half-expanded and collapsed positions, and optionally off screen. Each position is a y offset
 * from the parent's top. onLayoutChild turns configured or measured heights into those offsets,
 * places the child for the current state, registers scrollable descendants and builds the drag,
 * spring and fling actions once. onInterceptTouchEvent records the down point and, once the finger
 * passes the touch slop, decides whether the panel or an inner scrolling view owns the gesture.
 * onTouchEvent then feeds moves to the drag action. When the drag stops, calState picks a target
 * from velocity and position and starts the spring or fling. setStateInternal keeps mCurrentState
 * and notifies the callback, while the animator callbacks report y changes, settled positions and
 * dismissal.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ScrollView
import androidx.annotation.IntDef
import androidx.annotation.RestrictTo
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.dynamicanimator.animator.Action
import com.solmevia.dynamicanimator.animator.AnimatorListener
import com.solmevia.dynamicanimator.animator.AnimatorUpdateListener
import com.solmevia.dynamicanimator.animator.DragAction
import com.solmevia.dynamicanimator.animator.DynamicAnimator
import com.solmevia.dynamicanimator.animator.FlingAction
import com.solmevia.dynamicanimator.animator.PropertyHolder
import com.solmevia.dynamicanimator.animator.SpringAction
import com.solmevia.skydesign.R
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Implements both animator listener interfaces so it can register itself on its own actions in
 * initSkyDynamicAnimator.
 */
class SkyBottomPanelBehavior<V : View> : CoordinatorLayout.Behavior<V>,
    AnimatorUpdateListener, AnimatorListener {

    private lateinit var context: Context

    /**
     * Replaced on every layout; every callback dispatch is skipped when it is null or its referent
     * is cleared.
     */
    private var mViewRef: WeakReference<V>? = null
    private var mCallback: BottomSheetCallback? = null
    /**
     * True from beginDrag until endDrag; it blocks a second beginDrag and lets onTouchEvent keep
     * handling touches above the panel's top.
     */
    private var mIsDragging = false
    /**
     * Previous touch point; onTouchEvent derives the per-move offsetX/offsetY from it, and
     * calState uses those to check that the last move was mostly vertical.
     */
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Parent height from the last layout; all three offsets and the below-collapsed slide fraction
     * are measured against it.
     */
    private var mParentHeight = 0

    // 展开后的y
    var mExpandedOffset = 0

    // 收起状态的y
    var mCollapsedOffset = 0

    // 中间态
    var mHalfExpandedOffset = 0

    private var mVelocityTracker: VelocityTracker? = null
    /**
     * Child height at the last layout, returned by getTargetPos only in its state-based fallback
     * while the state is hidden.
     */
    private var mHideTop = 0f
    @SkyBottomPanelBehaviorState
    var mCurrentState = STATE_COLLAPSED
        set(value) {
            // Values 1..5 cover every declared state; anything else, such as 0 or 6, is stored as
            // STATE_COLLAPSED (3).
            val isValidStateInternal = value in STATE_DRAGGING..STATE_HALF_EXPANDED
            field =  if (isValidStateInternal) {
                value
            } else {
                STATE_COLLAPSED
            }
        }

    /**
     * Raw screen coordinates of the down event, matching the screen-based bounds used by
     * isTouchPointInView.
     */
    private var initialX = 0
    private var initialY = 0
    /**
     * Panel y at the down event, passed to beginDrag as the drag's starting position.
     */
    private var mRootViewYWhenDown = 0f
    /**
     * Read from attributes in init; mCancelByDis allows hiding by drag distance and mCancelByVel
     * allows hiding by downward velocity, and either one also lowers the drag's collision bound.
     */
    var mCancelByDis = false
    var mCancelByVel = false

    /**
     * Guards the one-time construction in initSkyDynamicAnimator; release clears it so the next
     * layout builds new actions.
     */
    private var mActionInitialized = false
    /**
     * Vertical velocity in px/s measured in endDrag; the drag action's stop task passes it to
     * calState, so it must be set before endDrag is called on the action.
     */
    private var mCurrentYVel = 0f
    private var mDynamicAnimator: DynamicAnimator? = null
    /**
     * True while the panel owns the gesture; it is the return value of onInterceptTouchEvent and
     * gates the state listeners in onAnimatorEnd.
     */
    private var mIsScrolling = false

    /**
     * When true, both touch handlers return false immediately and the panel cannot be dragged.
     */
    var noDrag = false
    var panelCoordinateListener: PanelCoordinateListener? = null
    var mStateListener: OnStateListener? = null
    /**
     * All three heights start at the -1 auto value, which onLayoutChild replaces with measured
     * heights on the first layout.
     */
    var mExpandHeight = EXPAND_HEIGHT_AUTO
    var mMiddleHeight = MIDDLE_HEIGHT_AUTO
    var mPeekHeight = PEEK_HEIGHT_AUTO
    private var mMinTouchSlop = 0f
    var mSpringAction: SpringAction? = null
    var mDragAction: DragAction? = null
    var mFlingAction: FlingAction? = null
    private var mDownY = 0f
    var keyBoardExtraOffset = 0

    /**
     * 键盘是否弹起
     */
    var isKeyboardShowing = false

    /**
     * When set, applied to the drag action's collision damping on every layout.
     */
    var dampingRatio: Float? = null
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * Set when a down lands on the panel and stops its animation; onTouchEvent consumes the next
     * event it receives and clears it, settling the panel if that event was an up or cancel.
     */
    private var scrollStopByDown = false

    /**
     * Velocity thresholds in px/s: calState moves straight to expanded or hidden above
     * mTwoStateChangeMinVel, and one position onward above mOneStateChangeMinVel.
     */
    internal var mTwoStateChangeMinVel = 15000f

    internal var mOneStateChangeMinVel = 1200f

    /**
     * Maps each registered scrollable descendant to SCROLL_STATE_TOP, MIDDLE or BOTTOM;
     * WeakReference keys compare by identity, so lookups must find the existing key by its
     * referent first.
     */
    private val mScrollChildRefMap = HashMap<WeakReference<View>, Int>()

    /**
     * Upper bound handed to computeCurrentVelocity.
     */
    private var mMaximumVelocity = 0f

    /**
     * Called when child view scroll
     */
    private val mScrollListener = View.OnScrollChangeListener { view, _, _, _, _ ->
        val scrollChild = findCurScrollView(view)
        // The top check comes first, so a view that cannot scroll in either direction is recorded
        // as SCROLL_STATE_TOP.
        val scrollState = if (!view.canScrollVertically(-1)) {
            SCROLL_STATE_TOP
        } else if (!view.canScrollVertically(1)) {
            SCROLL_STATE_BOTTOM
        } else {
            SCROLL_STATE_MIDDLE
        }
        // Only views already registered by findAllScrollChild get an entry updated; unknown views
        // are ignored.
        scrollChild?.let {
            mScrollChildRefMap[scrollChild] = scrollState
        }
    }

    /**
     * Passes null attributes to init, so both hide flags stay false and all heights stay on the
     * auto value.
     */
    constructor(context: Context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * defStyleAttr is not used; this behaves like the two-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * Receives slide, state and layout notifications; only onSlide and onStateChanged are called
     * by the code below.
     */
    abstract class BottomSheetCallback {

        /**
         * @param bottomSheet
         * @param slideOffset 0 at the collapsed position, positive above it, negative below it
         */
        abstract fun onSlide(bottomSheet: View, slideOffset: Float)
        abstract fun onStateChanged(bottomSheet: View, newState: Int)
        abstract fun onLayoutChanged()
    }

    interface OnStateListener {

        fun onPanelExpand()

        fun onPanelHalfExpand()

        fun onPanelCollapsed()

        fun onDismiss()
    }

    interface PanelCoordinateListener {
        fun onPanelYCoordinateChanged(y: Float)
    }

    /**
     * Settles the panel after a drag from the release velocity (negative is upward, in px/s) and
     * the panel's y. Worked example with expanded 400, half 1000 and collapsed 1600 offsets and a
     * mostly vertical move: velocity -20000 goes to expanded; -2000 at y 700 goes to expanded, and
     * at y 1200 goes to half-expanded. Downward hide branches need mCancelByVel. Any case that
     * returns nowhere falls through to the distance check and then to the nearest position.
     */
    private fun calState(velocity: Float, child: V) {
        val dragTop = child.y
        val currentState = mCurrentState
        if (velocity < 0) {
            mSpringAction?.setStartVel(velocity)
            // change to expand
            if (velocity < -mTwoStateChangeMinVel && abs(offsetY) > abs(offsetX)) {
                mSpringAction?.start(mExpandedOffset.toFloat())
                setStateInternal(STATE_EXPANDED)
                return
            }

            // 拖动前状态展开--->中间态
            if (velocity < -mOneStateChangeMinVel && abs(offsetY) > abs(offsetX)) {
                if (dragTop < mHalfExpandedOffset) {
                    // 播放到展开态
                    mSpringAction?.start(mExpandedOffset.toFloat())
                    setStateInternal(STATE_EXPANDED)
                } else {
                    // 播放到中间位置状态
                    mSpringAction?.start(mHalfExpandedOffset.toFloat())
                    setStateInternal(STATE_HALF_EXPANDED)
                }
                return
            }
        } else if (velocity > 0) {
            // change to hide
            if (mCancelByVel && velocity > mTwoStateChangeMinVel && abs(offsetY) > abs(offsetX)) {
                mFlingAction?.start(velocity)
                setStateInternal(STATE_HIDDEN)
                return
            }

            // 小于弹起最大距离时
            if (mCancelByVel && velocity > mOneStateChangeMinVel && abs(offsetY) > abs(offsetX)) {
                // Between 1200 and 15000 px/s, a panel that started collapsed flings away;
                // otherwise it springs one position down based on where it was released.
                if (currentState == STATE_COLLAPSED) {
                    // 指定时间内指定范围快速向下滑动
                    mFlingAction?.start(velocity)
                    setStateInternal(STATE_HIDDEN)
                } else {
                    mSpringAction?.setStartVel(velocity)
                    if (dragTop < mHalfExpandedOffset) {
                        mSpringAction?.start(mHalfExpandedOffset.toFloat())
                        setStateInternal(STATE_HALF_EXPANDED)
                    } else {
                        mSpringAction?.start(mCollapsedOffset.toFloat())
                        setStateInternal(STATE_COLLAPSED)
                    }
                }
                return
            }
        }
        // Distance hide: with parent height 2000 and peek height 400, the collapsed offset is
        // 1600, so a release below y 1800 hides the panel.
        if (mCancelByDis && dragTop > mCollapsedOffset + mPeekHeight / 2.0) {
            if (velocity > mOneStateChangeMinVel) {
                mFlingAction?.start(velocity)
            } else {
                // 拖动条有可能因为滑动速度较慢而发生的未收起的情况，直接执行回调
                val sheet = mViewRef?.get()
                if (sheet != null) {
                    mCallback?.onStateChanged(sheet, STATE_HIDDEN)
                }
            }
            setStateInternal(STATE_HIDDEN)
            return
        }

        // 按照位置播放弹簧
        mSpringAction?.start(getTargetPos(dragTop))
    }

    /**
     * Reports slide progress relative to the collapsed offset. With expanded 400, collapsed 1600
     * and parent 2000: top 1000 gives (1600-1000)/(1600-400) = 0.5, and top 1800 gives
     * (1600-1800)/(2000-1600) = -0.5.
     */
    private fun dispatchOnSlide(top: Int) {
        val bottomSheet: View? = mViewRef?.get()
        if (bottomSheet != null) {
            if (mCallback != null) {
                if (top > mCollapsedOffset) {
                    mCallback?.onSlide(
                        bottomSheet,
                        (mCollapsedOffset - top).toFloat() / (mParentHeight - mCollapsedOffset)
                    )
                } else {
                    mCallback?.onSlide(
                        bottomSheet,
                        (mCollapsedOffset - top.toFloat()) /
                                (mCollapsedOffset - mExpandedOffset).toFloat()
                    )
                }
            }
        }
    }

    /**
     * Acts only while the drag action reports dragging. It measures velocity, stores it in
     * mCurrentYVel for calState, ends the drag with that vertical velocity and recycles the
     * tracker.
     */
    private fun endDrag() {
        val isDragging = mDragAction != null && mDragAction!!.isDragging
        if (isDragging) {
            mVelocityTracker?.computeCurrentVelocity(1000, mMaximumVelocity)
            mCurrentYVel = mVelocityTracker?.yVelocity ?: 0f
            mDragAction?.endDrag(0f, mCurrentYVel)
            mIsDragging = false
            resetVelocityTracker()
        }
    }

    /**
     * 寻找支持嵌套滑动的子类
     */
    private fun findAllScrollChild(view: View?) {
        if (view == null) {
            return
        }

        if ((view is NestedScrollView
                    || view is RecyclerView
                    || view is ScrollView
                    || view is ListView)
        ) {
            var exist = false
            // Runs on every layout, so duplicates are found by comparing referents; a new
            // WeakReference would never equal the stored key.
            for ((key) in mScrollChildRefMap) {
                if (key.get() == view) {
                    exist = true
                    break
                }
            }
            if (!exist) {
                mScrollChildRefMap[WeakReference(view)] = SCROLL_STATE_TOP
                // setOnScrollChangeListener holds one listener, so this replaces any listener the
                // view already had.
                view.setOnScrollChangeListener(mScrollListener)
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findAllScrollChild(view.getChildAt(i))
            }
        }
    }

    /**
     * 获取当前正在消费事件的 view
     */
    private fun findCurScrollView(): WeakReference<View>? {
        for (key in mScrollChildRefMap.keys) {
            if (
                isTouchPointInView(
                    key.get(),
                    initialX,
                    initialY
                )
            ) {
                return key
            }
        }
        return null
    }

    /**
     * Finds the stored key for a view, giving the exact key object the map needs for updates.
     */
    private fun findCurScrollView(view: View): WeakReference<View>? {
        for ((key) in mScrollChildRefMap) {
            if (key.get() == view) {
                return key
            }
        }
        return null
    }

    /**
     * Reads the hide flags and the three heights; a missing height attribute keeps the -1 auto
     * value, which onLayoutChild resolves.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        this.context = context
        val array = context.obtainStyledAttributes(attrs, R.styleable.SkyBottomPanel)
        mCancelByDis = array.getBoolean(R.styleable.SkyBottomPanel_skyBottomPanelCanHideByDis, false)
        mCancelByVel = array.getBoolean(R.styleable.SkyBottomPanel_skyBottomPanelCanHideByVel, false)
        mPeekHeight = array.getDimensionPixelSize(
            R.styleable.SkyBottomPanel_skyBottomPanelMinHeight,
            PEEK_HEIGHT_AUTO
        )
        mMiddleHeight = array.getDimensionPixelSize(
            R.styleable.SkyBottomPanel_skyBottomPanelMiddleHeight,
            MIDDLE_HEIGHT_AUTO
        )
        mExpandHeight = array.getDimensionPixelSize(
            R.styleable.SkyBottomPanel_skyBottomPanelMaxHeight,
            EXPAND_HEIGHT_AUTO
        )
        array.recycle()
        val configuration = ViewConfiguration.get(context)
        mMaximumVelocity = configuration.scaledMaximumFlingVelocity.toFloat()
        mMinTouchSlop = configuration.scaledTouchSlop.toFloat()
    }

    /**
     * Builds the actions once and binds all three to the child's y property. The spring and the
     * fling each stop the other when they start, so only one drives y at a time. The drag's stop
     * task runs calState. Update listeners go on all three actions, but the end listener only goes
     * on the spring, so onAnimatorEnd reacts to spring settles.
     */
    fun initSkyDynamicAnimator(child: V) {
        if (!mActionInitialized) {
            mActionInitialized = true
            mDynamicAnimator = DynamicAnimator.create(child.context)
            val property: PropertyHolder<*> = DynamicAnimator.Y
            mFlingAction = FlingAction()
                .applyProperties(property)
                .applyTo(child)
                .setLinearDamping(5f)
                .withStartTask { mSpringAction?.stop() }
            mSpringAction = SpringAction()
                .applyProperties(property)
                .applyTo(child)
                .setLinearDamping(5f)
                .setSpringConfig(4f, 0.7f)
                .withStartTask { mFlingAction?.stop() }
            mDragAction = DragAction()
                .setLinearDamping(5f)
                .setSpringConfig(10f, 0.3f)
                .applyTo(child)
                .withStopTask { calState(mCurrentYVel, child) }
                mDynamicAnimator?.addAction(mSpringAction)
                mDynamicAnimator?.addAction(mFlingAction)
                mDynamicAnimator?.addAction(mDragAction)
                mDynamicAnimator?.addAnimatorUpdateListener(this, mSpringAction)
                mDynamicAnimator?.addAnimatorUpdateListener(this, mFlingAction)
                mDynamicAnimator?.addAnimatorUpdateListener(this, mDragAction)
                mDynamicAnimator?.addAnimatorListener(mSpringAction, this)
        }
    }

    /**
     * Only reports a settled position when a panel gesture set mIsScrolling, using a 2 px
     * tolerance. If offsets lie within 2 px of each other, more than one listener fires; with
     * every height on auto, all three offsets are equal and all three fire.
     */
    override fun onAnimatorEnd(animation: Action<*>?) {
        if (mIsScrolling) {
            if (animation is SpringAction) {
                val value = animation.animatedValue.toFloat()
                if (abs((value - mExpandedOffset).toDouble()) <= 2) {
                    mStateListener?.onPanelExpand()
                }

                if (abs((value - mHalfExpandedOffset).toDouble()) <= 2) {
                    mStateListener?.onPanelHalfExpand()
                }

                if (abs((value - mCollapsedOffset).toDouble()) <= 2) {
                    mStateListener?.onPanelCollapsed()
                }
            }
        }
        // Cleared on every end, so later spring ends that no gesture started do not call the
        // listeners.
        mIsScrolling = false
    }

    override fun onAnimatorUpdate(action: Action<*>) {
        // Reports the animated y on every update of every registered action.
        panelCoordinateListener?.onPanelYCoordinateChanged(action.getAnimatedValue("y"))
        if (action is FlingAction) {
            // Once the fling's animated value is at or beyond mExpandedOffset, both animations are
            // stopped, a hidden state is reported to the callback, and onDismiss is called.
            if (action.animatedValue >= mExpandedOffset) {
                stopAction()
                if (mCurrentState == STATE_HIDDEN) {
                    val sheet = mViewRef?.get()
                    if (sheet != null) {
                        mCallback?.onStateChanged(sheet, STATE_HIDDEN)
                    }
                }
                mStateListener?.onDismiss()
            }
        }
    }

    /**
     * Returns mIsScrolling, so the parent passes the gesture to onTouchEvent only after a move has
     * handed it to the panel.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {

        // 当view被重叠后可能不是最上层view获取到了事件，或者键盘弹起
        if (!child.isShown || isKeyboardShowing) {
            return false
        }
        if (noDrag) {
            return false
        }

        initVelocityTrackerIfNotExists()
        mVelocityTracker?.addMovement(ev)

        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
                mDownY =  ev.y
                mRootViewYWhenDown = child.y
                initialX = ev.rawX.toInt()
                initialY = ev.rawY.toInt()

                // A down on the panel stops any running fling or spring and marks the stop so
                // onTouchEvent can settle the panel if the gesture ends as a tap.
                if (isTouchPointInView(child, initialX, initialY)) {
                    stopAction()
                    scrollStopByDown = true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Gestures that did not start on the panel are never intercepted.
                if (!isTouchPointInView(child, initialX, initialY)) {
                    return false
                }

                // Only vertical distance from the down point is compared with the slop; horizontal
                // movement never triggers a decision.
                if (abs(ev.y - mDownY) > mMinTouchSlop) {
                    val tracker = mVelocityTracker
                    tracker?.computeCurrentVelocity(1000, mMaximumVelocity)

                    // 滑动到首项时，下拉可拦截事件，滑动到末项时，上拉可拦截事件
                    val scrollChild = findCurScrollView()
                    var scrollView: View? = null
                    if (scrollChild != null) {
                        scrollView = scrollChild.get()
                    }
                    // With no registered scrollable under the down point, the panel takes the
                    // gesture at once.
                    if (scrollView == null) {
                        // 未找到滑动子view，直接处理嵌套滚动
                        panelBeginScroll(ev)
                    } else {
                        val childScrollState = mScrollChildRefMap[scrollChild!!]
                        if (childScrollState == null) {
                            // 未记录状态，直接处理嵌套滚动
                            panelBeginScroll(ev)
                        } else {
                            judgeIsScrollingByChildView(ev, scrollView, childScrollState)
                        }
                    }
                    // The tracker is recycled after each decision and recreated on the next event.
                    resetVelocityTracker()
                }
            }
            MotionEvent.ACTION_UP -> {
                // Settles to the nearest position, but only when no drag is running.
                scrollToTargetPos(child)
            }
        }
        return mIsScrolling
    }

    /**
     * Returning true tells CoordinatorLayout this behavior handled the child's layout.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val savedTop = child.top
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection)
        mParentHeight = parent.height

        if (child is ViewGroup) {
            val firstChild = child.getChildAt(0)
            // Bottom padding equals the child's height minus its first child's height.
            child.setPadding(
                0,
                0,
                0,
                child.height - firstChild.height
            )
            if (mExpandHeight == EXPAND_HEIGHT_AUTO) {
                mExpandHeight = firstChild.height
            }
        } else {
            if (mExpandHeight == EXPAND_HEIGHT_AUTO) {
                mExpandHeight = child.height
            }
        }

        // Auto middle and peek heights default to the expanded height, which puts all three
        // offsets at the same y.
        if (mMiddleHeight == MIDDLE_HEIGHT_AUTO) {
            mMiddleHeight = mExpandHeight
        }

        if (mPeekHeight == PEEK_HEIGHT_AUTO) {
            mPeekHeight = mExpandHeight
        }

        // Offset should NOT be negative.
        mExpandedOffset = (mParentHeight - mExpandHeight).coerceAtLeast(0)
        mHalfExpandedOffset = (mParentHeight - mMiddleHeight).coerceAtLeast(0)
        mCollapsedOffset = (mParentHeight - mPeekHeight).coerceAtLeast(0)
        mHideTop = child.height.toFloat()

        // Set y position at very begin
        if (mCurrentState == STATE_EXPANDED) {
            child.y = mExpandedOffset.toFloat()
        } else if (mCurrentState == STATE_HALF_EXPANDED) {
            child.y = mHalfExpandedOffset.toFloat()
        } else if (mCancelByDis && mCurrentState == STATE_HIDDEN) {
            child.y = mParentHeight.toFloat()
        } else if (mCurrentState == STATE_COLLAPSED) {
            child.y = mCollapsedOffset.toFloat()
        } else if (mCurrentState == STATE_DRAGGING) {
            // While dragging, the offset between the old and new top is kept as y.
            child.y = (savedTop - child.top).toFloat()
        }
        mViewRef = WeakReference(child)

        findAllScrollChild(child)
        initSkyDynamicAnimator(child)
        val bottomCoordinate: Float
        // Lower drag bound: a hideable panel of height 1600 with expanded offset 400 may reach
        // 2*1600+400 = 3600, otherwise only 1600+1600 = 3200.
        bottomCoordinate = if (mCancelByDis || mCancelByVel) {
            2 * child.height + mExpandedOffset.toFloat()
        } else {
            mCollapsedOffset + child.height.toFloat()
        }
        if (mDragAction != null) {
            mDragAction!!.setCollisionBounds(
                RectF(
                    0f,
                    mExpandedOffset.toFloat(),
                    child.width.toFloat(),
                    bottomCoordinate
                ),
                1
            )
        }
        dampingRatio?.let {
            mDragAction?.setCollisionDampingRatio(it)
        }

        // Keeps the actions' size in step with the child after every layout.
        mDragAction?.applySizeChanged(child.width, child.height)
        mSpringAction?.applySizeChanged(child.width, child.height)
        mFlingAction?.applySizeChanged(child.width, child.height)
        return true
    }

    /**
     * Returns true for every event it handles, so the drag keeps receiving the rest of the
     * gesture.
     */
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {

        if (!child.isShown || isKeyboardShowing) {
            return false
        }
        if (noDrag) {
            return false
        }

        // First event after a down that stopped an animation: an up or cancel with no panel
        // gesture ends any drag and springs to the nearest position; every other event is dropped
        // and the flag is cleared.
        if (scrollStopByDown) {
            val action = event.action and MotionEvent.ACTION_MASK
            if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL
            ) {
                if (!mIsScrolling) {
                    endDrag()
                    scrollToTargetPos(child)
                }
            }
            scrollStopByDown = false
            return false
        }

        // Touches above the panel's top are ignored unless a drag is already running.
        if (child.y >= event.y && !mIsDragging) {
            return false
        }
        initVelocityTrackerIfNotExists()
        mVelocityTracker?.addMovement(event)
        when(event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> {
                // Offsets from the previous event are kept for calState's
                // vertical-versus-horizontal check.
                offsetX = event.x - lastX
                offsetY = event.y - lastY
                lastX = event.x
                lastY = event.y
                mDragAction?.onDragging(0f, event.y)
                dispatchOnSlide(child.y.toInt())
            }
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                if (!mIsDragging) {
                    // The drag starts from the panel y captured at the intercepted down, not from
                    // the current y.
                    mDragAction?.beginDrag(0f, event.y, 0f, mRootViewYWhenDown)
                    mIsDragging = true
                    mIsScrolling = true
                }
            }
            MotionEvent.ACTION_UP -> endDrag()
            MotionEvent.ACTION_CANCEL -> endDrag()
        }

        return true
    }

    /**
     * Hands the gesture to the panel and starts the drag only if none is running, so repeated
     * moves do not restart it.
     */
    private fun panelBeginScroll(ev: MotionEvent) {
        mIsScrolling = true
        if (!mIsDragging) {
            mDragAction?.beginDrag(0f, ev.y, 0f, mRootViewYWhenDown)
            mIsDragging = true
        }
    }

    /**
     * Get final BottomPanel's y position based on the current location [currentY]
     * A/B refer to expanded/collapsed
     * U means up
     * D means down
     * (A+B)/2---U--->A
     *          <---D---
     * B---D--->(A+B)/2
     *          <---U---
     */
    fun getTargetPos(currentY: Float): Float {

        if (currentY >= mCollapsedOffset) {
            setStateInternal(STATE_COLLAPSED)
            return mCollapsedOffset.toFloat()
        } else if (currentY <= mExpandedOffset) {
            setStateInternal(STATE_EXPANDED)
            return mExpandedOffset.toFloat()
        } else {
            // 中间态
            // 半开阈值
            if (currentY >= mHalfExpandedOffset && currentY < mCollapsedOffset) {
                // Integer division: a span of 601 px gives a threshold 300 px past the half
                // offset.
                val threshold = mHalfExpandedOffset + (mCollapsedOffset - mHalfExpandedOffset) / 2
                return if (currentY > threshold) {
                    setStateInternal(STATE_COLLAPSED)
                    mCollapsedOffset.toFloat()
                } else {
                    setStateInternal(STATE_HALF_EXPANDED)
                    mHalfExpandedOffset.toFloat()
                }
            }
            // 全开阈值

            if (currentY < mHalfExpandedOffset && currentY >= mExpandedOffset) {
                val threshold = mExpandedOffset + (mHalfExpandedOffset - mExpandedOffset) / 2
                return if (currentY > threshold) {
                    setStateInternal(STATE_HALF_EXPANDED)
                    mHalfExpandedOffset.toFloat()
                } else {
                    setStateInternal(STATE_EXPANDED)
                    mExpandedOffset.toFloat()
                }
            }
        }

        return if (mCurrentState == STATE_EXPANDED) {
            mExpandedOffset.toFloat()
        } else if (mCurrentState == STATE_COLLAPSED) {
            mCollapsedOffset.toFloat()
        } else if (mCurrentState == STATE_HIDDEN) {
            mHideTop
        } else if (mCurrentState == STATE_HALF_EXPANDED) {
            mHalfExpandedOffset.toFloat()
        } else {
            mExpandedOffset.toFloat()
        }
    }

    private fun initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        mActionInitialized = false
        if (mDynamicAnimator != null) {
            mDynamicAnimator!!.release()
        }
        mCallback = null
        mStateListener = null
        panelCoordinateListener = null
    }

    /**
     * Uses on-screen position with measured size, edges inclusive; a null or not-shown view never
     * matches.
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null || !view.isShown) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        // 点击位置在当前View可视区域
        return y in top..bottom && x >= left && x <= right
    }

    /**
     * 跟随一个拥有初始位置的子view滑动时，判断是否处理嵌套滑动
     */
    private fun judgeIsScrollingByChildView(ev: MotionEvent, childView: View, childViewScrollState: Int) {

        // 滑动到首项时，下拉可拦截事件，滑动到末项时，上拉可拦截事件
        if (!childView.canScrollVertically(1) && !childView.canScrollVertically(-1)) {
            // childView无需滚动，直接处理嵌套滚动
            panelBeginScroll(ev)
            return
        }

        when(childViewScrollState) {
            SCROLL_STATE_TOP -> {
                if (ev.y - mDownY > 0) {
                    panelBeginScroll(ev)
                }
            }
            SCROLL_STATE_BOTTOM -> {
                if (ev.y - mDownY < 0) {
                    panelBeginScroll(ev)
                }
            }
            else -> {
                // no operation
            }            
        }
    }

    /**
     * No-op when the state is unchanged, so the callback sees each change once. STATE_HIDDEN is
     * never reported here, which is why calState and onAnimatorUpdate report it themselves.
     */
    private fun setStateInternal(state: Int) {
        if (mCurrentState == state) {
            return
        }
        mCurrentState = state

        val sheet = if (mViewRef != null) mViewRef!!.get() else null
        if (sheet != null) {
            if (mCallback != null && mCurrentState != STATE_HIDDEN) {
                mCallback?.onStateChanged(sheet, state)
            }
        }
    }

    /**
     * Skipped while dragging, so the spring never competes with a live drag.
     */
    private fun scrollToTargetPos(child: V) {
        if (!mIsDragging) {
            val currentYPos = child.y
            val targetPos: Float = getTargetPos(currentYPos)
            mSpringAction?.start(targetPos)
        }
    }

    private fun resetVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker!!.recycle()
        }
        mVelocityTracker = null
    }

    /**
     * mIsScrolling is cleared first, so a spring end reported during the stop skips the state
     * listeners.
     */
    private fun stopAction() {
        mIsScrolling = false
        mFlingAction?.stop()
        mSpringAction?.stop()
    }

    fun setBottomSheetCallback(callback: BottomSheetCallback) {
        mCallback = callback
    }

    /**
     * The state values are not in declaration order, but together they fill the 1..5 range the
     * mCurrentState setter accepts.
     */
    companion object {
        /** The bottom sheet is being dragged. */
        const val STATE_DRAGGING = 1

        /** The bottom sheet is settling in the expanded state. */
        const val STATE_EXPANDED = 2

        /** The bottom sheet is settling in the middle state. */
        const val STATE_HALF_EXPANDED = 5

        /** The bottom sheet is settling in the collapsed state. */
        const val STATE_COLLAPSED = 3

        /** The bottom sheet is settling in the hidden state. */
        const val STATE_HIDDEN = 4

        /**
         * The view is peek collapsed
         */
        const val PEEK_HEIGHT_AUTO = -1

        /**
         * The view is expand height
         */
        const val EXPAND_HEIGHT_AUTO = -1

        /**
         * 中间态高度
         */
        const val MIDDLE_HEIGHT_AUTO = -1

        /** The scroll child cannot scroll further up. */
        private const val SCROLL_STATE_TOP = 1

        /** The scroll child can scroll both up and down. */
        private const val SCROLL_STATE_MIDDLE = 2

        /** The scroll child cannot scroll further down. */
        private const val SCROLL_STATE_BOTTOM = 3

        /**
         * Fails with IllegalArgumentException when the view is not in a CoordinatorLayout or its
         * behavior is of another type; the generic cast is unchecked.
         */
        fun <V : View> from(view: V): SkyBottomPanelBehavior<V> {
            val params = view.layoutParams
            require(params is CoordinatorLayout.LayoutParams) { "The view is not a child of CoordinatorLayout" }
            val behavior = params.behavior
            require(behavior is SkyBottomPanelBehavior<*>) { "The view is not associated with BottomSheetBehavior" }
            @Suppress("UNCHECKED_CAST")
            return behavior as SkyBottomPanelBehavior<V>
        }

        /**
         * Limits annotated Ints to the five states at compile time; SOURCE retention means nothing
         * is kept at runtime.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @IntDef(
            STATE_DRAGGING,
            STATE_EXPANDED,
            STATE_COLLAPSED,
            STATE_HIDDEN,
            STATE_HALF_EXPANDED
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class SkyBottomPanelBehaviorState
    }

}
