/*
 * Public button view that passes each constructor and every overridden method straight to
 * TextButtonImpl without adding behavior. It declares the int values accepted by setSizeType and
 * setButtonType, along with the two annotation types placed on those parameters.
 */
package com.solmevia.skydesign.textbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The size constants and type constants overlap: SIZE_TYPE_SMALL and TYPE_FILLED are both 0, so an
 * int only has meaning through the setter that receives it.
 */
public class SkyTextButton extends TextButtonImpl {
    /**
     * Small size.
     */
    public static final int SIZE_TYPE_SMALL = 0;

    /**
     * Middle size.
     */
    public static final int SIZE_TYPE_MIDDLE = 1;

    /**
     * Filled button.
     */
    public static final int TYPE_FILLED = 0;

    /**
     * Halftone button.
     */
    public static final int TYPE_HALFTONE = 1;

    /**
     * Halftone button warn.
     */
    public static final int TYPE_HALFTONE_WARN = 2;

    /**
     * Normal button.
     */
    public static final int TYPE_NORMAL = 3;

    /**
     * Warn button.
     */
    public static final int TYPE_WARN = 4;

    /**
     * Translucent button.
     */
    public static final int TYPE_TRANSLUCENT = 5;

    /**
     * Loading button.
     */
    public static final int TYPE_LOADING = 6;

    /**
     * These three constructors follow the standard View forms used when building the view in code
     * or inflating it from layout XML.
     */
    public SkyTextButton(@NonNull Context context) {
        super(context);
    }

    public SkyTextButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyTextButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each override below only calls the parent method, so the actual handling lives in
     * TextButtonImpl.
     */
    @Override
    public boolean isTextLengthLimit() {
        return super.isTextLengthLimit();
    }

    @Override
    public void setButtonType(@ButtonType int buttonType) {
        super.setButtonType(buttonType);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
    }

    @Override
    public void setSizeType(@SizeType int sizeType) {
        super.setSizeType(sizeType);
    }

    @Override
    public void setTextLengthLimit(boolean isLimit) {
        super.setTextLengthLimit(isLimit);
    }

    /**
     * ButtonType define base support type of TextButton
     */
    public @interface ButtonType {
    }

    /**
     * SizeType define base support size of TextButton
     */
    public @interface SizeType {
    }
}
