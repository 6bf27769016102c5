/*
 * Declares the result callback: an all-granted flag plus separate granted and denied lists.
 */
package com.solmevia.permission.callback;

import androidx.annotation.NonNull;

import java.util.List;

public interface RequestCallback {

  void onResult(boolean allGranted,
      @NonNull List<String> grantedList, @NonNull List<String> deniedList);
}
