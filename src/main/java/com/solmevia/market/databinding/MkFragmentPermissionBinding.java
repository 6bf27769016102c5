/*
 * Wraps the permission layout: a level icon, a level-name label and a RecyclerView under a
 * ConstraintLayout root. inflate creates the tree from mk_fragment_permission and hands its root
 * to bind. bind looks up the three children one after another and stops at the first that is
 * absent, throwing a NullPointerException that names its resource. No partly filled binding is
 * ever returned, so every public field is non-null once an instance exists.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;

public final class MkFragmentPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPermissionLevel;

  @NonNull
  public final RecyclerView rvPermission;

  @NonNull
  public final TextView tvLevelName;

  private MkFragmentPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPermissionLevel, @NonNull RecyclerView rvPermission,
      @NonNull TextView tvLevelName) {
    this.rootView = rootView;
    this.ivPermissionLevel = ivPermissionLevel;
    this.rvPermission = rvPermission;
    this.tvLevelName = tvLevelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment to it happens on the next step
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.mk_fragment_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentPermissionBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one can be named in the error.
    int id;
    // Order is ivPermissionLevel, rvPermission, tvLevelName; if the first two exist but
    // tvLevelName does not, id ends on R.id.tvLevelName and that name appears in the message.
    missingId: {
      id = R.id.ivPermissionLevel;
      ImageView ivPermissionLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionLevel == null) {
        break missingId;
      }

      id = R.id.rvPermission;
      // The RecyclerView is only stored here; no adapter or layout manager is set by this class.
      RecyclerView rvPermission = ViewBindings.findChildViewById(rootView, id);
      if (rvPermission == null) {
        break missingId;
      }

      id = R.id.tvLevelName;
      TextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelName == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds, so a root of the wrong type
      // surfaces as ClassCastException, not as a missing-view error.
      return new MkFragmentPermissionBinding((ConstraintLayout) rootView, ivPermissionLevel,
          rvPermission, tvLevelName);
    }
    // getResourceName resolves id to its package:id/name string so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
