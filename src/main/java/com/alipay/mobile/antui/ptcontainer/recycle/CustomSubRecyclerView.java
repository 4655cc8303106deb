/*
 * A RecyclerView that always puts a HeaderFooterAdapter between itself and the adapter callers
 * supply, so header and footer views sit around the wrapped items. setAdapter, addHeaderView and
 * addFooterView create that adapter on first use and keep it told about the current layout
 * manager. Position queries ask a LinearLayoutManager or StaggeredGridLayoutManager for raw
 * adapter positions, skip zero-height and off-screen children where needed, and subtract the
 * header count so callers see wrapped-item positions. Extended scroll listeners live in a list fed
 * by one inner RecyclerView listener, while onScrollStateChanged turns RecyclerView states into
 * the interface's own constants.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.ptcontainer.recycle.widget.NestedScrollSubRecyclerView;
import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * setAdapter is final so every adapter passed in ends up wrapped rather than replacing the
 * header/footer adapter.
 */
public class CustomSubRecyclerView extends NestedScrollSubRecyclerView {

    public interface OnItemClickListener {
        boolean onItemClick(Adapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(Adapter adapter, View view, int position);
    }

    /**
     * Called from setSelection with the wrapped-item position, before the list scrolls.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface OnScrollListenerEx {
        // The view is not scrolling.
        int SCROLL_STATE_IDLE = 0;

        // The user is scrolling using touch, and their finger is still on the screen
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        // The view is settling towards its final position
        int SCROLL_STATE_FLING = 2;

        /**
         * firstVisibleItem comes from getFirstVisiblePosition, so it excludes headers and is -1
         * while only headers are visible; totalItemCount counts only the wrapped adapter's items,
         * without headers or footers.
         */
        void onScroll(RecyclerView view, int deltaX, int deltaY, int firstVisibleItem,
                      int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(RecyclerView view, int scrollState);
    }

    public interface SubItemPropertiesProvider {
        boolean fullSpan();
    }

    /**
     * Created on the first addOnScrollListenerEx call and null until then, so every reader checks
     * for null.
     */
    private List<CustomSubRecyclerView.OnScrollListenerEx> mOnScrollListeners;
    /**
     * Registered with RecyclerView once and kept even if every extended listener is later removed;
     * it then just loops over an empty list.
     */
    private RecyclerView.OnScrollListener mWrapScrollListener;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private OnItemSelectedListener mItemSelectedListener;
    /**
     * Created lazily by whichever of setAdapter, addHeaderView or addFooterView runs first and
     * never replaced afterwards, so headers added before setAdapter survive later adapter changes.
     */
    private HeaderFooterAdapter mParentAdapter;

    public CustomSubRecyclerView(Context context) {
        super(context);
    }

    public CustomSubRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSubRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // The superclass runs first; a state other than the three RecyclerView constants reaches
        // no listener.
        super.onScrollStateChanged(state);
        if (mOnScrollListeners != null) {
            for (int i = 0; i < mOnScrollListeners.size(); i++) {
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mOnScrollListeners.get(i).onScrollStateChanged(this, OnScrollListenerEx.SCROLL_STATE_IDLE);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mOnScrollListeners.get(i).onScrollStateChanged(this, OnScrollListenerEx.SCROLL_STATE_TOUCH_SCROLL);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mOnScrollListeners.get(i).onScrollStateChanged(this, OnScrollListenerEx.SCROLL_STATE_FLING);
                        break;
                }
            }
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        AuiLogger.debug("[AU]ScrollSubRecycle", "setLayoutManger: " + layout);
        super.setLayoutManager(layout);
        // Before the header/footer adapter exists there is nothing to update; setAdapter later
        // hands over whatever manager is set by then.
        if (mParentAdapter != null) {
            mParentAdapter.setLayoutManager(layout);
        }
    }

    @Override
    final public void setAdapter(Adapter wrappedAdapter) {
        // super.setAdapter runs only when the wrapper is created, so later calls only swap the
        // wrapped adapter and RecyclerView keeps the same adapter instance.
        if(mParentAdapter == null) {
            mParentAdapter = new HeaderFooterAdapter(getContext(), this);
            super.setAdapter(mParentAdapter);
        }
        mParentAdapter.setWrappedAdapter(wrappedAdapter);
        // Covers the order where the layout manager was set before the adapter.
        LayoutManager manager = getLayoutManager();
        if (manager != null) {
            mParentAdapter.setLayoutManager(manager);
        }
        // Any exception from changing the touch slop is logged and setAdapter still completes.
        try {
            setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        } catch (Exception e) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "setAdapter: " + e.getMessage());
        }
    }

    final public boolean addHeaderView(View headerView) {
        if(headerView != null) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "addHeaderView: " + headerView.getClass() + ", " + headerView);
        }
        // Headers may be added before any adapter is set, in which case the wrapper starts with no
        // wrapped adapter.
        if(mParentAdapter == null) {
            mParentAdapter = new HeaderFooterAdapter(getContext(), this);
            super.setAdapter(mParentAdapter);
        }
        boolean ret = mParentAdapter.addHeader(headerView);
        // The whole list is rebound after each add, whatever addHeader returned.
        mParentAdapter.notifyDataSetChanged();
        AuiLogger.debug("[AU]ScrollSubRecycle", "addHeaderView: result=" + ret + ", adapter=" + mParentAdapter);
        return ret;
    }

    final public boolean addFooterView(View footerView) {
        if(footerView != null) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "addFooterView: " + footerView.getClass() + ", " + footerView);
        }
        if(mParentAdapter == null) {
            mParentAdapter = new HeaderFooterAdapter(getContext(), this);
            super.setAdapter(mParentAdapter);
        }
        // Footers follow the same lazy creation and full rebind as headers.
        boolean ret = mParentAdapter.addFooter(footerView);
        mParentAdapter.notifyDataSetChanged();
        AuiLogger.debug("[AU]ScrollSubRecycle", "addFooterView: result=" + ret + ", adapter=" + mParentAdapter);
        return ret;
    }

    final public boolean removeHeaderView(View headerView) {
        // With no wrapper yet there is nothing to remove, so false is returned without notifying.
        if (mParentAdapter != null) {
            boolean ret = mParentAdapter.removeHeader(headerView);
            mParentAdapter.notifyDataSetChanged();
            return ret;
        } else {
            return false;
        }
    }

    final public boolean removeFooterView(View footerView) {
        if (mParentAdapter != null) {
            boolean ret = mParentAdapter.removeFooter(footerView);
            mParentAdapter.notifyDataSetChanged();
            return ret;
        } else {
            return false;
        }
    }

    /**
     * A null listener is ignored, and one already in the list (by equals) is not added twice.
     */
    public void addOnScrollListenerEx(OnScrollListenerEx l) {
        AuiLogger.debug("[AU]ScrollSubRecycle", "addOnScrollListenerEx: " + l);
        if (l == null) {
            return ;
        }
        if (mOnScrollListeners == null) {
            mOnScrollListeners = new ArrayList<OnScrollListenerEx>();
        }
        if (!mOnScrollListeners.contains(l)) {
            mOnScrollListeners.add(l);
        }
        // The bridging listener is built and registered only on the first call.
        if (mWrapScrollListener == null) {
            mWrapScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mOnScrollListeners != null) {
                        for (int i = 0; i < mOnScrollListeners.size(); i ++) {
                            // Positions are recomputed for each listener on every scroll event,
                            // each call walking the visible children through
                            // getLastVisiblePosition.
                            mOnScrollListeners.get(i).onScroll(recyclerView, dx, dy, getFirstVisiblePosition(), getVisibleItemCount(), getItemCount());
                        }
                    }
                }
            };
            addOnScrollListener(mWrapScrollListener);
        }
    }

    /**
     * Removal matches by equals; a listener not in the list is ignored.
     */
    public void removeOnScrollListenerEx(OnScrollListenerEx l) {
        AuiLogger.debug("[AU]ScrollSubRecycle", "removeOnScrollListenerEx: " + l);
        if (mOnScrollListeners != null) {
            if (mOnScrollListeners.contains(l)) {
                mOnScrollListeners.remove(l);
            }
        }
    }

    public View getHeaderView(int pos) {
        // Returns null when no wrapper exists or pos is not below the current header count.
        if (mParentAdapter != null && pos < getHeaderCount()) {
            return mParentAdapter.getHeaderView(pos);
        }
        return null;
    }

    public int getHeaderCount() {
        return mParentAdapter != null ? mParentAdapter.getHeaderCount() : 0;
    }

    public int getFooterCount() {
        return mParentAdapter != null ? mParentAdapter.getFooterCount() : 0;
    }

    /**
     * Only the wrapped adapter's items count here, so headers and footers are excluded; 0 when no
     * wrapped adapter is set.
     */
    public int getItemCount() {
        if (mParentAdapter != null && mParentAdapter.getWrappedAdapter() != null) {
            return mParentAdapter.getWrappedAdapter().getItemCount();
        }
        return 0;
    }

    /**
     * Returns -1 for a null or empty array, and an all-negative array also yields -1; for example
     * {3, 7, 5} gives 7.
     */
    private int getTheBiggestNumber(int[] numbers){
        int theBiggestNumber = -1;
        if (null != numbers && 0 != numbers.length) {
            for (int temp : numbers) {
                if (temp > theBiggestNumber) {
                    theBiggestNumber = temp;
                }
            }
        }
        return theBiggestNumber;
    }

    /**
     * Returns Integer.MAX_VALUE for a null or empty array; for example {4, 2, 6} gives 2.
     */
    private int getTheSmallestNumber(int[] numbers){
        int theSmallestNumber = Integer.MAX_VALUE;
        if(null != numbers && 0 != numbers.length){
            for(int temp:numbers){
                if(temp < theSmallestNumber){
                    theSmallestNumber = temp;
                }
            }
        }
        return theSmallestNumber;
    }

    /**
     * Converts raw positions to wrapped-item positions: with 2 headers, raw first 1 and raw last 5
     * give 0, raw first 4 gives 2, and raw last 1 gives -1 because only headers are visible. Any
     * other layout manager, or none, gives -1.
     */
    public int getFirstVisiblePosition(){
        LayoutManager manager = getLayoutManager();

        if(manager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition < getHeaderCount()) {
                return -1;
            }
            if (firstVisibleItemPosition >= getHeaderCount()) {
                return firstVisibleItemPosition - getHeaderCount();
            } else {
                return 0;
            }

        }else if(manager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager)manager;
            int[] visiblePositionArr = new int[gridLayoutManager.getSpanCount()];
            visiblePositionArr = gridLayoutManager.findFirstVisibleItemPositions(visiblePositionArr);
            int firstVisibleItemPosition = getTheSmallestNumber(visiblePositionArr);
            // The same array is reused; the first positions have already been reduced to a
            // minimum, so overwriting it is harmless.
            gridLayoutManager.findLastVisibleItemPositions(visiblePositionArr);
            int lastVisibleItemPosition = getTheBiggestNumber(visiblePositionArr);
            if (lastVisibleItemPosition < getHeaderCount()) {
                return -1;
            }
            if (firstVisibleItemPosition >= getHeaderCount()) {
                return firstVisibleItemPosition - getHeaderCount();
            } else {
                return 0;
            }
        }

        return -1;
    }

    /**
     * Same lookup as getFirstVisiblePosition but without header adjustment, so header positions
     * are included.
     */
    public int getRawFirstVisiblePosition(){
        LayoutManager manager = getLayoutManager();

        if(manager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            return firstVisibleItemPosition;
        }else if(manager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager)manager;
            int[] visiblePositionArr = new int[gridLayoutManager.getSpanCount()];
            visiblePositionArr = gridLayoutManager.findFirstVisibleItemPositions(visiblePositionArr);
            int firstVisibleItemPosition = getTheSmallestNumber(visiblePositionArr);
            return firstVisibleItemPosition;
        }

        return -1;
    }

    /**
     * Finds the last wrapped item that has a nonzero height and is at least partly on screen,
     * returning its position minus the header count, or -1 when none qualifies.
     */
    public int getLastVisiblePosition(){
        LayoutManager manager = getLayoutManager();

        int position = -1;

        if(manager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            position = linearLayoutManager.findLastVisibleItemPosition();
        }else if(manager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager)manager;
            int[] visiblePositionArr = new int[gridLayoutManager.getSpanCount()];
            visiblePositionArr = gridLayoutManager.findLastVisibleItemPositions(visiblePositionArr);
            int lastVisibleItemPosition = getTheBiggestNumber(visiblePositionArr);
            position = lastVisibleItemPosition;
        }

        // Covers both an unsupported layout manager and a manager reporting no visible item.
        if (position < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "getLastVisiblePosition:1: -1");
            return position;
        }

        // Clamps the position to the last non-footer item: with 12 items and 2 footers, a raw
        // position of 10 or 11 becomes 9.
        int childCount = manager.getItemCount();
        if (position >= childCount - getFooterCount()) {
            position = childCount - getFooterCount() - 1;
        }

        // skip trailing items with zero height
        View lastChild = null;
        // Walks backwards past zero-height views; if a position has no laid-out view the method
        // gives up with -1 instead of continuing.
        while (true) {
            lastChild = manager.findViewByPosition(position);
            if (lastChild == null) {
                return -1;
            }
            if (lastChild.getHeight() != 0) {
                break;
            }
            position -= 1;
            if (position < 0) {
                break;
            }
        }
        if (position < 0) {
            position = -1;
            AuiLogger.debug("[AU]ScrollSubRecycle", "getLastVisiblePosition:2: " + position);
            return position;
        }

        // skip trailing items that are not visible on screen
        View checkLastChild = null;
        // getGlobalVisibleRect returns false for a view with no part on screen, so this loop steps
        // back until some part of a view is visible.
        Rect rect = new Rect();
        while (true) {
            checkLastChild = manager.findViewByPosition(position);
            if (checkLastChild == null) {
                return -1;
            }
            if (checkLastChild.getGlobalVisibleRect(rect)) {
                break;
            }
            position -= 1;
            if (position < 0) {
                break;
            }
        }
        if (position < 0) {
            position = -1;
            AuiLogger.debug("[AU]ScrollSubRecycle", "getLastVisiblePosition:3: " + position);
            return position;
        }
        // The remaining position may belong to a header, which has no wrapped-item position;
        // otherwise with 2 headers raw 6 becomes 4.
        if (position < getHeaderCount()) {
            return -1;
        }
        return position - getHeaderCount();
    }

    /**
     * Raw position including headers and footers; any exception from the layout manager is
     * swallowed and leaves -1.
     */
    public int getRawLastVisiblePosition(){
        int position = -1;

        try {
            LayoutManager manager = getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                position = linearLayoutManager.findLastVisibleItemPosition();
            } else if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) manager;
                int[] visiblePositionArr = new int[gridLayoutManager.getSpanCount()];
                visiblePositionArr = gridLayoutManager.findLastVisibleItemPositions(visiblePositionArr);
                int lastVisibleItemPosition = getTheBiggestNumber(visiblePositionArr);
                position = lastVisibleItemPosition;
            }
        } catch (Exception e) {
        }
        return position;
    }

    /**
     * True only when the raw last visible position is the adapter's final item (footers included)
     * and the last nonzero-height view at or before it shows its full height on screen.
     */
    public boolean isBottomCompleteVisible() {
        LayoutManager manager = getLayoutManager();
        if (manager == null) {
            return false;
        }

        int rawPosition = getRawLastVisiblePosition();
        if (rawPosition < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:1: false");
            return false;
        }

        int position = rawPosition;
        View lastChild = null;
        Rect rect = new Rect();
        while (true) {
            lastChild = manager.findViewByPosition(position);
            if (lastChild == null) {
                return false;
            }
            if (lastChild.getHeight() != 0) {
                break;
            }
            position -= 1;
            if (position < 0) {
                break;
            }
        }
        // Every view from the last position down to 0 had zero height, which is treated as the
        // bottom being reached.
        if (position < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:1: true");
            return true;
        }

        if (lastChild.getGlobalVisibleRect(rect)) {
            // A partly clipped view gives a smaller visible rect height, so the bottom counts as
            // complete only when nothing is cut off.
            if (rect.height() == lastChild.getHeight()) {
                int childCount = manager.getChildCount();
                int itemCount = manager.getItemCount();
                // The end check uses rawPosition, not the position after skipping zero-height
                // views, so trailing zero-height items still count as the last item.
                if (childCount > 0 && rawPosition == itemCount - 1) {
                    AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:2: true");
                    return true;
                }
            } else {
                AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:3: false");
                return false;
            }
        } else {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:2:  false");
            return false;
        }
        AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:4: false");
        return false;
    }

    /**
     * Like isBottomCompleteVisible, but any visible part of the last nonzero-height view is
     * enough.
     */
    public boolean isBottomVisible() {
        LayoutManager manager = getLayoutManager();
        if (manager == null) {
            return false;
        }

        int rawPosition = getRawLastVisiblePosition();
        if (rawPosition < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:1: false");
            return false;
        }

        int position = rawPosition;
        View lastChild = null;
        Rect rect = new Rect();
        while (true) {
            lastChild = manager.findViewByPosition(position);
            if (lastChild == null) {
                return false;
            }
            if (lastChild.getHeight() != 0) {
                break;
            }
            position -= 1;
            if (position < 0) {
                break;
            }
        }
        if (position < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:1: true");
            return true;
        }

        // Only the existence of a visible rect matters here; its height is not compared.
        if (lastChild.getGlobalVisibleRect(rect)) {
            int childCount = manager.getChildCount();
            int itemCount = manager.getItemCount();
            if (childCount > 0 && rawPosition == itemCount - 1) {
                AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:2: true");
                return true;
            }
        } else {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:2:  false");
            return false;
        }
        AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:3:false");
        return false;
    }

    /**
     * Both ends are header-adjusted: first 3 and last 7 give 5.
     */
    public int getVisibleItemCount() {
        return getLastVisiblePosition() - getFirstVisiblePosition() + 1;
    }

    /**
     * The listener hears the wrapped-item position; the scroll adds the header count, so with 2
     * headers position 4 scrolls to raw position 6.
     */
    public void setSelection(int position) {
        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(position);
        }
        scrollToPosition(position + getHeaderCount());
    }

    public void setSelectionListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return mItemSelectedListener;
    }

    /**
     * Click and long-click listeners are only stored here and returned by the getters below.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return mItemLongClickListener;
    }

    public void enableWrapViewHolder(boolean enabled) {
        // Has no effect before the header/footer adapter has been created.
        if (mParentAdapter != null) {
            mParentAdapter.setWrapViewHolderEnabled(enabled);
        }
    }
}
