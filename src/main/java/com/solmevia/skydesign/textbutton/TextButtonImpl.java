/*
 * Implements a single-line text button whose colors, size, padding and text limits come from a
 * button type and a size type, with an optional spinning loading icon and a horizontal progress
 * fill. Construction runs init, which fills the two style maps, reads the type attributes, then
 * reads the View and TextView attributes using the size type's values as defaults, and finally
 * applies them in setup. The style fields are shared state: refresh turns mButtonType and
 * mTextColor into text, background and icon colors, and setEnabledState picks whether a disabled
 * button fades its whole view or only its text. onDraw picks one of three paths: the plain
 * TextView draw, the progress overlay for TYPE_LOADING, or hand-drawn text with the spinner.
 */
package com.solmevia.skydesign.textbutton;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.overscroll.util.SmartUtil;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectButton;

/**
 * Type constants index mButtonTypeMap and size constants index mSizeTypeStyleMap, so a type value
 * is only valid if init registered a style under it.
 */
class TextButtonImpl extends SkyTouchEffectButton {

    private static final int TYPE_FILLED = 0;
    private static final int TYPE_HALFTONE = 1;
    private static final int TYPE_HALFTONE_WARN = 2;
    private static final int TYPE_NORMAL = 3;
    private static final int TYPE_WARN = 4;
    private static final int TYPE_TRANSLUCENT = 5;
    private static final int TYPE_LOADING = 6;
    private static final int CIRCLE_DRAWABLE_SIZE_NORMAL = 12;
    private static final int CIRCLE_DRAWABLE_PADDING_NORMAL = 10;
    /**
     * Scale applied to the spinner when drawLoading paints it by hand, so it shows at 80% of its
     * bounds.
     */
    private static final float drawableScale = 0.8f;
    private static final int TEXT_LINE_MAX_LENGTH_SMALL = 5;
    private static final int TEXT_LINE_MAX_LENGTH_MIDDLE = 10;
    private static final float ALPHA_DISABLE = 0.3f;
    private static final float ALPHA_ENABLE = 1.0f;
    private static final int INVALID_COLOR = 0;
    /**
     * Text alpha for disabled halftone, halftone warn and translucent buttons: 76 of 255 is about
     * 30%, matching ALPHA_DISABLE used for the other types.
     */
    private static final int TEXT_ALPHA_BTN_DISABLE = 76;
    private static final int ALPHA_255 = 0xFF;
    private static final float PROGRESS_MIN = 0f;
    private static final float PROGRESS_MAX = 100f;
    private static final int SIZE_TYPE_SMALL = 0;
    private static final int SIZE_TYPE_MIDDLE = 1;
    private int mButtonType = TYPE_NORMAL;
    private int mSizeType = SIZE_TYPE_MIDDLE;
    private boolean btnEnable = true;
    /**
     * Alpha that setCustomTextColor writes into every text color; setEnabledState sets it and it
     * takes effect on the next color update.
     */
    private int textColorAlpha = ALPHA_255;
    public boolean showLoadingDrawable = false;
    private CircularProgressDrawable cpDrawable = null;
    private int drawableSize = CIRCLE_DRAWABLE_SIZE_NORMAL;
    private int circleDrawablePadding = CIRCLE_DRAWABLE_PADDING_NORMAL;
    private final ArrayMap<Integer, ButtonTypeStyle> mButtonTypeMap = new ArrayMap<>();
    private final SparseArray<SizeTypeStyle> mSizeTypeStyleMap = new SparseArray<>();
    private Context mContext;
    private Resources mResources;
    /**
     * Clip rectangle for the progress and loading layers; onSizeChanged sets it to the full view,
     * drawProgress sets its right edge from the progress and drawLoading sets it to zero width.
     */
    private RectF mProgressRectF;

    private float mProgress = PROGRESS_MIN;
    /**
     * Solid fill of the loading type's alternate text color, drawn under the progressed part;
     * rebuilt only when the view's measured size changes.
     */
    private Bitmap mBitmap;

    //原生TextView的属性，用于抢占自定义属性
    private int mGravity = Gravity.CENTER;
    private boolean mTextAllCaps;
    /**
     * INVALID_COLOR (0) means no android:textColor was given, so a transparent black text color of
     * 0 is treated as unset and the type's color is used instead.
     */
    private int mTextColor;
    private boolean mTextLengthLimit;
    private float mTextSize;
    //为了适配TextView的属性，添加判断SizeType类型是否有用户赋值
    private boolean mUserSetSizeType = false;

    //原生View的属性，用于setup()方法中
    private Drawable mBackgroundDrawable;
    private int mMinWidth;
    private int mMinHeight;
    private int mPaddingStart;
    private int mPaddingEnd;
    private int mPaddingTop;
    private int mPaddingBottom;
    private boolean mClickable;

    //自定义type属性
    private float mRoundRadius;

    //原生View的构造参数
    private AttributeSet mAttributeSet;
    private int mDefStyleAttr;

    public TextButtonImpl(@NonNull Context context) {
        this(context, null);
    }

    public TextButtonImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Wraps the context in the normal button theme so the default style attribute resolves
        // against it.
        this(new ContextThemeWrapper(context, R.style.SkyTextButtonNormal), attrs, R.attr.textButtonStyle);
    }

    public TextButtonImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // super runs first so the view exists before init applies padding, text and colors to it.
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Stores the four color resource ids as one ButtonTypeStyle, replacing any earlier entry for
     * the same type.
     */
    private void addButtonType(int buttonType, int... types) {
        mButtonTypeMap.put(buttonType, new ButtonTypeStyle(types));
    }

    private String adjustTextWidth(String str, float maxWidth) {
        // Cuts the text to fit maxWidth in pixels with the current paint, putting an ellipsis at
        // the end.
        return TextUtils.ellipsize(str, getPaint(), maxWidth, TextUtils.TruncateAt.END).toString();
    }

    private void createLoadingBitmap() {
        // Rebuilds only on the first call or when the size changed, so repeated size callbacks at
        // the same size reuse the bitmap.
        if (mBitmap == null || mBitmap.getWidth() != getMeasuredWidth() || mBitmap.getHeight() != getMeasuredHeight()) {
            mBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            ButtonTypeStyle type = mButtonTypeMap.get(TYPE_LOADING);
            // If no loading style exists the new bitmap is kept but left unfilled.
            if (type == null) {
                return;
            }
            Drawable drawable = new ColorDrawable(mContext.getColor(type.alternateTextColorRes));
            Canvas canvas = new Canvas(mBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
    }

    /**
     * Draws the text and the spinner by hand instead of as a compound drawable, so the pair can be
     * centered together or the text truncated to leave room for the icon.
     */
    private void drawLoading(Canvas canvas) {
        float drawableLeft;

        if (mSizeType == SIZE_TYPE_SMALL) {
            //小尺寸时，转圈图标绘制在按钮水平中间
            drawableLeft = getWidth() / 2;
        } else {
            String text = getText().toString();
            Paint paint = getPaint();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            float textLeft;
            int layoutWidth = getWidth() - mPaddingStart - mPaddingEnd;
            // Width left for text after reserving the icon and its gap; with the defaults that is
            // dp2px(12 + 10), i.e. 22dp.
            float adjustWidth = layoutWidth - SmartUtil.Companion.dp2px(drawableSize + circleDrawablePadding);
            if (paint.measureText(text) > adjustWidth) {
                //文字过长，需要截断，加载文字居左显示，文字后面跟随一个圈
                textLeft = mPaddingStart + SmartUtil.Companion.dp2px(drawableSize + circleDrawablePadding);
                text = this.adjustTextWidth(text, adjustWidth);
            } else {
                //加载中，文本与转圈图标居中绘制，计算 (文字宽度+图标Dp+padding)/2 - 图标Dp-padding
                textLeft = (this.getWidth() - paint.measureText(text)) / 2 + SmartUtil.Companion.dp2px((drawableSize + circleDrawablePadding) / 2);
            }
            //垂直位置居中
            int textTop = (this.getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
            canvas.drawText(text, textLeft, textTop, paint);
            // Puts the icon center half an icon plus the gap before the text start; 12 / 2 is
            // integer division, so the offset is dp2px(6 + 10) with the defaults.
            drawableLeft = textLeft - SmartUtil.Companion.dp2px(drawableSize / 2 + circleDrawablePadding);
        }
        canvas.save();
        // Moves the origin to the icon's center point, scales there, then offsets by the
        // drawable's own center so the scaled icon stays centered on that point.
        canvas.translate(drawableLeft, getHeight() / 2);
        canvas.scale(drawableScale, drawableScale);
        canvas.translate(-cpDrawable.getBounds().exactCenterX(), -cpDrawable.getBounds().exactCenterY());
        cpDrawable.draw(canvas);
        canvas.restore();

        // A zero-width layer clips out everything drawn inside it, so the text drawn by
        // super.onDraw below does not appear over the hand-drawn text.
        mProgressRectF.right = 0;
        int saveCount = canvas.saveLayer(mProgressRectF, null);
        ButtonTypeStyle styleFontAndIcon = mButtonTypeMap.get(mButtonType);
        if (styleFontAndIcon == null) {
            return;
        }
        // update loading text color for normal
        int textColor = (mTextColor == INVALID_COLOR) ? mContext.getColor(styleFontAndIcon.textColorRes) : mTextColor;
        setCustomTextColor(textColor);

        super.onDraw(canvas);
        setCustomTextColor(textColor);

        canvas.restoreToCount(saveCount);
    }

    private void drawProgress(Canvas canvas) {
        // Right edge of the filled area, e.g. progress 40 on a 300px wide button gives 0.4 * 300 =
        // 120px.
        mProgressRectF.right = (mProgress / PROGRESS_MAX) * getMeasuredWidth();
        ButtonTypeStyle buttonTypeStyle = mButtonTypeMap.get(TYPE_LOADING);
        if (buttonTypeStyle == null) {
            return;
        }
        // Everything until restoreToCount is clipped to the progressed part of the button.
        int saveCount = canvas.saveLayer(mProgressRectF, null);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        // Text inside the filled part uses the loading text color, drawn over the bitmap fill.
        setCustomTextColor(mContext.getColor(buttonTypeStyle.textColorRes));
        super.onDraw(canvas);
        // Restores the alternate color so the base super.onDraw in onDraw paints the unfilled
        // part's text in it, matching refresh for TYPE_LOADING.
        setCustomTextColor(mContext.getColor(buttonTypeStyle.alternateTextColorRes));
        canvas.restoreToCount(saveCount);
    }

    private int getDimensionToInt(int id) {
        // Truncates the pixel dimension toward zero instead of rounding.
        return (int) mResources.getDimension(id);
    }

    /**
     * Order matters: the size type read by initCustomerTypeArray picks the defaults that
     * initAndroidTypedArray uses, and setup needs all fields read.
     */
    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        mContext = context;
        mResources = context.getResources();
        mProgressRectF = new RectF(0, 0, 0, 0);
        mAttributeSet = attributeSet;
        mDefStyleAttr = defStyleAttr;
        initButtonTypeMap();
        initSizeTypeStyleMap();
        initCustomerTypeArray();
        initAndroidTypedArray();
        setup();
    }

    private void initAndroidTypedArray() {
        // Uses the same default style attribute and default style resource as
        // initCustomerTypeArray, so both read from the same resolved attributes.
        TypedArray array = mContext.obtainStyledAttributes(mAttributeSet, R.styleable.SkyTextButton, mDefStyleAttr, R.style.SkyTextButtonNormal);
        try {
            mTextAllCaps = array.getBoolean(R.styleable.SkyTextButton_android_textAllCaps, false);
            mGravity = array.getInt(R.styleable.SkyTextButton_android_gravity, Gravity.CENTER);
            mTextColor = array.getColor(R.styleable.SkyTextButton_android_textColor, INVALID_COLOR);
            mBackgroundDrawable = array.getDrawable(R.styleable.SkyTextButton_android_background);
            mRoundRadius = array.getDimension(R.styleable.SkyTextButton_round_radius, 0);
            mClickable = array.getBoolean(R.styleable.SkyTextButton_android_clickable, true);

            // default values follow the current size type
            SizeTypeStyle style = mSizeTypeStyleMap.get(mSizeType);
            mTextSize = array.getDimensionPixelSize(R.styleable.SkyTextButton_android_textSize, style.textSize);
            mTextLengthLimit = array.getBoolean(R.styleable.SkyTextButton_textLengthLimit, style.textLengthLimit);
            // getLayoutDimension also accepts the match_parent and wrap_content constants, which
            // come back as their negative int values.
            mMinWidth = array.getLayoutDimension(R.styleable.SkyTextButton_android_minWidth, style.minWidth);
            mMinHeight = array.getLayoutDimension(R.styleable.SkyTextButton_android_minHeight, style.minHeight);
            mPaddingStart = array.getLayoutDimension(R.styleable.SkyTextButton_android_paddingStart, style.paddingStart);
            mPaddingEnd = array.getLayoutDimension(R.styleable.SkyTextButton_android_paddingEnd, style.paddingEnd);
            mPaddingTop = array.getLayoutDimension(R.styleable.SkyTextButton_android_paddingTop, style.paddingTop);
            mPaddingBottom = array.getLayoutDimension(R.styleable.SkyTextButton_android_paddingBottom, style.paddingBottom);

            // setup circle progress bar
            if (cpDrawable == null) {
                cpDrawable = new CircularProgressDrawable(mContext);
                cpDrawable.setStyle(CircularProgressDrawable.DEFAULT);
                cpDrawable.setStrokeWidth(SmartUtil.Companion.dp2px(2f));
                cpDrawable.setBounds(0, 0, cpDrawable.getMinimumWidth(), cpDrawable.getMinimumHeight());
            }
            drawableSize = CIRCLE_DRAWABLE_SIZE_NORMAL;
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            array.recycle();
        }
    }

    /**
     * Registers one color set for each of the seven button types; each addButtonType call passes
     * four color resource ids.
     */
    private void initButtonTypeMap() {
        // button color for filled
        int disableBackground1 = R.color.sky_base_transparent;
        int defaultBg = R.color.sky_common_color_dn_finish;
        int defaultText = R.color.sky_common_color_oncolor;
        int disableText = R.color.sky_solid_color_whitehint;
        addButtonType(TYPE_FILLED, defaultBg, defaultText, defaultText, disableText);

        // button color for halftone
        int disableBackground2 = R.color.sky_control_color_dn_alpha5;
        defaultText = R.color.sky_common_color_dn_finish;
        disableText = R.color.sky_control_color_dn_alpha3;
        addButtonType(TYPE_HALFTONE, disableBackground2, defaultText, defaultText, disableText);

        // button color for halftone warn
        int textColor = R.color.sky_common_color_dn_error;
        int disableBackground3 = R.color.sky_control_color_dn_alpha5;
        disableText = R.color.sky_control_color_dn_alpha3;
        addButtonType(TYPE_HALFTONE_WARN, disableBackground3, textColor, textColor, disableText);

        // button color for normal and warn
        defaultBg = R.color.sky_common_color_dn_finish;
        textColor = R.color.sky_common_color_dn_error;
        disableBackground1 = R.color.sky_base_transparent;
        disableText = R.color.sky_control_color_dn_alpha3;
        // Normal and warn share the transparent background and disabled text color and differ only
        // in text and ring color.
        addButtonType(TYPE_NORMAL, disableBackground1, defaultBg, defaultBg, disableText);
        addButtonType(TYPE_WARN, disableBackground1, textColor, textColor, disableText);

        // button color for translucent
        disableBackground2 = R.color.sky_control_color_dn_alpha5;
        defaultText = R.color.sky_text_color_dn_primary;
        disableText = R.color.sky_control_color_dn_alpha3;
        addButtonType(TYPE_TRANSLUCENT, disableBackground2, defaultText, defaultText, disableText);

        // button loading color
        disableBackground2 = R.color.sky_control_color_dn_alpha5;
        defaultText = R.color.sky_common_color_oncolor;
        disableText = R.color.sky_common_color_dn_finish;
        disableBackground3 = R.color.sky_control_color_dn_alpha5;
        // The loading style's text and alternate text colors feed drawProgress and
        // createLoadingBitmap, so the filled and unfilled parts use different colors.
        addButtonType(TYPE_LOADING, disableBackground2, defaultText, disableText, disableBackground3);
    }

    private void initCustomerTypeArray() {
        // Reads only the size and button type; any integer from the attributes is accepted here
        // without checking the style maps.
        TypedArray array = mContext.obtainStyledAttributes(mAttributeSet, R.styleable.SkyTextButton, mDefStyleAttr, R.style.SkyTextButtonNormal);
        try {
            mSizeType = array.getInt(R.styleable.SkyTextButton_sizeType, SIZE_TYPE_MIDDLE);
            mButtonType = array.getInt(R.styleable.SkyTextButton_skyButtonType, TYPE_NORMAL);
        } finally {
            array.recycle();
        }
    }

    private void initSizeTypeStyleMap() {
        // Small size: the second argument, true, makes small buttons limit text length by default.
        int smallTextSize = mResources.getDimensionPixelSize(R.dimen.solmevia_textbutton_text_size_small);
        int minWidth = getDimensionToInt(R.dimen.solmevia_textbutton_min_width_small);
        int minHeight = getDimensionToInt(R.dimen.solmevia_textbutton_min_height_small);
        int paddingStart = getDimensionToInt(R.dimen.solmevia_textbutton_padding_start_small);
        int paddingEnd = getDimensionToInt(R.dimen.solmevia_textbutton_padding_end_small);
        int paddingTop = getDimensionToInt(R.dimen.solmevia_textbutton_padding_top_small);
        int paddingBottom = getDimensionToInt(R.dimen.solmevia_textbutton_padding_bottom_small);

        int marginStart = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        int marginTop = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        int marginEnd = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        int marginBottom = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        SizeTypeStyle smallStyle = new SizeTypeStyle(smallTextSize, true, minWidth, minHeight, paddingStart, paddingEnd, paddingTop, paddingBottom);
        mSizeTypeStyleMap.put(SIZE_TYPE_SMALL, smallStyle);

        int middleTextSize = mResources.getDimensionPixelSize(R.dimen.solmevia_textbutton_text_size);
        minWidth = getDimensionToInt(R.dimen.solmevia_textbutton_min_width);
        minHeight = getDimensionToInt(R.dimen.solmevia_textbutton_min_height);
        paddingStart = getDimensionToInt(R.dimen.solmevia_textbutton_padding);
        paddingEnd = getDimensionToInt(R.dimen.solmevia_textbutton_padding);
        paddingTop = getDimensionToInt(R.dimen.solmevia_textbutton_padding);
        paddingBottom = getDimensionToInt(R.dimen.solmevia_textbutton_padding);
        marginStart = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        marginTop = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        marginEnd = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        marginBottom = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        // Middle size: its text length limit defaults to false.
        SizeTypeStyle middleStyle = new SizeTypeStyle(middleTextSize, false, minWidth, minHeight, paddingStart, paddingEnd, paddingTop, paddingBottom);
        mSizeTypeStyleMap.put(SIZE_TYPE_MIDDLE, middleStyle);
    }

    private void reDrawUI() {
        // invalidate must run on the main thread; other threads use postInvalidate, which
        // schedules the redraw there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Applies the colors for the current button type: text color, background if none was given,
     * then spinner tint and ring color.
     */
    private void refresh() {
        // setup text color
        ButtonTypeStyle styleFontAndIcon = mButtonTypeMap.get(mButtonType);
        if (styleFontAndIcon == null) {
            return;
        }
        int textColor = mTextColor;
        if (textColor == INVALID_COLOR) {
            // Without a custom color, loading buttons use the alternate color, which drawProgress
            // overrides only inside the filled area.
            textColor = (mButtonType == TYPE_LOADING) ? mContext.getColor(styleFontAndIcon.alternateTextColorRes) : mContext.getColor(styleFontAndIcon.textColorRes);
        }
        setCustomTextColor(textColor);

        // setup background color
        // Ensure customer's background color has priority over default background color.
        if (mBackgroundDrawable == null) {
            int background = mContext.getColor(styleFontAndIcon.backgroundColorRes);
            setBackgroundColor(background);
        }

        // loading icon
        if (cpDrawable != null) {
            // Tints the spinner with the same color as the text, including the alpha from
            // setCustomTextColor's input.
            cpDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            cpDrawable.setRingColor(mContext.getColor(styleFontAndIcon.ringColorRes));
        }
    }

    /**
     * When textButton Type is Middle, TextButton's size is decide by textLine.
     */
    private void remeasureMiddleSize() {
        // Width is text plus horizontal padding plus the spinner's minimum width, but never below
        // mMinWidth; getLayoutParams must not be null here, which holds when called from
        // onAttachedToWindow after the view is added to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        float textWidth = Layout.getDesiredWidth(getText(), getPaint());
        int width = mPaddingStart + mPaddingEnd + (int) textWidth;
        params.width = Math.max(width + cpDrawable.getMinimumWidth(), mMinWidth);
        setLayoutParams(params);
    }

    /**
     * When textButton Type is small, TextButton's size has limit.
     * When textButton textLength < 5, TextButton's size is decide by textLength.
     * When textButton textLength >= 5, TextButton's size is decide by minWidth.
     */
    private void remeasureSmallSize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        CharSequence text = getText();
        // e.g. "OK" (2 chars) is sized from its measured width, while "Confirm" (7 chars) gets the
        // fixed width below whatever its pixel width.
        if (text.length() < TEXT_LINE_MAX_LENGTH_SMALL) {
            float textWidth = Layout.getDesiredWidth(text, getPaint());
            int width = mPaddingStart + mPaddingEnd + (int) textWidth;
            params.width = Math.max(width + cpDrawable.getMinimumWidth(), mMinWidth);
        } else {
            // This fixed width adds padding to mMinWidth, unlike the short-text branch where
            // mMinWidth is a floor for the total.
            params.width = mPaddingStart + mPaddingEnd + mMinWidth + cpDrawable.getMinimumWidth();
        }
        setLayoutParams(params);
    }

    /**
     * set text color with text color alpha
     *
     * @param color color for text
     */
    private void setCustomTextColor(int color) {
        // Replaces only the alpha byte, e.g. a disabled halftone button turns opaque text into
        // alpha 76 while keeping its RGB.
        setTextColor(ColorUtils.setAlphaComponent(color, textColorAlpha));
    }

    private void setEnabledState() {
        // These three types keep the view opaque and fade only the text; the others fade the whole
        // view to 0.3 when disabled.
        if (mButtonType == TYPE_HALFTONE || mButtonType == TYPE_HALFTONE_WARN || mButtonType == TYPE_TRANSLUCENT) {
            textColorAlpha = btnEnable ? ALPHA_255 : TEXT_ALPHA_BTN_DISABLE;
            setAlpha(ALPHA_ENABLE);
        } else {
            textColorAlpha = ALPHA_255;
            setAlpha(btnEnable ? ALPHA_ENABLE : ALPHA_DISABLE);
        }
    }

    /**
     * set custom attribute
     */
    private void setup() {
        // Applies the fields read from the attributes to the TextView.
        setMinWidth(mMinWidth);
        setMinHeight(mMinHeight);
        setPadding(mPaddingStart, mPaddingTop, mPaddingEnd, mPaddingBottom);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        setAllCaps(mTextAllCaps);
        setGravity(mGravity);
        setMaxLines(1);
        // Small buttons with the limit keep text to 5 ems; otherwise maxEms is the text length
        // times the integer text size, at least 10, e.g. 4 characters at 42px gives 168, empty
        // text gives 10, and null text counts as 10 characters.
        if (mSizeType == SIZE_TYPE_SMALL && mTextLengthLimit) {
            setMaxEms(TEXT_LINE_MAX_LENGTH_SMALL);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            CharSequence text = getText();
            int textLength = text != null ? text.length() : TEXT_LINE_MAX_LENGTH_MIDDLE;
            int maxEms = Math.max(textLength * (int) mTextSize, TEXT_LINE_MAX_LENGTH_MIDDLE);
            setMaxEms(maxEms);
            setEllipsize(TextUtils.TruncateAt.END);
        }
        setRadius(mRoundRadius);
        // Goes through the override of setClickable, so setup also resets btnEnable and the
        // enabled styling to the clickable attribute.
        setClickable(mClickable);
        // Run last so the colors use the button type and alpha already set.
        refresh();
    }

    /**
     * set loading icon or text
     * <p>
     * loading load 默认显示在文字左侧
     *
     * @param isShow show drawable
     */
    private void updateCompoundDrawables(Boolean isShow) {
        if (cpDrawable != null) {
            // Stopping first leaves the spinner stopped when it is hidden, and restarted from a
            // stopped state when shown.
            cpDrawable.stop();
        }
        Drawable drawable = isShow ? cpDrawable : null;
        setCompoundDrawables(drawable, null, null, null);
        if (drawable != null) {
            CircularProgressDrawable progressDrawable = (CircularProgressDrawable) drawable;
            // Starting is posted so it runs after the drawable has been attached as a compound
            // drawable.
            post(() -> progressDrawable.start());
        }
    }

    public boolean isTextLengthLimit() {
        // The limit only counts for small buttons, matching setup.
        return mSizeType == SIZE_TYPE_SMALL && mTextLengthLimit;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The width is only recomputed when setSizeType was called; layouts that never call it
        // keep their own width.
        if (!mUserSetSizeType) return;
        if (mSizeType == SIZE_TYPE_SMALL) {
            remeasureSmallSize();
        } else {
            remeasureMiddleSize();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (mButtonType == TYPE_LOADING) {
            // Loading buttons draw normally first, then the progress layer paints the filled part
            // on top.
            super.onDraw(canvas);
            drawProgress(canvas);
        } else {
            if (showLoadingDrawable) {
                drawLoading(canvas);
            } else {
                super.onDraw(canvas);
                // Re-applies the type colors after every plain draw, so the latest alpha and color
                // fields take effect.
                refresh();
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // createBitmap fails for zero width or height, so a zero-size view keeps its old rectangle
        // and bitmap.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            mProgressRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            createLoadingBitmap();
        }
    }

    public int getButtonType() {
        return mButtonType;
    }

    /**
     * set button type. Available button types
     * {@link TextButtonImpl#TYPE_FILLED},
     * {@link TextButtonImpl#TYPE_HALFTONE},
     * {@link TextButtonImpl#TYPE_HALFTONE_WARN},
     * {@link TextButtonImpl#TYPE_NORMAL},
     * {@link TextButtonImpl#TYPE_WARN},
     * {@link TextButtonImpl#TYPE_TRANSLUCENT},
     * {@link TextButtonImpl#TYPE_LOADING}
     *
     * @param type default {@link TextButtonImpl#TYPE_NORMAL}
     */
    public void setButtonType(int type) {
        if (mButtonType == type) return;
        // Only types registered by initButtonTypeMap are accepted.
        if (mButtonTypeMap.get(type) == null) {
            throw new IllegalArgumentException("buttonType must be ButtonType");
        }
        mButtonType = type;
        // The enabled state runs before refresh so the new type's alpha is used when refresh sets
        // the colors.
        setEnabledState();
        refresh();
        reDrawUI();
    }

    /**
     * set true/false view can click
     *
     * @param enable true/false, default true
     */
    @Override
    public void setClickable(boolean enable) {
        super.setClickable(enable);
        // setClickable and setEnabled share btnEnable, so whichever was called last sets the
        // disabled styling.
        btnEnable = enable;
        setEnabledState();
    }

    /**
     * set true/false view is enable
     *
     * @param enable true/false, default true
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        btnEnable = enable;
        setEnabledState();
    }

    public void setLoadingIconEnable(Boolean enable) {
        // The flag only changes drawing for non-loading types; onDraw checks TYPE_LOADING first.
        showLoadingDrawable = enable;
        updateCompoundDrawables(enable);
    }

    /**
     * set progress
     *
     * @param progress progress value must in {@link TextButtonImpl#PROGRESS_MIN} and
     *                 {@link TextButtonImpl#PROGRESS_MAX}
     *                 when buttonType = {@link TextButtonImpl#TYPE_LOADING}
     */
    public void setProgress(float progress) {
        // Progress is only valid for loading buttons; both checks throw before any state changes.
        if (mButtonType != TYPE_LOADING) {
            throw new IllegalStateException("mButtonType must be TYPE_LOADING");
        }
        // Both ends are inclusive, e.g. 0 and 100 are accepted while 100.5 throws.
        if (progress > PROGRESS_MAX || progress < PROGRESS_MIN) {
            throw new IllegalArgumentException("progress must in PROGRESS_MIN and PROGRESS_MAX");
        }
        mProgress = progress;
        reDrawUI();
    }

    /**
     * set size type,
     * <ul>
     * <li>{@link TextButtonImpl#SIZE_TYPE_SMALL}</li>
     * <li>{@link TextButtonImpl#SIZE_TYPE_MIDDLE}</li>
     * </ul>
     */
    public void setSizeType(int type) {
        // Set before the equality check so that even a call with the current type makes
        // onAttachedToWindow recompute the width.
        mUserSetSizeType = true;
        if (mSizeType == type) return;
        mSizeType = type;
        // Re-reading the attributes swaps in the new size type's defaults for anything the layout
        // left unset, then setup applies them.
        initAndroidTypedArray();
        setup();
    }

    /**
     * text length limit , only use for {@link TextButtonImpl#SIZE_TYPE_SMALL}
     * <ul>
     * <li>true: text is limited to 5 ems and ellipsized at the end</li>
     * <li>false: text is not limited to 5 ems</li>
     * </ul>
     */
    public void setTextLengthLimit(boolean isLimit) {
        if (mTextLengthLimit == isLimit) return;
        mTextLengthLimit = isLimit;
        // setup recomputes maxEms and ellipsizing from the new flag.
        setup();
    }
}
