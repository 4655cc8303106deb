/*
 * Shows a track with a fixed-width thumb at its left, moved through the thumb's translationX in
 * onTouchEvent. A down event decides whether a drag starts and stores the finger's offset into the
 * thumb. Move events clamp the offset to [0, maxOffset]. Up or cancel either reports onPanFinish
 * when the thumb is at the end or animates it back. After a finish the thumb stays at the end
 * until reset is called.
 */
package com.milavan.one.hybrid.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Slide-to-unlock track: the thumb follows the finger to the right; letting go at the far end
 * reports the pan as finished, letting go earlier slides the thumb back.
 */
public class PanGestureView extends FrameLayout {

    public interface IPanGestureListener {
        void onPanFinish();
    }

    private final View thumb;
    private IPanGestureListener gestureListener;
    private float downX;
    private boolean dragging;

    public PanGestureView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        thumb = new View(context);
        thumb.setBackgroundColor(Color.DKGRAY);
        // The thumb is 48 dp wide and spans the track's full height.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(thumb, new LayoutParams(size, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setGestureListener(IPanGestureListener listener) {
        this.gestureListener = listener;
    }

    /**
     * Zero before layout or when the track is no wider than the thumb.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() - thumb.getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch at or left of the thumb's right edge starts a drag; returning false on
                // down means the rest of that gesture is not delivered here.
                dragging = event.getX() <= thumb.getX() + thumb.getWidth();
                // Keeps the finger's grip on the thumb, e.g. down at x=30 with offset 0, then
                // moving to x=130 gives offset 100.
                downX = event.getX() - thumb.getTranslationX();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumb.setTranslationX(Math.min(maxOffset(), Math.max(0, event.getX() - downX)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // The maxOffset() > 0 test stops a track that is not laid out from finishing at
                // once (0 >= 0); a cancel at the end also counts as finished.
                if (maxOffset() > 0 && thumb.getTranslationX() >= maxOffset()) {
                    if (gestureListener != null) {
                        gestureListener.onPanFinish();
                    }
                } else {
                    thumb.animate().translationX(0).start();
                }
                return true;
            default:
                // Other actions, such as a second pointer, go to the default handling.
                return super.onTouchEvent(event);
        }
    }

    /** Puts the thumb back at the start of the track. */
    public void reset() {
        // Stops a running slide-back so it cannot keep moving the thumb after the reset.
        thumb.animate().cancel();
        thumb.setTranslationX(0);
    }
}
