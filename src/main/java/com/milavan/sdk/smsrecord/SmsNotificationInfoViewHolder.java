/*
 * Binds one SMS notification record to a list row and lets the courier act when its send failed.
 * setData stores the record and fills in the mail number, receiver name, address and send state.
 * setNotificationState switches the state text, color, icon and action-row visibility by the
 * record's failed flag. Both action buttons need a stored record with a non-empty receiver phone:
 * one posts a resend request through the SDK's shared request queue, and the other opens the
 * dialer. A later setData replaces the stored record, so resend replies check it before redrawing.
 */
package com.milavan.sdk.smsrecord;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SmsNotificationInfo;

import java.util.TreeMap;

import org.json.JSONObject;

public class SmsNotificationInfoViewHolder extends BaseViewHolder {

    private TextView mMailNo;
    private TextView mNotifyState;
    private TextView mReceiverName;
    private TextView mReceiverAddress;

    /**
     * The record last passed to setData; it stays null until then, and the click handlers treat
     * that the same as having no receiver phone.
     */
    private SmsNotificationInfo mNotificationInfo;

    /**
     * Container of the send-message and call buttons; it is visible only while the bound record is
     * marked failed.
     */
    private View mActions;

    /**
     * Looks up the child views once, right after the base constructor, so setData and the click
     * handlers can use the fields without further lookups.
     */
    public SmsNotificationInfoViewHolder(Context context, ViewGroup parent, int resId) {
        super(context, parent, resId);
        setupViews();
    }

    private void setupViews() {
        mMailNo = (TextView) findViewById(R.id.mail_number);
        mNotifyState = (TextView) findViewById(R.id.notify_state);
        mReceiverName = (TextView) findViewById(R.id.receiver_name);
        mReceiverAddress = (TextView) findViewById(R.id.receiver_address);
        mActions = findViewById(R.id.actions_module);
        View actionSendMessage = findViewById(R.id.action_send_message);
        View actionMakePhoneCall = findViewById(R.id.action_make_phone_call);
        actionSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        actionMakePhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhoneCall();
            }
        });
    }

    public void setData(SmsNotificationInfo smsNotificationInfo) {
        mNotificationInfo = smsNotificationInfo;
        mMailNo.setText("运单号：" + smsNotificationInfo.getMailNo());
        setNotificationState(smsNotificationInfo);
        mReceiverName.setText(smsNotificationInfo.getReceiverName());
        mReceiverAddress.setText(smsNotificationInfo.getReceiverAddress());
    }

    private void setNotificationState(SmsNotificationInfo smsNotificationInfo) {
        if (smsNotificationInfo.isFailed()) {
            // A failed record shows its own failure description and falls back to the generic
            // failure text only when that description is empty.
            mNotifyState.setText(StringUtil.isEmpty(smsNotificationInfo.getFailedDesc()) ? "发送失败" : smsNotificationInfo.getFailedDesc());
            mNotifyState.setTextColor(getResources().getColor(R.color.cn_send_sms_failed_text));
            mNotifyState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_icon_send_sms_failed, 0, 0, 0);
            mActions.setVisibility(View.VISIBLE);
        } else {
            mNotifyState.setText("发送成功");
            mNotifyState.setTextColor(getResources().getColor(R.color.cn_send_sms_success_text));
            // Clearing the icon and hiding the actions resets a holder that was last bound to a
            // failed record, since setData can be called again on the same holder.
            mNotifyState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mActions.setVisibility(View.GONE);
        }
    }

    private void sendMessage() {
        if (mNotificationInfo == null || StringUtil.isEmpty(mNotificationInfo.getReceiverPhone())) {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // Captures the record now so the reply updates the record that was actually resent, even
        // if setData binds another one before the reply arrives; the identity check in the success
        // handler then skips redrawing a row that has moved on.
        final SmsNotificationInfo sentInfo = mNotificationInfo;
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_sms_sendrepeat_response",
                getResendParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        dismissProgressDialog();
                        // Marks the local record as sent and, if this row still shows it, redraws
                        // it, which hides the action row without reloading the list.
                        sentInfo.setFailed(false);
                        if (sentInfo == mNotificationInfo) {
                            setNotificationState(sentInfo);
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg error) {
                        dismissProgressDialog();
                        Toast.makeText(getContext(), error.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });

        // With caching off, each tap sends a fresh resend request instead of being answered from a
        // stored reply.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
        // The progress dialog opens after the request is queued, and both callbacks close it.
        showProgressDialog("发送中...");
    }

    /**
     * The resend is identified only by the record's notification id, sent as repeat_id; for
     * example, id 42 gives repeat_id "42". It reads mNotificationInfo without a null check, so
     * callers must have a bound record.
     */
    private TreeMap<String, String> getResendParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.sms.sendrepeat");
        params.put("repeat_id", Long.toString(mNotificationInfo.getSmsNotificationId()));
        return params;
    }

    private void makePhoneCall() {
        if (mNotificationInfo == null || StringUtil.isEmpty(mNotificationInfo.getReceiverPhone())) {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_DIAL only fills the dialer with the number, so the user still confirms the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mNotificationInfo.getReceiverPhone()));
        startActivity(intent);
    }
}
