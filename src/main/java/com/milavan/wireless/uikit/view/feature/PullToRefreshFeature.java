package com.milavan.wireless.uikit.view.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Pull to refresh for a list: pulling down at the top asks for a reload, and reaching the end
 * (when load more is on and not finished) asks for the next page. A progress row shows at the top
 * or bottom while loading; onPullRefreshComplete hides it.
 */
public class PullToRefreshFeature extends AbsFeature<ListView> implements AbsListView.OnScrollListener, View.OnTouchListener {

    /** Told when the user asks for a reload or for more. */
    public interface OnPullToRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /** Another name the screens implement for the same two requests. */
    public interface OnRefreshListener extends OnPullToRefreshListener {
    }

    private Context mContext;
    private OnPullToRefreshListener mListener;
    private boolean mPullDownEnabled;
    private boolean mPullUpEnabled;
    private boolean mAutoLoadMore;
    private boolean mUpRefreshFinished;
    private boolean mDownRefreshing;
    private boolean mUpRefreshing;
    private float mDownY = -1;
    private FrameLayout mHeader;
    private FrameLayout mFooter;

    public PullToRefreshFeature(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        // Nothing to read from attributes: the feature is set up through its setters.
    }

    @Override
    public void setHost(ListView host) {
        super.setHost(host);
        Context context = mContext != null ? mContext : host.getContext();
        mHeader = progressRow(context);
        mFooter = progressRow(context);
        host.addHeaderView(mHeader, null, false);
        host.addFooterView(mFooter, null, false);
        host.setOnScrollListener(this);
        host.setOnTouchListener(this);
    }

    private static FrameLayout progressRow(Context context) {
        FrameLayout row = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        row.addView(progressBar, params);
        row.setVisibility(View.GONE);
        return row;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        mListener = listener;
    }

    public void enablePullDownToRefresh(boolean enable) {
        mPullDownEnabled = enable;
    }

    public void enablePullUpToRefresh(boolean enable) {
        mPullUpEnabled = enable;
    }

    /** Load the next page as soon as the end of the list is shown. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setPullUpToRefreshAuto(boolean auto) {
        setAutoLoadMore(auto);
    }

    /** True when there is nothing more to load at the end. */
    public void setUpRefreshFinish(boolean finished) {
        mUpRefreshFinished = finished;
    }

    /** Shows the top progress row: a reload is running. */
    public void setDownRefreshing() {
        setIsDownRefreshing();
    }

    /** Shows the bottom progress row: the next page is loading. */
    public void setUpRefreshing() {
        setIsUpRefreshing();
    }

    public void setIsDownRefreshing() {
        mDownRefreshing = true;
        show(mHeader, true);
    }

    public void setIsUpRefreshing() {
        mUpRefreshing = true;
        show(mFooter, true);
    }

    public boolean isRefreshing() {
        return mDownRefreshing || mUpRefreshing;
    }

    /** The loading has ended: both progress rows are hidden. */
    public void onPullRefreshComplete() {
        mDownRefreshing = false;
        mUpRefreshing = false;
        show(mHeader, false);
        show(mFooter, false);
    }

    private static void show(View row, boolean visible) {
        if (row != null) {
            row.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isAtTop(ListView list) {
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ListView list = getHost();
        if (list == null || !mPullDownEnabled || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = isAtTop(list) ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float threshold = 60 * list.getResources().getDisplayMetrics().density;
                if (mDownY >= 0 && isAtTop(list) && event.getY() - mDownY > threshold) {
                    setDownRefreshing();
                    if (mListener != null) {
                        mListener.onPullDownToRefresh();
                    }
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mPullUpEnabled || !mAutoLoadMore || mUpRefreshFinished || isRefreshing()) {
            return;
        }
        ListView list = getHost();
        int items = list == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        if (items > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            setUpRefreshing();
            if (mListener != null) {
                mListener.onPullUpToRefresh();
            }
        }
    }
}
