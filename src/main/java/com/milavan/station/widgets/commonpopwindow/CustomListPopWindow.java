/*
 * Shows a full-screen popup with a title, a close icon and a string list, and reports taps through
 * a PopWindowCallback instead of acting on them. The constructor inflates the layout, wires the
 * close icon and the list rows to mCallback, and hands the list to a ListPopAdapter. setCallback
 * can come after construction, because the listeners read mCallback only when a click happens.
 * updateData refreshes the rows through the adapter.
 */
package com.milavan.station.widgets.commonpopwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.station.core.R;

import java.util.List;

import app.util.PopWindowCallback;

public class CustomListPopWindow extends PopupWindow{

    private View mView;
    private ListView mListView;
    private ListPopAdapter adapter;
    private List<String> mItemList;
    private ImageView mImageView;
    private TextView mTitleTextView;
    private PopWindowCallback mCallback;

    public CustomListPopWindow(Context context,List<String> list, String title){
        super(context);
        this.mItemList = list;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.list_popwindow, null);
        mListView = (ListView) mView.findViewById(R.id.list_select);
        adapter = new ListPopAdapter(mItemList,context);
        mTitleTextView = (TextView) mView.findViewById(R.id.pop_declare_text);
        // An empty or null title leaves the text the layout defines.
        if (!TextUtils.isEmpty(title)){
            mTitleTextView.setText(title);
        }
        mImageView = (ImageView) mView.findViewById(R.id.pop_close_img);
        // The click only reports onClose and does not dismiss the window; with no callback set it
        // does nothing.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null){
                    mCallback.onClose();
                }
            }
        });
        this.setContentView(mView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mCallback != null) {
                    // position indexes the adapter's own copy of the strings, which matches the
                    // list last passed in through the constructor or updateData.
                    mCallback.onItemClick(position);
                }
            }
        });
        mListView.setFocusable(true);
    }

    public void setCallback(PopWindowCallback callback) {
        this.mCallback = callback;
    }

    public void updateData(List<String> list){
        if (adapter != null) {
            adapter.updateData(list);
        }
    }
}
