/*
 * Interface exposing a framing rectangle and a width and height, plus a setup hook.
 */
package app.util;

import android.graphics.Rect;

/**
 * 取景框视图接口
 */
public interface ViewFinder {
    Rect getFramingRect();

    int getWidth();

    int getHeight();

    void setupViewFinder();

}
