/*
 * Shows the signed-in account as a settings row. On each bind it caches the icon, title and
 * summary views, fetches the SkyAccountHelper singleton and fills those views. When logged out it
 * shows placeholder strings and the default avatar; when logged in it shows the nickname and
 * mobile number, and loads the avatar with Glide through GlideRoundTransform.
 * updateAccountPreference depends on a bind having run first, since the helper and views are null
 * until then.
 */
package com.solmevia.mine.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.bumptech.glide.Glide;
import com.solmevia.accountbase.AccountInfoResult;
import com.solmevia.common.util.AppUtil;
import com.solmevia.mine.R;

public class SkyAccountPreference extends Preference {

    /**
     * Set in onBindViewHolder and null until the first bind.
     */
    public SkyAccountHelper accountHelper = null;
    /**
     * These views come from the most recent bind and are replaced each time the row is bound
     * again.
     */
    public TextView titleView = null;
    public TextView summaryView = null;
    public ImageView avatarView = null;

    /**
     * Every constructor sets the same layout, which must contain views with the standard android
     * icon, title and summary ids for binding to find them.
     */
    public SkyAccountPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_account_preference);
    }

    public SkyAccountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_account_preference);
    }

    public SkyAccountPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_account_preference);
    }

    public SkyAccountPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.sky_account_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The base class binds first from the preference's own title, summary and icon, and the
        // account data written afterwards overrides those values.
        super.onBindViewHolder(holder);
        // findViewById returns null when the layout lacks the id; the logged-in branch checks each
        // view for null before using it.
        avatarView = holder.itemView.findViewById(android.R.id.icon);
        titleView  = holder.itemView.findViewById(android.R.id.title);
        summaryView = holder.itemView.findViewById(android.R.id.summary);
        accountHelper = SkyAccountHelper.getInstance();
        updateAccountPreference();
    }

    /**
     * Public, so it can refresh the row outside a bind, but only after one; before that
     * accountHelper is null and the call throws NullPointerException.
     */
    public void updateAccountPreference() {
        // Logged-out branch: shows the placeholder nickname and phone strings in the tips color,
        // with the default avatar drawable.
        if (!accountHelper.isLogin()) {
            getTitleView().setText(AppUtil.INSTANCE.getContext()
                    .getString(R.string.me_account_nickName));
            getTitleView().setTextColor(AppUtil.INSTANCE.getContext().getColor(
                    com.solmevia.common.R.color.me_color_dn_tips));
            getSummaryView().setText(AppUtil.INSTANCE.getContext()
                    .getString(R.string.me_account_Phone));
            getAvatarView().setImageResource(com.solmevia.common.R.drawable.icon_account_avatar_default);
        } else {
            // A null result, from a missing or failing service, leaves the views unchanged.
            AccountInfoResult accountInfo = accountHelper.getAccountInfo();
            if (accountInfo != null) {
                String mobile;
                String nickName;
                String avatar;
                avatar = accountInfo.getAvatar();
                nickName = accountInfo.getNickname();
                mobile = accountInfo.getMobile();
                int titleColor = com.solmevia.common.R.color.me_color_dn_primary;
                // A null or empty nickname falls back to the placeholder; for example, a nickname
                // of "" shows me_account_nickName in me_color_dn_tips instead of the primary
                // color.
                if (nickName == null || nickName.isEmpty()) {
                    nickName = AppUtil.INSTANCE.getContext().getString(R.string.me_account_nickName);
                    titleColor = com.solmevia.common.R.color.me_color_dn_tips;
                }
                if (getTitleView() != null) {
                    getTitleView().setText(nickName);
                    getTitleView().setTextColor(AppUtil.INSTANCE.getContext().getColor(titleColor));
                }
                if (getSummaryView() != null) {
                    // A null mobile number leaves the summary empty, since TextView shows null
                    // text as an empty string.
                    getSummaryView().setText(mobile);
                }

                // With no avatar URL the image stays as it was, while a URL that fails to load
                // shows the default avatar through error().
                if (avatar != null && !avatar.isEmpty() && getAvatarView() != null) {
                    // Using the application context ties the request to the app's lifetime rather
                    // than to this row's screen, so leaving the screen does not cancel the load.
                    Glide.with(AppUtil.INSTANCE.getContext())
                            .load(avatar)
                            .error(com.solmevia.common.R.drawable.icon_account_avatar_default)
                            .transform(new GlideRoundTransform(AppUtil.INSTANCE.getContext(),
                                    AppUtil.INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.setting_avatar_icon_radius)))
                            .into(getAvatarView());
                }
            }
        }
    }

    /**
     * The getters return the cached views, which are null before the first bind.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }
}
