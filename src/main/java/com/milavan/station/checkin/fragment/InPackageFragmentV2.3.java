package com.milavan.station.checkin.fragment;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.common_business.constants.StationChannelConstants;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.bean.BeanUserTags;
import com.milavan.station.foundation.bean.cp.StationCompanyExpressInfoDTO;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.util.DeviceFeatureHelper;
import app.util.HybridPageLauncher;
import app.util.CallbackBridge;
import app.util.AudioToastPlayer;
import app.util.CnCheckTask;
import app.util.CommonPresenter;
import app.util.MailNoUtils;
import app.util.CompanyExpressCache;
import app.util.CheckInTracker;
import app.util.IntStates;

public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView,
        View.OnTouchListener,
        ICheckInModeListener,
        InPackageOcrResultCallback,
        OnOCRResultListener {

    public static String SPECIAL_WAREHOUSING_URL = "https://pages.example/cn-yz/m-post/h5/index.html#/my/operSetting/SpecialWareHousing";
    private String stationOrderCode;
    private LinearLayout bottomContainer;
    private WirelessKeyboardExView keyboardView;
    private AudioToastPlayer scanController;
    private boolean companyChangeSoundEnabled;//切换快递公司是否播放声音
    private LinearLayout companyLayout;
    private InPackageActivityV2 activity;
    private CompanyExpressCache companyExpressService;
    private CallbackBridge voicePromptPlayer;
    protected CnCheckTask continuousScanListener;
    public MailNOEditText mailNoEditText;
    /**
     * 解析到的加密后的后四位
     */
    private String encryptLast4Mobile;
    public Input lightBarInput;
    protected MBNewCommonMailQueryData mailQueryData;
    private Map<String, String> extraParams;
    public StaSelectView companySelectView;
    protected CommonWhUserTagDTO currentUserTag;
    public StaSelectView expressSelectView;
    private String companyName;//快递公司名称
    private Map<String, String> companyTagMap;
    private String companyId;//快递公司id
    public PhoneEditText phoneEditText;
    private String companyCode;//快递公司code
    private String originalCompanyName;//原始快递公司名称
    private String originalCompanyId;//原始快递公司id
    private String originalCompanyCode;//原始快递公司code
    public StationClearEditText nameEditText;
    private String lastCompanyName;
    public String receiverName;
    protected String expressName; //寄件公司名称
    protected long expressId;  //寄件公司ID
    protected long relationId;  //CP加盟商关系ID
    protected long expressCenterId; //寄件中心ID
    public StationClearEditText sequenceEditText;
    public CheckInModeComponent modeComponent;
    public CheckInModeComponent.WhType whType = CheckInModeComponent.WhType.station_wh;
    protected boolean fillingInProgress = false;
    protected boolean autoOcrEnabled = false;
    protected CommonPresenter soundPlayer = new CommonPresenter();
    private int operateType = IntStates.STATE_ZERO;
    /**
     * Empty until a query result fills a mail number.
     */
    private String currentMailNo = "";
    /**
     * 单号 -> stationOrderCode
     */
    private final Map<String, String> mailNoToOrderCode = new HashMap<>();
    private boolean userPackChanged = false;
    private String customerTagsJson = "";
    private boolean settingPageOpened = false;
    private boolean expressNotified = false;
    private int mobileExtInputType = 0;
    /**
     * Read once when the fragment is created. The shelf check in the fill path reads the current
     * value again.
     */
    private int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
    /**
     * Bound to the looper of the thread that creates the fragment.
     */
    protected final Handler mainHandler = new Handler();
    private boolean modeChangedManually = false;

    private void applyMailQueryData(MBNewCommonMailQueryData queryData, boolean skipUserInfo, long requestTime) {
        // Previous query state and inputs are cleared first, so a null queryData leaves an empty
        // form. Only the focus handling at the end still runs.
        this.mailQueryData = null;
        currentUserTag = null;
        nameEditText.setText("");
        receiverName = "";
        clearMailNoInput();

        String cpCode;
        String logisticsCompanyId;
        if (queryData != null) {
            cpCode = queryData.getCpCode();
            logisticsCompanyId = queryData.getLogisticsCompanyId();
            if (!TextUtils.isEmpty(queryData.getLightBarCode())) {//光波ID
                // The tag view is added only while the activity's light bar is off.
                if (!activity.lightBarOn) {
                    lightBarInput.addTagViewWithLightBar();
                }
                // The light-bar code is applied only for operate types one, two and three. Other
                // types just show the tag.
                if (operateType == IntStates.STATE_TWO || operateType == IntStates.STATE_ONE || operateType == IntStates.STATE_THREE) {
                    setCurrentLightBarCode(queryData.getLightBarCode(), 3);
                }
            } else {
                if ((operateType == IntStates.STATE_TWO || operateType == IntStates.STATE_ONE || operateType == IntStates.STATE_THREE) && activity.lightBarOn) {
                    lightBarInput.setLightBarContainerVisibility(false);
                }
            }
        } else {
            cpCode = "";
            logisticsCompanyId = "";
        }
        boolean hasMobile = queryData != null && queryData.getCustomInfoDTO() != null
                && !TextUtils.isEmpty(queryData.getCustomInfoDTO().getMobile());
        // This runs even when queryData is null, with empty codes and auth false. Its result later
        // decides between showing mail-number tags and moving focus to the phone field.
        boolean handled = ocrIfNeeded(1, cpCode, logisticsCompanyId, queryData != null && queryData.isHasAuth(),
                !hasMobile, requestTime);

        if (queryData != null) {
            this.extraParams = queryData.getTransferInfo();

            String editMailNo = getMailNo();
            // An LP-prefixed number typed or scanned into the field is reported when the query
            // returns a different number. An empty field is never reported.
            if (!TextUtils.isEmpty(editMailNo) && editMailNo.startsWith("LP")
                    && !TextUtils.equals(editMailNo, queryData.getMailNo())) {
                MailNoUtils.reportMailNoReplaced(editMailNo, queryData.getMailNo(),
                        StationAndDeviceInfoUtils.getInstance().isBaqiangVersion(), 1);
            }

            this.mailQueryData = queryData;

            // The fill flag is saved and put back rather than forced to false. This lets listeners
            // treat the mail-number change as programmatic, and it keeps the flag's state when an
            // outer fill is already running.
            boolean oldFilling = this.fillingInProgress;
            this.fillingInProgress = true;
            // This compares the scanned number with the query result before the field is
            // overwritten. A null mail number from the query also counts as a mismatch and is
            // tracked.
            if (this.getMailNo() != null && !this.getMailNo().equals(queryData.getMailNo())) {
                String srcMailNo = this.getMailNo();
                String dstMailNo = queryData.getMailNo();
                TLogWrapper.loge("StationCheckIn", "-fillEditWithResult-", "srcMailNo: " + srcMailNo + " dstMailNo: " + dstMailNo);
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", srcMailNo);
                    map.put("dst", dstMailNo);
                    String stationId = StationAndDeviceInfoUtils.getInstance().getStationId();
                    if (!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)) {
                        map.put("stationId", stationId);
                    }
                    CheckInTracker.trackEvent("checkInOptimize_", "chaosFromScan", true, map);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            mailNoEditText.setTextWithoutVerificationAndNotification(queryData.getMailNo());
            this.currentMailNo = queryData.getMailNo();
            this.fillingInProgress = oldFilling;

            continuousScanListener.onCheckOrderBizType(queryData.getBizType());
            stationOrderCode = queryData.getStationOrderCode();
            // Every filled number is kept with its order code, blank codes included. Nothing shown
            // here removes entries.
            this.mailNoToOrderCode.put(this.currentMailNo, queryData.getStationOrderCode());
            // Automatic OCR is allowed only when the server returned no station order code.
            if (StringUtil.isBlank(queryData.getStationOrderCode())) {
                this.autoOcrEnabled = true;
            } else {
                this.autoOcrEnabled = false;
            }
            if (StringUtil.isNotBlank(queryData.getAuthCode())) {
                this.applyUserName(queryData.getAuthCode());
            }
            if (queryData.getCustomInfoDTO() != null) {
                handleBuildingInfo(2, queryData.getBuildingList(),
                        queryData.getCustomInfoDTO().isShowBuildingNew(),
                        true, queryData.getFormatBuildingName(),
                        queryData.getCustomInfoDTO().isSupportEditBuildingInfo());
            }
            if (queryData.getCustomInfoDTO() != null && !skipUserInfo) {
                if (RuntimeGlobals.sTLogSpecial) {
                    TLogWrapper.loge("StationCheckIn", "-fillEditWithResult-",
                            "encryptLast4Mobile: " + queryData.getCustomInfoDTO().getEncryptLast4Mobile() + " mobileExt: "
                            + queryData.getCustomInfoDTO().getMobileExt() + " mobile: " + queryData.getCustomInfoDTO().getMobile());
                }
                if (!TextUtils.isEmpty(queryData.getCustomInfoDTO().getEncryptLast4Mobile())) {
                    setCurrentEncryptLast4Mobile(queryData.getCustomInfoDTO().getEncryptLast4Mobile(), 7);
                }
                if (!TextUtils.isEmpty(queryData.getCustomInfoDTO().getName())) {
                    nameEditText.setText(queryData.getCustomInfoDTO().getName());
                    receiverName = queryData.getCustomInfoDTO().getName();
                } else {
                    nameEditText.setText("");
                    receiverName = "";
                }
                if (!TextUtils.isEmpty(queryData.getCustomInfoDTO().getMobile())) {
                    int inputSource = 4;
                    saveInputState(queryData.getCustomInfoDTO().getMobile(), queryData.getCustomInfoDTO().getName(), inputSource);
                    MobileInputType type = MobileInputType.DATA_CENTER;
                    setMobileInputType(7, type.getCode());
                    String phoneNumberExtra = null;
                    setPhoneNumber(queryData.getCustomInfoDTO().getMobile(), phoneNumberExtra);

                    if (!TextUtils.isEmpty(queryData.getCustomInfoDTO().getMobileExt())) {
                        // With an extension, the phone is set a second time with mobile and
                        // extension joined. For example, mobile 12345678 and extension 9 give
                        // 123456789, and the encrypted last-4 area is left untouched.
                        mobileExtInputType = 2;
                        setPhoneNumber(queryData.getCustomInfoDTO().getMobile() + queryData.getCustomInfoDTO().getMobileExt(), phoneNumberExtra);
                    } else {
                        boolean hasEncryptLast4 = !TextUtils.isEmpty(queryData.getCustomInfoDTO().getEncryptLast4Mobile());
                        // a protected number shows the encrypted last-4 area instead of the real last 4
                        boolean protectedMobile = hasEncryptLast4
                                || HybridPageLauncher.isProtectedMobile(queryData.getCustomInfoDTO().getMobile(), type.getCode());
                        resetPhoneRealLast4(3, !protectedMobile);
                        // With an encrypted last 4, the area shows those digits. For a protected
                        // mobile without one, the area is shown but its digits stay hidden.
                        if (hasEncryptLast4) {
                            showEncryptLast4MobileArea(9, true);
                            setPhoneLast4(queryData.getCustomInfoDTO().getEncryptLast4Mobile(), null, 5);
                            setEncryptLast4Visible(true);
                        } else if (protectedMobile) {
                            showEncryptLast4MobileArea(9, true);
                            setEncryptLast4Visible(false);
                        }
                    }
                    // Skipped when the fragment is not attached to an activity.
                    if (getActivity() != null) {
                        voicePromptPlayer.playVoicePrompts(queryData.getVoicePrompts(), CheckInModeComponent.WhType.send_home.equals(whType));
                    }
                } else {
                    clearMailNoInput();
                }
            } else {
                nameEditText.setText("");
                receiverName = "";
                clearMailNoInput();
            }

            // The server's edit permission gates the inputs and the company selector. The
            // operate-type checks below can lock them further.
            setInputsEnabled(queryData.isCanModifyInfo(), 5);
            companySelectView.setEnabled(queryData.isCanModifyInfo());

            TLogWrapper.loge("StationCheckIn", "fillEditWithResult",
                    "companyId: " + queryData.getLogisticsCompanyId() + " companyName: " + queryData.getLogisticsCompanyName());
            // A full company update needs both a name and an id. With only an id, the name and
            // code come from the local company cache, and a cache miss leaves the selector
            // unchanged.
            if (!TextUtils.isEmpty(queryData.getLogisticsCompanyName()) && !TextUtils.isEmpty(queryData.getLogisticsCompanyId())) {
                companySelectView.setText(queryData.getLogisticsCompanyName());
                companyId = queryData.getLogisticsCompanyId();
                companyName = queryData.getLogisticsCompanyName();
                companyCode = queryData.getCpCode();
                originalCompanyId = queryData.getLogisticsCompanyId();
                originalCompanyName = queryData.getLogisticsCompanyName();
                originalCompanyCode = queryData.getCpCode();

                // Any non-default operate type locks the company selector and the mail-number
                // field. Operate type three also locks the mode switch and the other inputs.
                if (operateType != IntStates.STATE_ZERO) {
                    companySelectView.setEnabled(false);
                    mailNoEditText.setForbiddenTouchEvent(true);
                    try {
                        mailNoEditText.setFocusable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (operateType == IntStates.STATE_THREE) {
                    modeComponent.setEnableClick(false);
                    companyLayout.setClickable(false);
                    mailNoEditText.setForbiddenTouchEvent(true);
                    mailNoEditText.setTextColor(Color.parseColor("#B3B3B3"));
                    setInputsEnabled(false, 6);
                    if (StationShelfModeConstants.isSpecialShelfCode(StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
                        querySeqNumberByShelf("", 13);
                    }
                }
                // The sequence is queried only outside operate types one, two and three, and only
                // once a phone number is present.
                boolean isShowQrcode = operateType != IntStates.STATE_TWO && operateType != IntStates.STATE_ONE && operateType != IntStates.STATE_THREE;

                if (!TextUtils.isEmpty(phoneEditText.getPhoneText()) && isShowQrcode) {
                    querySeqNumberByShelf(sequenceEditText.getText() != null ? sequenceEditText.getText().toString() : "", 14);
                }
            } else if (StringUtil.isNotBlank(queryData.getLogisticsCompanyId())) {
                StationCompanyExpressInfoDTO dto = companyExpressService.findCompanyById(queryData.getLogisticsCompanyId());
                if (dto != null) {
                    companySelectView.setText(dto.getCompanyName());
                    companyName = dto.getCompanyName();
                    companyCode = dto.getCompanyCode();
                    originalCompanyId = queryData.getLogisticsCompanyId();
                    originalCompanyName = dto.getCompanyName();
                    originalCompanyCode = dto.getCompanyCode();
                }
            } else {
                resetInputFields();
            }

            // When the company differs from the previous fill, the chosen express and its ids are
            // reset. This must come before the express block below, which may fill them again from
            // the query.
            if (isCompanyModified()) {
                if (!TextUtils.isEmpty(companyName) && companyChangeSoundEnabled) {
                    playSoundByTts(trimCourierName(companyName));
                }
                if (expressSelectView != null) {
                    setCompanyExpress("", "isCompanyModified");
                } else {
                    TLogWrapper.loge("StationCheckIn", "showTagsWithinInput", "etCompanyExpress: is null");
                }
                expressName = null;
                expressId = 0L;
                relationId = 0L;
            }
            // Updated only after the comparison, so the next fill compares against this company.
            lastCompanyName = companyName;

            if (StationAndDeviceInfoUtils.isSupportExpressCharge() && queryData.isNeedExpress()) {
                if (!TextUtils.isEmpty(queryData.getExpressName())
                        && 0L != queryData.getExpressId()) {
                    expressName = queryData.getExpressName();
                    expressId = queryData.getExpressId();
                    // relationId is only replaced when non-zero. Otherwise it keeps 0 from the
                    // reset above, or its earlier value when the company did not change.
                    if (0L != queryData.getRelationId()) {
                        relationId = queryData.getRelationId();
                        TLogWrapper.loge("StationCheckIn", "-CPInfo-", "mExpressName: " + expressName + " mExpressId: " + expressId + " mRelationId: " + relationId + " 222");
                    }
                    expressCenterId = queryData.getExpressCnuerId();
                    if (expressSelectView != null) {
                        setCompanyExpress(expressName, "fillEditWithResult");
                        expressSelectView.setVisibility(View.VISIBLE);
                        queryBalance(expressId, relationId);
                        // The express selector stays editable only in the default operate type.
                        expressSelectView.setEnabled(operateType == IntStates.STATE_ZERO);
                    }
                } else if (!TextUtils.isEmpty(companyId)) {
                    queryExpressInfo(companyId);
                } else {
                    TLogWrapper.loge("StationCheckIn", "showTagsWithinInput", "special case");
                    if (expressSelectView != null) {
                        setCompanyExpress("", "noExpressInfo");
                    }
                }
            }
            // With express not needed, the selector is hidden even when express charging is
            // supported.
            if (!queryData.isNeedExpress()) {
                setExpressVisible(false);
            }
            // This is a substring match, so any biz type containing either marker plays the
            // send-home sound.
            if (!TextUtils.isEmpty(queryData.getDeliveryBizType())
                    && (queryData.getDeliveryBizType().contains("STATION_V2_FREE_DELIVERY")
                    || queryData.getDeliveryBizType().contains("STATION_V2_SUGGEST_DELIVERY"))) {
                soundPlayer.playSound(R.raw.send_home);
            }
            setHintText(queryData.getDeliverName());
            handleCustomInfo(queryData, skipUserInfo);
            // Mail-number tags and the cursor move are skipped when the OCR step took over. In
            // that case focus goes to the phone field below.
            if (!handled) {
                updateInputTags(R.id.mail_no_input, "mailNo", queryData.getTags());
                moveCursor(5);
            }
            // The home-type switch is applied only when the package's service type matches.
            if (!isServiceTypeMismatch(queryData.getPackageFulFillDTO())) {
                onHomeTypeChanged(queryData.getSwitchButtonType(), 1);
            }

            showLightBarTip(queryData.getLightBarTip(), 6);

            //服务端按钮接口控制前台展示的按钮文案
            if (getActivity() != null && queryData.getButtonStyle() != null && !TextUtils.isEmpty(queryData.getButtonStyle().buttonText)) {
                ((InPackageActivityV2) getActivity()).updateConfirmLabel(queryData.getButtonStyle().buttonText, true);
            }
        }

        if (!TextUtils.isEmpty(this.phoneEditText.getText())) {
            moveCursor(6);
        } else if (handled) {
            this.phoneEditText.requestFocus();
            View view = keyboardView;
            // The keyboard is forced open only when the custom keyboard is on screen and the
            // station is a special station.
            if (view != null && view.isShown() &&
                    StationAndDeviceInfoUtils.getInstance().isSpecialStation()) {
                TLogWrapper.loge("StationCheckIn", "-fillEditWithResult-", "etPhoneNumber.requestFocus()");
                showKeyboardForEditText(phoneEditText, 20);
            }
        }
    }

    /**
     * True only when express charging is supported and the express selector exists and is visible.
     */
    private boolean isExpressChargeShown() {
        if (StationAndDeviceInfoUtils.isSupportExpressCharge()
                && null != expressSelectView && expressSelectView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Buttons are matched by name. A button with any other name leaves the dialog open.
     */
    private void onOpenSettingDialogButtonClick(StationCommonDialog dialog, BeanButton button) {
        if ("\u7acb\u5373\u5f00\u901a".equals(button.name)) {
            String stationChannel = String.valueOf(StationAndDeviceInfoUtils.getInstance().getStationChannel());
            // school stations open the privacy check-in setting page
            String url = String.valueOf(StationChannelConstants.SCHOOL.getValue()).equals(stationChannel)
                    ? OrangeConfigUtil.getConfig("common", "privacy_check_in_url",
                    "https://pages.example/cn-yz/m-post/h5/index.html?hijackBackPress=true#/my/operSetting/privacyCheckInSetting")
                    : SPECIAL_WAREHOUSING_URL;
            DeviceFeatureHelper.openUrl(getContext(), url);
            // Flags that the settings page was opened from this dialog.
            this.settingPageOpened = true;
            dialog.dismiss();
        } else if ("\u6682\u4e0d\u5f00\u901a".equals(button.name)) {
            dialog.dismiss();
        }
    }

    /**
     * A null receiver changes nothing. An encrypted last 4 replaces the stored one only when
     * present.
     */
    private void fillFormWithOCRResult(int inputType, OCRReceiver receiver) {
        if (receiver == null) {
            return;
        }
        String mobile = receiver.getReceiverMobile();
        String encryptLast4Mobile = receiver.getEncryptLast4Mobile();
        if (!TextUtils.isEmpty(encryptLast4Mobile)) {
            setCurrentEncryptLast4Mobile(encryptLast4Mobile, 4);
        }
        String mobileExt = receiver.getMobileExt();
        // The extension is appended only when both parts are present and the mobile is not a
        // landline. Its input type is updated only in that case.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobileExt) && !HybridPageLauncher.isLandline(mobile)) {
            mobile = mobile + mobileExt;
            mobileExtInputType = receiver.getMobileExtInputType();
        }
        setMobileInputType(inputType, receiver.getMobileRecognizeType());
        setPhoneNumber(mobile, receiver.getEncryptedMobileKey());
        // Customer tags from OCR are applied only when merged recognition is on.
        if (OCRManagerEvo.openMergedRecognize && receiver.getCommonWhUserTagDTO() != null) {
            updateInputTags(R.id.mobile_input, "customer", receiver.getCommonWhUserTagDTO().getTags());
        }
        showLightBarTip(receiver.getLightBarTip(), inputType);
        moveCursor(3);
    }

    /**
     * Tags are cleared first, so null tags, an unknown source or a parse failure leave the input
     * empty. Exceptions are logged and swallowed.
     */
    private void setInputTags(int id, String tags, String source) {
        try {
            if (getView() == null) {
                return;
            }
            Input input = (Input) getView().findViewById(id);
            input.clearTags();
            if (tags != null) {
                BeanUserTags userTags = JSON.parseObject(tags, BeanUserTags.class);
                List<BeanUserTags.BeanTag> allTags;
                if ("customer".equals(source)) {
                    // The full customer JSON is kept before send-home filtering removes any tags.
                    this.customerTagsJson = tags;
                    allTags = userTags.customer;
                } else if ("mailNo".equals(source)) {
                    allTags = userTags.mailNo;
                } else if ("sequence".equals(source)) {
                    allTags = userTags.sequence;
                } else {
                    allTags = null;
                }
                if (allTags == null) {
                    return;
                }
                List<BeanUserTags.BeanTag> showTags = new ArrayList<>();
                // A null selected mode throws here and ends in the catch below, with tags left
                // cleared.
                boolean isSendHome = modeComponent.mSelectWhType.equals(CheckInModeComponent.WhType.send_home);
                for (BeanUserTags.BeanTag tag : allTags) {
                    // send-home mode hides the receiver source tag
                    if ("customer".equals(source) && isSendHome && "recSource".equals(tag.div)) {
                        continue;
                    }
                    showTags.add(tag);
                }
                input.setTags(showTags);
            }
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "DEBUG_OCR",
                    "\u547d\u4e2d\u77ed\u4fe1\u4ee3\u53d1 ==> " + e.getMessage());
        }
    }

    /**
     * userTagDTO must not be null. Special-mobile entries are not saved as input state.
     */
    private void fillFormWithCommonMail(CommonWhUserTagDTO userTagDTO) {
        if (userTagDTO.getMobileInputType() != MobileInputType.SPECIAL_MOBILE.getCode()) {
            saveInputState(userTagDTO.getMobile(), userTagDTO.getName(), 3);
        }

        // An extension takes priority over the stored encrypted last 4. With neither, the last-4
        // area is reset.
        if (!TextUtils.isEmpty(userTagDTO.getMobileExt())) {
            mobileExtInputType = 2;
        } else if (!TextUtils.isEmpty(encryptLast4Mobile)) {
            showEncryptLast4MobileArea(4, true);
            setEncryptLast4Visible(true);
            setPhoneLast4(encryptLast4Mobile, 2, 3);
        } else {
            resetPhoneLast4(9);
        }
        setMobileInputType(9, userTagDTO.getMobileInputType());
        String mobile = userTagDTO.getMobile();
        setPhoneNumber(!TextUtils.isEmpty(userTagDTO.getMobileExt()) ? mobile + userTagDTO.getMobileExt() : mobile, null);
        showLightBarTip(userTagDTO.getLightBarTip(), 4);
    }
}
