/*
 * Binds the installing-tasks screen layout to typed fields. inflate loads
 * R.layout.am_fragment_installing and hands the view tree to bind. bind looks up each of eight
 * required child views by id and passes them, with the root, to the private constructor. The first
 * lookup that returns null stops the lookups and becomes a NullPointerException naming that
 * resource, so a binding object exists only when every field is non-null. The root must be a
 * FrameLayout, because bind casts it without a check.
 */
package com.solmevia.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.solmevia.appmanager.R;
import com.solmevia.common.widget.EmptyView;
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView;
import com.solmevia.skydesign.textbutton.SkyTextButton;

public final class AmFragmentInstallingBinding implements ViewBinding {
  /**
   * This is the view that was inflated or passed to bind, and getRoot returns it as the concrete
   * FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SkyTextButton btnPauseResumeAll;

  @NonNull
  public final CoordinatorLayout clContentView;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final SkySwipeRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlTitleContent;

  @NonNull
  public final AppCompatTextView tvTaskCount;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private AmFragmentInstallingBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SkyTextButton btnPauseResumeAll, @NonNull CoordinatorLayout clContentView,
      @NonNull View dividingLine, @NonNull EmptyView emptyView,
      @NonNull SkySwipeRecyclerView recyclerView, @NonNull RelativeLayout rlTitleContent,
      @NonNull AppCompatTextView tvTaskCount) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnPauseResumeAll = btnPauseResumeAll;
    this.clContentView = clContentView;
    this.dividingLine = dividingLine;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.rlTitleContent = rlTitleContent;
    this.tvTaskCount = tvTaskCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the layout's root are not turned into layout params,
   * and nothing is attached.
   */
  @NonNull
  public static AmFragmentInstallingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmFragmentInstallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, but passing parent still lets it build the root's layout
    // params. Attaching is done separately so that bind always receives the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.am_fragment_installing, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmFragmentInstallingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_pause_resume_all;
      SkyTextButton btnPauseResumeAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPauseResumeAll == null) {
        break missingId;
      }

      id = R.id.cl_content_view;
      CoordinatorLayout clContentView = ViewBindings.findChildViewById(rootView, id);
      if (clContentView == null) {
        break missingId;
      }

      id = R.id.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      SkySwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_title_content;
      RelativeLayout rlTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleContent == null) {
        break missingId;
      }

      id = R.id.tv_task_count;
      AppCompatTextView tvTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a FrameLayout.
      return new AmFragmentInstallingBinding((FrameLayout) rootView, appBar, btnPauseResumeAll,
          clContentView, dividingLine, emptyView, recyclerView, rlTitleContent, tvTaskCount);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/name form for the message. For example, if app_bar exists but
    // btn_pause_resume_all does not, id still holds R.id.btn_pause_resume_all here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
