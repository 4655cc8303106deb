/*
 * A SwipeRefreshLayout that uses the same blue in all four color-scheme slots and reports that its
 * child can never scroll up.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.milavan.sdk.user.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(Context context) {
        // Delegates to the two-argument constructor, so the colors are set on both construction
        // paths.
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing one color four times means the spinner never changes color while it cycles.
        setColorSchemeResources(R.color.blue,R.color.blue,R.color.blue,R.color.blue);
    }

    @Override
    public boolean canChildScrollUp() {
        // 始终视为子视图不能上滑，下拉总能触发刷新
        return false;
    }
}
