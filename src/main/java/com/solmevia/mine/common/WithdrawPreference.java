/*
 * Preference row styled as a withdraw entry, inflated from its own layout, which every constructor
 * sets. Every bind finds the title view, paints it with the withdraw red color and resets its text
 * to the withdraw string. Text set through updateTipText therefore lasts only until the row is
 * bound again.
 */
package com.solmevia.mine.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.mine.R;

public class WithdrawPreference extends Preference {
    public TextView tipView = null;

    public WithdrawPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_withdraw_preference);
    }

    public WithdrawPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_withdraw_preference);
    }

    public WithdrawPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_withdraw_preference);
    }

    public WithdrawPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.sky_withdraw_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Color and default text are reapplied on each bind, which overwrites any text set earlier
        // through updateTipText.
        tipView = (TextView) holder.findViewById(R.id.title);
        tipView.setTextColor(getContext().getColor(R.color.me_withdraw_red));
        tipView.setText(getContext().getText(R.string.me_privacy_withdraw));
    }

    /**
     * Replaces the title text. It has no effect before the first bind, because tipView is still
     * null then.
     */
    public void updateTipText(String tip) {
        if (tipView != null) {
            tipView.setText(tip);
        }
    }
}
