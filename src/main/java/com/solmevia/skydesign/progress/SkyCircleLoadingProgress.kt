/*
 * Shows a looping loading indicator: an animated vector drawable in the image view, an optional
 * caption placed below the image or to its end by rewriting constraint layout params, and an
 * endless alpha fade on a separate child view. XML attributes are read into fields first, because
 * resetLayout and getAnimDrawableId size the image and pick the drawable from them. initCircleAnim
 * builds the drawable and, when repeat is on, an end callback that posts startRunnable. That
 * runnable calls onStartAnim, which starts whatever drawable animDrawable holds, so the loop
 * continues until isStart is cleared. Attaching posts a start when isStart is set; detaching drops
 * the drawable, callback, runnable and fade, and onStartAnim rebuilds the missing ones on demand.
 */
package com.solmevia.skydesign.progress

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.util.SmartUtil

class SkyCircleLoadingProgress : ConstraintLayout {
    companion object {
        /**
         * Values of the sky_anim_text_gravity attribute that resetLayout compares against; any
         * other value leaves the caption and image without the constraints set there.
         */
        var TEXT_GRAVITY_BOTTOM = 0
        var TEXT_GRAVITY_END = 1
    }

    private val view : View
    private val img: ImageView
    private val tvText: TextView
    /**
     * Recreated by each initCircleAnim call and nulled on detach; onStartAnim treats null as a
     * signal to rebuild it.
     */
    private var animDrawable : AnimatedVectorDrawableCompat? = null
    private val content: ConstraintLayout
    private var callback : Animatable2Compat.AnimationCallback? = null
    private var alphaAnimator : ObjectAnimator?=null
    private var isRepeat : Boolean = false
    private var imgHeightOrWidth : Int = 0
    private var textColor : Int =  0
    private var textGravity : Int = 0
    private var textSize = 0
    private var textMargin = 0
    private var loadingText: String? = null
    /**
     * Gates automatic starts: the end callback and onAttachedToWindow post a start only while it
     * is true; onStartAnim sets it and onStopAnim clears it.
     */
    private var isStart: Boolean = false
    private var startRunnable : Runnable? = null
    /**
     * When non-zero, it overrides the size-based drawable choice in getAnimDrawableId.
     */
    private var drawableId : Int = 0
    /**
     * Without attributes every field keeps its default: no autostart, no repeat, no caption and
     * image size 0, so the drawable is picked from the size windows using 0.
     */
    constructor(context: Context?) : super(context!!) {
        View.inflate(getContext(), R.layout.sky_circle_loading_progress,this)
        img = findViewById(R.id.ivAnim)
        tvText = findViewById(R.id.tvText)
        view = findViewById(R.id.view)
        content = findViewById(R.id.content)
        initCircleAnim()
    }

    /**
     * defStyleAttr and defStyle only reach obtainStyledAttributes; the superclass receives just
     * context and attrs.
     */
    @JvmOverloads
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyle: Int = 0
    ) : super(
        context!!, attrs
    ) {
        View.inflate(getContext(), R.layout.sky_circle_loading_progress,this)
        img = findViewById(R.id.ivAnim)
        tvText = findViewById(R.id.tvText)
        view = findViewById(R.id.view)
        content = findViewById(R.id.content)
        initAttrs(attrs, defStyleAttr, defStyle)
        initCircleAnim()
    }

    /**
     * Property initializers run before either constructor body, so these are ready when
     * initCircleAnim calls getAnimDrawableId.
     */
    private val size14: Int = SmartUtil.dp2px(14f)
    private val size16: Int = SmartUtil.dp2px(16f)
    private val size21: Int = SmartUtil.dp2px(21f)
    private val size24: Int = SmartUtil.dp2px(24f)

    // 未指定资源时，按图片尺寸（允许 ±1px 误差）选择对应的动画资源
    private fun getAnimDrawableId(): Int{
        if(drawableId != 0){
            return drawableId;
        }else{
            // Example: if dp2px(16f) returned 48, sizes 47 to 49 would pick progress16; any size
            // outside every window falls back to progress24.
            return if (imgHeightOrWidth in size14 - 1..size14 + 1) {
                R.drawable.sky_circle_progress14
            } else if (imgHeightOrWidth in size16 - 1..size16 + 1) {
                R.drawable.sky_circle_progress16
            } else if (imgHeightOrWidth in size21 - 1..size21 + 1) {
                R.drawable.sky_circle_progress21
            } else {
                R.drawable.sky_circle_progress24
            }
        }
    }
    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int, defStyle: Int?) {
        // Defaults when an attribute is unset: start and repeat true, transparent text, bottom
        // gravity, text size 0, image size 0 and a 12dp margin, while drawableId keeps its current
        // value.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyCircleLoadingProgress, defStyleAttr,defStyle?:0)
        isStart = typedArray.getBoolean(R.styleable.SkyCircleLoadingProgress_sky_anim_start,true)
        isRepeat = typedArray.getBoolean(R.styleable.SkyCircleLoadingProgress_sky_anim_repeat,true)
        loadingText = typedArray.getString(R.styleable.SkyCircleLoadingProgress_sky_anim_text)
        textColor  = typedArray.getColor(R.styleable.SkyCircleLoadingProgress_sky_anim_text_color,Color.TRANSPARENT)
        textGravity = typedArray.getInt(R.styleable.SkyCircleLoadingProgress_sky_anim_text_gravity, TEXT_GRAVITY_BOTTOM)
        textSize = typedArray.getDimension(R.styleable.SkyCircleLoadingProgress_sky_anim_text_size,0f).toInt()
        imgHeightOrWidth = typedArray.getDimension(R.styleable.SkyCircleLoadingProgress_sky_anim_res_width_height,0f).toInt()

        textMargin = typedArray.getDimension(R.styleable.SkyCircleLoadingProgress_sky_anim_text_margin, SmartUtil.dp2px(12f).toFloat()).toInt()
        drawableId = typedArray.getResourceId(R.styleable.SkyCircleLoadingProgress_sky_circle_drawable,drawableId)
        typedArray.recycle()

    }

    private fun initCircleAnim(){
        resetLayout()
        // A new callback object is made per call; it reads isStart and startRunnable at the moment
        // the animation ends, not when the callback was created.
        callback = object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                super.onAnimationEnd(drawable)
                if(startRunnable != null && isStart ){
                    // The restart is posted instead of run inside the callback, so onStartAnim
                    // runs in a later message after the end notification returns.
                    post(startRunnable)
                }

            }

            override fun onAnimationStart(drawable: Drawable) {
                super.onAnimationStart(drawable)

            }

        }

        animDrawable = AnimatedVectorDrawableCompat.create(context, getAnimDrawableId())
        img.setImageDrawable(animDrawable)
        startRunnable = Runnable { onStartAnim() }
        // Only a repeating drawable gets the callback; otherwise the animation plays once per
        // onStartAnim call.
        animDrawable?.let {
            if (isRepeat) {
                callback?.let {
                    animDrawable?.registerAnimationCallback(it)
                }
            }
        }
    }

    /**
     * Called from onStartAnim only when no animator exists; with the default restart mode the view
     * jumps back to transparent at the start of each one-second cycle.
     */
    private fun initViewRotationAnim(){
        // 创建一个透明度渐变动画对象（0 到 1，无限循环）
        alphaAnimator = ObjectAnimator.ofFloat(view,"alpha",0f,1f)
        alphaAnimator?.duration = 1000
        alphaAnimator?.let {
            it.repeatCount = ObjectAnimator.INFINITE
        }
        alphaAnimator?.let {
            it.interpolator = LinearInterpolator()
        }
        alphaAnimator?.start()

    }
    private fun resetLayout(){
        // Both dimensions take the single size attribute, which keeps the image square.
        img.layoutParams?.let {
            it.width = imgHeightOrWidth
            it.height = imgHeightOrWidth

        }

        // With no caption the margin is zeroed, so the hidden text adds no gap.
        if (loadingText == null) {
            textMargin = 0
            tvText.visibility = View.GONE
        } else {
            tvText.visibility = View.VISIBLE
        }
        tvText.text = if (loadingText == null) "" else loadingText
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        tvText.setTextColor(textColor)
        val textParams: ConstraintLayout.LayoutParams =  tvText.layoutParams as ConstraintLayout.LayoutParams

        // Every constraint that either gravity branch sets is cleared first, so switching
        // textGravity does not leave the other arrangement's anchors behind.
        textParams.setMargins(0, 0, 0, 0)
        textParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
        textParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
        textParams.startToStart = ConstraintLayout.LayoutParams.UNSET
        textParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        textParams.endToEnd = ConstraintLayout.LayoutParams.UNSET

        val imageParams: ConstraintLayout.LayoutParams? = img.layoutParams as ConstraintLayout.LayoutParams
        imageParams?.let {
            it.topToTop = ConstraintLayout.LayoutParams.UNSET
            it.startToStart = ConstraintLayout.LayoutParams.UNSET
            it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            it.endToEnd = ConstraintLayout.LayoutParams.UNSET
        }

        // Bottom: the image is pinned to the top and centered horizontally in content, and the
        // caption sits under it with textMargin above, also centered horizontally.
        if (textGravity == TEXT_GRAVITY_BOTTOM) {
            val anchoredImageParams: ConstraintLayout.LayoutParams? = img.layoutParams as ConstraintLayout.LayoutParams
            anchoredImageParams?.let {
                it.topToTop = content.id
                it.startToStart = content.id
                it.endToEnd = content.id
            }

            textParams.setMargins(0, textMargin, 0, 0)
            textParams.topToBottom = img.id
            textParams.startToStart = content.id
            textParams.endToEnd = content.id
        } else if (textGravity == TEXT_GRAVITY_END) {

            val anchoredImageParams: ConstraintLayout.LayoutParams? = img.layoutParams as ConstraintLayout.LayoutParams
            anchoredImageParams?.let {
                it.topToTop = content.id
                it.startToStart = content.id
                it.bottomToBottom = content.id
            }

            textParams.setMargins(textMargin, 0, 0, 0)
            textParams.startToEnd = img.id
            textParams.topToTop = content.id
            textParams.bottomToBottom = content.id
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if(isStart){
            // Detaching nulls startRunnable, so it is rebuilt before posting.
            if (startRunnable == null) {
                startRunnable = Runnable { onStartAnim() }
            }
            post(startRunnable)
        }


    }
    /**
     * Teardown leaves isStart unchanged, so a reattached view restarts if it was running;
     * onStartAnim then rebuilds the drawable, callback and fade.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback?.let {
            animDrawable?.let {anim ->
                anim.unregisterAnimationCallback(it)
            }

        }
        callback = null
        startRunnable = null
        animDrawable?.let {
            it.clearAnimationCallbacks()
        }
        animDrawable = null
        alphaAnimator?.let {
            it.cancel()
        }
        alphaAnimator = null
    }

    /**
     * The repeat callback calls this again after each cycle; the fade animator is created only
     * when absent, so repeated calls restart the drawable without adding animators.
     */
    fun onStartAnim(){

        isStart = true
        if(animDrawable == null){
            initCircleAnim()
        }

        animDrawable.let {
            it?.let {anim ->
                anim.start()
            }
        }
        if(alphaAnimator == null){
            initViewRotationAnim()
        }
    }

    fun onStopAnim(){
        // isStart is cleared before stop so that an end callback raised by stopping does not post
        // a restart. The alpha fade keeps running, and when there is no drawable (after detach)
        // isStart is left as it was.
        animDrawable?.let {
            isStart = false
            it.stop()
        }

    }
    fun refreshText(str : String){
        // Only the text changes; a caption hidden as GONE at construction stays hidden.
        tvText.text = str
    }

    fun resetBackgroundResId(resId : Int){
        // Passing 0 returns to the size-based choice; initCircleAnim swaps in the new drawable and
        // resets the layout but does not start the drawable.
        drawableId = resId
        initCircleAnim()

    }
    fun setRepeat(isRepeat: Boolean) {
        // Rebuilding makes the callback registration on the new drawable match the new flag.
        this.isRepeat = isRepeat
        initCircleAnim()
    }

}
