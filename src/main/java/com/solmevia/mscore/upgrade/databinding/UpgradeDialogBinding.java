/*
 * Gives typed access to the twenty views of the upgrade_dialog layout, which calling code reads
 * and updates through the public fields. inflate builds the layout under an optional parent and
 * passes its root to bind. bind looks up every required view by id in a fixed order and stops at
 * the first one it cannot find, reporting that id in an exception. A binding is built only after
 * every lookup succeeds, so none of its fields holds null. The RelativeLayout root is available
 * through getRoot.
 */
package com.solmevia.mscore.upgrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mscore.upgrade.R;
import com.solmevia.skydesign.dialog.SkyMaxHeightNestedScrollView;
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;
import com.solmevia.skydesign.textbutton.SkyTextButton;

public final class UpgradeDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts its argument to this type before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout appMessage;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appSize;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final SkyTextButton cancelButton;

  @NonNull
  public final RelativeLayout changeContent;

  @NonNull
  public final SkyTextButton confirmButton;

  @NonNull
  public final LinearLayout confirmView;

  @NonNull
  public final SkyRoundCircleImageView icon;

  @NonNull
  public final SkyCircleLoadingProgress installCircle;

  @NonNull
  public final TextView installTitle;

  @NonNull
  public final ConstraintLayout installView;

  @NonNull
  public final SkyMaxHeightNestedScrollView maxScrollview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressPercent;

  @NonNull
  public final TextView progressSize;

  @NonNull
  public final ConstraintLayout progressView;

  @NonNull
  public final TextView releaseNote;

  @NonNull
  public final TextView releaseTitle;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind once all twenty views have been found. It stores the
   * references without checking them again.
   */
  private UpgradeDialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout appMessage,
      @NonNull TextView appName, @NonNull TextView appSize, @NonNull TextView appVersion,
      @NonNull SkyTextButton cancelButton, @NonNull RelativeLayout changeContent,
      @NonNull SkyTextButton confirmButton, @NonNull LinearLayout confirmView,
      @NonNull SkyRoundCircleImageView icon, @NonNull SkyCircleLoadingProgress installCircle,
      @NonNull TextView installTitle, @NonNull ConstraintLayout installView,
      @NonNull SkyMaxHeightNestedScrollView maxScrollview, @NonNull ProgressBar progressBar,
      @NonNull TextView progressPercent, @NonNull TextView progressSize,
      @NonNull ConstraintLayout progressView, @NonNull TextView releaseNote,
      @NonNull TextView releaseTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.appMessage = appMessage;
    this.appName = appName;
    this.appSize = appSize;
    this.appVersion = appVersion;
    this.cancelButton = cancelButton;
    this.changeContent = changeContent;
    this.confirmButton = confirmButton;
    this.confirmView = confirmView;
    this.icon = icon;
    this.installCircle = installCircle;
    this.installTitle = installTitle;
    this.installView = installView;
    this.maxScrollview = maxScrollview;
    this.progressBar = progressBar;
    this.progressPercent = progressPercent;
    this.progressSize = progressSize;
    this.progressView = progressView;
    this.releaseNote = releaseNote;
    this.releaseTitle = releaseTitle;
    this.viewLine = viewLine;
  }

  /**
   * Returns the same root view that was given to bind, typed as RelativeLayout instead of plain
   * View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere; the
    // caller places it, for example as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root rather than parent, and parent
    // only supplies layout params. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.upgrade_dialog, parent, false);
    // Requires a non-null parent when true. addView appends the root as parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.app_message;
      // The generic lookup is cast to the variable's type on assignment. A view with this id but
      // another class throws ClassCastException instead of being reported as missing.
      LinearLayout appMessage = ViewBindings.findChildViewById(rootView, id);
      if (appMessage == null) {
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

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      // The two SkyTextButton lookups, cancel_button and confirm_button, follow the same rule: a
      // null result ends the block with id still set to that button's id.
      id = R.id.cancel_button;
      SkyTextButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.change_content;
      RelativeLayout changeContent = ViewBindings.findChildViewById(rootView, id);
      if (changeContent == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      SkyTextButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_view;
      LinearLayout confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.icon;
      SkyRoundCircleImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.install_circle;
      SkyCircleLoadingProgress installCircle = ViewBindings.findChildViewById(rootView, id);
      if (installCircle == null) {
        break missingId;
      }

      id = R.id.install_title;
      TextView installTitle = ViewBindings.findChildViewById(rootView, id);
      if (installTitle == null) {
        break missingId;
      }

      id = R.id.install_view;
      ConstraintLayout installView = ViewBindings.findChildViewById(rootView, id);
      if (installView == null) {
        break missingId;
      }

      // Every lookup up to here has returned non-null; a failure from this point on still reports
      // only its own id.
      id = R.id.max_scrollview;
      SkyMaxHeightNestedScrollView maxScrollview = ViewBindings.findChildViewById(rootView, id);
      if (maxScrollview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_percent;
      TextView progressPercent = ViewBindings.findChildViewById(rootView, id);
      if (progressPercent == null) {
        break missingId;
      }

      id = R.id.progress_size;
      TextView progressSize = ViewBindings.findChildViewById(rootView, id);
      if (progressSize == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ConstraintLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.release_note;
      TextView releaseNote = ViewBindings.findChildViewById(rootView, id);
      if (releaseNote == null) {
        break missingId;
      }

      id = R.id.release_title;
      TextView releaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (releaseTitle == null) {
        break missingId;
      }

      // Bound as a plain View, so a view of any class with this id is accepted here.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null. The cast requires the root passed
      // to bind to be a RelativeLayout, otherwise ClassCastException.
      return new UpgradeDialogBinding((RelativeLayout) rootView, appMessage, appName, appSize,
          appVersion, cancelButton, changeContent, confirmButton, confirmView, icon, installCircle,
          installTitle, installView, maxScrollview, progressBar, progressPercent, progressSize,
          progressView, releaseNote, releaseTitle, viewLine);
    }
    // id still holds the lookup that failed first. If app_size were the first one missing, the
    // later ids would never be checked and the message would end in id/app_size. The method throws
    // instead of returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
