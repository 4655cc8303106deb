/*
 * A RecyclerView that adds a footer row after the caller's items and asks a listener for more data
 * when that row comes into view. setAdapter wraps the given adapter in AutoLoadAdapter and
 * forwards its change notifications, so each real item keeps its position and the footer takes one
 * extra last slot while loading more is enabled. In AUTO_LOAD mode the scroll listener set up in
 * init sets the loading flag and calls onLoadMore. In MANUAL_LOAD mode a click on the footer does
 * the same. The caller must call notifyMoreFinish after each load, because while the loading flag
 * is set no further load is triggered.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.user.R;

public class LoadMoreRecyclerView extends RecyclerView {

    private Context mContext;

    /**
     * 是否允许加载更多
     */
    private boolean mIsFooterEnable;
    /**
     * 是否正在加载
     */
    private boolean mIsLoadingMore;
    /**
     * 触发加载更多时最后一个可见Item的位置
     */
    private int mLoadMorePosition;
    /**
     * 底部视图
     */
    private View mFooterView;
    /**
     * 默认的底部视图，在没有定制底部视图的时候使用
     */
    private View mDefaultFooterView;
    /**
     * 内部使用的包裹Adapter
     */
    private AutoLoadAdapter mAutoLoadAdapter;
    /**
     * Observer registered on the caller's adapter. It is kept so it can be unregistered from that
     * adapter when another adapter is set.
     */
    private AdapterDataObserver mInternalObserver;
    /**
     * 上拉到底部回调
     */
    private LoadMoreListener mListener;
    /**
     * 底部视图ViewType
     */
    public static final int TYPE_FOOTER = 2;
    /**
     * ItemViewType
     */
    public static final int TYPE_ITEM = 3;

    /**
     * load msg display mode
     */
    LoadType loadType = LoadType.AUTO_LOAD;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet defStyle, int i) {
        super(context, defStyle, i);
        init(context);
    }

    /**
     * The default footer is inflated with this view as parent so it gets RecyclerView layout
     * params, but it is not attached. mFooterView starts out pointing at it.
     */
    private void init(Context context) {
        this.mContext = context;
        //初始化默认底部视图
        mDefaultFooterView = LayoutInflater.from(mContext).inflate(R.layout.cn_default_footer_view, this, false);
        mFooterView = mDefaultFooterView;
        //添加滚动监听
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Without a listener nothing happens, and the loading flag is not touched.
                if (mListener == null) {
                    return;
                }
                // The dy >= 0 test also passes for a callback with dy of 0, such as the one sent
                // after layout, so a list that already shows its last row can trigger a load
                // without any scrolling.
                if (mIsFooterEnable && !mIsLoadingMore && dy >= 0) {//只有上拉时才会触发
                    // Example: with 10 inner items and the footer enabled, the wrapper count is
                    // 11, so a last visible position of 10 (the footer) matches 10 + 1 == 11 and a
                    // load starts.
                    int lastPosition = getLastVisiblePosition();
                    //如果当前屏幕露出的Item是最后一个
                    if (lastPosition + 1 == mAutoLoadAdapter.getItemCount()) {
                        // In MANUAL_LOAD mode, reaching the footer by scrolling does nothing, and
                        // only the footer click starts a load.
                        if (loadType == LoadType.AUTO_LOAD) {
                            //自动加载更多
                            setLoadingMore(true);
                            // This is the footer's position at the moment the load starts.
                            mLoadMorePosition = lastPosition;
                            // The loading flag is set before the callback, so further scroll
                            // events during the load do not fire again until notifyMoreFinish or
                            // setLoadingMore(false) clears it.
                            mListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置加载回调
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mListener = loadMoreListener;
    }

    /**
     * 设置是否正在加载
     */
    public void setLoadingMore(boolean loadingMore) {
        mIsLoadingMore = loadingMore;
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        if (adapter != null) {
            // The old observer is removed from the previous inner adapter, so changes to that
            // adapter stop driving notifications.
            if (mInternalObserver != null) {
                mAutoLoadAdapter.mInternalAdapter.unregisterAdapterDataObserver(mInternalObserver);
            }
            //初始化内部使用的mAutoLoadAdapter
            mAutoLoadAdapter = new AutoLoadAdapter(adapter);
            // Each callback forwards the same positions unchanged. This works because wrapper
            // positions equal inner positions for every real item, and the footer always sits
            // after them.
            mInternalObserver = new AdapterDataObserver() {

                @Override
                public void onChanged() {
                    mAutoLoadAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    mAutoLoadAdapter.notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    mAutoLoadAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    mAutoLoadAdapter.notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    mAutoLoadAdapter.notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    mAutoLoadAdapter.notifyItemMoved(fromPosition, toPosition);
                }
            };
            adapter.registerAdapterDataObserver(mInternalObserver);
        }
        //用我们的mAutoLoadAdapter代替传入的原始Adapter，这样才能在加载过程中正常显示底部视图
        super.swapAdapter(mAutoLoadAdapter, true);
    }

    /**
     * 获得当前RecyclerView屏幕最后一个露出的Item的位置
     */
    private int getLastVisiblePosition() {
        // The layout manager must be a LinearLayoutManager or a subclass of it, otherwise this
        // cast throws ClassCastException.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        return lm.findLastVisibleItemPosition();
    }

    /**
     * load msg display mode
     */
    public void setLoadType(LoadType type) {
        this.loadType = type;
    }

    /**
     * 设置是否显示加载更多
     */
    public void setAutoLoadMoreEnable(boolean isFooterEnable) {
        // This only sets the flag and does not notify the adapter, so the footer appears or
        // disappears the next time the count is read. notifyMoreFinish is the path that sends a
        // notification.
        this.mIsFooterEnable = isFooterEnable;
    }

    /**
     * 在数据加载完毕之后一定要调用这个方法通知RecyclerView
     *
     * @param isFooterEnable 表示是否还能加载更多
     */
    public void notifyMoreFinish(boolean isFooterEnable) {
        // The previous value is captured before the update so that an enabled-to-disabled change
        // can be detected.
        boolean wasFooterEnable = mIsFooterEnable;
        //更新是否还能加载更多
        setAutoLoadMoreEnable(isFooterEnable);
        if (this.loadType == LoadType.AUTO_LOAD) {//自动加载mode下，需要隐藏FooterView
            if (wasFooterEnable && !isFooterEnable) {
                // After the flag is cleared, getItemCount no longer includes the footer, so it
                // equals the footer's old position. Example: with 20 inner items the footer was at
                // 20, and the count is now 20.
                getAdapter().notifyItemRemoved(getAdapter().getItemCount());
            }
        } else if (wasFooterEnable && !isFooterEnable) {
            getAdapter().notifyItemRemoved(getAdapter().getItemCount());
        } else {//手动加载mode下，FooterView变化
            // This branch is reached only in MANUAL_LOAD mode when the footer is not being
            // removed, and it refreshes the last row. In AUTO_LOAD mode with the footer kept, no
            // notification is sent.
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
        }
        //恢复上拉状态
        mIsLoadingMore = false;
        handleCallback();
    }

    public void handleCallback() {
        // The footer is made visible again on every finish, whichever footer view is current.
        this.mFooterView.setVisibility(VISIBLE);
    }

    /**
     * 自动加载更多的Adapter
     */
    public class AutoLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The caller's adapter. Every position except the trailing footer slot is passed to it
         * with the same index.
         */
        private RecyclerView.Adapter mInternalAdapter;

        public AutoLoadAdapter(RecyclerView.Adapter adapter) {
            this.mInternalAdapter = adapter;
        }

        /**
         * Only the last slot, and only while loading more is enabled, reports TYPE_FOOTER. All
         * other positions return the inner adapter's own view type.
         */
        @Override
        public int getItemViewType(int position) {
            // 最后一个item设置为FooterView
            if (getItemCount() - 1 == position && mIsFooterEnable) {
                return TYPE_FOOTER;
            }
            return mInternalAdapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == TYPE_FOOTER) {
                // Every footer holder wraps the same mFooterView instance.
                viewHolder = new FooterViewHolder(mFooterView);
            } else {
                // The inner adapter receives the view type its own getItemViewType returned.
                viewHolder = mInternalAdapter.onCreateViewHolder(parent, viewType);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer has no data, so it is never bound.
            if (getItemViewType(position) == TYPE_FOOTER) {
                //最后一个item设置为footerView
                return;
            } else {
                mInternalAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // Example: 10 inner items give 11 while enabled and 10 while disabled.
            return mIsFooterEnable ? mInternalAdapter.getItemCount() + 1 : mInternalAdapter.getItemCount();
        }

        /**
         * 设置FooterView
         */
        public void setFooterView(View view) {
            // This only replaces the field. Holders that were already created keep the view they
            // were built with.
            mFooterView = view;
        }

        public class FooterViewHolder extends ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
                // The mode is read when the holder is created. In AUTO_LOAD mode the footer gets
                // no click handler.
                if (loadType != LoadType.AUTO_LOAD) {//手动加载模式，添加FooterView的点击处理
                    mFooterView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {//再次加载更多
                            // A click while a load is in progress is ignored, so a second request
                            // cannot start before notifyMoreFinish.
                            if (!mIsLoadingMore) {
                                setLoadingMore(true);
                                mListener.onLoadMore();
                            }

                        }
                    });
                }
            }
        }

    }

    /**
     * 加载更多的回调
     */
    public interface LoadMoreListener {
        /**
         * Called from the scroll listener in AUTO_LOAD mode or from the footer click in
         * MANUAL_LOAD mode. The work it starts should end with a call to notifyMoreFinish.
         */
        void onLoadMore();
    }

    /*
    * load type
    * */
    public enum LoadType {
        /**
         * AUTO_LOAD starts a load when the footer scrolls into view, and MANUAL_LOAD starts one
         * when the footer is clicked.
         */
        AUTO_LOAD, MANUAL_LOAD
    }
}
