/*
 * An Android screen where station staff type or scan a query, list the matching parcels, tick rows
 * and check them out in one batch. A query text goes to a pool thread that calls
 * ComQueryOrderPresenter, which answers through swapData or onLoadDataFail. The header checkbox
 * and button work on mOrders through the adapter's static selection map, which is keyed by row
 * index. The button copies the ticked rows into mSelectedOrders and sends them to
 * batchesPickUpOrders; onPickUpSuccess or an onStationCheckOut popup then refreshes or trims the
 * list. Most refreshes run 800 ms later through mHandler.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.constants.bizconstants.StationOrderStatusConstants;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.SelfOrderListAdapter;
import com.milavan.station.customview.view.CommonWhPopDialog;
import com.milavan.station.customview.view.EmptyResultView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopActions;
import com.milavan.station.navigation.Nav;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXFeaturesModuleUtil;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.common_business.widget.iview.IComQueryOrderView;
import com.milavan.station.common_business.widget.iview.IStationPhoneQueryCallback;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.ComQueryOrderPresenter;
import com.milavan.station.ui.presenter.FindMobileDataPresenter;
import com.milavan.station.utils.URLUtils;
import com.milavan.station.widgets.text.MailNOEditTextOld;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.wireless.uikit.view.StateEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the view for ComQueryOrderPresenter. It also takes the phone-query click from
 * the list adapter, which starts VerifyActivity.
 */
public class CommunityQueryOrderActivity extends BaseRoboActivity
		implements View.OnClickListener, IComQueryOrderView,IStationPhoneQueryCallback {

	private TitleBarView mTitleBar;
	private MailNOEditTextOld mOrderKeyEditText;
	private SelfOrderListAdapter mOrderListAdapter;
	private ListView mOrderListView;
	private List<MultiPkgQueryData> mOrders;
	private ImageButton mQueryButton;
	/**
	 * Set to null in onDestroy. Only the REDO runnable in handPopClickAction checks for null
	 * before calling it.
	 */
	@Nullable
	private ComQueryOrderPresenter mPresenter = new ComQueryOrderPresenter();
	private StationInfoData stationInfoData;
	@Nullable
	private FindMobileDataPresenter mobileDataPresenter = new FindMobileDataPresenter();
	private CheckBox mHeadviewCheckBox;
	private Button mHeadviewButton;
	private TextView mHeadviewTips;
	private EmptyResultView mEmptyResultView;
	private RelativeLayout mAllSelectParentLayout;
	/**
	 * Both counters are recomputed by showUnPickNumber on each call and are zeroed when the list
	 * is null or empty.
	 */
	private int mQueryBagNum;
	private int mUnPackBagNum;
	/**
	 * Written on the pool thread in queryOrder. reflashList re-queries only when it is non-empty,
	 * which means a query has been sent at least once.
	 */
	private String mLastQueryMobile;
	/**
	 * Created during field initialisation, so it posts to the thread that builds the activity; it
	 * is used for the 800 ms delayed re-queries and the keyboard popup.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Cached in onCreate from MilavanRuntime; when true, cleanEdittextFocusAndHideIm does nothing.
	 */
	private boolean isBaqiangVersion;
	private InputMethodManager inputManager;
	private String mTempString;

	// 查询列表页面点击一键出库后的弹窗
	private CommonWhPopDialog mPopDialog;

	/**
	 * The rows sent in the latest batch pick-up. A REDO popup action resends this same list, so it
	 * must stay filled until the result is handled.
	 */
	private List<MultiPkgQueryData> mSelectedOrders;

	/**
	 * Device model from Build.MODEL, read in setQueryEditText.
	 */
	private String model;

	/**
	 * Hides the soft keyboard and drops focus only when some view currently holds focus; it is
	 * skipped entirely in baqiang mode.
	 */
	private void cleanEdittextFocusAndHideIm() {
		if (!isBaqiangVersion) {
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(INPUT_METHOD_SERVICE);
			if (getWindow().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				getCurrentFocus().clearFocus();
			}
		}
	}

	/**
	 * The action type is matched by substring and tested in the order JUMP, REDO, CLEAR, NOTHING,
	 * so a type containing both JUMP and CLEAR is handled only as JUMP. REDO resends
	 * mSelectedOrders with the popup's redo value as the third argument. CLEAR shows the optional
	 * feedback text, empties the selection and unticks every row.
	 */
	private void handPopClickAction(final WHCheckInPopActions actions) {
		if (actions != null) {
			if (actions.getActionType().contains("JUMP")) {
				CommonWhPopDialog.jumpToUrl(actions.getLink(), this);
			} else if (actions.getActionType().contains("REDO")) {
				showProgressMask(true);
				ThreadUtil.getFixedThreadPool().submit(new Runnable() {
					@Override
					public void run() {
						if (mPresenter != null) {
							mPresenter.batchesPickUpOrders(mSelectedOrders,
											null, String.valueOf(actions.getRedoValue()));
						}
					}
				});

			} else if (actions.getActionType().contains("CLEAR")) {
				if (!TextUtils.isEmpty(actions.getActionFeedBack())) {
					ToastUtil.show(this, actions.getActionFeedBack());
				}
				mSelectedOrders.clear();
				mHeadviewCheckBox.setChecked(false);
				selectAll(false);
			} else if (actions.getActionType().contains("NOTHING")) {

			}
		}
	}

	/**
	 * Builds the list header with the query field, the query button and the select-all bar. It
	 * must run after mOrderListView is found in onCreate, and addHeaderView comes before
	 * setAdapter. Because of the header, data row i sits at ListView position i + 1, which
	 * updateData relies on.
	 */
	private void initListHeaderView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.com_query_layout_list_header,
				null, false);

		mOrderKeyEditText = (MailNOEditTextOld) view
				.findViewById(R.id.et_query_mobile_number);

		mOrderKeyEditText
				.setRightDrawableEmptyClickListener(new StateEditText.RightDrawableClickListener() {

					@Override
					public void onRightDrawableClick() {
						// The scan icon opens the scanner page with request code 1;
						// onActivityResult puts the returned text into this field.
						MilavanStatistics
								.ctrlClick("Page_CnStationWX_Multiple_Search");
						Nav.from(CommunityQueryOrderActivity.this)
								.forResult(1)
								.toUri("http://milavan.com/huoyan");
					}
				});

		// A finished scan queries straight away with the scanned text.
		mOrderKeyEditText.setScanFinishListener(new ScanClearEditText.ScanFinishListener() {
			@Override
			public void onScanFinished(String text) {
				queryOrder(text);
			}
		});

		mOrderKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(
							@NonNull TextView textView, int actionId,
							KeyEvent keyEvent) {


						// IME_NULL, the search action and KEYCODE_ENTER compared as an action id
						// all start a query. Returning true in every case keeps the IME from
						// handling the action itself.
						if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH
								// 有些手机不直接回车
								|| actionId == KeyEvent.KEYCODE_ENTER) {
							String wayBillNo = textView.getText()
									.toString();
							queryOrder(wayBillNo);
						}
						return true;
					}
				});

		// 针对巴枪进行改造，去掉扫描图标
		mOrderKeyEditText.setRightDrawableVisible(
				!MilavanRuntime.getInstance().isBaqiangVersion());

		mOrderKeyEditText.setBaqiangMode(
				MilavanRuntime.getInstance().isBaqiangVersion());

		// When opened from the phone home page, non-baqiang devices keep the keyboard visible with
		// focus in the query field.
		String fromPhone= getIntent().getStringExtra("FROM_PHONE");
		if(!TextUtils.isEmpty(fromPhone) && fromPhone.equalsIgnoreCase("from_phone_home_page")){
			// 非巴枪版本自动弹出键盘
			if(!MilavanRuntime.getInstance().isBaqiangVersion()){
				mOrderKeyEditText.setFocusable(true);
				mOrderKeyEditText.setFocusableInTouchMode(true);
				mOrderKeyEditText.requestFocus();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}

		mQueryButton = (ImageButton) view.findViewById(R.id.query_button);
		mQueryButton.setOnClickListener(this);

		mAllSelectParentLayout = (RelativeLayout) view
				.findViewById(R.id.community_query_selectall_layout);

		initTipsLayout(view);

		mOrderListView.addHeaderView(view);

		stationInfoData = MilavanRuntime.getInstance().getStationInfo();

		// The hint depends on channel and age. A PROFESSIONAL or SCHOOL station with joinedDay 45
		// gets the campus-search hint; the same station at day 29, or any other channel, gets the
		// plain hint. A null station info also gets the plain hint.
		if (stationInfoData != null &&
				(stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue()
						|| stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue())
				&& stationInfoData.getJoinedDay() >= 30){
			mOrderKeyEditText.setHint(getResources().getString(R.string.query_code_campus_search_txt));
		}else{
			mOrderKeyEditText.setHint(getResources().getString(R.string.query_code_campus));
		}

	}

	/**
	 * Order matters here. initListHeaderView runs while mOrders is still null, so the tips are
	 * hidden and selectAll does nothing. Only then are the empty list and its adapter created.
	 */
	private void initListView() {
		initListHeaderView();

		mEmptyResultView.setImageResurce(R.drawable.empty_hint_view);
		mEmptyResultView.setText(R.string.empty_packages);

		mOrders = new ArrayList<>();
		mOrderListAdapter = new SelfOrderListAdapter(this, mOrders,
				mobileDataPresenter, this);
		selectAll(false);
		mOrderListView.setAdapter(mOrderListAdapter);
	}

	private void initTipsLayout(@NonNull View view) {
		mHeadviewTips = (TextView) view
				.findViewById(R.id.com_queryorder_record_text);
		// mOrders is still null on the first call, so this hides the tips and zeroes both
		// counters.
		showUnPickNumber(mOrders);

		mHeadviewCheckBox = (CheckBox) view
				.findViewById(R.id.com_queryorder_head_check);
		mHeadviewButton = (Button) view.findViewById(R.id.com_queryorder_head_curv);
		mSelectedOrders = new ArrayList<>();
		selectAll(false);
		// A click has already toggled the box, so isChecked gives the new state to apply to all
		// eligible rows.
		mHeadviewCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectAll(mHeadviewCheckBox.isChecked());
			}
		});
		mHeadviewCheckBox.setChecked(false);
		mHeadviewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the checked row indices into a fresh mSelectedOrders, which stays filled until
				// swapData, onLoadDataFail, onPickUpSuccess or a CLEAR popup action empties it.
				if (mOrders != null && mOrders.size() > 0) {
					mSelectedOrders = new ArrayList<>();
					for (int i = 0; i < mOrders.size(); i++) {

						Boolean isSelected = SelfOrderListAdapter
								.getIsSelected().get(i);
						if (isSelected != null && isSelected) {
							mSelectedOrders.add(mOrders.get(i));
						}
					}
					if (mSelectedOrders != null && mSelectedOrders.size() > 0) {
						showProgressMask(true);
						// The runnable keeps this reference, so the batch sent is the list built
						// on this click even if mSelectedOrders is replaced later.
						final List<MultiPkgQueryData> selectedOrders = mSelectedOrders;
						ThreadUtil.getFixedThreadPool()
								.submit(new Runnable() {
									@Override
									public void run() {
										mPresenter
												.batchesPickUpOrders(
														selectedOrders,
														null,
														"");
									}
								});
					} else {
						// Shown when rows exist but none is ticked; the branch at 294 covers an
						// empty list.
						ToastUtil.show(CommunityQueryOrderActivity.this, "请选择包裹", 500);
					}
					cleanEdittextFocusAndHideIm();
					mOrderListAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(CommunityQueryOrderActivity.this, "请选择包裹", 500);
				}

			}
		});

	}

	private void onQueryClick() {
		queryOrder(mOrderKeyEditText.getText().toString());
	}

	private void queryByCode(String text) {
		mPresenter.onQueryOrderByCode(text);
	}

	/**
	 * An empty text only shows a toast and sends no request. Otherwise the progress mask stays up
	 * until a presenter callback such as swapData or onLoadDataFail answers.
	 */
	private void queryOrder(final String text) {
		mStationUtils.hideSoftKeyBoard(CommunityQueryOrderActivity.this);
		if (TextUtils.isEmpty(text)) {
			showToast("输入不能为空");
			return;
		}
		showProgressMask(true);
		ThreadUtil.getFixedThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				mLastQueryMobile = text;
				mPresenter.onQueryOrder(text);
			}
		});

	}

	/**
	 * Re-runs the query with the field's current text, not mLastQueryMobile, 800 ms later. It does
	 * nothing until a query has been made.
	 */
	private void reflashList() {
		if (mOrderKeyEditText == null || TextUtils.isEmpty(mLastQueryMobile)) {
			return;
		}

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onQueryClick();
					}
				});
			}
		}, 800);
	}

	/**
	 * Writes the adapter's static selection map by row index. Only rows whose status equals 3 take
	 * the flag; every other row is set to false. An empty or null list is left untouched and the
	 * adapter is not refreshed.
	 */
	private void selectAll(boolean flag) {
		if (mOrders != null && mOrders.size() > 0) {
			for (int i = 0; i < mOrders.size(); i++) {
				if (mOrders.get(i).getStatus() == 3) {
					SelfOrderListAdapter.getIsSelected().put(i, flag);
				} else {
					SelfOrderListAdapter.getIsSelected().put(i, false);
				}
			}
			cleanEdittextFocusAndHideIm();
			mOrderListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Returns both presenters for the base activity; either may be null after onDestroy.
	 */
	@NonNull
	@Override
	public List<BasePresenter> getPresenters() {
		List<BasePresenter> presenters = new ArrayList<>();
		presenters.add(mPresenter);
		presenters.add(mobileDataPresenter);
		return presenters;
	}

	@Override
	public void navtoShamrock(String verifyRequestId,String sessionToken,String extInfo) {
		URLUtils.navToShamRock(verifyRequestId,sessionToken,extInfo,this,"http://milavan.com/shamrock_returnback");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			@Nullable Intent data) {
		// A RESULT_OK for request code 188 triggers the delayed re-query. Request code 1 only
		// fills the query field with a non-empty scan result.
		switch (requestCode) {
		case 188:
			if (resultCode == Activity.RESULT_OK) {
				reflashList();
			}
			break;
			case 1:
				if (data != null){
					String scanRes = data.getStringExtra(
							"scan_result");
					if (scanRes != null && !"".equals(scanRes)) {
						if (mOrderKeyEditText != null) {
							mOrderKeyEditText.setText(scanRes);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(@NonNull View view) {
		if (view.getId() == R.id.query_button) {
			onQueryClick();
		}
	}

	/**
	 * Views are found before initListView because the header is added to mOrderListView and the
	 * presenter gets its view before any call. A failure in setPageName is printed and does not
	 * stop start-up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_query_order_layout);

		mOrderListView = (ListView) findViewById(R.id.order_listview);
		mEmptyResultView = (EmptyResultView) findViewById(R.id.empty_view);
		mTitleBar = (TitleBarView)findViewById(R.id.title_bar);

		mPresenter.setView(this);
		isBaqiangVersion = MilavanRuntime.getInstance().isBaqiangVersion();

		model = android.os.Build.MODEL;

		initListView();

		try{
			String pageName = "Page_CnStationWX_Query_Order";
			setPageName(pageName);
		}catch (Exception e){
			e.printStackTrace();
		}

			mPresenter.getStickyData();

		// A non-empty "keyword" extra is placed in the field through setTextWithoutVerification.
		// Without it the field is cleared and focused, and the keyboard is forced open 800 ms
		// later.
		if (getIntent() != null && getIntent().getExtras() != null
				&& !TextUtils.isEmpty(getIntent().getExtras()
						.getString("keyword"))) {
			String mailNo = getIntent().getExtras().getString("keyword");
			mOrderKeyEditText.setTextWithoutVerification(mailNo);

		} else {

			mOrderKeyEditText.setText("");
			// 自动调起键盘
			mOrderKeyEditText.setFocusable(true);
			mOrderKeyEditText.setFocusableInTouchMode(true);
			mOrderKeyEditText.requestFocus();

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 强制显示键盘
							try {
								InputMethodManager imm = (InputMethodManager) mOrderKeyEditText.getContext()
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}, 800);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only mPresenter is cleared; mobileDataPresenter is left as it is.
		mPresenter = null;
	}

	@Override
	public void onLoadDataFail(String message) {
		showProgressMask(false);
		showToast(message);
		selectAll(false);
		if(mSelectedOrders != null && mSelectedOrders.size() > 0){
			mSelectedOrders.clear();
		}
	}

	@Override
	public void onPickUpSuccess() {
		if (!TextUtils.isEmpty(mOrderKeyEditText.getText().toString())) {
			if (mSelectedOrders != null && mSelectedOrders.size() > 0) {
				mSelectedOrders.clear();
			}
			selectAll(false);
			if(mHandler != null){
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onQueryClick();
							}
						});
					}
				}, 800);
			}

		} else {
			if (mSelectedOrders != null && mSelectedOrders.size() > 0) {
				if(mOrders != null && mOrders.size()>0){
					for (int i = 0; i < mSelectedOrders.size(); i++) {
						if (mOrders.contains(mSelectedOrders.get(i)))
							mOrders.remove(mSelectedOrders.get(i));
					}
				}
				// Removal shifts row indices, so the index-keyed selection map is reset after it.
				selectAll(false);
				cleanEdittextFocusAndHideIm();
				mOrderListAdapter.notifyDataSetChanged();
				mSelectedOrders.clear();
				showUnPickNumber(mOrders);
				if (mOrders.size() == 0) {
					mEmptyResultView.setVisibility(View.VISIBLE);
					mAllSelectParentLayout.setVisibility(View.GONE);
				} else {
					mEmptyResultView.setVisibility(View.GONE);
					mAllSelectParentLayout.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	@Override
	protected void onResume() {
		// In staff mode the title shows the cached employee name with an in-process label and a
		// switch icon; tapping it opens staff switching. If the cached data cannot be read, the
		// plain title text is shown.
		if(mTitleBar!=null){
			if(SharedPreUtils.getInstance(mContext).getBooleanStorage(InputParamKeys.KEY_STAFF_MODE_OPEN, false)) {
				try {
					String cacheEmployyMsg = CNWXFeaturesModuleUtil.loadStorage(mContext,null,"NOW_EMPLOYY_KEY");
					CacheEmployyMsgDTO dto = JSON.parseObject(cacheEmployyMsg,CacheEmployyMsgDTO.class);
					TextView tv = (TextView)mTitleBar.getTitleTV();
					tv.setText(dto.getName() + getResources().getString(R.string.st_in_process_of_txt) + getResources().getString(R.string.query_package));
					Drawable drawable = getResources().getDrawable(R.drawable.st_switch_user);
					tv.setCompoundDrawablePadding(10);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv.setCompoundDrawables(null,null,drawable,null);
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean isBaqiangMode = MilavanRuntime.getInstance().isBaqiangVersion();
							if (isBaqiangMode){
								Nav.from(mContext).toUri("http://milavan.com/switch_staff");
							}else {
								// The staff-manager page URL comes from remote config under
								// urlRouter/staff_manager_url, with this default when the key is
								// absent.
								String url = OrangeConfigUtil.getConfig("urlRouter", "staff_manager_url", "https://static.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
								Bundle bundle = new Bundle();
								bundle.putString(CNWXConstant.WEEX_LOADING_URL, url);
								Nav.from(mContext).withExtras(bundle).toUri("http://milavan.com/stwx_container");
							}
						}
					});
				} catch (Exception e) {
					mTitleBar.updateTitle(R.string.query_package);
				}
			}else{
				mTitleBar.updateTitle(R.string.query_package);
			}
		}
		// super.onResume runs after the title is set, so the title is ready before the base class
		// resumes.
		super.onResume();
	}

	@Override
	public void onReturnCompany(boolean yes, String msg) {
		if (yes) {
			showToast("已退回");
			reflashList();
		} else {
			showToast(TextUtils.isEmpty(msg) ? "退回失败" : msg);
		}
	}

	// 一键出库后的弹窗
	@Override
	public void onStationCheckOut(MtBCommonCheckOutResultData
			mtBCommonCheckOutResultData) {
		// Shown only when the result carries a popup. Any open popup is dismissed first, so at
		// most one exists. isCanSkip controls both outside-touch and back-key cancel, and a button
		// click dismisses the dialog before the action is handled.
		if (mtBCommonCheckOutResultData.getPopupVO() != null) {
			if (mPopDialog != null && mPopDialog.isShowing()) {
				mPopDialog.dismiss();
			}

			mPopDialog = new CommonWhPopDialog(this,
					new CommonWhPopDialog.DialogClick() {

						@Override
						public void onButtonClick(WHCheckInPopActions popclick) {
							mPopDialog.dismiss();
							handPopClickAction(popclick);
						}
					},mtBCommonCheckOutResultData.getPopupVO());

			mPopDialog.setContent(mtBCommonCheckOutResultData.
					getPopupVO().getContent());

			mPopDialog.setCanceledOnTouchOutside(mtBCommonCheckOutResultData.getPopupVO().isCanSkip());

			mPopDialog.setCancelable(mtBCommonCheckOutResultData.getPopupVO().isCanSkip());

			mPopDialog.show();
		}
	}

	/**
	 * Counts rows whose status equals REACHED, comparing both as strings. For example, 4 rows with
	 * 1 in REACHED show the text with 4 and 1. A null or empty list hides the tips and zeroes both
	 * counters.
	 */
	public void showUnPickNumber(@Nullable List<MultiPkgQueryData> item) {
		if (item != null && item.size() != 0) {
			mQueryBagNum = item.size();
			int mNoFinishBagnum = 0;
			for (MultiPkgQueryData datum : item) {
				if (String.valueOf(datum.getStatus())
						.equals(String.valueOf(StationOrderStatusConstants.REACHED.getValue()))) {
					mNoFinishBagnum++;
				}
			}
			mUnPackBagNum = mNoFinishBagnum;
			mHeadviewTips.setVisibility(View.VISIBLE);
			mTempString = String.format("查询到包裹%d个，未出库%d个",
					mQueryBagNum, mUnPackBagNum);
			mHeadviewTips.setText(mTempString);
		} else {
			mQueryBagNum = 0;
			mUnPackBagNum = 0;
			mHeadviewTips.setVisibility(View.GONE);
		}
	}

	@Override
	public void swapData(MBNewCommonMailMultipleData data) {

	}

	/**
	 * selectAll(false) runs on the old list first, so stale index flags are reset. A null result
	 * clears the list and shows the empty view. A non-null result replaces mOrders by reference
	 * and builds a new adapter, because the old adapter still holds the previous list.
	 */
	@Override
	public void swapData(List<MultiPkgQueryData> orders) {
		selectAll(false);
		mHeadviewCheckBox.setChecked(false);
		mSelectedOrders.clear();
		if (orders == null) {
			mOrders.clear();
			cleanEdittextFocusAndHideIm();
			mOrderListAdapter.notifyDataSetChanged();
			mHeadviewTips.setVisibility(View.GONE);
			mAllSelectParentLayout.setVisibility(View.GONE);
			mEmptyResultView.setVisibility(View.VISIBLE);
		} else {
			mOrders.clear();
			mOrders = orders;
			mOrderListAdapter = new SelfOrderListAdapter(this, mOrders,
					mobileDataPresenter,this);
			mOrderListView.setAdapter(mOrderListAdapter);
			mOrderListAdapter.notifyDataSetChanged();
			cleanEdittextFocusAndHideIm();


			showUnPickNumber(orders);
			if (orders.size() == 0) {
				mEmptyResultView.setVisibility(View.VISIBLE);
				mAllSelectParentLayout.setVisibility(View.GONE);
			} else {
				mEmptyResultView.setVisibility(View.GONE);
				mAllSelectParentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void updataHomeData(int pos, MultiPkgQueryData deliveryData) {

	}

	/**
	 * Refreshes one visible row without rebuilding the list. The child index adds 1 for the
	 * header: data row 5 with first visible position 3 is child 3. A row off screen gets a null
	 * view and nothing is changed, not even the adapter item.
	 */
	@Override
	public void updateData(int pos, MultiPkgQueryData deliveryData) {
		// 获取修改过的那一列，判断可见列
		int visiblePositiongetPosition = pos - mOrderListView
				.getFirstVisiblePosition() + 1;

		// 获取视图
		View view = mOrderListView.getChildAt(visiblePositiongetPosition);
		MBNewCommonMailQueryData item = mOrderListAdapter.getItem(pos);

		if(view != null){
			RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.st_package_content_item);
			TextView mailNO = null;
			TextView mobile = null;
			TextView receiver = null;
			if (mRelativeLayout != null){
				mailNO = (TextView) mRelativeLayout.findViewById(R.id.tv_query_result_mailno);
				mobile = (TextView) mRelativeLayout.findViewById(R.id.tv_query_result_mobile);
				receiver = (TextView) mRelativeLayout.findViewById(R.id.tv_query_reuslt_receiver);
			}
			if(mailNO != null){
				if (!TextUtils.isEmpty(deliveryData.getMailNo())){
					mailNO.setText(deliveryData.getMailNo());
					// Only the mail number is written back into the adapter item; mobile and
					// receiver are changed on screen only.
					item.setMailNo(deliveryData.getMailNo());
				}else{
					mailNO.setText("");
				}
			}

			if (mobile != null){
				if (deliveryData.getCustomInfoDTO() != null
						&& !TextUtils.isEmpty(deliveryData.getCustomInfoDTO().getMobile())) {
					mobile.setText(deliveryData.getCustomInfoDTO().getMobile());
				}else{
					mobile.setText("");
				}
			}

			if (receiver != null){
				if (deliveryData.getCustomInfoDTO() != null
						&& !TextUtils.isEmpty(deliveryData.getCustomInfoDTO().getName())) {
					receiver.setText(deliveryData.getCustomInfoDTO().getName());
				}else{
					receiver.setText("");
				}
			}

		}
	}

	/**
	 * The adapter's phone-query click opens the verification screen, and its result comes back
	 * through callback.
	 */
	@Override
	public void onStationPhoneQueryClick() {
		startVerify(this, callback);
	}

	/**
	 * The callback is stored in a static field of VerifyActivity before the activity starts, and
	 * that screen reads it from there.
	 */
	private void startVerify(Context context, VerifyActivity.IActivityCallback callback){
		VerifyActivity.callback =  callback;
		Intent i = new Intent(context, VerifyActivity.class);
		context.startActivity(i);
	}

	/**
	 * Maps the verify result keys token, sig and sessionID to the adapter's mobile retry. A
	 * missing token, or a null adapter, shows a failure toast; a null map does nothing.
	 */
	private VerifyActivity.IActivityCallback callback = new VerifyActivity.IActivityCallback() {
		@Override
		public void onNotifyBackPressed() {
			ToastUtil.show(CommunityQueryOrderActivity.this, "已取消");
		}

		@Override
		public void onResult(int resultCode, HashMap<String, String> resultMap) {
			if (resultMap!=null){
				String verifyRequestId = resultMap.get("token");
				String sessionToken = resultMap.get("sig");
				String extInfo = resultMap.get("sessionID");

				if(!TextUtils.isEmpty(verifyRequestId) && mOrderListAdapter != null){
					mOrderListAdapter.retryQueryMobile(verifyRequestId,sessionToken,extInfo);
				}else{
					ToastUtil.show(CommunityQueryOrderActivity.this, "验证失败，请稍后再试");
				}

			}
		}
	};

	/**
	 * On models whose name contains "simphone", the cursor is moved to 0 before the text is set.
	 */
	@Override
	public void setQueryEditText(String text) {

		if(model.contains("simphone")){
			mOrderKeyEditText.setSelection(0);   // 设置光标的位置
		}
		mOrderKeyEditText.setText(text);

	}
}
