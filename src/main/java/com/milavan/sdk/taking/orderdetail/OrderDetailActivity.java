/*
 * Loads one order by id from a remote service and shows it. The page has a header with the
 * sender's avatar, name, call button, cabinet address and cabinet code, plus a body fragment
 * chosen by the order's status. onCreate reads the order id and a back-navigation flag from the
 * intent and starts the request. The success callback parses the JSON into an OrderDetail, fills
 * the header, swaps in the cancel, reject or detail fragment, and updates the order cache. The
 * request is tagged so onDestroy can cancel it, and a non-null mRequest blocks a second request
 * while one is pending.
 */
package com.milavan.sdk.taking.orderdetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.Config;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.OrderCacheHelper;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;

import java.util.TreeMap;

import org.json.JSONObject;

/*
 * 订单详情页面
 * 通过订单Id请求远端数据来展示订单信息
 */
public class OrderDetailActivity extends ToolbarActivity {

    /**
     * Bundle key for the Order parcelable passed to each body fragment.
     */
    public static final String PARAMS_ORDER = "order";
    /**
     * Bundle key for the punish list, stored as a fastjson string and set only for the detail
     * fragment.
     */
    public final static String PARAMS_PUNISH = "params_punish";


    private String TAG = OrderDetailActivity.class.getSimpleName();

    /**
     * Set on each request so onDestroy can cancel any that are still queued for this page.
     */
    private static final String REQUEST_TAG = "order_detail_request";

    /**
     * Non-null only while a request is pending; both callbacks and onDestroy reset it to null.
     */
    private JsonObjectRequest mRequest;

    private String mOrderId;

    private OrderDetailFragment mOrderDetailFragment;
    private OrderCancelFragment mOrderCancelFragment;
    private OrderRejectFragment mOrderRejectFragment;


    private CircleImageView mAvatar;
    private TextView mName;
    private ImageView mCallPhoneButton;
    private TextView mCabinetAddress;
    private TextView mCabinetCode;
    private LinearLayout mHeadView;

    /**
     * When false, pressing back also opens the home screen on the order list tab.
     */
    private boolean turnToOriginPage;

    /**
     * Holds the last parsed response and stays null until the first successful parse.
     */
    private OrderDetail orderDetail;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        mAvatar = (CircleImageView) findViewById(R.id.cn_order_detail_activity_header_avatar);
        mName = (TextView) findViewById(R.id.cn_order_detail_activity_header_name);
        mCallPhoneButton = (ImageView) findViewById(R.id.cn_order_detail_activity_header_phone);
        mCabinetAddress = (TextView) findViewById(R.id.cn_order_detail_activity_header_cabinet_address);
        mCabinetCode = (TextView) findViewById(R.id.cn_order_detail_activity_cabinet_code);
        mHeadView = (LinearLayout) findViewById(R.id.cn_order_detail_activity_header);

        // The id comes from the intent's "order_id" value through the base class helper, and
        // requestRemoteData sends it as the order_id parameter.
        mOrderId = getIntentStringValueFromParam(getIntent(), "order_id");
        turnToOriginPage = getIntent().getBooleanExtra("extra_turn_to_origin_page",false);
        requestRemoteData(mOrderId);

    }


    /**
     * 显示相应的订单详情fragment
     *
     * @param order
     */
    private void showOrderFragment(Order order, @Nullable OrderDetail.PunishListWrapper punishListWrapper) {
        // The header is updated before the null check because updateHeaderInfo does its own null
        // check.
        updateHeaderInfo(order);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAMS_ORDER, order);
        if (order != null) {
            // Status 4 picks the cancel fragment, 9 the reject fragment, and every other code the
            // detail fragment. Unlike the other two, a cancel fragment that is already added
            // receives no update.
            if (order.statusCode == 4) {//订单取消
                if (mOrderCancelFragment == null) {
                    mOrderCancelFragment = new OrderCancelFragment();
                }
                // isAdded stops a repeated response from replacing the fragment again, and
                // setArguments is called only before the fragment is attached.
                if (!mOrderCancelFragment.isAdded()) {
                    mOrderCancelFragment.setArguments(bundle);
                    showFragment(mOrderCancelFragment);
                }
            } else if (order.statusCode == 9) {//订单拒收
                if (mOrderRejectFragment == null) {
                    mOrderRejectFragment = new OrderRejectFragment();
                }
                if (!mOrderRejectFragment.isAdded()) {
                    mOrderRejectFragment.setArguments(bundle);
                    showFragment(mOrderRejectFragment);
                } else {
                    mOrderRejectFragment.updateData(order);
                }
            } else {
                if (punishListWrapper != null) {
                    // Here the punish list travels as a JSON string; an already added detail
                    // fragment gets the wrapper object directly through updateData.
                    bundle.putString(PARAMS_PUNISH, JSON.toJSONString(punishListWrapper));
                }
                if (mOrderDetailFragment == null) {
                    mOrderDetailFragment = new OrderDetailFragment();
                }
                if (!mOrderDetailFragment.isAdded()) {
                    mOrderDetailFragment.setArguments(bundle);
                    showFragment(mOrderDetailFragment);
                } else {
                    mOrderDetailFragment.updateData(order, punishListWrapper);
                }
            }
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whichever body fragment was shown, so a status change between responses
        // swaps the body.
        getSupportFragmentManager().beginTransaction().replace(R.id.cn_order_detail_fragment_container, fragment).commit();
    }


    /**
     * 更新头部信息
     *
     * @param order
     */
    private void updateHeaderInfo(Order order) {
        // Without an order or a sender, the header keeps its previous values.
        if (order != null && order.getSender() != null) {
            final Custom sender = order.getSender();
            mAvatar.setImageUrl(sender.getAvatarUrl(), ImageCacheManager.getInstance().getImageLoader());
            mName.setText(sender.getName());
            String mobilePhone = sender.getPhone();
            // The icon only shows whether calling is possible; the click listener is set in both
            // cases, and callPhone checks the number again.
            if (sender == null || !sender.isAliTinyPhoneValid()) {
                mCallPhoneButton.setBackgroundResource(R.drawable.cn_icon_phone_disabled);
            } else {
                mCallPhoneButton.setBackgroundResource(R.drawable.cn_icon_call_phone_selector);
            }
            mCallPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(sender);
                }
            });
            // A null or empty box address hides the address row; the open code below is handled
            // the same way.
            if (!TextUtils.isEmpty(sender.getBoxAddress())) {
                mCabinetAddress.setText(sender.getBoxAddress());
                mCabinetAddress.setVisibility(View.VISIBLE);
            } else {
                mCabinetAddress.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(order.getBoxOpenCode())) {
                mCabinetCode.setText(getResources().getString(R.string.cn_cabinet_code, order.getBoxOpenCode()));
                mCabinetCode.setVisibility(View.VISIBLE);
            } else {
                mCabinetCode.setVisibility(View.GONE);
            }
        }
    }

    private void callPhone(Custom sender) {
        // An invalid number shows a dialog that cannot be cancelled, with only a close button,
        // instead of dialing.
        if (sender == null || !sender.isAliTinyPhoneValid()) {
            dialogBuilder(R.drawable.cn_error_icon, "不能拨打消费者电话了", "订单已结束，如需联系消费者，可联系客服帮忙")
                    .setCancelable(false)
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create()
                    .show();
        } else {
            if (!TextUtils.isEmpty(sender.getAliPhoneNo())) {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, rather
                // than placing the call directly.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + sender.getAliPhoneNo()));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request with this tag so its callbacks do not touch the views of a
        // finished page.
        CourierSDK.instance().requestQueue().cancelAll(REQUEST_TAG);
        mRequest = null;
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.cn_order_detail_layout;
    }

    private void requestRemoteData(String orderId) {
        // A pending request means a load is already running, so the call does nothing.
        if (mRequest == null) {
            showProgressDialog("加载中...");
            // Passes the response key from getResponseUrl, the sorted parameters, and a handler
            // whose two callbacks both clear mRequest and dismiss the progress dialog.
            mRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(getResponseUrl(), getRequestParams(orderId),
                    new CPJsonObjectRequest.RequestHandler() {
                        @Override
                        public void onResponseSuccess(JSONObject response) {
                            // The header is shown before parsing; the catch block hides it again
                            // if parsing or display throws.
                            mHeadView.setVisibility(View.VISIBLE);
                            mRequest = null;
                            dismissProgressDialog();
                            try {
                                orderDetail = JSON.parseObject(response.toString(), OrderDetail.class);
                                if (orderDetail != null) {
                                    // The print button appears only when waybill data exists,
                                    // Bluetooth printing is enabled in Config, and the detail
                                    // fragment object already exists from an earlier response.
                                    if (orderDetail.getWaybillData() != null && Config.bluetoothPrintEnable()
                                            && mOrderDetailFragment != null) {
                                        mOrderDetailFragment.showPrintButton(orderDetail.getWaybillData());
                                    }
                                    showOrderFragment(orderDetail.getOrderInfo(), orderDetail.punishListWrapper);
                                    // The cache is updated after the fragment is shown, using the
                                    // same order object.
                                    OrderCacheHelper.instance().updateOrderStatus(orderDetail.getOrderInfo());
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                mHeadView.setVisibility(View.INVISIBLE);
                                Toast.makeText(OrderDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onResponseFailed(SimpleMsg errorMsg) {
                            mHeadView.setVisibility(View.INVISIBLE);
                            mRequest = null;
                            dismissProgressDialog();
                            Toast.makeText(OrderDetailActivity.this, errorMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
            mRequest.setTag(REQUEST_TAG);
            // Caching is off so each open fetches the current order state.
            mRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(mRequest);
        }
    }


    protected TreeMap<String, String> getRequestParams(String orderId) {
        // TreeMap keeps the keys sorted, so "method" comes before "order_id" whatever the
        // insertion order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.graborder.queryorderdetailinfo");
        params.put("order_id", orderId);
        return params;
    }

    private String getResponseUrl() {
        // Returns a response key name, not an address; it is passed as the first argument of the
        // request builder.
        return "milavan_guoguo_graborder_queryorderdetailinfo_response";
    }


    /**
     * Shows the given code in the same cn_cabinet_code format that updateHeaderInfo uses and makes
     * the row visible, without reloading the order.
     */
    public void updateCabinetCode(String code) {
        mCabinetCode.setText(getResources().getString(R.string.cn_cabinet_code, code));
        mCabinetCode.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // super runs first, so this page finishes before the home screen starts.
        super.onBackPressed();
        if (!turnToOriginPage) {
            Intent intent = new Intent(OrderDetailActivity.this, HomeActivity.class);
            // Passes tab=orderlist to HomeActivity.
            intent.putExtra("tab","orderlist");
            OrderDetailActivity.this.startActivity(intent);
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name returned to the base class.
        return "Page_CNDTakingSDK_OrderDetail";
    }
}
