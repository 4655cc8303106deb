package com.milavan.station.checkin.fragment;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInDataInfoView;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.InPackageOcrResultHandler;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.evo.OCRRequestEvo;
import com.milavan.station.checkin.ocr.evo.OCRSession;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.checkin.widget.AnnouncementComponent;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.checkin.widget.WelfareNoticeComponent;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.common_business.widget.tiplist.TipListView;
import com.milavan.station.foundation.bean.BeanUserTags;
import com.milavan.station.foundation.bean.cp.StationCompanyExpressInfoDTO;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import app.util.CheckInTracker;
import app.util.CnCheckTask;
import app.util.CompanyExpressCache;
import app.util.IntStates;
import app.util.PdaBarcodeDecodeHelper;
import app.util.SoundPlayer;

public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView,
        View.OnTouchListener, ICheckInModeListener,
        InPackageOcrResultCallback, OnOCRResultListener {

    public LinearLayout alternativeLayout;
    public TextView tipTextView;
    public TextView deliverNameView;
    private FrameLayout encryptLast4Area;
    private View deliverNameDivider;
    private String stationOrderCode;
    private TextView encryptLast4Label;
    private LinearLayout bottomContainer;
    private TextView collapsedHint;
    private CheckInDataInfoView checkInDataView;
    private TextView phoneHintView;
    private ImageView cameraPreviewImage;
    private boolean companyChangeSoundEnabled;
    private LinearLayout companyLayout;
    private InPackageActivityV2 activity;
    private FrameLayout phoneInputArea;
    private CheckableImageButton checkButton;
    private CheckedTextView continuousScanToggle;
    private TipListView tipListView;
    private CompanyExpressCache companyExpressService;
    private boolean barcodeSelected;
    public View rootView;
    private PdaBarcodeDecodeHelper barcodeChecker;
    protected CnCheckTask cnCheckTask;
    public LinearLayout bottomContainer2;
    public MailNOEditText mailNoEditText;
    public Input lightBarInput;
    public LinearLayout buildingListLayout;
    protected MBNewCommonMailQueryData mailQueryData;
    private Map<String, String> paramMap;
    public StaSelectView companySelectView;
    protected CommonWhUserTagDTO currentUserTag;
    public StaSelectView expressSelectView;
    private String companyName;
    private Map<String, String> extraParamMap;
    public ViewGroup container;
    private String companyId;
    public PhoneEditText phoneEditText;
    private String companyCode;
    public TextView alternativeReceiverLabel;
    private String originalCompanyName;
    public TextView alternativeReceiverText;
    private String originalCompanyId;
    public TextView guideTargetView;
    private String expressCodeDraft;
    public StationClearEditText nameEditText;
    private String lastCompanyName;
    public String receiverName;
    protected String expressName;
    public StationClearEditText last4Edit;
    protected long expressId;
    public TextView decisionExtView;
    protected long relationId;
    private AnnouncementComponent announcementComponent;
    public StationClearEditText clearInput;
    protected long expressCenterId;
    private WelfareNoticeComponent welfareNotice;
    public TextView sequenceLabel;
    protected StationInfoData stationInfoData;
    public StationClearEditText sequenceEditText;
    public CheckInModeComponent modeComponent;
    public RelativeLayout backgroundLayout;
    public ImageView arrowImage;
    private String deliverNamePrefix = "上门员-";
    /**
     * True while mail number text is being set programmatically; see handlePackageInfo.
     */
    protected boolean fillingInProgress = false;
    protected boolean autoOcrEnabled = false;
    protected SoundPlayer soundPlayer = new SoundPlayer();
    /**
     * Operate type is one of STATE_ZERO to STATE_THREE. It decides which fields handlePackageInfo
     * locks.
     */
    private int operateType = IntStates.STATE_ZERO;
    private String currentMailNo = "";
    private final Map<String, String> mailNoToOrderCode = new HashMap<>();
    private boolean toggleState = false;
    private boolean secondaryToggleState = false;
    private final float[] touchPoint = new float[2];
    private final InPackageOcrResultHandler ocrResultHandler = new InPackageOcrResultHandler(this, multiSelectHelper);
    private boolean ocrToggleState = false;

    private void setExpressVisible(boolean visible) {
        // Showing the field only changes visibility; hiding it also resets the express fields.
        if (visible) {
            expressSelectView.setVisibility(View.VISIBLE);
        } else {
            resetExpressFields(true);
            if (expressSelectView != null) {
                expressSelectView.setVisibility(View.GONE);
            }
        }
    }

    private void handleOcrResult(WaybillDecisionDTO waybillDecisionDTO,
                                 String mailNo, String url, String businessKey, boolean recNameMatch) {
        // Package info is built from the mail number, the current light bar code, the url and the
        // business key. The EAS decision result for the same number is then merged into it.
        PackageInfo packageInfo = OCRRequestEvo.generatePackageInfo(
                mailNo, lightBarInput.getCurrentLightBarCode(), url, businessKey,
                recNameMatch);
        packageInfo = OCRRequestEvo.addOCRResultToPackageInfo(packageInfo,
                WayBillEASGrayHelper.generateEASResult(mailNo, null, waybillDecisionDTO));

        byte[] jpeg = null;
        String jpegStr = null;
        OCRSession currentRequest = OCRManagerEvo
                .getOcrSession(mailNo);
        // The OCR session photo for this mail number is passed both as raw bytes and as a Base64
        // string. Both are null when there is no session or no photo.
        if (currentRequest != null) {
            jpeg = currentRequest.getJpeg();
            if (jpeg != null) {
                jpegStr = new String(Base64.encodeBase64(jpeg));
            }
        }
        // Always reported as a successful OCR identification with an empty error.
        ocrResultHandler.onIdentifiedPackage(new PackageIdentifyResult(true,
                PackageIdentifyResult.PackageIdentifyMethod.OCR, packageInfo,
                new PackageIdentifyResult.Error(null, null), "",
                jpegStr, jpeg, null));
    }

    private void fillFromOcrReceiver2(OCRReceiver ocrReceiver) {

        // A single customer tag is built from the receiver's tag and serialised to JSON for the
        // phone input's tag list.
        BeanUserTags beanUserTags = new BeanUserTags();
        beanUserTags.customer = new ArrayList<>();
        BeanUserTags.BeanTag beanTag = new BeanUserTags.BeanTag();
        beanTag.voice = true;
        beanTag.tagId = "0";
        beanTag.tag = ocrReceiver.getTag();
        beanTag.tagDesc = ocrReceiver.getTag();
        beanTag.priority = "9";
        beanTag.type = "info";
        beanTag.div = "recSource";
        beanUserTags.customer.add(beanTag);
        updateInputTags(R.id.mobile_input, "customer",
                JSON.toJSONString(beanUserTags));

        // The input type is set before the phone number is filled.
        setMobileInputType(10,
                MobileInputType.CAN_SUB_SEND_MSG.getCode());

        setPhoneNumber(ocrReceiver.getReceiverMobile(),
                ocrReceiver.getEncryptedMobileKey());

        if (!TextUtils.isEmpty(ocrReceiver.getReceiverName())) {
            nameEditText.setText(ocrReceiver.getReceiverName());
            this.receiverName = ocrReceiver.getReceiverName();
        }

        if (ocrReceiver.isNameMatch()) {
            if (!TextUtils.isEmpty(ocrReceiver.getReceiverName())) {
                nameEditText.setText(ocrReceiver.getReceiverName());
                this.receiverName = ocrReceiver.getReceiverName();
            }
        }
        applyUserTagBroadcast(3, ocrReceiver.getCommonWhUserTagDTO(), ocrReceiver.getBroadcastType(), ocrReceiver.getTipList());

        // Requires getCommonWhUserTagDTO() to be non-null, since its tags are read directly.
        updateInputTags(R.id.mail_no_input, "mailNo", ocrReceiver.getCommonWhUserTagDTO().getTags());

        moveCursor(20);
    }

    /**
     * Clears every company field, including the original values, so a later modification check
     * starts from empty.
     */
    private void resetInputFields() {
        this.companySelectView.setText("");

        // 清楚成员变量中的公司、运单信息
        companyId = "";
        companyName = "";
        companyCode = "";
        originalCompanyName = "";
        originalCompanyId = "";
        expressCodeDraft = "";

        lastCompanyName = "";
        // 清楚imageFeature
        OCRManager.sFeatures.clear();

        // Hiding the express field also resets the express fields.
        setExpressVisible(false);
    }

    private void showTempNumberDialog() {

        List<BeanButton> buttons = new ArrayList<>();
        BeanButton okButton = new BeanButton();
        okButton.name = "立即开通";
        okButton.highlight = true;
        buttons.add(okButton);

        BeanButton cnButton = new BeanButton();
        cnButton.name = "暂不开通";
        cnButton.highlight = false;
        buttons.add(cnButton);

        TextView tv = new TextView(getContext());
        tv.setText("若隐私面单包裹无法为您推荐真实手机号时，可帮您自动填入临时号。临时号包裹支持运单号或分机号查件能力。");
        StationCommonDialog dialog = new StationCommonDialog.Builder(getContext())
                .setCanceledOnTouchOutside(true).setTitle("是否开启临时号入库能力")
                .setContentView(tv).setButtons(buttons)
                .setButtonClickListener(
                        (dialog1, button) -> this.handlePrivacyDialogButton(dialog1, button))
                .create();
        dialog.show();

        // The cast sits inside the try, so a host that is not InPackageActivityV2 only prints a
        // stack trace.
        try {
            if (getActivity() != null) {
                ((InPackageActivityV2) getActivity())
                        .setSettingCenterOpened(true);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void handlePackageInfo(MBNewCommonMailQueryData data) {
        // Previous results are dropped before the null check, so a null response leaves no stale
        // query data or user tag behind.
        this.mailQueryData = null;
        this.currentUserTag = null;
        if (data == null) {
            return;
        }
        int i = this.operateType;
        if (!TextUtils.isEmpty(data.getLightBarCode())) {
            if (!activity.lightBarOn) {
                this.lightBarInput.addTagViewWithLightBar();
            }
            // A light bar code is applied only for operate types one to three. In type zero the
            // tag view may be added, but no code is set.
            if (i == IntStates.STATE_TWO || i == IntStates.STATE_ONE || i == IntStates.STATE_THREE) {
                this.setCurrentLightBarCode(data.getLightBarCode(), 3);
            }
        } else if ((i == IntStates.STATE_TWO
                || i == IntStates.STATE_ONE
                || i == IntStates.STATE_THREE) && activity.lightBarOn) {
            this.lightBarInput.setLightBarContainerVisibility(false);
        }
        String mailNo = getMailNo();
        if (!TextUtils.isEmpty(mailNo)) {
            // Runs only when the number in the field starts with "LP", the server returned a
            // different number, and the device is the baqiang version. The photo captured under
            // the typed number is then uploaded under the returned number. The photo is null when
            // no OCR session exists for the typed number.
            if (mailNo.startsWith("LP")
                    && !TextUtils.equals(mailNo, data.getMailNo())
                    && StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
                OCRSession currentRequest = OCRManagerEvo
                        .getOcrSession(mailNo);
                byte[] jpeg = null;
                if (currentRequest != null) {
                    jpeg = currentRequest.getJpeg();
                }
                OCRManagerEvo.uploadPic(
                        data.getMailNo(),
                        this.lightBarInput.getCurrentLightBarCode(),
                        jpeg);
            }
        }
        this.mailQueryData = data;
        // The previous flag is saved and restored rather than reset to false, so an outer fill
        // that is still running keeps its flag set after this nested one finishes. Listeners
        // reading fillingInProgress during the text change see it as a programmatic fill.
        boolean fillingMailNo = this.fillingInProgress;
        this.fillingInProgress = true;
        // Compares before the field is overwritten, so a mismatch between the typed number and the
        // returned number is logged and tracked.
        if (getMailNo() != null) {
            if (!getMailNo().equals(data.getMailNo())) {
                String srcMailNo = getMailNo();
                String dstMailNo = data.getMailNo();
                TLogWrapper.loge("StationCheckIn", "-fillEditWithResult-", "srcMailNo: " + srcMailNo + " dstMailNo: " + dstMailNo);
                HashMap<String, String> map = new HashMap<>();
                map.put("src", srcMailNo);
                map.put("dst", dstMailNo);
                CheckInTracker.trackEvent("checkInOptimize_", "chaosAboutMailNo", true, map);
            }
        }
        mailNoEditText.setTextWithoutVerificationAndNotification(data.getMailNo());
        this.currentMailNo = data.getMailNo();
        this.fillingInProgress = fillingMailNo;
        cnCheckTask.onCheckOrderBizType(data.getBizType());
        this.stationOrderCode = data.getStationOrderCode();
        // Keyed by mail number, so a repeated number replaces its earlier order code.
        this.mailNoToOrderCode.put(this.currentMailNo, data.getStationOrderCode());
        // Auto OCR is enabled only when the package has no station order code yet.
        this.autoOcrEnabled = StringUtil.isBlank(data.getStationOrderCode());
        if (StringUtil.isNotBlank(data.getAuthCode())) {
            this.applyUserName(data.getAuthCode());
        }
        companySelectView.setEnabled(data.isCanModifyInfo());


        TLogWrapper.loge("StationCheckIn", "-handlePackageInfo-", "cpId: " + data.getLogisticsCompanyName() + " cnName: " + data.getLogisticsCompanyId());
        // When either the name or the id is empty, a blank id resets all company state. Otherwise
        // the company is looked up in the cache by id. If the lookup returns null, nothing is
        // changed. This path does not assign companyId.
        if (TextUtils.isEmpty(data.getLogisticsCompanyName()) || TextUtils.isEmpty(data.getLogisticsCompanyId())) {
            if (!StringUtil.isNotBlank(data.getLogisticsCompanyId())) {
                this.resetInputFields();
            } else {
                StationCompanyExpressInfoDTO companyInfo = this.companyExpressService.findCompany(data.getLogisticsCompanyId());
                if (companyInfo != null) {
                    this.companySelectView.setText(companyInfo.getCompanyName());
                    this.companyName = companyInfo.getCompanyName();
                    this.companyCode = companyInfo.getCompanyCode();
                    this.originalCompanyId = data.getLogisticsCompanyId();
                    this.originalCompanyName = companyInfo.getCompanyName();
                    this.expressCodeDraft = companyInfo.getCompanyCode();
                }
            }
        } else {
            this.companySelectView.setText(data.getLogisticsCompanyName());
            this.companyId = data.getLogisticsCompanyId();
            this.companyName = data.getLogisticsCompanyName();
            this.companyCode = data.getCpCode();
            this.originalCompanyId = data.getLogisticsCompanyId();
            this.originalCompanyName = data.getLogisticsCompanyName();
            this.expressCodeDraft = data.getCpCode();
            // Any non-zero operate type locks the company and the mail number field. Type three
            // additionally locks the mode, the company layout and the inputs, and greys out the
            // number.
            if (this.operateType != IntStates.STATE_ZERO) {
                this.companySelectView.setEnabled(false);
                this.mailNoEditText.setForbiddenTouchEvent(true);
                this.mailNoEditText.setFocusable(false);
            }
            if (this.operateType == IntStates.STATE_THREE) {
                this.modeComponent.setEnableClick(false);
                this.companyLayout.setClickable(false);
                this.mailNoEditText.setForbiddenTouchEvent(true);
                this.mailNoEditText.setTextColor(Color.parseColor("#B3B3B3"));
                this.setInputsEnabled(false, 6);
                if (StationShelfModeConstants.isSpecialShelfCode(
                        StationAndDeviceInfoUtils.getInstance().getShelfMode())) {
                    this.querySeqNumberByShelf("", 13);
                }
            }
            int type = this.operateType;
            // showTip is false for operate types one, two and three. The shelf sequence is queried
            // only when a phone number is already present.
            boolean showTip = !(type == IntStates.STATE_TWO || type == IntStates.STATE_ONE || type == IntStates.STATE_THREE);
            if (!TextUtils.isEmpty(this.phoneEditText.getPhoneText()) && showTip) {
                String shelf = this.sequenceEditText.getText() == null ? "" : this.sequenceEditText.getText().toString();
                this.querySeqNumberByShelf(shelf, 14);
            }
        }
        // lastCompanyName is overwritten only after this check and its express reset have run.
        if (this.isCompanyModified()) {
            if (!TextUtils.isEmpty(this.companyName) && this.companyChangeSoundEnabled) {
                this.playSoundByTts(this.trimCourierName(this.companyName));
            }
            if (this.expressSelectView != null) {
                this.setCompanyExpress("", "isCompanyModified");
            } else {
                TLogWrapper.loge("StationCheckIn", "showTagsWithinInput", "etCompanyExpress: is null");
            }
            // Express fields are cleared whenever the company changes, so a courier from the
            // previous company cannot carry over. The express block below may fill them again for
            // this package.
            this.expressName = null;
            this.expressId = 0L;
            this.relationId = 0L;
        }
        this.lastCompanyName = this.companyName;
        // Express data is used only when the device supports express charge and the package needs
        // express. It also needs a non-empty name and a non-zero id; otherwise it falls back to a
        // lookup by companyId.
        if (StationAndDeviceInfoUtils.isSupportExpressCharge()) {
            boolean v4 = data.isNeedExpress();
            if (v4) {
                if (!TextUtils.isEmpty(data.getExpressName()) && data.getExpressId() != 0L) {
                    this.expressName = data.getExpressName();
                    this.expressId = data.getExpressId();
                    // relationId is replaced only by a non-zero value. Otherwise it keeps its
                    // current value: zero if the company just changed, or the earlier package's
                    // value if it did not.
                    if (data.getRelationId() != 0L) {
                        this.relationId = data.getRelationId();
                        TLogWrapper.loge("StationCheckIn", "-CPInfo-", "mExpressName: " + this.expressName + " mExpressId: " + this.expressId + " mRelationId: " + this.relationId + " 222");
                    }

                    this.expressCenterId = data.getExpressCnuerId();
                    if (this.expressSelectView != null) {
                        this.setCompanyExpress(this.expressName, "handlePackageInfo");
                        this.expressSelectView.setVisibility(View.VISIBLE);
                        this.queryBalance(this.expressId, this.relationId);
                        // The courier stays editable only in operate type zero.
                        this.expressSelectView.setEnabled(
                                this.operateType == IntStates.STATE_ZERO);
                    }
                } else if (!TextUtils.isEmpty(this.companyId)) {
                    this.queryExpressInfo(this.companyId);
                } else {
                    TLogWrapper.loge("StationCheckIn", "showTagsWithinInput", "special case");
                    if (this.expressSelectView != null) {
                        this.setCompanyExpress("", "noExpressInfo");
                    }
                }
            }
        }
        // This check runs whether or not express charge is supported. Hiding the field also resets
        // its express fields through setExpressVisible(false).
        if (!data.isNeedExpress()) {
            this.setExpressVisible(false);
        }

        // contains() matches substrings, so a biz type that includes either marker plays the
        // send-home sound.
        if(!TextUtils.isEmpty(data.getDeliveryBizType()) &&
                (data.getDeliveryBizType().contains("STATION_V2_FREE_DELIVERY")
                        || data.getDeliveryBizType().contains("STATION_V2_SUGGEST_DELIVERY"))) {
            soundPlayer.playSound(R.raw.send_home);
        }

        this.setHintText(data.getDeliverName());
        // The home type switch is applied only when the service type is not mismatched.
        if (!isServiceTypeMismatch(data.getPackageFulFillDTO())) {
            onHomeTypeChanged(data.getSwitchButtonType(), 1);
        }
    }

    private void focusPhoneInput() {
        this.showKeyboardForEditText(this.phoneEditText, 11);
    }

    private void handleCustomInfo(MBNewCommonMailQueryData data, boolean ignorePdaCustomInfo) {

        // User tags from custom info are skipped when ignorePdaCustomInfo is set; the fresh-item
        // tag is always applied.
        if (!ignorePdaCustomInfo) {
            this.applyUserTags(data.getCustomInfoDTO());
        }

        this.showSpecialPackageTags(data.isFreshItem());
    }

    private void handlePdaBarcode(String data, int actionId) {
        // The CN decoder is used only when the helper exists, approves this data, and no barcode
        // has been selected. Otherwise the selection flag is consumed once and the raw data is
        // queried directly.
        boolean isUiRequest = this.barcodeChecker != null && this.barcodeChecker.shouldUseCnAlgorithm(data, getMailNoInputType() == 1, this.barcodeSelected);
        TLogWrapper.loge("StationCheckIn", "-handlePdaBarcodeDecode-", "a: " + isUiRequest + " b: " + this.barcodeSelected + " from: " + actionId);
        if (isUiRequest && !this.barcodeSelected) {
            this.decodeBarcode(data, actionId);
        } else {
            this.barcodeSelected = false;
            this.queryByMailNo(data, actionId);
        }
    }

    private void resetScanState() {
        this.moveCursor(16);
    }

    // 更新显示的tag
    private void updateInputTags(int inputId, String inputName, String tags) {
        String o = "inputId: " + inputId + " inputName: " + inputName + " tags: " + tags;

        // Posted to the UI thread, so callers may invoke this from any thread.
        this.runOnUiThread(() -> this.setInputTags(inputId, tags, inputName));
    }

    private void initView(View view) {
        this.lightBarInput = view.findViewById(R.id.mail_no_input);

        // At start-up the light bar tag is added only when the light bar is on and the activity is
        // in light bar mode.
        if (this.activity.lightBarOn && this.activity.isLightBarMode()) {
            this.lightBarInput.addTagViewWithLightBar();
            this.setCurrentLightBarCode(null, 2);
        }

        this.rootView = view.findViewById(R.id.root_layout);
        this.bottomContainer2 = view.findViewById(R.id.et_wh_mail_number_container);
        this.mailNoEditText = view.findViewById(R.id.et_wh_mail_number);
        this.buildingListLayout = view.findViewById(R.id.layout_wh_cp_info);
        this.companySelectView = view.findViewById(R.id.et_wh_company);
        this.expressSelectView = view.findViewById(R.id.et_wh_express);
        this.container = view.findViewById(R.id.community_phone_search_layout);
        this.phoneEditText = view.findViewById(R.id.et_wh_phone);
        this.last4Edit = view.findViewById(R.id.et_wh_phone_real_last4);
        this.encryptLast4Area = view.findViewById(R.id.fl_encrypt_last4_area);
        this.encryptLast4Label = view.findViewById(R.id.tv_encrypt_last4_label);
        this.bottomContainer = view.findViewById(R.id.ll_encrypt_last4_input);
        this.collapsedHint = view.findViewById(R.id.tv_encrypt_last4_bottom_label);
        this.encryptLast4Label.setOnClickListener(v -> this.onEncryptLast4LabelClick(v));
        this.encryptLast4Area.setOnClickListener(v -> this.showSecondaryInput(v));
        this.bottomContainer.setOnClickListener(v -> this.focusAndSelectEnd(v));
        this.last4Edit.setOnPastedListener(() -> this.markHandInputType());
        this.alternativeReceiverLabel = view.findViewById(R.id.tv_change_another_phone);
        this.alternativeReceiverText = view.findViewById(R.id.tv_another_phone);
        this.nameEditText = view.findViewById(R.id.et_wh_receiver);
        this.sequenceEditText = view.findViewById(R.id.et_wh_sequence);
        this.clearInput = view.findViewById(R.id.et_wh_shelf);
        this.sequenceLabel = view.findViewById(R.id.tv_shelf_divide);
        this.decisionExtView = view.findViewById(R.id.tv_user_address);
        this.setHintText2("");
        this.modeComponent = view.findViewById(R.id.mode_component);
        this.backgroundLayout = view.findViewById(R.id.package_building_layout);
        this.arrowImage = view.findViewById(R.id.building_arrow);
        this.alternativeLayout = view.findViewById(R.id.package_building_container);
        this.tipTextView = view.findViewById(R.id.tv_building_code);
        this.deliverNameView = view.findViewById(R.id.tv_deliver_name);
        this.deliverNameDivider = view.findViewById(R.id.divider_deliver_name);
        // The remote config default matches the field initializer, so the prefix is the same when
        // no config value is present.
        this.deliverNamePrefix = OrangeConfigUtil.getConfig("common", "deliver_name_prefix", "上门员-");
        this.tipListView = view.findViewById(R.id.tlv_tip_list);
        this.cameraPreviewImage = view.findViewById(R.id.iv_scan_animator);
        this.phoneInputArea = view.findViewById(R.id.fl_torch_container);
        // The torch area and the continuous scan toggle start hidden.
        this.phoneInputArea.setVisibility(View.GONE);
        this.checkButton = view.findViewById(R.id.cibtn_torch);
        this.continuousScanToggle = view.findViewById(R.id.ctv_scan_mode);
        this.continuousScanToggle.setVisibility(View.GONE);
        this.checkInDataView = view.findViewById(R.id.check_in_data_info_view);
        this.phoneHintView = view.findViewById(R.id.tv_tmp_phone_btn);
        this.guideTargetView = view.findViewById(R.id.tv_guide_for_large_package);
        // Focus starts on the mail number field.
        this.mailNoEditText.requestFocus();
        this.announcementComponent = view.findViewById(R.id.v_announcement);
        this.welfareNotice = view.findViewById(R.id.v_welfare_notice);
    }
}
