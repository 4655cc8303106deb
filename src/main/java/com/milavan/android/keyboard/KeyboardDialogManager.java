/*
 * Builds the bottom-anchored dialog that hosts the inflated custom keyboard layout and hands back
 * the keyboard view inside it. createKeyboardView inflates the layout, builds the dialog through
 * showInDialog and returns the keyboard view; showDialogIfHidden is what actually puts a dialog on
 * screen. The dialog is held in a static field, so every manager instance shares it, while each
 * instance keeps its own keyboard view. releaseResources clears both references.
 */
package com.milavan.android.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class KeyboardDialogManager {
    /**
     * Static, so building or releasing through any instance replaces or clears the dialog seen by
     * all instances.
     */
    private static Dialog dialog;
    private CNKeyboardView keyboardView;

    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * The argument is not read; only a dialog that is currently showing gets dismissed.
     */
    public static void dismissDialog(boolean cancelable) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Read only by showInDialog; as a boolean field it defaults to false.
     */
    private static boolean cancelable;

    /**
     * Builds and configures the dialog but never calls show(); any previous dialog is dismissed
     * and dropped first, so only one exists at a time.
     */
    private static void showInDialog(Context context, View view) {
        if (dialog != null) {
            dialog.dismiss();
            dialog.hide();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.popupAnimation);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning flags replaces every existing window flag. FLAG_NOT_FOCUSABLE keeps the dialog
        // from taking focus, so the text field underneath keeps receiving input.
        if (!cancelable) {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        }
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        // Full screen width, height wrapped to the keyboard, placed at the bottom by the gravity
        // set above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Runs dismissDialog before dropping the reference, so a visible dialog is closed rather than
     * leaked.
     */
    public void releaseResources() {
        dismissDialog(false);
        dialog = null;
        keyboardView = null;
    }

    public CNKeyboardView createKeyboardView(Context context) {
        // An earlier view is hidden and reset before being dropped, so the replaced keyboard
        // leaves no leftover state.
        if (keyboardView != null) {// 标识是复用
            keyboardView.hideKeyboard();
            keyboardView.reset();
            keyboardView = null;
        }

        ViewGroup keyboardContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.my_keyboard_view, null);
        keyboardView = keyboardContainer.findViewById(R.id.keyboardView);
        // The new dialog is not showing, so the dismissDialog call that follows leaves it hidden.
        showInDialog(context, keyboardContainer);
        dismissDialog(false);
        return keyboardView;
    }

    /**
     * Uses the dialog passed in, not the static field; returns true only when it actually called
     * show().
     */
    public boolean showDialogIfHidden(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            return true;
        }
        return false;
    }
}
