/*
 * Binds the app wall page layout, whose ConstraintLayout root holds a drag area with a PAG
 * animation and a label, a wall background and placeholder image, two mask views, a search bar, a
 * search board and the AppWall view. inflate builds the tree from
 * R.layout.mk_fragment_app_wall_page and passes it to bind, which also accepts an existing tree.
 * bind checks ten child ids in a fixed order and throws a NullPointerException naming the first
 * one absent. The root is stored twice, in rootView_ for getRoot and in the public rootView field,
 * and both hold the same object.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;
import com.solmevia.market.view.appwall.AppWall;
import com.solmevia.skydesign.inputbar.SkySearchInputBar;

import org.libpag.PAGImageView;

public final class MkFragmentAppWallPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final LinearLayout dragArea;

  @NonNull
  public final ImageView ivAppWallPlaceholder;

  @NonNull
  public final ImageView ivWallBg;

  @NonNull
  public final View maskBgView;

  @NonNull
  public final View maskView;

  /**
   * Its resource id is spelled R.id.pag_drag_up, unlike the camel-case ids of the other fields, so
   * a rename in the layout must keep that spelling.
   */
  @NonNull
  public final PAGImageView pagDragUp;

  /**
   * Filled from the cast root rather than found by id, so bind never checks it for presence.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SkySearchInputBar searchBar;

  @NonNull
  public final View searchBoard;

  @NonNull
  public final TextView tvDragUp;

  @NonNull
  public final AppWall wall;

  private MkFragmentAppWallPageBinding(@NonNull ConstraintLayout rootView_,
      @NonNull LinearLayout dragArea, @NonNull ImageView ivAppWallPlaceholder,
      @NonNull ImageView ivWallBg, @NonNull View maskBgView, @NonNull View maskView,
      @NonNull PAGImageView pagDragUp, @NonNull ConstraintLayout rootView,
      @NonNull SkySearchInputBar searchBar, @NonNull View searchBoard, @NonNull TextView tvDragUp,
      @NonNull AppWall wall) {
    this.rootView_ = rootView_;
    this.dragArea = dragArea;
    this.ivAppWallPlaceholder = ivAppWallPlaceholder;
    this.ivWallBg = ivWallBg;
    this.maskBgView = maskBgView;
    this.maskView = maskView;
    this.pagDragUp = pagDragUp;
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.searchBoard = searchBoard;
    this.tvDragUp = tvDragUp;
    this.wall = wall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static MkFragmentAppWallPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentAppWallPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_fragment_app_wall_page, parent, false);
    // addView needs a non-null parent whenever attachToParent is true, because inflation above
    // always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentAppWallPageBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Ids are checked in field order, and the first null ends the block with that id still in
    // place for the error message.
    missingId: {
      id = R.id.dragArea;
      LinearLayout dragArea = ViewBindings.findChildViewById(rootView, id);
      if (dragArea == null) {
        break missingId;
      }

      id = R.id.ivAppWallPlaceholder;
      ImageView ivAppWallPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivAppWallPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivWallBg;
      ImageView ivWallBg = ViewBindings.findChildViewById(rootView, id);
      if (ivWallBg == null) {
        break missingId;
      }

      id = R.id.maskBgView;
      View maskBgView = ViewBindings.findChildViewById(rootView, id);
      if (maskBgView == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // If this view is missing, the message names the pag_drag_up resource, not pagDragUp.
      id = R.id.pag_drag_up;
      PAGImageView pagDragUp = ViewBindings.findChildViewById(rootView, id);
      if (pagDragUp == null) {
        break missingId;
      }

      // This cast happens before searchBar, searchBoard, tvDragUp and wall are looked up. A
      // non-ConstraintLayout root fails with ClassCastException ahead of any later missing child.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.searchBar;
      SkySearchInputBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchBoard;
      View searchBoard = ViewBindings.findChildViewById(rootView, id);
      if (searchBoard == null) {
        break missingId;
      }

      id = R.id.tvDragUp;
      TextView tvDragUp = ViewBindings.findChildViewById(rootView, id);
      if (tvDragUp == null) {
        break missingId;
      }

      id = R.id.wall;
      AppWall wall = ViewBindings.findChildViewById(rootView, id);
      if (wall == null) {
        break missingId;
      }

      // The first argument becomes rootView_, and the local rootView_ becomes the public rootView.
      // Both are the same object.
      return new MkFragmentAppWallPageBinding((ConstraintLayout) rootView, dragArea,
          ivAppWallPlaceholder, ivWallBg, maskBgView, maskView, pagDragUp, rootView_, searchBar,
          searchBoard, tvDragUp, wall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
