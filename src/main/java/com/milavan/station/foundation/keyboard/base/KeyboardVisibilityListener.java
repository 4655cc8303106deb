/*
 * Told when the keyboard host shows or hides a panel.
 */
package com.milavan.station.foundation.keyboard.base;

import android.view.View;

public interface KeyboardVisibilityListener {
    void onKeyboardVisibilityChanged(boolean isShown, View childView);
}
