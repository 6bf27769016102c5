/*
 * Binds the mk_layout_wall layout: a ConstraintLayout root with nine LinearLayout children under
 * ids A, B, C, D, E, M, N, X and Y, plus a Space with id helpLine. inflate builds the tree and
 * calls bind. bind looks up the ten children one after another and stops at the first null,
 * throwing with that id's resource name; otherwise it returns a binding holding every child. The
 * root is exposed twice, through getRoot and through the wall field.
 */
package com.solmevia.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.market.R;

public final class MkLayoutWallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout A;

  @NonNull
  public final LinearLayout B;

  @NonNull
  public final LinearLayout C;

  @NonNull
  public final LinearLayout D;

  @NonNull
  public final LinearLayout E;

  @NonNull
  public final LinearLayout M;

  @NonNull
  public final LinearLayout N;

  @NonNull
  public final LinearLayout X;

  @NonNull
  public final LinearLayout Y;

  @NonNull
  public final Space helpLine;

  /**
   * This is the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout wall;

  private MkLayoutWallBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout A,
      @NonNull LinearLayout B, @NonNull LinearLayout C, @NonNull LinearLayout D,
      @NonNull LinearLayout E, @NonNull LinearLayout M, @NonNull LinearLayout N,
      @NonNull LinearLayout X, @NonNull LinearLayout Y, @NonNull Space helpLine,
      @NonNull ConstraintLayout wall) {
    this.rootView = rootView;
    this.A = A;
    this.B = B;
    this.C = C;
    this.D = D;
    this.E = E;
    this.M = M;
    this.N = N;
    this.X = X;
    this.Y = Y;
    this.helpLine = helpLine;
    this.wall = wall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkLayoutWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent so the root gets matching layout params, but it never attaches.
   * The manual addView keeps the returned view as the layout root, and it needs a non-null parent
   * when attachToParent is true.
   */
  @NonNull
  public static MkLayoutWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mk_layout_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkLayoutWallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order matters only for the error, because id is overwritten before each lookup. For example,
    // with D and helpLine both absent, A, B and C are found, D fails and the message names D;
    // helpLine is never searched.
    missingId: {
      id = R.id.A;
      LinearLayout A = ViewBindings.findChildViewById(rootView, id);
      if (A == null) {
        break missingId;
      }

      id = R.id.B;
      LinearLayout B = ViewBindings.findChildViewById(rootView, id);
      if (B == null) {
        break missingId;
      }

      id = R.id.C;
      LinearLayout C = ViewBindings.findChildViewById(rootView, id);
      if (C == null) {
        break missingId;
      }

      id = R.id.D;
      LinearLayout D = ViewBindings.findChildViewById(rootView, id);
      if (D == null) {
        break missingId;
      }

      id = R.id.E;
      LinearLayout E = ViewBindings.findChildViewById(rootView, id);
      if (E == null) {
        break missingId;
      }

      id = R.id.M;
      LinearLayout M = ViewBindings.findChildViewById(rootView, id);
      if (M == null) {
        break missingId;
      }

      id = R.id.N;
      LinearLayout N = ViewBindings.findChildViewById(rootView, id);
      if (N == null) {
        break missingId;
      }

      id = R.id.X;
      LinearLayout X = ViewBindings.findChildViewById(rootView, id);
      if (X == null) {
        break missingId;
      }

      id = R.id.Y;
      LinearLayout Y = ViewBindings.findChildViewById(rootView, id);
      if (Y == null) {
        break missingId;
      }

      id = R.id.helpLine;
      Space helpLine = ViewBindings.findChildViewById(rootView, id);
      if (helpLine == null) {
        break missingId;
      }

      // The root is cast, not searched for. This runs only after all ten children have been found,
      // so a root that is not a ConstraintLayout throws ClassCastException rather than the
      // missing-view exception.
      ConstraintLayout wall = (ConstraintLayout) rootView;

      return new MkLayoutWallBinding((ConstraintLayout) rootView, A, B, C, D, E, M, N, X, Y,
          helpLine, wall);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
