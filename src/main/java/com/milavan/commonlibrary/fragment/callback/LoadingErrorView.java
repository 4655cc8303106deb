/*
 * The whole row is its own click listener from construction on and forwards every click to the
 * Callback set by setCallBack. Until a callback is set, clicks do nothing.
 */
package com.milavan.commonlibrary.fragment.callback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The error row of a paged list: tapping it asks the callback to load again.
 */
public class LoadingErrorView extends LinearLayout implements View.OnClickListener {

    public interface Callback {
        void loadRetry(View view);
    }

    private Callback callback;

    public LoadingErrorView(Context context) {
        // Passes null attributes so views made in code reach the same constructor as inflated ones
        // and get the listener too.
        this(context, null);
    }

    public LoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.loadRetry(v);
        }
    }
}
