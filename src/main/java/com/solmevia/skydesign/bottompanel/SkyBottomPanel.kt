/*
 * Implements a draggable bottom sheet whose inflated panel (mParentView) rests at one of three y
 * positions (expanded, half expanded or collapsed) or hides below the layout.
 * onInterceptTouchEvent splits each gesture between the panel and any scrolling child, giving it
 * to the panel once the move passes the touch slop and the child under the finger cannot scroll
 * that way. While the panel owns the gesture, a DragAction follows the finger. When the drag ends,
 * the drag's stop task runs calState, which picks a target from the release velocity and position
 * and starts a SpringAction or, to hide, a FlingAction. Spring ends report the reached state
 * through OnStateListener, keyboard inset animations lift the whole view, and each layout pass
 * recomputes the tops and snaps the panel to the current state's top.
 */
package com.solmevia.skydesign.bottompanel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.ScrollView
import androidx.annotation.IntDef
import androidx.annotation.RestrictTo
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.dynamicanimator.animator.Action
import com.solmevia.dynamicanimator.animator.AnimatorListener
import com.solmevia.dynamicanimator.animator.AnimatorUpdateListener
import com.solmevia.dynamicanimator.animator.DragAction
import com.solmevia.dynamicanimator.animator.DynamicAnimator
import com.solmevia.dynamicanimator.animator.FlingAction
import com.solmevia.dynamicanimator.animator.SpringAction
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.util.SmartUtil
import com.solmevia.skydesign.round.RoundRectDrawable
import com.solmevia.skydesign.utils.hideKeyboard
import java.lang.ref.WeakReference
import kotlin.math.abs

open class SkyBottomPanel : FrameLayout, AnimatorUpdateListener, AnimatorListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The super constructor gets the context wrapped in a shadow content theme, so the inflation
     * and attribute lookups in init resolve against that style.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        ContextThemeWrapper(
            context,
            R.style.SkyBottomPanelShadowContentStyle
        ), attrs, defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * When true, computeExactlyHeight subtracts the navigation bar height from every resting top,
     * lifting all three states by that amount.
     */
    var needCheckNavigationHeight = true

    /**
     * Each addChildView overload forwards to the inner template layout, so added content sits
     * inside the panel that moves rather than directly in this FrameLayout.
     */
    internal fun addChildView(view: View) {
        mChildView.addChildView(view)
    }

    internal fun addChildView(child: View, params: ViewGroup.LayoutParams) {
        mChildView.addChildView(child, params)
    }

    internal fun addChildView(resId: Int) {
        mChildView.addChildView(resId)
    }

    /**
     * Receives the animated "y" value on every update of the fling, spring and drag actions.
     */
    interface PanelCoordinateListener {
        fun onPanelYCoordinateChanged(yCoordinate: Float)
    }

    /**
     * The four tops are y values of mParentView within this layout, set by computeExactlyHeight;
     * smaller is higher on screen, so with usual heights mExpandTop < mHalfExpandTop <
     * mCollapsedTop < mHideTop.
     */
    var mCollapsedTop = 0F
    var mHalfExpandTop = 0F
    var mExpandTop = 0F
    var mHideTop = 0F
    lateinit var mDynamicAnimator: DynamicAnimator
    lateinit var mDragAction: DragAction
    lateinit var mFlingAction: FlingAction
    lateinit var mSpringAction: SpringAction

    /**
     * Release velocity in px per second (negative is upward), stored by endDrag before the drag
     * ends because calState reads it from the DragAction stop task.
     */
    var mCurrentYVel = 0F
    var mDownY = 0F
    /**
     * Scaled touch slop in px; a move must exceed it before onInterceptTouchEvent decides who owns
     * the gesture.
     */
    var mMinTouchSlop = 0F
    /**
     * mIsDragging means a DragAction drag has begun and not yet ended; mIsScrolling means the
     * panel owns the current gesture or its settling animation, and it is what
     * onInterceptTouchEvent returns.
     */
    var mIsDragging = false
    var mIsScrolling = false

    private var lastX = 0F
    private var lastY = 0F

    /**
     * Thresholds in px per second used by calState: past the larger one an upward release jumps
     * straight to expanded, past the smaller one it moves one state.
     */
    var mTwoStateChangeMinVel = 15_000F
    var mOneStateChangeMinVel = 1_200F

    var mMaximumVelocity = 0F
    var mVelocityTracker: VelocityTracker? = null

    lateinit var mParentView: CoordinatorLayout
    internal lateinit var mChildView: SkyBottomPanelTemplateLayout
    /**
     * Panel y captured on DOWN and passed to DragAction.beginDrag, so a drag continues from where
     * the panel was when touched.
     */
    var mRootViewYWhenDown = 0F

    /**
     * Set by release when the view leaves the window, so onAttachedToWindow knows the actions must
     * be rebuilt.
     */
    private var isAnimationRelease = false

    /**
     * Maps each discovered scroll container, held weakly, to its NESTED_SCROLL_IN_* position,
     * which decides whether the panel may take over a vertical move.
     */
    private val mScrollChildRefMap = HashMap<WeakReference<View>, Int>()

    /**
     * Current resting state; calState and getTargetPos both overwrite it, and getCurTop reads it
     * at each layout.
     */
    @SkyBottomPanelState
    var mCurrentState = STATE_COLLAPSED

    val peekHeightAuto = PEEK_HEIGHT_AUTO

    val middleHeightAuto = MIDDLE_HEIGHT_AUTO

    val expandHeightAuto = EXPAND_HEIGHT_AUTO

    /**
     * Heights in px for the collapsed, half-expanded and expanded states; the -1 AUTO value is
     * replaced by the child view's height on the first layout and stays fixed after that.
     */
    internal var mMinHeight = PEEK_HEIGHT_AUTO

    internal var mMiddleHeight = MIDDLE_HEIGHT_AUTO

    internal var mMaxHeight = EXPAND_HEIGHT_AUTO

    /**
     * Enable hiding by a fast downward release (mCanCancelByVel) or by releasing far enough below
     * the collapsed top (mCanCancelByDis); either one also extends the drag bounds downward.
     */
    internal var mCanCancelByVel = false
    internal var mCanCancelByDis = false

    /**
     * When true, both touch handlers return false at once, so the panel neither intercepts nor
     * drags.
     */
    var noDrag = false

    /**
     * Callbacks for reaching each resting state, sent from spring ends and from the show
     * animation, and for dismissal once dismiss finishes.
     */
    interface OnStateListener {
        fun onPanelExpand()
        fun onPanelHalfExpand()
        fun onPanelCollapsed()
        fun onDismiss()

        @Deprecated("no practical meaning")
        fun onFlinging(vel: Float) {
        }
    }
    /**
     * True while the view is lifted for the keyboard; touch handling is off during that time, and
     * translateUp and resetPanel use it to ignore repeated calls.
     */
    var isKeyboardShowing = false

    /**
     * Last per-event finger deltas from onTouchEvent MOVE; calState treats a fast release as a
     * flick only when the vertical delta outweighs the horizontal one.
     */
    private var offsetX: Float = 0f
    /**
     * Raw screen coordinates of the DOWN point, used for every hit test against the child and
     * scroll views during the gesture.
     */
    var initialX:Int = 0
    var initialY: Int = 0
    private var offsetY: Float = 0f

    var mStateListener: OnStateListener? = null
    var panelCoordinateListener: PanelCoordinateListener? = null

    /**
     * Turns keyboard-driven lifting on or off; checkListenKeyBoard returns false while it is
     * false.
     */
    var isListenKeyboard = true

    /**
     * Keyboard height in px measured when an inset animation starts, with the navigation bar
     * height removed.
     */
    private var keyboardHeight = 0
    var keyBoardExtraOffset = 0

    private val mScrollListener: View.OnScrollChangeListener

    init {
        // 记录子滚动 View 当前处于顶部、中间还是底部
        mScrollListener = View.OnScrollChangeListener { v, _, _, _, _ ->
            val scrollChildWeakRef = findCurScrollView(v)
            // canScrollVertically(-1) is true when content remains above: a list that can scroll
            // both ways is MIDDLE, one that can only go back up is BOTTOM, and one that cannot go
            // up is TOP even if it cannot move at all.
            val state = if (v.canScrollVertically(-1)) {
                if (v.canScrollVertically(1)) NESTED_SCROLL_IN_MIDDLE else NESTED_SCROLL_IN_BOTTOM
            } else {
                NESTED_SCROLL_IN_TOP
            }
            // Views absent from the map are ignored, so only containers registered by
            // findAllScrollChild are tracked.
            scrollChildWeakRef?.let { mScrollChildRefMap[it] = state }
        }
    }

    /**
     * Only a measured height above 300 px in either sign counts as a keyboard, so small inset
     * animations do not move the view.
     */
    private fun checkListenKeyBoard(): Boolean {
        if (!isListenKeyboard) return false
        return abs(keyboardHeight) > 300
    }

    private fun registerKeyBoardListener() {
        // DISPATCH_MODE_CONTINUE_ON_SUBTREE lets the same inset animation also reach the child
        // views.
        setWindowInsetsAnimationCallback(object :
            WindowInsetsAnimation.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            // Settles the final position from the actual IME inset, a zero bottom inset lowering
            // the view and any other lifting it, so the end state follows the real inset whatever
            // translatePanel chose in onStart.
            override fun onEnd(animation: WindowInsetsAnimation) {
                super.onEnd(animation)
                if (checkListenKeyBoard()) {
                    ViewCompat.getRootWindowInsets(this@SkyBottomPanel)?.let {
                        if (it.getInsets(WindowInsets.Type.ime()).bottom == 0) {
                            resetPanel()
                        } else {
                            translateUp()
                        }
                    }
                }
            }

            override fun onProgress(
                insets: WindowInsets,
                runningAnimations: MutableList<WindowInsetsAnimation>
            ): WindowInsets {
                return insets
            }

            override fun onStart(
                animation: WindowInsetsAnimation,
                bounds: WindowInsetsAnimation.Bounds
            ): WindowInsetsAnimation.Bounds {
                // The upper bound's height is the inset span at the end of the animation; for
                // example bottom 900, top 0 and a 120 px navigation bar give keyboardHeight 780.
                val navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(context)
                keyboardHeight =
                    bounds.upperBound.bottom - bounds.upperBound.top - navigationBarHeight
                if (checkListenKeyBoard()) {
                    // translatePanel toggles on the current translationY: a view at rest is
                    // lifted, a lifted one is lowered.
                    translatePanel()
                }
                return super.onStart(animation, bounds)
            }
        })
    }

    /**
     * Returns mIsScrolling, so the gesture stays with the children until panelBeginScroll sets it,
     * after which onTouchEvent gets the remaining events; nothing is intercepted while the
     * keyboard is up or noDrag is set.
     */
    open override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isKeyboardShowing || noDrag) return false
        initVelocityTrackerIfNotExists()
        mVelocityTracker?.addMovement(ev)
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
                mDownY = ev.y
                // The panel's y at DOWN becomes the drag start value if the panel takes over later
                // in this gesture.
                mRootViewYWhenDown = mParentView.y
                initialX = ev.rawX.toInt()
                initialY = ev.rawY.toInt()
                // A DOWN inside the child view catches a moving panel by stopping the fling and
                // spring, which also clears mIsScrolling.
                if (isTouchPointInView(mChildView, initialX, initialY)) {
                    stopAction()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves are judged only when the gesture started inside the child view; a gesture
                // that started outside returns false and stays with the children.
                if (isTouchPointInView(mChildView, initialX, initialY)) {
                    val moveDistance = ev.y - mDownY
                    // The vertical distance in px since DOWN, compared against the touch slop.
                    if (abs(moveDistance) > mMinTouchSlop) {
                        mVelocityTracker?.computeCurrentVelocity(1_000, mMaximumVelocity)
                        // With no registered scroll view under the DOWN point, or one with no
                        // recorded position, the panel takes the gesture; otherwise the child's
                        // scroll position decides.
                        val scrollChildRef = findCurScrollView()
                        val scrollChild = scrollChildRef?.get()
                        if (scrollChild == null) {
                            panelBeginScroll(ev)
                        } else {
                            val state = scrollChildRef.let { mScrollChildRefMap[it] }
                            if (state == null) {
                                panelBeginScroll(ev)
                            } else {
                                judgeIsScrollingByChildView(ev, scrollChild, state)
                            }
                        }
                        // The tracker is recycled after the decision and the next event obtains a
                        // fresh one, so the release velocity is built from the events that follow.
                        resetVelocityTracker()
                    }
                } else {
                    return false
                }
            }
            MotionEvent.ACTION_UP -> {
                // On UP the panel settles to the nearest state, unless a drag is still running.
                scrollToTargetPos()
            }
        }
        return mIsScrolling
    }

    /**
     * A child that cannot scroll at all always yields; at the top it yields only to a downward
     * move and at the bottom only to an upward one, while in the middle the child keeps the
     * gesture. For example, a list at its top with the finger 40 px below DOWN gives ev.y - mDownY
     * = 40 > 0, so the panel starts dragging.
     */
    private fun judgeIsScrollingByChildView(ev: MotionEvent, scrollChildView: View, childViewScrollState: Int) {
        if (!scrollChildView.canScrollVertically(1) && !scrollChildView.canScrollVertically(-1)) {
            panelBeginScroll(ev)
        } else if (childViewScrollState == NESTED_SCROLL_IN_TOP) {
            if (ev.y - mDownY > 0) {
                panelBeginScroll(ev)
            }
        } else if (childViewScrollState == NESTED_SCROLL_IN_BOTTOM) {
            if (ev.y - mDownY < 0) {
                panelBeginScroll(ev)
            }
        }
    }

    /**
     * Marks the gesture as the panel's and starts the DragAction once per gesture, from the
     * finger's y and the panel y recorded at DOWN.
     */
    private fun panelBeginScroll(ev: MotionEvent) {
        mIsScrolling = true
        if (!mIsDragging) {
            mDragAction.beginDrag(0F, ev.y, 0F, mRootViewYWhenDown)
            mIsDragging = true
        }
    }

    /**
     * After normal dispatch, an UP or CANCEL that the panel never took still ends any drag and
     * springs the panel to its nearest state, so the panel settles even when the children consumed
     * the gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val touchEvent = super.dispatchTouchEvent(ev)
        if (ev.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP || ev.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_CANCEL) {
            if (!mIsScrolling) {
                endDrag()
                scrollToTargetPos()
            }
        }
        return touchEvent
    }

    /**
     * Events above the panel's top edge are refused unless a drag is already running; for example
     * a DOWN at y 300 while mParentView.y is 500 returns false and is not consumed here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isKeyboardShowing || noDrag || !isDragInView(event.y) && !mIsDragging) {
            return false
        }
        initVelocityTrackerIfNotExists()
        mVelocityTracker?.addMovement(event)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_CANCEL -> {
                endDrag()
            }
            MotionEvent.ACTION_UP -> {
                endDrag()
            }
            // A DOWN begins a drag here when none is running, setting both flags so later moves
            // and the release are handled by the panel.
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                if (!mIsDragging) {
                    mDragAction.beginDrag(0F, event.y, 0F, mRootViewYWhenDown)
                    mIsDragging = true
                    mIsScrolling = true
                }
            }
            // The per-event offsets are kept for calState's vertical-dominance check; the
            // DragAction gets only the y.
            MotionEvent.ACTION_MOVE -> {
                offsetX = event.x - lastX
                offsetY = event.y - lastY
                lastX = event.x
                lastY = event.y
                mDragAction.onDragging(0F, event.y)
            }
            else -> Unit
        }
        // Always consuming keeps the rest of the gesture coming to this handler.
        return true
    }


    /**
     * Skipped while a drag runs, because the DragAction stop task will then choose the target
     * through calState.
     */
    private fun scrollToTargetPos() {
        if (!mIsDragging) {
            mSpringAction.start(getTargetPos(mCurrentState, mParentView.y))
        }
    }

    /**
     * mCurrentYVel is stored before endDrag because calState reads it from the drag's stop task;
     * the velocity is in px per second, capped at the system maximum fling velocity.
     */
    private fun endDrag() {
        if (mDragAction.isDragging()) {
            mVelocityTracker?.computeCurrentVelocity(1_000, mMaximumVelocity)
            mCurrentYVel = mVelocityTracker?.yVelocity ?: 0F
            mDragAction.endDrag(0F, mCurrentYVel)
            mIsDragging = false
            resetVelocityTracker()
        }
    }

    /**
     * Only SpringAction ends arrive here, since the listener is registered for that action alone.
     * Each top within 2 px of the end value fires its callback, so coinciding tops (for example
     * all heights AUTO) report several states at once. Callbacks fire only while mIsScrolling,
     * which is then cleared.
     */
    open override fun onAnimatorEnd(action: Action<*>?) {
        if (mIsScrolling) {
            (action as? SpringAction)?.let {
                if (abs(it.animatedValue - mExpandTop) <= 2) {
                    mStateListener?.onPanelExpand()
                }
                if (abs(it.animatedValue - mHalfExpandTop) <= 2) {
                    mStateListener?.onPanelHalfExpand()
                }
                if (abs(it.animatedValue - mCollapsedTop) <= 2) {
                    mStateListener?.onPanelCollapsed()
                }
            }
        }
        mIsScrolling = false

    }

    open override fun onAnimatorUpdate(action: Action<*>) {
        panelCoordinateListener?.onPanelYCoordinateChanged(
            action.getAnimatedValue("y")
        )
        // Flings are started only by calState to hide the panel, so on an update at or below
        // mExpandTop every action is stopped and the animated dismiss runs.
        if (action is FlingAction) {
            if ((action.animatedValue >= mExpandTop)) {
                stopAction()
                dismiss(true)
            }
        }
    }

    /**
     * Clearing mIsScrolling means a caught panel no longer intercepts until a new move passes the
     * slop.
     */
    private fun stopAction() {
        mIsScrolling = false
        mFlingAction.stop()
        mSpringAction.stop()
    }


    private fun translatePanel() {
        if (checkListenKeyBoard()) {
            if (translationY == 0f) {
                translateUp()
            } else {
                resetPanel()
            }
        }
    }

    /**
     * Lifts the whole view by keyboardHeight over 350 ms; for example keyboardHeight 780 gives
     * translationY -780.
     */
    private fun translateUp() {
        if (isKeyboardShowing) return
        isKeyboardShowing = true
        animate().setDuration(350)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    context, R.interpolator.sky_ease_out_strong_interpolator
                )
            )
            .translationY(-keyboardHeight.toFloat())
    }

    /**
     * Returns the view to translationY 0 over 300 ms.
     */
    private fun resetPanel() {
        if (!isKeyboardShowing) return
        isKeyboardShowing = false
        animate()
            .setDuration(300)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    context,
                    R.interpolator.sky_standard_curve_interpolator
                )
            )
            .translationY(0f)

    }

    /**
     * Plays the enter animation on the panel; when it ends, each resting top within 2 px of the
     * panel's y fires its callback, the same test onAnimatorEnd uses.
     */
    fun show() {
        visibility = VISIBLE
        val animation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.solmevia_dynamic_anim_enter_bottom_dialog)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                if (abs(mParentView.y - mExpandTop) <= 2) {
                    mStateListener?.onPanelExpand()
                }
                if (abs(mParentView.y - mHalfExpandTop) <= 2) {
                    mStateListener?.onPanelHalfExpand()
                }
                if (abs(mParentView.y - mCollapsedTop) <= 2) {
                    mStateListener?.onPanelCollapsed()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        mParentView.startAnimation(animation)
    }

    /**
     * With animation, the view turns GONE and onDismiss fires only when the exit animation ends,
     * and the keyboard variant is used, with the keyboard hidden, when isKeyboardShowing. Without
     * animation both happen at once.
     */
    fun dismiss(hasAnimate: Boolean) {
        if (hasAnimate) {
            var animation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.solmevia_dynamic_anim_exit_bottom_dialog)
            if (isKeyboardShowing) {
                hideKeyboard()
                animation = AnimationUtils.loadAnimation(
                    context,
                    R.anim.solmevia_dynamic_anim_exit_bottom_dialog_with_keyboard
                )
            }
            mParentView.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    visibility = GONE
                    mStateListener?.onDismiss()
                }

                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
        } else {
            visibility = GONE
            mStateListener?.onDismiss()
            if (isKeyboardShowing) hideKeyboard()
        }
    }

    /**
     * The rectangle spans the panel's width from mExpandTop down; for example mExpandTop 500,
     * mCollapsedTop 1600 and a 2000 px panel give a bottom of 4500 when hiding is allowed, else
     * 3600.
     */
    private fun setDragActionCollisionBounds() {
        mDragAction.setCollisionBounds(
            RectF(
                0f, mExpandTop,
                mParentView.width.toFloat(),
                if (mCanCancelByDis || mCanCancelByVel) {
                    mExpandTop + mParentView.height * 2f
                } else {
                    mCollapsedTop + mParentView.height
                }
            ),
            1
        )
    }

    /**
     * Tops are recomputed from this layout's height first, then the panel snaps to the current
     * state's top, and only then do the drag bounds and action sizes use the fresh values; scroll
     * containers added since the last pass are registered here too.
     */
    @SuppressLint("DrawAllocation")
    final override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        computeExactlyHeight(bottom - top)
        mParentView.y = getCurTop()
        setDragActionCollisionBounds()
        findAllScrollChild(mParentView)
        applySizeChangedForSkyDynamic()
    }

    /**
     * Picks the target after a drag from the release velocity and the panel's y. With tops
     * 500/1000/1600, an upward release of -2000 at y 1200 passes the 1200 threshold but not 15000,
     * and y is not above 1000, so the spring goes to half expanded.
     */
    private fun calState(yVel: Float) {
        val currentY = mParentView.y
        if (yVel < 0F) { // 向上
            mSpringAction.setStartVel(yVel)
            when {
                (yVel < -mTwoStateChangeMinVel) && abs(offsetY) > abs(offsetX) -> {
                    mSpringAction.start(mExpandTop)
                    mCurrentState = STATE_EXPAND
                    return
                }
                yVel < -mOneStateChangeMinVel && abs(offsetY) > abs(offsetX) -> {
                    val endValue: Float
                    if (currentY < mHalfExpandTop) {
                        endValue = mExpandTop
                        mCurrentState = STATE_EXPAND
                    } else {
                        endValue = mHalfExpandTop
                        mCurrentState = STATE_HALF_EXPAND
                    }
                    mSpringAction.start(endValue)
                    return
                }
            }
        } else if (yVel > 0F) { // 向下
            // Downward velocity counts only when mCanCancelByVel is set; a collapsed panel flicked
            // down past the smaller threshold is hidden by a fling instead of moving a state.
            when {
                mCanCancelByVel && (yVel > mTwoStateChangeMinVel) &&
                        (abs(offsetY) > abs(offsetX)) -> {
                    mFlingAction.start(yVel)
                    mCurrentState = STATE_HIDE
                    return
                }
                mCanCancelByVel && (yVel > mOneStateChangeMinVel) &&
                        (abs(offsetY) > abs(offsetX)) -> {
                    if (mCurrentState == STATE_COLLAPSED) {
                        mFlingAction.start(yVel)
                        mCurrentState = STATE_HIDE
                        return
                    }
                    mSpringAction.setStartVel(yVel)
                    val endValue: Float
                    if (currentY < mHalfExpandTop) {
                        endValue = mHalfExpandTop
                        mCurrentState = STATE_HALF_EXPAND
                    } else {
                        endValue = mCollapsedTop
                        mCurrentState = STATE_COLLAPSED
                    }
                    mSpringAction.start(endValue)
                    return
                }
            }
        }
        // Distance rule when no velocity rule returned: with mCollapsedTop 1600 and mMinHeight
        // 400, a release below y 1800 hides the panel, by fling if it is still moving fast
        // downward, else by the exit animation; otherwise the spring goes to the nearest state.
        if (mCanCancelByDis && currentY > mCollapsedTop + mMinHeight / 2.0) {
            if (yVel > mOneStateChangeMinVel) {
                mFlingAction.start(yVel)
            } else {
                dismiss(true)
            }
            mCurrentState = STATE_HIDE
        } else {
            val targetValue = getTargetPos(mCurrentState, mParentView.y)
            mSpringAction.start(targetValue)
        }
    }

    /**
     * STATE_HIDE and any unknown state fall back to the collapsed top.
     */
    private fun getCurTop(): Float {
        return when (mCurrentState) {
            STATE_HALF_EXPAND -> {
                mHalfExpandTop
            }
            STATE_EXPAND -> {
                mExpandTop
            }
            else -> {
                mCollapsedTop
            }
        }
    }

    /**
     * Returns the top to settle at and sets mCurrentState to match, using the state argument only
     * when no range matches. Positions at or past an end snap to it, and between two tops the
     * halfway point decides: with tops 500/1000/1600, y 1350 is past 1300 so it collapses to 1600,
     * and y 700 is not past 750 so it expands to 500.
     */
    private fun getTargetPos(
        @SkyBottomPanelState state: Int,
        currentY: Float
    ): Float {
        var endVal = mCollapsedTop
        when {
            currentY >= mCollapsedTop -> {
                mCurrentState = STATE_COLLAPSED
            }
            currentY <= mExpandTop -> {
                mCurrentState = STATE_EXPAND
                endVal = mExpandTop
            }
            currentY >= mHalfExpandTop && currentY < mCollapsedTop -> {
                if (currentY > (mCollapsedTop - mHalfExpandTop) / 2 + mHalfExpandTop) {
                    mCurrentState = STATE_COLLAPSED
                } else {
                    mCurrentState = STATE_HALF_EXPAND
                    endVal = mHalfExpandTop
                }
            }
            currentY < mHalfExpandTop && currentY >= mExpandTop -> {
                if (currentY > (mHalfExpandTop - mExpandTop) / 2 + mExpandTop) {
                    mCurrentState = STATE_HALF_EXPAND
                    endVal = mHalfExpandTop
                } else {
                    mCurrentState = STATE_EXPAND
                    endVal = mExpandTop
                }
            }
            else -> {
                // Reached only when none of the range comparisons hold; the requested state picks
                // the top, and an unknown value gives 0.
                when (state) {
                    STATE_HIDE -> {
                        endVal = mHideTop
                    }
                    STATE_HALF_EXPAND -> {
                        endVal = mHalfExpandTop
                    }
                    STATE_COLLAPSED -> {
                        endVal = mCollapsedTop
                    }
                    STATE_EXPAND -> {
                        endVal = mExpandTop
                    }
                    else -> {
                        endVal = 0F
                    }
                }
            }
        }
        return endVal
    }

    /**
     * Sets the panel's bottom padding to its extra height beyond the child. Each top is
     * parentHeight minus the state height minus the navigation bar: parentHeight 2000, heights
     * 1500/1000/400 and no bar give 500, 1000 and 1600, and mHideTop 2000 puts the panel fully
     * below.
     */
    private fun computeExactlyHeight(parentHeight: Int) {
        mParentView.setPadding(0, 0, 0, mParentView.height - mChildView.height)
        if (mMaxHeight == EXPAND_HEIGHT_AUTO) mMaxHeight = mChildView.height
        if (mMiddleHeight == MIDDLE_HEIGHT_AUTO) mMiddleHeight = mChildView.height
        if (mMinHeight == PEEK_HEIGHT_AUTO) mMinHeight = mChildView.height
        val navBarHeight = if (needCheckNavigationHeight) NavigationBarUtils.getNavigationBarHeight(context) else 0
        mExpandTop = parentHeight - mMaxHeight - navBarHeight.toFloat()
        mHalfExpandTop = parentHeight - mMiddleHeight - navBarHeight.toFloat()
        mCollapsedTop = parentHeight - mMinHeight - navBarHeight.toFloat()
        mHideTop = parentHeight.toFloat()
    }

    /**
     * Spring and fling each stop the other on start, so only one drives y at a time, and the
     * drag's stop task ties every drag end to calState. Updates from all three actions reach
     * onAnimatorUpdate, while only spring ends reach onAnimatorEnd.
     */
    private fun initSkyDynamicAnimator() {
        mDynamicAnimator = DynamicAnimator.create(context)

        mFlingAction = FlingAction()
            .applyProperties(DynamicAnimator.Y)
            .applyTo(mParentView)
            .setLinearDamping(5f)
            .withStartTask { mSpringAction.stop() }
        mSpringAction = SpringAction()
            .applyProperties(DynamicAnimator.Y)
            .applyTo(mParentView)
            .setLinearDamping(5f)
            .setSpringConfig(4f, 0.7f)
            .withStartTask { mFlingAction.stop() }
        mDragAction = DragAction()
            .applyTo(mParentView)
            .setLinearDamping(5f)
            .setSpringConfig(10f, 0.5f)
            .withStopTask { calState(mCurrentYVel) }
        mDynamicAnimator.addAction(mSpringAction)
        mDynamicAnimator.addAction(mFlingAction)
        mDynamicAnimator.addAction(mDragAction)
        mDynamicAnimator.addAnimatorUpdateListener(this, mFlingAction)
        mDynamicAnimator.addAnimatorUpdateListener(this, mSpringAction)
        mDynamicAnimator.addAnimatorUpdateListener(this, mDragAction)
        mDynamicAnimator.addAnimatorListener(mSpringAction, this)
    }

    /**
     * Hands the panel's current size to each action after every layout.
     */
    private fun applySizeChangedForSkyDynamic() {
        mDragAction.applySizeChanged(mParentView.width, mParentView.height)

        mSpringAction.applySizeChanged(mParentView.width, mParentView.height)

        mFlingAction.applySizeChanged(mParentView.width, mParentView.height)
    }

    /**
     * Compares a y in this view's coordinates with the panel's top, so true means the touch lies
     * below the panel's upper edge.
     */
    private fun isDragInView(theY: Float): Boolean {
        return mParentView.y < theY
    }

    /**
     * Hit test in screen coordinates using the measured size; both edges count as inside, and a
     * null or hidden view never matches.
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        view?.let {
            if (view.isShown) {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val left = location[0]
                val top = location[1]
                val right = left + it.measuredWidth
                val bottom = top + it.measuredHeight
                if (y in top..bottom && x in left..right) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Rebuilds the actions only after a detach released them.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAnimationRelease) {
            initSkyDynamicAnimator()
            isAnimationRelease = false
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Releases the animator and drops both listeners, which stay null after a later reattach until
     * they are set again.
     */
    private fun release() {
        isAnimationRelease = true
        mDynamicAnimator.release()
        mStateListener = null
        panelCoordinateListener = null
    }

    /**
     * Depth-first search that stops at the first scroll container on each branch, so a container
     * nested inside another is never registered. A new container starts as TOP and gets
     * mScrollListener, replacing any scroll-change listener it already had; one already present is
     * left as it is.
     */
    private fun findAllScrollChild(v: View?) {
        // 主要 NestedScrollView、RecycleView、ScrollView、Listview 的
        v?.let {
            if (v is NestedScrollView
                || v is RecyclerView || v is ScrollView
                || v is ListView
            ) {
                val isContain = mScrollChildRefMap.any {
                    it.key.get() == v
                }
                if (!isContain) {
                    mScrollChildRefMap[WeakReference(v)] = NESTED_SCROLL_IN_TOP
                    v.setOnScrollChangeListener(mScrollListener)
                }
                return
            }
            if (it is ViewGroup) {
                for (i in 0 until it.childCount) {
                    findAllScrollChild(it.getChildAt(i))
                }
            }
        }


    }

    /**
     * Returns the first registered view containing the DOWN point; HashMap order is unspecified,
     * so when two registered views overlap there, either may be returned, and cleared references
     * never match.
     */
    private fun findCurScrollView(): WeakReference<View>? {
        var viewScrollChildRef: WeakReference<View>? = null
        for (entry in mScrollChildRefMap) {
            // 该 View 是否在 touch 范围内
            val weakRef = entry.key
            if (isTouchPointInView(weakRef.get(), initialX, initialY)) {
                viewScrollChildRef = weakRef
                break
            }
        }
        return viewScrollChildRef
    }

    /**
     * Returns the existing key whose referent is v, so the scroll listener updates that entry
     * instead of adding a second key.
     */
    private fun findCurScrollView(v: View): WeakReference<View>? {
        var viewScrollChildRef: WeakReference<View>? = null
        for (entry in mScrollChildRefMap) {
            val weakRef = entry.key
            if (weakRef.get() == v) {
                viewScrollChildRef = weakRef
                break
            }
        }
        return viewScrollChildRef
    }

    /**
     * obtain and recycle pair up: resetVelocityTracker returns the tracker to the pool and nulls
     * it, so the next event gets a fresh one.
     */
    private fun initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
    }

    private fun resetVelocityTracker() {
        mVelocityTracker?.let {
            it.recycle()
            mVelocityTracker = null
        }
    }

    /**
     * Heights default to -1 (AUTO) and both hide flags to false when the attributes are absent;
     * the typed array is recycled once read.
     */
    private fun getDimensionByAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.SkyBottomPanel).apply {
            mMinHeight =
                getDimensionPixelSize(R.styleable.SkyBottomPanel_skyBottomPanelMinHeight, peekHeightAuto)
            mMiddleHeight =
                getDimensionPixelSize(R.styleable.SkyBottomPanel_skyBottomPanelMiddleHeight, middleHeightAuto)
            mMaxHeight =
                getDimensionPixelSize(R.styleable.SkyBottomPanel_skyBottomPanelMaxHeight, expandHeightAuto)
            mCanCancelByDis =
                getBoolean(R.styleable.SkyBottomPanel_skyBottomPanelCanHideByDis, false)
            mCanCancelByVel =
                getBoolean(R.styleable.SkyBottomPanel_skyBottomPanelCanHideByVel, false)
            recycle()
        }
    }

    /**
     * Attributes are read first so the heights are known, and the layout is inflated before
     * findViewById; both views must be found before the background and the actions use
     * mParentView.
     */
    private fun init(attrs: AttributeSet?) {
        getDimensionByAttributes(attrs)
        val viewConfiguration = ViewConfiguration.get(context)
        LayoutInflater.from(context).inflate(R.layout.sky_bottom_panel, this)
        mMaximumVelocity = viewConfiguration.scaledMaximumFlingVelocity.toFloat()
        mMinTouchSlop = viewConfiguration.scaledTouchSlop.toFloat()
        mParentView = findViewById(R.id.skyBottomPanelParentView)
        mChildView = findViewById(R.id.skyBottomPanelChildView)
        registerKeyBoardListener()
        setChildBackgroundColor(R.color.sky_bg_color_dn_mid2)
        initSkyDynamicAnimator()
    }

    fun setOnStateListener(listener: OnStateListener?) {
        mStateListener = listener
    }

    /**
     * Takes a color resource id, not a color value, and sets it as a rounded rectangle with a 25
     * dp radius behind the panel.
     */
    fun setChildBackgroundColor(backgroundColor: Int) {
        val shape =
            RoundRectDrawable(context.resources.getColorStateList(backgroundColor, null))
        shape.setRadius(SmartUtil.dp2px(25F).toFloat())
        mParentView.background = shape
    }

    companion object {
        /**
         * -1 marks a height to be taken from the child's measured height at the first layout.
         */
        const val PEEK_HEIGHT_AUTO = -1
        const val MIDDLE_HEIGHT_AUTO = -1
        const val EXPAND_HEIGHT_AUTO = -1

        /**
         * Scroll positions stored for each registered scroll container.
         */
        const val NESTED_SCROLL_IN_TOP = 1
        const val NESTED_SCROLL_IN_MIDDLE = 2
        const val NESTED_SCROLL_IN_BOTTOM = 3

        /**
         * Resting states; the top for STATE_HIDE is the layout's bottom edge.
         */
        const val STATE_HIDE = 0x00
        const val STATE_HALF_EXPAND = 0x01
        const val STATE_EXPAND = 0x02
        const val STATE_COLLAPSED = 0x03

        @IntDef(
            STATE_HIDE,
            STATE_HALF_EXPAND,
            STATE_EXPAND,
            STATE_COLLAPSED,
            flag = false
        )
        @Retention(AnnotationRetention.SOURCE)
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        annotation class SkyBottomPanelState
    }
}
