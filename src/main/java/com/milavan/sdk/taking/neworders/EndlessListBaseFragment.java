/*
 * Base fragment for paged RecyclerView lists with pull-to-refresh and scroll-to-bottom loading.
 * onCreate builds the shared items list and adapter; onCreateView wires the RecyclerView to
 * LoadMoreDelegate and SwipeRefreshDelegate; onViewCreated starts the first load. Subclasses
 * implement onLoadData(clear) and must call setLoading(false) and setRefresh(false) when each load
 * ends, because the loading flag gates every later load-more.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.taking.neworders.type.EmptyViewProvider;
import com.milavan.sdk.taking.neworders.widget.MultiSwipeRefreshLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Mix with {@link SwipeRefreshDelegate} & {@link LoadMoreDelegate}.
 */
abstract public class EndlessListBaseFragment extends BaseFragment
        implements LoadMoreDelegate.OnLoadMoreListener
        , SwipeRefreshDelegate.OnSwipeRefreshListener
        , MultiSwipeRefreshLayout.CanChildScrollUpCallback {
    private static final String TAG = EndlessListBaseFragment.class.getSimpleName();

    /**
     * Subclasses may replace this reference and then hand the new list to the adapter with
     * setItems.
     */
    protected Items items;
    protected MultiTypeAdapter adapter;

    protected SwipeRefreshDelegate refreshDelegate;
    protected LoadMoreDelegate loadMoreDelegate;

    /**
     * clear is true for the first load and refreshes, false for appending the next page.
     */
    protected abstract void onLoadData(boolean clear);

    protected void onBeforeSwipeRefresh() {}

    protected boolean onInterceptLoadMore() {return false;}

    /**
     * Set by subclasses while a request is running; checked first in onLoadMore to drop duplicate
     * scroll triggers.
     */
    private boolean loading;

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshDelegate = new SwipeRefreshDelegate(this);
        loadMoreDelegate = new LoadMoreDelegate(this);

        // Created here so subclasses can register item types in their own onCreate after calling
        // super.
        items = new Items();

        adapter = new MultiTypeAdapter(items);
        adapter.register(Empty.class, new EmptyViewProvider());
    }

    @Override
    @CallSuper
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cn_fragment_endless_list, container, false);

        recyclerView = ((RecyclerView) view.findViewById(android.R.id.list));
        recyclerView.setAdapter(adapter);

        // The layout must already give the RecyclerView a LinearLayoutManager, since
        // LoadMoreDelegate casts it in attach.
        loadMoreDelegate.attach(recyclerView);
        refreshDelegate.attach(view);
        ((MultiSwipeRefreshLayout) refreshDelegate.swipeRefreshLayout)
                .setCanChildScrollUpCallback(this);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so while scrollable is false the list ignores
                // user scrolling.
                return !scrollable;
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load as soon as the view exists.
        onLoadData(true);
    }



    @Override
    public final void onSwipeRefresh() {
        requestRefresh();
    }

    protected void requestRefresh() {
        // The hook runs before the load so subclasses can reset paging state first.
        onBeforeSwipeRefresh();
        onLoadData(true);
    }

    private boolean scrollable = true;

    public void interceptTouchEvent() {
        scrollable = false;
    }

    public void releaseTouchEvent() {
        scrollable = true;
    }

    @Override
    public final void onLoadMore() {
        // The loading check comes before the subclass hook, so a running request always wins over
        // the end-of-list check.
        if (loading) return;
        if (onInterceptLoadMore()) return;
        Log.d(TAG, "onLoadMore");
        onLoadData(false);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setRefresh(boolean bool) {
        refreshDelegate.setRefresh(bool);
    }

    RecyclerView recyclerView;

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Direction -1 means upward; a swipe refresh starts only when the list is already at its
        // top.
        return ViewCompat.canScrollVertically(recyclerView, -1);
    }

}
