/*
 * Callback contract with four methods, reporting layout, focus, enabled-state and size changes
 * separately.
 */
package app.util;

import android.graphics.Rect;

public interface KeyboardListener {

  void onLayoutChanged(boolean visible, int keyboardHeight, Rect rect);

  void onFocusChanged(boolean hasFocus);

  void onEnabledChanged(boolean enabled);

  void onSizeChanged(boolean hasSize, int w, Rect rect);
}
