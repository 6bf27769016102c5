/*
 * View binding for the welcome tip dialog layout: it holds the root ConstraintLayout, agree and
 * disagree buttons, a logo, title and content texts, and a check box. inflate builds the layout
 * and hands the new root to bind. bind finds the six children by id in a fixed order and builds
 * the binding only if every one exists; otherwise it throws a NullPointerException naming the
 * first id not found.
 */
package com.solmevia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.R;
import com.solmevia.skydesign.checkbox.SkyCheckBox;
import com.solmevia.skydesign.textbutton.SkyTextButton;

public final class MfDialogWelcomeTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkyTextButton btnAgree;

  @NonNull
  public final SkyTextButton btnDisagree;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SkyCheckBox tvWifiUpdate;

  private MfDialogWelcomeTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkyTextButton btnAgree, @NonNull SkyTextButton btnDisagree,
      @NonNull ImageView ivLogo, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull SkyCheckBox tvWifiUpdate) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.ivLogo = ivLogo;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvWifiUpdate = tvWifiUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MfDialogWelcomeTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MfDialogWelcomeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns the inflated view and not the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.mf_dialog_welcome_tip, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MfDialogWelcomeTipBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a failed lookup leaves it on the missing view when the
    // block is left.
    missingId: {
      id = R.id.btnAgree;
      SkyTextButton btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnDisagree;
      SkyTextButton btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This one is found as a SkyCheckBox, not a TextView. findChildViewById is generic, so the
      // declared type decides the cast, and a view of another class with this id fails with
      // ClassCastException.
      id = R.id.tvWifiUpdate;
      SkyCheckBox tvWifiUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiUpdate == null) {
        break missingId;
      }

      // Runs only when all six lookups succeeded. The root must be a ConstraintLayout, or the cast
      // throws.
      return new MfDialogWelcomeTipBinding((ConstraintLayout) rootView, btnAgree, btnDisagree,
          ivLogo, tvContent, tvTitle, tvWifiUpdate);
    }
    // Reached only through a break. The lookup order decides which id is reported: if btnAgree and
    // tvTitle are both missing, btnAgree is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
