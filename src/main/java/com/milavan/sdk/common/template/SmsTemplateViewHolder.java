/*
 * Binds one SMS template to a list row and lets the user send it to the held order ids or, in edit
 * mode, edit or delete it. setSmsTemplate fills the views and chooses the row's click behaviour
 * from isEditMode, so setIsEditMode must be called before it. The order ids and listeners are read
 * only when clicked. A confirmed send shows a progress dialog and posts a request built from the
 * template's editable parameters. On success it broadcasts an order-state change and calls the
 * SendMsgListener; on failure it calls the listener's failure method. mSendMsgRequest marks a send
 * in flight so a second tap cannot post a duplicate.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.common.widget.RichTextView;
import com.milavan.sdk.user.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SmsTemplateViewHolder extends BaseViewHolder {
	private ImageView mTemplateTypeImg;
	private TextView mTemplateTypeTV;
	private TextView mTemplateTitleTV;
	private RichTextView mTemplateContentTV;
	private View mSectionHeaderLay;
	private View mPaddingTopView;
	private Button mEditBtn, mDeleteBtn;
	private SmsTemplate mSmsTemplate;
	private boolean isEditMode;
	private OnTemplateChangedListener listener;
	/**
	 * Non-null only while a send is in flight; both response callbacks reset it to null.
	 */
	private JsonObjectRequest mSendMsgRequest;
	private String[] mOrderIds;
	private SendMsgListener mSendMsglistener;
	private int entranceType;

	/**
	 * Does not call setupViews, so the view fields are looked up only through the other
	 * constructor.
	 */
	public SmsTemplateViewHolder(View itemView) {
		super(itemView);
	}

	public SmsTemplateViewHolder(Context context, ViewGroup parent, int layoutResId) {
		super(context, parent, layoutResId);
		setupViews();
	}

	private void setupViews() {
		mTemplateTypeImg = (ImageView) findViewById(R.id.template_type_img);
		mTemplateTypeTV = (TextView) findViewById(R.id.template_type_tv);
		mTemplateTitleTV = (TextView) findViewById(R.id.template_title_tv);
		mTemplateContentTV = (RichTextView) findViewById(R.id.template_content_tv);
		mSectionHeaderLay = findViewById(R.id.section_header_lay);
		mEditBtn = (Button) findViewById(R.id.template_edit_btn);
		mDeleteBtn = (Button) findViewById(R.id.template_delete_btn);
		mPaddingTopView = findViewById(R.id.padding_top_view);
	}

	public void setSmsTemplate(final SmsTemplate smsTemplate) {
		mSmsTemplate = smsTemplate;

		mTemplateTypeImg.setBackgroundColor(smsTemplate.getColor());
		mTemplateTypeTV.setText(smsTemplate.getTitle());
		mTemplateTitleTV.setText(smsTemplate.getTemplateName());
		mTemplateContentTV.setRichText(smsTemplate.getContent(),
				smsTemplate.getParameters().getParameters(),
				16409631,
				9081497,
				true);
		// The template's own header flag decides whether the section header and its top padding
		// show.
		if (smsTemplate.isSectionHeader()) {
			mSectionHeaderLay.setVisibility(View.VISIBLE);
			mPaddingTopView.setVisibility(View.VISIBLE);
		} else {
			mSectionHeaderLay.setVisibility(View.GONE);
			mPaddingTopView.setVisibility(View.GONE);
		}
		// In edit mode the row click is removed, so tapping a row cannot trigger a send.
		if (isEditMode) {
			mEditBtn.setVisibility(View.VISIBLE);
			mDeleteBtn.setVisibility(View.VISIBLE);
			itemView.setOnClickListener(null);
		} else {
			mEditBtn.setVisibility(View.GONE);
			mDeleteBtn.setVisibility(View.GONE);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without order ids a tap does nothing and no dialog opens.
					if (mOrderIds == null) {
						return;
					}
					CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "select");
					// The title counts the ids; for example, 2 ids and a title T give "确认发送2条T吗?".
					new CustomDialog.Builder(getContext())
							.setTitle("确认发送" + mOrderIds.length + "条" + smsTemplate.getTitle() + "吗?")
							.setMessage(smsTemplate.getRealContent())
							.setPositiveButton("完成", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "boxConfirm");
									// The progress dialog opens before doSendMsg, which closes it
									// at once if a send is already pending.
									showProgressDialog("发送中...");
									doSendMsg();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "boxCancel");
									dialog.dismiss();
								}
							}).setTitleIcon(R.drawable.cn_send_msg_dialog_icon).create(R.layout.cn_custom_dialog_blue).show();
				}
			});
		}
		// Edit and delete listeners are attached in both modes; only their visibility depends on
		// isEditMode.
		mEditBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "edit");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://editsmstemplate"));
				intent.putExtra(EditTemplateActivity.PARAMS_ISEDITMODE, true);
				intent.putExtra(EditTemplateActivity.PARAMS_TEMPLATE, mSmsTemplate);
				startActivity(intent);
			}
		});
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CustomDialog.Builder(getContext())
						.setTitle("是否删除模板?")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "deleteConfirm");
								// The delete listener must be set before the delete button can be
								// tapped; it receives the template captured at bind time.
								listener.onTemplateDeleted(smsTemplate);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create(R.layout.cn_custom_dialog_blue).show();
			}
		});
	}

	private void doSendMsg() {
		// A repeated send while one is pending only closes the extra progress dialog.
		if (mSendMsgRequest != null) {
			dismissProgressDialog();
			return;
		}
		mSendMsgRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
				"milavan_yima_sms_send_response",
				getSendMsgParams(),
				new CPJsonObjectRequest.RequestHandler() {
					@Override
					public void onResponseSuccess(JSONObject response) {
						// Other screens are notified before the listener runs, because the list
						// activity finishes in its success callback.
						notifySmsSendComplete();
						dismissProgressDialog();
						// Clearing the guard lets this row send again afterwards.
						mSendMsgRequest = null;
						if (mSendMsglistener != null) {
							mSendMsglistener.onSendMsgSuccess();
						}
					}

					@Override
					public void onResponseFailed(SimpleMsg response) {
						dismissProgressDialog();
						mSendMsgRequest = null;
						if (mSendMsglistener != null) {
							mSendMsglistener.onSendMsgFailed();
						}
					}
				}
		);
		// Caching is turned off so each send goes to the server.
		mSendMsgRequest.setShouldCache(false);
		CourierSDK.instance().requestQueue().add(mSendMsgRequest);
	}

	/**
	 * Produces a two-level payload: the method name and a "paras" JSON string holding the content
	 * map, order id list, template name and template id.
	 */
	private TreeMap<String, String> getSendMsgParams() {
		TreeMap<String, String> params = new TreeMap<>();
		Map<String, Object> paras = new HashMap<>();
		//内容
		Map<String, String> content = new HashMap<>();
		for (SmsTemplateAttribute smsTemplateAttribute : mSmsTemplate.getParameters().getParameters()) {
			// Only client-editable parameters are sent, keyed by title; for example, receiptPlace
			// maps to "小区门口".
			if ("CLIENT_EDITABLE_PARAMETER".equals(smsTemplateAttribute.getType())) {
				content.put(smsTemplateAttribute.getTitle(), smsTemplateAttribute.getValue());
			}
		}

		// The entrance type goes in as text, so 3 becomes "3", replacing any editable parameter
		// with the same key.
		content.put(SmsTemplateListActivity.PARAM_ENTRANCETYPE, String.valueOf(entranceType));

		paras.put("content", content);
		paras.put("orderIdList", mOrderIds);
		paras.put("templateName", mSmsTemplate.getTemplateName());
		paras.put("templateId",mSmsTemplate.getTemplateId());


		params.put("method", "milavan.yima.sms.send");
		params.put("paras", JSON.toJSONString(paras));
		return params;
	}

	public void setIsEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	public void setOnTemplateChangedListener(OnTemplateChangedListener listener) {
		this.listener = listener;
	}

	public void setOrderIds(String[] mOrderIds) {
		this.mOrderIds = mOrderIds;
	}

	public int getEntranceType() {
		return entranceType;
	}

	public void setEntranceType(int entranceType) {
		this.entranceType = entranceType;
	}

	private void notifySmsSendComplete() {
		// Nothing is broadcast when there are no order ids to report.
		if (mOrderIds == null || mOrderIds.length == 0) {
			return;
		}
		// Receivers find the affected ids under "order_ids" in this broadcast.
		Intent intent = new Intent("order_notification_state_changed");
		intent.putExtra("order_ids", mOrderIds);
		getContext().sendBroadcast(intent);
	}

	public void setSendMsglistener(SendMsgListener mSendMsglistener) {
		this.mSendMsglistener = mSendMsglistener;
	}
}
