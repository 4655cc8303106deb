/*
 * Shows a courier's delivery orders in a pull-to-refresh list and lets the courier select orders,
 * send them SMS notices or open related pages. The list, its selection and an optional tip row
 * belong to DeliveryOrderTabListAdapter; this activity wires that adapter to the refresh layout,
 * the select bar, a floating tab bar and a popup menu. A broadcast receiver and onActivityResult
 * keep the list in step with changes made on other screens, either patching single orders by id or
 * reloading. The static sOrders field carries a snapshot of the list to the scan screen and is
 * cleared again in onDestroy.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderListContract;
import com.milavan.sdk.deliverydatasource.DeliveryOrderTabListDataSource;
import com.milavan.sdk.module.DeliveryOrder;
import com.taobao.verify.Verifier;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 *
 * 快递员派件列表页面
 *
 *
 */
public class DeliveryOrderListActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener, DeliveryOrderListContract.View, DeliveryOrderFinder.Controller, DeliveryOrderSelectBar.Controller {

	/**
	 * Request codes and intent keys shared with the screens started from here; the scan screen
	 * uses the literal request code 1001 instead of a constant.
	 */
	public static final int BULK_SEND_MESSAGE = 1003;
	public static final String LAST_SMS_STATUS = "lastSmsStatus";
	public static final int ORDER_DETAIL_REQUEST = 1002;
	public static final String ORDER_POSITION = "orderPosition";
	public static final String PARAM_ORDER_IDS = "order_ids";
	public static final String SMS_SEND_COMPLETE = "order_notification_state_changed";
	public static final String ORDER_CHECK_STATE_CHANGED = "order_check_state_changed";
	public static final String ORDER_FINISHED = "order_finished";

	private TextView mTitle;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;

	/**
	 * Created in loadData, so code that runs before onCreate finishes must not assume it is set;
	 * the receiver helpers and select handlers check for null.
	 */
	DeliveryOrderTabListAdapter mAdapter;


	private DeliveryOrderSelectBar mSelectBar;


	private BroadcastReceiver mBroadcastReceiver;

	public DeliveryOrderListActivity() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setupUI must run before loadData, which needs mRecyclerView, mSwipeRefreshLayout and
		// deliveryTabPresenter from it; the receiver is registered last, once the adapter exists.
		super.onCreate(savedInstanceState);
		setupUI();
		loadData();
		initBroadcastReceiver();
	}

	@Override
	public void setPresenter(DeliveryOrderListContract.Presenter presenter) {
		mPresenter = presenter;
	}

	private DeliveryOrderListContract.Presenter mPresenter;

	private SelectBarPresenter mSelectBarPresenter;

	public LinearLayoutManager linearLayoutManager;
	/**
	 * True while the floating tab bar (proxy) is shown; the enable and disable helpers read it so
	 * each change of visibility happens once.
	 */
	boolean isSuspension = false;

	private void setupUI() {

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);


		proxy = (LinearLayout) findViewById(R.id.proxy);
		// The proxy layout is driven by this presenter, which loadData registers with the data
		// source's tab manager.
		deliveryTabPresenter = new DeliveryTabPresenter(proxy);


		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Adapter position of the first row past the list header; a tip row adds one row
                // above, so with a tip the threshold moves from 2 to 3.
                int position = 2;
				if(mAdapter.mTip != null) {
					position = 3;
				}
				// Scrolling down until that row is the first fully visible one (or any row after
				// it) shows the floating tab bar; scrolling up until the row before it is first
				// fully visible hides it again. Example with a tip: the bar appears at position 3
				// and hides at position 2.
				if(dy > 0) {// 向下滚动
					if(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == position) {
						enableSuspension();
					} else if(linearLayoutManager.findFirstCompletelyVisibleItemPosition() > position) {
						if(!isSuspension)
							enableSuspension();
					}
				} else if(dy < 0) {// 向上滚动
					if(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == (position - 1)) {
						disableSuspension();
					} else if(linearLayoutManager.findFirstCompletelyVisibleItemPosition() < position) {
						if(isSuspension) {
							disableSuspension();
						}
					}
				}
			}
		});

		mSelectBar = (DeliveryOrderSelectBar) findViewById(R.id.select_bar);
		mSelectBar.setController(this);


		getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);
		mTitle = (TextView) findViewById(R.id.toolbar_title);


		setupMenu();
	}

	public LinearLayout proxy;
	public void disableSuspension() {
		if(isSuspension) {
			proxy.setVisibility(View.GONE);
			isSuspension = false;
		}
	}

	final void enableSuspension() {
		if(!isSuspension) {
			proxy.setVisibility(View.VISIBLE);
			isSuspension = true;
		}
	}
	PopupWindow mMenu;
	View mMoreBtn;
	/**
	 * Builds the overflow popup once and reuses it on each tap of the more button.
	 */
	private void setupMenu() {

		View contentView = LayoutInflater.from(this)
				.inflate(R.layout.cn_menu_delivery_order_list, null);
		mMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable plus outside-touchable with a background drawable lets a tap outside the popup
		// dismiss it.
		mMenu.setFocusable(true);
		mMenu.setTouchable(true);
		mMenu.setOutsideTouchable(true);
		mMenu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		// A measure spec of 0 is UNSPECIFIED, so this gives the popup's natural width before it
		// has ever been shown.
		contentView.measure(0,0);

		mMoreBtn = findViewById(R.id.more_btn);

		final int bWidth = contentView.getMeasuredWidth();

		mMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more button toggles: it opens the popup when hidden and dismisses it when
				// already showing.
				if(!mMenu.isShowing()) {
					int btnWidth = mMoreBtn.getWidth();
					// The x offset lines up the popup's right edge 8dp inside the button's right
					// edge, and the y offset lifts it 10dp. Example: button 96px, popup 300px,
					// density 2: x = 96 - 300 - 16 = -220px.
					mMenu.showAsDropDown(mMoreBtn, btnWidth-bWidth-CPUtil.dip2px(DeliveryOrderListActivity.this.getBaseContext(), 8), - CPUtil.dip2px(DeliveryOrderListActivity.this.getBaseContext(), 10));
					CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "more");
				} else {
					mMenu.dismiss();
				}
			}
		});

		contentView.findViewById(R.id.menu_item_notification_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "noticeList");
				gotoNotificationRecord();
				mMenu.dismiss();
			}
		});

		contentView.findViewById(R.id.menu_item_template_management).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "SMSTemplate");
				gotoTemplateManagement();
				mMenu.dismiss();
			}
		});

		contentView.findViewById(R.id.menu_item_bill_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "STATS");
				gotoBillList();
				mMenu.dismiss();
			}
		});

		contentView.findViewById(R.id.menu_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_request");
				WVNavhelper.gotoWebView(DeliveryOrderListActivity.this, CNUrls.getDeliveryFeedbackUrl(CourierSDK.instance().accountService().userInfo()), getString(R.string.cn_to_feedback));
				mMenu.dismiss();

			}
		});

	}



	/**
	 * The receiver object is built only once, but it is registered on every call;
	 * removeBroadcastReceiver undoes it in onDestroy.
	 */
	private void initBroadcastReceiver() {

		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent == null || intent.getAction() == null) return;

					if (ORDER_CHECK_STATE_CHANGED.equals(intent.getAction())) {
						refreshCheckState();
					} else if (ORDER_FINISHED.equals(intent.getAction())) {
						// A finished order leaves the list, so the select bar's counts are
						// recomputed right after.
						String orderId = intent.getStringExtra("order_id");
						finishOrder(orderId);
						refreshCheckState();
					} else if (SMS_SEND_COMPLETE.equals(intent.getAction())) {
						// After SMS sending only the listed orders are refreshed in the adapter;
						// the select bar is left unchanged.
						String[] orderIds = intent.getStringArrayExtra(DeliveryOrderListActivity.PARAM_ORDER_IDS);
						updateOrders(orderIds);
					}
				}
			};
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ORDER_CHECK_STATE_CHANGED);
		filter.addAction(ORDER_FINISHED);
		filter.addAction(SMS_SEND_COMPLETE);

		registerReceiver(mBroadcastReceiver, filter);

	}

	private void removeBroadcastReceiver() {
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * Both helpers ignore broadcasts that arrive before loadData has made the adapter.
	 */
	final void finishOrder(String orderId) {
		if (mAdapter != null) {
			mAdapter.finishOrder(orderId);
		}
	}

	final void updateOrders(String[] orderIds) {
		if (mAdapter != null) {
			mAdapter.updateOrders(orderIds);
		}
	}

	private void loadData() {
		// The adapter starts with its empty views and is given the refresh layout before it is
		// attached; getTip then runs in the background and may add a tip row later.
		mAdapter = new DeliveryOrderTabListAdapter(this);
		mAdapter.setOrderRemoveListener(new DeliveryOrderListAdapter.OrderRemoveListener() {
			@Override
			public void onItemRemoved() {
				DeliveryOrderListActivity.this.onItemRemoved();
			}
		});
		mAdapter.showEmptyViews();
		mAdapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
		mRecyclerView.setAdapter(mAdapter);
		getTip();

		((DeliveryOrderTabListDataSource)mAdapter.getmLoadListPresenter()).tabChangeManager.addPresenter(deliveryTabPresenter);

		// Built last because it needs the adapter created above.
		mSelectBarPresenter = new SelectBarPresenter(this, mAdapter);
	}



	/**
	 * Called after the adapter removes an order. Example: first visible 0, last visible 5, so 5 -
	 * 0 - 1 = 4; with four orders left the floating tab bar is hidden.
	 */
	final void onItemRemoved() {

		if((linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition() - 1) == mAdapter.getList().size())
		{
			disableSuspension();
		}
	}

	/**
	 * Maps the adapter's counts onto the select bar: hidden when the list is empty, disabled when
	 * nothing can be selected, otherwise none, partly or all. If selectedCount were above
	 * canBeSelectedCount no branch matches and the bar keeps its old state.
	 */
	public void refreshCheckState() {

		if (mAdapter == null || mAdapter.isListEmpty()) {

			mSelectBar.setVisibility(View.GONE);
		} else {
			mSelectBar.setVisibility(View.VISIBLE);
			DeliveryOrderListAdapter.CheckState checkState = mAdapter.getCurrentCheckState();
			if (checkState.canBeSelectedCount == 0) {
				mSelectBar.disable();
			} else if (checkState.selectedCount == 0) {
				mSelectBar.setSelectNone();
			} else if (checkState.selectedCount < checkState.canBeSelectedCount) {
				mSelectBar.setSelectPartly(checkState.selectedCount);
			} else if (checkState.selectedCount == checkState.canBeSelectedCount) {
				mSelectBar.setSelectAll(checkState.selectedCount);
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and drops the static order snapshot so it does not outlive this
		// screen.
		removeBroadcastReceiver();

		if (sOrders != null) {
			sOrders.clear();
		}
		sOrders = null;
	}



	@Override
	protected int getLayoutResource() {
		return R.layout.cn_activity_deliveryorderlist;
	}

	@Override
	public void onRefresh() {
		mAdapter.reset(false);
	}

	@Override
	public String getPageName() {
		return "Page_CNDDeliverSDK_PackageList";
	}

	@Override
	public void findWith(String query) {

	}

	@Override
	public void findWithLocalAndNetwork(String query) {
		findWith(query);
	}

	/**
	 * Scanning needs the full list, so it is refused until the adapter's request has finished; the
	 * list is copied into the static sOrders for the scan screen to read.
	 */
	@Override
	public void gotoScan() {

		if (!mAdapter.isRequestFinished()) {
			Toast.makeText(this, "请等待数据加载完毕", Toast.LENGTH_LONG).show();
		} else {

			Uri uri = Uri.parse("cp://scanmode");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			ArrayList<DeliveryOrder> orders = new ArrayList<DeliveryOrder>();
			orders.addAll(mAdapter.getList());
			sOrders = orders;
			startActivityForResult(intent, 1001);
		}
	}

	@Override
	public void toCompleteDelivery() {
		mSelectBarPresenter.toCompleteDelivery(mAdapter.getSelectedOrders());
	}

	@Override
    public void selectAll() {
		if (mAdapter == null || mAdapter.isEmpty()) {
			return;
		}

		// selectAll returns how many orders it selected, which the bar shows as its count.
		int selectedCount = mAdapter.selectAll();

		mSelectBar.setSelectAll(selectedCount);
	}

	@Override
	public void cancelSelectAll() {

		if (mAdapter == null || mAdapter.isEmpty()) {
			return;
		}

		mAdapter.cancelSelectAll();

		mSelectBar.setSelectNone();
	}

    @Override
    public void sendMessage() {
		// Does nothing on an empty list; with orders but no selection it asks the user to select
		// orders first.
		if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
			return;
		}

		ArrayList<String> selectedOrders = mAdapter.getSelectedOrders();

		if (selectedOrders == null || selectedOrders.size() == 0) {
			Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
			return;
		}

		CNStatisticHelper.customHit("30005");
		// The selected ids are passed as a String[] under the template screen's own key; that
		// screen reports back through BULK_SEND_MESSAGE.
		String[] orderIds = new String[selectedOrders.size()];
		selectedOrders.toArray(orderIds);

		Intent intent = new Intent(this, SmsTemplateListActivity.class);
		intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, orderIds);
		// 1: single order, 2: bulk
		if (orderIds.length == 1) {
			intent.putExtra("entranceType", 1);
		} else {
			intent.putExtra("entranceType", 2);
		}
		startActivityForResult(intent, BULK_SEND_MESSAGE);
	}


	/**
	 * Static hand-off of the order list to the scan screen; set in gotoScan and cleared in
	 * onDestroy.
	 */
	public static ArrayList<DeliveryOrder> sOrders;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result or one without data changes nothing.
		if (data == null || resultCode != RESULT_OK) {
			return;
		}


		switch (requestCode) {

			case 1001:
			case DeliveryOrderListActivity.BULK_SEND_MESSAGE: {

				// Scan and bulk-send results share one path: with order ids only those orders are
				// refreshed, and without ids the whole list is reset.
				String[] orderIds = data.getStringArrayExtra(DeliveryOrderListActivity.PARAM_ORDER_IDS);
				if (orderIds == null) {
					mAdapter.reset(true);
				} else {
					mAdapter.updateOrders(orderIds);
				}
				break;
			}

			case ORDER_DETAIL_REQUEST: {
				// Both extras default to 0, so a result missing ORDER_POSITION updates the first
				// order.
				int orderPosition = data.getIntExtra(ORDER_POSITION, 0);
				int lastSmsStatus = data.getIntExtra(LAST_SMS_STATUS, 0);
				mAdapter.notifySmsStatusChanged(orderPosition, lastSmsStatus);
				break;
			}

		}
	}

	final void gotoNotificationRecord() {
		CNUrls.nav2Page(this, "cp://sendrecord");
	}
	private DeliveryTabPresenter deliveryTabPresenter;



	final void gotoTemplateManagement() {
		CNUrls.nav2Page(this, "cp://smstemplateeditmode");
	}

	/**
	 * Picks the statistics page for the "env" preference; its default of 2 selects the online
	 * page.
	 */
	final void gotoBillList() {
		String url = "";

		// env: 0 = daily, 1 = pre-release, otherwise online
		if(CourierSDK.instance().preferences().getInt("env", 2) == 0) {
			url = "https://h5.daily.example/guoguo/sms-statics/index.html";
		}else if(CourierSDK.instance().preferences().getInt("env", 2) == 1) {
			url = "https://h5.pre.example/guoguo/sms-statics/index.html";
		}else {
			url = "https://h5.online.example/guoguo/sms-statics/index.html";
		}

		StringBuilder stringBuilder = new StringBuilder(url);
		stringBuilder.append("?tbpm=3");

		// User id and session code are appended only when a session exists; otherwise the page
		// gets only the tbpm parameter.
		if(CourierSDK.instance().accountService().session()!= null){
			stringBuilder.append("&user_id=");
			stringBuilder.append(CourierSDK.instance().accountService().session().getCnUserID());

			stringBuilder.append("&session_code=");
			stringBuilder.append(CourierSDK.instance().accountService().session().getSession());
		}

		WVNavhelper.gotoWVWebView(this, stringBuilder.toString(), getString(R.string.cn_menu_bill_list));
	}

	/**
	 * Fetches an optional tip without caching. It is shown only when need_show is true and
	 * dispatch_tip is present; the link is optional. Setting mTip adds a row, which also moves the
	 * scroll listener's threshold from 2 to 3. Failed requests leave the list without a tip.
	 */
	private void getTip() {
		JsonRequest lkJsonObjectRequest = CPJsonObjectRequest
				.generatorLKJsonObjectRequest("milavan_yima_dispatch_notification_gettip_response",
						getOrderListTipParam(), new CPJsonObjectRequest.RequestHandler() {
							@Override
							public void onResponseSuccess(JSONObject result) {
								try {
									if (result.has("need_show") && result.getBoolean("need_show") && result.has("dispatch_tip")) {
										DeliveryOrderListAdapter.Tip combinePackageTip1 = new DeliveryOrderListAdapter.Tip();
										combinePackageTip1.dispatchTip = result.getString("dispatch_tip");
										if(result.has("dispatch_tip_link")) {
											combinePackageTip1.dispatchTipLink = result.getString("dispatch_tip_link");
										}
										mAdapter.mTip = combinePackageTip1;

										mAdapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									// A malformed reply is only logged; mTip stays as it was.
									e.printStackTrace();
								}
							}

							@Override
							public void onResponseFailed(SimpleMsg msg) {

							}
						});
		lkJsonObjectRequest.setShouldCache(false);
		CourierSDK.instance().requestQueue().add(lkJsonObjectRequest);
	}
	private TreeMap<String, String> getOrderListTipParam() {
		// The request parameters hold only the method name.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("method", "milavan.yima.dispatch.notification.gettip");
		return params;
	}

}
