/*
 * Binds the mk_activity_more_topic layout, giving typed access to its title bar, divider,
 * pull-refresh layout, topic list and no-network container. The inflate overloads build the tree
 * and hand it to bind. bind checks five required child ids in order before calling the private
 * constructor. If any id is absent, bind throws instead of returning a partial binding.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.appcom.skybasecore.refresh.SkyPullRefreshLayout;
import com.solmevia.market.R;
import com.solmevia.skydesign.titlebar.SkyTitleBar;

public final class MkActivityMoreTopicBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the layout's root element to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout noNetWorkContainer;

  @NonNull
  public final SkyPullRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvTopic;

  @NonNull
  public final SkyTitleBar titleBar;

  private MkActivityMoreTopicBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout noNetWorkContainer, @NonNull SkyPullRefreshLayout refreshLayout,
      @NonNull RecyclerView rvTopic, @NonNull SkyTitleBar titleBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.noNetWorkContainer = noNetWorkContainer;
    this.refreshLayout = refreshLayout;
    this.rvTopic = rvTopic;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkActivityMoreTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkActivityMoreTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. It happens only through addView below, so a true
    // attachToParent needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.mk_activity_more_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkActivityMoreTopicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so breaking out leaves it set to the view that was not
    // found. If only rvTopic is absent, the first three searches succeed, id ends as R.id.rvTopic
    // and titleBar is never looked up.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.noNetWorkContainer;
      FrameLayout noNetWorkContainer = ViewBindings.findChildViewById(rootView, id);
      if (noNetWorkContainer == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SkyPullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvTopic;
      // A view with this id but not a RecyclerView causes a ClassCastException on this assignment.
      RecyclerView rvTopic = ViewBindings.findChildViewById(rootView, id);
      if (rvTopic == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SkyTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new MkActivityMoreTopicBinding((ConstraintLayout) rootView, divider, noNetWorkContainer,
          refreshLayout, rvTopic, titleBar);
    }
    // The int id is converted to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
