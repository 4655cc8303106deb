package com.milavan.station.checkin.fragment;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.CheckInServiceType;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.component.subInfoView.CheckInSubviewInfoComponent;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.InPackageOcrResultHandler;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.widget.AnnouncementComponent;
import com.milavan.station.checkin.widget.CheckInEditTextNoShelfCode;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.SpayBalanceCheckResultDTO;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.userinfo.PackageFulFillDTO;
import com.milavan.station.ocr.util.UTHelper;
import com.ta.utdid2.device.UTDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.BarcodeFilter;
import app.util.BuildFlags;
import app.util.CheckInTracker;
import app.util.CompanyExpressCache;
import app.util.DashCodeEditHelper;
import app.util.DeviceFeatureHelper;
import app.util.ExpressCallback;
import app.util.LocalCacheUtils;
import app.util.OssStsUploader;
import app.util.ScanModeGuideDialog;

/**
 * This is the check-in form fragment. It lays out the camera preview and OCR regions, and handles
 * phone, mail number, express and shelf-code inputs.
 */
public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {

    public View rootView;
    public StationClearEditText clearInput;
    public ImageView headerImage;
    public LinearLayout bottom_container_2;
    public MailNOEditText mailNoEditText;//运单号输入框
    private PackageFulFillDTO fulfillInfo;
    public LinearLayout building_list_layout;
    public StaSelectView expressSelectView;
    // 手机号
    public PhoneEditText phoneEditText;
    public ConstraintLayout contentLayout;
    public DashCodeEditHelper expressInfo;
    public CheckinActionHandler autoCompleteHelper;
    public StationClearEditText sequenceEditText;
    private AnnouncementComponent goodsAnnounceHelper;
    private InPackageActivityV2 activity;
    public TextView sequenceLabel;
    private TextView phoneHintView;
    private FrameLayout phoneInputArea;
    private CheckedTextView continuousScanToggle;
    private LinearLayout replenishBox;
    private CheckableImageButton replenishCheckBox;
    private CheckInSubviewInfoComponent subInfoComponent;
    private CompanyExpressCache companyExpressService;
    private ScanModeGuideDialog checkInPopupHelper;
    private long lastInputTime;
    public CheckInModeComponent modeComponent;
    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";
    private String currentTraceId = "";
    private final ReplenishImageBroadcastReceiver replenishReceiver = new ReplenishImageBroadcastReceiver();
    /**
     * This is shared by OCRClient and its DecodeConfig in layoutScannerView.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final BarcodeFilter multiSelectHelper = new BarcodeFilter();
    private OCRClient ocrClient;
    private boolean autoFillEnabled = false;
    private String lastMailNo = "";
    private boolean announcementShown = false;
    private boolean expressNotified = false;
    private final AtomicBoolean autoSubmitLock = new AtomicBoolean(false);
    /**
     * This holds the top and bottom of the visible preview window as fractions of the preview
     * height. It is filled by layoutScannerView.
     */
    private final float[] touchPoint = new float[2];
    private final InPackageOcrResultHandler ocrResultHandler = new InPackageOcrResultHandler(this, multiSelectHelper);
    private int retryCount = 0;

    public void setSourceTag(String tag) {
        this.currentTraceId = tag;
    }

    private void initExpressInfo() {
        expressInfo = new DashCodeEditHelper(getContext(), clearInput);
        expressInfo.setValueListener(new DashCodeEditHelper.ValueListener() {
            @Override
            public void onValueReady(String value) {
                // The value is only forwarded when the helper is a CheckInEditTextNoShelfCode.
                if (sequenceEditText != null && autoCompleteHelper != null && autoCompleteHelper instanceof CheckInEditTextNoShelfCode) {
                    ((CheckInEditTextNoShelfCode) autoCompleteHelper).setNoShelfValue(value);
                    autoCompleteHelper.reportEvent(value, 21, "", getLastResultMailNo());
                }
            }
        });
    }

    private void toggleAutoOcr(View view, boolean hasFocus) {
        // Auto OCR is only switched on Baqiang-version devices. The phone hint is updated on every
        // focus change.
        if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion() && ocrClient != null) {
            if (hasFocus) {
                ocrClient.turnOnAutoOCR();
            } else {
                ocrClient.turnOffAutoOCR();
            }
        }
        updatePhoneHint();
    }

    /**
     * getResources throws when the fragment is not attached. The catch then sets literal hint
     * strings instead.
     */
    private void updatePhoneHint() {
        try {
            phoneEditText.setHint(phoneEditText.hasFocus() ?
                    getResources().getString(R.string.check_in_phone_number_last4match_hint)
                    : getResources().getString(R.string.check_in_phone_number_hint));
        } catch (Exception e) {
            e.printStackTrace();
            phoneEditText.setHint(phoneEditText.hasFocus() ? "后四位自动匹配" : "手机号                  ");
        }
    }

    private void setupUtParams() {
        String deviceToken;
        // Phones use the UTDID as the device token. Other devices use the station device token.
        if (StationAndDeviceInfoUtils.getInstance().isPhone()) {
            deviceToken = UTDevice.getUtdid(StationAndDeviceInfoUtils.getInstance().getApplication());
        } else {
            deviceToken = StationAndDeviceInfoUtils.getDeviceToken();
        }
        Map<String, String> staticParams = new HashMap<>();
        staticParams.put("bizCode", ocrDataSource.bizCode().getName());
        staticParams.put("entityType", ocrDataSource.entityType().getName());
        staticParams.put("entityId", ocrDataSource.entityId());
        staticParams.put("platform", ocrDataSource.platform().getName());
        staticParams.put("deviceModel", SystemUtil.getDeviceMode());
        staticParams.put("deviceManufacturer", SystemUtil.getDeviceManufacturer());
        staticParams.put("deviceToken", deviceToken);
        staticParams.put("deviceCode", DeviceFeatureHelper.getDeviceCode(getContext()));
        // These values are set once here rather than passed with each event.
        UTHelper.setStickyParams(staticParams);

        UTHelper.setParamNameHeldInArg2("entityId");
        UTHelper.setParamNameHeldInArg3("mailNo");
    }

    /**
     * NEXT moves focus to the sequence field and is consumed. Other actions return false so the
     * default handling still runs.
     */
    private boolean onMailNoEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            setOrderSeqFocus(2);
            showKeyboardForEditText(sequenceEditText, 4);
            return true;
        }
        return false;
    }

    private void queryBalance(long destId, long customerId) {
        // The previous tag is cleared first, so a null or empty summary leaves no stale tag
        // showing.
        expressSelectView.clearTag();
        companyExpressService.fetchExpressPage(destId, customerId, new ExpressCallback<SpayBalanceCheckResultDTO>() {
            @Override
            public void onSuccess(SpayBalanceCheckResultDTO data) {
                if (data == null || TextUtils.isEmpty(data.getSummary())) {
                    return;
                }
                // Only this exact summary text gets the ERROR style. Every other non-empty summary
                // is shown with the WARNNING style.
                if (TextUtils.equals(data.getSummary(), "余额不足")) {
                    List<CharSequence> tags = new ArrayList<>();
                    tags.add(data.getSummary());
                    expressSelectView.showTag("ERROR", tags);
                } else {
                    List<CharSequence> tags = new ArrayList<>();
                    tags.add(data.getSummary());
                    expressSelectView.showTag("WARNNING", tags);
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                ToastUtil.show(activity, TextUtils.isEmpty(errMsg) ? "服务出错了，请稍后重试" : errMsg);
                expressSelectView.clearTag();
            }
        });
    }

    private void bindAnnouncementListener() {
        goodsAnnounceHelper.setOnAnnouncementFetchedListener(shown -> {
            hideWelfareNotice(shown);
        });
    }

    private void onSpecialMobileClick(View view) {
        CommonWhUserTagDTO warehouseSpecialUserDto = new CommonWhUserTagDTO();
        warehouseSpecialUserDto.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());
        // This is the fallback when the station has no temp mobile set. The station value replaces
        // it only when it is non-empty.
        String tempMobile = "00000000000";
        if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null
                && StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile() != null
                && !TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())) {
            tempMobile = StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile();
        }
        warehouseSpecialUserDto.setMobile(tempMobile);
        fillSpecialMobileFromUserClick(warehouseSpecialUserDto);
        phoneHintView.setVisibility(View.GONE);
    }

    private boolean isServiceTypeMatched() {
        if (fulfillInfo == null) {
            return true;
        }
        // Service types only matter for station_wh, which needs pickSelf, and for send_home, which
        // needs sendHome. Any other warehouse type, or a missing fulfillInfo, counts as a match.
        return !(modeComponent.mSelectWhType.equals(CheckInModeComponent.WhType.station_wh)
                && CheckInServiceType.pickSelf.getCode() != fulfillInfo.getServiceType())
                && !(modeComponent.mSelectWhType.equals(CheckInModeComponent.WhType.send_home)
                && CheckInServiceType.sendHome.getCode() != fulfillInfo.getServiceType());
    }

    private void layoutScannerView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenHeight = dm.heightPixels / dm.density;
        // The form's top offset in dp is capped at 200. A 780dp-tall screen gives min(287, 200) =
        // 200. A 600dp screen gives 107.
        int formTopDp = Math.min((int) (screenHeight - 493), 200);

        View form = getView().findViewById(R.id.form);
        ((RelativeLayout.LayoutParams) form.getLayoutParams()).topMargin =
                DisplayUtil.dip2px(StationAndDeviceInfoUtils.getInstance().getApplication(), formTopDp);
        form.setVisibility(View.VISIBLE);
        ViewGroup scannerViewContainer = getView().findViewById(R.id.scanner_view_container);

        // size: full screen width at a 720x1280 aspect ratio
        RelativeLayout.LayoutParams screenParams = (RelativeLayout.LayoutParams) scannerViewContainer.getLayoutParams();
        screenParams.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Multiply before dividing so integer division keeps precision. A 1080px-wide screen gives
        // 1080 * 1280 / 720 = 1920px.
        screenParams.height = Resources.getSystem().getDisplayMetrics().widthPixels * 1280 / 720;

        // margin: center the visible window of the preview under the form
        int transparentHeightPx = DisplayUtil.dip2px(StationAndDeviceInfoUtils.getInstance().getApplication(), formTopDp);
        // A negative margin pushes the oversized preview up so its middle band shows under the
        // form. With density 3 and formTopDp 200, the transparent height is 600px, so topMargin =
        // -(1920 - 600) / 2 = -660.
        screenParams.topMargin = -(screenParams.height - transparentHeightPx) / 2;
        int marginTopPx = -screenParams.topMargin;

        // With the numbers above, the visible window runs from 660 / 1920 = 0.34375 to 1260 / 1920
        // = 0.65625 of the preview height.
        touchPoint[0] = 1.0f * marginTopPx / screenParams.height * 1.0f;
        touchPoint[1] = 1.0f * (marginTopPx + transparentHeightPx) / screenParams.height * 1.0f;

        long previewFrameIntervalSample = OrangeConfigUtil.getConfig("common", "previewFrameIntervalSample", 500);

        headerImage = (ImageView) getView().findViewById(R.id.iv_preview);
        contentLayout = getView().findViewById(R.id.cl_preview);
        ocrClient = new OCRClient.Builder()
                .context(getActivity())
                .scannerViewParent(scannerViewContainer)
                .dataSource(ocrDataSource)
                .resultHandler(ocrResultHandler)
                .needFetchPreviewBuffer(false)
                .intervalSample(previewFrameIntervalSample)
                .setBarcodeAlgorithm(RuntimeGlobals.inPackBarcodeAlgorithm)
                .setDecodeConfig(new DecodeConfig.Build()
                        .setLaplace(RuntimeGlobals.inPackLaplace)
                        .setLevel(RuntimeGlobals.inPackSensitivityLevel)
                        .setOnedOCR(RuntimeGlobals.inPackageOnedOCR)
                        .setConfidenceThreshold(0.001f)
                        .setSource("InPack")
                        .setExecutorService(executor)
                        .build()
                )
                .setExecutorService(executor)
                .build();
        ocrClient.setOnPreviewBufferZippedListener(new OCRClient.OnPreviewBufferZippedListener() {
                    @Override
                    public void onOcrResultFetched(boolean isSuccess, String mailNo, String outputFolderZip, String outZipFilePath) {
                        // The "_ocr_" infix separates OCR-result archives from plain preview-frame
                        // archives, which otherwise use the same name pattern.
                        String previewFramePath = buildPreviewFramePath() + "_" + mailNo + "_ocr_" + System.currentTimeMillis() + ".zip";
                        OssStsUploader.uploadFileAsync(StationAndDeviceInfoUtils.getInstance().getApplication(), StationOSSConfig.OSS_NORMAL, outZipFilePath, previewFramePath, (upload, ossKey, msg) -> {
                            // Both the local folder and the zip are deleted in the upload
                            // callback, whatever the upload outcome.
                            boolean successDeleteFolder = LocalCacheUtils.deleteDirectory(new File(outputFolderZip));
                            boolean successDeleteZip = LocalCacheUtils.deleteFileByPath(outZipFilePath);
                            new StringBuilder().append("onOcrResultFetched upload: ").append(upload).append(" ossKey: ").append(ossKey).append(" msg: ").append(msg).append(" successDeleteFolder: ").append(successDeleteFolder).append(" successDeleteZip: ").append(successDeleteZip);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("mailNo", mailNo);
                            // Here "success" records the upload result.
                            params.put("success", String.valueOf(upload));
                            params.put("msg", msg);
                            params.put("ossKey", ossKey);
                            CheckInTracker.track("CheckIn_", "uploadOcrResultImage", true, params);
                        });
                    }

                    @Override
                    public void onPreviewBufferZipped(boolean isSuccess, String mailNo, String outputFolderZip, String outZipFilePath) {
                        String previewFramePath = buildPreviewFramePath() + "_" + mailNo + "_" + System.currentTimeMillis() + ".zip";
                        OssStsUploader.uploadFileAsync(StationAndDeviceInfoUtils.getInstance().getApplication(), StationOSSConfig.OSS_NORMAL, outZipFilePath, previewFramePath, (upload, ossKey, msg) -> {
                            boolean successDeleteFolder = LocalCacheUtils.deleteDirectory(new File(outputFolderZip));
                            boolean successDeleteZip = LocalCacheUtils.deleteFileByPath(outZipFilePath);
                            new StringBuilder().append("onPreviewBufferZipped upload: ").append(upload).append(" ossKey: ").append(ossKey).append(" msg: ").append(msg).append(" successDeleteFolder: ").append(successDeleteFolder).append(" successDeleteZip: ").append(successDeleteZip);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("mailNo", mailNo);
                            // Here "success" records the zipping result passed into this callback,
                            // not the upload result.
                            params.put("success", String.valueOf(isSuccess));
                            params.put("msg", msg);
                            params.put("ossKey", ossKey);
                            CheckInTracker.track("CheckIn_", "uploadPreviewFrame", true, params);
                        });
                    }
                });

        RelativeLayout.LayoutParams phoneInputLayoutParams = (RelativeLayout.LayoutParams) phoneInputArea.getLayoutParams();
        // The phone input area and the continuous-scan toggle share the same 146dp top offset.
        phoneInputLayoutParams.topMargin = DisplayUtil.dip2px(StationAndDeviceInfoUtils.getInstance().getApplication(), 146);
        phoneInputArea.setLayoutParams(phoneInputLayoutParams);
        phoneInputArea.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams continuousRecognitionLayoutParams = (RelativeLayout.LayoutParams) continuousScanToggle.getLayoutParams();
        continuousRecognitionLayoutParams.topMargin = DisplayUtil.dip2px(StationAndDeviceInfoUtils.getInstance().getApplication(), 146);
        continuousScanToggle.setLayoutParams(continuousRecognitionLayoutParams);
        continuousScanToggle.setVisibility(View.VISIBLE);

        // Continuous scanning resumes recognition after a touch. toggleContinuousScan keeps this
        // in step when the mode changes.
        ocrClient.setResumeAfterTouch(isContinuousScanMode());
        ocrClient.setScanStateListener(this::onScanStateChanged);
        // Posted so the animation starts after the form has been laid out with its new margin.
        form.post(() -> startScanLineAnimation(form));

        // ROIs are fractions of the preview height
        int previewHeightPx = Resources.getSystem().getDisplayMetrics().widthPixels * 1280 / 720;
        float barcodeHeight = DisplayUtil.dip2px(StationAndDeviceInfoUtils.getInstance().getApplication(), formTopDp - 40) * 1.0f;
        float barcodeRatio = barcodeHeight / previewHeightPx;
        // The band is centred on the preview's midline, 0.5. It is 40dp shorter than the form
        // offset, so it stays inside the visible window. With density 3 and formTopDp 200: 480 /
        // 1920 = 0.25, so the band spans 0.375 to 0.625.
        float[] barcodeROI = {0.05f, 0.5f - barcodeRatio * 0.5f, 0.9f, barcodeRatio};
        ocrClient.setBarcodeROI(barcodeROI);
        float mobileRatio = DisplayUtil.dip2px(StationAndDeviceInfoUtils.getInstance().getApplication(), formTopDp - 80) * 1.0f / previewHeightPx;
        // The mobile band is centred the same way and is 80dp shorter. With the same numbers: 360
        // / 1920 = 0.1875, starting at 0.40625.
        float[] mobileROI = {0.1f, 0.5f - mobileRatio * 0.5f, 0.8f, mobileRatio};
        ocrClient.setMobileROI(mobileROI);

        getView().findViewById(R.id.form).setOnTouchListener((v, event) -> {
            return swallowTouch(v, event);
        });
        getView().findViewById(R.id.cover).setOnTouchListener((v, event) -> {
            return swallowTouchAlt(v, event);
        });
    }

    private void setTorchEnabled(CheckableImageButton flashView, boolean isChecked) {
        if (isChecked) {
            ocrClient.turnOnTorch();
        } else {
            ocrClient.turnOffTorch();
        }
    }

    private void setCompanyExpress(String companyName, String source) {
        TLogWrapper.loge("StationCheckIn", "-setCompanyExpress-", "from: " + source + " expressName: " + companyName);

        expressSelectView.setText(companyName);
    }

    private boolean isOcrAvailable() {
        if (expressInfo == null) {
            return false;
        }

        if (!BuildFlags.isEnabled()) {
            return false;
        }

        // Returns true when the field is empty or isNotDanglingDash(false) is false. It also needs
        // expressInfo to exist and the build flag to be on.
        return TextUtils.isEmpty(expressInfo.getText()) || !expressInfo.isNotDanglingDash(false);
    }

    private void registerReplenishReceiver() {
        // Both the view and the activity are needed: the view for the lookups and the activity for
        // LocalBroadcastManager.
        if (getView() == null || getActivity() == null)
            return;
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                replenishReceiver,
                new IntentFilter("replenishCheckInImage"));
        replenishBox = (LinearLayout) getView().findViewById(R.id.ll_container_replenish);
        replenishCheckBox = replenishBox.findViewById(R.id.cibtn_replenish);
        // The checkbox itself ignores taps, so only the container's click handler opens the
        // replenish image.
        replenishCheckBox.setClickable(false);
        replenishBox.setOnClickListener(v -> {

            openReplenishImage(v);

        });
        // The replenish box stays hidden until something shows it.
        replenishBox.setVisibility(View.GONE);
    }

    /**
     * This flips the toggle, persists it, and pushes it to the OCR client if one exists. A guide
     * dialog is shown on each switch direction until the user picks "no more" for that direction.
     * Opening and closing use separate keys.
     */
    private void toggleContinuousScan(SharedPreUtils sp, View view) {
        boolean checked = !continuousScanToggle.isChecked();
        continuousScanToggle.setChecked(checked);
        sp.saveStorage("cached_in_package_scan_mode_continuous", checked);
        if (ocrClient != null) {
            ocrClient.setResumeAfterTouch(checked);
        }

        if (checked) {
            if (sp.getBooleanStorage("cached_in_package_scan_mode_first_click_open", true)) {
                try {
                    // One dialog instance is reused across both directions. Its mode and listener
                    // are reset before every show.
                    if (checkInPopupHelper == null) {
                        checkInPopupHelper = new ScanModeGuideDialog(getActivity());
                    }
                    checkInPopupHelper.setContinuousMode(true);
                    checkInPopupHelper.setListener(new ScanModeGuideDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            checkInPopupHelper.dismiss();
                        }

                        @Override
                        public void onNoMore() {
                            // Only the key for this direction is cleared, so the guide for closing
                            // still appears.
                            sp.saveStorage("cached_in_package_scan_mode_first_click_open", false);
                            checkInPopupHelper.dismiss();
                        }
                    });
                    checkInPopupHelper.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sp.getBooleanStorage("cached_in_package_scan_mode_first_click_close", true)) {
                if (checkInPopupHelper == null) {
                    checkInPopupHelper = new ScanModeGuideDialog(getActivity());
                }
                checkInPopupHelper.setContinuousMode(false);
                checkInPopupHelper.setListener(new ScanModeGuideDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        checkInPopupHelper.dismiss();
                    }

                    @Override
                    public void onNoMore() {
                        sp.saveStorage("cached_in_package_scan_mode_first_click_close", false);
                        checkInPopupHelper.dismiss();
                    }
                });
                checkInPopupHelper.show();
            }
        }
    }

    /**
     * Returns true unless a shelf-code mode applies and both values are long enough. Without that,
     * there is nothing to compare. Dashes are stripped from scanValue only, and the last 4 or 5
     * characters are then compared. For example, scan "12-3456" becomes "123456", tail "3456",
     * which matches noShelfValue "A3456". Short or empty values and any exception also fall
     * through to true.
     */
    public boolean matchesShelfCode(String scanValue, String noShelfValue) {
        try {
            // The tail comparison only runs while autoCompleteHelper is disabled. When it is
            // enabled, every value is accepted.
            if (!autoCompleteHelper.isEnabled()) {
                int mode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
                if (mode == StationShelfModeConstants.SHELF_MODE.getValue().intValue()) {
                    if (!TextUtils.isEmpty(noShelfValue) && noShelfValue.length() >= 4) {
                        if (!TextUtils.isEmpty(scanValue)) {
                            scanValue = scanValue.replace("-", "");
                            if (!TextUtils.isEmpty(scanValue) && scanValue.length() >= 4) {
                                int length = scanValue.length();
                                String tail = scanValue.substring(length - 4, length);
                                length = noShelfValue.length();
                                return tail.equals(noShelfValue.substring(length - 4, length));
                            }
                        }
                    }
                } else if (mode == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue().intValue()) {
                    if (!TextUtils.isEmpty(noShelfValue) && noShelfValue.length() >= 5) {
                        if (!TextUtils.isEmpty(scanValue)) {
                            scanValue = scanValue.replace("-", "");
                            if (!TextUtils.isEmpty(scanValue) && scanValue.length() >= 5) {
                                int length = scanValue.length();
                                String tail = scanValue.substring(length - 5, length);
                                length = noShelfValue.length();
                                return tail.equals(noShelfValue.substring(length - 5, length));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "-exception-", "e: " + Log.getStackTraceString(e));
        }

        // 如果达不到需求，默认为成功
        return true;
    }
}
