/*
 * Binds ot_fragment_large_image, whose root view is itself the single ImageView, so bind needs no
 * child lookups. It rejects a null view and wraps the root as both rootView and ivImage.
 */
package com.solmevia.other.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmevia.other.R;

/**
 * ot_fragment_large_image 布局绑定类
 *
 * @Desc 大图Fragment
 */
public final class OtFragmentLargeImageBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /** 图片 */
    @NonNull
    public final ImageView ivImage;

    private OtFragmentLargeImageBinding(@NonNull ImageView rootView, @NonNull ImageView ivImage) {
        this.rootView = rootView;
        this.ivImage = ivImage;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static OtFragmentLargeImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtFragmentLargeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflated detached and added afterwards, so bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.ot_fragment_large_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OtFragmentLargeImageBinding bind(@NonNull View rootView) {
        // Checks for null at runtime despite the NonNull annotation, which only states the
        // contract; a null root throws with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No search is needed because the image is the root; a root that is not an ImageView fails
        // this cast with ClassCastException.
        ImageView ivImage = (ImageView) rootView;
        return new OtFragmentLargeImageBinding((ImageView) rootView, ivImage);
    }
}
