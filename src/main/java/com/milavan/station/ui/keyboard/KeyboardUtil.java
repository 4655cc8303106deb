/*
 * Shows and hides the Android soft keyboard and switches text cursors on and off, using static
 * helpers that each look up the InputMethodManager from the Context, EditText, View or Activity
 * they are given. The list helpers work as a pair: hideSoftKeyboard hides the cursor and the
 * keyboard for every view in a list, and setCursorVisibls turns the cursors back on for the same
 * list. hideSoftInput(EditText) works differently from the others, because it stops a field from
 * opening the keyboard on focus instead of closing a keyboard that is already shown.
 */
package com.milavan.station.ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.milavan.station.widgets.text.StationClearEditText;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class KeyboardUtil {

    /**
     * A null list is ignored. Each view is dismissed through its own window token, so the list may
     * hold views from different windows.
     */
    public static void hideSoftKeyboard(Context paramContext, List<View> paramList) {
        if (paramList == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View v : paramList) {
            if (v instanceof StationClearEditText) {
                ((StationClearEditText) v).setCursorVisible(false);
            } else if (v instanceof EditText) {
                ((EditText) v).setCursorVisible(false);
            }
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 2);
        }
    }

    /**
     * Only an Activity that is not finishing is handled, and any other Context does nothing. If no
     * view has focus, getCurrentFocus returns null, and the resulting exception is caught and
     * printed, so the call just returns.
     */
    public static void hideSoftInput(Context paramContext) {
        if ((paramContext instanceof Activity)) {
            Activity localActivity = (Activity) paramContext;
            if (localActivity.isFinishing()) {
                return;
            }
            InputMethodManager localInputMethodManager;
            try {
                localInputMethodManager = (InputMethodManager) localActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View localView = localActivity.getCurrentFocus();
                localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty list does nothing, and views that are not text fields are skipped.
     */
    public static void setCursorVisibls(List<View> paramList) {
        if ((paramList != null) && (paramList.size() > 0)) {
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                View localView = (View) localIterator.next();
                if ((localView instanceof StationClearEditText)) {
                    ((StationClearEditText) localView).setCursorVisible(true);
                } else if ((localView instanceof EditText)) {
                    ((EditText) localView).setCursorVisible(true);
                }
            }
        }
    }

    public static void showSoftInput(EditText paramEditText) {
        ((InputMethodManager) paramEditText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(paramEditText, 0);
    }

    public static void hideSoftInput(EditText editText) {
        int sdkInt = Build.VERSION.SDK_INT;
        String methodName = null;
        // the hidden setter that keeps the soft keyboard closed on focus was renamed between API levels
        if (sdkInt >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (sdkInt >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        // Below API 14 no setter name is known, so the field's input type is set to TYPE_NULL,
        // which also keeps the soft keyboard from opening for it.
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Method setShowSoftInputOnFocus;
            try {
                // getMethod finds only public methods. If the lookup or the invoke fails, the
                // catch falls back to TYPE_NULL, the same as on old devices.
                setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }
        }
    }

    public static void showSoftKeyboard(View view) {
        ((InputMethodManager) view.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    /**
     * toggleSoftInput flips the current keyboard state, so calling this while the keyboard is
     * already open hides it. A null or finishing activity is ignored.
     */
    public static void showSoftInput(Activity paramActivity) {
        if ((paramActivity != null) && (!paramActivity.isFinishing())) {
            ((InputMethodManager) paramActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

}
