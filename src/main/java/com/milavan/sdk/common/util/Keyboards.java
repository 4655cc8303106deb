/*
 * Static soft-keyboard toggles that get the InputMethodManager from the view's own context and do
 * nothing when given a null view.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class Keyboards {

    /** Hides the soft keyboard that the view's window shows. */
    public static void hide(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void show(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the input method shows only for the focused view;
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
