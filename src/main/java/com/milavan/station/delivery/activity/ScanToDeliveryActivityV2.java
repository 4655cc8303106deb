/*
 * Runs a scan-to-deliver screen: after a camera and location permission check it builds the views,
 * reads station and dispatcher settings from the intent's "input" string, loads filter parameters
 * and then a paged, grouped order list. Every scanned or typed code passes through
 * handleScannedCode, which sends it to a building-bucket lookup, to a pick-out request for a
 * matching user-cancel row, or to the regular scan-delivery flow in StationActionHandler, whose
 * callbacks return here to play tones, show toasts, open the building-code dialog or remove the
 * delivered row. The adapter holds a flat list in which each group header (localType 1, or 3 and 4
 * in bucket mode) is followed by its order rows (localType 2), and the list-editing methods rely
 * on that layout. listMode switches between the filtered, paged list (1) and the bucket view (2),
 * while queryParams keeps every filter value across requests. Delivery outcomes are gathered per
 * instance id and posted to the web layer when the activity stops.
 */
package com.milavan.station.delivery.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.capture.core.ViewFinderView;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.delivery.EndlessRecyclerOnScrollListener;
import com.milavan.station.delivery.adapter.ScanToDeliveryAdapterV2;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.CustomToast;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionCollectValidateDTO;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionSwitchDTO;
import com.milavan.station.mtop.business.datamodel.CollectByBuildingNoDTO;
import com.milavan.station.mtop.business.datamodel.ExceptionReasonSubmitDTO;
import com.milavan.station.mtop.business.datamodel.PickOutDeliveryDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2BaseDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;
import com.milavan.station.mtop.business.datamodel.SearchDeliveryParameterDTO;
import com.milavan.station.mtop.standard.request.BuildingBizactionSwitch;
import com.milavan.station.mtop.standard.request.PageQuotaCount4UserOrder;
import com.milavan.station.mtop.standard.request.SearchDeliveryParameter;
import com.milavan.station.mtop.standard.request.SendHomeSearchOrder;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.scan.BarcodeScanner2;
import com.milavan.wenger_apm.XoneBLM;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AudioToastPlayer;
import app.util.BuildingCodeDialog;
import app.util.EstateSwitchStore;
import app.util.ExceptionDialog;
import app.util.FilterDialog;
import app.util.KeyValueStore2;
import app.util.MoreFilterDialog;
import app.util.RequestCallback;
import app.util.ScanDeliveryHelper;
import app.util.ScanToDeliveryCallback;
import app.util.StationActionHandler;
import app.util.StationConstants;

/**
 * 扫码派件 V2 页面
 */
public class ScanToDeliveryActivityV2 extends BaseActivity {

    /* ---- 分页 ---- */
    private static final int perScreen = 5;

    /* ---- 服务 ---- */
    private StationActionHandler deliveryService;
    /**
     * Serves building-bucket codes: handleScannedCode passes such codes to queryBucketInfo, its
     * collect callback switches the list into bucket mode, and its dismiss listener pauses or
     * resumes the camera.
     */
    private ScanDeliveryHelper bucketService;
    /**
     * Persisted local state of the building-code calibration switch; it is read when the server
     * reports an empty or "-1" switch code and written whenever the title-bar switch is toggled.
     */
    private EstateSwitchStore calibrationSwitch;

    /* ---- UI 控件 ---- */
    private StationTitlebar titleBar;
    /**
     * Toggles the camera torch through scanController; hidden in builds without a camera scanner.
     */
    private CheckableImageButton torchButton;
    /**
     * Manual or hardware-scanner input row, shown only when isBaqiangVersion is true; the camera
     * preview is hidden in that case.
     */
    private LinearLayout baqiangInputLayout;
    private EditText baqiangInput;
    private TextView baqiangSubmit;
    /**
     * Stays null in builds where isBaqiangVersion is true, which is why every camera call below
     * first checks for null.
     */
    private BarcodeScanner2 scanController;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created once and re-bound to the tapped order each time the adapter reports onSendOut.
     */
    private ExceptionDialog exceptionDialog;

    /* ---- 筛选栏 ---- */
    private ViewGroup filterContainer1, filterContainer2, filterContainer3;
    /**
     * The first two show the label of the selected option of the two banner parameters; the third
     * shows the quick-search description and acts as the order-source toggle.
     */
    private TextView filterText1, filterText2, filterText3;
    /**
     * Shows the quota text from PageQuotaCount4UserOrder; hidden while the server reports
     * degradation.
     */
    private TextView filterTips;
    private TextView moreFilterText;
    /**
     * Filter bar for list mode 1; switchListMode swaps it with buildingBucketLayout.
     */
    private RelativeLayout filterBar;

    /* ---- 楼栋码集包－控制 ---- */
    private LinearLayout buildingBucketLayout;
    /**
     * Four counters of the bucket view, mirroring userOrderCount, userCancelCount,
     * collectFailedCount and collectSuccessCount.
     */
    private TextView afterCheckinNumText;
    private TextView userPickNumText;
    private TextView deliveryFailedNumText;
    private TextView deliverySuccessNumText;
    /**
     * Built lazily by showBuildingCodeDialog, so it stays null until a validation callback first
     * asks for a building code.
     */
    private BuildingCodeDialog buildingCodeDialog;

    /* ---- 列表适配器 & 筛选弹窗 ---- */
    private ScanToDeliveryAdapterV2 adapter;
    /**
     * Two single-choice popups for the banner parameters, plus a panel for all other displayed
     * parameters.
     */
    private FilterDialog firstFilterPopup;
    private FilterDialog secondFilterPopup;
    private MoreFilterDialog moreFilterPanel;

    /* ---- 工具 ---- */
    private final ToneUtil toneUtil = ToneUtil.getInstance();

    /* ---- 状态 ---- */
    private boolean isLoading;
    /**
     * State of the order-source chip; true maps to orderSource "1" and false to "all" in
     * applyOrderSourceParams, and only setOrderSourceFilter writes it.
     */
    private boolean orderSourceOn;
    /**
     * Server-side calibration flag; combined with buildingSwitchCode "10" it makes the dialog
     * confirmation call the calibrated validate methods.
     */
    public boolean calibrationEnabled;
    /**
     * Mirrors the "openDegrade" flag of the last order-list response; while true, loadQuota hides
     * the tips instead of requesting them.
     */
    private boolean degraded;
    /**
     * Reset on every parameter load from the "buildingBucket" entry; gates bucket handling in
     * handleScannedCode.
     */
    private boolean buildingBucketEnabled;
    /**
     * Set only when the parameter response asks for the smart-voice switch; a bucket query uses
     * voice only if this and the stored "smartVoice" value are both true.
     */
    private boolean smartVoiceEnabled;
    /**
     * The user's local calibration toggle, passed with every regular scan to handleScanResult.
     */
    private boolean calibrationChecked;
    /**
     * Empty or "-1" means the local calibration switch applies and is shown; "10" together with
     * calibrationEnabled selects the calibrated validate calls.
     */
    public String buildingSwitchCode;

    /* ---- 参数 & 查询 ---- */
    private final SearchDeliveryParameter parameterRequest = new SearchDeliveryParameter();
    /**
     * One request object per endpoint, reused for each call of the matching load method.
     */
    private final SendHomeSearchOrder orderRequest = new SendHomeSearchOrder();
    private final PageQuotaCount4UserOrder quotaRequest = new PageQuotaCount4UserOrder();
    private final BuildingBizactionSwitch calibrationSwitchRequest = new BuildingBizactionSwitch();
    /**
     * One-based page index; loadOrders sets it before each request and mergeOrderPage reads it to
     * tell a first page from a later one.
     */
    private int pageNo = 1;
    /**
     * Accumulated query for the order list: filter choices, paging values and the station id all
     * go in here and are never cleared, so a value set once is kept for later pages and reloads.
     */
    private final Map<String, String> queryParams = new HashMap<>();

    /* ---- 缓存回调结果 ---- */
    private RequestCallback<List<SearchDeliveryParameterDTO>> searchParameterCallback;
    /**
     * Built in registerListener; loadSearchParameters passes searchParameterCallback straight to
     * the request, so registerListener has to run before it, which initPage guarantees.
     */
    private RequestCallback<String> tipsCallback;
    private RequestCallback<List<ScanDeliveryV2DTO>> orderListCallback;

    /* ---- 派件结果集 ---- */
    private final Map<String, Boolean> deliveryResults = new HashMap<>();
    /**
     * deliveryResults maps instanceId to whether the scan delivered; a second scan of the same id
     * overwrites the first. The map is not cleared, so each onStop posts every id gathered so far.
     */
    private boolean hasDeliveryResults;

    /* ---- 筛选项配置 ---- */
    private SearchDeliveryParameterDTO.BeanSearchParameter bannerParameter1 = null;
    /**
     * extractTabParameters fills these: the first two displayed banner parameters become
     * bannerParameter1 and bannerParameter2, and any other displayed parameter goes into
     * extraParameters for the more-filter panel.
     */
    private SearchDeliveryParameterDTO.BeanSearchParameter bannerParameter2 = null;
    private final List<SearchDeliveryParameterDTO.BeanSearchParameter> extraParameters = new ArrayList<>();
    private SearchDeliveryParameterDTO.BeanQuickSearch quickSearch = null;

    /* ---- 集包状态 ---- */
    private int listMode = 1;                 // 1:常规 2:集包
    /**
     * Counts for the bucket view; updateCountsFromBucket sets them from the collect response and
     * updateAfterDelivery moves them as rows are delivered.
     */
    private int userOrderCount;
    private int collectFailedCount;
    private int collectSuccessCount;
    private int userCancelCount;

    /** 启动页面 */
    private void initPage() {
        // Order matters: initView creates the services and views that registerListener wires up,
        // and registerListener creates the callbacks that loadSearchParameters hands to its
        // request. Runs from the permission callbacks, so it waits for the permission decision.
        initView();
        initData();
        registerListener();
        loadSearchParameters();

        // The first onStart comes before this runs, while scanController is still null, so the
        // camera is started here for camera builds.
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            if (scanController != null) {
                scanController.startCamera();
            }
        }

        // 请求楼栋码校准开关状态
        Map<String, String> params = new HashMap<>();
        // The station id is parsed in initData; without one the request goes out with no station
        // parameter.
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            params.put("selectedStationId", String
                .valueOf(MilavanRuntime.getInstance().getSelectedStationId()));
        }
        // The answer decides whether the calibration switch appears in the title bar; see
        // onCalibrationSwitchLoaded.
        calibrationSwitchRequest.request(params, (success, dto, ext, errorMsg) -> {
            onCalibrationSwitchLoaded(success, dto, ext, errorMsg);
        });
    }

    //判断列表是否到底部
    public static boolean isListAtBottom(RecyclerView recyclerView) {
        // Casts to LinearLayoutManager, which initView installs; true only when something is
        // shown, the last adapter position is visible and scrolling has stopped.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
            .getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int state = recyclerView.getScrollState();
        // Example: 12 items, last visible position 11, list idle, gives true; the same position
        // while a fling is still running gives false.
        if (visibleItemCount > 0
            && lastVisibleItemPosition == totalItemCount - 1
            && state == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        }
        return false;
    }

    /** 是否以 bn_ 或 un_ 开头的楼栋集包码 **/
    private boolean isBucketOrUnionCode(String code) {
        return StringUtil.isNotBlank(code) && code.startsWith("bn_") ||
                code.startsWith("un_");
    }

    /**
     * On success stores the server's calibration flag and switch code, and shows the title-bar
     * switch, checked from the stored local value, only when the code is empty or "-1". On failure
     * the switch is shown from the stored value anyway and the error is toasted. The far-right
     * title-bar slot is also used by the smart-voice switch in onParameterLoaded.
     */
    private void onCalibrationSwitchLoaded(boolean success, BuildingBizactionSwitchDTO data, Map<String, Object> extKvMap, String errorMsg) {
        if (success) {
            calibrationEnabled = data.buildingCodeCalibrationSwitch;
            buildingSwitchCode = data.buildingSwitchCode;
            if (TextUtils.isEmpty(buildingSwitchCode) || "-1".equals(buildingSwitchCode)) {
                titleBar.setFarRightVisibility(true);
                calibrationChecked = calibrationSwitch.isValidateSwitchOn();
                titleBar.setFarRightChecked(calibrationChecked);
            }
        } else {
            // 接口错误
            titleBar.setFarRightVisibility(true);
            calibrationChecked = calibrationSwitch.isValidateSwitchOn();
            titleBar.setFarRightChecked(calibrationChecked);
            new CustomToast.Builder(this).setMessage(errorMsg).setDuration(1).create().show();
        }
    }

    /**
     * Resumes at once; the one-second wait comes from the postDelayed call in handleScannedCode.
     */
    private void resumeScannerAfterDelay() {
        resumeScanner();
    }

    // ======================== Private helpers ========================

    /** 处理扫码结果 */
    private void onBarcodeResult(BarcodeResult result) {
        // Reached on the UI thread through onScanResult; camera codes then follow the same route
        // as typed codes.
        handleScannedCode(result.getBarcode());
    }

    // ======================== Lifecycle ========================

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The camera permission is marked fatal and location is not: a denied camera closes the
        // screen, while a denied location still lets initPage run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_to_delivery_v2);

        BeanPermission cameraPermission = new BeanPermission();
        cameraPermission.isFatal = true;
        cameraPermission.permission = "android.permission.CAMERA";
        cameraPermission.permissionExplain = StationConstants.permissionRationaleTwo;

        BeanPermission locationPermission = new BeanPermission();
        locationPermission.isFatal = false;
        locationPermission.permission = "android.permission.ACCESS_FINE_LOCATION";
        locationPermission.permissionExplain = StationConstants.permissionRationaleOne;

        PermissionChecker.check(this,
            new BeanPermission[]{cameraPermission, locationPermission},
            new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permissions,
                                             @NonNull int[] grantResults,
                                             boolean isFatal) {
                    if (isFatal) {
                        finish();
                        ToastUtil.show(ScanToDeliveryActivityV2.this,
                            "您拒绝了必要权限，将无法使用派送功能，请到设备系统设置中开启授权");
                    } else {
                        // Only non-fatal denials reach this branch, so the page works without
                        // location.
                        initPage();
                    }
                }

                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    initPage();
                }
            });
        // Reported as soon as the check is started, whatever the permission outcome.
        reportPageView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Camera resources exist only in camera builds and only after initPage created
        // scanController.
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && scanController != null) {
            scanController.release();
        }
        // toneUtil is the shared ToneUtil instance taken at construction.
        if (toneUtil != null) {
            toneUtil.destory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes scanning, and shows any sign dialog the delivery handler has queued;
        // deliveryService is null until initPage has run.
        resumeScanner();
        if (deliveryService != null) {
            deliveryService.showPendingSignDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the camera after the activity comes back from the stopped state.
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && scanController != null) {
            scanController.startCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && scanController != null) {
            scanController.onStop();
        }
        // Sends the accumulated delivery outcomes to the web layer each time the screen leaves the
        // foreground.
        if (hasDeliveryResults) {
            postSendOutResult(deliveryResults);
        }
    }

    // ======================== View init ========================

    private void initView() {
        // Services are created first because registerListener attaches callbacks to them right
        // after this method.
        deliveryService = new StationActionHandler(this);
        bucketService = new ScanDeliveryHelper(this);
        calibrationSwitch = new EstateSwitchStore(this);
        titleBar = findViewById(R.id.station_title_bar);
        torchButton = findViewById(R.id.cibtn_torch);
        baqiangInputLayout = findViewById(R.id.ll_baqiang_input);
        baqiangInput = findViewById(R.id.et_baqiang_input);
        baqiangSubmit = findViewById(R.id.tv_baqiang_input);
        filterContainer1 = findViewById(R.id.ll_filter_1_container);
        filterContainer2 = findViewById(R.id.ll_filter_2_container);
        filterContainer3 = findViewById(R.id.ll_filter_3_container);
        filterText1 = findViewById(R.id.tv_filter_1);
        filterText2 = findViewById(R.id.tv_filter_2);
        filterText3 = findViewById(R.id.tv_filter_3);
        filterTips = findViewById(R.id.tv_filter_3_tips);
        moreFilterText = findViewById(R.id.tv_filter_more);
        refreshLayout = findViewById(R.id.srl_list);
        recyclerView = findViewById(R.id.rv_list);
        filterBar = findViewById(R.id.rl_filter_bar);
        buildingBucketLayout = findViewById(R.id.ll_building_bucket);
        afterCheckinNumText = findViewById(R.id.after_checkin_num);
        userPickNumText = findViewById(R.id.user_pick_num);
        deliveryFailedNumText = findViewById(R.id.delivery_failed_num);
        deliverySuccessNumText = findViewById(R.id.delivery_success_num);

        // --- Titlebar ---
        titleBar.setBackgroundColor("#FFFFFF");
        titleBar.setTitle(getResources().getString(R.string.activity_title_scan_to_delivery), "#333333");
        titleBar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> finish());
        titleBar.setFarRightText("楼栋码校准", "#333333");
        // The far-right switch flips its own checked state and saves it as the local calibration
        // value read by onCalibrationSwitchLoaded and passed to handleScanResult.
        titleBar.setFarRightImgUrl(R.drawable.selector_common_switch, 2, v -> {
            if (v instanceof CheckedTextView) {
                CheckedTextView ctv = ((CheckedTextView) v);
                boolean checked = ctv.isChecked();
                ctv.setChecked(!checked);
                calibrationChecked = !checked;
                calibrationSwitch.setValidateSwitch(calibrationChecked);
            }
        });
        // Stays hidden until onCalibrationSwitchLoaded or onParameterLoaded decides to show a
        // switch.
        titleBar.setFarRightVisibility(false);
        torchButton.setChecked(false);

        // --- RecyclerView ---
        adapter = new ScanToDeliveryAdapterV2(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // --- Typeface ---
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DINAlternateBold.ttf");
        filterTips.setTypeface(tf);
        afterCheckinNumText.setTypeface(tf);
        userPickNumText.setTypeface(tf);
        deliveryFailedNumText.setTypeface(tf);
        deliverySuccessNumText.setTypeface(tf);

        // --- 弹窗 ---
        firstFilterPopup = new FilterDialog(this);
        secondFilterPopup = new FilterDialog(this);
        moreFilterPanel = new MoreFilterDialog(this);

        // 异常弹窗
        exceptionDialog = new ExceptionDialog(this);
    }

    /** 解析 URL 参数 */
    private void initData() {
        // Clears the station id so a value left by an earlier screen is not reused when the intent
        // carries none.
        MilavanRuntime.getInstance().setSelectedStationId(null);
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("input"))) {
            String input = getIntent().getStringExtra("input");
            if (!TextUtils.isEmpty(input)) {
                // "input" is read as a query string of "key=value" pairs joined by "&", each side
                // URL-decoded as UTF-8; a pair without "=" gets an empty value and a pair with an
                // empty key is skipped.
                String[] params = input.split("&");
                try {
                    if (params.length >= 1) {
                        for (String param : params) {
                            String[] paramArr = param.split("=");
                            String paramKey = URLDecoder.decode(paramArr[0], "UTF-8");
                            String paramValue = "";
                            if (paramArr.length > 1) {
                                paramValue = URLDecoder.decode(paramArr[1], "UTF-8");
                            }
                            if (TextUtils.isEmpty(paramKey)) {
                                continue;
                            }
                            if (paramKey.equals(StationConstants.selectedStationIdKey)) {
                                // A non-numeric value makes parseLong throw; the catch below stops
                                // the loop, so pairs after it are not read.
                                MilavanRuntime.getInstance().setSelectedStationId(Long.parseLong(paramValue));
                            } else if (paramKey.equals(StationConstants.temporaryDispatcherKey)) {
                                // "false" sets dispatcher type 2 and "true" sets type 1; any other
                                // value leaves the type as it was.
                                if ("false".equals(paramValue)) {
                                    MilavanRuntime.getInstance().setTemporaryDispatcherType(2);
                                } else if ("true".equals(paramValue)) {
                                    MilavanRuntime.getInstance().setTemporaryDispatcherType(1);
                                }
                                new StringBuilder().append("initData: value：").append(paramValue);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 注册监听器 */
    private void registerListener() {
        // The torch only exists in camera builds, so in the other builds the checked state changes
        // nothing.
        torchButton.setmOnCheckedChangeListener((view, isChecked) -> {
            if (!MilavanRuntime.getInstance().isBaqiangVersion() && scanController != null) {
                scanController.setTorch(isChecked);
            }
        });

        // --- 过滤栏点击 ---
        filterContainer1.setOnClickListener(v -> {
            if (bannerParameter1 != null) {
                firstFilterPopup.setFilterOptions(bannerParameter1);
                firstFilterPopup.show();
            }
        });
        filterContainer2.setOnClickListener(v -> onSecondFilterClick(v));
        filterContainer3.setOnClickListener(v -> onOrderSourceClick(v));
        moreFilterText.setOnClickListener(v -> onMoreFilterClick(v));

        // --- 第一筛选器选项选中 ---
        firstFilterPopup.setOnOptionSelectListener(option -> onFirstOptionSelected(option));

        // --- 第二筛选器选项选中 ---
        secondFilterPopup.setOnOptionSelectListener(option -> onSecondOptionSelected(option));

        // --- 更多过滤确认 ---
        moreFilterPanel.setCallback(new MoreFilterDialog.Callback() {
            @Override
            public void onConfirm(List<SearchDeliveryParameterDTO.BeanSearchParameter> parameters,
                                  HashMap<String, String> params) {
                // Selected options are written into queryParams first, then the panel's own map is
                // merged over them, so on a shared key the panel's value wins; the list then
                // restarts at page 1.
                applySearchParameters(parameters);
                queryParams.putAll(params);
                loadOrders(true);
                moreFilterPanel.dismiss();
            }

            @Override
            public void onCancel() {
                // Cancelling re-syncs the order-source options with the chip, so options the panel
                // changed without confirming are set back; no reload follows.
                applyOrderSourceParams();
                moreFilterPanel.dismiss();
            }
        });

        // --- 相机预览 + 扫码 ---
        final ViewGroup scannerContainer = findViewById(R.id.scanner_container);
        // Camera builds add a scanner with a viewfinder overlay; the other builds hide the preview
        // and torch and show a text field instead.
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            scanController = new BarcodeScanner2(this);
            scanController.startScanner(scannerContainer);
            scanController.setResultListener(result -> onScanResult(result));
            ViewFinderView finderView = new ViewFinderView(this);
            FrameLayout previewTarget = findViewById(R.id.scanner_preview_container);
            previewTarget.addView(finderView);
            finderView.setupViewFinder();
            baqiangInputLayout.setVisibility(View.GONE);
        } else {
            scannerContainer.setVisibility(View.GONE);
            torchButton.setVisibility(View.GONE);
            baqiangInputLayout.setVisibility(View.VISIBLE);
            final View panel = findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();
            // Without a camera preview the content panel is moved to 200dp from the top.
            params.topMargin = DisplayUtil.dip2px(this, 200f);
            panel.setLayoutParams(params);
            baqiangInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            baqiangInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            baqiangInput.requestFocus();
            baqiangSubmit.setOnClickListener(v -> onSearchClick(v));
            baqiangInput.setOnEditorActionListener((v, actionId, event) -> onInputEditorAction(v, actionId, event));
        }

        // Added in both builds, though the field is only visible in non-camera builds.
        baqiangInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when more than one character lands at once at position 0 without
                // replacing text, as when a hardware scanner or paste fills an empty field; e.g.
                // inserting "AB12" gives start 0, before 0, count 4. Typing one character at a
                // time gives count 1 and is ignored.
                if (start == 0 && before == 0 && count > 1) {
                    handleScannedCode(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // --- 列表 Adapter 回调 ---
        adapter.setItemActionListener(new ScanToDeliveryAdapterV2.ItemActionListener() {
            @Override
            public void onCopy(String text) {
                copy(ScanToDeliveryActivityV2.this, text);
            }

            @Override
            public void onAction(ScanDeliveryV2DTO.BeanDeliveryOrderItem item, String action) {
                deliveryService.handleAction(item, action);
            }

            @Override
            public void onExpandChanged(int position, int type, boolean expand) {
                // Only order rows (type 2) keep an expand flag; it is stored on the item so it
                // survives the full redraw.
                if (type == 2) {
                    try {
                        ((ScanDeliveryV2DTO.BeanDeliveryOrderItem) adapter.getItems().get(position)).localIsExpand = expand;
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRequestMailNo(int position, String code) {
                // Asks for the receiver details of one station order and writes them back to the
                // row at the position given by the adapter.
                Map<String, String> params = new HashMap<>();
                params.put("stationOrderCode", code);
                params.put("fromH5", "false");
                deliveryService.requestDeliveryInfo(params, (mailNo, mobile, name) -> {
                    updateItem(position, mailNo, mobile, name);
                });
            }

            @Override
            public void onSendOut(ScanDeliveryV2DTO.BeanDeliveryOrderItem item, List<ScanDeliveryV2DTO.BeanSupportKey> supportKey) {
                // 弹出异常弹窗
                exceptionDialog.bind(item, supportKey, deliveryService);
                exceptionDialog.show();
            }

            private void updateItem(int position, String mailNo, String mobile, String name) {
                adapter.getItems().get(position).localMailNo = mailNo;
                adapter.getItems().get(position).localMobile = mobile;
                adapter.getItems().get(position).localName = name;
                adapter.notifyDataSetChanged();
            }
        });

        // --- 回调初始化 ---
        searchParameterCallback = (success, data, kvMap, error) -> onParameterLoaded(success, data, kvMap, error);
        tipsCallback = (success, data, kvMap, error) -> onTipsLoaded(success, data, kvMap, error);
        orderListCallback = (success, data, kvMap, error) -> onOrderListLoaded(success, data, kvMap, error);

        // --- Service 回调 ---
        deliveryService.setListener(new ScanToDeliveryCallback(this));
        deliveryService.setScanDeliveryCallback((success, data, kvMap, error) -> onCollectResult(success, data, kvMap, error));
        deliveryService.setBuildingQueryCallback((success, data, kvMap, error) -> onBuildingValidate(success, data, kvMap, error));
        deliveryService.setPickOutCallback((success, data, kvMap, error) -> onPickOutResult(success, data, kvMap, error));
        deliveryService.setBuildingValidateCallback((success, data, kvMap, error) -> onCollectValidate(success, data, kvMap, error));

        // --- Bucket Service 回调 ---
        bucketService.setDismissListener(enabled -> setScannerActive(enabled));
        bucketService.setCollectCallback((success, data, kvMap, error) -> onCollectBucketResult(success, data, kvMap, error));

        // --- SwipeRefresh & RecyclerView Scroll ---
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Bucket data arrives in one response and is not paged, so load-more only clears
                // the indicators in mode 2.
                if (listMode == 2) {
                    refreshLayout.setRefreshing(false);
                    adapter.showLoadMore(false);
                    return;
                }
                loadOrders(false);
                adapter.showLoadMore(true);
            }
        });

        // --- 异常提交回调 ---
        deliveryService.setExceptionCallback((item, dto) -> onExceptionSubmitted(item, dto));
    }

    /** 扫码结果回调 */
    private void onScanResult(BarcodeResult result) {
        // The scanner may report from another thread; the result is moved to the UI thread before
        // it touches views.
        if (result != null) {
            runOnUiThread(() -> onBarcodeResult(result));
        }
    }

    /** 搜索按钮点击 (baqiang input) */
    private void onSearchClick(View v) {
        // Empty input shows a toast instead of a request; the keyboard is hidden in both cases.
        String mailNo = baqiangInput.getText().toString();
        if (!TextUtils.isEmpty(mailNo)) {
            handleScannedCode(mailNo);
        } else {
            new CustomToast.Builder(this).isSuccessType(false).setMessage("运单号不能为空").setDuration(1).create().show();
        }
        hideKeyboard(baqiangInput);
    }

    /** EditText Done action (baqiang input) */
    private boolean onInputEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns false even after handling Done, so the key is not marked consumed and the
        // default IME handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String mailNo = baqiangInput.getText().toString();
            if (!TextUtils.isEmpty(mailNo)) {
                handleScannedCode(mailNo);
            } else {
                new CustomToast.Builder(this).isSuccessType(false).setMessage("运单号不能为空").setDuration(1).create().show();
            }
            return false;
        }
        return false;
    }

    /** Titlebar 智能电联切换 */
    private void onSmartVoiceToggle(View v) {
        // Stores the new state under "smartVoice", the key handleScannedCode and onParameterLoaded
        // read.
        if (v instanceof CheckedTextView) {
            CheckedTextView ctv = (CheckedTextView) v;
            boolean state = ctv.isChecked();
            ctv.setChecked(!state);
            KeyValueStore2.of(getApplicationContext())
                    .put("smartVoice", !state);
        }
    }

    /** 加载搜索参数 */
    private void loadSearchParameters() {
        // XoneBLM.i marks the start of a node and the XoneBLM.o calls in onParameterLoaded close
        // it with a success or failure code.
        XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_GET_TREE_SEARCH_DELIVERY_PARAMETER");
        Map<String, String> params = new HashMap<>();
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            params.put("selectedStationId", String.valueOf(MilavanRuntime.getInstance().getSelectedStationId()));
        }
        params.put("pageType", "SCAN_DELIVERY");
        parameterRequest.request(params, searchParameterCallback);
    }

    /** 参数加载完成回调 */
    private void onParameterLoaded(boolean success, List<SearchDeliveryParameterDTO> data, Map<String, Object> kvMap, String errorMsg) {
        // Steps in order: fill the filter bar, maybe show the smart-voice switch, read the bucket
        // flag, request quota tips, copy the first tab's selections into queryParams, then load
        // page 1, so the first order request already carries the preset filters.
        if (success) {
            applyParameterTabs(data);
            if (kvMap != null && "true".equals(kvMap.get("showSmartVoice"))) {
                titleBar.setFarRightText("智能电联", "#333333");
                titleBar.setFarRightImgUrl(R.drawable.selector_common_switch, 2, v -> onSmartVoiceToggle(v));
                titleBar.setFarRightChecked(KeyValueStore2.of(getApplicationContext())
                        .getBoolean("smartVoice"));
                titleBar.setFarRightVisibility(true);
                smartVoiceEnabled = true;
            }
            // Recomputed on every load, so a later response without "buildingBucket" switches
            // bucket handling off again.
            buildingBucketEnabled = kvMap != null && "true".equals(kvMap.get("buildingBucket"));

            // 配额 tips
            try {
                // deliveryTime is the code of the selected "deliveryTime" option in the first tab
                // of each entry, the last match winning, or "all" if none is selected; e.g.
                // options "a" unselected and "b" selected give "b". A missing tab throws, and the
                // catch skips the quota request.
                String deliveryTime = "all";
                for (SearchDeliveryParameterDTO dto : data) {
                    for (SearchDeliveryParameterDTO.BeanSearchParameter parameter :
                            dto.tabs.get(0).searchParameter) {
                        if ("deliveryTime".equals(parameter.code)) {
                            for (SearchDeliveryParameterDTO.BeanOption option : parameter.options) {
                                if (option.selected) {
                                    deliveryTime = option.code;
                                }
                            }
                        }
                    }
                }
                loadQuota(deliveryTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            applyFirstTabParameters(data);
            loadOrders(true);
            XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_GET_TREE_SEARCH_DELIVERY_PARAMETER",
                    "", "", "NODE_EVENT_SUCCESS_CODE", null);
        } else {
            new CustomToast.Builder(this).setMessage(errorMsg).setDuration(1).create().show();
            Map<String, Object> params = new HashMap<>();
            params.put("errorMsg", errorMsg);
            XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_GET_TREE_SEARCH_DELIVERY_PARAMETER",
                    "", "", "FAILED", params);
        }
    }

    /** 加载配额 tips */
    private void loadQuota(String deliveryTime) {
        // When degraded the tips are hidden and no request is sent. tabCode "13" matches the
        // tabKey loadOrders uses.
        if (!degraded) {
            Map<String, String> params = new HashMap<>();
            params.put("deliveryTime", TextUtils.isEmpty(deliveryTime) ? "all" : deliveryTime);
            params.put("tabCode", "13");
            if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
                params.put("selectedStationId", String.valueOf(MilavanRuntime.getInstance().getSelectedStationId()));
            }
            quotaRequest.request(params, tipsCallback);
            filterTips.setVisibility(View.VISIBLE);
        } else {
            filterTips.setVisibility(View.GONE);
        }
    }

    /** Tips 加载完成回调 */
    private void onTipsLoaded(boolean success, String data, Map<String, Object> kvMap, String errorMsg) {
        // The success flag is not checked; any non-empty text replaces the tips and empty data
        // keeps the old text.
        if (!TextUtils.isEmpty(data)) {
            filterTips.setText(data);
        }
    }

    /** 加载订单列表 */
    private void loadOrders(boolean reset) {
        // A reset always goes through, but a load-more request is dropped while another request is
        // in flight.
        if (isLoading && !reset) {
            return;
        }
        // Example: pageNo 3 with reset false becomes 4; any reset makes it 1. The value is
        // advanced before the request, whatever its outcome.
        pageNo = reset ? 1 : pageNo + 1;
        queryParams.put("pageIndex", String.valueOf(pageNo));
        queryParams.put("pageSize", String.valueOf(perScreen));
        queryParams.put("packageStatus", "13");
        queryParams.put("tabKey", "13");
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            queryParams.put("selectedStationId",
                String.valueOf(MilavanRuntime.getInstance().getSelectedStationId()));
        }
        isLoading = true;
        orderRequest.request(queryParams, orderListCallback);
        XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_SEARCH_ORDER");
    }

    /** 订单列表加载完成回调 */
    private void onOrderListLoaded(boolean success, List<ScanDeliveryV2DTO> data, Map<String, Object> kvMap, String errorMsg) {
        // Loading state and both indicators are cleared before the result is examined, so a
        // failure also stops the spinners.
        isLoading = false;
        refreshLayout.setRefreshing(false);
        adapter.showLoadMore(false);

        if (success) {
            // An empty first page clears the list; an empty later page leaves what is shown and
            // only toasts.
            if (data.size() == 0) {
                new CustomToast.Builder(this).setMessage("没有更多数据").setDuration(1).create().show();
                if (pageNo == 1) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                mergeOrderPage(data);
            }
            XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_SEARCH_ORDER", "", "", "NODE_EVENT_SUCCESS_CODE", null);
        } else {
            new CustomToast.Builder(this).setMessage("没有更多数据").setDuration(1).create().show();
            Map<String, Object> params = new HashMap<>();
            params.put("errorMsg", errorMsg);
            XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_SEARCH_ORDER", "", "", "FAILED", params);
        }

        // Only a change of the degrade flag reloads the parameters, which reloads quota and page
        // 1. Example: degraded false and a response with openDegrade "true" triggers one reload
        // and sets degraded; further "true" responses do not.
        if (kvMap != null && "true".equals(kvMap.get("openDegrade"))) {
            if (!degraded) {
                loadSearchParameters();
            }
            degraded = true;
        } else {
            if (degraded) {
                loadSearchParameters();
            }
            degraded = false;
        }
    }

    /** 扫派结果回调 */
    private void onCollectResult(boolean success, ScanDeliveryDTO data, Map<String, Object> kvMap, String errorMsg) {
        // Every successful response records its outcome under instanceId for postSendOutResult,
        // whether or not the package was delivered.
        if (success) {
            deliveryResults.put(data.instanceId, "true".equals(data.success));
            hasDeliveryResults = true;
            if (toneUtil != null) {
                // A delivered package leaves the list through updateAfterDelivery;
                // "NEED_TRANSFORM" still counts as delivered but plays the self-delivery tone and
                // shows the server message.
                if ("true".equals(data.success)) {
                    updateAfterDelivery(data.mailNo);
                    if ("NEED_TRANSFORM".equals(data.code)) {
                        toneUtil.playSound(R.raw.self_delivery);
                        new CustomToast.Builder(this).isSuccessType(false).setMessage(data.message).setDuration(1).create().show();
                    } else {
                        toneUtil.playSound(R.raw.s2d_succ);
                        new CustomToast.Builder(this).isSuccessType(true).setMessage("扫派成功").setDuration(1).create().show();
                    }
                } else if ("SCAN_NOT_DOOR".equals(data.code)) {
                    toneUtil.playSound(R.raw.tips_not_send_home_pkg);
                    new CustomToast.Builder(this).isSuccessType(false).setMessage(data.message).setDuration(1).create().show();
                } else if ("SCAN_ALREADY_DELIVERY".equals(data.code)) {
                    toneUtil.playSound(R.raw.tips_already_delivery);
                    new CustomToast.Builder(this).isSuccessType(false).setMessage(data.message).setDuration(1).create().show();
                } else if ("SCAN_ALREADY_SIGN".equals(data.code)) {
                    toneUtil.playSound(R.raw.tips_already_sign);
                    new CustomToast.Builder(this).isSuccessType(false).setMessage(data.message).setDuration(1).create().show();
                } else {
                    toneUtil.playSound(R.raw.s2d_fail);
                    new CustomToast.Builder(this).isSuccessType(false).setMessage(data.message).setDuration(1).create().show();
                }
            }
            // The mail number is logged with the node so the outcome can be tied to the package.
            XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_COMMON_COLLECT", data.mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                new CustomToast.Builder(this).setMessage(errorMsg).setDuration(1).create().show();
            }
            Map<String, Object> params = new HashMap<>();
            params.put("errorMsg", errorMsg);
            XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_COMMON_COLLECT", "", "", "FAILED", params);
        }
    }

    private void onBuildingValidate(boolean success, BuildingBizactionCollectValidateDTO data, Map<String, Object> kvMap, String errorMsg) {
        if (success) {
            // needCheck "true" means a building code is missing: the dialog opens for this mail
            // number without requiring a check; otherwise scan delivery goes ahead at once.
            if ("true".equals(data.needCheck)) {
                ToastUtil.show(this, "请先选择楼栋码");
                try {
                    AudioToastPlayer.get(MilavanApplication.getInstance().getApplicationContext()).play("无楼栋码");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called before show because it creates the dialog on first use and binds its
                // callback to this mail number.
                showBuildingCodeDialog(data.mailNo);
                buildingCodeDialog.setCheckRequired(false);
                buildingCodeDialog.show();
            } else {
                deliveryService.fetchScanDelivery(this, data.mailNo);
            }
        } else {
            ToastUtil.show(this, errorMsg);
        }
    }

    /** 转自提挑出结果回调 */
    private void onPickOutResult(boolean success, PickOutDeliveryDTO data, Map<String, Object> kvMap, String errorMsg) {
        // A successful pick-out removes the row whose mail number is in extendInfo; failures show
        // the server message, or the generic text when there is none.
        String unknownError = "服务出错了，请重试";
        if (success && data != null) {
            if ("true".equals(data.success)) {
                if (data.extendInfo != null && StringUtil.isNotBlank(data.extendInfo.get("mailNo"))) {
                    updateAfterDelivery(data.extendInfo.get("mailNo"));
                }
                new CustomToast.Builder(this).isSuccessType(true).setMessage("转自提挑出成功").setDuration(1).create().show();
                toneUtil.playSound(R.raw.pick_out_success);
            } else {
                ToastUtil.show(this, StringUtil.isNotBlank(data.message) ? data.message : unknownError);
            }
        } else {
            ToastUtil.show(this, StringUtil.isNotBlank(errorMsg) ? errorMsg : unknownError);
        }
    }

    /** 楼栋校验完成回调 */
    private void onCollectValidate(boolean success, BuildingBizactionCollectValidateDTO data, Map<String, Object> kvMap, String errorMsg) {
        if (success) {
            // Unlike onBuildingValidate this path requires the check and binds the validation
            // data, and it does not re-show a dialog that is already open, so the user keeps the
            // current input.
            if ("true".equals(data.needCheck)) {
                try {
                    AudioToastPlayer.get(MilavanApplication.getInstance().getApplicationContext()).play("无楼栋码");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showBuildingCodeDialog(data.mailNo);
                if (!buildingCodeDialog.isShowing()) {
                    buildingCodeDialog.bindValidate(data);
                    buildingCodeDialog.setCheckRequired(true);
                    buildingCodeDialog.show();
                }
            } else {
                // Validation passed: the dialog's input is cleared and it is closed before scan
                // delivery is requested.
                if (buildingCodeDialog != null) {
                    buildingCodeDialog.clearInput();
                    buildingCodeDialog.dismiss();
                }
                deliveryService.fetchScanDelivery(this, data.mailNo);
            }
            XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_VALIDATE", data.mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
        } else {
            new CustomToast.Builder(this).setMessage(errorMsg).setDuration(1).create().show();
            Map<String, Object> params = new HashMap<>();
            params.put("errorMsg", errorMsg);
            XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_VALIDATE", "", "", "FAILED", params);
        }
    }

    /** 暂停扫码 */
    private void pauseScanner() {
        // Both helpers touch the camera only in camera builds after scanController exists.
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && scanController != null) {
            scanController.stopCamera();
        }
    }

    /** 恢复扫码 */
    private void resumeScanner() {
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && scanController != null) {
            scanController.resumeScan();
        }
    }

    /** 切换扫码活动状态 */
    private void setScannerActive(boolean active) {
        // Driven by the bucket dismiss listener.
        if (active) {
            resumeScanner();
        } else {
            pauseScanner();
        }
    }

    /** 楼栋码集包完成回调 */
    private void onCollectBucketResult(boolean success, CollectByBuildingNoDTO data, Map<String, Object> kvMap, String errorMsg) {
        // The list switches to bucket mode before the data is shown, so the delivery handlers see
        // mode 2. A missing kvMap gives an empty building name; exceptions are caught and dropped.
        try {
            if (success && data != null) {
                switchListMode(2);
                String buildingNo = kvMap != null ? (String) kvMap.get("buildingName") : "";
                showBuildingBucket(data, buildingNo);
                XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_BUCKET", buildingNo, "", "NODE_EVENT_SUCCESS_CODE", null);
            } else {
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "服务出错了,请稍后重试";
                }
                new CustomToast.Builder(this).isSuccessType(false).setMessage(errorMsg).setDuration(1).create().show();
                Map<String, Object> params = new HashMap<>();
                params.put("errorMsg", errorMsg);
                XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_BUCKET", "", "", "FAILED", params);
            }
        } catch (Exception e) {
            new StringBuilder().append("registerListener: ").append(e.getMessage());
        }
    }

    /** 下拉刷新 */
    private void onRefresh() {
        // In bucket mode pull-to-refresh only stops the spinner; the bucket list is left as it is.
        if (listMode == 2) {
            refreshLayout.setRefreshing(false);
            adapter.showLoadMore(false);
            return;
        }
        loadOrders(true);
        adapter.showLoadMore(false);
    }

    /** 异常提交结果回调 */
    private void onExceptionSubmitted(ScanDeliveryV2DTO.BeanDeliveryOrderItem item, ExceptionReasonSubmitDTO dto) {
        new CustomToast.Builder(this).setMessage("成功发起异常标记").setDuration(1).create().show();
    }

    /** Copy text to clipboard */
    private static void copy(Context context, String str) {
        // Copies as plain text labelled "text" and confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", str);
        clipboard.setPrimaryClip(clip);
        new CustomToast.Builder(context).setMessage("复制成功").setDuration(1).create().show();
    }

    /** 第二筛选点击 */
    private void onSecondFilterClick(View v) {
        if (bannerParameter2 != null) {
            secondFilterPopup.setFilterOptions(bannerParameter2);
            secondFilterPopup.show();
        }
    }

    /** 派件来源筛选点击 */
    private void onOrderSourceClick(View v) {
        // Flips the chip, aligns queryParams and the panel's orderSource options with it, and
        // restarts the list at page 1.
        setOrderSourceFilter(!orderSourceOn);
        applyOrderSourceParams();
        loadOrders(true);
    }


    private void onMoreFilterClick(View v) {
        // The panel receives the live extraParameters objects, so selections made in it change
        // them directly.
        moreFilterPanel.setFilterOptions(extraParameters);
        moreFilterPanel.show();
    }

    /** 第一筛选选项选择 */
    private void onFirstOptionSelected(SearchDeliveryParameterDTO.BeanOption option) {
        // Stores the option code under the banner parameter's code; the quota reload reads
        // "deliveryTime" from queryParams, so it only changes when this parameter's code is
        // "deliveryTime".
        filterText1.setText(optionLabel(option));
        firstFilterPopup.dismiss();
        queryParams.put(bannerParameter1.code, option.code);
        loadQuota(queryParams.get("deliveryTime"));
        loadOrders(true);
    }

    /** 第二筛选选项选择 */
    private void onSecondOptionSelected(SearchDeliveryParameterDTO.BeanOption option) {
        filterText2.setText(optionLabel(option));
        secondFilterPopup.dismiss();
        queryParams.put(bannerParameter2.code, option.code);
        loadQuota(queryParams.get("deliveryTime"));
        loadOrders(true);
    }

    /** 集包状态切换 */
    private void switchListMode(int mode) {
        // Values other than 1 and 2 change listMode but leave both bars as they are.
        listMode = mode;
        if (mode == 1) {
            filterBar.setVisibility(View.VISIBLE);
            buildingBucketLayout.setVisibility(View.GONE);
        } else if (mode == 2) {
            filterBar.setVisibility(View.GONE);
            buildingBucketLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 展示楼栋集包数据 */
    private void showBuildingBucket(CollectByBuildingNoDTO data, String buildingNo) {
        // Counts are set before the rows are built because buildBucketItems reads them for the
        // header total.
        updateCountsFromBucket(data);
        adapter.setItems(buildBucketItems(data, buildingNo), true);
    }

    /** 集包数据更新 */
    private void updateCountsFromBucket(CollectByBuildingNoDTO data) {
        if (data != null) {
            // Each count is the size of its list, with a missing list counted as 0; the success
            // count comes from the server directly.
            userOrderCount = data.getUserOrders() != null ? data.getUserOrders().size() : 0;
            afterCheckinNumText.setText(String.valueOf(userOrderCount));
            userCancelCount = data.getUserCancelOrders() != null ? data.getUserCancelOrders().size() : 0;
            userPickNumText.setText(String.valueOf(userCancelCount));
            collectFailedCount = data.getCollectFailed() != null ? data.getCollectFailed().size() : 0;
            deliveryFailedNumText.setText(String.valueOf(collectFailedCount));
            collectSuccessCount = data.getCollectSuccess();
            deliverySuccessNumText.setText(String.valueOf(collectSuccessCount));
            // A positive success count plays the success tone once for the whole bucket, not once
            // per package.
            if (collectSuccessCount > 0) {
                toneUtil.playSound(R.raw.s2d_succ);
                new CustomToast.Builder(this).isSuccessType(true).setMessage("扫派成功").setDuration(1).create().show();
            }
        }
    }

    /** 提取组级 DTO */
    private List<ScanDeliveryV2DTO> extractGroupHeaders(List<ScanDeliveryV2BaseDTO> items) {
        // Returns the type-1 rows, which flattenGroups created from ScanDeliveryV2DTO groups, so
        // the casts hold in list mode 1.
        List<ScanDeliveryV2DTO> groups = new ArrayList<>();
        for (ScanDeliveryV2BaseDTO item : items) {
            if (item.localType == 1) {
                groups.add((ScanDeliveryV2DTO) item);
            }
        }
        return groups;
    }

    // ======================== 内部方法 ========================

    /** 派件来源筛选样式 */
    private void setOrderSourceFilter(boolean on) {
        // The chip is highlighted with a light background and blue text when on, and reset to no
        // background and dark text when off.
        if (on) {
            filterContainer3.setBackgroundResource(R.drawable.bg_wireless_common_f2f7fd_4);
            filterText3.setTextColor(Color.parseColor("#005BE5"));
        } else {
            filterContainer3.setBackgroundColor(0);
            filterText3.setTextColor(Color.parseColor("#292C35"));
        }
        orderSourceOn = on;
    }

    /** 构建集包展示数据 */
    private List<ScanDeliveryV2BaseDTO> buildBucketItems(CollectByBuildingNoDTO data, String buildingNo) {
        // Layout: one type-3 header with the building name and a count of user orders plus failed
        // plus cancelled (successes excluded, e.g. 2 + 1 + 3 = 6), then up to three type-4 groups,
        // each followed by its type-2 rows. Empty groups are left out.
        List<ScanDeliveryV2BaseDTO> items = new ArrayList<>();
        if (data != null) {
            ScanDeliveryV2DTO header = new ScanDeliveryV2DTO();
            header.localType = 3;
            header.value = buildingNo;
            header.localUnionKey = "";
            header.count = String.valueOf(userOrderCount + collectFailedCount + userCancelCount);
            items.add(header);

            // The group label is stored on each row as localGroupName; findUserCancelItem and
            // updateAfterDelivery compare against these exact strings.
            if (data.getUserOrders() != null && data.getUserOrders().size() > 0) {
                List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> groupItems = data.getUserOrders();
                ScanDeliveryV2DTO group = new ScanDeliveryV2DTO();
                group.localType = 4;
                group.value = "入库后下单";
                group.tip = "去扫派";
                group.tipDesc = "请从楼栋筐中挑出，并放回自提货架";
                group.count = groupItems.size() + "";
                group.deliveryOrderItems = groupItems;
                // A group takes the unionKey of its first row, so removeDeliveredItem and
                // removeGroupItem find the header through that row's key.
                if (groupItems.get(0) != null) {
                    group.localUnionKey = groupItems.get(0).unionKey;
                }
                items.add(group);
                for (ScanDeliveryV2DTO.BeanDeliveryOrderItem item : groupItems) {
                    item.localType = 2;
                    item.localGroupName = group.value;
                    item.localUnionKey = item.unionKey;
                }
                items.addAll(groupItems);
            }

            if (data.getCollectFailed() != null && data.getCollectFailed().size() > 0) {
                List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> groupItems = data.getCollectFailed();
                ScanDeliveryV2DTO group = new ScanDeliveryV2DTO();
                group.localType = 4;
                group.value = "扫派失败";
                group.count = groupItems.size() + "";
                group.deliveryOrderItems = groupItems;
                if (groupItems.get(0) != null) {
                    group.localUnionKey = groupItems.get(0).unionKey;
                }
                items.add(group);
                for (ScanDeliveryV2DTO.BeanDeliveryOrderItem item : groupItems) {
                    item.localType = 2;
                    item.localGroupName = group.value;
                    item.localUnionKey = item.unionKey;
                }
                items.addAll(groupItems);
            }

            if (data.getUserCancelOrders() != null && data.getUserCancelOrders().size() > 0) {
                List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> groupItems = data.getUserCancelOrders();
                ScanDeliveryV2DTO group = new ScanDeliveryV2DTO();
                group.localType = 4;
                group.value = "用户转自提";
                group.tip = "请挑出";
                group.tipDesc = "请从自提货架挑出并扫描包裹条码完成扫派";
                group.count = groupItems.size() + "";
                group.deliveryOrderItems = groupItems;
                if (groupItems.get(0) != null) {
                    group.localUnionKey = groupItems.get(0).unionKey;
                }
                items.add(group);
                for (ScanDeliveryV2DTO.BeanDeliveryOrderItem item : groupItems) {
                    item.localType = 2;
                    item.localGroupName = group.value;
                    item.localUnionKey = item.unionKey;
                    // Rows in the user-cancel group always start collapsed.
                    item.localIsExpand = false;
                }
                items.addAll(groupItems);
            }
        }
        return items;
    }

    /** 同步派件来源查询参数 */
    private void applyOrderSourceParams() {
        // On sets orderSource "1" and selects only the option whose code is "1"; off sets "all"
        // and selects the first option. Example: options "all", "1", "2" with the chip off leave
        // only "all" selected.
        if (orderSourceOn) {
            queryParams.put("orderSource", "1");
            for (int j = 0; j < extraParameters.size(); j++) {
                if ("orderSource".equals(extraParameters.get(j).code) && extraParameters.get(j).options != null) {
                    for (int k = 0; k < extraParameters.get(j).options.size(); k++) {
                        extraParameters.get(j).options.get(k).selected = "1".equals(extraParameters.get(j).options.get(k).code);
                    }
                }
            }
        } else {
            queryParams.put("orderSource", "all");
            for (int j = 0; j < extraParameters.size(); j++) {
                if ("orderSource".equals(extraParameters.get(j).code) && extraParameters.get(j).options != null) {
                    for (int k = 0; k < extraParameters.get(j).options.size(); k++) {
                        extraParameters.get(j).options.get(k).selected = (k == 0);
                    }
                }
            }
        }
    }

    /** 分页合并 */
    private void mergeOrderPage(List<ScanDeliveryV2DTO> incoming) {
        // Page 1 replaces the list. A later page appends its rows to the existing header object
        // with the same unionKey and puts unseen groups at the end, then the list is flattened
        // again.
        if (pageNo == 1) {
            adapter.setItems(flattenGroups(incoming), true);
            return;
        }
        List<ScanDeliveryV2DTO> merged = new ArrayList<>();
        List<ScanDeliveryV2BaseDTO> source = adapter.getItems();
        if (source != null) {
            merged.addAll(extractGroupHeaders(source));
        }
        int groupCount = merged.size();
        for (int i = 0; i < groupCount; i++) {
            for (ScanDeliveryV2DTO group : incoming) {
                // Example: shown groups A (3 rows) and B (2); incoming B (2) and C (4) give A (3),
                // B (4), C (4).
                if (merged.get(i).unionKey.equals(group.unionKey)) {
                    if (merged.get(i).deliveryOrderItems == null) {
                        merged.get(i).deliveryOrderItems = new ArrayList<>();
                    }
                    merged.get(i).deliveryOrderItems.addAll(group.deliveryOrderItems);
                }
            }
        }
        List<ScanDeliveryV2DTO> fresh = new ArrayList<>();
        outer:
        for (ScanDeliveryV2DTO group : incoming) {
            for (int i = 0; i < groupCount; i++) {
                if (merged.get(i).unionKey.equals(group.unionKey)) continue outer;
            }
            fresh.add(group);
        }
        merged.addAll(fresh);
        adapter.setItems(flattenGroups(merged), true);
    }

    /** 展平 DTO 列表 */
    private List<ScanDeliveryV2BaseDTO> flattenGroups(List<ScanDeliveryV2DTO> orders) {
        // Marks each group as type 1 and its rows as type 2 under the group's unionKey, changing
        // the objects in place, and places each group's rows right after it.
        List<ScanDeliveryV2BaseDTO> flat = new ArrayList<>();
        for (ScanDeliveryV2DTO order : orders) {
            order.localType = 1;
            order.localUnionKey = order.unionKey;
            flat.add(order);
            List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> items = order.deliveryOrderItems;
            if (items != null) {
                for (ScanDeliveryV2BaseDTO item : items) {
                    item.localType = 2;
                    item.localUnionKey = order.unionKey;
                }
                flat.addAll(order.deliveryOrderItems);
            }
        }
        return flat;
    }

    /** 提取筛选参数 */
    private void extractTabParameters(SearchDeliveryParameterDTO.BeanTabs tab) {
        // An empty quick-search list keeps the previous quickSearch; the banner and extra slots
        // are reset only when the tab has a searchParameter list.
        List<SearchDeliveryParameterDTO.BeanQuickSearch> quickSearchList = tab.quickSearch;
        if (quickSearchList != null && quickSearchList.size() > 0) {
            quickSearch = tab.quickSearch.get(0);
        }
        if (tab.searchParameter != null) {
            bannerParameter1 = null;
            bannerParameter2 = null;
            extraParameters.clear();

            // Hidden parameters are skipped. Example: displayed banners P, Q, R and non-banner S
            // give banner1 P, banner2 Q and extras R, S.
            for (SearchDeliveryParameterDTO.BeanSearchParameter params : tab.searchParameter) {
                if (params.display) {
                    if (params.banner) {
                        if (bannerParameter1 == null) {
                            bannerParameter1 = params;
                        } else if (bannerParameter2 == null) {
                            bannerParameter2 = params;
                        } else {
                            extraParameters.add(params);
                        }
                    } else {
                        extraParameters.add(params);
                    }
                }
            }
        }
    }

    /** 应用搜索参数 */
    private void applySearchParameters(List<SearchDeliveryParameterDTO.BeanSearchParameter> parameters) {
        if (parameters != null) {
            for (SearchDeliveryParameterDTO.BeanSearchParameter params : parameters) {
                if (params.options != null) {
                    // Input parameters send each option's inputValue under that option's own code
                    // rather than the parameter's code.
                    if ("input".equals(params.type)) {
                        for (SearchDeliveryParameterDTO.BeanOption option : params.options) {
                            queryParams.put(option.code, option.inputValue);
                        }
                    } else if (params.mutily) {
                        try {
                            // Multi-choice parameters send the selected codes joined by commas,
                            // e.g. "a" and "c" selected give "a,c"; the substring drops the
                            // trailing comma.
                            StringBuilder sb = new StringBuilder();
                            for (SearchDeliveryParameterDTO.BeanOption option : params.options) {
                                if (option.selected) {
                                    sb.append(option.code);
                                    sb.append(",");
                                }
                            }
                            String codes = sb.substring(0, sb.length() - 1);
                            queryParams.put(params.code, codes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Single-choice: if several options are marked selected, the last one
                        // wins.
                        for (SearchDeliveryParameterDTO.BeanOption option : params.options) {
                            if (option.selected) {
                                queryParams.put(params.code, option.code);
                            }
                        }
                    }
                    // Keeps the chip in step with the orderSource parameter: it is lit only when
                    // the option with code "1" is selected.
                    if ("orderSource".equals(params.code)) {
                        boolean hit = false;
                        for (SearchDeliveryParameterDTO.BeanOption option : params.options) {
                            if (option.selected && "1".equals(option.code)) {
                                hit = true;
                                break;
                            }
                        }
                        setOrderSourceFilter(hit);
                    }
                }
            }
        }
    }

    /** 应用第一 Tab 参数 */
    private void applyFirstTabParameters(List<SearchDeliveryParameterDTO> data) {
        // Only the first tab of the first entry is used, matching applyParameterTabs.
        if (data.size() > 0) {
            List<SearchDeliveryParameterDTO.BeanTabs> tabs = data.get(0).tabs;
            if (tabs != null && tabs.size() > 0) {
                applySearchParameters(tabs.get(0).searchParameter);
            }
        }
    }

    /** 应用 Tab 参数 */
    private void applyParameterTabs(List<SearchDeliveryParameterDTO> data) {
        // Sets up the banner slots from the first tab, then shows the alias of each selected
        // option, or its description when there is no alias, and the quick-search description.
        if (data.size() > 0) {
            List<SearchDeliveryParameterDTO.BeanTabs> tabs = data.get(0).tabs;
            if (tabs != null && tabs.size() > 0) {
                extractTabParameters(tabs.get(0));
                if (bannerParameter1 != null && bannerParameter1.options != null) {
                    for (SearchDeliveryParameterDTO.BeanOption option : bannerParameter1.options) {
                        if (option.selected) {
                            String text = option.desc;
                            if (!TextUtils.isEmpty(option.alias)) {
                                text = option.alias;
                            }
                            filterText1.setText(text);
                        }
                    }
                }
                if (bannerParameter2 != null && bannerParameter2.options != null) {
                    for (SearchDeliveryParameterDTO.BeanOption option : bannerParameter2.options) {
                        if (option.selected) {
                            String text = option.desc;
                            if (!TextUtils.isEmpty(option.alias)) {
                                text = option.alias;
                            }
                            filterText2.setText(text);
                        }
                    }
                }
                if (quickSearch != null) {
                    filterText3.setText(quickSearch.desc);
                }
            }
        }
    }

    /** 查找用户转自提项 */
    private ScanDeliveryV2DTO.BeanDeliveryOrderItem findUserCancelItem(String mailNo) {
        // Looks only in bucket mode for a type-2 row in the user-cancel group with this mail
        // number; errors while scanning return null, so the code falls back to regular scan
        // delivery.
        if (!StringUtil.isBlank(mailNo) && listMode == 2) {
            try {
                int count = adapter.getBasicItemCount();
                for (int i = 0; i < count; i++) {
                    if (adapter.getItem(i).localType != 2) continue;
                    if (mailNo.equals(((ScanDeliveryV2DTO.BeanDeliveryOrderItem) adapter.getItem(i)).mailNo)
                            && "用户转自提".equals(adapter.getItem(i).localGroupName)) {
                        return (ScanDeliveryV2DTO.BeanDeliveryOrderItem) adapter.getItem(i);
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /** 移除已派件项 */
    private void removeDeliveredItem(int count, String groupId, String mailNo, int index) {
        // Runs about 1.5 seconds after the scan: removes the mail number from its group's child
        // list, removes the flat row at the recorded index, then drops the group header if it has
        // no rows left.
        int childIndex = -1;
        try {
            for (int i = 0; i < count; i++) {
                if (adapter.getItem(i).localUnionKey.equals(groupId) &&
                        (1 == adapter.getItem(i).localType || 4 == adapter.getItem(i).localType)) {
                    ScanDeliveryV2DTO group = (ScanDeliveryV2DTO) adapter.getItem(i);
                    int childCount = group.deliveryOrderItems.size();
                    for (int j = 0; j < childCount; j++) {
                        if (group.deliveryOrderItems.get(j).mailNo.equals(mailNo)) {
                            childIndex = j;
                            break;
                        }
                    }
                    group.deliveryOrderItems.remove(childIndex);
                }
            }
            adapter.getItems().remove(index);
            removeGroupItem(groupId);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 标记项移除中 */
    private void markItemRemoving(int index, int totalCount, String groupId, String mailNo) {
        try {
            // The removing flag lets the adapter show the row as leaving during the second before
            // it is deleted.
            adapter.getItems().get(index).localIsRemoving = true;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.postDelayed(() -> removeDeliveredItem(totalCount, groupId, mailNo, index), 1000L);
    }

    /** 移除第一项 */
    private void removeFirstItem() {
        // Removes the placeholder row that updateAfterDelivery put at position 0. In bucket mode
        // the list was emptied for it, so the screen goes back to mode 1 and reloads page 1.
        adapter.getItems().remove(0);
        adapter.notifyDataSetChanged();
        if (listMode == 2) {
            switchListMode(1);
            loadOrders(true);
        }
    }

    /** 通知 H5 发件结果 */
    public static void postSendOutResult(Map<String, Boolean> results) {
        // Example payload:
        // {"eventName":"sendOut","codeType":"instanceId","succeed":["id1"],"failed":["id2"]}; with
        // a null map only the first two keys are sent. Posted to the web layer as "S2H_EVENT".
        JSONObject json = new JSONObject();
        json.put("eventName", "sendOut");
        json.put("codeType", "instanceId");
        if (results != null) {
            List<String> succList = new ArrayList<>();
            List<String> failList = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : results.entrySet()) {
                if (entry.getValue()) {
                    succList.add(entry.getKey());
                } else {
                    failList.add(entry.getKey());
                }
            }
            json.put("succeed", succList);
            json.put("failed", failList);
        }
        WVStandardEventCenter.postNotificationToJS("S2H_EVENT", json.toJSONString());
    }

    /** 派件后更新列表 */
    private void updateAfterDelivery(String mailNo) {
        // Finds the first type-2 row with this mail number; the total row count is taken here and
        // passed on to the delayed removal.
        if (TextUtils.isEmpty(mailNo)) {
            return;
        }
        int itemCount = adapter.getBasicItemCount();
        int foundIndex = -1;
        String groupKey = null;
        String groupName = "";
        for (int i = 0; i < itemCount; i++) {
            if (adapter.getItem(i).localType == 2 &&
                    mailNo.equals(((ScanDeliveryV2DTO.BeanDeliveryOrderItem) adapter.getItem(i)).mailNo)) {
                foundIndex = i;
                groupKey = adapter.getItem(i).localUnionKey;
                groupName = adapter.getItem(i).localGroupName;
                break;
            }
        }
        int targetIndex = foundIndex;
        if (foundIndex != -1) {
            try {
                // Bucket counters follow the row's group: delivering from "入库后下单" or "扫派失败" moves
                // one to the success count, while "用户转自提" only lowers its own count. Example:
                // counts 2/1/3 with 5 successes, delivering a failed row, give 2/0/3, 6 successes
                // and a header total of 5.
                if (listMode == 2 && StringUtil.isNotBlank(groupName)) {
                    if ("入库后下单".equals(groupName)) {
                        userOrderCount--;
                        afterCheckinNumText.setText(String.valueOf(userOrderCount));
                        deliverySuccessNumText.setText(String.valueOf(++collectSuccessCount));
                    } else if ("扫派失败".equals(groupName)) {
                        collectFailedCount--;
                        deliveryFailedNumText.setText(String.valueOf(collectFailedCount));
                        deliverySuccessNumText.setText(String.valueOf(++collectSuccessCount));
                    } else if ("用户转自提".equals(groupName)) {
                        userCancelCount--;
                        userPickNumText.setText(String.valueOf(userCancelCount));
                    }
                    // In bucket mode position 0 holds the type-3 header built by buildBucketItems.
                    if (adapter.getItem(0) != null) {
                        ((ScanDeliveryV2DTO) adapter.getItem(0)).count = String.valueOf(
                                userOrderCount + collectFailedCount + userCancelCount);
                    }
                }
                // Scrolls to the row, marks it after 500 ms and removes it a further second later.
                recyclerView.smoothScrollToPosition(targetIndex);
                int finalGroup = targetIndex;
                String finalUnionKey = groupKey;
                recyclerView.postDelayed(() -> markItemRemoving(finalGroup, itemCount, finalUnionKey, mailNo), 500L);
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("removeItemAfterDelivery: ").append(e.getMessage());
            }
        } else {
            // No matching row: a temporary row showing the mail number is put on top and removed
            // after 1.2 seconds; in bucket mode the bucket list is emptied first.
            if (listMode == 2) {
                adapter.setItems(new ArrayList<>(), true);
            }
            ScanDeliveryV2DTO.BeanDeliveryOrderItem newItem = new ScanDeliveryV2DTO.BeanDeliveryOrderItem();
            newItem.localType = 2;
            newItem.localIsRemoving = true;
            newItem.localIsOpenEye = true;
            newItem.receiverPhone = "运单号：" + mailNo;
            newItem.mailNo = mailNo;
            adapter.addItem(newItem, 0);
            recyclerView.postDelayed(() -> removeFirstItem(), 1200L);
        }
        // Removing rows can leave a short list at the bottom, so in mode 1 the next page is
        // requested to fill it.
        if (isListAtBottom(recyclerView) && listMode != 2) {
            loadOrders(false);
        }
    }

    /** 移除空组 */
    private void removeGroupItem(String groupId) {
        // Removes the first header with this key whose child list is null or empty; a header that
        // still has rows stays.
        try {
            int size = adapter.getItems().size();
            int groupIndex = -1;
            for (int i = 0; i < size; i++) {
                if (adapter.getItem(i).localUnionKey.equals(groupId) &&
                        (1 == adapter.getItem(i).localType || 4 == adapter.getItem(i).localType)) {
                    List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> items = ((ScanDeliveryV2DTO) adapter.getItem(i)).deliveryOrderItems;
                    if (items == null || items.size() == 0) {
                        groupIndex = i;
                        break;
                    }
                }
            }
            if (groupIndex != -1) {
                adapter.getItems().remove(groupIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 上报页面浏览 */
    private void reportPageView() {
        // Sends device model and brand with the page event; errors are caught and dropped.
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("model", Build.MODEL);
            props.put("brand", Build.BRAND);
            MilavanStatistics.ctrlClick("report_scan_to_delivery_v2", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alias first, then description, the same rule applyParameterTabs uses.
     */
    private static String optionLabel(SearchDeliveryParameterDTO.BeanOption option) {
        return TextUtils.isEmpty(option.alias) ? option.desc : option.alias;
    }

    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showBuildingCodeDialog(String mailNo) {
        // The dialog is built once, but its callback is replaced on every call so it acts on the
        // latest mail number.
        if (buildingCodeDialog == null) {
            buildingCodeDialog = new BuildingCodeDialog(this, 0);
        }
        buildingCodeDialog.setCallback(new BuildingCodeDialog.Callback() {
            @Override
            public void onConfirm(int type, String floor, String estate, String factor, String unit, String building, String calibrationSwitch) {
                // Type 0 takes the unit path and other types the estate path. Calibration on with
                // switch code "10" calls the calibrated variant with the code; an empty or "-1"
                // code calls the plain variant; any other combination sends nothing.
                if (type == 0) {
                    if (calibrationEnabled && "10".equals(buildingSwitchCode)) {
                        deliveryService.validateBuildingUnit(ScanToDeliveryActivityV2.this, mailNo, floor, unit, building, calibrationSwitch, buildingSwitchCode);
                    } else if (TextUtils.isEmpty(buildingSwitchCode) || "-1".equals(buildingSwitchCode)) {
                        deliveryService.validateUnit(ScanToDeliveryActivityV2.this, mailNo, floor, unit, building, calibrationSwitch);
                    }
                } else {
                    if (calibrationEnabled && "10".equals(buildingSwitchCode)) {
                        deliveryService.validateEstateBuilding(ScanToDeliveryActivityV2.this, mailNo, floor, factor, buildingSwitchCode);
                    } else if (TextUtils.isEmpty(buildingSwitchCode) || "-1".equals(buildingSwitchCode)) {
                        deliveryService.validateEstate(ScanToDeliveryActivityV2.this, mailNo, floor, factor);
                    }
                }
            }

            @Override
            public void onDismiss(boolean needScanDelivery) {
                // Closing resets the dialog; when asked to, scan delivery then continues for the
                // same mail number.
                buildingCodeDialog.resetState();
                buildingCodeDialog.dismiss();
                if (needScanDelivery) {
                    deliveryService.fetchScanDelivery(ScanToDeliveryActivityV2.this, mailNo);
                }
            }
        });
    }

    /** 处理扫码结果 */
    private void handleScannedCode(String code) {
        // With bucket handling on, codes accepted by isBucketOrUnionCode go to the bucket lookup,
        // with voice only when the smart-voice switch is both offered and stored on.
        if (buildingBucketEnabled && isBucketOrUnionCode(code)) {
            boolean useVoice = smartVoiceEnabled &&
                    KeyValueStore2.of(getApplicationContext()).getBoolean("smartVoice");
            bucketService.queryBucketInfo(code, useVoice);
        } else {
            // 先检查是否是用户转自提项
            ScanDeliveryV2DTO.BeanDeliveryOrderItem userCancelItem = findUserCancelItem(code);
            // A code matching a user-cancel row with an instance id becomes a pick-out request
            // instead of a delivery.
            if (userCancelItem != null && StringUtil.isNotBlank(userCancelItem.instanceId)) {
                // 调起用户转自提接口
                deliveryService.fetchPickOut(this, userCancelItem.instanceId);
            } else {
                // 调起常规扫码派件
                deliveryService.handleScanResult(this, code, calibrationEnabled, buildingSwitchCode, calibrationChecked);
                // The scanner is resumed one second after a regular scan is handed off.
                recyclerView.postDelayed(() -> resumeScannerAfterDelay(), 1000L);
            }
        }
    }
}
