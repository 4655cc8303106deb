package com.milavan.sdk.taking.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.widget.BadgeView;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.guide.GuideActivity;
import com.milavan.sdk.taking.neworders.CompletedFragment;
import com.milavan.sdk.taking.neworders.OrdersTabsFragment;
import com.milavan.sdk.taking.neworders.UncompletedFragment;
import com.milavan.sdk.taking.takelist.TakingOrderFragment;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.messagebox.MessageCenterManager;

import java.util.TreeMap;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends ToolbarActivity {
    public static final int RESULT_TAKE_ORDER = 2;
    private RadioButton mPickOrderRadio, mOrdersRadio;
    TakingOrderFragment takingOrderFragment;
    OrdersTabsFragment ordersTabsFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntentAndShowFragment(intent);
    }

    private boolean isHomeMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigate();
        initPages();
        initEvent();
        isHomeMode = CourierSDK.instance().isCourierAPP();
        if (isHomeMode) {
            getToolbar().setNavigationIcon(null);
        }
        parseIntentAndShowFragment(getIntent());
        getToolbar().findViewById(R.id.user_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "me");
                CNUrls.nav2Page(HomeActivity.this, "cp://personcenter");
            }
        });

        ImageView messageCenterView = (ImageView) getToolbar().findViewById(R.id.message_center);
        messageCenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phoenix.navigation().navigate(HomeActivity.this, "message_box").start();
            }
        });
        badgeView = new BadgeView(this, messageCenterView);
        badgeView.setAlpha(1.0f);
        badgeView.setBadgeBackgroundColor(Color.parseColor("#FFA209"));
        badgeView.setBadgePosition(2);
        showRedpoint();
        invokeDialog();
        checkHasShownGuide();
    }

    private BadgeView badgeView;

    private void showRedpoint() {
        int unreadCount = MessageCenterManager.getUnreadMessageCount();
        if (unreadCount > 0) {
            String tips = unreadCount > 99 ? "99+" : ("" + unreadCount);
            badgeView.setText(tips);
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    private void initEvent() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("milavan.cpsdk.message.unread.count.change");
        registerLocalReceiver(mReceiver, intentFilter);
    }

    private void parseIntentAndShowFragment(Intent intent) {
        Uri scheme = intent.getData();
        if (scheme != null) {
            String tab = scheme.getQueryParameter("tab");
            if ("orderlist".equalsIgnoreCase(tab)) {
                setOrdersTabSelected();
            } else {
                setPickOrderTabSelected();
            }
        } else {
            setPickOrderTabSelected();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_TAKE_ORDER) {
            refreshMyOrderList();
        }
    }

    private void initPages() {
        takingOrderFragment = new TakingOrderFragment();
        ordersTabsFragment = OrdersTabsFragment.newInstance(getIntent());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.cn_fragment_container, takingOrderFragment)
                .add(R.id.cn_fragment_container, ordersTabsFragment)
                .hide(ordersTabsFragment).commitAllowingStateLoss();
    }

    private void initNavigate() {
        mPickOrderRadio = (RadioButton) findViewById(R.id.cn_pick_order_radio);
        mOrdersRadio = (RadioButton) findViewById(R.id.cn_order_list_radio);
        initClickListener();
    }

    private void initClickListener() {
        mPickOrderRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPickOrderTabSelected();
            }
        });
        mOrdersRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOrdersTabSelected();
            }
        });
    }

    public void setPickOrderTabSelected() {
        mPickOrderRadio.setChecked(true);
        CNStatisticHelper.updatePageName(this, "Page_CNDTakingSDK_GrabList");
        getSupportFragmentManager().beginTransaction().show(takingOrderFragment).hide(ordersTabsFragment).commitAllowingStateLoss();
    }

    public void setOrdersTabSelected() {
        mOrdersRadio.setChecked(true);
        CNStatisticHelper.updatePageName(this, "Page_CNDTakingSDK_OrderList");
        getSupportFragmentManager().beginTransaction().hide(takingOrderFragment).show(ordersTabsFragment).commitAllowingStateLoss();
    }

    public void setOrderListTabSelectedAndRefresh() {
        setOrdersTabSelected();
        refreshMyOrderList();
    }

    public void refreshMyOrderList() {
        Mailbox.getInstance().post(new RefreshMail(UncompletedFragment.class));
        Mailbox.getInstance().post(new RefreshMail(CompletedFragment.class));
    }

    public static class RefreshMail extends Mail {
        public RefreshMail(Class<?> container) {
            super("", container);
        }
    }

    private void checkHasShownGuide() {
        boolean hasShown = CourierSDK.instance().preferences().getBoolean("has_shown_guide", false);
        if (!hasShown) {
            startActivity(GuideActivity.getIntent(this));
        }
    }

    TreeMap<String, String> getAnnounceParas(String method, String paramID) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", method);
        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            params.put("user_id", session.getCnUserID());
            params.put("session_code", session.getSession());
        }
        if (paramID != null) {
            params.put("announcement_id", paramID);
        }
        return params;
    }

    private String mAnnounceId;

    private void invokeDialog() {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sdk_announce_response",
                getAnnounceParas("milavan.yima.sdk.announce", null),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        try {
                            if (jsonObject.has("announcement_id")
                                    && jsonObject.has("message")
                                    && jsonObject.has("title")) {
                                mAnnounceId = jsonObject.getString("announcement_id");
                                loadCustomDialog(jsonObject.getString("message"), jsonObject.getString("title"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {

                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void invokeConfirmDialog() {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_announce_confirm_response",
                getAnnounceParas("milavan.yima.announce.confirm", mAnnounceId),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {

                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {

                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void loadCustomDialog(String message, String title) {
        CustomDialog.Builder builder = new CustomDialog.Builder(HomeActivity.this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invokeConfirmDialog();
                    }
                }).create(R.layout.cn_custom_dialog_alert_announcement).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is deliberately not saved.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(mReceiver);
        CourierSDK.instance().clearActivityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSecurityContext();
    }

    private void checkSecurityContext() {
        String securityRule = CourierSDK.instance().getSecurityRule();
        boolean isMulti = false;
        if (!TextUtils.isEmpty(securityRule)) {
            if (Build.VERSION.SDK_INT < 21) {
                isMulti = checkCheating(securityRule);
            } else {
                isMulti = checkCheating2(securityRule);
            }
            if (isMulti) {
                // 提示
                showSecurityWarningDialog();
            }
        }
    }

    private void showSecurityWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.cn_warning)
                .setMessage(R.string.cn_security_warning)
                .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HomeActivity.this.finish();
                    }
                }).setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    static {
        System.loadLibrary("milavan-security");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_home_layout;
    }


    private long priorBackTime = 0;

    @Override
    public void onBackPressed() {
        if (isHomeMode) {
            if (System.currentTimeMillis() - priorBackTime < 1500) {
                super.onBackPressed();
            } else {
                priorBackTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_HOME";
    }

    private native boolean checkCheating(String key);

    private native boolean checkCheating2(String key);

    /**
     * 广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("milavan.cpsdk.message.unread.count.change")) {
                if (badgeView != null) {
                    showRedpoint();
                }
            }
        }
    };
}
