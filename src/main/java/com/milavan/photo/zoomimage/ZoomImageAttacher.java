/*
 * Takes over the image view's touches. Every event goes first to a GestureDetector for confirmed
 * single taps, then to GestureHandler, which calls back onDrag, onScale2 and onFling. scale,
 * matrix and baseScaleType are shared. At scale 1 the view uses its own scale type; the first
 * zoom-in snapshots the current image matrix and switches to MATRIX, and returning to 1 resets it
 * and restores the saved type. While zoomed the parent is asked not to intercept, so drags pan the
 * picture.
 */
package com.milavan.photo.zoomimage;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch scales and drags move the picture (through an image matrix),
 * a single tap is handed to the tap listener. Scaling stays between the fitted size and MAX_SCALE;
 * back at the fitted size the view shows its own scale type again.
 */
public class ZoomImageAttacher implements View.OnTouchListener, GestureHandler.GestureListener {

    private static final float MAX_SCALE = 3f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private ImageView.ScaleType baseScaleType;
    private final GestureHandler gestureHandler;
    private final GestureDetector tapDetector;
    private final Matrix matrix = new Matrix();
    /**
     * 1 means not zoomed; values stay between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private OnViewTapListener onViewTapListener;

    public ZoomImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.gestureHandler = GestureHandler.create(imageView.getContext(), this);
        this.tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(ZoomImageAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        tapDetector.onTouchEvent(event);
        gestureHandler.onTouchEvent(event);
        // Re-requested on each event while zoomed; an unzoomed drag releases it again in onDrag.
        if (scale > 1f && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every touch keeps the whole gesture coming here, so the view's own click
        // handling does not run.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // An unzoomed drag does not move the picture and lets the parent (such as a pager) take
        // the gesture.
        if (scale <= 1f) {
            if (imageView.getParent() != null) {
                imageView.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public void onScale2(float scaleFactor, float focusX, float focusY) {
        // Clamped total scale, e.g. scale 2.5 with factor 1.5 gives 3.75, clamped to 3.
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        // Pinching further at either bound changes nothing and skips the matrix work.
        if (next == scale) {
            return;
        }
        // Only on the first step away from 1, before scale changes, so the snapshot is the picture
        // as the scale type draws it.
        if (scale == 1f) {
            // Start from the picture as the view's own scale type shows it.
            baseScaleType = imageView.getScaleType();
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // Scales by the ratio so the matrix reaches the new total, e.g. 3 / 2.5 = 1.2 about the
        // pinch focus.
        matrix.postScale(next / scale, next / scale, focusX, focusY);
        scale = next;
        // Back at 1 any pan offset is dropped along with the matrix.
        if (scale == 1f) {
            matrix.reset();
            imageView.setScaleType(baseScaleType);
        } else {
            imageView.setImageMatrix(matrix);
        }
    }

    /**
     * Flings do nothing; the picture stops where the drag left it.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }
}
