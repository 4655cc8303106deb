/*
 * Base adapter for paged lists that adds one status row to the subclass's items: a loading row
 * whose rendering asks the listener for the next page, an error row with a retry action, or an
 * optional footer. Normally the status row follows the items; when the list is flagged as cached
 * it sits at position 0 and the items shift down by one. getCount and getItemType apply the same
 * rules, so getView can switch on the type. Callers feed pages with bindData and mark the end or
 * an error with setIsEnd and setIsError.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.callback.IAdapterCallback;
import com.milavan.sdk.common.widget.LoadingErrorView;

import java.util.ArrayList;
import java.util.List;

public abstract class WXCNBaseAdapter<T> extends BaseAdapter {
    /**
     * False means more pages may follow, which keeps a loading row at the end.
     */
    protected boolean mIsEnd = false;
    @NonNull
    protected List<T> mList = new ArrayList<>();
    protected Context mContext;
    protected boolean mIsError = false;
    /**
     * When true, the status row is placed at position 0 above the cached items instead of after
     * them.
     */
    protected boolean mIsListCached = false;
    protected IAdapterCallback mListener;

    private boolean mNeedFooter;
    /**
     * Row types returned by getItemType; getItemType returns -1 when none applies, and getView
     * then returns null.
     */
    public static final int LOADING_ID = 0;
    public static final int ERROR_ID = 1048576; //2的20次方
    public static final int ITEM_ID = 16; //2的4次方
    public static final int FOOTER_ID = 256; //2的8次方
    private boolean mOnlyOnePage = false;

    /**
     * Identity markers put in view tags so only a view inflated for the same kind of status row is
     * reused.
     */
    public static final Object LOADING = new Object();
    public static final Object ERROR = new Object();

    public WXCNBaseAdapter(Context context) {
        this.mContext = context;
    }

    public WXCNBaseAdapter(Context context, @NonNull IAdapterCallback listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public WXCNBaseAdapter(Context context, @NonNull IAdapterCallback listener, boolean onlyOnePage) {
        this.mContext = context;
        this.mListener = listener;
        this.mOnlyOnePage = onlyOnePage;
    }

    private void resetAdapterStatus() {
        mIsEnd = false;
        mIsError = false;
        mIsListCached = false;
    }

    /**
     * When fresh data replaces cached data, the end, error and cached flags are all cleared first;
     * null data keeps the current list but still refreshes the view.
     */
    public void bindData(@Nullable List<T> data, boolean isCached) {

        if (!isCached) {
            //如果之前显示的是缓存数据，需要将这些状态重置
            if (mIsListCached) {
                resetAdapterStatus();
            }
        }

        if (data != null) {
            mList.clear();
            mList.addAll(data);
        }
        //如果只有一页数据，则不再加载更多
        if (mOnlyOnePage){
            mIsEnd = true;
        }
        notifyDataSetChanged();
    }

    public int getListCount(){
        return mList != null ? mList.size() : 0;
    }

    /**
     * Clearing the error turns the error row back into a loading row, and rendering that row
     * requests the page again.
     */
    public void retry() {
        mIsError = false;
        notifyDataSetChanged();
    }

    protected abstract @Nullable View onBindItemViewHolder(int position, @Nullable View view, @NonNull ViewGroup parent);

    @Override
    @Nullable
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        switch (getItemType(position)) {
            case LOADING_ID:
                // Showing the loading row is what requests the next page, so mListener must have
                // been set through a constructor that takes it.
                mListener.onLoadNewPage();
                return getLoadingView(parent, view);
            case ERROR_ID:
                String errorMsg = mContext.getResources().getString(R.string.list_error);
                return getFailedView(errorMsg, new LoadingErrorView.LoadRetry() {
                    @Override
                    public void loadRetry(View errorView) {
                        retry();
                    }
                }, parent, view);
            case ITEM_ID:
                return onBindItemViewHolder(position, view, parent);
            case FOOTER_ID:
                return getFooterView(parent);
            default:
                break;
        }
        return null;
    }

    @Nullable
    protected View getLoadingView(@NonNull ViewGroup parent, @Nullable View view) {
        if (view != null && view.getTag() != LOADING) {
            //convertView的tag不匹配时不能复用这个view
            view = null;
        }
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.libs_loading_item, parent, false);
            view.setTag(LOADING);
        }
        return view;
    }

    /**
     * 获得加载更多失败的界面
     *
     * @param loadinginfo 加载失败,提示文案
     * @param loadRetry   加载失败后，点击重新加载的回调
     * @param parent      父容器
     * @param view        复用的view
     * @return 加载失败的view，不是LoadingErrorView时返回null
     */
    @Nullable
    protected View getFailedView(String loadinginfo, LoadingErrorView.LoadRetry loadRetry, @NonNull ViewGroup parent, @Nullable View view) {
        TextView textView;
        if (view == null || view.getTag() != ERROR) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.libs_error_item, parent, false);
            view.setTag(ERROR);
        }
        textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(loadinginfo);

        // The message is set even when the inflated root is not a LoadingErrorView, but then no
        // view is returned.
        if (!(view instanceof LoadingErrorView)) {
            return null;
        }
        ((LoadingErrorView) view).setCallBack(loadRetry);
        return view;
    }

    /**
     * No footer by default; subclasses that call setNeedFooter(true) override this to supply one.
     */
    @Nullable
    protected View getFooterView(ViewGroup parent) {
        return null;
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        // In cached mode position 0 is the status row, so with three cached items positions 1 to 3
        // map to indices 0 to 2.
        if (mIsListCached) {
            if (position > 0 && position < mList.size() + 1) {
                return mList.get(position - 1);
            }
        } else {
            if (position < mList.size()) {
                return mList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        int count = 0;
        // One extra row exists while in error, not at the end, in cached mode, or at the end with
        // a footer; e.g. five items and mIsEnd false give a count of 6, and position 5 is a
        // loading row.
        if (mIsError || !mIsEnd || mIsListCached || ismIsEnd() && mNeedFooter) {
            count = 1;
        }

        if (mList == null) {
            return count;
        }
        return mList.size() + count;
    }

    public int getItemType(int position) {
        if (mIsListCached) {
            if (position == 0) {
                return ismIsError() ? ERROR_ID : LOADING_ID;
            }
            if (position < mList.size() + 1) {
                return ITEM_ID;
            }
        } else {
            // Outside cached mode the first status that applies wins: error, then loading, then
            // footer.
            if (position < mList.size()) {
                return ITEM_ID;
            }
            if (ismIsError()) {
                return ERROR_ID;
            }

            if (!ismIsEnd()) {
                return LOADING_ID;
            }

            if (ismIsEnd() && mNeedFooter) {
                return FOOTER_ID;
            }
        }
        return -1;
    }

    public boolean ismIsError() {
        return mIsError;
    }

    public void setIsError(boolean isError) {
        this.mIsError = isError;
    }

    public boolean ismIsEnd() {
        return mIsEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.mIsEnd = isEnd;
    }

    public void setNeedFooter(boolean needFooter) {
        this.mNeedFooter = needFooter;
    }

    /**
     * Passing false leaves the list, the flags and the view untouched.
     */
    public void reset(boolean clearData) {
        if (clearData) {
            mList.clear();
            mIsError = mIsEnd = false;
            notifyDataSetChanged();
        }
    }


    /**
     * Does not refresh the view; the next bindData or notify call shows the new layout.
     */
    public void setmIsListCached(boolean mIsListCached) {
        this.mIsListCached = mIsListCached;
    }
}
