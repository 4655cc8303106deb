/*
 * Shows the lockers of one group in a pull-to-refresh list and opens a detail screen for a tapped
 * locker. onCreate reads the group id and name from the launch URI, builds the list views, then
 * calls loadData. loadData runs a Work chain that requests the group, unwraps its data and hands
 * it to parseData. parseData rebuilds mList as one header row followed by the lockers, and the
 * adapter renders both row types from that list. The refresh indicator is turned on before each
 * request and turned off on every result, empty result or error.
 */
package com.milavan.sdk.deliverycabinet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.api.GetLockerListParams;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLocker;
import com.milavan.sdk.module.DeliveryLockerHeader;
import com.milavan.sdk.module.LockerGroup;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.ArrayList;
import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class DeliveryLockerActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Only carrier of the tapped locker to the detail route: startLockerDetailActivity writes it,
     * and the navigation call attaches nothing.
     */
    public static DeliveryLocker extraLocker;
    private RecyclerAdapter adapter;
    private List<IItemBean> mList;
    public static final String TAG = "DeliveryLockerActivity";

    private String groupId;
    private String groupName;

    /**
     * Last non-null group returned by the request; parseData reads it and it keeps its old value
     * when a request fails or returns null.
     */
    private LockerGroup lockerGroup;

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_delivery_locker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: mList must exist before initView gives it to the adapter, and initView
        // must run before loadData, because loading touches the refresh layout and parseData
        // notifies the adapter.
        super.onCreate(savedInstanceState);
        initToolbar();
        mList = new ArrayList<>();
        // Expects the launch intent to carry a data URI with the keyGroupId and keyGroupName query
        // parameters; either is null when its parameter is absent.
        groupId = getIntent().getData().getQueryParameter("keyGroupId");
        groupName = getIntent().getData().getQueryParameter("keyGroupName");

        initView();

        loadData();
    }


    private void loadData() {
        // Turns the indicator on only if it is off, so a swipe that already started it, or a
        // repeat tap of the toolbar refresh, doesn't toggle it.
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        Work.make().sub(new GetLockerListParams(groupId).startAction())
                .next(new Action<TopDataWrap<LockerGroup>, LockerGroup>() {
                    @Override
                    public LockerGroup call(TopDataWrap<LockerGroup> in) {
                        // Unwraps the response envelope; a null data field reaches end() as null.
                        return in.data;
                    }
                })
                .ui(new EndAction<LockerGroup>() {
                    @Override
                    public void end(LockerGroup out) {
                        // A null group leaves the list and lockerGroup as they were and only stops
                        // the indicator.
                        if (out != null) {
                            lockerGroup = out;
                            parseData();
                        } else if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // After the indicator is stopped, the error goes to the shared API
                        // exception handler.
                        ApiHandler.createExceptionHandler(true)
                                .handleException(error);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();
    }

    private void parseData() {
        // parse
        mList.clear();

        // Rows are added only when the group has a wrap with a non-empty lock list; otherwise
        // mList stays empty and the adapter shows the empty text set in initView.
        if (lockerGroup.getWrap() != null && !CommonUtils.isEmpty(lockerGroup.getWrap().getLockList())) {
            DeliveryLockerHeader header = new DeliveryLockerHeader();
            // The header title is the group name followed by a fixed suffix, so a group named "A"
            // gets "A" plus that suffix.
            header.address = groupName + "附近自提柜";
            header.totalCount = lockerGroup.totalCount;
            header.freeCount = lockerGroup.freeCount;
            mList.add(header);
            mList.addAll(lockerGroup.getWrap().getLockList());
        }

        // display
        adapter.notifyDataSetChanged();

        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    private void initToolbar() {
        getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar reload button records a "reload" hit under this page's name before it
        // reloads.
        toolbar.findViewById(R.id.img_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit(getPageName(), "reload");
                loadData();
            }
        });
    }


    private void mock() {
        mList = new ArrayList<>();

        DeliveryLockerHeader header = new DeliveryLockerHeader();
        header.address = "示例广场附近自提柜";
        header.totalCount = 10;
        header.freeCount = 20;
        mList.add(header);

        for (int i = 0; i < 10; i++) {
            DeliveryLocker locker = new DeliveryLocker();
            locker.setAddress("示例大厦18楼层测试11示例大厦10");
            locker.setBigCount(1);
            locker.setLockerName("速易递-002");
            locker.setDistance(10);
            locker.setMiddleCount(2);
            locker.setSmallCount(22);
            mList.add(locker);
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        adapter = new RecyclerAdapter<>(this, mList);
        adapter.setEmptyText("附近没有可用自提柜");
        // One provider per row type: DeliveryLocker rows and the DeliveryLockerHeader row.
        adapter.addProvider(DeliveryLockerProvider.class);
        adapter.addProvider(DeliveryLockerHeaderProvider.class);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes mList directly, which works because mList is the list the
                // adapter displays; the header row is ignored and only locker rows open details.
                IItemBean bean = mList.get(position);
                if (bean instanceof DeliveryLocker) {
                    startLockerDetailActivity((DeliveryLocker) bean);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    private void startLockerDetailActivity(DeliveryLocker locker) {
        // Set before navigating so the locker is already in the static field when the route is
        // started.
        extraLocker = locker;
        Phoenix.navigation().navigate(this, "delivery_locker_detail").start();
    }

    @Override
    public void onRefresh() {
        // The swipe has already turned the indicator on; it is cleared here so that loadData's
        // check sees it off and turns it on again, so the indicator stays visible for the request.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        loadData();
    }

    @Override
    public String getPageName() {
        // Also used as the page name for the reload statistics hit.
        return "Page_CNDDeliverSDK_cabinetlist";
    }


}
