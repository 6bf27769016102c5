/*
 * Gives typed access to the me_traffic_content_layout layout, a ConstraintLayout root with one
 * RecyclerView. The inflate overloads create the view tree and hand it to bind. bind checks for
 * the RecyclerView and either builds the binding or throws with the missing ID's resource name.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mine.R;

public final class MeTrafficContentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTraffic;

  private MeTrafficContentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTraffic) {
    this.rootView = rootView;
    this.rvTraffic = rvTraffic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeTrafficContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeTrafficContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params during inflation. Attaching happens
    // separately, so bind gets the root rather than the parent.
    View root = inflater.inflate(R.layout.me_traffic_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeTrafficContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, rvTraffic is the only ID the error message can carry.
      id = R.id.rvTraffic;
      RecyclerView rvTraffic = ViewBindings.findChildViewById(rootView, id);
      if (rvTraffic == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be that class or a
      // subclass.
      return new MeTrafficContentLayoutBinding((ConstraintLayout) rootView, rvTraffic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
