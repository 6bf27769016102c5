/*
 * Preference category built from sky_preference_spinner that shows a SkySpinner filled from a list
 * of SkySpinnerListItem. updateSpinner and setItemViewClickListener store their arguments and call
 * notifyChanged. Each bind then builds a new SkySpinnerArrayAdapter over the current list,
 * attaches the listener if one is set, and gives the adapter to the spinner.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener;
import com.solmevia.skydesign.spinner.SkySpinner;
import com.solmevia.skydesign.spinner.SkySpinnerArrayAdapter;
import com.solmevia.skydesign.spinner.SkySpinnerListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 带 SkySpinner 的分类控件。
 *
 * @see SkySpinner
 */
public class SkyPreferenceSpinnerCategory extends PreferenceCategory {
    /**
     * Null until updateSpinner; a bind replaces null with an empty list.
     */
    private List<SkySpinnerListItem> items;
    private OnPopupItemClickListener onPopupItemClickListener;

    public SkyPreferenceSpinnerCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_preference_spinner);
    }

    public SkyPreferenceSpinnerCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_preference_spinner);
    }

    public SkyPreferenceSpinnerCategory(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_preference_spinner);
    }

    public SkyPreferenceSpinnerCategory(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_preference_spinner);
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
        if (spinner != null) {
            // Lets the adapter always get a list, even when updateSpinner was never called or was
            // given null.
            if (items == null) {
                items = new ArrayList<>();
            }
            // A new adapter is made on every bind, so list and listener changes take effect after
            // notifyChanged.
            SkySpinnerArrayAdapter adapter = new SkySpinnerArrayAdapter(getContext(), items);
            // Without a listener the adapter keeps its own default click handling.
            if (onPopupItemClickListener != null) {
                adapter.setItemViewClickListener(onPopupItemClickListener);
            }
            spinner.setAdapter(adapter);
        }
    }

    /**
     * 设置列表条目点击回调
     * @param itemViewClickListener 条目点击回调
     */
    public void setItemViewClickListener(OnPopupItemClickListener itemViewClickListener) {
        // Stored and applied on the next bind; passing null stops it being attached to later
        // adapters.
        this.onPopupItemClickListener = itemViewClickListener;
        notifyChanged();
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
}
