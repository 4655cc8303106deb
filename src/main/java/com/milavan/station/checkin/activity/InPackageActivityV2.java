/*
 * Runs the package check-in screen. It builds the title bar, the mode panel, the confirm and reset
 * buttons, the keyboards and the Bluetooth printer view, and embeds InPackageFragmentV2, which
 * holds the input form. A check-in starts from the button or a continuous scan and passes through
 * checkInWithMailNo, checkInGuarded and doCheckIn. doCheckIn validates the waybill and pickup
 * code, builds the image key JSON and hands everything to checkInPresenter.saveStorageInfo. The
 * presenter answers through onSaveStorageInfoSuccess or onSaveStorageInfoFailed; success prints a
 * label, uploads the picture, announces the result and advances to the next queued waybill. A
 * non-success result with a popup sets awaitingConfirm so a retry reuses pendingMailNo. The stored
 * integer "current_light_bar_check_in_mode" (1 receipt, 2 light bar, default 2) is read by the
 * title, the mode buttons, printing and doCheckIn alike.
 */
package com.milavan.station.checkin.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.subInfoView.CheckInSubviewInfoComponent;
import com.milavan.station.checkin.fragment.InPackageFragmentV2;
import com.milavan.station.checkin.keyboard.CompanyKeyboardView;
import com.milavan.station.checkin.keyboard.EditTextLocationHelper;
import com.milavan.station.checkin.keyboard.InputPhoneKeyboardView;
import com.milavan.station.checkin.keyboard.NoShelfKeyboardView;
import com.milavan.station.checkin.keyboard.OcrResultKeyboardView;
import com.milavan.station.checkin.keyboard.ShelfKeyboardView;
import com.milavan.station.checkin.model.ReplenishImage;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OCRSession;
import com.milavan.station.checkin.ocr.evo.OSSUploaderEvo;
import com.milavan.station.checkin.ocr.evo.OnOSSUploadListener;
import com.milavan.station.checkin.ocr.util.OCRUTHelper;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.common_business.constants.PickUpTypeEnum;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.common_business.model.CheckinRemindNoticeDTO;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.EncryptMobileDTO;
import com.milavan.station.common_business.model.MenuConfigDTO;
import com.milavan.station.common_business.model.MtBCommonCheckInResultData;
import com.milavan.station.common_business.model.OrderInfo;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.common_business.printer.BluetoothPrinterView;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IBluetoothPrinterView;
import com.milavan.station.common_business.widget.iview.ICommonWareHousingView;
import com.milavan.station.common_business.widget.iview.IKeepInpackageModeSettingView;
import com.milavan.station.common_business.widget.iview.IWareHousingView;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.button.StationCommonButton;
import com.milavan.station.foundation.button.StationCommonButtonGroup;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.keyboard.base.KeyboardVisibilityListener;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.titlebar.StatusBarUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.AccessibilityUtils;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.DoubleCLickUtils;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.util.UTHelper;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.AccountManager;
import app.util.AnalyticsReporter;
import app.util.AppContextHolder;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.BuildFlags;
import app.util.CheckInPresenter;
import app.util.CheckInTracker;
import app.util.CnCheckTask;
import app.util.DeviceFeatureHelper;
import app.util.EmployeeCacheReader;
import app.util.IntStates;
import app.util.LocationCacheReset;
import app.util.MailNoChecker;
import app.util.MailNoUtils;
import app.util.PrintDataCache;
import app.util.PrinterConnectEvent;
import app.util.PrinterConnectListener;
import app.util.ShelfCodeUtils;
import app.util.StationConstants;
import app.util.TouchToSpeakKeyboardContainer;
import app.util.WHCheckInDialog;

/**
 * Implements the presenter's view interfaces, so checkInPresenter calls back into the on* methods
 * below once onCreate has registered this activity with each setter.
 */
public class InPackageActivityV2 extends BaseRoboFragmentActivity implements
        IWareHousingView, IKeepInpackageModeSettingView, CnCheckTask, ICommonWareHousingView, IBluetoothPrinterView {
    // 自提
    public static final int SELF_PICKUP = 1;
    // 上门派送
    public static final int SEND_HOME = 2;
    /**
     * Opened by the far-right title-bar button through openHybridUrl, which also marks
     * settingCenterOpened.
     */
    public static final String SETTING_CENTER_URL = "http://milavan.com/setting_center";
    public static final String TAG = "InPackageActivityV2";
    /**
     * Static, so it outlives a single activity instance; onEvent updates it from printer connect
     * events and initPrinterConnection passes it on so the printer view can reconnect to it. It
     * starts empty.
     */
    private static String connectedPrinterAddress = "";

    private InPackageFragmentV2 checkInFragment;
    /**
     * Created with the activity and set to null in onDestroy, which is why onPause checks it for
     * null before use.
     */
    private CheckInPresenter checkInPresenter = new CheckInPresenter();
    /**
     * Assigned this in onCreate; the dialogs, toasts and navigation calls use it as their Context.
     */
    private Context context;

    /**
     * Holds the dialog built from a server result popup; onSaveStorageInfoSuccess dismisses a
     * still-showing one before it replaces it.
     */
    private WHCheckInDialog popupDialog;
    /**
     * Shared by the four mode-switch confirmation dialogs; each show overwrites it, and the
     * matching action handler dismisses whatever it holds at that moment.
     */
    private WHCheckInDialog actionDialog;

    private BluetoothPrinterView printerView;

    /**
     * These are set by printPackageLabel and doCheckIn and read later by the async print
     * callbacks. A new check-in before a callback arrives overwrites them, so callbacks that fall
     * back on them use the newer values.
     */
    private String lastRequestMailNo, lastPrintSeqNum, lastRequestMobile, lastRequestMobileEncrypt;

    // Sequence chosen for each waybill's print request, read back by onGetPrinterData.
    private final Map<String, String> printSeqNumCache = new HashMap<>();

    public WirelessKeyboardExView keyboardView;
    /**
     * Set by applyWhLabel; onWhTypeChanged uses it as the confirm-button text for self-pickup,
     * with the default text when it is empty.
     */
    public String whLabel;

    /**
     * Updated at the end of onWhTypeChanged; applyWhLabel reads it to decide whether an empty
     * label may reset the button text.
     */
    private CheckInModeComponent.WhType currentWhType;

    /**
     * Built by fragmentLifecycleCallbacks once the check-in fragment's view exists, and null
     * before that. adjustKeyboardTranslation uses it to find where the focused field sits.
     */
    private EditTextLocationHelper editTextLocationHelper;

    public StationCommonButton confirmButton;
    public StationCommonButton resetButton;

    // 底部操作栏
    public StationCommonButtonGroup bottomButtonGroup;

    /**
     * Remind notice held back while a result popup is showing; clearPendingRemind decides later
     * whether the fragment shows it.
     */
    private CheckinRemindNoticeDTO pendingRemindNotice;
    /**
     * Stop type from the same result as pendingRemindNotice; clearPendingRemind compares it with
     * 129 and 130.
     */
    private int stopCheckInType;
    /**
     * True while a result popup waits for a choice. While it is true, checkInWithMailNo keeps the
     * old pendingMailNo and trace id, and doCheckIn may retry with pendingMailNo.
     */
    private boolean awaitingConfirm = false;
    /**
     * Waybill of the attempt in progress; restoreInputState puts it back as a scan event after a
     * failure or cancel. It is null when the attempt came from the confirm button.
     */
    private String pendingMailNo;
    /**
     * Fragment trace id captured with pendingMailNo; restoreInputState restores it as the source
     * tag only when it still contains that waybill.
     */
    private String currentTraceId;
    private StationTitlebar titlebar;

    // 入库模式多功能
    private FrameLayout checkInModeContainer; // 入库弹框模式选择
    private TextView printModeView; // 小票入库
    private TextView lightBarModeView; // 灯条入库
    private TextView singleShootModeView; // 单个投柜
    private TextView multiShootModeView; // 批量投柜
    private Drawable selectedIcon; // 选中状态图标
    private Drawable unselectedIcon; // 未选中状态图标
    /**
     * Last operation code passed to doCheckIn, kept public so other components can read it.
     */
    public long selectedOperation;
    /**
     * When false, each successful check-in puts the mode component back to self-pickup;
     * onRemoteKeepInPackageModeSettingLoadSuccess sets it.
     */
    private boolean remoteKeepInPackageMode;
    private Drawable arrowExpandIcon; // 展开
    private Drawable arrowCollapseIcon; // 收起
    private FrameLayout needContactNumContainer;
    private TextView needContactNumText;

    public CheckInSubviewInfoComponent subviewInfoComponent;
    /**
     * Shelf code from a failed result's extInfo. The next doCheckIn may use it in place of the
     * typed sequence, and then clears it unless the operation is 6307.
     */
    private String existingShelfCode = "";
    private RelativeLayout inPackageContainer;
    private boolean stationInfoLoaded = false;
    /**
     * Per-waybill image key JSON. doCheckIn clears it before each attempt, and the buildOssJson
     * methods fill it. uploadCheckInPicture uploads only when it holds exactly one entry for the
     * checked-in waybill.
     */
    private final Map<String, JSONObject> ossKeyCache = new HashMap<>();
    /**
     * Registered recursively in initFragment before the transaction commits, so this callback
     * fires when the check-in fragment's view is created.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            // Other fragments in the tree also trigger this callback; the identity check keeps the
            // helper bound to the check-in fragment's root view.
            if (f == checkInFragment) {
                editTextLocationHelper = new EditTextLocationHelper(InPackageActivityV2.this, v);
            }
        }
    };
    private boolean settingCenterOpened = false;
    /**
     * lightBarOn and cabinetOn together choose one of four layouts in refreshModeButtons and
     * refreshTitle. onUpdateStationInfo later recomputes lightBarOn from station info.
     */
    public boolean lightBarOn = false;
    public boolean cabinetOn = false;
    // 取件码与单号不一致时，首次仅提醒不入库
    private boolean warnSequenceMismatch = true;

    /**
     * Binds the layout's views and the title arrow drawables. Nothing else is configured here;
     * onCreate calls initTitlebar, initModeButtons and the other setup methods afterwards.
     */
    private void initView() {
        setContentView(R.layout.new_in_package_activity);
        titlebar = findViewById(R.id.warehousing_titlebar);

        checkInModeContainer = findViewById(R.id.fl_container_check_in_mode);
        printModeView = findViewById(R.id.tv_check_in_mode_print);
        lightBarModeView = findViewById(R.id.tv_check_in_mode_light_bar);
        singleShootModeView = findViewById(R.id.tv_check_in_mode_single_shoot);
        multiShootModeView = findViewById(R.id.tv_check_in_mode_multi_shoot);

        needContactNumContainer = findViewById(R.id.fl_count_need_contact_num);
        needContactNumText = findViewById(R.id.tv_count_need_contact_num);

        inPackageContainer = findViewById(R.id.rl_in_package_container);
        keyboardView = findViewById(R.id.wireless_keyboard);

        bottomButtonGroup = findViewById(R.id.bottom_area);

        // Uses a white status bar with dark icons (light-status-bar flag true) to match the white
        // title bar set in initTitlebar.
        setStatusBarColor2(Color.parseColor("#FFFFFF"));
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // 初始化标题样式
        arrowExpandIcon = ContextCompat.getDrawable(this, R.drawable.check_in_icon_arrow_expand);
        arrowCollapseIcon = ContextCompat.getDrawable(this, R.drawable.check_in_icon_arrow_collapse);

        // 点击蒙层时隐藏模式选择框
        checkInModeContainer.setOnClickListener(v -> setCheckInModePanelVisible(false));
    }

    /**
     * Builds the two bottom buttons in a fixed order. The index lookups below depend on that
     * order: index 0 is confirm and index 1 is reset.
     */
    private void initBottomButtons() {
        List<BeanButton> beanButtons = new ArrayList<>();
        BeanButton beanButton = new BeanButton("入库");
        beanButton.actionType = "CONFIRM_BUTTON";
        beanButtons.add(beanButton);
        BeanButton resetButton = new BeanButton("重置");
        resetButton.actionType = "RESET_BUTTON";
        beanButtons.add(resetButton);
        bottomButtonGroup.setButtons(beanButtons,false, 0);
        bottomButtonGroup.setButtonLister(this::onBottomButtonClick);
        confirmButton = bottomButtonGroup.getButtonByIndex(0);
        this.resetButton = bottomButtonGroup.getButtonByIndex(1);
    }

    /**
     * Any action type other than CONFIRM_BUTTON is treated as reset. Afterwards it hides the
     * fragment's alternative-receiver view, and an exception there is only printed.
     */
    private void onBottomButtonClick(BeanButton beanButton) {
        if ("CONFIRM_BUTTON".equals(beanButton.actionType)) {
            confirmWhByType();
        } else {
            // 重置
            resetCheckIn();
        }
        try {
            checkInFragment.hideAlternativeReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the selected and unselected icons and paints the initial state with
     * refreshModeButtons. setBounds is required because setCompoundDrawables draws a drawable at
     * its own bounds, which are empty until set.
     */
    private void initModeButtons() {
        selectedIcon = ContextCompat.getDrawable(this, R.drawable.check_in_icon_selected);
        unselectedIcon = ContextCompat.getDrawable(this, R.drawable.check_in_icon_unselected);

        // 初始化面板隐藏
        setCheckInModePanelVisible(false);

        // 设置图标与文字间距
        printModeView.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 8));
        lightBarModeView.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 8));
        singleShootModeView.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 8));
        multiShootModeView.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 8));

        // 设置图标大小
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
        unselectedIcon.setBounds(0, 0, unselectedIcon.getMinimumWidth(), unselectedIcon.getMinimumHeight());
        refreshModeButtons();
        // 设置点击事件
        printModeView.setOnClickListener(this::showSmallTicketSwitchDialog);
        lightBarModeView.setOnClickListener(this::showLightBarSwitchDialog);
        singleShootModeView.setOnClickListener(this::showSingleShootDialog);
        multiShootModeView.setOnClickListener(this::showMultiShootDialog);
    }

    /**
     * Shows the mode rows for the current switches. Receipt mode alone when both are off; light
     * bar mode adds the light-bar row; cabinet mode adds the two locker rows with receipt marked.
     * The stored mode picks the selected row: 1 marks receipt, and anything else, including the
     * default 2, marks light bar.
     */
    private void refreshModeButtons() {
        if (!lightBarOn && !cabinetOn) { // 都关
            printModeView.setCompoundDrawables(selectedIcon, null, null, null);
            printModeView.setVisibility(View.VISIBLE);
            lightBarModeView.setVisibility(View.GONE);
            singleShootModeView.setVisibility(View.GONE);
            multiShootModeView.setVisibility(View.GONE);
        } else if (lightBarOn && !cabinetOn) { // 只开灯条
            if (SharedPreUtils.getInstance(getApplicationContext()).getIntegerStorage("current_light_bar_check_in_mode", 2) == 1) {
                printModeView.setCompoundDrawables(selectedIcon, null, null, null);
                lightBarModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            } else {
                printModeView.setCompoundDrawables(unselectedIcon, null, null, null);
                lightBarModeView.setCompoundDrawables(selectedIcon, null, null, null);
            }
            printModeView.setVisibility(View.VISIBLE);
            lightBarModeView.setVisibility(View.VISIBLE);
            singleShootModeView.setVisibility(View.GONE);
            multiShootModeView.setVisibility(View.GONE);
        } else if (!lightBarOn && cabinetOn) { // 只开柜机
            printModeView.setCompoundDrawables(selectedIcon, null, null, null);
            singleShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            multiShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            printModeView.setVisibility(View.VISIBLE);
            lightBarModeView.setVisibility(View.GONE);
            singleShootModeView.setVisibility(View.VISIBLE);
            multiShootModeView.setVisibility(View.VISIBLE);
        } else if (lightBarOn && cabinetOn) { // 都开
            if (SharedPreUtils.getInstance(getApplicationContext()).getIntegerStorage("current_light_bar_check_in_mode", 2) == 1) {
                printModeView.setCompoundDrawables(selectedIcon, null, null, null);
                lightBarModeView.setCompoundDrawables(unselectedIcon, null, null, null);
                singleShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
                multiShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            } else {
                printModeView.setCompoundDrawables(unselectedIcon, null, null, null);
                lightBarModeView.setCompoundDrawables(selectedIcon, null, null, null);
                singleShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
                multiShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            }
            printModeView.setVisibility(View.VISIBLE);
            lightBarModeView.setVisibility(View.VISIBLE);
            singleShootModeView.setVisibility(View.VISIBLE);
            multiShootModeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the panel takes no layout space while closed.
     */
    private void setCheckInModePanelVisible(boolean visible) {
        checkInModeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks whether to log out so that later work counts for another employee. Only the first
     * button, matched by its name in onAccountTipButtonClick, triggers logout.
     */
    private void showAccountTipDialog() {
        List<BeanButton> dialogBtns = new ArrayList<>();
        BeanButton beanButtonA = new BeanButton("安全退出");
        dialogBtns.add(beanButtonA);
        BeanButton beanButtonB = new BeanButton("取消");
        dialogBtns.add(beanButtonB);
        new StationCommonDialog.Builder(this)
                .setTitle("账号退出提醒")
                .setMessage("包裹出入库操作会记录到当前登录的员工账号上，若需要统计其他员工的工作量，请点击【安全退出】按钮退出当前账号登录，切换新员工账号进行工作！")
                .setButtons(dialogBtns)
                .setButtonClickListener((dialog, button) -> onAccountTipButtonClick(dialog, button))
                .create().show();
    }

    /**
     * The printer view reports connection progress through the second-right title icon: failed,
     * connecting or connected.
     */
    private void initPrinterView() {
        printerView = new BluetoothPrinterView(this);
        printerView.setConnectListener(new PrinterConnectListener() {
            @Override
            public void onConnectFailed(String target) {
                titlebar.setSecondRightImgResId(R.drawable.print_icon_failed, 2);
            }

            @Override
            public void onConnecting() {
                titlebar.setSecondRightImgResId(R.drawable.print_icon_connecting, 2);
            }

            @Override
            public void onConnect() {
                titlebar.setSecondRightImgResId(R.drawable.print_icon_success, 2);
            }
        });
    }

    /**
     * 刷新标题展示
     */
    private void refreshTitle() {
        // With no light bar or cabinet the title shows the account or employee name. Otherwise it
        // shows the current mode with an arrow that opens the mode panel.
        if (!lightBarOn && !cabinetOn) { // 都关
            if (titlebar != null) {
                if (SharedPreUtils.getInstance(context).getBooleanStorage(StationConstants.isOpenEmployeeKey, false)) {
                    // Any failure reading or parsing the cached employee, including a missing
                    // name, is caught and falls back to the plain title text.
                    try {
                        String cacheStrData = EmployeeCacheReader.read(context, null, "NOW_EMPLOYY_KEY");
                        CacheEmployyMsgDTO cacheEmployyMsgDTO = JSON.parseObject(cacheStrData, CacheEmployyMsgDTO.class);
                        View titleView = titlebar.getTvTitle();
                        String title;
                        title = getResources().getString(R.string.ware_house) + getResources().getString(R.string.connect_symbol) + cacheEmployyMsgDTO.getName();
                        titlebar.setTitle(title, "#333333");

                        titleView.setOnClickListener(v -> openStaffSwitch(v));
                    } catch (Exception e) {
                        e.printStackTrace();
                        titlebar.setTitle(getResources().getString(R.string.ware_house), "#333333");
                    }
                } else {
                    String title = getResources().getString(R.string.ware_house);
                    // Appends the account's real name only when user info exists and the name is
                    // not blank; otherwise the plain title is shown.
                    if (AccountManager.getInstance().getUserInfo() != null && StringUtil.isNotBlank(AccountManager.getInstance().getUserInfo().getCurrentAccountRealName())) {
                        title += getResources().getString(R.string.connect_symbol) + AccountManager.getInstance().getUserInfo().getCurrentAccountRealName();
                    }
                    titlebar.setTitle(title, "#333333");
                    titlebar.getTvTitle().setOnClickListener(v -> onAccountTitleClick(v));
                }

            }
        } else if (lightBarOn && !cabinetOn) { // 只开灯条
            // Mode values other than 1 and 2 leave the previous title text, but the arrow and
            // click handler are still set.
            int lightBarCheckInMode = SharedPreUtils.getInstance(getApplicationContext()).getIntegerStorage("current_light_bar_check_in_mode", 2);
            if (lightBarCheckInMode == 1) {
                titlebar.setTitle("小票入库", "#333333");
            } else if (lightBarCheckInMode == 2) {
                titlebar.setTitle("灯条入库", "#333333");
            }
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
            titlebar.getTvTitle().setOnClickListener(v -> onTitleExpandClick(v));
        } else if (!lightBarOn && cabinetOn) { // 只开柜机
            // Cabinet-only has no light-bar mode, so the title is fixed to receipt mode.
            titlebar.setTitle("小票入库", "#333333");
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
            titlebar.getTvTitle().setOnClickListener(v -> onTitleCollapseClick(v));
        } else if (lightBarOn && cabinetOn) { // 都开
            int lightBarCheckInMode = SharedPreUtils.getInstance(getApplicationContext()).getIntegerStorage("current_light_bar_check_in_mode", 2);
            if (lightBarCheckInMode == 1) {
                titlebar.setTitle("小票入库", "#333333");
            } else if (lightBarCheckInMode == 2) {
                titlebar.setTitle("灯条入库", "#333333");
            }
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
            titlebar.getTvTitle().setOnClickListener(v -> onTitleToggleClick(v));
        }
    }

    /**
     * 进入员工账号切换
     */
    private void openStaffSwitch(View v) {
        // One device build opens a native staff-switch page. Others load a URL from remote config,
        // falling back to a built-in default, inside a hybrid container through the loading-URL
        // extra.
        if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
            Nav.from(context).toUri("http://milavan.com/switch_staff");
        } else {
            String url = OrangeConfigUtil.getConfig("urlRouter", "staff_manager_url",
                    "https://cdn.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
            Bundle bundle = new Bundle();
            bundle.putString(CNWXConstant.WEEX_LOADING_URL, url);
            Nav.from(context).withExtras(bundle).toUri("http://milavan.com/stwx_container");
        }
    }

    /**
     * Shows a toast and plays a voice prompt for a successful check-in. With extInfo carrying
     * checkInType, each known type uses the server's toast and broadcast text, falling back to the
     * type's name or a string resource. Two types speak through the fragment, and the
     * home-delivery types play a sound file when no broadcast text is given. Without extInfo or
     * checkInType, the fragment's wh type picks a home-delivery or self-pickup message.
     */
    private void showCheckInResultToast(JSONObject extInfo) {
        if (extInfo != null) {
            if (extInfo.containsKey("checkInType")) {
                String toast = extInfo.getString("toastNotice");
                int checkInType = extInfo.getIntValue("checkInType");
                String broadcastContent = extInfo.getString("broadcastContent");
                if (checkInType == PickUpTypeEnum.TAO_XI_HOME.getType()) {
                    broadcastContent = StringUtil.isNotBlank(broadcastContent) ? broadcastContent : PickUpTypeEnum.TAO_XI_HOME.getName();
                    checkInFragment.playSoundByTts(broadcastContent);
                    toast = StringUtil.isNotBlank(toast) ? toast : PickUpTypeEnum.TAO_XI_HOME.getName();
                    showToast(toast);
                } else if (checkInType == PickUpTypeEnum.SPECIAL_VOICE_PKG.getType()) {
                    broadcastContent = StringUtil.isNotBlank(broadcastContent) ? broadcastContent : PickUpTypeEnum.SPECIAL_VOICE_PKG.getName();
                    checkInFragment.playSoundByTts(broadcastContent);
                    toast = StringUtil.isNotBlank(toast) ? toast : PickUpTypeEnum.SPECIAL_VOICE_PKG.getName();
                    showToast(toast);
                } else if (checkInType == PickUpTypeEnum.WHITE_LIST_HOME.getType() || checkInType == PickUpTypeEnum.STATION_NORMAL_HOME.getType()) {
                    toast = StringUtil.isNotBlank(toast) ? toast : getResources().getString(R.string.success_to_send_home);
                    showToast(toast);
                    if (!TextUtils.isEmpty(broadcastContent)) {
                        checkInPresenter.playSoundByTTS(broadcastContent);
                    } else {
                        checkInPresenter.playSound(R.raw.send_home);
                    }
                } else if (checkInType == PickUpTypeEnum.WAIT_FOR_CONNECT.getType()) {
                    toast = StringUtil.isNotBlank(toast) ? toast : getResources().getString(R.string.success_to_wait_connect);
                    showToast(toast);
                    //播报TTS语音
                    checkInPresenter.playSoundByTTS(toast);
                } else {
                    toast = StringUtil.isNotBlank(toast) ? toast : getResources().getString(R.string.success_to_ware_house);
                    checkInPresenter.playSoundByTTS(toast);
                    showToast(toast);
                }
            } else {
                if (CheckInModeComponent.WhType.send_home.equals(checkInFragment.whType)) { // 上门入库
                    checkInPresenter.playSoundByTTS("上门");
                    showToast(getResources().getString(R.string.success_to_send_home));
                } else { // 自提入库
                    checkInPresenter.playSoundByTTS("入库成功");
                    showToast(getResources().getString(R.string.success_to_ware_house));
                }
            }
        } else {
            if (CheckInModeComponent.WhType.send_home.equals(checkInFragment.whType)) { // 上门入库
                checkInPresenter.playSoundByTTS("上门");
                showToast(getResources().getString(R.string.success_to_send_home));
            } else { // 自提入库
                checkInPresenter.playSoundByTTS("入库成功");
                showToast(getResources().getString(R.string.success_to_ware_house));
            }
        }
    }

    /**
     * Used for non-success results. It shows the toast text and speaks the broadcast text, each
     * only when non-empty, and logs any parsing exception instead of throwing.
     */
    private void showExtInfoToast(JSONObject extInfo) {
        if (extInfo != null) {
            try {
                String tts = extInfo.getString("toastNotice");
                String ttsVoice = extInfo.getString("broadcastContent");
                if (!TextUtils.isEmpty(tts)) {
                    showToast(tts);
                }
                if (!TextUtils.isEmpty(ttsVoice)) {
                    checkInPresenter.playSoundByTTS(ttsVoice);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge("StationCheckIn", "-Exception-", "ToastAndTts e: " + e.getMessage());
            }
        }
    }

    private void showShelfNotSetToast() {
        ToastUtil.show(getApplication(), getResources().getString(R.string.not_set_shelf_set), Boolean.FALSE);
    }

    /**
     * Does nothing when receipt mode is already active, because isLightBarMode is false then. The
     * prompt is HTML, with the shelf-mode name for mode 1 highlighted and a fixed fallback name
     * when none is configured.
     */
    private void showSmallTicketSwitchDialog(View v) {
        if (!isLightBarMode()) {
            return;
        }
        WHCheckInPopupModel popupModel = new WHCheckInPopupModel();
        popupModel.setCanSkip(false);
        popupModel.setTitle("确认切换至小票入库？");
        popupModel.setIsHtmlContent(true);
        String checkInMethodName = StationAndDeviceInfoUtils.getInstance().getShelfModeNameByCheckInMode(1);
        if (TextUtils.isEmpty(checkInMethodName)) {
            checkInMethodName = "指定模式";
        }
        String content = String.format(
                "切换至小票格式后，取件码格式默认调整为 <font color=\"#005BE5\">「%s」</font> <br>注意：本次切换仅对本设备生效",
                checkInMethodName
        );
        popupModel.setContent(content);

        List<WHCheckInPopActions> actions = new ArrayList<>();
        WHCheckInPopActions popActionsCancel = new WHCheckInPopActions();
        popActionsCancel.setActionType("CANCEL");
        popActionsCancel.setName("取消");
        actions.add(popActionsCancel);

        WHCheckInPopActions popActionsConfirm = new WHCheckInPopActions();
        popActionsConfirm.setActionType("CONFIRM");
        popActionsConfirm.setName("切换");
        actions.add(popActionsConfirm);

        popupModel.setActions(actions);
        actionDialog = new WHCheckInDialog(this, (action) -> onSmallTicketSwitchAction(action), popupModel);
        actionDialog.setContent(popupModel.getContent());
        actionDialog.show();
    }

    /**
     * A null action leaves the dialog open. Any other action dismisses it, and a CONFIRM action
     * first switches to receipt mode 1.
     */
    private void onSmallTicketSwitchAction(WHCheckInPopActions action) {
        if (action != null) {
            if ("CONFIRM".contains(action.getActionType())) {
                switchCheckInMode(1);
            }
            actionDialog.dismiss();
        }
    }

    private void onLightBarSwitchAction(WHCheckInPopActions action) {
        if (action != null) {
            if ("CONFIRM".contains(action.getActionType())) {
                switchCheckInMode(2);
            }
            actionDialog.dismiss();
        }
    }

    /**
     * Mirror of showSmallTicketSwitchDialog: it does nothing when light bar mode is already active
     * and otherwise offers a switch to mode 2.
     */
    private void showLightBarSwitchDialog(View v) {
        if (isLightBarMode()) {
            return;
        }
        WHCheckInPopupModel popupModel = new WHCheckInPopupModel();
        popupModel.setCanSkip(false);
        popupModel.setTitle("确认切换至灯条入库？");
        popupModel.setIsHtmlContent(true);
        String checkInMethodName = StationAndDeviceInfoUtils.getInstance().getShelfModeNameByCheckInMode(2);
        // Fallback label when no shelf mode name is configured for mode 2.
        if (TextUtils.isEmpty(checkInMethodName)) {
            checkInMethodName = "指定模式";
        }
        String content = String.format(
                "切换至灯条入库后，取件码格式默认调整为 <font color=\"#005BE5\">「%s」</font> <br>注意：本次切换仅对本设备生效",
                checkInMethodName
        );
        popupModel.setContent(content);

        List<WHCheckInPopActions> actions = new ArrayList<>();
        WHCheckInPopActions popActionsCancel = new WHCheckInPopActions();
        popActionsCancel.setActionType("CANCEL");
        popActionsCancel.setName("取消");
        actions.add(popActionsCancel);

        WHCheckInPopActions popActionsConfirm = new WHCheckInPopActions();
        popActionsConfirm.setActionType("CONFIRM");
        popActionsConfirm.setName("切换");
        actions.add(popActionsConfirm);

        popupModel.setActions(actions);
        actionDialog = new WHCheckInDialog(this, (action) -> onLightBarSwitchAction(action), popupModel);
        actionDialog.setContent(popupModel.getContent());
        actionDialog.show();
    }

    /**
     * Confirmation for leaving to single locker drop; the model gets no content text. Opening the
     * dialog is tracked before any choice is made.
     */
    private void showSingleShootDialog(View v) {

        WHCheckInPopupModel popupModel = new WHCheckInPopupModel();
        popupModel.setCanSkip(false);
        popupModel.setTitle("确认跳转至单个投柜？");
        popupModel.setIsHtmlContent(true);

        List<WHCheckInPopActions> actions = new ArrayList<>();
        WHCheckInPopActions popActionsCancel = new WHCheckInPopActions();
        popActionsCancel.setActionType("CANCEL");
        popActionsCancel.setName("取消");
        actions.add(popActionsCancel);

        WHCheckInPopActions popActionsConfirm = new WHCheckInPopActions();
        popActionsConfirm.setActionType("CONFIRM");
        popActionsConfirm.setName("切换");
        actions.add(popActionsConfirm);

        popupModel.setActions(actions);
        actionDialog = new WHCheckInDialog(this, (action) -> onSingleShootAction(action), popupModel);
        actionDialog.setContent(popupModel.getContent());
        actionDialog.show();
        CheckInTracker.track("CheckIn_", "toSingleShoot", true, null);
    }

    /**
     * Confirming hands off to switchCheckInMode(3), which opens the locker page and finishes this
     * activity. Tracking failures are ignored so they cannot block the dismiss.
     */
    private void onSingleShootAction(WHCheckInPopActions action) {
        if (action != null) {
            if ("CONFIRM".contains(action.getActionType())) {
                switchCheckInMode(3);
                try {
                    CheckInTracker.track("CheckIn_", "toSingleShoot_Confirm", true, null);
                } catch (Exception ignored) {}
            } else {
                try {
                    CheckInTracker.track("CheckIn_", "toSingleShoot_Cancel", true, null);
                } catch (Exception ignored) {}
            }
            actionDialog.dismiss();
        }
    }

    /**
     * Same flow as showSingleShootDialog, but confirming leads to batch locker drop, mode 4.
     */
    private void showMultiShootDialog(View v) {
        WHCheckInPopupModel popupModel = new WHCheckInPopupModel();
        popupModel.setCanSkip(false);
        popupModel.setTitle("确认跳转至批量投柜？");
        popupModel.setIsHtmlContent(true);

        List<WHCheckInPopActions> actions = new ArrayList<>();
        WHCheckInPopActions popActionsCancel = new WHCheckInPopActions();
        popActionsCancel.setActionType("CANCEL");
        popActionsCancel.setName("取消");
        actions.add(popActionsCancel);

        WHCheckInPopActions popActionsConfirm = new WHCheckInPopActions();
        popActionsConfirm.setActionType("CONFIRM");
        popActionsConfirm.setName("切换");
        actions.add(popActionsConfirm);

        popupModel.setActions(actions);
        actionDialog = new WHCheckInDialog(this, (action) -> onMultiShootAction(action), popupModel);
        actionDialog.setContent(popupModel.getContent());
        actionDialog.show();
        CheckInTracker.track("CheckIn_", "toMultiShoot", true, null);
    }

    private void onMultiShootAction(WHCheckInPopActions action) {
        if (action != null) {
            if ("CONFIRM".contains(action.getActionType())) {
                switchCheckInMode(4);
                try {
                    CheckInTracker.track("CheckIn_", "toMultiShoot_Confirm", true, null);
                } catch (Exception ignored) {}
            } else {
                try {
                    CheckInTracker.track("CheckIn_", "toMultiShoot_Cancel", true, null);
                } catch (Exception ignored) {}
            }
            actionDialog.dismiss();
        }
    }

    /**
     * An unset value counts as light bar mode because the default is 2. This does not check
     * lightBarOn, so callers combine it with that flag where it matters.
     */
    public boolean isLightBarMode() {
        int currentMode = SharedPreUtils.getInstance(this).getIntegerStorage("current_light_bar_check_in_mode", 2);
        return currentMode == 2;
    }

    /**
     * 切换入库模式并刷新相关ui
     * @param mode
     */
    private void switchCheckInMode(int mode) {
        // Mode 2 stores light bar mode, hides the station keyboard, moves the cursor and hides the
        // printer icon, then lets the fragment reset its light-bar state to on.
        if (mode == 2) { // 切换灯条入库
            printModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            lightBarModeView.setCompoundDrawables(selectedIcon, null, null, null);
            singleShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            multiShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            SharedPreUtils.getInstance(getApplicationContext()).saveStorage("current_light_bar_check_in_mode", 2);

            checkInFragment.setMailNoEditEnabled(true);
            checkInFragment.hideStationKeyboard(12);
            checkInFragment.moveCursor(22);
            setCheckInModePanelVisible(false);
            titlebar.setTitle("灯条入库", "#333333");
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
            titlebar.setSecondRightVisibility(false);
            checkInFragment.resetLightBarStation(true);
        } else if (mode == 1) { // 切换小票入库
            printModeView.setCompoundDrawables(selectedIcon, null, null, null);
            lightBarModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            singleShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            multiShootModeView.setCompoundDrawables(unselectedIcon, null, null, null);
            SharedPreUtils.getInstance(getApplicationContext()).saveStorage("current_light_bar_check_in_mode", 1);
            checkInFragment.setMailNoEditEnabled(true);
            initPrinterConnection();
            setCheckInModePanelVisible(false);
            titlebar.setTitle("小票入库", "#333333");
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
            titlebar.setSecondRightVisibility(BluetoothPrinterHelper.isEnable());
            checkInFragment.resetLightBarStation(false);
            checkInFragment.setLargePackageGuideVisible(false);
        } else if (mode == 3) { // 单个投柜
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
            setCheckInModePanelVisible(false);
            JSONObject pageBus = new JSONObject();
            pageBus.put("url", "cnstation://milavan.com/independentPage?code=cabinet_select_page");
            pageBus.put("extraParam", "{\"operateMode\":\"single\"}");
            HybridNavigatorUtils.getInstance().openUrl(this, pageBus.toJSONString(), "");
            finish();
        } else if (mode == 4) { // 批量投柜
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
            setCheckInModePanelVisible(false);
            JSONObject pageBus = new JSONObject();
            pageBus.put("url", "cnstation://milavan.com/independentPage?code=cabinet_select_page");
            pageBus.put("extraParam", "{\"operateMode\":\"batch\"}");
            HybridNavigatorUtils.getInstance().openUrl(this, pageBus.toJSONString(), "");
            finish();
        }
        // Runs for every mode value, including 3, 4 and values outside 1 to 4, so the fragment's
        // modes, its form and the presenter are reset each time.
        checkInFragment.initCheckInModes();
        checkInFragment.resetAll(1);
        resetPresenter();
    }

    private void initPrinterConnection() {
        printerView.initConnection(this, 2, connectedPrinterAddress);
    }

    /**
     * Sets up one animator that slides the whole form container on translationY for 100 ms, and
     * links the fragment's fields to the keyboard view through the visibility listener. The six
     * keyboards are registered by name so the fragment can ask for each by that name.
     */
    private void initKeyboards() {
        int screenHeight = DisplayUtil.getScreenHeight(this);
        int offset = DisplayUtil.dip2px(this, 5);
        final ObjectAnimator keyboardAnimator = new ObjectAnimator();

        keyboardAnimator.setTarget(inPackageContainer);
        keyboardAnimator.setPropertyName("translationY");
        keyboardAnimator.setDuration(100L);
        KeyboardVisibilityListener listener = (isVisible, view) -> onKeyboardVisibilityChanged(keyboardAnimator, screenHeight, offset, isVisible, view);
        checkInFragment.bindKeyboardListener(keyboardView, listener);

        keyboardView.addKeyboardView("normalKeyboard", new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());
        keyboardView.addKeyboardView("shelfKeyboard", new ShelfKeyboardView.ShelfKeyboardViewFactory());
        keyboardView.addKeyboardView("phoneInputKeyboard", new InputPhoneKeyboardView.InputPhoneKeyboardViewFactory());
        keyboardView.addKeyboardView("showOcrResultKeyboard", new OcrResultKeyboardView.OcrResultKeyboardViewFactory());
        keyboardView.addKeyboardView("company_express_keyboard", new CompanyKeyboardView.CompanyKeyboardViewFactory());
        keyboardView.addKeyboardView("noShelfKeyboard", new NoShelfKeyboardView.NoShelfKeyboardViewFactory());
    }

    private void onKeyboardVisibilityChanged(ObjectAnimator keyboardAnimator, int screenHeight, int offset, boolean isKeyboardVisible, View focusView) {
        // Cancelling first lets a quick show-then-hide start from wherever the container currently
        // is.
        if (keyboardAnimator.isRunning()) {
            keyboardAnimator.cancel();
        }
        if (isKeyboardVisible) {
            // Posted so the keyboard has been laid out; adjustKeyboardTranslation reads its height
            // and returns if it is still 0.
            keyboardView.post(() -> adjustKeyboardTranslation(focusView, keyboardAnimator, screenHeight, offset));
        } else {
            float translationY = inPackageContainer.getTranslationY();
            // Already at rest, so no hide animation is started.
            if (translationY == 0) {
                return;
            }
            keyboardAnimator.setFloatValues(translationY, 0);
            keyboardAnimator.start();
        }
    }

    /**
     * Slides the form up so the focused field stays above the keyboard. Example: screen 1920,
     * keyboard 600, so maxY is 1320; field at 1400 with offset 10 gives expected 1410. That is
     * above maxY, so the container moves to -90. Later, at translation -90 with the field at 1000,
     * restore is 1320 - 1010 - 90 = 220, and min(220, 0) moves it back to 0.
     */
    private void adjustKeyboardTranslation(View focusView, ObjectAnimator keyboardAnimator, int screenHeight, int offset) {
        int viewHeight = keyboardView.getHeight();
        if (focusView == null || viewHeight <= 0) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // On phones and non-PDA devices the mail-number field gets a fixed upward shift of 104 dp
        // or 56 dp, chosen by device name or low density, instead of the computed one.
        if (focusView.getId() == R.id.et_wh_mail_number) {
            if (checkInFragment != null && (StationAndDeviceInfoUtils.getInstance().isPhone() || !DeviceFeatureHelper.isPdaDevice())) {
                int shift = Build.BRAND.contains("N5S") || Build.MODEL.contains("N5S") || metrics.density <= 1 ? DisplayUtil.dip2px(this, 104) : DisplayUtil.dip2px(this, 56);
                shift = -shift;
                int from = (int) inPackageContainer.getTranslationY();
                keyboardAnimator.setFloatValues(from, shift);
                keyboardAnimator.start();
                return;
            }
        }
        else if(focusView.getId() == R.id.et_wh_phone) {
            TLogWrapper.loge("StationCheckIn", "-show-", "KeyboardExView viewHeight: " + viewHeight + " type: " + keyboardView.getCurrentType() + " mailNo: " + OCRManager.getMailNO());
        }

        int location = editTextLocationHelper.getViewLocation(focusView);
        int from = (int) inPackageContainer.getTranslationY();
        int maxY = screenHeight - viewHeight;
        int requiredOffset = offset;
        // Low-density screens use a fixed 80 px margin. The sequence field also reserves the
        // fragment's top overlay height plus 4 dp, so the overlay does not cover it.
        if (metrics.density <= 1) {
            requiredOffset = 80;
        } else if (focusView.getId() == R.id.et_wh_sequence) {
            int titleHeight = checkInFragment.getTopOverlayHeight();
            requiredOffset = titleHeight + DisplayUtil.dip2px(this, 4);
        }
        int expected = location + requiredOffset;
        if (maxY < expected) {
            // Negated gap between the field's required bottom and the top of the keyboard. The
            // animation is skipped when the container is already at that offset.
            int adjustment = -Math.max(expected - maxY, 0);
            if (from == adjustment) {
                return;
            }
            keyboardAnimator.setFloatValues(from, adjustment);
            keyboardAnimator.start();
            return;
        }
        int restore = maxY - expected + from;
        // The field fits, so any earlier upward shift is reduced toward 0; min(..., 0) keeps the
        // container from moving below its rest position.
        if (from != 0 && restore != 0) {
            keyboardAnimator.setFloatValues(from, Math.min(restore, 0));
            keyboardAnimator.start();
        }
    }

    private void onSmsLayoutClick(CommonCountToWaitData data, View view) {
        subviewInfoComponent.showPopwindow(data.getCount());
        CheckInTracker.track("checkInOptimize_", "click_send_message", true, null);
    }

    /**
     * Shows the count of waiting SMS notices, or the text "无" when the count is 0 or less. Tapping
     * it opens the component's popup for that count. It does nothing when data is null, hidden, or
     * the fragment has no data view.
     */
    private void bindSmsCount(CommonCountToWaitData data, CommonCountToWaitData configData) {
        if (data != null && data.isShow() && checkInFragment.getCheckInDataView() != null) {
            String countText = data.getCount() > 0 ? "" + data.getCount() : "无";
            checkInFragment.getCheckInDataView().getSmsCountView().setText(countText);
            checkInFragment.getCheckInDataView().getSmsLayout().setOnClickListener(view -> onSmsLayoutClick(data, view));
        }
    }

    private void onDuplicateResetClick(View view) {
        resetCheckIn();
    }

    /**
     * Example: base "p" gives "p?keyword=123", and base "p?a=1" gives "p?a=1&keyword=123". Nothing
     * opens when the global package-management URL is empty.
     */
    private void onDuplicateSearchClick(String keyword, View view) {
        String pkgManagementUrl = RuntimeGlobals.pkgManagementUrl;
        if (!TextUtils.isEmpty(pkgManagementUrl)) {
            String url = pkgManagementUrl + (pkgManagementUrl.contains("?") ? "&" : "?") + "keyword=" + keyword;
            TLogWrapper.logi("StationCheckIn", "-duplicate-", "url: " + url);
            openHybridUrl(this, url);
        }
    }

    /**
     * awaitingConfirm is cleared only after the action runs, so a REDO retry reaching doCheckIn
     * still sees it and can reuse pendingMailNo.
     */
    private void onPopupAction(WHCheckInPopActions action) {
        popupDialog.dismiss();
        handlePopupAction(action);
        awaitingConfirm = false;
    }

    /**
     * Runs when a skippable popup is cancelled. It restores the scanned input, drops the queued
     * next waybill and light-bar code, and hides the auto-complete view as a failure does.
     */
    private void onPopupCancel(MtBCommonCheckInResultData resultData, DialogInterface dialogInterface) {
        this.awaitingConfirm = false;
        restoreInputState();
        checkInFragment.setNextWaitQueryMailNo(null, "onSaveStorageDialogCancel");
        checkInFragment.setNextLightBarCode(null);
        InPackageFragmentV2 fragment = checkInFragment;
        if (fragment != null) {
            CheckinActionHandler actionHandler = fragment.autoCompleteHelper;
            if (actionHandler != null) {
                actionHandler.setVisible(false);
            }
        }
        TLogWrapper.loge("StationCheckIn", "-dialogCancel-", resultData.getMailNo() != null ? resultData.getMailNo() : "cancel");
    }

    private void onAccountTipButtonClick(StationCommonDialog dialog, BeanButton beanButton) {
        dialog.dismiss();
        if (beanButton.name.equals("安全退出")) {
            logout("receiver_action_finish_check_in");
        }
    }

    /**
     * mailNo is null when the confirm button starts the attempt. The waybill and trace id are
     * captured only for a new attempt, not for a popup retry. Invalid form data restores the
     * scanned state instead of checking in.
     */
    private void checkInWithMailNo(String mailNo, boolean needRequireLabel) {
        if (!awaitingConfirm) {
            this.pendingMailNo = mailNo;
            currentTraceId = checkInFragment.getCurrentTraceId();
        }
        if (checkInFragment.checkDataValid()) {
            checkInGuarded(mailNo, 0L, needRequireLabel);
        } else {
            restoreInputState();
        }
    }

    /**
     * Reports analytics after a successful check-in. Each step has its own try block, so one
     * failure does not stop the others: confirmed-mobile stats, a device-mode flag, enabled
     * accessibility services and a scan comparison.
     */
    private void reportCheckInResult(MtBCommonCheckInResultData resultData, String imageObjectKey) {
        try {
            long queryCostTime = System.currentTimeMillis() - checkInFragment.getQueryStartTime();
            OrderInfo orderInfo = checkInFragment.getOrderInfo();
            OCRManager.utUserConfirmedMobile("InPackage", resultData.getMailNo(), resultData.getMobile(), checkInFragment.getMobileInputType(), orderInfo.getMobileExt(), checkInFragment.getInputType(), queryCostTime, orderInfo.getEncryptLast4Mobile(), checkInFragment.getMobileLast4InputType(), checkInFragment.isMobileModified(), checkInFragment.isLightBarModified(), checkInFragment.isMobileModified2(), checkInFragment.isMailNoModified());
        } catch (Exception e) {
            OCRUTHelper.commit("InPackageLogUserConfirmedMobileException", e.toString());
        }
        try {
            if (DeviceFeatureHelper.isZhuoyitongDevice() && DeviceFeatureHelper.isZhuoyitongMode(this)) {
                CheckInTracker.track("checkInOptimize_", "is_zhuoyitong", true, null);
            }
        } catch (Exception ignored) {

        }
        // 辅助功能
        try {
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                List<String> list = AccessibilityUtils.getEnabledAccessibilityServices(this);
                Map<String, String> param = new HashMap<>();
                param.put("from", "checkIn");
                if (!list.isEmpty()) {
                    param.put("list", JSON.toJSONString(list));
                }
                AnalyticsReporter.getInstance().reportEvent("accessibility_enabled", JSON.toJSONString(param));
            }
        } catch (Exception err) {
            OCRUTHelper.commit("ACCESSIBILITY_EXCEPTION", Log.getStackTraceString(err));
        }
        // 扫描结果比对埋点
        try {
            String finalMailNo = resultData.getMailNo();
            Set<String> results = null;
            // Collects the distinct recognised texts from the current scan, or leaves them null
            // when no algorithm results exist.
            if (OCRManager.sAlgoResultsCurrent != null) {
                results = new HashSet<>();
                for (AlgoResult algoResult : OCRManager.sAlgoResultsCurrent) {
                    results.add(algoResult.text);
                }
            }
            StringBuilder builder = new StringBuilder();
            builder.append("finalMailNo: ").append(finalMailNo).append(", barcode: ").append(OCRManager.sMailNoFromScan);
            // Reported as modified when the final waybill is empty or differs from the scanned
            // barcode. A matching scan is reported only when recognition produced more than one
            // distinct text.
            if (TextUtils.isEmpty(finalMailNo) || !finalMailNo.equals(OCRManager.sMailNoFromScan)) {
                UTHelper.commit("scanResultCheck", "mailNo", finalMailNo, "barcode", OCRManager.sMailNoFromScan, "algoResults", results, "ossKey", imageObjectKey, "isModified", "true");
            } else if (results != null && results.size() > 1) {
                UTHelper.commit("scanResultCompare", "mailNo", finalMailNo, "barcode", OCRManager.sMailNoFromScan, "algoResults", results, "ossKey", imageObjectKey, "isModified", "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 马上入库
     *
     * @param selectedOperation
     * @param needRequireLabel  是否上门入库
     */
    private void checkInWithOperation(long selectedOperation, boolean needRequireLabel) {
        // An empty mailNo makes doCheckIn take the waybill from the form or, during a popup retry,
        // from pendingMailNo.
        checkInGuarded("", selectedOperation, needRequireLabel);

    }

    /**
     * Starts a check-in only for the two known wh types, asking for home delivery in the send-home
     * case; any other type does nothing.
     */
    private void confirmWhByType() {
        if (CheckInModeComponent.WhType.station_wh.equals(checkInFragment.whType)) { // 自提入库
            checkInFromButton(false);
            return;
        }
        if (CheckInModeComponent.WhType.send_home.equals(checkInFragment.whType)) { // 上门入库
            checkInFromButton(true);
        }
    }

    /**
     * Prepares the form for the next package after a success. It clears the pending-confirm state
     * and the printed sequence, and resets scan state to 8 when a next waybill is queued,
     * otherwise to 1. It promotes the queued scan results and light-bar code, then reformats the
     * sequence and refreshes counts.
     */
    private void onCheckInSuccessNext(String nextWaitQueryMailNo) {
        lastPrintSeqNum = "";
        awaitingConfirm = false;
        checkInFragment.resetScanState(TextUtils.isEmpty(nextWaitQueryMailNo) ? 1 : 8);
        if (lightBarOn && isLightBarMode()) {
            checkInFragment.setCurrentLightBarCode(null, 0);
        }
        // Without the remote keep-mode setting, the wh type returns to self-pickup after each
        // success.
        if (!remoteKeepInPackageMode && checkInFragment.modeComponent.isShown()) {
            checkInFragment.modeComponent.selectTag(CheckInModeComponent.WhType.station_wh);
        }
        if (!TextUtils.isEmpty(nextWaitQueryMailNo)) {
            // The queued scan becomes the current one, so reportCheckInResult compares the next
            // check-in against the right barcode and algorithm results.
            OCRManager.sMailNoFromScan = nextWaitQueryMailNo;
            OCRManager.sAlgoResultsCurrent = OCRManager.sAlgoResultsNext;
            checkInFragment.fillNextMailNo();
        }
        checkInFragment.handleSeqNumber(1);
        if (lightBarOn && isLightBarMode()) {
            String nextLightBarCode = checkInFragment.getNextLightBarCode();
            if (!TextUtils.isEmpty(nextLightBarCode)) {
                checkInFragment.setCurrentLightBarCode(nextLightBarCode, 1);
                checkInFragment.setNextLightBarCode(null);
            }
        }
        checkInFragment.formatSequenceByShelfMode();
        refreshSubviewData();
    }

    /**
     * 自提入库 or 上门入库
     *
     * @param needRequireLabel
     */
    private void checkInFromButton(boolean needRequireLabel) {
        MilavanStatistics.ctrlClick("Button_inboard");
        checkInWithMailNo(null, needRequireLabel);
    }

    /**
     * Package-detail links are rebuilt on a stored base URL while keeping the link's query.
     * Example: a link ending in "?mailNo=123" becomes base + "?mailNo=123", or base +
     * "&mailNo=123" when the base already has a query. Other links reset the input first and are
     * opened unchanged.
     */
    private void navigateToPackageDetail(WHCheckInPopActions action) {
        checkInFragment.getMailNo();
        String link = action.getLink();
        if (link.contains("http://milavan.com/package_detail")) {
            String packageDetailBase = SharedPreUtils.getInstance(this).getStorage("package_detail_url",
                    "https://cdn.example/wireless_station/station_query_package/3.6.8/package_detail.vue.js?navType=weex");
            String query = "";
            int queryStart = link.indexOf("?");
            if (queryStart != -1) {
                query = link.substring(queryStart + 1);
            }
            if (!TextUtils.isEmpty(query)) {
                link = packageDetailBase + (packageDetailBase.contains("?") ? "&" : "?") + query;
            } else {
                link = packageDetailBase;
            }
        } else {
            checkInFragment.resetInputAndScan(3);
        }
        URLUtils.navToStationPage(this, link);
    }

    /**
     * Wraps the URL in a JSON bus message for the hybrid navigator; failures are only printed.
     */
    public static void openHybridUrl(Context context, String url) {
        try {
            JSONObject bus = new JSONObject();
            bus.put("url", url);
            HybridNavigatorUtils.getInstance().openUrl(context, bus.toJSONString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rapid repeat taps are logged and dropped before anything changes. Otherwise phone scanning
     * stops before the request is built.
     */
    private void checkInGuarded(String mailNo, long mailNoFrom, boolean needRequireLabel) {
        if (DoubleCLickUtils.isFastClick()) {
            TLogWrapper.loge("StationCheckIn", "-checkIn-", String.format("isFastClick: %s selectedOperation: %s performService: %s", mailNo, mailNoFrom, needRequireLabel));
            UTHelper.commit("CheckInFastClick", "mailNo", mailNo, "selectedOperation", mailNoFrom, "performService", needRequireLabel);
            return;
        }
        checkInFragment.stopScanIfPhone();
        doCheckIn(mailNo, mailNoFrom, needRequireLabel);
    }

    /**
     * 重置入库信息
     */
    private void resetCheckIn() {
        // Clears the fragment form and the cached waybill data used for image keys.
        MilavanStatistics.ctrlClick("Button_Reset");
        checkInFragment.resetAll(3);
        MailNoUtils.clearCache();
    }

    /**
     * Chooses between two print paths. With the ad server on and a known mobile, it asks the
     * presenter for an ad template, and onGetAdTemplate prints it. Otherwise it records the
     * sequence and prints from a cached template, or requests print data handled by
     * onGetPrinterData. Nothing prints when PrintDataCache has no entry for the waybill.
     */
    private void printPackageLabel(String mailNo, String shelfCode) {
        if (null == checkInFragment) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("mailNo", mailNo);
        args.put("shelfMode", shelfCode);
        args.put("isAdServer", "" + BluetoothPrinterHelper.isAdServer);
        args.put("lastRequestMobile", lastRequestMobile);
        MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "NODE_START_PRINT", args);

        // Example: last sequence "12" formatted for the station's shelf mode. A non-blank server
        // shelf code replaces it as finalSeqNum.
        lastPrintSeqNum = ShelfCodeUtils.formatShelfCode(checkInFragment.getLastSeqNumber(), mailNo, StationAndDeviceInfoUtils.getInstance().getShelfMode());
        lastRequestMailNo = mailNo;
        String finalSeqNum;
        if (StringUtil.isBlank(shelfCode)) {
            finalSeqNum = lastPrintSeqNum;
        } else {
            finalSeqNum = shelfCode;
        }

        PrintDataCache.PrintData printData = PrintDataCache.getInstance().get(mailNo);
        if (null == printData) {
            TLogWrapper.loge("StationCheckIn", "getPrintData", "get printData null: " + mailNo);
            ToastUtil.show(context, context.getString(R.string.print_fail_content));
            return;
        }
        TLogWrapper.loge("StationCheckIn", "getPrintData", "InPackageSuccess: , mailNo: " + mailNo + " seqNum:" + printData.getSeqNum());
        TLogWrapper.loge("StationCheckIn", "getPrintData", " , mailNo: " + mailNo + "isAdServer:" + BluetoothPrinterHelper.isAdServer + ", mLastRequestMailNo: " + lastRequestMailNo + ", mLastRequestMobile:" + lastRequestMobile + ", mLastRequestMobileEncrypt: " + lastRequestMobileEncrypt + ",mLastRequestSeqNum: " + lastPrintSeqNum + ",shelfCode:" + finalSeqNum);
        if (BluetoothPrinterHelper.isAdServer && !TextUtils.isEmpty(lastRequestMobile)) {
            checkInPresenter.queryAdTemplate(mailNo, printData.getMobile(), lastRequestMobileEncrypt);
        } else {
            printSeqNumCache.put(mailNo, finalSeqNum);
            // printWithCache calls onGetPrinterData synchronously, which consumes the
            // printSeqNumCache entry put just above.
            if (!printWithCache(finalSeqNum, lastRequestMailNo)) { // 使用缓存的模板数据打印
                checkInPresenter.getPrintData(AppContextHolder.getContext(), finalSeqNum, lastRequestMailNo);
            }
        }
    }

    /**
     * Only when the fragment's OCR status is 1 does it post a CHECK_IN event with the last waybill
     * as a one-element succeed or failed array to the web layer.
     */
    private void reportCheckInToJs(boolean isSuccess, String failMsg) {
        if (checkInFragment.getOcrStatus() != 1) {
            return;
        }
        String[] code = new String[]{checkInFragment.getLastResultMailNo()};
        JSONObject bus = new JSONObject();
        bus.put("eventName", "CHECK_IN");
        bus.put("codeType", "stationOrderCode");
        if (isSuccess) {
            bus.put("succeed", code);
        } else {
            bus.put("failed", code);
        }
        bus.put("failMsg", failMsg);
        WVStandardEventCenter.postNotificationToJS("S2H_EVENT", bus.toJSONString());
    }

    /**
     * Prints only when Bluetooth printing is enabled, a printer is connected and the result
     * exists. Order print types in the disabled list are logged and skipped.
     */
    private void printPackageInfo(final MtBCommonCheckInResultData resultData) {
        if (BluetoothPrinterHelper.isEnable() && resultData != null
                && PrinterManager.getInstance().getConnectedDevice() != null) {
            if (null != resultData.getExtInfo()) {
                String orderPrintType = resultData.getExtInfo().getString("orderPrintType");
                if (null != BluetoothPrinterHelper.getPrintDisableTypes() && StringUtil.isNotBlank(orderPrintType) && BluetoothPrinterHelper.getPrintDisableTypes().contains(orderPrintType)) {
                    TLogWrapper.logi("StationCheckIn", " printPackageInfo", "mailNo: " + resultData.getMailNo() + ", orderPrintType:" + orderPrintType + "，不打印小票");
                    return;
                }
            }
            printPackageLabel(resultData.getMailNo(), resultData.getShelfCode());
        }
    }

    private void refreshSubviewData() {
        subviewInfoComponent.getSubviewData();
    }

    /**
     * Looks up a cached template for the sequence and waybill. Returns true after printing it and
     * false so the caller requests print data.
     */
    private boolean printWithCache(String finalSeqNum, String waybillNumber) {
        String printData = BluetoothPrinterHelper.getTemplateData("", finalSeqNum, waybillNumber, AppContextHolder.getContext());
        if (TextUtils.isEmpty(printData)) {
            TLogWrapper.loge("StationCheckIn", "printWithCache", "no print cache: " + waybillNumber + ", " + finalSeqNum);
            return false;
        } else {
            TLogWrapper.loge("StationCheckIn", "printWithCache", "use cache: " + waybillNumber + ", " + finalSeqNum);
            onGetPrinterData(true, printData, waybillNumber);
            return true;
        }
    }

    /**
     * Runs when the user answers the popup. The held notice is shown only for stop type 130 with
     * REDO or JUMP, or 129 with REDO; CLEAR drops it. Either way it is released.
     */
    private void clearPendingRemind(String action) {
        if (pendingRemindNotice != null && checkInFragment != null) {
            if (stopCheckInType == 130 && "REDO".equals(action)
                    || stopCheckInType == 130 && "JUMP".equals(action)
                    || stopCheckInType == 129 && "REDO".equals(action)) {
                checkInFragment.handleRemindNotice(pendingRemindNotice);
            }
            pendingRemindNotice = null;
        }
    }

    /**
     * Example: trace "scan_123" with pending waybill "123" restores the trace as the source tag; a
     * trace not containing the waybill is left unchanged.
     */
    private void restoreInputState() { // 还原为scanned的状态
        if (!TextUtils.isEmpty(pendingMailNo)) {
            checkInFragment.recordScanEvent(pendingMailNo, 1);
        }
        if (!TextUtils.isEmpty(currentTraceId)) { // 还原sourceTag
            if (!TextUtils.isEmpty(pendingMailNo) && currentTraceId.contains(pendingMailNo)) { // 不一样时，不重置sourceTag
                checkInFragment.setSourceTag(currentTraceId);
            }
        }
    }

    /**
     * Builds a one-element array like [{"ossObjectKey":"k"}] when merged recognition is on. A
     * replenished image's remote key comes first, then the OCR session key when its upload status
     * is 1, then the default key. A replenished image with an empty key gives [{}]. The cache
     * entry stays for uploadCheckInPicture.
     */
    private String buildOssJsonForMerged(String mailNo) {
        JSONObject jsonObject = new JSONObject();
        if (checkInFragment.replenishImages.get(mailNo) != null) {
            String imageOssKey = checkInFragment.replenishImages.get(mailNo).remoteUrl;
            if (!TextUtils.isEmpty(imageOssKey)) {
                jsonObject.put("ossObjectKey", imageOssKey);
            }
            ossKeyCache.put(mailNo, jsonObject);
            List<JSONObject> ossKeys = new ArrayList<>();
            ossKeys.add(ossKeyCache.get(mailNo));
            return JSON.toJSONString(ossKeys);
        }
        OCRSession ocrSession = OCRManagerEvo.getOcrSession(mailNo);
        if (ocrSession != null && ocrSession.getOssUploadStatus() == 1) {
            jsonObject.put("ossObjectKey", ocrSession.getOssKey());
            ossKeyCache.put(mailNo, jsonObject);
            List<JSONObject> ossKeys = new ArrayList<>();
            ossKeys.add(ossKeyCache.get(mailNo));
            return JSON.toJSONString(ossKeys);
        }
        jsonObject.put("ossObjectKey", MailNoUtils.getDefaultOssKey(mailNo));
        ossKeyCache.put(mailNo, jsonObject);
        List<JSONObject> ossKeys = new ArrayList<>();
        ossKeys.add(ossKeyCache.get(mailNo));
        return JSON.toJSONString(ossKeys);
    }

    /**
     * Uses the image key recorded for the waybill when one exists; otherwise a replenished image's
     * remote key or the default key. The JSON is built before an already-uploaded key is removed
     * from the cache, so the request still carries it while uploadCheckInPicture finds no entry.
     */
    private String buildOssJson(String mailNo) {
        JSONObject jsonObject = new JSONObject();
        WayBillEASGrayHelper.BeanImageOssKey beanImageOssKey = MailNoUtils.getImageOssKey(mailNo);
        String ossKeyJson;
        if (beanImageOssKey != null) {
            jsonObject.put("ossObjectKey", beanImageOssKey.imageOssKey);

            ossKeyCache.put(mailNo, jsonObject);
            List<JSONObject> ossKeys = new ArrayList<>();
            ossKeys.add(ossKeyCache.get(mailNo));
            ossKeyJson = JSON.toJSONString(ossKeys);

            if (beanImageOssKey.isUploaded) {
                ossKeyCache.remove(mailNo);
            }
        } else {
            if (checkInFragment.replenishImages.get(mailNo) != null) {
                String imageOssKey = checkInFragment.replenishImages.get(mailNo).remoteUrl;
                if (!TextUtils.isEmpty(imageOssKey)) {
                    jsonObject.put("ossObjectKey", imageOssKey);
                }
            } else {
                String imageOssKey = MailNoUtils.getDefaultOssKey(mailNo);
                jsonObject.put("ossObjectKey", imageOssKey);
                TLogWrapper.loge("StationCheckIn", "-confirmWareHouse-", String.format("imageOssKey is null remoteUrl: %s waybillNumber: %s", imageOssKey, mailNo));
            }
            ossKeyCache.put(mailNo, jsonObject);
            List<JSONObject> ossKeys = new ArrayList<>();
            ossKeys.add(ossKeyCache.get(mailNo));
            ossKeyJson = JSON.toJSONString(ossKeys);
        }
        return ossKeyJson;
    }

    /**
     * Runs the popup button's action. REDO retries with the server's operation value and moves the
     * cursor after 300 ms. REDOANDJUMP retries and opens the link. JUMP opens the link. CLEAR
     * wipes the form and OCR session. NOTHING puts the scanned input back. A null action is
     * ignored.
     */
    private void handlePopupAction(WHCheckInPopActions action) {
        if (action == null) return;
        switch (action.getActionType()) {
            case "REDO":
                checkInWithOperation(action.getRedoValue(), CheckInModeComponent.WhType.send_home.equals(checkInFragment.whType));
                titlebar.postDelayed(this::runDelayedCheckIn, 300L);
                clearPendingRemind("REDO");
                break;
            case "REDOANDJUMP":
                checkInWithOperation(action.getRedoValue(), CheckInModeComponent.WhType.send_home.equals(checkInFragment.whType));
                navigateToPackageDetail(action);
                break;
            case "JUMP":
                navigateToPackageDetail(action);
                clearPendingRemind("JUMP");
                break;
            case "CLEAR":
                checkInFragment.resetInputAndScan(4);
                if (OCRManagerEvo.openMergedRecognize) {
                    TLogWrapper.loge("StationCheckIn", "-handlePopClickAction-", "CLEAR");
                    OCRManagerEvo.clearOcrSession();
                }
                if (!TextUtils.isEmpty(action.getActionFeedBack())) {
                    ToastUtil.show(this, action.getActionFeedBack());
                }
                clearPendingRemind("CLEAR");
                break;
            case "NOTHING":
                restoreInputState();
                checkInFragment.setNextWaitQueryMailNo(null, "handlePopClickAction_NOTHING");
                checkInFragment.setNextLightBarCode(null);
                // Outside the default operate type, the held shelf code is dropped and the
                // sequence is not re-handled.
                if (checkInFragment.getOcrStatus() != IntStates.OPERATE_TYPE_DEFAULT) {
                    existingShelfCode = "";
                    break;
                }
                checkInFragment.handleSeqNumber(2);
                break;
            default:
                break;
        }
    }

    /**
     * The lifecycle callbacks are registered before the commit so the fragment's view creation is
     * seen. The commit tolerates state loss, and the keyboards are bound to the fragment instance
     * right after.
     */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
        checkInFragment = new InPackageFragmentV2();
        fragmentTransaction.replace(R.id.order_info_editable_fragment_container, checkInFragment);
        fragmentTransaction.commitAllowingStateLoss();

        initKeyboards();
    }

    /**
     * Handles the check-in image and logs the path taken as startUpload. 4 means a local
     * replenished image was confirmed, 0 an upload started, and 1 a single cache entry that is not
     * for this waybill. 3 means an exception, and 2, not logged, means the cache did not hold
     * exactly one entry. The web-layer success event is posted only when no exception occurs.
     */
    private void uploadCheckInPicture(MtBCommonCheckInResultData resultData, boolean needConfirmOss) {
        int startUpload;
        try {
            if (needConfirmOss) {
                ReplenishImage replenishImage = checkInFragment.replenishImages.get(resultData.getMailNo());
                if (replenishImage != null) {
                    MailNoUtils.confirmReplenishImage(resultData.getMailNo(), replenishImage.localPath, replenishImage.remoteUrl);
                }
                startUpload = 4;
            } else {
                if (ossKeyCache.size() == 1) {
                    JSONObject jsonObject = ossKeyCache.get(resultData.getMailNo());
                    if (jsonObject != null) {
                        // Merged recognition uploads the session's JPEG under the cached key, and
                        // the listener only logs the outcome. Without a session nothing is
                        // uploaded, yet startUpload still becomes 0.
                        if (OCRManagerEvo.openMergedRecognize) {
                            OCRSession ocrSession = OCRManagerEvo.getOcrSession(resultData.getMailNo());
                            if (ocrSession != null) {
                                OSSUploaderEvo.uploadPicEvo(ocrSession.getSessionId(), ocrSession.getBarcodeVendor(), jsonObject.getString("ossObjectKey"), ocrSession.getJpeg(), StationOSSConfig.CHECK_IN, new OnOSSUploadListener() {
                                    @Override
                                    public void onFailed(String mailNo, int errorType, String errorMsg) {
                                        TLogWrapper.loge("StationCheckIn", "-ocrEvoUploadOss-", "failed mailNo: " + mailNo + " errorCode: " + errorType + " errorMsg: " + errorMsg);
                                    }

                                    @Override
                                    public void onSuccess(String mailNo, String ossObjectKey) {
                                        TLogWrapper.loge("StationCheckIn", "-ocrEvoUploadOss-", "success mailNo: " + mailNo + " ossKey: " + ossObjectKey);
                                    }
                                });
                            }
                        } else {
                            MailNoUtils.uploadCheckInPic(2, resultData.getMailNo(), resultData.getMailNo(), jsonObject.getString("ossObjectKey"));
                        }
                        startUpload = 0;
                    } else {
                        startUpload = 1;
                    }
                } else {
                    startUpload = 2;
                }
            }
            reportCheckInToJs(true, "");
        } catch (Throwable t) {
            startUpload = 3;
        }
        if (startUpload != 2) {
            TLogWrapper.logi("StationCheckIn", "handlePicture uploadCheckInPackagePic", "mailNo：" + resultData.getMailNo() + "，startUpload：" + startUpload);
            try {
                HashMap<String, String> args = new HashMap<>();
                args.put("mailNo", resultData.getMailNo());
                args.put("startUpload", String.valueOf(startUpload));
                MilavanStatistics.ctrlClick("uploadCheckInPicCheck", args);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Reads the light-bar and cabinet switches before the title is drawn; onUpdateStationInfo may
     * change lightBarOn later.
     */
    private void loadModeSettings() {
        // 初始化入库模式
        lightBarOn = StationAndDeviceInfoUtils.isLightBarOn(getApplicationContext());
        cabinetOn = StationAndDeviceInfoUtils.isCabinetOn(getApplicationContext());
        refreshTitle();
    }

    /**
     * Back hides the soft keyboard through the inherited mStationUtils and finishes with
     * RESULT_OK. Far right opens the settings center, and second right enables Bluetooth printing
     * and opens printer selection.
     */
    private void initTitlebar() {
        titlebar.setBackgroundColor("#FFFFFF");
        titlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey);
        titlebar.setFarRightImgResId(R.drawable.common_setting_icon, 2);
        // Hidden until initFarRightVisibility finds cached menu entries.
        titlebar.setFarFarRightVisibility(false);
        titlebar.setOnTitlebarListener(new StationTitlebar.OnTitlebarListener() {
            @Override
            public void onBack(View v) {
                mStationUtils.hideSoftKeyBoard(InPackageActivityV2.this);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onClose(View v) {
            }

            @Override
            public void onFarRight(View v) {
                try {
                    openHybridUrl(getApplicationContext(), SETTING_CENTER_URL);
                    setSettingCenterOpened(true);
                    CheckInTracker.track("checkInOptimize_", "click_title_bar_settings", true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSecondRight(View v) {
                BluetoothPrinterHelper.setUserEnable(true);
                printerView.showSelectPrinter();
            }
        });
    }

    private void showWrongPickupCodeToast() {
        showToast("取件码格式错误");
    }

    /**
     * Run 300 ms after a REDO, through resetFragmentState, to move the fragment's cursor.
     */
    private void runDelayedCheckIn() {
        ((InPackageActivityV2) context).resetFragmentState();
    }

    /**
     * Parses the "input" extra as a query string. Example: "k=2" with k equal to
     * StationConstants.checkInModeByMethodKey calls switchCheckInMode(2). Non-numeric values are
     * logged and skipped, and any other error stops parsing with a log.
     */
    private void handleIntentParams() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("input"))) {
            String param = getIntent().getStringExtra("input");
            if (param == null) {
                return;
            }

            String[] arr = param.split("&");
            try {
                if (arr.length >= 1) {
                    for (String ar : arr) {
                        String[] param2 = ar.split("=");
                        String key = URLDecoder.decode(param2[0], "UTF-8");
                        String value = "";
                        if (param2.length > 1) {
                            value = URLDecoder.decode(param2[1], "UTF-8");
                        }

                        if (!TextUtils.isEmpty(key) && StationConstants.checkInModeByMethodKey.equals(key)) {
                            try {
                                int mode = Integer.parseInt(value);
                                switchCheckInMode(mode);
                            } catch (NumberFormatException e) {
                                TLogWrapper.loge("StationCheckIn", "-initCheckInMode-", "value: " + value);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                TLogWrapper.loge("StationCheckIn", "-initCheckInMode-", "params: " + param);
            }
        }
    }

    private void onAccountTitleClick(View v) {
        showAccountTipDialog();
    }

    /**
     * Toggles the mode panel and swaps the arrow between expand and collapse; the two handlers
     * below do the same for the other title modes.
     */
    private void onTitleExpandClick(View v) {
        if (checkInModeContainer.getVisibility() == View.VISIBLE) {
            setCheckInModePanelVisible(false);
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
        } else {
            setCheckInModePanelVisible(true);
            titlebar.setTitleDrawable(arrowCollapseIcon, DisplayUtil.dip2px(this, 8));
        }
    }

    private void onTitleCollapseClick(View v) {
        if (checkInModeContainer.getVisibility() == View.VISIBLE) {
            setCheckInModePanelVisible(false);
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
        } else {
            setCheckInModePanelVisible(true);
            titlebar.setTitleDrawable(arrowCollapseIcon, DisplayUtil.dip2px(this, 8));
        }
    }

    private void onTitleToggleClick(View v) {
        if (checkInModeContainer.getVisibility() == View.VISIBLE) {
            setCheckInModePanelVisible(false);
            titlebar.setTitleDrawable(arrowExpandIcon, DisplayUtil.dip2px(this, 8));
        } else {
            setCheckInModePanelVisible(true);
            titlebar.setTitleDrawable(arrowCollapseIcon, DisplayUtil.dip2px(this, 8));
        }
    }

    /**
     * When announce is true the label is also stored as whLabel. The button shows the given label
     * either way.
     */
    public void updateConfirmLabel(String label, boolean announce) {
        if (announce) {
            applyWhLabel(label);
        }
        TextView button = confirmButton;
        if (button != null) {
            button.setText(label);
        }
    }

    /**
     * Called after a popup REDO; does nothing once the fragment is gone.
     */
    public void resetFragmentState() {
        if (checkInFragment != null) {
            checkInFragment.moveCursor(23);
        }
    }

    /**
     * Builds and sends one check-in. The waybill comes from pendingMailNo on a popup retry, else
     * from the argument, else from the form. Sending stops on an invalid waybill, on a missing
     * shelf set for non-base clients, or on the first pickup-code mismatch. Otherwise it gathers
     * the order fields, chooses the sequence, builds the image key JSON and calls saveStorageInfo.
     * The answer arrives in onSaveStorageInfoSuccess or onSaveStorageInfoFailed.
     */
    protected void doCheckIn(String mailNo, long selectedOperation, boolean needRequireLabel) {
        OrderInfo orderInfo = checkInFragment.getOrderInfo();
        this.selectedOperation = selectedOperation;
        String waybillNumber;
        if (this.awaitingConfirm && checkInFragment.isPopupRetry()) {
            waybillNumber = this.pendingMailNo;
            if (TextUtils.isEmpty(waybillNumber)) {
                waybillNumber = orderInfo.getWayBillNumber();
            }
        } else if (TextUtils.isEmpty(mailNo)) {
            waybillNumber = orderInfo.getWayBillNumber();
        } else {
            waybillNumber = mailNo;
        }
        // An invalid waybill plays the error sound, puts the scanned state back and clears the
        // progress mask; warnSequenceMismatch stays as it was.
        if (!MailNoChecker.isMailNo(waybillNumber)) {
            ToastUtil.show(getApplication(), getResources().getString(R.string.waybill_number_invalid), Boolean.FALSE);
            this.checkInPresenter.playSound(R.raw.error);
            restoreInputState();
            showProgressMask(false);
            return;
        }
        String companyName = orderInfo.getCompanyName();
        String companyId = orderInfo.getCompanyId();
        String cpCode = orderInfo.getCpCode();
        boolean empty = TextUtils.isEmpty(companyId);
        // -1 stands for an empty or unparseable company id in the request.
        long companyIdValue = -1L;
        if (!empty) {
            try {
                companyIdValue = Long.parseLong(companyId);
            } catch (NumberFormatException e) {
                TLogWrapper.loge("StationCheckIn", "",
                        new StringBuilder().append("companyId: ").append(-1L).append(" 转换失败").toString());
            }
        }
        String receiver = orderInfo.getReceiver();
        String phone = orderInfo.getPhone();
        String sequence = orderInfo.getSequence();
        String mobileExt = orderInfo.getMobileExt();
        String buildingName = orderInfo.getBuildingName();
        String buildingId = orderInfo.getBuildingId();
        // Example: a failed result left "B-07". With operation 0 the sequence becomes "B-07" and
        // the held code is cleared. With 6307 it is used and kept. With 6308 or 6301 the typed
        // sequence stays, but the held code is still cleared.
        if (6307L == selectedOperation || !TextUtils.isEmpty(existingShelfCode) && selectedOperation != 6308L && selectedOperation != 6301L) {
            sequence = existingShelfCode;
        }
        if (6307L != selectedOperation) {
            existingShelfCode = "";
        }
        String staOrderCode = orderInfo.getStaOrderCode();
        String deliveryBizType = orderInfo.getDeliveryBizType();
        String sourceFrom = StationAndDeviceInfoUtils.getInstance().getSourceFrom();
        String encryptedMobileKey = orderInfo.getEncryptedMobileKey();
        // The fragment's last sequence is what printPackageLabel formats later, so normalization
        // here carries into the printed label.
        if (BuildFlags.isNormalizeSequence()) {
            checkInFragment.setLastSeqNumber(ShelfCodeUtils.normalizeSequence(sequence));
        } else {
            checkInFragment.setLastSeqNumber(sequence);
        }
        boolean shelfSetMissing = StationAndDeviceInfoUtils.getInstance().getStationInfo() != null
                ? ShelfCodeUtils.isMissingShelfName(StationAndDeviceInfoUtils.getInstance().getStationInfo().getShelfModeByProcess(),
                StationAndDeviceInfoUtils.getInstance().getStationInfo().getShelfSet()) : false;
        // Base-client builds skip this check, so they may check in without a named shelf set.
        if (!StationAndDeviceInfoUtils.getInstance().isBaseClientVersion() && shelfSetMissing) {
            runOnUiThread(this::showShelfNotSetToast);
            showProgressMask(false);
            return;
        }
        // A mismatch is logged every time, but it stops only the first attempt; see
        // warnSequenceMismatch.
        if (!checkInFragment.isSequenceMatchMailNo(waybillNumber, sequence)) {
            String nextWaitQueryMailNo = checkInFragment.getNextWaitQueryMailNo();
            try {
                HashMap<String, String> args = new HashMap<>();
                args.put("mailNo", waybillNumber);
                args.put("whSequence", sequence);
                args.put("nextWaitQueryMailNo", nextWaitQueryMailNo);
                MilavanStatistics.ctrlClick("notMatchPickUpCode", args);
            } catch (Exception ignored) {}
            TLogWrapper.loge("StationCheckIn", "",
                    String.format("waybillNumber: %s whSequence: %s nextWaitQueryMailNo: %s 提醒用户取件码与单号后四位不一致： %s",
                    waybillNumber, sequence, nextWaitQueryMailNo, warnSequenceMismatch));
            if (warnSequenceMismatch) {
                ToastUtil.show(getApplication(), "请检查取件码是否有误", Boolean.FALSE);
                showProgressMask(false);
                warnSequenceMismatch = false;
                return;
            }
        }
        warnSequenceMismatch = true;
        if (6307L != selectedOperation && TextUtils.isEmpty(existingShelfCode)) {
            if (orderInfo.getOperateType() != IntStates.OPERATE_TYPE_REASSIGNED && orderInfo.getOperateType() != IntStates.OPERATE_TYPE_ASSIGNED || !ShelfCodeUtils.isSpecialSequence(sequence)) {
                TLogWrapper.loge("StationCheckIn", "-confirmWareHouse-",
                        String.format("whSequence: %s shelfMode: %s", sequence,
                        StationAndDeviceInfoUtils.getInstance().getShelfMode()));
            } else {
                String.format("operateType: %s whSequence: %s", orderInfo.getOperateType(), sequence);
            }
        }
        // An empty sequence or one longer than 12 characters shows a format toast but does not
        // stop the request, unless the order type is no-sequence, where no toast is shown.
        if ((TextUtils.isEmpty(sequence) || sequence.length() > 12) && orderInfo.getOperateType() != IntStates.OPERATE_TYPE_NO_SEQUENCE) {
            runOnUiThread(this::showWrongPickupCodeToast);
        }
        // Cleared so uploadCheckInPicture sees only this attempt's entry. The key JSON stays empty
        // unless picture upload is enabled and the operate type is the default.
        ossKeyCache.clear();
        String ossKeyJson = MailNoUtils.isUploadPicEnabled() && orderInfo.getOperateType() == IntStates.OPERATE_TYPE_DEFAULT
                ? OCRManagerEvo.openMergedRecognize ? buildOssJsonForMerged(waybillNumber) : buildOssJson(waybillNumber)
                : "";
        // Saved for printPackageLabel and the ad-template callbacks that run after this request
        // succeeds.
        lastRequestMobile = phone;
        lastRequestMobileEncrypt = encryptedMobileKey;
        TLogWrapper.loge("StationCheckIn", "-CPInfo-",
                String.format("waybillNumber： %s cpName: %s cpId: %s expId: %s relationId: %s expressCnuerId: %s shelfCode: %s receiver: %s",
                waybillNumber, companyName, companyIdValue, orderInfo.getExpressId(),
                orderInfo.getRelationId(), orderInfo.getExpressCnuerId(), sequence, receiver));
        Map<String, Map<String, String>> transferInfo = orderInfo.getTransferInfo();
        String lightBarCode = orderInfo.getLightBarCode();
        // -1 tells the request that light bar is off; otherwise it sends the stored mode, 1 or 2.
        int checkInMode = lightBarOn ? SharedPreUtils.getInstance(this).getIntegerStorage("current_light_bar_check_in_mode", 2) : -1;
        this.checkInPresenter.saveStorageInfo(waybillNumber, receiver, phone, companyIdValue, companyName, cpCode, sequence, orderInfo.getEncryptedMobileKey(),
                orderInfo.getCollectOrderType(), orderInfo.getExpressId(), selectedOperation, deliveryBizType, sourceFrom,
                orderInfo.getLgOrderCode(), staOrderCode, orderInfo.isTeacherPackage() ? 2 : 1,
                StationAndDeviceInfoUtils.getDeviceToken(), checkInFragment.getMailNoInputType(), checkInFragment.getMobileInputType(), orderInfo.isLargePackage(),
                orderInfo.isFreshPackage(), needRequireLabel, orderInfo.getOperateType(), mobileExt, buildingName, buildingId, ossKeyJson,
                orderInfo.getRelationId(), orderInfo.getExpressCnuerId(), orderInfo.getEncryptLast4Mobile(),
                transferInfo, lightBarCode, checkInMode);
    }

    @Override
    public void onWhTypeChanged(CheckInModeComponent.WhType type) {
        if (CheckInModeComponent.WhType.send_home.equals(type)) {
            TextView button = confirmButton;
            if (button != null) {
                button.setText("上门入库");
            }
        } else {
            String label;
            if (!TextUtils.isEmpty(whLabel)) {
                label = whLabel;
            } else {
                label = "自提入库";
            }
            TextView button = confirmButton;
            if (button != null) {
                button.setText(label);
            }
            applyWhLabel(label);
        }
        currentWhType = type;
    }

    /**
     * Resets presenter state; called from onCreate and after every mode switch.
     */
    public void resetPresenter() {
        checkInPresenter.reset();
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(checkInPresenter);
        return presenters;
    }

    /**
     * An empty label resets the button to the default self-pickup text unless send-home is
     * selected. The label is stored even when empty, so onWhTypeChanged then uses the default.
     */
    public void applyWhLabel(String label) {
        boolean isSendHomeSelected = CheckInModeComponent.WhType.send_home.equals(currentWhType);
        if (TextUtils.isEmpty(label) && !isSendHomeSelected) {
            TextView button = confirmButton;
            if (button != null) {
                button.setText("自提入库");
            }
        }
        whLabel = label;
    }

    public void setSettingCenterOpened(boolean opened) {
        settingCenterOpened = opened;
    }

    /**
     * Sets the window's status bar color directly.
     */
    public void setStatusBarColor2(int color) {
        getWindow().setStatusBarColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((188 == requestCode) && (Activity.RESULT_OK == resultCode)) {
            showToast("已退回");
            checkInFragment.resetAll(2);
            return;
        }
        checkInFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first back press only closes an open keyboard and restores the phone hint; the next one
     * dismisses the welfare notice and leaves.
     */
    @Override
    public void onBackPressed() {
        if (keyboardView != null && keyboardView.isShown()) {
            TLogWrapper.loge("StationCheckIn", "-onBackPressed-", "isShown: true");
            keyboardView.hide();
            if (checkInFragment != null) {
                checkInFragment.showPhoneHintIfNeeded();
            }
            return;
        }
        if (checkInFragment != null) {
            checkInFragment.dismissWelfareNotice();
        }
        super.onBackPressed();
        TLogWrapper.loge("StationCheckIn", "-onBackPressed-", "isShown: false");
    }

    @Override
    public void onCheckOrderBizType(int bizType) {
        if (bizType == 1) {
            confirmButton.setText(R.string.maocao_order_button);
        } else {
            onWhTypeChanged(checkInFragment.whType);
        }
    }

    @Override
    public void onContinuousScanResult(String mailNo) {
        if (CheckInModeComponent.WhType.station_wh.equals(checkInFragment.whType)) {
            checkInWithMailNo(mailNo, false);
            return;
        }
        if (CheckInModeComponent.WhType.send_home.equals(checkInFragment.whType)) {
            checkInWithMailNo(mailNo, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        EventBus.getDefault().registerSticky(this, 100);
        initView();
        loadModeSettings();
        initTitlebar();
        initModeButtons();
        initPrinterView();
        initBottomButtons();
        setPageName("Page_CnStationInboardCommunity");
        setSpmCntValue("a2d0i.8297750");

        checkInPresenter.setWareHousingView(this);
        checkInPresenter.setKeepInPackageModeSettingView(this);
        checkInPresenter.setCommonWareHousingView(this);
        checkInPresenter.setBluetoothPrinterView(this);
        checkInPresenter.init();
        subviewInfoComponent = new CheckInSubviewInfoComponent(this);
        initFragment();
        resetPresenter();
        initFarRightVisibility();
        if (checkInFragment != null && subviewInfoComponent != null) {
            checkInFragment.setSubviewInfoComponent(subviewInfoComponent);
            subviewInfoComponent.setListener((object, configDTO) -> bindSmsCount(object, configDTO));
        }
        // Global network timeouts come from remote config, defaulting to 10 000 ms each.
        RuntimeGlobals.sSocketTimeout = OrangeConfigUtil.getConfig("common", "socket_timeout", 10 * 1000);
        RuntimeGlobals.sConnectionTimeout = OrangeConfigUtil.getConfig("common", "connection_timeout", 10 * 1000);
        handleIntentParams();
        OCRManagerEvo.registerOnOCRResultListener(checkInFragment);
    }

    @Override
    public void onDataStateChanged(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardView != null) {
            keyboardView.onDestroy();
        }
        BluetoothPrinterHelper.setBleStateCallback(null);
        BluetoothPrinterHelper.dismissLastDialog();
        checkInPresenter.destroySound();
        checkInPresenter = null;
        PrintDataCache.getInstance().clear();
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        OCRManager.exit();
        if (OCRManagerEvo.openMergedRecognize) {
            OCRManagerEvo.onDestroy();
        }
        LocationCacheReset.clearLocationCache();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Keeps the address of a newly connected printer for later reconnects. It ignores events
     * without a device name and events whose name differs from the currently connected device's
     * name.
     */
    public void onEvent(@NonNull PrinterConnectEvent event) {
        if (TextUtils.isEmpty(event.deviceName)) {
            return;
        }
        BluetoothPrinterDTO connectedDeviceDTO = BluetoothPrinterHelper.getConnectedDeviceDTO();
        if (connectedDeviceDTO != null) {
            String name = connectedDeviceDTO.name;
            if (!TextUtils.isEmpty(name) && !name.equals(event.deviceName)) {
                return;
            }
        }
        connectedPrinterAddress = event.address;
    }

    @Override
    public void onGetAdTemplate(BluetoothPrinterAdTemplateDTO adTemplateDTO) {
        TLogWrapper.loge("StationCheckIn", "onGetAdTemplate", "BluetoothPrinterAdTemplateDTO:" + adTemplateDTO.toString());
        String printContent = adTemplateDTO.getPrintContent();
        String shortUrl = adTemplateDTO.getShortUrl();
        String imageUrl = adTemplateDTO.getImageUrl();
        String adTemplate = adTemplateDTO.getAdTemplate();
        String qrCode = TextUtils.isEmpty(shortUrl) ? BluetoothPrinterHelper.qrCode : shortUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = BluetoothPrinterHelper.adPic;
        }
        String mailNo = adTemplateDTO.getMailNo();
        if (TextUtils.isEmpty(mailNo)) {
            mailNo = lastRequestMailNo;
        }
        PrintDataCache.PrintData printData = PrintDataCache.getInstance().get(mailNo);
        String seqNum = printData != null ? printData.getSeqNum() : null;
        Map<String, Object> args = new HashMap<>();
        args.put("mailNo", mailNo);
        if (TextUtils.isEmpty(mailNo)) {
            args.put("errorMsg", "missing mailNo");
            AnalyticsReporter.getInstance().reportPrintError(args);
            ToastUtil.show(context, context.getString(R.string.print_fail_content) + ": missing mailNo");
            TLogWrapper.loge("StationCheckIn", "onGetAdTemplate", adTemplateDTO.getMobile() + ", missing mailNo");
            return;
        }
        if (TextUtils.isEmpty(seqNum)) {
            args.put("errorMsg", "missing seq");
            AnalyticsReporter.getInstance().reportPrintError(args);
            ToastUtil.show(context, context.getString(R.string.print_fail_content) + ": missing seq");
            TLogWrapper.loge("StationCheckIn", "onGetAdTemplate", adTemplateDTO.getMobile() + ", missing seq");
            return;
        }
        if (TextUtils.isEmpty(printContent)) {
            printerView.printData(this, mailNo,
                    BluetoothPrinterHelper.getTemplateData("", seqNum, mailNo, AppContextHolder.getContext(), qrCode, imageUrl, adTemplate));
        } else {
            printerView.printData(this, mailNo,
                    BluetoothPrinterHelper.getTransformTemplate(printContent, seqNum, mailNo, AppContextHolder.getContext(), qrCode, imageUrl,
                    adTemplate));
        }
    }

    @Override
    public void onGetEncryptMobile(EncryptMobileDTO encryptMobileDTO) {
        if (encryptMobileDTO != null) {
            if (!TextUtils.isEmpty(encryptMobileDTO.getMobile())) {
                checkInPresenter.queryAdTemplate(encryptMobileDTO.getMailNo(), encryptMobileDTO.getMobile(), "");
            } else {
                checkInPresenter.queryAdTemplate(encryptMobileDTO.getMailNo(), lastRequestMobile, "");
            }
        }
    }

    /**
     * On failure, printData is passed to getTemplateData to build a local template. The print
     * uses the callback's mailNo and the sequence chosen for it, falling back to lastRequestMailNo
     * and lastPrintSeqNum.
     */
    @Override
    public void onGetPrinterData(boolean success, String printData, String mailNo) {
        String printMailNo = TextUtils.isEmpty(mailNo) ? lastRequestMailNo : mailNo;
        // Example: a cache entry "123" -> "A-01" is used and removed. A second callback for "123"
        // finds no entry and uses lastPrintSeqNum.
        String printSeqNum = printSeqNumCache.containsKey(printMailNo) ? printSeqNumCache.remove(printMailNo) : lastPrintSeqNum;
        String transformTemplate = BluetoothPrinterHelper.getTransformTemplate(!success
                ? BluetoothPrinterHelper.getTemplateData(printData, printSeqNum, printMailNo, AppContextHolder.getContext()) : printData,
                printSeqNum, printMailNo, AppContextHolder.getContext());
        TLogWrapper.loge("StationCheckIn", "onGetPrinterData",
                "onGetPrinterData, success: " + success + ", mLastRequestSeqNum: " + lastPrintSeqNum + ", mLastRequestMailNo" + lastRequestMailNo
                + " , mailNo : " + mailNo);
        printerView.printData(this, printMailNo, transformTemplate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            TLogWrapper.logi("StationCheckIn", "-onKeyDown-", "keyCode: " + keyCode);
            onBackPressed();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            TLogWrapper.logi("StationCheckIn", "-onKeyDown-", "keyCode: " + keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (checkInPresenter != null) {
            checkInPresenter.destroySound();
        }
    }

    @Override
    public void onQueryDataIsNull() {
        confirmButton.setText(R.string.warehouse_confrim);
    }

    @Override
    public void onRemoteKeepInPackageModeSettingLoadFailed() {}

    @Override
    public void onRemoteKeepInPackageModeSettingLoadSuccess(@NonNull String setting) {
        showProgressMask(false);
        if (!StringUtil.isBlank(setting) && !setting.equalsIgnoreCase("false")) {
            if (setting.equalsIgnoreCase("true")) {
                remoteKeepInPackageMode = true;
            }
        } else {
            remoteKeepInPackageMode = false;
        }
    }

    @Override
    protected void onResume() {
        TLogWrapper.logi("StationCheckIn", "-onResume-", "isGetStationInfo:" + stationInfoLoaded);
        TLogWrapper.logi("StationCheckIn", "-onResume-", "hasLocationPermission: " + PermissionsUtil.hasLocationPermission(context));
        try {
            subviewInfoComponent.getSubviewData();
        } catch (Throwable e) {
            e.printStackTrace();
            TLogWrapper.logi("StationCheckIn", "", "e:" + e.getMessage());
        }
        super.onResume();
    }

    @Override
    public void onSaveStorageInfoFailed(String mailNo, String errorMsg, String errorCode) {
        if ("FAIL_BIZ_4008".equals(errorCode)) {
            this.checkInPresenter.playSound(R.raw.repeat_error);
            confirmButton.setEnabled(!TextUtils.isEmpty(errorMsg));
            String title = getResources().getString(R.string.title_duplicate_check_in);
            String content = TextUtils.isEmpty(errorMsg) ? getResources().getString(R.string.has_already_checked_in) : errorMsg;
            int height = StationAndDeviceInfoUtils.getInstance().isBaqiangVersion() ? 100 : 200;
            ToastUtil.showForFatalError(this, title, content, 30000, height, view -> onDuplicateResetClick(view), view -> onDuplicateSearchClick(mailNo, view), null);
        } else {
            this.checkInPresenter.playSoundByTTS("出错了");
            checkInFragment.handleSeqNumber(3);
            if (TextUtils.isEmpty(errorMsg)) {
                showToast(getResources().getString(R.string.failed_to_ware_house));
            } else {
                showToast(errorMsg);
                confirmButton.setEnabled(false);
            }
        }
        restoreInputState();
        checkInFragment.setNextWaitQueryMailNo(null, "onSaveStorageInfoFailed");
        checkInFragment.setNextLightBarCode(null);
        refreshSubviewData();
        reportCheckInToJs(false, errorMsg);
        InPackageFragmentV2 fragment = checkInFragment;
        if (fragment != null) {
            CheckinActionHandler actionHandler = fragment.autoCompleteHelper;
            if (actionHandler != null) {
                actionHandler.setVisible(false);
            }
        }
    }

    @Override
    public void onSaveStorageInfoSuccess(MtBCommonCheckInResultData resultData, String imageObjectKey) {
        if (resultData.isSuccess()) {
            try {
                if (!lightBarOn || !isLightBarMode()) {
                    printPackageInfo(resultData);
                }
            } catch (Throwable t) {
                TLogWrapper.loge("StationCheckIn", "onSaveStorageInfoSuccess: printPackageInfo Throwable:",
                        t.getMessage());
            }
            boolean hasLocalImage;
            try {
                ReplenishImage replenishImage = checkInFragment.replenishImages.get(resultData.getMailNo());
                if (replenishImage != null) {
                    hasLocalImage = !TextUtils.isEmpty(replenishImage.localPath);
                } else {
                    hasLocalImage = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasLocalImage = false;
            }
            // Uses the local replenished-image path when that image has a local file, and
            // otherwise the cached key upload.
            uploadCheckInPicture(resultData, hasLocalImage);
            reportCheckInResult(resultData, imageObjectKey);
            showCheckInResultToast(resultData.getExtInfo());
            OCRManagerEvo.removeOcrSession(resultData.getMailNo());
            onCheckInSuccessNext(checkInFragment.getNextWaitQueryMailNo());
        } else {
            // Only the first non-success result's shelf code is kept until doCheckIn uses or
            // clears it.
            if (resultData.getExtInfo() != null && TextUtils.isEmpty(existingShelfCode)) {
                existingShelfCode = resultData.getExtInfo().getString("existingShelfCode");
            }
            if (resultData.getPopup() != null) {
                Dialog dialog = popupDialog;
                if (dialog != null && dialog.isShowing()) {
                    popupDialog.dismiss();
                }
                popupDialog = new WHCheckInDialog(this, action -> onPopupAction(action), resultData.getPopup());
                if (StringUtil.isNotBlank(resultData.getPopup().getContent())) {
                    popupDialog.setContent(resultData.getPopup().getContent());
                }
                popupDialog.setImage(resultData.getPopup().getImgUrl());
                // Both outside taps and back cancel the popup only when the server marks it
                // skippable; cancelling then runs onPopupCancel.
                popupDialog.setCanceledOnTouchOutside(resultData.getPopup().isCanSkip());
                popupDialog.setCancelable(resultData.getPopup().isCanSkip());
                popupDialog.setOnCancelListener(dialogInterface -> onPopupCancel(resultData, dialogInterface));
                popupDialog.setDialogListener(new WHCheckInDialog.DialogListener() {
                    @Override
                    public void onCancel(WHCheckInDialog checkInDialog) {}

                    @Override
                    public void onShow(WHCheckInDialog checkInDialog) {
                        checkInFragment.onPopupShow();
                    }

                    @Override
                    public void onDismiss(WHCheckInDialog checkInDialog) {
                        checkInFragment.onPopupDismiss();
                    }
                });
                popupDialog.show();
                this.awaitingConfirm = true;
            }
            showExtInfoToast(resultData.getExtInfo());
        }
        if (checkInFragment != null) {
            CheckinRemindNoticeDTO remindNotice = resultData.getCheckInRemindNoticeDTO();
            // A notice that comes with a popup is held until the user answers it; otherwise any
            // held notice is dropped and this one is handled at once.
            if (resultData.getPopup() != null && remindNotice != null) {
                UTHelper.commit("welfareDialog", "from", "welfareDialog", "accountId", AccountManager.getAccountId());
                pendingRemindNotice = remindNotice;
                stopCheckInType = resultData.getStopCheckInType();
            } else {
                pendingRemindNotice = null;
                checkInFragment.handleRemindNotice(remindNotice);
            }
        }
        InPackageFragmentV2 fragment = checkInFragment;
        if (fragment != null) {
            CheckinActionHandler actionHandler = fragment.autoCompleteHelper;
            if (actionHandler != null) {
                actionHandler.setVisible(false);
            }
        }
    }

    @Override
    public void onUpdateRemoteKeepInPackageModePackageSetting(boolean keepMode) {}

    @Override
    public void onUpdateStationInfo(StationInfoData stationInfoData, int lastShelfMode) {
        checkInFragment.setStationInfo(stationInfoData);
        stationInfoLoaded = true;
        boolean wasLightBarOn = lightBarOn;
        int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
        if (!(lightBarOn = LightBarCheckinUtils.hasLightBarFeature(stationInfoData)) || !isLightBarMode()) {
            initPrinterConnection();
        }
        refreshModeButtons();
        refreshTitle();
        checkInFragment.setLightBarOn(lightBarOn);
        boolean isLightBarOn = lightBarOn;
        if (wasLightBarOn ^ isLightBarOn) {
            checkInFragment.resetLightBarStation(isLightBarOn);
        }
        if (lightBarOn && lastShelfMode != shelfMode) {
            checkInFragment.initCheckInModes();
        }
        if (stationInfoData != null && !stationInfoData.isPerformService()) {
            InPackageFragmentV2 fragment = checkInFragment;
            if (fragment != null) {
                fragment.setPerformServiceEnabled(false);
            }
        }
    }

    /**
     * Shows the extra title button when the cached menu list has at least one entry. Unparseable
     * data leaves it as initTitlebar set it, hidden.
     */
    public void initFarRightVisibility() {
        try {
            String storage = SharedPreUtils.getInstance(getApplicationContext()).getStorage("cached_in_package_page", "");
            List<MenuConfigDTO> menus = JSON.parseArray(storage, MenuConfigDTO.class);
            boolean visible = menus != null && menus.size() > 0;
            titlebar.setFarFarRightVisibility(visible);
        } catch (Exception e) {
            StringBuilder msg = new StringBuilder();
            msg.append("initSettingInfo: ").append(e.getMessage());
        }
    }

    public boolean isSettingCenterOpened() {
        return settingCenterOpened;
    }

}
