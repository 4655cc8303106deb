package com.milavan.station.checkin.fragment;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.CheckInServiceType;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.response.QuerySpecialMobileResultDTO;
import com.milavan.station.checkin.widget.AnnouncementComponent;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.checkin.widget.WelfareNoticeComponent;
import com.milavan.station.common_business.constants.CheckInButtonTypeEnum;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.userinfo.PackageFulFillDTO;
import com.milavan.station.ocr.model.userinfo.TextStyle;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.util.BuildFlags;
import app.util.CallbackBridge;
import app.util.CompanyExpressCache;
import app.util.HybridPageLauncher;
import app.util.ImageCacheTask;
import app.util.IntStates;
import app.util.LightBarTipHelper;
import app.util.PdaBarcodeDecodeHelper;
import app.util.QueryTask;
import app.util.VoicePlayer;

public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {
    public StaSelectView companySelectView;
    public StaSelectView expressSelectView;
    private LinearLayout companyLayout;
    public MailNOEditText mailNoEditText;
    public PhoneEditText phoneEditText;
    public StationClearEditText last4Edit;
    public StationClearEditText nameEditText;
    private LinearLayout bottomContainer;
    private TextView collapsedHint;
    private TextView phoneHintView;
    public CheckinActionHandler autoCompleteHelper;
    public StationClearEditText sequenceEditText;
    public CheckInModeComponent modeComponent;
    public RelativeLayout backgroundLayout;
    public TextView tipTextView;
    private AnnouncementComponent announcementComponent;
    private WelfareNoticeComponent welfareNotice;
    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";
    public CheckInModeComponent.WhType whType = CheckInModeComponent.WhType.station_wh;
    private CompanyExpressCache companyExpressService;
    public String receiverName;
    protected boolean fillingInProgress = false;
    private CallbackBridge voicePromptPlayer;
    private int operateType = IntStates.STATE_ZERO;
    private boolean sendHomeSelected = false;
    private String currentMailNo = "";
    private String stationOrderCode;
    private final Map<String, String> mailNoToOrderCode = new HashMap<>();
    private boolean autoFillEnabled = false;
    private boolean canSubSend = false;
    private String lastMailNo = "";
    private long lastClickTime;
    private boolean specialMobileEnabled = false;
    private boolean companyChangeSoundEnabled;
    private boolean announcementShown = false;
    private PackageFulFillDTO fulfillInfo;
    private String encryptLast4Mobile;
    private InPackageActivityV2 activity;
    private final float[] touchPoint = new float[2];
    private OCRClient ocrClient;
    private boolean isHighResScreen = false;
    private int mobileExtInputType = 0;
    private ImageCacheTask buildingInfoProvider;
    protected MBNewCommonMailQueryData mailQueryData;
    protected CommonWhUserTagDTO currentUserTag;
    private Map<String, String> extraParams;
    private PdaBarcodeDecodeHelper barcodeChecker;
    protected final Handler uiHandler = new Handler();
    QueryTask bigPackageMode;

    /**
     * Handles the name and tag lookup for the typed phone number. The reply can arrive after the
     * user has typed more digits, so the field text is read again and checked against the result
     * before anything is filled in.
     */
    private void onSearchNameAndTagResult(List<CommonWhUserTagDTO> list) {
        // This is read once from the text at callback time and shared by every reset path below.
        // When last-4 input is still needed, those paths pass false and keep the stored encrypted
        // last four digits and their area.
        boolean isInFlight = HybridPageLauncher.needsLast4Input(this.phoneEditText.getPhoneText(), getMobileInputType());
        if (list == null || list.isEmpty()) {   //返回为空时
            resetPhoneRealLast4(6, !isInFlight);
            showPhoneInput(phoneEditText, list);
        } else {
            String phoneText = phoneEditText.getPhoneText();
            if (TextUtils.isEmpty(phoneText)) {
                return;
            }
            // A number counts as a mobile when it has exactly MOBILE_LENGTH digits, is a special
            // mobile, or has LONG_MOBILE_LENGTH digits and does not start with "700".
            boolean is11Digit = phoneText.length() == HybridPageLauncher.MOBILE_LENGTH || HybridPageLauncher.isSpecialMobile(phoneText);
            boolean matchesMobileFormat = is11Digit
                    || (phoneText.length() == HybridPageLauncher.LONG_MOBILE_LENGTH && !phoneText.startsWith("700"));
            // The text grew past MOBILE_LENGTH while exactly one match came back. If the first
            // MOBILE_LENGTH characters equal the returned mobile, the extra digit was a stray
            // keypress and the result is ignored so no picker pops up. For example, with
            // MOBILE_LENGTH 11, a 12-digit text whose first 11 digits equal the match is skipped.
            if (!matchesMobileFormat && list.size() == 1
                    && phoneText.length() > HybridPageLauncher.MOBILE_LENGTH && !HybridPageLauncher.isSpecialMobile(phoneText)) {
                String realMobile = phoneText.substring(0, HybridPageLauncher.MOBILE_LENGTH);  // 用户真实输入
                CommonWhUserTagDTO commonWhUserTagDTO = list.get(0);
                if (commonWhUserTagDTO != null && TextUtils.equals(realMobile, commonWhUserTagDTO.getMobile())) {        // 用户多按了一位误判
                    if (RuntimeGlobals.sTLogSpecial) {
                        TLogWrapper.loge("StationCheckIn", "-onSearchNameAndTagSuccess-skip-", "用户在11位查询飞行期间多按了一位，回调到达时长度=" + phoneText.length() + "，主号(前11位)=" + realMobile + " 与返回结果一致，忽略本次结果避免误弹窗。");
                    }
                    return;
                }
            }
            if (matchesMobileFormat && list.size() == 1) {
                CommonWhUserTagDTO commonWhUserTagDTO = list.get(0);
                // When the phone field carries tag 2 and the name field carries tag 1, the name
                // and the last-4 field are left untouched. The (int) casts assume Integer tags,
                // and any other tag type throws ClassCastException.
                if (!(phoneEditText.getTag() != null && ((int) phoneEditText.getTag() == 2) && nameEditText.getTag() != null && ((int) nameEditText.getTag() == 1))) {
                    // The real last-4 field is cleared only when it is not showing tagged input
                    // and the match has neither an encrypted last 4 nor an extension.
                    if (!(last4Edit.isShown() && last4Edit.getTag() != null && ((int) last4Edit.getTag() == 1))) {
                        if (TextUtils.isEmpty(commonWhUserTagDTO.getEncryptLast4Mobile()) && TextUtils.isEmpty(commonWhUserTagDTO.getMobileExt())) {
                            resetPhoneRealLast4(7, !isInFlight);
                        }
                    }
                    if (!TextUtils.isEmpty(commonWhUserTagDTO.getName())) {
                        nameEditText.setText(commonWhUserTagDTO.getName());
                        receiverName = commonWhUserTagDTO.getName();
                    }
                } else {
                    TLogWrapper.logi("StationCheckIn", "TestHandMade", "222");
                }
                // The name tag is cleared on every single-match path, so the guard above applies
                // to one result only.
                nameEditText.setTag(null);
                onUserTagFilled(commonWhUserTagDTO, 3);
            } else {
                resetPhoneRealLast4(8, !isInFlight);
                showPhoneInput(phoneEditText, list);
            }
        }
    }

    /**
     * Applies a user-tag result from recognition: fills the fields, plays the broadcast sound and
     * shows the tips. A null DTO does nothing at all, not even the sound.
     */
    private void applyUserTagBroadcast(int from, CommonWhUserTagDTO commonWhUserTagDTO, String broadcastType, List<TextStyle> tipList) {
        new StringBuilder().append("from: ").append(from).append(" broadcastType: ").append(broadcastType);
        if (commonWhUserTagDTO != null) {
            onUserTagFilled(commonWhUserTagDTO, 2);
            VoicePlayer.play(getContext(), broadcastType, true);
            renderTipList(tipList);

            // The button label, the extension or last-4 fill and the light-bar tip touch the host
            // activity. They are skipped in send-home mode and when the activity is gone or
            // finishing.
            if (!CheckInModeComponent.WhType.send_home.equals(whType) && getActivity() != null && !getActivity().isFinishing()) {
                if (commonWhUserTagDTO.getButtonStyle() != null &&
                        !TextUtils.isEmpty(commonWhUserTagDTO.getButtonStyle().buttonText)) {
                    ((InPackageActivityV2) getActivity()).updateConfirmLabel(commonWhUserTagDTO.getButtonStyle().buttonText, true);
                }
                if (last4Edit != null) {
                    // When both are present, the extension wins and the encrypted last 4 is not
                    // applied.
                    if (!TextUtils.isEmpty(commonWhUserTagDTO.getMobileExt())) {
                        String phoneText = phoneEditText.getPhoneText();
                        if (phoneText.length() == HybridPageLauncher.MOBILE_LENGTH) { // 仅当只输入了主号时拼接分机号
                            setPhoneNumber(phoneText + commonWhUserTagDTO.getMobileExt(), null);
                        }
                        // The input type is recorded even when the text was not exactly
                        // MOBILE_LENGTH and nothing was appended.
                        mobileExtInputType = commonWhUserTagDTO.getMobileInputType();
                    } else if (!TextUtils.isEmpty(commonWhUserTagDTO.getEncryptLast4Mobile())) {
                        showEncryptLast4MobileArea(5, true);
                        setEncryptLast4Visible(true);
                        setPhoneLast4(commonWhUserTagDTO.getEncryptLast4Mobile(), 2, 7);
                        setCurrentEncryptLast4Mobile(commonWhUserTagDTO.getEncryptLast4Mobile(), 8);
                    }
                }
                showLightBarTip(commonWhUserTagDTO.getLightBarTip(), 8);
            }

            // For special shelf codes, the queried flag is cleared so the shelf is asked for again
            // for the last result mail number.
            if (StationShelfModeConstants.isSpecialShelfCode(StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
                setShelfAlreadyQueried(false);
                autoCompleteHelper.reportEvent("", 11, "", getLastResultMailNo());
            }
        }
    }

    private void initInputViews() {

        companySelectView.init();
        expressSelectView.init();

        companySelectView.setPlaceholder("快递公司");
        expressSelectView.setPlaceholder("结算网点信息");
        expressSelectView.setVisibility(View.GONE);

        companyExpressService = new CompanyExpressCache(this.activity);
        companyExpressService.load();
    }

    private void initSessionTracker() {
        barcodeChecker = new PdaBarcodeDecodeHelper();
    }

    // 服务类型与当前选择的仓类型不一致时返回 true
    private boolean checkServiceTypeMismatch(PackageFulFillDTO fulfillInfo) {
        // The field is stored before any check, so a null or matching value still replaces the
        // previous one.
        this.fulfillInfo = fulfillInfo;
        if (fulfillInfo == null) {
            return false;
        }
        // A service type of 0 never counts as a mismatch.
        if (fulfillInfo.getServiceType() == 0) {
            return false;
        }
        // The check compares against the mode component's selection, not against the whType field.
        if (modeComponent.mSelectWhType.equals(CheckInModeComponent.WhType.station_wh)
                && CheckInServiceType.pickSelf.getCode() != fulfillInfo.getServiceType()) {
            checkEditTextStatus();
            return true;
        }
        if (modeComponent.mSelectWhType.equals(CheckInModeComponent.WhType.send_home)
                && CheckInServiceType.sendHome.getCode() != fulfillInfo.getServiceType()) {
            checkEditTextStatus();
            return true;
        }
        return false;
    }

    /**
     * Only a successful, non-null result changes the flag. A failure keeps the previous value.
     */
    private void applySpecialMobileResult(boolean success, QuerySpecialMobileResultDTO result, Map map, String msg) {
        if (success && result != null) {
            this.specialMobileEnabled = result.openSpecialMobileCheckin;
        }
    }

    private void updateSequenceMargin() {
        // The fragment view must exist and contain sequence_input with LinearLayout params, or
        // this throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getView().findViewById(R.id.sequence_input).getLayoutParams();
        if (BuildFlags.isCompactScreen()) {
            layoutParams.rightMargin = DisplayUtil.dip2px(getContext(), 20);
        } else {
            layoutParams.rightMargin = DisplayUtil.dip2px(getContext(), 100);
        }
    }

    /**
     * Without an OCR client, the camera is not started.
     */
    private void startOcrCamera() {
        if (ocrClient != null) {
            // 列表中的机型不使用 720P
            boolean useLowRes = false;
            try {
                // Build.MODEL must match a comma-separated entry exactly, case included.
                for (String model : specialDeviceModels.split(",")) {
                    if (Build.MODEL.equals(model)) {
                        useLowRes = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.isHighResScreen = useLowRes;
            Map<String, String> params = new HashMap<>();
            // Remote config value with "50" as default, passed through as a string.
            String threshold = OrangeConfigUtil.getConfig("common", "inpackage_threshold", "50");
            params.put("threshold", threshold);
            params.put("stableCountLimit", String.valueOf(5));
            // && binds tighter than ||. 720P is turned off for a listed model, or for a phone
            // while sUseHighResolution is on.
            if (useLowRes ||
                    RuntimeGlobals.sUseHighResolution &&
                    StationAndDeviceInfoUtils.getInstance().isPhone()) {
                params.put("use720PIfSupport", "false");
            }
            ocrClient.startCamera(params);
        }
    }

    /**
     * from is only logged. The last-4 field is always re-enabled and emptied. The encrypted value
     * and its area are cleared only when resetCurrentEncryptLast4 is true.
     */
    private void resetPhoneRealLast4(int from, boolean resetCurrentEncryptLast4) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-resetPhoneRealLast4-", "from=" + from + " clearEncryptLast4=" + resetCurrentEncryptLast4 + " currentEncryptLast4Mobile=" + encryptLast4Mobile + " etPhoneRealLast4=" + (last4Edit == null || last4Edit.getText() == null ? "null" : last4Edit.getText().toString()));
        }
        last4Edit.setEnabled(true);
        setPhoneLast4("", 0, 12);
        if (resetCurrentEncryptLast4) {
            setCurrentEncryptLast4Mobile("", 13);
            showEncryptLast4MobileArea(8, false);
        }
    }

    private void resetPhoneLast4(int from) {
        resetPhoneRealLast4(from, true);
    }

    /**
     * In the mail-number light-bar mode with a big package pending, the tip is replaced by the
     * big-package text and shown only for from 7 or 9. Other callers show nothing. Any exception
     * is logged and swallowed, so a tip failure never stops check-in.
     */
    private void showLightBarTip(String tips, int from) {
        try {
            if (activity.lightBarOn && StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue()) {
                if (bigPackageMode != null && bigPackageMode.shouldShowBigPackage()) {
                    tips = "大件区";
                    if (from != 7 && from != 9) {
                        return;
                    }
                    LightBarTipHelper.showTip(getActivity(), StationFoundation.sUIHandler, "大件区", from);
                    return;
                }
            }
            LightBarTipHelper.showTip(getActivity(), StationFoundation.sUIHandler, tips, from);
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "-tipsForLightBar-", "tip: " + tips + " from: " + from + " e: " + Log.getStackTraceString(e));
        }
    }

    /**
     * sendHomeSelected is always cleared. The remaining restore steps run only when operateType
     * was not STATE_ZERO, so repeated calls do little.
     */
    private void resetSequenceState() {
        this.sendHomeSelected = false;
        if (this.operateType != IntStates.STATE_ZERO) {
            this.operateType = IntStates.STATE_ZERO;
            setLastSeqNumber("");
            setMailNoEditEnabled(true);
            modeComponent.setEnableClick(true);
            companyLayout.setClickable(true);
            mailNoEditText.setForbiddenTouchEvent(false);
            try {
                mailNoEditText.setFocusableInTouchMode(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setMailNoEditEnabled(true);
            sequenceEditText.setBackground(getResources().getDrawable(android.R.color.white));
            sequenceEditText.setText("");
            setInputsEnabled(true, 8);
        }
    }

    /**
     * The form sits below the welfare notice when it is visible, otherwise below the announcement.
     * Anchor 0 removes the BELOW rule. A missing view returns early, and errors are ignored.
     */
    private void updateFormLayoutRule() {
        try {
            if (getView() == null) {
                return;
            }
            View form = getView().findViewById(R.id.form);
            if (form == null) {
                return;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) form.getLayoutParams();
            if (welfareNotice != null && welfareNotice.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.BELOW, R.id.v_welfare_notice);
            } else if (announcementComponent != null && announcementComponent.getVisibility() == View.VISIBLE) {
                params.addRule(RelativeLayout.BELOW, R.id.v_announcement);
            } else {
                params.addRule(RelativeLayout.BELOW, 0);
            }
            form.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    /**
     * With a deliverName key, the hint shows it and it is copied into mailQueryData. Without one,
     * the hint is cleared. The value is cast to String, and any other type throws
     * ClassCastException.
     */
    private void applyDeliverName(CommonWhUserTagDTO commonWhUserTagDTO) {
        if (commonWhUserTagDTO == null) {
            return;
        }

        if (commonWhUserTagDTO.getExtFeature() != null && commonWhUserTagDTO.getExtFeature().containsKey("deliverName")) {
            String deliverName = (String) commonWhUserTagDTO.getExtFeature().get("deliverName");    //从扩展属性取得派件员姓名
            setHintText(deliverName);
            if (mailQueryData != null) {
                mailQueryData.setDeliverName(deliverName);
            }
        } else {
            setHintText("");
        }
    }

    /**
     * Null or empty tags leave the current tag views unchanged.
     */
    private void applyUserTags(CommonWhUserTagDTO commonWhUserTagDTO) {
        if (commonWhUserTagDTO == null || TextUtils.isEmpty(commonWhUserTagDTO.getTags())) {
            return;
        }

        updateInputTags(R.id.mail_no_input, "mailNo", commonWhUserTagDTO.getTags());
        updateInputTags(R.id.mobile_input, "customer", commonWhUserTagDTO.getTags());
    }

    /**
     * operateType STATE_ONE wins, then STATE_TWO, then the requested type. Pick-up is restored
     * only when send-home had been selected before, so sendHomeSelected records that a switch back
     * is owed.
     */
    private void onHomeTypeChanged(int sendHomeType, int from) {
        new StringBuilder().append("sendHomeType: ").append(sendHomeType).append(" from: ").append(from);
        if (this.operateType == IntStates.STATE_ONE) {
            modeComponent.onSelectPickUpButton(true);
        } else if (operateType == IntStates.STATE_TWO) {
            sendHomeSelected = true;
            modeComponent.onSelectPickUpButton(false);
        } else if (sendHomeType == CheckInButtonTypeEnum.SEND_HOME.getType()) {
            sendHomeSelected = true;
            modeComponent.onSelectPickUpButton(false);
        } else if (sendHomeSelected) {
            modeComponent.onSelectPickUpButton(true);
            sendHomeSelected = false;
        }
    }

    private void openBarcodeScan() {
        Nav.from(getActivity()).forResult(1).toUri("http://milavan.com/barcode_scan");
    }

    /**
     * With special mobile check-in on, the station's temp mobile is filled in, or a fixed
     * placeholder when none is set. Otherwise the temp number dialog opens.
     */
    private void applySpecialMobileOrDefault() {
        if (this.specialMobileEnabled) {
            if (announcementShown) {
                announcementShown = false;
            }
            try {
                CommonWhUserTagDTO commonWhUserTagDTO = new CommonWhUserTagDTO();
                commonWhUserTagDTO.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());
                if (StationAndDeviceInfoUtils.getInstance().getStationInfo() == null || StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile() == null ||
                        TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())) {
                    commonWhUserTagDTO.setMobile("00000000000");
                } else {
                    commonWhUserTagDTO.setMobile(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile());
                }
                fillSpecialMobileFromUserClick(commonWhUserTagDTO);
                phoneHintView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showTempNumberDialog();
        }
    }

    private void onInitViewClick(View view) {
        bottomContainer.setVisibility(View.VISIBLE);
        collapsedHint.setVisibility(View.GONE);
        last4Edit.requestFocus();
        showKeyboardForEditText(last4Edit, 7);
    }

    private void focusPhoneEnd() {
        phoneEditText.requestFocus();
        setSelectionSafely(phoneEditText, phoneEditText.getPhoneText().length());
    }

    /**
     * fillingInProgress stays true around setText so text listeners can tell a programmatic fill
     * from typing and skip the query.
     */
    private void updateMailNoWithoutQuery(String mailNo) {
        // Only the first mail number of a scan is kept in sMailNoFromScan. Later fills do not
        // overwrite it.
        if (TextUtils.isEmpty(OCRManager.sMailNoFromScan)) {
            OCRManager.sMailNoFromScan = mailNo;
        }
        fillingInProgress = true;
        mailNoEditText.setText(mailNo);
        new StringBuilder().append("updateEtWaybillNoNotQuery: ").append(mailNo);
        fillingInProgress = false;
    }

    /**
     * Clears every piece of per-package state so the next scan starts fresh. The building info
     * callback is detached before the reference is dropped, so a late reply cannot write into the
     * emptied form.
     */
    private void resetFormState(int mode) {
        lastMailNo = "";
        canSubSend = false;
        mailQueryData = new MBNewCommonMailQueryData();
        mailQueryData.setLgOrderCode("");
        mailQueryData = null;
        currentUserTag = null;
        stationOrderCode = "";
        mailNoToOrderCode.clear();
        fillingInProgress = false;
        currentMailNo = "";
        saveInputState("", "", 5);
        resetSequenceState();
        companySelectView.setEnabled(true); //恢复快递公司选择
        expressSelectView.setEnabled(true); //恢复公司结算选择
        mailNoEditText.setEnabled(true); //恢复运单号编辑
        setInputsEnabled(true, 7);
        setMailNoEditEnabled(true);
        setMobileInputType(8, MobileInputType.DATA_CENTER.getCode());
        clearMailNoInput();
        phoneEditText.setType(2);
        renderTipList(Collections.emptyList());
        nameEditText.setText("");
        setHintText2("");
        receiverName = "";
        resetPhoneLast4(4);
        setPhoneLayoutVisible(false);
        setHintText("");
        fulfillInfo = null;
        clearCheckedModes(mode);
        backgroundLayout.setBackground(getResources().getDrawable(android.R.color.white));
        if (buildingInfoProvider != null) {
            buildingInfoProvider.setCallback(null);
            buildingInfoProvider = null;
        }
        if (autoCompleteHelper != null) {
            setShelfAlreadyQueried(false);
        }
    }

    private void resetToDefaultMode() {
        resumeOrPauseScanInner(2);
    }

    private void updateMailNo(String bizMailId) {
        if (TextUtils.isEmpty(OCRManager.sMailNoFromScan)) {
            OCRManager.sMailNoFromScan = bizMailId;
        }
        mailNoEditText.setText(bizMailId);
    }

    /**
     * The argument must not be null, because isCanModifyInfo is read on every path. A
     * recommendType that is not numeric makes Integer.parseInt throw NumberFormatException.
     */
    private void applyCustomInfo(MBNewCommonMailQueryData mbNewCommonMailQueryData) {
        nameEditText.setText("");
        receiverName = "";
        clearMailNoInput();
        if (mbNewCommonMailQueryData.getCustomInfoDTO() != null) {
            if (!TextUtils.isEmpty(mbNewCommonMailQueryData.getCustomInfoDTO().getEncryptLast4Mobile())) {
                setCurrentEncryptLast4Mobile(mbNewCommonMailQueryData.getCustomInfoDTO().getEncryptLast4Mobile(), 10);
                setPhoneLast4(encryptLast4Mobile, null, 8);
            }
            if (!TextUtils.isEmpty(mbNewCommonMailQueryData.getCustomInfoDTO().getName())) {
                nameEditText.setText(mbNewCommonMailQueryData.getCustomInfoDTO().getName());
                receiverName = mbNewCommonMailQueryData.getCustomInfoDTO().getName();
            } else {
                nameEditText.setText("");
                receiverName = "";
            }
            if (!TextUtils.isEmpty(mbNewCommonMailQueryData.getCustomInfoDTO().getMobile())) {
                String originMobile = mbNewCommonMailQueryData.getCustomInfoDTO().getMobile();
                saveInputState(originMobile, mbNewCommonMailQueryData.getCustomInfoDTO().getName(), 4);
                if (!TextUtils.isEmpty(mbNewCommonMailQueryData.getCustomInfoDTO().getRecommendType())) {
                    setMobileInputType(12, Integer.parseInt(mbNewCommonMailQueryData.getCustomInfoDTO().getRecommendType()));
                }
                // An extension is appended to the mobile and takes the place of the last-4
                // handling. Without one, the last-4 area is shown when an encrypted value exists
                // or the number needs last-4 input.
                if (!TextUtils.isEmpty(mbNewCommonMailQueryData.getCustomInfoDTO().getMobileExt())) {
                    String mobileExt = mbNewCommonMailQueryData.getCustomInfoDTO().getMobileExt();
                    mobileExtInputType = 2;
                    setPhoneNumber(originMobile + mobileExt, null);
                } else {
                    setPhoneNumber(originMobile, null);
                    boolean hasEncryptLast4 = !TextUtils.isEmpty(mbNewCommonMailQueryData.getCustomInfoDTO().getEncryptLast4Mobile());
                    boolean needsLast4 = hasEncryptLast4 || HybridPageLauncher.needsLast4Input(mbNewCommonMailQueryData.getCustomInfoDTO().getMobile(), MobileInputType.DATA_CENTER.getCode());
                    setMobileTextSilently("", !needsLast4);
                    if (hasEncryptLast4) {
                        showEncryptLast4MobileArea(9, true);
                        setPhoneLast4(mbNewCommonMailQueryData.getCustomInfoDTO().getEncryptLast4Mobile(), null, 9);
                        setEncryptLast4Visible(true);
                    } else if (needsLast4) {
                        showEncryptLast4MobileArea(9, true);
                        setEncryptLast4Visible(false);
                    }
                }
                if (getActivity() != null) {
                    voicePromptPlayer.playVoicePrompts(mbNewCommonMailQueryData.getVoicePrompts(), CheckInModeComponent.WhType.send_home.equals(whType));
                }
                updateInputTags(R.id.mobile_input, "customer", mbNewCommonMailQueryData.getTags());
            } else {
                clearMailNoInput();
            }
        } else {
            nameEditText.setText("");
            receiverName = "";
            clearMailNoInput();
            if (this.tipTextView != null) {
                this.tipTextView.setText("");
            }
        }
        // Editability always follows the query result, including when no custom info came back.
        setInputsEnabled(mbNewCommonMailQueryData.isCanModifyInfo(), 5);
    }

    private void onOcrReceiverResult(OCRReceiver ocrReceiver, boolean fromSilence) {
        fillFromOcrReceiver(3, ocrReceiver);
        applyOcrReceiverInfo(ocrReceiver);
        if (fromSilence) {
            // The decision info hint is shown only for silent recognition.
            setHintText2(ocrReceiver.getDecisionExtInfo());
        }

        applyUserTagBroadcast(1, ocrReceiver.getCommonWhUserTagDTO(), ocrReceiver.getBroadcastType(), ocrReceiver.getTipList());
        if(StationShelfModeConstants.isSpecialShelfCode(StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
            setShelfAlreadyQueried(false);
            autoCompleteHelper.reportEvent("", 15, "", getLastResultMailNo());
        }
    }

    private void onMailNoPasted() {
        autoFillEnabled = true;
        mailNoEditText.setTag(0);
        TLogWrapper.loge("StationCheckIn", "-input-", "onPasted");
    }

    /**
     * With merged recognition on, its session is cleared as well, so the next recognition does not
     * start from the cleared one.
     */
    private void onMailNoCleared() {
        resetInputAndScan(5);
        if (OCRManagerEvo.openMergedRecognize) {
            TLogWrapper.loge("StationCheckIn", "-setClearListener-", "onClear");
            OCRManagerEvo.clearOcrSession();
        }
        showKeyboardForEditText(mailNoEditText, 3);
    }
}
