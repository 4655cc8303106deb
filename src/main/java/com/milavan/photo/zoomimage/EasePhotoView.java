package com.milavan.photo.zoomimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms with pinch and drag and reports single taps.
 */
public class EasePhotoView extends AppCompatImageView {

    private final ZoomImageAttacher attacher;

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new ZoomImageAttacher(this);
    }

    public void setOnViewTapListener(ZoomImageAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
