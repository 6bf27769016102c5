/*
 * Extends the platform Spinner so that a click opens either a custom dropdown popup or a
 * single-choice dialog instead of the framework popup, with the mode read from the skySpinnerMode
 * attribute (dropdown by default). Every adapter passed to setAdapter is wrapped in
 * DropDownAdapter, and the popup and the internal dialog both list items through that wrapper.
 * Each shows its items and installs an item click listener that calls setSelection, optionally
 * performItemClick, and then closes the popup or dialog. setSelection keeps the checked flags and
 * the selected content of the item wrappers in line with the chosen position and notifies the
 * optional ItemSelectionCallback.
 */
package com.solmevia.skydesign.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder;
import com.solmevia.skydesign.dialog.SkyDialog;
import com.solmevia.skydesign.menu.SkyListPopupWindow;
import com.solmevia.skydesign.menu.SkyPopupListItem;
import com.solmevia.skydesign.menu.SkyPopupWindow;
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener;
import com.solmevia.skydesign.preference.SkyPreferenceSpinnerDialogAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SkySpinner extends Spinner {

    /**
     * Any mode value other than MODE_DIALOG is treated as dropdown by isModeDropDown.
     */
    public static final int MODE_DIALOG = 0;
    public static final int MODE_DROPDOWN = 1;

    private int mMode;
    private DropdownPopup mPopup;
    private SkyAlertDialogBuilder mDialogBuilder;
    private DropDownAdapter mDropDownListAdapter;
    private ItemSelectionCallback mItemSelectionCallback;

    /**
     * Click handlers read this to decide whether performItemClick is called after a selection.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public SkySpinner(Context context) {
        this(context, null);
    }

    public SkySpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public SkySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The chained constructor has already picked the popup and the adapter type from the styled
     * mode, so this only overrides mMode afterwards and creates a popup if none exists yet.
     */
    public SkySpinner(Context context, int mode) {
        this(context, null, android.R.attr.spinnerStyle, 0);
        mMode = mode;
        if (isModeDropDown() && mPopup == null) {
            mPopup = new DropdownPopup(context);
        }
    }

    @SuppressLint({"PrivateResource", "RestrictedApi"})
    public SkySpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.SkySpinner, defStyleAttr, 0);
        // With no attribute set, the mode is MODE_DROPDOWN, so the popup exists before setAdapter
        // is called below and the adapter is handed to it.
        mMode = attr.getInt(R.styleable.SkySpinner_skySpinnerMode, MODE_DROPDOWN);
        if (isModeDropDown()) {
            mPopup = new DropdownPopup(context);
        }
        CharSequence[] entries = attr.getTextArray(R.styleable.Spinner_android_entries);
        // If the first lookup finds no android:entries, it falls back to reading them through the
        // framework Spinner styleable.
        if (entries == null) {
            TypedArray spinnerAttr = context.obtainStyledAttributes(attrs, R.styleable.Spinner, defStyleAttr, 0);
            entries = spinnerAttr.getTextArray(R.styleable.Spinner_android_entries);
            spinnerAttr.recycle();
        }
        if (null != entries) {
            ArrayList<SkySpinnerListItem> adapterDataList = new ArrayList<>();
            for (int i = 0; i < entries.length; i++) {
                // The fourth argument is true only for the first entry.
                adapterDataList.add(new SkySpinnerListItem(
                        new SkyPopupListItem(null, entries[i].toString(), true, (i == 0))));
            }

            // The adapter type chosen here must match the mode, because setSelection updates
            // checked state only for SkySpinnerArrayAdapter in dropdown mode and
            // SkyPreferenceSpinnerDialogAdapter in dialog mode.
            if (isModeDropDown()) {
                final SpinnerAdapter spinnerAdapter = new SkySpinnerArrayAdapter(getContext(), adapterDataList);
                setAdapter(spinnerAdapter);
            } else {
                final SpinnerAdapter spinnerAdapter = new SkyPreferenceSpinnerDialogAdapter(getContext(), adapterDataList);
                setAdapter(spinnerAdapter);
            }
        }
        attr.recycle();
        // Clears the framework Spinner's private mForwardingListener field by reflection; any
        // exception, such as the field being absent, is swallowed and construction carries on.
        try {
            final Field forwardingListener = Spinner.class.getDeclaredField("mForwardingListener");
            forwardingListener.setAccessible(true);
            forwardingListener.set(this, null);
        } catch (Exception e) {
        }

        setGravity(Gravity.RIGHT);
    }

    private boolean isModeDropDown() {
        return mMode != MODE_DIALOG;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // A new wrapper is built on every call, so the internal dialog always lists the current
        // adapter; the popup is updated only when it exists, since this can run before mPopup is
        // assigned or in dialog mode.
        super.setAdapter(adapter);
        mDropDownListAdapter = new DropDownAdapter(adapter);
        if (mPopup != null && isModeDropDown()) {
            mPopup.setAdapter(mDropDownListAdapter);
        }
    }

    @Override
    public boolean performClick() {
        // super.performClick is never called and true is always returned, so the framework's own
        // popup never opens; in dropdown mode mPopup must be non-null here.
        if (mMode == MODE_DIALOG) {
            if (mDialogBuilder != null) {
                mDialogBuilder.show();
            } else {
                showInternalDialog();
            }
        } else {
            // A second click while the popup is open does nothing.
            if (!mPopup.isShowing()) {
                mPopup.setAnchorView(this);
                mPopup.show();
            }
        }
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setDialogBuilder(@NonNull SkyAlertDialogBuilder builder) {
        mDialogBuilder = builder;
    }

    private void showInternalDialog() {
        // The single-choice list shows the DropDownAdapter wrapper with the current selection
        // pre-checked; cancel dismisses without changing the selection.
        SkyDialog dialog = SkyDialog.build(getContext())
                .setTitle(getPrompt())
                .setSingleChoiceItems(mDropDownListAdapter, getSelectedItemPosition(), this)
                .setNegativeButton(getResources().getString(R.string.sky_search_cancel), null)
                .create();
        dialog.show("SkySpinner");
        // Item clicks come through the wrapper's listener rather than the dialog; if the adapter
        // does not implement SkySpinnerItemClick, setItemViewClickListener does nothing and
        // tapping an item does not select it.
        mDropDownListAdapter.setItemViewClickListener((view, position) -> {
            setSelection(position);
            if (itemClickListener != null) {
                performItemClick(view, position, getAdapter().getItemId(position));
            }
            dialog.dismiss();
        });
    }

    public void setItemSelectionCallback(ItemSelectionCallback callback) {
        mItemSelectionCallback = callback;
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
        itemClickListener = listener;
    }

    @Override
    public void setSelection(int position) {
        // Runs the callback and the check-state update on every call, even when position is
        // already selected.
        super.setSelection(position);

        if (mItemSelectionCallback != null) {
            mItemSelectionCallback.selected(position);
        }

        // position must be a valid index, because getItem(position) is not guarded. For example,
        // with three items and position 1, items 0 and 2 are unchecked, item 1 is checked, and its
        // content is stored as its selContent.
        if (isModeDropDown()) {
            if (getAdapter() instanceof SkySpinnerArrayAdapter) {
                final SkySpinnerArrayAdapter adapter = (SkySpinnerArrayAdapter) getAdapter();
                final int N = adapter.getCount();

                for (int i = 0; i < N ; ++i) {
                    if (i != position) {
                        adapter.getItem(i).item().setChecked(false);
                    }
                }
                final String content = adapter.getItem(position).item().getContent();
                adapter.getItem(position).setSelContent(content);
                adapter.getItem(position).item().setChecked(true);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (getAdapter() instanceof SkyPreferenceSpinnerDialogAdapter) {
                final SkyPreferenceSpinnerDialogAdapter adapter = (SkyPreferenceSpinnerDialogAdapter) getAdapter();
                final int N = adapter.getCount();

                for (int i = 0; i < N ; ++i) {
                    if (i != position) {
                        adapter.getItem(i).item().setChecked(false);
                    }
                }
                final String content = adapter.getItem(position).item().getContent();
                adapter.getItem(position).setSelContent(content);
                adapter.getItem(position).item().setChecked(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Dismisses an open popup before detaching, so it is not left showing against a view that
        // is no longer attached.
        if (isModeDropDown() && mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    public class DropdownPopup extends SkyListPopupWindow {

        public DropdownPopup(@NonNull Context context) {
            super(context);
            setOutsideTouchable(true);
            setTopMenuOffset(true);
            setPivotType(SkyPopupWindow.START_ANIMATION_TOP_RIGHT);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
            // The caller's vertical offset is ignored and 0 is always used.
            super.showAsDropDown(anchor, xoff, 0, gravity);

            final ListAdapter adapter = getAdapter();
            // The click listener is installed again on each show; it calls the outer spinner's
            // setSelection, fires performItemClick only if a listener was set, and then closes the
            // popup.
            if (adapter instanceof DropDownAdapter) {
                ((DropDownAdapter) adapter).setItemViewClickListener((view, position) -> {
                    SkySpinner spinner = SkySpinner.this;
                    spinner.setSelection(position);
                    if (spinner.itemClickListener != null) {
                        // getAdapter() here is the popup's DropDownAdapter, whose getItemId passes
                        // through to the wrapped spinner adapter.
                        spinner.performItemClick(view, position, getAdapter().getItemId(position));
                    }
                    dismiss();
                });
            }
        }
    }

    /**
     * Adapts a possibly null SpinnerAdapter to a ListAdapter. A null adapter gives 0 items, null
     * items and id -1.
     */
    public static class DropDownAdapter extends BaseAdapter implements ListAdapter {
        private final SpinnerAdapter mAdapter;
        private final ListAdapter mSpinnerArrayListAdapter;
        private final SkySpinnerItemClick mListItemClick;

        public DropDownAdapter(@Nullable SpinnerAdapter adapter) {
            mAdapter = adapter;

            // Enabled state is read only from a SkySpinnerArrayAdapter; with any other adapter,
            // every item counts as enabled.
            if (adapter instanceof SkySpinnerArrayAdapter) {
                mSpinnerArrayListAdapter = (SkySpinnerArrayAdapter) adapter;
            } else {
                mSpinnerArrayListAdapter = null;
            }
            if (adapter instanceof SkySpinnerItemClick) {
                mListItemClick = (SkySpinnerItemClick) adapter;
            } else {
                mListItemClick = null;
            }
        }

        public void setItemViewClickListener(OnPopupItemClickListener onPopupItemClickListener) {
            if (mListItemClick != null) {
                mListItemClick.setItemViewInternalClickListener(onPopupItemClickListener);
            }
        }

        @Override
        public int getCount() {
            return (mAdapter == null) ? 0 : mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return (mAdapter == null) ? null : mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return (mAdapter == null) ? -1 : mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are always built with the wrapped adapter's dropdown view, in both the popup
            // and the dialog list.
            return getDropDownView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return (mAdapter == null) ? null : mAdapter.getDropDownView(position, convertView, parent);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            final ListAdapter adapter = mSpinnerArrayListAdapter;
            if (adapter != null) {
                return adapter.areAllItemsEnabled();
            } else {
                return true;
            }
        }

        @Override
        public boolean isEnabled(int position) {
            final ListAdapter adapter = mSpinnerArrayListAdapter;
            if (adapter != null) {
                return adapter.isEnabled(position);
            } else {
                return true;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Reports one view type whatever the wrapped adapter declares, so view recycling
            // treats all rows alike.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }
    }

    /**
     * Notified from setSelection after the framework selection changes, with the same position
     * that was passed in.
     */
    public interface ItemSelectionCallback {
        void selected(int position);
    }
}
