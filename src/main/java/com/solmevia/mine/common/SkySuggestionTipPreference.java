/*
 * Preference row that shows a count badge beside its entry, using its own layout, which every
 * constructor sets. Each bind looks up the badge view and stores it. updateTipText changes nothing
 * until such a bind has stored the badge, so counts must be pushed after the row is bound.
 */
package com.solmevia.mine.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.mine.R;
import com.solmevia.skydesign.badge.BadgeView;

public class SkySuggestionTipPreference extends Preference {
    /**
     * Badge from the most recent bind. It stays null before the first bind, and updateTipText
     * checks for that.
     */
    public BadgeView tipBadge = null;

    public SkySuggestionTipPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_suggestiontip_preference);
    }

    public SkySuggestionTipPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_suggestiontip_preference);
    }

    public SkySuggestionTipPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_suggestiontip_preference);
    }

    public SkySuggestionTipPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.sky_suggestiontip_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        tipBadge = (BadgeView) holder.findViewById(R.id.tip_count);
    }

    /**
     * A count of zero or below hides the badge. A count from 1 to 99 shows that number. A larger
     * count, such as 150, shows the badge, passes it 99 and then the text "...". Nothing happens
     * while no badge is bound or context is null.
     */
    public void updateTipText(int errCount, Context context) {
        if (tipBadge != null && context != null) {
            if (errCount <= 0) {
                tipBadge.setVisibility(View.GONE);
            } else if (errCount <= 99) {
                tipBadge.setVisibility(View.VISIBLE);
                tipBadge.updateBadge(errCount);
            } else {
                tipBadge.setVisibility(View.VISIBLE);
                tipBadge.updateBadge(99);
                tipBadge.updateBadge("...");
            }
        }
    }
}
