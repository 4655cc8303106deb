/*
 * Binds one SMS template to a list row and lets the user send it to a set of orders.
 * setSmsTemplate fills the title and rich content views and wires two clicks: tapping the content
 * opens EditTemplateActivity in edit mode, and tapping the send button shows a confirmation dialog
 * whose positive button calls doSendMsg. doSendMsg builds the request body with getSendMsgParams
 * and queues it on the SDK's Volley queue. On success it broadcasts the order ids and calls the
 * SendMsgListener. Callers supply order ids with setOrderIds and may set the entrance type; both
 * are read only when the request is built.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.template.OnTemplateChangedListener;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.common.widget.RichTextView;
import com.milavan.sdk.user.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SmsTemplateViewNewHolder extends BaseViewHolder {

    private Button m_sendButton;
    private SmsTemplate mSmsTemplate;
    /**
     * Non-null while a send request is in flight. Both response callbacks reset it to null, and
     * doSendMsg will not start a second request until then.
     */
    private JsonObjectRequest mSendMsgRequest;

    private TextView mTemplateTitleTV;
    private RichTextView mTemplateContentTV;
    private SendMsgListener mSendMsglistener;

    /**
     * Orders the message is sent for. It stays null until setOrderIds is called, and while it is
     * null the send button does nothing.
     */
    private String[] mOrderIds;

    private OnTemplateChangedListener listener;
    /**
     * Sent as a string in the request body, and stays 0 if setEntranceType is never called.
     */
    private int entranceType;
    private View mPaddingTopView;

    public SmsTemplateViewNewHolder(View view) {
        super(view);
    }

    /**
     * Only this constructor looks up the child views, and setSmsTemplate writes to them.
     */
    public SmsTemplateViewNewHolder(Context context, ViewGroup viewGroup, int layoutId) {
        super(context, viewGroup, layoutId);
        setupViews();
    }

    private void setupViews() {
        mTemplateTitleTV = (TextView) findViewById(R.id.template_title_tv);
        mTemplateContentTV = (RichTextView) findViewById(R.id.template_content_tv);
        m_sendButton = (Button) findViewById(R.id.send_sms_button);
        mPaddingTopView = findViewById(R.id.padding_top_view);
    }

    /**
     * Expects a non-null template whose parameter list is non-null. The template is kept in
     * mSmsTemplate, so the edit click and getSendMsgParams read whichever template was bound last.
     */
    public void setSmsTemplate(final SmsTemplate smsTemplate) {
        mSmsTemplate = smsTemplate;
        mTemplateTitleTV.setText(smsTemplate.getTemplateName());

        int client_editable = 0xFA641F;
        int common_color = 0x8A9299;
        mTemplateContentTV.setRichText(smsTemplate.getContent(), smsTemplate.getParameters().getParameters(), client_editable, common_color, true);

        /**
         * @li 确认发送信息
         */
        m_sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderIds == null)
                    return;
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "select");
                // The dialog title includes the order count, so three ids put 3 into the text. The
                // message is the template's getRealContent text.
                new CustomDialog.Builder(getContext())
                        .setTitle("确认发送" + mOrderIds.length + "条" + smsTemplate.getTitle() + "吗?")
                        .setMessage(smsTemplate.getRealContent())
                        .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "boxConfirm");
                                // The progress dialog opens before the request starts. doSendMsg
                                // and both of its callbacks dismiss it, so it closes on every
                                // path.
                                showProgressDialog("发送中...");
                                doSendMsg();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "boxCancel");
                                dialog.dismiss();
                            }
                        })
                        .setTitleIcon(R.drawable.cn_send_msg_dialog_icon)
                        .create(R.layout.cn_custom_dialog_blue).show();
            }
        });

        mTemplateContentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditTemplateActivity.class);
                intent.putExtra(EditTemplateActivity.PARAMS_ISEDITMODE, true);
                // Passes mSmsTemplate rather than the captured argument, so the editor gets the
                // template most recently bound to this holder.
                intent.putExtra(EditTemplateActivity.PARAMS_TEMPLATE, mSmsTemplate);

                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "edit");
                startActivity(intent);
            }
        });
    }

    private void doSendMsg() {
        // A request is already pending. The progress dialog that was just shown is closed and no
        // second request is sent.
        if (mSendMsgRequest != null) {
            dismissProgressDialog();
            return;
        }
        mSendMsgRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_send_response",
                getSendMsgParams(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        // The broadcast goes out before the progress dialog closes and before the
                        // listener hears of the success.
                        notifySmsSendComplete();
                        dismissProgressDialog();
                        mSendMsgRequest = null;
                        if (mSendMsglistener != null) {
                            mSendMsglistener.onSendMsgSuccess();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        dismissProgressDialog();
                        mSendMsgRequest = null;
                        if (mSendMsglistener != null) {
                            mSendMsglistener.onSendMsgFailed();
                        }
                    }
                });
        // Volley caching is turned off, so a send is never answered from a cached response.
        mSendMsgRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mSendMsgRequest);
    }

    /**
     * Builds two top-level params: a fixed method name, and the JSON-encoded body under paras. The
     * TreeMap keeps the keys in sorted order.
     */
    private TreeMap<String, String> getSendMsgParams() {
        TreeMap<String, String> params = new TreeMap<String, String>();

        Map<String, Object> innerparams = new HashMap<String, Object>();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Only attributes typed CLIENT_EDITABLE_PARAMETER are sent, keyed by their title. If two
        // attributes share a title, the later value replaces the earlier one.
        for (SmsTemplateAttribute attribute : mSmsTemplate.getParameters().getParameters()) {
            if ("CLIENT_EDITABLE_PARAMETER".equals(attribute.getType())) {
                paramsMap.put(attribute.getTitle(), attribute.getValue());
            }
        }
        innerparams.put("entranceType", String.valueOf(entranceType));
        innerparams.put("content", paramsMap);
        // fastjson writes the String array as a JSON array, so ids a and b become orderIdList
        // ["a","b"].
        innerparams.put("orderIdList", mOrderIds);
        innerparams.put("templateName", mSmsTemplate.getTemplateName());
        innerparams.put("templateId", mSmsTemplate.getTemplateId());
        params.put("method", "milavan.yima.sms.send");
        params.put("paras", JSON.toJSONString(innerparams));

        return params;
    }

    public void setOnTemplateChangedListener(OnTemplateChangedListener listener) {
        this.listener = listener;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setOrderIds(String[] orderIds) {
        mOrderIds = orderIds;
    }

    private void notifySmsSendComplete() {
        // With no ids there is nothing to report, so no broadcast is sent.
        if (mOrderIds == null || mOrderIds.length == 0)
            return;

        // Receivers of this action get the same ids that were sent, under the order_ids extra.
        Intent intent = new Intent("order_notification_state_changed");
        intent.putExtra("order_ids", mOrderIds);
        getContext().sendBroadcast(intent);
    }

    public void setSendMsglistener(SendMsgListener listener) {
        this.mSendMsglistener = listener;
    }
}
