package com.milavan.station.checkin.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInDataInfoView;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.component.subInfoView.CheckInSubviewInfoComponent;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.widget.AnnouncementComponent;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.checkin.widget.WelfareNoticeComponent;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.CheckinRemindNoticeDTO;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AudioToastPlayer;
import app.util.CallbackBridge;
import app.util.CheckInController;
import app.util.CnCheckTask;
import app.util.CommonPresenter;
import app.util.DeviceFeatureHelper;
import app.util.DuplicateTaskHolder;
import app.util.InitHelper;
import app.util.IntStates;
import app.util.PdaBarcodeDecodeHelper;
import app.util.QuerySpecialMobileRequest;
import app.util.ScanModeGuideDialog;
import app.util.ShelfCodeUtils;
import app.util.SpecialPackageTag;
import app.util.StationConstants;

/**
 * This is the check-in screen fragment. It handles touch routing for its input fields, warehouse
 * mode selection and OCR results.
 */
public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {
    public static String SPECIAL_WAREHOUSING_URL = "https://page.station.example/m-post/h5/index.html#/my/operSetting/SpecialWareHousing";
    private WirelessKeyboardExView keyboardView;
    SpecialPackageTag specialPackageTag;
    private CheckInDataInfoView checkInDataInfoView;
    private TextView phoneHintText;
    private AudioToastPlayer scanController;
    private ScanModeGuideDialog viewHelper;
    private AnimatorSet breathAnimatorSet;
    private InPackageActivityV2 checkInAcitivty;
    private CheckableImageButton freshMode;
    private CheckableImageButton lightButton;
    private CheckedTextView ocrContinuousScan;
    private OCRClient ocrClient;
    public DuplicateTaskHolder queryNameTask;
    private CallbackBridge audioToastPlayer;
    private PdaBarcodeDecodeHelper pdaBarcodeDecodeHelper;
    protected CnCheckTask cnCheckTask;
    private CheckInSubviewInfoComponent checkInSubviewInfoComponent;
    protected String mailNoCache;
    public MailNOEditText mailNoEditText;
    private String mCurrentEncryptLast4Mobile;
    protected String lastSeqNumber;
    private boolean mOCRSupportEncryptedMobile;
    protected MBNewCommonMailQueryData mailNoQueryInfo;
    private Map<String, String> ocrInfoMap;
    public StaSelectView companySelectView;
    private Map<String, String> ocrExtraShelfMap;
    public StaSelectView expressSelectView;
    private Map<String, String> ocrExtraInfoMap;
    private String encryptedMobileNumberForOCR;
    public PhoneEditText phoneEditText;
    public TextView alternativeReceiverLabel;
    public TextView alternativeReceiverText;
    public StationClearEditText nameEditText;
    public StationClearEditText last4Edit;
    private AnnouncementComponent announcement;
    public StationClearEditText clearInput;
    private WelfareNoticeComponent welfareNoticeView;
    protected StationInfoData stationInfo;
    private CheckInController checkInController;
    public StationClearEditText sequenceEditText;
    private String ocrRawContent;
    public CheckInModeComponent checkInModeComponent;
    public RelativeLayout phoneLayout;
    public ImageView arrowImage;
    /**
     * This is a comma-separated list of device models. It is replaced by remote config in
     * onViewCreated.
     */
    private String use1080PDevices = "RMX3888,23116PN5BC,23127PN0CC";
    private int stopScanDelay = 800;
    public CheckInModeComponent.WhType whType = CheckInModeComponent.WhType.station_wh;
    protected CommonPresenter commonPresenter = new CommonPresenter();
    private int mOperateType = IntStates.STATE_ZERO;
    /**
     * Cleared after the first resume so the permission request is not repeated.
     */
    private boolean isFirstEnter = true;
    private boolean isWHReplenish = false;
    private boolean isSupportSubSend = false;
    private String checkInMailNoCache = "";
    private boolean isScanOpera = false;
    private final QuerySpecialMobileRequest querySpecialMobileRequest = new QuerySpecialMobileRequest();
    private boolean showDialogStyle = false;
    /**
     * Set elsewhere and consumed once in onResume to schedule re-initializing the PDA barcode
     * helper.
     */
    private final AtomicBoolean autoSummitControl = new AtomicBoolean(false);
    private final float[] mDownPoint = new float[2];
    private boolean hd1080PMode = false;

    @Override
    public void onResume() {
        super.onResume();

        // A detached fragment skips the whole resume, including the permission check.
        if (getActivity() == null) {
            return;
        }

        startOcrCamera();

        if (welfareNoticeView != null) {
            welfareNoticeView.onResume();
        }
        resetState();
        updateSequenceMargin();
        updateSequenceAndPickupVisibility();


        // The permission check runs only on the first resume. Later resumes restart OCR only in
        // continuous scan mode.
        if (isFirstEnter) {
            BeanPermission permission_camera = new BeanPermission();
            permission_camera.isFatal = true;
            permission_camera.permission = Manifest.permission.CAMERA;
            permission_camera.permissionExplain = StationConstants.permissionRationaleTwo;

            BeanPermission locationPermission = new BeanPermission();
            // Camera is always fatal. Whether location is fatal comes from remote config and
            // defaults to true.
            locationPermission.isFatal = OrangeConfigUtil.getConfig("common","forceLocationAuth",true);
            locationPermission.fatalDesc = "地理位置授权未通过，禁止操作入库，请授权地理位置定位权限后再行操作";
            locationPermission.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            locationPermission.permissionExplain = StationConstants.permissionRationaleOne;

            BeanPermission[] permissions = new BeanPermission[]{permission_camera, locationPermission};

            PermissionChecker.check(getActivity(), permissions, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResults, boolean isFatal) {
                    // The result can arrive after the activity is gone or finishing, and nothing
                    // is touched then.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // A denied fatal permission closes the screen only when isMustAut() is true.
                    // Otherwise the denial is ignored and OCR and scanning start as on the granted
                    // path.
                    if (isFatal && StationAndDeviceInfoUtils.getInstance().isMustAut()) {
                        getActivity().finish();

                    } else {
                        resumeOrPauseScan(7);
                        OCRManager.startOCRService(getActivity(),  InPackageFragmentV2.this,phoneEditText , nameEditText, mailNoEditText, companySelectView.getEdit(),last4Edit);
                        startOcrCamera();

                        if(getActivity() != null && !getActivity().isFinishing()) {
                            MtopHeaderUtils.sWifiInfo = MtopHeaderUtils.getWifiInfo(getActivity());
                        }
                    }

                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    OCRManager.startOCRService(getActivity(),  InPackageFragmentV2.this,  phoneEditText, nameEditText, mailNoEditText, companySelectView.getEdit(),last4Edit);
                    // Unlike the denied path, scanning is resumed and the camera restarted only
                    // when an OCR client already exists.
                    if(ocrClient != null) {
                        resumeOrPauseScan(6);
                        startOcrCamera();
                    }

                    if(getActivity() != null && !getActivity().isFinishing()) {
                        MtopHeaderUtils.sWifiInfo = MtopHeaderUtils.getWifiInfo(getActivity());
                    }
                }
            });
            isFirstEnter = false;
        }else{
            if(isContinuousScanMode()){
                try{
                    resumeOrPauseScan(8);
                    OCRManager.startOCRService(getActivity(),  InPackageFragmentV2.this, phoneEditText , nameEditText, mailNoEditText, companySelectView.getEdit(),last4Edit);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Each resume step has its own try so a failure in one does not skip the rest.
        try {
            if (this.breathAnimatorSet != null && !this.breathAnimatorSet.isRunning()) {
                breathAnimatorSet.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // getActivity() is assumed to be InPackageActivityV2. A failed cast or null activity
            // is caught so the later steps still run.
            if (showDialogStyle || ((InPackageActivityV2) getActivity()).isIsJumpSpecialSetting()) {
                ((InPackageActivityV2) getActivity()).resetPresenter();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            // The jump flag is cleared once the query is sent, so the special-mobile query fires
            // once per return from the settings page.
            if (((InPackageActivityV2) getActivity()).isIsJumpSpecialSetting()) {
                Map params = new HashMap<>();
                params.put("sourceFrom", DeviceFeatureHelper.getSourceFrom(getContext()));
                params.put("sceneCode", "checkingSearch");

                querySpecialMobileRequest.request(params, (isSuccess, data, extra, message) -> onQuerySpecialMobileResult(isSuccess, data, extra, message));
                ((InPackageActivityV2) getActivity()).setJumpSpecialSettingStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // compareAndSet clears the flag as it reads it, so one setting of autoSummitControl
            // schedules at most one re-init, 2 seconds later. This only happens on the Baqiang
            // build.
            if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion() && autoSummitControl.compareAndSet(true, false)) {
                mailNoEditText.postDelayed(() -> reInitPdaBarcodeDecodeHelper(), 2000L);
            }
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "reInitPdaBarcodeDecodeHelper", e.getMessage());
        }
    }

    @Override
    public void onSearchNameAndTagSuccess(List<CommonWhUserTagDTO> list) {
        // The result may come off the UI thread. runOnUiThread drops it when the fragment has no
        // activity.
        runOnUiThread(() -> onSearchNameAndTagResult(list));
    }

    @Override
    public void onSelectType(CheckInModeComponent.WhType type) {
        whType = type;
        cnCheckTask.setWhType(type);
        // station_wh hides the phone row and clears the hint, and building types show it. Any
        // other type leaves the row as it is.
        if (CheckInModeComponent.WhType.station_wh.equals(type)) {
            setPhoneLayoutVisible(false);
            setHintText("");
        } else if (isBuildingType(type)) {
            setPhoneLayoutVisible(true);
        }
        checkEditTextStatus();
        // A cached mail number gets its customer tags applied again under the newly selected type.
        if (!TextUtils.isEmpty(checkInMailNoCache)) {
            updateInputTags(R.id.mobile_input, "customer", checkInMailNoCache);
        }
    }

    @Override
    public void onSpecialMobileFill(CommonWhUserTagDTO commonWhUserTagDTO) {
        fillUserInfoWithMobile(commonWhUserTagDTO);
    }

    @Override
    public void onStart() {
        super.onStart();
        initOcrState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Acts only on ACTION_UP, and returns true for every event so the touch is reported as
     * consumed. Each branch sets focus, cursor and keyboard itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (id == R.id.et_wh_mail_number) {
                mailNoEditText.requestFocus();
                if (!TextUtils.isEmpty(getMailNo())) {
                    // Places the cursor after the last character of the mail number.
                    setSelectionSafely(mailNoEditText, getMailNo().length());
                }
                showKeyboardForEditText((EditText) v, 5);
            } else if (id == R.id.et_wh_phone) {
                // An empty phone text puts the cursor at position 0.
                setSelectionSafely(phoneEditText, (!TextUtils.isEmpty(phoneEditText.getPhoneText())) ? phoneEditText.getPhoneText().length() : 0);
                phoneEditText.setCursorVisible(true);
                phoneEditText.requestFocus();
                showKeyboardForEditText((EditText) v, 6);
            } else if (id == R.id.et_wh_phone_real_last4) {
                setSelectionSafely(last4Edit, (!TextUtils.isEmpty(last4Edit.getText().toString())) ? last4Edit.getText().toString().length() : 0);
                last4Edit.setCursorVisible(true);
                last4Edit.requestFocus();
                showKeyboardForEditText((EditText) v, 7);
            } else if (id == R.id.et_wh_receiver) {
                setSelectionSafely(nameEditText, (!TextUtils.isEmpty(nameEditText.getText().toString())) ? nameEditText.getText().toString().length() : 0);
                nameEditText.setCursorVisible(true);
                nameEditText.requestFocus();
                // The receiver name uses the system soft keyboard, so the station keyboard is
                // hidden first to avoid showing both.
                hideStationKeyboard(6);
                KeyboardUtil.showSoftInput(nameEditText);
            } else if (id == R.id.et_wh_sequence) {
                // A disabled field ignores the touch, with no focus change and no keyboard.
                if (sequenceEditText.isEnabled()) {
                    setOrderSeqFocus(3);
                    showKeyboardForEditText((EditText) v, 8);
                }
            } else if (id == R.id.et_wh_company || id == R.id.et_wh_express) {
                companySelectView.getEdit().requestFocus();
                companySelectView.getEdit().setCursorVisible(true);
                // Company and express ids belong to StaSelectView, so the cast is valid only for
                // those two ids.
                showKeyboardForEditText(((StaSelectView) v).getEdit(), 9);
            } else if (id == R.id.et_wh_shelf) {
                if (clearInput.isEnabled()) {
                    clearInput.requestFocus();
                    showKeyboardForEditText((EditText) v, 19);
                }
            }

        }
        return true;
    }

    @Override
    public void onTraceIdUpdated(String traceId) {
        setSourceTag(traceId);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        long start = System.currentTimeMillis();
        checkInAcitivty = (InPackageActivityV2) getActivity();
        // Remote config overrides the field defaults. The fallback values are the same as the
        // initial field values.
        SPECIAL_WAREHOUSING_URL = OrangeConfigUtil.getConfig("common", "special_mobile_check_in_url", "https://page.station.example/m-post/h5/index.html#/my/operSetting/SpecialWareHousing");
        use1080PDevices = OrangeConfigUtil.getConfig("common", "use1080PDevices", "RMX3888,23116PN5BC,23127PN0CC");
        // The scan delay is read from the "resumeScanDelay" key.
        stopScanDelay = OrangeConfigUtil.getConfig("common", "resumeScanDelay", 800);
        initView(view);
        if (checkInSubviewInfoComponent != null) {
            checkInSubviewInfoComponent.setCheckInDataInfoView(checkInDataInfoView);
        }
        commonPresenter.attachView(this);
        audioToastPlayer = new CallbackBridge(getActivity());
        checkInModeComponent.init(getContext());
        checkInModeComponent.setListener(this);
        checkInModeComponent.selectTag(whType);

        initShelfInput();
        initPhoneInput();
        initInputViews();
        setListener();
        stationInfo = StationAndDeviceInfoUtils.getInstance().getStationInfo();
        initCheckInModes();

        registerReplenishReceiver();

        registerLayoutListener();

        // Phones lay out the camera scanner view. Other devices decode barcodes through
        // PdaBarcodeDecodeHelper and bind the announcement listener instead.
        if (StationAndDeviceInfoUtils.getInstance().isPhone()) {
            layoutScannerView();
        } else {
            pdaBarcodeDecodeHelper = new PdaBarcodeDecodeHelper();
            bindAnnouncementListener();
        }

        //获取公告接口
        try {

            // getMethod throws NoSuchMethodException when the method is absent instead of
            // returning null, so that case is logged by the catch below.
            if (AnnouncementComponent.class.getMethod("requestAnnouncement", int.class) != null) {
                announcement.requestAnnouncement(1);
            } else {
                TLogWrapper.loge("StationCheckIn", "Throwable", "method is null ");
            }

        } catch (Throwable t) {
            t.printStackTrace();
            TLogWrapper.loge("StationCheckIn", "Throwable", "e: " + t.getMessage());
        }

        queryNameTask = new DuplicateTaskHolder();


        setupUtParams();
        parseIntentParams();

        // With the light bar on, the mail number field is editable from the start.
        if (checkInAcitivty.lightBarOn) {
            setMailNoEditEnabled(true);
        }
        // InitHelper is initialized lazily, and only when no earlier call has done so.
        if(!InitHelper.getInstance().isInitialized()){
            InitHelper.getInstance().init(StationAndDeviceInfoUtils.getInstance().getApplication());
        }
        long cost = System.currentTimeMillis() - start;
        new StringBuilder().append("interval: ").append(cost).append(" mOperateType: ").append(mOperateType);
    }

    @Override
    public void onWaybillNoUpdated(String wayBillNo) {
        clearMailNoInput(wayBillNo);
    }

    public void handleRemindNotice(CheckinRemindNoticeDTO checkinRemindNoticeDTO) {
        if (welfareNoticeView == null || announcement == null) {
            return;
        }
        // While the announcement is visible the remind notice is not shown. Both views must exist.
        if (announcement.getVisibility() == View.VISIBLE) {
            return;
        }
        welfareNoticeView.handleNotice(checkinRemindNoticeDTO);
        updateFormLayoutRule();
    }

    @Override
    public void playSoundByTts(String text) {
        if (scanController != null && !TextUtils.isEmpty(text)) {
            scanController.speak(text);
        }
    }

    @Override
    public void postEventBusEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void hideStationKeyboard(int form) {
        new StringBuilder().append("=================> hideStationKeyboard from: ").append(form);
        if (keyboardView != null) {
            keyboardView.hide();
        }
    }

    /**
     * Pads to at least four digits, so "0041" becomes "0042" and "0999" becomes "1000"; from 10000
     * upward the number is written without padding. The sum is a long, so a last value of
     * Integer.MAX_VALUE gives 2147483648 instead of wrapping. Text that parseInt cannot read
     * clears the field and shows the too-large toast.
     */
    public void incrementSequenceNumber() {
        try {
            int lastNum = Integer.parseInt(getLastSeqNumber());
            long sequenceNumber = lastNum + 1L;
            if (sequenceNumber < 10) {
                sequenceEditText.setText("000" + sequenceNumber);
            } else if (sequenceNumber < 100) {
                sequenceEditText.setText("00" + sequenceNumber);
            } else if (sequenceNumber < 1000) {
                sequenceEditText.setText("0" + sequenceNumber);
            } else {
                sequenceEditText.setText(String.valueOf(sequenceNumber));
            }
        } catch (NumberFormatException e) {
            sequenceEditText.setText("");
            showToast(getResources().getString(R.string.sequence_number_too_large));
        }
    }

    public void formatSequenceByShelfMode() {
        if (sequenceEditText.getText() != null) {
            String seq = sequenceEditText.getText().toString();
            String tmp;
            int mode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
            if (mode == StationShelfModeConstants.SHELF_MODE.getValue()) {
                tmp = ShelfCodeUtils.trimToTwoParts(seq);
            } else if (mode == StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue()) {
                tmp = ShelfCodeUtils.trimToTwoParts(seq);
            } else if (mode == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue()){
                tmp = ShelfCodeUtils.getFirstPart(seq);
            } else {
                tmp = "";
            }
            // Modes other than the three shelf modes give an empty result, and an empty result
            // leaves the sequence text unchanged.
            if (!TextUtils.isEmpty(tmp)) {
                sequenceEditText.setText(tmp);
            }
        }
    }

    @Override
    public void resetCurrentPkgIsCanSubSendMsg() {
        isSupportSubSend = false;
    }

    @Override
    public void resumeOrPauseScan(int from) {
        // A delay of -1 means the scan state changes with no delay.
        resumeOrPauseScanDelayed(from, -1L);
    }

    @Override
    public void retake() {
        // Shows the keyboard for the phone field before restarting the OCR scan, which starts only
        // when a client exists.
        showKeyboardForEditText(phoneEditText, 2);
        if (ocrClient != null) {
            ocrClient.startScan();
        }
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        // Without an attached activity the runnable is silently discarded.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void setCurrentEncryptLast4Mobile(String value, int from) {
        // The old and new values are logged only while special logging is enabled.
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-setCurrentEncryptLast4Mobile-", "from==> " + from + " value: " + value + " old: " + mCurrentEncryptLast4Mobile);
        }

        mCurrentEncryptLast4Mobile = value;
    }

    @Override
    public void setJumpSpecialSettingStatus(boolean isJump) {
        // onResume reads this flag to decide whether to reset the activity presenter.
        this.showDialogStyle = isJump;
    }

    public void setLastSeqNumber(String seqNumber) {
        lastSeqNumber = seqNumber;
    }

    /**
     * Needs every view that initView sets up, so it must run after initView.
     */
    protected void setListener() {
        //编辑框
        mailNoEditText.setRightDrawableVisible(false);
        mailNoEditText.setBaqiangMode(true);
        // With the right-hand drawable hidden, the empty-click callback opens the barcode scanner.
        mailNoEditText.setRightDrawableEmptyClickListener(() -> {
            openBarcodeScan();
        });

        mailNoEditText.setClearListener(() -> {
            onMailNoCleared();
        });
        mailNoEditText.setSelfTextWatcher(new LightBarScanCallback());
        mailNoEditText.setOnPastedListener(() -> {
            onMailNoPasted();
        });
        mailNoEditText.appendOnFocusChangeListener((view, isOnFocus) -> {
            onMailNoFocusChanged(view, isOnFocus);
        });

        mailNoEditText.setOnEditorActionListener((textView, id, keyEvent) -> {
            return onEditorAction(textView, id, keyEvent);
        });


        phoneEditText.appendOnFocusChangeListener((view, isOnFocus) -> {
            toggleAutoOcr(view, isOnFocus);
        });



        nameEditText.setOnEditorActionListener((textView, id, keyEvent) -> {
            return onMailNoEditorAction(textView, id, keyEvent);
        });

        mailNoEditText.appendOnTouchListener(this);
        phoneEditText.appendOnTouchListener(this);
        last4Edit.appendOnTouchListener(this);
        nameEditText.appendOnTouchListener(this);
        sequenceEditText.appendOnTouchListener(this);
        companySelectView.appendOnTouchListener(this);
        expressSelectView.appendOnTouchListener(this);
        clearInput.appendOnTouchListener(this);

        phoneHintText.setOnClickListener(view -> onSpecialMobileClick(view));
        SharedPreUtils prefUtils = SharedPreUtils.getInstance(StationAndDeviceInfoUtils.getInstance().getApplication());
        lightButton.setOnCheckedChangeListener((buttonView, isChecked) -> setTorchEnabled(buttonView, isChecked));


        ocrContinuousScan.setOnClickListener(view -> toggleContinuousScan(prefUtils, view));



        // The checkbox starts in the stored continuous-scan state, and the click handler keeps
        // that state up to date afterward.
        ocrContinuousScan.setChecked(isContinuousScanMode());

        alternativeReceiverLabel.setOnClickListener(view -> {
            onConfirmClick(view);
        });
        alternativeReceiverText.setOnClickListener(view -> {
            onCancelClick(view);
        });

    }

    @Override
    public void setSupportEncryptCheckin(boolean support) {
        this.mOCRSupportEncryptedMobile = support;
    }

    @Override
    public void setTransferOCR(Map<String, String> transferOCR) {
        this.ocrExtraShelfMap = transferOCR;
    }

    @Override
    public void showSpecialPackageTags(Boolean isCtype) {
        try {
            // A null isCtype counts as false. The tag is cleared only when the user did not check
            // it by hand.
            if (isCtype != null && isCtype) {
                specialPackageTag.setChecked(true);
                freshMode.setChecked(true);
                if (viewHelper != null) {
                    viewHelper.setSpecialPackageChecked(true);
                }

            } else if (!specialPackageTag.isManualChecked()) {
                specialPackageTag.setChecked(false);
                freshMode.setChecked(false);
                if (viewHelper != null) {
                    viewHelper.setSpecialPackageChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean use1080P() {
        return hd1080PMode;
    }

    public void setPhoneLayoutVisible(boolean visible) {
        if (phoneLayout != null) {
            boolean is88Vip = false;
            if (mailNoQueryInfo != null) {
                if (mailNoQueryInfo.getFeature() != null) {
                    String is88VipTag = mailNoQueryInfo.getFeature().get("is88Vip");
                    if ("true".equals(is88VipTag)) {
                        is88Vip = true;
                    }
                }
            }

            // A mail query with feature is88Vip equal to "true" keeps the phone row hidden even
            // when visible is requested.
            if (is88Vip) {
                phoneLayout.setVisibility(View.GONE);
            } else {
                phoneLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setModeComponentVisible(boolean visible) {
        checkInModeComponent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSubviewInfoComponent(CheckInSubviewInfoComponent subInfoComponent) {
        this.checkInSubviewInfoComponent = subInfoComponent;
    }
}
