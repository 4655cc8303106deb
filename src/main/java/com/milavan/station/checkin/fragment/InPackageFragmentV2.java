package com.milavan.station.checkin.fragment;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.component.CheckInDataInfoView;
import com.milavan.station.checkin.component.CheckInModeComponent;
import com.milavan.station.checkin.component.ICheckInModeListener;
import com.milavan.station.checkin.component.subInfoView.CheckInSubviewInfoComponent;
import com.milavan.station.checkin.keyboard.ShelfKeyboardView;
import com.milavan.station.checkin.model.ReplenishImage;
import com.milavan.station.checkin.ocr.InPackageOcrResultCallback;
import com.milavan.station.checkin.ocr.InPackageOcrResultHandler;
import com.milavan.station.checkin.ocr.api.OcrEvolutionApi;
import com.milavan.station.checkin.ocr.evo.OnOCRResultListener;
import com.milavan.station.checkin.ocr.util.CNOcrConfig;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.checkin.widget.AnnouncementComponent;
import com.milavan.station.checkin.widget.CheckInEditTextNoShelfCode;
import com.milavan.station.checkin.widget.CheckInEditTextShelfCode;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.checkin.widget.WelfareNoticeComponent;
import com.milavan.station.checkin.widget.CheckinActionHandler;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.common_business.widget.iview.ICommonOrderInfoView;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.common_business.widget.tiplist.TipListView;
import com.milavan.station.foundation.bean.BeanUserTags;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.CameraAPI;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.station.ocr.model.userinfo.PackageFulFillDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.ScanModeGuideDialog;
import app.util.ImageCacheTask;
import app.util.CheckInInputListener;
import app.util.LightBarCheckRequester;
import app.util.PdaBarcodeDecodeHelper;
import app.util.QuerySpecialMobileRequest;
import app.util.BarcodeFilter;
import app.util.DashCodeEditHelper;
import app.util.CallbackBridge;
import app.util.ConfirmDialog;
import app.util.AudioToastPlayer;
import app.util.CheckInDialog;
import app.util.CnCheckTask;
import app.util.QueryTask;
import app.util.CommonPresenter;
import app.util.MailNoUtils;
import app.util.ScanStateHolder;
import app.util.CompanyExpressCache;
import app.util.CheckInTracker;
import app.util.IntStates;
import app.util.WHCheckInDialog;
import app.util.BuildFlags;
import app.util.DuplicateTaskHolder;

/**
 * Fragment for package check-in; it implements the order-info view, the touch listener, the mode
 * listener and both OCR result callbacks itself, so the fragment instance is what those components
 * call back into.
 */
public class InPackageFragmentV2 extends BaseRoboFragment implements ICommonOrderInfoView, View.OnTouchListener, ICheckInModeListener, InPackageOcrResultCallback, OnOCRResultListener {
    public static final String TAG = "InPackageFragmentV2";
    public ConstraintLayout contentLayout;
    public RelativeLayout backgroundLayout;
    public TextView alternativeReceiverLabel;
    public LinearLayout alternativeLayout;
    public TextView alternativeReceiverText;
    private FrameLayout encryptLast4Area;
    private TextView encryptLast4Label;
    public StationClearEditText last4Edit;
    protected Dialog loadingDialog;
    private TipListView tipListView;
    private ImageView arrowImage;
    private TextView tipTextView;
    public StationClearEditText clearInput;
    private AnimatorSet animationSet;
    public StaSelectView expressSelectView;
    public LinearLayout bottomContainer;
    private TextView decisionExtView;
    private LinearLayout replenishBox;
    private CheckableImageButton replenishCheckBox;
    public TextView guideTargetView;
    private long lastClickTime;
    public ImageView cameraPreviewImage;
    private FrameLayout previewContainer;
    public Input lightBarInput;
    private CheckableImageButton bigPackageCheckbox;
    public DuplicateTaskHolder dupTaskField;

    public CheckinActionHandler autoCompleteHelper;
    public ViewGroup container;
    public ImageView headerImage;
    private LinearLayout buildingListLayout;
    public TextView sequenceLabel;
    public StationClearEditText sequenceEditText;
    public CheckInModeComponent modeComponent;
    public MailNOEditText mailNoEditText;
    public StaSelectView companySelectView;
    private LinearLayout companyLayout;
    public TextView deliverNameView;
    private View deliverNameDivider;

    public StationClearEditText nameEditText;
    public PhoneEditText phoneEditText;
    public TextView phoneHintView;
    private CheckInDataInfoView checkInDataView;
    protected ListView candidateListView;
    public AudioToastPlayer scanController;
    private CallbackBridge voicePromptPlayer;
    private CheckableImageButton checkableModeButton;
    private CheckableImageButton secondModeButton;
    private CheckableImageButton checkButton;
    private CheckedTextView continuousScanToggle;
    private PdaBarcodeDecodeHelper barcodeChecker;
    private OCRClient ocrClient;

    private CheckInSubviewInfoComponent subInfoComponent;
    protected boolean phoneDirty = false;
    protected boolean firstLoadFlag = false;
    protected boolean bigPackageMode = false;
    protected boolean freshMode = false;
    protected CommonPresenter soundPlayer = new CommonPresenter();
    protected ScanModeGuideDialog scanModeGuideDialog;

    private ImageCacheTask buildingInfoProvider;

    QueryTask mailQueryTask;
    QueryTask phoneQueryTask;
    QueryTask buildingQueryTask;
    private CnCheckTask cnCheckTask;

    private final OcrEvolutionApi ocrApi = new OcrEvolutionApi();
    private CompanyExpressCache companyExpressService;
    private boolean companyChangeSoundEnabled;
    private int operateType = IntStates.STATE_ZERO;
    private CheckInDialog guideDialog;
    private WHCheckInDialog whCheckInDialog;
    private boolean barcodeSelected = false;
    private WirelessKeyboardExView keyboardView;
    public View rootView;
    private InPackageActivityV2 activity;
    private String currentMailNo = "";
    private final Map<String, String> mailNoToOrderCode = new HashMap<>();
    private String currentTraceId = "";
    private String stationOrderCode;
    public CheckInModeComponent.WhType whType = CheckInModeComponent.WhType.station_wh;
    private ScanStateHolder phoneTextWatcher;
    private final ReplenishImageBroadcastReceiver replenishReceiver = new ReplenishImageBroadcastReceiver();
    public final Map<String, ReplenishImage> replenishImages = new HashMap<>();
    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean firstResume = true;
    private final BarcodeFilter multiSelectHelper = new BarcodeFilter();
    private boolean autoFillEnabled;
    private boolean canSubSend = false;
    private boolean fillingInProgress;
    private String lastMailNo;
    private String lastScanCode = "";
    private final LightBarCheckRequester lightBarRequester = new LightBarCheckRequester();
    private boolean specialMobileEnabled = false;
    private final QuerySpecialMobileRequest specialRequest = new QuerySpecialMobileRequest();
    private boolean announcementShown = false;
    private AnnouncementComponent announcementComponent;
    private WelfareNoticeComponent welfareNoticeComponent;
    private long lastScanTime;

    public LinearLayout companyLayout2;
    private boolean expressNotified = false;
    private final AtomicBoolean autoSubmitLock = new AtomicBoolean(false);
    protected boolean autoSubmit = false;

    protected String inputMailNo;
    protected String inputPhone;
    protected String inputName;
    protected MBNewCommonMailQueryData mailQueryData;
    protected CommonWhUserTagDTO userTagInfo;
    protected String expressName;
    protected long expressId;
    protected long relationId;
    protected long expressCenterId;
    protected StationInfoData stationInfo;

    private PackageFulFillDTO packageFulFill;
    private String encryptLast4Mobile;
    private Map<String, String> queryParams;
    private Map<String, String> checkInParams;
    private Map<String, String> featureMap;
    private PackageBuildingInfoData buildingInfoData;
    public String shelfCode;
    private String receiverName;
    private String receiverMobile;
    private String buildingCode;
    private String roomNo;
    private String cpCode;
    private String cpName;
    private String orderSource;
    private String packageType;
    private String packageTag;
    private String dispatchType;
    private String stationCode;

    private DashCodeEditHelper expressInfo;
    private final float[] touchPoint = new float[2];
    private String deliverNamePrefix = "上门员-";
    private boolean isHighResScreen = false;
    private boolean keyboardShown = false;
    private int mobileExtInputType = 0;

    private String lastErrorText = "";
    private final String sourceFrom = StationAndDeviceInfoUtils.getInstance().getSourceFrom();
    private int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
    public TextView deliverContactInfo;
    protected boolean autoOcrEnabled = false;

    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";

    private int resumeDelayMillis = 800;
    public static final String SPECIAL_PHONE_BUILDING_CODE_TIPS = "特殊手机号无楼栋码";
    public static final String TEXT_NEXT_STEP = "下一步";

    public static String SPECIAL_WAREHOUSING_URL = "https://page.example/cn-yz/m-post/h5/index.html#/my/operSetting/SpecialWareHousing";

    protected final Handler uiHandler = new Handler();
    /**
     * Gives the shelf-code input helpers read access to fragment state and a way to call back into
     * it; it is handed to whichever helper initShelfInput builds.
     */
    private final CheckInInputListener inputListener = new CheckInInputListener() {
        @Override
        public boolean isStateTwo() {
            return operateType == IntStates.STATE_TWO;
        }

        @Override
        public String getMainPhone() {
            // Never returns null: a missing or empty phone field, or a null main phone, gives "".
            if (phoneEditText == null || TextUtils.isEmpty(phoneEditText.getText())) {
                return "";
            }
            String mainPhone = phoneEditText.getMainPhone();
            return mainPhone == null ? "" : mainPhone;
        }

        @Override
        public String getMobileExt() {
            // Never returns null: an absent field or an empty extension gives "".
            if (phoneEditText != null) {
                String mobileExt = phoneEditText.getMobileExt();
                if (!TextUtils.isEmpty(mobileExt)) {
                    return mobileExt;
                }
            }
            return "";
        }

        @Override
        public String getEncryptLast4Mobile() {
            String result = "";
            String source = "";
            // The typed tail wins only while the tail area is visible and non-empty. For example,
            // " 1234 " gives "1234". A visible but empty field, or a hidden area, falls back to
            // the stored encrypted tail. The result is never null.
            if (last4Edit != null && encryptLast4Area != null && encryptLast4Area.getVisibility() == View.VISIBLE
                    && last4Edit.getText() != null) {
                String inputText = last4Edit.getText().toString().trim();
                if (!TextUtils.isEmpty(inputText)) {
                    result = inputText;
                    source = "etPhoneRealLast4";
                } else {
                    result = TextUtils.isEmpty(encryptLast4Mobile) ? "" : encryptLast4Mobile;
                    source = "currentEncryptLast4Mobile(etEmpty)";
                }
            } else {
                result = TextUtils.isEmpty(encryptLast4Mobile) ? "" : encryptLast4Mobile;
                source = "currentEncryptLast4Mobile(areaNotVisible:" + (encryptLast4Area != null ? encryptLast4Area.getVisibility() == View.VISIBLE : "null") + ")";
            }
            // Logs the chosen value with the source it came from, only when the special log flag
            // is on.
            if (RuntimeGlobals.sTLogSpecial) {
                TLogWrapper.loge("StationCheckIn", "-getEncryptLast4Mobile-",
                        "result: " + result + " source: " + source +
                                " currentEncryptLast4Mobile: " + encryptLast4Mobile +
                                " etPhoneRealLast4Text: " +
                                ((last4Edit != null && last4Edit.getText() != null) ? last4Edit.getText().toString() : "null"));
            }
            return result;
        }

        @Override
        public String getMailNoForCheck() {
            // getMailNo() is called twice; a null or empty mail number gives "".
            return TextUtils.isEmpty(getMailNo()) ? "" : getMailNo();
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            // On every text change the shelf keyboard, if it is showing, is refreshed with the
            // current helper's account id.
            if (keyboardView != null && keyboardView.isShown()) {
                AbsKeyboardView keyboard = keyboardView.getCurrentView();
                if (keyboard instanceof ShelfKeyboardView) {
                    ((ShelfKeyboardView) keyboard).setEnableType(autoCompleteHelper.getAccountId());
                }
            }
            // An emptied field clears the already-queried flag, so the next entry is treated as
            // new.
            if (s.length() == 0) {
                setShelfAlreadyQueried(false);
            }
            // The lookup and cast may fail with a null or non-Input view; such failures are logged
            // instead of breaking text handling.
            if (getView() != null) {
                try {
                    ((Input) getView().findViewById(R.id.sequence_input)).clearTags();
                } catch (Exception e) {
                    TLogWrapper.loge("StationCheckIn", "-onTextChanged-", Log.getStackTraceString(e));
                }
            }
        }

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int before, int count) {

        }

        @Override
        public boolean isStateOne() {
            return operateType == IntStates.STATE_ONE;
        }

        @Override
        public void onValidated(int position, boolean retry) {
            // A retry leaves the cursor where it is; only a first validation advances it by one.
            if (!retry) {
                moveCursor(1);
            }
        }

        @Override
        public void onDuplicateCodeResponse(boolean dupMode) {
            // A duplicate code gets a single error tag on the sequence input. In states one, two
            // and three it also locks the mode, company, mail number and inputs. Other states only
            // record a tracking event.
            if (dupMode) {
                BeanUserTags tags = new BeanUserTags();
                tags.sequence = new ArrayList<>();
                BeanUserTags.BeanTag tag = new BeanUserTags.BeanTag();
                tag.voice = false;
                tag.tagId = "0";
                tag.tag = "取件码重复";
                tag.tagDesc = "取件码重复";
                tag.priority = "9";
                tag.type = "error";
                tag.div = "recSource";
                tags.sequence.add(tag);
                updateInputTags(R.id.sequence_input, "sequence", JSON.toJSONString(tags));
                if (operateType == IntStates.STATE_TWO ||
                        operateType == IntStates.STATE_ONE ||
                        operateType == IntStates.STATE_THREE) {
                    modeComponent.setEnableClick(false);
                    companyLayout.setClickable(false);
                    mailNoEditText.setForbiddenTouchEvent(true);
                    // The grey text marks the locked mail number as read-only.
                    mailNoEditText.setTextColor(Color.parseColor("#B3B3B3"));

                    setInputsEnabled(false, 1);
                    if (activity.lightBarOn) {
                        // With the fragment detached there is no activity for the dialog, so the
                        // case is only logged.
                        if (getActivity() != null) {
                            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                            dialog.setTitle("取件码重复");
                            dialog.setContent("当前取件码重复，需生成新取件码");
                            dialog.setOnConfirmListener(() -> confirmDuplicateCode(dialog));
                            dialog.show();
                        } else {
                            TLogWrapper.loge("StationCheckIn", "-onDupShelfCode-", "getActivity() == null");
                        }
                    } else {
                        if (sequenceEditText.getText() != null) {
                            // Posted with a delay so the reset runs after the current input
                            // handling has finished.
                            sequenceEditText.postDelayed(() -> resetSequenceFocus(), 200);
                        }
                    }
                    CheckInTracker.track("checkInOptimize_", "response_duplicated_code_pick_and_send", true, null);
                } else {
                    CheckInTracker.track("checkInOptimize_", "response_duplicated_code_normal", true, null);
                }
            } else {
                // Without duplicate mode, only states one and two lock the fields. Here the mail
                // number is disabled rather than greyed, and the inputs get mode 2 instead of 1.
                if (operateType == IntStates.STATE_TWO || operateType == IntStates.STATE_ONE) {
                    modeComponent.setEnableClick(false);
                    companyLayout.setClickable(false);
                    mailNoEditText.setForbiddenTouchEvent(true);
                    setMailNoEditEnabled(false);
                    setInputsEnabled(false, 2);
                }
            }
        }

        @Override
        public void onInputUpdated() {
            // The cursor goes to the end of the sequence text before the status is rechecked.
            if (sequenceEditText.getText() != null) {
                setSelectionSafely(sequenceEditText, sequenceEditText.getText().toString().length());
            }
            checkEditTextStatus();
        }

        @Override
        public void onInputReset() {
            // Same order as onInputUpdated: cursor to the end first, then the status check.
            if (sequenceEditText.getText() != null) {
                setSelectionSafely(sequenceEditText, sequenceEditText.getText().toString().length());
            }
            checkEditTextStatus();
        }


        // Clears the queried flag and reports event 10 with the last result's mail number before
        // the dialog is closed.
        private void confirmDuplicateCode(ConfirmDialog dialog) {
            setShelfAlreadyQueried(false);

            autoCompleteHelper.reportEvent(
                    "",
                    10,
                    "", getLastResultMailNo());

            dialog.dismiss();
        }

        private void resetSequenceFocus() {
            resetInput(1);
            hideStationKeyboard(1);
        }

    };

    /**
     * Shares the same BarcodeFilter instance the fragment uses.
     */
    private final InPackageOcrResultHandler ocrResultHandler = new InPackageOcrResultHandler(this, multiSelectHelper);
    private boolean forceManualInput = false;
    private boolean hasPendingQuery = false;


    private int currentPage = 1;
    private boolean ocrStarted = false;


    /**
     * OCR settings for a station entity: the station id comes from the device info, and area, city
     * and province codes are null.
     */
    private final OCRClient.DataSource ocrDataSource = new OCRClient.DataSource() {
        @Override
        public String areaCode() {
            return null;
        }

        @Override
        public BizCode bizCode() {
            return BizCode.STATION;
        }

        @Override
        public CameraAPI cameraApi() {
            return CameraAPI.X;
        }

        @Override
        public String cityCode() {
            return null;
        }

        @Override
        public boolean cnCalibrate() {
            return true;
        }

        @Override
        public String entityId() {
            return StationAndDeviceInfoUtils.getInstance().getStationId();
        }

        @Override
        public EntityType entityType() {
            return EntityType.STATION;
        }

        @Override
        public boolean localOcrEnabled() {
            return CNOcrConfig.isCnPhoneOcrEnable();
        }

        @Override
        public boolean ocrEnabled() {
            // OCR needs the global switch plus the switch for the current platform. The same
            // isPhone test decides platform(), so the two always agree.
            if (StationAndDeviceInfoUtils.getInstance().isPhone()) {
                return OCRConfigUtility.isOCREnabled() && OCRConfigUtility.isAndroidPhoneEnabled();

            } else {
                return OCRConfigUtility.isOCREnabled() && OCRConfigUtility.isAndroidPDAEnabled();

            }
        }

        @Override
        public Platform platform() {
            return StationAndDeviceInfoUtils.getInstance().isPhone() ? Platform.PHONE : Platform.PDA;
        }

        @Override
        public String provinceCode() {
            return null;
        }

        @Override
        public boolean supportFocus() {
            return CNOcrConfig.isOpenPhoneFocus();
        }

        @Override
        public int timeout() {
            // Always 10000.
            return 10000;
        }
    };

    /**
     * Checked only while the tail area is visible. Length is the only rule applied: "12" or
     * "12345" fail with a toast, while "" and "1234" pass.
     */
    private boolean isPhoneTailValid() {
        if (encryptLast4Area != null && encryptLast4Area.getVisibility() == View.VISIBLE) {
            String phoneRealLast4 = last4Edit.getText() != null ? last4Edit.getText().toString().trim() : "";
            if (!TextUtils.isEmpty(phoneRealLast4) && phoneRealLast4.length() != 4) {
                ToastUtil.show(getContext(), "真实尾号必须为4位数字");
                return false;
            }
        }
        return true;
    }

    private void initShelfInput() {
        // The previous helper, if any, is refreshed before a new one replaces it.
        if (autoCompleteHelper != null) {
            autoCompleteHelper.onRefresh();
        }
        // The build flag picks the helper type; both share the sequence field, the voice prompt
        // player and inputListener.
        if (BuildFlags.isNoShelfCodeMode()) {
            CheckInEditTextNoShelfCode noShelfCode = new CheckInEditTextNoShelfCode(getContext(), sequenceEditText, voicePromptPlayer, inputListener);
            autoCompleteHelper = noShelfCode;
            noShelfCode.setShelfCodeCallback(new CheckInEditTextNoShelfCode.ShelfCodeCallback() {
                @Override
                public void onShelfCode(String shelfCode) {
                    if (clearInput != null && clearInput.getText() != null) {
                        // The shelf code is copied only when it differs, so an unchanged value
                        // does not set the text again or fire its watchers.
                        if (clearInput.getText() != null && !clearInput.getText().toString().equals(shelfCode)) {
                            clearInput.setText(shelfCode);
                        }
                    }
                }
            });
        } else {
            autoCompleteHelper = new CheckInEditTextShelfCode(getContext(), sequenceEditText, voicePromptPlayer, inputListener);
        }
    }

    /**
     * Confirm and cancel both apply the replaced-phone tag; they do not differ here.
     */
    private void onConfirmClick(View v) {
        applyReplacedPhoneTag();
    }

    private void onCancelClick(View v) {
        applyReplacedPhoneTag();
    }

    /**
     * With false nothing changes. With true the UI selection is cleared first, then the name and
     * all three ids are reset to null and 0.
     */
    private void resetExpressFields(boolean clearUiSelection) {
        if (clearUiSelection) {
            if (expressSelectView != null) {
                setCompanyExpress("", "clearExpressData");
            }
            expressName = null;
            expressId = 0L;
            relationId = 0L;
            expressCenterId = 0L;
        }
    }

    // Keeps an image added afterwards for a mail number and shows the replenish option.
    private class ReplenishImageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the replenish action or without extras are ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!"replenishCheckInImage".equals(action)) {
                return;
            }
            if (intent.getExtras() == null) {
                return;
            }

            try {
                Object jsonObjData = intent.getExtras().get("data");
                // Null data or data that is not a JSONObject throws here, and the catch below
                // swallows it.
                JSONObject jsonObject = (JSONObject) jsonObjData;
                if (jsonObject.containsKey("localFilePath") && jsonObject.containsKey("mailNo")) {
                    String mailNo = jsonObject.getString("mailNo");
                    String localFilePath = jsonObject.getString("localFilePath");

                    // Keyed by the raw mail number, while the image keeps the normalized form. A
                    // later broadcast for the same number replaces the earlier entry.
                    replenishImages.put(mailNo, new ReplenishImage(localFilePath, MailNoUtils.normalize(mailNo)));

                    // The box is shown even when the path is empty. The checkbox is set only for a
                    // non-empty path, checked just when the file exists.
                    replenishBox.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(localFilePath)) {
                        File file = new File(localFilePath);
                        replenishCheckBox.setChecked(file.exists());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
