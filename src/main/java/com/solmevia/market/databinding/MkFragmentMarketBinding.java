/*
 * Wraps the market screen layout, whose LinearLayout root holds a divider, a NestedScrollableHost
 * and a SkyOverScrollRecyclerView. Either inflate overload builds the tree from mk_fragment_market
 * and then calls bind. bind checks all three children in turn and builds the binding only when all
 * are present. The first missing one, in lookup order, is named in a NullPointerException.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.NestedScrollableHost;
import com.solmevia.market.R;
import com.solmevia.skydesign.overscroll.SkyOverScrollRecyclerView;

public final class MkFragmentMarketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollableHost nestedHost;

  @NonNull
  public final SkyOverScrollRecyclerView rvApp;

  private MkFragmentMarketBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull NestedScrollableHost nestedHost, @NonNull SkyOverScrollRecyclerView rvApp) {
    this.rootView = rootView;
    this.divider = divider;
    this.nestedHost = nestedHost;
    this.rvApp = rvApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root;
    // attaching follows only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.mk_fragment_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentMarketBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named in the error.
    int id;
    // Lookups run divider, nestedHost, rvApp; a break at any step leaves id on that view for the
    // error below.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nestedHost;
      // The lookup's result is assigned to the declared type, so a view with this id but of
      // another class fails with ClassCastException rather than returning null.
      NestedScrollableHost nestedHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedHost == null) {
        break missingId;
      }

      id = R.id.rvApp;
      SkyOverScrollRecyclerView rvApp = ViewBindings.findChildViewById(rootView, id);
      if (rvApp == null) {
        break missingId;
      }

      // The root cast assumes the layout's root is a LinearLayout; any other root type throws here
      // after all lookups passed.
      return new MkFragmentMarketBinding((LinearLayout) rootView, divider, nestedHost, rvApp);
    }
    // Reached only by a break, when id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
