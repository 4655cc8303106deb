/*
 * Shows one map order group's orders as a bottom-sheet dialog. onCreateView reads the group and
 * its index from the arguments, builds a MapDeliveryOrderListTabAdapter over them, and wires a
 * MapDeliveryListTabPresenter header that shows the group's counts. The same group reference goes
 * to the adapter and to the header code, so after the adapter changes an order the header is
 * redrawn by re-reading the group's counts. Order-finished broadcasts reach the list through a
 * receiver registered in onCreateView and unregistered in onDestroy. The close arrow asks the host
 * to close the dialog by broadcast instead of dismissing it directly.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderListContract;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;
import com.taobao.verify.Verifier;

public class DeliveryOrderListFragment extends DialogFragment implements DeliveryOrderListContract.View {
    public static final String TAG = "DeliveryOrderListFragment";
    public static final String ARG_MAP_MARKER_DOMAIN = "mapMarkerDomain";
    public static final String ORDER_POSITION = "orderPosition";
    public static final String GROUP_INDEX = "groupIndex";
    private DeliveryOrderListContract.Presenter mPresenter;
    public MapDeliveryOrderListTabAdapter mAdapter;
    public LinearLayoutManager linearLayoutManager;
    public static final String ORDER_FINISHED = "order_finished";
    public static final String ALL_ORDER_FINISHED = "all_order_finished";
    private BroadcastReceiver mBroadcastReceiver;
    public static final String ORDER_CHECK_STATE_CHANGED = "order_check_state_changed";
    /**
     * Group index from GROUP_INDEX, defaulting to 0; it is also handed to the adapter inside the
     * MapMarkerIndexPair.
     */
    private int position;
    /**
     * Parcelable group from ARG_MAP_MARKER_DOMAIN that holds the counts shown in the header; the
     * same reference is passed to the adapter through the pair.
     */
    private OrderGroup orderGroup;
    public static final int ORDER_DETAIL_REQUEST = 1002;
    private RecyclerView mRecyclerView;
    private MapDeliveryListTabPresenter deliveryTabPresenter;
    private ImageView closeBtn;
    public RelativeLayout proxy;

    public DeliveryOrderListFragment() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG,"onStart");
        //控制大小
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.width = ScreenUtils.getScreenSize().x;
        // Full screen width, height reduced by 130dp, anchored at the bottom: if dip2px(130)
        // returns 390px, as at density 3, a 1920px-tall screen gets a 1530px sheet with the top
        // 390px left uncovered.
        wlp.height = ScreenUtils.getScreenSize().y -  ScreenUtils.dip2px(130);
        wlp.gravity = Gravity.BOTTOM;

        setAllowReturnTransitionOverlap(true);
        setAllowEnterTransitionOverlap(true);

        setReenterTransition(null);
        getDialog().getWindow().setWindowAnimations(R.style.Dialog_anim);
        // Edits to wlp reach the window through this call; the animation style is set just before
        // it.
        getDialog().getWindow().setAttributes(wlp);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created, so it is called in onCreate rather
        // than in onCreateView or onStart.
        setStyle(STYLE_NORMAL, R.style.CNCustomdialog);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.cn_fragment_deliveryorderlist, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        linearLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        
        proxy = (RelativeLayout) view.findViewById(R.id.proxy);

        // The close arrow lives inside the proxy header layout, the same view the tab presenter is
        // built on below.
        closeBtn = (ImageView) proxy.findViewById(R.id.down_arrow);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Draws the counts into proxy; it is added to the adapter's change manager further down so
        // the adapter can push updates to it.
        deliveryTabPresenter = new MapDeliveryListTabPresenter(proxy, this);

        // Without arguments, orderGroup stays unset and position stays 0 when the pair below is
        // built.
        if (getArguments() != null) {

            orderGroup = getArguments().getParcelable(ARG_MAP_MARKER_DOMAIN);
            position = getArguments().getInt(GROUP_INDEX, 0);
            deliveryTabPresenter.setOrderCount(orderGroup.unCompleteCount,orderGroup.completeCount,orderGroup.usrWordCount,orderGroup.groupName);
        }

        MapMarkerIndexPair pair = new MapMarkerIndexPair(orderGroup, position);
        // The host activity must be a DeliveryMapActivity, or this cast throws ClassCastException.
        mAdapter = new MapDeliveryOrderListTabAdapter(pair, (DeliveryMapActivity) getActivity());

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.mapDeliveryListTabChangeManager.addPresenter(deliveryTabPresenter);

        CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "upglide");

        initBroadcastReceiver();
        return view;
    }

    /**
     * Closing goes through a broadcast to the activity instead of dismiss(), so the receiver of
     * that action decides how the dialog goes away.
     */
    private void close(){
        Intent intent=new Intent("intent.action.close.fragment");
        getActivity().sendBroadcast(intent);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e(TAG,"onDismiss");
        // On dismiss, the statistics page name is switched to the map-list page, pairing with the
        // "upglide" hit sent when the list was built.
        CNStatisticHelper.updatePageName(getActivity(),"Page_CNDDeliverSDK_MapList");
    }

    @Override
    public void setPresenter(DeliveryOrderListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initBroadcastReceiver() {
        // The receiver is created once and reused; each call registers that same instance again.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }

                    // ORDER_FINISHED carries the id under "order_id"; a missing extra passes null
                    // on to the adapter.
                    if (ORDER_FINISHED.equals(intent.getAction())) {
                        String orderId = intent.getStringExtra("order_id");
                        finishOrder(orderId);
                    } else if (ALL_ORDER_FINISHED.equals(intent.getAction())) {
                        finishOrders();
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ORDER_FINISHED);
        intentFilter.addAction(ALL_ORDER_FINISHED);
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

    }

    /**
     * Checked against null because onDestroy can run without onCreateView having created the
     * receiver.
     */
    private void removeBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void finishOrder(String orderId) {
        if (mAdapter != null) {
            mAdapter.finishOrder(orderId);
            // Read after the adapter call, so the header picks up any change the adapter made to
            // the shared group.
            deliveryTabPresenter.setOrderCount(orderGroup.unCompleteCount,orderGroup.completeCount,orderGroup.usrWordCount,orderGroup.groupName);

        }
    }

    /**
     * Unlike finishOrder, the header counts are not redrawn here.
     */
    private void finishOrders() {
        if (mAdapter != null) {
            mAdapter.finishOrders();
        }
    }

    /**
     * Messages for other group indexes are ignored. The group's usrWordCount is incremented when
     * the order had no message before, and the header shows the new count.
     */
    public void updateMessagePackage(int index, DeliveryOrder deliveryOrder) {

        if(index == position){
            if (mAdapter.updateMessagePackage(deliveryOrder)) {
                orderGroup.usrWordCount++;
            }
            deliveryTabPresenter.setOrderCount(orderGroup.unCompleteCount,orderGroup.completeCount,orderGroup.usrWordCount,orderGroup.groupName);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeBroadcastReceiver();
    }

    /**
     * Lowers noPhoneCount by one with no lower bound and redraws every row; the header counts are
     * not touched.
     */
    public void updateOrderCount() {

        orderGroup.noPhoneCount--;
        mAdapter.notifyDataSetChanged();
    }
}
