/*
 * Shows a list of string choices in a full-screen popup anchored to the bottom of the root view.
 * The popup appears during construction, but only if the root view already has a window. Item taps
 * report their position and the close icon reports a cancel, both to the PopupActionListener.
 * Nothing here dismisses the popup itself.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.widgets.commonpopwindow.ListPopAdapter;

import java.util.List;

/**
 * A list of choices that pops up over the given root view as soon as it is made; picks and the
 * close icon are reported to the PopupActionListener, which also decides when to dismiss it.
 */
public class NoticePopWindow extends PopupWindow {

    private final TextView mTitleTextView;
    private PopupActionListener mListener;

    public NoticePopWindow(View rootView, List<String> items, Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.list_popwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.list_select);
        mTitleTextView = (TextView) view.findViewById(R.id.pop_declare_text);
        ImageView closeView = (ImageView) view.findViewById(R.id.pop_close_img);
        listView.setAdapter(new ListPopAdapter(items, context));
        // The listener is read at click time, so setting it after construction still catches
        // clicks on the already visible popup.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
        closeView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // showAtLocation needs a window token. Without one the popup is built but stays hidden.
        if (rootView != null && rootView.getWindowToken() != null) {
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setItemClickListener(PopupActionListener listener) {
        mListener = listener;
    }

    /**
     * Only changes the text, so a title set after the popup is shown updates it in place.
     */
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }
}
