/*
 * Shows a courier's cancel-order screen in one of two panels: a form that lists the order and its
 * cancel reasons as radio buttons, or an error panel that explains why the order cannot be
 * cancelled. onCreate reads the entity, the cancel flag and the failure reason from the launching
 * intent. It closes the screen if the extra needed for the chosen mode is missing, then sets up
 * the toolbar, looks up the panels and shows one of them. Tapping cancel sends the selected
 * reason, with the sender id, order id and current user id, through a Work flow. On success it
 * shows a toast, posts a refresh mail for the completed list and navigates to the uncompleted
 * order list.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.api.CancelOrderParam;
import com.milavan.sdk.taking.entity.CancelOrderEntity;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.CompletedFragment;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.entity.Session;

import me.drakeet.mailotto.Mailbox;

import workflow.Work;
import workflow.action.EndAction;

/**
 * 取消订单
 */
public class CancelOrderActivity extends ToolbarActivity {

    /**
     * Intent extra keys read in onCreate; the spelling of the first two is part of the key
     * strings, so any caller must use the same strings.
     */
    private static final String EXTEA_CAN_CANCEL = "extra.can.cancel";
    private static final String EXTEA_FAIL_REASON = "extra.fail.reason";
    private static final String EXTRA_CANCEL_ORDER_ENTITY = "extra.cancel.order.entity";

    private CancelOrderEntity entity;
    /**
     * Chooses the panel in showLayout: when true the cancel form is shown, otherwise the error
     * panel.
     */
    private boolean cancelable;

    private RadioGroup radioGroup;
    private TextView tvAddress, tvName, tvOrderId, tvFailReason;

    private Button btnCancel;
    /**
     * The reason text currently selected, which cancelOrder sends. It starts as the first reason
     * and is updated by the radio listener. It stays null when there are no reasons, but the
     * cancel button is disabled in that case.
     */
    private String reason;
    private View cancelLayout, errorLayout;
    private String failReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        entity = (CancelOrderEntity) intent.getSerializableExtra(EXTRA_CANCEL_ORDER_ENTITY);
        cancelable = intent.getBooleanExtra(EXTEA_CAN_CANCEL, false);
        failReason = intent.getStringExtra(EXTEA_FAIL_REASON);
        // Because && binds tighter than ||, the screen closes when it is cancelable but has no
        // entity, or when it is not cancelable and has no failure reason. For example,
        // cancelable=false with a null failReason finishes at once.
        if (cancelable && entity == null || !cancelable && TextUtils.isEmpty(failReason)) {
            finish();
            return;
        }
        // initViews must run before showLayout, which uses cancelLayout, errorLayout and
        // tvFailReason.
        initToolbar();
        initViews();
        showLayout();
    }

    private void showLayout() {
        if (cancelable) {
            cancelLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            tvAddress = (TextView) findViewById(R.id.tv_address);
            tvName = (TextView) findViewById(R.id.tv_name);
            tvOrderId = (TextView) findViewById(R.id.tv_orderId);

            btnCancel = (Button) findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrder();
                }
            });

            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            // With no reasons the button is disabled, so cancelOrder cannot run without a reason.
            if (entity.reasons != null && entity.reasons.length > 0) {
                btnCancel.setEnabled(true);
                // Matches the first button, which is checked below. The change listener is
                // attached only after the buttons are added, so this initial check does not go
                // through it.
                reason = entity.reasons[0];
                for (int i = 0; i < entity.reasons.length; i++) {
                    RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.cn_item_radio_button, null);
                    // Dynamically create a List of radio buttons and then add it to the radio group
                    radioButton.setText(entity.reasons[i]);
                    // Ids start at 1 so the listener can map back with checkedId - 1. For example,
                    // the third reason gets id 3, which maps to reasons[2].
                    radioButton.setId(i + 1);
                    if (i == 0) {
                        radioButton.setChecked(true);
                    }

                    radioGroup.addView(radioButton);
                }
            } else {
                btnCancel.setEnabled(false);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    reason = entity.reasons[checkedId - 1];
                }
            });

            tvAddress.setText(entity.address);
            tvName.setText(entity.name);
            // The orderId is shown with a fixed Chinese "order number" label in front of it.
            tvOrderId.setText("订单号: " + entity.orderId);
        } else {
            cancelLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            // The failure reason is inserted into a formatted warning string resource.
            tvFailReason.setText(getString(R.string.cn_cancel_order_warning_tips, failReason));
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cancel_order;
    }

    private void initToolbar() {
        getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);
        findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cancellation rules page in the in-app web view.
                WVNavhelper.gotoWVWebView(CancelOrderActivity.this, CNUrls.getCancelOrderRuleUrl());
            }
        });
    }

    private void initViews() {
        cancelLayout = findViewById(R.id.cancel_order_layout);
        errorLayout = findViewById(R.id.error_layout);
        tvFailReason = (TextView) findViewById(R.id.fail_reason);
    }


    private void cancelOrder() {
        Session session = CourierSDK.instance().accountService().session();
        // With no session the user id is null, and it is still passed into the request.
        String cnUserId = session != null ? session.getCnUserID() : null;
        // The request action is built from the parameters. The ui end action receives its wrapped
        // result only on success. Errors go to the default handler, and the flow is tied to this
        // activity for cancellation.
        Work.make()
                .sub(new CancelOrderParam(entity.senderId, entity.orderId, cnUserId, reason).startAction())
                .ui(new EndAction<TopDataWrap<Integer>>() {
                    @Override
                    public void end(TopDataWrap<Integer> integerTopDataWrap) {
                        CourierSDK.instance().toast("订单取消成功!");
                        // Asks the home screen to refresh the CompletedFragment list before
                        // leaving this page.
                        Mailbox.getInstance().post(new HomeActivity.RefreshMail(CompletedFragment.class));
                        Phoenix.navigation()
                                .navigate(CancelOrderActivity.this.activity, "taking_order_uncompleted_list")
                                .start();
                    }
                })
                .onError(ApiHandler.defaultErrorListener())
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();
    }
}
