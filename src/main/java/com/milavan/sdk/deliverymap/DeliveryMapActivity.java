/*
 * Shows delivery order groups as a horizontal pager of cards next to map markers, with the map
 * side handled by a presenter that is built in onCreate. The presenter pushes results back through
 * the MapView callbacks, such as the card list, counts, marker taps and the loading dialog. The
 * activity calls the presenter when the page changes, a filter or refresh button is pressed, a
 * push arrives or a broadcast asks for a count update. Push and broadcast listeners are live only
 * between onResume and onPause. Broadcasts also open or close one reused dialog fragment that
 * lists a group's orders.
 */
package com.milavan.sdk.deliverymap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.common.widget.recyclerviewpager.RecyclerViewPager;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListFragment;
import com.milavan.sdk.guide.GuideActivity;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @describ 派件列表的地图界面(支持高德地图)
 */

public class DeliveryMapActivity extends ToolbarActivity implements View.OnClickListener, MapContract.MapView<OrderGroup> {

    private static final String TAG = "DeliveryMapActivity";
    /**
     * Extra key for the group, used both in the open-fragment broadcast and in the fragment's
     * argument bundle.
     */
    public static final String ARG_MAP_MARKER_DOMAIN = "mapMarkerDomain";
    public static final String ARG_POSITION = "position";


    /**
     * Pager of group cards; its page index is the same index the presenter uses for markers.
     */
    protected RecyclerViewPager mRecyclerView;
    private RecyclerAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initRecyclerView, so it must exist before initView
     * runs.
     */
    private List<IItemBean> mMapMarkerList;
    /**
     * Single instance reused for every group; openFragment replaces its arguments each time it is
     * shown.
     */
    private DeliveryOrderListFragment mDeliveryOrderListFragment;
    /**
     * Created once, then registered on every resume and unregistered on every pause.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private LoadingProgressDialog loadingProgressDialog;
    private LinearLayoutManager layoutManager;
    /*筛选条件*/
    private ImageButton filterMessageImageButton, filterUnCompleteImageButton;
    private ImageButton refreshImageButton;

    /**
     * Flat list of every order in every group, rebuilt on each load; the scan menu hands this same
     * instance to the order list screen.
     */
    private List<DeliveryOrder> orders = new ArrayList<>();
    private View mMoreBtn;
    private PopupWindow mMenu;
    private TextView mTitle;
    /**
     * Popup menu body; onGetUrls attaches a click handler to one of its items once URLs arrive.
     */
    private View menuContent;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingProgressDialog = new LoadingProgressDialog(this);
        // When the guide has not been seen, the guide screen is started and this one finished, but
        // finish() does not return, so the setup below still runs.
        if (!PreferencesUtils.getBoolean("map_guide", false)) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        }
        mMapMarkerList = new ArrayList<>();
        mDeliveryOrderListFragment = new DeliveryOrderListFragment();
        // Views are set up before the presenter starts, because presenter callbacks write to
        // mTitle, mAdapter and the filter buttons.
        initView();
        mapPresenter = new GaoDeMapPresenter(this, this);
        // Calls run in this order: location, then map, then start, which loads the data.
        mapPresenter.initLocation();
        mapPresenter.intMap();
        mapPresenter.start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.delivery_map_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause means pushes and broadcasts reach this screen
        // only while it is in the foreground.
        initEvent();
    }

    private void initEvent() {
        ACCSPushManager.registerListener(pushListener);
        initBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapPresenter.deactivateLocation();
        ACCSPushManager.unregisterListener(pushListener);
        removeBroadcastReceiver();
    }

    private void initBroadcastReceiver() {
        // The null check keeps one receiver object across resumes, so unregister in onPause always
        // gets the instance that was registered.
        if (mBroadcastReceiver==null){
            mBroadcastReceiver=new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // Null intents or actions are ignored rather than matched against the action
                    // strings.
                    if (intent==null){
                       return;
                    }

                    if (intent.getAction()==null){
                       return;
                    }

                    if ("intent.action.close.fragment".equals(intent.getAction())){
                       closeFragment();
                    }else if ("intent.action.open.fragment".equals(intent.getAction())){
                        OrderGroup item = intent.getParcelableExtra(ARG_MAP_MARKER_DOMAIN);
                        // A missing index falls back to group 0.
                        int currentPosition = intent.getIntExtra("groupIndex", 0);
                        openFragment(item,currentPosition);
                    }else if ("intent.action.update.no.phone.order.count".equals(intent.getAction())){
                        // group_position defaults to 0; after the presenter updates the counts,
                        // both the cards and the open list fragment are redrawn.
                        int group_position = intent.getIntExtra("group_position", 0);
                        String order_id = intent.getStringExtra("order_id");
                        String receiver_phone = intent.getStringExtra("receiver_phone");
                        mapPresenter.updateNoPhoneCount(group_position,order_id,receiver_phone);
                        mAdapter.notifyDataSetChanged();
                        mDeliveryOrderListFragment.updateOrderCount();
                    }
                }
            };
        }

        // A new filter is built on each registration, covering exactly the three actions handled
        // above.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("intent.action.close.fragment");
        intentFilter.addAction("intent.action.open.fragment");
        intentFilter.addAction("intent.action.update.no.phone.order.count");
        registerReceiver(mBroadcastReceiver,intentFilter);
    }

    private void removeBroadcastReceiver(){
        if (mBroadcastReceiver!=null){
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void openFragment(OrderGroup group, int position){
        // The isAdded check stops the same fragment instance from being shown twice while it is
        // already attached.
        if (null != mDeliveryOrderListFragment && !mDeliveryOrderListFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_MAP_MARKER_DOMAIN, group);
            bundle.putInt("groupIndex", position);
            // 设置传入参数
            mDeliveryOrderListFragment.setArguments(bundle);
            // 显示FragmentDialog
            mDeliveryOrderListFragment.show(getSupportFragmentManager(), "deliveryOrderListFragment");
            CNStatisticHelper.updatePageName(this, "Page_CNDDeliverSDK_List");
        }

    }

    private void closeFragment(){

        // Dismisses only a visible fragment, so a close broadcast with no open list does nothing.
        if (null != mDeliveryOrderListFragment && mDeliveryOrderListFragment.isVisible()){
            mDeliveryOrderListFragment.dismiss();
        }

    }



    @Override
    public void setOrderCount(int orderCount, int unCompleteCount) {
        // The format takes the total first and the uncomplete count second, so 12 and 3 fill the
        // title's first and second placeholders.
        mTitle.setText(String.format(getString(R.string.map_delivery_title),orderCount,unCompleteCount));
    }

    @Override
    public void onLoadDataFinish(List<OrderGroup> data) {
        // Null or empty data clears the cards, which lets the empty provider show, and clears the
        // flat order list.
        if (CommonUtils.isEmpty(data)) {
            mAdapter.clearAndAddAll(new ArrayList<OrderGroup>());
            orders.clear();
            return;
        }

        mAdapter.clearAndAddAll(data);

        // A refresh hands all groups again.
        orders.clear();
        // Each group adds its uncomplete orders before its complete ones; groups A (2 uncomplete,
        // 1 complete) and B (1 complete) give A-u1, A-u2, A-c1, B-c1.
        for (OrderGroup group : data) {
            if (group.unCompleteList != null && group.unCompleteList.orderList != null) {
                orders.addAll(group.unCompleteList.orderList);
            }

            if (group.completeList != null && group.completeList.orderList != null) {
                orders.addAll(group.completeList.orderList);
            }

        }


    }


    @Override
    public void onMarkerClick(int position) {
        // The marker index is used directly as the card position, so markers and cards must stay
        // in the same order.
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void registerOrderChangeListener(MapContract.OrderChangeListener listener) {
        // Presenter listeners go into the same list as the card-update listener added in
        // initRecyclerView.
        addOrderChangeListener(listener);
    }

    @Override
    public void onGetUrls(final List<String> urls) {

        // Only the first URL is used; with no URLs the menu item gets no click handler.
        if (!CommonUtils.isEmpty(urls)) {
            menuContent.findViewById(R.id.menu_recentActivity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVNavhelper.gotoWVWebView(DeliveryMapActivity.this, urls.get(0), "运营活动", false);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "activity");
                }
            });
        }

    }


    @Override
    public void hideFilterButton() {
        filterMessageImageButton.setVisibility(View.GONE);
        filterUnCompleteImageButton.setVisibility(View.GONE);
    }

    @Override
    public void showFilterButton() {
        filterMessageImageButton.setVisibility(View.VISIBLE);
        filterUnCompleteImageButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingProgressDialog() {
        // Shows only when not already showing and the activity is not finishing.
        if (loadingProgressDialog != null && !loadingProgressDialog.isShowing() && !isFinishing()) {
            loadingProgressDialog.show();
        }
    }

    @Override
    public void dismissLoadingProgressDialog() {
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && !isFinishing()) {
            loadingProgressDialog.dismiss();
        }
    }

    /**
     * The push topic is parsed as JSON; a missing messageType is ignored, and type 30 is treated
     * as a new order whose marker is added to the map.
     */
    private IACCSListener pushListener=new IACCSListener() {
        @Override
        public void onData(String topic, String data) throws Exception {
            Log.i(TAG,"派件地图 push: "+topic);
            // A topic that is not valid JSON throws out of onData, which is declared to throw.
            JSONObject sender = new JSONObject(topic);
            if (!sender.has("messageType")) {
                return;
            }
            switch (sender.getInt("messageType")) {
                // 新订单
                case 30:
                    try {
                        // The whole push object is mapped to a DeliveryOrder; parse or insert
                        // failures are caught and printed so that later pushes are still handled.
                        DeliveryOrder order = JSON.parseObject(sender.toString(), DeliveryOrder.class);
                        mapPresenter.insertMarker(order);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void setPresenter(MapContract.MapPresenter presenter) {
        // Overwrites the presenter set in onCreate; the page, filter, refresh, push and broadcast
        // handlers all use whichever is set last.
        this.mapPresenter=presenter;
    }

    public MapContract.MapPresenter mapPresenter;

    private void initView(){
        initToolBar();
        initRecyclerView();
        filterMessageImageButton=(ImageButton)findViewById(R.id.only_message);
        filterUnCompleteImageButton=(ImageButton)findViewById(R.id.only_uncomplete);
        refreshImageButton=(ImageButton)findViewById(R.id.refresh);

        // Each button is optional in the layout, so it is wired only if found.
        if (filterMessageImageButton!=null){
            filterMessageImageButton.setOnClickListener(this);
        }

        if (filterUnCompleteImageButton!=null){
            filterUnCompleteImageButton.setOnClickListener(this);
        }

        if (refreshImageButton!=null){
            refreshImageButton.setOnClickListener(this);
        }
    }

    private void initToolBar(){
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        menuContent = LayoutInflater.from(this).inflate(R.layout.cn_menu_map, null);
        // Full width and wrapping its content; focusable, outside-touchable and given a background
        // so that a touch outside closes it.
        mMenu = new PopupWindow(menuContent,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenu.setFocusable(true);
        mMenu.setTouchable(true);
        mMenu.setOutsideTouchable(true);
        mMenu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        menuContent.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        mMoreBtn = findViewById(R.id.more_btn);
        final View toolBar = findViewById(R.id.toolbar);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button toggles the menu, dropping it below the toolbar.
                if (!mMenu.isShowing()){
                    mMenu.showAsDropDown(toolBar,0,0);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "more");
                }else {
                    mMenu.dismiss();
                }

            }
        });

        menuContent.findViewById(R.id.menu_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "scan");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://scanmode"));
                // The cast holds because orders was created as an ArrayList and is never
                // reassigned, so the static field shares the live list that later loads clear and
                // refill.
                DeliveryOrderListActivity.sOrders = (ArrayList<DeliveryOrder>) orders;
                startActivityForResult(intent, 1001);
            }
        });
        menuContent.findViewById(R.id.menu_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "request");
                // The feedback URL is built from the current user's account info.
                WVNavhelper.gotoWVWebView(DeliveryMapActivity.this, CNUrls.getDeliveryFeedbackUrl(CourierSDK.instance().accountService().userInfo()), getString(R.string.cn_to_feedback));
                mMenu.dismiss();
            }
        });
    }

    private void initRecyclerView(){
        mRecyclerView=(RecyclerViewPager)findViewById(R.id.viewpager);
        // Horizontal, not reversed: one card per group, left to right in data order.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter=new RecyclerAdapter<>(this,mMapMarkerList);
        // GroupItemProvider draws the group cards and EmptyTaskProvider is used when the list is
        // empty.
        mAdapter.addProvider(GroupItemProvider.class);
        mAdapter.setEmptyProvider(EmptyTaskProvider.class);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Tells the presenter which marker matches the new page so the map follows the
                // cards.
                mapPresenter.changeMarker(newPosition);
            }
        });

        // The pair holds the adapter position first and the new uncomplete count second; for (2,
        // 0), card 2's count is set to 0 and only that card is redrawn.
        addOrderChangeListener(new MapContract.OrderChangeListener() {
            @Override
            public void onOrderComplete(Pair<Integer, Integer> mapMarker) {
                ((OrderGroup) mAdapter.getItem(mapMarker.first)).unCompleteCount=mapMarker.second;
                mAdapter.notifyItemChanged(mapMarker.first);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two filters exclude each other: turning on the message filter first cancels an
        // active uncomplete filter and deselects its button.
        if (v.getId() == R.id.only_message) {
            if (filterUnCompleteImageButton.isSelected()) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "onlySMS");
                MapContract.MapMarkerDomainFilter filter = new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup item) {
                        // Matches groups with no uncomplete orders, the same test used when that
                        // filter was applied.
                        return item.unCompleteCount < 1;
                    }
                };
                mapPresenter.cancelFilterMarker(filter, false);
                filterUnCompleteImageButton.setSelected(!filterUnCompleteImageButton.isSelected());
            }

            // Not yet selected means apply: the marker filter matches holders with no message
            // orders. Otherwise the filter is cancelled using the group's usrWordCount.
            if (!filterMessageImageButton.isSelected()) {
                MapContract.MarkerFilter filter = new MapContract.MarkerFilter() {
                    @Override
                    public boolean accept(MapContract.MarkerHolder item) {
                        return item.orderMessageCount < 1;
                    }
                };
                mapPresenter.filterMarker(filter);
            } else {
                MapContract.MapMarkerDomainFilter filter = new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup item) {
                        return item.usrWordCount < 1;
                    }
                };
                mapPresenter.cancelFilterMarker(filter, true);
            }

            // The button state is toggled last, so the checks above see the state from before this
            // click.
            filterMessageImageButton.setSelected(!filterMessageImageButton.isSelected());
        }else if (v.getId()==R.id.only_uncomplete){
            // This mirrors the message branch: an active message filter is cancelled before the
            // uncomplete filter is toggled.
            if (filterMessageImageButton.isSelected()) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "onlyfordeliver");
                MapContract.MapMarkerDomainFilter filter = new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup item) {
                        return item.usrWordCount < 1;
                    }
                };
                mapPresenter.cancelFilterMarker(filter, false);
                filterMessageImageButton.setSelected(!filterMessageImageButton.isSelected());
            }

            if (!filterUnCompleteImageButton.isSelected()) {
                MapContract.MarkerFilter filter = new MapContract.MarkerFilter() {
                    @Override
                    public boolean accept(MapContract.MarkerHolder item) {
                        return item.unCompleteCount < 1;
                    }
                };
                mapPresenter.filterMarker(filter);
            } else {
                MapContract.MapMarkerDomainFilter filter = new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup item) {
                        return item.unCompleteCount < 1;
                    }
                };
                mapPresenter.cancelFilterMarker(filter, true);
            }

            filterUnCompleteImageButton.setSelected(!filterUnCompleteImageButton.isSelected());
        }else if (v.getId() == R.id.refresh){
            // Refresh is left to the presenter, whose load comes back through onLoadDataFinish.
            mapPresenter.refreshMap();
        }

    }


   /**
    * Shared with the presenter through getOrderChangeListenerList; only removeOrderChangeListener
    * takes entries out.
    */
   private List<MapContract.OrderChangeListener> orderChangeListenerList=new ArrayList<>();

    public void addOrderChangeListener(MapContract.OrderChangeListener listener){
        orderChangeListenerList.add(listener);
    }

    public void removeOrderChangeListener(MapContract.OrderChangeListener listener){
        orderChangeListenerList.remove(listener);
    }

    public List<MapContract.OrderChangeListener> getOrderChangeListenerList(){
        return orderChangeListenerList;
    }
    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_MapList";
    }


    public void removeItem(int position){
        // Only indexes below the item count are removed; larger ones are ignored.
        if (mAdapter.getItemCount()>position){
            mAdapter.remove(position);
        }

    }

    public void addItem(int position,OrderGroup group){
        mAdapter.addItem(position,group);
    }

    public void notifyCardView(int currentPosition){
        // A full redraw is followed by a scroll that keeps the given card in view.
        mAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(currentPosition);
    }

    public DeliveryOrderListFragment getmDeliveryOrderListFragment(){
        return mDeliveryOrderListFragment;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing keeps its window from outliving the activity;
        // the field is then nulled.
        if (loadingProgressDialog != null) {
            if (loadingProgressDialog.isShowing()) {
                loadingProgressDialog.dismiss();
            }
            loadingProgressDialog = null;
        }
    }
}
