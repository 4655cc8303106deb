/*
 * Abstract full-screen popup that lists items in a RecyclerView under a title bar whose back
 * button dismisses it. A subclass or caller supplies the adapter via setAdapter, which registers
 * this popup as the item click listener and attaches a vertical linear layout. Subclasses
 * implement onItemClick and can read the clicked item from the public mDataList. updateData copies
 * incoming items into that list and pushes it to the adapter, and setTitle either shows a title or
 * hides the whole bar.
 */
package com.milavan.station.common_business.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.R;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public abstract class StaPopupWindowList<BaseSelectData> extends PopupWindow implements BaseCommonRecyclerViewAdapter.OnItemClickListener {
    private Context mContext;
    private View mView;
    //组件部分
    private TitleBarView mTitleBarView;
    public RecyclerView mRecycleView;
    private String mTitle;
    /**
     * Holds the rows last pushed to the adapter, so a position from onItemClick can index into it.
     */
    public List<BaseSelectData> mDataList;
    private BaseCommonRecyclerViewAdapter mAdapter;

    public StaPopupWindowList(@NonNull final Context context) {
        super(context);

        mContext = context;
        mDataList = new ArrayList<>();
        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 将布局文件转换成View对象，并设置给PopupWindow的内容（或称作添加到容器中）
        mView = inflater.inflate(R.layout.com_sta_popup_list, null);
        mTitleBarView = mView.findViewById(R.id.com_titlebar);
        mRecycleView = mView.findViewById(R.id.com_list);

        mTitleBarView.updateLeftButton(R.drawable.icon_back_selector, view -> dismiss());
        setContentView(mView);
        // 设置PopupWindow的宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow可获取焦点
        setFocusable(true);

        // 设置PopupWindow的背景颜色
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));

        // 设置PopupWindow的显示和消失动画
        setAnimationStyle(R.style.anim_companylist_bottom);

        // 设置PopupWindow的触摸事件
        setTouchable(true);
    }

    /**
     * Release the adapter.
     */
    public void destroy() {
        if (mAdapter != null) {
            mAdapter.destroy();
            mAdapter = null;
        }
    }

    /**
     * Assumes mAdapter is non-null; setAdapter calls this only after assigning it.
     */
    private void initAdapter() {
        mAdapter.setOnItemClickListener(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * Set the adapter and bind it to the list.
     */
    public void setAdapter(BaseCommonRecyclerViewAdapter baseCommonRecyclerViewAdapter) {
        // A null adapter is ignored and the current one is kept.
        if (baseCommonRecyclerViewAdapter == null) {
            return;
        }
        mAdapter = baseCommonRecyclerViewAdapter;
        // Binding does not push mDataList, so rows stored earlier appear only on the next
        // updateData.
        initAdapter();
    }

    public void setTitle(String title) {
        mTitle = title;
        // A blank or null title hides the entire title bar, including its back button.
        if (StringUtil.isNotBlank(mTitle)) {
            mTitleBarView.updateTitle(mTitle);
        } else {
            mTitleBarView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新列表data. 会同时刷新adapter.
     * When refresh list data, its adapter will be refreshed as well.
     */
    public void updateData(List<BaseSelectData> data) {
        // Null data keeps the previous rows, yet they are still re-sent to the adapter below.
        if (data != null) {
            mDataList.clear();
            mDataList.addAll(data);
        }
        // Before an adapter is set, the rows are only stored.
        if (mAdapter != null) {
            mAdapter.setItems(mDataList, true);
        }
    }

    /**
     * Called by the adapter with the clicked row position.
     */
    @Override
    public abstract void onItemClick(View view, int position);
}
