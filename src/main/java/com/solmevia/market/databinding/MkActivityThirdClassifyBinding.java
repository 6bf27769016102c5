/*
 * Binds the mk_activity_third_classify layout, giving typed access to its title bar, divider,
 * pull-refresh layout, app list and no-network container. The inflate overloads build the tree and
 * pass it to bind, or callers bind an existing tree. bind looks up five required ids in order and
 * only then creates the binding. A missing view ends in an exception naming its id.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.appcom.skybasecore.refresh.SkyPullRefreshLayout;
import com.solmevia.market.R;
import com.solmevia.skydesign.overscroll.SkyOverScrollRecyclerView;
import com.solmevia.skydesign.titlebar.SkyTitleBar;

public final class MkActivityThirdClassifyBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind's cast makes a non-ConstraintLayout root fail with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout noNetWorkContainer;

  @NonNull
  public final SkyPullRefreshLayout refreshLayout;

  @NonNull
  public final SkyOverScrollRecyclerView rvApp;

  @NonNull
  public final SkyTitleBar titleBar;

  private MkActivityThirdClassifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull FrameLayout noNetWorkContainer,
      @NonNull SkyPullRefreshLayout refreshLayout, @NonNull SkyOverScrollRecyclerView rvApp,
      @NonNull SkyTitleBar titleBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.noNetWorkContainer = noNetWorkContainer;
    this.refreshLayout = refreshLayout;
    this.rvApp = rvApp;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkActivityThirdClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkActivityThirdClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not done by the inflater but by addView below. The parent, if present, only
    // supplies layout params, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mk_activity_third_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkActivityThirdClassifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before searching, so a break leaves id pointing at the first view not
    // found. If divider, noNetWorkContainer and refreshLayout exist but rvApp does not, id is
    // R.id.rvApp and titleBar is skipped.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.noNetWorkContainer;
      FrameLayout noNetWorkContainer = ViewBindings.findChildViewById(rootView, id);
      if (noNetWorkContainer == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SkyPullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvApp;
      // A view with this id that is not a SkyOverScrollRecyclerView makes this assignment throw
      // ClassCastException.
      SkyOverScrollRecyclerView rvApp = ViewBindings.findChildViewById(rootView, id);
      if (rvApp == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SkyTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new MkActivityThirdClassifyBinding((ConstraintLayout) rootView, divider,
          noNetWorkContainer, refreshLayout, rvApp, titleBar);
    }
    // The missing id is turned into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
