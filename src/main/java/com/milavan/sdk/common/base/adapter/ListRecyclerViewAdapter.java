/*
 * Drives a paged RecyclerView list whose items come from a NetworkLoader supplied by the subclass.
 * Rows are laid out as headers, then data items, then footers, then one status row that shows
 * loading, error or the empty page. Binding the loading row calls loadNext with nextIndex, and the
 * loader's callback feeds setResultList or setError. Those methods update the list, isEnd, isError
 * and nextIndex, then refresh the view. A nextIndex of 0 marks the first page, so reset sets it to
 * 0 and the next response replaces the list instead of appending to it. Subclasses create and bind
 * item rows, and may add header and footer rows by overriding their count methods.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.widget.LoadingErrorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ListRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter implements NetworkDataSource {

    /**
     * Data items in display order; a data item's adapter position is the header count plus its
     * index here.
     */
    private ArrayList<T> list;
    /**
     * Set from each page's result; while false and no error is set, a loading row follows the
     * items and footers.
     */
    private boolean isEnd;
    /**
     * While set, the status row shows errorMsg with a retry action instead of the loading row.
     */
    private boolean isError;
    private String errorMsg;
    /**
     * 0 means the next response is treated as the first page and replaces the list.
     */
    private long nextIndex = 0;// 下一页请求的起始点
    private String emptyMsg;
    /**
     * -1 means unset, and the empty row's image is then left alone; emptyButtonResId uses the same
     * rule.
     */
    private int emptyImageResId;
    private int emptyButtonResId;
    private View.OnClickListener emptyButtonClickListener;
    /**
     * Optional; reset(false) turns its spinner on, and onRequestFinished turns it off.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    // 负责请求网络数据
    private NetworkLoader mLoadListPresenter;

    /**
     * The loader is obtained once here from the subclass's getNetworkLoader and serves every later
     * page request.
     */
    public ListRecyclerViewAdapter() {
        list = new ArrayList<T>();
        emptyImageResId = -1;
        emptyButtonResId = -1;
        mLoadListPresenter =  getNetworkLoader();
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public final int getItemCount() {
        // Counts headers, footers, and either the single empty row or the items plus one status
        // row. Example: 1 header, 3 items and not at the end gives 1 + 3 + 1 = 5.
        int itemCount = 0;
        if (hasHeaderViewHolder()) {
            itemCount += getHeaderViewCount();
        }
        if (hasFooterViewHolder()) {
            itemCount += getFooterViewCount();
        }
        if (isEmpty()) {
            itemCount++;
        } else {
            // The error row and the loading row share this one slot; getItemViewType picks error
            // first.
            if (isError() || !isEnd()) {
                //置点击按钮的itemview
                itemCount++;
            }
            itemCount += list.size();
        }

        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // Header positions come first, and each encodes its header index in its view type.
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            return getViewTypeForHeader(position);
        } else if (hasFooterViewHolder() && isPositionInFooterRange(position)) {
            return getViewTypeForFooter(position);
        } else {
            // After the header offset is removed, indexes below list.size() are data items, and
            // the index after the footers is the status row. Example: 1 header, 3 items, not at
            // the end: position 4 becomes 3, which is not below 3, so it maps to the loading type
            // 0.
            if (hasHeaderViewHolder()) {
                position -= getHeaderViewCount();
            }
            // The item type follows the element's runtime class, tested in this order.
            if (position < list.size()) {
                T t = list.get(position);
                if (t instanceof IGroupItem) {
                    return VIEW_TYPE_GROUPITEM;
                } else if (t instanceof DividerItem) {
                    return VIEW_TYPE_DIVIDER;
                } else if (t instanceof DividerWithDescItem) {
                    return VIEW_TYPE_DIVIDER_DESC;
                } else {
                    return VIEW_TYPE_ITEM;
                }
            } else if (isEmpty()) {
                // 空数据页
                return 4096;
            } else if (isError()) {
                // 错误页
                return 1048576;
            } else if (!isEnd()) {
                // 正在加载
                return 0;
            }
            // Reached for a position that has no row, such as a position that is at or past
            // getItemCount.
            throw new RuntimeException("unknown item view type for position:" + position);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Header and footer holders are marked non-recyclable, so they are not put back into the
        // pool for reuse.
        if (isHeaderViewType(viewType)) {
            holder = createHeaderViewHolder(parent, getPositionForHeaderViewType(viewType));
            holder.setIsRecyclable(false);
        } else if (isFooterViewType(viewType)) {
            holder = createFooterViewHolder(parent, getPositionForFooterViewType(viewType));
            holder.setIsRecyclable(false);
        } else if (viewType == 0) {
            holder = new BaseRecyclerViewAdapter.LoadingViewHolder(parent.getContext(), parent);
        } else if (viewType == 1048576) {
            holder = new BaseRecyclerViewAdapter.ErrorViewHolder(parent.getContext(), parent);
        } else if (viewType == 4096) {
            holder = new BaseRecyclerViewAdapter.EmptyViewHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_GROUPITEM) {
            holder = onCreateGroupItemViewHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_DIVIDER) {
            holder = onCreateDividerViewHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_DIVIDER_DESC) {
            holder = onCreateDividerDescViewHolder(parent.getContext(), parent);
        } else {
            holder = onCreateItemViewHolder(parent.getContext(), parent);
        }

        return holder;
    }

    /**
     * The default creators for divider, divider-with-description and group rows return null. A
     * subclass whose list holds DividerItem, DividerWithDescItem or IGroupItem elements must
     * override the matching creator.
     */
    protected BaseViewHolder onCreateDividerViewHolder(Context context, ViewGroup parent) {
        return null;
    }

    protected BaseViewHolder onCreateDividerDescViewHolder(Context context, ViewGroup parent) {
        return null;
    }

    protected BaseViewHolder onCreateGroupItemViewHolder(Context context, ViewGroup parent) {
        return null;
    }

    protected abstract BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent);

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Footers are bound with their index among the footers, not with the adapter position.
        if (isPositionInHeaderRange(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isPositionInFooterRange(position)) {
            onBindFooterViewHolder(holder, getOffsetForFootPosition(position));
        } else {
            switch (getItemViewType(position)) {
                // Binding the loading row triggers the next page request, so reaching the end of
                // the list loads more.
                case 0:
                    loadNext();
                    break;
                case VIEW_TYPE_GROUPITEM:
                    // Subtracting the header count turns the adapter position into an index into
                    // the list.
                    onBindGroupViewHolder(holder, position - getHeaderViewCount());
                    break;
                case VIEW_TYPE_ITEM:
                    onBindItemViewHolder(holder, position - getHeaderViewCount());
                    break;
                case VIEW_TYPE_DIVIDER:
                    // Divider rows get no data and stay as created.
                    break;
                case 4096:
                    ((EmptyViewHolder) holder).setEmptyText(emptyMsg);
                    // -1 means no image or button was set, so that part of the holder is not
                    // touched.
                    if (emptyImageResId != -1) {
                        ((EmptyViewHolder) holder).setEmptyImageRes(emptyImageResId);
                    }
                    if (emptyButtonResId != -1) {
                        ((EmptyViewHolder) holder).setEmptyButton(emptyButtonResId, emptyButtonClickListener);
                    }
                    break;
                case VIEW_TYPE_DIVIDER_DESC:
                    onBindDividerDescViewHolder(holder);
                    break;
                // Retry clears the error and the end flag. The reload happens when the loading row
                // that takes its place binds.
                case 1048576:
                    ((ErrorViewHolder) holder).setRetry(errorMsg, new LoadingErrorView.LoadRetry() {
                        @Override
                        public void loadRetry(View v) {
                            ListRecyclerViewAdapter.this.retry();
                        }
                    });
                    break;
            }
        }
    }

    protected void onBindGroupViewHolder(BaseViewHolder holder, int relativePosition) {
    };

    protected abstract void onBindItemViewHolder(BaseViewHolder holder, int relativePosition);

    protected void onBindDividerDescViewHolder(BaseViewHolder holder) {
    };

    /**
     * The id is the position itself, so an item's id changes when rows are inserted or removed
     * before it.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Example: after reset nextIndex is 0, so the first response replaces the list. If that
     * response reports next index 20, the next loadNext passes 20 and the page that follows is
     * appended. A null result leaves isEnd and nextIndex unchanged but still refreshes the view.
     */
    protected void setResultList(ResultList<T> resultList) {
        if (nextIndex == 0) {
            list.clear();
        }

        if(resultList != null) {
            sortList(list, resultList.getListData());
            isEnd = resultList.isEnd();
            nextIndex = resultList.getNextIndex();
        }

        notifyDataSetChanged();
    }

    /**
     * Always replaces the list and leaves isEnd and nextIndex untouched, so the paging position
     * does not move.
     */
    protected void setTabResultList(ResultList<T> resultList) {
        list.clear();
        if(resultList != null) {
            sortList(list, resultList.getListData());
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the data in its given order; a null or empty array adds nothing. Subclasses can
     * override this to place items differently.
     */
    protected void sortList(ArrayList<T> list,T[] data)
    {
        if(null != data && data.length > 0) {
            list.addAll(Arrays.asList(data));
        }
    }

    /**
     * Read-only view over the live list, so later changes show through it.
     */
    public List<T> getList() {
        return Collections.unmodifiableList(list);
    }

    /**
     * Takes an index into the data list, not an adapter position, and returns null past the end.
     */
    public T findItemByPosition(int position) {
        return list.size() > position ? list.get(position) : null;
    }

    /**
     * True only after the last page has arrived with no items and no footers exist; until then the
     * loading row is shown instead.
     */
    protected boolean isEmpty() {
        return isEnd && list.size() == 0 && getFooterViewCount() == 0;
    }

    public boolean isLoading() {
        return mLoadListPresenter.isLoading();
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isError() {
        return isError;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public long getNextIndex() {
        return nextIndex;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public void setEmptyImageRes(int resId) {
        this.emptyImageResId = resId;
    }

    public void setEmptyButton(int resId, View.OnClickListener onClickListener) {
        this.emptyButtonResId = resId;
        this.emptyButtonClickListener = onClickListener;
    }

    /**
     * Leaves isEnd and the list as they are; while the flag is set, the error row takes the place
     * of the loading row.
     */
    public void setError(String errorMsg) {
        this.isError = true;
        this.errorMsg = errorMsg;
        notifyDataSetChanged();
    }

    /**
     * Clearing isEnd turns the status row back into a loading row, and binding that row calls
     * loadNext with the current nextIndex.
     */
    public void retry() {
        isError = false;
        isEnd = false;
        notifyDataSetChanged();
    }

    /**
     * Both branches restart paging from index 0 after aborting any pending request. With
     * resetClearList true the list empties at once, and the loading row that appears requests the
     * first page. With false the old items stay visible under the refresh spinner until the first
     * response replaces them.
     */
    public void reset(boolean resetClearList) {
        mLoadListPresenter.abortIfRequesting();
        errorMsg = null;
        nextIndex = 0;
        isError = false;

        if (resetClearList) {
            list.clear();
            isEnd = false;
            notifyDataSetChanged();
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            loadNext();
        }
    }

    /**
     * Removes the first element equal to t. If the list then counts as empty, the whole view
     * refreshes because the empty row replaces the items; otherwise only the removed row is
     * notified, at its adapter position.
     */
    public void removeItem(T t, boolean notifyDatasetChange) {
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(t)) {
                pos = i;
                break;
            }
        }
        if (pos > -1) {
            list.remove(pos);
            if (notifyDatasetChange) {
                if (isEmpty()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(pos + getHeaderViewCount());
                }
            }
        }
    }

    public void removeItem(T t) {
        removeItem(t, true);
    }

    public void insertItem(T t) {
        insertItem(t, list == null ? 0 : list.size());
    }

    /**
     * 插入数据后，刷新所有数据
     */
    public void insertItems(List<T> list, int pos) {
        // pos is a list index from 0 to list.size(); ArrayList.addAll throws outside that range.
        this.list.addAll(pos, list);
        notifyDataSetChanged();
    }

    /**
     * Null items are ignored. Inserting at the end, such as pos 3 in a 3-item list, refreshes the
     * whole view; any other pos notifies only the inserted row, at header count plus pos.
     */
    public void insertItem(T t, int pos) {
        if (t == null) {
            return;
        }

        list.add(pos, t);
        if (pos == list.size() - 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getHeaderViewCount() + pos);
        }
    }

    public void insertItemWithRefreshAllItem(T t, int pos) {
        if (t == null) {
            return;
        }

        list.add(pos, t);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view, so the caller has to call a notify method afterwards.
     */
    public void clearItems() {
        list.clear();
    }

    /**
     * 通过网络层请求下一页数据
     * @return true->发起了请求  false->未发起请求
     */
    public boolean loadNext() {
        // Success and failure both update the adapter first and then run onRequestFinished, which
        // stops the spinner and marks the loader finished. The return value is the loader's own,
        // false when it declined to start a request.
        return mLoadListPresenter.loadNext(nextIndex, new NetworkLoader.RequestCallback() {
            @Override
            public void onRequestFinished() {
                ListRecyclerViewAdapter.this.onRequestFinished();
            }

            @Override
            public void onResponseSuccess(ResultList resultList) {
                setResultList(resultList);
                onRequestFinished();
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
                setError(simpleMsg.getMsg());
                onRequestFinished();
            }
        });
    }

    // ------------------------Header View----------------------------
    public static final int VIEW_TYPE_HEADER_OFFSET = 0x10000000;
    /**
     * None of these item types sets a bit of 0x11000000, so none of them tests as a header or
     * footer type.
     */
    public static final int VIEW_TYPE_ITEM = 0x00000010;
    public static final int VIEW_TYPE_DIVIDER = 0x00000011;
    public static final int VIEW_TYPE_DIVIDER_DESC = 0x00000111;
    public static final int VIEW_TYPE_GROUPITEM = 0x00010000;

    protected int getHeaderViewCount() {
        return 0;
    }

    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
    }

    /**
     * Clears the header and footer flag bits to recover the header index; for example, 0x10000002
     * gives 2.
     */
    private int getPositionForHeaderViewType(int viewType) {
        return viewType & 0xEEFFFFFF;
    }

    private boolean isHeaderViewType(int viewType) {
        return hasHeaderViewHolder() && (viewType & 0x11000000) == VIEW_TYPE_HEADER_OFFSET;
    }

    /**
     * The header index is ORed into the flag, so header 2 gets type 0x10000002.
     */
    private int getViewTypeForHeader(int position) {
        return VIEW_TYPE_HEADER_OFFSET | position;
    }

    private boolean isPositionInHeaderRange(int position) {
        return getHeaderViewCount() > position;
    }

    private boolean hasHeaderViewHolder() {
        return getHeaderViewCount() > 0;
    }

    /**
     * A subclass that reports headers must return a holder here; null ends in an exception.
     */
    private BaseViewHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
        BaseViewHolder viewHolder = onCreateHeaderViewHolder(parent, headerType);
        if (viewHolder == null) {
            throw new RuntimeException("postion = " + headerType + ":HeaderViewHolder can't be null");
        }
        return viewHolder;
    }

    // ------------------------Footer View----------------------------
    public static final int VIEW_TYPE_FOOTER_OFFSET = 0x01000000;

    protected int getFooterViewCount() {
        return 0;
    }

    /**
     * Footers start right after the data items. Example: 1 header and 3 items put footer 0 at
     * position 4 and footer 1 at position 5.
     */
    private int getOffsetForFootPosition(int relativePosition) {
        return relativePosition - getHeaderViewCount() - list.size();
    }

    private boolean hasFooterViewHolder() {
        return getFooterViewCount() > 0;
    }

    private boolean isFooterViewType(int viewType) {
        return hasFooterViewHolder() && (viewType & 0x11000000) == VIEW_TYPE_FOOTER_OFFSET;
    }

    private int getPositionForFooterViewType(int viewType) {
        return viewType & 0xEEFFFFFF;
    }

    /**
     * The footer index is ORed into VIEW_TYPE_FOOTER_OFFSET, so footer 1 gets 0x01000001.
     */
    private int getViewTypeForFooter(int position) {
        int offset = getOffsetForFootPosition(position);
        if (offset < 0) {
            throw new RuntimeException("unknown footer view type for position:" + position);
        }
        return VIEW_TYPE_FOOTER_OFFSET | offset;
    }

    /**
     * A negative offset means a header or data position, which is outside the footer range.
     */
    private boolean isPositionInFooterRange(int position) {
        int offset = getOffsetForFootPosition(position);
        return offset >= 0 && getFooterViewCount() > offset;
    }

    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    private BaseViewHolder createFooterViewHolder(ViewGroup parent, int footType) {
        BaseViewHolder viewHolder = onCreateFooterViewHolder(parent, footType);
        if (viewHolder == null) {
            throw new RuntimeException("postion = " + footType + ":FooterViewHolder can't be null");
        }
        return viewHolder;
    }

    protected void onBindFooterViewHolder(BaseViewHolder holder, int footerType) {
    }

    /**
     * Runs after every response, and also when the loader declines a request.
     */
    protected void onRequestFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);

        }

        mLoadListPresenter.setRequestFinish();
    }

    public  boolean  isRequestFinished() {
        return mLoadListPresenter.isRequestFinished();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public NetworkLoader getmLoadListPresenter() {
        return mLoadListPresenter;
    }
}
