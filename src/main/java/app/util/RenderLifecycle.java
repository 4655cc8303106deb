/*
 * Declares two no-argument callbacks, onShow and onHide, for implementers to fill.
 */
package app.util;

public interface RenderLifecycle {
    void onShow();

    void onHide();
}
