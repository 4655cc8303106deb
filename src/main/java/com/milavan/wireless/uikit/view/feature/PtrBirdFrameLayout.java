/*
 * Gives the pull-to-refresh frame a padded ProgressBar as its header, pinned to the top centre.
 */
package com.milavan.wireless.uikit.view.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;

/**
 * The app's pull-to-refresh layout: a PtrFrameLayout with a progress header.
 */
public class PtrBirdFrameLayout extends PtrFrameLayout {

    public PtrBirdFrameLayout(Context context) {
        this(context, null);
    }

    public PtrBirdFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrBirdFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ProgressBar header = new ProgressBar(context);
        // Turns 12 dp into pixels; at density 2.0 this is 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        // setHeaderView attaches the header with FrameLayout LayoutParams, and the gravity change
        // on the next line casts to that type, so the order of these two lines matters.
        setHeaderView(header);
        ((LayoutParams) header.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }
}
