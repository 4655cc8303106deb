/*
 * Runs a screen where the user types or scans a number, the query presenter looks up matching
 * orders, and the user picks orders up, rejects them or resends a message. Queries, pick-ups and
 * resends run on a shared fixed thread pool and come back through the view callbacks. Those
 * callbacks refill mQueryListData in place and hand it to the adapter. The adapter's check state
 * drives the select-all header and whether the pick-up button is enabled. needPickUpOrders carries
 * the chosen orders from the button click to the verification dialog, and a successful pick-up
 * closes the screen one second later.
 */
package com.milavan.station.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MyQueryResultListAdapter;
import com.milavan.station.common_business.model.Order;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.customview.view.EmptyResultView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.common_business.model.LogisticOrderData;
import com.milavan.station.navigation.Nav;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXFeaturesModuleUtil;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.common_business.widget.iview.IQueryBagInfoView;
import com.milavan.station.common_business.widget.iview.IReSendMessageView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.QueryBagInfoPresenter;
import com.milavan.station.ui.presenter.ReSendMessagePresenter;
import com.milavan.station.utils.DataJudgeUtil;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.widgets.text.MailNOEditTextOld;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.wireless.uikit.view.StateEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.StringUtils;

/**
 * The activity is the adapter's listener for the row buttons and the view for both presenters,
 * which push query, pick-up and resend results back through the overridden methods below.
 */
public class QueryActivity extends BaseRoboActivity implements MyQueryResultListAdapter.OnOperaionButtonClickListener, IQueryBagInfoView, IReSendMessageView {
    /**
     * This field lives in the list header, not the activity layout, and is only assigned in
     * initListHeaderView, so anything that uses it must run after initListView.
     */
    private MailNOEditTextOld etQueryNumber;// 搜索框的editText
    /**
     * The adapter is built on this same list, which is cleared and refilled rather than replaced,
     * so the field and the adapter always refer to one list.
     */
    private List<LogisticOrderData> mQueryListData;// 返回结果集
    private MyQueryResultListAdapter mQueryResultListAdapter;// 结果的适配器
    private ListView lvQueryResult;
    private EmptyResultView mEmptyResultView;// 空白显示
    private ImageButton btSelectAll;
    private TextView tvSelectAllText;
    private Button btPickUp;
    private View layoutSelectAll;
    /**
     * This flag is overwritten by every load result. The batch select-all row appears only when it
     * is true and more than one order comes back.
     */
    private boolean mIsQueryByMobile = false;
    private TitleBarView mTitleBarView;
    private Context context;
    /**
     * Holds the device model string, which setQueryEditText checks before it sets the field's
     * text.
     */
    private String model;
    private boolean isBaqiangVersion;
    private String INPUT_CORRECT_PHONE;

    /**
     * The presenter is created with the activity so that setView in onCreate has an object to
     * bind. It is set to null in onDestroy after its sound is released.
     */
    @Nullable
    QueryBagInfoPresenter mQueryBagInfoPresenter = new QueryBagInfoPresenter();

    @Nullable
    private ReSendMessagePresenter mReSendMessagePresenter = new ReSendMessagePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_layout);
        mTitleBarView = (TitleBarView) findViewById(R.id.query_layout_titlebar);
        lvQueryResult = (ListView) findViewById(R.id.lv_query_result);
        mEmptyResultView = (EmptyResultView) findViewById(R.id.lv_query_empty);
        btPickUp = (Button) findViewById(R.id.query_pick_up);
        INPUT_CORRECT_PHONE = getString(R.string.input_correct_phone);
        this.context = this;
        this.model = Build.MODEL;
        mQueryBagInfoPresenter.setView(this);
        mReSendMessagePresenter.setView(this);
        isBaqiangVersion = MilavanRuntime.getInstance().isBaqiangVersion();

        // Order matters here: initListView builds the header and its query field, which
        // initListener and detectHardwareKeyBoard then use.
        initListView();
        initListener();
        initVerifiView();
        detectHardwareKeyBoard();
    }

    /**
     * When the station settings say to hide the soft keyboard, it is blocked for the query field
     * only.
     */
    private void detectHardwareKeyBoard() {
        if (mStationUtils.isHideSoftKeyboard()) {
            mStationUtils.forbidSoftKeyBoard(etQueryNumber, this);
        }
    }

    private View dialogView;
    private EditText verifiInputEditText;
    private Dialog verifiDialog;

    /**
     * Builds the auth-code dialog once. The null checks make repeat calls reuse the same content
     * view and dialog.
     */
    private void initVerifiView() {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.verifi_dialog_content_layout, null);
            verifiInputEditText = (EditText) dialogView.findViewById(R.id.verifi_authcode_input);
        }

        if (verifiDialog == null) {
            verifiDialog = new CustomDialog.Builder(this).setNoTitlebar(true).setContentView(dialogView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The confirm button sends whatever the pick-up button last stored in
                    // needPickUpOrders, so the dialog only makes sense when opened from that
                    // click. A blank code shows a toast and sends nothing, and onPickUpSuccess
                    // dismisses the dialog later.
                    String authCode = verifiInputEditText.getText().toString();
                    if (StringUtils.isBlank(authCode)) {
                        ToastUtil.show(QueryActivity.this, "不能为空!");
                    } else {
                        batchesPickUpOrders(needPickUpOrders, authCode);
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
    }

    private void initListener() {
        btPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty selection does nothing. Channels allowed to pick up without a
                // password send no code. If the query text is the selected orders' pick-up code,
                // that text is sent as the code. Otherwise a selection containing a trade order
                // needs the code typed into the dialog, and any other selection goes with no code.
                needPickUpOrders = mQueryResultListAdapter.getSelectedItemData();
                if (needPickUpOrders != null && needPickUpOrders.size() > 0) {
                    if (DataJudgeUtil.canPickWithoutPassword(mStationUtils.getStatioChannel())) {
                        batchesPickUpOrders(needPickUpOrders, null);
                    } else {
                        String pickupCode = etQueryNumber.getText().toString();
                        if (DataJudgeUtil.isSearchByPickupCode(needPickUpOrders, pickupCode)) {
                            batchesPickUpOrders(needPickUpOrders, pickupCode);
                        } else {
                            if (DataJudgeUtil.containsTradeOrder(needPickUpOrders)) {
                                // The isShowing check keeps a second tap from opening the dialog
                                // again while it is already up.
                                if (verifiDialog != null && !verifiDialog.isShowing()) {
                                    verifiDialog.show();
                                }
                            } else {
                                batchesPickUpOrders(needPickUpOrders, null);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The pick-up click writes this on each press, and the dialog's confirm button reads it later.
     */
    List<Order> needPickUpOrders;

    // 发起批量取件请求
    private void batchesPickUpOrders(final List<Order> orders, final String pickUpCode) {
        // The mask goes up on the UI thread, and the presenter call then runs off it on the shared
        // fixed pool.
        showProgressMask(true);
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                mQueryBagInfoPresenter.batchesPickUpOrders(orders, pickUpCode);
            }
        });
    }

    private void initListView() {
        initListHeaderView();
        lvQueryResult.setDivider(new ColorDrawable(getResources().getColor(R.color.divder_color)));
        lvQueryResult.setDivider(null);
        mEmptyResultView.setImageResurce(R.drawable.empty_hint_view);
        mEmptyResultView.setText(R.string.empty_packages);
        mQueryListData = new ArrayList<>();
        mQueryResultListAdapter = new MyQueryResultListAdapter(this, mQueryListData);
        // Keeps the header and the button in step with row taps. Select-all shows checked only
        // when every row is checked, and pick-up is disabled once no row is checked.
        mQueryResultListAdapter.setCheckAllItemListener(new MyQueryResultListAdapter.CheckAllItemListener() {
            @Override
            public void onItemCheckChanged(boolean allItemChecked, boolean noItemChecked) {
                setSelectAllCheckbox(allItemChecked);
                if (btPickUp != null) {
                    btPickUp.setEnabled(!noItemChecked);
                }
            }
        });
        lvQueryResult.setAdapter(mQueryResultListAdapter);
        lvQueryResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                // 代理圈选事件
                ImageButton checkbox = (ImageButton) view.findViewById(R.id.tv_query_result_checkbox);
                // A tap anywhere on a row is passed to that row's checkbox, so the adapter's own
                // check handling and listener run. Because the tapped view is used and not the
                // position, the header row's offset does not matter.
                checkbox.performClick();
            }
        });
        // Called last, so the adapter and the header already exist when any delivered data is
        // shown.
        mQueryBagInfoPresenter.getStickyData(); // 处理sticky事件
    }

    /**
     * 给list增加titleView
     */
    private void initListHeaderView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header holds the search field and the select-all row. Adding it with addHeaderView
        // makes it scroll with the results.
        View viewHeader = inflater.inflate(R.layout.query_layout_list_header, null, false);
        etQueryNumber = (MailNOEditTextOld) viewHeader.findViewById(R.id.et_query_mobile_number);
        btSelectAll = (ImageButton) viewHeader.findViewById(R.id.bt_query_select_all);
        layoutSelectAll = viewHeader.findViewById(R.id.query_layout_checkbox);
        tvSelectAllText = (TextView) viewHeader.findViewById(R.id.bt_query_select_all_text);
        etQueryNumber.setHint(R.string.query_code_community);
        // The right-side icon opens a scan page with request code 1, and onActivityResult copies
        // its result into the field.
        etQueryNumber.setRightDrawableEmptyClickListener(new StateEditText.RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                Nav.from(QueryActivity.this).forResult(1).toUri("http://app.example/huoyan");
            }
        });
        // A finished scan hides the keyboard and queries at once, with no extra button press.
        etQueryNumber.setScanFinishListener(new ScanClearEditText.ScanFinishListener() {
            @Override
            public void onScanFinished(String text) {
                mStationUtils.hideSoftKeyBoard(QueryActivity.this);
                queryMailNumber(text);
            }
        });
        etQueryNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
                // Either the IME search action or an Enter key-down starts a query, and the key-up
                // of the same press does not start a second one. Returning true consumes every
                // editor action, including those that start no query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mStationUtils.hideSoftKeyBoard(QueryActivity.this);
                    queryMailNumber(etQueryNumber.getText().toString());
                }
                return true;
            }
        });
        ImageButton queryButton = (ImageButton) viewHeader.findViewById(R.id.query_button);
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryMailNumber(etQueryNumber.getText().toString());
            }
        });

        btSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // The button's selected state is the toggle, so each tap flips it. The pick-up
                // button is enabled or disabled to match before the adapter checks or unchecks all
                // rows.
                boolean isChecked = !v.isSelected();
                setSelectAllCheckbox(isChecked);
                if (isChecked) {
                    if (btPickUp != null && !btPickUp.isEnabled()) {
                        btPickUp.setEnabled(true);
                    }
                    mQueryResultListAdapter.setAllItemChecked();
                } else {
                    if (btPickUp != null && btPickUp.isEnabled()) {
                        btPickUp.setEnabled(false);
                    }
                    mQueryResultListAdapter.setAllItemUnChecked();
                }
            }
        });
        lvQueryResult.addHeaderView(viewHeader);
        showInput();
    }

    /**
     * 根据输入请求服务器，获取数据
     */
    private void queryMailNumber(final String number) {
        // Null or empty input only shows a toast. Any other string, even one of only spaces, goes
        // to the presenter, which reports through onLoadDataSuccess whether it was a mobile query.
        if (TextUtils.isEmpty(number)) {
            showToast("输入不能为空");
            return;
        }
        showProgressMask(true);
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                mQueryBagInfoPresenter.getOrderInfoByNumber(number);
            }
        });
    }

    private void showInput() {
        // The query field gets focus and the soft keyboard only when the launch extra names the
        // phone home page and isBaqiangVersion is false.
        String fromI = getIntent().getExtras().getString("FROM_PHONE");
        if (!TextUtils.isEmpty(fromI) && fromI.equalsIgnoreCase("from_phone_home_page")) {
            if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                etQueryNumber.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.showSoftInput(etQueryNumber, 0);
            }
        }
    }

    private void cleanEdittextFocusAndHideIm() {
        // Skipped when isBaqiangVersion is true. Otherwise it hides the keyboard for the focused
        // view and clears its focus, and does nothing when no view has focus.
        if (!isBaqiangVersion) {
            InputMethodManager imm = (InputMethodManager)
                    getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getWindow().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                getCurrentFocus().clearFocus();
            }
        }
    }

    private void afterBatchesPickUp(@Nullable List<LogisticOrderData> datas) {
        if (datas != null && datas.size() > 0 && mQueryListData != null) {
            try {
                for (LogisticOrderData data : datas) {
                    mQueryListData.remove(data);
                }
                if (mQueryResultListAdapter.isSingleChioceMode()) {
                    mQueryResultListAdapter.setSingleChioceDefaultOne();
                }
                mQueryResultListAdapter.swapData(mQueryListData);
                if (mQueryListData.size() == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置全选状态
     */
    private void setSelectAllCheckbox(boolean isChecked) {
        // Guarded because the header may not be built yet. A true value marks the button selected
        // and changes the label to the unselect-all text, and false restores the select-all text.
        if (btSelectAll != null) {
            btSelectAll.setSelected(isChecked);
            tvSelectAllText.setText(isChecked ? getResources().getString(R.string.unselect_all) : getResources().getString(R.string.select_all));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both request codes read extras, so a result with no intent returns at once.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            // A scan result returned here only fills the field. Unlike onScanFinished, it does not
            // start a query.
            String scanStr = data.getStringExtra("scan_result");
            if (scanStr != null && !"".equals(scanStr) && etQueryNumber != null) {
                etQueryNumber.setText(scanStr);
            }
        } else if (requestCode == 12289) {
            // The returned order code removes the first row with a matching station order code.
            // The break stops the for-each right after the removal, so iteration never continues
            // over the changed list. An empty code leaves the list as it was.
            String rejectOrderDes = data.getStringExtra("buyer_reject_item");
            if (!TextUtils.isEmpty(rejectOrderDes)) {
                for (LogisticOrderData currentElement : mQueryListData) {
                    if (rejectOrderDes.equals(currentElement.getStaOrderCode())) {
                        mQueryListData.remove(currentElement);
                        break;
                    }
                }
                // Re-rendering through onLoadDataSuccess with the previous mobile flag also redoes
                // the select-all row, the empty view and the selection mode for the shorter list.
                onLoadDataSuccess(mQueryListData, mIsQueryByMobile);
            }
        }
    }

    @Override
    protected void onResume() {
        this.needRegisteSticky = true;
        if (mTitleBarView != null) {
            boolean isSwitch = SharedPreUtils.getInstance(context).getBooleanStorage(InputParamKeys.STAFF_SWITCH_ENABLED, false);
            // With the staff switch on, the title shows the current employee's name before the
            // title text and carries a switch-user icon. Any exception while loading or parsing
            // the stored employee falls back to the plain title text.
            if (isSwitch) {
                try {
                    String employMsg = CNWXFeaturesModuleUtil.loadStorage(context, null, "NOW_EMPLOYY_KEY");
                    CacheEmployyMsgDTO dto = JSON.parseObject(employMsg, CacheEmployyMsgDTO.class);
                    TextView titleTV = (TextView) mTitleBarView.getTitleTV();
                    // The title becomes one string, the stored employee name followed by the
                    // in-progress text and the page title. If the stored value is missing or
                    // cannot be parsed, the catch falls back to the plain title.
                    titleTV.setText(dto.getName() + getResources().getString(R.string.st_in_process_of_txt) + getResources().getString(R.string.query_and_pickup));
                    Drawable switchDrawable = getResources().getDrawable(R.drawable.st_switch_user);
                    // setBounds is needed because setCompoundDrawables, unlike its
                    // WithIntrinsicBounds variant, does not size the drawable. The minimum width
                    // and height are used, with 10 pixels between the text and the icon.
                    titleTV.setCompoundDrawablePadding(10);
                    switchDrawable.setBounds(0, 0, switchDrawable.getMinimumWidth(),
                            switchDrawable.getMinimumHeight());
                    titleTV.setCompoundDrawables(null, null, switchDrawable, null);
                    titleTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When isBaqiangVersion is true, a native switch page opens. Otherwise
                            // a script URL read from config is passed in the WEEX_LOADING_URL
                            // extra to a container page.
                            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                                Nav.from(context).toUri("http://app.example/switch_staff");
                            } else {
                                String switchUrl = OrangeConfigUtil.getConfig("urlRouter", "staff_manager_url", "https://cdn.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
                                Bundle bundle = new Bundle();
                                bundle.putString(CNWXConstant.WEEX_LOADING_URL, switchUrl);
                                Nav.from(context).withExtras(bundle).toUri("http://app.example/stwx_container");
                            }
                        }
                    });
                } catch (Exception ex) {
                    mTitleBarView.updateTitle(R.string.query_and_pickup);
                }
            } else {
                mTitleBarView.updateTitle(R.string.query_and_pickup);
            }
        }
        super.onResume();
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // Builds a new list on each call, holding both presenters, for the base activity.
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mQueryBagInfoPresenter);
        presenters.add(mReSendMessagePresenter);
        return presenters;
    }

    @Override
    public void onLoadDataSuccess(@NonNull List<LogisticOrderData> datas, boolean isQueryByMobile) {
        // Refills the shared list in place and enables pick-up first. More than one result from a
        // mobile query shows select-all and checks every row. Otherwise select-all is hidden and
        // the adapter switches to single choice, and an empty result also shows the empty view and
        // disables pick-up. For example, three orders found by phone are all preselected, while
        // three found by another code stay in single choice.
        mIsQueryByMobile = isQueryByMobile;
        if (mQueryListData != null) {
            mQueryListData.clear();
            mQueryListData.addAll(datas);
            cleanEdittextFocusAndHideIm();
            mQueryResultListAdapter.swapData(mQueryListData);
            btPickUp.setEnabled(true);
            if (mQueryListData.size() > 1 && mIsQueryByMobile) {
                // 大于1的时候显示批量取件
                if (layoutSelectAll != null && layoutSelectAll.getVisibility() != View.VISIBLE) {
                    layoutSelectAll.setVisibility(View.VISIBLE);
                }
                mEmptyResultView.setVisibility(View.INVISIBLE);
                setSelectAllCheckbox(true);
                mQueryResultListAdapter.setAllItemChecked();
            } else {
                if (layoutSelectAll != null && layoutSelectAll.getVisibility() == View.VISIBLE) {
                    layoutSelectAll.setVisibility(View.GONE);
                }
                if (mQueryListData.size() == 0) {
                    mEmptyResultView.setVisibility(View.VISIBLE);
                    if (btPickUp != null && btPickUp.isEnabled()) {
                        btPickUp.setEnabled(false);
                    }
                } else {
                    mEmptyResultView.setVisibility(View.INVISIBLE);
                }
                mQueryResultListAdapter.switchSingleChioceMode();// 切换为单选模式
            }
        }
    }

    @Override
    public void onLoadDataFail(String msg) {
        // Only a toast is shown, and the list keeps whatever it displayed before.
        showToast(msg);
    }

    @Override
    public void onPickUpSuccess() {
        // 取件完成，清空操作所有的操作
        if (verifiDialog != null && verifiDialog.isShowing()) {
            verifiDialog.dismiss();
        }
        if (mQueryResultListAdapter != null) {
            setSelectAllCheckbox(false);
            cleanEdittextFocusAndHideIm();
            mQueryResultListAdapter.setAllItemUnChecked();
        }
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void setQueryEditText(String text) {
        if (etQueryNumber != null) {
            // On device models whose name contains this string, the cursor moves to position 0
            // before the new text is set.
            if (model.contains("simphone")) {
                etQueryNumber.setSelection(0);
            }
            etQueryNumber.setText(text);
        }
    }

    @Override
    public void onRejectReceiveClick(@Nullable Order order) {
        // A null order is ignored. The reject screen gets the order's station code, and the reject
        // branch of onActivityResult removes the row whose code comes back.
        if (order != null) {
            BuyerRejectActivity.nav2BuyerReject(this, order.getStaOrderCode());
        }
    }

    @Override
    public void onResendSmsClick(final Order order) {
        // The resend runs on the shared pool without a progress mask, unlike query and pick-up,
        // and its outcome reaches the screen only through the presenter's view callbacks.
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                mReSendMessagePresenter.onReSendMessage(order);
            }
        });
    }

    @Override
    public void notifyDatasetChanged() {
        // Meant for when row data changed in place without a new list, so only the keyboard is
        // hidden before the adapter redraws.
        cleanEdittextFocusAndHideIm();
        mQueryResultListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then the query presenter's sound is released and both
        // presenter references are dropped.
        super.onDestroy();
        mQueryBagInfoPresenter.destroySound();
        mQueryBagInfoPresenter = null;
        mReSendMessagePresenter = null;
    }
}
