/*
 * Backs a ListView with a list of items plus at most one extra state row (loading, error or
 * footer), chosen from the flags mIsEnd, mIsError, mNeedFooter and mIsListCached. bindData
 * replaces the items and refreshes. getCount adds one row whenever a state row is due, and
 * getItemType maps each position to ITEM_ID, LOADING_ID, ERROR_ID, FOOTER_ID or
 * IGNORE_ITEM_VIEW_TYPE. getView dispatches on that type, and drawing the loading row asks the
 * PageLoadListener for the next page, so reaching the end of the list triggers paging. In cached
 * mode the state row sits at position 0 ahead of the items; otherwise it follows them.
 */
package com.milavan.commonlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.commonlibrary.R;
import com.milavan.commonlibrary.fragment.callback.LoadingErrorView;

import java.util.ArrayList;
import java.util.List;

import app.util.PageLoadListener;

/**
 * 所有adapter的父类，包括：
 * 1) 能够添加Loading Item
 * 2) 能够添加Error Item 和 Footer Item
 * 3) 能够提供通用的函数：清空内容&添加新内容
 * <p/>
 * 需要实现的函数：
 * 1) protected abstract View onBindItemViewHolder(int position, View convertView, ViewGroup parent)
 * item的view的显示及绑定
 */

public abstract class WXCNBaseAdapter<T> extends BaseAdapter {
    // loading item data
    public static final Object LOADING = new Object();

    /**
     * Type code for the loading row; getView treats drawing it as a request for the next page.
     */
    public static final int LOADING_ID = 0x00000000;

    //  item data
    public static final int ITEM_ID = 0x00000010;
    // error item data
    public static final Object ERROR = new Object();

    public static final int ERROR_ID = 0x00100000;

    protected Context mContext;

    protected PageLoadListener mListener;

    // footer data
    //0x00000100:256
    public static final int FOOTER_ID = 0x00000100;

    /**
     * When true, bindData marks the list as ended after every bind, so no loading row appears and
     * no further page is requested.
     */
    private boolean mOnlyOnePage = false;
    /**
     * 已经加载到最后一页
     */
    protected boolean mIsEnd = false;

    /**
     * Items for the non-state rows; bindData replaces the contents rather than the reference, and
     * getItem and getItemType index into it.
     */
    protected List<T> mList = new ArrayList<T>();

    /**
     * 是否加载出错
     */
    protected boolean mIsError = false;

    /**
     * listview加载已缓存
     */
    protected boolean mIsListCached = false;

    /**
     * Only matters once mIsEnd is set; it then adds a trailing footer row whose view comes from
     * getFooterView.
     */
    private boolean mNeedFooter;

    /**
     * WXCNBaseAdapter 构造器
     *
     * @param context
     * @param listener
     */
    public WXCNBaseAdapter(Context context, PageLoadListener listener) {
        mContext = context;
        mListener = listener;
    }

    public WXCNBaseAdapter(Context context, PageLoadListener listener, boolean onlyOnePage) {
        mContext = context;
        mListener = listener;
        mOnlyOnePage = onlyOnePage;
    }

    /**
     * Without a listener the loading row still shows, but drawing it requests nothing.
     */
    public WXCNBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears the end, error and cached flags so a fresh bind starts again from the loading state.
     */
    private void resetAdapterStatus() {
        mIsEnd = false;
        mIsError = false;
        mIsListCached = false;
    }

    /**
     * 根据位置绑定adapter
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    protected abstract View onBindItemViewHolder(int position, View convertView, ViewGroup parent);

    /**
     * 加载列表数据
     *
     * @param wrapper
     * @param isAppend
     */
    public void bindData(List<T> wrapper, boolean isAppend) {
        // isAppend only decides whether the flags reset; the list itself is replaced in both
        // cases, so the wrapper must hold every item to show.
        if (!isAppend && mIsListCached) {
            resetAdapterStatus();
        }
        // A null wrapper keeps the current items but still applies the one-page rule and
        // refreshes.
        if (wrapper != null) {

            // 清空原来数据，add wrapper数据
            this.mList.clear();
            mList.addAll(wrapper);
        }

        if (mOnlyOnePage) {//如果只有一页数据时，自动加载1次后就不再加载
            mIsEnd = true;
        }
        // 数据变化，刷新ui
        notifyDataSetChanged();
    }

    /**
     * 获取adapter数量
     *
     * @return
     */
    @Override
    public int getCount() {
        int count = 0;

        // One state row is counted when an error is pending, more pages remain, the list is
        // cached, or the end is reached with a footer wanted. Example: 5 items with mIsEnd false
        // gives 6 rows, the last being the loading row; 5 items with mIsEnd true and no footer
        // gives 5.
        if (ismIsError() || !ismIsEnd() || mIsListCached || (ismIsEnd() && mNeedFooter)) {
            count++;
        }

        if (mList == null) {
            return count;
        }
        //add loading 1
        return count + mList.size();
    }

    protected View getFailedView(String s, LoadingErrorView.Callback callback, ViewGroup parent, View convertView) {

        // A recycled view is reused only if it is tagged as an error row; any other view is
        // dropped so a fresh layout is inflated.
        if (convertView == null || convertView.getTag() != ERROR) {
            convertView = null;
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.libs_error_item, parent,
                false);
            convertView.setTag(ERROR);

        }

        ((TextView) convertView.findViewById(android.R.id.text1)).setText(s);

        // The retry callback can only be attached to a LoadingErrorView; for any other layout the
        // row view returned is null.
        if (convertView instanceof LoadingErrorView) {
            LoadingErrorView loadingErrorView = (LoadingErrorView) convertView;
            loadingErrorView.setCallBack(callback);
        } else {
            return null;
        }
        return convertView;
    }

    /**
     * Hook for subclasses that enable the footer; the base gives no view.
     */
    protected View getFooterView(ViewGroup parent) {
        return null;
    }

    /**
     * 获取第i个adapter的数据
     *
     * @param i
     * @return
     */
    @Override
    public Object getItem(int i) {
        // use caching adapter
        if (mIsListCached) {
            //0th is loading or error item
            if (i > 0 && i < (mList.size() + 1)) {
                // Cached mode shifts items by one because position 0 is the state row; with 3
                // items, positions 1 to 3 map to indices 0 to 2.
                return mList.get(i - 1);
            }
        } else {
            if (i < mList.size()) {
                return mList.get(i);
            }
        }

        // State rows and out-of-range positions have no data.
        return null;
    }

    /**
     * 获取第i个adapter的id
     *
     * @param i
     * @return
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getItemType(int position) {
        // In cached mode position 0 is the error row if an error is set, else the loading row,
        // whatever mIsEnd says.
        if (mIsListCached) {
            if (position == 0) {
                if (ismIsError()) {
                    return ERROR_ID;
                } else {
                    return LOADING_ID;
                }
            }
            if (position < mList.size() + 1) {
                return ITEM_ID;
            }
        } else {
            if (position < mList.size()) {
                return ITEM_ID;
            }
            // Past the items, error takes precedence, then loading while not ended, then footer;
            // an ended list without a footer falls through to IGNORE_ITEM_VIEW_TYPE, which getView
            // renders as null.
            if (ismIsError()) {
                return ERROR_ID;
            } else if (!ismIsEnd()) {
                return LOADING_ID;
            }

            if (ismIsEnd() && mNeedFooter) {
                return FOOTER_ID;
            }
        }

        return IGNORE_ITEM_VIEW_TYPE;
    }

    public int getListCount() {
        return mList != null ? mList.size() : 0;
    }

    protected View getLoadingView(ViewGroup parent, View convertView) {

        // Same reuse rule as the error row, keyed on the LOADING tag.
        if (convertView == null || convertView.getTag() != LOADING) {
            convertView = null;
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.libs_loading_item, parent,
                false);
            convertView.setTag(LOADING);
        }
        return convertView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 获取item type
        int type = getItemType(i);

        View result = null;
        switch (type) {
            // Every draw of the loading row calls onLoadNewPage, so the listener can be called
            // again if the row is redrawn before the page arrives.
            case LOADING_ID:// if is loading id
                if (mListener != null) {
                    mListener.onLoadNewPage();
                }
                result = getLoadingView(viewGroup, view);
                break;
            case IGNORE_ITEM_VIEW_TYPE:
                break;
            case FOOTER_ID:

                result = getFooterView(viewGroup);
                break;
            case ITEM_ID:
                result = onBindItemViewHolder(i, view, viewGroup);

                break;
            case ERROR_ID:
                // Tapping retry clears the error flag and refreshes; if the list has not ended,
                // the row becomes a loading row again and asks the listener for the page.
                result = getFailedView(mContext.getResources().getString(R.string.list_error), new LoadingErrorView
                    .Callback() {
                    @Override
                    public void loadRetry(View view) {
                        retry();
                    }
                }, viewGroup, view);
                break;
        }

        return result;
    }

    public boolean ismIsEnd() {
        return mIsEnd;
    }

    public boolean ismIsError() {
        return mIsError;
    }

    /**
     * 重置加载清空，adapter刷新
     *
     * @param clear
     */
    public void reset(boolean clear) {
        // With clear false nothing happens; the cached flag and footer setting are kept either
        // way.
        if (clear) {
            mList.clear();
            mIsError = false;
            mIsEnd = false;
            notifyDataSetChanged();
        }
    }

    public void retry() {
        mIsError = false;
        notifyDataSetChanged();
    }

    /**
     * The setters below do not refresh; a later notifyDataSetChanged or bindData makes the change
     * visible.
     */
    public void setIsEnd(boolean end) {
        mIsEnd = end;
    }

    public void setIsError(boolean isError) {
        mIsError = isError;
    }

    public void setNeedFooter(boolean b) {
        mNeedFooter = b;
    }

    public void setmIsListCached(boolean isListCached) {
        mIsListCached = isListCached;
    }


}
