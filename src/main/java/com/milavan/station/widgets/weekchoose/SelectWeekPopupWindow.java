/*
 * Holds the state that the week list adapter and its listeners share: the context, the popup, the
 * highlighted row index, rows of seven values each, and two flags that the adapter sets.
 */
package com.milavan.station.widgets.weekchoose;

import android.content.Context;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class SelectWeekPopupWindow {

    Context        context;
    PopupWindow    popupWindow;
    int            todayIndex;
    List<int[]>    weekList;

    boolean hasHighTemp;
    boolean hasLowTemp;

    static class ViewHolder {
        ImageView bgImage;
        TextView[] dayTexts = new TextView[7];
    }

}
