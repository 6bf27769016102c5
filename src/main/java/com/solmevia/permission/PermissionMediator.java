package com.solmevia.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The host of one permission request: the activity, or the fragment and its activity, that
 * PermissionX.init was called with.
 */
public class PermissionMediator {
    private final FragmentActivity activity;
    private final Fragment fragment;

    public PermissionMediator(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionMediator(@NonNull Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }
}
