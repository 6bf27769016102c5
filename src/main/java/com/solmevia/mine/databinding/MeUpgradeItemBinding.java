/*
 * Wraps the me_upgrade_item layout in typed fields under a SkyTouchEffectConstraintLayout root: an
 * icon image; name, version, size and comment texts; expand and fold images; an install button; a
 * release-note container; and a divider. inflate builds the tree and calls bind. bind finds ten
 * children by ID in a fixed order, reuses the root for appUpdate, and only then constructs the
 * binding. If a child is absent, bind throws a NullPointerException naming it.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.widget.InstallButton;
import com.solmevia.mine.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleConstraintLayout;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectConstraintLayout;

public final class MeUpgradeItemBinding implements ViewBinding {
  @NonNull
  private final SkyTouchEffectConstraintLayout rootView;

  @NonNull
  public final TextView appComment;

  @NonNull
  public final ImageView appExpand;

  @NonNull
  public final ImageView appFold;

  @NonNull
  public final SkyRoundCircleImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appSize;

  /**
   * Not a separate child: bind assigns the root itself here, so anything set on appUpdate applies
   * to the whole item.
   */
  @NonNull
  public final SkyTouchEffectConstraintLayout appUpdate;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final InstallButton installButton;

  @NonNull
  public final SkyRoundCircleConstraintLayout llAppReleaseNote;

  @NonNull
  public final View viewLine;

  private MeUpgradeItemBinding(@NonNull SkyTouchEffectConstraintLayout rootView,
      @NonNull TextView appComment, @NonNull ImageView appExpand, @NonNull ImageView appFold,
      @NonNull SkyRoundCircleImageView appIcon, @NonNull TextView appName,
      @NonNull TextView appSize, @NonNull SkyTouchEffectConstraintLayout appUpdate,
      @NonNull TextView appVersion, @NonNull InstallButton installButton,
      @NonNull SkyRoundCircleConstraintLayout llAppReleaseNote, @NonNull View viewLine) {
    this.rootView = rootView;
    this.appComment = appComment;
    this.appExpand = appExpand;
    this.appFold = appFold;
    this.appIcon = appIcon;
    this.appName = appName;
    this.appSize = appSize;
    this.appUpdate = appUpdate;
    this.appVersion = appVersion;
    this.installButton = installButton;
    this.llAppReleaseNote = llAppReleaseNote;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public SkyTouchEffectConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeUpgradeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeUpgradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false, so the returned view is the item root. The optional addView afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.me_upgrade_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeUpgradeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so after a break id names the first missing view.
    // The order is app_comment, app_expand, app_fold, app_icon, app_name, app_size, app_version,
    // install_button, ll_app_release_note, view_line.
    missingId: {
      id = R.id.app_comment;
      TextView appComment = ViewBindings.findChildViewById(rootView, id);
      if (appComment == null) {
        break missingId;
      }

      id = R.id.app_expand;
      ImageView appExpand = ViewBindings.findChildViewById(rootView, id);
      if (appExpand == null) {
        break missingId;
      }

      id = R.id.app_fold;
      ImageView appFold = ViewBindings.findChildViewById(rootView, id);
      if (appFold == null) {
        break missingId;
      }

      id = R.id.app_icon;
      SkyRoundCircleImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_size;
      TextView appSize = ViewBindings.findChildViewById(rootView, id);
      if (appSize == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is not changed, so this step cannot trigger
      // the missing-view error. A root of another class throws ClassCastException here instead.
      SkyTouchEffectConstraintLayout appUpdate = (SkyTouchEffectConstraintLayout) rootView;

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.install_button;
      InstallButton installButton = ViewBindings.findChildViewById(rootView, id);
      if (installButton == null) {
        break missingId;
      }

      id = R.id.ll_app_release_note;
      SkyRoundCircleConstraintLayout llAppReleaseNote = ViewBindings.findChildViewById(rootView, id);
      if (llAppReleaseNote == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the constructor the same object for
      // rootView and appUpdate.
      return new MeUpgradeItemBinding((SkyTouchEffectConstraintLayout) rootView, appComment,
          appExpand, appFold, appIcon, appName, appSize, appUpdate, appVersion, installButton,
          llAppReleaseNote, viewLine);
    }
    // id still holds the ID whose lookup returned null, for example install_button when only the
    // button is absent. getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
