package com.milavan.station.checkin.fragment;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInDataInfoView;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.InPackageOcrResultHandler;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.checkin.widget.WelfareNoticeComponent;
import com.milavan.station.common_business.constants.StationChannelConstants;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.util.StreamOcrCostTimePda;
import java.util.HashMap;
import java.util.Locale;

import app.util.BuildFlags;
import app.util.CheckInDialog;
import app.util.CheckInTracker;
import app.util.CommonPresenter;
import app.util.DuplicateTaskHolder;
import app.util.ExpressInfo;
import app.util.HybridPageLauncher;
import app.util.IntStates;
import app.util.QueryTask;
import app.util.ScanModeGuideDialog;

/**
 * Check-in screen: mail number, phone, company and sequence inputs, focus movement between them,
 * and the OCR and light-bar hooks.
 */
public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener,
        InPackageOcrResultCallback, OnOCRResultListener {

    private int mobileExtInputType = 0;

    public static String SPECIAL_WAREHOUSING_URL = "https://page.station.example/cn-yz/m-post/h5/index.html#/my/operSetting/SpecialWareHousing";
    private int currentPage = 1;

    protected String nextLightBarCode;

    private String deliverNamePrefix = "上门员-";

    private long lastClickTime;
    /**
     * true：填入内容
     * false：用户输入内容
     */
    protected boolean fillingInProgress = false;

    protected boolean isWaiting = false;

    protected String mailNoCache;

    /**
     * 快递公司列表
     */
    public StaSelectView companySelectView;
    /**
     * 快递公司选择器
     */
    public StaSelectView expressSelectView;

    /**
     * 上门员
     */
    public TextView deliverNameView;
    private View deliverNameDivider;
    public MailNOEditText mailNoEditText;
    public TextView alternativeReceiverText;
    public TextView alternativeReceiverLabel;
    public StationClearEditText last4Edit;
    public StationClearEditText sequenceEditText;
    public PhoneEditText phoneEditText;
    public StationClearEditText clearInput;
    public Input lightBarInput;
    public StationClearEditText nameEditText;
    private LinearLayout bottomContainer;
    public LinearLayout bottomContainer2;
    public TextView guideTargetView;
    private TextView collapsedHint;
    public ExpressInfo expressInfo;

    private boolean isLastMobileQuery = false;
    private WirelessKeyboardExView keyboardView;

    QueryTask freshMode;
    QueryTask mailQueryTask;
    QueryTask bigPackageMode;
    private CheckInDialog guideDialog;

    private CheckableImageButton checkableModeButton;
    private CheckableImageButton checkButton;
    private CheckableImageButton secondModeButton;
    private CheckableImageButton bigPackageCheckbox;
    private LinearLayout companyLayout;

    public DuplicateTaskHolder dupTaskField;

    protected boolean firstLoadFlag = false;

    protected boolean autoOcrEnabled = false;

    protected StationInfoData stationInfo;
    protected long expressCenterId;
    protected long expressId;
    protected long relationId;
    protected String expressName;

    protected CommonPresenter soundPlayer = new CommonPresenter();

    private InPackageActivityV2 activity;
    private int operateType = IntStates.STATE_ZERO;
    //跟踪当次ocr请求的轨迹id 用于日志关联
    private String currentTraceId = "";
    private String mailNoSuffix;
    private ScanModeGuideDialog checkInPopupHelper;

    private boolean autoFillEnabled = false;

    private boolean statusFlag;
    private boolean forceManualInput = false;
    private boolean pendingFlag = false;

    private WelfareNoticeComponent welfareNotice;

    private String lastMailNo = "";

    private OCRClient ocrClient;
    private boolean announcementShown = false;

    private final float[] touchPoint = new float[2];
    private CheckInDataInfoView checkInDataView;

    private final InPackageOcrResultHandler ocrResultHandler =
            new InPackageOcrResultHandler(this, multiSelectHelper);

    public void initCheckInModes() {
        // Returns without building the modes until both the activity and the view exist.
        if (getActivity() == null || getView() == null) {
            return;
        }
        // Teacher mode shows only when the station supports package home and belongs to the school
        // channel.
        boolean showTeacherMode = stationInfo != null && stationInfo.isSupportPackageHome()
                && stationInfo.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue();

        // Big-package mode needs the light bar on, the last-5 light-bar shelf mode and the global
        // large-package switch.
        boolean canBigPackage = activity.lightBarOn
                && StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue()
                && RuntimeGlobals.sCanUseLargePackage;

        guideDialog = new CheckInDialog(getActivity());
        guideDialog.setListener((fresh, signature, bigPackage) -> InPackageFragmentV2.this.applyTagFilters(fresh, signature, bigPackage));
        guideDialog.setTeacherVisible(showTeacherMode);
        guideDialog.setBigPackageVisible(canBigPackage);

        companyLayout = getView().findViewById(R.id.ll_container_fresh);
        checkableModeButton = companyLayout.findViewById(R.id.cbi_fresh);
        secondModeButton = companyLayout.findViewById(R.id.cbi_teacher);
        bigPackageCheckbox = companyLayout.findViewById(R.id.cbi_big_package);

        checkableModeButton.setChecked(false);
        secondModeButton.setChecked(false);
        bigPackageCheckbox.setChecked(false);

        // The buttons are not clickable, so taps reach the container, which opens the dialog.
        checkableModeButton.setClickable(false);
        secondModeButton.setClickable(false);
        bigPackageCheckbox.setClickable(false);

        freshMode = new QueryTask("鲜", "生鲜件", false, false);
        mailQueryTask = new QueryTask("送", "送货上门", true, false);
        bigPackageMode = new QueryTask("大", "送货上门", false, false);

        companyLayout.setOnClickListener(v -> InPackageFragmentV2.this.showGuideDialog(v));

        secondModeButton.setVisibility(showTeacherMode ? View.VISIBLE : View.GONE);
        bigPackageCheckbox.setVisibility(canBigPackage ? View.VISIBLE : View.GONE);

        // The large-package guide shows only while the has_shown_guide_for_large_package
        // preference is false.
        if (canBigPackage && guideTargetView != null
                && !SharedPreUtils.getInstance(getActivity()).getBooleanStorage("has_shown_guide_for_large_package", false)) {
            setLargePackageGuideVisible(true);
            guideTargetView.setOnClickListener(v -> InPackageFragmentV2.this.dismissLargePackageGuide(v));
        }
    }

    public void setHintText(String deliverName) {
        if (deliverNameView == null) {
            return;
        }
        // An empty name hides the label and its divider together. Otherwise the name is shown
        // after deliverNamePrefix.
        if (!TextUtils.isEmpty(deliverName)) {
            deliverNameView.setText(deliverNamePrefix + deliverName);
            deliverNameView.setVisibility(View.VISIBLE);
            if (deliverNameDivider != null) {
                deliverNameDivider.setVisibility(View.VISIBLE);
            }
        } else {
            deliverNameView.setVisibility(View.GONE);
            if (deliverNameDivider != null) {
                deliverNameDivider.setVisibility(View.GONE);
            }
        }
    }

    public void setMailNoEditEnabled(boolean enabled) {
        // A special shelf code always disables the sequence field, whatever the argument.
        if (StationShelfModeConstants.isSpecialShelfCode(StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
            sequenceEditText.setEnabled(false);
            sequenceEditText.setTextColor(Color.parseColor("#B3B3B3"));
            sequenceEditText.setForbiddenTouchEvent(true);
        } else
        {
            sequenceEditText.setEnabled(enabled);
            sequenceEditText.setTextColor(Color.parseColor(enabled ? "#434f5f" : "#B3B3B3"));
            sequenceEditText.setForbiddenTouchEvent(!enabled);
        }
    }

    public void setHeaderHeight(boolean shelfCode) {
        // Gives 68dp for a shelf code and 56dp otherwise. A container whose params are not
        // RelativeLayout params is caught here, and the height is left unchanged.
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomContainer2.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(StationAndDeviceInfoUtils.getInstance().getApplication(),
                    shelfCode ? 68.0F : 56.0F);
            bottomContainer2.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideAlternativeReceiver() {
        // Nothing is cleared once the activity is gone or finishing. Text, tag and both views are
        // reset only while the label is visible.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (alternativeReceiverLabel.getVisibility() == View.VISIBLE) {
            alternativeReceiverText.setText("");
            alternativeReceiverText.setTag(R.id.tag_alternative_receiver, null);
            alternativeReceiverText.setVisibility(View.GONE);
            alternativeReceiverLabel.setVisibility(View.GONE);
        }
    }



    public void setLargePackageGuideVisible(boolean visible) {
        if (guideTargetView != null) {
            guideTargetView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private String lastCompanyName;
    private String companyId;
    private String companyName;
    private String companyCode;
    private String originalCompanyId;
    private String originalCompanyName;
    private String expressCodeDraft;

    private String savedMailNo;
    private String encryptLast4Mobile;
    private String mobileExt;

    /**
     * Null counts as empty. Both empty means not modified. Otherwise savedMailNo is compared to
     * encryptLast4Mobile as plain strings.
     */
    public boolean isMailNoModified() {
        String originalText = savedMailNo != null ? savedMailNo : "";
        String newText = encryptLast4Mobile != null ? encryptLast4Mobile : "";
        if (TextUtils.isEmpty(originalText) && TextUtils.isEmpty(newText)) {
            return false;
        }
        return !originalText.equals(newText);
    }

    /**
     * 填入单号，不触发查询
     */
    public void recordScanEvent(String mailNo, int from) {
        // The flag stays true only while setText runs, so text watchers can tell a filled-in
        // number from user input. No query is triggered.
        fillingInProgress = true;

        mailNoEditText.setText(mailNo);

        new StringBuilder().append("setMailNoTextNotQuery: ").append(mailNo).append(" from: ").append(from);
        fillingInProgress = false;
        // Refocuses with from 2, which never takes the recursive path in moveCursor.
        moveCursor(2);
    }

    /**
     * A missing phone field or null mobileExt counts as empty, and two empties are not a change.
     */
    public boolean isMobileModified2() {
        String originalText = mobileExt != null ? mobileExt : "";
        String newText = (phoneEditText != null) ? phoneEditText.getMobileExt() : "";
        if (TextUtils.isEmpty(originalText) && TextUtils.isEmpty(newText)) {
            return false;
        }
        return !originalText.equals(newText);
    }

    public void setMobileInputType(int from, int mobileInputType) {
        if (from != 1) {
            TLogWrapper.logi("StationCheckIn", "-setMobileInputType-",
                    "from: " + from + " phone: " + phoneEditText.getPhoneText()
                            + " mailNo: " + getMailNo() + " type: " + mobileInputType);
        }
        phoneEditText.setTag(mobileInputType);
    }

    /**
     * With no stored suffix this always reports unchanged. A null name field is compared as "".
     */
    public boolean isLightBarModified() {
        if (TextUtils.isEmpty(mailNoSuffix)) {
            return false;
        }
        String currentText = nameEditText != null ? nameEditText.getText().toString() : "";
        return !mailNoSuffix.equals(currentText);
    }


    /**
     *
     * @param mNextLightBarCode
     * 单号下发灯条编码，是否灯条码
     */
    public boolean setNextLightBarCode(String mNextLightBarCode) {
        TLogWrapper.loge("StationCheckIn", "-setNextLightBarCode-", "nextLightBarCode: " + mNextLightBarCode);
        if(TextUtils.isEmpty(mNextLightBarCode)){
            this.nextLightBarCode = null;
            return false;
        } else{
            if (LightBarCheckinUtils.getBarcodeType(mNextLightBarCode, true) == LightBarCheckinUtils.BarcodeType.LIGHT_BAR) {
                this.nextLightBarCode = mNextLightBarCode;
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isIgnoreMailNoChange() {
        return firstLoadFlag;
    }

    public void moveCursor(int from) {
        // The brand and model are lowercased with Locale.ROOT, so the "i6200" match does not
        // depend on the device locale.
        if (Build.BRAND.toLowerCase(Locale.ROOT).contains("i6200") || Build.MODEL.toLowerCase(Locale.ROOT).contains("i6200")) {
            TLogWrapper.logi("StationCheckIn", "moveCursor", "from: " + from + " mailNo: " + getMailNo());
        } else {
            new StringBuilder().append("from: ").append(from);
        }
        // Focus order: mail number, then phone, company, express, the express-info input, and the
        // sequence field. The first empty one gets focus. A mail number not yet held in
        // dupTaskField always sends focus back to the mail number field.
        if (TextUtils.isEmpty(getMailNo()) || !dupTaskField.contains(getMailNo())) {
            mailNoEditText.requestFocus();
            setSelectionSafely(mailNoEditText, !TextUtils.isEmpty(getMailNo()) ? getMailNo().length() : 0);
            showKeyboardForEditText(mailNoEditText, 12);
        } else {
            if (TextUtils.isEmpty(phoneEditText.getPhoneText()) && from != 1) {//手机号为空，显示全键盘
                phoneEditText.requestFocus();
                setSelectionSafely(phoneEditText, !TextUtils.isEmpty(phoneEditText.getPhoneText()) ? phoneEditText.length() : 0);
                phoneEditText.setCursorVisible(true);
                if(TextUtils.equals("showOcrResultKeyboard", keyboardView.getCurrentType())) {
                    if(from == 18) {
                        hideStationKeyboard(8);
                        // Only a call from 18 recurses, and it passes 21, so the second pass
                        // cannot recurse again. The phone text is still empty, so that pass lands
                        // back in this phone branch after the keyboard is hidden.
                        moveCursor(21);
                    }
                } else if(!TextUtils.isEmpty(phoneEditText.getPhoneText())){
                    hideStationKeyboard(9);
                }else {
                    showKeyboardForEditText(phoneEditText, 14);
                }

            } else if (TextUtils.isEmpty(companySelectView.getText())) {
                companySelectView.requestFocus();
                showKeyboardForEditText(companySelectView.getEdit(), 15);
            } else if (isExpressChargeShown() && expressSelectView.isShown() && TextUtils.isEmpty(expressSelectView.getText()) ){
                if (StationAndDeviceInfoUtils.getInstance().isSpecialStation()) {
                    TLogWrapper.logi("StationCheckIn", "moveCursor", "唤起快递公司键盘"
                            + " from: " + from + " mailNo: " + getMailNo());
                }
                expressSelectView.requestFocus();
                showKeyboardForEditText(expressSelectView.getEdit(), 16);
            } else if (BuildFlags.isEnabled() && TextUtils.isEmpty(expressInfo.getValue())){
                showKeyboardForEditText(clearInput, 18);
            } else if(TextUtils.isEmpty(sequenceEditText.getText())) {
                if (StationShelfModeConstants.isSpecialShelfCode(StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
                    mailNoEditText.requestFocus();
                    setSelectionSafely(mailNoEditText, !TextUtils.isEmpty(getMailNo()) ? getMailNo().length() : 0);
                    hideStationKeyboard(10);
                } else {
                    setOrderSeqFocus(4);
                    showKeyboardForEditText(sequenceEditText, 17);
                }
            }else {
                // While 4 to MOBILE_LENGTH-1 digits are typed and the phone field has focus,
                // return and leave the cursor where it is. Any exception in this check is
                // swallowed, and the method falls through to refocus the mail number.
                try {
                    // 手机号正在输入中且有焦点时，不移动光标
                    if (phoneEditText.getPhoneText().length() >= 4
                            && phoneEditText.getPhoneText().length() < HybridPageLauncher.MOBILE_LENGTH && phoneEditText.isFocused()) {
                        return;
                    }
                }catch (Exception e){}
                mailNoEditText.requestFocus();
                setSelectionSafely(mailNoEditText, !TextUtils.isEmpty(getMailNo()) ? getMailNo().length() : 0);
                // With exactly 4 phone digits the keyboard stays up. With merged recognition and
                // an empty phone it also stays up, and that case is only logged.
                if (phoneEditText.getPhoneText().length() != 4) {//手机输入4位时保持软键盘
                    if (OCRManagerEvo.openMergedRecognize && phoneEditText.getPhoneText().isEmpty()) {
                        TLogWrapper.loge("StationCheckIn", "moveCursor", "shouldNotHideKeyboard: true " + getMailNo());
                    } else {
                        hideStationKeyboard(11);
                    }
                }
                // Scanning is resumed only on phones in continuous scan mode, and only after
                // checkEditTextStatus passes.
                if(StationAndDeviceInfoUtils.getInstance().isPhone() && isContinuousScanMode() && checkEditTextStatus()){
                    resumeOrPauseScan(11);
                }
            }
        }
        if(RuntimeGlobals.sTLogSpecial){
            TLogWrapper.logi("StationCheckIn", "moveCursor", "from: " + from + " mailNo: " + getMailNo() + " isFocused: " + mailNoEditText.isFocused());
        }
    }


    public void setNextWaitQueryMailNo(String mailNo, String action) {
        TLogWrapper.loge("StationCheckIn", "-setNextWaitQueryMailNo-", "source: " + action);
        // Under merged recognition, a cancel or a failed save with no next mail number drops the
        // OCR session of the cached number. This must run before mailNoCache is overwritten below.
        if ("onSaveStorageDialogCancel".equals(action) || "onSaveStorageInfoFailed".equals(action)) {
            if(TextUtils.isEmpty(mailNo)) {
                if (OCRManagerEvo.openMergedRecognize && !TextUtils.isEmpty(mailNoCache)) {
                    TLogWrapper.loge("StationCheckIn", "-setNextWaitQueryMailNo-", "onClear source: " + action);
                    OCRManagerEvo.removeOcrSession(mailNoCache);
                }
            }
        }
        mailNoCache = mailNo;
    }

    public boolean ocrIfNeeded(int from, String cpCode, String cpId, boolean hasAuth, boolean needOcr, long mtopTotalTime) {
        // Merged recognition returns false at once, so no feature fields are set and nothing is
        // reported.
        if (OCRManagerEvo.openMergedRecognize) {
            return false;
        }
        new StringBuilder().append("ocrIfNeeded from: ").append(from).append(" hasAuth: ").append(hasAuth).append(" needOcr: ").append(needOcr).append(" mtopTotalTime: ").append(mtopTotalTime);
        // These three values go onto the feature looked up by the current mail number, so
        // getMailNo() must already hold the queried number.
        OCRManager.getFeatureByMailNo(getMailNo()).cpCode = cpCode;
        OCRManager.getFeatureByMailNo(getMailNo()).cpId = cpId;
        OCRManager.getFeatureByMailNo(getMailNo()).hasAuth = hasAuth;
        boolean mobileIsEmpty = TextUtils.isEmpty(phoneEditText.getPhoneText());
        boolean needInputMobile = mobileIsEmpty && needOcr;
        boolean result = false;
        if (ocrClient != null) {
            // Manual OCR runs only with a client, an empty phone, needOcr set, and a phone device.
            boolean needOCR = needInputMobile && StationAndDeviceInfoUtils.getInstance().isPhone();
            if (needOCR) {
                String baseMailNo = getMailNo();
                String lightBarCode = lightBarInput != null ? lightBarInput.getCurrentLightBarCode() : null;
                // The trace id is expected to contain the mail number. A mismatch is only logged,
                // and the call still goes ahead.
                if (!TextUtils.isEmpty(currentTraceId) && !currentTraceId.contains(baseMailNo)) {
                    TLogWrapper.loge("StationCheckIn", "-ocrIfNeeded-", "traceId: " + currentTraceId + " mailNo: " + baseMailNo);
                }
                result = ocrClient.ocrPackageInfoManually(currentTraceId, baseMailNo, lightBarCode, cpCode, cpId, hasAuth, mtopTotalTime);
            } else {
                TLogWrapper.loge("StationCheckIn", "-ocrIfNeeded-", "needInputMobile false from: " + from + " needOcr: " + needOcr + " mtopTotalTime: " + mtopTotalTime);
                // When no OCR is needed, the query time is still reported, and the stashed image
                // and stream result are cleared.
                ocrClient.noNeedOCRButReport(getMailNo(), mtopTotalTime);
                ocrClient.resetStashedImage();
                ocrClient.resetStreamOcrResult();
                result = false;
            }

        }
        // On this build this block overrides any result set above.
        if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
            if (needOcr) {
                result = OCRManager.onQueriedNoMobile(getMailNo(), mtopTotalTime);
            } else {
                StreamOcrCostTimePda.ocrStreamQueryMailNo(getMailNo(), mtopTotalTime);
                // 1001 is sent when operateType is STATE_ONE, TWO or THREE, and 1003 otherwise.
                StreamOcrCostTimePda.ocrStreamEnd(false, operateType != IntStates.STATE_TWO && operateType != IntStates.STATE_ONE && operateType != IntStates.STATE_THREE
                        ? 1003 : 1001);
                OCRManager.resetCachedImage();
            }
        }
        return result;
    }

    public CheckInDataInfoView getCheckInDataView() {
        return checkInDataView;
    }

    public void onCompanyItemSelected(LogisticCompanyInfoData data) {
        if (data == null) {
            TLogWrapper.loge("StationCheckIn", "onCompanyItemSelected", " DATA IS NULL");
            return;
        }
        // The previous company id and name are logged and tracked before being overwritten below,
        // together with the server-supplied values.
        TLogWrapper.loge("StationCheckIn", "手动选择快递公司", "companyId: " + data.companyId
                + " companyName: " + data.companyName
                + " lastCompanyId: " + companyId
                + " lastCompanyName: " + companyName);
        HashMap<String, String> map = new HashMap<>();
        map.put("cpIdFromManually", data.companyId);
        map.put("cpNameFromManually", data.companyName);
        map.put("cpIdFromServer", originalCompanyId);
        map.put("cpNameFromServer", originalCompanyName);
        map.put("cpCodeFromServer", expressCodeDraft);
        CheckInTracker.track("CheckIn_", "ChooseCompany", true, map);

        companyId = data.companyId;
        companyName = data.companyName;
        companyCode = data.companyCode;
        companySelectView.setText(companyName);

        // After a manual company change with auto OCR on, a valid phone clears the mail number
        // input.
        if (isCompanyModified() && autoOcrEnabled) {
            if (HybridPageLauncher.isValidMobile(phoneEditText.getPhoneText())) {
                clearMailNoInput();
            }
        }
        lastCompanyName = data.companyName;
    }

    public void setContinuousScanMode(boolean isBatch) {
        // The same flag is returned by isIgnoreMailNoChange, so batch mode ignores mail number
        // changes.
        firstLoadFlag = isBatch;
    }

    public void onKeyboardHidden() {
        // With operateType STATE_TWO the sequence field stays disabled after the keyboard hides.
        if(operateType != IntStates.STATE_TWO) {
            setMailNoEditEnabled(true);
        }
        mailNoEditText.setEnabled(true);
        setInputsEnabled(true, 4);
        forceManualInput = false;
        resumeOrPauseScan(3);
    }

    public int getInputType() {
        return mobileExtInputType;
    }

    public void setExpressInfo(String expressName, String expressId, String relationId, String expressCenterId) {
        this.expressName = expressName;
        // An empty id parses as 0, and a non-numeric one throws NumberFormatException. For
        // example, an empty expressId gives 0, so no balance query runs below.
        this.expressId = Long.parseLong(TextUtils.isEmpty(expressId) ? "0" : expressId);
        this.relationId = Long.parseLong(TextUtils.isEmpty(relationId) ? "0" : relationId);
        this.expressCenterId = Long.parseLong(TextUtils.isEmpty(expressCenterId) ? "0" : expressCenterId);
        TLogWrapper.loge("StationCheckIn", "-CPInfo-", "mExpressName: " + this.expressName + " mExpressId: " + this.expressId + " mRelationId: " + this.relationId + " mExpressCnuerId: " + this.expressCenterId + " 444");
        expressSelectView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(expressName)) {
            setCompanyExpress(expressName, "onExpressItemSelected");
        }
        if (this.expressId > 0) {
            queryBalance(this.expressId, this.relationId);
        }
    }

    public int getMobileInputType() {
        // Returns -1 when no type has been set. setMobileInputType stores the type as an Integer
        // tag.
        return phoneEditText.getTag() != null ? (Integer) phoneEditText.getTag() : -1;
    }

    public int getMobileLast4InputType() {
        try {
            // Returns 0 when the tag is missing or is not an Integer.
            Object tag = last4Edit.getTag(R.id.mobile_real_last4_input_type);
            if (tag instanceof Integer) {
                return (int) tag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setMobileTextSilently(String mobile, boolean needNotify) {
        // isWaiting marks the phone fill as programmatic and is cleared once it ends.
        isWaiting = true;
        last4Edit.setEnabled(true);
        setPhoneLast4(mobile, 0, 13);
        if (needNotify) {
            setCurrentEncryptLast4Mobile("", 13);
            showEncryptLast4MobileArea(View.GONE, false);
        }
        isWaiting = false;
    }

    public void onKeyboardShown() {
        // The focus is cleared before the fields are disabled. While the keyboard shows, manual
        // input is forced and scanning is paused. onKeyboardHidden reverses this.
        mailNoEditText.clearFocus();
        sequenceEditText.clearFocus();
        phoneEditText.clearFocus();
        setMailNoEditEnabled(false);
        setInputsEnabled(false, 3);
        mailNoEditText.setEnabled(false);
        forceManualInput = true;
        resumeOrPauseScan(2);
    }

    @Nullable
    public String getNextLightBarCode() {
        return nextLightBarCode;
    }

    public void dismissWelfareNotice(){
        if(welfareNotice!=null){
            welfareNotice.onBackPressed();
        }
    }

    public int getOcrStatus() {
        return operateType;
    }
    /**
     * An empty phone is invalid. A special format must have exactly SPECIAL_FORMAT_LENGTH
     * characters, and any other number must have MOBILE_LENGTH, 14 or 15. For example, 16
     * characters is invalid.
     */
    public boolean isMobileInvalid() {
        String finalMobile = null;
        if (!TextUtils.isEmpty(phoneEditText.getPhoneText())) {
            finalMobile = phoneEditText.getPhoneText();
        }
        boolean result = true;
        if (finalMobile == null) {
            result = true;
        }
        else {
            if(HybridPageLauncher.isSpecialFormat(finalMobile)) {
                result = !(finalMobile.length() == HybridPageLauncher.SPECIAL_FORMAT_LENGTH);
            }
            else {
                int len = finalMobile.length();
                result = !(len == HybridPageLauncher.MOBILE_LENGTH || len == 14 || len == 15);
            }
        }
        return result;
    }

    public void setStationInfo(StationInfoData stationInfo) {
        this.stationInfo = stationInfo;
    }

    public void onMailNoFilled(String mailNo) {
        if (StationAndDeviceInfoUtils.getInstance().isSpecialStation()) {
            if(!TextUtils.isEmpty(mailNo)) {
                // Exactly two parts are spoken with "杠" between them, so "3-12" becomes "3杠12".
                // "1-2-3" is spoken as it stands. An empty number plays nothing on these stations.
                String[] arr = mailNo.split("-");
                if (arr.length == 2) {
                    String lane = arr[0];
                    String groove = arr[1];
                    playSoundByTts(lane + "杠" + groove);
                } else {
                    playSoundByTts(mailNo);
                }
            }
        } else {
            soundPlayer.playSound(R.raw.shelf);
        }
    }


}
