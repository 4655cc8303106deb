/*
 * Shows the selected company's employment details and lets the user switch the session to that
 * company. The data comes from SdkConfig.getCompanyInfo, not from the intent. It is compared with
 * the session's current employee id to choose the description text and to decide whether the
 * switch button shows. A switch goes through SdkConfig.switchCompany, whose callback posts
 * messages to the shared static handler. Those messages dismiss the progress dialog and finish the
 * activity after a result intent has been set.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;
import com.milavan.cnloginsdk.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import app.util.CnLoginSession;

public class CompanyDetailActivity extends BaseActivity {

	private static final String TAG = "CnloginSDK.CompanyDetailActivity";

	protected static final int DIALOG_CLOSE_CODE = 1006;
	protected static final int FINISH_ACTIVITY = 1007;

	protected CNTitleBar mTitleBar;
	protected TextView mCompanyName;
	protected TextView mOrganization;
	protected TextView mWorKNo;
	protected TextView mStation;
	protected TextView mSwitchBtn;
	protected TextView mDesc;
	protected TextView mCurrentCompany;

	protected Long mEmployeeId;
	protected String mCompanyNameText;

	@Override
	protected int getLayoutContent() {
		return R.layout.cnloginsdk_activity_companydetail;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Replaces the shared static handler before super.onCreate runs initViews, and the switch
		// callbacks post to it. The anonymous class calls methods of the enclosing activity;
		// getActivity serves only as a check that the weakly held activity still exists.
		mMsgHandler = new WeakActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				if (getActivity() != null) {
					switch(msg.what){
						case DIALOG_CLOSE_CODE:
							dismissProgressDialog();
							break;
						case FINISH_ACTIVITY:
							finish();
							break;
					}
				}
			}
		};
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		mTitleBar = (CNTitleBar)findViewById(R.id.cnloginsdk_companydetail_titlebar);
		mCompanyName = (TextView)findViewById(R.id.cnloginsdk_companydetail_companyname);
		mOrganization = (TextView)findViewById(R.id.cnloginsdk_companydetail_organization);
		mWorKNo =  (TextView)findViewById(R.id.cnloginsdk_companydetail_workno);
		mStation =  (TextView)findViewById(R.id.cnloginsdk_companydetail_station);
		mSwitchBtn = (TextView)findViewById(R.id.cnloginsdk_companydetail_switch);
		mDesc  = (TextView)findViewById(R.id.cnloginsdk_companydetail_desc);
		mCurrentCompany = (TextView)findViewById(R.id.cnloginsdk_companydetail_current);
		// initDatas fills the views found above and initListeners needs mSwitchBtn, so both run
		// after the lookups.
		initDatas();
		initListeners();

	}

	@Override
	protected void initDatas() {
		// The intent is only checked for null; none of its extras are read.
		if(getIntent()!=null){
			CnCompanyInfo cnCompanyInfo = SdkConfig.getCompanyInfo();
			if(cnCompanyInfo!=null){
				this.mEmployeeId = cnCompanyInfo.getEmployeeId();
				this.mCompanyNameText = cnCompanyInfo.getEnterpriseName();
				if(cnCompanyInfo.getEnterpriseName()!=null){
					mCompanyName.setText(cnCompanyInfo.getEnterpriseName());
				}
				if(cnCompanyInfo.getDepartmentName()!=null){
					mOrganization.setText(cnCompanyInfo.getDepartmentName());
				}
				if(cnCompanyInfo.getEmployeeNo()!=null){
					mWorKNo.setText(cnCompanyInfo.getEmployeeNo());
				}
				if(cnCompanyInfo.getDutyName()!=null){
					mStation.setText(cnCompanyInfo.getDutyName());
				}

				Long employeeId = CnLoginSession.getInstance().getCnEmployeeId();
				CnCompanyInfo currentCompanyInfo = getCurrentCompany();
				// Example: selected id 42 and session id 7, with a company for 7 in the list,
				// gives the switch text from the current company name to the selected one. Ids 42
				// and 42 give the in-use text with the name twice. A null id, or differing ids
				// with no company for 7 in the list, falls through to the select text.
				String switchCompanyDesc = null;

				/**组装描述文本*/
				if((this.mEmployeeId != null && employeeId != null && currentCompanyInfo != null) && this.mEmployeeId.longValue() != employeeId.longValue()){
					// 选中的员工id与当前企业员工id不相同，显示切换工作企业
					switchCompanyDesc = String.format(getResources().getString(R.string.cnloginsdk_switch__company), currentCompanyInfo.getEnterpriseName(), cnCompanyInfo.getEnterpriseName());
				}else if ((this.mEmployeeId != null && employeeId != null) && this.mEmployeeId.longValue() == employeeId.longValue() ){
					// 选中的员工id与当前企业员工id是相同，显示正在使用
					switchCompanyDesc = String.format(getResources().getString(R.string.cnloginsdk_business), cnCompanyInfo.getEnterpriseName(), cnCompanyInfo.getEnterpriseName());
				}else {
					// 员工id为空，显示选择
					switchCompanyDesc = String.format(getResources().getString(R.string.cnloginsdk_select_company),cnCompanyInfo.getEnterpriseName());
				}
				mDesc.setText(switchCompanyDesc);

				// Uses the same equality test as the in-use branch. The current-company label
				// shows and the switch button is hidden; otherwise both keep their layout
				// visibility.
				if((this.mEmployeeId != null && employeeId != null) && this.mEmployeeId.longValue() == employeeId.longValue()){
					mCurrentCompany.setVisibility(View.VISIBLE);
					mSwitchBtn.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Scans the session's company list for the first entry whose employee id equals the session's.
	 * Returns null when the session id or the list is null, or when nothing matches.
	 */
	private CnCompanyInfo getCurrentCompany(){

		CnCompanyInfo currentCompanyInfo = null;
		List<CnCompanyInfo> cnCompanyInfos = CnLoginSession.getInstance().getCnFullInfo().getCnCompanyInfos();

		Long currentEmployeeId = CnLoginSession.getInstance().getCnEmployeeId();
		if(currentEmployeeId != null && cnCompanyInfos!= null){
			for(CnCompanyInfo cnCompanyInfo : cnCompanyInfos){
				Long employeeId = cnCompanyInfo.getEmployeeId();
				if(employeeId != null && employeeId.longValue() == currentEmployeeId.longValue()){
					currentCompanyInfo = cnCompanyInfo;
					break;
				}
			}
		}

		return currentCompanyInfo;
	}


	protected void initListeners() {
		mSwitchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchCompany();
			}
		});
	}

	protected void switchCompany(){
		/**切换公司*/
		SdkConfig.switchCompany(getApplicationContext(), mEmployeeId, new CNCommonCallBack<CnLoginInfo>() {
			@Override
			public void onSuccess(CnLoginInfo result) {
				// Dismissing and finishing go through the handler as messages, so they run on its
				// looper in the order posted.
				mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
				// The target class defaults to UserInfoActivity and is replaced by the "UserInfo"
				// route entry when SdkConfig supplies one.
				Class userInfoClass = UserInfoActivity.class;
				Map<String,Class> activityMap = SdkConfig.getRouteClasses();
				if(activityMap != null && activityMap.get("UserInfo") != null){
					userInfoClass = activityMap.get("UserInfo");
				}
				Intent intent = new Intent(CompanyDetailActivity.this, userInfoClass);
				// setResult is called before the finish message is sent, so the caller receives
				// RESULT_OK with this intent.
				setResult(Activity.RESULT_OK,intent);
				mMsgHandler.sendEmptyMessage(FINISH_ACTIVITY);
				String switchStr = getResources().getString(R.string.cnloginsdk_switch);
				// The toast text is the switch prefix string followed by the company name saved in
				// initDatas.
				ToastUtil.Show2UI(CompanyDetailActivity.this, switchStr + mCompanyNameText);
			}

			@Override
			public void onFailure(int errorCode, String errorMes) {
				// On failure the activity stays open; only the dialog is dismissed and the server
				// message is shown.
				mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
				ToastUtil.Show2UI(CompanyDetailActivity.this, errorMes);
			}
		});
	}
}
