/*
 * Declares a callback that receives an ExplainScope, the denied permission strings and a boolean
 * passed as beforeRequest.
 */
package com.solmevia.permission.callback;

import androidx.annotation.NonNull;

import com.solmevia.permission.request.ExplainScope;

import java.util.List;

public interface ExplainReasonCallbackWithBeforeParam {

  void onExplainReason(@NonNull ExplainScope scope,
      @NonNull List<String> deniedList, boolean beforeRequest);
}
