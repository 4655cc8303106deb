/*
 * A RecyclerView adapter that fetches a whole list with one Volley request and lays it out as
 * optional header rows, then the items, then optional footer rows. getData builds the request from
 * getResponseUrl and getRequestParams. On success the JSON is parsed and the list replaced through
 * setResultList, and either outcome stops the attached SwipeRefreshLayout. Header and footer view
 * types are HEADER_TYPE or FOOTER_TYPE OR'd with the row's offset within its section, so
 * onCreateViewHolder can tell which header or footer to build from the view type alone. sortList
 * copies incoming items into the list and may be overridden.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public abstract class GroupRecyclerViewAdapter<T> extends
        BaseRecyclerViewAdapter {
    private ArrayList<T> list = new ArrayList<T>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Non-null while a fetch is in flight; getData refuses to start a second one.
     */
    private JsonObjectRequest request;

    public GroupRecyclerViewAdapter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    protected abstract TreeMap<String, String> getRequestParams();

    protected abstract String getResponseUrl();

    /**
     * By default this appends rawList in order; a null or empty array leaves dest unchanged.
     */
    protected void sortList(ArrayList<T> dest, T[] rawList) {
        if (rawList != null && rawList.length > 0) {
            dest.addAll(Arrays.asList(rawList));
        }
    }

    protected abstract ResultList<T> parseJSONObject2ResultList(
            JSONObject jsonObject);

    public void setSwipeRefreshLayout(
            SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Shows the given items at once. reset then cancels any fetch and starts a new one, and a
     * successful result replaces these items.
     */
    public void setData(T[] items) {
        list.clear();
        sortList(list, items);
        notifyDataSetChanged();
        reset();
    }

    /**
     * Adds headers, items and footers; for example 1 header, 5 items and 2 footers give 8.
     */
    public final int getItemCount() {
        int itemCount = 0;
        if (hasHeaderViewHolder()) {
            itemCount += getHeaderViewCount();
        }

        if (hasFooterViewHolder()) {
            itemCount += getFooterViewCount();
        }

        itemCount += list.size();
        return itemCount;
    }

    /**
     * With 1 header, 5 items and 2 footers: position 0 gives HEADER_TYPE|0, positions 1 to 5 give
     * ITEM_ID, position 6 gives offset 6-1-5=0 and so FOOTER_TYPE|0, and position 7 gives
     * FOOTER_TYPE|1. Every item shares ITEM_ID, so item holders are reused across items.
     */
    public final int getItemViewType(int pos) {
        int viewType;
        if (!hasHeaderViewHolder() || !isPositionInHeaderRange(pos)) {
            if (!hasFooterViewHolder() || !isPositionInFooterRange(pos)) {
                if (hasHeaderViewHolder()) {
                    pos -= getHeaderViewCount();
                }
                if (pos < list.size()) {
                    viewType = ITEM_ID;
                } else {
                    throw new RuntimeException("unknown item view type for position:" + pos);
                }
            } else {
                viewType = getViewTypeForFooter(pos);
            }
        } else {
            viewType = getViewTypeForHeader(pos);
        }

        return viewType;
    }

    /**
     * The view type alone selects the holder; the offset decoded from a header or footer type
     * tells the factory which one to build.
     */
    public final BaseViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {
        BaseViewHolder result;
        if (isHeaderViewType(viewType)) {
            result = createHeaderViewHolder(viewGroup, getPositionForHeaderViewType(viewType));
            // Header and footer holders are marked non-recyclable so RecyclerView does not reuse
            // them for other rows.
            result.setIsRecyclable(false);
        } else if (isFooterViewType(viewType)) {
            result = createFooterViewHolder(viewGroup, getPositionForFooterViewType(viewType));
            result.setIsRecyclable(false);
        } else {
            result = onCreateItemViewHolder(viewGroup.getContext(), viewGroup);
        }
        return result;
    }

    /**
     * Headers get their adapter position, which equals their header offset; footers get their
     * offset within the footer section; items get their list index, that is the position minus the
     * header count.
     */
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (isPositionInHeaderRange(position)) {
            onBindHeaderViewHolder(baseViewHolder, position);
        } else if (isPositionInFooterRange(position)) {
            onBindFooterViewHolder(baseViewHolder, getOffsetForFootPosition(position));
        } else {
            // Only ITEM_ID is bound here; other row kinds are handled above.
            switch (getItemViewType(position)) {
                case ITEM_ID: {
                    onBindItemViewHolder(baseViewHolder, position - getHeaderViewCount());
                }
                break;
            }
        }
    }

    /**
     * Ids are adapter positions, so they change when rows shift.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    protected abstract BaseViewHolder onCreateItemViewHolder(
            Context context, ViewGroup viewGroup);

    protected abstract void onBindItemViewHolder(
            BaseViewHolder baseViewHolder, int position);

    /**
     * A null result keeps the current list but still refreshes the views.
     */
    protected void setResultList(ResultList<T> resultList) {
        if (resultList != null) {
            list.clear();
            sortList(list, resultList.getListData());
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return Collections.unmodifiableList(list);
    }

    /**
     * postion is a list index, not an adapter position, so headers are not counted; a null item is
     * ignored and an out-of-range index throws from ArrayList.set.
     */
    public void updateItem(T newItem, int postion) {
        if (newItem != null) {
            list.set(postion, newItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Because abortIfRequsting clears request, getData always starts a new fetch here.
     */
    public void reset() {
        abortIfRequsting();
        getData();
    }

    public void abortIfRequsting() {
        if (request != null) {
            // Cancels only this adapter's own request, leaving others with the same tag running.
            request.cancel();
            // Volley does not deliver responses for a cancelled request, so the old callbacks will
            // not clear a newer request.
            request = null;
        }
    }

    /**
     * Returns false without doing anything while a request is in flight, and true once a new
     * request has been queued.
     */
    public boolean getData() {
        if (request != null) {
            return false;
        }

        request = CPJsonObjectRequest.generatorLKJsonObjectRequest(getResponseUrl(),
                getRequestParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        // request is cleared before setResultList and onRequestFinished, so
                        // overrides called from here may start another fetch.
                        request = null;
                        ResultList<T> resultList = parseJSONObject2ResultList(jsonObject);
                        setResultList(resultList);
                        onRequestFinished();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        request = null;
                        onRequestFinished();
                    }
                });
        // Every instance uses the same tag, so cancelAll on this tag would stop every group
        // adapter's fetch.
        request.setTag("group_request");
        // The response is neither stored in nor served from Volley's cache, so each call reaches
        // the network.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);

        return true;
    }

    /**
     * Default factories return null, and createHeaderViewHolder and createFooterViewHolder then
     * throw; a subclass that returns a non-zero count must override the matching factory.
     */
    protected BaseViewHolder onCreateFooterViewHolder(
            ViewGroup viewGroup, int position) {
        return null;
    }

    protected BaseViewHolder onCreateHeaderViewHolder(
            ViewGroup viewGroup, int position) {
        return null;
    }

    protected void onBindHeaderViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    protected void onBindFooterViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    /**
     * Zero footers and zero headers by default, which turns off those sections and their view
     * types.
     */
    protected int getFooterViewCount() {
        return 0;
    }

    protected int getHeaderViewCount() {
        return 0;
    }

    /**
     * Strips the flag bits; for example 0x10000002 gives header offset 2.
     */
    private int getPositionForHeaderViewType(int viewType) {
        return ~HEADER_FOOTER_TYPE_MASK & viewType;
    }

    private boolean isHeaderViewType(int viewType) {
        return hasHeaderViewHolder() && (HEADER_FOOTER_TYPE_MASK & viewType) == HEADER_TYPE;
    }

    private int getViewTypeForHeader(int position) {
        return HEADER_TYPE | position;
    }

    /**
     * Headers occupy adapter positions 0 through count-1.
     */
    private boolean isPositionInHeaderRange(int position) {
        return getHeaderViewCount() > position;
    }

    private boolean hasHeaderViewHolder() {
        return getHeaderViewCount() > 0;
    }

    private BaseViewHolder createHeaderViewHolder(
            ViewGroup viewGroup, int position) {
        BaseViewHolder baseViewHolder = onCreateHeaderViewHolder(viewGroup, position);
        if (baseViewHolder == null) {
            throw new RuntimeException("postion = " + position + ":HeaderViewHolder can't be null");
        }
        return baseViewHolder;
    }

    /**
     * For example, with 1 header and 5 items, position 6 gives footer offset 0; header and item
     * positions give negative values.
     */
    private int getOffsetForFootPosition(int position) {
        return position - getHeaderViewCount() - list.size();
    }

    private boolean isFooterViewType(int viewType) {
        return hasFooterViewHolder() && (HEADER_FOOTER_TYPE_MASK & viewType) == FOOTER_TYPE;
    }

    private int getPositionForFooterViewType(int viewType) {
        return ~HEADER_FOOTER_TYPE_MASK & viewType;
    }

    private int getViewTypeForFooter(int position) {
        int offset = getOffsetForFootPosition(position);
        if (offset < 0) {
            throw new RuntimeException("unknown footer view type for position:" + position);
        }
        return FOOTER_TYPE | offset;
    }

    private boolean isPositionInFooterRange(int position) {
        int offset = getOffsetForFootPosition(position);
        return offset >= 0 && getFooterViewCount() > offset;
    }

    private boolean hasFooterViewHolder() {
        return getFooterViewCount() > 0;
    }

    private BaseViewHolder createFooterViewHolder(
            ViewGroup viewGroup, int position) {
        BaseViewHolder baseViewHolder = onCreateFooterViewHolder(viewGroup, position);
        if (baseViewHolder == null) {
            throw new RuntimeException("postion = " + position + ":FooterViewHolder can't be null");
        }
        return baseViewHolder;
    }

    /**
     * Stops the refresh spinner after success or failure; an override should call super to keep
     * that.
     */
    protected void onRequestFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
