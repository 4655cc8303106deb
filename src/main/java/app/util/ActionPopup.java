/*
 * Builds a bottom sheet of tappable text rows in code and shows it from the constructor, so the
 * listener and title are set while the popup is already visible. A row tap reports that row's
 * index in the given list. Every dismissal reaches onDismiss, whether it comes from an outside tap
 * or from dismiss().
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A list of actions shown at the bottom of the window from construction on, under an optional title.
 * Picks and dismissals go to the PopupItemListener.
 */
public class ActionPopup {
    private final PopupWindow popupWindow;
    private final TextView titleView;
    private PopupItemListener listener;

    public ActionPopup(View rootView, List<String> items, Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px of padding on every side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        // Hidden and taking no space until setTitle is called.
        titleView.setVisibility(View.GONE);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < items.size(); i++) {
            // Captured per row so each click reports its own index. The listener field is read at
            // click time, so a listener set after construction still receives the click.
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touch lets taps outside the sheet dismiss
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setListener(PopupItemListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // Guarded so that calling it twice, or after an outside dismissal, does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
