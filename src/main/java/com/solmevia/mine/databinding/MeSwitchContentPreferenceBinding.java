/*
 * Wraps the me_switch_content_preference layout in one object with typed final fields: a
 * RelativeLayout root holding an icon, two summary texts, a title text and a text container. Both
 * inflate overloads end in bind. bind finds every child by ID and only then calls the private
 * constructor, so an instance never exists with a view absent. getRoot returns the same root that
 * the children were found under.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mine.R;

public final class MeSwitchContentPreferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightSummary;

  @NonNull
  public final TextView switchSummary;

  @NonNull
  public final TextView switchTitle;

  @NonNull
  public final LinearLayout textLayout;

  private MeSwitchContentPreferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView rightIcon, @NonNull TextView rightSummary,
      @NonNull TextView switchSummary, @NonNull TextView switchTitle,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.rightIcon = rightIcon;
    this.rightSummary = rightSummary;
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
  public static MeSwitchContentPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeSwitchContentPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets the parent supply layout
    // params while bind still receives the inflated root itself. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.me_switch_content_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeSwitchContentPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out of this block leaves id
    // naming the view that was absent. Lookups run in a fixed order, and only the first missing
    // view is reported.
    missingId: {
      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_summary;
      TextView rightSummary = ViewBindings.findChildViewById(rootView, id);
      if (rightSummary == null) {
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

      // The cast assumes the layout root is a RelativeLayout. A root of another type throws
      // ClassCastException here, after all children were found.
      return new MeSwitchContentPreferenceBinding((RelativeLayout) rootView, rightIcon,
          rightSummary, switchSummary, switchTitle, textLayout);
    }
    // getResourceName turns the int ID into a package:type/entry name, so a layout lacking
    // right_summary gives a message ending in id/right_summary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
