/*
 * Forwards a view's drawing and sizing calls to corner-shaping policies and keeps them in step. At
 * init it always builds a path policy and a radius policy, choosing the XFerMode or the shader
 * variant from an attribute, and marks one of them as active according to the round type. Drawing
 * goes only to the active policy: preDraw before the view draws and onDraw after. Size changes and
 * stroke settings reach every policy, so a later switch through setRoundType finds current values.
 */
package com.solmevia.skydesign.round.layout.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.solmevia.skydesign.R
import com.solmevia.skydesign.round.interfaces.IRoundCirclePolicy
import com.solmevia.skydesign.round.interfaces.IRoundCircleViewFacade
import com.solmevia.skydesign.round.layout.policy.RoundCircleLayoutPathPolicy
import com.solmevia.skydesign.round.layout.policy.RoundCircleLayoutShaderPolicy
import com.solmevia.skydesign.round.layout.policy.RoundCircleLayoutXFerModePolicy
import com.solmevia.skydesign.round.layout.policy.RoundCircleType

internal class RoundCircleViewFacadeImpl : IRoundCircleViewFacade {
    private var pathPolicy: IRoundCirclePolicy? = null
    private var radiusPolicy: IRoundCirclePolicy? = null
    /**
     * The active policy. Every assignment makes it the same object as pathPolicy or radiusPolicy,
     * so calls made to both reach it twice.
     */
    private var roundCirclePolicy: IRoundCirclePolicy? = null

    private var view: View?= null
    /**
     * The size from the last onSizeChanged. It stays 0 until that call and is handed to preDraw as
     * the layer bounds.
     */
    private var width = 0
    private var height = 0


    private fun initRoundCirclePolicy(context: Context, attrSet: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrSet, R.styleable.SkyRoundCircleView)
        // RADIUS is the default. Only PATH_STRING makes the path policy active.
        val roundType = typedArray.getInt(R.styleable.SkyRoundCircleView_round_type, RoundCircleType.RADIUS.value)
        // When true, the erase-based XFerMode policy handles radii; otherwise the shader policy
        // does.
        val xfermode = typedArray.getBoolean(R.styleable.SkyRoundCircleView_round_radius_use_xfermode, false)
        val pathPolicy =  RoundCircleLayoutPathPolicy()
        pathPolicy.init(context, attrSet)
        this.pathPolicy = pathPolicy
        val radiusPolicy = if (xfermode) {
            RoundCircleLayoutXFerModePolicy().apply {
                init(context, attrSet)
            }
        } else {
            RoundCircleLayoutShaderPolicy().apply {
                init(context, attrSet)
            }
        }
        this.radiusPolicy = radiusPolicy
        roundCirclePolicy = if (roundType == RoundCircleType.PATH_STRING.value)
            pathPolicy else radiusPolicy
        typedArray.recycle()
    }

    override fun afterDraw(canvas: Canvas) {

    }

    override fun init(context: Context, view: View, attrSet: AttributeSet?) {
        // A ViewGroup skips its own onDraw while willNotDraw is set, so clearing the flag lets the
        // active policy draw.
        if (view is ViewGroup) {
            if (view.background == null) {
                view.setWillNotDraw(false)
            }
        }
        this.view = view
        initRoundCirclePolicy(context, attrSet)
    }

    override fun onDraw(canvas: Canvas) {
        roundCirclePolicy?.onDraw(canvas)
    }

    override fun onSizeChanged(width: Int, height: Int) {
        this.width = width
        this.height = height
        // The active policy is one of the next two, so it receives the size twice.
        roundCirclePolicy?.onSizeChanged(width, height)
        pathPolicy?.onSizeChanged(width, height)
        radiusPolicy?.onSizeChanged(width, height)
    }

    override fun preDraw(canvas: Canvas) {
        // Uses the stored size, so a draw before the first onSizeChanged passes 0 by 0.
        roundCirclePolicy?.preDraw(canvas, width, height)
    }

    override fun setBottomLeftRadius(radius: Float) {
        // Corner radii go to the active policy and to the radius policy, but not to the path
        // policy. When the active policy is the radius policy, it is set twice.
        roundCirclePolicy?.setBottomLeftRadius(radius)
        radiusPolicy?.setBottomLeftRadius(radius)
        view?.invalidate()
    }

    override fun setBottomRightRadius(radius: Float) {
        roundCirclePolicy?.setBottomRightRadius(radius)
        radiusPolicy?.setBottomRightRadius(radius)
        view?.invalidate()
    }

    override fun setRadius(radius: Float) {
        roundCirclePolicy?.setRadius(radius)
        // The four-argument overload then gives every corner the same value on both policies and
        // invalidates the view.
        setRadius(radius, radius, radius, radius)
    }

    override fun setRoundType(type: RoundCircleType) {
        // Nothing switches until a view is attached. The new active policy is sized from the
        // view's current width and height before the redraw.
        view?.let {
            roundCirclePolicy =
                if (type == RoundCircleType.PATH_STRING) pathPolicy else radiusPolicy
            roundCirclePolicy?.onSizeChanged(it.width, it.height)
            it.invalidate()
        }
    }

    override fun setStrokeColor(color: Int) {
        // A stroke change reaches all three references. Each one then re-runs onSizeChanged with
        // the stored size so it rebuilds from the new stroke settings.
        roundCirclePolicy?.apply {
            setStrokeColor(color)
            onSizeChanged(width, height)
        }
        pathPolicy?.apply {
            setStrokeColor(color)
            onSizeChanged(width, height)
        }
        radiusPolicy?.apply {
            setStrokeColor(color)
            onSizeChanged(width, height)
        }
        view?.invalidate()
    }

    override fun setStrokeWidth(strokeWidth: Int) {
        roundCirclePolicy?.apply {
            setStrokeWidth(strokeWidth)
            onSizeChanged(width, height)
        }
        radiusPolicy?.apply {
            setStrokeWidth(strokeWidth)
            onSizeChanged(width, height)
        }
        pathPolicy?.apply {
            setStrokeWidth(strokeWidth)
            onSizeChanged(width, height)
        }
        view?.invalidate()
    }

    override fun setTopLeftRadius(radius: Float) {
        roundCirclePolicy?.setTopLeftRadius(radius)
        radiusPolicy?.setTopLeftRadius(radius)
        view?.invalidate()
    }

    override fun setTopRightRadius(radius: Float) {
        roundCirclePolicy?.setTopRightRadius(radius)
        radiusPolicy?.setTopRightRadius(radius)
        view?.invalidate()
    }

    override fun setRadius(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        roundCirclePolicy?.setRadius(
            topLeft, topRight, bottomRight, bottomLeft
        )
        radiusPolicy?.setRadius(
            topLeft, topRight, bottomRight, bottomLeft
        )
        view?.invalidate()
    }


}
