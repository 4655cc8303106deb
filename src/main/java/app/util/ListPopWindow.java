/*
 * Builds its content from a layout with a title, a list and a close icon, fills the list through
 * ListPopAdapter and, when the anchor is attached to a window, shows itself full width at the
 * bottom while still in the constructor. Because it is already showing before setListener or
 * setTitle can be called, those act on a visible window.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.station.bridge.R;
import com.milavan.station.component.commonpopwindow.ListPopAdapter;

import java.util.List;

/**
 * A titled list of choices shown at the bottom of the given view as soon as it is made. A tapped
 * row or the close icon goes to the listener, which decides whether to dismiss.
 */
public class ListPopWindow extends PopupWindow {

    private final ListPopAdapter mAdapter;
    private final TextView mTitleView;
    /**
     * Null until setListener is called; row taps are dropped while it is null.
     */
    private PopWindowListener mListener;

    public ListPopWindow(View anchor, List<String> items, Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.station_bridge_list_popwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.list_select);
        mTitleView = (TextView) view.findViewById(R.id.pop_declare_text);
        mAdapter = new ListPopAdapter(items, context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
        // With a listener the close icon only calls onDismiss and leaves dismissing to it; without
        // one the window dismisses itself.
        view.findViewById(R.id.pop_close_img).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDismiss();
            } else {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the window takes touch and key input, which also lets the back key dismiss
        // it.
        setFocusable(true);
        // Without a window token the anchor is not attached yet, so the window is built but stays
        // hidden.
        if (anchor != null && anchor.getWindowToken() != null) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setListener(PopWindowListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void updateList(List<String> items) {
        mAdapter.updateData(items);
    }
}
