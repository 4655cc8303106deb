package com.milavan.station.common_business.widget.adapter;

import android.content.Context;

/**
 * The common-business name of the list divider; see {@link com.milavan.station.ui.adapter.CommonItemDecoration}.
 */
public class CommonItemDecoration extends com.milavan.station.ui.adapter.CommonItemDecoration {

    public CommonItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
