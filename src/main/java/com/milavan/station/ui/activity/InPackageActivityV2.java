/*
 * Drives the package check-in screen: an editable order fragment collects the waybill, phone and
 * shelf data, and this activity turns the confirm button or a continuous scan into one check-in
 * request to the presenter. The path runs newConfirm or onContinuousScanResult, then
 * checkWareHouseLogistic, doWareHouseInThread and confirmWareHouse, and the presenter answers
 * through onSaveStorageInfoSuccess or onSaveStorageInfoFailed. A business failure can carry a
 * popup whose action may resend the request with an operation code taken from the server. On
 * success a receipt is printed through the ad-template path or the template/cache path. Fields
 * such as existingShelfCode, blInterruptProcess, mLastMailNo and the mLastRequest* values carry
 * state between a request, its callbacks and the printer callbacks that follow.
 */
package com.milavan.station.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bussiness.checkInMode.CheckInModeComponent;
import com.milavan.station.bussiness.checkInMode.CheckInSettingDialog;
import com.milavan.station.bussiness.checkInMode.CheckInTypeEnum;
import com.milavan.station.bussiness.orderInfoSubview.SubviewInfoComponent;
import com.milavan.station.config.BarcodeConfig;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.constants.OperateTypeConstants;
import com.milavan.station.constants.OrderMode;
import com.milavan.station.constants.PickUpTypeEnum;
import com.milavan.station.core.R;
import com.milavan.station.customview.view.CommonWhPopDialog;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.button.StationCommonButton;
import com.milavan.station.foundation.button.StationCommonButtonGroup;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.service.STGpsService;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.titlebar.StatusBarUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.log.StationLog;
import com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.mtop.business.datamodel.EncryptMobileDTO;
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;
import com.milavan.station.mtop.business.datamodel.MenuConfigDTO;
import com.milavan.station.mtop.business.datamodel.MtBCommonCheckInResultData;
import com.milavan.station.mtop.business.datamodel.StationInfoData;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopActions;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXFeaturesModuleUtil;
import com.milavan.station.printer.BluetoothPrinterHelper;
import com.milavan.station.printer.BluetoothPrinterView;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.supersearch.keyboard.view.CompanyKeyboardView;
import com.milavan.station.supersearch.keyboard.view.KeyboardStateListener;
import com.milavan.station.supersearch.keyboard.view.NormalKeyboardView;
import com.milavan.station.supersearch.keyboard.view.OCRResultKeyboardView;
import com.milavan.station.supersearch.keyboard.view.PhoneKeyboardView;
import com.milavan.station.supersearch.keyboard.view.ShelfKeyboardView;
import com.milavan.station.supersearch.keyboard.view.WirelessKeyboardExView;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.activity.fragment.InPackageFragmentV2;
import com.milavan.station.ui.activity.helper.CheckInPackageImageUploader;
import com.milavan.station.ui.activity.helper.EditTextLocationHelper;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.IBluetoothPrinterView;
import com.milavan.station.ui.iview.ICommonWareHousingView;
import com.milavan.station.ui.iview.IKeepInpackageModeSettingView;
import com.milavan.station.ui.iview.IWareHousingView;
import com.milavan.station.ui.listener.IOrderInfoListener;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.CommonWareHousingPresenter;
import com.milavan.station.utils.DataJudgeUtil;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.URLUtils;
import com.milavan.station.utils.bizUtils.SequenceUtils;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wireless.uikit.utils.StringUtil2;
import app.util.AppContextHolder;
import app.util.PrinterConnectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter calls back into this activity through the five implemented interfaces, so every
 * callback below runs against the views and fields set up in onCreate.
 */
public class InPackageActivityV2 extends BaseRoboFragmentActivity implements
        IBluetoothPrinterView, ICommonWareHousingView,
        IKeepInpackageModeSettingView, IWareHousingView, IOrderInfoListener {
    /**
     * Used as the log tag when a receipt is skipped in printPackageInfo.
     */
    public static final String TAG = "InPackageActivityV2";
    /**
     * Static, so the value is shared by every instance; it starts at 100000 and each onCreate
     * overwrites it from remote config, falling back to 10000 when the config has no value.
     */
    public static int sSocketTimeout = 100000;
    /**
     * Follows the same rule as sSocketTimeout: replaced in onCreate from the "common" config group
     * with a default of 10000.
     */
    public static int sConnectionTimeout = 100000;
    public static final int SELF_PICKUP = 1;
    public static final int SEND_HOME = 2;
    RelativeLayout mRlContainer;
    StationTitlebar mTitleBarView;
    public StationCommonButtonGroup mButtonGroup;
    public StationCommonButton mNewConfirmBtn;
    public StationCommonButton mNewResetButton;
    public SubviewInfoComponent mSubviewInfoComponent;
    /**
     * True while a popup from a failed check-in is open. While set, checkWareHouseLogistic does
     * not overwrite mLastMailNo, and confirmWareHouse reuses mLastMailNo in continuous-scan mode.
     * It is cleared after a popup action runs and after any successful check-in.
     */
    private boolean blInterruptProcess = false;
    /**
     * Mail number passed to the last check that was not interrupted; restoreMailNo writes it back
     * into the form after a failure, and it can be null when the check came from the confirm
     * button.
     */
    private String mLastMailNo;
    /**
     * The next three values are captured in getPrintData and confirmWareHouse so that printer
     * callbacks, which arrive later, can still build the receipt for the package that was just
     * checked in.
     */
    private String mLastRequestMailNo;
    private String mLastRequestSeqNum;
    private String mLastRequestMobile;
    /**
     * Encrypted phone key of the last request, passed to the presenter when the ad template is
     * fetched.
     */
    private String mLastRequestMobileEncrypt;
    private BluetoothPrinterView printerView;
    /**
     * Menu entries parsed from the cached page config; a non-empty list is what makes the settings
     * icon visible and lets the settings dialog open.
     */
    private List<MenuConfigDTO> mSettingList;
    private CheckInSettingDialog mSettingDialog;
    public WirelessKeyboardExView wirelessKeyboardExView;
    /**
     * Set once station info has arrived; in the shown code it is only logged in onResume.
     */
    private boolean isGetStationInfo;
    /**
     * Assigned in onCreate after initView, and used as the Context for toasts, storage reads and
     * navigation.
     */
    private Context context;

    // 与底下fragment进行通信
    private InPackageFragmentV2 mOrderInfoEditableFragment;

    /**
     * Either normal or continuous, taken from a stored preference or from the settings dialog. Its
     * code is sent with every check-in, and in normal mode a success resets the mode selector
     * unless keepInpackageMode is set.
     */
    public CheckInTypeEnum mCheckInType = CheckInTypeEnum.normal;
    /**
     * Operation code of the most recent confirmWareHouse call: 0 for a button or scan, or the redo
     * value from a popup action.
     */
    public long mSelectedOperation;

    /**
     * Created with the activity and set to null in onDestroy, which is why onPause checks it for
     * null first.
     */
    CommonWareHousingPresenter mPresenter = new CommonWareHousingPresenter();

    /**
     * At most one popup is kept: a new server popup dismisses the previous one before replacing
     * this reference.
     */
    private CommonWhPopDialog mPopDialog;
    /**
     * Mirrors the last type passed to onChangeCheckInType.
     */
    private CheckInModeComponent.WhType mWhType;
    private View mStatusBarView;
    /**
     * Shelf code returned in extInfo of a failed check-in. A redo with UN_CHANGE_SHELF_CODE sends
     * it unchanged. It is cleared by every request with another operation, by a success, and by a
     * NOTHING action when the operate type is not normal.
     */
    private String existingShelfCode = "";
    /**
     * These three operation codes are compared with the operation argument in confirmWareHouse to
     * decide whether the server's existing shelf code is reused, replaced or regenerated.
     */
    private final int UN_CHANGE_SHELF_CODE = 6307;
    private final int CHANGE_SHELF_CODE = 6308;
    private final int CONFIRM_SHELF_CODE = 6301;

    /**
     * Built in the fragment lifecycle callback once the fragment's view exists, and used by the
     * keyboard listener to find where the focused editor sits on screen.
     */
    private EditTextLocationHelper editTextLocationHelper;
    /**
     * Loaded from remote config; when true, a successful normal check-in leaves the selected mode
     * tag as it is instead of switching it back to station_wh.
     */
    private boolean keepInpackageMode;

    @Override
    public void onUpdateRemoteKeepInPackageModePackageSetting(boolean keepInpackageMode) {

    }

    /**
     * Hides the progress mask, then maps the text case-insensitively: empty or "false" gives
     * false, "true" gives true. Any other text, such as "yes", leaves the previous value in place.
     */
    @Override
    public void onRemoteKeepInPackageModeSettingLoadSuccess(@NonNull String keepInpackageMode) {
        showProgressMask(false);
        if (StringUtil2.isEmpty(keepInpackageMode) || keepInpackageMode.equalsIgnoreCase("false")) {
            this.keepInpackageMode = false;
        } else if (keepInpackageMode.equalsIgnoreCase("true")) {
            this.keepInpackageMode = true;
        }
    }

    @Override
    public void onRemoteKeepInPackageModeSettingLoadFailed() {

    }

    /**
     * Builds a new one-element list on each call, holding the single presenter this activity owns.
     */
    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> basePresenterList = new ArrayList<>();
        basePresenterList.add(mPresenter);
        return basePresenterList;
    }

    /**
     * An empty mode string shows a help dialog, but only on a non-base client whose station info
     * is loaded and not composite. The dialog cannot be cancelled by back or an outside touch, so
     * its single button is the only way to close it. "send_unified" and any other value do
     * nothing.
     */
    @Override
    public void onFirstEnterWareHousing(String firstWareHousingMode) {
        if ("".equals(firstWareHousingMode)) {
            boolean isBaq = MilavanRuntime.getInstance().isBaseClientVersion();
            if (!isBaq && MilavanRuntime.getInstance().getStationInfo() != null
                    && !MilavanRuntime.getInstance().getStationInfo().isComposite()) {
                List<BeanButton> buttons = new ArrayList<>();
                buttons.add(new BeanButton("我知道了"));
                new StationCommonDialog.Builder(InPackageActivityV2.this)
                        .setNoTitlebar(true)
                        .setMessage(R.string.warehouse_helpdialog_text_content)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setButtons(buttons)
                        .setButtonClickListener((dialog, button) -> dialog.dismiss()).create().show();
            }
        } else if ("send_unified".equals(firstWareHousingMode)) {

        }
    }

    /**
     * Order matters here: views exist before anything touches them, and the presenter gets its
     * four view targets before the printer-template and station-info requests that call back into
     * them. The subview component is created before onResume refreshes it, and the fragment is
     * created before getRemoteConfig, whose station-info callback writes to it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 底部按钮，状态栏
        initView();
        context = InPackageActivityV2.this;
        // 上报UT
        setPageName("Page_CnStationInboardCommunity");
        super.setSpmCntValue("a2d0i.8297750");
        mPresenter.setWareHousingView(this);
        mPresenter.setCommonWareHousingView(this);
        mPresenter.setBluetoothPrinterView(this);
        mPresenter.setKeepInpackageModeSettingView(this);
        mPresenter.getBluetoothPrinterTemplate();
        mSubviewInfoComponent = new SubviewInfoComponent(this);
        // When the subview data changes, the far-right title icon is swapped to the warning
        // drawable; onFarRight opens the panel itself.
        mSubviewInfoComponent.setOnSubviewChangedListener(() -> mTitleBarView.setFarRightImgResId(R.drawable.check_in_subview_warning, 2));
        // 拿到fragment
        initOrderInfoFragment();
        getRemoteConfig();
        initSettingInfo();
        // Remote config replaces the static timeouts for the whole process; when either key is
        // missing, the value becomes 10000.
        sSocketTimeout = OrangeConfigUtil.getConfig("common", "socket_timeout", 10000);
        sConnectionTimeout = OrangeConfigUtil.getConfig("common", "connection_timeout", 10000);
        setURLPageName(BarcodeConfig.IN_PACKAGE_PAGE_NAME);
    }

    /**
     * Names the page that tracking reports this screen under.
     */
    private void setURLPageName(String pageName) {
        setPageName(pageName);
    }

    /**
     * Inflates the layout and looks up the views before configuring them, because the title bar,
     * the printer view and the button group setup all need the references found here.
     */
    private void initView() {
        setContentView(R.layout.new_in_package_activity);
        mTitleBarView = findViewById(R.id.warehousing_titlebar);
        mRlContainer = findViewById(R.id.rl_in_package_container);
        wirelessKeyboardExView = findViewById(R.id.wireless_keyboard);
        mButtonGroup = findViewById(R.id.bottom_area);
        // White status bar with dark icons; on pre-Lollipop devices this goes through a coloured
        // placeholder view, as described in addOrSetStatusViewWithColor.
        setStatusBarBg(Color.parseColor("#FFFFFF"));
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        initTitleBarView();
        initBleView();
        // 进行底部按钮的UI配置，并 set listener
        initBottomButtonView();
    }

    /**
     * Moves the whole container with one shared animator on translationY so the focused editor
     * stays above the custom keyboard. It must run after mOrderInfoEditableFragment is assigned,
     * because the listener and keyboard are handed to the fragment at the end.
     */
    private void initKeyboardView() {
        int screenHeight = DisplayUtil.getScreenHeight(this);
        // Extra 5dp gap kept between the editor's position and the top of the keyboard.
        int preditDis = DisplayUtil.dip2px(this, 5.0F);
        ObjectAnimator anim = new ObjectAnimator();
        anim.setTarget(mRlContainer);
        anim.setPropertyName("translationY");
        anim.setDuration(200);
        KeyboardStateListener keyboardListener = new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShown, final View view) {
                // Cancelling first lets each new show or hide start from the container's current
                // offset instead of fighting a running animation.
                if (anim.isRunning()) {
                    anim.cancel();
                }
                if (isShown) {
                    // Posted so the keyboard's height is read after it has been laid out; a height
                    // of 0 means it is not measured yet, and the step is skipped.
                    wirelessKeyboardExView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 键盘高度
                            int keyboardHeight = wirelessKeyboardExView.getHeight();
                            if (view != null && keyboardHeight > 0) {
                                int location = editTextLocationHelper.getViewLocation(view);
                                // list 当前的举例位置偏移量
                                int tanslationY = (int) mRlContainer.getTranslationY();
                                // 计算能展示区间
                                int displayAreaHeight = (screenHeight - keyboardHeight);
                                // Example: screen 2000px and keyboard 800px give a 1200px visible
                                // area; an editor at 1250 with a 15px gap needs 65px, so the
                                // container animates to -65 unless it is already there.
                                if (displayAreaHeight < location + preditDis) {
                                    // 编辑器在键盘下方或压在键盘下面,计算需要上滑距离
                                    int dis = location + preditDis - displayAreaHeight;
                                    int newDis = -Math.max(dis, 0);
                                    if (tanslationY != newDis) {
                                        anim.setFloatValues(tanslationY, newDis);
                                        anim.start();
                                    }
                                } else {
                                    // 编辑器不在键盘下方
                                    int dis = displayAreaHeight - preditDis - location + tanslationY;
                                    // No animation when the container is already at rest or the
                                    // computed offset is exactly zero.
                                    if (tanslationY != 0 && dis != 0) {
                                        anim.setFloatValues(tanslationY, Math.min(dis, 0));
                                        anim.start();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // 隐藏键盘
                    if (mRlContainer.getTranslationY() != 0) {
                        float y = mRlContainer.getTranslationY();
                        anim.setFloatValues(y, 0f);
                        anim.start();
                    }
                }
            }
        };
        // The fragment receives the keyboard view and this listener, so focus changes in its
        // editors drive the show/hide callbacks above.
        mOrderInfoEditableFragment.setStationKeyboardView(wirelessKeyboardExView, keyboardListener);
        // Each keyboard layout is registered under a string key together with the factory that
        // builds it.
        wirelessKeyboardExView.addKeyboardView("normalKeyboard",
                new NormalKeyboardView.NormalKeyboardViewFactory());
        wirelessKeyboardExView.addKeyboardView("shelfKeyboard",
                new ShelfKeyboardView.ShelfKeyboardViewFactory());
        wirelessKeyboardExView.addKeyboardView("inputPhoneKeyboard",
                new PhoneKeyboardView.PhoneKeyboardViewFactory());
        wirelessKeyboardExView.addKeyboardView("showOcrResultKeyboard",
                new OCRResultKeyboardView.OCRResultKeyboardViewFactory());
        wirelessKeyboardExView.addKeyboardView("company_express_keyboard",
                new CompanyKeyboardView.CompanyKeyboardViewFactory());
    }

    /**
     * The lifecycle callback is registered before the commit so it sees this fragment's view
     * creation. commitAllowingStateLoss is asynchronous, so initKeyboardView runs before the
     * fragment's view exists; it only needs the fragment object.
     */
    private void initOrderInfoFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fm.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
        mOrderInfoEditableFragment = new InPackageFragmentV2();
        fragmentTransaction.replace(R.id.order_info_editable_fragment_container, mOrderInfoEditableFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // 需要知道什么时候初始化好，来拿到ET，从而对键盘进行初始化配置
        initKeyboardView();
    }

    /**
     * Runs for every fragment view created under this manager, nested ones included because
     * registration passed true, and rebinds the location helper to the newest root view.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            editTextLocationHelper = new EditTextLocationHelper(InPackageActivityV2.this, v);
        }
    };

    /**
     * On Lollipop and later, only the window's status bar colour is set. Earlier versions pad the
     * content view by the status bar height and place a coloured view of that height in the decor
     * view, reusing it on later calls so only one is ever added.
     */
    private void addOrSetStatusViewWithColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        } else {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getResources());
            //界面Activity通过addContentView()添加内容组件
            ViewGroup contentView = decorView.findViewById(android.R.id.content);
            contentView.setPadding(0, statusBarHeight, 0, 0);
            if (mStatusBarView == null) {
                mStatusBarView = new View(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getResources()));
                mStatusBarView.setBackgroundColor(color);
                decorView.addView(mStatusBarView, layoutParams);
            } else {
                mStatusBarView.setBackgroundColor(color);
            }
        }
    }

    /**
     * The settings icon starts hidden and is shown only by initSettingInfo when cached menus
     * exist; any exception from opening the dialog is caught and printed so a tap cannot crash the
     * screen.
     */
    private void initTitleBarView() {
        mTitleBarView.setBackgroundColor("#FFFFFF");
        mTitleBarView.setBackImgUrl(R.drawable.icon_titlebar_back_grey);
        mTitleBarView.setFarFarRightImgUrl(R.drawable.common_setting_icon, 2, view -> {
            try {
                showSettingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mTitleBarView.setFarFarRightVisibility(false);
        mTitleBarView.setFarRightImgResId(R.drawable.check_in_subview_normal, 2);
        mTitleBarView.setOnTitlebarListener(new StationTitlebar.OnTitlebarListener() {

            @Override
            public void onClose(View v) {

            }

            // Back in the title bar hides the soft keyboard and finishes with RESULT_OK, the same
            // result the hardware back key sets in onKeyDown.
            @Override
            public void onBack(View v) {
                // 关闭软键盘
                mStationUtils.hideSoftKeyBoard(InPackageActivityV2.this);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFarRight(View v) {
                mSubviewInfoComponent.showSubviewPanel();
            }

            // Marks Bluetooth as enabled by the user before opening the printer picker.
            @Override
            public void onSecondRight(View v) {
                // 用户手动打开或关闭蓝牙
                BluetoothPrinterHelper.setUserEnable(true);
                printerView.showSelectPrinter();
            }
        });
    }

    /**
     * The second-right title icon mirrors the printer connection: connecting, failed or connected.
     */
    private void initBleView() {
        printerView = new BluetoothPrinterView(this);
        printerView.setConnectListener(new PrinterConnectListener() {

            @Override
            public void onConnecting() {
                mTitleBarView.setSecondRightImgResId(R.drawable.print_icon_connecting, 2);
            }

            @Override
            public void onConnectFailed(String errorMsg) {
                mTitleBarView.setSecondRightImgResId(R.drawable.print_icon_failed, 2);
            }

            @Override
            public void onConnect() {
                mTitleBarView.setSecondRightImgResId(R.drawable.print_icon_success, 2);
            }
        });
    }

    /**
     * Error code that onSaveStorageInfoFailed treats as a duplicate order: it plays a different
     * sound and keeps the current shelf number.
     */
    private final String FAIL_BIZ_DUPLICATE_ORDER = "FAIL_BIZ_4008";

    /**
     * Called from onUpdateStationInfo, so the printer connection starts only after station info
     * arrives.
     */
    private void initPrinterConnect() {
        printerView.initConnection(this, null);
    }

    /**
     * Adds the confirm button first and the reset button second, which is what the index lookups
     * at the end depend on. The listener routes by actionType, and any action other than
     * CONFIRM_BUTTON falls to reset.
     */
    private void initBottomButtonView() {
        List<BeanButton> beanButtons = new ArrayList<>();
        BeanButton beanButton = new BeanButton("入库");
        beanButton.actionType = "CONFIRM_BUTTON";
        beanButtons.add(beanButton);
        BeanButton beanButtoon2 = new BeanButton("重置");
        beanButtoon2.actionType = "RESET_BUTTON";
        beanButtons.add(beanButtoon2);
        mButtonGroup.setButtons(beanButtons, false, 0);
        mButtonGroup.setButtonLister(btn -> {
            if ("CONFIRM_BUTTON".equals(btn.actionType)) {
                newConfirm();
            } else {
                onResetClick();
            }
        });
        mNewConfirmBtn = mButtonGroup.getButtonByIndex(0);
        mNewResetButton = mButtonGroup.getButtonByIndex(1);
    }

    /**
     * Reads the cached menu JSON with fastjson; a non-empty list shows the settings icon and loads
     * the stored check-in type. A parse exception is caught, which leaves the icon hidden and
     * mSettingList unchanged.
     */
    public void initSettingInfo() {
        try {
            // 入库页面，设置按钮显示或隐藏
            String settingCachedData = SharedPreUtils.getInstance(getApplicationContext()).getStorage("cached_in_package_page", "");
            List<MenuConfigDTO> settingMenu = JSON.parseArray(settingCachedData, MenuConfigDTO.class);
            mSettingList = settingMenu;
            if (mSettingList != null && mSettingList.size() > 0) {
                mTitleBarView.setFarFarRightVisibility(true);
                // The stored continuous-mode flag is only read when a settings menu exists;
                // without one, mCheckInType stays at its default of normal.
                setCheckInType();
            } else {
                mTitleBarView.setFarFarRightVisibility(false);
            }
        } catch (Exception e) {
            String errorMsg = "initSettingInfo: " + e.getMessage();
        }
    }

    private void setCheckInType() {
        if (SharedPreUtils.getInstance(this).getBooleanStorage("in_package_continuous_mode", false)) {
            mCheckInType = CheckInTypeEnum.continuous;
        } else {
            mCheckInType = CheckInTypeEnum.normal;
        }
    }

    /**
     * Built lazily on first use and then reused. A type change updates mCheckInType, closes the
     * dialog, asks the fragment to re-check its editors, and moves a visible mode selector back to
     * station_wh.
     */
    private void createSettingDialog() {
        mSettingDialog = new CheckInSettingDialog(this);
        mSettingDialog.setListener(new CheckInSettingDialog.SettingListener() {
            @Override
            public void onMenuClick(MenuConfigDTO data) {
            }

            @Override
            public void onTypeChanged(boolean isContinuous) {
                if (isContinuous) {
                    mCheckInType = CheckInTypeEnum.continuous;
                } else {
                    mCheckInType = CheckInTypeEnum.normal;
                }
                mSettingDialog.dismiss();
                mOrderInfoEditableFragment.checkEditTextStatus();
                if (mOrderInfoEditableFragment.mModeComponent.isShown()) {
                    mOrderInfoEditableFragment.mModeComponent.selectTag(CheckInModeComponent.WhType.station_wh);
                }
            }
        });
    }

    /**
     * Any open dialog is dismissed first; with a non-empty menu list it is then shown again with
     * the current list, and with an empty list the call only closes it.
     */
    private void showSettingDialog() {
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        if (mSettingList != null && mSettingList.size() > 0) {
            if (mSettingDialog == null) {
                createSettingDialog();
            }
            mSettingDialog.setMenuList(mSettingList);
            mSettingDialog.show();
        }
    }

    /**
     * Request code 188 with RESULT_OK shows a toast and clears the whole form; every other result,
     * including 188 with another result code, is forwarded to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 188 && resultCode == RESULT_OK) {
            showToast("已退回");
            mOrderInfoEditableFragment.resetAll();
        } else {
            mOrderInfoEditableFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The fragment reports whether its data is complete, and the confirm button's enabled state
     * follows it.
     */
    @Override
    public void onDataStateChanged(boolean enable) {
        mNewConfirmBtn.setEnabled(enable);
    }

    @Override
    public void onQueryDataIsNull() {
        mNewConfirmBtn.setText(R.string.warehouse_confrim);
    }

    /**
     * Type 1 gets a dedicated button label; any other value restores the label for the currently
     * selected self-pickup or send-home mode.
     */
    @Override
    public void onCheckOrderBizType(int checkInType) {
        if (checkInType == 1) {
            mNewConfirmBtn.setText(R.string.maocao_order_button);
        } else {
            onChangeCheckInType(mOrderInfoEditableFragment.mSelectWhType);
        }
    }

    /**
     * The status is checked first for a carrier change, then for normal validity. Anything else
     * disables confirm, shows a toast and returns INVALID_TO_WARE. data must not be null.
     */
    @NonNull
    @Override
    public OrderMode onCheckOrderMode(MBNewCommonMailQueryData data) {
        if (DataJudgeUtil.isOrderNeedChangeCpToWare(data.getStatus())) {
            return OrderMode.NEED_CHANGE_CP_TO_WARE;
        } else if (DataJudgeUtil.isOrderValidToWare(data.getStatus())) {
            return OrderMode.NORMAL;
        } else {
            onDataStateChanged(false);
            showToast(getResources().getString(R.string.invalid_to_ware));
            return OrderMode.INVALID_TO_WARE;
        }
    }

    @Override
    public void onSelectItemFromDialog() {

    }

    /**
     * Each continuous-scan result goes straight into a check with its mail number, self-pickup for
     * station_wh and send-home for send_home. Any other selected type, including null, ignores the
     * scan.
     */
    @Override
    public void onContinuousScanResult(String mailNo) {
        //库外+连续扫描
        XoneBLM.at("PACKAGE_CHECK_IN",
                "CONTINUOUS_SCAN",
                "PTECH_EVENT_CODE", null);
        if (CheckInModeComponent.WhType.station_wh.equals(mOrderInfoEditableFragment.mSelectWhType)) {
            checkWareHouseLogistic(mailNo, false);
        } else if (CheckInModeComponent.WhType.send_home.equals(mOrderInfoEditableFragment.mSelectWhType)) {
            checkWareHouseLogistic(mailNo, true);
        }
    }

    /**
     * The confirm label follows the mode: send_home gets the home label, and every other value,
     * null included, gets the self-pickup label. mWhType always ends up equal to type.
     */
    @Override
    public void onChangeCheckInType(CheckInModeComponent.WhType type) {
        if (CheckInModeComponent.WhType.send_home.equals(type)) {
            mNewConfirmBtn.setText("上门入库");
        } else {
            mNewConfirmBtn.setText("自提入库");
        }
        if (mWhType != null && !mWhType.equals(type)) {
            mWhType = type;
        }
        mWhType = type;
    }


    /**
     * Station info may be null; it is handed to the fragment as is. Receiving it also starts the
     * printer connection, and a station that does not perform the service hides the check-in mode
     * layout.
     */
    @Override
    public void onUpdateStationInfo(StationInfoData stationInfo) {
        mOrderInfoEditableFragment.setStationInfoData(stationInfo);
        isGetStationInfo = true;
        initPrinterConnect();
        if (stationInfo != null && !stationInfo.isPerformService() && mOrderInfoEditableFragment != null) {
            mOrderInfoEditableFragment.setCheckInModeLayout(false);
        }
    }

    /**
     * Maps the selected mode to the sendHome flag; when neither mode is selected, the button press
     * does nothing.
     */
    private void newConfirm() {
        if (CheckInModeComponent.WhType.station_wh.equals(mOrderInfoEditableFragment.mSelectWhType)) {
            onConfirmClick(false);
        } else if (CheckInModeComponent.WhType.send_home.equals(mOrderInfoEditableFragment.mSelectWhType)) {
            onConfirmClick(true);
        }
    }

    /**
     * A null mail number means confirmWareHouse falls back to the waybill typed in the form: null
     * reaches it as operateSeq, and the empty check picks info.getWayBillNumber().
     */
    private void onConfirmClick(boolean sendHome) {
        MilavanStatistics.ctrlClick("Button_inboard");
        checkWareHouseLogistic(null, sendHome);
    }

    /**
     * Clears the form and the barcode pictures collected for upload, so no stale photo is attached
     * to the next package.
     */
    private void onResetClick() {
        MilavanStatistics.ctrlClick("Button_Reset");
        mOrderInfoEditableFragment.resetAll();
        CheckInPackageImageUploader.resetBarcodePicList();

    }


    /**
     * Remembers the mail number only when no popup is holding the flow, then checks the form. A
     * valid form opens a CHECK_PACKAGE slice and sends the request with operation 0; an invalid
     * one only puts the last mail number back.
     */
    private void checkWareHouseLogistic(String mailNo, boolean sendHome) {
        if (!blInterruptProcess) {
            mLastMailNo = mailNo;
        }
        if (mOrderInfoEditableFragment.checkDataValid()) {
            mOrderInfoEditableFragment.startSliceService("CHECK_PACKAGE");
            doWareHouseInThread(mailNo, 0, sendHome);
        } else {
            restoreMailNo();
        }
    }

    /**
     * Holds at most one object with an ossObjectKey entry. confirmWareHouse fills it, and
     * uploadCheckInPackagePic reads it after a success; clearing it on every confirm keeps an
     * earlier package's key from being uploaded again.
     */
    List<JSONObject> ossImageUrl = new ArrayList<>();

    /**
     * Builds and sends one check-in request from the fragment's form. It resolves the mail number,
     * rejects an invalid one, works out the shelf sequence from the operation code and any
     * server-returned shelf code, attaches a photo key when one exists, and remembers the phone
     * for printing. The result arrives later through the presenter callbacks.
     */
    protected void confirmWareHouse(String operateSeq, long operation, boolean sendHome) {
        final OrderInfo info = mOrderInfoEditableFragment.getOrderInfo();
        mSelectedOperation = operation;
        String mailNo;

        // With a popup pending in continuous-scan mode, the last scanned number wins and the form
        // is only a fallback. Otherwise a non-empty operateSeq overrides the form; redo calls pass
        // "" here, so they use the form.
        if (blInterruptProcess && mOrderInfoEditableFragment.isBaqiangContiniusScan()) {
            // 当前存在拦截并且使用连续扫描时解析的操作单号，如果这时运单号传过来的为空则直接使用上一次的运单号
            mailNo = mLastMailNo;
            if (TextUtils.isEmpty(mailNo)) {
                mailNo = info.getWayBillNumber();
            }
        } else {
            if (TextUtils.isEmpty(operateSeq)) {
                mailNo = info.getWayBillNumber();
            } else {
                mailNo = operateSeq;
            }
        }
        // An unmatched number stops here: error toast and sound, the last mail number put back,
        // the mask hidden, and no request sent.
        if (!mOrderInfoEditableFragment.waybillNumberUtils.isMatchWaybillNumber(mailNo)) {
            ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), getResources().getString(R.string.waybill_number_invalid), false);
            mPresenter.playSound(R.raw.error);
            restoreMailNo();
            showProgressMask(false);
            return;
        }
        String companyName = info.getCompanyName();
        String companyId = info.getCompanyId();
        String cpCode = info.getCpCode();
        // The company id is sent as -1 when it is empty or not a valid long.
        long intCompanyId = -1;
        if (!TextUtils.isEmpty(companyId)) {
            try {
                intCompanyId = Long.valueOf(companyId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String receiver = info.getReceiver();
        String phone = info.getPhone();
        String sequence = info.getSequence();
        String mobileExt = info.getMobileExt();
        String buildingName = info.getBuildingName();
        String buildingId = info.getBuildingId();
        // Example: the first attempt fails and the server returns an existing shelf code. A redo
        // with UN_CHANGE_SHELF_CODE sends that code untouched. A redo with CHANGE_SHELF_CODE or
        // CONFIRM_SHELF_CODE ignores it and regenerates from the form. Any other non-zero code
        // feeds it into the generation step below.
        if (UN_CHANGE_SHELF_CODE == operation) {
            sequence = existingShelfCode;
        } else if (!TextUtils.isEmpty(existingShelfCode) && operation != CHANGE_SHELF_CODE && operation != CONFIRM_SHELF_CODE) {
            //货架号修改时的判断逻辑
            //当后台已经返回了货架号,并且重复单校验的时候,单号没有改变,或者点击了补录货架号，就使用已存在的货架号
            sequence = existingShelfCode;
        }
        //假如选了修正货架号则清空记录值
        if (UN_CHANGE_SHELF_CODE != operation) {
            // For every operation except UN_CHANGE_SHELF_CODE the server code is dropped here, so
            // it influences at most this one request.
            existingShelfCode = "";
        }
        // 站点运单号
        String staOrderCode = info.getStaOrderCode();
        String deliveryBizType = info.getDeliveryBizType();
        String sourceFrom = MilavanRuntime.getInstance().getSourceFrom();
        String encryptedMobileKey = info.getEncryptedMobileKey();
        // 保存货架号
        mOrderInfoEditableFragment.setLastSeqNumber(sequence);
        // Treated as configured when station info is missing. On a non-base client with no shelf
        // set configured, the request is stopped with a toast.
        boolean notSetShelfSet = MilavanRuntime.getInstance().getStationInfo() != null ? SequenceUtils.checkIfNotSetShelfSet(MilavanRuntime.getInstance().getStationInfo().getShelfMode(), MilavanRuntime.getInstance().getStationInfo().getShelfSet()) : false;
        if (!MilavanRuntime.getInstance().isBaseClientVersion() && notSetShelfSet) {
            runOnUiThread(() -> ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), getResources().getString(R.string.not_set_shelf_set), false));
            showProgressMask(false);
            return;
        }

        // For any operation other than UN_CHANGE_SHELF_CODE the field was cleared just above, so
        // the inner empty check always passes here.
        if (UN_CHANGE_SHELF_CODE != operation) {//记录了货架号时,不重复计算
            if (TextUtils.isEmpty(existingShelfCode)) {
                // For contact-number and mobile-suffix operate types, a sequence that is already
                // valid in digit mode is kept; every other operate type always gets a freshly
                // generated sequence.
                if (info.getOperateType() == OperateTypeConstants.CONTACT_NUMBER || info.getOperateType() == OperateTypeConstants.MOBILE_SUFFIX) {//这两类操作类型在货架号合法时沿用原值
                    if (!SequenceUtils.checkShelfDigitModeSequenceValid(sequence)) {
                        sequence = SequenceUtils.getSequence(sequence, mailNo, MilavanRuntime.getInstance().getShelfMode());//根据货架规则生产取件码
                    }
                } else {//其他情况都要重新生成货架号
                    sequence = SequenceUtils.getSequence(sequence, mailNo, MilavanRuntime.getInstance().getShelfMode());//根据货架规则生产取件码
                }
            }


        }

        if (TextUtils.isEmpty(sequence) || sequence.length() > 12) {
            runOnUiThread(() -> showToast("取货码格式错误"));
        }

        //是否要进行入库照片上传
        String ossImageUrlJsonStr = "";
        // A photo key is attached only when uploading is allowed, the operate type is normal and a
        // picture exists for this mail number; otherwise an empty string is sent.
        if (ossImageUrl != null) ossImageUrl.clear();
        if (CheckInPackageImageUploader.isIsCanUpload() && info.getOperateType() == OperateTypeConstants.NORMAL && (CheckInPackageImageUploader.isCheckInPicExist(mailNo))) {
            JSONObject ossImageUrl_objJSONObject = new JSONObject();
            ossImageUrl_objJSONObject.put("ossObjectKey", CheckInPackageImageUploader.getRemoteFileName(mailNo));

            if (ossImageUrl == null) {
                ossImageUrl = new ArrayList<>();
            } else {
                ossImageUrl.clear();
            }
            ossImageUrl.add(ossImageUrl_objJSONObject);
            ossImageUrlJsonStr = JSON.toJSONString(ossImageUrl);
        }
        // Saved so the receipt flow after a success can fetch an ad template for this phone.
        mLastRequestMobile = phone;
        mLastRequestMobileEncrypt = encryptedMobileKey;
        // Teacher packages are flagged as 2 and all others as 1; the check-in type code comes from
        // the normal/continuous setting.
        mPresenter.doWareHouseNew(
                mailNo, receiver, phone, intCompanyId, companyName, cpCode,
                sequence, info.getEncryptedMobileKey(), info.getCollectOrderType(),
                info.getExpressId(), operation, deliveryBizType, sourceFrom,
                info.getLgOrderCode(), staOrderCode, info.isTeacherPackage() ? 2 : 1, StationDeviceUtils.getDeviceToken(), mOrderInfoEditableFragment.getMobileInputType(),
                info.isFreshPackage(), sendHome, info.getOperateType(),
                mobileExt, buildingName, buildingId, mCheckInType.getCode(), ossImageUrlJsonStr);
    }

    /**
     * Used by REDO popup actions: the redo value becomes the operation code, and the empty
     * operateSeq makes confirmWareHouse take its mail number from mLastMailNo or the form.
     */
    private void confirmWareHouse(long operation, boolean sendHome) {
        doWareHouseInThread("", operation, sendHome);
    }

    /**
     * Shows the progress mask, then builds and sends the request on the calling thread.
     */
    private void doWareHouseInThread(String mailNo, long operation, boolean sendHome) {
        showProgressMask(true);
        confirmWareHouse(mailNo, operation, sendHome);
    }

    /**
     * Writes the remembered number back into the form without starting a new query; nothing
     * happens when none is remembered.
     */
    private void restoreMailNo() {
        if (!TextUtils.isEmpty(mLastMailNo)) {
            mOrderInfoEditableFragment.setMailNoTextNotQuery(mLastMailNo);
        }
    }

    /**
     * Sound resources are released on every pause; the presenter can already be null after
     * onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.destroySound();
        }
    }

    /**
     * Releases what this screen set up: keyboard, Bluetooth callbacks and dialogs, sounds, pending
     * print info, OCR and the fragment lifecycle callback. It also clears the static Wi-Fi and
     * location caches. The presenter is nulled only after its sounds are destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wirelessKeyboardExView != null) {
            wirelessKeyboardExView.onDestroy();
        }
        BluetoothPrinterHelper.setBleStateCallback(null);
        BluetoothPrinterHelper.dismissLastDialog();
        mPresenter.destroySound();
        mPresenter = null;
        PrinterManager.getInstance().clearPrintInfo();
        OCRManager.exit();
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        MtopHeaderUtils.sWifiInfo = null;
        STGpsService.sAMapLocation = null; // 释放原先定位的数据

    }

    /**
     * The title is rebuilt on each resume because the cached staff member or account name may have
     * changed on another screen, such as the staff switch page opened from the title.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        initAndRefreshTitleBar();
        StationLog.logInfo("isGetStationInfo:" + isGetStationInfo);
        mSubviewInfoComponent.refreshSubview();
        super.onResume();
    }

    /**
     * A successful result prints first, with any throwable logged, then uploads the photo, records
     * tracking, clears the shelf code and the interrupt flag, resets the form and fetches the next
     * sequence. It then gives feedback, continues a queued query and refreshes the subview. An
     * unsuccessful result may instead open a server popup.
     */
    @Override
    public void onSaveStorageInfoSuccess(MtBCommonCheckInResultData resultData) {
        if (resultData.isSuccess()) {
            try {
                printPackageInfo(resultData);
            } catch (Throwable e) {
                TLogWrapper.loge("InPackageActivityV2", "onSaveStorageInfoSuccess: printPackageInfo Throwable:", e.getMessage());
            }
            // 上传入库照片，异常在方法内部捕获
            uploadCheckInPackagePic(resultData);
            // 写些ut
            makeUTInfo(resultData);
            // 置空存储货架号
            existingShelfCode = "";
            // 是否重复单，置为非重复单
            blInterruptProcess = false;
            // 清空输入数据
            mOrderInfoEditableFragment.resetInput();
            // 获取序列号内容
            mOrderInfoEditableFragment.handleSeqNumber();
            //展示语音播报内容
            showToastAndAudio(resultData.getExtInfo());
            //入库成功后且存在入库模式选择view时，开启模式选择为到站入库
            if (mCheckInType.equals(CheckInTypeEnum.normal) && !keepInpackageMode && mOrderInfoEditableFragment.mModeComponent.isShown()) {
                mOrderInfoEditableFragment.mModeComponent.selectTag(CheckInModeComponent.WhType.station_wh);
            }

            // 存在等待查询的单号时继续查询
            if (!TextUtils.isEmpty(mOrderInfoEditableFragment.getNextWaitQueryMailNo())) {
                mOrderInfoEditableFragment.queryNextMailNo();
            }
            // 刷新入库任务
            getSubviewInfo();
        } else {
            // Only the first server shelf code is kept; later failures do not overwrite it until a
            // request or success clears it.
            if (resultData.getExtInfo() != null && TextUtils.isEmpty(existingShelfCode)) {
                existingShelfCode = resultData.getExtInfo().getString("existingShelfCode");
            }
            if (resultData.getPopup() != null) {
                if (mPopDialog != null && mPopDialog.isShowing()) {
                    mPopDialog.dismiss();
                }
                mPopDialog = new CommonWhPopDialog(this,
                        actions -> {
                            mPopDialog.dismiss();
                            handlePopClickAction(actions);
                            blInterruptProcess = false;
                        }, resultData.getPopup());
                if (StringUtil2.isNotEmpty(resultData.getPopup().getContent())) {
                    mPopDialog.setContent(resultData.getPopup().getContent());
                }
                // Only popups the server marks as skippable can be closed by back or an outside
                // touch.
                mPopDialog.setCanceledOnTouchOutside(resultData.getPopup().isCanSkip());
                mPopDialog.setCancelable(resultData.getPopup().isCanSkip());
                // The fragment is told when the popup shows and when it is dismissed; cancel needs
                // no handling here.
                mPopDialog.setLifecycle(new CommonWhPopDialog.DialogLifecycle() {

                    @Override
                    public void dismiss(CommonWhPopDialog popDialog) {
                        mOrderInfoEditableFragment.onDismissInPackagePopup();
                    }

                    @Override
                    public void cancel(CommonWhPopDialog popDialog) {

                    }

                    @Override
                    public void show(CommonWhPopDialog popDialog) {
                        mOrderInfoEditableFragment.onShowInPackagePopup();
                    }
                });
                mPopDialog.show();
                // Set after showing, and it stays true until a popup action runs or a later
                // check-in succeeds.
                blInterruptProcess = true;
            }
        }
    }

    /**
     * When extInfo carries checkInType, it picks the feedback: two types are spoken through
     * text-to-speech, two others use the send-home sound, and the rest get the default success
     * sound and text. Server text wins when non-empty. Without checkInType, or without extInfo,
     * the selected mode decides between the send-home and check-in feedback.
     */
    private void showToastAndAudio(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.containsKey("checkInType")) {
                String toastNotice = jsonObject.getString("toastNotice");
                int checkInType = jsonObject.getIntValue("checkInType");
                String broadcastContent = jsonObject.getString("broadcastContent");
                if (checkInType == PickUpTypeEnum.TAO_XI_HOME.getType()) {
                    mOrderInfoEditableFragment.playSoundByTts(StringUtil2.isNotEmpty(broadcastContent) ? broadcastContent : PickUpTypeEnum.TAO_XI_HOME.getName());
                    showToast(StringUtil2.isNotEmpty(toastNotice) ? toastNotice : PickUpTypeEnum.TAO_XI_HOME.getName());
                } else if (checkInType == PickUpTypeEnum.SPECIAL_VOICE_PKG.getType()) {
                    mOrderInfoEditableFragment.playSoundByTts(StringUtil2.isNotEmpty(broadcastContent) ? broadcastContent : PickUpTypeEnum.SPECIAL_VOICE_PKG.getName());
                    showToast(StringUtil2.isNotEmpty(toastNotice) ? toastNotice : PickUpTypeEnum.SPECIAL_VOICE_PKG.getName());
                } else if (checkInType == PickUpTypeEnum.WHITE_LIST_HOME.getType() || checkInType == PickUpTypeEnum.STATION_NORMAL_HOME.getType()) {
                    showToast(StringUtil2.isNotEmpty(toastNotice) ? toastNotice : getResources().getString(R.string.success_to_send_home));
                    mPresenter.playSound(R.raw.send_home);
                } else {
                    mPresenter.playSound(R.raw.success_to_ware);
                    showToast(getResources().getString(R.string.success_to_ware_house));
                }
            } else if (CheckInModeComponent.WhType.send_home.equals(mOrderInfoEditableFragment.mSelectWhType)) {
                mPresenter.playSound(R.raw.send_home);
                showToast(getResources().getString(R.string.success_to_send_home));
            } else {
                mPresenter.playSound(R.raw.success_to_ware);
                showToast(getResources().getString(R.string.success_to_ware_house));
            }
        } else if (CheckInModeComponent.WhType.send_home.equals(mOrderInfoEditableFragment.mSelectWhType)) {
            mPresenter.playSound(R.raw.send_home);
            showToast(getResources().getString(R.string.success_to_send_home));
        } else {
            mPresenter.playSound(R.raw.success_to_ware);
            showToast(getResources().getString(R.string.success_to_ware_house));
        }
    }

    /**
     * Uploads the photo only when exactly one key was prepared. The slice success and the JS
     * notification are sent with or without a photo, and any throwable is caught and printed.
     */
    private void uploadCheckInPackagePic(MtBCommonCheckInResultData resultData) {
        try {
            //上传图片
            if (ossImageUrl != null && ossImageUrl.size() == 1) {
                JSONObject ossImageUrlJsonObject = ossImageUrl.get(0);
                if (ossImageUrlJsonObject != null) {
                    CheckInPackageImageUploader.uploadPic(resultData.getMailNo(), ossImageUrlJsonObject.getString("ossObjectKey"));
                }
            }
            mOrderInfoEditableFragment.successSliceService("CHECK_PACKAGE", resultData.getMailNo());
            postNotificationToJS(true, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 写点UT，诊断等
     */
    private void makeUTInfo(MtBCommonCheckInResultData resultData) {
        // Failures are reported through two tracking channels; the second is wrapped again so
        // building its arguments cannot throw out of this method.
        try {
            final OrderInfo info = mOrderInfoEditableFragment.getOrderInfo();
            OCRManager.utUserConfirmedMobile("InPackage", resultData.getMailNo(),
                    resultData.getMobile(), mOrderInfoEditableFragment.getMobileInputType(), info.getMobileExt(), mOrderInfoEditableFragment.getMobileExtInputType());
        } catch (Exception e) {
            OCRUTHelper.commit("InPackageLogUserConfirmedMobileException", e.toString());
            try {
                OCRBuried.getInstance().event("InPackageLogUserConfirmedMobileException", mOrderInfoEditableFragment.getOrderInfo().getWayBillNumber(), "exception", e.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Action types are matched by substring in a fixed order (JUMP, REDO, CLEAR, NOTHING), so a
     * type containing both JUMP and REDO takes the JUMP branch. A null action or an unmatched type
     * does nothing.
     */
    private void handlePopClickAction(WHCheckInPopActions action) {
        if (action != null) {
            if (action.getActionType().contains("JUMP")) {
                URLUtils.navToStationPage(this, action.getLink());
                mOrderInfoEditableFragment.resetPackageInfo();
                mOrderInfoEditableFragment.failSliceService("CHECK_PACKAGE",
                        "JUMP", action.getLink(), mOrderInfoEditableFragment.getMailNo());
            } else if (action.getActionType().contains("REDO")) {
                if (CheckInModeComponent.WhType.send_home.equals(mOrderInfoEditableFragment.mSelectWhType)) {
                    confirmWareHouse(action.getRedoValue(), true);
                } else {
                    confirmWareHouse(action.getRedoValue(), false);
                }
            } else if (action.getActionType().contains("CLEAR")) {
                mOrderInfoEditableFragment.resetPackageInfo();

                if (!TextUtils.isEmpty(action.getActionFeedBack())) {
                    ToastUtil.show(this, action.getActionFeedBack());
                }
                mOrderInfoEditableFragment.failSliceService("CHECK_PACKAGE",
                        "CLEAR", action.getActionFeedBack(), mOrderInfoEditableFragment.getMailNo());
            } else if (action.getActionType().contains("NOTHING")) {
                restoreMailNo();
                mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                mOrderInfoEditableFragment.failSliceService("CHECK_PACKAGE",
                        "NOTHING", "", mOrderInfoEditableFragment.getMailNo());
                // 普通入库才生产货架号
                if (mOrderInfoEditableFragment.getOperateType() == OperateTypeConstants.NORMAL) {
                    mOrderInfoEditableFragment.handleSeqNumber();
                } else {
                    existingShelfCode = "";
                }
            }
        }
    }

    /**
     * A duplicate order plays its own sound and keeps the current shelf number; any other error
     * plays the error sound and asks for a new sequence. Every failure restores the mail number,
     * drops the queued query, refreshes the subview and reports the failure. A non-empty error
     * message is shown as is and disables confirm until the fragment re-enables it.
     */
    @Override
    public void onSaveStorageInfoFailed(String errorCode, String error, MtBCommonCheckInResultData extResultData) {
        if (FAIL_BIZ_DUPLICATE_ORDER.equals(errorCode)) {
            mPresenter.playSound(R.raw.repeat_error);
        } else {
            mPresenter.playSound(R.raw.error);
            //保存货架号后如果操作失败了，清除掉
            mOrderInfoEditableFragment.handleSeqNumber();
        }
        restoreMailNo();
        // 发生错误需要去掉等待查询的单号
        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
        if (TextUtils.isEmpty(error)) {
            showToast(getResources().getString(R.string.failed_to_ware_house));
        } else {
            showToast(error);
            mNewConfirmBtn.setEnabled(false);
        }
        getSubviewInfo();
        mOrderInfoEditableFragment.failSliceService("CHECK_PACKAGE",
                errorCode, error, mOrderInfoEditableFragment.getMailNo());
        postNotificationToJS(false, error);
    }

    /**
     * Only operate type 1 posts an event. The payload puts the station order code in a one-element
     * "succeed" or "failed" array, next to eventName CHECK_IN, codeType stationOrderCode and the
     * failure message, which is empty on success.
     */
    private void postNotificationToJS(boolean success, String message) {
        if (mOrderInfoEditableFragment.getOperateType() != 1) {
            return;
        }
        String[] codes = {mOrderInfoEditableFragment.getStationOrderCode()};

        JSONObject params = new JSONObject();
        params.put("eventName", "CHECK_IN");
        params.put("codeType", "stationOrderCode");

        if (success) {
            params.put("succeed", codes);
        } else {
            params.put("failed", codes);
        }
        params.put("failMsg", message);
        WVStandardEventCenter.postNotificationToJS("S2H_EVENT", params.toJSONString());
    }

    private void getSubviewInfo() {
        mSubviewInfoComponent.refreshSubview();
    }

    /**
     * Shows the progress mask and asks the presenter for station info, whose callback,
     * onUpdateStationInfo, also starts the printer connection.
     */
    private void getRemoteConfig() {
        showProgressMask(true);
        mPresenter.getStationInfo();
    }

    /**
     * No receipt is printed when printing is disabled, the result is null, no printer is
     * connected, or the server's orderPrintType is in the disabled list.
     */
    private void printPackageInfo(MtBCommonCheckInResultData resultData) {
        if (!BluetoothPrinterHelper.isEnable() || resultData == null) {
            return;
        }
        if (PrinterManager.getInstance().getConnectedDevice() == null) {
            return;
        }
        if (resultData.getExtInfo() != null) {
            String orderPrintType = resultData.getExtInfo().getString("orderPrintType");
            if (BluetoothPrinterHelper.getPrintDisableTypes() != null && StringUtil2.isNotEmpty(orderPrintType)
                    && BluetoothPrinterHelper.getPrintDisableTypes().contains(orderPrintType)) {
                TLogWrapper.loge(TAG, " printPackageInfo",
                        "mailNo: " + resultData.getMailNo() + ", orderPrintType:" + orderPrintType + "，不打印小票");
                return;
            }
        }

        getPrintData(resultData.getMailNo(), resultData.getShelfCode());
    }

    /**
     * A cached template is already filled in. A server template is first filled with the last
     * requested sequence and mail number, then both are transformed with the same values and
     * printed under mLastRequestMailNo.
     */
    @Override
    public void onGetPrinterData(boolean isFromCache, String template, String mailNo) {
        String printData = isFromCache ? template :
                BluetoothPrinterHelper.getTemplateData(template, mLastRequestSeqNum, mLastRequestMailNo, AppContextHolder.getDateText());
        String transData = BluetoothPrinterHelper.getTransformTemplate(printData,
                mLastRequestSeqNum,
                mLastRequestMailNo,
                AppContextHolder.getDateText());
        StationLog.logInfo("onGetPrinterData, success: " + isFromCache + ", mLastRequestSeqNum: " + mLastRequestSeqNum + ", mLastRequestMailNo" + mLastRequestMailNo);
        printerView.printData(this, mLastRequestMailNo, transData);
    }

    /**
     * Empty QR or ad URLs fall back to the helper's defaults, and an empty mail number falls back
     * to the last requested one. The shelf code comes from the stored print info; without a mail
     * number or shelf code, the print is abandoned with a failure record and a toast. Empty print
     * content uses the default template; otherwise the server content is transformed.
     */
    @Override
    public void onGetAdTemplate(BluetoothPrinterAdTemplateDTO adTemplateData) {
        XoneBLM.i("PACKAGE_CHECK_IN_PRINT",
                "TRANSFORM_TEMPLATE");
        StationLog.logDebug("InPackageActivityV2", "BluetoothPrinterAdTemplateDTO:" + adTemplateData.toString());
        String printContent = adTemplateData.getPrintContent();
        String qrUrl = adTemplateData.getShortUrl();
        String adUrl = adTemplateData.getImageUrl();
        if (TextUtils.isEmpty(qrUrl)) {
            qrUrl = BluetoothPrinterHelper.qrCode;
        }
        if (TextUtils.isEmpty(adUrl)) {
            adUrl = BluetoothPrinterHelper.adPic;
        }
        String mailNo = adTemplateData.getMailNo();
        if (TextUtils.isEmpty(mailNo)) {
            mailNo = mLastRequestMailNo;
        }
        PrinterManager.PrintInfo printInfo = TextUtils.isEmpty(mailNo) ? null : PrinterManager.getInstance().getPrintInfo(mailNo);
        String seq = printInfo != null ? printInfo.getShelfCode() : null;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("mailNo", mailNo);
        if (TextUtils.isEmpty(mailNo)) {
            paramsMap.put("errorMsg", "missing mailNo");
            XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "TRANSFORM_TEMPLATE", mailNo, "",
                    "FAILED", paramsMap);
            ToastUtil.show(context, context.getString(R.string.print_fail_content) + ": missing mailNo");
            StationLog.logInfo(adTemplateData.getMobile() + ", missing mailNo");
            return;
        }
        if (TextUtils.isEmpty(seq)) {
            paramsMap.put("errorMsg", "missing seq");
            XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "TRANSFORM_TEMPLATE", mailNo, "",
                    "FAILED", paramsMap);
            ToastUtil.show(context, context.getString(R.string.print_fail_content) + ": missing seq");
            StationLog.logInfo(adTemplateData.getMobile() + ", missing seq");
            return;
        }
        XoneBLM.o("PACKAGE_CHECK_IN_PRINT",
                "TRANSFORM_TEMPLATE", mailNo, "", "NODE_EVENT_SUCCESS_CODE",
                null);
        String printData = TextUtils.isEmpty(printContent) ?
                BluetoothPrinterHelper.getTemplateData("", seq, mailNo, AppContextHolder.getDateText(), qrUrl, adUrl) :
                BluetoothPrinterHelper.getTransformTemplate(printContent, seq, mailNo,
                        AppContextHolder.getDateText(), qrUrl, adUrl);
        printerView.printData(this, mailNo, printData);
    }

    /**
     * A decrypted mobile from the server is preferred; otherwise the last request's phone is used,
     * and a null response also falls back to the last requested mail number.
     */
    @Override
    public void onGetEncryptMobile(EncryptMobileDTO encryptMobileDTO) {
        if (encryptMobileDTO != null && !TextUtils.isEmpty(encryptMobileDTO.getMobile())) {
            mPresenter.getAdTemplate(encryptMobileDTO.getMailNo(), encryptMobileDTO.getMobile(), "");
        } else {
            mPresenter.getAdTemplate(encryptMobileDTO != null ? encryptMobileDTO.getMailNo() : mLastRequestMailNo, mLastRequestMobile, "");
        }
    }

    /**
     * Fills the default template locally; an empty result means no cache, and false tells the
     * caller to ask the server instead.
     */
    private boolean printWithCache(String seq, String mailNo) {
        String localPrintData = BluetoothPrinterHelper.getTemplateData("", seq,
                mailNo,
                AppContextHolder.getDateText());
        if (TextUtils.isEmpty(localPrintData)) {
            StationLog.logInfo("no print cache: " + mailNo + ", " + seq);
            return false;
        }
        StationLog.logInfo("use cache: " + mailNo + ", " + seq);
        onGetPrinterData(true, localPrintData, mailNo);
        return true;
    }

    /**
     * Records the start of the print flow, then stores the sequence computed from the fragment's
     * last shelf number and this mail number so later printer callbacks can use them. A non-empty
     * shelf code from the server takes priority over the computed one. Without stored print info
     * for this mail number, it stops with a toast.
     */
    private void getPrintData(String mailNo, String seq) {
        if (mOrderInfoEditableFragment == null) {
            return;
        }
        Map<String, String> utParams = new HashMap<>();
        utParams.put("mailNo", mailNo);
        utParams.put("shelfMode", seq);
        utParams.put("isAdServer", BluetoothPrinterHelper.isAdServer + "");
        utParams.put("lastRequestMobile", mLastRequestMobile);
        MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "NODE_START_PRINT",
                utParams);
        XoneBLM.start("PACKAGE_CHECK_IN_PRINT"
        );
        XoneBLM.i("PACKAGE_CHECK_IN_PRINT",
                "TEMPLATE_START");
        XoneBLM.o("PACKAGE_CHECK_IN_PRINT",
                "TEMPLATE_START", mailNo, "",
                "NODE_EVENT_SUCCESS_CODE", null);
        mLastRequestSeqNum = SequenceUtils.getSequence(mOrderInfoEditableFragment.getLastSeqNumber(), mailNo, MilavanRuntime.getInstance().getShelfMode());
        mLastRequestMailNo = mailNo;
        String seqNumber = StringUtil2.isEmpty(seq) ? mLastRequestSeqNum : seq;
        PrinterManager.PrintInfo printInfo = PrinterManager.getInstance().getPrintInfo(mailNo);
        if (printInfo == null) {
            StationLog.logInfo("get printData null: " + mailNo);
            ToastUtil.show(context, context.getString(R.string.print_fail_content));
            return;
        }
        StationLog.logInfo("InPackageSuccess getPrintData mobile:" + printInfo.getMobile() + " seqNum:" + printInfo.getShelfCode());
        StationLog.logInfo("isAdServer:" + BluetoothPrinterHelper.isAdServer + ", mLastRequestMailNo: " + mLastRequestMailNo
                + ", mLastRequestMobile:" + mLastRequestMobile
                + ", mLastRequestMobileEncrypt: " + mLastRequestMobileEncrypt
                + ",mLastRequestSeqNum: " + mLastRequestSeqNum + ",shelfCode:" + seqNumber);
        // With an ad server and a known phone, the ad template path is used; otherwise a local
        // cached template is tried before asking the presenter for print data.
        if (BluetoothPrinterHelper.isAdServer && !TextUtils.isEmpty(mLastRequestMobile)) {
            mPresenter.getAdTemplate(mLastRequestMailNo, printInfo.getMobile(), mLastRequestMobileEncrypt);
        } else {
            if (!printWithCache(seqNumber, this.mLastRequestMailNo)) {
                mPresenter.getPrintData(AppContextHolder.getDateText(), seqNumber, mLastRequestMailNo);
            }
        }
    }

    public void setStatusBarBg(int color) {
        addOrSetStatusViewWithColor(InPackageActivityV2.this, color);
    }

    /**
     * Without staff mode, the title adds the logged-in account's real name when one is known, and
     * tapping it offers logout. In staff mode, tapping the title opens a staff switch page whose
     * address depends on the client version and remote config.
     */
    private void initAndRefreshTitleBar() {
        if (null != mTitleBarView) {
            // In staff mode, the title shows the cached employee name. A missing or unparsable
            // cache falls back to the plain title text.
            boolean isZhanLeEmploy = SharedPreUtils.getInstance(context)
                    .getBooleanStorage(InputParamKeys.IS_ZHANLE_EMPLOY, false);
            if (isZhanLeEmploy) {
                //载入最后一个服务人员信息
                try {
                    String mLastServiceEmployyStation =
                            CNWXFeaturesModuleUtil.loadStorage(context, null, "NOW_EMPLOYY_KEY");
                    CacheEmployyMsgDTO employyMsgDTO = JSON.parseObject(mLastServiceEmployyStation, CacheEmployyMsgDTO.class);
                    TextView mTvRight = mTitleBarView.getTvTitle();
                    String title = getResources().getString(R.string.ware_house) + getResources().getString(R.string.connect_symbol) + employyMsgDTO.getName();

                    mTitleBarView.setTitle(title, "#333333");
                    mTvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                                Nav.from(context).toUri("http://app.example/switch_staff");
                            } else {
                                String url = OrangeConfigUtil.getConfig("urlRouter", "staff_manager_url",
                                        "https://cdn.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
                                // 打开一个切换员工界面，修改缓存中的员工
                                Bundle bundle = new Bundle();
                                bundle.putString(CNWXConstant.WEEX_LOADING_URL, url);
                                Nav.from(context).withExtras(bundle).toUri("http://app.example/stwx_container");
                            }
                        }
                    });
                } catch (Exception e) {
                    mTitleBarView.setTitle(getResources().getString(R.string.ware_house), "#333333");
                }
            } else {
                String title = getResources().getString(R.string.ware_house);
                if (MilavanRuntime.getInstance().getStationBriefness() != null && StringUtil2.isNotEmpty(MilavanRuntime.getInstance().getStationBriefness().getCurrentAccountRealName())) {
                    title += getResources().getString(R.string.connect_symbol) + MilavanRuntime.getInstance().getStationBriefness().getCurrentAccountRealName();
                }
                mTitleBarView.setTitle(title, "#333333");
                mTitleBarView.getTvTitle().setOnClickListener(v -> showAccountTipDialog());

            }


        }
    }

    /**
     * Only the button whose name matches the first label logs out; any other button just closes
     * the dialog.
     */
    private void showAccountTipDialog() {
        List<BeanButton> buttons = new ArrayList<>();
        buttons.add(new BeanButton("安全退出"));
        buttons.add(new BeanButton("取消"));
        new StationCommonDialog.Builder(InPackageActivityV2.this)
                .setTitle("账号退出提醒")
                .setMessage("包裹出入库操作会记录到当前登录的员工账号上，若需要统计其他员工的工作量，请点击【安全退出】按钮退出当前账号登录，切换新员工账号进行工作！")
                .setButtons(buttons)
                .setButtonClickListener(((dialog, Button) -> {
                    dialog.dismiss();
                    if (Button.name.equals("安全退出"))
                        logout("receiver_action_finish_check_in");
                })).create().show();
    }

    /**
     * The back key always sets RESULT_OK before onBackPressed and is consumed, even when the press
     * only hides the custom keyboard.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A visible custom keyboard absorbs the first back press; only with the keyboard hidden does
     * back reach the default handling.
     */
    @Override
    public void onBackPressed() {
        if (wirelessKeyboardExView != null && wirelessKeyboardExView.isShown()) {
            wirelessKeyboardExView.hide();
        } else {
            super.onBackPressed();
        }
    }
}
