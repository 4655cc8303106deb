/*
 * Drives a package search screen. A keyword can come from the custom keyboard, a scan page result,
 * a scanner broadcast or an EventBus event. It is trimmed, capped at 20 characters and sent as a
 * SearchOrderV2 query for at most five orders from the last month. Replies reach onSearchResult
 * through searchCallback, which fills SuperSearchAdapter with the first row selected. The keyboard
 * and the keyboardFunction panel take turns on screen, and the panel acts on the selected row.
 * onCreate runs initView before registerListener because the listeners use the views and the
 * keyboard helper that initView creates.
 */
package com.milavan.station.supersearch;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.model.MultiPackageItemDTO;
import com.milavan.station.common_business.model.MultiPackageModel;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardHelper;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.mtop.standard.request.SearchOrderV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.milavan.station.utils.DateUtil;
import app.util.FunctionClickListener;
import app.util.FunctionClickListenerWrapper;
import app.util.RequestCallback;
import app.util.SuperSearchEvent;

public class SuperSearchActivity extends BaseActivity {

	/**
	 * One request object is reused for every search, and all its replies go to searchCallback.
	 */
	private final SearchOrderV2 orderSearchRequest = new SearchOrderV2();

	private RelativeLayout containerLayout;
	private WirelessKeyboardView keyboardView;
	private EditText searchInput;
	private ImageView clearIcon;
	private ImageView scannerIcon;

	private TextView clearInputText;
	private TextView emptyTipsText;
	private RecyclerView resultList;
	private SuperSearchAdapter resultAdapter;
	private TextView allResultButton;

	private KeyboardFunction keyboardFunction;
	private WirelessKeyboardHelper keyboardHelper;

	/**
	 * Lower bound of the search date range. It is computed once in initView as one month before
	 * the screen was created, so it stays fixed while the screen is open.
	 */
	private String startDate;

	private RequestCallback<MultiPackageModel> searchCallback;

	/**
	 * Text seen by the previous afterTextChanged call. It is used to detect the input going from
	 * empty to four or more characters in one change.
	 */
	private String lastInputText;

	/**
	 * Registered in initView and unregistered in onDestroy; it feeds scanner barcodes in as
	 * keywords.
	 */
	private SuperSearchBroadcastReceiver scanReceiver;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// Request code 1 matches the one onScanClick uses, and the scan page returns its text
		// under scan_result.
		if (requestCode == 1) {
			String result = data.getStringExtra("scan_result");
			if (!TextUtils.isEmpty(result)) {
				// setKeyword may cut the result to 20 characters, so the search reads the input
				// back instead of using result directly.
				setKeyword(result);
				search(getKeyword());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same exit animation as tapping the clear-input text.
		finish();
		overridePendingTransition(R.anim.pic_info_in, R.anim.pic_info_out);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_super_search);
		setPageName("Page_CNStationSuperSearchPage");
		setSpmCntValue("a2d0i.b70110144");
		// Pairs with the unregister in onDestroy. onEvent returns early while the input view is
		// unset or the screen is finishing.
		EventBus.getDefault().register(this);
		initView();
		registerListener();
		// Starts with the list hidden and the empty tip shown. The empty string keeps the tip text
		// from the layout.
		setResultVisible(false, "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in initView.
		unregisterReceiver(scanReceiver);
		EventBus.getDefault().unregister(this);

		// 超级搜索后呼出搜索
		if (mSharePreferenceHelper.getBoolean("turnOnSuperSearchOutSide")) {
			showOutsideFloatingButton();
		}
	}

	public void onEvent(@NonNull SuperSearchEvent event) {
		if (isFinishing() || searchInput == null) {
			return;
		}

		// A refresh event keeps the current text and only repeats the search. Any other event
		// first replaces the text with its keyword.
		if (!event.refresh) {
			setKeyword(event.keyword);
		}

		new StringBuilder().append("event.refresh: ").append(event.refresh).append(" keyword: ").append(searchInput.getText().toString());

		// The search runs 800 ms later on the input view's queue and reads whatever the input
		// holds at that time.
		searchInput.postDelayed(this::refreshSearch, 800);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the system soft keyboard shortly after resuming, because the input is driven by
		// keyboardHelper's custom keyboard.
		searchInput.postDelayed(this::hideSoftKeyboard, 100);
	}

	private void hideSoftKeyboard() {
		KeyboardUtil.hideSoftInput(this);
	}

	/**
	 * 刷新搜索
	 */
	private void refreshSearch() {
		search(getKeyword());
	}

	private void onKeyboardAction(int action) {
		// -7 hides the custom keyboard. -4 is the code given to the keyboard's search button in
		// initView.
		if (action == - 7) {
			keyboardHelper.hide();
		} else if (action == -4) { // 搜索
			MilavanStatistics.updateSpmUrlNoPage("Page_CNStationSuperSearchPage", "" + getKeyword(), "a2d0i.b701101441.2");
			search(getKeyword());
		}
	}

	private void registerListener() {

		// Every search reply lands in onSearchResult, which ignores the keyword argument.
		searchCallback = (success, response, resultMap, keyword) -> onSearchResult(success, response, resultMap, keyword);

		clearInputText.setOnClickListener(v -> {
			finish();
			overridePendingTransition(R.anim.pic_info_in, R.anim.pic_info_out);
		});

		clearIcon.setOnClickListener(this::onClearClick);

		scannerIcon.setOnClickListener(this::onScanClick);

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A search fires on its own only when the text goes from empty to four or more
				// characters in one change, as when setKeyword fills it. Setting "ABCD12" on an
				// empty field searches. Typing "A", "AB", "ABC", "ABCD" does not, because
				// lastInputText is no longer empty after the first key.
				if (TextUtils.isEmpty(lastInputText)) {
					if (s.toString().length() >= 4) {
						search(getKeyword());
					}
				}
				// An empty input shows the scanner icon; any text shows the clear icon.
				updateClearButtons(TextUtils.isEmpty(s));
				lastInputText = s.toString();
			}
		});

		allResultButton.setOnClickListener(this::onAllResultClick);

		FunctionClickListener listener = new FunctionClickListener() {
			@Override
			public void onFunctionClick(int code, String keyword) {
				MilavanStatistics.updateSpmUrlNoPage("Page_CNStationSuperSearchPage", "" +keyword , "a2d0i.b701101441.2");
				switch (code) {
					// 1013 brings up the keyboard and hides the function panel. 1014 and 1015 move
					// the selected row, where moveSelection takes 2 as backward and 1 as forward.
					case 1013:
						setKeyboardVisible(true);
						break;

					case 1014:// 上一条
						moveSelection(2);
						break;

					case 1015:// 下一条
						moveSelection(1);
						break;
					default:
						break;
				}
			}
		};
		// The wrapper is given the application context, not the activity.
		keyboardFunction.setOnFunctionClickListener(new FunctionClickListenerWrapper(getApplicationContext(), listener));

		resultAdapter.setItemListener(new SuperSearchAdapter.ItemListener() {
			@Override
			public void onItemSelected(MultiPackageItemDTO data, int position) {
				int count = resultAdapter.getItemCount();
				// Clears every flag first so that only the tapped row stays selected.
				for (int i = 0; i < count; i++) {
					resultAdapter.getItems().get(i).localSelected = false;
				}
				resultAdapter.getItems().get(position).localSelected = true;
				resultAdapter.notifyDataSetChanged();
				resultList.smoothScrollToPosition(position);
				// Loads the tapped order into the function panel.
				keyboardFunction.setOperation(data, data.getOperation());

				// The order code is joined with &, so the details URL from MilavanRuntime is
				// treated as already having a query string.
				String uri = MilavanRuntime.getInstance().getWaybillDetailsUrl() + "&stationOrderCode="
						+ data.getStationOrderCode();
				URLUtils.navToStationPage(SuperSearchActivity.this, uri);

				setKeyboardVisible(false);
			}

			@Override
			public void onItemChecked(MultiPackageItemDTO data, int position, boolean checked) {

			}
		});

		searchInput.setOnClickListener(this::onInputClick);
	}

	private void onInputClick(View v) {
		// Shows the keyboard only if it is hidden, and hides the function panel with it so the two
		// are not shown together.
		if (keyboardHelper != null) {
			if (!keyboardHelper.isVisible()) {
				keyboardHelper.show();
				keyboardFunction.setVisibility(View.GONE);
			}
		}
	}

	private void onAllResultClick(View view) {
		MilavanStatistics.updateSpmUrlNoPage("Page_CNStationSuperSearchPage", "Button-All", "a2d0i.b701101441.1");

		String uri = RuntimeGlobals.pkgManagementUrl;
		// The query is appended only to a non-empty URL. The keyword is URL-encoded, so spaces or
		// & in it stay inside the keyword value.
		if (!TextUtils.isEmpty(uri)) {
			uri = uri + "&input=true&keyword=" + Uri.encode(getKeyword());
		}
		URLUtils.navToStationPage(this, uri);
	}

	private void onScanClick(View view) {
		// The result comes back in onActivityResult under request code 1.
		Nav.from(this).forResult(1).toUri("http://milavan.com/tools_scan_v2");
	}

	private void onClearClick(View view) {
		searchInput.setText("");
		updateClearButtons(true);
		setKeyboardVisible(true);
		// Resets the tip to the accepted inputs: last four phone digits, waybill number or pickup
		// code.
		setResultVisible(false, "快速搜索：手机号后四位、运单号、取件码");
	}

	private void onSearchResult(boolean success, MultiPackageModel responseModel, Map resultMap, String keyword) {
		// Only a successful reply with at least one order counts as a hit. A failed request, a
		// null model and an empty list all end in the same no-results tip, and the keyboard is
		// left as it was.
		if (success && responseModel != null && responseModel.getOrderList() != null
				&& responseModel.getOrderList().size() > 0) {
			showResults(responseModel);
			setResultVisible(true, "");
			setKeyboardVisible(false);
		} else {
			setResultVisible(false, "无结果");
		}
	}

	private void setResultVisible(boolean isVisible, String text) {
		resultList.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		emptyTipsText.setVisibility(isVisible ? View.GONE : View.VISIBLE);
		// An empty text leaves the tip's current wording unchanged.
		if (!TextUtils.isEmpty(text)) {
			emptyTipsText.setText(text);
		}
	}

	private void updateClearButtons(boolean showScan) {
		// 八腔的情况下
		if (MilavanRuntime.getInstance().isBaqiangVersion()) {
			return;
		}
		clearIcon.setVisibility(showScan ? View.GONE : View.VISIBLE);
		scannerIcon.setVisibility(showScan ? View.VISIBLE : View.GONE);
	}

	private void setKeyboardVisible(boolean isVisible) {
		// The function panel is the inverse of the keyboard: showing the keyboard hides the panel,
		// and hiding it shows the panel.
		keyboardFunction.setVisibility(isVisible ? View.GONE : View.VISIBLE);

		if (keyboardHelper != null) {
			if (isVisible) {
				keyboardHelper.show();
			} else {
				keyboardHelper.hide();
			}
		}
	}

	private void showResults(MultiPackageModel responseModel) {
		// The adapter is cleared before the null check, so an empty reply also empties the list.
		resultAdapter.clearItems();
		List<MultiPackageItemDTO> data = new ArrayList<>();
		if (responseModel == null || responseModel.getOrderList() == null
				|| responseModel.getOrderList().size() <= 0) {
			return;
		}
		int count = responseModel.getOrderList().size();
		for (int i = 0; i < count; i++) {
			// The first order becomes the selected row and is loaded into the function panel,
			// which gives moveSelection a selected row to start from.
			if (i == 0) {
				responseModel.getOrderList().get(i).localSelected = true;
				setKeyboardVisible(false);
				keyboardFunction.setOperation(responseModel.getOrderList().get(i),
						responseModel.getOrderList().get(i).getOperation());
			}
			data.add(responseModel.getOrderList().get(i));
		}
		resultAdapter.setItems(data, true);
	}

	private String getKeyword() {
		return searchInput.getText().toString().trim();
	}

	private void setKeyword(String keyword) {
		// Input over 20 characters is cut to its first 20 with a toast; for example, a
		// 24-character barcode keeps characters 0 to 19. The cursor is then placed at the end.
		if (!TextUtils.isEmpty(keyword) && keyword.length() > 20) {
			ToastUtil.show(this,"查询内容超过20字，自动截取前20字");
			keyword = keyword.substring(0,20);
		}
		searchInput.setText(keyword);
		if (!TextUtils.isEmpty(keyword)) {
		    searchInput.setSelection(keyword.length());
		}
	}

	private void search(String keyword) {
		// A blank keyword sends nothing, so the list keeps its previous state.
		if (!TextUtils.isEmpty(keyword)) {
			Map<String, String> map = new HashMap<>();
			// Always asks for the first page with a size of five, so at most five orders are
			// listed. The range runs from startDate to the current time.
			map.put("pageIndex", "1");
			map.put("pageSize", "5");
			String fromDate = startDate;
			String toDate = DateUtil.formatDate(System.currentTimeMillis(), null);
			new StringBuilder().append("fromDate: ").append(fromDate).append(" toDate: ").append(toDate);
			map.put("fromDate", fromDate);
			map.put("toDate", toDate);
			map.put("keyWord", keyword);
			// The request is asynchronous, and its reply arrives at searchCallback.
			orderSearchRequest.request(map, searchCallback);
		}
	}

	/**
	 * Moves the selected flag by one row with wrap-around: direction 1 goes forward and any other
	 * value goes backward. With 5 rows, forward from 4 gives 0 and backward from 0 gives 4.
	 * Nothing happens when no row is selected, for example before any results.
	 */
	private void moveSelection(int direction) {
		int count = resultAdapter.getItemCount();
		int selectedPosition = -1;
		for (int i = 0; i < count; ++i) {
			if (resultAdapter.getItems().get(i).localSelected) {
				selectedPosition = i;
				break;
			}
		}

		if (selectedPosition != -1) {
			int nextPosition;
			if (direction == 1) {// forward
				if (selectedPosition == count - 1) {
					nextPosition = 0;
				} else {
					nextPosition = selectedPosition + 1;
				}
			} else {
				if (selectedPosition == 0) {
					nextPosition = count - 1;
				} else {
					nextPosition = selectedPosition - 1;
				}
			}
			resultAdapter.getItems().get(selectedPosition).localSelected = false;
			resultAdapter.getItems().get(nextPosition).localSelected = true;
			resultAdapter.notifyDataSetChanged();
			resultList.smoothScrollToPosition(nextPosition);
			keyboardFunction.setOperation(resultAdapter.getItems().get(nextPosition),
					resultAdapter.getItems().get(nextPosition).getOperation());
		}
	}

	private void initView() {
		// Subtracts one month from now. Calendar months are 0-based, hence the + 1. No field is
		// zero-padded, so 9:05 prints as 9:5:00.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 0);
		// 查询范围为最近一个月
		cal.add(Calendar.MONTH, -1);
		startDate = cal.get(Calendar.YEAR) +
                "-" + (cal.get(Calendar.MONTH) + 1) +
                "-" + cal.get(Calendar.DAY_OF_MONTH) +
                " " + cal.get(Calendar.HOUR_OF_DAY) +
                ":" + cal.get(Calendar.MINUTE) +
                ":00";

		containerLayout = findViewById(R.id.rl_container);
		// This local variable is the layout around the keyboard and hides the field of the same
		// name, which holds the keyboard widget. The sizing below and setRootView use the local.
		RelativeLayout keyboardView = findViewById(R.id.rl_search_container);
		this.keyboardView = findViewById(R.id.keyboard_super_search);
		searchInput = findViewById(R.id.et_input);
		clearIcon = findViewById(R.id.iv_clear);
		scannerIcon = findViewById(R.id.iv_scanner);
		clearInputText = findViewById(R.id.tv_clear_input);
		emptyTipsText = findViewById(R.id.tv_empty_tips);
		resultList = findViewById(R.id.rv_list);

		// 8腔的样式 清除图标显示 扫描图标不显示
		if (MilavanRuntime.getInstance().isBaqiangVersion()) {
			clearIcon.setVisibility(View.VISIBLE);
			scannerIcon.setVisibility(View.GONE);
		} else {
			clearIcon.setVisibility(View.GONE);
			scannerIcon.setVisibility(View.VISIBLE);
		}

		resultAdapter = new SuperSearchAdapter(this);
		resultList.setLayoutManager(new LinearLayoutManager(this));
		resultList.setAdapter(resultAdapter);

		allResultButton = findViewById(R.id.tv_all_result);

		keyboardFunction = findViewById(R.id.keyboard_function);
		// The layout params are cast to RelativeLayout.LayoutParams. Any exception here is only
		// printed, and the layout sizes stay as they are.
		try {
			float density = getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
			// Screens with density up to 1.0 get a 272 dp keyboard area, a 4 dp top margin and a
			// 180 dp function panel. On other screens only the Baqiang non-full-screen case
			// changes the height, to 292 dp.
			if (density <= 1.0f) {
				params.height = DisplayUtil.dip2px(this, 272);
				params.topMargin = DisplayUtil.dip2px(this, 4);
				RelativeLayout.LayoutParams functionLp = (RelativeLayout.LayoutParams) keyboardFunction.getLayoutParams();
				functionLp.height = DisplayUtil.dip2px(this, 180);
				keyboardFunction.setLayoutParams(functionLp);
			} else if (MilavanRuntime.getInstance().isBaqiangVersion()
					&& MilavanRuntime.getInstance().isNotFullScreenPDAVersion()) {
				params.height = DisplayUtil.dip2px(this, 292);
			}
			keyboardView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		IntentFilter filter = new IntentFilter();
		// Listens only for the scanner action; ACTION_SEARCH is not registered here.
		filter.addAction(SuperSearchBroadcastReceiver.ACTION_RECEIVED);
		scanReceiver = new SuperSearchBroadcastReceiver();
		scanReceiver.setScanListener(result -> {
			// Scanned text goes through the same truncate-then-search path as a scan page result.
			setKeyword(result);
			search(getKeyword());
		});
		this.registerReceiver(scanReceiver, filter);

		// Binds the keyboard's next button to action -4, which onKeyboardAction treats as search.
		this.keyboardView.setNextButtonText("搜索", -4);
		keyboardHelper = new WirelessKeyboardHelper(this, 1002, this.keyboardView);
		keyboardHelper.setRootView(keyboardView);
		keyboardHelper.setEditText(searchInput);
		keyboardHelper.setCallBack("BUSINESS", action -> onKeyboardAction(action));

		// The screen opens with the custom keyboard up and the function panel hidden.
		if (!keyboardHelper.isVisible()) {
			keyboardHelper.show();
		}
		keyboardFunction.setVisibility(View.GONE);
	}

}
