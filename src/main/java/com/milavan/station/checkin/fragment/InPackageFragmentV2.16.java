package com.milavan.station.checkin.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.model.ReplenishImage;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.adapter.NewCommonOrderChooserListAdapter;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.AudioToastPlayer;
import app.util.BarcodeFilter;
import app.util.CheckInPopupHelper;
import app.util.CheckInTracker;
import app.util.ContinuousScanCallback;
import app.util.DashCodeEditHelper;
import app.util.IntStates;
import app.util.KeyboardHelper;
import app.util.LightBarCheckRequester;
import app.util.MailNoChecker;
import app.util.MailNoValidator;
import app.util.ShelfCodeUtils;

/**
 * 包裹入库 V2
 */
public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener,
        ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {

    public CheckinActionHandler autoCompleteHelper;
    private TextView tipTextView;
    public DashCodeEditHelper dashCodeEditHelper;
    private AudioToastPlayer scanController;
    private InPackageActivityV2 activity;
    private CheckableImageButton checkButton;
    private LinearLayout replenishBox;
    protected Dialog loadingDialog;
    private CheckableImageButton replenishCheckBox;
    public MailNoValidator mailNoValidator;
    public View rootView;
    public ImageView headerImage;
    protected ContinuousScanCallback continuousScanCallback;
    public ConstraintLayout contentLayout;
    /***
     * 运单号
     */
    public MailNOEditText mailNoEditText;
    public Input lightBarInput;
    /***
     * 查询到入库需要的信息
     */
    protected MBNewCommonMailQueryData mailQueryData;
    private Map<String, String> extraParams;
    /***
     * 快递公司选择
     */
    public StaSelectView companySelectView;
    public ViewGroup container;
    /***
     * 手机 号输入框
     */
    public PhoneEditText phoneEditText;
    /***
     * 仓库信息
     */
    protected StationInfoData stationInfo;
    private CheckInPopupHelper checkInPopupHelper;
    public ImageView arrowImage;
    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";
    /**
     * Delay in milliseconds before scanning resumes after a text change, unless expressNotified is
     * set.
     */
    private int resumeDelayMillis = 800;
    /**
     * 为 true 时不处理输入框内容变化
     */
    protected boolean fillingInProgress = false;
    protected boolean autoSubmit = false;
    protected boolean phoneDirty = false;
    /**
     * STATE_ZERO by default. The light-bar checks in the watcher skip STATE_ONE, STATE_TWO and
     * STATE_THREE.
     */
    private int operateType = IntStates.STATE_ZERO;
    /**
     * 当前处理的运单号
     */
    private String currentMailNo = "";
    /**
     * 代收件冗余图片结果集合
     */
    public final Map<String, ReplenishImage> replenishImages = new HashMap<>();
    private final BarcodeFilter multiSelectHelper = new BarcodeFilter();
    private boolean autoFillEnabled = false;
    private final LightBarCheckRequester lightBarRequester = new LightBarCheckRequester();
    private boolean announcementShown = false;
    private boolean expressNotified = false;
    /**
     * Read once at construction. The watcher reads the shelf mode again on every change.
     */
    private int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
    private int currentPage = 1;

    // region text watcher
    protected class LightBarScanCallback implements StationScanClearEditText.SelfTextWatcher {

        /***
         * 输入框内容变化监听
         */
        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {
                // Tag 1 marks a change that inserted more than 3 characters at once while
                // autoFillEnabled was off. Every other change sets tag 0.
                if (count > 3 && !autoFillEnabled) {
                    mailNoEditText.setTag(1);
                } else {
                    mailNoEditText.setTag(0);
                }
                // autoFillEnabled is one-shot: it is cleared on every change, so it affects only
                // the next change event.
                autoFillEnabled = false;
                currentPage = count;
                LightBarCheckinUtils.BarcodeType barcodeType = LightBarCheckinUtils.getBarcodeType(s.toString(), true);
                String text = s.toString();
                // A mail-number barcode that multiSelectHelper flags is cleared and dropped. The
                // return leaves the whole method, so the replenish box and alternative-receiver
                // steps below never run for it. The same holds for every early return in this
                // block.
                if (barcodeType == LightBarCheckinUtils.BarcodeType.MAIL_NO
                        && multiSelectHelper.needsManualPick(text, getMailNoInputType() == 1)) {
                    TLogWrapper.loge("StationCheckIn", "MultipleBarcodeHelper", "非正常单号被过滤 ：" + text);
                    clearMailNoInput("");
                    return;
                }
                // Light-bar checks run only with the light bar on, in light-bar mode, and with
                // operateType not STATE_ONE, STATE_TWO or STATE_THREE.
                if (activity.lightBarOn && activity.isLightBarMode() && operateType != IntStates.STATE_TWO &&
                        operateType != IntStates.STATE_ONE && operateType != IntStates.STATE_THREE) {
                    // With a package in progress, rescanning the light bar already entered only
                    // warns. A different code is sent to lightBarRequester. With no package in
                    // progress, the mail-number field is emptied first.
                    if (barcodeType == LightBarCheckinUtils.BarcodeType.LIGHT_BAR) {
                        if (!TextUtils.isEmpty(currentMailNo)) {
                            if (s.toString().equals(lightBarInput.getCurrentLightBarCode())) {
                                recordScanEvent(currentMailNo, 2);
                                ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), getResources().getString(R.string.toast_scan_same_light_bar_code), Boolean.FALSE);
                                playSoundByTts(getResources().getString(R.string.toast_scan_same_light_bar_code));
                                TLogWrapper.loge("StationCheckIn", "-onTextChanged-", "scan same light bar with mail no already fulfilled: " + s);
                            } else {
                                Map params = new HashMap<>();
                                params.put("lightBarCode", s.toString());
                                if (RuntimeGlobals.sTLogSpecial) {
                                    TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "lightBarCode: " + s);
                                }
                                lightBarRequester.request(params, (success, lightBarDTO, extra, message) -> {
                                    handleLightBarResult(s, success, lightBarDTO, extra, message);
                                });
                            }
                        } else {
                            mailNoEditText.setTextWithoutVerificationAndNotification("");
                            Map params = new HashMap<>();
                            // A String copy does not follow later edits of s, so the callback gets
                            // the code as scanned. The branch above passes s itself.
                            String currentLightBarCode = s.toString();
                            params.put("lightBarCode", currentLightBarCode);
                            if (RuntimeGlobals.sTLogSpecial) {
                                TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "currentLightBarCode: " + s);
                            }
                            lightBarRequester.request(params, (success, lightBarDTO, extra, message) -> {
                                handleLightBarResultWithMessage(currentLightBarCode, success, lightBarDTO, extra, message);
                            });
                        }
                        return;
                    } else if (barcodeType == LightBarCheckinUtils.BarcodeType.MAIL_NO) {
                        // A mail number scanned before any light bar is rejected. When merged
                        // recognition is on, its OCR session is removed. The spoken prompt plays
                        // only when scanController exists, after stopping it.
                        if (lightBarInput.lightBarCodeIsEmpty() && s.length() > 0) {
                            if (OCRManagerEvo.openMergedRecognize) {
                                TLogWrapper.loge("StationCheckIn", "onTextChanged", "请先扫灯条再扫面单 s: " + s);
                                OCRManagerEvo.removeOcrSession(s.toString());
                            }
                            mailNoEditText.setTextWithoutVerificationAndNotification("");
                            ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), getResources().getString(R.string.toast_scan_light_bar_code), Boolean.FALSE);
                            if (scanController != null) {
                                scanController.stop();
                                playSoundByTts(getResources().getString(R.string.toast_scan_light_bar_code));
                            }
                            return;
                        } else if (!TextUtils.isEmpty(currentMailNo) && currentMailNo.equals(s.toString())) {
                            if (StationAndDeviceInfoUtils.getInstance().isPhone()) {
                                /***
                                 * 同一运单号再次传入时，若当前焦点在手机号输入框，则按需启动手机号识别
                                 */
                                boolean isFocusedOnPhone = phoneEditText.isFocused();
                                if (isFocusedOnPhone) {
                                    if (mailQueryData != null) {
                                        boolean hasPhone = mailQueryData.getCustomInfoDTO() != null && !TextUtils.isEmpty(mailQueryData.getCustomInfoDTO().getMobile());
                                        ocrIfNeeded(4, mailQueryData.getCpCode(), mailQueryData.getLogisticsCompanyId(), mailQueryData.isHasAuth(), !hasPhone, 0L);
                                    }
                                }
                            }
                            return;
                        } else if (!TextUtils.isEmpty(currentMailNo) && !TextUtils.isEmpty(s) && count > 1) {
                            TLogWrapper.loge("StationCheckIn", "onTextChanged", "last: " + currentMailNo + " s: " + s + " count: " + count);
                            if (OCRManagerEvo.openMergedRecognize) {
                                OCRManagerEvo.removeOcrSession(s.toString());
                            }
                            mailNoEditText.setTextWithoutVerificationAndNotification(currentMailNo);
                            ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), getResources().getString(R.string.toast_please_check_in_last_package), Boolean.FALSE);
                            playSoundByTts(getResources().getString(R.string.toast_please_check_in_last_package));
                            checkEditTextStatus();
                            return;
                        }
                    } else if (barcodeType == LightBarCheckinUtils.BarcodeType.SHELF_NO && StationShelfModeConstants.isSpecialShelfCode(StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
                        mailNoEditText.setTextWithoutVerificationAndNotification(currentMailNo);
                        checkEditTextStatus();
                        ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), getResources().getString(R.string.toast_scan_result_it_is_shelf), Boolean.FALSE);
                        return;
                    }
                }
                boolean enableResume;

                /**
                 * 只有不是填入动作，才处理，因为填入动作是程序填入的
                 */
                if (!fillingInProgress) {
                    // Two or more inserted characters that pass isMailNo count as a scanned
                    // number. Then autoSubmit is false and phoneDirty is true. Any other change
                    // sets phoneDirty false and turns autoSubmit on once the text is at least 2
                    // long.
                    if (count >= 2 && MailNoChecker.isMailNo(s.toString())) {
                        autoSubmit = false;
                        phoneDirty = true;
                        // Only the inserted range is used, while isMailNo above checked the whole
                        // text. For example, text "AB" plus a scan of "123456" at start 2 with
                        // count 6 gives mailNo "123456".
                        String mailNo = s.subSequence(start, start + count).toString();
                        // Shelf-code parsing is skipped in DIGIT_MODE and in special shelf modes.
                        // A parsed shelf code is handled by mode, hides the keyboard and returns.
                        // Neither the button refresh nor the scan resume below runs then.
                        if (StationAndDeviceInfoUtils.getInstance().getShelfMode() != StationShelfModeConstants.DIGIT_MODE.getValue().intValue()
                                && !StationShelfModeConstants.isSpecialShelfCode(StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
                            // 扫到的是货架码
                            String shelfCode = ShelfCodeUtils.parseShelfCode(mailNo);
                            if (StringUtil.isNotBlank(shelfCode)) {
                                recordScanEvent(currentMailNo, 6);
                                // This mode shows the code from getShelfCodeOfLast5 on the scanned
                                // text, not the parsed shelfCode.
                                if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue().intValue()) {
                                    String last5ShelfCode = ShelfCodeUtils.getShelfCodeOfLast5(mailNo);
                                    autoCompleteHelper.showShelfCode(last5ShelfCode);
                                    playSoundByTts(last5ShelfCode);
                                } else if (ShelfCodeUtils.isDashCodeMode()) {
                                    // In dash-code mode nothing is shown unless dash codes are
                                    // enabled.
                                    if (ShelfCodeUtils.isDashCodeEnabled()) {
                                        dashCodeEditHelper.setShelfCode(shelfCode);
                                    }
                                } else {
                                    autoCompleteHelper.showShelfCode(shelfCode);
                                    onShelfCodeScanned(shelfCode);
                                }
                                KeyboardHelper.hideKeyboard(getActivity(), mailNoEditText);
                                return;
                            }
                        }
                        // An invalid number only warns; processing continues.
                        if (!mailNoValidator.isValid(mailNo)) {
                            ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), getResources().getString(R.string.waybill_number_invalid), Boolean.FALSE);
                        }
                        if (activity.lightBarOn && activity.isLightBarMode()) {
                            if (barcodeType == LightBarCheckinUtils.BarcodeType.MAIL_NO) {
                                setNextWaitQueryMailNo(null, "onTextChanged_lightBarMode");
                                setContinuousScanMode(false);
                                // Recognition by text runs only when merged recognition is off.
                                if (!OCRManagerEvo.openMergedRecognize) {
                                    recognizeMailNo(mailNo, 6);
                                }
                            }
                            enableResume = true;
                        } else if (checkEditTextStatus() && !TextUtils.isEmpty(currentMailNo)) {
                            setNextWaitQueryMailNo(mailNo.equals(currentMailNo) ? null : mailNo, "onTextChanged_continuousScan");
                            setContinuousScanMode(true);
                            continuousScanCallback.onContinuousScanResult(currentMailNo);
                            enableResume = false;
                        } else {
                            setNextWaitQueryMailNo(null, "onTextChanged_resetContinuousScan");
                            setContinuousScanMode(false);
                            if (!OCRManagerEvo.openMergedRecognize) {
                                recognizeMailNo(mailNo, 7);
                            }
                            enableResume = true;
                        }
                    } else {
                        setContinuousScanMode(false);
                        autoSubmit = s.length() >= 2;
                        phoneDirty = false;
                        enableResume = true;
                    }
                } else {
                    enableResume = true;
                }

                /**
                 * 程序填入或者扫描输入后都需要更新确认按钮
                 */
                checkEditTextStatus();
                // Scan resumes at once if expressNotified is set, otherwise after
                // resumeDelayMillis. The flag is reset afterwards, so it applies to one change
                // only.
                if (enableResume) {
                    if (expressNotified) {
                        resumeOrPauseScan(9);
                    } else {
                        resumeOrPauseScanDelayed(9, resumeDelayMillis);
                    }
                    expressNotified = false;
                }
            } catch (Exception e) {
                TLogWrapper.loge("StationCheckIn", "-onTextChanged-", "mailNoTextView e: " + e.getMessage());
            }
            try {
                replenishImages.clear();
                //输入单号
                if (count <= 1) {
                    //输入空无逻辑，输入单号时，根据本地是否有图片，选择是否勾选代收件入库按钮
                    if (s.length() == 0) {
                        replenishBox.setVisibility(View.GONE);
                        replenishCheckBox.setChecked(false);
                    } else if (replenishBox.getVisibility() == View.GONE) {
                        replenishBox.setVisibility(View.VISIBLE);
                        ReplenishImage replenishImage = replenishImages.get(getMailNo());
                        // The box is checked only when the stored local image file exists. Each
                        // case sends its own exposure event.
                        if (replenishImage != null && !TextUtils.isEmpty(replenishImage.localPath)) {
                            File file = new File(replenishImage.localPath);
                            replenishCheckBox.setChecked(file.exists());
                            CheckInTracker.trackExposure("checkInOptimize_", "exposure_replenish_image_done", true, null);
                        } else {
                            replenishCheckBox.setChecked(false);
                            CheckInTracker.trackExposure("checkInOptimize_", "exposure_replenish_image", true, null);
                        }
                    }
                } else {
                    replenishBox.setVisibility(View.GONE);
                    replenishCheckBox.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            /**
             * 如果修改了内容，则需要将 替代收件人信息 去掉
             */
            try {
                // Kept in its own try so a failure in the replenish step does not skip it.
                hideAlternativeReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // endregion

    // region 自动模式，选择一个返回后就直接填入运单号和电话号码
    protected class MyListItemClickListener implements AdapterView.OnItemClickListener {

        /*
         * 用户选择候选的一个运单后，填入其信息
         */
        @Override
        public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
            MBNewCommonMailQueryData data = (MBNewCommonMailQueryData) parent.getAdapter().getItem(position);
            if (data != null) {
                // The old object's lgOrderCode is blanked before the field is dropped. Any other
                // holder of that object sees it empty.
                if (mailQueryData != null) {
                    if (!TextUtils.isEmpty(mailQueryData.getLgOrderCode())) {
                        mailQueryData.setLgOrderCode("");
                    }
                }
                mailQueryData = null;
                // Stays -1 when the adapter is not a NewCommonOrderChooserListAdapter or the
                // lookup throws.
                long mTotalTime = -1;
                try {
                    NewCommonOrderChooserListAdapter mAdapter = (NewCommonOrderChooserListAdapter) parent.getAdapter();
                    mTotalTime = mAdapter.getMtopTotalTime();
                } catch (Exception e) {
                    TLogWrapper.loge("StationCheckIn", "-onItemClick-", "e: " + Log.getStackTraceString(e));
                }
                applyMailQueryData(data, false, mTotalTime);
                // Dismissed only after the chosen data is applied; loadingDialog must be non-null
                // here.
                loadingDialog.dismiss();

            }
        }
    }

    // endregion
}
