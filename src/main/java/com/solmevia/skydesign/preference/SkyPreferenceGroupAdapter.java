/*
 * Renders preferences as rounded cards and applies per-key arrow, title color and icon size
 * settings read from the preference XML. Construction does two things: it records, for every group
 * in the tree, its visible direct children in sorted order, and it parses the XML resource into
 * maps keyed by preference key. On each bind, the metadata for the bound preference's key moves
 * from those maps into the preference's extras bundle, and the rest of the bind reads only the
 * extras. The bind then picks a card position from the visible-child lists and sets padding and
 * corner radii from it. Hierarchy changes queue the affected root group and post one sync to the
 * main thread, which rebuilds those lists and re-notifies preferences whose stored position may be
 * stale.
 */
package com.solmevia.skydesign.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;
import com.solmevia.skydesign.preference.utils.SkyPreferenceGroupMerged;
import com.solmevia.skydesign.preference.utils.SkyPreferencePadding;
import com.solmevia.skydesign.round.interfaces.IRoundCircleView;
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SkyPreferenceGroupAdapter extends PreferenceGroupAdapter {
    /**
     * Card position codes, stored in each preference's extras under "skyPosType"; POS_NORMAL
     * leaves padding and corners untouched, while the other codes choose which corners are rounded
     * and which edges get extra padding.
     */
    private static final int POS_NORMAL = 0;
    private static final int POS_SINGLE = 240;
    private static final int POS_START = 241;
    private static final int POS_MID = 242;
    private static final int POS_END = 243;
    private static final int POS_INNER_START = 244;
    private static final int POS_INNER_END = 245;
    private static final boolean DEBUG_SKY_ADAPTER = false;
    /**
     * Interface definition of the card position state.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({POS_NORMAL, POS_SINGLE, POS_START, POS_MID, POS_END, POS_INNER_START, POS_INNER_END})
    public @interface SkyPreferencePosition {
    }

    private static final String TAG = SkyPreferenceGroupAdapter.class.getSimpleName();

    /**
     * Syncs are posted to the main looper, so list rebuilding and change notification run on the
     * UI thread no matter which thread reported the hierarchy change.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance lets removeCallbacks cancel a still-pending sync before a new
     * one is posted, so a burst of changes produces a single sync.
     */
    private final Runnable mSyncRunnable;
    /**
     * Base vertical padding, captured from the first card view bound and shared by all later
     * items; null means not yet captured. Position offsets are added to these values rather than
     * to the view's current padding, so rebinding a recycled view never adds padding twice.
     */
    public Integer mOriginPaddingTop = null;
    public Integer mOriginPaddingBottom = null;
    private SkyPreferenceConfig config;
    /**
     * Per-key metadata from the XML, each value held until the first bind of a preference with
     * that key copies it into the preference's extras and removes the entry.
     */
    private Map<String, String> mMetadataShowArrow;
    private Map<String, String> mMetadataTitleColor;
    private Map<String, Integer> mMetadataIconMaxWidth;
    private Map<String, Integer> mMetadataIconMaxHeight;
    /**
     * Icon size values each icon view had before it was first bound: max width, min width,
     * max height and min height.
     */
    private final Map<ImageView, int[]> mOriginIconSize = new WeakHashMap<>();
    /**
     * Maps each group to its visible direct children, sorted by Preference ordering; every
     * position decision reads this map instead of the live group.
     */
    private final Map<PreferenceGroup, List<Preference>> mVisibleListMap = new HashMap<>();
    /**
     * Root groups waiting for the next sync; the list is replaced with a new empty one after each
     * sync.
     */
    private List<PreferenceGroup> mHierarchyChangeGroup = new CopyOnWriteArrayList<>();
    /**
     * Represents the id of the color resource.
     */
    @ColorRes
    private int mItemViewColorResId = R.color.sky_bg_color_dn_base2;

    /**
     * Uses the default config, so icon size and title color metadata are ignored and the touch
     * effect stays on.
     */
    public SkyPreferenceGroupAdapter(@NonNull PreferenceGroup preferenceGroup, @XmlRes int resId) {
        super(preferenceGroup);
        mSyncRunnable = () -> syncHierarchyChanges();
        initPreference(preferenceGroup, resId);
    }

    public SkyPreferenceGroupAdapter(@NonNull PreferenceGroup preferenceGroup, @XmlRes int resId,
                                     SkyPreferenceConfig config) {
        super(preferenceGroup);
        mSyncRunnable = () -> syncHierarchyChanges();
        this.config = config;
        initPreference(preferenceGroup, resId);
    }

    /**
     * The maps must exist before extractMetadata fills them. A parse failure is only printed, so
     * any metadata read before the failure is kept and the adapter still works.
     */
    private void initPreference(@NonNull PreferenceGroup preferenceGroup, @XmlRes int resId) {
        // The default build leaves iconSizeMutable and titleColorMutable false and itemTouchEffect
        // true.
        if (config == null) {
            config = SkyPreferenceConfig.builder().build();
        }

        mMetadataShowArrow = new HashMap<>();
        mMetadataTitleColor = new HashMap<>();
        mMetadataIconMaxWidth = new HashMap<>();
        mMetadataIconMaxHeight = new HashMap<>();
        flattenPreferenceGroupMap(preferenceGroup); // Flatten all the preferences of the entire group level at first.
        try {
            Context context = preferenceGroup.getContext();
            extractMetadata(context, resId);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts custom attributes(metadata) from the preferences using xml parser
     */
    @SuppressLint("PrivateResource")
    private void extractMetadata(Context context, @XmlRes int resId) throws IOException,
            XmlPullParserException {
        // No resource means every metadata map stays empty, so binds fall back to extras and
        // layout defaults.
        if (resId <= 0) {
            Log.d(TAG, resId + " is invalid.");
            return;
        }

        XmlResourceParser parser = context.getResources().getXml(resId);
        int type;
        // Skips the prolog to the root start tag; innerDepth then marks the root's depth so the
        // loop ends at the root's matching end tag.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        int innerDepth = parser.getDepth();
        do {
            // The root and every nested start tag, at any depth, are read with the same attribute
            // lookup, so keyed groups receive metadata just as leaves do.
            if (type == XmlPullParser.START_TAG) {
                AttributeSet attrs = Xml.asAttributeSet(parser);
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference);
                boolean showArrow = a.getBoolean(R.styleable.SkyPreference_skyShowArrow, false);
                // hasValue is checked because the -1 fallback is itself a valid color (opaque
                // white, 0xFFFFFFFF) and cannot mark an absent attribute.
                boolean hasTitleColor =
                        a.hasValue(R.styleable.SkyPreference_skyTitleColor);
                int titleColor = a.getColor(R.styleable.SkyPreference_skyTitleColor, -1);
                int skyIconMaxWidth = a.getDimensionPixelSize(
                        R.styleable.SkyPreference_skyIconMaxWidth, -1);
                int skyIconMaxHeight = a.getDimensionPixelSize(
                        R.styleable.SkyPreference_skyIconMaxHeight, -1);
                a.recycle();

                // The key is read from the app-namespace attribute first, falling back to
                // android:key when that is empty.
                TypedArray preferenceAttrs = context.obtainStyledAttributes(attrs, R.styleable.Preference);
                String prefKey = preferenceAttrs.getString(R.styleable.Preference_key);
                if (TextUtils.isEmpty(prefKey)) {
                    prefKey = preferenceAttrs.getString(R.styleable.Preference_android_key);
                }
                preferenceAttrs.recycle();

                // Tags without a key are skipped. For a repeated key the later tag overwrites the
                // earlier. The color is stored as a decimal string of the ARGB int, so opaque red
                // 0xFFFF0000 becomes "-65536", which setTextColor parses back.
                if (prefKey != null) {
                    mMetadataShowArrow.put(prefKey, showArrow ? "1" : "0");
                    if (config.titleColorMutable && hasTitleColor) {
                        mMetadataTitleColor.put(prefKey, titleColor + "");
                    }
                    if (config.iconSizeMutable) {
                        // Only positive pixel sizes are stored, so an absent or zero dimension
                        // leaves the icon at its original bounds.
                        if (skyIconMaxWidth > 0) {
                            mMetadataIconMaxWidth.put(prefKey, skyIconMaxWidth);
                        }
                        if (skyIconMaxHeight > 0) {
                            mMetadataIconMaxHeight.put(prefKey, skyIconMaxHeight);
                        }
                    }
                }
            }

            type = parser.next();
        } while (type != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > innerDepth));

        parser.close();
    }

    /**
     * Flatten visible preference, and traverse all internal preference groups
     */
    private synchronized void flattenPreferenceGroupMap(@Nullable PreferenceGroup preferenceGroup) {
        if (preferenceGroup == null) {
            return;
        }

        List<Preference> visiblePrefList = new ArrayList<>();
        mVisibleListMap.put(preferenceGroup, visiblePrefList);
        int prefCount = preferenceGroup.getPreferenceCount();
        for (int i = 0; i < prefCount; ++i) {
            Preference pref = preferenceGroup.getPreference(i);
            if (pref.isVisible()) {
                visiblePrefList.add(pref);
            }
            if (pref instanceof PreferenceGroup) {
                flattenPreferenceGroupMap((PreferenceGroup) pref);
            }
        }
        Collections.sort(visiblePrefList);
    }

    /**
     * Synchronize preference group change
     */
    void syncHierarchyChanges() {
        for (PreferenceGroup group : mHierarchyChangeGroup) {
            if (group != null) {
                flattenPreferenceGroupMap(group);
                onPreferencePositionChange(group);
            }
        }
        mHierarchyChangeGroup = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onPreferenceHierarchyChange(@NonNull Preference preference) {
        super.onPreferenceHierarchyChange(preference);
        PreferenceGroup rootGroup = getRootGroup(preference);
        if (rootGroup != null) {
            if (!mHierarchyChangeGroup.contains(rootGroup)) {
                mHierarchyChangeGroup.add(rootGroup);
            }
            mHandler.removeCallbacks(mSyncRunnable);
            mHandler.post(mSyncRunnable);
        }
    }

    /**
     * Get the root group of this preference
     */
    @Nullable
    private PreferenceGroup getRootGroup(@Nullable Preference preference) {
        if (preference == null) {
            return null;
        }

        PreferenceGroup root = preference instanceof PreferenceGroup
                ? (PreferenceGroup) preference : null;
        PreferenceGroup parent = preference.getParent();
        while (parent != null && !(parent instanceof PreferenceScreen)) {
            root = parent;
            parent = root.getParent();
        }

        return root;
    }

    /**
     * SkyPreferenceGroupMerged parents use the recursive single check; other parents use the
     * sibling check. After that, the preference's index in its parent's visible list decides: for
     * a category under the screen with [a, b, c], a is START, b is MID and c is END. A first or
     * last child whose parent is not first or last in its own parent becomes INNER_START or
     * INNER_END. A preference missing from the list (hidden) gets index -1 and falls through to
     * MID.
     */
    private int cardPosition(@Nullable Preference preference) {
        if (preference == null) {
            return POS_NORMAL; // neither single, start, norm, nor end card
        }
        PreferenceGroup mergeParent = preference.getParent();
        if ((mergeParent instanceof SkyPreferenceGroupMerged)) {
            if (isSinglePreference(preference)) {
                return POS_SINGLE; // single card
            }
        } else if (oneItemInGroup(preference)) {
            return POS_SINGLE; // single card
        }
        PreferenceGroup parent = preference.getParent();
        if (parent == null) {
            return POS_NORMAL; // neither single, start, norm, nor end card
        }
        List<Preference> preferenceList = mVisibleListMap.get(parent);
        if (preferenceList != null && preferenceList.size() > 0) {
            if (preferenceList.indexOf(preference) == 0) {
                PreferenceGroup parentGroup = parent.getParent();
                if (parentGroup == null || parentGroup instanceof PreferenceScreen
                        || isFirstItemGroup(parentGroup, parent))
                    return POS_START; // start card
                else
                    return POS_INNER_START;
            }
            if (preferenceList.indexOf(preference) == preferenceList.size() - 1) {
                PreferenceGroup parentGroup = parent.getParent();
                if (parentGroup == null || parentGroup instanceof PreferenceScreen
                        || isLastItemGroup(parentGroup, parent))
                    return POS_END; // end card
                else
                    return POS_INNER_END;
            }
            return POS_MID; // middle card
        }

        return POS_NORMAL; // neither single, start, norm, nor end card
    }

    /**
     * Walks the grandparent's visible children in order and returns true once the group is
     * reached. Nested groups with no visible children are skipped, and any other entry before the
     * group gives false. [emptyGroup, group] returns true; [pref, group] returns false. A
     * grandparent with no list returns true.
     */
    private boolean isFirstItemGroup(@NonNull PreferenceGroup parentGroup, @NonNull PreferenceGroup group) {
        List<Preference> preferenceList;
        preferenceList = mVisibleListMap.get(parentGroup);
        if (preferenceList != null) {
            for (Preference pref : preferenceList) {
                if(pref == group){
                    return true;
                }else if(pref instanceof PreferenceGroup){
                    List<Preference> preferenceGroupList = mVisibleListMap.get(pref);
                    if(preferenceGroupList != null && preferenceGroupList.size() >0)
                        return false;
                }
                else
                    return false;
            }
        }
        return true;
    }

    /**
     * Mirror of isFirstItemGroup, scanning from the end. The loop stops before index 0, so a
     * one-child list never enters it and returns true.
     */
    private boolean isLastItemGroup(@NonNull PreferenceGroup parentGroup, @NonNull PreferenceGroup group) {
        List<Preference> preferenceList;
        preferenceList = mVisibleListMap.get(parentGroup);
        if(preferenceList != null) {
            for (int i = preferenceList.size()-1; i > 0; --i){
                Preference pref = preferenceList.get(i);
                if(pref == group){
                    return true;
                }else if(pref instanceof PreferenceGroup){
                    List<Preference> preferenceGroupList = mVisibleListMap.get(pref);
                    if(preferenceGroupList != null && preferenceGroupList.size() >0)
                        return false;
                }
                else
                    return false;
            }
        }
        return true;
    }

    /**
     * For a group other than a screen, only its first visible child is checked: a group child is
     * checked again in the same way, a non-group child gives false, and an empty list gives true.
     * For a leaf, a null or screen parent gives true; otherwise the same first-entry rule is
     * applied to the parent's list.
     */
    private boolean isSinglePreference(@NonNull Preference preference) {
        List<Preference> preferenceList;
        if ((preference instanceof PreferenceGroup) && !(preference instanceof PreferenceScreen)) {
            preferenceList = mVisibleListMap.get(preference);
            if (preferenceList == null) {
                preferenceList = new ArrayList<>();
            }
            for (Preference pref : preferenceList) {
                if((pref instanceof PreferenceGroup)){
                    return isSinglePreference(pref);
                }else {
                    return false;
                }
            }
        } else {
            PreferenceGroup parentGroup = preference.getParent();
            if(parentGroup == null || parentGroup instanceof PreferenceScreen)
                return true;
            preferenceList = mVisibleListMap.get(parentGroup);
            if (preferenceList == null) {
                preferenceList = new ArrayList<>();
            }
            for (Preference pref : preferenceList) {
                if((pref instanceof PreferenceGroup)){
                    return isSinglePreference(pref);
                }else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true when there is no parent, or when every non-group entry in the parent's visible
     * list is this preference; sibling groups are ignored. [p, subgroup] gives true for p, [p, q]
     * gives false, and an empty or missing list gives false.
     */
    private boolean oneItemInGroup(Preference preference) {
        PreferenceGroup parent = preference.getParent();
        if (null != parent) {
            List<Preference> prefList = mVisibleListMap.get(parent);
            if (prefList == null) {
                prefList = new ArrayList<>();
            }
            if (prefList.size() == 0) {
                return false;
            }
            for (Preference pref : prefList) {
                if (!(pref instanceof PreferenceGroup) && pref != preference) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The padding fields must be non-null before these helpers run, since they are unboxed here;
     * onBindViewHolder fills them first.
     */
    private void dealPositionSingle(
            View itemView, IRoundCircleView iRoundCircleView, float roundSize, int padding) {
        // Set the padding and round corners of single card
        itemView.setPadding(
                itemView.getPaddingLeft(),
                mOriginPaddingTop + padding,
                itemView.getPaddingRight(),
                mOriginPaddingBottom + padding
        );
        // Rounds all four corners, because a single card is both first and last.
        iRoundCircleView.setRadius(roundSize);
    }

    private void dealPositionStart(
            View itemView, IRoundCircleView iRoundCircleView, float roundSize, int padding) {
        // Set the padding and round corners of start card
        itemView.setPadding(
                itemView.getPaddingLeft(),
                mOriginPaddingTop + padding,
                itemView.getPaddingRight(),
                mOriginPaddingBottom
        );
        // Rounds only the top corners; the bottom ones stay at the 0 set before dispatch.
        iRoundCircleView.setTopLeftRadius(roundSize);
        iRoundCircleView.setTopRightRadius(roundSize);
    }

    /**
     * Restores base padding only; corners remain square from the reset in onBindViewHolder.
     */
    private void dealPositionMiddle(View itemView) {
        // Set the padding of middle card
        itemView.setPadding(
                itemView.getPaddingLeft(),
                mOriginPaddingTop,
                itemView.getPaddingRight(),
                mOriginPaddingBottom
        );
    }

    private void dealPositionEnd(
            View itemView, IRoundCircleView iRoundCircleView, float roundSize, int padding) {
        // Set the padding and round corners of end card
        itemView.setPadding(
                itemView.getPaddingLeft(),
                mOriginPaddingTop,
                itemView.getPaddingRight(),
                mOriginPaddingBottom + padding
        );
        // Rounds only the bottom corners, pairing with the extra bottom padding.
        iRoundCircleView.setBottomLeftRadius(roundSize);
        iRoundCircleView.setBottomRightRadius(roundSize);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Preference preference = getItem(position);
        if (preference != null) {
            dealMetaData(preference);
            Bundle extraBundle = preference.getExtras();
            String showArrow = extraBundle.getString("skyShowArrow");
            boolean showArrowBoolValue = false;
            if (!TextUtils.isEmpty(showArrow)) {
                showArrowBoolValue = showArrow.equals("1");
            }
            if (preference instanceof SkyArrowChange) {
                final Boolean showArrowBiz = ((SkyArrowChange) preference).showArrow();
                if (showArrowBiz != null) {
                    showArrowBoolValue = showArrowBiz;
                }
            }
            showArrow(holder, showArrowBoolValue);

            if (config.iconSizeMutable) {
                ImageView img = (ImageView) holder.findViewById(android.R.id.icon);
                if (img != null) {
                    // The icon's original bounds are captured the first time each view is seen, in
                    // a weak map so discarded views do not stay in memory. Recycled holders are
                    // then restored when the new preference has no override; otherwise an icon
                    // sized 24px for one preference would keep that size for the next.
                    int[] origin = mOriginIconSize.get(img);
                    if (origin == null) {
                        origin = new int[]{img.getMaxWidth(), img.getMinimumWidth(),
                                img.getMaxHeight(), img.getMinimumHeight()};
                        mOriginIconSize.put(img, origin);
                    }
                    int skyIconMaxWidth = extraBundle.getInt("skyIconMaxWidth", -1);
                    if (skyIconMaxWidth > 0) {
                        // Equal max and min make the icon exactly this size along the axis.
                        img.setMaxWidth(skyIconMaxWidth);
                        img.setMinimumWidth(skyIconMaxWidth);
                    } else {
                        img.setMaxWidth(origin[0]);
                        img.setMinimumWidth(origin[1]);
                    }
                    int skyIconMaxHeight = extraBundle.getInt("skyIconMaxHeight", -1);
                    if (skyIconMaxHeight > 0) {
                        img.setMaxHeight(skyIconMaxHeight);
                        img.setMinimumHeight(skyIconMaxHeight);
                    } else {
                        img.setMaxHeight(origin[2]);
                        img.setMinimumHeight(origin[3]);
                    }
                }
            }
            if (config.titleColorMutable) {
                // Tries the framework title id, then the library's own title id.
                TextView title = (TextView) holder.findViewById(android.R.id.title);
                if (title == null) {
                    title = (TextView) holder.findViewById(R.id.title);
                }
                setTextColor(title, extraBundle.getString("skyTitleColor"));
            }


            View itemView = holder.itemView;
            PreferenceGroup parent = preference.getParent();
            // Card styling applies only when the item view supports corner radii and the direct
            // parent is a PreferenceCategory; other items keep their layout defaults.
            if (itemView instanceof IRoundCircleView && parent instanceof PreferenceCategory) {
                final float roundSize = itemView.getContext().getResources().getDimension(R.dimen.sky_round_corner);
                final int padding = (int) itemView.getContext().getResources().getDimension(R.dimen.sky_listPreferredItemPaddingTopBottom);
                // The background is reset on every bind, so changing the color resource affects
                // only items bound afterwards.
                itemView.setBackgroundResource(mItemViewColorResId);

                IRoundCircleView iRoundCircleView = (IRoundCircleView) itemView;
                // Padding preferences apply the card padding to their inner layout when present.
                if (preference instanceof SkyPreferencePadding) {
                    // For padding preferences, padding goes to the inner layout when it exists,
                    // while radius and background stay on the item view itself.
                    View itemLayout = itemView.findViewById(R.id.sky_preference_padding);
                    if (itemLayout != null) {
                        itemView = itemLayout;
                    }
                }

                // With the touch effect disabled in the config, it is cleared on every bind,
                // because recycled views may still carry it.
                if(!config.itemTouchEffect){
                    if(iRoundCircleView instanceof ITouchEffectView){
                        ((ITouchEffectView) iRoundCircleView).setTouchEffect(null);
                    }
                }

                // The first card bound fixes the base padding for all later cards, so every card
                // layout is assumed to share the same vertical padding.
                if (mOriginPaddingBottom == null) {
                    mOriginPaddingBottom = itemView.getPaddingBottom();
                }
                if (mOriginPaddingTop == null) {
                    mOriginPaddingTop = itemView.getPaddingTop();
                }

                // All corners are reset before the position helpers round only the corners they
                // need, so a recycled view does not keep corners from its previous position.
                iRoundCircleView.setRadius(0F);
                int pos = cardPosition(preference);
                // The computed position is stored so onPreferencePositionChange can later tell
                // which items have moved.
                preference.getExtras().putInt("skyPosType", pos);
                if (pos == POS_SINGLE) {
                    dealPositionSingle(itemView, iRoundCircleView, roundSize, padding);
                } else if (pos == POS_START) {
                    dealPositionStart(itemView, iRoundCircleView, roundSize, padding);
                } else if (pos == POS_INNER_START && !(preference.getParent() instanceof SkyPreferenceGroupMerged)) {
                    dealPositionStart(itemView, iRoundCircleView, roundSize, padding);
                } else if (pos == POS_INNER_END && !(preference.getParent() instanceof SkyPreferenceGroupMerged)) {
                    dealPositionEnd(itemView, iRoundCircleView, roundSize, padding);
                } else if (pos == POS_MID || pos == POS_INNER_START || pos == POS_INNER_END) {
                    dealPositionMiddle(itemView);
                } else if (pos == POS_END) {
                    dealPositionEnd(itemView, iRoundCircleView, roundSize, padding);
                }
            }
        }
    }

    private void debugPreference(Preference preference){
    }

    private void debugPreference(Preference preference, String debugMsg) {
    }

    /**
     * Setting color to TextView according by {@code colorStr}.
     */
    private void setTextColor(@Nullable TextView textView, String colorStr) {
        if (textView != null && colorStr != null) {
            try {
                int color = Integer.parseInt(colorStr);
                textView.setTextColor(color);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arrow metadata is always transferred; color and icon size are transferred under the same
     * config flags that controlled whether extraction stored them.
     */
    private void dealMetaData(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }
        dealMetaArrow(preference);
        if (config.titleColorMutable) {
            dealMetaTitleColor(preference);
        }
        if (config.iconSizeMutable) {
            dealMetaIconMaxWidth(preference);
            dealMetaIconMaxHeight(preference);
        }
    }

    /**
     * Scans for an entry matching the preference key. On a match with a positive height, the value
     * is copied into extras and the entry removed, so it is transferred exactly once. Later binds,
     * and any other preference bound later with the same key, read only their own extras.
     */
    private void dealMetaIconMaxHeight(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mMetadataIconMaxHeight != null && mMetadataIconMaxHeight.size() > 0) {
            String targetKey = null;
            for (String prefKey : mMetadataIconMaxHeight.keySet()) {
                if (TextUtils.isEmpty(prefKey)
                        || TextUtils.isEmpty(key)) {
                    continue;
                }
                if (prefKey.equals(key)) {
                    Integer skyIconMaxHeight = mMetadataIconMaxHeight.get(prefKey);
                    if (skyIconMaxHeight != null && skyIconMaxHeight > 0) {
                        preference.getExtras().putInt("skyIconMaxHeight", skyIconMaxHeight);
                        targetKey = prefKey;
                    }
                    break;
                }
            }
            if (!TextUtils.isEmpty(targetKey)) {
                if (mMetadataIconMaxHeight != null && mMetadataIconMaxHeight.size() > 0) {
                    mMetadataIconMaxHeight.remove(targetKey);
                }
            }
        }
    }

    /**
     * Same one-time transfer as the height, for "skyIconMaxWidth".
     */
    private void dealMetaIconMaxWidth(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mMetadataIconMaxWidth != null && mMetadataIconMaxWidth.size() > 0) {
            String targetKey = null;
            for (String prefKey : mMetadataIconMaxWidth.keySet()) {
                if (TextUtils.isEmpty(prefKey)
                        || TextUtils.isEmpty(key)) {
                    continue;
                }
                if (prefKey.equals(key)) {
                    Integer skyIconMaxWidth = mMetadataIconMaxWidth.get(prefKey);
                    if (skyIconMaxWidth != null && skyIconMaxWidth > 0) {
                        preference.getExtras().putInt("skyIconMaxWidth", skyIconMaxWidth);
                        targetKey = prefKey;
                    }
                    break;
                }
            }
            if (!TextUtils.isEmpty(targetKey)) {
                if (mMetadataIconMaxWidth != null && mMetadataIconMaxWidth.size() > 0) {
                    mMetadataIconMaxWidth.remove(targetKey);
                }
            }
        }
    }

    /**
     * One-time transfer of the decimal color string to "skyTitleColor"; an empty value is neither
     * copied nor removed.
     */
    private void dealMetaTitleColor(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }

        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mMetadataTitleColor != null && mMetadataTitleColor.size() > 0) {
            String targetKey = null;
            for (String prefKey : mMetadataTitleColor.keySet()) {
                if (TextUtils.isEmpty(prefKey)
                        || TextUtils.isEmpty(key)) {
                    continue;
                }
                if (prefKey.equals(key)) {
                    String skyTitleColor = mMetadataTitleColor.get(prefKey);
                    if (skyTitleColor != null && skyTitleColor.length() > 0) {
                        preference.getExtras().putString("skyTitleColor", skyTitleColor);
                        targetKey = prefKey;
                    }
                    break;
                }
            }
            if (!TextUtils.isEmpty(targetKey)) {
                if (mMetadataTitleColor != null && mMetadataTitleColor.size() > 0) {
                    mMetadataTitleColor.remove(targetKey);
                }
            }
        }
    }

    /**
     * One-time transfer of "1" or "0" to "skyShowArrow"; extraction writes this entry for every
     * keyed tag, so each keyed preference gets an explicit value.
     */
    private void dealMetaArrow(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mMetadataShowArrow != null && mMetadataShowArrow.size() > 0) {
            String targetKey = null;
            for (String prefKey : mMetadataShowArrow.keySet()) {
                if (TextUtils.isEmpty(prefKey)
                        || TextUtils.isEmpty(key)) {
                    continue;
                }
                if (prefKey.equals(key)) {
                    String skyShowArrow = mMetadataShowArrow.get(prefKey);
                    if (skyShowArrow != null && skyShowArrow.length() > 0) {
                        preference.getExtras().putString("skyShowArrow", skyShowArrow);
                        targetKey = prefKey;
                    }
                    break;
                }
            }
            if (!TextUtils.isEmpty(targetKey)) {
                if (mMetadataShowArrow != null && mMetadataShowArrow.size() > 0) {
                    mMetadataShowArrow.remove(targetKey);
                }
            }
        }
    }

    /**
     * Traverse the merged preference to change the position
     */
    public void onPreferencePositionChange(@Nullable PreferenceGroup group) {
        if (group == null) {
            return;
        }
        final List<Preference> preferenceList = mVisibleListMap.get(group);
        if(preferenceList == null || preferenceList.size() <=0)
            return;
        ArrayList<Preference> preChangeList = new ArrayList<>();
        final int size = preferenceList.size();
        for(int i =0; i < size; ++i){
            Preference pref = preferenceList.get(i);
            if(pref instanceof PreferenceGroup){
                onPreferencePositionChange((PreferenceGroup) pref);
            }
            int lastPosType = pref.getExtras().getInt("skyPosType", POS_NORMAL);
            boolean hasParentGroup = false;
            {
                PreferenceGroup parentGroup = pref.getParent();
                if (parentGroup != null && !(parentGroup instanceof PreferenceScreen)) {
                    hasParentGroup = true;
                    parentGroup = parentGroup.getParent();
                    if (parentGroup != null && !(parentGroup instanceof PreferenceScreen)) {
                        hasParentGroup = true;
                    } else {
                        hasParentGroup = false;
                    }
                }
            }
            if (hasParentGroup) {
                preChangeList.add(pref);
            } else {
                // Top-level checks, traced for [a:START, b:END] after c is appended: b holds END
                // but is no longer last, so it is added; c has no stored type (NORMAL) and is
                // last, so it is added; a is unchanged. A lone unstyled item meets both the first
                // and the last condition and is notified twice.
                if (i == 0 && lastPosType != POS_START) {
                    preChangeList.add(pref);
                }
                if (i == size - 1 && lastPosType != POS_END) {
                    preChangeList.add(pref);
                }
                if (i != 0 && lastPosType == POS_START) {
                    preChangeList.add(pref);
                }
                if (lastPosType == POS_END && i != size - 1) {
                    preChangeList.add(pref);
                }
            }
        }
        if (preChangeList.size() != 0) {
            for (Preference pref :
                    preChangeList) {
                onPreferenceChange(pref);
            }
        }
    }

    /**
     * Make the arrow on the right side of the preference visible or invisible.
     */
    private void showArrow(PreferenceViewHolder holder, boolean show) {
        // Visibility is set only when it differs, and a hidden arrow uses GONE so it takes no
        // space.
        View arrowView = holder.findViewById(R.id.sky_preference_arrow_id);
        if (arrowView != null) {
            if (show && arrowView.getVisibility() != View.VISIBLE) {
                arrowView.setVisibility(View.VISIBLE);
            } else if (!show && arrowView.getVisibility() == View.VISIBLE) {
                arrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes effect on the next bind of each item; views already on screen keep the old background
     * until rebound.
     */
    public void setItemViewColorResId(@ColorRes int itemViewColorResId) {
        this.mItemViewColorResId = itemViewColorResId;
    }

    /**
     * Config the features for {@link SkyPreferenceGroupAdapter}.
     */
    public static class SkyPreferenceConfig {
        /**
         * Determines whether {@link android.graphics.drawable.Drawable}s icon's size of
         * preference are mutable or not.
         */
        private final boolean iconSizeMutable;
        /**
         * When false, onBindViewHolder clears the touch effect on card views that support it.
         */
        private final boolean itemTouchEffect;
        /**
         * Determines whether color of preference title are mutable or not.
         */
        private final boolean titleColorMutable;

        private SkyPreferenceConfig(Builder builder) {
            iconSizeMutable = builder.iconSizeMutable;
            titleColorMutable = builder.titleColorMutable;
            itemTouchEffect = builder.itemTouchEffect;
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * Build {@link SkyPreferenceConfig}.
         */
        public static class Builder {
            private boolean iconSizeMutable = false;
            private boolean titleColorMutable = false;
            private boolean itemTouchEffect = true;

            public Builder withIconSizeMutable(boolean iconSizeMutable) {
                this.iconSizeMutable = iconSizeMutable;
                return this;
            }

            public Builder withTitleColorMutable(boolean titleColorMutable) {
                this.titleColorMutable = titleColorMutable;
                return this;
            }

            public Builder withItemTouchEffect(boolean itemTouchEffect) {
                this.itemTouchEffect = itemTouchEffect;
                return this;
            }

            public SkyPreferenceConfig build() {
                return new SkyPreferenceConfig(this);
            }
        }
    }
}
