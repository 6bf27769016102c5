/*
 * View binding for the withdraw dialog layout: agree and disagree buttons plus content and title
 * text views. inflate builds the layout and passes its root to bind. bind requires all four
 * children, returns a binding holding them, and otherwise throws naming the first one absent. The
 * dialog's views are then reached through the public final fields and the root through getRoot.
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
import com.solmevia.skydesign.textbutton.SkyTextButton;

public final class MeDialogWithdrawBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SkyTextButton btnAgree;

    @NonNull
    public final SkyTextButton btnDisagree;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private MeDialogWithdrawBinding(@NonNull ConstraintLayout rootView, @NonNull SkyTextButton btnAgree,
            @NonNull SkyTextButton btnDisagree, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.btnDisagree = btnDisagree;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeDialogWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the inflated root gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeDialogWithdrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false still lets parent supply layout parameters. The explicit
        // addView below performs the attach when it is asked for.
        View root = inflater.inflate(R.layout.me_dialog_withdraw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeDialogWithdrawBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first one missing is reported by its id.
        int id;
        // Lookups run in field order: btnAgree, btnDisagree, tvContent, tvTitle. A break leaves id
        // at the failing child. For example, if only tvTitle is absent, the three views found
        // earlier are discarded and tvTitle is reported.
        missingId: {
            id = R.id.btnAgree;
            SkyTextButton btnAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnAgree == null) {
                break missingId;
            }

            id = R.id.btnDisagree;
            SkyTextButton btnDisagree = ViewBindings.findChildViewById(rootView, id);
            if (btnDisagree == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast. Any other root type throws
            // ClassCastException.
            return new MeDialogWithdrawBinding((ConstraintLayout) rootView, btnAgree, btnDisagree, tvContent,
                    tvTitle);
        }
        // The resource name gives the full id text used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
