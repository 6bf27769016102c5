/*
 * Binds the search activity layout, sc_activity_search. inflate builds the view tree, and bind
 * finds the content frame, the search input bar and the toolbar spacer by id and keeps them as
 * typed fields. The root is cast to ConstraintLayout and stored twice: once as the private root
 * returned by getRoot, and once as the public rootView field. bind throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.solmevia.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.search.R;
import com.solmevia.skydesign.inputbar.SkySearchInputBar;

public final class ScActivitySearchBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SkySearchInputBar searchInputBar;

  @NonNull
  public final Space toolbarSpace;

  private ScActivitySearchBinding(@NonNull ConstraintLayout rootView_,
      @NonNull FrameLayout flContent, @NonNull ConstraintLayout rootView,
      @NonNull SkySearchInputBar searchInputBar, @NonNull Space toolbarSpace) {
    this.rootView_ = rootView_;
    this.flContent = flContent;
    this.rootView = rootView;
    this.searchInputBar = searchInputBar;
    this.toolbarSpace = toolbarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ScActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params, and attaching
    // happens only through addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.sc_activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // This cast runs only after fl_content is found, so a root that is not a ConstraintLayout
      // surfaces as ClassCastException rather than as a missing-view error.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.search_input_bar;
      SkySearchInputBar searchInputBar = ViewBindings.findChildViewById(rootView, id);
      if (searchInputBar == null) {
        break missingId;
      }

      id = R.id.toolbar_space;
      Space toolbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpace == null) {
        break missingId;
      }

      return new ScActivitySearchBinding(rootView_, flContent, rootView_,
          searchInputBar, toolbarSpace);
    }
    // getResourceName turns the numeric id left by the failed lookup into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
