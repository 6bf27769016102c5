/*
 * Preference row built from sky_preference_spinner_dialog whose tap opens a SkySpinner through the
 * row's click listener. The title from XML or setTitle becomes the spinner prompt. The items are
 * wrapped in a SkyPreferenceSpinnerDialogAdapter built again on every bind, and a stored popup
 * listener is attached to it. The arrow image can be swapped with setArrowSrc, and the arrow flag
 * is stored for SkyArrowChange.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;
import com.solmevia.skydesign.spinner.SkySpinner;
import com.solmevia.skydesign.spinner.SkySpinnerListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner控件,控件属性使用 SkySpinner 支持的属性类型。
 *
 * @see SkySpinner
 */
public class SkyPreferenceSpinnerDialog extends Preference implements SkyArrowChange {

    /**
     * Null until updateSpinner; a bind replaces null with an empty list.
     */
    private List<SkySpinnerListItem> items;
    /**
     * The code-only constructor keeps "", so no prompt is set. The XML constructors overwrite it
     * and may leave it null.
     */
    private CharSequence mTitle = "";
    /**
     * Stays null until showArrow(boolean) is called, and only showArrow() reads it back.
     */
    private Boolean mShowArrow;
    /**
     * Boxed so null can mean the layout's own arrow image is kept.
     */
    private @DrawableRes Integer mArrowSrc;
    private OnPopupItemClickListener onPopupItemClickListener;

    public SkyPreferenceSpinnerDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_preference_spinner_dialog);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr, defStyleRes);
        // TypedArrayUtils.getText uses the app title and falls back to android:title, giving null
        // when neither is set.
        mTitle = TypedArrayUtils.getText(a, R.styleable.Preference_title, R.styleable.Preference_android_title);
        a.recycle();
    }

    public SkyPreferenceSpinnerDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_preference_spinner_dialog);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr, 0);
        mTitle = TypedArrayUtils.getText(a, R.styleable.Preference_title, R.styleable.Preference_android_title);
        a.recycle();
    }

    public SkyPreferenceSpinnerDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_preference_spinner_dialog);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference, 0, 0);
        mTitle = TypedArrayUtils.getText(a, R.styleable.Preference_title, R.styleable.Preference_android_title);
        a.recycle();
    }

    public SkyPreferenceSpinnerDialog(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_preference_spinner_dialog);
    }

    /**
     * 模拟点击响应事件，静态方法实现
     */
    private static void performSpinnerClick(SkySpinner spinner, View itemView) {
        // The spinner passed in is the bind-time lookup, which is null when the layout has no
        // R.id.spinner, so the row tap does nothing then.
        if (spinner != null) {
            spinner.performClick();
        }
    }

    /**
     * spinner 的点击事件实现
     */
    public static void onSpinnerClick(SkySpinner spinner, View itemView) {
        performSpinnerClick(spinner, itemView);
    }

    /**
     * 获取当前的数据集合
     * @see SkySpinnerListItem
     */
    public List<SkySpinnerListItem> getItems() {
        // Can return null before the first bind and before any updateSpinner call.
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        SkySpinner spinner = (SkySpinner) holder.findViewById(R.id.spinner);
        ImageView arrow = (ImageView) holder.findViewById(R.id.sky_preference_arrow_id);
        if (arrow != null) {
            if (mArrowSrc != null) {
                arrow.setImageResource(mArrowSrc);
            }
        }
        if (spinner != null) {
            // A null or empty title leaves the spinner prompt as it was.
            if (!TextUtils.isEmpty(mTitle)) {
                spinner.setPrompt(mTitle);
            }
            // Lets the adapter always get a list, even when updateSpinner was never called or was
            // given null.
            if (items == null) {
                items = new ArrayList<>();
            }
            // A new adapter is made on every bind, so list and listener changes take effect after
            // notifyChanged.
            SkyPreferenceSpinnerDialogAdapter adapter = new SkyPreferenceSpinnerDialogAdapter(getContext(), items);
            if (onPopupItemClickListener != null) {
                adapter.setItemViewClickListener(onPopupItemClickListener);
            }
            spinner.setAdapter(adapter);
        }
        // 点击条目时打开 spinner
        holder.itemView.setOnClickListener(view -> onSpinnerClick(spinner, view));
    }

    /**
     * 设置反箭头资源文件id
     */
    public void setArrowSrc(@DrawableRes int srcId) {
        if (mArrowSrc == null || mArrowSrc != srcId) {
            mArrowSrc = srcId;
            notifyChanged();
        }
    }

    /**
     * 设置列表条目点击回调
     * @param itemViewClickListener 条目点击回调
     */
    public void setItemViewClickListener(OnPopupItemClickListener itemViewClickListener) {
        this.onPopupItemClickListener = itemViewClickListener;
        notifyChanged();
    }

    /**
     * 设置显示标题
     *
     * @param title 标题
     */
    public void setTitle(@NonNull String title) {
        // String.contentEquals would throw on a null argument, so a null mTitle left by the XML
        // constructors is tested first. With mTitle "Sort", setTitle("Sort") causes no rebind.
        if (mTitle == null || !title.contentEquals(mTitle)) {
            mTitle = title;
            notifyChanged();
        }
    }

    /**
     * 自定义项目开关是否展示反箭头
     * @param isShow 布尔类型的视觉类型
     */
    public void showArrow(boolean isShow) {
        // The null test comes before the unboxed comparison, so the first call cannot throw.
        if (mShowArrow == null || mShowArrow != isShow) {
            mShowArrow = isShow;
            notifyChanged();
        }
    }

    /**
     * 更新数据
     * @param items 数据源
     */
    public void updateSpinner(List<SkySpinnerListItem> items){
        // The reference is kept, not copied, so later changes to the caller's list show up at the
        // next bind.
        this.items = items;
        notifyChanged();
    }

    /**
     * 获取调用的showArrow配置信息
     */
    @Override
    public @Nullable Boolean showArrow() {
        return mShowArrow;
    }
}
