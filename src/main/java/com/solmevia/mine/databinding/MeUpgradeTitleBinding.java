/*
 * Binds the me_upgrade_title layout to final fields: a ConstraintLayout root with a list title, an
 * update-all text and an update count text. inflate creates the tree and passes its root to bind.
 * bind resolves the three texts in order and throws naming the first one missing.
 */
package com.solmevia.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.mine.R;

public final class MeUpgradeTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appListTitle;

  @NonNull
  public final TextView updateAll;

  @NonNull
  public final TextView updateCount;

  private MeUpgradeTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appListTitle,
      @NonNull TextView updateAll, @NonNull TextView updateCount) {
    this.rootView = rootView;
    this.appListTitle = appListTitle;
    this.updateAll = updateAll;
    this.updateCount = updateCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeUpgradeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeUpgradeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false during inflation, so the parent only gives layout params and bind gets
    // the inflated root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.me_upgrade_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeUpgradeTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // app_list_title and update_count are also IDs in the me_upgrade_fragment layout. The search
      // runs only beneath this root, so same-named views elsewhere are not picked up.
      id = R.id.app_list_title;
      TextView appListTitle = ViewBindings.findChildViewById(rootView, id);
      if (appListTitle == null) {
        break missingId;
      }

      id = R.id.update_all;
      TextView updateAll = ViewBindings.findChildViewById(rootView, id);
      if (updateAll == null) {
        break missingId;
      }

      id = R.id.update_count;
      TextView updateCount = ViewBindings.findChildViewById(rootView, id);
      if (updateCount == null) {
        break missingId;
      }

      // Construction happens only after all three lookups succeed, and the root cast requires a
      // ConstraintLayout top element.
      return new MeUpgradeTitleBinding((ConstraintLayout) rootView, appListTitle, updateAll,
          updateCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
