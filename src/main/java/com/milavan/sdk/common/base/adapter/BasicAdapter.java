/*
 * A ListView adapter that pages a list of Parcelable items in over a Volley request queue and adds
 * one status row after the data. getCount and getItem decide what that trailing row is (PENDING,
 * ERROR, LOADING or EMPTY) from the fields pending, request, error and isEnd. When getView binds a
 * LOADING row with no request in flight, it calls loadNextPage, so reaching the end of the list
 * fetches the next page. Responses come back through onResponseSuccess and onResponseFailed, which
 * clear request, update the paging state and notify the list. Subclasses supply the URL for a
 * start index, the parsing of a response into a ResultList, and the row view for each item.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * A <tt>base Adapter </tt>for MilavanLibrary
 */
public abstract class BasicAdapter<T extends Parcelable> extends BaseAdapter
        implements CPJsonObjectRequest.RequestHandler {

    /**
     * Start index of the next page as reported by the server; while it is 0, loadNextPage uses
     * list.size() instead.
     */
    private long nextStartIndex;
    private boolean isEnd;
    private Object error;
    private Context context;
    /**
     * Set when no request could be built; it turns the trailing row into PENDING.
     */
    private boolean pending;
    /**
     * Non-null exactly while a page request is queued; it is also its own queue tag, so
     * cancelAll(request) matches only this request.
     */
    private JsonObjectRequest request;
    /**
     * Length of the last non-empty page received, not a running total.
     */
    private int recordCount;

    private final ArrayList<T> list = new ArrayList<T>();

    /**
     * This is the same interned literal that getItem returns for the error row, so an ==
     * comparison with it holds.
     */
    public static final Object ERROR_ITEM = "ERROR";

    /**
     * Constructs an empty list adapter.
     */
    public BasicAdapter(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
    }

    /**
     * Read-only view backed by the live list, so it reflects later loads and removals.
     */
    public List<T> getList() {
        return Collections.unmodifiableList(list);
    }

    public int getRecordCount() {
        return recordCount;
    }


    public boolean isPending() {
        return pending;
    }

    /**
     * True only once the end is reached with no data; before the first response the list is empty
     * but isEnd is false, so this returns false.
     */
    @Override
    public boolean isEmpty() {
        return isEnd && list.size() == 0;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Gives the data rows plus at most one status row. For example, 10 items with no request, no
     * error and isEnd false give 11, the extra row being LOADING; with isEnd true they give 10;
     * with isEnd true and no items the result stays 1, the EMPTY row.
     */
    @Override
    public int getCount() {
        int count = 1;
        if (pending) {
            count = list.size() + 1;
        } else if (request != null) {
            count = list.size() + 1;
        } else if (!isEmpty()) {
            if (error != null) {
                count = list.size() + 1;
            } else {
                count = list.size() + (isEnd() ? 0 : 1);
            }
        }
        return count;
    }

    /**
     * Past the data, the status row is chosen by priority: PENDING, then ERROR, then LOADING while
     * a request runs, then EMPTY, else LOADING. Callers compare these strings with ==, which works
     * because string literals are interned.
     */
    @Override
    public Object getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else if (isPending()) {
            return "PENDING";
        } else if (error != null) {
            return "ERROR";
        } else if (request != null) {
            return "LOADING";
        } else if (isEmpty()) {
            return "EMPTY";
        } else
            return "LOADING";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Type 0 is a data row and type 1 is any status row, matching the two types from
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof Parcelable ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The ERROR row stays enabled so it can be tapped to retry.
     */
    @Override
    public boolean isEnabled(int position) {
        Object item = getItem(position);
        return item != "LOADING" && item != "PENDING" && item != "EMPTY";
    }

    /**
     * Binding the LOADING row with no request in flight starts the next page load as a side effect
     * of drawing it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        View view;
        if (object instanceof Parcelable) {
            // Only elements of list are Parcelable here, so the unchecked cast yields a T.
            view = getView((T) object, convertView, parent, position);
        } else if (object == "LOADING") {
            if (request == null) {
                loadNextPage();
            }
            view = getLoadingView(parent);
        } else if (object == "PENDING") {
            view = getPendingView(parent);
        } else if (object == "ERROR") {
            view = getErrorView(parent);
        } else {
            view = getEmptyView(parent);
        }

        return view;
    }

    protected View getLoadingView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.cn_loading_item,
                parent, false);
    }

    protected View getPendingView(ViewGroup parent) {
        return getLoadingView(parent);
    }

    /**
     * Tapping the error row runs retry() through errorRetry.
     */
    protected View getErrorView(ViewGroup parent) {
        View errorView = LayoutInflater.from(context).inflate(
                R.layout.cn_error_item, parent, false);
        errorView.setOnClickListener(errorRetry);
        return errorView;
    }

    protected View getEmptyView(ViewGroup parent) {
        View emptyView = LayoutInflater.from(context).inflate(
                R.layout.cn_empty_item, parent, false);

        TextView emptyTextView = (TextView) emptyView
                .findViewById(android.R.id.empty);

        emptyTextView.setText(getEmptyText());
        return emptyView;
    }

    /**
     * Default text for the EMPTY row; override this method to change it.
     */
    protected String getEmptyText() {
        return "列表为空";
    }

    /**
     * Does nothing while a request is in flight. The start index is nextStartIndex when it is
     * positive, otherwise the number of items loaded; for example 20 items and nextStartIndex 0
     * give getRequest(20).
     */
    public void loadNextPage() {
        if (request == null) {
            request = CPJsonObjectRequest.generatorLKJsonObjectRequest
                    (
                            getRequest(nextStartIndex > 0 ? nextStartIndex : list
                                    .size()), null, BasicAdapter.this);
            if (request != null) {
                request.setTag(request);
                requestQueue().add(request);
            }

            // When no request was built, pending is set and the list refreshed in a Runnable
            // posted to the calling thread's Looper, after this call returns; new Handler() needs
            // that thread to have a Looper.
            if (request == null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pending = true;
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    private final View.OnClickListener errorRetry = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            retry();
        }
    };

    /**
     * Acts only when an error is set: it clears the error, requests the page again and refreshes,
     * so the trailing row stops showing ERROR.
     */
    public void retry() {
        if (error != null) {
            error = null;
            loadNextPage();
            notifyDataSetChanged();
        }
    }

    /**
     * After this the adapter has no items, isEnd false and no request, so getCount is 1 with a
     * LOADING row, and binding that row fetches from index 0.
     */
    public void reset() {
        if (request != null) {
            // cancels by tag; the request is its own tag
            requestQueue().cancelAll((Object) request);
        }
        request = null;
        pending = false;
        error = null;
        list.clear();
        recordCount = 0;
        nextStartIndex = 0;
        isEnd = false;
        notifyDataSetChanged();
    }

    public Object getError() {
        return error;
    }

    /**
     * Clears pending so getItem reports the ERROR row rather than PENDING.
     */
    public void setError(Object error) {
        pending = false;
        this.error = error;
        notifyDataSetChanged();
    }

    /**
     * Ends paging: loading is cancelled and pending and error are cleared, so no trailing row
     * remains unless the list is empty, in which case EMPTY shows.
     */
    public void setDone() {
        if (request != null) {
            requestQueue().cancelAll((Object) request);
        }
        request = null;
        pending = false;
        error = null;
        isEnd = true;
        notifyDataSetChanged();
    }

    /**
     * Sets the list to empty state, clear datas and stop refreshing status.
     */
    public void setEmpty() {
        list.clear();
        recordCount = 0;
        nextStartIndex = 0;
        // setDone sets isEnd, which together with the cleared list makes isEmpty true.
        setDone();
    }

    protected abstract String getRequest(long startIndex);

    protected abstract View getView(T object, View convertView,
                                    ViewGroup parent, int position);

    private RequestQueue requestQueue() {
        return CourierSDK.instance().requestQueue();
    }

    /**
     * The error is saved only as a flag, not its value; pending and any in-flight request are not
     * saved.
     */
    public Bundle saveinstanceState() {
        Bundle adapterInfo = new Bundle();
        if (error != null)
            adapterInfo.putBoolean("error", true);
        adapterInfo.putParcelableArrayList("getListData", list);
        adapterInfo.putInt("recordCount", recordCount);
        adapterInfo.putBoolean("isEnd", isEnd);
        adapterInfo.putLong("nextStartIndex", nextStartIndex);
        return adapterInfo;
    }

    /**
     * The bundle must carry the list key, as one from saveinstanceState does, since a missing key
     * gives addAll a null. A saved error comes back as Boolean true, which is enough to show the
     * ERROR row. This method does not notify the list.
     */
    public void restoreinstanceState(Bundle adapterInfo) {
        if (adapterInfo.getBoolean("error"))
            error = true;
        list.clear();
        ArrayList<T> tempList = adapterInfo.getParcelableArrayList("getListData");
        list.addAll(tempList);
        recordCount = adapterInfo.getInt("recordCount");
        isEnd = adapterInfo.getBoolean("isEnd");
        nextStartIndex = adapterInfo.getLong("nextStartIndex");
    }

    protected abstract ResultList<T> parseJSONObject2ResultList(JSONObject jsonObject);

    /**
     * A null parse result ends paging without adding anything. Otherwise the page is appended, and
     * isEnd and the next index come from the result. Clearing request afterwards lets the next
     * LOADING bind fetch again.
     */
    @Override
    public void onResponseSuccess(JSONObject jsonObject) {
        ResultList<T> resultList = parseJSONObject2ResultList(jsonObject);
        if (resultList == null) {
            Log.e("adapter", "ResultList.List is not found in response");
            isEnd = true;
        } else {
            list.addAll(Arrays.asList(resultList.getListData()));
            int count = resultList.getListData().length;
            // An empty page leaves the previous recordCount unchanged.
            if (count > 0) {
                recordCount = count;
            }
            isEnd = resultList.isEnd();
            nextStartIndex = resultList.getNextIndex();
        }
        error = null;
        request = null;
        notifyDataSetChanged();
    }

    @Override
    public void onResponseFailed(SimpleMsg msg) {
        request = null;
        // error holds the message; any non-null error makes the trailing row ERROR until retry or
        // reset.
        error = msg.getMsg();
        notifyDataSetChanged();
    }

    /**
     * position must be between 0 and the list size, as ArrayList.add requires.
     */
    public void insert(T t, int position) {
        list.add(position, t);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to t, if there is one.
     */
    public void remove(T t) {
        list.remove(t);
        notifyDataSetChanged();
    }
}
