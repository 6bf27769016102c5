/*
 * A preference row that shows a SkySpinner list, an optional arrow image and a title used as the
 * spinner prompt. Each setter stores its value and calls notifyChanged, which asks the preference
 * framework to rebind the row. onBindViewHolder then copies that state into the views and builds a
 * new SkyPreferenceSpinnerDialogAdapter over the current item list. A tap anywhere on the row goes
 * through SpinnerClickListener with type 1 to clickSpinner, which opens the spinner. The
 * arrow-visibility flag is only handed out through showArrow() for SkyArrowChange; this class does
 * not apply it to a view itself.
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
 * 列表选择器，下拉菜单类
 */
public class SkyPreferenceSpinnerPopup extends Preference implements SkyArrowChange {
    // 标题
    private CharSequence mTitle = "";

    // ICON
    @DrawableRes
    private Integer mArrowSrc;

    // arrow控制
    private Boolean mShowArrow;

    // 列表
    private List<SkySpinnerListItem> items;

    /**
     * Optional; it is passed to the new adapter in onBindViewHolder only when it is non-null.
     */
    private OnPopupItemClickListener onPopupItemClickListener;

    /**
     * Without attributes the title stays the empty string, so no prompt is set at bind time until
     * setTitle is called.
     */
    public SkyPreferenceSpinnerPopup(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_preference_spinner_pop);
    }

    public SkyPreferenceSpinnerPopup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_preference_spinner_pop);

        // Reads the title from the same Preference styleable the superclass uses, trying the app
        // title attribute first and the android one as fallback, then recycles the TypedArray.
        TypedArray preferenceTypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.Preference, 0, 0);
        mTitle = TypedArrayUtils.getText(preferenceTypedArray,
                R.styleable.Preference_title, R.styleable.Preference_android_title);
        preferenceTypedArray.recycle();
    }

    public SkyPreferenceSpinnerPopup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_preference_spinner_pop);

        TypedArray preferenceTypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.Preference, defStyleAttr, 0);
        mTitle = TypedArrayUtils.getText(preferenceTypedArray,
                R.styleable.Preference_title, R.styleable.Preference_android_title);
        preferenceTypedArray.recycle();
    }

    public SkyPreferenceSpinnerPopup(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_preference_spinner_pop);

        TypedArray preferenceTypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.Preference, defStyleAttr, defStyleRes);
        mTitle = TypedArrayUtils.getText(preferenceTypedArray,
                R.styleable.Preference_title, R.styleable.Preference_android_title);
        preferenceTypedArray.recycle();
    }

    /**
     * 更新列表数据，通知刷新
     *
     * @param newItems 新的列表数据
     */
    public void updateSpinner(List<SkySpinnerListItem> newItems) {
        items = newItems;
        notifyChanged();
    }

    /**
     * 更新标题，通知刷新
     *
     * @param title 标题
     */
    public void setTitle(@NonNull String title) {
        // mTitle may be null after the attribute constructors when neither title attribute is set,
        // so null counts as a change. An equal title skips the rebind.
        if (mTitle == null || !title.contentEquals(mTitle)) {
            mTitle = title;
            notifyChanged();
        }
    }

    /**
     * 更新ICON，通知刷新
     *
     * @param arrowId arrow的Drawable Id
     */
    public void setArrowSrc(@DrawableRes int arrowId) {
        // null means no arrow has been chosen yet, so the first call always stores and rebinds.
        // The comparison unboxes mArrowSrc, so the same id again skips notifyChanged.
        if (mArrowSrc == null || mArrowSrc != arrowId) {
            mArrowSrc = arrowId;
            notifyChanged();
        }
    }

    /**
     * 下拉菜单显示Icon
     *
     * @param isShow ICON显示隐藏开关
     */
    public void showArrow(boolean isShow) {
        // Holds three states: null until the first call, then true or false. A repeated value does
        // not trigger a rebind.
        if (mShowArrow == null || mShowArrow != isShow) {
            mShowArrow = isShow;
            notifyChanged();
        }
    }

    /**
     * 设置Spinner每个Item绑定的View的点击监听事件
     *
     * @param listener 点击监听
     */
    public void setItemViewClickListener(OnPopupItemClickListener listener) {
        onPopupItemClickListener = listener;
        notifyChanged();
    }

    /**
     * 获取显示的数据列表
     *
     * @return 列表数据
     */
    public List<SkySpinnerListItem> getItems() {
        return items;
    }

    /**
     * Returns null until showArrow(boolean) has been called, so callers can see "unset" as
     * distinct from false.
     */
    @Override
    @Nullable
    public Boolean showArrow() {
        return mShowArrow;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Either lookup can return null if the layout lacks that id, and each later use checks for
        // null first.
        SkySpinner spinner = (SkySpinner) holder.findViewById(R.id.spinner);
        ImageView arrow = (ImageView) holder.findViewById(R.id.sky_preference_arrow_id);

        // 设置ICON
        if (arrow != null && mArrowSrc != null) {
            arrow.setImageResource(mArrowSrc);
        }

        if (spinner != null) {
            // TextUtils.isEmpty is true for both null and "", so with no title the spinner keeps
            // whatever prompt it had.
            if (!TextUtils.isEmpty(mTitle)) { // 设置 Title
                spinner.setPrompt(mTitle);
            }

            // The empty list is stored back into items, so getItems returns a non-null list after
            // the first bind even if updateSpinner was never called.
            if (items == null) { // List为空
                items = new ArrayList<>();
            }

            // 设置 Spinner 适配器
            Context context = getContext();
            // A fresh adapter is built on every bind, so a list from updateSpinner or a new
            // listener shows up after the rebind that notifyChanged triggers.
            SkyPreferenceSpinnerDialogAdapter adapter = new SkyPreferenceSpinnerDialogAdapter(context, items);
            if (onPopupItemClickListener != null) {
                adapter.setItemViewClickListener(onPopupItemClickListener);
            }
            spinner.setAdapter(adapter);
        }

        // 绑定自身控件点击事件
        holder.itemView.setOnClickListener(new SpinnerClickListener(spinner, 1));
    }

    // 点击时展开 Spinner
    public static void clickSpinner(SkySpinner spinner, View view) {
        // A null spinner, as when the layout has no R.id.spinner, makes the row click do nothing.
        // Otherwise performClick opens the spinner's list.
        if (spinner != null) {
            spinner.performClick();
        }
    }
}
