package com.solmevia.skydesign.overscroll

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.annotation.FloatRange
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.overscroll.api.IOverScroll
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener
import kotlin.math.abs

/**
 * IOverScroll implemented version of [RecyclerView]
 *
 * This class implements its own [onTouch] event to capture the motion events,
 * rather than overriding [onTouchEvent].
 *
 * @see IOverScroll
 *
 * 支持 SkyOverScroll 功能的 RecyclerView
 *
 * 请参考[IOverScroll]接口说明本类：[IOverScroll]实现了对拖拽
 * 及fling进行OverScroll动画处理的功能。
 *
 * 这里通过实现OnTouchListener事件来捕获用户的手势事件，而
 * 不是重写onTouchEvent。
 */
@Suppress("MemberVisibilityCanBePrivate", "UnusedPrivateMember")
open class SkyOverScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), View.OnTouchListener, IOverScroll {

  override var dragOverScrollAnim: SpringAnimation? = null

  override var flingOverScrollAnim: SpringAnimation? = null

  override var orientation: Int =
      (layoutManager as? LinearLayoutManager)?.orientation ?: RecyclerView.VERTICAL
    set(value) {
      // When the layout manager is a LinearLayoutManager its orientation wins and the assigned
      // value is ignored. The assigned value is kept only when there is no such layout manager.
      field = (layoutManager as? LinearLayoutManager)?.orientation ?: value
    }

  /** Enable the ability to OverScroll **/
  override var enableOverScroll: Boolean = false

  /** Enable the ability to OverScroll with fling **/
  override var enableFlingOverScroll: Boolean = true

  /** The maximum allowable offset value in the direction of scrolling, **/
  override var maxOffset = 0f

  /**
   * The stiffness of the drag OverScroll animation model.
   * @see DynamicAnimation
   */
  override var dragStiffness = 200f

  /**
   * The damping of the drag OverScroll animation model.
   * @see DynamicAnimation
   */
  override var dragDampingRatio = 0.9f

  /**
   * The stiffness of the fling OverScroll animation model.
   * @see DynamicAnimation
   */
  override var flingStiffness = 200f

  /**
   * The damping of the fling OverScroll animation model.
   * @see DynamicAnimation
   */
  override var flingDampingRatio = 0.9f

  /** Scaling factor for finger swipe OverScroll **/
  override var forwardRatio = 0.5f

  /** Reflux rate of fingers swiping OverScroll **/
  override val touchDragRatioBack = 1f

  /** OverScroll speed ratio of fling  **/
  override var velocityRatio = 1f

  private val overScrollListener: MutableList<ISkyOverScrollListener> by lazy { mutableListOf() }

  /**
   * One shared listener instance, so removeUpdateListener removes the same object
   * addUpdateListener added.
   */
  private val animationUpdateListener by lazy { DynamicAnimation.OnAnimationUpdateListener { _, value, _ -> onOverScrollChange(value) } }

  private val overScroller: OverScroller by lazy {
    // Reads RecyclerView's private fling scroller by reflection so the velocity left over when a
    // fling stops at an edge can be read. The lookup runs once, on first access.
    val viewFlingerField = RecyclerView::class.java.getDeclaredField("mViewFlinger")
    viewFlingerField.isAccessible = true
    val flinger = viewFlingerField.get(this)
    val overScrollerField = flinger.javaClass.getDeclaredField("mOverScroller")
    overScrollerField.isAccessible = true
    overScrollerField[flinger] as OverScroller
  }

  /** decoratorState **/
  private var currentState: IDecoratorState? = null
  private var idleState: IdleState? = null
  private var overScrollingState: OverScrollingState? = null
  private var bounceBackState: BounceBackState? = null

  // Flag to be initialized, if the layout manager changes, the animation will be reinitialized
  private var hasInit = false

  /** Defaults to half the height of the UI container.  **/
  private var defaultMaxOffset = 0f

  /**
   * Invalid until a pointer has been recorded.
   */
  private var activePointerId = MotionEvent.INVALID_POINTER_ID

  // Mark fling's velocity
  private var velocity = 0

  /**
   * absOffset is the translation when sampled, deltaOffset is the movement since the oldest
   * historical sample, and forwardDir is true when that movement is positive.
   */
  inner class MotionAttributes {
    var absOffset: Float = 0f
    var deltaOffset: Float = 0f
    var forwardDir: Boolean = false
  }

  /** The touch event that initially activated the OverScroll **/
  private val startAttr = MotionAttributes()

  init {
    initAttributes(attrs, context)
    initState()
  }

  /* Our custom decorator state interface */
  interface IDecoratorState {
    fun handleTransitionAnim(fromState: IDecoratorState?)
    fun handleMoveTouchEvent(event: MotionEvent): Boolean
    fun handleUpTouchEvent(event: MotionEvent?): Boolean
  }

  // Waits for a drag beyond the boundary to start the OverScroll
  inner class IdleState : IDecoratorState {

    private val moveAttr = MotionAttributes()

    override fun handleMoveTouchEvent(event: MotionEvent): Boolean {

      val isDrag = initMotionAttributes(moveAttr, event)
      if (!isDrag) {
        return false
      }

      // The transition to the overScroll state will only occur if the motion direction is
      // consistent with going to the start or end, or the view is already offset. Note that when
      // transitioning, the initial motion needs to be sent to overScrollState.
      if ((isInAbsoluteStart() && moveAttr.forwardDir) ||
          (isInAbsoluteEnd() && !moveAttr.forwardDir) ||
          transition != 0f) {
        // The offset points away from the reached boundary, so reset it
        if ((transition > 0 && isInAbsoluteEnd()) || (transition < 0 && isInAbsoluteStart())) {
          // A leftover offset on the side opposite the reached edge is dropped instead of starting
          // an overscroll.
          translateView(0f)
        } else {
          startAttr.absOffset = moveAttr.absOffset
          // If the view is already translated, the direction comes from the sign of that
          // translation rather than from this move. Dragging back therefore uses
          // touchDragRatioBack.
          startAttr.forwardDir = if (transition == 0f) moveAttr.forwardDir else transition > 0f
          issueStateTransition(overScrollingState)
          // The same event is forwarded so the first move is applied immediately.
          return overScrollingState?.handleMoveTouchEvent(event) ?: false
        }
      }

      return false
    }

    override fun handleUpTouchEvent(event: MotionEvent?): Boolean {
      // Releasing while still translated in idle starts the drag spring back toward zero.
      if ((if (orientation == RecyclerView.HORIZONTAL)
              translationX
          else
              translationY) != 0f) {
        dragOverScrollAnim?.start()
      }
      return false
    }

    // Leave it empty, no need to do extra action on transitioning.
    override fun handleTransitionAnim(fromState: IDecoratorState?) {}
  }

  // OverScroll occurring, processes slide and release events
  inner class OverScrollingState : IDecoratorState {

    private val moveAttr = MotionAttributes()

    override fun handleMoveTouchEvent(event: MotionEvent): Boolean {

      val isDrag = initMotionAttributes(moveAttr, event)
      if (!isDrag) {
        return true
      }

      // A maxOffset of 0 or less means half the view height is used.
      val absoluteMax = if (maxOffset > 0) maxOffset else defaultMaxOffset

      // Calculate the drag ratio
      val ratio =
          when (moveAttr.forwardDir == startAttr.forwardDir) {
            // Resistance grows with the offset. For example, forwardRatio 0.5, absoluteMax 1000
            // and a translation of 200 give 0.5 * 800 / 1000 = 0.4, so a 10px finger move shifts
            // the view by 4px.
            true -> forwardRatio * (absoluteMax - abs(transition)) / absoluteMax
            // close the overScroll in reverse
            false -> touchDragRatioBack
          }
      val offset = moveAttr.deltaOffset * ratio
      val curOffset = moveAttr.absOffset + offset
      // Exit state if the offset would cross zero
      if (abs(moveAttr.absOffset) < abs(offset) &&
          ((moveAttr.absOffset < 0f && offset > 0) || (moveAttr.absOffset > 0f && offset < 0))) {
        // Clears translation and shifts RecyclerView's last touch by the starting offset, so
        // normal scrolling continues from the finger without a jump.
        translateEvent()
        issueStateTransition(idleState)
        return true
      }

      // Do not let the parent View take over the overScroll event.
      parent?.requestDisallowInterceptTouchEvent(true)

      translateView(curOffset)
      return true
    }

    override fun handleUpTouchEvent(event: MotionEvent?): Boolean {
      issueStateTransition(bounceBackState)
      return false
    }

    // Leave it empty, no need to do extra action on transitioning.
    override fun handleTransitionAnim(fromState: IDecoratorState?) {}
  }

  // Perform transition animation, then transition to the idle state.
  inner class BounceBackState : IDecoratorState {
    override fun handleMoveTouchEvent(event: MotionEvent): Boolean {
      return true
    }

    override fun handleUpTouchEvent(event: MotionEvent?): Boolean {
      return true
    }

    /**
     * The spring starts and the state returns to idle within this call, so currentState never
     * remains on BounceBackState afterwards.
     */
    override fun handleTransitionAnim(fromState: IDecoratorState?) {
      dragOverScrollAnim?.start()
      issueStateTransition(idleState)
    }
  }

  private fun clearAnimationListener() {
    dragOverScrollAnim?.removeUpdateListener(animationUpdateListener)
    flingOverScrollAnim?.removeUpdateListener(animationUpdateListener)
  }

  private fun dispatchFling() {
    // currVelocity carries no direction, so the sign comes from the recorded fling. A positive
    // fling velocity gives a negative spring start velocity.
    val cur = if (velocity > 0) -currVelocity else currVelocity
    // Starts the fling OverScroll animation when the fling stops at a boundary.
    if ((isInAbsoluteEnd() || isInAbsoluteStart()) && cur != 0 && enableFlingOverScroll) {
      flingOverScrollAnim?.setStartVelocity(velocityRatio * cur.toFloat())?.start()
    }
  }

  private val currVelocity: Int
    get() = overScroller.currVelocity.toInt()

  /** Current translation along the scroll direction **/
  private val transition: Float
    get() = if (orientation == RecyclerView.HORIZONTAL) translationX else translationY

  private fun initAnimationListener() {
    dragOverScrollAnim?.addUpdateListener(animationUpdateListener)
    flingOverScrollAnim?.addUpdateListener(animationUpdateListener)
  }

  // Filter out motion events that are not along the scroll direction
  private fun initMotionAttributes(attributes: MotionAttributes, event: MotionEvent): Boolean {
    // The delta is taken from the oldest historical sample to the current position. A move with no
    // history is not treated as a drag.
    if (event.historySize == 0) return false

    // Falls back to index 0 when the active pointer id is not in this event.
    val actionIndex =
        event.findPointerIndex(activePointerId).let { if (it == -1) 0 else it }

    val deltaY = event.getY(actionIndex) - event.getHistoricalY(actionIndex, 0)
    val deltaX = event.getX(actionIndex) - event.getHistoricalX(actionIndex, 0)

    // Distinguish between vertical and horizontal scrolling events
    if (orientation == RecyclerView.HORIZONTAL && abs(deltaX) < abs(deltaY)) return false
    if (orientation == RecyclerView.VERTICAL && abs(deltaY) < abs(deltaX)) return false

    if (orientation == RecyclerView.HORIZONTAL) {
      attributes.absOffset = translationX
      attributes.deltaOffset = deltaX
    } else {
      attributes.absOffset = translationY
      attributes.deltaOffset = deltaY
    }

    attributes.forwardDir = attributes.deltaOffset > 0f

    return attributes.deltaOffset != 0f
  }

  private fun initOverScrollAnimation() {
    // Set first so later layout manager changes rebuild the animations.
    hasInit = true
    // Listeners come off the current springs before initAnimation and go back onto whichever
    // springs are set afterwards, so no spring holds the listener twice.
    clearAnimationListener()
    initAnimation(this@SkyOverScrollRecyclerView)
    initAnimationListener()
  }

  private fun initState() {
    bounceBackState = BounceBackState()
    overScrollingState = OverScrollingState()
    idleState = IdleState()
    currentState = idleState
    attach()
  }

  // Switch to the given state and let it run its transition
  private fun issueStateTransition(state: IDecoratorState?) {
    val previousState = currentState
    currentState = state
    currentState?.handleTransitionAnim(previousState)
  }

  fun onOverScrollChange(offset: Float) {
    // Offsets are truncated to Int before reaching listeners.
    overScrollListener.forEach { listener -> listener.onOverScrollOffsetChange(offset.toInt()) }
  }

  private fun translateEvent() {
    translateView(0f)
    updateLayoutTouch()
  }

  private fun translateView(offset: Float) {
    if (orientation == RecyclerView.HORIZONTAL) {
      translationX = offset
    } else {
      translationY = offset
    }
    onOverScrollChange(offset)
  }

  // This operation is very important, keeping the coordinates
  // of the view and the touch directly aligned
  private fun updateLayoutTouch() {
    val declaredField =
        if (orientation == RecyclerView.HORIZONTAL) RecyclerView::class.java.getDeclaredField("mLastTouchX")
        else RecyclerView::class.java.getDeclaredField("mLastTouchY")
    declaredField.isAccessible = true
    // Private Int field of RecyclerView, adjusted by the translation recorded in startAttr.
    val lastTouch = declaredField[this] as Int
    declaredField[this] = (lastTouch - startAttr.absOffset).toInt()
  }

  override fun addOverScrollListener(listener: ISkyOverScrollListener) {
    overScrollListener.add(listener)
  }

  @SuppressLint("ClickableViewAccessibility")
  fun attach() {
    setOnTouchListener(this)
    // Turns off the platform edge effect so it does not combine with the translation.
    overScrollMode = OVER_SCROLL_NEVER
  }

  override fun cancelAnimAndTransition() {
    super.cancelAnimAndTransition()
    translateView(0f)
  }

  override fun fling(velocityX: Int, velocityY: Int): Boolean {
    val fling = super.fling(velocityX, velocityY)
    velocity = if (orientation == RecyclerView.HORIZONTAL) velocityX else velocityY
    // Ignore slow flings while the view is translated.
    if (!fling || (transition != 0f && abs(velocity) < 8000)) velocity = 0
    return fling
  }

  override fun initAnimation(view: View) {
    super.initAnimation(view)
  }

  override fun initAttributes(attr: AttributeSet?, context: Context) {
    super.initAttributes(attr, context)
    initOverScrollAnimation()
    this.setOnTouchListener(this)

    // Start the fling OverScroll once scrolling stops after a fling
    this.addOnScrollListener(
        object : OnScrollListener() {
          override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (!enableOverScroll) {
              return
            }
            // Runs only once scrolling is idle, the view is untranslated and a fling velocity is
            // still recorded. ACTION_DOWN clears that velocity.
            if (velocity != 0 && newState == SCROLL_STATE_IDLE && transition == 0f) {
              dispatchFling()
            }
          }
        })
  }

  /** Support for determining whether the view is at the absolute EndPosition  **/
  fun isInAbsoluteEnd(): Boolean {
    return if (orientation == RecyclerView.HORIZONTAL) {
      !canScrollHorizontally(1)
    } else {
      !canScrollVertically(1)
    }
  }

  /** Support for determining whether the view is at the absolute StartPosition **/
  fun isInAbsoluteStart(): Boolean {
    return if (orientation == RecyclerView.HORIZONTAL) {
      !canScrollHorizontally(-1)
    } else {
      !canScrollVertically(-1)
    }
  }

  public final override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
    super.onSizeChanged(w, h, oldW, oldH)
    if (h > 0) {
      // For example, a height of 1200 gives a default maximum offset of 600. A height of 0 keeps
      // the previous value.
      defaultMaxOffset = h / 2f
    }
  }

  /**
   * Returns true only when a state consumes the move. Otherwise RecyclerView scrolls as usual.
   */
  override fun onTouch(v: View, event: MotionEvent): Boolean {
    if (!enableOverScroll) return false
    return when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        // A new touch stops both springs where they are. Returning false lets RecyclerView still
        // process the down event.
        velocity = 0
        dragOverScrollAnim?.cancel()
        flingOverScrollAnim?.cancel()
        activePointerId = event.getPointerId(event.actionIndex)
        false
      }
      MotionEvent.ACTION_MOVE -> {
        this.currentState?.handleMoveTouchEvent(event) ?: false
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        this.currentState?.handleUpTouchEvent(event) ?: false
      }
      MotionEvent.ACTION_POINTER_DOWN -> {
        activePointerId = event.getPointerId(event.actionIndex)
        // A second finger restarts the offset reference from the current translation.
        startAttr.absOffset = transition
        false
      }
      MotionEvent.ACTION_POINTER_UP -> {
        if (activePointerId == event.getPointerId(event.actionIndex)) {
          // When the active pointer lifts, id 1 is taken if it was at index 0, otherwise id 0.
          activePointerId = if (event.actionIndex == 0) 1 else 0
        }
        false
      }
      else -> false
    }
  }

  override fun removeOverScrollListener(listener: ISkyOverScrollListener) {
    overScrollListener.remove(listener)
  }

  override fun setFlingVelocityRatio(velocityRatio: Float) {
    super.setFlingVelocityRatio(velocityRatio)
  }

  override fun setLayoutManager(layout: LayoutManager?) {
    super.setLayoutManager(layout)
    // Other layout managers leave orientation and the animations unchanged.
    if (layout is LinearLayoutManager) {
      orientation = layout.orientation
      if (hasInit) {
        initOverScrollAnimation()
      }
    }
  }

  override fun updateDragDampingRatio(@FloatRange(from = 0.0) dampingRatio: Float) {
    super.updateDragDampingRatio(dampingRatio)
  }

  override fun updateDragStiffness(@FloatRange(from = 0.0, fromInclusive = false) stiffness: Float) {
    super.updateDragStiffness(stiffness)
  }

  override fun updateFlingDampingRatio(@FloatRange(from = 0.0) dampingRatio: Float) {
    super.updateFlingDampingRatio(dampingRatio)
  }

  override fun updateFlingStiffness(@FloatRange(from = 0.0, fromInclusive = false) stiffness: Float) {
    super.updateFlingStiffness(stiffness)
  }

  override fun updateForwardRatio(forwardRatio: Float) {
    super.updateForwardRatio(forwardRatio)
  }
}
