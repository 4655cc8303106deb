/*
 * Lets the user pick one of several packages: each CommonAdapterOrder becomes one text row in a
 * CustomListPopWindow. The constructor only builds the popup with the first orders and does not
 * show it. updateData replaces the rows and shows the popup centred on the activity's decor view,
 * but only if it is not showing yet and the activity is not finishing. A row tap closes the popup,
 * then reports the position; the close icon only closes it.
 */
package com.milavan.station.component.warehouse;

import android.app.Activity;
import android.view.Gravity;

import com.milavan.station.component.commonpopwindow.CustomListPopWindow;
import com.milavan.station.customview.adapter.model.CommonAdapterOrder;

import java.util.ArrayList;
import java.util.List;

import app.util.ListPopCallback;

/**
 * Lets the user pick one of several packages found for a query: updateData fills a list popup
 * (one row per package) and shows it over the activity; a tap reports the row's position and closes
 * the popup, as does the close icon.
 */
public class PackageListPopComponent {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Activity mActivity;
    private final CustomListPopWindow mPopWindow;

    public PackageListPopComponent(Activity activity, List<CommonAdapterOrder> orders, final ItemClickListener listener) {
        mActivity = activity;
        mPopWindow = new CustomListPopWindow(activity, toRows(orders), "请选择包裹");
        mPopWindow.setCallback(new ListPopCallback() {
            @Override
            public void onItemClick(int position) {
                // Because the popup is dismissed before the listener runs, a listener that calls
                // updateData shows it again.
                mPopWindow.dismiss();
                // With no listener, a tap only closes the popup.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onClose() {
                mPopWindow.dismiss();
            }
        });
    }

    public void updateData(List<CommonAdapterOrder> orders) {
        mPopWindow.updateData(toRows(orders));
        // The isShowing check stops a second show call while the popup is up. The isFinishing
        // check avoids showing a window over an activity that is going away.
        if (!mActivity.isFinishing() && !mPopWindow.isShowing()) {
            mPopWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    private static List<String> toRows(List<CommonAdapterOrder> orders) {
        List<String> rows = new ArrayList<>();
        // Null orders give an empty list of rows.
        if (orders == null) {
            return rows;
        }
        for (CommonAdapterOrder order : orders) {
            StringBuilder row = new StringBuilder();
            // A row is the mail number, company, name and mobile, joined by two spaces. Empty
            // parts are left out, so "123", null, "X", "" gives "123  X".
            append(row, order.getMailNo());
            append(row, order.getCompanyName());
            append(row, order.getName());
            append(row, order.getMobile());
            rows.add(row.toString());
        }
        return rows;
    }

    private static void append(StringBuilder row, String part) {
        if (part == null || part.isEmpty()) {
            return;
        }
        // The separator goes only between parts, so a row never starts with spaces.
        if (row.length() > 0) {
            row.append("  ");
        }
        row.append(part);
    }
}
