/*
 * Wraps a caller-supplied RecyclerView adapter and forwards item count, ids, view types and
 * lifecycle callbacks to it. It can also place each item view inside an inflated swipe-menu
 * layout. When a SwipeMenuCreator is set, onCreateViewHolder nests the inner holder's view in the
 * layout's content container and builds a new holder of the same class around the layout by
 * reflection. The payload form of onBindViewHolder then builds the right menu for the position,
 * resets the layout and lets the inner adapter bind, and it can also copy the background, outline
 * clipping and vertical padding between the content and the menu. Listeners and style flags are
 * plain fields that are read when a holder is created or bound, so they must be set before then to
 * take effect.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.CombinedVibration;
import android.os.VibrationEffect;
import android.os.VibratorManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.R;

import java.lang.reflect.Constructor;
import java.util.List;

public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterWrapper";
    private LayoutInflater mInflater;
    private RecyclerView.Adapter mAdapter;

    private SwipeMenuCreator mSwipeMenuCreator;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private OnItemMenuClickListener mOnItemMenuClickListener;

    private OnItemFullOpenListener mOnItemFullOpenListener;

    private SkySwipeRecyclerView swipeRecyclerView;

    private boolean mSkyApplyMenuBackground = false;
    private boolean mSkyClipOutline = false;

    private boolean mSkyApplyMenuPaddingBottom = false;

    private boolean mSkyApplyMenuPaddingTop = false;

    private VibrationEffect vibrationEffect;
    private VibratorManager vibratorManager;
    private CombinedVibration combinedVibration;

    public AdapterWrapper(Context context, RecyclerView.Adapter adapter, SkySwipeRecyclerView swipeRecyclerView) {
        mInflater = LayoutInflater.from(context);
        mAdapter = adapter;
        initVibrationEffect(context);
        this.swipeRecyclerView = swipeRecyclerView;
    }

    /**
     * Static accessors for the click hooks. The hooks read the field when the click happens, so a
     * listener set after a holder was created is the one that gets called.
     */
    public static OnItemClickListener getOnItemClickListener(AdapterWrapper adapterWrapper) {
        return adapterWrapper.mOnItemClickListener;
    }

    public static OnItemLongClickListener getOnItemLongClickListener(AdapterWrapper adapterWrapper) {
        return adapterWrapper.mOnItemLongClickListener;
    }

    private int getContentItemCount() {
        return mAdapter.getItemCount();
    }

    /**
     * Recursively walks up the superclass chain and returns the topmost class below Object. For
     * example, for C extends B extends RecyclerView.ViewHolder it returns RecyclerView.ViewHolder.
     */
    private Class<?> getSupperClass(Class<?> tClass) {
        Class<?> superClass = tClass.getSuperclass();
        if (superClass != null && !superClass.equals(Object.class)) {
            return getSupperClass(superClass);
        }
        return tClass;
    }

    /**
     * Builds the effect once so that tick only has to call vibrate. createParallel plays the
     * single predefined click on every vibrator the manager controls.
     */
    private void initVibrationEffect(Context context) {
        vibratorManager = context.getSystemService(VibratorManager.class);
        vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
        combinedVibration = CombinedVibration.createParallel(vibrationEffect);
    }

    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    public final void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    /**
     * A query about this wrapper uses the default lookup. Any other adapter is asked through the
     * inner adapter, because the wrapper maps positions one to one.
     */
    @Override
    public int findRelativeAdapterPositionIn(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, @NonNull RecyclerView.ViewHolder viewHolder, int localPosition) {
        if (adapter == this) {
            return super.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition);
        } else {
            return mAdapter.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition);
        }
    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    public RecyclerView.Adapter getOriginAdapter() {
        return mAdapter;
    }

    public SkySwipeRecyclerView getSwipeRecyclerView() {
        return swipeRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * This is the only overload that binds. The menu is built before the inner bind, and the
     * background and padding steps run after it, so they see what the inner adapter set.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        SwipeMenuLayout menuLayout = null;
        // Only holders whose itemView is a SwipeMenuLayout get a menu. A holder whose reflective
        // rebuild failed keeps its plain view and skips every menu step below.
        if (holder.itemView instanceof SwipeMenuLayout && mSwipeMenuCreator != null) {
            menuLayout = (SwipeMenuLayout) holder.itemView;
            // A fresh builder is made on every bind, so the creator can give each position a
            // different menu.
            SwipeMenuBuilder builder = new SwipeMenuBuilder(holder.itemView.getContext(), position);
            mSwipeMenuCreator.onCreateMenu(builder, position);

            SwipeMenuView rightMenuView = menuLayout.findViewById(R.id.swipe_right);
            rightMenuView.initMenu(holder, builder, mOnItemMenuClickListener);
            // reset receives the holder and this wrapper after the menu is built and before the
            // inner bind runs.
            menuLayout.reset(holder, this);
        }
        mAdapter.onBindViewHolder(holder, position, payloads);

        // When the wrapped layout itself has a background (for example, one set by the inner
        // bind), it is copied onto the content child. Otherwise, the content child's background is
        // lifted onto the layout. Clipping to SELFBACKGROUND then trims the menu to that
        // background's shape.
        if (mSkyApplyMenuBackground && menuLayout != null) {
            ViewGroup swipeContent = menuLayout.findViewById(R.id.swipe_content);
            if (holder.itemView.getBackground() != null) {
                swipeContent.getChildAt(0).setBackground(holder.itemView.getBackground());
                if (mSkyClipOutline) {
                    menuLayout.setOutlineProvider(SELFBACKGROUND);
                    menuLayout.setClipToOutline(true);
                }
            } else if (swipeContent.getChildAt(0).getBackground() != null) {
                menuLayout.setBackground(swipeContent.getChildAt(0).getBackground());
                if (mSkyClipOutline) {
                    menuLayout.setOutlineProvider(SELFBACKGROUND);
                    menuLayout.setClipToOutline(true);
                }
            }
        }
        // Only top and bottom padding are changed. For example, with content padding top 8 and
        // bottom 12 and only the top flag set, the menu root's top becomes 8 and its bottom stays
        // as it was.
        if ((mSkyApplyMenuPaddingTop || mSkyApplyMenuPaddingBottom) && menuLayout != null) {
            ViewGroup swipeContent = menuLayout.findViewById(R.id.swipe_content);
            View contentView = swipeContent.getChildAt(0);
            View menuRoot = menuLayout.findViewById(R.id.menu_root);
            menuRoot.setPadding(
                    menuRoot.getPaddingLeft(),
                    mSkyApplyMenuPaddingTop ? contentView.getPaddingTop() : menuRoot.getPaddingTop(),
                    menuRoot.getPaddingRight(),
                    mSkyApplyMenuPaddingBottom ? contentView.getPaddingBottom() : menuRoot.getPaddingBottom());
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inner holder is created first, so its view can be moved into the swipe layout.
        RecyclerView.ViewHolder oriHolder = mAdapter.onCreateViewHolder(parent, viewType);
        RecyclerView.ViewHolder holder = oriHolder;
        if (mSwipeMenuCreator != null) {
            // attachToRoot is false because RecyclerView attaches the returned itemView itself.
            SwipeMenuLayout itemView = (SwipeMenuLayout) mInflater.inflate(R.layout.sky_swiperecyclerview_view_item, parent, false);
            ViewGroup viewGroup = itemView.findViewById(R.id.swipe_content);
            // The original view is added at index 0, which is where the bind code later reads the
            // content view with getChildAt(0).
            viewGroup.addView(oriHolder.itemView, 0);
            itemView.setOnItemDeleteListener(mOnItemFullOpenListener);

            try {
                // This needs a constructor declared on the holder class that takes exactly one
                // View. A non-static inner holder class has an implicit outer parameter, so the
                // lookup throws and control goes to the catch.
                Constructor<?> constructor = oriHolder.getClass().getDeclaredConstructor(View.class);
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }

                holder = (RecyclerView.ViewHolder) constructor.newInstance(itemView);
            } catch (Exception e) {
                Log.e(TAG, "onCreateViewHolder error:" + e.getMessage());
                // On failure the original view is taken back out, and the original holder is
                // returned without a menu.
                viewGroup.removeView(oriHolder.itemView);
            }
        }

        // This final copy is captured by the listeners. Positions are read from the holder that
        // RecyclerView actually tracks.
        final RecyclerView.ViewHolder resultHolder = holder;
        if (mOnItemClickListener != null) {
            // The listener is set on the original view, not on the layout, so touches on the menu
            // area do not count as item clicks.
            oriHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 当前view的位置
                    int adapterPosition = resultHolder.getBindingAdapterPosition();
                    AdapterWrapper.getOnItemClickListener(AdapterWrapper.this).onItemClick(view, adapterPosition);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            oriHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // 当前view的位置
                    return AdapterWrapper.getOnItemLongClickListener(AdapterWrapper.this).onItemLongClick(view, resultHolder.itemView, resultHolder.getBindingAdapterPosition());
                }
            });
        }

        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return mAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Observers are registered on this wrapper itself, not on the inner adapter.
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        mOnItemLongClickListener = longClickListener;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        mOnItemMenuClickListener = listener;
    }

    public void setOnItemFullOpenListener(OnItemFullOpenListener listener) {
        mOnItemFullOpenListener = listener;
    }

    /**
     * A plain holder with a single View constructor, which is the shape the reflective rebuild in
     * onCreateViewHolder looks for.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setSkyApplyMenuBackground(boolean skyApplyMenuBackground) {
        mSkyApplyMenuBackground = skyApplyMenuBackground;
    }

    /**
     * When the background is a non-ripple drawable with non-empty bounds, its own outline is used.
     * Otherwise the outline is the full view rectangle with alpha 0, so clipping is rectangular
     * and the outline casts no shadow.
     */
    public final static ViewOutlineProvider SELFBACKGROUND = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Drawable background = view.getBackground();
            if (background != null && !(background instanceof RippleDrawable) && !background.getBounds().isEmpty()) {
                background.getOutline(outline);
            } else {
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                outline.setAlpha(0);
            }
        }
    };

    public void setSkyClipOutline(boolean skyClipOutline) {
        mSkyClipOutline = skyClipOutline;
    }

    public void setSkyApplyMenuPaddingBottom(boolean bottom) {
        mSkyApplyMenuPaddingBottom = bottom;
    }

    public void setSkyApplyMenuPaddingTop(boolean top) {
        mSkyApplyMenuPaddingTop = top;
    }


    /**
     * Plays the predefined click effect built in the constructor.
     */
    public void tick() {
        vibratorManager.vibrate(combinedVibration);
    }
}
