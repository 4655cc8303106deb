/*
 * Shows a message in a vertical, centred row and treats a tap anywhere on it as a retry request.
 * The LoadRetry callback gets the tap only if one has been set. setErrorMessage writes into one
 * message TextView, which it finds or creates on the first call.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The error row of a paged list: shows why loading failed and asks the callback to retry when
 * tapped.
 */
public class LoadingErrorView extends LinearLayout implements View.OnClickListener {

    public interface LoadRetry {
        void loadRetry(View view);
    }

    private LoadRetry loadRetry;
    private TextView messageView;

    public LoadingErrorView(Context context) {
        this(context, null);
    }

    public LoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The view handles its own clicks, so a tap on any part of the row reaches onClick.
        setOnClickListener(this);
    }

    public void setCallBack(LoadRetry loadRetry) {
        this.loadRetry = loadRetry;
    }

    public void setErrorMessage(String message) {
        if (messageView == null) {
            // Uses a child with the platform text1 id if there is one, so an inflated layout can
            // supply its own styled TextView. Otherwise it adds a plain centred one. The result is
            // cached, so this lookup runs only once.
            messageView = findViewById(android.R.id.text1);
            if (messageView == null) {
                messageView = new TextView(getContext());
                messageView.setGravity(Gravity.CENTER);
                addView(messageView);
            }
        }
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (loadRetry != null) {
            loadRetry.loadRetry(v);
        }
    }
}
