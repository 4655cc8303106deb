/*
 * A full-screen popup that lists strings under a title and a close image. Item taps pass their
 * position to the ListPopCallback, and close taps call onClose. The popup never dismisses itself,
 * so the callback must do that. Taps before setCallback, or with a null callback, are ignored. The
 * adapter keeps its own copy of the strings, so changes to the original list appear only after
 * updateData is called.
 */
package com.milavan.station.component.commonpopwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.station.bridge.R;

import java.util.List;

import app.util.ListPopCallback;

public class CustomListPopWindow extends PopupWindow {


    private View mView;

    private ListView mListView;

    private ListPopAdapter adapter;

    private List<String> mItemList;

    private TextView mTitleTextView;

    private ImageView mImageView;

    private ListPopCallback mCallback;


    public CustomListPopWindow(Context mContext, List<String> list, String title) {
        super(mContext);
        // Used only to seed the adapter, which copies it; updateData does not update this field.
        mItemList = list;
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mLayoutInflater.inflate(
                R.layout.station_bridge_list_popwindow, null);
        mListView = (ListView) mView.findViewById(R.id.list_select);
        adapter = new ListPopAdapter(mItemList, mContext);
        mTitleTextView = (TextView) mView.findViewById(R.id.pop_declare_text);
        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }
        mImageView = (ImageView) mView.findViewById(R.id.pop_close_img);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies; dismissing the popup is left to the callback.
                if (mCallback != null) {
                    mCallback.onClose();
                }
            }
        });
        setContentView(mView);
        // Both dimensions use MATCH_PARENT, so the content covers the whole window it is shown in.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mListView.setAdapter(adapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (null != mCallback) {

                    // The position indexes the adapter's current copy, so after updateData it
                    // refers to the new list.
                    mCallback.onItemClick(position);
                }
            }
        });
        mListView.setFocusable(true);

    }

    public void setCallback(ListPopCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void updateData(List<String> list) {
        // The constructor always creates the adapter, so the list is always replaced here.
        if (adapter != null) {
            adapter.updateData(list);
        }
    }

}
