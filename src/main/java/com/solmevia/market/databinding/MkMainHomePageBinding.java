/*
 * Binds mk_main_home_page, whose root is itself a HomePanel with no child views to look up.
 * inflate builds the tree and calls bind, which only checks and casts the root and stores it
 * twice, as rootView and homePanel.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmevia.market.R;
import com.solmevia.market.view.HomePanel;

/**
 * 【应用商店】主页
 **/
public final class MkMainHomePageBinding implements ViewBinding {
  @NonNull
  private final HomePanel rootView;

  @NonNull
  public final HomePanel homePanel;

  private MkMainHomePageBinding(@NonNull HomePanel rootView, @NonNull HomePanel homePanel) {
    this.rootView = rootView;
    this.homePanel = homePanel;
  }

  @Override
  @NonNull
  public HomePanel getRoot() {
    return rootView;
  }

  @NonNull
  public static MkMainHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkMainHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_main_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkMainHomePageBinding bind(@NonNull View rootView) {
    // With no children to find, this check is the only guard against a null argument. Casting null
    // succeeds in Java, so without it the binding would be built holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a HomePanel fails here with ClassCastException.
    HomePanel homePanel = (HomePanel) rootView;

    return new MkMainHomePageBinding((HomePanel) rootView, homePanel);
  }
}
