package com.milavan.station.checkin.fragment;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.keyboard.InputPhoneKeyboardView;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.ocr.ui.OCRResultPresenter;
import com.milavan.station.checkin.widget.CheckInEditTextNoShelfCode;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.checkin.widget.WelfareNoticeComponent;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.WaybillOptionEnum;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.OcrResultConvertUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.ScanState;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.ScanModeGuideDialog;
import app.util.ImageCacheTask;
import app.util.HybridPageLauncher;
import app.util.DashCodeEditHelper;
import app.util.StationInfoHolder;
import app.util.CallbackBridge;
import app.util.AudioToastPlayer;
import app.util.ExpressCallback;
import app.util.CommonPresenter;
import app.util.CompanyExpressCache;
import app.util.CheckInTracker;
import app.util.BuildFlags;

public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {
    public ConstraintLayout contentLayout;
    public ImageView headerImage;
    private boolean specialMobileEnabled = false;
    private WirelessKeyboardExView keyboardView;
    private WelfareNoticeComponent welfareNotice;
    private TextView collapsedHint;
    private boolean announcementShown = false;
    private CompanyExpressCache companyExpressService;
    private AudioToastPlayer scanController;
    private CallbackBridge voicePromptPlayer;
    public View rootView;
    private ImageCacheTask buildingInfoProvider;
    public LinearLayout alternativeLayout;
    private PackageBuildingInfoData buildingInfo;
    public CheckinActionHandler autoCompleteHelper;
    private InPackageActivityV2 activity;
    private boolean companyChangeSoundEnabled;
    public StaSelectView expressSelectView;
    public TextView sequenceLabel;
    protected final Handler uiHandler = new Handler();
    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";
    public CheckInModeComponent.WhType whType = CheckInModeComponent.WhType.station_wh;
    public PhoneEditText phoneEditText;
    public StationClearEditText sequenceEditText;
    private TextView phoneHintView;
    public StationClearEditText clearInput;
    private final float[] touchPoint = new float[2];
    public StationClearEditText last4Edit;
    private TextView encryptLast4Label;
    public LinearLayout buildingListLayout;
    public StationClearEditText nameEditText;
    public DashCodeEditHelper expressInfo;

    public String receiverName;
    protected CommonPresenter soundPlayer = new CommonPresenter();
    protected long expressCenterId;
    protected MBNewCommonMailQueryData mailQueryData;
    protected long expressId;
    protected long relationId;
    protected String expressName;
    protected CommonWhUserTagDTO currentUserTag;
    private String encryptLast4Mobile;
    private Map<String, String> extraParams;
    private Map<String, String> companyTagMap;
    private String encryptedMobileKey;
    private boolean autoFillEnabled = false;
    private boolean expressNotified = false;
    private boolean layoutChecked = false;
    private boolean scanPaused = false;
    private int mobileExtInputType = 0;
    private String lastErrorText = "";
    private ScanModeGuideDialog checkInPopupHelper;

    /**
     * A process shelf mode of null or 0 counts as unset and falls back to digit mode; any other
     * value is returned unchanged.
     */
    private static int resolveShelfMode(@NonNull StationInfoHolder holder) {
        StationInfoData stationInfoMtopDTO = holder.getData().stationInfoMtopDTO;
        int defaultMode = StationShelfModeConstants.SHELF_DIGIT_MODE.getValue();

        if (stationInfoMtopDTO != null && stationInfoMtopDTO.getShelfModeByProcess() != null && stationInfoMtopDTO.getShelfModeByProcess().intValue() != 0) {
            return stationInfoMtopDTO.getShelfModeByProcess().intValue();
        } else {
            return defaultMode;
        }
    }

    /**
     * Does nothing without a keyboard host. Non-empty tags open the OCR result list; null or empty
     * tags open the phone keyboard instead.
     */
    private void showPhoneInput(final PhoneEditText phoneInput, final List<CommonWhUserTagDTO> tags) {
        if (this.keyboardView == null) {
            return;
        }
        if (tags != null && !tags.isEmpty()) {
            InPackageFragmentV2 self = this;
            OCRResultPresenter.present(this.getActivity(), phoneInput, "-100",
                    this.getLastQueryMailNo(), OcrResultConvertUtils.convert(tags, true),
                    null, null, null, false, true, true, null,
                    (receiver, fromSubmit) -> self.fillUserFromOcr(receiver, fromSubmit),
                    () -> self.focusPhoneField(phoneInput),
                    self::retake,
                    () -> self.useTempMobileReceiver());
        } else {
            this.keyboardView.show("phoneInputKeyboard", new IWhenShow<InputPhoneKeyboardView>() {
                // Key codes not listed here are ignored.
                private void handleKey(InputPhoneKeyboardView view, int keyCode) {
                    if (keyCode == -7) {
                        InPackageFragmentV2.this.moveCursor(19);
                    } else if (keyCode == -3) {
                        InPackageFragmentV2.this.hideStationKeyboard(7);
                    } else if (keyCode == -15) {
                        InPackageFragmentV2.this.resetAll(9);
                    } else if (keyCode == -16) {
                        InPackageFragmentV2.this.retake();
                    } else if (keyCode == -14) {
                        InPackageFragmentV2.this.clearKeyboardInput(view);
                    }
                }

                private void handleUserTag(CommonWhUserTagDTO dto) {
                    InPackageFragmentV2.this.nameEditText.setText(dto.getName());
                    InPackageFragmentV2.this.receiverName = dto.getName();
                    InPackageFragmentV2.this.fillFromUserTagDTO(dto);
                    InPackageFragmentV2.this.onUserTagFilled(dto, 4);
                }

                @Override
                public void beforeShow() {
                }

                @Override
                public void prepareForShow(InputPhoneKeyboardView view) {
                    view.setEditText(phoneInput);
                    view.setEtPhoneExt(InPackageFragmentV2.this.last4Edit);
                    view.setResult(tags);
                    view.setCallback(keyCode -> handleKey(view, keyCode));
                    view.setOnClickListener(dto -> handleUserTag(dto));
                    WirelessKeyboardView keyboard = view.getKeyboardView();
                    view.setTopViewVisible(0);
                    // The next button is registered with code -7, so pressing it goes through
                    // handleKey to moveCursor(19).
                    keyboard.setNextButtonText(InPackageFragmentV2.this.getButtonLabel(), -7);
                }
            });
        }
    }

    private void fillFromOcrReceiver(OCRReceiver receiver) {
        if (receiver == null) return;

        String receiverName = receiver.getReceiverName();
        String mobileExt = receiver.getMobileExt();
        String encryptLast4Mobile = receiver.getEncryptLast4Mobile();

        // The extension input type is replaced only when an extension is present; otherwise the
        // value from an earlier receiver stays.
        if (StringUtil.isNotBlank(mobileExt)) {
            this.mobileExtInputType = receiver.getMobileExtInputType();
        }

        // An encrypted last four takes precedence over any recognised mobile. The special-mobile
        // check runs only when it is absent.
        if (StringUtil.isNotBlank(encryptLast4Mobile)) {
            this.showEncryptLast4MobileArea(3, true);
            this.setEncryptLast4Visible(true);
            this.setPhoneLast4(encryptLast4Mobile, 2, 2);
            this.setCurrentEncryptLast4Mobile(encryptLast4Mobile, 5);
        } else {
            String receiverMobile = receiver.getReceiverMobile();
            // The extension is appended only when both parts are non-blank. Otherwise the bare
            // receiver mobile is checked, and it may itself be blank.
            String fullMobile = (StringUtil.isNotBlank(mobileExt) && StringUtil.isNotBlank(receiverMobile))
                    ? receiverMobile + mobileExt : receiverMobile;
            boolean isSpecial = HybridPageLauncher.isSpecialMobile(fullMobile, receiver.getMobileRecognizeType(), null);
            if (isSpecial) {
                this.showEncryptLast4MobileArea(3, true);
            } else {
                this.resetPhoneLast4(2);
            }
        }

        // A blank OCR name leaves the name field and receiverName untouched. The tag 1 is set
        // before the text so it is already present when the text changes.
        if (!TextUtils.isEmpty(receiverName)) {
            this.nameEditText.setTag(1);
            this.nameEditText.setText(receiverName);
            this.receiverName = receiverName;
        }
    }

    private void fillUserInfoWithMobile(CommonWhUserTagDTO dto) {
        this.nameEditText.setText(dto.getName());
        this.receiverName = dto.getName();
        this.fillFromUserTagDTO(dto);
        this.onUserTagFilled(dto, 1);
        // A null name is sent as an empty string.
        this.queryUserInfo(dto.getMobile(), dto.getName() != null ? dto.getName() : "", "", MobileInputType.SPECIAL_MOBILE.getCode());
    }

    private void showBuildingSelector(PackageBuildingInfoData building, String title, View view) {
        if (this.buildingInfoProvider == null) {
            // The selector is built only once, from the first building passed in. Later calls
            // reuse it and only change the selected building.
            ArrayList<PackageBuildingInfoData> list = new ArrayList<>();
            list.add(building);
            this.buildingInfoProvider = new ImageCacheTask(this.rootView, this.alternativeLayout, list, title);
        }
        this.buildingInfoProvider.show();
        this.buildingInfoProvider.getSelector().selectBuilding(building);
        this.buildingInfo = building;
        this.bindBuildingCallbacks();
        CheckInTracker.track("checkInOptimize_", "click_building_show", true, null);
    }

    private void registerLayoutListener() {
        if (this.getView() != null) {
            InPackageFragmentV2 self = this;
            // Has no effect before the fragment's view exists. Each call adds another global
            // layout listener.
            this.getView().getViewTreeObserver().addOnGlobalLayoutListener(() -> self.checkKeyboardVisibility());
        }
    }

    private void updateShelfCodeDisplay() {
        int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
        Calendar instance = Calendar.getInstance();
        // Calendar field 2 is MONTH, which counts from zero, hence the +1; field 5 is
        // DAY_OF_MONTH. For 3 March, month-date mode gives "0303" and date mode gives "03". Every
        // other mode gives "", which also clears the shelf-code field.
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        String text;
        if (shelfMode == StationShelfModeConstants.NO_SHELF_MONTH_DATE_MODE.getValue().intValue()) {
            text = String.format(Locale.getDefault(), "%02d%02d", Integer.valueOf(month), Integer.valueOf(day));
        } else if (shelfMode == StationShelfModeConstants.NO_SHELF_DATE_MODE.getValue().intValue()) {
            text = String.format(Locale.getDefault(), "%02d", Integer.valueOf(day));
        } else {
            text = "";
        }
        TextView shelfCodeView = this.clearInput;
        if (shelfCodeView != null) {
            shelfCodeView.setText(text);
        }
        CheckinActionHandler handler = this.autoCompleteHelper;
        // Only a no-shelf-code editor receives the value; other handler types keep theirs.
        if (handler != null && handler instanceof CheckInEditTextNoShelfCode) {
            ((CheckInEditTextNoShelfCode) handler).setNoShelfValue(text);
        }
    }

    private void fillSpecialMobileFromUserClick(CommonWhUserTagDTO dto) {
        // The encrypted last four and the typed last-four text, with its input-type tag, are read
        // before fillUserInfoWithMobile runs, because filling the user info may overwrite them.
        // When both exist, the encrypted value wins over the typed text.
        String savedEncryptLast4Mobile = this.encryptLast4Mobile;
        String last4Text;
        if (this.last4Edit != null && this.last4Edit.getText() != null) {
            last4Text = this.last4Edit.getText().toString();
        } else {
            last4Text = "";
        }
        Object inputType = this.last4Edit != null ? this.last4Edit.getTag(R.id.mobile_real_last4_input_type) : null;
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-fillSpecialMobileFromUserClick-", "savedEncryptLast4Mobile=" + savedEncryptLast4Mobile + " savedEtPhoneRealLast4Text=" + last4Text);
        }

        this.fillUserInfoWithMobile(dto);
        if (!TextUtils.isEmpty(savedEncryptLast4Mobile)) {
            last4Text = savedEncryptLast4Mobile;
        }

        // Restore the last-4 input that filling the user info may have cleared
        if (!TextUtils.isEmpty(last4Text)) {
            if (!TextUtils.isEmpty(savedEncryptLast4Mobile)) {
                this.encryptLast4Mobile = savedEncryptLast4Mobile;
            }
            this.showEncryptLast4MobileArea(11, true);
            this.setEncryptLast4Visible(true);
            this.setPhoneLast4(last4Text, inputType, 6);
            if (RuntimeGlobals.sTLogSpecial) {
                TLogWrapper.loge("StationCheckIn", "-fillSpecialMobileFromUserClick-restore-", "restoreText=" + last4Text);
            }
        }
    }

    private void closeKeyboardAndCallbacks() {
        if (this.keyboardView != null) {
            this.clearKeyboardInput(this.keyboardView.getCurrentView());
            // Drops every pending runnable and message on uiHandler, not only keyboard ones.
            // Nothing is cleared when there is no keyboard host.
            this.uiHandler.removeCallbacksAndMessages(null);
            this.hideAlternativeReceiver();
        }
    }

    private void updateSequenceAndPickupVisibility() {
        if (BuildFlags.isSequenceIncrementMode()) {
            this.clearInput.setVisibility(0);
            this.sequenceLabel.setVisibility(0);
            this.sequenceEditText.setHint("序号递增");
            this.updateShelfCodeDisplay();
        } else {
            this.clearInput.setVisibility(8);
            this.sequenceLabel.setVisibility(8);
            this.sequenceEditText.setHint("取件码");
        }

        // The shelf code field is editable and focusable only under the same flag. When the flag
        // is off, the saved error text is discarded rather than shown.
        if (BuildFlags.isShelfCodeEditable()) {
            this.expressInfo.setText(this.lastErrorText);
        } else {
            this.lastErrorText = "";
        }

        this.clearInput.setEnabled(BuildFlags.isShelfCodeEditable());
        this.clearInput.setFocusable(BuildFlags.isShelfCodeEditable());
        this.clearInput.setFocusableInTouchMode(BuildFlags.isShelfCodeEditable());
    }

    private void onPhoneFocusChanged(View view, boolean hasFocus) {
        // On focus gain, a phone text longer than mobileLength puts the cursor at the end.
        if (hasFocus && this.phoneEditText.getPhoneText() != null && this.phoneEditText.getPhoneText().length() > HybridPageLauncher.mobileLength) {
            CharSequence text = this.phoneEditText.getText();
            int length = text != null ? text.length() : 0;
            this.phoneEditText.setSelection(length);
        }

        // On focus loss with 1 to 11 characters, the sequence number is queried in the three
        // listed shelf modes. The query is skipped when focus has moved into the last-four field.
        if (!hasFocus && this.phoneEditText.getPhoneText() != null && !TextUtils.isEmpty(this.phoneEditText.getPhoneText()) && this.phoneEditText.getPhoneText().length() <= 11) {
            if ((this.last4Edit == null || !this.last4Edit.hasFocus())
                    && this.sequenceEditText.getText() != null) {
                int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
                if (StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue().intValue() == shelfMode
                        || StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue().intValue() == shelfMode
                        || StationShelfModeConstants.MAIL_NO_LAST_5.getValue().intValue() == shelfMode) {
                    this.querySeqNumberByShelf(this.sequenceEditText.getText().toString(), 5);
                }
            }
        }

        if (!hasFocus) {
            this.phoneHintView.setVisibility(8);
        }
    }

    private void queryExpressInfo(String mailNo) {
        this.companyExpressService.getExpressList(mailNo, new ExpressCallback<List<SpayStaExpressRelationDTO>>() {
            @Override
            public void onSuccess(List<SpayStaExpressRelationDTO> list) {
                if (StationAndDeviceInfoUtils.getInstance().isSpecialStation()) {
                    TLogWrapper.loge("StationCheckIn", "getExpressInfo", InPackageFragmentV2.this.getMailNo() + " size: " + (list != null ? list.size() : 0));
                }
                InPackageFragmentV2.this.onExpressListLoaded(list);
            }

            @Override
            public void onFail(String code, String message) {
                // A blank server message falls back to a fixed text.
                ToastUtil.show(InPackageFragmentV2.this.getContext(),
                        !StringUtil.isNotBlank(message) ? "\u670d\u52a1\u51fa\u9519\u4e86\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5" : message);
            }
        });
    }

    private void updatePhoneClearVisibility(View view) {
        // Requires keyboardView to be non-null. The hint shows only while the phone field has
        // focus, the station keyboard is hidden and special mobiles are enabled.
        if (this.phoneEditText.hasFocus() && !this.keyboardView.isShown() && this.specialMobileEnabled) {
            this.phoneHintView.setVisibility(0);
        } else {
            this.phoneHintView.setVisibility(8);
        }
    }

    private void setPhoneNumber(String phone, String encryptedMobileKey) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-setPhoneNumber-", "phone: " + phone + " encryptedMobileKey: " + encryptedMobileKey +
                    " currentEncryptLast4Mobile: " + this.encryptLast4Mobile + " etPhoneRealLast4: " +
                    (this.last4Edit != null && this.last4Edit.getText() != null ? this.last4Edit.getText().toString() : "null"));
        }
        this.phoneEditText.setText(phone);
        // An empty key never clears the stored encrypted mobile key; only a non-empty one replaces
        // it.
        if (!TextUtils.isEmpty(encryptedMobileKey)) {
            this.encryptedMobileKey = encryptedMobileKey;
        }
        // A sequence query runs only for a non-empty phone in last-four-mobile shelf mode.
        if (!TextUtils.isEmpty(phone)) {
            int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
            if (this.sequenceEditText.getText() != null) {
                if (shelfMode == StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue().intValue()) {
                    this.querySeqNumberByShelf(this.sequenceEditText.getText().toString(), 5);
                }
            }
        }
    }

    /**
     * The form layout rule is re-applied even when hide is false. Exceptions from either step are
     * logged and not rethrown.
     */
    private void hideWelfareNotice(boolean hide) {
        try {
            if (hide) {
                if (this.welfareNotice != null) {
                    this.welfareNotice.setVisibility(8);
                }
            }
            this.updateFormLayoutRule();
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "-announcement-", "e: " + e.getMessage());
        }
    }

    private void setPhoneLast4(String last4, Object inputType, int source) {
        new StringBuilder().append("last4: ").append(last4).append(" from: ").append(source);
        if (this.last4Edit != null) {
            this.last4Edit.setText(last4);
            // A null input type keeps the tag already stored on the field.
            if (inputType != null) {
                this.last4Edit.setTag(R.id.mobile_real_last4_input_type, inputType);
            }
        }
    }

    private void hidePhotoContainer() {
        this.contentLayout.setVisibility(View.GONE);
    }

    private void onExpressListLoaded(List<SpayStaExpressRelationDTO> list) {
        // A null or empty list hides the company selector. Exactly one entry is selected
        // automatically. With several, the selector is shown and nothing is chosen here.
        if (list == null || list.isEmpty()) {
            this.expressSelectView.setVisibility(View.GONE);
        } else {
            this.expressSelectView.setVisibility(View.VISIBLE);
            if (list.size() == 1) {
                SpayStaExpressRelationDTO dto = list.get(0);
                this.expressId = dto.getExpressId();
                this.expressName = dto.getExpressName();
                this.relationId = dto.getRelationId();
                this.expressCenterId = dto.getExpressCnuerId();
                TLogWrapper.loge("StationCheckIn", "-CPInfo-", "mExpressName: " + this.expressName + " mExpressId: " + this.expressId + " mRelationId: " + this.relationId + " 333");
                if (!TextUtils.isEmpty(this.expressName)) {
                    this.setCompanyExpress(this.expressName, "onExpressListUpdate");
                }
                // The balance query needs a positive express id; 0 or less skips it.
                if (this.expressId > 0) {
                    this.queryBalance(this.expressId, this.relationId);
                }
            }
        }
        // Runs for every list outcome, including empty and failed-to-select ones.
        this.checkEditTextStatus();
        this.resumeOrPauseScan(5);
    }

    private void onScanStateChanged(ScanState state) {
        if (state == ScanState.SCAN_BARCODE) {
            InPackageFragmentV2 self = this;
            // Posted so the container is hidden on the UI thread after the current layout pass.
            // States other than SCAN_BARCODE are ignored.
            this.contentLayout.post(() -> self.hidePhotoContainer());
        }
    }

    private void onUserTagFilled(CommonWhUserTagDTO dto, int source) {
        new StringBuilder().append("from: ").append(source);
        if (this.mailQueryData != null) {
            this.mailQueryData.setDeliveryBizType(dto.getDeliveryBizType());
        }
        this.currentUserTag = dto;
        // Assumes the host activity is an InPackageActivityV2; the confirm label changes only when
        // the tag carries button text.
        if (dto.getButtonStyle() != null && !TextUtils.isEmpty(dto.getButtonStyle().buttonText) && this.getActivity() != null) {
            ((InPackageActivityV2) this.getActivity()).updateConfirmLabel(dto.getButtonStyle().buttonText, true);
        }
        try {
            this.companyTagMap = dto.getTransferInfo();
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "onFillUserInfo", "e: " + e.getMessage());
        }
        // Either marker in the delivery business type triggers the send-home sound.
        if (!TextUtils.isEmpty(dto.getDeliveryBizType()) && (dto.getDeliveryBizType().contains("STATION_V2_FREE_DELIVERY")
                || dto.getDeliveryBizType().contains("STATION_V2_SUGGEST_DELIVERY"))) {
            this.soundPlayer.playSound(R.raw.send_home);
        }
        this.handleBuildingInfo(4, dto.getBuildingList(), dto.isShowBuildingNew(), true, dto.getFormatBuildingName(), dto.isSupportEditBuildingInfo());
        this.applyUserTags(dto);
        if (this.getActivity() != null) {
            // Voice prompts play only while attached to an activity. The flag is true only in
            // send-home mode.
            this.voicePromptPlayer.playVoicePrompts(dto.getVoicePrompts(), CheckInModeComponent.WhType.send_home.equals(this.whType));
        }
        // The home/station switch follows the tag only when the package service type matches; on a
        // mismatch the current switch stays.
        if (!this.isServiceTypeMismatch(dto.getPackageFulFillDTO())) {
            this.onHomeTypeChanged(dto.getSwitchButtonType(), 2);
        }
        this.applyDeliverName(dto);
        // For a mobile recognised by the DY source, the tag's mobile replaces the phone field and
        // the last-four field is locked. Otherwise the last-four field is unlocked only while the
        // phone text is not a complete mobile, and it is made visible only for user tag type 100.
        if (WaybillOptionEnum.DY_RECOGNIZE_MOBILE.getType().longValue() == dto.getRecognizeSource()) {
            this.last4Edit.setEnabled(false);
            if (!TextUtils.isEmpty(dto.getMobile())) {
                this.saveInputState(dto.getMobile(), dto.getName(), 7);
                this.setPhoneNumber(dto.getMobile(), null);
            }
            if (this.mailQueryData != null && this.mailQueryData.getCustomInfoDTO() != null) {
                this.mailQueryData.getCustomInfoDTO().setMobile(dto.getMobile());
            }
        } else if (!HybridPageLauncher.isCompleteMobile(this.phoneEditText.getPhoneText())) {
            this.last4Edit.setEnabled(true);
            if (dto.getUserTag() != null && dto.getUserTag().getUserTagType() == 100) {
                if (RuntimeGlobals.sTLogSpecial) {
                    TLogWrapper.loge("StationCheckIn", "etPhoneRealLast4.setVisible8", "");
                }
                this.last4Edit.setVisibility(View.VISIBLE);
            }
        }
        this.moveCursor(18);
    }

    /**
     * Null or empty bytes leave the current preview and its visibility as they are.
     */
    private void showPhotoPreview(byte[] photoBytes) {
        if (photoBytes != null && photoBytes.length > 0) {
            this.contentLayout.setVisibility(View.VISIBLE);
            final Matrix matrix = new Matrix();
            matrix.postRotate(90.0F);
            // Unit 1 is dip, so the corner radius is 2dp; at density 3.0 that is 6 px, truncated
            // to int.
            int cornerRadius = (int) TypedValue.applyDimension(1, 2.0F, this.getResources().getDisplayMetrics());
            Glide.with(this).load(photoBytes).transform(new BitmapTransformation() {
                @Override
                protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int width, int height) {
                    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }

                @Override
                public void updateDiskCacheKey(@NonNull MessageDigest digest) {
                    // The cache key names the 90-degree rotation, so Glide does not reuse cached
                    // results that were not rotated. Change this key whenever the rotation
                    // changes.
                    digest.update("rotate_90".getBytes());
                }
            }, new RoundedCorners(cornerRadius)).into(this.headerImage);
            InPackageFragmentV2 self = this;
            this.headerImage.setOnClickListener(view -> self.showPreviewDialog(photoBytes, view));
        }
    }
}
