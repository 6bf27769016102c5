/*
 * Preference row with a title, a summary and an extra view on its right side, inflated from its
 * own layout, which every constructor sets. Each bind stores references to those three views in
 * public fields. The update methods act on them only once a bind has filled the fields, and return
 * without effect before that.
 */
package com.solmevia.mine.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.mine.R;

public class SkySummaryViewPreference extends Preference {
    /**
     * Filled on each bind from the framework's standard title id. Null until the row is first
     * bound.
     */
    public TextView titleView = null;
    /**
     * Filled on each bind from the framework's standard summary id.
     */
    public TextView summaryView = null;
    /**
     * Filled on each bind from the layout's own summary_view id. This is the view that
     * updateRightView shows or hides.
     */
    public View rightView = null;

    public SkySummaryViewPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_summary_view_preference);
    }

    public SkySummaryViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_summary_view_preference);
    }

    public SkySummaryViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_summary_view_preference);
    }

    public SkySummaryViewPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.sky_summary_view_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        titleView = (TextView) holder.findViewById(android.R.id.title);
        summaryView = (TextView) holder.findViewById(android.R.id.summary);
        rightView = holder.findViewById(R.id.summary_view);
    }

    /**
     * When visible, shows the right-side view with dw as its background. Otherwise it sets GONE so
     * the view takes no space, and leaves the earlier background in place because dw is not
     * applied.
     */
    public void updateRightView(boolean visible, Drawable dw) {
        if (rightView == null) {
            return;
        }

        if (visible) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setBackground(dw);
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes text into the summary view, but only after a bind has stored the views.
     */
    public void updateSummary(String text) {
        if (titleView != null) {
            summaryView.setText(text);
        }
    }

    public void updateTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
