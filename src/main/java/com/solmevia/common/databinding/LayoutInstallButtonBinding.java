/*
 * View binding for the install-button layout, which is inflated straight into a parent. The parent
 * itself becomes the binding's root, and bind finds textButton inside it by id.
 */
package com.solmevia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.common.R;
import com.solmevia.skydesign.textbutton.SkyTextButton;

public final class LayoutInstallButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SkyTextButton textButton;

  private LayoutInstallButtonBinding(@NonNull View rootView, @NonNull SkyTextButton textButton) {
    this.rootView = rootView;
    this.textButton = textButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInstallButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Unlike the other bindings, parent is required: the layout is added into it, and it serves as
    // the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind then searches parent for
    // the button.
    inflater.inflate(R.layout.layout_install_button, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutInstallButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_button;
      SkyTextButton textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      // rootView is the parent passed to inflate, so getRoot returns that parent, not a view
      // created by the layout.
      return new LayoutInstallButtonBinding(rootView, textButton);
    }
    // Reached only when text_button is missing; the message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
