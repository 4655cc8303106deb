/*
 * Shows a paged list of sent-package records, fetched through a SendRecordListLoader that reports
 * back by posting messages to this fragment's Handler. The Handler routes each message code to
 * onRecordsLoaded, onLoadError or onLoadEnd, which update the shared records list, the pageNo
 * counter and the adapter's end and error flags. Pull-to-refresh and the empty view's reload both
 * reset the adapter and restart from page 1, while the adapter asks for further pages through the
 * LoadMoreListener callback. Tapping a row opens either a configurable web order page or a native
 * detail route, chosen by the record's type.
 */
package com.milavan.commonlibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.milavan.commonlibrary.R;
import com.milavan.commonlibrary.adapter.WXCNBaseAdapter;
import com.milavan.commonlibrary.base.BaseLibFragment;
import com.milavan.commonlibrary.utils.SenderOrderInfoUtil;
import com.milavan.commonlibrary.view.WXEmptyResultView;
import com.milavan.wireless.uikit.view.feature.PtrBirdFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;

import app.util.DateFormatUtil;
import app.util.LoadMoreListener;
import app.util.OperationRecord;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrDefaultHandler;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrHandler;
import app.util.SendRecordListLoader;
import app.util.StationRouter;
import app.util.TrackerUtil;

/**
 * Acts as the empty view's ReloadListener and as the adapter's LoadMoreListener, so both retries
 * and paging come back into this fragment.
 */
public class StationSentRecordFragment extends BaseLibFragment implements WXEmptyResultView.ReloadListener, LoadMoreListener{

    public static final String TAG = "StationSentRecordFragment";

    /**
     * Bundle key read in applyArguments; when the arguments or the key are absent the filter stays
     * false.
     */
    public static final String ARG_FILTER_PAY = "arg_filter_pay";
    /**
     * Number of records requested per page on every fetch.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Record type value that sends a tap to the web order page instead of the native detail
     * screen; compared ignoring case.
     */
    public static final String SENDERPICKUP = "22";
    WXEmptyResultView emptyView;

    PtrBirdFrameLayout ptrFrameLayout;
    ListView listView;
    private StationSentRecordListAdapter adapter;

    /**
     * Accumulates every loaded page; created in onCreateView and handed to the adapter by swapData
     * after each non-empty page.
     */
    List<OperationRecord> records;
    /**
     * Built with this fragment's handler, so its results arrive as messages processed by
     * handleMessage.
     */
    public SendRecordListLoader recordLoader;

    /**
     * Receives loader results; every message first dismisses the progress dialog, whatever its
     * code.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            //dismiss loading
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
            }
            switch (what) {
                // Code carrying a page of records in msg.obj; a null or empty list is treated as
                // the end of data by onRecordsLoaded.
                case 80022:
                    List<OperationRecord> operationRecordList = null;
                    try {
                        operationRecordList = (List<OperationRecord>) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onRecordsLoaded(operationRecordList);
                    break;
                case 80023:
                    onLoadError();
                    break;
                case 80024:
                    onLoadEnd();
                    break;
                // Shows the empty-error text as a toast, guarded by isAdded so getResources is
                // only called while attached.
                case 39313:
                    if (isAdded()) {
                        String result = getResources().getString(R.string.st_empty_error_text);
                        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by refreshFromStart so that the next non-empty page replaces the list instead of
     * appending to it.
     */
    private boolean isRefreshing = false;
    /**
     * One-based page to request next; advanced only after a non-empty page arrives, so a failed or
     * empty fetch asks for the same page again.
     */
    private int pageNo = 1;
    private boolean filterPay = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh list and loader per view creation; the loader must exist before initViews, since
        // pull-to-refresh and paging call into it.
        records = new ArrayList<>();
        recordLoader = new SendRecordListLoader(handler, getActivity());
        return inflater.inflate(R.layout.libs_fragment_sendpackage_records, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so the fragment stops holding the handler once destroyed.
        handler = null;
    }

    @Override
    public void onLoadNewPage() {
        // Called by the adapter when it wants more rows; requests the current pageNo with the
        // stored filter.
        loadNextPage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are applied before initViews because the adapter is constructed with
        // isFilterPay().
        applyArguments();
        initViews();
    }

    private void applyArguments() {
        if (getArguments() != null) {
            setFilterPay(getArguments().getBoolean(ARG_FILTER_PAY, false));
        }
    }

    private void initViews() {
        ptrFrameLayout = (PtrBirdFrameLayout) findViewById(R.id.st_send_record_frag_ptr_frame_layout);

        //init empty view
        emptyView = (WXEmptyResultView) findViewById(R.id.st_send_record_frag_empty);

        listView = (ListView) findViewById(R.id.st_send_record_frag_listview);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The adapter is reset before the fetch so earlier end or error state does not
                // carry into the new first page.
                adapter.reset(false);
                refreshFromStart();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the list itself can be pulled down, that is when it
                // is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        emptyView.emptyLayoutOnlyAnnotation(getString(R.string.st_empty_send_package_record), R.drawable.libs_sendrecord_empty_normal_pic);
        // The list shows this view whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        adapter = new StationSentRecordListAdapter(getActivity(), StationSentRecordFragment.this, isFilterPay());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions whose item is not an OperationRecord are ignored and nothing is
                // tracked.
                if (!(adapter.getItem(position) instanceof OperationRecord)) {
                    return;
                }
                TrackerUtil.track("a312p.7909513.1.1");
                OperationRecord record = (OperationRecord) adapter.getItem(position);
                String mode = record.getType();
                String stationOrderCode = record.getCode();
                Long stationId = record.getRecordId(); //stationId
                Integer count = record.getCount();

                // Only records with a non-empty type that equals SENDERPICKUP ("22") open the web
                // order page. All others go to the native detail route.
                if (!TextUtils.isEmpty(mode) && SENDERPICKUP.equalsIgnoreCase(mode)) {
                    //跳去lnn订单详情页
                    FragmentActivity activity = getActivity();
                    // The prefix comes from remote config with a built-in default; the order code
                    // and station id are then appended as query parameters.
                    String orederDetailUrlPrefix = OrangeConfig.getInstance().getConfig("station", "sendOrderDetail", "http://h5.m.taobao.com/lnn/lnn-orderDetail.html");
                    String url = orederDetailUrlPrefix + "?stationOrderCode=" + stationOrderCode + "&stationId=" + stationId;
                    StationRouter.getStationRouter(activity).toUri(url);
                } else {

                    Bundle bundle = new Bundle();
                    // Unboxing stationId here needs getRecordId() to be non-null on this path.
                    bundle.putLong("stationId", stationId);
                    bundle.putString("stationOrderCode", stationOrderCode);
                    StationRouter.getStationRouter(StationSentRecordFragment.this.getActivity())
                            .withExtras(bundle)
                            .toUri("guoguo://go/stationSendDetail");
                }
            }
        });
    }

    /**
     * Stores the filter so later pages and refreshes reuse it, then starts the asynchronous
     * request whose result returns through handler.
     */
    public void fetchRecords(boolean shouldFilterPay, int pageNo, int pageSize) {
        this.filterPay = shouldFilterPay;
        recordLoader.requestSendRecords(shouldFilterPay, pageNo, pageSize);
    }

    /**
     * Example: after refreshFromStart a 20-record page clears the old records, appends the 20,
     * moves pageNo from 1 to 2 and rebinds; a second 20-record page grows the list to 40 and moves
     * pageNo to 3. A null or empty page marks the list ended and leaves pageNo unchanged.
     */
    public void onRecordsLoaded(List<OperationRecord> records) {
        // Stops the refresh indicator on both the data and the no-data paths.
        pullRefreshComplete();
        if (records != null && records.size() > 0) {
            // new data set
            if (isRefreshing) {
                isRefreshing = false;
                this.records.clear();
                setListEnd(false);
            }
            this.records.addAll(records);
            pageNo++;
            // Rebinds the whole accumulated list rather than only the new page.
            swapData(this.records, false);
        } else {
            //no more data
            setListEnd(true);
            // An empty page during a refresh leaves isRefreshing set and keeps the earlier records
            // in this.records.
            notifyDataChanged();
        }
    }

    public boolean isFilterPay() {
        return filterPay;
    }

    public void onLoadError() {
        // pageNo is still 1 when no page has loaded since the last refresh, so the full error
        // layout is shown; otherwise the rows stay and the adapter is flagged with an error.
        if (pageNo == 1) {
            showEmptyErrorLayout();
        } else {
            setListError(true);
            notifyDataChanged();
        }
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void onLoadEnd() {
        setListEnd(true);
        notifyDataChanged();
    }

    /**
     * Resets pageNo and flags the refresh before fetching, so onRecordsLoaded knows to replace the
     * list.
     */
    public void refreshFromStart() {
        isRefreshing = true;
        pageNo = 1;
        fetchRecords(filterPay, pageNo, PAGE_SIZE);
    }

    public void pullRefreshComplete() {
        ptrFrameLayout.refreshComplete();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void loadNextPage() {
        fetchRecords(filterPay, pageNo, PAGE_SIZE);
    }

    public void setFilterPay(boolean filter) {
        this.filterPay = filter;
    }

    @Override
    public void reload() {
        // Used by the empty view's retry; the progress dialog shown here is dismissed by the
        // handler when any result message arrives.
        mProgressDialog.show();
        adapter.reset(false);
        refreshFromStart();
    }

    public void setListEnd(boolean isEnd) {
        adapter.setIsEnd(isEnd);
    }

    public void setListError(boolean isError) {
        adapter.setIsError(isError);
    }

    public void showEmptyErrorLayout() {
        // Marks the list ended, switches the empty view to its error layout with this fragment as
        // reload listener, and reattaches it to the list.
        setListEnd(true);
        emptyView.emptyLayoutWithError(4097, this);
        listView.setEmptyView(emptyView);
        notifyDataChanged();
    }

    public void swapData(List<OperationRecord> data, boolean filterPay) {
        // filterPay is passed straight to bindData; onRecordsLoaded always calls this with false.
        adapter.bindData(data, filterPay);
    }


    /**
     * Binds OperationRecord rows from the base adapter's mList, with the fragment passed as its
     * LoadMoreListener.
     */
    class StationSentRecordListAdapter extends WXCNBaseAdapter<OperationRecord> {
        public StationSentRecordListAdapter(Context context, LoadMoreListener listener, boolean filterPay) {
            super(context, listener, filterPay);
        }

        @Override
        protected View onBindItemViewHolder(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row is reused only if its tag is a ViewHolder; otherwise a new row is
            // inflated and its text views cached in the tag.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.libs_list_item_sender_record, null);
                holder = new ViewHolder();
                holder.receiverName = (TextView) convertView.findViewById(R.id.record_receiver_name_txtview);
                holder.receiverAddress = (TextView) convertView.findViewById(R.id.record_receiver_addrarea_txtview);
                holder.createTime = (TextView) convertView.findViewById(R.id.record_createtime_txtview);
                holder.status = (TextView) convertView.findViewById(R.id.record_status_txtview);
                holder.orderNumber = (TextView) convertView.findViewById(R.id.record_ordernumber_txtview);
                convertView.setTag(holder);
            }
            OperationRecord record = mList.get(position);
            if (record != null) {
                // Remark fills the receiverName view and status fills the receiverAddress view,
                // each falling back to a fixed placeholder text when empty.
                if (!TextUtils.isEmpty(record.getRemark())) {
                    holder.receiverName.setText(record.getRemark());
                } else {
                    holder.receiverName.setText("未填写收件人姓名");
                }
                if (!TextUtils.isEmpty(record.getStatus())) {
                    holder.receiverAddress.setText(record.getStatus());
                } else {
                    holder.receiverAddress.setText("未填写收件人地址");
                }
                // Create time is formatted down to the minute with the pattern given; status and
                // orderNumber show the name and code as is.
                holder.createTime.setText(DateFormatUtil.format(record.getCreateTime(), "yyyy-MM-dd HH:mm"));
                holder.status.setText(record.getName());
                holder.orderNumber.setText(record.getCode());

                // Canceled is checked first and wins over the other states. Returned and canceled
                // by the station share one color.
                if (SenderOrderInfoUtil.isCanceled(record)) {
                    holder.status.setTextColor(getActivity().getResources().getColor(R.color.st_station_record_canceled_color));
                } else if (SenderOrderInfoUtil.isStationReturned(record)) {
                    holder.status.setTextColor(getActivity().getResources().getColor(R.color.st_send_record_exception));
                } else if (SenderOrderInfoUtil.isStationCanceled(record)) {
                    holder.status.setTextColor(getActivity().getResources().getColor(R.color.st_send_record_exception));
                } else {
                    // Any record in none of the three checked states gets the wait-send color.
                    holder.status.setTextColor(getActivity().getResources().getColor(R.color.st_send_record_waitsend_bgcolor));
                }

            }
            return convertView;
        }

        /**
         * Caches the row's five text views so rebinding a reused row skips findViewById.
         */
        class ViewHolder {
            public TextView receiverName;
            public TextView receiverAddress;
            public TextView createTime;
            public TextView status;
            public TextView orderNumber;
        }
    }
}
