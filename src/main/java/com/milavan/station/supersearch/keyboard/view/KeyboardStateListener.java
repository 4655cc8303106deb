package com.milavan.station.supersearch.keyboard.view;

import android.view.View;

/**
 * Told when a WirelessKeyboardExView shows a page (with the field it types into) or hides (view
 * null).
 */
public interface KeyboardStateListener {
    void onKeyboardStateChanged(boolean isShown, View view);
}
