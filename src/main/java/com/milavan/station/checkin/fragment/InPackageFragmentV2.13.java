package com.milavan.station.checkin.fragment;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.event.GetTransferInfoEvent;
import com.milavan.station.checkin.ocr.evo.OCRCostTracker;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.checkin.widget.WelfareNoticeComponent;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.adapter.NewCommonOrderChooserListAdapter;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.OcrResultConvertUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.userinfo.PackageFulFillDTO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.AudioToastPlayer;
import app.util.BasePresenter;
import app.util.BuildFlags;
import app.util.CheckInDialog;
import app.util.CheckInTracker;
import app.util.CnCheckTask;
import app.util.CommonPresenter;
import app.util.CompanyExpressCache;
import app.util.ImageCacheTask;
import app.util.MailNoUtils;
import app.util.QueryTask;
import app.util.ResourceManager;
import app.util.ScanModeGuideDialog;
import app.util.ShelfCodeUtils;

public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {

    public MailNOEditText mailNoEditText;
    public CheckinActionHandler autoCompleteHelper;
    public StaSelectView companySelectView;
    public StaSelectView expressSelectView;
    public StationClearEditText nameEditText;
    public PhoneEditText phoneEditText;
    public StationClearEditText shelfPrefixEditText;
    public StationClearEditText sequenceEditText;
    public ConstraintLayout contentLayout;

    public Input lightBarInput;
    private WelfareNoticeComponent welfareNotice;

    private LinearLayout extraInfoLayout;
    private TextView specialMobileBtnTv;
    private CheckInDialog checkInDialog;
    private ScanModeGuideDialog guideDialog;
    private AnimatorSet animatorSet;
    private OCRClient ocrClient;
    private AudioToastPlayer audioToastPlayer;
    private String originalMobile;
    /**
     * The same array is returned by getPreviewPOI, so callers see later writes to it.
     */
    private final float[] touchPoint = new float[2];
    private String lastShelfPrefix = "";
    /**
     * Captured when the fragment is constructed, then refreshed on each pause.
     */
    private int lastShelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();

    public String receiverName;

    @Override
    public float[] getPreviewPOI() {
        return touchPoint;
    }

    private CompanyExpressCache companyExpressService;

    public RelativeLayout backgroundLayout;

    protected Dialog loadingDialog;

    private InPackageActivityV2 activity;
    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";

    protected CommonPresenter soundPlayer = new CommonPresenter();

    @Override
    public PhoneEditText getPhoneEditText() {
        return phoneEditText;
    }

    protected boolean fillingInProgress = false;

    protected boolean isWaiting = false;
    protected boolean autoOcrEnabled = false;

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> basePresenters = new ArrayList<>();
        basePresenters.add(soundPlayer);
        return basePresenters;
    }

    @Override
    public TextView getSpecialMobileBtnTv() {
        return specialMobileBtnTv;
    }

    protected CnCheckTask continuousScanListener;

    protected MBNewCommonMailQueryData mailQueryData;
    private String stationOrderCode;

    protected CommonWhUserTagDTO currentUserTag;
    private Map<String, String> extraParams;
    private Map<String, String> noShelfSelectTags;

    private PackageFulFillDTO fulfillInfo;

    private String encryptedMobileKey;
    private boolean supportEncryptCheckin;

    private CheckableImageButton checkableModeButton;
    private CheckableImageButton secondModeButton;
    private CheckableImageButton bigPackageCheckbox;

    QueryTask freshMode;
    QueryTask mailQueryTask;
    QueryTask bigPackageMode;

    private ImageCacheTask buildingInfoProvider;
    private String currentMailNo = "";
    private final Map<String, String> mailNoToOrderCode = new HashMap<>();

    /**
     * Tasks run one at a time, in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private boolean autoFillEnabled = false;
    /**
     * 快递公司记录
     */
    private String lastCompanyName;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host context must implement CnCheckTask. A failed cast is rethrown with the
            // context in the message.
            continuousScanListener = (CnCheckTask) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OrderInfoListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_in_package_fragment_form_layout, container, false);
    }

    public void resetScanState(int from) {
        // A from value of 8 leaves expressNotified false and skips the cursor move below. Every
        // other value sets the flag and moves the cursor with 7.
        expressNotified = from != 8;
        mailNoEditText.setTextWithoutVerificationAndNotification("");
        resetFormState(from);
        checkEditTextStatus();
        if (from != 8) {
            moveCursor(7);
        }
        // The shared static list is cleared in place, so every holder of that same list sees it
        // emptied.
        List<AlgoResult> tempResults = OCRManager.sAlgoResultsCurrent;
        if (tempResults != null) {
            tempResults.clear();
        }
        OCRManager.sMailNoFromScan = null;
    }

    public boolean isCompanyModified() {
        // A null or empty lastCompanyName is compared as "", so an empty selection counts as
        // unmodified.
        return !companySelectView.getText().equals(TextUtils.isEmpty(lastCompanyName) ? "" : lastCompanyName);
    }

    public boolean isMobileModified() {
        // With no original mobile, nothing ever counts as modified. A missing phone view compares
        // as "".
        if (TextUtils.isEmpty(originalMobile)) {
            return false;
        }
        String mainPhone = phoneEditText != null ? phoneEditText.getMainPhone() : "";
        return !originalMobile.equals(mainPhone);
    }

    private boolean specialMobileEnabled = false;
    private boolean announcementShown = false;
    private boolean expressNotified = false;
    protected void resetAllInputs(long curTime) {
        clearMailNoInput();
        phoneEditText.setType(2);
        if (expressSelectView != null) {
            setCompanyExpress("", "resetInputForQueryNoResult");
        }
        nameEditText.setText("");
        receiverName = "";
        mailQueryData = null;
        currentUserTag = null;
        stationOrderCode = "";
        mailNoToOrderCode.clear();
        resetPhoneLast4(5);
        setPhoneLayoutVisible(false);
        setHintText("");
        fulfillInfo = null;
        backgroundLayout.setBackground(getResources().getDrawable(android.R.color.white));
        // The listener is cleared before the reference is dropped, so the provider holds no
        // listener into this fragment.
        if (buildingInfoProvider != null) {
            buildingInfoProvider.setListener(null);
            buildingInfoProvider = null;
        }
        moveCursor(8);
        // The OCR request is made last, after every field and the cursor have been reset.
        ocrIfNeeded(2, "", "", false, true, curTime);
    }

    public void clearCheckedModes(int from) {
        freshMode.setSelected(false);
        mailQueryTask.setSelected(false);
        checkableModeButton.setChecked(false);
        secondModeButton.setChecked(false);
        try {
            // Big-package mode is cleared only when from is 6, and exceptions here are printed and
            // swallowed. The guide dialog gets the same from == 6 condition.
            if (from == 6) {
                bigPackageMode.setSelected(false);
                bigPackageCheckbox.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        guideDialog.resetChecks(from == 6);
    }

    public void resetInputAndScan(int from) {
        resetInputFields();
        resetScanState(from);
    }

    public void increaseShelfDigitNumber(String str) {
        sequenceEditText.setText(str);
    }

    public void increaseSequenceNumber() {
        try {
            // Parsing uses int range even though the result is a long. For example "41" becomes
            // "42". Input that is empty, non-numeric or above 2147483647 throws, clears the field
            // and shows the too-large toast.
            long num = Integer.parseInt(getLastSeqNumber());
            num = num + 1;
            sequenceEditText.setText(String.valueOf(num));
        } catch (NumberFormatException e) {
            sequenceEditText.setText("");
            showToast(getResources().getString(R.string.sequence_number_too_large));
        }
    }

    public void keepLastSequenceNumber() {
        sequenceEditText.setText(getLastSeqNumber());
    }

    /**
     * 根据货架模式更新序号
     */
    public void handleSeqNumber(int from) {
        Integer shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
        // Special shelf codes skip numbering unless from is 2. Otherwise openUrl("") is called and
        // the case is logged.
        if (!StationShelfModeConstants.isSpecialShelfCode(shelfMode) || from == 2) {
            if (sequenceEditText.isEnabled()) {
                if (shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {

                    keepLastSequenceNumber();
                } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue()) ||
                        shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue()) ||
                        shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_4_MODE.getValue()) ||
                        shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_DATE_MODE.getValue())) {

                    if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_4_MODE.getValue()) ||
                            shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_DATE_MODE.getValue())) {
                    } else {
                        // Two-digit digit mode advances the code with width 2. The 4-digit and
                        // date modes leave the text as it is. All digit modes then re-query the
                        // shelf and return.
                        String nextShelfCode = ShelfCodeUtils.nextShelfCode(getLastSeqNumber(), 2);
                        if (!TextUtils.isEmpty(nextShelfCode)) {
                            increaseShelfDigitNumber(nextShelfCode);
                        }
                    }
                    querySeqNumberByShelf(null, 8);
                    return;
                } else if (BuildFlags.isThreeDigitShelf()) {
                    String digit3Shelf = BuildFlags.isShelfPrefixMode() ? ShelfCodeUtils.normalizeShelfCode(getLastSeqNumber(), 3) : ShelfCodeUtils.nextShelfCode(getLastSeqNumber(), 3);
                    if (!TextUtils.isEmpty(digit3Shelf)) {
                        updateShelfCode();
                    }
                    querySeqNumberByShelf(null, 8);
                    return;
                } else {
                    // In these modes the sequence field is left untouched.
                    if (shelfMode.equals(StationShelfModeConstants.PARTITION_MODE.getValue()) ||
                            shelfMode.equals(StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue()) ||
                            shelfMode.equals(StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue())) {

                        return;
                    }
                    increaseSequenceNumber();
                }
            }
        } else {
            autoCompleteHelper.openUrl("");
            TLogWrapper.loge("StationCheckIn", "-handleSeqNumber-", "from：" + from + " LIGHT_BAR_MAILNO_LAST_5");
        }

    }

    @Override
    public void noResult() {
        resumeOrPauseScan(13);
    }

    @Override
    public void onAlternativeCaseShown(List<OCRReceiver> list, int type) {
        showAlternativeCases(list, type);
    }

    @Override
    public boolean isCurrentFocusOnPhone() {
        return phoneEditText.isFocused();
    }

    @Override
    public void onCommonOrderQueryByMailSuccess(WaybillDecisionDTO waybillDecisionDTO, long curTime) {
        fillingInProgress = false;
        autoOcrEnabled = false;
        setShelfAlreadyQueried(false);
        extraParams = null;
        noShelfSelectTags = null;
        encryptedMobileKey = null;
        showLightBarTip("", 7);
        if (waybillDecisionDTO != null && waybillDecisionDTO.packageInfoList != null && !waybillDecisionDTO.packageInfoList.isEmpty()) {
            // A single package is shown directly. needPopup opens the chooser. Otherwise the first
            // package is shown as one of many, and every package's custom info is offered as an
            // OCR candidate.
            if (waybillDecisionDTO.packageInfoList.size() == 1) {
                showPackageInfo(waybillDecisionDTO.packageInfoList.get(0), false, curTime);
                return;
            }
            if (waybillDecisionDTO.needPopup) {
                mailNoEditText.clearFocus();
                showMailNoChooser(new NewCommonOrderChooserListAdapter(getActivity(), waybillDecisionDTO.packageInfoList, curTime));
                return;
            }
            supportEncryptCheckin = waybillDecisionDTO.packageInfoList.get(0).supportEncryptCheckin;
            showPackageInfo(waybillDecisionDTO.packageInfoList.get(0), true, curTime);
            List<CommonWhUserTagDTO> userTags = new ArrayList<>();
            for (MBNewCommonMailQueryData queryData : waybillDecisionDTO.packageInfoList) {
                userTags.add(queryData.getCustomInfoDTO());
            }
            showOcrResult(OcrResultConvertUtils.convert(userTags, false), null, null);
            return;
        }
        // A null or empty package list resets the whole form and tells the host that there is no
        // data.
        mailQueryData = null;
        resetAllInputs(curTime);
        continuousScanListener.onQueryDataIsNull();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // soundPlayer is nulled here, which is why onPause reads it into a local and checks for
        // null.
        soundPlayer = null;
        companyExpressService = null;
        MailNoUtils.release();
        if (ocrClient != null) {
            // The content layout is hidden only when an OCR client exists.
            ocrClient.release();
            contentLayout.setVisibility(View.GONE);
        }
        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog.cancel();
            loadingDialog = null;
        }
        ResourceManager.getInstance().clear();
        // shutdownNow interrupts the running task and drops queued ones. The executor cannot take
        // work afterwards, so this instance is not reusable after destroy.
        executor.shutdownNow();
        if (welfareNotice != null) {
            welfareNotice.onDestroy();
        }
    }

    @Override
    public boolean isLightBarModeBlock() {
        boolean lightBarActive = activity.lightBarOn && activity.isLightBarMode();
        boolean isLightBarCodeEmpty = TextUtils.isEmpty(lightBarInput.getCurrentLightBarCode());
        // In active light-bar mode this blocks while no light-bar code is set, and also while a
        // mail number is already held. Outside light-bar mode it never blocks.
        return lightBarActive && (isLightBarCodeEmpty || !TextUtils.isEmpty(currentMailNo));
    }

    @Override
    public boolean isJumpSpecialSettingEnabled() {
        return announcementShown;
    }

    @Override
    public boolean isReadyToGo(String s) {
        // The argument is ignored. checkEditTextStatus() is always called because both values are
        // computed before the AND.
        boolean lightBarInactive = !(activity.lightBarOn && activity.isLightBarMode());
        boolean checkEditTextStatus = checkEditTextStatus();
        return lightBarInactive && checkEditTextStatus;
    }

    @Override
    public boolean isSpecialMobileEnabled() {
        return specialMobileEnabled;
    }

    public void resetLightBarStation(boolean isHasRes) {
        try {
            lightBarInput.resetLightBarStation(isHasRes);
            setCurrentLightBarCode(null, 8);
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "-resetLightBarStation-", "e: " + e.getMessage());
        }
    }

    /**
     * 手机设备上结束扫描服务
     */
    public void stopScanIfPhone() {
        if (ocrClient != null && StationAndDeviceInfoUtils.getInstance().isPhone()) {
            ocrClient.stopScan();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No null check is needed here, because onDestroyView runs before onDestroy nulls the
        // field.
        soundPlayer.destroySound();
        resetAll(4);
        // Clears a static map shared beyond this fragment whenever the view is destroyed.
        WayBillEASGrayHelper.sImageOssKey.clear();
    }

    public void onEvent(GetTransferInfoEvent event) {
        noShelfSelectTags = event.transferInfo;
        supportEncryptCheckin = event.supportEncryptCheckin;
        new StringBuilder().append("transInfo from: ").append(event.from).append(" support: ").append(supportEncryptCheckin);
        showSpecialPackageTags(event.freshItem);
    }

    @Override
    public void onMailNoUpdated(String mailNo) {
        updateMailNo(mailNo);
    }

    /**
     * In light-bar mode the update goes through when the light-bar code is empty or a mail number
     * is already present. Outside light-bar mode it needs a mail number already present, so an
     * empty field is never filled here.
     */
    @Override
    public void onMailNoUpdatedOnlyIfSpecialCase(String mailNo) {
        if (activity.lightBarOn && activity.isLightBarMode()) {
            if (lightBarInput.lightBarCodeIsEmpty()) {
                updateMailNo(mailNo);
            } else if (!TextUtils.isEmpty(getMailNo())) {
                updateMailNo(mailNo);
            }
        } else if (!TextUtils.isEmpty(getMailNo())) {
            updateMailNo(mailNo);
        }
    }

    @Override
    public void onOcrResultPresent(List<OCRReceiver> list, String mailNo, Rect rect) {
        showOcrResult(list, mailNo, rect);
    }

    @Override
    public void onOpenSpecialMobileDialogRequested() {
        openSpecialMobileDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A local copy is checked for null because onDestroy sets the field to null.
        BasePresenter presenter = soundPlayer;
        if (presenter != null) {
            presenter.destroySound();
        }
        if (checkInDialog != null) {
            checkInDialog.dismiss();
        }
        if (ocrClient != null) {
            ocrClient.stopCamera();
            contentLayout.setVisibility(View.GONE);
        }
        OCRManager.stopOCRService();
        if (animatorSet != null) {
            try {
                animatorSet.cancel();
            } catch (Exception ignored) {
            }
        }
        // The prefix is remembered only when non-empty, so an empty field never overwrites the
        // last saved prefix.
        if (BuildFlags.isShelfPrefixMode()) {
            if (shelfPrefixEditText != null && !TextUtils.isEmpty(shelfPrefixEditText.getText().toString())) {
                lastShelfPrefix = shelfPrefixEditText.getText().toString();
            }
        }
        // The shelf mode is recorded on every pause.
        lastShelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
    }

    @Override
    public void onPreviewImageReady(byte[] imageData) {
        processPreviewImage(imageData);
    }

    @Override
    public void onQueryOrderByMailNoFailed(String errorMsg, String traceId) {
        fillingInProgress = false;
        autoOcrEnabled = false;
        setShelfAlreadyQueried(false);
        extraParams = null;
        noShelfSelectTags = null;
        encryptedMobileKey = null;
        // An empty message falls back to a generic retry text. OCR is requested before the fields
        // are reset.
        ToastUtil.show(activity, TextUtils.isEmpty(errorMsg) ? "服务出错了，请稍后重试" : errorMsg);
        moveCursor(9);
        ocrIfNeeded(3, "", "", false, true, 0L);
        resetInputFields();
        TLogWrapper.loge("StationCheckIn", "", "errorMsg: " + errorMsg + " traceId: " + traceId);
        HashMap<String, String> customFields = new HashMap<>();
        customFields.put("errorMsg", errorMsg);
        customFields.put("traceId", traceId);
        CheckInTracker.track("CheckIn_", "onQueryOrderByMailNoFailed", true, customFields);
    }

    @Override
    public void onResult(boolean isSuccess, @Nullable WaybillDecisionDTO waybillDecisionDTO, String errorCode, String errorMsg, long mtopTotalTime, long stamp, long time, String traceId) {
        // The argument 9 is not 6, so big-package mode stays checked here.
        clearCheckedModes(9);
        extraParams = null;
        noShelfSelectTags = null;
        encryptedMobileKey = null;
        // This error code sends a new OCR request that avoids the Taobao route and returns at
        // once, so fillingInProgress, autoOcrEnabled and the shelf-queried flag keep their current
        // values.
        if ("FAIL_BIZ_110009".equals(errorCode)) {
            // 强制不走淘宝，重新请求OCR
            OCRManagerEvo.requestOCRForForceNotTaoBao(getMailNo(), lightBarInput.getCurrentLightBarCode());
            return;
        }
        // This runs before the success check, so on a phone with an empty mail number field, even
        // a failed result can fill that field from the first package. Filling it does not start
        // another query.
        if(StationAndDeviceInfoUtils.getInstance().isPhone()
                && TextUtils.isEmpty(this.getMailNo())
                && waybillDecisionDTO != null && waybillDecisionDTO.packageInfoList != null && !waybillDecisionDTO.packageInfoList.isEmpty()){
            updateMailNoWithoutQuery(waybillDecisionDTO.packageInfoList.get(0).getMailNo());
        }

        if (!isSuccess) {
            fillingInProgress = false;
            autoOcrEnabled = false;
            setShelfAlreadyQueried(false);
            ToastUtil.show(activity, TextUtils.isEmpty(errorMsg) ? "服务出错了，请稍后重试" : errorMsg);
            moveCursor(15);
            resetInputFields();
            TLogWrapper.loge("StationCheckIn", "OnResult", "failed msg: " + errorMsg + " time: " + mtopTotalTime);
            HashMap<String, String> customFields = new HashMap<>();
            customFields.put("errMsg", errorMsg);
            customFields.put("mtopTotalTime", String.valueOf(mtopTotalTime));
            CheckInTracker.track("CheckIn_", "onResultFailed", true, customFields);
            return;
        }
        fillingInProgress = false;
        autoOcrEnabled = false;
        setShelfAlreadyQueried(false);
        showLightBarTip("", 9);

        // stationUnit is static and is replaced only by a non-empty value, so an earlier value
        // persists otherwise.
        if(waybillDecisionDTO != null && !TextUtils.isEmpty(waybillDecisionDTO.stationUnit)) {
            OCRManagerEvo.stationUnit = waybillDecisionDTO.stationUnit;
        }

        if (waybillDecisionDTO != null && waybillDecisionDTO.packageInfoList != null && !waybillDecisionDTO.packageInfoList.isEmpty()) {
            // Unlike the mail-query success path, needPopup is checked before the list size, so
            // even a single package opens the chooser.
            if (waybillDecisionDTO.needPopup) {
                mailNoEditText.clearFocus();
                NewCommonOrderChooserListAdapter adapter = new NewCommonOrderChooserListAdapter(getActivity(), waybillDecisionDTO.packageInfoList, mtopTotalTime);
                showMailNoChooser(adapter);
                // Each return after the success check marks the end of the trace. The two early
                // returns above do not.
                OCRCostTracker.markOnResultEnd(traceId);
                return;
            }
            MBNewCommonMailQueryData queryData = waybillDecisionDTO.packageInfoList.get(0);
            supportEncryptCheckin = queryData.supportEncryptCheckin;
            extraParams = queryData.getTransferInfo();

            handlePackageInfo(queryData);

            if (queryData.getCustomInfoDTO() != null) {
                handleBuildingInfo(3, queryData.getBuildingList(), queryData.getCustomInfoDTO().isShowBuildingNew(),true, queryData.getFormatBuildingName(), queryData.getCustomInfoDTO().isSupportEditBuildingInfo());
            }
            // For a single package: a very confident match fills the custom info. Otherwise the
            // encrypted last four digits are stored, and mail input type 0 with no mobile clears
            // the mail input. A package with no custom info also clears it.
            if (waybillDecisionDTO.packageInfoList.size() == 1) {
                updateInputTags(R.id.mail_no_input, "mailNo", queryData.getTags());
                if (queryData.getCustomInfoDTO() != null) {
                    if (queryData.getCustomInfoDTO().isVeryConfident()) {
                        applyCustomInfo(queryData);
                        showLightBarTip(queryData.getLightBarTip(), 10);
                    } else {
                        if (!TextUtils.isEmpty(queryData.getCustomInfoDTO().getEncryptLast4Mobile())) {
                            setCurrentEncryptLast4Mobile(queryData.getCustomInfoDTO().getEncryptLast4Mobile(), 9);
                        }
                        if (getMailNoInputType() == 0 && TextUtils.isEmpty(queryData.getCustomInfoDTO().getMobile())) {
                            clearMailNoInput();
                        } else {
                            handleOcrResult(waybillDecisionDTO, queryData.getMailNo(), queryData.getCpCode(), queryData.getLogisticsCompanyId(), queryData.isHasAuth());
                        }
                    }
                } else {
                    clearMailNoInput();
                }
            } else {
                handleOcrResult(waybillDecisionDTO, queryData.getMailNo(), queryData.getCpCode(), queryData.getLogisticsCompanyId(), queryData.isHasAuth());
            }
            showSpecialPackageTags(queryData.isFreshItem());

            if (getActivity() != null && queryData.getButtonStyle() != null && !TextUtils.isEmpty(queryData.getButtonStyle().buttonText)) {
                ((InPackageActivityV2) getActivity()).updateConfirmLabel(queryData.getButtonStyle().buttonText,true );
            }
            // Text already in the sequence field triggers a fresh shelf query. With no text,
            // special shelf modes report an event instead.
            if (!TextUtils.isEmpty(sequenceEditText.getText())) {
                setShelfAlreadyQueried(false);
                querySeqNumberByShelf(sequenceEditText.getText().toString(), 7);
            } else if (StationShelfModeConstants.isSpecialShelfCode(StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
                setShelfAlreadyQueried(false);
                autoCompleteHelper.reportEvent("", 20, "", getLastResultMailNo());
            }
            OCRCostTracker.markOnResultEnd(traceId);
            // onResultApplied runs 100 ms later through the mail number view, after the current UI
            // pass has finished.
            mailNoEditText.postDelayed(() -> onResultApplied(), 100L);
        } else {
            mailQueryData = null;
            resetAllInputs(mtopTotalTime);
            continuousScanListener.onQueryDataIsNull();
            OCRCostTracker.markOnResultEnd(traceId);
        }
    }



}
