/*
 * Drives a station's shelf-inventory screen. On each resume it asks InventoryCountAPI for
 * station-wide shelf and package totals. A shelf code is then scanned or typed into the
 * mail-number box, validated, reduced to its first two parts and queried for its package counts.
 * With a shelf loaded and a positive package count, the user can open the one-by-one check page or
 * submit a batch inventory, which clears the shelf and reloads the totals. Replies arrive through
 * the IIventoryMainView callbacks, because initData registers this activity with the API
 * singleton; each of the four callbacks hides the progress mask.
 */
package com.milavan.station.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.mtop.business.datamodel.InventoryCountDTO;
import com.milavan.station.common_business.model.InventroyMainCountDTO;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IIventoryMainView;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.component.warehouse.MailNoComponet;
import com.milavan.station.core.R;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.mtop.data.InventoryCountAPI;
import com.milavan.station.ui.activity.base.BaseRoboActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.BuildFlags;
import app.util.CompanyInfoCache;
import app.util.EmployeeCacheReader;
import app.util.StationConstants;

public class InventoryMainActivity extends BaseRoboActivity implements IIventoryMainView{

    /**
     * Fallback page addresses, used when the "urlRouter" remote config has no entry for the
     * uncheck-order or uncheck-shelf lists.
     */
    private static final String INVENTORY_ORDER_LIST_URL = "https://cdn.example/wireless_station/check_library/1.5.0/page/library_check_one_by_one.vue.js";
    private static final String INVENTORY_SHELF_LIST_URL = "https://cdn.example/wireless_station/check_library/1.5.0/page/library_list.vue.js";
    private final BasePresenter mBasePresenter = new BasePresenter();
    /**
     * Sent as the app source on every InventoryCountAPI call made here.
     */
    private final String mAppSource = "phone";

    private TextView tvRemind;
    private TextView tvShelfName;
    private TextView tvShelf;
    private TextView tvShelfNum;
    private TextView tvPackage;
    private TextView tvPackageNum;
    private Button btnCheck;
    private Button btnComfirm;
    private TextView tvOrderCount;
    private RelativeLayout rlShelfContent;
    private StationTitlebar mStationTitlebar;
    private StationScanClearEditText etShelf;
    /**
     * Package count of the current shelf. It is zeroed when a shelf query starts and set from
     * onGetOrderCount. Both buttons refuse to act while it is zero or negative.
     */
    private int mOrderCount;
    /**
     * The normalized shelf code, for example "A-3". It is null until a scan succeeds and again
     * after resetShelfCode.
     */
    private String mShelfCode;
    private MailNoComponet mMailNoComponet;
    private RelativeLayout rlUncheckShelf;
    private RelativeLayout rlUncheckOrder;
    private TextView stayTextView;
    private TextView freshTextView;
    private TextView splictVC2;
    private TextView preSellTextView;
    /**
     * Set to the current time in every onResume, so the onAppear event and the events that follow,
     * up to onDisappear, share one trace id.
     */
    private long commitTraceId;
    /**
     * True from the start of a shelf query until its reply; it is mirrored into the
     * MailNoComponet.
     */
    private boolean mIsQuery;

    /**
     * Replaced on every getTextSpan call; it holds only the most recently built span.
     */
    Spannable mTextSpan;

    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mBasePresenter);
        return presenters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the lookups below, and the lookups must finish before
        // initView attaches listeners to these views.
        setContentView(R.layout.inventory_warehousing_layout);
        mStationTitlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        tvShelf = (TextView) findViewById(R.id.tv_shelf);
        tvShelfNum = (TextView) findViewById(R.id.tv_shelf_num);
        tvPackage = (TextView) findViewById(R.id.tv_package);
        tvPackageNum = (TextView) findViewById(R.id.tv_package_num);
        tvRemind = (TextView) findViewById(R.id.inventory_remind_text);
        tvShelfName = (TextView) findViewById(R.id.tv_shelf_name);
        tvOrderCount = (TextView) findViewById(R.id.tv_order_num);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnComfirm = (Button) findViewById(R.id.btn_confirm);
        rlShelfContent = (RelativeLayout) findViewById(R.id.rl_shelf_detail_content);
        rlUncheckShelf = (RelativeLayout) findViewById(R.id.rl_uncheck_shelf);
        rlUncheckOrder = (RelativeLayout) findViewById(R.id.rl_uncheck_order);
        stayTextView = (TextView) findViewById(R.id.rl_shelf_detail_remind_left);
        freshTextView = (TextView) findViewById(R.id.rl_shelf_detail_remind_fresh);
        splictVC2 = (TextView) findViewById(R.id.rl_shelf_detail_splict_vc2);
        preSellTextView = (TextView) findViewById(R.id.rl_shelf_detail_remind_pre);
        etShelf = (StationScanClearEditText) findViewById(R.id.et_wh_mail_number);

        // The callback is registered before initView and onResume issue the first API requests, so
        // no reply lacks a receiver.
        initData();
        initView();
    }

    private void initData() {
        InventoryCountAPI.getInstance().setCallback(this);
    }

    /**
     * Called from onResume rather than onCreate, so the title bar reflects the employee currently
     * cached each time the screen returns.
     */
    @TargetApi(21)
    private void initTitlebarView() {
        if (mStationTitlebar == null) {
            return;
        }

        if (SharedPreUtils.getInstance(this).getBooleanStorage(StationConstants.isOpenEmployeeKey, false)) {
            // A missing or unparsable cached employee ends in the catch, which shows the plain
            // title.
            try {
                CacheEmployyMsgDTO employy =
                        JSON.parseObject(EmployeeCacheReader.getString(this, null, "NOW_EMPLOYY_KEY"), CacheEmployyMsgDTO.class);
                // The title is the employee name followed by two string resources, for example the
                // name, then the in-process text, then the inventory title.
                String title = employy.getName() + getResources().getString(R.string.st_in_process_of_txt) + getResources().getString(R.string.inventory_title);
                mStationTitlebar.setBackgroundColor("#0066ff");
                mStationTitlebar.setTitle(title, "#ffffff");
                mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                final TextView titleView = mStationTitlebar.getTitleView();
                // setCompoundDrawables draws only drawables whose bounds are already set, so
                // setBounds below is required for the switch-user icon to appear.
                Drawable drawable = getResources().getDrawable(R.drawable.st_switch_user);
                titleView.setCompoundDrawablePadding(10);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titleView.setCompoundDrawables(null, null, drawable, null);

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the title opens the staff switch: a native route on that runtime
                        // version, otherwise the Weex container with a remotely configurable page.
                        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                            Nav.from(InventoryMainActivity.this).toUri("http://milavan.com/switch_staff");
                        } else {
                            String switchUrl = OrangeConfigUtil.getConfig(
                                    "urlRouter",
                                    "staff_manager_url", "https://cdn.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
                            Bundle bundle = new Bundle();
                            bundle.putString(CNWXConstant.WEEX_LOADING_URL, switchUrl);
                            Nav.from(InventoryMainActivity.this).withExtras(bundle).toUri("http://milavan.com/stwx_container");
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mStationTitlebar.setBackgroundColor("#0066ff");
                mStationTitlebar.setTitle(getString(R.string.inventory_title), "#ffffff");
            }
        } else {
            // Employee mode is off, so the bar shows the plain inventory title with a back button
            // that closes the screen.
            mStationTitlebar.setBackgroundColor("#0066ff");
            mStationTitlebar.setTitle(getString(R.string.inventory_title), "#ffffff");
            mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Wires the two action buttons, the two uncheck-list rows and the shelf input box.
     */
    private void initView() {
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mShelfCode is null after any reset, so this also rejects a press with no scanned
                // shelf. mOrderCount is cleared when an order-count query starts and set on a successful reply.
                if (!isShelfCodeValid(mShelfCode)) {
                    return;
                }

                if (mOrderCount <= 0) {
                    ToastUtil.show(InventoryMainActivity.this, "货架无包裹，请重新扫描");
                    return;
                }

                // The event is recorded before navigation, so it carries the current trace id. The
                // check page receives the normalized shelf code.
                commitUt("check");
                Bundle bundle = new Bundle();
                bundle.putString("shelfCode", mShelfCode);
                Nav.from(InventoryMainActivity.this)
                        .withExtras(bundle)
                        .toUri("http://milavan.com/checkInventory_obyo");
            }
        });
        btnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isShelfCodeValid(mShelfCode)) {
                    return;
                }

                if (mOrderCount <= 0) {
                    ToastUtil.show(InventoryMainActivity.this, "货架无包裹，请重新扫描");
                    return;
                }

                // No local state changes here; onBatchInventory handles the reply.
                InventoryCountAPI.getInstance().batchInventory(mAppSource, mShelfCode);
            }
        });

        rlUncheckShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String weexUrl = OrangeConfigUtil.getConfig(
                        "urlRouter",
                        "inventory_shelf_list", INVENTORY_SHELF_LIST_URL);
                toWeexUrl(weexUrl);
            }
        });

        rlUncheckOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String weexUrl = OrangeConfigUtil.getConfig(
                        "urlRouter",
                        "inventory_ditail", INVENTORY_ORDER_LIST_URL);
                toWeexUrl(weexUrl);
            }
        });

        // MailNoComponet manages etShelf. Clearing the box drops the current shelf, the scan
        // button starts the barcode scanner, and a completed scan goes to handleScanResult.
        mMailNoComponet = new MailNoComponet(etShelf, new MailNoComponet.MailNoCallback() {
            @Override
            public void onClear() {
                resetShelfCode();
            }

            @Override
            public void onScanClick() {
                // Request code 1 is the only code that onActivityResult handles.
                Nav.from(InventoryMainActivity.this).forResult(1).toUri("http://milavan.com/barcode_scan");
            }

            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int before, int count) {

            }

            // A count above 1 means several characters arrived at once, as from a paste or a
            // scanner. If the box already held text, it is replaced by just the new part. For
            // example, with "1-2" present and "3-4-5" inserted at start 3 (count 5, length 8), the
            // box becomes "3-4-5". That setText fires again with start 0, count 5 and length 5,
            // which is not greater than 5, so nothing repeats. A single-character edit or a
            // deletion drops the loaded shelf.
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                String model = android.os.Build.MODEL;
                if (count > 1) {
                    if (s.length() > count) {
                        // Keep only the newly pasted or scanned part of the text
                        String substring = s.subSequence(start, count + start)
                                .toString();

                        model.contains("simphone");

                        etShelf.setText(substring);
                    }
                } else {
                    resetShelfCode();
                }
            }

            @Override
            public void onScanResult(String result) {
                handleScanResult(result);
            }
        });
    }

    /**
     * The raw result is validated first. Only the normalized form is stored and queried, while the
     * full raw text is shown in the box.
     */
    private void handleScanResult(String result) {
        if (!isShelfCodeValid(result)) {
            return;
        }

        mShelfCode = parseShelfCode(result);
        mStationUtils.onScanSuccess(InventoryMainActivity.this);
        getInventoryOrderCount(mShelfCode);

        // The text is set after mShelfCode is assigned, with the box's text-change handling off,
        // so writing the code back neither submits it again nor trims or resets it.
        mMailNoComponet.setTextChangeSuppressed(true);
        etShelf.setText(result);
        mMailNoComponet.setTextChangeSuppressed(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initTitlebarView();
        refreshInventoryCount();
        commitTraceId = System.currentTimeMillis();
        commitUt("onAppear");

    }

    @Override
    public void onPause() {
        super.onPause();
        InventoryMainActivity.this.commitUt("onDisappear");
    }


    /**
     * Zeroing mOrderCount first makes both buttons reject presses until onGetOrderCount stores the
     * new count. The querying flag and the progress mask stay on until that reply or onError.
     */
    private void getInventoryOrderCount(String shelf) {
        mOrderCount = 0;
        InventoryCountAPI.getInstance().getInventoryOrderCount(mAppSource, shelf, true);

        mIsQuery = true;
        if (mMailNoComponet != null) {
            mMailNoComponet.setQuerying(mIsQuery);
        }

        showProgressMask(true);
    }

    /**
     * Reduces a shelf code to its first two "-" separated parts.
     */
    private String parseShelfCode(String shelf) {
        if (BuildFlags.getInstance().isQuickScanCode(shelf)) {
            shelf = BuildFlags.parseQuickScanCode(shelf);
        }
        String[] parts = shelf.split("-");
        if (parts.length >= 2) {
            return parts[0] + "-" + parts[1];
        }
        return shelf;
    }

    /**
     * Validation runs on the decoded form of a quick-scan code, but the input itself is not
     * changed. Null or empty input and a code that fails the shelf-format check each show their
     * own toast and return false.
     */
    private boolean isShelfCodeValid(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtil.show(this, "未查到货架，请重新扫描");
            return false;
        }

        String shelf;
        boolean isQuickScanCode = BuildFlags.getInstance().isQuickScanCode(result);
        if (isQuickScanCode) {
            shelf = BuildFlags.parseQuickScanCode(result);
        } else {
            shelf = result;
        }

        if (!BuildFlags.getInstance().isShelfCode(shelf)) {
            ToastUtil.show(this, "货架码格式错误，请重新输入，如：1-1");
            return false;
        }

        return true;
    }

    /**
     * The mask shown here is hidden by onGetInventoryCount or onError.
     */
    private void refreshInventoryCount() {
        InventoryCountAPI.getInstance().getInventoryCount(mAppSource);
        showProgressMask(true);
    }

    /**
     * Scans that return no data are ignored. The scanner result arrives under "scan_result" and
     * goes through the same path as an in-box scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (null == data) {
            return;
        }

        switch (requestCode) {
            case 1:
                String result = data.getStringExtra("scan_result");
                handleScanResult(result);
                break;
        }
    }

    /**
     * A successful reply needs at least two entries: the first fills the shelf name and value, the
     * second the package name and value. A third entry, if present, supplies the reminder text,
     * which is shown only when non-empty. A shorter list, or a failure, shows a toast.
     */
    @Override
    public void onGetInventoryCount(boolean isSucc, List<InventoryCountDTO> inventoryList) {

        showProgressMask(false);

        if (isSucc && null != inventoryList && inventoryList.size() >= 2){
            if (null != tvShelf) {
                tvShelf.setText(inventoryList.get(0).getName());
            }
            if (null != tvShelfNum){
                tvShelfNum.setText(String.valueOf(inventoryList.get(0).getValue()));
            }
            if (null != tvPackage) {
                tvPackage.setText(inventoryList.get(1).getName());
            }
            if (null != tvPackageNum) {
                tvPackageNum.setText(String.valueOf(inventoryList.get(1).getValue()));
            }

            if (inventoryList.size() >= 3) {
                // A null name gives a null tip, which TextUtils.isEmpty below treats as empty.
                String tip = inventoryList.get(2).getName() == null ? null : String.valueOf(inventoryList.get(2).getName());
                if (null != tvRemind && !TextUtils.isEmpty(tip)) {
                    tvRemind.setVisibility(View.VISIBLE);
                    tvRemind.setText(tip);
                }
            }
        } else {
            ToastUtil.show(this, "未查到货架，请稍后重试");
        }
    }

    /**
     * On success the event is recorded, the shelf is dropped and the box is cleared. After 500 ms
     * the station totals are fetched again under the progress mask. On failure the screen keeps
     * the current shelf.
     */
    @Override
    public void onBatchInventory(boolean isSucc) {
        showProgressMask(false);

        if (!isSucc){
            ToastUtil.show(this, "数据异常，请检查货架码");

            return;
        }

        commitUt("batch");
        ToastUtil.show(this, "货架确认盘点无误后会自动发送滞留件短信");
        resetShelfCode();
        if (null != etShelf) {
            // Setting empty text also reaches onTextChanged with a count of 0, which calls
            // resetShelfCode again without further effect.
            etShelf.setText("");
        }
        if (null != tvShelf) {
            showProgressMask(true);
            // The delayed reload is posted on a view, so it runs on the main thread. It is skipped
            // when tvShelf is null, and in that case the mask is not shown.
            tvShelf.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBatchInventoryDelayed();
                }
            }, 500);
        }
    }

    /**
     * Its reply goes to onGetInventoryCount, which hides the mask shown in onBatchInventory.
     */
    private void onBatchInventoryDelayed() {
        InventoryCountAPI.getInstance().getInventoryCount(mAppSource);
    }

    /***
     * 批量盘点请求后将扫描的货架码置空并将货架信息初始化
     */
    private void resetShelfCode() {
        mShelfCode = null;
        if (rlShelfContent != null) {
            rlShelfContent.setVisibility(View.GONE);
        }
    }

    /**
     * The querying state is cleared before the result is checked, so the input box is released on
     * both success and failure. On success the detail panel is shown and mOrderCount takes the
     * package count. On failure the server message is used, or a default toast when it is empty,
     * and mOrderCount stays at the 0 set when the query started.
     */
    @Override
    public void onGetOrderCount(boolean success, InventroyMainCountDTO inventroyMainCountDTO, String msg) {
        showProgressMask(false);

        mIsQuery = false;
        if (mMailNoComponet != null) {
            mMailNoComponet.setQuerying(mIsQuery);
        }

        if (success && inventroyMainCountDTO != null) {
            if (null != rlShelfContent) {
                rlShelfContent.setVisibility(View.VISIBLE);
            }
            int packageCount = inventroyMainCountDTO.getPkgCount();
            mOrderCount = packageCount;
            if (null != tvOrderCount) {
                tvOrderCount.setText(String.valueOf(packageCount));
            }
            // The stay and fresh rows are always filled. The pre-sell row and its separator appear
            // only when their count is non-zero.
            stayTextView.setText(getTextSpan("滞留件:  ", inventroyMainCountDTO.getStayCount()), TextView.BufferType.SPANNABLE);
            freshTextView.setText(getTextSpan("生鲜件:  ", inventroyMainCountDTO.getFreshCount()), TextView.BufferType.SPANNABLE);
            if(inventroyMainCountDTO.getPreSellTmpStoreCount() != 0){
                preSellTextView.setText(getTextSpan("预售暂存:  ", inventroyMainCountDTO.getPreSellTmpStoreCount()), TextView.BufferType.SPANNABLE);
                preSellTextView.setVisibility(View.VISIBLE);
                splictVC2.setVisibility(View.VISIBLE);
            }else{
                preSellTextView.setVisibility(View.GONE);
                splictVC2.setVisibility(View.GONE);
            }

        } else {
            if (TextUtils.isEmpty(msg)) {
                msg = "未查到货架，请重新扫描";
            }
            ToastUtil.show(this,msg);
        }
    }

    @Override
    public void onError(String errorMsg) {
        showProgressMask(false);

        ToastUtil.show(this, errorMsg);
    }

    /**
     * Opens the Weex container with the page address and a JSON parameter string holding the
     * station name and id.
     */
    private void toWeexUrl(String weexUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(CNWXConstant.WEEX_LOADING_URL, weexUrl);
        JSONObject params = new JSONObject();
        params.put("station_name", CompanyInfoCache.getInstance(InventoryMainActivity.this).getStationName());
        params.put("station_id", CompanyInfoCache.getStationId());
        bundle.putString(CNWXConstant.WEEX_LOADING_PARAM, params.toJSONString());
        Nav.from(InventoryMainActivity.this).withExtras(bundle).toUri("http://milavan.com/stwx_container");

    }

    /**
     * Builds label plus number with two styles split at the label length. For example, "Label: "
     * with 12 gives "Label: 12", with the normal style over 0 to 7 and the count style over 7 to
     * 9.
     */
    private Spannable getTextSpan(String strLeft, int value) {
        StringBuilder finalStr = new StringBuilder();
        finalStr.append(strLeft);

        finalStr.append(value);
        mTextSpan = new SpannableString(finalStr.toString());
        mTextSpan.setSpan(new TextAppearanceSpan(this, R.style.inventory_main_nomal_style), 0, strLeft.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextSpan.setSpan(new TextAppearanceSpan(this, R.style.inventory_main_stay_and_fresh_style), strLeft.length(), finalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mTextSpan;
    }

    /**
     * Sends one statistics event under "INVENTORY_PACKAGE". The station id, current trace id and
     * source are packed as a JSON string under the map key "key".
     */
    private void commitUt(String operation) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stationId", CompanyInfoCache.getStationId());
        jsonObject.put("traceId", commitTraceId);
        jsonObject.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
        map.put("key",jsonObject.toJSONString());
        MilavanStatistics.updateSpmUrlNoPage("INVENTORY_PACKAGE", operation,"","",map);
    }
}
