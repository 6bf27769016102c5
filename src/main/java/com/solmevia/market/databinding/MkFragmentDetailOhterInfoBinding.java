/*
 * Binds the detail other-info layout under a SkyRoundCircleLinearLayout root: permission and
 * privacy ConstraintLayout rows, plus the permission text and title. inflate builds the tree from
 * R.layout.mk_fragment_detail_ohter_info and passes it to bind, which also accepts an existing
 * tree. bind finds the four children by id in order and throws a NullPointerException naming the
 * first one missing. It casts the root only after all four are found.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout;

public final class MkFragmentDetailOhterInfoBinding implements ViewBinding {
  @NonNull
  private final SkyRoundCircleLinearLayout rootView;

  @NonNull
  public final ConstraintLayout permissionLayout;

  @NonNull
  public final ConstraintLayout privacyLayout;

  @NonNull
  public final TextView tvPermission;

  @NonNull
  public final TextView tvPermissionTitle;

  private MkFragmentDetailOhterInfoBinding(@NonNull SkyRoundCircleLinearLayout rootView,
      @NonNull ConstraintLayout permissionLayout, @NonNull ConstraintLayout privacyLayout,
      @NonNull TextView tvPermission, @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.permissionLayout = permissionLayout;
    this.privacyLayout = privacyLayout;
    this.tvPermission = tvPermission;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public SkyRoundCircleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentDetailOhterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentDetailOhterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, addView below does it, and parent
    // must be non-null.
    View root = inflater.inflate(R.layout.mk_fragment_detail_ohter_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentDetailOhterInfoBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each id is stored before its lookup, so breaking out on null leaves the missing id ready for
    // the message. Example: without privacyLayout, R.id.privacyLayout is reported even if
    // tvPermission is also absent.
    missingId: {
      id = R.id.permissionLayout;
      ConstraintLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      ConstraintLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.tvPermission;
      TextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tvPermissionTitle;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // The cast runs only once all four children are present.
      return new MkFragmentDetailOhterInfoBinding((SkyRoundCircleLinearLayout) rootView,
          permissionLayout, privacyLayout, tvPermission, tvPermissionTitle);
    }
    // Maps the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
