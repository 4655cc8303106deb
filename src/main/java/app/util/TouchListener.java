/*
 * Callbacks for each touch phase (down, move, up and cancel), each receiving its MotionEvent.
 */
package app.util;

import android.view.MotionEvent;

public interface TouchListener {
    public void onDown(MotionEvent event);

    public void onMove(MotionEvent event);

    public void onUp(MotionEvent event);

    public void onCancel(MotionEvent event);
}
