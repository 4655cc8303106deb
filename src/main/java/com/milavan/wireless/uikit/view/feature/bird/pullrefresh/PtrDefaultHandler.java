package com.milavan.wireless.uikit.view.feature.bird.pullrefresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * A handler that allows a refresh whenever the content can't scroll further up.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when the view can still scroll towards its top. */
    public static boolean canChildScrollUp(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            return listView.getChildCount() > 0
                    && (listView.getFirstVisiblePosition() > 0
                    || listView.getChildAt(0).getTop() < listView.getPaddingTop());
        }
        return view.canScrollVertically(-1);
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
