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
import com.milavan.station.checkin.dialog.InPackagePreviewFragment;
import com.milavan.station.checkin.keyboard.InputPhoneKeyboardView;
import com.milavan.station.checkin.keyboard.OcrResultKeyboardView;
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.foundation.keyboard.base.KeyboardVisibilityListener;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.ocr.model.OCRReceiver;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import app.util.HybridPageLauncher;
import app.util.StationConstants;
import app.util.ViewUtils;
import com.milavan.station.common_business.constants.StationChannelConstants;
import com.milavan.station.foundation.bean.cp.StationCompanyExpressInfoDTO;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.ocr.constants.MobileInputType;
import app.util.DeviceFeatureHelper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.milavan.station.checkin.ocr.ui.OCRResultPresenter;
import com.milavan.station.common_business.utils.WaybillOptionEnum;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;
import com.milavan.station.foundation.utils.OcrResultConvertUtils;
import com.milavan.station.ocr.model.ScanState;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;
import app.util.StationInfoEvent;
import app.util.ExpressCallback;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.EditText;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.ocr.model.userinfo.CommonWhUserDTO;
import com.milavan.station.ocr.model.userinfo.TextStyle;
import com.milavan.station.ocr.util.UTHelper;
import java.util.Date;
import com.milavan.station.checkin.dialog.BuildingCodeCalibrationDialog;
import app.util.CompanyInfoCache;
import app.util.DateFormatUtil;
import app.util.LocationCacheReset;
import com.milavan.station.checkin.keyboard.CompanyKeyboardView;
import com.milavan.station.checkin.keyboard.NoShelfKeyboardView;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import app.util.ShelfCodeUtils;
import app.util.TouchToSpeakKeyboardContainer;
import com.milavan.station.checkin.ocr.evo.OCRRequestEvo;
import com.milavan.station.checkin.ocr.evo.OCRSession;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import org.apache.commons.codec.binary.Base64;
import app.util.SoundPlayer;
import android.os.Build;
import com.milavan.station.checkin.component.CheckInServiceType;
import com.milavan.station.checkin.response.QuerySpecialMobileResultDTO;
import com.milavan.station.common_business.constants.CheckInButtonTypeEnum;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.utils.DisplayUtil;
import app.util.LightBarTipHelper;
import app.util.VoicePlayer;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.milavan.station.common_business.widget.adapter.NewCommonOrderChooserListAdapter;
import mtopsdk.common.util.StringUtils;
import app.util.KeyboardHelper;
import app.util.MailNoChecker;
import app.util.TextChangeListener;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.ta.utdid2.device.UTDevice;
import app.util.LocalCacheUtils;
import app.util.OssStsUploader;
import androidx.annotation.Nullable;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.ocr.util.StreamOcrCostTimePda;
import android.graphics.PointF;
import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.common_business.model.OrderInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import com.milavan.station.checkin.ocr.event.GetTransferInfoEvent;
import com.milavan.station.checkin.ocr.evo.OCRCostTracker;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.ResourceManager;
import android.Manifest;
import com.milavan.station.common_business.model.CheckinRemindNoticeDTO;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.KeyboardUtil;
import de.greenrobot.event.EventBus;
import app.util.InitHelper;
import app.util.SpecialPackageTag;
import com.milavan.station.checkin.event.EncryptLast4MobileEvent;
import com.milavan.station.checkin.event.FillUserInfoEvent;
import com.milavan.station.checkin.event.OCRSpecialMobileEvent;
import com.milavan.station.checkin.event.ShelfCodeAutoFillEvent;
import com.milavan.station.checkin.ocr.event.CanSubSendMsgEvent;
import com.milavan.station.checkin.ocr.event.OCRShowInputKeyboard;
import com.milavan.station.checkin.ocr.event.SupportFoldShowEvent;
import com.milavan.station.checkin.ocr.receiver.idata.IDataOCRImageReceiver;
import com.milavan.station.checkin.response.CheckLightBarDTO;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.ocr.model.userinfo.VoicePromptDTO;
import android.widget.AdapterView;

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
    /**
     * 4位编辑框
     */
    public StationClearEditText last4Edit;
    protected Dialog loadingDialog;
    private TipListView tipListView;
    private ImageView arrowImage;
    private TextView tipTextView;
    public StationClearEditText clearInput;
    private AnimatorSet animationSet;
    /**
     * 快递公司选择器
     */
    public StaSelectView expressSelectView;
    public LinearLayout bottomContainer;
    private TextView decisionExtView;
    private LinearLayout replenishBox;
    private CheckableImageButton replenishCheckBox;
    public TextView guideTargetView;
    private long lastClickTime;
    public ImageView cameraPreviewImage;
    private FrameLayout previewContainer;
    /**
     * 光条码输入框
     */
    public Input lightBarInput;
    private CheckableImageButton bigPackageCheckbox;

    public CheckinActionHandler autoCompleteHelper;
    public ViewGroup container;
    public ImageView headerImage;
    private LinearLayout buildingListLayout;
    public TextView sequenceLabel;
    public StationClearEditText sequenceEditText;
    public CheckInModeComponent modeComponent;
    public MailNOEditText mailNoEditText;//运单号输入框
    /**
     * 快递公司列表
     */
    public StaSelectView companySelectView;
    private LinearLayout companyLayout;
    /**
     * 上门员
     */
    public TextView deliverNameView;
    private View deliverNameDivider;

    // 收到人
    public StationClearEditText nameEditText;
    // 手机号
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
    QueryTask bigPackageMode;
    QueryTask freshMode;
    protected CommonPresenter soundPlayer = new CommonPresenter();
    protected ScanModeGuideDialog scanModeGuideDialog;

    private ImageCacheTask buildingInfoProvider;

    QueryTask mailQueryTask;
    QueryTask phoneQueryTask;
    QueryTask buildingQueryTask;

    private final OcrEvolutionApi ocrApi = new OcrEvolutionApi();
    private CompanyExpressCache companyExpressService;
    private boolean companyChangeSoundEnabled;//切换快递公司是否播放声音
    /**
     * Operate type is one of STATE_ZERO to STATE_THREE. It decides which fields handlePackageInfo
     * locks.
     */
    private int operateType = IntStates.STATE_ZERO;
    private CheckInDialog guideDialog;
    private WHCheckInDialog whCheckInDialog;
    private boolean barcodeSelected = false;
    private WirelessKeyboardExView keyboardView;
    public View rootView;
    private InPackageActivityV2 activity;
    /**
     * Empty until a query result fills a mail number.
     */
    private String currentMailNo = "";
    /**
     * 单号 -> stationOrderCode
     */
    private final Map<String, String> mailNoToOrderCode = new HashMap<>();
    //跟踪当次ocr请求的轨迹id 用于日志关联
    private String currentTraceId = "";
    private String stationOrderCode;
    public CheckInModeComponent.WhType whType = CheckInModeComponent.WhType.station_wh;
    private ScanStateHolder phoneTextWatcher;
    private final ReplenishImageBroadcastReceiver replenishReceiver = new ReplenishImageBroadcastReceiver();
    /**
     * 代收件冗余图片结果集合
     */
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
    private String lastMailNo = "";
    private String lastScanCode = "";
    private final LightBarCheckRequester lightBarRequester = new LightBarCheckRequester();
    private boolean specialMobileEnabled = false;
    private final QuerySpecialMobileRequest specialRequest = new QuerySpecialMobileRequest();
    /**
     * When true, the next special-mobile fill first clears the keyboard's selection.
     */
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
    /***
     * 查询到入库需要的信息
     */
    protected MBNewCommonMailQueryData mailQueryData;
    protected CommonWhUserTagDTO userTagInfo;
    protected String expressName; //寄件公司名称
    protected long expressId;  //寄件公司ID
    protected long relationId;  //CP加盟商关系ID
    protected long expressCenterId; //寄件中心ID
    /***
     * 仓库信息
     */
    protected StationInfoData stationInfo;

    private PackageFulFillDTO packageFulFill;
    /**
     * 解析到的加密后的后四位
     */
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
    /**
     * This holds the top and bottom of the visible preview window as fractions of the preview
     * height. It is filled by layoutScannerView.
     */
    private final float[] touchPoint = new float[2];
    private String deliverNamePrefix = "上门员-";
    private boolean isHighResScreen = false;
    private boolean keyboardShown = false;
    private int mobileExtInputType = 0;

    private String lastErrorText = "";
    /**
     * The source tag is read once, when the fragment is constructed.
     */
    private final String sourceFrom = StationAndDeviceInfoUtils.getInstance().getSourceFrom();
    /**
     * Read once when the fragment is created. The shelf check in the fill path reads the current
     * value again.
     */
    private int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
    public TextView deliverContactInfo;
    protected boolean autoOcrEnabled = false;

    private String specialDeviceModels = "RMX3888,23116PN5BC,23127PN0CC";

    /**
     * Delay in milliseconds before scanning resumes after a text change, unless expressNotified is
     * set.
     */
    private int resumeDelayMillis = 800;
    public static final String SPECIAL_PHONE_BUILDING_CODE_TIPS = "特殊手机号无楼栋码";
    public static final String TEXT_NEXT_STEP = "下一步";

    public static String SPECIAL_WAREHOUSING_URL = "https://page.example/cn-yz/m-post/h5/index.html#/my/operSetting/SpecialWareHousing";

    /**
     * Bound to the looper of the thread that builds the fragment. It also runs the
     * alternative-receiver hide timer, and each removeCallbacksAndMessages(null) on it drops every
     * pending callback, not only that timer.
     */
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
            resetInputAndScan(1);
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

    private TextView infoTextView;
    private LinearLayout infoLayout;
    private TextView statusTextView;
    private String companyId;//快递公司id
    private String companyName;//快递公司名称
    private String checkInMailNoCache = "";
    private String mailNoSuffix;
    private String mobileExt;
    private String savedMailNo;

    private Map<String, String> extraParams;

    /**
     * Reads the "input" extra as &-separated key=value pairs, each side URL-decoded as UTF-8. A
     * repeated key keeps its last value. A pair without '=' gets an empty value, and only the text
     * between the first and second '=' is kept.
     */
    private void parseIntentParams() {
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("input"))) {
            String params_string = activity.getIntent().getStringExtra("input");
            if (params_string == null) {return;}
            String[] params = params_string.split("&");
            try {
                if (params.length >= 1) {
                    for (String param : params) {
                        String[] p = param.split("=");
                        //FIXME URLDecoder.decode是否放置到这里解码
                        String key = URLDecoder.decode(p[0], "UTF-8");
                        String value = "";
                        if (p.length > 1) {
                            value = URLDecoder.decode(p[1], "UTF-8");
                        }
                        if (!TextUtils.isEmpty(key)) {
                            if (StationConstants.operateTypeKey.equals(key)) {
                                try {
                                    // Non-numeric values fall back to STATE_ZERO; the id fields
                                    // below likewise fall back to 0.
                                    operateType = Integer.parseInt(value);
                                } catch (NumberFormatException e) {
                                    operateType = IntStates.STATE_ZERO;
                                }
                            }
                            if (key.equals(StationConstants.checkInModeKey)) {
                                // Only the send_home name changes the mode. Any other value leaves
                                // whType at its current value.
                                CheckInModeComponent.WhType sendHome = CheckInModeComponent.WhType.send_home;
                                if (sendHome.getName().equals(value)) {
                                    whType = sendHome;
                                    modeComponent.selectTag(sendHome);
                                }
                            }
                            if (key.equals(StationConstants.mailNoKey)) {
                                mailNoEditText.setText(value);
                            }
                            if (StationConstants.companyNameKey.equals(key)) {
                                companyName = value;
                            }
                            if (StationConstants.companyIdKey.equals(key)) {
                                companyId = value;
                            }

                            if (StationConstants.expressNameKey.equals(key)) {
                                expressName = value;
                            }
                            if (StationConstants.expressIdKey.equals(key)) {
                                try {
                                    expressId = Long.parseLong(value);
                                } catch (NumberFormatException e) {
                                    expressId = 0;
                                }
                            }
                            if (StationConstants.relationIdKey.equals(key)) {
                                try {
                                    relationId = Long.parseLong(value);
                                    // The logged express name and id are only those parsed before
                                    // this pair, so the output depends on key order.
                                    TLogWrapper.loge("StationCheckIn", "-CPInfo-", "mExpressName: " + expressName + " mExpressId: " + expressId + " mRelationId: " + relationId + " 111");
                                } catch (NumberFormatException e) {
                                    relationId = 0;
                                }
                            }
                            if (StationConstants.expressCourierIdKey.equals(key)) {
                                try {
                                    expressCenterId = Long.parseLong(value);
                                } catch (NumberFormatException e) {
                                    expressCenterId = 0;
                                }
                            }
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                TLogWrapper.logw("StationCheckIn", "IllegalArgumentException", "inputParams：" + e.getMessage() + ",params:" + params_string);
            }
        }
    }
    private ScanModeGuideDialog checkInPopupHelper;

    /**
     * The listener hears about the change first. Only when the keyboard hides with autoSubmit on
     * is the current mail number queried, with source 2.
     */
    private void onKeyboardVisibility(KeyboardVisibilityListener listener, boolean visible, View relatedView) {
        if (listener != null) {
            listener.onKeyboardVisibilityChanged(visible, relatedView);
        }
        if (!visible) {
            if (autoSubmit) {
                queryByMailNo(getMailNo(), 2);
            }
        }
    }

    private void setOrderSeqFocus(int from) {
        final int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-setEtOrderSeqFocus-", "shelfMode: " + shelfMode + " from: " + from);
        }
        // Special shelf modes leave focus where it is. Otherwise the cursor goes to the end of the
        // sequence text.
        if (!StationShelfModeConstants.isSpecialShelfCode(shelfMode)) {
            sequenceEditText.requestFocus();
            sequenceEditText.setCursorVisible(true);
            setSelectionSafely(sequenceEditText, TextUtils.isEmpty(sequenceEditText.getText()) ? 0 : sequenceEditText.getText().toString().length());
        }
    }

    private long lastInputTime;

    private void clearKeyboardInput(AbsKeyboardView keyboardView) {
        if (keyboardView instanceof InputPhoneKeyboardView) {
            // 电话号键盘，清除手机号
            ((InputPhoneKeyboardView) keyboardView).clear();
        } else if (keyboardView instanceof OcrResultKeyboardView) {
            // ocr键盘,切换到电话号键盘
            showKeyboardForEditText(phoneEditText, 10);
        }
        // The tip list is emptied for every keyboard type, including ones neither branch handles.
        renderTipList(Collections.emptyList());
    }

    private void clearPhoneNumber() {
        setPhoneNumber("", null);
    }

    private boolean isContinuousScanMode() {
        // Continuous mode is assumed when the preference has never been stored.
        return SharedPreUtils.getInstance(StationAndDeviceInfoUtils.getInstance().getApplication())
                .getBooleanStorage("cached_in_package_scan_mode_continuous", true);
    }

    private void setExpressInfoText(int sortingMode, String communityName, String buildingNo, String factoryNo, String personInCharge) {
        try {
            List<String> sb = new ArrayList<>();

            if (!TextUtils.isEmpty(communityName)) {
                sb.add(communityName);
            }
            if (!TextUtils.isEmpty(buildingNo)) {
                // In sorting mode 0 the building and unit get Chinese suffixes: community "A",
                // building "3", unit "2" gives "A-3幢-2单元". Other modes join the raw values.
                sb.add(sortingMode == 0 ? (buildingNo + "幢") : buildingNo);
            }
            if (!TextUtils.isEmpty(factoryNo)) {
                sb.add(sortingMode == 0 ? (factoryNo + "单元") : factoryNo);
            }
            if (!TextUtils.isEmpty(personInCharge)) {
                sb.add(personInCharge);
            }
            // With nothing to show, the previous tip text is left unchanged rather than cleared.
            if (sb.size() > 0) {
                String resultInfo = StringUtil.join(sb, "-");
                tipTextView.setText(resultInfo);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private void saveInputState(String mailNo, String phone_num, int status_company_change) {
        this.checkInMailNoCache = mailNo;
        this.mailNoSuffix = phone_num;
        // Without a bound phone view the extension is stored as an empty string.
        this.mobileExt = phoneEditText != null ? phoneEditText.getMobileExt() : "";
        // 加密的手机号
        this.savedMailNo = encryptLast4Mobile;
    }
    private void showOcrReceivers(final List<OCRReceiver> ocrReceivers) {
        // Cancels a pending hide from the previous result before the views are refilled.
        uiHandler.removeCallbacksAndMessages(null);
        if (ocrReceivers == null || ocrReceivers.isEmpty()) {
            alternativeReceiverText.setText("");
            alternativeReceiverText.setTag(R.id.tag_alternative_receiver, null);
            alternativeReceiverText.setVisibility(View.GONE);
            alternativeReceiverLabel.setVisibility(View.GONE);
        } else {
            if (ocrReceivers.size() == 1) {
                fillFromOcrReceiver(1, ocrReceivers.get(0));
                // 将正确置信结果添加到电话键盘提示中
                fillFromOcrReceiver2(ocrReceivers.get(0));
                setHintText2(ocrReceivers.get(0).getDecisionExtInfo());
                alternativeReceiverText.setText("");
                alternativeReceiverText.setTag(R.id.tag_alternative_receiver, null);
                alternativeReceiverText.setVisibility(View.GONE);
            } else {
                // Only the first two receivers are used. The first fills the form in mode 2 and
                // the second is offered as the alternative.
                fillFromOcrReceiver(2, ocrReceivers.get(0));
                setHintText2(ocrReceivers.get(0).getDecisionExtInfo());
                String receiverName = ocrReceivers.get(0).getReceiverName();
                if (!TextUtils.isEmpty(receiverName)) {
                    nameEditText.setTag(Integer.valueOf(1));
                    nameEditText.setText(receiverName);
                    this.receiverName = receiverName;
                }
                alternativeReceiverLabel.setVisibility(View.VISIBLE);
                String mobile = ocrReceivers.get(1).getReceiverMobile();
                //分机号
                String mobileExt = ocrReceivers.get(1).getMobileExt();
                String encryptMobile = ocrReceivers.get(1).getEncryptLast4Mobile();
                // A mobile is shown alone only when it has MOBILE_LENGTH digits and passes
                // isMobile. Otherwise a suffix is appended: the encrypted tail for the eleven-zero
                // mobile, then the extension, then the encrypted tail. With none of these, the raw
                // mobile is shown without the decision tag.
                boolean isCheckPhoneLen = mobile != null && mobile.length() == HybridPageLauncher.MOBILE_LENGTH;
                boolean isPhoneRight = isCheckPhoneLen && HybridPageLauncher.isMobile(mobile);
                boolean isCommaPhoneNumber = "00000000000".equals(mobile);
                if (isCheckPhoneLen && isPhoneRight) {
                    alternativeReceiverText.setText(ocrReceivers.get(1).getDecisionTag() + " " + mobile);
                } else if (isCommaPhoneNumber && !TextUtils.isEmpty(encryptMobile)) {
                    alternativeReceiverText.setText(ocrReceivers.get(1).getDecisionTag() + " " + mobile + "-" + encryptMobile);
                } else if (!TextUtils.isEmpty(mobileExt)) {
                    alternativeReceiverText.setText(ocrReceivers.get(1).getDecisionTag() + " " + mobile + "-" + mobileExt);
                } else if (!TextUtils.isEmpty(encryptMobile)) {
                    alternativeReceiverText.setText(ocrReceivers.get(1).getDecisionTag() + " " + mobile + "-" + encryptMobile);
                } else {
                    alternativeReceiverText.setText(mobile);
                }
                // Holds the second receiver on the view. The other branches reset it to null so a
                // stale receiver is not left behind.
                alternativeReceiverText.setTag(R.id.tag_alternative_receiver, ocrReceivers.get(1));
                // Posted so the label has been laid out before its screen position is read.
                alternativeReceiverLabel.post(this::positionAlternativeView);
            }

            // User-tag broadcast runs only when merged recognition is off, and only for the first
            // receiver. Its exceptions are logged so the rest of the display still happens.
            if (!OCRManagerEvo.openMergedRecognize && !ocrReceivers.isEmpty()) {
                CommonWhUserTagDTO commonWhUserTagDTO = ocrReceivers.get(0).getCommonWhUserTagDTO();
                if (commonWhUserTagDTO != null) {
                    try {
                        applyUserTagBroadcast(0, commonWhUserTagDTO, ocrReceivers.get(0).getBroadcastType(), ocrReceivers.get(0).getTipList());
                    } catch (Exception e) {
                        TLogWrapper.loge("StationCheckIn", "-showAlternativeCase-", "exception: " + Log.getStackTraceString(e));
                    }
                }
            }
            // 通用化处理合单的用户标签提示
            if (OCRManagerEvo.openMergedRecognize && ocrReceivers.get(0).getCommonWhUserTagDTO() != null) {
                updateInputTags(R.id.mail_no_input, "mailNo", ocrReceivers.get(0).getCommonWhUserTagDTO().getTags());
            }
        }
    }



    private void showAlternativeTip(int[] xy) {
        // 将建议电话正确置信度根据高度放入suggest的上方
        alternativeReceiverLabel.getMeasuredWidth();
        // Aligns the right edge of the alternative text with the right edge of the label. For
        // example, with the label at x=600 and 80 wide and the text 200 wide, the text goes to
        // x=480.
        alternativeReceiverText.setX(xy[0] - alternativeReceiverText.getMeasuredWidth() + alternativeReceiverLabel.getMeasuredWidth());
        uiHandler.removeCallbacksAndMessages(null);
        // Restarts the 10.5 s auto-hide, so an earlier result's timer cannot hide this one early.
        uiHandler.postDelayed(this::hideAlternativeReceiver, 10500L);
    }

    private void positionAlternativeView() {
        int[] xy = ViewUtils.getScreenLocation(alternativeReceiverLabel);
        // An x of 0 is treated as not yet placed, so the alternative text stays hidden.
        if (xy[0] != 0) {
            alternativeReceiverText.setVisibility(View.VISIBLE);
            // Posted so the text is measured after becoming visible, before its width is used for
            // placement.
            alternativeReceiverText.post(() -> showAlternativeTip(xy));
        }
    }

    /**
     * A certain result queries with the decoded barcode, falling back to the original when it is
     * null. A failed decode queries the original. An uncertain result asks the user to pick from a
     * dialog.
     */
    private void decodeBarcode(String mailNo, int source) {
        byte[] mailnoImageJpeg = MailNoUtils.getMailNoImageJpeg(mailNo);
        barcodeChecker.decodeAsync(mailNo,
                mailnoImageJpeg, new PdaBarcodeDecodeHelper.DecodeCallback() {
                    // 多选弹窗中选中条码后的处理
                    private void onBarcodeSelected(String originalMailNo, BarcodeItemModel model) {
                        barcodeSelected = true;
                        String selectedResult = model.getBarcode();

                        // A different pick is reported as a correction. Picking the same code only
                        // refreshes the image timestamp.
                        if (!TextUtils.equals(originalMailNo, selectedResult)) {
                            OCRManager.updateMultipleSelectBarcode(selectedResult);
                            MailNoUtils.reportBarcodeCorrection(originalMailNo,
                                    selectedResult, true, 2);
                        } else {
                            OCRManager.updateImgJpegTimestamp();
                        }
                        updateMailNo(selectedResult);
                    }

                    @Override
                    public void onCertainResult(
                            String originalMailNo, BarcodeItemModel certainCode) {
                        queryByMailNo(certainCode != null ? certainCode.getBarcode() : originalMailNo, source);
                    }

                    @Override
                    public void onDecodeFailed(String originalMailNo) {
                        queryByMailNo(originalMailNo, source);
                    }

                    @Override
                    public void onUncertainResult(String originalMailNo, List<BarcodeItemModel> uncertainCodes) {
                        playSoundByTts("请核对运单号");
                        multiSelectHelper.showDialog(getActivity(), uncertainCodes, model -> onBarcodeSelected(originalMailNo, model));
                    }
                });
    }

    private void initOcrState() {
        scanController = AudioToastPlayer.getInstance(
                StationAndDeviceInfoUtils.getInstance().getApplication());
        if (voicePromptPlayer != null) {
            companyChangeSoundEnabled = voicePromptPlayer.isEnabled();
        } else {
            // With no voicePromptPlayer the company-change sound counts as enabled.
            companyChangeSoundEnabled = true;
        }
    }

    /**
     * 展示预览Fragment
     *
     * @param resultImageJpeg
     * @param receiverRegion
     */
    private void showPreviewDialog(byte[] resultImageJpeg, View receiverRegion) {
        InPackagePreviewFragment.newInstance(resultImageJpeg).show(getChildFragmentManager(), InPackagePreviewFragment.TAG);
    }
    private String operationSourceForSetPhone = "";

    private boolean termination = false;
    protected CnCheckTask continuousScanListener;
    protected CommonWhUserTagDTO currentUserTag;
    private Map<String, String> companyTagMap;
    private String companyCode;//快递公司code
    private String originalCompanyName;//原始快递公司名称
    private String originalCompanyId;//原始快递公司id
    private String originalCompanyCode;//原始快递公司code
    /**
     * 快递公司记录
     */
    private String lastCompanyName;
    private boolean userPackChanged = false;
    private String customerTagsJson = "";
    private boolean settingPageOpened = false;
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
        clearPhoneNumber();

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
                                || HybridPageLauncher.needsLast4Input(queryData.getCustomInfoDTO().getMobile(), type.getCode());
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
                    clearPhoneNumber();
                }
            } else {
                nameEditText.setText("");
                receiverName = "";
                clearPhoneNumber();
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
                StationCompanyExpressInfoDTO dto = companyExpressService.findCompany(queryData.getLogisticsCompanyId());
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
            if (!checkServiceTypeMismatch(queryData.getPackageFulFillDTO())) {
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
    private WelfareNoticeComponent welfareNotice;
    private TextView collapsedHint;
    private PackageBuildingInfoData buildingInfo;
    /**
     * 收件人手机号加密key
     */
    private String encryptedMobileKey;
    private boolean layoutChecked = false;
    private boolean scanPaused = false;

    /**
     * A process shelf mode of null or 0 counts as unset and falls back to digit mode; any other
     * value is returned unchanged.
     */
    private static int resolveShelfMode(@NonNull StationInfoEvent holder) {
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
                    InPackageFragmentV2.this.fillFormWithCommonMail(dto);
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

    private void fillFromOcrReceiver(int from, OCRReceiver receiver) {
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
        this.fillFormWithCommonMail(dto);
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
        // The shelf code field is editable and focusable only under this flag (set at the end).
        // When the flag is off, the saved error text is discarded rather than shown. It goes in
        // before the date display below, which fills the field in the date modes.
        if (BuildFlags.isShelfCodeEditable()) {
            this.expressInfo.setText(this.lastErrorText);
        } else {
            this.lastErrorText = "";
        }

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
        if (!this.checkServiceTypeMismatch(dto.getPackageFulFillDTO())) {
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
    public LinearLayout bottomContainer2;
    private CheckableImageButton secondTagButton;
    public TextView extraInfoTextView;
    private TextView titleTextView;
    private WHCheckInDialog packageBuildingHolder;
    QueryTask secondTagTask;

    /**
     * Returning true consumes every touch, so events never reach views underneath.
     */
    private static boolean swallowTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    private void startScanLineAnimation(View view) {
        // Any exception here is swallowed, so a layout that is not ready only means no scan
        // animation is shown.
        try {
            // The offset moves the preview image so that its bottom edge lines up with the top of
            // the given view. For example, a view top of 800 and a preview bottom of 300 gives a
            // translation of 500 pixels.
            float startY = (view.getTop() - cameraPreviewImage.getBottom()) * 1.0F;
            ValueAnimator translationAnimator = ObjectAnimator.ofFloat(cameraPreviewImage, View.TRANSLATION_Y, new float[]{startY});
            ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(cameraPreviewImage, View.ALPHA, new float[]{0.0F});
            // Repeat mode 1 is ValueAnimator.RESTART and a count of -1 is INFINITE, so both
            // animators loop from the start until the set is cancelled.
            translationAnimator.setRepeatMode(1);
            translationAnimator.setRepeatCount(-1);
            alphaAnimator.setRepeatMode(1);
            alphaAnimator.setRepeatCount(-1);
            animationSet = new AnimatorSet();
            // The set's duration overrides each child's duration, so each translate-and-fade pass
            // takes 1200 ms.
            animationSet.setDuration(1200L);
            animationSet.playTogether(translationAnimator, alphaAnimator);
            animationSet.start();
        } catch (Exception ex) {

        }
    }

    private void resetState() {
        initShelfInput();
        resetScanState();
    }

    private void resumeScanAfterDelay(boolean afterCommit) {
        resumeOrPauseScan(10);
    }

    private void setSelectionSafely(EditText editText, int cursorPos) {
        try {
            if (editText != null) {
                editText.setSelection(cursorPos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setShelfAlreadyQueried(boolean queried) {
        CheckinActionHandler handler = autoCompleteHelper;
        // Without a handler the call is logged and dropped.
        if (handler == null) {
            TLogWrapper.loge("StationCheckIn", "-setShelfAlreadyQueried-", "editTextShelfCode is null, skip");
            return;
        }
        handler.setVisible(queried);
    }

    private void focusPhoneField(PhoneEditText editText) {
        editText.requestFocus();
        // The cursor goes to the end only when the text is non-null.
        if (editText.getText() != null) {
            setSelectionSafely(editText, editText.getText().length());
        }
    }

    private String getButtonLabel() {
        return "下一步";
    }

    private void openReplenishImage(View view) {
        try {
            JSONObject payload = new JSONObject();
            String url = RuntimeGlobals.replenishCheckInImageUrl + "?pageName=CHECK_IN&mailNo=" + getMailNo();
            String path = "";
            ReplenishImage model = replenishImages.get(getMailNo());
            // The local file path is appended only when a replenish image with a non-empty path is
            // cached for this mail number. A different tracking event marks that case.
            if (model != null) {
                path = model.localPath;
            }
            if (!TextUtils.isEmpty(path)) {
                url = url + "&localFilePath=" + path;
                CheckInTracker.track("checkInOptimize_", "click_replenish_image_done", true, null);
            } else {
                CheckInTracker.track("checkInOptimize_", "click_replenish_image", true, null);
            }
            payload.put("url", url);
            HybridNavigatorUtils.getInstance().openUrl(getActivity(), payload.toJSONString(), "");
            // These flags are set only after openUrl returns without throwing. A failed navigation
            // leaves the auto-submit lock released.
            LocationCacheReset.enabled = true;
            autoSubmitLock.set(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String buildPreviewFramePath() {
        // This produces "preview_frame/scan/<companyId>/<yyyy-MM-dd>", using today's local date.
        return "preview_frame/scan/" + CompanyInfoCache.getCompanyId() + "/" + DateFormatUtil.format("yyyy-MM-dd",
                new Date(System.currentTimeMillis()));
    }

    private void applyTagFilters(boolean freshMode, boolean train, boolean user) {
        // Each tag task and its button are set together, so the checked state shown always matches
        // the task state.
        this.freshMode.setChecked(freshMode);
        checkableModeButton.setChecked(freshMode);
        mailQueryTask.setChecked(train);
        secondModeButton.setChecked(train);
        bigPackageMode.setChecked(user);
        bigPackageCheckbox.setChecked(user);
        guideDialog.dismiss();
        // Tracking reads the task state after the update, so it fires only when the fresh tag ends
        // up checked.
        if (this.freshMode.isChecked()) {
            CheckInTracker.track("checkInOptimize_", "click_fresh_tag", true, null);
        }
    }

    private void showGuideDialog(View view) {
        TLogWrapper.loge("StationCheckIn", "-setOnClickListener-", "show");
        guideDialog.show();
        try {
            View guideView = guideTargetView;
            // Opening the dialog while the large-package guide is visible counts as seeing it. The
            // same storage key as in dismissLargePackageGuide keeps it from showing again.
            if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                setLargePackageGuideVisible(false);
                SharedPreUtils.getInstance(getActivity()).saveStorage("has_shown_guide_for_large_package", true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void presentOcrResult(List<OCRReceiver> result, String status, Rect rect) {
        InPackageFragmentV2 this2 = this;
        OCRResultPresenter.present(getActivity(), phoneEditText,
                "-1", getLastQueryMailNo(),
                result, status, rect, null,
                false, true, true,
                OCRManager.getMailAreaInfo(getLastQueryMailNo()),
                (r1, flag) -> {
                    this2.onOcrReceiverResult(r1, flag);
                },
                () -> {
                    this2.focusPhoneEnd();
                },
                this::retake,
                () -> {
                    this2.applySpecialMobileOrDefault();
                });
    }

    private void setHintText2(String hint) {
        if (decisionExtView != null) {
            decisionExtView.setText(hint);
            // A null or empty hint hides the view rather than showing a blank line.
            decisionExtView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        }
    }

    private void dismissLargePackageGuide(View view) {
        setLargePackageGuideVisible(false);
        // This key must match the one written in showGuideDialog, or the guide could reappear.
        SharedPreUtils.getInstance(getActivity()).saveStorage("has_shown_guide_for_large_package", true);
    }

    private void setInputsEnabled(boolean enabled, int from) {
        int type = operateType;
        // Operate types STATE_ONE and STATE_TWO always lock the receiver fields, whatever value
        // enabled has.
        boolean forceForbidden = (type == IntStates.STATE_TWO || type == IntStates.STATE_ONE);
        new StringBuilder().append("isForceForbidden: ").append(forceForbidden).append(" from: ").append(from).append(" enabled: ").append(enabled);
        // A locked field gets three changes: touch is forbidden, the text is greyed and the view
        // is disabled. The unlock path below must reverse all three.
        if (!enabled || forceForbidden) {
            phoneEditText.setForbiddenTouchEvent(true);
            last4Edit.setForbiddenTouchEvent(true);
            nameEditText.setForbiddenTouchEvent(true);
            phoneEditText.setTextColor(Color.parseColor("#B3B3B3"));
            last4Edit.setTextColor(Color.parseColor("#B3B3B3"));
            nameEditText.setTextColor(Color.parseColor("#B3B3B3"));
            phoneEditText.setEnabled(false);
            last4Edit.setEnabled(false);
            nameEditText.setEnabled(false);
            return;
        }
        phoneEditText.setForbiddenTouchEvent(false);
        last4Edit.setForbiddenTouchEvent(false);
        nameEditText.setForbiddenTouchEvent(false);
        phoneEditText.setTextColor(Color.parseColor("#434f5f"));
        last4Edit.setTextColor(Color.parseColor("#434f5f"));
        nameEditText.setTextColor(Color.parseColor("#434f5f"));
        phoneEditText.setEnabled(true);
        last4Edit.setEnabled(true);
        nameEditText.setEnabled(true);
    }

    private void showSecondaryInput(View view) {
        bottomContainer.setVisibility(View.VISIBLE);
        collapsedHint.setVisibility(View.GONE);
        last4Edit.requestFocus();
        showKeyboardForEditText(last4Edit, 7);
    }

    private String trimCourierName(String name) {
        // Only these seven courier names are shortened to their first two characters, for example
        // "顺丰速运" becomes "顺丰". Any other value, null included, is returned unchanged.
        if ("中通快递".equals(name) || "圆通速递".equals(name) || "申通快递".equals(name) || "极兔速递".equals(name)
                || "韵达快递".equals(name) || "顺丰速运".equals(name) || "京东快递".equals(name)) {
            return name.substring(0, 2);
        } else {
            return name;
        }
    }

    private void focusAndSelectEnd(View view) {
        last4Edit.requestFocus();
        // A null text puts the cursor at position 0.
        setSelectionSafely(last4Edit, last4Edit.getText() == null ? 0 : last4Edit.getText().length());
        last4Edit.setCursorVisible(true);
        showKeyboardForEditText(last4Edit, 7);
    }

    private void showAlternativeCases(List<OCRReceiver> list, int from) {
        new StringBuilder().append("showAlternativeCase from: ").append(from);
        // A detached or finishing activity skips the list and only logs.
        if (getActivity() == null || getActivity().isFinishing()) {
            TLogWrapper.loge("StationCheckIn", "-showAlternativeCase-", "can't show");
        } else {
            // runOnUiThread runs the update at once when already on the main thread, and posts it
            // otherwise.
            getActivity().runOnUiThread(() -> {
                showOcrReceivers(list);
            });
        }
    }

    private void applyUserName(String name) {
        sequenceEditText.setText(name);
        // STATE_TWO locks mail number editing. STATE_ONE starts a sequence query for the shelf
        // with source code 9. Other types only set the text.
        if (this.operateType == IntStates.STATE_TWO) {
            this.setMailNoEditEnabled(false);
        } else if (this.operateType == IntStates.STATE_ONE) {
            querySeqNumberByShelf(name, 9);
        }
    }

    private void markHandInputType() {
        // The tag on the last-four field records that the digits were entered by hand.
        last4Edit.setTag(R.id.mobile_real_last4_input_type, MobileInputType.HAND_INPUT.getCode());
        TLogWrapper.loge("StationCheckIn", "-input-", "realLast4 onPasted");
    }

    private boolean isMobileExtMissing(boolean enabled) {
        // A null phone field counts as having no mobileExt.
        boolean hasMobileExt = phoneEditText != null && !TextUtils.isEmpty(phoneEditText.getMobileExt());
        // This is true only when the caller enables the check and the phone field has no
        // mobileExt.
        return enabled && !hasMobileExt;
    }

    private void bindBuildingCallbacks() {
        buildingInfoProvider.getBuildingDialog().setListener(new BuildingCodeCalibrationDialog.BuildingCodeListener() {

            @Override
            public void onConfirm(int type, String estateCode, String estateName, String buildingCode, String building, String unit, String house) {
                if (buildingInfoProvider == null || buildingInfoProvider.getBuildingDialog() == null) {
                    TLogWrapper.loge("StationCheckIn", "", "something is null");
                    return;
                }
                String mobileExt = "";
                if (phoneEditText != null) {
                    mobileExt = phoneEditText.getMobileExt();
                }
                // Building info is persisted only when the query data and both receiver fields
                // exist. The text and the local model are still updated either way.
                if (mailQueryData != null && phoneEditText != null && nameEditText != null) {
                    buildingInfoProvider.saveBuildingInfo(mailQueryData.getEncryptedMobileKey(), phoneEditText.getPhoneText(), mobileExt, nameEditText.getText().toString(), "", estateCode, building, unit, house);
                }
                setExpressInfoText(type, estateName, building, unit, house);
                if (buildingInfo != null) {
                    buildingInfo.setEstateName(estateName);
                    buildingInfo.setBuildingNameNew(building);
                    buildingInfo.setUnitName(unit);
                    buildingInfo.setHouseNumber(house);
                    // Picker type 0 maps to estate type "1", and every other type maps to "2".
                    if (type == 0) {
                        buildingInfo.setEstateType("1");
                    } else {
                        buildingInfo.setEstateType("2");
                    }
                }
                // Each click refreshes the provider, pushes the current buildingInfo back into the
                // dialog and registers this listener again.
                backgroundLayout.setOnClickListener((view) -> {
                    if (buildingInfoProvider == null || buildingInfoProvider.getBuildingDialog() == null) {
                        TLogWrapper.loge("StationCheckIn", "", "setOnClickListener something is null");
                        return;
                    }
                    buildingInfoProvider.refresh();

                    buildingInfoProvider.getBuildingDialog().setBuildingInfo(buildingInfo);
                    bindBuildingCallbacks();
                });
                buildingInfoProvider.getBuildingDialog().dismiss();
                CheckInTracker.track("checkInOptimize_", "click_building_confirm", true, null);
            }

            @Override
            public void onCancel(boolean success) {
                if (buildingInfoProvider != null && buildingInfoProvider.getBuildingDialog() != null) {
                    buildingInfoProvider.getBuildingDialog().dismiss();
                }
                CheckInTracker.track("checkInOptimize_", "click_building_cancel", true, null);
            }
        });
    }

    private void fillUserFromOcr(OCRReceiver record, boolean allowHint) {
        CommonWhUserTagDTO user = OcrResultConvertUtils.getCommonWhUserTagDTO(record);
        // A record that cannot be converted leaves every field untouched.
        if (user != null) {
            nameEditText.setText(user.getName());
            this.receiverName = user.getName();
            fillFormWithCommonMail(user);
            // The decision hint is replaced only when the caller allows it. Otherwise the previous
            // hint stays.
            if (allowHint) {
                setHintText2(user.getDecisionExtInfo());
            }
            // Broadcast source 2 marks a user tag that came from an OCR record.
            applyUserTagBroadcast(2, record.getCommonWhUserTagDTO(), record.getBroadcastType(), record.getTipList());
        }
    }

    /**
     * 查询收件人信息
     * @param mobile 手机号
     * @param name 姓名
     * @param mobileExt 手机号扩展信息
     * @param mobileInputType 手机号输入方式
     */
    private void queryUserInfo(String mobile, String name, String mobileExt, int mobileInputType) {

        new StringBuilder().append("queryUserInfo:  mobile: ").append(mobile).append(" mobileExt: ").append(mobileExt).append(" mobileInputType: ").append(mobileInputType);
        // Calling trim() here means a null mobile throws before any request is built.
        saveInputState(mobile.trim(), name, 6);
        Map hashMap = new HashMap();
        hashMap.put("mobile", mobile);
        hashMap.put("mobileInputType", String.valueOf(mobileInputType));
        hashMap.put("name", name);
        hashMap.put("sourceFrom", sourceFrom);
        hashMap.put("mailNo", getMailNo());
        hashMap.put("needCheckUserTag", "true");
        hashMap.put("operateType", ""+ operateType);
        if (StringUtil.isNotBlank(companyId)) {
            hashMap.put("companyId", companyId);
        }
        if (mailQueryData != null) {
            hashMap.put("collectOrderType", "" + mailQueryData.getCollectOrderType());
            hashMap.put("encryptedMobileKey", mailQueryData.getEncryptedMobileKey());
        } else {
            // If no mail query data has loaded yet, the request still sends collectOrderType "0"
            // and omits encryptedMobileKey.
            hashMap.put("collectOrderType", "0");
        }
        // The request carries either encryptLast4Mobile or mobileExt, never both. A non-empty
        // encrypted last four always wins.
        if (!TextUtils.isEmpty(encryptLast4Mobile)) {
            hashMap.put("encryptLast4Mobile", encryptLast4Mobile);
        } else {
            hashMap.put("mobileExt", mobileExt);
        }
        if (lightBarInput != null) {
            String lightBarCode = lightBarInput.getCurrentLightBarCode();
            if (!TextUtils.isEmpty(lightBarCode)) {
                hashMap.put("lightBarCode", lightBarCode);
            }
        }
        final long startTime = System.currentTimeMillis();
        phoneTextWatcher.queryUserInfo(hashMap, new ExpressCallback<CommonWhUserDTO>() {

            @Override
            public void onSuccess(CommonWhUserDTO dto) {
                // A null result is ignored without any metric or toast. The onFail path below does
                // record one.
                if (dto != null) {
                    InPackageFragmentV2.this.onSearchNameAndTagSuccess(dto.getUserList());
                }
            }

            @Override
            public void onFail(String code, String errorMessage) {
                UTHelper.commit("OCR_QUERY_USER_INFO", "success", "false", "costTime", System.currentTimeMillis() - startTime);
                String msg = errorMessage;
                if (!StringUtil.isNotBlank(errorMessage)) {
                    // A blank server message is replaced with a generic retry hint, so the user
                    // always sees some text.
                    msg = "服务出错了，请稍后再试";
                }
                InPackageFragmentV2.this.showToast(msg);
            }
        });

        // This runs right after the request is dispatched, not in its callback. The cached OCR
        // area info for this mail number is gone before any answer arrives.
        if (!TextUtils.isEmpty(getMailNo())) {
            OCRManager.removeMailAreaInfo(getMailNo());
        }
    }

    /** 是否展示楼栋信息 */
    private boolean shouldShowBuilding(CheckInModeComponent.WhType modeFlag) {
        // Any one of these is enough: the user tag flag, the mail query flag, or send_home mode
        // while the last-four field is on screen.
        return (currentUserTag != null && currentUserTag.isShowBuildingNew())
                || (mailQueryData != null && mailQueryData.isShowBuildingNew())
                || (last4Edit.isShown() && CheckInModeComponent.WhType.send_home.equals(modeFlag));
    }

    /** 展示楼栋信息 */
    private void handleBuildingInfo(int flag, List<PackageBuildingInfoData> modelList, boolean isShowPhone, boolean isClick, String defaultTip, boolean mobileExtMissing) {

        ImageCacheTask imageCacheTask = buildingInfoProvider;
        if (imageCacheTask!= null) {
            // The existing provider's callback is cleared first, so callbacks from an earlier
            // render do not fire during this one.
            imageCacheTask.setCallback(null);
        }
        if (CheckInModeComponent.WhType.send_home.equals(whType)) {
            boolean arrowVisibilty = isMobileExtMissing(mobileExtMissing);
            if (!arrowVisibilty) {
                arrowImage.setVisibility(View.INVISIBLE);
                tipTextView.setTextColor(Color.parseColor("#BFBFBF"));
            } else {
                arrowImage.setVisibility(View.VISIBLE);
                tipTextView.setTextColor(Color.parseColor("#333333"));
            }
            setPhoneLayoutVisible(true);
            TLogWrapper.logi("CheckInBuilding", "handleBuildingInfo", "==> formatBuildingName: " + defaultTip + " from: "
                    + flag + " mailNo: " + getMailNo());
            tipTextView.setText(defaultTip);
            // The phone layout is shown first and then hidden again when isShowPhone is false.
            // Only the send_home branch can leave it visible.
            if (!isShowPhone) {
                setPhoneLayoutVisible(false);
            }
            if (isClick) {
                backgroundLayout.setBackground(getResources().getDrawable(android.R.color.white));
                // The list is padded with one empty PackageBuildingInfoData so that get(0) in
                // bindBuildingClick never fails on a null or empty list.
                if (modelList == null) {
                    modelList = new ArrayList<>();
                }
                if (modelList.isEmpty()) {
                    modelList.add(new PackageBuildingInfoData());
                }
                bindBuildingClick(modelList.get(0), mobileExtMissing, defaultTip);
            } else {
                // A non-clickable state uses a grey background and removes the arrow's click
                // handler, so stale pick actions cannot run.
                backgroundLayout.setBackground(getResources().getDrawable(R.color.checkin_gray2));
                arrowImage.setOnClickListener(null);
            }
            // The provider is created once and later calls only update its data. A null field here
            // means this is the first render.
            if (buildingInfoProvider == null) {
                buildingInfoProvider = new ImageCacheTask(rootView, alternativeLayout, modelList, defaultTip);
            } else {
                buildingInfoProvider.update(modelList, defaultTip);
            }
            buildingInfoProvider.setEditable(isClick);
        } else {
            try {
                if (modelList == null) {
                    modelList = new ArrayList<>();
                }
                if (modelList.isEmpty()) {
                    modelList.add(new PackageBuildingInfoData());
                }
                if (buildingInfoProvider == null) {
                    buildingInfoProvider = new ImageCacheTask(rootView, alternativeLayout, modelList, defaultTip);
                } else {
                    buildingInfoProvider.update(modelList, defaultTip);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            boolean z2 = isMobileExtMissing(mobileExtMissing);
            if (!z2) {
                arrowImage.setVisibility(View.INVISIBLE);
                tipTextView.setTextColor(Color.parseColor("#BFBFBF"));
            } else {
                arrowImage.setVisibility(View.VISIBLE);
                tipTextView.setTextColor(Color.parseColor("#333333"));
            }
            TLogWrapper.logi("CheckInBuilding", "handleBuildingInfo", "====> formatBuildingName: " + defaultTip + " from: "
                    + flag + " mailNo: " + getMailNo());
            tipTextView.setText(defaultTip);
            if (modelList != null) {
                try {
                    bindBuildingClick(modelList.get(0), mobileExtMissing, defaultTip);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Outside send_home the phone layout is always hidden.
            setPhoneLayoutVisible(false);
        }
    }

    private void renderTipList(List<TextStyle> textStyles) {
        if (tipListView != null) {
            tipListView.render(textStyles);
        }
    }
    private Map<String, String> additionalParams;
    private boolean supportEncryptCheckin;
    /**
     * Last keyboard state seen by checkKeyboardVisibility, false until the keyboard is first
     * detected.
     */
    private boolean autoScanResumed = false;

    /**
     * Shows or hides the encrypted last-4 area. `from` is used only in the log.
     */
    private void showEncryptLast4MobileArea(int from, boolean show) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-showEncryptLast4MobileArea-", "from: " + from + " show: " + show +
                    " phone: " + phoneEditText.getPhoneText() + " encryptLast4: " + encryptLast4Mobile);
        }
        if (show) {
            encryptLast4Area.setVisibility(View.VISIBLE);

            // When shown, the area starts expanded only if last4Edit already holds non-blank text.
            String phone = last4Edit.getText() != null ? last4Edit.getText().toString().trim() : "";
            boolean hasPhone = !TextUtils.isEmpty(phone);
            setEncryptLast4Visible(hasPhone);

            if (StationAndDeviceInfoUtils.getInstance().isFullScreenPDAVersion()) {
                // On full-screen PDA the name text shrinks to 12sp while the area is visible.
                nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            }
        } else {
            // Clears last 4 only when it holds text, avoiding a needless setPhoneLast4.
            if (last4Edit.getText() != null && !TextUtils.isEmpty(last4Edit.getText().toString().trim())) {
                setPhoneLast4("", null, 14);
            }
            encryptLast4Area.setVisibility(View.GONE);
            encryptLast4Label.setVisibility(View.VISIBLE);

            bottomContainer.setVisibility(View.GONE);
            collapsedHint.setVisibility(View.GONE);
            if (StationAndDeviceInfoUtils.getInstance().isFullScreenPDAVersion()) {
                // getDimension returns pixels, hence COMPLEX_UNIT_PX when restoring the normal
                // name size.
                float nameEditTextSize = this.getResources().getDimension(R.dimen.text_size_check_in_edit_text);
                nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameEditTextSize);
            }
        }
    }


    /**
     * Chooses a custom keyboard by which field instance was passed, compared by reference, in this
     * order: sequence, mail number, phone or last 4, express or company, clearInput, then a
     * generic keyboard. Nothing happens without a keyboard view.
     */
    private void showKeyboardForEditText(final EditText editText, int source) {
        if (keyboardView == null) {
            return;
        }
        if (sequenceEditText == editText) {
            keyboardView.show("shelfKeyboard", new IWhenShow<ShelfKeyboardView>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(ShelfKeyboardView shelfView) {
                    shelfView.setEditText(editText);
                    shelfView.setEnableType(autoCompleteHelper.getAccountId());
                    shelfView.setCallback(keyCode -> {
                        handleKeyCode(keyCode);
                    });
                    WirelessKeyboardView kb = shelfView.getKeyboardView();
                    shelfView.setTopViewVisible(View.VISIBLE);
                    // -7 is the key code the handlers below treat as "next".
                    kb.setNextButtonText(getButtonLabel(), -7);
                }


                private void handleKeyCode(int keyCode) {
                    if (keyCode == -7) {
                        moveCursor(10);
                    } else if (keyCode == -3) {
                        hideStationKeyboard(2);
                    } else if (keyCode == -12) {
                        autoCompleteHelper.showMessage("SHELF_LAYER_UP");
                    } else if (keyCode == -13) {
                        autoCompleteHelper.showMessage("SHELF_LAYER_DOWN");
                    } else if (keyCode == -15) {
                        resetAll(5);
                    }
                }
            });
            // Layer buttons are adjusted only if the shelf keyboard is the one currently shown.
            // Any exception from the lookup or the cast leaves them as they were.
            try {
                if ("shelfKeyboard".equals(keyboardView.getCurrentType())) {
                    ShelfKeyboardView currentView = (ShelfKeyboardView) keyboardView.getCurrentView();
                    // Layer up/down is hidden only when the light bar is on, light-bar mode is
                    // active and the shelf mode is mail-number last 5. All other cases show it.
                    if (activity.lightBarOn && activity.isLightBarMode() && StationAndDeviceInfoUtils.getInstance()
                            .getShelfMode() == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue()) {
                        currentView.setLayerActionVisibility(false);
                    } else {
                        currentView.setLayerActionVisibility(true);
                    }
                }
            } catch (Exception e) {
            }
        } else if (mailNoEditText == editText) {
            keyboardView.show("normalKeyboard", new IWhenShow<TouchToSpeakKeyboardContainer>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(TouchToSpeakKeyboardContainer keyboard) {
                    keyboard.setEditText(editText);
                    keyboard.setCallback(keyCode -> {
                        handleKeyCode(keyCode);
                    });
                    keyboard.setTopViewVisible(View.VISIBLE);
                    keyboard.getKeyboardView().setNextButtonText(getButtonLabel(), -7);
                }

                private void handleKeyCode(int keyCode) {
                    // Both -7 and -4 submit the mail number. With merged recognition on, the mail
                    // number and the current light bar code go to OCR together. Otherwise the mail
                    // number is queried directly.
                    if (keyCode == -7 || keyCode == -4) {
                        if (OCRManagerEvo.openMergedRecognize) {
                            OCRManagerEvo.requestOCROuter(getMailNo(), lightBarInput.getCurrentLightBarCode());
                        } else {
                            queryByMailNo(getMailNo(), 1);
                        }
                    } else if (keyCode == -3) {
                        hideStationKeyboard(3);
                    } else if (keyCode == -15) {
                        resetAll(6);
                    } else if (keyCode == -14) {
                        resetInputAndScan(7);
                    }
                }
            });
        } else if (phoneEditText == editText || last4Edit == editText) {
            keyboardView.show("phoneInputKeyboard", new IWhenShow<InputPhoneKeyboardView>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(InputPhoneKeyboardView phoneView) {
                    phoneView.setEditText(editText);
                    phoneView.setEtPhoneExt(last4Edit);
                    // The phone field and the last-4 field share this keyboard, with last4Edit
                    // always wired as the extension field.
                    phoneView.setCallback(keyCode -> handleKeyCode(phoneView, keyCode));
                    phoneView.setOnClickListener(dto -> handlePhoneUserTag(phoneView, dto));
                    WirelessKeyboardView kb = phoneView.getKeyboardView();
                    phoneView.setTopViewVisible(View.VISIBLE);
                    kb.setNextButtonText(getButtonLabel(), -7);
                }

                private void handleKeyCode(InputPhoneKeyboardView view, int keyCode) {
                    if (keyCode == -7) {
                        moveCursor(11);
                    } else if (keyCode == -3) {
                        hideStationKeyboard(4);
                        // The special-mobile hint appears only if the phone field still has focus,
                        // is empty and special mobile is enabled.
                        if (phoneEditText.hasFocus() && TextUtils.isEmpty(phoneEditText.getPhoneText()) && specialMobileEnabled) {
                            phoneHintView.setVisibility(View.VISIBLE);
                        }
                    } else if (keyCode == -15) {
                        resetAll(7);
                    } else if (keyCode == -16) {
                        retake();
                    } else if (keyCode == -14) {
                        clearKeyboardInput(view);
                    } else if (keyCode == -5) {
                        // -5 acts only when sub-send is allowed, clearing inputs before retaking.
                        if (canSubSend) {
                            clearInputs();
                            retake();
                        }
                    }
                }

                private void handlePhoneUserTag(InputPhoneKeyboardView view, CommonWhUserTagDTO dto) {
                    if (specialMobileEnabled) {
                        // A pending announcement clears the adapter selection and the keyboard
                        // first, and the flag is reset so this happens once.
                        if (announcementShown) {
                            view.getAdapter().clear();
                            view.clear();
                            announcementShown = false;
                        }
                        fillSpecialMobileFromUserClick(dto);
                    } else {
                        showTempNumberDialog();
                    }
                }
            });
        } else if (expressSelectView.getEdit() == editText || companySelectView.getEdit() == editText) {
            String log = "do real handleEditTextClick from: " + source;
            keyboardView.show("company_express_keyboard", new IWhenShow<CompanyKeyboardView>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(CompanyKeyboardView companyView) {
                    companyView.setEditText(editText);
                    companyView.setCompanyExpressService(companyExpressService);
                    companyView.setCurrentCompanyExpressInfo(companyId, companyName, expressName, expressId);
                    companyView.setListener((companyItem, relationItem) -> {
                        handleCompanySelected(companyItem, relationItem);
                    });
                }

                private void handleCompanySelected(LogisticCompanyInfoData companyItem,
                                                   SpayStaExpressRelationDTO selectedRelation) {
                    // With sub-send on, choosing a company that differs in code or id from the OCR
                    // feature of the current mail number overwrites that feature and restarts
                    // recognition. cpCode and cpId are read before the overwrite so the log shows
                    // the old values beside the new ones.
                    if (canSubSend) {
                        String companyCode = companyItem.companyCode;
                        String companyId = companyItem.companyId;
                        String cpCode = OCRManager.getFeatureByMailNo(getMailNo()).cpCode;
                        String cpId = OCRManager.getFeatureByMailNo(getMailNo()).cpId;
                        if (!companyCode.equals(cpCode) || !companyId.equals(cpId)) {
                            OCRManager.getFeatureByMailNo(getMailNo()).cpCode = companyItem.companyCode;
                            OCRManager.getFeatureByMailNo(getMailNo()).cpId = companyItem.companyId;
                            TLogWrapper.loge("StationCheckIn", "", "companyCode: " + companyCode + " companyId: " + companyId +
                                    " cpCode: " + cpCode + " cpId: " + cpId);
                            clearInputs();
                            retake();
                        }
                    }
                    onCompanyItemSelected(companyItem);
                    // A missing relation, or the no-contract zone name, hides the express selector
                    // instead of filling it.
                    if (null == selectedRelation || CompanyExpressCache.noContractZoneName.equals(selectedRelation.getExpressName())) {
                        setExpressVisible(false);
                    } else {
                        setExpressInfo(selectedRelation.getExpressName(), "" + selectedRelation.getExpressId(), "" + selectedRelation
                                .getRelationId(), "" + selectedRelation.getExpressCnuerId());
                    }
                    // Cursor moves before the status check so the check sees the new focus.
                    moveCursor(12);
                    checkEditTextStatus();
                }
            });
        } else if (clearInput == editText) {
            keyboardView.show("noShelfKeyboard", new IWhenShow<NoShelfKeyboardView>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(NoShelfKeyboardView noShelfView) {
                    noShelfView.setEditText(editText);
                    noShelfView.setTopViewVisible(View.VISIBLE);
                    noShelfView.setCallback(keyCode -> handleKeyCode(keyCode));
                    noShelfView.getKeyboardView().setNextButtonText(getButtonLabel(), -7);
                }

                private void handleKeyCode(int keyCode) {
                    if (keyCode == -7) {
                        moveCursor(13);
                    } else if (keyCode == -3) {
                        hideStationKeyboard(2);
                    } else if (keyCode == -15) {
                        resetAll(5);
                    }
                }
            });
        } else {
            keyboardView.show("normalKeyboard", new IWhenShow<TouchToSpeakKeyboardContainer>() {
                @Override
                public void beforeShow() {

                }

                @Override
                public void prepareForShow(TouchToSpeakKeyboardContainer keyboard) {
                    keyboard.setEditText(editText);
                    keyboard.setCallback(keyCode -> handleKeyCode(keyCode));
                    // Only this fallback keyboard hides its top view. Every other field type shows
                    // it.
                    keyboard.setTopViewVisible(View.GONE);
                    keyboard.getKeyboardView().setNextButtonText(getButtonLabel(), -7);
                }

                private void handleKeyCode(int keyCode) {
                    if (keyCode == -7) {
                        moveCursor(14);
                    } else if (keyCode == -3) {
                        hideStationKeyboard(5);
                    } else if (keyCode == -15) {
                        resetAll(8);
                    }
                }
            });
        }
    }


    /**
     * Fills the phone from the station's temp mobile when it is non-empty. Otherwise the fixed
     * literal below is used. On an exception the trace is printed and the hint stays as it was.
     */
    private void useTempMobileReceiver() {
        if (specialMobileEnabled) {
            if (announcementShown) {
                announcementShown = false;
            }
            try {
                CommonWhUserTagDTO dto = new CommonWhUserTagDTO();
                dto.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());
                if (null != StationAndDeviceInfoUtils.getInstance().getStationInfo()
                        && null != StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile()
                        && !TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())) {
                    dto.setMobile(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile());
                } else {
                    dto.setMobile("00000000000");
                }
                fillSpecialMobileFromUserClick(dto);
                phoneHintView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With special mobile disabled, the temp-number dialog is offered instead.
            showTempNumberDialog();
        }
    }


    /**
     * Fills the form from the alternative receiver stored on alternativeReceiverText, after
     * clearing the mail number input.
     */
    private void applyReplacedPhoneTag() {
        // Does nothing once the activity is gone or finishing, so no views are touched after
        // teardown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        clearPhoneNumber();
        // The replacement receiver travels as a view tag. When it is null, a toast is shown and
        // the alternative receiver is still hidden at the end.
        OCRReceiver receiver = ((OCRReceiver) alternativeReceiverText.getTag(R.id.tag_alternative_receiver));
        if (null != receiver) {
            String phone = receiver.getReceiverMobile();
            String phoneExt = receiver.getMobileExt();
            String encryptLast4 = receiver.getEncryptLast4Mobile();
            String name = receiver.getReceiverName();
            String encryptedKey = receiver.getEncryptedMobileKey();
            setMobileInputType(6, receiver.getMobileRecognizeType());
            // The extension is appended only when both parts are non-blank, e.g. phone "1234" with
            // extension "56" fills "123456". Only then is mobileExtInputType taken from the
            // receiver.
            if (StringUtil.isNotBlank(phoneExt) && StringUtil.isNotBlank(phone)) {
                phone = phone + phoneExt;
                mobileExtInputType = receiver.getMobileExtInputType();
            } else if (TextUtils.isEmpty(phone)) {
                phone = "";
            }
            phoneEditText.setText(phone);
            // An empty key from the receiver keeps the previously stored encryptedMobileKey.
            if (!TextUtils.isEmpty(encryptedKey)) {
                encryptedMobileKey = encryptedKey;
            }
            showLightBarTip(receiver.getLightBarTip(), 5);
            moveCursor(4);
            // Three outcomes: a known encrypted last 4 opens the area expanded and filled, the
            // launcher rule opens it based on whatever last4Edit already holds, otherwise the
            // last-4 state is reset.
            if (StringUtil.isNotBlank(encryptLast4)) {
                showEncryptLast4MobileArea(3, true);
                setEncryptLast4Visible(true);
                setPhoneLast4(encryptLast4, 2, 4);
                setCurrentEncryptLast4Mobile(encryptLast4, 6);
            } else if (HybridPageLauncher.needsLast4Input(phone, receiver.getMobileRecognizeType())) {
                showEncryptLast4MobileArea(3, true);
            } else {
                resetPhoneLast4(2);
            }
            if (!TextUtils.isEmpty(name)) {
                // The tag is set before setText so it is already in place when text listeners run
                // synchronously.
                nameEditText.setTag(1);
                nameEditText.setText(name);
                receiverName = name;
            }
            setHintText2("");
            CommonWhUserTagDTO owner = receiver.getCommonWhUserTagDTO();
            if (owner != null) {
                handleBuildingInfo(1, owner.getBuildingList(), owner.isShowBuildingNew(), true, owner
                        .getFormatBuildingName(), owner.isSupportEditBuildingInfo());
                applyDeliverName(owner);
            }
            if (owner != null) {
                updateInputTags(R.id.mail_no_input, "mailNo", owner.getTags());
            }
            int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
            // The event is reported only in these three shelf modes. A shelf-group prefix from the
            // sequence field is used only in last-four-mobile mode, and the other two modes report
            // "".
            if (shelfMode == StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue() || shelfMode == StationShelfModeConstants
                    .LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() || shelfMode == StationShelfModeConstants.MAIL_NO_LAST_5.getValue()) {
                String prefix;
                if (shelfMode == StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue()) {
                    prefix = ShelfCodeUtils.getShelfGroupPrefix(sequenceEditText.getText().toString());
                } else {
                    prefix = "";
                }
                autoCompleteHelper.openUrl("");
                autoCompleteHelper.reportEvent(prefix, 17, prefix, getLastResultMailNo());
            }
        } else {
            ToastUtil.show(getActivity(), "替换失败，请重新扫描后重试");
            TLogWrapper.loge("StationCheckIn", "replaceAnotherPhone", "receiver is null");
        }
        hideAlternativeReceiver();
    }

    /**
     * Expanded shows the bottom container and hint with an 8dp left padding, e.g. 16px at density
     * 2.0. Collapsed hides the hint and drops the padding to 0 but leaves bottomContainer as it
     * is.
     */
    private void setEncryptLast4Visible(boolean visible) {
        if (visible) {
            encryptLast4Label.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            collapsedHint.setVisibility(View.VISIBLE);

            int paddingLeftPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics
                    ());
            last4Edit.setPadding(paddingLeftPx, last4Edit.getPaddingTop(), last4Edit.getPaddingRight(), last4Edit
                    .getPaddingBottom());
        } else {
            encryptLast4Label.setVisibility(View.VISIBLE);
            collapsedHint.setVisibility(View.GONE);

            last4Edit.setPadding(0, last4Edit.getPaddingTop(), last4Edit.getPaddingRight(), last4Edit.getPaddingBottom());
        }
    }

    private void handlePopActions(WHCheckInPopActions actions, String cur, String next) {
        if (actions != null) {
            String actionType = actions.getActionType();
            if ("JUMP".contains(actionType)) {
                String jumpLink = actions.getLink();
                JSONObject params = new JSONObject();
                // Package-detail links are redirected to the stored detail page URL, or the
                // default when none is stored, keeping the link's query string. For example,
                // "…/package_detail?id=1" with the default URL becomes
                // "…package_detail.vue.js?navType=weex&id=1", because the default already holds a
                // "?".
                if (jumpLink.contains("http://station.example/package_detail")) {
                    String packageDetailUrl = SharedPreUtils.getInstance(getContext())
                            .getStorage("package_detail_url",
                                    "https://cdn.example/wireless_station/station_query_package/3.6.8/package_detail.vue.js?navType=weex");
                    String query = "";
                    int queryIndex = jumpLink.indexOf("?");
                    if (queryIndex != -1) {
                        query = jumpLink.substring(queryIndex + 1);
                    }
                    if (!TextUtils.isEmpty(query)) {
                        String mark;
                        // Picks "&" or "?" so the appended query never yields a second "?" in the
                        // URL.
                        if (packageDetailUrl.contains("?")) {
                            mark = "&";
                        } else {
                            mark = "?";
                        }
                        packageDetailUrl = packageDetailUrl + mark + query;
                    }
                    params.put("url", packageDetailUrl);
                } else {
                    params.put("url", jumpLink);
                }
                HybridNavigatorUtils.getInstance()
                        .openUrl(getActivity(), params.toJSONString(), "");
            } else if ("REDO".contains(actionType)) {
                // For REDO, a non-empty cur replaces the current light bar code. A non-empty next
                // either resumes continuous scanning with currentMailNo or, if rejected, speaks a
                // prompt to scan a light bar code.
                if (!TextUtils.isEmpty(cur)) {
                    setCurrentLightBarCode(cur, 7);
                }
                if (!TextUtils.isEmpty(next)) {
                    if (setNextLightBarCode(next)) {
                        recordScanEvent(currentMailNo, 7);
                        setContinuousScanMode(true);
                        continuousScanListener.onContinuousScanResult(currentMailNo);
                    } else {
                        playSoundByTts(getResources().getString(R.string.toast_scan_result_scan_light_bar_code_please));
                    }
                }
            } else if ("CLEAR".contains(actionType)) {
                String s = "actionType: " + actionType;
            } else if ("NOTHING".contains(actionType)) {
                String s = "actionType: " + actionType;
            }
        }
    }

    /**
     * 检测键盘状态的方法
     */
    private void checkKeyboardVisibility() {
        // Any exception is caught, including getView() returning null before the fragment's view
        // exists.
        try {
            // 获取根视图的可见区域
            Rect r = new Rect();
            getView().getWindowVisibleDisplayFrame(r);

            // 根视图的高度
            int screenHeight = getView().getRootView().getHeight();
            // 计算键盘高度
            int keypadHeight = screenHeight - r.bottom;

            // 如果键盘高度超过屏幕高度的15%，则认为键盘已弹出
            boolean isKeyboardShowing = keypadHeight > screenHeight * 0.15;

            // autoScanResumed holds the last seen state, so resumeScanAfterDelay runs once per
            // transition rather than on every layout pass.
            if (isKeyboardShowing) {
                // 键盘弹出，只在状态从隐藏到显示时执行一次操作
                if (!autoScanResumed) {
                    autoScanResumed = true;
                    resumeScanAfterDelay(true);
                }
            } else {
                // 键盘收起，只在状态从显示到隐藏时执行一次操作
                if (autoScanResumed) {
                    autoScanResumed = false;
                    resumeScanAfterDelay(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private FrameLayout phoneInputArea;
    private Map<String, String> paramMap;
    private Map<String, String> extraParamMap;
    private String expressCodeDraft;
    protected StationInfoData stationInfoData;
    private boolean toggleState = false;
    private boolean secondaryToggleState = false;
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
                        (dialog1, button) -> this.onOpenSettingDialogButtonClick(dialog1, button))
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
        continuousScanListener.onCheckOrderBizType(data.getBizType());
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
        if (!checkServiceTypeMismatch(data.getPackageFulFillDTO())) {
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
        this.encryptLast4Label.setOnClickListener(v -> this.onInitViewClick(v));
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
    private boolean sendHomeSelected = false;
    private PackageFulFillDTO fulfillInfo;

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
        companyExpressService.loadCompanyList();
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
            String deliverName = commonWhUserTagDTO.getExtFeature().get("deliverName");    //从扩展属性取得派件员姓名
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
            modeComponent.setEnableClick(true);
            modeComponent.onSelectPickUpButton(false);
            modeComponent.setEnableClick(false);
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
        clearPhoneNumber();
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
        clearPhoneNumber();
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
                clearPhoneNumber();
            }
        } else {
            nameEditText.setText("");
            receiverName = "";
            clearPhoneNumber();
            if (this.tipTextView != null) {
                this.tipTextView.setText("");
            }
        }
        // Editability always follows the query result, including when no custom info came back.
        setInputsEnabled(mbNewCommonMailQueryData.isCanModifyInfo(), 5);
    }

    private void onOcrReceiverResult(OCRReceiver ocrReceiver, boolean fromSilence) {
        fillFromOcrReceiver(3, ocrReceiver);
        fillFromOcrReceiver2(ocrReceiver);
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

    protected boolean isWaiting = false;

    private Map<String, String> noShelfSelectTags;

    private Map<String, String> extraTagMap;

    /**
     * Also resets lastMailNo and canSubSend along with the visible fields.
     */
    private void clearInputs() {
        clearPhoneNumber();
        nameEditText.setText("");
        receiverName = "";
        canSubSend = false;
        lastMailNo = "";
    }

    private void showMailNoChooser(NewCommonOrderChooserListAdapter adapter) {
        // The list and dialog are built once and reused. Only the adapter is replaced on each
        // call.
        if (candidateListView == null) {
            candidateListView = new ListView(getActivity());
            candidateListView.setDivider(
                    new ColorDrawable(getResources().getColor(R.color.checkin_divder_color)));
            candidateListView.setDividerHeight(1);

            candidateListView.setOnItemClickListener(new MyListItemClickListener());
        }

        candidateListView.setAdapter(adapter);

        // Back and outside touches cannot dismiss the dialog, so the chooser stays until it is
        // closed in code.
        if (loadingDialog == null) {
            loadingDialog = new StationCommonDialog.Builder(getActivity())
                    .setTitle(R.string.please_select_mailno)
                    .setContentView(candidateListView)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }

        loadingDialog.show();
    }

    private void onMailNoFocusChanged(View v, boolean hasFocus) {

        String mailNo = getMailNo();

        // The automatic query on focus loss fires only once per autoSubmit, because the flag is
        // cleared before the request. With merged recognition, the mail number goes to OCR
        // together with the current light-bar code.
        if (!hasFocus && !StringUtils.isBlank(mailNo)) {
            if (autoSubmit) {
                autoSubmit = false;
                if (OCRManagerEvo.openMergedRecognize) {
                    OCRManagerEvo.requestOCROuter(getMailNo(), lightBarInput.getCurrentLightBarCode());
                } else {
                    queryByMailNo(mailNo, 3);
                }
            }
        }

        // The clear icon shows only while the field is focused and not empty.
        mailNoEditText.setRightDrawableVisible(
                hasFocus && mailNoEditText.getText() != null &&
                        !TextUtils.isEmpty(mailNoEditText.getText().toString()));
    }

    private void resumeOrPauseScanDelayed(int from, long delayMillis) {

        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.logi("StationCheckIn", "-resumeOrPauseScan-",
                    "from: " + from + " delayMills: " + delayMillis + " isResumingScan: " + hasPendingQuery);
        }

        // Only phones with an OCR client take part. Everywhere else every request is ignored,
        // including from 8.
        if (!StationAndDeviceInfoUtils.getInstance().isPhone() || ocrClient == null) {
            if (RuntimeGlobals.sTLogSpecial) {
                TLogWrapper.loge("StationCheckIn", "-resumeOrPauseScan-", "else from: " + from);
            }
            return;
        }

        // from 8 starts scanning at once and does not touch hasPendingQuery or lastClickTime.
        if (from == 8) {
            ocrClient.startScan();
            return;
        }

        // -1 means resume right away instead of posting a delayed resume
        if (delayMillis == -1) {
            // A delayed resume that is already pending wins. lastClickTime is set to now so the
            // inner interval is close to zero.
            if (!hasPendingQuery) {
                lastClickTime = System.currentTimeMillis();
                resumeOrPauseScanInner(1);
            }
            return;
        }

        // Only one delayed callback is queued at a time. Later calls are dropped until
        // resumeOrPauseScanInner clears hasPendingQuery.
        if (!hasPendingQuery) {
            hasPendingQuery = true;

            // A lastClickTime of 0 or 1 counts as unset, so the first request in a burst keeps its
            // timestamp.
            if (lastClickTime <= 1) {
                lastClickTime = System.currentTimeMillis();
            }

            mailNoEditText.postDelayed(
                    this::resetToDefaultMode,
                    delayMillis);
        }
    }


    private void initPhoneInput() {

        // Special stations may also type *, [, ] and - in the phone field.
        if (StationAndDeviceInfoUtils.getInstance().isSpecialStation()) {
            phoneEditText.setKeyListener(
                    DigitsKeyListener.getInstance("0123456789*[]-"));
        }

        phoneTextWatcher = new ScanStateHolder(phoneEditText,
                new ScanStateHolder.Callback() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        // A single character about to be typed into an already full-length,
                        // non-special number reveals the real last-four field, if it is enabled.
                        // Nothing here hides the field again.
                        if (after == 1
                                && s.length() >= HybridPageLauncher.MOBILE_LENGTH
                                && last4Edit.isEnabled()
                                && !HybridPageLauncher.isSpecialNumber(s.toString())) {
                            last4Edit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

                        if (TextUtils.isEmpty(s)) {
                            setHintText2("");
                        }

                        // Outside digit shelf mode, a mail number that BuildFlags.extractMailNo
                        // finds in the phone text is moved to the mail-number field, and the rest
                        // of this handler is skipped.
                        if (StationAndDeviceInfoUtils.getInstance().getShelfMode()
                                != StationShelfModeConstants.DIGIT_MODE.getValue()) {

                            String mailNo = BuildFlags.extractMailNo(s.toString());

                            if (StringUtil.isNotBlank(mailNo)) {

                                clearPhoneNumber();

                                autoCompleteHelper.openUrl(mailNo);
                                onMailNoFilled(mailNo);

                                KeyboardHelper.fixKeyboardOnDevice(
                                        getActivity(),
                                        mailNoEditText);

                                return;
                            }
                        }

                        if (phoneEditText.getPhoneText() != null) {
                            boolean equalLastPhone =
                                    phoneEditText.getPhoneText()
                                            .equalsIgnoreCase(checkInMailNoCache);
                            new StringBuilder()
                                    .append("onTextChanged equalLastPhone: ")
                                    .append(equalLastPhone);
                        }

                        // Company tags from any earlier phone lookup are dropped on every phone
                        // change.
                        companyTagMap = null;

                        String phoneText = phoneEditText.getPhoneText();
                        int phoneLength = phoneText.length();

                        boolean isSpecialPhone =
                                HybridPageLauncher.isSpecialNumber(phoneText);

                        if (HybridPageLauncher.shouldQueryUserInfo(phoneText, before, count)) {

                            // An empty name field falls back to the last known receiverName for
                            // the user-info lookup.
                            String name = nameEditText.getText() != null
                                    ? nameEditText.getText().toString()
                                    : "";

                            if (TextUtils.isEmpty(name)) {
                                name = receiverName;
                            }

                            queryUserInfo(
                                    phoneEditText.getMainPhone(),
                                    name,
                                    phoneEditText.getMobileExt(),
                                    getMobileInputType());
                        }

                        // Deleting back to exactly MOBILE_LENGTH characters in the three
                        // last-digit shelf modes forces a fresh shelf query.
                        if (phoneLength == HybridPageLauncher.MOBILE_LENGTH
                                && !isSpecialPhone
                                && before > count) {

                            int shelfMode = StationAndDeviceInfoUtils
                                    .getInstance()
                                    .getShelfMode();

                            if (StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue() == shelfMode
                                    || StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() == shelfMode
                                    || StationShelfModeConstants.MAIL_NO_LAST_5.getValue() == shelfMode) {

                                setShelfAlreadyQueried(false);

                                querySeqNumberByShelf(
                                        sequenceEditText.getText() != null
                                                ? sequenceEditText.getText().toString()
                                                : "",
                                        5);
                            }
                        }

                        String currentPhone = phoneEditText.getPhoneText();
                        int currentLength = currentPhone != null
                                ? currentPhone.length()
                                : 0;

                        // Shrinking back to a plain, unencrypted, non-special number discards any
                        // stored encrypted last four and empties the last-four field.
                        if (before > count
                                && currentLength == HybridPageLauncher.MOBILE_LENGTH
                                && !HybridPageLauncher.isSpecialNumber(currentPhone)
                                && !HybridPageLauncher.needsLast4Input(
                                        currentPhone,
                                        getMobileInputType())
                                && !TextUtils.isEmpty(encryptLast4Mobile)) {

                            if (RuntimeGlobals.sTLogSpecial) {
                                TLogWrapper.loge("StationCheckIn",
                                        "-shrinkBackClearEncryptLast4-",
                                        "phoneText=" + currentPhone
                                                + " oldEncryptLast4=" + encryptLast4Mobile);
                            }

                            setCurrentEncryptLast4Mobile("", 1);

                            if (last4Edit != null) {
                                setPhoneLast4("", 0, 1);
                            }
                        }

                        // The last-four area is shown or hidden again on every phone change.
                        if (HybridPageLauncher.needsLast4Input(
                                currentPhone,
                                getMobileInputType())) {

                            showEncryptLast4MobileArea(1, true);

                        } else {

                            showEncryptLast4MobileArea(2, false);
                        }

                        // Only single-character inserts past MOBILE_LENGTH reach this branch.
                        // Pastes fall through to the maxLength check below.
                        if (count == 1
                                && currentLength > HybridPageLauncher.MOBILE_LENGTH) {

                            boolean special = HybridPageLauncher.isSpecialNumber(currentPhone);

                            // An over-long special number is cut to SPECIAL_MOBILE_MAX_LENGTH and
                            // a toast is shown. The return skips the mail clearing, the input-type
                            // update, the scan resume and the shelf flag reset for this edit.
                            if (special && currentLength > HybridPageLauncher.SPECIAL_MOBILE_MAX_LENGTH) {

                                String phone = currentPhone.substring(0, HybridPageLauncher.SPECIAL_MOBILE_MAX_LENGTH);

                                setPhoneNumber(phone, null);

                                ToastUtil.show(
                                        getContext(),
                                        "700号码最多支持15位");

                                return;
                            }

                            String mobileExt = special ? null : phoneEditText.getMobileExt();

                            // A complete special number or a four-digit extension triggers a shelf re-query
                            if ((special && currentLength == HybridPageLauncher.SPECIAL_MOBILE_MAX_LENGTH)
                                    || (!special && mobileExt != null
                                            && mobileExt.length() == 4)) {

                                int shelfMode = StationAndDeviceInfoUtils
                                        .getInstance()
                                        .getShelfMode();

                                if (StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue() == shelfMode
                                        || StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() == shelfMode
                                        || StationShelfModeConstants.MAIL_NO_LAST_5.getValue() == shelfMode) {

                                    setShelfAlreadyQueried(false);

                                    querySeqNumberByShelf(
                                            sequenceEditText.getText() != null
                                                    ? sequenceEditText.getText().toString()
                                                    : "",
                                            17);
                                }
                            }

                            // For any number longer than MOBILE_LENGTH this replaces the building
                            // tip with fixed grey text. It also removes the background click, so
                            // the building selector cannot be opened.
                            setPhoneLayoutVisible(
                                    !CheckInModeComponent
                                            .WhType
                                            .station_wh
                                            .equals(whType));

                            arrowImage.setVisibility(View.INVISIBLE);

                            tipTextView.setText("特殊手机号无楼栋码");
                            tipTextView.setTextColor(
                                    Color.parseColor("#BFBFBF"));

                            backgroundLayout.setOnClickListener(null);

                        } else {

                            // An emptied phone field also clears the saved input state, the name
                            // and the last four. In special shelf-code modes it clears the
                            // sequence too.
                            if (s.length() == 0) {

                                saveInputState("", "", 1);

                                nameEditText.setText("");

                                receiverName = "";

                                resetPhoneLast4(1);

                                if (StationShelfModeConstants
                                        .isSpecialShelfCode(
                                                StationAndDeviceInfoUtils
                                                        .getInstance()
                                                        .getShelfMode())
                                        && sequenceEditText != null) {

                                    sequenceEditText.setText("");
                                }
                            }
                        }

                        // An ordinary number may carry a four-digit extension, so its limit is
                        // MOBILE_LENGTH plus 4.
                        int maxLength = isSpecialPhone
                                ? HybridPageLauncher.SPECIAL_MOBILE_MAX_LENGTH
                                : HybridPageLauncher.MOBILE_LENGTH + 4;

                        // The mail-number field is cleared and focus returns to the phone field in
                        // two cases. One is a multi-character insert that pushes the phone past
                        // maxLength. The other is phone text equal to the mail number, raw or
                        // normalized.
                        if ((count > 1
                                        && phoneEditText.getPhoneText().length() > maxLength
                                        && !isSpecialPhone)
                                || (count > 1
                                        && phoneEditText.getPhoneText().length() > maxLength
                                        && isSpecialPhone)
                                || (!TextUtils.isEmpty(getMailNo())
                                        && !TextUtils.isEmpty(phoneEditText.getPhoneText())
                                        && (TextUtils.equals(
                                                    phoneEditText.getPhoneText(),
                                                    getMailNo())
                                            || TextUtils.equals(
                                                    phoneEditText.getPhoneText(),
                                                    MailNoChecker.normalize(getMailNo()))))) {

                            clearPhoneNumber();

                            phoneEditText.requestFocus();
                        }

                        // Only single-character edits count as hand input. The emptiness check
                        // runs after it, so deleting the last character ends with type -1 and
                        // extension type 0.
                        if (count == 1) {

                            MobileInputType type = MobileInputType.HAND_INPUT;

                            setMobileInputType(
                                    1,
                                    type.getCode());

                            mobileExtInputType = type.getCode();
                        }

                        if (TextUtils.isEmpty(phoneEditText.getPhoneText())) {

                            setMobileInputType(
                                    2,
                                    -1);

                            mobileExtInputType = 0;
                        }

                        checkEditTextStatus();

                        // expressNotified is a one-shot flag: it makes this edit resume scanning
                        // at once instead of after resumeDelayMillis, and it is cleared right
                        // after.
                        if (expressNotified) {
                            resumeOrPauseScan(1);
                        } else {
                            resumeOrPauseScanDelayed(1, resumeDelayMillis);
                        }

                        expressNotified = false;

                        try {
                            // Exceptions raised here, including a failed cast of the activity, are
                            // only logged.
                            if ((getActivity() != null
                                            && !getActivity().isFinishing())
                                    && count <= 1
                                    || s.toString().contains("00000000000")) {

                                ((InPackageActivityV2) getActivity())
                                        .applyWhLabel("");
                            }
                        } catch (Exception e) {
                            TLogWrapper.loge("StationCheckIn",
                                    "-resetAll-",
                                    "e: " + e.getMessage());
                        }

                        // Runs after the re-queries above, so every phone change leaves the shelf
                        // marked as not yet queried.
                        setShelfAlreadyQueried(false);
                    }
                });

        phoneEditText.appendOnFocusChangeListener(
                this::onPhoneFocusChanged);

        phoneEditText.setOnClickListener(
                this::updatePhoneClearVisibility);

        // The real last four digits accept at most four characters
        last4Edit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(
                            CharSequence source,
                            int start,
                            int end,
                            Spanned dest,
                            int dstart,
                            int dend) {

                        // Room left in the four-character limit once the replaced range
                        // dest[dstart, dend) is removed. For example, with "123" in the field and
                        // "45" typed at the end, keep = 4 - (3 - 0) = 1, so only "4" is inserted
                        // and a toast is shown. Replacing one of three characters gives keep = 4 -
                        // (3 - 1) = 2, so a single character passes.
                        int keep = 4
                                - (dest.length()
                                - (dend - dstart));

                        // Returning null keeps the source as typed. Only input that does not fit
                        // is cut down.
                        if (keep >= end - start) {
                            return null;
                        }

                        ToastUtil.show(
                                getContext(),
                                "真实尾号不得超过4位");

                        // With no room left, an empty string drops the input. Otherwise the input
                        // is cut to the first keep characters.
                        return keep <= 0
                                ? ""
                                : source.subSequence(
                                        start,
                                        start + keep);
                    }
                }
        });

        last4Edit.addTextChangedListener(
                new TextChangeListener() {

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count) {

                        super.onTextChanged(
                                s,
                                start,
                                before,
                                count);

                        // While isWaiting is set, edits here are ignored completely, including the
                        // tag and the encrypted last-four updates.
                        if (isWaiting) {
                            return;
                        }

                        String input = s != null
                                ? s.toString().trim()
                                : "";

                        // This is the length of the text before this edit (new length - inserted +
                        // removed). For example, typing the fourth digit gives 4 - 1 + 0 = 3.
                        int lengthDiff = s != null
                                ? s.length() - count + before
                                : 0;

                        if (TextUtils.isEmpty(input)) {

                            // The input-type tag is reset when the field empties. Below, it is set
                            // to hand input only for single-character inserts, so other edits keep
                            // the previous tag.
                            last4Edit.setTag(
                                    R.id.mobile_real_last4_input_type,
                                    0);

                            setCurrentEncryptLast4Mobile(
                                    "",
                                    2);

                            setEncryptLast4Visible(false);

                            // The shelf is re-queried only when real text was removed and a mail
                            // number or phone number is present.
                            if (lengthDiff != 0
                                    && (!TextUtils.isEmpty(getMailNo())
                                            || !TextUtils.isEmpty(
                                                    phoneEditText.getPhoneText()))) {

                                setShelfAlreadyQueried(false);

                                querySeqNumberByShelf(
                                        sequenceEditText.getText() != null
                                                ? sequenceEditText.getText().toString()
                                                : "",
                                        19);
                            }

                        } else {

                            if (count == 1) {

                                last4Edit.setTag(
                                        R.id.mobile_real_last4_input_type,
                                        MobileInputType.HAND_INPUT.getCode());
                            }

                            setCurrentEncryptLast4Mobile(
                                    input,
                                    3);

                            setEncryptLast4Visible(true);

                            // The shelf is re-queried when a fourth digit is reached by typing or
                            // by filling an empty field. Replacing four characters with four
                            // others (lengthDiff 4) does not re-query.
                            if (input.length() == 4
                                    && lengthDiff != 4) {

                                setShelfAlreadyQueried(false);

                                querySeqNumberByShelf(
                                        sequenceEditText.getText() != null
                                                ? sequenceEditText.getText().toString()
                                                : "",
                                        19);
                            }
                        }
                    }
                });

        phoneEditText.setClearClickListener(
                this::closeKeyboardAndCallbacks);
    }

    private boolean onEditorAction(
            TextView v,
            int actionId,
            KeyEvent event) {

        // Beyond the first page the editor action is consumed without a query.
        if (currentPage > 1) {
            return true;
        }

        // Only key-up of Enter counts, so one press queries once. For IME actions, event may be
        // null.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null
                        && event.getAction() == KeyEvent.ACTION_UP
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            queryByMailNo(
                    v.getText().toString(),
                    4);
        }

        // Always true, so the action is never passed on to the default handling.
        return true;
    }

    private void resumeOrPauseScanInner(int from) {

        long interval = System.currentTimeMillis() - lastClickTime;

        new StringBuilder()
                .append("interval: ")
                .append(interval)
                .append(" from: ")
                .append(from);

        // Set back to 0, which the delayed path treats as unset.
        lastClickTime = 0;

        // The order matters. Operate types 1 and 2 always stop scanning, even when the form is
        // empty.
        if (operateType == IntStates.STATE_TWO
                || operateType == IntStates.STATE_ONE) {

            stopScanIfPhone();

        } else if (autoScanResumed
                || OCRResultPresenter.isShowing(keyboardView)
                || forceManualInput) {

            stopScanIfPhone();

            if (RuntimeGlobals.sTLogSpecial) {
                TLogWrapper.loge("StationCheckIn",
                        "-resumeOrPauseScanInner-",
                        "stopScan");
            }

        } else if (TextUtils.isEmpty(getMailNo())) {

            // A failing startScan is only logged, and hasPendingQuery is still cleared below.
            try {

                if (RuntimeGlobals.sTLogSpecial) {
                    TLogWrapper.loge("StationCheckIn",
                            "-resumeOrPauseScanInner-",
                            "startScan");
                }

                ocrClient.startScan();

            } catch (Exception e) {

                TLogWrapper.loge("StationCheckIn",
                        "-resumeOrPauseScanInner-",
                        "e: " + e.getMessage());
            }

        } else {

            // The express field is required only when express charge is supported and the view is
            // visible.
            boolean supportExpress =
                    StationAndDeviceInfoUtils.isSupportExpressCharge();

            boolean expressVisible =
                    expressSelectView != null
                            && expressSelectView.getVisibility() == View.VISIBLE;

            // Resume scanning only once every required field is filled
            if (!TextUtils.isEmpty(getMailNo())
                    && !TextUtils.isEmpty(phoneEditText.getPhoneText())
                    && HybridPageLauncher.isValidMobile(
                            phoneEditText.getPhoneText())
                    && !TextUtils.isEmpty(companySelectView.getText())
                    && (!supportExpress
                        || !expressVisible
                        || !TextUtils.isEmpty(expressSelectView.getText()))
                    && !TextUtils.isEmpty(sequenceEditText.getText())
                    && isContinuousScanMode()) {

                ocrClient.startScan();
            }
        }

        // Cleared on every branch so the next delayed resume can be queued.
        hasPendingQuery = false;
    }

    private void bindBuildingClick(
            PackageBuildingInfoData buildingInfo,
            boolean extExists,
            String shelfCode) {

        // A null building info leaves the current background click listener unchanged.
        if (buildingInfo == null) {
            return;
        }

        // The building selector is reachable only while the mobile extension is missing. Otherwise
        // the click is removed.
        if (isMobileExtMissing(extExists)) {

            backgroundLayout.setOnClickListener(
                    v -> showBuildingSelector(
                            buildingInfo,
                            shelfCode,
                            v));

        } else {

            backgroundLayout.setOnClickListener(null);
        }
    }
    public LinearLayout bottom_container_2;
    public LinearLayout building_list_layout;
    private int retryCount = 0;

    public void setSourceTag(String tag) {
        this.currentTraceId = tag;
    }

    private void initExpressInfo() {
        expressInfo = new DashCodeEditHelper(getContext(), clearInput);
        expressInfo.setCallback(new DashCodeEditHelper.ValueListener() {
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
        announcementComponent.setOnAnnouncementFetchedListener(shown -> {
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
            return swallowTouch(v, event);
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

    protected String nextLightBarCode;

    // mail number waiting to be queried next
    protected String mailNoCache;

    private boolean isLastMobileQuery = false;

    private boolean statusFlag;
    private boolean pendingFlag = false;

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
        specialPackageTag = freshMode;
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
        if (TextUtils.isEmpty(getMailNo()) || !MailNoChecker.isMailNo(getMailNo())) {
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
            } else if (BuildFlags.isEnabled() && TextUtils.isEmpty(expressInfo.getText())){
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
                clearPhoneNumber();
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

    protected String lastSeqNumber;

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
        if (!phoneTextWatcher.isCustomInfoValid(mailQueryData != null ? mailQueryData.getCustomInfoDTO() : null, checkEncrypt, specialMobileEnabled)) {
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
    public StationClearEditText shelfPrefixEditText;

    private LinearLayout extraInfoLayout;
    private CheckInDialog checkInDialog;
    private AnimatorSet animatorSet;
    private String originalMobile;
    private String lastShelfPrefix = "";
    /**
     * Captured when the fragment is constructed, then refreshed on each pause.
     */
    private int lastShelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();

    @Override
    public float[] getPreviewPOI() {
        return touchPoint;
    }

    @Override
    public PhoneEditText getPhoneEditText() {
        return phoneEditText;
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> basePresenters = new ArrayList<>();
        basePresenters.add(soundPlayer);
        return basePresenters;
    }

    @Override
    public TextView getSpecialMobileBtnTv() {
        return phoneHintView;
    }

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
    protected void resetAllInputs(long curTime) {
        clearPhoneNumber();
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
            buildingInfoProvider.setCallback(null);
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
                        increaseShelfDigitNumber(digit3Shelf);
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
                applyMailQueryData(waybillDecisionDTO.packageInfoList.get(0), false, curTime);
                return;
            }
            if (waybillDecisionDTO.needPopup) {
                mailNoEditText.clearFocus();
                showMailNoChooser(new NewCommonOrderChooserListAdapter(getActivity(), waybillDecisionDTO.packageInfoList, curTime));
                return;
            }
            supportEncryptCheckin = waybillDecisionDTO.packageInfoList.get(0).supportEncryptCheckin;
            applyMailQueryData(waybillDecisionDTO.packageInfoList.get(0), true, curTime);
            List<CommonWhUserTagDTO> userTags = new ArrayList<>();
            for (MBNewCommonMailQueryData queryData : waybillDecisionDTO.packageInfoList) {
                userTags.add(queryData.getCustomInfoDTO());
            }
            presentOcrResult(OcrResultConvertUtils.convert(userTags, false), null, null);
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
        presentOcrResult(list, mailNo, rect);
    }

    @Override
    public void onOpenSpecialMobileDialogRequested() {
        showTempNumberDialog();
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
        showPhotoPreview(imageData);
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
                            clearPhoneNumber();
                        } else {
                            handleOcrResult(waybillDecisionDTO, queryData.getMailNo(), queryData.getCpCode(), queryData.getLogisticsCompanyId(), queryData.isHasAuth());
                        }
                    }
                } else {
                    clearPhoneNumber();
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
    SpecialPackageTag specialPackageTag;
    private CheckInDataInfoView checkInDataInfoView;
    private ScanModeGuideDialog viewHelper;
    private AnimatorSet breathAnimatorSet;
    private PdaBarcodeDecodeHelper pdaBarcodeDecodeHelper;
    private CheckInSubviewInfoComponent checkInSubviewInfoComponent;
    private String mCurrentEncryptLast4Mobile;
    private boolean mOCRSupportEncryptedMobile;
    protected MBNewCommonMailQueryData mailNoQueryInfo;
    private Map<String, String> ocrInfoMap;
    private Map<String, String> ocrExtraShelfMap;
    private Map<String, String> ocrExtraInfoMap;
    private String encryptedMobileNumberForOCR;
    private String ocrRawContent;
    public RelativeLayout phoneLayout;
    /**
     * This is a comma-separated list of device models. It is replaced by remote config in
     * onViewCreated.
     */
    private String use1080PDevices = "RMX3888,23116PN5BC,23127PN0CC";
    private int stopScanDelay = 800;
    protected CommonPresenter commonPresenter = new CommonPresenter();
    private int mOperateType = IntStates.STATE_ZERO;
    /**
     * Cleared after the first resume so the permission request is not repeated.
     */
    private boolean isFirstEnter = true;
    private boolean isWHReplenish = false;
    private boolean isSupportSubSend = false;
    private boolean isScanOpera = false;
    private final QuerySpecialMobileRequest querySpecialMobileRequest = new QuerySpecialMobileRequest();
    private boolean showDialogStyle = false;
    /**
     * Set elsewhere and consumed once in onResume to schedule re-initializing the PDA barcode
     * helper.
     */
    private final AtomicBoolean autoSummitControl = new AtomicBoolean(false);
    private final float[] mDownPoint = new float[2];
    private boolean hd1080PMode = false;

    @Override
    public void onResume() {
        super.onResume();

        // A detached fragment skips the whole resume, including the permission check.
        if (getActivity() == null) {
            return;
        }

        startOcrCamera();

        if (welfareNotice != null) {
            welfareNotice.onResume();
        }
        resetState();
        updateSequenceMargin();
        updateSequenceAndPickupVisibility();


        // The permission check runs only on the first resume. Later resumes restart OCR only in
        // continuous scan mode.
        if (isFirstEnter) {
            BeanPermission permission_camera = new BeanPermission();
            permission_camera.isFatal = true;
            permission_camera.permission = Manifest.permission.CAMERA;
            permission_camera.permissionExplain = StationConstants.permissionRationaleTwo;

            BeanPermission locationPermission = new BeanPermission();
            // Camera is always fatal. Whether location is fatal comes from remote config and
            // defaults to true.
            locationPermission.isFatal = OrangeConfigUtil.getConfig("common","forceLocationAuth",true);
            locationPermission.fatalDesc = "地理位置授权未通过，禁止操作入库，请授权地理位置定位权限后再行操作";
            locationPermission.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            locationPermission.permissionExplain = StationConstants.permissionRationaleOne;

            BeanPermission[] permissions = new BeanPermission[]{permission_camera, locationPermission};

            PermissionChecker.check(getActivity(), permissions, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResults, boolean isFatal) {
                    // The result can arrive after the activity is gone or finishing, and nothing
                    // is touched then.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // A denied fatal permission closes the screen only when isMustAut() is true.
                    // Otherwise the denial is ignored and OCR and scanning start as on the granted
                    // path.
                    if (isFatal && StationAndDeviceInfoUtils.getInstance().isMustAut()) {
                        getActivity().finish();

                    } else {
                        resumeOrPauseScan(7);
                        OCRManager.startOCRService(getActivity(),  InPackageFragmentV2.this,phoneEditText , nameEditText, mailNoEditText, companySelectView.getEdit(),last4Edit);
                        startOcrCamera();

                        if(getActivity() != null && !getActivity().isFinishing()) {
                            MtopHeaderUtils.sWifiInfo = MtopHeaderUtils.getWifiInfo(getActivity());
                        }
                    }

                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    OCRManager.startOCRService(getActivity(),  InPackageFragmentV2.this,  phoneEditText, nameEditText, mailNoEditText, companySelectView.getEdit(),last4Edit);
                    // Unlike the denied path, scanning is resumed and the camera restarted only
                    // when an OCR client already exists.
                    if(ocrClient != null) {
                        resumeOrPauseScan(6);
                        startOcrCamera();
                    }

                    if(getActivity() != null && !getActivity().isFinishing()) {
                        MtopHeaderUtils.sWifiInfo = MtopHeaderUtils.getWifiInfo(getActivity());
                    }
                }
            });
            isFirstEnter = false;
        }else{
            if(isContinuousScanMode()){
                try{
                    resumeOrPauseScan(8);
                    OCRManager.startOCRService(getActivity(),  InPackageFragmentV2.this, phoneEditText , nameEditText, mailNoEditText, companySelectView.getEdit(),last4Edit);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Each resume step has its own try so a failure in one does not skip the rest.
        try {
            if (this.breathAnimatorSet != null && !this.breathAnimatorSet.isRunning()) {
                breathAnimatorSet.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // getActivity() is assumed to be InPackageActivityV2. A failed cast or null activity
            // is caught so the later steps still run.
            if (showDialogStyle || settingPageOpened) {
                ((InPackageActivityV2) getActivity()).resetPresenter();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            // The jump flag is cleared once the query is sent, so the special-mobile query fires
            // once per return from the settings page.
            if (settingPageOpened) {
                Map params = new HashMap<>();
                params.put("sourceFrom", DeviceFeatureHelper.getSourceFrom(getContext()));
                params.put("sceneCode", "checkingSearch");

                querySpecialMobileRequest.request(params, (isSuccess, data, extra, message) -> applySpecialMobileResult(isSuccess, data, extra, message));
                settingPageOpened = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // compareAndSet clears the flag as it reads it, so one setting of autoSummitControl
            // schedules at most one re-init, 2 seconds later. This only happens on the Baqiang
            // build.
            if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion() && autoSummitControl.compareAndSet(true, false)) {
                mailNoEditText.postDelayed(() -> initSessionTracker(), 2000L);
            }
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "reInitPdaBarcodeDecodeHelper", e.getMessage());
        }
    }

    @Override
    public void onSearchNameAndTagSuccess(List<CommonWhUserTagDTO> list) {
        // The result may come off the UI thread. runOnUiThread drops it when the fragment has no
        // activity.
        runOnUiThread(() -> onSearchNameAndTagResult(list));
    }

    @Override
    public void onSelectType(CheckInModeComponent.WhType type) {
        whType = type;
        continuousScanListener.onWhTypeChanged(type);
        // station_wh hides the phone row and clears the hint, and building types show it. Any
        // other type leaves the row as it is.
        if (CheckInModeComponent.WhType.station_wh.equals(type)) {
            setPhoneLayoutVisible(false);
            setHintText("");
        } else if (shouldShowBuilding(type)) {
            setPhoneLayoutVisible(true);
        }
        checkEditTextStatus();
        // A cached mail number gets its customer tags applied again under the newly selected type.
        if (!TextUtils.isEmpty(checkInMailNoCache)) {
            updateInputTags(R.id.mobile_input, "customer", checkInMailNoCache);
        }
    }

    @Override
    public void onSpecialMobileFill(CommonWhUserTagDTO commonWhUserTagDTO) {
        fillUserInfoWithMobile(commonWhUserTagDTO);
    }

    @Override
    public void onStart() {
        super.onStart();
        initOcrState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Acts only on ACTION_UP, and returns true for every event so the touch is reported as
     * consumed. Each branch sets focus, cursor and keyboard itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (id == R.id.et_wh_mail_number) {
                mailNoEditText.requestFocus();
                if (!TextUtils.isEmpty(getMailNo())) {
                    // Places the cursor after the last character of the mail number.
                    setSelectionSafely(mailNoEditText, getMailNo().length());
                }
                showKeyboardForEditText((EditText) v, 5);
            } else if (id == R.id.et_wh_phone) {
                // An empty phone text puts the cursor at position 0.
                setSelectionSafely(phoneEditText, (!TextUtils.isEmpty(phoneEditText.getPhoneText())) ? phoneEditText.getPhoneText().length() : 0);
                phoneEditText.setCursorVisible(true);
                phoneEditText.requestFocus();
                showKeyboardForEditText((EditText) v, 6);
            } else if (id == R.id.et_wh_phone_real_last4) {
                setSelectionSafely(last4Edit, (!TextUtils.isEmpty(last4Edit.getText().toString())) ? last4Edit.getText().toString().length() : 0);
                last4Edit.setCursorVisible(true);
                last4Edit.requestFocus();
                showKeyboardForEditText((EditText) v, 7);
            } else if (id == R.id.et_wh_receiver) {
                setSelectionSafely(nameEditText, (!TextUtils.isEmpty(nameEditText.getText().toString())) ? nameEditText.getText().toString().length() : 0);
                nameEditText.setCursorVisible(true);
                nameEditText.requestFocus();
                // The receiver name uses the system soft keyboard, so the station keyboard is
                // hidden first to avoid showing both.
                hideStationKeyboard(6);
                KeyboardUtil.showSoftInput(nameEditText);
            } else if (id == R.id.et_wh_sequence) {
                // A disabled field ignores the touch, with no focus change and no keyboard.
                if (sequenceEditText.isEnabled()) {
                    setOrderSeqFocus(3);
                    showKeyboardForEditText((EditText) v, 8);
                }
            } else if (id == R.id.et_wh_company || id == R.id.et_wh_express) {
                companySelectView.getEdit().requestFocus();
                companySelectView.getEdit().setCursorVisible(true);
                // Company and express ids belong to StaSelectView, so the cast is valid only for
                // those two ids.
                showKeyboardForEditText(((StaSelectView) v).getEdit(), 9);
            } else if (id == R.id.et_wh_shelf) {
                if (clearInput.isEnabled()) {
                    clearInput.requestFocus();
                    showKeyboardForEditText((EditText) v, 19);
                }
            }

        }
        return true;
    }

    @Override
    public void onTraceIdUpdated(String traceId) {
        setSourceTag(traceId);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        long start = System.currentTimeMillis();
        activity = (InPackageActivityV2) getActivity();
        // Remote config overrides the field defaults. The fallback values are the same as the
        // initial field values.
        SPECIAL_WAREHOUSING_URL = OrangeConfigUtil.getConfig("common", "special_mobile_check_in_url", "https://page.station.example/m-post/h5/index.html#/my/operSetting/SpecialWareHousing");
        use1080PDevices = OrangeConfigUtil.getConfig("common", "use1080PDevices", "RMX3888,23116PN5BC,23127PN0CC");
        // The scan delay is read from the "resumeScanDelay" key.
        stopScanDelay = OrangeConfigUtil.getConfig("common", "resumeScanDelay", 800);
        initView(view);
        if (checkInSubviewInfoComponent != null) {
            checkInSubviewInfoComponent.setCheckInDataInfoView(checkInDataView);
        }
        commonPresenter.attachView(this);
        voicePromptPlayer = new CallbackBridge(getActivity());
        modeComponent.init(getContext());
        modeComponent.setListener(this);
        modeComponent.selectTag(whType);

        initShelfInput();
        initExpressInfo();
        initPhoneInput();
        initInputViews();
        setListener();
        stationInfo = StationAndDeviceInfoUtils.getInstance().getStationInfo();
        initCheckInModes();

        registerReplenishReceiver();

        registerLayoutListener();

        // Phones lay out the camera scanner view. Other devices decode barcodes through
        // PdaBarcodeDecodeHelper and bind the announcement listener instead.
        if (StationAndDeviceInfoUtils.getInstance().isPhone()) {
            layoutScannerView();
        } else {
            pdaBarcodeDecodeHelper = new PdaBarcodeDecodeHelper();
            bindAnnouncementListener();
        }

        //获取公告接口
        try {

            // getMethod throws NoSuchMethodException when the method is absent instead of
            // returning null, so that case is logged by the catch below.
            if (AnnouncementComponent.class.getMethod("requestAnnouncement", int.class) != null) {
                announcementComponent.requestAnnouncement(1);
            } else {
                TLogWrapper.loge("StationCheckIn", "Throwable", "method is null ");
            }

        } catch (Throwable t) {
            t.printStackTrace();
            TLogWrapper.loge("StationCheckIn", "Throwable", "e: " + t.getMessage());
        }



        setupUtParams();
        parseIntentParams();

        // The station's temp-number setting is read when the screen opens; onResume reads it
        // again after a return from the settings page.
        Map params = new HashMap<>();
        params.put("sourceFrom", DeviceFeatureHelper.getSourceFrom(getContext()));
        params.put("sceneCode", "checkingSearch");
        specialRequest.request(params, (isSuccess, data, extra, message) -> applySpecialMobileResult(isSuccess, data, extra, message));

        // With the light bar on, the mail number field is editable from the start.
        if (activity.lightBarOn) {
            setMailNoEditEnabled(true);
        }
        // InitHelper is initialized lazily, and only when no earlier call has done so.
        if(!InitHelper.getInstance().isInitialized()){
            InitHelper.getInstance().init(StationAndDeviceInfoUtils.getInstance().getApplication());
        }
        long cost = System.currentTimeMillis() - start;
        new StringBuilder().append("interval: ").append(cost).append(" mOperateType: ").append(mOperateType);
    }

    @Override
    public void onWaybillNoUpdated(String wayBillNo) {
        updateMailNo(wayBillNo);
    }

    public void handleRemindNotice(CheckinRemindNoticeDTO checkinRemindNoticeDTO) {
        if (welfareNotice == null || announcementComponent == null) {
            return;
        }
        // While the announcement is visible the remind notice is not shown. Both views must exist.
        if (announcementComponent.getVisibility() == View.VISIBLE) {
            return;
        }
        welfareNotice.handleNotice(checkinRemindNoticeDTO);
        updateFormLayoutRule();
    }

    @Override
    public void playSoundByTts(String text) {
        if (scanController != null && !TextUtils.isEmpty(text)) {
            scanController.speak(text);
        }
    }

    @Override
    public void postEventBusEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void hideStationKeyboard(int form) {
        new StringBuilder().append("=================> hideStationKeyboard from: ").append(form);
        if (keyboardView != null) {
            keyboardView.hide();
        }
    }

    /**
     * Pads to at least four digits, so "0041" becomes "0042" and "0999" becomes "1000"; from 10000
     * upward the number is written without padding. The sum is a long, so a last value of
     * Integer.MAX_VALUE gives 2147483648 instead of wrapping. Text that parseInt cannot read
     * clears the field and shows the too-large toast.
     */
    public void incrementSequenceNumber() {
        try {
            int lastNum = Integer.parseInt(getLastSeqNumber());
            long sequenceNumber = lastNum + 1L;
            if (sequenceNumber < 10) {
                sequenceEditText.setText("000" + sequenceNumber);
            } else if (sequenceNumber < 100) {
                sequenceEditText.setText("00" + sequenceNumber);
            } else if (sequenceNumber < 1000) {
                sequenceEditText.setText("0" + sequenceNumber);
            } else {
                sequenceEditText.setText(String.valueOf(sequenceNumber));
            }
        } catch (NumberFormatException e) {
            sequenceEditText.setText("");
            showToast(getResources().getString(R.string.sequence_number_too_large));
        }
    }

    public void formatSequenceByShelfMode() {
        if (sequenceEditText.getText() != null) {
            String seq = sequenceEditText.getText().toString();
            String tmp;
            int mode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
            if (mode == StationShelfModeConstants.SHELF_MODE.getValue()) {
                tmp = ShelfCodeUtils.trimToTwoParts(seq);
            } else if (mode == StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue()) {
                tmp = ShelfCodeUtils.trimToTwoParts(seq);
            } else if (mode == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue()){
                tmp = ShelfCodeUtils.getFirstPart(seq);
            } else {
                tmp = "";
            }
            // Modes other than the three shelf modes give an empty result, and an empty result
            // leaves the sequence text unchanged.
            if (!TextUtils.isEmpty(tmp)) {
                sequenceEditText.setText(tmp);
            }
        }
    }

    @Override
    public void resetCurrentPkgIsCanSubSendMsg() {
        isSupportSubSend = false;
    }

    @Override
    public void resumeOrPauseScan(int from) {
        // A delay of -1 means the scan state changes with no delay.
        resumeOrPauseScanDelayed(from, -1L);
    }

    @Override
    public void retake() {
        // Shows the keyboard for the phone field before restarting the OCR scan, which starts only
        // when a client exists.
        showKeyboardForEditText(phoneEditText, 2);
        if (ocrClient != null) {
            ocrClient.startScan();
        }
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        // Without an attached activity the runnable is silently discarded.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void setCurrentEncryptLast4Mobile(String value, int from) {
        // The old and new values are logged only while special logging is enabled.
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-setCurrentEncryptLast4Mobile-", "from==> " + from + " value: " + value + " old: " + mCurrentEncryptLast4Mobile);
        }

        mCurrentEncryptLast4Mobile = value;
    }

    @Override
    public void setJumpSpecialSettingStatus(boolean isJump) {
        // onResume reads this flag to decide whether to reset the activity presenter.
        this.showDialogStyle = isJump;
    }

    public void setLastSeqNumber(String seqNumber) {
        lastSeqNumber = seqNumber;
    }

    /**
     * Needs every view that initView sets up, so it must run after initView.
     */
    protected void setListener() {
        //编辑框
        mailNoEditText.setRightDrawableVisible(false);
        mailNoEditText.setBaqiangMode(true);
        // With the right-hand drawable hidden, the empty-click callback opens the barcode scanner.
        mailNoEditText.setRightDrawableEmptyClickListener(() -> {
            openBarcodeScan();
        });

        mailNoEditText.setClearListener(() -> {
            onMailNoCleared();
        });
        mailNoEditText.setSelfTextWatcher(new LightBarScanCallback());
        mailNoEditText.setOnPastedListener(() -> {
            onMailNoPasted();
        });
        mailNoEditText.appendOnFocusChangeListener((view, isOnFocus) -> {
            onMailNoFocusChanged(view, isOnFocus);
        });

        mailNoEditText.setOnEditorActionListener((textView, id, keyEvent) -> {
            return onEditorAction(textView, id, keyEvent);
        });


        phoneEditText.appendOnFocusChangeListener((view, isOnFocus) -> {
            toggleAutoOcr(view, isOnFocus);
        });



        nameEditText.setOnEditorActionListener((textView, id, keyEvent) -> {
            return onMailNoEditorAction(textView, id, keyEvent);
        });

        mailNoEditText.appendOnTouchListener(this);
        phoneEditText.appendOnTouchListener(this);
        last4Edit.appendOnTouchListener(this);
        nameEditText.appendOnTouchListener(this);
        sequenceEditText.appendOnTouchListener(this);
        companySelectView.appendOnTouchListener(this);
        expressSelectView.appendOnTouchListener(this);
        clearInput.appendOnTouchListener(this);

        phoneHintView.setOnClickListener(view -> onSpecialMobileClick(view));
        SharedPreUtils prefUtils = SharedPreUtils.getInstance(StationAndDeviceInfoUtils.getInstance().getApplication());
        checkButton.setOnCheckedChangeListener((buttonView, isChecked) -> setTorchEnabled(buttonView, isChecked));


        continuousScanToggle.setOnClickListener(view -> toggleContinuousScan(prefUtils, view));



        // The checkbox starts in the stored continuous-scan state, and the click handler keeps
        // that state up to date afterward.
        continuousScanToggle.setChecked(isContinuousScanMode());

        alternativeReceiverLabel.setOnClickListener(view -> {
            onConfirmClick(view);
        });
        alternativeReceiverText.setOnClickListener(view -> {
            onCancelClick(view);
        });

    }

    @Override
    public void setSupportEncryptCheckin(boolean support) {
        this.mOCRSupportEncryptedMobile = support;
    }

    @Override
    public void setTransferOCR(Map<String, String> transferOCR) {
        this.ocrExtraShelfMap = transferOCR;
    }

    @Override
    public void showSpecialPackageTags(Boolean isCtype) {
        try {
            // A null isCtype counts as false. The tag is cleared only when the user did not check
            // it by hand.
            if (isCtype != null && isCtype) {
                specialPackageTag.setChecked(true);
                freshMode.setChecked(true);
                if (guideDialog != null) {
                    guideDialog.setFreshChecked(true);
                }

            } else if (!specialPackageTag.isManualChecked()) {
                specialPackageTag.setChecked(false);
                freshMode.setChecked(false);
                if (guideDialog != null) {
                    guideDialog.setFreshChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Mail number in the form when the activity's check-in popup came up; null before any popup. */
    private String popupMailNo;
    private boolean lightBarScanned;

    /** The popup answers the check-in of the parcel still in the form, so a retry resubmits it. */
    public boolean isPopupRetry() {
        return popupMailNo != null && popupMailNo.equals(getMailNo());
    }

    /** Scanning pauses while the activity's check-in popup is up. */
    public void onPopupShow() {
        popupMailNo = getMailNo();
        stopScanIfPhone();
    }

    public void onPopupDismiss() {
        resumeOrPauseScan(14);
    }

    /** With the light bar on, the mail number field is editable. */
    public void setLightBarOn(boolean lightBarOn) {
        if (lightBarOn) {
            setMailNoEditEnabled(true);
        }
    }

    /** A light bar code was scanned for the parcel being checked in. */
    void setLightBarScanned(boolean scanned) {
        this.lightBarScanned = scanned;
    }

    /**
     * Without perform service the station does not deliver to the door: the mode switch stays on
     * station check-in.
     */
    public void setPerformServiceEnabled(boolean enabled) {
        if (modeComponent == null) {
            return;
        }
        if (!enabled) {
            modeComponent.selectTag(CheckInModeComponent.WhType.station_wh);
        }
        modeComponent.setEnableClick(enabled);
    }

    /**
     * In the modes whose pickup code ends with the mail number's last four or five digits, the
     * code's last part must be that tail; other modes always match.
     */
    public boolean isSequenceMatchMailNo(String mailNo, String sequence) {
        int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
        int tailLength;
        if (shelfMode == StationShelfModeConstants.SHELF_MODE.getValue()) {
            tailLength = 4;
        } else if (shelfMode == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue()) {
            tailLength = 5;
        } else {
            return true;
        }
        String tail = ShelfCodeUtils.getLastPart(sequence);
        if (TextUtils.isEmpty(mailNo) || TextUtils.isEmpty(tail) || mailNo.length() < tailLength) {
            return true;
        }
        return mailNo.substring(mailNo.length() - tailLength).equals(tail);
    }

    /** After a recognition result has filled the form, scanning follows the new form state. */
    private void onResultApplied() {
        resumeOrPauseScan(15);
    }

    @Override
    public boolean use1080P() {
        return hd1080PMode;
    }

    public void setPhoneLayoutVisible(boolean visible) {
        if (phoneLayout != null) {
            boolean is88Vip = false;
            if (mailNoQueryInfo != null) {
                if (mailNoQueryInfo.getFeature() != null) {
                    String is88VipTag = mailNoQueryInfo.getFeature().get("is88Vip");
                    if ("true".equals(is88VipTag)) {
                        is88Vip = true;
                    }
                }
            }

            // A mail query with feature is88Vip equal to "true" keeps the phone row hidden even
            // when visible is requested.
            if (is88Vip) {
                phoneLayout.setVisibility(View.GONE);
            } else {
                phoneLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setModeComponentVisible(boolean visible) {
        modeComponent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSubviewInfoComponent(CheckInSubviewInfoComponent subInfoComponent) {
        this.checkInSubviewInfoComponent = subInfoComponent;
    }
    private String mWayBill = "";
    public final Map<String, ReplenishImage> mReplenishImageMap = new HashMap<>();
    private boolean mMailNoEditTextEnabled = false;
    public StaSelectView mStaSelectView;

    private boolean mIsVeryConfident = false;




    /** 外呼短信是否支持 */
    private boolean mIsOCRSubSendSupport = false;

    private boolean mIsOpenSpecialMobileCheckin = false;

    private boolean mHasShowDialog = false;
    private InPackageActivityV2 baseActivity;

    private String mEncryptLast4Mobile;

    /**
     * Captured once when the fragment is created; the station info handler compares new modes
     * against this value.
     */
    private int mShelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();

    private ScanModeGuideDialog mMultiplePopDialog;

    private CheckableImageButton mReplenishCheckBox;

    private TextView mHintText2;

    private LinearLayout mReplenishBoxLayout;

    public LinearLayout mContentLayout;


    public LinearLayout mExtraLayout;

    private Map<String, String> mExtraParams;


    private WHCheckInDialog mCheckInPopDialog;


    public String mReceiverName;


    public StationClearEditText mShelfCodeEditText;

    public ImageView mImageView;

    /**
     * The from value is only written to the log. In the scan-gun build, the code is also stored on
     * the OCR feature of the current mail number, but only when one is entered.
     */
    public void setCurrentLightBarCode(String lightBarCode, int from) {
        TLogWrapper.loge("StationCheckIn", "-setCurrentLightBarCode-", "lightBarCode: " + lightBarCode + " from: " + from);

        if (lightBarInput != null) {
            lightBarInput.layoutLightBarCode(lightBarCode);
        }

        //巴枪拓展
        if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
            if (!TextUtils.isEmpty(getMailNo())) {
                OCRManager.getFeatureByMailNo(getMailNo()).lightBarCode = lightBarCode;
            }
        }
    }

    public void onEvent(SupportFoldShowEvent event) {
        showAlternativeCases(event.receivers, 2);
    }

    public void onEvent(CanSubSendMsgEvent event) {
        // An event with an empty mailNo counts as a match. A result for any other waybill than the
        // one on screen is logged and ignored.
        if (TextUtils.isEmpty(event.mailNo) || event.mailNo.equals(getMailNo())) {
            mIsOCRSubSendSupport = true;
            // Assumes receivers holds at least one entry; only the first one is used.
            final OCRReceiver receiver = event.receivers.get(0);
            new StringBuilder().append("命中短信代发 receiver.getReceiverMobile()==> ").append(receiver.getReceiverMobile());
            new StringBuilder().append("命中短信代发 receiver==> ").append(JSON.toJSONString(receiver)).append(" thread: ").append(Thread.currentThread().getId());
            // The fill touches views, so it is posted to the UI thread; this handler may run on
            // another thread.
            runOnUiThread(() -> fillFromOcrReceiver2(receiver));
        } else {
            TLogWrapper.loge("StationCheckIn", "-CanSubSendMsgEvent-", "mailNo1: " + event.mailNo + " mailNo2: " + getMailNo());
        }
    }

    public void onEvent(OCRShowInputKeyboard event){
        runOnUiThread(this::focusPhoneInput);
    }

    public void onEvent(EncryptLast4MobileEvent event) {
        setCurrentEncryptLast4Mobile(event.encryptLast4Mobile, 11);
    }

    public void onEvent(FillUserInfoEvent event) {
        if (phoneEditText == null) {
            return;
        }
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-FillUserInfoEvent-", "mobileExt: " + event.receiver.getMobileExt() + " encryptLast4Mobile: " + event.receiver.getEncryptLast4Mobile() + " mobile: " + event.receiver.getReceiverMobile() + " mobileExtInputType: " + event.receiver.getMobileExtInputType());
        }

        if (last4Edit != null) {
            // With an extension present, the receiver's input type is kept. With neither an
            // extension nor an encrypted last four, the last-four field is cleared and the type
            // reset to 0. The case with only an encrypted last four is handled further down.
            if (!TextUtils.isEmpty(event.receiver.getMobileExt())) {
                mobileExtInputType = event.receiver.getMobileExtInputType();
            } else if (TextUtils.isEmpty(event.receiver.getEncryptLast4Mobile())) {
                setPhoneLast4("", 0, 10);
                mobileExtInputType = 0;
                if (HybridPageLauncher.isSpecialMobile(event.receiver.getReceiverMobile(), event.receiver.getMobileRecognizeType())) {
                    showEncryptLast4MobileArea(7, true);
                    setEncryptLast4Visible(false);
                } else {
                    showEncryptLast4MobileArea(7, false);
                }
            }
        }

        String mobile = event.receiver.getReceiverMobile();
        String name = event.receiver.getReceiverName();
        String ext = event.receiver.getMobileExt();

        // The extension is appended only to an incomplete mobile. For example, "abc" with ext
        // "1234" becomes "abc1234"; a complete mobile is left as is.
        if (StringUtil.isNotBlank(ext) && StringUtil.isNotBlank(mobile)) {
            if (!HybridPageLauncher.isCompleteMobile(mobile)) {
                mobile = mobile + ext;
            }
        }

        if (last4Edit != null) {
            // Runs after the clearing branch above, so an encrypted last four from the receiver
            // always ends up shown and filled.
            if (!TextUtils.isEmpty(event.receiver.getEncryptLast4Mobile())) {
                setCurrentEncryptLast4Mobile(event.receiver.getEncryptLast4Mobile(), 12);
                showEncryptLast4MobileArea(6, true);
                setEncryptLast4Visible(true);
                setPhoneLast4(event.receiver.getEncryptLast4Mobile(), 2, 11);
            }
        }
        setMobileInputType(11, event.receiver.getMobileRecognizeType());

        if (!TextUtils.isEmpty(name)) {
            // The tag is set before setText, so it is already in place when text watchers fire
            // during setText.
            nameEditText.setTag(1);
            nameEditText.setText(name);
            mReceiverName = name;
        } else {
            TLogWrapper.loge("StationCheckIn", "-FillUserInfoEvent-", "name is empty");
        }

        setPhoneNumber(mobile, event.receiver.getEncryptedMobileKey());
        // The decision hint is only shown for very confident results; otherwise the previous hint
        // text is left untouched.
        if (event.isVeryConfident) {
            setHintText2(event.receiver.getDecisionExtInfo());
        }
        applyUserTagBroadcast(4, event.receiver.getCommonWhUserTagDTO(), event.receiver.getBroadcastType(), event.receiver.getTipList());
    }

    public void onEvent(IDataOCRImageReceiver.MailNoEvent event) {
        String mailNo = event.getMailNo();
        if (!TextUtils.isEmpty(mailNo)) {
            // Bracketed or short dashed codes are shelf codes, everything else is a mail number
            if (mailNo.contains("[") || (mailNo.contains("-") && mailNo.length() <= 8)) {
                // For example, "[A-12]" becomes "A-12". A dashed code longer than 8 characters,
                // such as "123-456789", is treated as a mail number instead.
                String shelfCode = mailNo.replace("[", "").replace("]", "");

                mShelfCodeEditText.setText(shelfCode);
            } else if (!phoneEditText.isFocused()) {
                // Only values longer than 8 characters are accepted as mail numbers; 8 or fewer
                // shows the "too short" toast.
                if (mailNo.length() > 8) {
                    mailNoEditText.setText(mailNo);
                    new StringBuilder().append("onEvent: ").append(mailNo);
                } else {
                    ToastUtil.show(getActivity(), "运单号过短");
                }
            }
        }
    }

    public void onEvent(ShelfCodeAutoFillEvent event) {
        try {
            String shelfCode = BuildFlags.normalizeShelfCode(event.shelfCode);
            TLogWrapper.loge("StationCheckIn", "-ShelfCodeAutoFill-", "event.shelfCode: " + event.shelfCode + " shelfCode: " + shelfCode + " mailNo: " + getMailNo());
            // Fires only when the shelf field already holds text that does not contain the
            // normalized code. Because this is a substring check, "A-1" is skipped if the field
            // already reads "A-12".
            if (!TextUtils.isEmpty(shelfCode)
                    && mShelfCodeEditText.getText() != null
                    && !TextUtils.isEmpty(mShelfCodeEditText.getText())
                    && !mShelfCodeEditText.getText().toString().contains(shelfCode)) {
                autoCompleteHelper.openUrl(shelfCode);
                setShelfAlreadyQueried(false);
                autoCompleteHelper.reportEvent(shelfCode, 18, "", "");
                KeyboardHelper.fixKeyboardOnDevice(getActivity(), mailNoEditText);
                onMailNoFilled(shelfCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(@NonNull OCRSpecialMobileEvent event) {
        if (event.isSuccess()) {
            if (mIsOpenSpecialMobileCheckin) {
                if (mHasShowDialog) {
                    mHasShowDialog = false;
                }
                try {
                    int shelf = StationAndDeviceInfoUtils.getInstance().getShelfMode();
                    // In last-5 light bar mode, the phone field takes focus before the user info
                    // is filled in.
                    if (StationShelfModeConstants.LIGHT_BAR_POS_MAIL_NO_LAST_5.getValue() == shelf) {
                        phoneEditText.requestFocus();
                    }
                    fillUserInfoWithMobile(event.getCommonWhUserTagDTO());
                    mHintText2.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A successful special-mobile result on a station without special-mobile check-in
                // only shows the temporary number dialog.
                showTempNumberDialog();
            }
        }
    }

    public void onEvent(@NonNull StationInfoEvent event) {
        if (event.getData() != null && event.getData().stationInfoMtopDTO != null) {
            // The special-mobile flag is taken from any event that carries station info, even one
            // that did not succeed.
            mIsOpenSpecialMobileCheckin = event.getData().stationInfoMtopDTO.isOpenSpecialMobileCheckin();
        }

        if (event.isSuccess() && event.getData() != null) {
            int newShelfMode = resolveShelfMode(event);
            if (newShelfMode != mShelfMode) {
                // State is reset only when switching into or out of a special shelf mode. A change
                // between two ordinary modes keeps the current input.
                if (BuildFlags.isSpecialShelfMode(newShelfMode) || BuildFlags.isSpecialShelfMode(mShelfMode)) {
                    autoCompleteHelper.openUrl("");
                    resetState();
                    updateSequenceMargin();
                    updateSequenceAndPickupVisibility();
                }
            }
        }
    }
    public DashCodeEditHelper dashCodeEditHelper;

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

    // region text watcher
    /**
     * Handles the results of light bar checks started from either the mail number or the light bar
     * field. Each result may open a popup dialog, play a voice prompt, or move on with scanning.
     */
    protected class LightBarScanCallback implements StationScanClearEditText.SelfTextWatcher {
        /**
         * Passes the light bar code as the third argument to handlePopAction.
         * onLightBarPopupAction passes it as the second.
         */
        private void onMailNoPopupAction(CheckLightBarDTO dto, WHCheckInPopActions actions) {
            mCheckInPopDialog.dismiss();
            handlePopActions(actions, null, dto.lightBarCode);
        }

        private void handleMailNoCheckResult(CharSequence sequence, boolean success, CheckLightBarDTO dto, Map map, String errorMsg) {
            if (RuntimeGlobals.sTLogSpecial) {
                try {
                    TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "111 success: " + success + " checkLightBarDTO: " + JSON.toJSONString(dto));
                } catch (Exception e) {
                    TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "111 success: " + success + "e: " + Log.getStackTraceString(e));
                }
            }
            if (success) {
                if (dto.popup != null && getActivity() != null) {
                    // Any dialog still showing is dismissed first, so at most one check-in popup
                    // is visible. The field then points at the new dialog, which the action
                    // callback dismisses.
                    if (mCheckInPopDialog != null && mCheckInPopDialog.isShowing()) {
                        mCheckInPopDialog.dismiss();
                    }
                    mCheckInPopDialog = new WHCheckInDialog(getActivity(), actions -> onMailNoPopupAction(dto, actions), dto.popup);
                    if (!TextUtils.isEmpty(dto.popup.getContent())) {
                        mCheckInPopDialog.setContent(dto.popup.getContent());
                    }
                    // canSkip controls both outside-touch and back-key dismissal.
                    mCheckInPopDialog.setCanceledOnTouchOutside(dto.popup.isCanSkip());
                    mCheckInPopDialog.setCancelable(dto.popup.isCanSkip());
                    mCheckInPopDialog.show();
                    checkEditTextStatus();
                    if (dto.voicePromptDTO != null) {
                        List<VoicePromptDTO> list = new ArrayList<>();
                        list.add(dto.voicePromptDTO);
                        voicePromptPlayer.playVoicePrompts(list, false);
                    }
                    logLightBarCheck(mWayBill, 3);
                } else if (LightBarCheckinUtils.isLightBarCode(sequence.toString(), true)) {
                    playSoundByTts(getResources().getString(R.string.toast_scan_result_is_light_bar));
                    logLightBarCheck(mWayBill, 4);
                    setLightBarScanned(true);
                    continuousScanListener.onContinuousScanResult(mWayBill);
                } else {
                    playSoundByTts(getResources().getString(R.string.toast_scan_result_scan_light_bar_code_please));
                }
            } else {
                // On failure, the server message is shown, and the same light bar prompt as a
                // success is played.
                logLightBarCheck(mWayBill, 5);
                ToastUtil.show(getActivity(), errorMsg, Boolean.FALSE);
                playSoundByTts(getResources().getString(R.string.toast_scan_result_is_light_bar));
            }
        }

        private void onLightBarPopupAction(CheckLightBarDTO dto, WHCheckInPopActions actions) {
            mCheckInPopDialog.dismiss();
            handlePopActions(actions, dto.lightBarCode, null);
        }

        private void moveCursor() {
            InPackageFragmentV2.this.moveCursor(17);
        }

        private void logLightBarCheck(String mailNo, int step) {
            TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "mailNo: " + mailNo + " step: " + step);
        }

        private void handleLightBarCheckResult(String lightBarCode, boolean success, CheckLightBarDTO dto, Map map, String errorMsg) {
            if (RuntimeGlobals.sTLogSpecial) {
                try {
                    TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "222 success: " + success + " checkLightBarDTO: " + JSON.toJSONString(dto));
                } catch (Exception e) {
                    TLogWrapper.loge("StationCheckIn", "-checkLightBarRequest-", "222 success: " + success + "e: " + Log.getStackTraceString(e));
                }
            }
            if (success) {
                if (dto.popup != null && getActivity() != null) {
                    if (mCheckInPopDialog != null && mCheckInPopDialog.isShowing()) {
                        mCheckInPopDialog.dismiss();
                    }
                    mCheckInPopDialog = new WHCheckInDialog(getActivity(), actions -> onLightBarPopupAction(dto, actions), dto.popup);
                    if (StringUtil.isNotBlank(dto.popup.getContent())) {
                        mCheckInPopDialog.setContent(dto.popup.getContent());
                    }
                    mCheckInPopDialog.setCanceledOnTouchOutside(dto.popup.isCanSkip());
                    mCheckInPopDialog.setCancelable(dto.popup.isCanSkip());
                    mCheckInPopDialog.show();
                    checkEditTextStatus();
                    if (dto.voicePromptDTO != null) {
                        List<VoicePromptDTO> list = new ArrayList<>();
                        list.add(dto.voicePromptDTO);
                        voicePromptPlayer.playVoicePrompts(list, false);
                    }
                } else {
                    playSoundByTts(getResources().getString(R.string.toast_scan_result_is_light_bar));
                    // With no popup, the code is applied, and focus moves 250 ms later. If the
                    // mail number view is null, focus stays where it is and only a log line is
                    // written.
                    setCurrentLightBarCode(lightBarCode, 5);
                    View mailNoView = mailNoEditText;
                    if (mailNoView != null) {
                        mailNoView.postDelayed(this::moveCursor, 250L);
                    } else {
                        TLogWrapper.logi("StationCheckIn", "moveCursor", "etWayBillNumber == null");
                    }
                }
            } else {
                playSoundByTts(getResources().getString(R.string.toast_scan_result_is_light_bar));
                ToastUtil.show(getActivity(), errorMsg, Boolean.FALSE);
                // The light bar code is still applied after a failed check, alongside the error
                // toast.
                setCurrentLightBarCode(lightBarCode, 6);
            }
        }

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

        }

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
                    updateMailNo("");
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
                                    handleMailNoCheckResult(s, success, lightBarDTO, extra, message);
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
                                handleLightBarCheckResult(currentLightBarCode, success, lightBarDTO, extra, message);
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
                            String shelfCode = BuildFlags.parseShelfCode(mailNo);
                            if (StringUtil.isNotBlank(shelfCode)) {
                                recordScanEvent(currentMailNo, 6);
                                // This mode shows the code from getShelfCodeOfLast5 on the scanned
                                // text, not the parsed shelfCode.
                                if (StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue().intValue()) {
                                    String last5ShelfCode = ShelfCodeUtils.getShelfCodeOfLast5(mailNo);
                                    autoCompleteHelper.openUrl(last5ShelfCode);
                                    playSoundByTts(last5ShelfCode);
                                } else if (ShelfCodeUtils.isDashCodeMode()) {
                                    // In dash-code mode nothing is shown unless dash codes are
                                    // enabled.
                                    if (ShelfCodeUtils.isDashCodeEnabled()) {
                                        expressInfo.setText(shelfCode);
                                    }
                                } else {
                                    autoCompleteHelper.openUrl(shelfCode);
                                    onMailNoFilled(shelfCode);
                                }
                                KeyboardHelper.fixKeyboardOnDevice(getActivity(), mailNoEditText);
                                return;
                            }
                        }
                        // An invalid number only warns; processing continues.
                        if (!MailNoChecker.isMailNo(mailNo)) {
                            ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), getResources().getString(R.string.waybill_number_invalid), Boolean.FALSE);
                        }
                        if (activity.lightBarOn && activity.isLightBarMode()) {
                            if (barcodeType == LightBarCheckinUtils.BarcodeType.MAIL_NO) {
                                setNextWaitQueryMailNo(null, "onTextChanged_lightBarMode");
                                setContinuousScanMode(false);
                                // Recognition by text runs only when merged recognition is off.
                                if (!OCRManagerEvo.openMergedRecognize) {
                                    handlePdaBarcode(mailNo, 6);
                                }
                            }
                            enableResume = true;
                        } else if (checkEditTextStatus() && !TextUtils.isEmpty(currentMailNo)) {
                            setNextWaitQueryMailNo(mailNo.equals(currentMailNo) ? null : mailNo, "onTextChanged_continuousScan");
                            setContinuousScanMode(true);
                            continuousScanListener.onContinuousScanResult(currentMailNo);
                            enableResume = false;
                        } else {
                            setNextWaitQueryMailNo(null, "onTextChanged_resetContinuousScan");
                            setContinuousScanMode(false);
                            if (!OCRManagerEvo.openMergedRecognize) {
                                handlePdaBarcode(mailNo, 7);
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
}
