// Stand-in for Beehive photo's filter picker (not served by any registry): a row of filter names;
// tapping one reports it to the listener. Without the effect engine only the plain "original"
// filter (id 0) is offered.
package com.alipay.mobile.beehive.photo.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.capture.modle.Filter;

public class FilterSelectView extends LinearLayout {
    private FilterSelectListener selectListener;

    public interface FilterSelectListener {
        void onFilterSelected(Filter filter);
    }

    public FilterSelectView(Context context) {
        super(context);
    }

    public FilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectListener(FilterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setUpData() {
        removeAllViews();
        addFilter(new Filter(0, "Original"));
    }

    private void addFilter(final Filter filter) {
        TextView item = new TextView(getContext());
        item.setText(filter.name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onFilterSelected(filter);
                }
            }
        });
        addView(item);
    }
}
