/*
 * Wraps the me_upgrade_fragment layout in typed final fields under a ConstraintLayout root: an app
 * bar, a list title, a count text, an overscroll container, an empty-state view, a loading layout,
 * a swipe recycler view and a divider view. inflate creates the tree and passes its root to bind.
 * bind resolves all eight children in a fixed order before calling the private constructor. A
 * layout missing any of them makes bind throw instead of returning a partial binding, so callers
 * can use every field without null checks.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.solmevia.common.widget.EmptyView;
import com.solmevia.mine.R;
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout;
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView;

public final class MeUpgradeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView appListTitle;

  @NonNull
  public final SkyOverScrollLayout clShowData;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LinearLayoutCompat llLoading;

  @NonNull
  public final SkySwipeRecyclerView rvUpgrade;

  @NonNull
  public final TextView updateCount;

  /**
   * Typed as plain View, so whatever class the layout uses for view_line is accepted.
   */
  @NonNull
  public final View viewLine;

  private MeUpgradeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView appListTitle, @NonNull SkyOverScrollLayout clShowData,
      @NonNull EmptyView emptyView, @NonNull LinearLayoutCompat llLoading,
      @NonNull SkySwipeRecyclerView rvUpgrade, @NonNull TextView updateCount,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appListTitle = appListTitle;
    this.clShowData = clShowData;
    this.emptyView = emptyView;
    this.llLoading = llLoading;
    this.rvUpgrade = rvUpgrade;
    this.updateCount = updateCount;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeUpgradeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller places getRoot into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeUpgradeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params during inflation while attach stays false, so
    // bind receives the inflated root. The optional addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.me_upgrade_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeUpgradeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID into id first, so a break leaves id at the first view not found.
    // For example, a layout with app_bar and app_list_title but no cl_show_data reports
    // cl_show_data, even if later views are also absent.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_list_title;
      TextView appListTitle = ViewBindings.findChildViewById(rootView, id);
      if (appListTitle == null) {
        break missingId;
      }

      id = R.id.cl_show_data;
      // Custom classes such as SkyOverScrollLayout are resolved like platform views. A view with
      // the right ID but another class throws ClassCastException instead of the missing-view
      // error.
      SkyOverScrollLayout clShowData = ViewBindings.findChildViewById(rootView, id);
      if (clShowData == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayoutCompat llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.rv_upgrade;
      SkySwipeRecyclerView rvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (rvUpgrade == null) {
        break missingId;
      }

      id = R.id.update_count;
      TextView updateCount = ViewBindings.findChildViewById(rootView, id);
      if (updateCount == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new MeUpgradeFragmentBinding((ConstraintLayout) rootView, appBar, appListTitle,
          clShowData, emptyView, llLoading, rvUpgrade, updateCount, viewLine);
    }
    // getResourceName maps the int ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
