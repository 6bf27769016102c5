/*
 * Declares one callback method that receives a ForwardScope together with the list of denied
 * permission strings.
 */
package com.solmevia.permission.callback;

import androidx.annotation.NonNull;

import com.solmevia.permission.request.ForwardScope;

import java.util.List;

/**
 * Forward to settings page callback interface.
 */
public interface ForwardToSettingsCallback {

    void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList);
}
