/*
 * Binds a search history item whose layout root is itself the keyword text view, so no child
 * lookup takes place. bind rejects a null root, then stores the same SkyTouchEffectTextView both
 * as the value returned by getRoot and as tvSearchKeyword.
 */
package com.solmevia.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmevia.search.R;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectTextView;

public final class ScLayoutSearchHistoryItemBinding implements ViewBinding {

  @NonNull
  private final SkyTouchEffectTextView rootView;

  @NonNull
  public final SkyTouchEffectTextView tvSearchKeyword;

  private ScLayoutSearchHistoryItemBinding(@NonNull SkyTouchEffectTextView rootView,
      @NonNull SkyTouchEffectTextView tvSearchKeyword) {
    this.rootView = rootView;
    this.tvSearchKeyword = tvSearchKeyword;
  }

  @Override
  @NonNull
  public SkyTouchEffectTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sc_layout_search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutSearchHistoryItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored silently in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive the same object, and a root of any other view type throws
    // ClassCastException here.
    return new ScLayoutSearchHistoryItemBinding((SkyTouchEffectTextView) rootView,
        (SkyTouchEffectTextView) rootView);
  }
}
