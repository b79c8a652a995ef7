/*
 * Shows or hides the soft keyboard for a view through the InputMethodManager of the view's
 * context.
 */
package com.bravivio.android.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

    public static void closeKeyboard(View view) {
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openKeyboard(View view) {
        // Focus comes first because showSoftInput acts only on the view that has input focus.
        view.requestFocus();
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
