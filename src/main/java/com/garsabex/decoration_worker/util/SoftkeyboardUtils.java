package com.garsabex.decoration_worker.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class SoftkeyboardUtils {
    /**
     * Hides the keyboard of the focused view; does nothing when no view has focus.
     */
    public static void closeKeyboard(Activity activity) {
        // A null activity counts as having no focus, so nothing is thrown.
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any view in the window can supply the token. The 0 passes no extra hide flags.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
