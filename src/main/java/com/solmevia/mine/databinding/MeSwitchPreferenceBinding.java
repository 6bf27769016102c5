/*
 * Binds the me_switch_preference layout to final typed fields: a RelativeLayout root with a
 * Switch, a title text, a summary text and their text container. inflate builds the view tree and
 * passes its root to bind. bind resolves all four children before constructing, or throws naming
 * the first missing ID. Callers that already hold an inflated root can call bind directly.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mine.R;

public final class MeSwitchPreferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch switchBtn;

  @NonNull
  public final TextView switchSummary;

  @NonNull
  public final TextView switchTitle;

  @NonNull
  public final LinearLayout textLayout;

  private MeSwitchPreferenceBinding(@NonNull RelativeLayout rootView, @NonNull Switch switchBtn,
      @NonNull TextView switchSummary, @NonNull TextView switchTitle,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.switchBtn = switchBtn;
    this.switchSummary = switchSummary;
    this.switchTitle = switchTitle;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeSwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached until
    // the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeSwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned root is the inflated view. parent.addView then
    // attaches it only on request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.me_switch_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeSwitchPreferenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switch_btn;
      // findChildViewById is generic, so the expected type comes from the variable. A view with
      // this ID but another class fails with ClassCastException rather than the missing-view
      // error.
      Switch switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.switch_summary;
      TextView switchSummary = ViewBindings.findChildViewById(rootView, id);
      if (switchSummary == null) {
        break missingId;
      }

      id = R.id.switch_title;
      TextView switchTitle = ViewBindings.findChildViewById(rootView, id);
      if (switchTitle == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new MeSwitchPreferenceBinding((RelativeLayout) rootView, switchBtn, switchSummary,
          switchTitle, textLayout);
    }
    // Reached only by a break, with id still holding the last ID tried, for example switch_title
    // when the title text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
