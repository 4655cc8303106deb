/*
 * Abstract full-screen popup with a title bar and a RecyclerView; subclasses decide what a row
 * click does by implementing onItemClick. Nothing is listed until setAdapter supplies an adapter.
 * That call registers this popup as the adapter's click listener and attaches a vertical
 * LinearLayoutManager. updateData keeps a private copy of the rows in mDataList and pushes it to
 * whichever adapter is currently set.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter.OnItemClickListener;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public abstract class StaPopupWindowList<BaseSelectData> extends PopupWindow implements OnItemClickListener {


    private Context mContext;

    public RecyclerView mRecycleView;

    private BaseCommonRecyclerViewAdapter mAdapter;

    private View mView;

    private TitleBarView mTitleBarView;

    public List<BaseSelectData> mDataList;

    private String mTitle;



    public StaPopupWindowList(@NonNull Context context) {
        super(context);
        mContext = context;
        mDataList = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.com_sta_popup_list, null);

        mTitleBarView = (TitleBarView) mView.findViewById(R.id.com_titlebar);
        mRecycleView = (RecyclerView) mView.findViewById(R.id.com_list);

        mTitleBarView.updateLeftButton(R.drawable.icon_back_selector, view -> dismiss());
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        ColorDrawable colorDrawable = new ColorDrawable(
                context.getResources().getColor(R.color.white));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(colorDrawable);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.anim_companylist_bottom);

        this.setTouchable(true);
    }


    private void initAdapter() {
        // Routes row clicks to the subclass's onItemClick.
        mAdapter.setOnItemClickListener(this);

        mRecycleView.setLayoutManager(
                new LinearLayoutManager(mContext));
        mRecycleView.setAdapter(
                mAdapter);
    }

    /**
     * Releases the adapter and clears the field; later updateData calls then only refresh
     * mDataList.
     */
    public void destroy() {
        if (null != mAdapter) {
            mAdapter.destroy();
            mAdapter = null;
        }
    }

    /**
     * A null adapter is ignored and leaves any previous one in place. Rows already stored in
     * mDataList aren't pushed here; they reach the new adapter on the next updateData.
     */
    public void setAdapter(BaseCommonRecyclerViewAdapter adapter) {
        if (null == adapter) {
            return;
        }
        mAdapter = adapter;
        initAdapter();
    }

    /**
     * A blank or null title hides the whole title bar, including its back button; the non-blank
     * branch only changes the text.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        if (StringUtil.isNotBlank(mTitle)) {
            mTitleBarView.updateTitle(mTitle);

        } else
            mTitleBarView.setVisibility(View.GONE);
    }


    /**
     * A null list keeps the previous rows but still re-sends them to the adapter.
     */
    public void updateData(List<BaseSelectData> datas) {
        if (null != datas) {
            mDataList.clear();
            mDataList.addAll(datas);
        }
        if (null != mAdapter) {
            mAdapter.setItems(mDataList,true);
        }
    }

    /**
     * Redeclared abstract so each subclass must handle clicks; position indexes the rows last sent
     * to the adapter.
     */
    @Override
    public abstract void onItemClick(View view, int position);
}
