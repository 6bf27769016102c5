/*
 * Gives typed access to the image preview screen's back button and image pager inside
 * ot_activity_img_preview. Inflation always ends in bind, which looks up each required child in
 * turn and throws a NullPointerException naming the first one missing. A successful bind casts the
 * root to ConstraintLayout and stores it with both children.
 */
package com.solmevia.other.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solmevia.other.R;

/**
 * ot_activity_img_preview 布局绑定类
 *
 * @Desc 图片预览界面
 */
public final class OtActivityImgPreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /** 返回按钮 */
    @NonNull
    public final ImageView btnBack;
    /** 图片容器 */
    @NonNull
    public final ViewPager2 vpImage;

    private OtActivityImgPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
                                        @NonNull ViewPager2 vpImage) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.vpImage = vpImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OtActivityImgPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtActivityImgPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand afterwards, so bind searches from the layout's own
        // root rather than from the parent.
        View view = inflater.inflate(R.layout.ot_activity_img_preview, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static OtActivityImgPreviewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order, btnBack then vpImage; for example, if btnBack is found but vpImage
        // is not, id stays R.id.vpImage and the message names vpImage.
        missingId:
        {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack != null) {
                id = R.id.vpImage;
                ViewPager2 vpImage = ViewBindings.findChildViewById(rootView, id);
                if (vpImage != null) {

                    // The cast relies on the layout root being a ConstraintLayout; any other root
                    // type fails here with ClassCastException.
                    return new OtActivityImgPreviewBinding((ConstraintLayout) rootView, btnBack, vpImage);

                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
