/*
 * Holds typed references to the views of the main_activity layout. inflate builds the layout and
 * hands its root to bind. bind looks up the single required child and either returns a binding or
 * throws an exception that names the missing id. Callers take getRoot as the screen's view and use
 * btnJump for the one text view.
 */
package com.solmevia.mscore.upgrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mscore.upgrade.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnJump;

  private MainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnJump) {
    this.rootView = rootView;
    this.btnJump = btnJump;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, sized by parent's layout
    // params, and attaching is done separately below. For that reason parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.btnJump;
      TextView btnJump = ViewBindings.findChildViewById(rootView, id);
      if (btnJump == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's ConstraintLayout root.
      return new MainActivityBinding((ConstraintLayout) rootView, btnJump);
    }
    // Gives a name such as package:id/btnJump for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
