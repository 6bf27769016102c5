/*
 * Gives typed access to the root ConstraintLayout of the mk_item_main_more_topic layout, which
 * exposes no child views. The inflate overloads create the view and pass it to bind, which checks
 * it for null and casts it.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solmevia.market.R;

public final class MkItemMainMoreTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MkItemMainMoreTopicBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemMainMoreTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemMainMoreTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below when asked.
    View root = inflater.inflate(R.layout.mk_item_main_more_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemMainMoreTopicBinding bind(@NonNull View rootView) {
    // Without this check, the cast below would accept null and yield a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MkItemMainMoreTopicBinding((ConstraintLayout) rootView);
  }
}
