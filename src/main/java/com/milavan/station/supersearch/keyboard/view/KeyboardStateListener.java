package com.milavan.station.supersearch.keyboard.view;

import android.widget.EditText;

/**
 * Told when a WirelessKeyboardExView shows a page (with the field it types into) or hides.
 */
public interface KeyboardStateListener {
    void onStateChanged(boolean shown, EditText editText);
}
