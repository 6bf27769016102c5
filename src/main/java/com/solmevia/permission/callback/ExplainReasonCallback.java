/*
 * Declares one callback method that receives an ExplainScope together with the list of denied
 * permission strings.
 */
package com.solmevia.permission.callback;

import androidx.annotation.NonNull;

import com.solmevia.permission.request.ExplainScope;

import java.util.List;

/**
 * Explain reason callback interface.
 */
public interface ExplainReasonCallback {

    void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList);
}
