/*
 * Shows one sent SMS record in a delivery detail list, with its time, content and status, and
 * offers a resend button for records whose status is 3. Binding stores the record as the button's
 * tag. A click reads the tag back and sends a resend request with the record id through the SDK's
 * request queue. The holder shows a progress dialog while the request runs and updates the status
 * text on success.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.ShortMessage;
import com.taobao.verify.Verifier;

import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryViewHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView mTvTime;
    private TextView mTvStatus;
    private Button mBtResend;
    private TextView mTvMessge;
    private TextView smsLabel;

    private void findViews() {
        mTvTime = (TextView) findViewById(R.id.mTvTime);
        mTvStatus = (TextView) findViewById(R.id.mTvStatus);
        mBtResend = (Button) findViewById(R.id.mBtResend);
        mTvMessge = (TextView) findViewById(R.id.mTvMessge);
        smsLabel = (TextView) findViewById(R.id.smsLabel);
        // The holder listens to its own resend button; onClick tells it apart from other views by
        // identity.
        mBtResend.setOnClickListener(this);
    }

    public DeliveryViewHolder(ViewGroup container) {
        super(container.getContext(), container, R.layout.cn_list_item_delivery_detail);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        findViews();
    }

    /**
     * Only the item at position 0 shows the SMS section label, so the label appears once, above
     * the first record.
     */
    public void setSMSMessage(int position, ShortMessage sm) {
        smsLabel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mTvTime.setText(sm.getSend_time());
        mTvMessge.setText(sm.getSms_content());
        mTvStatus.setText(sm.getStatusDes());
        // Status 3 shows the warning colour and the resend button, with the record kept as the
        // button's tag for onClick. Status 0 shows the warning colour without the button, and
        // every other status uses the done colour.
        if (sm.getStatus() == 3) {
            mTvStatus.setTextColor(getContext().getResources().getColor(R.color.warning_1));
            mBtResend.setVisibility(View.VISIBLE);
            mBtResend.setTag(sm);
        } else if (sm.getStatus() == 0) {
            mBtResend.setVisibility(View.GONE);
            mTvStatus.setTextColor(getContext().getResources().getColor(R.color.warning_1));
        } else {
            mBtResend.setVisibility(View.GONE);
            mTvStatus.setTextColor(getContext().getResources().getColor(R.color.welldone));
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mBtResend) {

            ShortMessage shortMessage = (ShortMessage) v.getTag();
            // A missing tag or a non-positive id never reaches the network; the user sees the
            // resend-failed toast instead.
            if (shortMessage == null || shortMessage.getId() <= 0) {
                Toast.makeText(getContext(), R.string.cn_resend_failed, Toast.LENGTH_LONG).show();
            } else {


                JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                        "milavan_yima_sms_sendrepeat_response",
                        getResendParams(shortMessage),
                        new CPJsonObjectRequest.RequestHandler() {
                            {
                                if (Boolean.FALSE) {
                                    String.valueOf(Verifier.class);
                                }
                            }

                            @Override
                            public void onResponseSuccess(JSONObject response) {
                                // The success path only changes the status text and colour; the
                                // resend button stays visible.
                                dismissProgressDialog();
                                Toast.makeText(getContext(), R.string.cn_resend_ok, Toast.LENGTH_SHORT).show();
                                mTvStatus.setText(R.string.cn_resend_ok);
                                mTvStatus.setTextColor(getContext().getResources().getColor(R.color.welldone));
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg simpleMsg) {
                                dismissProgressDialog();
                                Toast.makeText(getContext(), simpleMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                );
                // Response caching is turned off for this request, so each tap sends a new resend
                // call to the queue.
                request.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(request);
                // The dialog is shown after the request is queued, and both the success and
                // failure callbacks dismiss it.
                showProgressDialog("发送中...");
            }

        }
    }

    /**
     * Builds the request parameters in a sorted map with two keys, the method name and the record
     * id as decimal text; for example, id 42 gives repeat_id "42".
     */
    private TreeMap<String, String> getResendParams(ShortMessage sm) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.sms.sendrepeat");
        params.put("repeat_id", Long.toString(sm.getId()));
        return params;
    }
}
