/*
 * Lists the locally cached SMS templates for the order ids passed in the intent. When a row
 * reports a successful send, it finishes with RESULT_OK and returns those ids. On the first open
 * for a user, if the cache is empty, it builds two default pickup templates from a template list
 * saved in shared preferences. It then records a per-user flag so this seeding is not repeated
 * once it succeeds. The list is built in onCreate and rebuilt from the cache in every onResume, so
 * templates added or edited elsewhere show up on return. The activity passes itself to the adapter
 * as the listener that rows call after a send.
 */
package com.milavan.sdk.common.template;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;

import java.util.List;
import java.util.UUID;

public class SmsTemplateListActivity extends ToolbarActivity implements SendMsgListener {

	private SmsTemplateAdapter mAdapter;
	private RecyclerView recyclerView;
	public static String PARAM_ORDERIDS = "orderids";
	public static final String PARAM_ENTRANCETYPE = "entranceType";
	public String[] orderIds;
	public int entranceType;

	/**
	 * Entrance type values; the activity only forwards the int, defaulting to 0 when the extra is
	 * absent, and rows send it inside the message content.
	 */
	public static final int TYPE_SINGLE_MESSAGE_ORDER = 1;
	public static final int TYPE_MULTI_MESSAGE_ORDER = 2;
	public static final int TYPE_SINGLE_MESSAGE_SCAN = 3;
	public static final int TYPE_MULTI_MESSAGE_SCAN = 4;


	@Override
	public String getPageName() {
		return "Page_CNDDeliverSDK_SelectSMS";
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.cn_template_list_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mAdapter = new SmsTemplateAdapter();

		SharedPreferences sharedPreferences = CourierSDK.instance().preferences();

		try {
			// The flag is written only when the cache is empty and seeding finds a source
			// template. If the cache already holds templates, nothing is written and the check
			// runs again on the next open.
			if(!sharedPreferences.contains(getLoadDefaultTemplateKey())) {
				//本地模板列表为空时生成默认模板，成功后记录已加载
				if ((SmsTemplateCacheHelper.instance().getDataListFromCache().isEmpty()) && getDefaultTemplates()) {
					// commit() writes synchronously, so the flag is stored before the list below
					// is read.
					sharedPreferences.edit().putBoolean(getLoadDefaultTemplateKey(), true).commit();
				}
			}
		}catch(Exception e){
			// Any failure in parsing or caching is only logged, and the screen still shows
			// whatever the cache holds.
			Log.e("SmsTemplateListActivity", "Failed to load default sms templates", e);
		}

		mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(SmsTemplateCacheHelper.instance().getSortedList()), 0);
		mAdapter.setEnd(true);

		if (getIntent().hasExtra(PARAM_ORDERIDS)) {
			orderIds = getIntent().getStringArrayExtra(PARAM_ORDERIDS);
		}
		if (getIntent().hasExtra(PARAM_ENTRANCETYPE)) {
			entranceType = getIntent().getIntExtra(PARAM_ENTRANCETYPE,0);
		}
		mAdapter.setOrderIds(orderIds);
		mAdapter.setEntranceType(entranceType);
		// Example: 3 order ids give the title "已选择3人"; with no ids the count shows 0.
		setTitle("已选择" + (orderIds != null ? orderIds.length : 0) + "人");
		mAdapter.setSendMsgListener(this);
		recyclerView.setAdapter(mAdapter);

		findViewById(R.id.add_template_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CNStatisticHelper.customHit("Page_CNDDeliverSDK_SMSTempList", "add");
				CNUrls.nav2Page(SmsTemplateListActivity.this, "cp://editsmstemplate");
			}
		});
	}

	String getLoadDefaultTemplateKey()
	{
		User user = CourierSDK.instance().accountService().userInfo();
		// Without a signed-in user the key ends in fixed text, so every such session shares one
		// flag.
		return "sms_template_is_load_default" + (user==null?" userInfo is null":user.getUserId());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps the rows inserted in onCreate from being duplicated, since onResume
		// also runs right after the first onCreate.
		mAdapter.clearItems();
		mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(SmsTemplateCacheHelper.instance().getSortedList()), 0);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSendMsgSuccess() {
		Toast.makeText(SmsTemplateListActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		// Hands back the same ids the caller passed in, under "order_ids".
		intent.putExtra("order_ids", orderIds);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSendMsgFailed() {
		// The screen stays open so the user can tap a template again.
		Toast.makeText(SmsTemplateListActivity.this, "发送失败，请重新再试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 从本地保存的模板列表中取取件通知模板，生成两个默认模板并加入缓存
	 * @return 是否找到取件通知模板
	 */
	private Boolean getDefaultTemplates(){

		SharedPreferences sharedPreferences = CourierSDK.instance().preferences();
		// An absent key yields an empty string; a null parse result is covered by the null check
		// below.
		String resString = sharedPreferences.getString("template_list_info", "");
		List<SmsTemplate> resultList = JSON.parseArray(resString, SmsTemplate.class);
		SmsTemplate smsTemplate = null;

		if(resultList != null && !resultList.isEmpty()){
			for(SmsTemplate smsTemplate1 : resultList) {
				// The loop does not stop at a match, so the last template with this title is the
				// one used.
				if ("取件通知短信".equals(smsTemplate1.getTitle())) {
					smsTemplate = smsTemplate1;
				}
			}
		}

		Boolean isLoadDefaultTemplateSuccess = false;
		if(smsTemplate != null){
			// Arrays.asList wraps the parameter array, so setValue edits the attribute on the
			// template object itself.
			List<SmsTemplateAttribute> dataList = java.util.Arrays.asList(smsTemplate.getParameters().getParameters());
			for(SmsTemplateAttribute data : dataList){
				if("receiptPlace".equals(data.getTitle())){
					// A fresh UUID gives each default template its own private id; the add runs
					// once per attribute titled receiptPlace.
					smsTemplate.setTemplatePrivateId(UUID.randomUUID().toString());
					data.setValue("门口保安处");
					smsTemplate.setTemplateName("取件通知-门口保安处");
					SmsTemplateCacheHelper.instance().add(smsTemplate);
				}
			}

			//复制一份模板作为第二个默认模板，复制失败时沿用原模板
			SmsTemplate smsTemplate2 = (SmsTemplate) smsTemplate.clone();
			if(smsTemplate2 == null)
			{
				smsTemplate2 = smsTemplate;
			}
			dataList = java.util.Arrays.asList(smsTemplate2.getParameters().getParameters());
			for(SmsTemplateAttribute data : dataList){
				if("receiptPlace".equals(data.getTitle())){
					smsTemplate2.setTemplatePrivateId(UUID.randomUUID().toString());
					data.setValue("小区门口");
					smsTemplate2.setTemplateName("取件通知-小区门口");
					SmsTemplateCacheHelper.instance().add(smsTemplate2);
				}
			}
			// Success means a source template was found, even if it had no receiptPlace attribute
			// and nothing was added.
			isLoadDefaultTemplateSuccess = true;
		}
		return isLoadDefaultTemplateSuccess;
	}

}
