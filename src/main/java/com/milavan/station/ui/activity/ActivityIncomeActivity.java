/*
 * Screen that scans codes with the camera and lists activity income tasks. onCreate binds the
 * views, attaches the adapter and a footer, then calls initData, which requests ActivityincomeInfo
 * and fills the rule text and the list. onResume registers the scan handler and starts the camera,
 * and onPause clears the handler and stops the camera. A scanned code that RedeemCodeCheck accepts
 * opens ActivityIncomeInputActivity with that code, and the input button opens the same screen
 * with null.
 */
package com.milavan.station.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.milavan.station.common_business.model.ActivityincomeInfo;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.mtop.business.request.MtopMilavanStationTrysampleActivityincomeRequest;
import com.milavan.station.mtop.exception.MtopExcetpion;
import com.milavan.station.mtop.sendsample.StationMtop;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jetbrains.annotations.NotNull;

import tb.ActivityIncomeResource;
import tb.RedeemCodeCheck;

public class ActivityIncomeActivity extends BaseRoboFragmentActivity{

	private TitleBarView mTitleBarView;
	/**
	 * Only used between onResume and onPause, when the camera runs and a handler is set.
	 */
	private ZBarScannerView mScannerView;
	private View lnContent;
	private ListView mListView;
	private TextView tvRule;

	/**
	 * Created once in onCreate and reused; each successful response replaces its rows.
	 */
	private TaskListAdapter mTaskListAdapter;

	/**
	 * 初始化数据
	 * */
	private void initData(){
		// Only resourceId is set, so pageIndex and pageSize go out as 0.
		MtopMilavanStationTrysampleActivityincomeRequest request = new MtopMilavanStationTrysampleActivityincomeRequest();
		// ActivityIncomeResource.resourceId() must return a decimal number. Otherwise parseLong
		// throws and onCreate does not finish.
		request.setResourceId(Long.parseLong(ActivityIncomeResource.resourceId()));


		// On failure a short message is shown. The list stays empty and the rule text keeps its
		// layout default.
		new StationMtop().requestDate((Context) this, request,
				new TypeReference<ActivityincomeInfo>() {
				})
				.done(new DoneCallback<ActivityincomeInfo>() {
					@Override
					public void onDone(ActivityincomeInfo activityincomeInfo) {
						// The click listener below holds this response, so a tap always opens the
						// link from the latest result that set it.
						tvRule.setText(activityincomeInfo.bizRuleText);
						tvRule.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								// The target screen gets bizRuleUrl in its extras under the key
								// "url"; the route itself is fixed.
								bundle.putString("url",activityincomeInfo.bizRuleUrl);
								Nav.from(ActivityIncomeActivity.this).withExtras(bundle).toUri(Uri.parse("http://milavan.com/new_webview"));
							}
						});

						// A null list keeps the rows already shown, while an empty list clears
						// them.
						if(activityincomeInfo.taskList != null){
							mTaskListAdapter.updateList(activityincomeInfo.taskList);
							// Needed because updateList only changes the backing list and does not
							// refresh the view.
							mTaskListAdapter.notifyDataSetChanged();
						}
					}
				})
				.fail(new FailCallback<MtopExcetpion>() {
					@Override
					public void onFail(MtopExcetpion wlcExcetpionWrapper) {
						Toast.makeText(ActivityIncomeActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
	}


	@Override
	public List<BasePresenter> getPresenters() {
		return null;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_income);

		mTitleBarView = (TitleBarView)findViewById(R.id.st_community_complain_workorder_titlebar);
		mTitleBarView.getRootContent().setBackgroundColor(android.R.color.transparent);
		mTitleBarView.updateTitle(R.string.st_activity_income_title);
		mScannerView = (ZBarScannerView)findViewById(R.id.zbar_view);
		lnContent = findViewById(R.id.ln_content);
		tvRule = (TextView) findViewById(R.id.tv_rule);
		mListView = (ListView)findViewById(R.id.list_view);
		findViewById(R.id.tv_input).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing null opens the input screen with no prefilled code.
				startActivity(ActivityIncomeInputActivity.createIntent(ActivityIncomeActivity.this,null));
			}
		});

		mTaskListAdapter = new TaskListAdapter();
		mListView.setAdapter(mTaskListAdapter);
		// A 20dp blank footer, with AbsListView params: ListView casts its footers' params to them
		// when it lays out. If adding it throws, it is tried once more.
		try{
			View footerView = new View(this);
			footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 20)));
			mListView.addFooterView(footerView);

		}catch (Exception e){
			View footerView = new View(this);
			footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 20)));
			mListView.addFooterView(footerView);
		}

		// Called last, because its callbacks use tvRule and mTaskListAdapter, which must already
		// be set.
		initData();

	}

	@Override
	public void onPause() {
		super.onPause();
		// The handler is cleared before the camera stops, and onResume sets a new one.
		mScannerView.setResultHandler(null);
		mScannerView.stopCamera();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on every resume, because onPause clears it. The input screen opens only
		// when RedeemCodeCheck.isRedeemCode accepts the scanned text.
		mScannerView.setResultHandler(new ZBarScannerView.ResultHandler() {
			@Override
			public void handleResult(Result scanResult) {
				if(RedeemCodeCheck.isRedeemCode(scanResult.getContents())){
					startActivity(ActivityIncomeInputActivity.createIntent(ActivityIncomeActivity.this,scanResult.getContents()));
				}
			}
		});
		// The flash and focus settings are applied after the camera starts, on each resume.
		mScannerView.startCamera();
		mScannerView.setFlash(false);
		mScannerView.setAutoFocus(true);
	}



	/**
	 * 活动任务列表的适配器
	 * */
	private class TaskListAdapter extends BaseAdapter{
		/**
		 * The adapter's own copy; updateList copies items into it, so later changes to the
		 * response list do not reach the rows.
		 */
		private List<ActivityincomeInfo.Task> taskList = new ArrayList<ActivityincomeInfo.Task>();

		@Override
		public int getCount() {
			return taskList.size();
		}

		@Override
		public ActivityincomeInfo.Task getItem(int position) {
			return taskList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids change whenever the list is replaced.
			return position;
		}


		/**
		 * Clears first, so the result holds only the new items; a null argument makes addAll
		 * throw.
		 */
		public  void updateList(@NotNull List<ActivityincomeInfo.Task> taskList){
			this.taskList.clear();
			this.taskList.addAll(taskList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles views; a new row is inflated without a parent only when there is none to
			// reuse.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.layout_activity_income_task_item, null);
			}
			// Rows are looked up again on every call, since no holder is kept.
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tvStatusText = (TextView) convertView.findViewById(R.id.tv_status);
			TextView tvActTime = (TextView) convertView.findViewById(R.id.tv_time);
			ImageView ivStandard = (ImageView) convertView.findViewById(R.id.iv_standard);
			TextView tvInvSellable = (TextView) convertView.findViewById(R.id.tv_InvSellable);
			TextView tvInvQuantity = (TextView) convertView.findViewById(R.id.tv_InvQuantity);
			TextView tvEstimateIncome = (TextView) convertView.findViewById(R.id.tv_EstimateIncome);

			final ActivityincomeInfo.Task task = getItem(position);

			tvTitle.setText(task.actName);
			tvStatusText.setText(task.actStatusText);
			// Begin "A" and end "B" give "活动时间: A-B", and a null date shows as "null".
			tvActTime.setText("活动时间: " + task.actBeginDate + "-" + task.actEndDate);

			if("已结束".equals(task.actStatusText)){
				tvStatusText.setBackgroundResource(R.drawable.text_oval_gray_bg);
			}else{
				tvStatusText.setBackgroundResource(R.drawable.text_oval_green_bg);
			}

			if("已达标".equals(task.actUpStdText)){
				ivStandard.setImageResource(R.drawable.icon_standard);
			}else{
				ivStandard.setImageResource(R.drawable.icon_unstandard);

			}
			// Sold count and total are shown side by side, so sold 3 with quantity 10 reads
			// "3/10".
			tvInvSellable.setText(task.resourceActInvSold);
			tvInvQuantity.setText("/" + task.resourceActInvQuantity);

			// Shown as sent, with no formatting or unit added.
			tvEstimateIncome.setText(task.resourceEstimateIncome);


			return convertView;
		}
	}




}
