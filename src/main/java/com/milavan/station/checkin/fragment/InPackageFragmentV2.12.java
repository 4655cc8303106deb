package com.milavan.station.checkin.fragment;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.api.OcrEvolutionApi;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OCRSession;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.OrderInfo;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.keyboard.base.KeyboardVisibilityListener;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.station.ocr.util.StreamOcrCostTimePda;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import app.util.ImageCacheTask;
import app.util.DashCodeEditHelper;
import app.util.CnCheckTask;
import app.util.QueryTask;
import app.util.ScanStateHolder;
import app.util.CheckInTracker;
import app.util.IntStates;
import app.util.BuildFlags;
import app.util.ShelfCodeUtils;

/**
 * Check-in screen that queries order info by mail number, checks the form fields, filters OCR
 * barcode results to the visible range and builds the OrderInfo to submit.
 */
public class InPackageFragmentV2 extends BaseRoboFragment
        implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {
    public TextView alternativeReceiverLabel;
    public TextView alternativeReceiverText;
    public CheckInModeComponent modeComponent;
    public MailNOEditText mailNoEditText;
    public TextView decisionExtView;
    public DashCodeEditHelper expressInfo;
    protected long expressId;
    protected long relationId;
    protected long expressCenterId;
    protected CnCheckTask continuousScanListener;
    public Input lightBarInput;
    protected MBNewCommonMailQueryData mailQueryData;
    // mail number waiting to be queried next
    protected String mailNoCache;

    public CheckinActionHandler autoCompleteHelper;

    public PhoneEditText phoneEditText;
    public StationClearEditText nameEditText;
    public StationClearEditText sequenceEditText;
    public StationClearEditText clearInput;
    public StationClearEditText last4Edit;
    public StaSelectView expressSelectView;
    public StaSelectView companySelectView;

    private FrameLayout encryptLast4Area;

    private TextView phoneHintView;

    private String companyId;
    private String companyCode;
    private String stationOrderCode;
    private InPackageActivityV2 activity;

    private ImageCacheTask buildingInfoProvider;
    private Map<String, String> extraParams;

    private Map<String, String> companyTagMap;

    private Map<String, String> noShelfSelectTags;

    QueryTask mailQueryTask;
    QueryTask freshMode;
    QueryTask bigPackageMode;

    private String lastMailNo = "";

    protected String lastSeqNumber;

    private long lastInputTime;
    private ScanStateHolder phoneTextWatcher;

    private WirelessKeyboardExView keyboardView;

    protected boolean fillingInProgress = false;
    protected boolean autoSubmit = false;

    private final OcrEvolutionApi ocrApi = new OcrEvolutionApi();

    private int operateType = IntStates.STATE_ZERO;

    private String currentMailNo = "";

    private final Map<String, String> mailNoToOrderCode = new HashMap<>();

    private String currentTraceId = "";

    private boolean autoFillEnabled = false;

    private boolean canSubSend = false;

    private boolean specialMobileEnabled = false;

    private String encryptLast4Mobile;
    private boolean supportEncryptCheckin;
    private String encryptedMobileKey;

    private final AtomicBoolean autoSubmitLock = new AtomicBoolean(false);

    private final float[] touchPoint = new float[2];

    private boolean isHighResScreen = false;

    public void bindKeyboardListener(WirelessKeyboardExView keyboardView, final KeyboardVisibilityListener listener) {
        this.keyboardView = keyboardView;
        // The keyboard listener wraps the caller's listener; the bound view is kept for later
        // visibility checks.
        this.keyboardView.setListener((visible, view) -> onKeyboardVisibility(listener, visible, view));

    }

    public long getQueryStartTime() {
        return lastInputTime;
    }


    public String getLastResultMailNo() {
        return stationOrderCode;
    }

    public void showPhoneHintIfNeeded() {
        // This only ever shows the hint, never hides it. bindKeyboardListener must run first or
        // keyboardView is null.
        if (phoneEditText.hasFocus() && !keyboardView.isShown() && specialMobileEnabled) {
            phoneHintView.setVisibility(View.VISIBLE);
        }
    }

    public String getStaOrderCode() {
        // Null when the current mail number has no mapping; queryByMailNo clears the map on every
        // query that is not in merged mode.
        return mailNoToOrderCode.get(getMailNo());
    }

    public void fillNextMailNo() {
        // In merged mode the next number goes in through the setter that skips verification and
        // notification, and the upload timeout of its OCR session is checked. Otherwise plain
        // setText is used, even when the cache is empty.
        if (OCRManagerEvo.openMergedRecognize   && !TextUtils.isEmpty(getNextWaitQueryMailNo())) {
            String mailNo = getNextWaitQueryMailNo();
            mailNoEditText.setTextWithoutVerificationAndNotification(mailNo);
            OCRSession session = OCRManagerEvo.getOcrSession(mailNo);
            if (session != null) {
                OCRManagerEvo.checkOssUploadTimeout(7, session.getSessionId(), session.getBarcodeVendor(), session.getLightBarcode(), session.getJpeg(), false);
            }
        } else {
            mailNoEditText.setText(getNextWaitQueryMailNo());
        }
        // The cache is cleared after every fill, so a number is never filled twice.
        setNextWaitQueryMailNo(null, "queryNextMailNo");
    }

    public int getTopOverlayHeight() {
        // Zero when the label is missing or not visible; before layout the measured height is also
        // zero.
        if (alternativeReceiverLabel != null && alternativeReceiverLabel.getVisibility() == View.VISIBLE) {
            return alternativeReceiverLabel.getMeasuredHeight();
        }
        return 0;
    }

    public void queryByMailNo(final String mailNo, int from) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "TestQueryByMailNo", mailNo + " from : " + from + " openMerged: " + OCRManagerEvo.openMergedRecognize);
        }
        // In merged recognition mode this returns before touching any state, so lastInputTime,
        // currentMailNo and the order-code map keep their previous values.
        if (OCRManagerEvo.openMergedRecognize) {
            return;
        }
        lastInputTime = System.currentTimeMillis();

        // State is reset before the blank check, so a blank mail number still clears
        // stationOrderCode and every cached order code.
        currentMailNo = mailNo;
        stationOrderCode = "";
        mailNoToOrderCode.clear();

        if (StringUtil.isBlank(mailNo)) {
            return;
        }

        fillingInProgress = true;
        autoSubmit = false;

        // An "FJ" prefix only triggers a voice prompt and a tracking event; the query still goes
        // ahead.
        if (mailNo.startsWith("FJ")) {
            playSoundByTts("疑似单号错误");
            HashMap<String, String> traceParams = new HashMap<>();
            traceParams.put("from", String.valueOf(from));
            traceParams.put("mailNo", mailNo);
            CheckInTracker.trackEvent("CheckIn_", "wrongMailNo", true, traceParams);
        }

        int mailNoType = getMailNoInputType();
        if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
            StreamOcrCostTimePda.ocrStreamStart(mailNo,mailNoType);
        }
        String currentLightBarCode = null;
        if (lightBarInput != null) {
            currentLightBarCode = lightBarInput.getCurrentLightBarCode();
            if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
                OCRManager.getFeatureByMailNo(mailNo).lightBarCode = currentLightBarCode;
            }
        }

        if (alternativeReceiverText != null) {
            alternativeReceiverText.setVisibility(View.GONE);
        }
        if (decisionExtView != null) {
            decisionExtView.setVisibility(View.GONE);
        }

        OcrEvolutionApi.OcrEvolutionDTO dto = new OcrEvolutionApi.OcrEvolutionDTO();
        dto.mailNo = mailNo;
        dto.lightBarCode = currentLightBarCode;
        dto.operateType = operateType;
        ocrApi.queryOrderInfoByMailNo(dto);

        // The listener on the shared ocrApi is replaced on every query, so only the latest
        // listener receives results.
        ocrApi.setOnQueryOrderInfoByMailNoListener(new OcrEvolutionApi.OnQueryOrderInfoByMailNoListener() {
            @Override
            public void onQueryOrderInfoByMailNoSuccess(WaybillDecisionDTO waybillDecisionDTO,
                                                        String firstQueryMailNo, String responseMailNo, long requestTime, long pullTimeEnd, long parseTimeEnd) {
                onCommonOrderQueryByMailSuccess(waybillDecisionDTO, requestTime);
            }

            @Override
            public void onQueryOrderInfoByMailNoFailed(String mailNo, String errorCode, String errorMessage, long requestTime, long pullTimeEnd, long parseTimeEnd) {
                onQueryOrderByMailNoFailed(errorCode, errorMessage);
            }
        });

        // The shelf query always follows a mail query, reported with source 7; source 6 first
        // clears the shelf-already-queried flag.
        if (sequenceEditText.getText() != null) {
            if (from == 6) {
                setShelfAlreadyQueried(false);
            }
            querySeqNumberByShelf(sequenceEditText.getText().toString(), 7);
        }
    }

    public void querySeqNumberByShelf(String shelfCode, int from) {
        StringBuilder builder = new StringBuilder();

        // This diagnostic dump is built and logged only when special logging is on.
        if (RuntimeGlobals.sTLogSpecial) {


            String oldEncryptLast4 = null;
            if (last4Edit != null && last4Edit.getText() != null) {
                oldEncryptLast4 = last4Edit.getText().toString();
            }

            String oldLast4AreaEnable = null;
            if (encryptLast4Area != null) {
                oldLast4AreaEnable = String.valueOf(encryptLast4Area.getVisibility() == View.VISIBLE);
            }

            String phone = null;
            if (phoneEditText != null) {
                phone  = phoneEditText.getPhoneText();
            }
            builder.append("from: ").append(from)
                    .append(" shelfNo: ").append(shelfCode)
                    .append(" currentEncryptLast4Mobile: ").append(encryptLast4Mobile)
                    .append(" etPhoneRealLast4: ").append(oldEncryptLast4)
                    .append(" flEncryptLast4AreaVisible: ").append(oldLast4AreaEnable)
                    .append(" phone: ").append(phone);
            TLogWrapper.loge( "StationCheckIn", "-querySeqNumberByShelf-", builder.toString());
        }

        int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
        String shelfCodeData;
        // In non-special shelf modes an empty shelf code falls back to the last sequence number,
        // and with both empty nothing is reported. Special modes always report an empty shelf
        // code.
        if (!StationShelfModeConstants.isSpecialShelfCode(shelfMode)) {
            if (TextUtils.isEmpty(shelfCode)) {
                if (TextUtils.isEmpty(getLastSeqNumber())) {
                    return;
                } else {
                    shelfCodeData = ShelfCodeUtils.trimToTwoParts(getLastSeqNumber());
                }
            } else {
                shelfCodeData = ShelfCodeUtils.trimToTwoParts(shelfCode);
            }
        } else {
            shelfCodeData = "";
        }

        // No-shelf mode discards the shelf-derived value and reports the typed sequence instead;
        // empty text reports nothing.
        if (BuildFlags.isNoShelfMode()) {
            if (expressInfo == null) {

                TLogWrapper.loge( "StationCheckIn", "-querySeqNumberByShelf-", "editTextNoShelf is null, skip. from: " + from);
                return;
            }

            String inputSeq = expressInfo.getText();
            if (TextUtils.isEmpty(inputSeq)) {
                return;
            }
            shelfCodeData = inputSeq;
        }

        if (autoCompleteHelper == null) {
            TLogWrapper.loge( "StationCheckIn", "-querySeqNumberByShelf-", "editTextShelfCode is null, skip. from: " + from);
            return;
        }


        autoCompleteHelper.reportEvent(shelfCodeData, from, "", "");
    }

    /**
     * 校验手机号、货架设置与手机尾号
     */
    public boolean checkDataValid() {
        // The encrypted-phone check applies when either encrypted check-in or sub-send is enabled.
        boolean checkEncrypt = supportEncryptCheckin || canSubSend;
        // 检查手机号
        if (!phoneTextWatcher.isCustomInfoValid(mailQueryData != null ? mailQueryData.getCustomInfoDTO() : null, checkEncrypt)) {
            phoneEditText.requestFocus();
            phoneEditText.setType(1);
            ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), getResources().getString(R.string.input_correct_phone), Boolean.FALSE);
            playSoundByTts(getResources().getString(R.string.input_correct_phone));
            return false;
        }

        // A shelf set is required only in these five shelf modes, and the check is skipped when
        // station info is null.
        if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MODE.getValue().intValue() ||
                StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_MODE.getValue().intValue() ||
                StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue().intValue() ||
                StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_4_MODE.getValue().intValue() ||
                StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_DATE_MODE.getValue().intValue()) {
            if (StationAndDeviceInfoUtils
                    .getInstance().getStationInfo() != null && TextUtils.isEmpty(StationAndDeviceInfoUtils
                    .getInstance().getStationInfo().getShelfSet())) {
                ToastUtil.show(StationAndDeviceInfoUtils
                        .getInstance().getApplication(), getResources().getString(R.string.invalid_shelf_set));
                return false;
            }
        }

        if (!isPhoneTailValid()) {
            return false;
        }

        return true;
    }

    /**
     * 检查必填输入项是否都已填写，并通知数据状态变化
     */
    public boolean checkEditTextStatus() {
        // Each check flags a missing or invalid input. The form is ready only when all eight are
        // false.
        String phoneNumber = TextUtils.isEmpty(phoneEditText.getPhoneText()) ? null : phoneEditText.getPhoneText();
        boolean expressEmpty = isExpressChargeShown();
        boolean trueStatus1 = TextUtils.isEmpty(phoneNumber);
        boolean trueStatus2 = isMobileInvalid();
        boolean trueStatus3 = false;
        // A null company, express or sequence view counts as filled.
        if (companySelectView != null && (TextUtils.isEmpty(companySelectView.getText()))) {
            trueStatus3 = true;
        }
        boolean trueStatus4 = false;
        // The express selection is only required when express charge is shown.
        if (expressEmpty) {
            if (expressSelectView != null) {
                if (TextUtils.isEmpty(expressSelectView.getText())) {
                    trueStatus4 = true;
                }
            }
        }
        boolean trueStatus5 = false;
        if (sequenceEditText != null && TextUtils.isEmpty(sequenceEditText.getText())) {
            trueStatus5 = true;
        }
        boolean trueStatus6 = TextUtils.isEmpty(getMailNo());
        boolean trueStatus7 = !isServiceTypeMatched();
        boolean trueStatus8 = isOcrAvailable();
        boolean resultStatus = trueStatus1
                || trueStatus2 || trueStatus3 || trueStatus4 || trueStatus5;
        resultStatus = !(trueStatus6 || resultStatus || trueStatus7 || trueStatus8);
        // The per-check breakdown is logged only when the form is not ready.
        if (!resultStatus) {
            StringBuilder builder = new StringBuilder();
            builder.append("mailNo: ").append(getMailNo()).append("phoneNumber: ").append(phoneNumber).append(" check1: ").append(trueStatus1).append(" check2: ").append(trueStatus2)
                    .append(" check3: ").append(trueStatus3).append(" check4: ").append(trueStatus4).append(" check5: ").append(trueStatus5).append(" check6: ").append(trueStatus6)
                    .append(" check7: ").append(trueStatus7).append(" check8: ").append(trueStatus8);
            TLogWrapper.loge("StationCheckIn", "-isReady-", builder.toString());
        }
        // The listener is told the result on every call, ready or not; continuousScanListener must
        // already be set.
        continuousScanListener.onDataStateChanged(resultStatus);
        return resultStatus;
    }

    public void resetAll(int from) {
        // These OCR fields are static, so resetting here clears them for every user of OCRManager
        // and OCRManagerEvo.
        if (OCRManager.sAlgoResultsCurrent != null) {
            OCRManager.sAlgoResultsCurrent.clear();
        }
        OCRManager.sMailNoFromScan = null;
        OCRManagerEvo.clearOcrSession();
        lastInputTime = 0;
        lastMailNo = "";
        sequenceEditText.setText("");
        clearInput.setText("");
        resetState();
        updateSequenceMargin();
        updateSequenceAndPickupVisibility();
        setLastSeqNumber("");
        modeComponent.selectTag(CheckInModeComponent.WhType.station_wh);
        resetInputAndScan(6);
        // The cast and label reset are skipped while the activity is finishing; any exception is
        // logged, not thrown.
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((InPackageActivityV2) getActivity()).applyWhLabel("");
            }
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "-resetAll-", "e: " + e.getMessage());
        }
        HashMap<String, String> traceParams = new HashMap<>();
        traceParams.put("from", String.valueOf(from));
        CheckInTracker.trackEvent("CheckIn_", "checkInResetAll", true, traceParams);
        // The light bar code is cleared only when the light bar is on and light-bar mode is
        // active.
        if (activity.lightBarOn && activity.isLightBarMode()) {
            setCurrentLightBarCode(null, 4);
        }
        updateShelfCodeDisplay();
    }

    @Override
    public List<AlgoResult> filterAlgoResultList(List<AlgoResult> allResults) {
        // Null or empty input gives a new empty list, never null.
        if (allResults == null || allResults.isEmpty()) {
            return new ArrayList<>();
        }
        // With the config off (it defaults to on) and a non-phone device, the caller's own list
        // instance is returned unfiltered.
        if (!OrangeConfigUtil.getConfig("common", "phoneUseCenterBarcode", true)
                && !StationAndDeviceInfoUtils.getInstance().isPhone()) {
            return allResults;
        }

        // visible horizontal range scaled to the preview width
        int left = (int) (touchPoint[0] * (isHighResScreen ? 1920.0F : 1280.0F));
        int right = (int) (touchPoint[1] * (isHighResScreen ? 1920.0F : 1280.0F));

        List<AlgoResult> inRangeResults = new ArrayList<>();

        for (AlgoResult algoResult : allResults) {
            if (algoResult == null || TextUtils.isEmpty(algoResult.text)) {
                continue;
            }

            List<PointF> points = algoResult.positions;
            if (points == null) {
                continue;
            }

            float sumX = 0;
            int validCount = 0;
            for (PointF p : points) {
                if (p != null) {
                    sumX += p.x;
                    validCount++;
                }
            }
            // Results whose points are all null are skipped, so avgX is never computed from a zero
            // count.
            if (validCount == 0) {
                continue;
            }

            float avgX = sumX / validCount;
            StringBuilder builder = new StringBuilder();

            builder.append("algoResult.text = ").append(algoResult.text).append(", averageX = ").append(avgX);
            if (avgX >= left && avgX <= right) {
                inRangeResults.add(algoResult);
                StringBuilder traceBuilder = new StringBuilder();
                traceBuilder.append("filterAlgoResultList: IN RANGE - text=").append(algoResult.text).append(", avgX=").append(avgX).append(", range=[").append(left).append(",").append(right).append("]");
            } else {
                StringBuilder traceBuilder = new StringBuilder();
                traceBuilder.append("filterAlgoResultList: OUT OF RANGE - text=").append(algoResult.text).append(", avgX=").append(avgX).append(", range=[").append(left).append(",").append(right).append("]");
            }
        }
        if (!inRangeResults.isEmpty()) {
            StringBuilder traceBuilder = new StringBuilder();
            traceBuilder.append("filterAlgoResultList: 使用【可视范围内】的结果，共 ").append(inRangeResults.size()).append(" 个");
            return inRangeResults;
        }
        // If nothing falls inside the range, a copy of the full list comes back, so a non-empty
        // input never yields an empty result.
        return new ArrayList<>(allResults);
    }

    @Override
    public String getCurrentLightBarCode() {
        return lightBarInput.getCurrentLightBarCode();
    }

    @Override
    public String getCurrentTraceId() {
        return currentTraceId;
    }

    @Override
    public InPackageActivityV2 getHostActivity() {
        return activity;
    }

    @Override
    public String getLastQueryMailNo() {
        return currentMailNo;
    }

    public String getLastSeqNumber() {
        return lastSeqNumber;
    }

    @Override
    public String getMailNo() {
        // Null when the edit text or its text is null; callers such as getStaOrderCode then look
        // up a null key.
        if (mailNoEditText != null && mailNoEditText.getText() != null) {
            return mailNoEditText.getText().toString();
        }
        return null;
    }

    public int getMailNoInputType() {
        // The tag must be an Integer or the cast throws; an untagged field gives -1.
        if (mailNoEditText.getTag() != null) {
            return (int) mailNoEditText.getTag();
        }
        return -1;
    }

    @Nullable
    public String getNextWaitQueryMailNo() {
        return mailNoCache;
    }

    @NonNull
    public OrderInfo getOrderInfo() {
        OrderInfo info = new OrderInfo();
        info.setWayBillNumber(getMailNo());
        info.setCompanyId(companyId);
        info.setCpCode(companyCode);
        info.setStaOrderCode(getStaOrderCode());
        info.setCompanyName(companySelectView.getText());
        info.setReceiver(nameEditText.getText().toString());
        info.setPhone(phoneEditText.getMainPhone());
        info.setMobileExt(phoneEditText.getMobileExt());
        if (BuildFlags.isNoShelfMode()) {
            // No-shelf mode joins both inputs with a dash, e.g. "A" and "12" give "A-12"; two
            // empty inputs give "-".
            info.setSequence(clearInput.getText().toString() + "-" + sequenceEditText.getText().toString());
        } else {
            info.setSequence(sequenceEditText.getText().toString());
        }
        info.setExpressId(expressId);
        info.setRelationId(relationId);
        info.setExpressCnuerId(expressCenterId);
        // Empty by default; replaced by the query's order code whenever query data exists.
        info.setLgOrderCode("");
        info.setOperateType(operateType);
        info.setEncryptLast4Mobile(encryptLast4Mobile);
        info.setTeacherPackage(false);
        // Each package flag stays false when its task is null.
        if (mailQueryTask != null) {
            info.setTeacherPackage(mailQueryTask.isFlagged());
        }
        info.setFreshPackage(false);
        if (freshMode != null) {
            info.setFreshPackage(freshMode.isFlagged());
        }
        info.setLargePackage(false);
        if (bigPackageMode != null) {
            info.setLargePackage(bigPackageMode.isFlagged());
        }
        // A key from OCR wins; the queried key is used only when no OCR key was set.
        if (!TextUtils.isEmpty(encryptedMobileKey)) {
            info.setEncryptedMobileKey(encryptedMobileKey);
        }
        if (mailQueryData != null) {
            info.setBizMailNo(mailQueryData.getMailNo());
            if (TextUtils.isEmpty(info.getEncryptedMobileKey())) {
                info.setEncryptedMobileKey(mailQueryData.getEncryptedMobileKey());
            }
            // A mismatch between the queried and typed mail numbers is only logged. The waybill
            // keeps the typed number and bizMailNo the queried one.
            if (!TextUtils.isEmpty(mailQueryData.getMailNo()) && !mailQueryData.getMailNo().equals(getMailNo())) {
                TLogWrapper.loge("StationCheckIn", "", "mailNo: " + mailQueryData.getMailNo() + " input: " + getMailNo());
            }

            if (StationAndDeviceInfoUtils.getInstance().isSpecialStation()) {
                TLogWrapper.loge("StationCheckIn", "", "mailNo: " + mailQueryData.getMailNo() + " encrypted: " + mailQueryData.getEncryptedMobileKey() + " encryptedMFromOCR： " + encryptedMobileKey);
            }
            info.setLgOrderCode(mailQueryData.getLgOrderCode());
            info.setCollectOrderType(mailQueryData.getCollectOrderType());
            info.setDeliveryBizType(mailQueryData.getDeliveryBizType());
        }
        if (buildingInfoProvider != null) {
            PackageBuildingInfoData buildingInfo = buildingInfoProvider.getBuildingInfo();
            if (buildingInfo != null) {
                info.setFormatBuildingName(buildingInfoProvider.getFormattedBuildingName());
                if (buildingInfoProvider.getBuildingInfo()!=null){
                    info.setBuildingName(buildingInfoProvider.getBuildingInfo().getBuildingName());
                }
                info.setBuildingId(buildingInfo.getId());
            }
        }
        // Empty maps are left out, so the transfer info may be an empty map but is never null.
        Map<String, Map<String, String>> params = new HashMap<>();
        if (extraParams != null && !extraParams.isEmpty()) {
            params.put("mail_no_transfer", extraParams);
        }
        if (companyTagMap != null && !companyTagMap.isEmpty()) {
            params.put("user_transfer", companyTagMap);
        }
        if (noShelfSelectTags != null && !noShelfSelectTags.isEmpty()) {
            params.put("ocr", noShelfSelectTags);
        }
        info.setTransferInfo(params);
        // Without a light bar input the light bar code is left unset.
        if (lightBarInput != null) {
            info.setLightBarCode(lightBarInput.getCurrentLightBarCode());
        }
        return info;
    }

}
