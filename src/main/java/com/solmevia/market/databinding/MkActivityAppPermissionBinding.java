/*
 * Binds the mk_activity_app_permission layout so callers reach its title bar, divider, scroll
 * views and permission container through typed fields instead of repeated lookups. Either inflate
 * method builds the tree and passes it to bind, or a caller hands bind a tree it already has. Both
 * paths reach the private constructor only after every required child has been found.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout;
import com.solmevia.skydesign.titlebar.SkyTitleBar;

public final class MkActivityAppPermissionBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given view to ConstraintLayout, so a layout whose
   * root has another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final SkyOverScrollLayout overScrollLayout;

  @NonNull
  public final LinearLayout permissionContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SkyTitleBar titleBar;

  private MkActivityAppPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull SkyOverScrollLayout overScrollLayout, @NonNull LinearLayout permissionContainer,
      @NonNull NestedScrollView scrollView, @NonNull SkyTitleBar titleBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.overScrollLayout = overScrollLayout;
    this.permissionContainer = permissionContainer;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkActivityAppPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkActivityAppPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. A given parent only supplies layout params, and attaching happens
    // in the explicit addView below. Passing attachToParent true with a null parent therefore
    // fails at addView.
    View root = inflater.inflate(R.layout.mk_activity_app_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkActivityAppPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if divider is found but overScrollLayout is not, id holds
    // R.id.overScrollLayout at the throw.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.overScrollLayout;
      SkyOverScrollLayout overScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (overScrollLayout == null) {
        break missingId;
      }

      id = R.id.permissionContainer;
      LinearLayout permissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SkyTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new MkActivityAppPermissionBinding((ConstraintLayout) rootView, divider,
          overScrollLayout, permissionContainer, scrollView, titleBar);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
