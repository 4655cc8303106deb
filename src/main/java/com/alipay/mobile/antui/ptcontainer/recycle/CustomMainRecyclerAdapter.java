/*
 * Shows one list made of header views, then the items of a wrapped delegate adapter, then either
 * footer views or a single full-height container view. Every row is an empty CustomRelativeLayout
 * wrapper from onCreateViewHolder. onBindViewHolder works out which part a position falls in and
 * hands the matching view to CustomMainViewHolder, which places it in the wrapper. Delegate rows
 * get a delegate holder bound by the delegate, and the delegate's change events come back through
 * an observer, shifted by the header count. A loading flag gives position 0 its own type while its
 * view is still header 0.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

public class CustomMainRecyclerAdapter extends RecyclerView.Adapter<CustomMainViewHolder> implements CustomMainRecyclerView.OnRecyclerViewLayoutChangedListener
{
    private static final String TAG = "[AU]MainRecyclerAdapter";

    /**
     * Tag set on each wrapper layout, and the log tag for container height messages.
     */
    public static final String RecycleViewType = "CustomMainRecyclerView";

    private Context mContext;

    /**
     * Views shown before the delegate items, in list order; index 0 is also the view shown for the
     * loading row while mLoadingAdded is set.
     */
    private List<View> headerViews = new ArrayList<>();
    /**
     * Views shown after the delegate items; checkValid keeps this list empty while any container
     * view exists.
     */
    private List<View> footerViews = new ArrayList<>();
    /**
     * Holds at most one entry and is never non-empty together with footers; checkValid enforces
     * both.
     */
    private List<View> containerViews = new ArrayList<>();        //每个View占满父容器高度

    /**
     * Adapter whose items take the positions right after the headers; null means only headers,
     * footers and containers are shown.
     */
    private RecyclerView.Adapter delegateAdapter;

    /**
     * Set through setRecycleView; while null, the *Self notify methods send nothing and container
     * heights are not resolved at bind.
     */
    private RecyclerView mRecyclerView;
    /**
     * Only marks position 0 as the loading row; it adds no row to getItemCount.
     */
    private boolean mLoadingAdded;

    /**
     * Forwards the delegate's change events to this adapter; mObserverRegistered keeps it from
     * being registered or unregistered twice.
     */
    private AdapterForwardingObserver mObserver = new AdapterForwardingObserver();
    private boolean mObserverRegistered;

    public CustomMainRecyclerAdapter(Context context)
    {
        mContext = context;
        mLoadingAdded = false;
    }

    /**
     * Keeps the list and, for a CustomMainRecyclerView, subscribes to its layout changes so
     * onLayoutChanged can resize the container. Call it before setDelegateAdapter: with no list
     * set, setDelegateAdapter neither attaches nor observes the delegate.
     */
    public void setRecycleView(RecyclerView recyclerview)
    {
        mRecyclerView = recyclerview;
        if (mRecyclerView instanceof CustomMainRecyclerView)
        {
            ((CustomMainRecyclerView)mRecyclerView).addOnRecyclerViewLayoutChangedListener(this);
        }
    }

    @NonNull
    @Override
    public CustomMainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Every row, whatever its type, gets the same wrapper; the real content view is only added
        // at bind time.
        CustomRelativeLayout itemView = new CustomRelativeLayout(mContext);
        itemView.setRecycleViewType(RecycleViewType);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CustomMainViewHolder viewHolder = new CustomMainViewHolder(itemView);
        // This is the list's current height, which is 0 before its first layout; onBindViewHolder
        // refines it for container rows.
        if (mRecyclerView != null)
        {
            viewHolder.setContainerHeight(mRecyclerView.getHeight());
        }
        // Reserved codes get no delegate holder, so delegateViewHolder stays null for header,
        // footer, container and loading rows; a delegate type equal to one of these codes would
        // get none either.
        if(delegateAdapter != null && viewType != 100000 && viewType != 101000
            && viewType != 102000 && viewType != 103000)
        {
            int adjustType_adv = viewType;
            // The wrapper is passed as the parent; the delegate's item view is only added to it
            // later by CustomMainViewHolder.
            viewHolder.delegateViewHolder = delegateAdapter.onCreateViewHolder(itemView, adjustType_adv);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomMainViewHolder holder, int position)
    {
        // 100000: header, 101000: footer, 102000: container, 103000: loading；其余类型来自delegateAdapter
        int viewType = 0;
        View itemView = null;
        // Loading row: position 0 shows header 0 under the loading type.
        if (mLoadingAdded && position == 0) {
            viewType = 103000;
            itemView = ((View)headerViews.get(position));
        }
        else
        {
            // Positions run headers, delegate items, then footers or containers; e.g. 2 headers, 5
            // delegate items, 1 footer gives positions 0–1 headers, 2–6 delegate (index = position
            // − 2), 7 footer.
            if (position < headerViews.size())
            {
                viewType = 100000;
                itemView = headerViews.get(position);
            }
            else if (delegateAdapter != null && position < headerViews.size() + getDelegateItemCount())
            {
                int adjustPosition = position - headerViews.size();
                int adjustType = delegateAdapter.getItemViewType(adjustPosition);
                viewType = adjustType;

                // The delegate binds its own holder, and its item view becomes the content placed
                // in the wrapper.
                delegateAdapter.onBindViewHolder(holder.delegateViewHolder, adjustPosition);
                itemView = holder.delegateViewHolder.itemView;
            }
            else if (footerViews.size() > 0)
            {
                int adjustType = 0;
                viewType = adjustType + 101000;
                // The footer index counts past headers and delegate items: 2 headers, 5 items,
                // position 8 gives footer 1.
                int adjustPosition_footer = position - headerViews.size() - getDelegateItemCount();
                itemView = (footerViews.get(adjustPosition_footer));
            }
            else if (containerViews.size() > 0)
            {
                int adjustType = 0;
                viewType = adjustType + 102000;

                if (mRecyclerView != null)
                {
                    // The height falls back in turn to the measured height, the height cached here
                    // or by onLayoutChanged, and finally the screen height, so a container bound
                    // before the first layout still gets a positive height.
                    int height = mRecyclerView.getHeight();

                    if (height <= 0)
                    {
                        height = mRecyclerView.getMeasuredHeight();
                    }

                    if (height <= 0)
                    {
                        if (mRecycleViewHeight > 0)
                        {
                            height = mRecycleViewHeight;
                        }
                        else
                        {
                            height = mContext.getResources().getDisplayMetrics().heightPixels;
                        }
                    }

                    AuiLogger.debug(RecycleViewType, "onBinderViewHolder(Container): height=" + height);
                    // Cache the resolved height for later binds that run before layout.
                    mRecycleViewHeight = height;
                    holder.setContainerHeight(height);
                }

                // Same offset as for footers.
                int adjustPosition_con = position - headerViews.size() - getDelegateItemCount();
                itemView = (containerViews.get(adjustPosition_con));
            }
        }
        // Tag the wrapper with its position and the resolved type.
        View rootView = holder.itemView;
        if (rootView instanceof CustomRelativeLayout) {
            ((CustomRelativeLayout)rootView).setRecyclePosition(position, viewType);
        }
        // The layout manager lets the holder set staggered full span; the last argument is the
        // position minus the header count, which is negative for headers.
        holder.onBinderViewHolder(itemView, mRecyclerView != null ? mRecyclerView.getLayoutManager() : null, viewType, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        // The loading row adds nothing because it reuses header 0; footers and containers are both
        // summed, though at most one of the two lists is non-empty.
        int count = (int)headerViews.size() + (int)containerViews.size() + (int)footerViews.size();
        return delegateAdapter != null ? count + delegateAdapter.getItemCount() : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Must split positions exactly as onBindViewHolder does; a position that matches no part
        // gives type 0.
        int viewType = 0;
        if (mLoadingAdded && position == 0) {
            viewType = 103000;
        } else {
            if (position < headerViews.size()) {
                viewType = 100000;
            } else if (position < headerViews.size() + getDelegateItemCount()) {
                if (delegateAdapter != null) {
                    int adjustPosition = position - headerViews.size();
                    // Delegate types pass through unchanged, so they select the delegate holder
                    // created in onCreateViewHolder.
                    viewType = this.delegateAdapter.getItemViewType(adjustPosition);
                }
            } else if (footerViews.size() > 0) {
                viewType = 101000;
            } else if (containerViews.size() > 0) {
                viewType = 102000;
            }
        }
        return viewType;
    }

    @Override
    public void onViewDetachedFromWindow(CustomMainViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The adapter position decides the part; delegate rows get type 0 here because only the
        // reserved types are checked below.
        int position  = holder.getAdapterPosition();
        AuiLogger.debug("[AU]" + RecycleViewType, "onViewDetachedFromWindow:" + position);
        int viewType = 0;

        if (mLoadingAdded && position == 0) {
            viewType = 103000;
        } else {
            if (position < headerViews.size()) {
                viewType = 100000;
            } else if (position < headerViews.size() + getDelegateItemCount()) {
                viewType = 0;
            } else if (footerViews.size() > 0) {
                viewType = 101000;
            } else if (containerViews.size() > 0) {
                viewType = 102000;
            }
        }
        int type = viewType;
        // Only container rows are reported to the listener.
        if (type == 102000 && mOnItemStateChangedListener != null) {
            mOnItemStateChangedListener.onContainerDetachedFromWindow();
        }
        // Forward only rows inside the delegate range, so the delegate sees attach and detach for
        // its own holders only.
        if(delegateAdapter != null && position >= headerViews.size() && position < headerViews.size() + getDelegateItemCount()) {
            delegateAdapter.onViewDetachedFromWindow(holder.delegateViewHolder);
        }
    }

    @Override
    public void onViewAttachedToWindow(CustomMainViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        AuiLogger.debug("[AU]" + RecycleViewType, "onViewAttachedFromWindow:" + position);
        int viewType = 0;
        if (mLoadingAdded && position == 0) {
            viewType = 103000;
        } else {
            if (position < headerViews.size()) {
                viewType = 100000;
            } else if (position < headerViews.size() + getDelegateItemCount()) {
                viewType = 0;
            } else if (footerViews.size() > 0) {
                viewType = 101000;
            } else if (containerViews.size() > 0) {
                viewType = 102000;
            }
        }
        int type = viewType;
        // Mirrors onViewDetachedFromWindow: container rows notify the listener and delegate rows
        // forward to the delegate.
        if (type == 102000 && mOnItemStateChangedListener != null) {
            mOnItemStateChangedListener.onContainerAttachedFromWindow();
        }
        if(delegateAdapter != null && position >= headerViews.size() && position < headerViews.size() + getDelegateItemCount()) {
            delegateAdapter.onViewAttachedToWindow(holder.delegateViewHolder);
        }
    }

    int getHeaderCount()
    {
        return headerViews.size();
    }

    boolean isRefreshViewAdded() {
        return mLoadingAdded;
    }

    /**
     * Sets the flag and sends no notification; the loading row shows header 0.
     */
    void addLoadingView(View view) {
        mLoadingAdded = true;
    }

    /**
     * Clears the flag without notifying; position 0 becomes a plain header again on its next bind.
     */
    void removeLoadingView(View view) {
        if(mLoadingAdded) {
            mLoadingAdded = false;
        }
    }

    void addHeaderView(View header)
    {
        // checkValid accepts every header, so each call appends and refreshes the whole list.
        if (!this.checkValid(100000)) {
        } else {
            this.headerViews.add(header);
            this.notifyDataSetChanged();
        }
    }

    View getHeaderView(int index) {
        // Returns null for an index past the end.
        if(index >= headerViews.size()) {
            return null;
        } else {
            return this.headerViews.get(index);
        }
    }

    void removeHeaderView(View view) {
        if(view != null && headerViews.size() > 0) {
            // Header 0 is left in place by this method, since it also backs the loading row.
            if(view == headerViews.get(0)) {
                return;
            }
            if(headerViews.contains(view)) {
                headerViews.remove(view);
                this.notifyDataSetChanged();
            }
        }
    }

    void addFooterView(View view) {
        if (!this.checkValid(101000)) {
        } else {
            this.footerViews.add(view);
            this.notifyDataSetChanged();
        }

    }
    View getFooterView(int index) {
        // Returns null when the index is out of range or any container view exists.
        return index < footerViews.size() && containerViews.size() <= 0 ? this.footerViews.get(index) : null;
    }
    void removeFooterView(View view) {
        if (footerViews.contains(view)) {
            footerViews.remove(view);
            this.notifyDataSetChanged();
        }
    }

    void addContainerView(View v) {
        // Accepted only while there are no footers and no container yet.
        if (!this.checkValid(102000)) {
        } else {
            containerViews.add(v);
            this.notifyDataSetChanged();
        }
    }

    public void removeContainerView(View v) {
        if (containerViews.contains(v)) {
            containerViews.remove(v);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Footers and containers exclude each other, at most one container is kept, and headers always
     * pass; e.g. with one footer present, addContainerView(v) is ignored.
     */
    private boolean checkValid(int newType) {
         if (newType == 101000 && containerViews.size() > 0) {
            return false;
        } else if (newType == 102000 && footerViews.size() > 0) {
            return false;
        } else if (newType == 103000 && mLoadingAdded) {
            return false;
        } else {
            return newType != 102000 || containerViews.size() <= 0;
        }
    }

    /**
     * Written by onLayoutChanged and onBindViewHolder; read as a fallback when the list reports no
     * height.
     */
    private int mRecycleViewHeight;    //记录RecycleView的高度
    public void setContainerHeight(int height)
    {
        // Only logs the value; container heights are set through onBindViewHolder and
        // onLayoutChanged.
        AuiLogger.debug(RecycleViewType, "setContainerHeight: height=" + height);
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom)
    {
        // Height is bottom − top, e.g. top 0 and bottom 1800 give 1800; a value of 0 or less is
        // still cached, but nothing is resized.
        mRecycleViewHeight = bottom - top;
        if (mRecycleViewHeight <= 0)
        {
            return;
        }

        // Applies to LinearLayoutManager and its subclasses such as GridLayoutManager, not to
        // StaggeredGridLayoutManager.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
        {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
            //动态设置子容器的高度为RecycleView的高度
            View containerView = null;
            if (containerViews.size() > 0)
            {
                containerView = containerViews.get(0);
            }

            //设置容器的高度
            if (containerView != null && containerView.getHeight() > 0)
            {
                // Resize only a container that has been laid out and whose height differs, so an
                // equal height triggers no new layout.
                if (mRecycleViewHeight != containerView.getHeight())
                {
                    ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
                    // A container without layout params keeps its size.
                    if (layoutParams != null)
                    {
                        layoutParams.height = mRecycleViewHeight;
                        containerView.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Gets attach and detach events for container rows only.
     */
    private OnItemStateChangedListener mOnItemStateChangedListener;

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener)
    {
        mOnItemStateChangedListener = listener;
    }

    public interface OnItemStateChangedListener
    {
        //通过viewType识别
        void onContainerDetachedFromWindow();

        void onContainerAttachedFromWindow();
    }

    void setDelegateAdapter(RecyclerView.Adapter adapter) {
        // Setting the same adapter again does nothing. The old delegate is detached and its
        // observer removed before the field changes, because setObserverRegistered acts on the
        // current delegateAdapter.
        if(delegateAdapter != adapter) {
            if(delegateAdapter != null){
                if(mRecyclerView != null) {
                    delegateAdapter.onDetachedFromRecyclerView(mRecyclerView);
                }
                setObserverRegistered(false);
            }
            delegateAdapter = adapter;
            // The new delegate is attached and observed only when a list is known; otherwise
            // onAttachedToRecyclerView does it later.
            if(delegateAdapter != null && mRecyclerView != null) {
                delegateAdapter.onAttachedToRecyclerView(mRecyclerView);
                setObserverRegistered(true);
            }
            // Every position after the headers may change, so the whole list is refreshed.
            this.notifyDataSetChanged();
        }
    }

    void removeAllContainerView() {
        if (containerViews.size() > 0) {
            containerViews.clear();
            notifyDataSetChanged();
        }
    }

    void removeAllFooters() {
        if (footerViews.size() > 0) {
            footerViews.clear();
            notifyDataSetChanged();
        }
    }

    public int getDelegateItemCount() {
        // 0 without a delegate; callers use it to find where footers and containers start.
        return delegateAdapter != null ? delegateAdapter.getItemCount() : 0;
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops forwarding delegate events, then detaches the delegate too.
        if(delegateAdapter != null) {
            setObserverRegistered(false);
            delegateAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The register call does nothing if setDelegateAdapter already registered the observer.
        if(delegateAdapter != null) {
            delegateAdapter.onAttachedToRecyclerView(recyclerView);
            setObserverRegistered(true);
        }
    }

    private void setObserverRegistered(boolean register) {
        // No-op without a delegate or when already in the wanted state, so repeated calls are
        // harmless.
        if (delegateAdapter == null || mObserverRegistered == register) {
            return;
        }
        if (register) {
            delegateAdapter.registerAdapterDataObserver(mObserver);
        } else {
            delegateAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mObserverRegistered = register;
    }

    private void onSubItemViewRecycled(RecyclerView.ViewHolder holder)
    {
        // Empties the wrapper so its content view can later be added to another wrapper.
        if (holder.itemView instanceof ViewGroup)
        {
            ((ViewGroup)holder.itemView).removeAllViews();
        }
    }

    @Override
    public void onViewRecycled(CustomMainViewHolder holder) {
        AuiLogger.debug(TAG, "onViewRecycled()");
        super.onViewRecycled(holder);
        int position = holder.getAdapterPosition();
        int itemCount = getDelegateItemCount();
        // Forward recycling to the delegate only for positions inside the delegate range; the
        // wrapper is emptied in every case.
        if(position < headerViews.size() || delegateAdapter == null || position >= (headerViews.size() + itemCount)) {
        } else {
            this.delegateAdapter.onViewRecycled(holder.delegateViewHolder);
        }
        onSubItemViewRecycled(holder);
    }

    final void notifyDataSetChangedSelf() {
        try {
            // Sends nothing until a list is set; errors from the notify are logged and swallowed.
            if(mRecyclerView != null) {
                notifyDataSetChanged();
            }
        } catch (Throwable e) {
            Log.e(TAG, "notifyDataSetChangedSelf异常：" , e);
        }

    }

    final void notifyItemRangeChangedSelf(int index) {
        this.notifyItemRangeChangedSelf(index, 1);
    }

    final void notifyItemRangeChangedSelf(int index, int length) {
        try {
            // Delegate indexes are shifted by the header count, e.g. 2 headers and delegate index
            // 3 give position 5. Skipped while the list computes layout, when RecyclerView rejects
            // notifications. Any length of 1 or less, including 0, notifies the single item at
            // index.
            if(mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
                if (length > 1) {
                    this.notifyItemRangeChanged(this.getHeaderCount() + index, length);
                } else {
                    this.notifyItemChanged(index + this.getHeaderCount());
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }

    }

    final void notifyItemRangeChangedSelf(int index, Object object) {
        this.notifyItemRangeChangedSelf(index, 1, object);
    }

    final void notifyItemRangeChangedSelf(int index, int length, Object object) {
        try {
            if (mRecyclerView == null || mRecyclerView.isComputingLayout()) {
                return;
            }

            // Unlike the overload without a payload, a length of 0 or less sends nothing.
            if (length > 1) {
                this.notifyItemRangeChanged(this.getHeaderCount() + index, length, object);
            } else if (length == 1) {
                this.notifyItemChanged(index + this.getHeaderCount(), object);
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }
    }

    final void notifyItemRangeInsertedSelf(int index) {
        this.notifyItemRangeInsertedSelf(index, 1);
    }

    final void notifyItemRangeInsertedSelf(int index, int length) {
        try {
            if (mRecyclerView == null || mRecyclerView.isComputingLayout()) {
                return;
            }

            // Same guard and shift; e.g. with 1 header, 3 items inserted at delegate index 0
            // become notifyItemRangeInserted(1, 3).
            if (length > 1) {
                this.notifyItemRangeInserted(this.getHeaderCount() + index, length);
            } else if (length == 1) {
                this.notifyItemInserted(index + this.getHeaderCount());
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }
    }

    final void notifyItemRangeRemovedSelf(int index) {
        this.notifyItemRangeRemovedSelf(index, 1);
    }

    final void notifyItemRangeRemovedSelf(int index, int length) {
        try {
            if(mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
                // Same guard and shift; a length of 0 or less sends nothing.
                if (length > 1) {
                    this.notifyItemRangeRemoved(this.getHeaderCount() + index, length);
                } else if(length == 1) {
                    this.notifyItemRemoved(index + this.getHeaderCount());
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }
    }

    final void notifyItemMovedSelf(int start, int end)
    {
        try
        {
            if(mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
                // Both ends are shifted by the header count and reported as a single item move.
                this.notifyItemMoved(this.getHeaderCount() + start, this.getHeaderCount() + end);
            }
        }
        catch (Throwable e)
        {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Registered on the delegate by setObserverRegistered; each callback calls the matching *Self
     * method, which adds the header offset.
     */
    private final class AdapterForwardingObserver extends RecyclerView.AdapterDataObserver {

        private AdapterForwardingObserver() {
        }

        public final void onChanged() {
            notifyDataSetChangedSelf();
        }

        public final void onItemRangeChanged(int start, int length) {
            notifyItemRangeChangedSelf(start, length);
        }

        public final void onItemRangeChanged(int start, int length, Object payload) {
            notifyItemRangeChangedSelf(start, length, payload);
        }

        public final void onItemRangeInserted(int start, int length) {
            notifyItemRangeInsertedSelf(start, length);
        }

        public final void onItemRangeRemoved(int start, int length) {
            notifyItemRangeRemovedSelf(start, length);
        }

        public final void onItemRangeMoved(int start, int end, int length) {
            // Only start and end are passed on, so one item move is reported.
            notifyItemMovedSelf(start, end);
        }
    }

    /**
     * Currently has no effect.
     */
    public void enableWrapViewHolder(boolean enable) {}
}
