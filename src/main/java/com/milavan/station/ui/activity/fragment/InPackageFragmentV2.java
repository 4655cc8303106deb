/*
 * Runs the package check-in form. A waybill number arrives by scanning, typing, camera decoding or
 * launch extras, and is looked up through the presenter. The lookup result then fills the
 * receiver, phone, company, settlement outlet, shelf code, tag and building fields. Text watchers,
 * touch handling and a custom on-screen keyboard feed input back into shared fields such as
 * isQuerying, mlastQueryMailNo, mLastFillPhone and the company and outlet values. moveCursor sends
 * focus to the first unfilled field in a fixed order, and checkEditTextStatus tells the host
 * activity whether the form can be submitted. On phones an OCRClient owns the camera preview,
 * barcode decoding and phone-number OCR, and resumeOrPauseScan starts or stops scanning from
 * keyboard, popup and completeness state. The host must implement IOrderInfoListener and be an
 * InPackageActivityV2, and keyboard handling only happens after setStationKeyboardView has been
 * called.
 */
package com.milavan.station.ui.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bussiness.checkInMode.CheckInModeComponent;
import com.milavan.station.bussiness.checkInMode.CheckInModeListener;
import com.milavan.station.bussiness.checkInMode.CheckInTypeEnum;
import com.milavan.station.bussiness.companyExpress.CompanyExpressDataSource;
import com.milavan.station.checkin.component.CheckInServiceType;
import com.milavan.station.common_business.constants.CheckInButtonTypeEnum;
import com.milavan.station.config.BarcodeConfig;
import com.milavan.station.bussiness.shelfCode.StaEditTextShelfCode;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.constants.OperateTypeConstants;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.constants.bizconstants.StationShelfModeConstants;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.NewCommonOrderChooserListAdapter;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.customview.view.StaSelectView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.helper.mobile.MobileInputHelper;
import com.milavan.station.helper.popup.GlobalPopupDialog;
import com.milavan.station.jsbridge.DataCallback;
import com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.mtop.business.datamodel.GlobalPopupDTO;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.NewCommonCustomInfoDTO;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.station.mtop.business.datamodel.PackageFulFillDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationCompanyExpressInfoDTO;
import com.milavan.station.mtop.business.datamodel.StationInfoData;
import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.mtop.standard.request.QueryGlobalScenePopup;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.event.OCRShowInputKeyboard;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.CameraAPI;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.model.ScanState;
import com.milavan.station.ocr.receiver.idata.IDataOCRImageReceiver;
import com.milavan.station.ocr.ui.OCRGuidePresenter;
import com.milavan.station.ocr.ui.OCRResultPresenter;
import com.milavan.station.ocr.util.CNOcrConfig;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.permission.BeanPermission;
import com.milavan.station.permission.PermissionChecker;
import com.milavan.station.permission.PermissionListener;
import com.milavan.station.supersearch.keyboard.turbo.WirelessKeyboardView;
import com.milavan.station.supersearch.keyboard.view.CompanyKeyboardView;
import com.milavan.station.supersearch.keyboard.view.KeyboardStateListener;
import com.milavan.station.supersearch.keyboard.view.KeyboardViewBase;
import com.milavan.station.supersearch.keyboard.view.NormalKeyboardView;
import com.milavan.station.supersearch.keyboard.view.PhoneKeyboardView;
import com.milavan.station.supersearch.keyboard.view.ShelfKeyboardView;
import com.milavan.station.supersearch.keyboard.view.WirelessKeyboardExView;
import com.milavan.station.ui.activity.InPackageActivityV2;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.activity.helper.CheckInPackageImageUploader;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.ICommonOrderInfoView;
import com.milavan.station.ui.keyboard.KeyboardUtil;
import com.milavan.station.ui.listener.IOrderInfoListener;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.CommonWhMailQueryPresenter;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.utils.InPackAudioToolkit;
import com.milavan.station.utils.OcrResultConvertUtils;
import com.milavan.station.utils.PhoneUtils;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.StringUtils;
import com.milavan.station.utils.SystemUtil;
import com.milavan.station.utils.StationTextWatcherAdapter;
import com.milavan.station.utils.TtsPlayer;
import com.milavan.station.utils.WaybillOptionEnum;
import com.milavan.station.utils.bizUtils.SequenceUtils;
import com.milavan.station.utils.bizUtils.WaybillNumberUtils;
import com.milavan.station.widgets.text.Input;
import com.milavan.station.widgets.text.MailNOEditText;
import com.milavan.station.widgets.text.PackageBuildingHelper;
import com.milavan.station.widgets.text.PackageTagHelper;
import com.milavan.station.widgets.text.StationClearEditText;
import com.milavan.station.widgets.text.StationScanClearEditText;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.monitors.points.ScannerMonitorPoint;
import com.milavan.wireless.uikit.utils.StringUtil2;
import app.util.RequestCallback;
import com.litesuits.common.utils.HandlerUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 扫描快递单的Fragment
 **/
public class InPackageFragmentV2 extends BaseRoboFragment implements View.OnTouchListener, CheckInModeListener, ICommonOrderInfoView {

    public static final String TAG = "InPackageFragmentV2";

    /**
     * Label for the keyboard's next key. Each keyboard variant set up in handleEditTextClick and
     * last4SearchPhone binds it to key code -7, which its listener handles.
     */
    public static final String TEXT_NEXT_STEP = "下一步";
    public View layoutRoot;
    public MailNOEditText etWayBillNumber;
    public LinearLayout etCompanyLayout;
    public StaSelectView etCompanyName;
    public StaSelectView etCompanyExpress;
    public StationClearEditText etPhoneNumber;
    public StationClearEditText etPhoneExt;
    public TextView etPhoneNumberTag;
    public StationClearEditText etReceiver;
    public StationClearEditText etOrderSeq;
    /**
     * Created near the end of onViewCreated. moveCursor and the mail-number watcher use it to
     * decide whether the field's text looks like a waybill number, so it is null before that
     * point.
     */
    public WaybillNumberUtils waybillNumberUtils;

    //init dialogListView
    protected ListView mQueryResultList;
    /**
     * Backing list for the chooser shown when one mail number matches several orders.
     * initDialogListView creates it lazily, and each multi-result lookup refills it.
     */
    protected List<MBNewCommonMailQueryData> mQueryListData;
    /**
     * The lookup result the form currently reflects, or null when nothing was found or after a
     * reset. getOrderInfo copies its mail number, encrypted key, order code and type fields, and
     * queryUserInfo sends its collect type and encrypted key.
     */
    protected MBNewCommonMailQueryData currentMailQueryData;
    /**
     * Built once by initDialogListView and reused for later multi-result lookups. onDestroy hides,
     * cancels and drops it.
     */
    protected Dialog mOrderChooseDialog;

    /**
     * The only message the handler acts on. Reposting it with a delay is what coalesces a burst of
     * resumeOrPauseScan calls into a single run of resumeOrPauseScanInner.
     */
    private final int MSG_RESUME_OR_PAUSE_SCAN = 1992;

    public RelativeLayout buildingLayout;
    public ImageView buildingArrow;
    public LinearLayout buildingViewContainer;
    //收寄状态
    public CheckInModeComponent mModeComponent;
    /**
     * Applied to the mode component in onViewCreated and replaced by onSelectType whenever the
     * user picks another mode.
     */
    public CheckInModeComponent.WhType mSelectWhType = CheckInModeComponent.WhType.station_wh;
    public FrameLayout mTipViewFl;
    public TextView mTipTypeTv;
    public TextView mTipContentTv;
    public TextView mTipMailTv;
    public TextView mTipTagTv;
    public TextView mTipCustomerTv;
    public TextView mTipBuildingTv;
    protected IOrderInfoListener mOrderInfoListener;
    /**
     * True while a lookup is outstanding, or while the fragment writes the mail-number field
     * itself. The MailNoTextWatcher skips all of its typed and scanned handling while this is set,
     * so text written by code does not start another lookup.
     */
    protected boolean isQuerying;
    /**
     * A mail number scanned while the previous package was already complete. It is held back while
     * the host submits the earlier one, and queryNextMailNo then moves it into the field.
     */
    protected String nextWaitQueryMailNo;
    /**
     * Set by the watcher when the mail number was typed rather than scanned and has at least two
     * characters. The deferred lookup then runs when the mail field loses focus or the custom
     * keyboard hides, and queryOrderInfoByMailNo clears it.
     */
    protected boolean needQueryWhenChangeFocus = false;
    protected boolean isLastOperateScan = false;
    /**
     * True when the last lookup result carried no station order code. onCompanyItemSelected uses
     * it to decide whether changing the company must also clear a protected phone number.
     */
    protected boolean isQueryResultFromLC = false;
    /**
     * Set by the watcher when a scan arrived while the form was complete, in which case the host
     * is asked to submit the previous mail number instead of a new lookup being started.
     */
    protected boolean isBaqiangContiniusScan = false;
    protected NewCommonOrderChooserListAdapter myOrderChooseListAdapter;
    /**
     * Shelf or sequence value of the previous package. handleSeqNumber derives the next value for
     * the shelf field from it.
     */
    protected String lastSeqNumber;
    /**
     * Zero means no settlement outlet is selected. Only positive ids trigger a balance check
     * through checkExpressTag.
     */
    protected long mExpressId;
    protected String mExpressName;
    protected StationInfoData stationInfoData;
    protected CommonWhMailQueryPresenter mPresenter = new CommonWhMailQueryPresenter();
    /**
     * NORMAL unless the launch extras provide another value. Non-normal values lock the shelf
     * field for send-home, lock the company field after a lookup, and skip automatic outlet
     * selection. resetSend2PickData returns it to NORMAL.
     */
    private int mOperateType = OperateTypeConstants.NORMAL;
    /**
     * The fresh-item tag is always created by initTagInfo. The teacher tag below is created only
     * for school-channel stations that support home delivery, so it stays null otherwise and
     * getOrderInfo checks for that.
     */
    PackageTagHelper.PackageTag freshTag;
    PackageTagHelper.PackageTag teacherTag;
    private boolean needInputMobile;
    private CompanyExpressDataSource companyExpressService;
    private String mLastCompanyId;
    private String mLastCompanyName;
    private String mLastCpCode;
    /**
     * Company name most recently applied from a lookup or a keyboard pick. isCompanyModified
     * compares the company field against it to detect that the user or a new lookup changed the
     * company.
     */
    private String mModifyCompanyEqualsName;
    /**
     * Station order code from the last lookup, emptied at the start of every query and by the
     * reset methods.
     */
    private String mShowStaOrderCode;
    private long tempExpressId;
    /**
     * Phone number the fragment most recently filled or queried. The phone watcher compares
     * against it, so an 11-digit number written by the fragment itself does not start a second
     * user query; callers set it before writing the field.
     */
    private String mLastFillPhone;
    private final String sourceFrom = MilavanRuntime.getInstance().getSourceFrom();
    /**
     * Remembers that handlePickUpButton switched the mode component to send-home, so that the next
     * package without a send-home request switches it back to pick-up once.
     */
    private boolean hasSelectSend2HomeButton = false;
    /**
     * Mail number of the most recent query, or empty when none. The chain-event methods fall back
     * to it when they are given no mail number, and getLastQueryMailNo exposes it to the OCR
     * chooser.
     */
    private String mlastQueryMailNo = "";
    private StaEditTextShelfCode editTextShelfCode;
    private MobileInputHelper editTextMobile;
    /**
     * Read by initVoice with a default of true. When false, fillEditWithResult does not speak the
     * company name.
     */
    private boolean expressVoice;
    /**
     * Destroyed and set to null in onPause and rebuilt by initVoice in onStart or onResume.
     * playSoundByTts returns early while it is null.
     */
    private TtsPlayer mTtsPlayer;
    /**
     * Limits the permission check in onResume to the first resume; later resumes go straight to
     * restarting scanning.
     */
    private boolean firstResume = true;
    private InPackageActivityV2 activity;
    /**
     * Handles only the deferred scan toggle. onDestroy removes pending messages before the OCR
     * client is released, so a queued toggle does not run after release.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESUME_OR_PAUSE_SCAN) {
                resumeOrPauseScanInner();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Fulfilment info stored by handleTipInfo. checkInPackageModeIsReady compares its service type
     * with the selected mode, and a null value counts as ready.
     */
    private PackageFulFillDTO mPackageFulFillDTO;
    /**
     * Created only on phones by initPhoneOCR and stays null on other devices, which is why every
     * use of it is null-checked.
     */
    private OCRClient ocrClient;
    private PackageBuildingHelper packageBuildingHelper;
    private PackageTagHelper packageTagHelper;
    /**
     * Receives results from the OCR client: identified packages, locally read phone numbers,
     * blurred pictures and decoded barcodes. It routes each of them into the form or into the OCR
     * chooser and guide screens.
     */
    private final OCRClient.ResultHandler ocrResultHandler = new OCRClient.ResultHandler() {

        @Override
        public void onQueriedPackage(PackageInfo packageInfo) {

        }

        @Override
        public void onIdentifiedPackage(PackageIdentifyResult result) {
            // The branches are tried in order. When InPackAudioToolkit.inputPhoneNumber accepts
            // the OCR result, the phone keyboard is opened; otherwise a successful OCR
            // identification with at least one receiver opens the chooser; any other result shows
            // the guide, which offers focusing the phone field or retaking the picture.
            if (result.getPackageInfo() != null && InPackAudioToolkit.inputPhoneNumber(result.getPackageInfo().getOcrResult())) {
                InPackageFragmentV2.this.onEvent(new OCRShowInputKeyboard());
            } else if (result.isSuccess()
                    && result.getMethod() == PackageIdentifyResult.PackageIdentifyMethod.OCR
                    && result.getPackageInfo() != null
                    && result.getPackageInfo().getReceivers() != null
                    && result.getPackageInfo().getReceivers().size() > 0) {
                // When OCRManager finds a very confident receiver, only that one is offered in the
                // chooser; otherwise the full list goes through.
                List<OCRReceiver> receivers = OCRManager.keepVeryConfidentReceiverOnlyIfExist(result.getPackageInfo().getReceivers());
                presentOCRResult(receivers, result.getImageBase64(), result.getRect(), MobileInputType.REMOTE_OCR_EXTRACT);
            } else {
                OCRGuidePresenter.showGuide(
                        activity,
                        etPhoneNumber,
                        null,
                        result.getImageBase64(),
                        () -> focusPhoneNumber(),
                        () -> retake()
                );
            }

            // The audio broadcast runs after whichever branch ran above, as long as package info
            // exists.
            if (result.getPackageInfo() != null) {
                InPackAudioToolkit.broadcast(result.getPackageInfo().getOcrResult());
            }
        }

        @Override
        public void onOCRedMobile(String mobile) {
            // Wraps the locally read number in a receiver that has only the mobile set, so the
            // chooser used for remote results can be reused. The receiver records
            // LOCAL_TEXT_OCR_EDGE as its own recognize type, while the chooser call is given
            // LOCAL_OCR_EXTRACT.
            OCRReceiver result = new OCRReceiver(null, mobile, null, null);
            result.setMobileRecognizeType(MobileInputType.LOCAL_TEXT_OCR_EDGE.getCode());
            List<OCRReceiver> ocrReceiverList = new ArrayList<>();
            ocrReceiverList.add(result);
            presentOCRResult(ocrReceiverList, null, null, MobileInputType.LOCAL_OCR_EXTRACT);
            UTHelper.commit("OCRedMobile", "mailNo", etWayBillNumber.getText().toString(), "mobile", mobile);
            OCRBuried.getInstance().event("OCRedMobile", etWayBillNumber.getText().toString(), "mobile", mobile);
        }

        @Override
        public void onPictureBlur(PackageIdentifyResult result) {
            // A blurred picture shows the same guide as an unusable result, with a fixed message
            // asking for a rescan and the same focus and retake actions.
            OCRGuidePresenter.showGuide(
                    activity,
                    etPhoneNumber,
                    "图片不清晰，请重新扫描",
                    result.getImageBase64(),
                    () -> focusPhoneNumberAfterBlur(),
                    () -> retake()
            );
        }

        // Both focus helpers do nothing once the phone field reference is gone, so a guide action
        // that fires late does not throw.
        private void focusPhoneNumberAfterBlur() {
            if (etPhoneNumber != null) {
                etPhoneNumber.requestFocus();
            }
        }

        private void focusPhoneNumber() {
            if (etPhoneNumber != null) {
                etPhoneNumber.requestFocus();
            }
        }

        @Override
        public boolean isOCRRecognitionRequired(String barcode) {
            // Shelf codes are not waybills, so no receiver is read from them.
            return StringUtil2.isEmpty(ShelfCodeUtil.getInstance().parseShelfCode(barcode));
        }

        // Gives the uploader's remote file name for a barcode, so the OCR client can store the
        // image under the same name that CheckInPackageImageUploader later uses.
        @Override
        public String getImgPath(String barcode) {
            return CheckInPackageImageUploader.getRemoteFileName(barcode);
        }

        @Override
        public void onDecodedBarcode(BarcodeResult barcodeResult, byte[] data) {
            // The decode callback is posted to the UI thread before it touches views. Setting the
            // text hands the barcode to MailNoTextWatcher, which decides between a lookup, a
            // continuous-scan submit or routing a shelf code to the shelf field.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (etWayBillNumber == null || barcodeResult == null) {
                        return;
                    }
                    etWayBillNumber.setText(barcodeResult.getBarcode());
                    // The camera frame is kept only for a non-empty barcode that has frame data
                    // and is not a shelf code, together with the frame's width and height for the
                    // later upload.
                    if (StringUtil2.isNotEmpty(barcodeResult.getBarcode()) && barcodeResult.getFrame() != null && barcodeResult.getFrame().data != null
                            && StringUtil2.isEmpty(ShelfCodeUtil.getInstance().parseShelfCode(barcodeResult.getBarcode()))) {
                        CheckInPackageImageUploader.addBarcodePic(barcodeResult.getBarcode(), barcodeResult.getFrame().data);
                        CheckInPackageImageUploader.mWidth = barcodeResult.getFrame().width;
                        CheckInPackageImageUploader.mHeight = barcodeResult.getFrame().height;
                    }
                }
            });
        }

    };
    /**
     * True between onShowInPackagePopup and onDismissInPackagePopup, and makes
     * resumeOrPauseScanInner stop scanning.
     */
    private boolean inPackagePopupShowing = false;
    private int visiblePreviewHeight;
    /**
     * Character count of the latest mail-field change, starting at 1. The editor-action handlers
     * ignore the action when it is above 1, because a multi-character insert is handled as a scan
     * that the watcher has already acted on.
     */
    private int mailNoEditTextLastTextChangeCount = 1;
    /**
     * Soft-input visibility as measured by observeSoftInputState; it pauses scanning while true.
     */
    private boolean isKeyboardShowing = false;

    /**
     * Supplied by the host through setStationKeyboardView. While it is null, handleEditTextClick
     * and last4SearchPhone return without showing anything.
     */
    private WirelessKeyboardExView wirelessKeyboardExView;

    /**
     * Configuration the OCR client reads: enable switches, headers, platform and entity identity.
     * initOCRUTParams also reads the identity values from it for its sticky parameters.
     */
    private final OCRClient.DataSource ocrDataSource = new OCRClient.DataSource() {
        @Override
        public boolean cnCalibrate() {
            return CNOcrConfig.isOpenCnCalibrateMigrate();
        }

        @Override
        public boolean ocrEnabled() {
            // OCR needs both the global switch and the switch for the current platform, phone or
            // PDA.
            if (MilavanRuntime.getInstance().isPhone()) {
                return OCRConfigUtility.isOCREnabled() && OCRConfigUtility.isAndroidPhoneEnabled();
            } else {
                return OCRConfigUtility.isOCREnabled() && OCRConfigUtility.isAndroidPDAEnabled();
            }
        }

        @Override
        public boolean localOcrEnabled() {
            return CNOcrConfig.isCnPhoneOcrEnable();
        }

        public boolean abnormal() {
            return CNOcrConfig.isOpenPdaCnAbnormal();
        }

        // Builds request headers from a fresh request id and the application context, so it needs
        // the fragment to still be attached to an activity.
        public Map<String, String> extHeaders() {
            String requestId = MtopHeaderUtils.getRequestId(false);
            Context context = getActivity().getApplicationContext();
            return MtopHeaderUtils.getHeader(context, requestId);
        }

        public float focusThreshold() {
            return Double.valueOf(CNOcrConfig.getPhoneClarityValve()).floatValue();
        }

        @Override
        public BizCode bizCode() {
            return BizCode.STATION;
        }

        @Override
        public CameraAPI cameraApi() {
            return CameraAPI.V1;
        }

        @Override
        public EntityType entityType() {
            return EntityType.STATION;
        }

        @Override
        public String entityId() {
            return MilavanRuntime.getInstance().getStationId();
        }

        @Override
        public Platform platform() {
            return MilavanRuntime.getInstance().isPhone() ? Platform.PHONE : Platform.PDA;
        }

        @Override
        public boolean supportFocus() {
            return CNOcrConfig.isOpenPhoneFocus();
        }

        @Override
        public int timeout() {
            return 10000;
        }

        // No region codes are supplied, so all three region getters and extParams return null.
        @Override
        public String provinceCode() {
            return null;
        }

        @Override
        public String cityCode() {
            return null;
        }

        @Override
        public String areaCode() {
            return null;
        }

        public Map<String, String> extParams() {
            return null;
        }
    };

    /**
     * Scratch map reused by the two slice-service methods. Each call clears it first, so values
     * never carry over from one event to the next.
     */
    Map<String, Object> feature = new HashMap<>();

    public boolean isBaqiangContiniusScan() {
        return isBaqiangContiniusScan;
    }

    public void setBaqiangContiniusScan(boolean baqiangContiniusScan) {
        isBaqiangContiniusScan = baqiangContiniusScan;
    }

    /**
     * Fails fast with a clearer message when the host does not implement IOrderInfoListener,
     * because almost every form change reports to it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mOrderInfoListener = (IOrderInfoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OrderInfoListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_in_package_fragment_form_layout, container, false);
    }

    /**
     * The order of these calls matters. initView must come first because every later step reads
     * the fields it binds. stationInfoData must be set before initTagInfo, because the send-home
     * tag depends on it. initPhoneOCR sets the form's top margin, which initTipView then reads.
     * inputParams runs last, so its mail number passes through the watcher attached in
     * setListener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (InPackageActivityV2) getActivity();
        initView(view);
        mPresenter.setCommonView(this);
        mModeComponent.init(getContext());
        mModeComponent.setListener(this);
        mModeComponent.selectTag(mSelectWhType);
        initShelfInfo();
        initMobileInfo();
        initCompanyView();
        setListener();
        // Round-trips the runtime's station info through JSON to get a separate StationInfoData
        // instance.
        stationInfoData = JSON.parseObject(JSON.toJSONString(MilavanRuntime.getInstance().getStationInfo()), StationInfoData.class);
        initTagInfo();
        observeSoftInputState();
        if (MilavanRuntime.getInstance().isPhone()) {
            initPhoneOCR();
        } else {
            initPDAOCR();
        }
        waybillNumberUtils = new WaybillNumberUtils();
        initTipView();
        initOCRUTParams();

        inputParams();
    }

    /**
     * Wraps the shelf field in a helper. Its callbacks dismiss the tip view on edit, keep the
     * shelf keyboard's layer display in step, and refresh completeness and scanning once a shelf
     * query finishes.
     */
    private void initShelfInfo() {
        editTextShelfCode = new StaEditTextShelfCode(getContext(), etOrderSeq, new StaEditTextShelfCode.ShelfCodeListener() {
            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
                // Editing the shelf code while the service tip is showing hides the tip and clears
                // the whole form, including the mail number.
                if (mTipViewFl.isShown()) {
                    mTipViewFl.setVisibility(View.GONE);
                    resetInput();
                }
            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                if (wirelessKeyboardExView != null && wirelessKeyboardExView.isShown()) {
                    KeyboardViewBase keyboardView = wirelessKeyboardExView.getCurrentView();
                    if (keyboardView instanceof ShelfKeyboardView) {
                        ((ShelfKeyboardView) keyboardView).setShelfData(editTextShelfCode.getLayerType());
                    }
                }
            }

            @Override
            public void onInputProcessed() {
            }

            // After a shelf query the caret is moved to the end and submit state and scanning are
            // re-evaluated, since a filled shelf code may complete the form.
            @Override
            public void onQueryFinished(boolean manualInput) {
                etOrderSeq.setSelection(etOrderSeq.getText().toString().length());
                checkEditTextStatus();
                resumeOrPauseScan();
            }
        });
    }

    /**
     * Wires the phone field to MobileInputHelper. The watcher below decides when to search for a
     * user, splits overflow digits into the extension field, clears mistaken input and records how
     * the number was entered.
     */
    private void initMobileInfo() {
        editTextMobile = new MobileInputHelper(getContext(), etPhoneNumber, new MobileInputHelper.MobileInputWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Shows the extension field when one more character is about to be typed into a
                // full-length number and the extension is enabled, so the overflow branch below
                // has a visible field to move digits into.
                if (after == 1 && s.length() >= PhoneUtils.NORMAL_PHONE_LENGTH &&
                        etPhoneExt.isEnabled()) {
                    //手机号输满后继续输入时，显示手机尾号输入框
                    etPhoneExt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(@NonNull CharSequence sequence, int start, int before, int count) {
                // A 4-character entry searches by tail digits, and an 11-character entry searches
                // only when it differs from mLastFillPhone. A number the fragment filled itself
                // therefore does not trigger a second search. The cursor moves on after 11 digits
                // unless the extension field is showing.
                if (sequence.length() == 4 || (sequence.length() == 11 && !etPhoneNumber.getText().toString().equalsIgnoreCase(mLastFillPhone))) {
                    //输入的是4位手机尾号或新的11位手机号，查询用户信息
                    queryUserInfo(sequence.toString(), etPhoneExt.getText() != null ? etPhoneExt.getText().toString() : "", getMobileInputType(), false);
                    if (sequence.length() == 11 && !etPhoneExt.isShown()) {
                        moveCursor();
                    }
                } else if (count == 1 && sequence.length() > PhoneUtils.NORMAL_PHONE_LENGTH) {
                    //超出十一位的数字移到手机尾号输入框
                    if (etPhoneExt.isShown()) {
                        etPhoneNumber.setText(sequence.subSequence(0, 11));
                        etPhoneExt.setText(sequence.subSequence(11, sequence.length()));
                        etPhoneExt.setSelection(etPhoneExt.getText().length());
                        handleEditTextClick(etPhoneExt);
                    }
                } else if (sequence.length() == 0) {
                    mLastFillPhone = "";
                    etReceiver.setText("");
                    resetPhoneExt();
                }

                // Clears the field when a multi-character insert made it longer than 11
                // characters, or when it equals the waybill number or the waybill's digits. For
                // example, a scanned waybill that lands in the phone field is removed and focus
                // stays on the phone.
                if ((count > 1 && etPhoneNumber.getText().length() > 11) // 这部分代码用于解决联想输入跟运单号一样的手机号码
                        || (!TextUtils.isEmpty(etWayBillNumber.getText()) && !TextUtils.isEmpty(etPhoneNumber.getText())
                        && (TextUtils.equals(etPhoneNumber.getText(), etWayBillNumber.getText())
                        || TextUtils.equals(etPhoneNumber.getText(), StringUtils.getNumbers(etWayBillNumber.getText().toString()))
                ))) {
                    etPhoneNumber.setText("");
                    etPhoneNumber.requestFocus();
                }

                // A single-character change marks the number as hand input. An empty field is
                // tagged -1, the same value getMobileInputType returns when no tag is set.
                if (count == 1) {
                    etPhoneNumber.setTag(MobileInputType.HAND_INPUT.getCode());
                }
                if (TextUtils.isEmpty(etPhoneNumber.getText())) {
                    etPhoneNumber.setTag(-1);
                }

                changeMobileOCRIconVisibility();
                checkEditTextStatus();
                resumeOrPauseScan();
            }
        });

        // Only deletions, where count is 0, reset the extension's input type here. Inserts keep
        // whatever type the code that filled the field stored.
        etPhoneExt.addTextChangedListener(new StationTextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                //当用户修改手机尾号时，手机尾号类型为用户手输
                if (count == 0) {
                    try {
                        etPhoneExt.setTag(R.id.mobile_ext_input_type, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        // Clearing the phone field also clears the phone keyboard's own state when that keyboard
        // is the one showing.
        etPhoneNumber.setClearClickListener(() -> {
            if (wirelessKeyboardExView != null && (wirelessKeyboardExView.getCurrentView() instanceof PhoneKeyboardView)) {
                ((PhoneKeyboardView) wirelessKeyboardExView.getCurrentView()).clear();
            }
        });
    }

    /**
     * Reads the plain view tag, which holds a MobileInputType code written by whichever path
     * filled the number; returns -1 when untagged.
     */
    public int getMobileInputType() {
        if (etPhoneNumber.getTag() != null) {
            return (int) etPhoneNumber.getTag();
        }
        return -1;
    }

    public void setMobileInputType(int mobileInputType) {
        etPhoneNumber.setTag(mobileInputType);
    }

    /**
     * The watcher tags the mail field 0 after a single-character change and 1 after a
     * multi-character insert. queryOrderInfoByMailNo records a scan event only for 1.
     */
    public int getMailNoInputType() {
        if (etWayBillNumber.getTag() != null) {
            return (int) etWayBillNumber.getTag();
        }
        return -1;
    }

    /**
     * Reads the keyed tag, so it does not collide with the plain tag the extension field also
     * carries; returns 0 when unset.
     */
    public int getMobileExtInputType() {
        if (etPhoneExt.getTag(R.id.mobile_ext_input_type) != null) {
            return (int) etPhoneExt.getTag(R.id.mobile_ext_input_type);
        }
        return 0;
    }

    /**
     * The outlet selector starts hidden. It appears only once a lookup or a company pick finds
     * settlement outlets for the company.
     */
    private void initCompanyView() {
        etCompanyName.init();
        etCompanyExpress.init();

        etCompanyName.setPlaceholder("快递公司");
        etCompanyExpress.setPlaceholder("结算网点信息");
        etCompanyExpress.setVisibility(View.GONE);

        companyExpressService = new CompanyExpressDataSource(activity);
        companyExpressService.init();
    }

    /**
     * Attaches the mail-field behaviours: scan icon, clear, text watcher, focus-loss lookup and
     * editor actions. It also adds focus hooks to the phone, receiver and shelf fields and routes
     * touches on all input views through onTouch.
     */
    protected void setListener() {
        // The scan icon is hidden on the baqiang version. Tapping it while the field is empty
        // opens the barcode screen for a result.
        etWayBillNumber.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setBaqiangMode(true);
        etWayBillNumber.setRightDrawableEmptyClickListener(() -> Nav.from(getActivity()).forResult(1).toUri("http://station.example/barcode_scan"));
        // Clearing the mail number wipes the package data and reopens the mail keyboard.
        etWayBillNumber.setClearListener(() -> {
            resetPackageInfo();
            handleEditTextClick(etWayBillNumber);
        });

        etWayBillNumber.setSelfTextWatcher(new MailNoTextWatcher());

        // Runs the deferred lookup for typed text once the mail field loses focus. The flag is
        // cleared first, so the keyboard-hide path does not query a second time.
        etWayBillNumber.appendOnFocusChangeListener((v, hasFocus) -> {
            String mailNo = etWayBillNumber.getText().toString();
            if (!hasFocus && !mtopsdk.common.util.StringUtils.isBlank(mailNo) && needQueryWhenChangeFocus) {
                needQueryWhenChangeFocus = false;
                queryOrderInfoByMailNo(mailNo);
            }
        });

        // A search action or an Enter key release queries the typed number, unless the last change
        // was a multi-character insert that the watcher already handled. The event is always
        // consumed.
        etWayBillNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (mailNoEditTextLastTextChangeCount > 1) {
                return true;
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                queryOrderInfoByMailNo(v.getText().toString());
            }
            return true;
        });

        etPhoneNumber.appendOnFocusChangeListener((v, hasFocus) -> {
            if (MilavanRuntime.getInstance().isPhone()) {
                if (hasFocus && wirelessKeyboardExView != null) {
                    wirelessKeyboardExView.isShown();
                }
                changeMobileOCRIconVisibility();
            }
            // On the baqiang version automatic phone OCR runs only while the phone field has
            // focus.
            if (MilavanRuntime.getInstance().isBaqiangVersion() && ocrClient != null) {
                if (hasFocus) {
                    ocrClient.turnOnAutoOCR();
                } else {
                    ocrClient.turnOffAutoOCR();
                }
            }
            if (hasFocus) {
                XoneBLM.at("PACKAGE_CHECK_IN", "FOCUS_ON_PHONE", "NODE_EVENT_SUCCESS_CODE", null);
            }
            changeMobileInputHint();
        });

        // The next action on the receiver field moves to the shelf field with the caret at its end
        // and opens the shelf keyboard.
        etReceiver.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etOrderSeq.requestFocus();
                    etOrderSeq.setSelection(TextUtils.isEmpty(etOrderSeq.getText().toString()) ? 0 : etOrderSeq.getText().toString().length());
                    etOrderSeq.setCursorVisible(true);
                    handleEditTextClick(etOrderSeq);
                    return true;
                }
                return false;
            }
        });

        // Leaving the shelf field sends focus on to the next empty field.
        etOrderSeq.appendOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                XoneBLM.at("PACKAGE_CHECK_IN", "FOCUS_ON_SHELF", "NODE_EVENT_SUCCESS_CODE", null);
            } else {
                moveCursor();
            }
        });

        // onTouch returns true for every event, so these views react to taps only through its
        // handling.
        etWayBillNumber.appendOnTouchListener(this);
        etPhoneNumber.appendOnTouchListener(this);
        etPhoneExt.appendOnTouchListener(this);
        etReceiver.appendOnTouchListener(this);
        etOrderSeq.appendOnTouchListener(this);
        etCompanyName.appendOnTouchListener(this);
        etCompanyExpress.appendOnTouchListener(this);
    }

    private String getNextButtonText() {
        return TEXT_NEXT_STEP;
    }

    /**
     * Chooses the keyboard by which field was tapped and wires its key codes. -7 moves to the next
     * field, or looks up the number on the mail keyboard. -3 hides the keyboard and -15 resets
     * everything. Other keys only exist on some keyboards: shelf layer moves, clearing, and
     * retaking a photo.
     */
    private void handleEditTextClick(EditText etClick) {
        if (wirelessKeyboardExView == null) return;
        if (etOrderSeq == etClick) {
            // Shelf keyboard: -12 and -13 move the shelf code up or down one layer, and the layer
            // shown is refreshed from the shelf helper.
            wirelessKeyboardExView.show("shelfKeyboard", (ShelfKeyboardView shelfView) -> {
                shelfView.bindEditText(etClick);
                shelfView.setShelfData(editTextShelfCode.getLayerType());
                shelfView.setOnKeyCodeListener(code -> {
                    if (code == -7) {
                        moveCursor();
                    } else if (code == -3) {
                        wirelessKeyboardExView.hide();
                    } else if (code == -12) {
                        editTextShelfCode.moveToLayer("SHELF_LAYER_UP");
                    } else if (code == -13) {
                        editTextShelfCode.moveToLayer("SHELF_LAYER_DOWN");
                    } else if (code == -15) {
                        resetAll();
                    }
                });
                WirelessKeyboardView keyboard = shelfView.getKeyboardView();
                shelfView.setExtraKeysVisibility(View.VISIBLE);
                keyboard.setNextButtonText(getNextButtonText(), -7);
            });
        } else if (etWayBillNumber == etClick) {
            // Mail keyboard: both -7 and -4 run the lookup, and -14 clears the package data rather
            // than only the text.
            wirelessKeyboardExView.show("normalKeyboard", (NormalKeyboardView mailNoView) -> {
                mailNoView.bindEditText(etClick);
                mailNoView.setOnKeyCodeListener(code -> {
                    if (code == -7 || code == -4) {
                        queryOrderInfoByMailNo();
                    } else if (code == -3) {
                        wirelessKeyboardExView.hide();
                    } else if (code == -15) {
                        resetAll();
                    } else if (code == -14) {
                        resetPackageInfo();
                    }
                });
                mailNoView.setExtraKeysVisibility(View.VISIBLE);
                mailNoView.getKeyboardView().setNextButtonText(getNextButtonText(), -7);
            });
        } else if (etPhoneNumber == etClick || etPhoneExt == etClick) {
            // Phone keyboard: it is bound to both the phone and extension fields, -16 retakes the
            // photo and -14 clears the keyboard.
            wirelessKeyboardExView.show("inputPhoneKeyboard", (PhoneKeyboardView phoneView) -> {
                phoneView.bindEditText(etClick);
                phoneView.bindExtEditText(etPhoneExt);
                phoneView.setOnKeyCodeListener(code -> {
                    if (code == -7) {
                        moveCursor();
                    } else if (code == -3) {
                        wirelessKeyboardExView.hide();
                    } else if (code == -15) {
                        resetAll();
                    } else if (code == -16) {
                        retake();
                    } else if (code == -14) {
                        phoneView.clear();
                    }
                });
                // Picking a user from the tail-digit list sets mLastFillPhone before writing the
                // number, so the phone watcher does not start another search, then applies the
                // user's tags, building and service info.
                phoneView.setOnUserSelectListener((user) -> {
                    etReceiver.setText(user.getName());

                    mLastFillPhone = user.getMobile();
                    etPhoneNumber.setTag(MobileInputType.LAST_4_MOBILE.getCode());
                    etPhoneNumber.setText(user.getMobile());
                    onFillUserInfo(user);

                    XoneBLM.at("PACKAGE_CHECK_IN", "LAST_4_MOBILE", "PTECH_EVENT_CODE", null);
                });
                WirelessKeyboardView keyboard = phoneView.getKeyboardView();
                phoneView.setExtraKeysVisibility(View.VISIBLE);
                keyboard.setNextButtonText(getNextButtonText(), -7);
            });
        } else if (etCompanyName.getEdit() == etClick || etCompanyExpress.getEdit() == etClick) {
            // Picking a company applies it and then either selects the chosen outlet or, when
            // there is none or it is the empty placeholder, hides the outlet field and clears its
            // data.
            wirelessKeyboardExView.show("company_express_keyboard", (CompanyKeyboardView companyView) -> {
                companyView.bindEditText(etClick);
                companyView.setDataSource(companyExpressService);
                companyView.setCurrentCompany(mLastCompanyId, mLastCompanyName, mExpressName, mExpressId);
                companyView.setSelectListener((data, expressInfo) -> {
                    onCompanyItemSelected(data);
                    if (expressInfo != null && !CompanyExpressDataSource.EMPTY_EXPRESS_NAME.equals(expressInfo.getExpressName())) {
                        onExpressItemSelected(expressInfo.getExpressName(), expressInfo.getExpressId() + "");
                    } else {
                        showExpressView(false);
                    }
                    moveCursor();
                    checkEditTextStatus();
                });
            });
        } else {
            // Any other field gets the plain keyboard with its extra keys hidden.
            wirelessKeyboardExView.show("normalKeyboard", (NormalKeyboardView normalView) -> {
                normalView.bindEditText(etClick);
                normalView.setOnKeyCodeListener(code -> {
                    if (code == -7) {
                        moveCursor();
                    } else if (code == -3) {
                        wirelessKeyboardExView.hide();
                    } else if (code == -15) {
                        resetAll();
                    }
                });
                normalView.setExtraKeysVisibility(View.GONE);
                normalView.getKeyboardView().setNextButtonText(getNextButtonText(), -7);
            });
        }
    }

    /**
     * Loads the outlets for a company. The list goes to onExpressListUpdate, and failures only
     * show a toast.
     */
    private void getExpressInfo(String companyId) {
        companyExpressService.queryExpressList(companyId, new DataCallback<List<SpayStaExpressRelationDTO>>() {
            @Override
            public void onSuccess(List<SpayStaExpressRelationDTO> spayStaExpressRelationDTOS) {
                onExpressListUpdate(spayStaExpressRelationDTOS);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                ToastUtil.show(getContext(), StringUtil2.isNotEmpty(errorMessage) ? errorMessage : "服务出错了，请稍后重试");
            }
        });
    }

    /**
     * Builds the package tags. The fresh tag is always present; the send-home tag exists only for
     * school-channel stations that support home delivery.
     */
    private void initTagInfo() {
        LinearLayout container = (LinearLayout) getView().findViewById(R.id.package_tag_container);

        List<PackageTagHelper.PackageTag> list = new ArrayList<>();

        list.add(freshTag = new PackageTagHelper.PackageTag("鲜", "生鲜件", false, false));

        // 送货上门判断的
        if (stationInfoData != null &&
                stationInfoData.isSupportPackageHome() &&
                stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue().intValue()) {
            list.add(teacherTag = new PackageTagHelper.PackageTag("送", "送货上门", true, false));
        }

        PackageTagHelper.PackageTagListener tagListener = new PackageTagHelper.PackageTagListener() {
            @Override
            public void onTagUnselected() {
                XoneBLM.at("PACKAGE_CHECK_IN", "HIT_TAG_PICKER", "NODE_EVENT_SUCCESS_CODE", null);
            }

            @Override
            public void onTagSelected() {
                XoneBLM.at("PACKAGE_CHECK_IN", "CHOOSE_TAG", "NODE_EVENT_SUCCESS_CODE", null);
            }
        };

        packageTagHelper = new PackageTagHelper(container, list, tagListener);
    }

    /**
     * Sizes the preview strip in dp as screen height in dp minus 493, capped at 200. A 780dp-tall
     * screen gives 287, capped to 200; a 640dp screen gives 147. The form is then pushed down by
     * that height.
     */
    private void initPhoneOCR() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int previewHeight = Math.min((int) (displayMetrics.heightPixels / displayMetrics.density - 493.0F), 200);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().findViewById(R.id.form).getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(MilavanRuntime.getInstance().getApplication(), (float) previewHeight);

        ViewGroup container = (ViewGroup) getView().findViewById(R.id.scanner_view_container);
        RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The scanner container fills the screen width at a 720:1280 portrait ratio, so a
        // 1080px-wide screen gives 1920px. The negative top margin centres it on the visible
        // strip: a 600px strip gives -(1920 - 600) / 2 = -660.
        containerLP.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        containerLP.height = Resources.getSystem().getDisplayMetrics().widthPixels * 1280 / 720;
        int visibleMarginTop = DisplayUtil.dip2px(MilavanRuntime.getInstance().getApplication(), (float) previewHeight);
        containerLP.topMargin = -(containerLP.height - visibleMarginTop) / 2;

        ocrClient = new OCRClient.Builder()
                .context(getActivity().getApplicationContext())
                .scannerViewParent(container)
                .dataSource(ocrDataSource)
                .resultHandler(ocrResultHandler)
                .setBarcodeAlgorithm(BarcodeConfig.inPackBarcodeAlgorithm)
                .setDecodeConfig(new DecodeConfig.Build()
                        .setLaplace(BarcodeConfig.inPackLaplace)
                        .setLevel(BarcodeConfig.inPackSensitivityLevel)
                        .setOnedOCR(BarcodeConfig.inPackageOnedOCR)
                        .setSource("InPack")
                        .build())
                .build();
        // Any scan state other than SCAN_MOBILE resets the phone-OCR icon and its tag, keeping the
        // toggle in step when the client leaves phone mode on its own.
        ocrClient.setScanStateListener(new OCRClient.ScanStateListener() {
            @Override
            public void onScanStateChanged(ScanState state) {
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if (state != ScanState.SCAN_MOBILE) {
                            View mobileOcrView = getView().findViewById(R.id.mobile_ocr);
                            if (mobileOcrView.getTag() != null && (boolean) mobileOcrView.getTag()) {
                                ((ImageView) mobileOcrView).setImageResource(R.drawable.icon_mobile_ocr_with_padding);
                                mobileOcrView.setTag(false);
                            }
                        }
                    }
                });
            }
        });

        // Regions are fractions of the full preview height with the band centred. With
        // previewHeight 200 at density 3, the barcode band is 480 / 1920 = 0.25, so its second
        // entry is 0.5 - 0.125 = 0.375.
        int visibleHeight = Resources.getSystem().getDisplayMetrics().widthPixels * 1280 / 720;
        // 扫码功能的感应区域
        float barcodeBound = DisplayUtil.dip2px(MilavanRuntime.getInstance().getApplication(), previewHeight - 40) * 1.0f / visibleHeight;
        float[] roi = {0.05f, 0.5f - barcodeBound * 0.5f, 0.9f, barcodeBound};
        ocrClient.setBarcodeROI(roi);

        // 自动OCR识别手机号功能的感应区域
        float mobileBound = DisplayUtil.dip2px(MilavanRuntime.getInstance().getApplication(), previewHeight - 80) * 1.0f / visibleHeight;
        float[] phoneRoi = {0.1f, 0.5f - mobileBound * 0.5f, 0.8f, mobileBound};
        ocrClient.setMobileROI(phoneRoi);

        // 禁止整个form上所有的view点击事件
        getView().findViewById(R.id.form).setOnTouchListener((v, event) -> true);
        // 禁止预览界面的点击事件
        getView().findViewById(R.id.cover).setOnTouchListener((v, event) -> true);

        // The icon's tag records whether phone OCR is active. Tapping while it is active returns
        // to barcode scanning; tapping otherwise highlights the icon, prompts the user and starts
        // phone-number scanning.
        View view = getView().findViewById(R.id.mobile_ocr);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && (boolean) v.getTag()) {
                    ((ImageView) v).setImageResource(R.drawable.icon_mobile_ocr_with_padding);
                    v.setTag(false);
                    ocrClient.startScan();
                } else {
                    ((ImageView) v).setImageResource(R.drawable.icon_mobile_ocr_with_padding_highlight);
                    v.setTag(true);
                    ToastUtil.show(getActivity().getApplicationContext(), "请对准手机号");
                    ocrClient.startScanMobile();
                    UTHelper.commit("callOCRMobile", "mailNo", etPhoneNumber.getText().toString());
                }
            }
        });
        view.setVisibility(View.VISIBLE);
        // Kept for later layout use; it is set only on phones.
        visiblePreviewHeight = previewHeight;
    }

    private void initPDAOCR() {

    }

    /**
     * The tip overlay starts 103dp below the form's top and fills the rest of the same 720:1280
     * preview area, so initPhoneOCR must already have set the form margin.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTipView() {
        int tipTopMargin = ((RelativeLayout.LayoutParams) getView().findViewById(R.id.form).getLayoutParams()).topMargin
                + DisplayUtil.dip2px(getContext(), 103.0F);

        ViewGroup container = (ViewGroup) getView().findViewById(R.id.tip_view_container);
        RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containerLP.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        containerLP.height = Resources.getSystem().getDisplayMetrics().widthPixels * 1280 / 720 - tipTopMargin;
        containerLP.topMargin = tipTopMargin;

        // A tap on the visible tip hides it and consumes the touch; once hidden, touches pass
        // through.
        mTipViewFl.setOnTouchListener((v, event) -> {
            if (mTipViewFl.isShown()) {
                mTipViewFl.setVisibility(View.GONE);
                return true;
            }
            return false;
        });
    }

    /**
     * Sets the identity parameters added to every UTHelper event. The device token comes from the
     * runtime on phones and from StationDeviceUtils elsewhere, and entityId and mailNo are mapped
     * to fixed argument slots.
     */
    private void initOCRUTParams() {
        String deviceToken = MilavanRuntime.getInstance().isPhone() ? MilavanRuntime.getInstance().getUtdid() : StationDeviceUtils.getDeviceToken();
        Map<String, String> extBaseParams = new HashMap<>();
        extBaseParams.put("bizCode", ocrDataSource.bizCode().getName());
        extBaseParams.put("entityType", ocrDataSource.entityType().getName());
        extBaseParams.put("entityId", ocrDataSource.entityId());
        extBaseParams.put("platform", ocrDataSource.platform().getName());
        extBaseParams.put("deviceModel", SystemUtil.getDeviceMode());
        extBaseParams.put("deviceManufacturer", SystemUtil.getDeviceManufacturer());
        extBaseParams.put("deviceToken", deviceToken);
        UTHelper.setStickyParams(extBaseParams);
        UTHelper.setParamNameHeldInArg2("entityId");
        UTHelper.setParamNameHeldInArg3("mailNo");
    }

    /**
     * Reads the "input" extra as URL-encoded key=value pairs joined by '&', for example
     * "k1=v1&k2=v2". A key without '=' gets an empty value, unknown keys are ignored, and bad
     * numbers fall back to NORMAL or 0. A malformed escape stops the loop, but pairs already
     * applied stay applied.
     */
    private void inputParams() {
        if (TextUtils.isEmpty(activity.getIntent().getStringExtra("input"))) {
            return;
        }

        String s = activity.getIntent().getStringExtra("input");

        String[] ss = s.split("&");
        try {
            if (ss.length >= 1) {
                for (int i = 0; i < ss.length; i++) {
                    String[] keyValue = ss[i].split("=");
                    String key = URLDecoder.decode(keyValue[0], "UTF-8");
                    String value = "";
                    if (keyValue.length > 1) {
                        value = URLDecoder.decode(keyValue[1], "UTF-8");
                    }
                    if (!TextUtils.isEmpty(key)) {
                        if (InputParamKeys.OPERATE_TYPE.equals(key)) {
                            try {
                                mOperateType = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                mOperateType = OperateTypeConstants.NORMAL;
                            }
                        }
                        if (key.equals(InputParamKeys.MAIL_NO)) {
                            // Setting the mail number here goes through the watcher attached in
                            // setListener, which decides whether a lookup starts.
                            etWayBillNumber.setText(value);
                        }
                        if (InputParamKeys.COMPANY_NAME.equals(key)) {
                            mLastCompanyName = value;
                        }
                        if (InputParamKeys.COMPANY_ID.equals(key)) {
                            mLastCompanyId = value;
                        }
                        if (InputParamKeys.EXPRESS_NAME.equals(key)) {
                            mExpressName = value;
                        }
                        if (InputParamKeys.EXPRESS_ID.equals(key)) {
                            try {
                                mExpressId = Long.parseLong(value);
                            } catch (NumberFormatException e) {
                                mExpressId = 0L;
                            }
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            TLogWrapper.logw(TAG, "IllegalArgumentException", "inputParams：" + e.getMessage() + ",params:" + s);
        }
    }

    /**
     * Speaks a name only when the player exists, that is between initVoice and the next onPause,
     * and the name is not empty.
     */
    public void playSoundByTts(String expressName) {
        if (mTtsPlayer == null) {
            return;
        }

        if (!TextUtils.isEmpty(expressName)) {
            mTtsPlayer.play(expressName);
        }
    }

    public void hideStationKeyboard() {
        if (wirelessKeyboardExView != null) {
            wirelessKeyboardExView.hide();
        }
    }

    /**
     * Clears the shelf code, returns the mode to station pick-up, then clears company, outlet and
     * all package inputs.
     */
    public void resetAll() {
        etOrderSeq.setText("");
        mModeComponent.selectTag(CheckInModeComponent.WhType.station_wh);
        resetPackageInfo();
    }

    private void initVoice() {
        mTtsPlayer = new TtsPlayer(getActivity());
        expressVoice = SharedPreUtils.getInstance(getActivity()).getBooleanStorage("express_voice", true);
    }

    /**
     * The outlet counts as required only when outlet charging is supported and the outlet field is
     * currently visible.
     */
    private boolean isExpressInfoNeed() {
        if (StationUtils.isSupportExpressCharge()) {
            return etCompanyExpress != null && etCompanyExpress.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void setStationInfoData(StationInfoData stationInfoData) {
        this.stationInfoData = stationInfoData;
    }

    /**
     * The camera follows the visible lifecycle; the voice player is rebuilt here because onPause
     * destroys it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (ocrClient != null) {
            ocrClient.startCamera();
        }
        initVoice();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ocrClient != null) {
            ocrClient.stopCamera();
        }
    }

    /**
     * Releases presenter sounds and clears the form held in the fields when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.destroySound();
        resetAll();
    }

    /**
     * Drops the presenter and data source, clears the stored barcode images and pending scan
     * messages, then releases the OCR client and the chooser dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter = null;
        companyExpressService = null;
        CheckInPackageImageUploader.resetBarcodePicList();
        handler.removeCallbacksAndMessages(null);
        if (ocrClient != null) {
            ocrClient.release();
        }
        if (mOrderChooseDialog != null) {
            mOrderChooseDialog.hide();
            mOrderChooseDialog.cancel();
            mOrderChooseDialog = null;
        }
    }

    /**
     * Records the mobile in mLastFillPhone first, so the watcher treats a later fill of the same
     * number as already searched. It then sends the mail number, input types, mode and lookup
     * context, using collect type "0" when there is no lookup result. Results from a lookup-driven
     * search open the OCR chooser; the others go through onSearchNameAndTagSuccess.
     */
    private void queryUserInfo(String mobile, String mobileExt, int mobileInputType, boolean fromOcr) {
        mLastFillPhone = mobile.trim();
        Map data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("mobileInputType", String.valueOf(mobileInputType));
        data.put("mobileExt", mobileExt);
        data.put("sourceFrom", sourceFrom);
        data.put("mailNo", etWayBillNumber.getText().toString());
        data.put("needCheckUserTag", "true");
        data.put("operateType", String.valueOf(mOperateType));
        if (StringUtil2.isNotEmpty(mLastCompanyId)) {
            data.put("companyId", mLastCompanyId);
        }
        if (null != currentMailQueryData) {
            data.put("collectOrderType", currentMailQueryData.getCollectOrderType() + "");
            data.put("encryptedMobileKey", currentMailQueryData.getEncryptedMobileKey());
        } else {
            data.put("collectOrderType", "0");
        }
        data.put("checkInMode", activity.mCheckInType.getCode() + "");
        startSliceService("QUERY_CONSUMER_INFO");
        editTextMobile.searchUser(data, new DataCallback<List<CommonWhUserTagDTO>>() {
            @Override
            public void onSuccess(List<CommonWhUserTagDTO> list) {
                if (fromOcr) {
                    presentOCRResult(OcrResultConvertUtils.convert(list), null, null, null);
                } else {
                    onSearchNameAndTagSuccess(list);
                }
                successSliceService("QUERY_CONSUMER_INFO", "");
            }

            @Override
            public void onFail(String errCode, String errMessage) {
                showToast(StringUtil2.isNotEmpty(errMessage) ? errMessage : "服务出错了，请稍后再试");
                failSliceService("QUERY_CONSUMER_INFO", errCode, errMessage, etWayBillNumber.getText().toString());
            }

        });

    }

    /**
     * Sets mLastFillPhone before writing the number so no second search starts. A stored extension
     * is shown with input type 2, otherwise the extension field is reset.
     */
    private void fillMobile(EditText editText, CommonWhUserTagDTO targetUser) {
        mLastFillPhone = targetUser.getMobile();
        if (!TextUtils.isEmpty(targetUser.getMobileExt())) {
            etPhoneExt.setVisibility(View.VISIBLE);
            etPhoneExt.setTag(R.id.mobile_ext_input_type, 2);
            etPhoneExt.setText(targetUser.getMobileExt());
        } else {
            resetPhoneExt();
        }
        editText.setTag(MobileInputType.LAST_4_MOBILE.getCode());
        editText.setText(targetUser.getMobile());
    }

    /**
     * Shows the receiver chooser with the current mail number. A chosen result fills phone,
     * extension and name; the manual option focuses the phone field; the retake action restarts
     * scanning.
     */
    private void presentOCRResult(List<OCRReceiver> ocrReceiverList, String base64, Rect rect, MobileInputType mobileInputType) {
        OCRResultPresenter.present(
                getActivity(),
                etPhoneNumber,
                "-1",
                getLastQueryMailNo(),
                ocrReceiverList,
                base64,
                rect,
                null,
                false,
                true,
                true,
                new OCRResultPresenter.UserSelectOCRResultCallback() {
                    @Override
                    public void onUserSelectOCRResult(OCRReceiver result) {
                        Object commonUserTag = null;
                        XoneBLM.at("PACKAGE_CHECK_IN", "CHOOSE_OCR_RESULT", "NODE_EVENT_SUCCESS_CODE", null);
                        // When the receiver carries a full user record, mLastFillPhone is set so
                        // writing the number does not search again, and the record is applied
                        // after the fields are filled.
                        if (result.getExtFeature() != null && result.getExtFeature().containsKey("commonUserTag")) {
                            mLastFillPhone = result.getReceiverMobile();
                            commonUserTag = result.getExtFeature().get("commonUserTag");
                        }
                        String mobile = result.getReceiverMobile();
                        String name = result.getReceiverName();
                        String mobileExt = result.getMobileExt();
                        if (StringUtil2.isNotEmpty(mobileExt)) {
                            etPhoneExt.setVisibility(View.VISIBLE);
                            // The plain extension tag 1 and receiver tag 1 mark values that came
                            // from the chooser. onSearchNameAndTagSuccess checks these tags before
                            // overwriting the fields.
                            etPhoneExt.setTag(1);
                            etPhoneExt.setText(mobileExt);
                            try {
                                etPhoneExt.setTag(R.id.mobile_ext_input_type, result.getMobileExtInputType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            resetPhoneExt();
                        }
                        etPhoneNumber.setTag(result.getMobileRecognizeType());
                        etPhoneNumber.setText(mobile);
                        if (!TextUtils.isEmpty(name)) {
                            etReceiver.setTag(1);
                            etReceiver.setText(name);
                        }
                        if (commonUserTag instanceof CommonWhUserTagDTO) {
                            onFillUserInfo((CommonWhUserTagDTO) commonUserTag);
                        }
                    }
                },
                new OCRResultPresenter.UserWannaInputManuallyCallback() {
                    @Override
                    public void onUserWannaInputManually() {
                        XoneBLM.at("PACKAGE_CHECK_IN", "CHOOSE_NONE_OCR_RESULT", "NODE_EVENT_SUCCESS_CODE", null);
                        etPhoneNumber.requestFocus();
                        etPhoneNumber.setSelection(etPhoneNumber.getText().length());
                    }
                },
                () -> retake()
        );
    }

    private void changeMobileInputHint() {
        etPhoneNumber.setHint(etPhoneNumber.hasFocus() ? "后四位自动匹配" : "手机号");
    }

    /**
     * Phones only: the OCR icon hides while the phone field has focus and text, and shows
     * otherwise.
     */
    private void changeMobileOCRIconVisibility() {
        if (!MilavanRuntime.getInstance().isPhone()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (etPhoneNumber.hasFocus() && etPhoneNumber.getText().length() > 0) {
            getView().findViewById(R.id.mobile_ocr).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.mobile_ocr).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first resume asks for camera permission, which finishes the activity if refused, and
     * location permission, which is optional. Scanning, the OCR service and the camera start only
     * after that answer. Later resumes restart scanning and the OCR service directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null == mTtsPlayer) {
            initVoice();
        }
        if (firstResume && getActivity() != null) {
            BeanPermission cameraPermission = new BeanPermission();
            cameraPermission.isFatal = true;
            cameraPermission.permission = "android.permission.CAMERA";
            cameraPermission.permissionExplain = InputParamKeys.CAMERA_PERMISSION_EXPLAIN;

            BeanPermission locationPermission = new BeanPermission();
            locationPermission.isFatal = false;
            locationPermission.permission = "android.permission.ACCESS_FINE_LOCATION";
            locationPermission.permissionExplain = InputParamKeys.LOCATION_PERMISSION_EXPLAIN;

            PermissionChecker.check(getActivity(), new BeanPermission[]{
                    cameraPermission,
                    locationPermission}, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean fatal) {
                    if (null != getActivity() && !getActivity().isFinishing()) {
                        if (fatal) {
                            getActivity().finish();
                        } else {
                            resumeOrPauseScan();
                            OCRManager.startOCRService(getActivity(), InPackageFragmentV2.this, etPhoneNumber, etReceiver, etWayBillNumber, etCompanyName.getEdit(), etPhoneExt);
                            if (ocrClient != null) {
                                ocrClient.startCamera();
                            }
                            if (null != getActivity() && !getActivity().isFinishing()) {
                                MtopHeaderUtils.sWifiInfo = MtopHeaderUtils.getWifiInfo(getActivity());
                            }
                        }
                    }
                }

                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    resumeOrPauseScan();
                    OCRManager.startOCRService(getActivity(), InPackageFragmentV2.this, etPhoneNumber, etReceiver, etWayBillNumber, etCompanyName.getEdit(), etPhoneExt);
                    if (ocrClient != null) {
                        ocrClient.startCamera();
                    }
                    if (null != getActivity() && !getActivity().isFinishing()) {
                        MtopHeaderUtils.sWifiInfo = MtopHeaderUtils.getWifiInfo(getActivity());
                    }
                }
            });
            firstResume = false;
        } else {
            try {
                resumeOrPauseScan();
                OCRManager.startOCRService(getActivity(), this, etPhoneNumber, etReceiver, etWayBillNumber, etCompanyName.getEdit(), etPhoneExt);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Phones with an OCR client only. Each call cancels the pending toggle and schedules another
     * 500ms later, so three calls within 100ms give one run.
     */
    private void resumeOrPauseScan() {
        if (handler != null && MilavanRuntime.getInstance().isPhone() && ocrClient != null) {
            handler.removeMessages(MSG_RESUME_OR_PAUSE_SCAN);
            handler.sendEmptyMessageDelayed(MSG_RESUME_OR_PAUSE_SCAN, 500);
        }
    }

    /**
     * Checked in order: active phone OCR leaves the camera alone; a keyboard, chooser or popup
     * stops scanning; an empty mail field starts scanning for the next barcode; otherwise scanning
     * restarts only when the form is complete.
     */
    private void resumeOrPauseScanInner() {
        if (getView() != null && getView().findViewById(R.id.mobile_ocr) != null &&
                getView().findViewById(R.id.mobile_ocr).getTag() != null &&
                (boolean) getView().findViewById(R.id.mobile_ocr).getTag()) {
            //开启手机号OCR扫描过程中不启动条形码扫描，避免抢相机资源
            return;
        }
        if (isKeyboardShowing || OCRResultPresenter.isShowing(wirelessKeyboardExView) || inPackagePopupShowing) {
            ocrClient.stopScan();
        } else if (TextUtils.isEmpty(etWayBillNumber.getText())) {
            try {
                ocrClient.startScan();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            boolean isSupportExpress = StationUtils.isSupportExpressCharge();
            boolean isExpressShow = etCompanyExpress != null && etCompanyExpress.getVisibility() == View.VISIBLE;
            // A complete form is scanned again so that the next barcode can arrive, which the
            // watcher then turns into a continuous-scan submit of the current package.
            boolean isInputComplete = !TextUtils.isEmpty(etWayBillNumber.getText())
                    && !TextUtils.isEmpty(etPhoneNumber.getText())
                    && (etPhoneNumber.getText().length() == PhoneUtils.NORMAL_PHONE_LENGTH
                    || etPhoneNumber.getText().length() == PhoneUtils.PRIVACY_PHONE_LENGTH)
                    && !TextUtils.isEmpty(etCompanyName.getText())
                    && !(isSupportExpress && isExpressShow && TextUtils.isEmpty(etCompanyExpress.getText()))
                    && !TextUtils.isEmpty(etOrderSeq.getText());
            if (isInputComplete) {
                ocrClient.startScan();
            }
        }
    }

    /**
     * No result clears the receiver data and offers OCR; one result fills the form; several open
     * the chooser, whose click listener fills the form with the picked order.
     */
    @Override
    public void onCommonOrderQueryByMailSuccess(List<MBNewCommonMailQueryData> datas) {
        isQuerying = false;
        isQueryResultFromLC = false;
        if (null == datas || 0 == datas.size()) {
            currentMailQueryData = null;
            resetInputForQueryNoResult();
            mOrderInfoListener.onQueryDataIsNull();
        } else if (1 == datas.size()) {
            fillEditWithResult(datas.get(0));
        } else {
            // The adapter is rebuilt over the refreshed list on every multi-result lookup.
            etWayBillNumber.clearFocus();
            initDialogListView();
            mQueryListData.clear();
            mQueryListData.addAll(datas);
            myOrderChooseListAdapter = new NewCommonOrderChooserListAdapter(getActivity(), mQueryListData);
            mQueryResultList.setAdapter(myOrderChooseListAdapter);

            if (mOrderChooseDialog != null) {
                mOrderChooseDialog.show();
            }
        }
        successSliceService("QUERY_MAILNO", "");
    }

    /**
     * A failed lookup unlocks queries, reports the failure, moves on to the next field and offers
     * OCR for the phone as if no mobile had been found.
     */
    @Override
    public void onQueryOrderByMailNoFailed(String errMsg, String errCode) {
        isQuerying = false;
        isQueryResultFromLC = false;
        ToastUtil.show(activity, TextUtils.isEmpty(errMsg) ? "服务出错了，请稍后重试" : errMsg);
        failSliceService("QUERY_MAILNO", errCode, errMsg, etWayBillNumber.getText().toString());
        moveCursor();
        ocrIfNeeded(true);
    }

    /**
     * A mode change is passed to the host and re-checks readiness, because
     * checkInPackageModeIsReady depends on the selected mode.
     */
    @Override
    public void onSelectType(CheckInModeComponent.WhType type) {
        mSelectWhType = type;
        mOrderInfoListener.onChangeCheckInType(type);
        checkEditTextStatus();
    }

    /**
     * Stops scanning and the OCR service and releases the sound players. The TTS player is rebuilt
     * by initVoice in onStart, or in onResume when only paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != mPresenter) {
            mPresenter.destroySound();
        }

        if (null != mTtsPlayer) {
            mTtsPlayer.destroy();
            mTtsPlayer = null;
        }
        if (ocrClient != null) {
            ocrClient.stopScan();
        }
        OCRManager.stopOCRService();
    }

    /**
     * Creates the list, adapter and dialog once each; later calls keep the existing instances.
     */
    private void initDialogListView() {
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(getActivity());
            mQueryResultList.setDivider(new ColorDrawable(getResources().getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);
            mQueryResultList.setOnItemClickListener(new MyListItemClickListener());
        }
        if (myOrderChooseListAdapter == null) {
            mQueryListData = new ArrayList<>();
            myOrderChooseListAdapter = new NewCommonOrderChooserListAdapter(getActivity(), mQueryListData);
            mQueryResultList.setAdapter(myOrderChooseListAdapter);
        }

        if (mOrderChooseDialog == null) {
            mOrderChooseDialog = new CustomDialog.Builder(getActivity()).setTitle(R.string.please_select_mailno).setContentView(mQueryResultList)
                    .setHeigthSticky(false).setCanceledOnTouchOutside(false).create();
        }
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    public String getLastQueryMailNo() {
        return mlastQueryMailNo;
    }

    public String getLastSeqNumber() {
        return lastSeqNumber;
    }

    public void setLastSeqNumber(String lastSeqNumber) {
        this.lastSeqNumber = lastSeqNumber;
    }

    public int getOperateType() {
        return mOperateType;
    }

    public void setCheckInModeLayout(boolean visible) {
        mModeComponent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Snapshot for submission. The order code stays empty and both tags false unless a lookup
     * result or the tags are present; the building is filled only when one is selected.
     */
    @NonNull
    public OrderInfo getOrderInfo() {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setWayBillNumber(etWayBillNumber.getText().toString());
        orderInfo.setCompanyId(mLastCompanyId);
        orderInfo.setCpCode(mLastCpCode);
        orderInfo.setStaOrderCode(mShowStaOrderCode);
        orderInfo.setCompanyName(etCompanyName.getText().toString());
        orderInfo.setReceiver(etReceiver.getText().toString());
        orderInfo.setPhone(etPhoneNumber.getText().toString());
        orderInfo.setMobileExt(etPhoneExt.getText().toString());
        orderInfo.setSequence(etOrderSeq.getText().toString());
        orderInfo.setExpressId(mExpressId);
        orderInfo.setLgOrderCode("");
        orderInfo.setOperateType(mOperateType);
        orderInfo.setTeacherPackage(false);
        if (teacherTag != null) {
            orderInfo.setTeacherPackage(teacherTag.isChecked());
        }
        orderInfo.setFreshPackage(false);
        if (freshTag != null) {
            orderInfo.setFreshPackage(freshTag.isChecked());
        }
        if (currentMailQueryData != null) {
            orderInfo.setBizMailNo(currentMailQueryData.getMailNo());
            orderInfo.setEncryptedMobileKey(currentMailQueryData.getEncryptedMobileKey());
            orderInfo.setLgOrderCode(currentMailQueryData.getLgOrderCode());
            orderInfo.setCollectOrderType(currentMailQueryData.getCollectOrderType());
            orderInfo.setDeliveryBizType(currentMailQueryData.getDeliveryBizType());
        }
        if (packageBuildingHelper != null) {
            PackageBuildingInfoData buildingInfoData = packageBuildingHelper.getSelectedBuilding();
            if (buildingInfoData != null) {
                orderInfo.setBuildingName(buildingInfoData.getBuildingName());
                orderInfo.setBuildingId(buildingInfoData.getId());
            }
        }
        return orderInfo;
    }

    /**
     * isQuerying is true while the text is written, so the watcher does not start a lookup for it.
     */
    public void setMailNoTextNotQuery(String mailNo) {
        isQuerying = true;
        etWayBillNumber.setText(mailNo);

        String s = "setMailNoTextNotQuery: " + mailNo;
        isQuerying = false;

        moveCursor();
    }

    public void startChain() {
        XoneBLM.start("PACKAGE_CHECK_IN");
    }

    public void startSliceService(String opt) {
        XoneBLM.i("PACKAGE_CHECK_IN", opt);
    }

    /**
     * Sends a failure event. Error code and message are added only when non-empty, the mail number
     * falls back to the last query, and CHECK_PACKAGE adds mode and input-type context. Any
     * exception is swallowed, so reporting never breaks the form.
     */
    public void failSliceService(String opt, String errCode, String errMsg, String currentMailNo) {
        try {
            if (feature == null) {
                feature = new HashMap<>();
            } else {
                feature.clear();
            }

            if (StringUtil2.isNotEmpty(errCode)) {
                feature.put("errorCode", errCode);
            }
            if (StringUtil2.isNotEmpty(errMsg)) {
                feature.put("errorMsg", errMsg);
            }
            if (StringUtil2.isEmpty(currentMailNo)) {
                currentMailNo = mlastQueryMailNo;
            }

            if ("CHECK_PACKAGE".equals(opt)) {
                feature.put("checkInMode", activity.mCheckInType.getCode() + "");
                feature.put("checkInType", mModeComponent.mSelectWhType.getCode() + "");
                feature.put("inPackBarcodeAlgorithm", BarcodeConfig.inPackBarcodeAlgorithm + "");
                feature.put("mobileInputType", getMobileInputType());
                feature.put("mobileExtInputType", getMobileExtInputType());
                feature.put("mailNoInputType", getMailNoInputType());
                feature.put("selectedOperation", activity.mSelectedOperation + "");
            }
            XoneBLM.o("PACKAGE_CHECK_IN", opt, currentMailNo, "", "FAILED", feature);
        } catch (Exception e) {
            String s = "failSliceService: " + e.getMessage();
        }
    }

    /**
     * Success counterpart with the same mail fallback and CHECK_PACKAGE context; it also swallows
     * exceptions.
     */
    public void successSliceService(String opt, String currentMailNo) {
        try {
            if (StringUtil2.isEmpty(currentMailNo)) {
                currentMailNo = mlastQueryMailNo;
            }

            if (feature == null) {
                feature = new HashMap<>();
            } else {
                feature.clear();
                if ("CHECK_PACKAGE".equals(opt)) {
                    feature.put("checkInMode", activity.mCheckInType.getCode() + "");
                    feature.put("checkInType", mModeComponent.mSelectWhType.getCode() + "");
                    feature.put("inPackBarcodeAlgorithm", BarcodeConfig.inPackBarcodeAlgorithm + "");
                    feature.put("mobileInputType", getMobileInputType());
                    feature.put("mobileExtInputType", getMobileExtInputType());
                    feature.put("mailNoInputType", getMailNoInputType());
                    feature.put("selectedOperation", activity.mSelectedOperation + "");
                }
            }

            XoneBLM.o("PACKAGE_CHECK_IN", opt, currentMailNo, "", "NODE_EVENT_SUCCESS_CODE", feature);
        } catch (Exception e) {
            String s = "successSliceService: " + e.getMessage();
        }
    }

    public void finishChain() {
        XoneBLM.end("PACKAGE_CHECK_IN");
    }

    public String getStationOrderCode() {
        return mShowStaOrderCode;
    }

    /**
     * Checks in order and stops at the first failure: phone validity against the lookup's customer
     * data, a shelf set configured when a shelf mode is active, then the extension length.
     */
    public boolean checkDataValid() {
        if (!editTextMobile.isMobileValid(currentMailQueryData != null ? currentMailQueryData.getCustomInfoDTO() : null)) {
            etPhoneNumber.requestFocus();
            etPhoneNumber.setType(1);
            ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), getResources().getString(R.string.input_correct_phone), false);
            return false;
        }

        if ((MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MODE.getValue().intValue() ||
                MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_MODE.getValue().intValue() ||
                MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue().intValue())
                && MilavanRuntime.getInstance().getStationInfo() != null
                && TextUtils.isEmpty(MilavanRuntime.getInstance().getStationInfo().getShelfSet())) {
            ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), getResources().getString(R.string.invalid_shelf_set));
            return false;
        }

        if (!checkPhoneExtValid()) {
            showToast(getResources().getString(R.string.input_correct_phone));
            return false;
        }
        return true;
    }

    /**
     * Passes when the extension is hidden; when shown it must be empty or 3 or 4 characters, so
     * "12" fails and "123" passes.
     */
    private boolean checkPhoneExtValid() {
        return !etPhoneExt.isShown()
                || (etPhoneExt.getText() != null &&
                ((etPhoneExt.getText().toString().length() == 0
                        || etPhoneExt.getText().toString().length() == 3
                        || etPhoneExt.getText().toString().length() == 4)));
    }

    /**
     * With outlets present the field is shown. A non-normal operation type stops before automatic
     * selection; a single outlet is selected and balance-checked; several are left for the user to
     * pick. No outlets hides the field.
     */
    private void onExpressListUpdate(List<SpayStaExpressRelationDTO> result) {
        // 设置 快递公司信息展示
        if (result != null && result.size() > 0) {
            etCompanyExpress.setVisibility(View.VISIBLE);
            if (mOperateType != OperateTypeConstants.NORMAL) {
                checkEditTextStatus();
                resumeOrPauseScan();
                moveCursor();
                return;
            }
            if (result.size() == 1) {
                SpayStaExpressRelationDTO expressRelationData = result.get(0);
                mExpressId = expressRelationData.getExpressId();
                mExpressName = expressRelationData.getExpressName();
                if (!TextUtils.isEmpty(mExpressName)) {
                    etCompanyExpress.setText(mExpressName);
                }
                if (mExpressId > 0) {
                    checkExpressTag(mExpressId);
                }
            }
        } else {
            etCompanyExpress.setVisibility(View.GONE);
        }
        moveCursor();
        checkEditTextStatus();
        resumeOrPauseScan();
    }

    /**
     * Normal check-in mode and missing fulfilment info are always ready. Station pick-up needs a
     * pick-self service and send-home needs a send-home service. For example, station pick-up with
     * a send-home service returns false and disables submit until the mode is switched.
     */
    private boolean checkInPackageModeIsReady() {
        if (CheckInTypeEnum.normal.equals(activity.mCheckInType)) {
            return true;
        }
        if (mPackageFulFillDTO == null) {
            return true;
        }
        if (mModeComponent.mSelectWhType.equals(CheckInModeComponent.WhType.station_wh) &&
                (CheckInServiceType.pickSelf.getCode() != mPackageFulFillDTO.getServiceType())) {
            return false;
        }
        return !mModeComponent.mSelectWhType.equals(CheckInModeComponent.WhType.send_home) ||
                CheckInServiceType.sendHome.getCode() == mPackageFulFillDTO.getServiceType();
    }

    /**
     * Submit needs a phone of normal or privacy length, a company, the outlet when it is required,
     * a shelf code, a mail number and a matching mode. The result is pushed to the host and also
     * returned to callers.
     */
    public boolean checkEditTextStatus() {
        String phoneNumberString = TextUtils.isEmpty(etPhoneNumber.getText()) ? null : etPhoneNumber.getText().toString();
        boolean isShowExpress = isExpressInfoNeed();
        boolean buttonEnable = !TextUtils.isEmpty(phoneNumberString)
                && (phoneNumberString.length() == PhoneUtils.NORMAL_PHONE_LENGTH || phoneNumberString.length() == PhoneUtils.PRIVACY_PHONE_LENGTH)
                && !TextUtils.isEmpty(etCompanyName.getText().toString())
                && (!isShowExpress || !TextUtils.isEmpty(etCompanyExpress.getText().toString()))
                && !TextUtils.isEmpty(etOrderSeq.getText().toString())
                && !TextUtils.isEmpty(etWayBillNumber.getText().toString())
                && checkInPackageModeIsReady();
        mOrderInfoListener.onDataStateChanged(buttonEnable);
        return buttonEnable;
    }

    /**
     * Binds every view field, so it must run before any other setup. The mail field gets focus
     * first.
     */
    private void initView(View formView) {
        layoutRoot = formView.findViewById(R.id.root_layout);
        etWayBillNumber = (MailNOEditText) formView.findViewById(R.id.et_wh_mail_number);
        etCompanyLayout = (LinearLayout) formView.findViewById(R.id.layout_wh_cp_info);
        etCompanyName = (StaSelectView) formView.findViewById(R.id.et_wh_company);
        etCompanyExpress = (StaSelectView) formView.findViewById(R.id.et_wh_express);
        etPhoneNumber = (StationClearEditText) formView.findViewById(R.id.et_wh_phone);
        etPhoneExt = (StationClearEditText) formView.findViewById(R.id.et_wh_phone_ext);
        etPhoneNumberTag = (TextView) formView.findViewById(R.id.et_wh_phone_tag);
        etReceiver = (StationClearEditText) formView.findViewById(R.id.et_wh_receiver);
        etOrderSeq = (StationClearEditText) formView.findViewById(R.id.et_wh_sequence);
        mModeComponent = (CheckInModeComponent) formView.findViewById(R.id.mode_component);
        buildingLayout = (RelativeLayout) formView.findViewById(R.id.package_building_layout);
        buildingArrow = (ImageView) formView.findViewById(R.id.building_arrow);
        buildingViewContainer = (LinearLayout) formView.findViewById(R.id.package_building_container);
        mTipViewFl = (FrameLayout) formView.findViewById(R.id.tip_view_container);
        mTipTypeTv = (TextView) formView.findViewById(R.id.tip_type_tv);
        mTipContentTv = (TextView) formView.findViewById(R.id.tip_content_tv);
        mTipMailTv = (TextView) formView.findViewById(R.id.tip_mail_tv);
        mTipTagTv = (TextView) formView.findViewById(R.id.tip_tag_tv);
        mTipCustomerTv = (TextView) formView.findViewById(R.id.tip_customer_tv);
        mTipBuildingTv = (TextView) formView.findViewById(R.id.tip_building_tv);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINAlternateBold.ttf");
        mTipMailTv.setTypeface(typeface);
        etWayBillNumber.requestFocus();
    }

    private void onKeyboardVisibilityChanged(boolean isVisible) {
        resumeOrPauseScan();
    }

    /**
     * Hiding the custom keyboard runs the lookup that the watcher deferred for typed text, after
     * forwarding the state change to the caller's listener.
     */
    public void setStationKeyboardView(WirelessKeyboardExView wirelessKeyboardExView, final KeyboardStateListener listener) {
        this.wirelessKeyboardExView = wirelessKeyboardExView;
        wirelessKeyboardExView.setListener((visibility, keyboard) -> {
            if (listener != null) {
                listener.onKeyboardStateChanged(visibility, keyboard);
            }
            if (!visibility) {
                if (needQueryWhenChangeFocus) {
                    queryOrderInfoByMailNo();
                }
            }
        });
    }

    private void queryOrderInfoByMailNo() {
        String mailNo = etWayBillNumber.getText().toString();
        queryOrderInfoByMailNo(mailNo);
    }

    /**
     * Hiding the outlet field also clears its text, name and id, so a hidden outlet is never
     * submitted.
     */
    private void showExpressView(boolean isShowExpress) {
        if (isShowExpress) {
            etCompanyExpress.setVisibility(View.VISIBLE);
        } else {
            clearExpressData(true);
            if (etCompanyExpress != null) {
                etCompanyExpress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Focus goes to the first of these that needs attention: a missing or invalid waybill, the
     * mail field while a tip is showing, then phone, company, required outlet and shelf. When all
     * are filled, focus returns to the mail field and the keyboard hides, ready for the next scan.
     */
    private void moveCursor() {
        if (TextUtils.isEmpty(etWayBillNumber.getText())
                || !waybillNumberUtils.isMatchWaybillNumber(etWayBillNumber.getText().toString())) {
            etWayBillNumber.requestFocus();
            etWayBillNumber.setSelection(TextUtils.isEmpty(etWayBillNumber.getText().toString()) ? 0 : etWayBillNumber.getText().toString().length());
            handleEditTextClick(etWayBillNumber);
        } else if (mTipViewFl.isShown()) {
            etWayBillNumber.requestFocus(); //光标设置在运单号位置上
            handleEditTextClick(etWayBillNumber);
        } else if (TextUtils.isEmpty(etPhoneNumber.getText())) {
            etPhoneNumber.requestFocus();
            etPhoneNumber.setSelection(TextUtils.isEmpty(etPhoneNumber.getText().toString()) ? 0 : etPhoneNumber.getText().toString().length());
            etPhoneNumber.setCursorVisible(true);
            handleEditTextClick(etPhoneNumber);
        } else if (TextUtils.isEmpty(etCompanyName.getText())) {
            etCompanyName.requestFocus();
            handleEditTextClick(etCompanyName.getEdit());
        } else if (isExpressInfoNeed() && etCompanyExpress.isShown() && TextUtils.isEmpty(etCompanyExpress.getText())) {
            etCompanyExpress.requestFocus();
            handleEditTextClick(etCompanyExpress.getEdit());
        } else if (TextUtils.isEmpty(etOrderSeq.getText())) {
            etOrderSeq.requestFocus();
            handleEditTextClick(etOrderSeq);
        } else {
            etWayBillNumber.requestFocus();
            etWayBillNumber.setSelection(TextUtils.isEmpty(etWayBillNumber.getText().toString()) ? 0 : etWayBillNumber.getText().toString().length());
            hideStationKeyboard();
        }
    }

    /**
     * A pick-up or send-home operation type overrides everything. Otherwise a send-home switch
     * type from the server selects send-home, and the next package without it switches back to
     * pick-up once.
     */
    private void handlePickUpButton(int switchButtonType) {
        if (mOperateType == OperateTypeConstants.PICK_UP) {
            mModeComponent.onSelectPickUpButton(true);
        } else if (mOperateType == OperateTypeConstants.SEND_HOME) {
            hasSelectSend2HomeButton = true;
            mModeComponent.onSelectPickUpButton(false);
        } else if (switchButtonType == CheckInButtonTypeEnum.SEND_HOME.getType()) {
            hasSelectSend2HomeButton = true;
            mModeComponent.onSelectPickUpButton(false);
        } else if (hasSelectSend2HomeButton) {
            mModeComponent.onSelectPickUpButton(true);
            hasSelectSend2HomeButton = false;
        }
    }

    /**
     * Stores the DTO first, so null also clears the stored value. It returns true whenever the
     * info applies, meaning a non-normal mode and a non-zero service type, even if no tip is
     * shown; false lets the caller apply handlePickUpButton instead.
     */
    private boolean handleTipInfo(PackageFulFillDTO packageFulFillDTO) {
        mPackageFulFillDTO = packageFulFillDTO;
        if (packageFulFillDTO == null) {
            return false;
        }
        if (activity.mCheckInType.equals(CheckInTypeEnum.normal)) {
            return false;
        }
        if (packageFulFillDTO.getServiceType() == 0) {
            return false;
        }
        if (mModeComponent.mSelectWhType.equals(CheckInModeComponent.WhType.station_wh) &&
                (CheckInServiceType.pickSelf.getCode() != packageFulFillDTO.getServiceType())) {
            // Tip type 1 is shown when station pick-up meets a non-pick-self service and type 2
            // when send-home meets a non-send-home service; the two get different backgrounds.
            showTipView(1, packageFulFillDTO);
        } else if (mModeComponent.mSelectWhType.equals(CheckInModeComponent.WhType.send_home) &&
                (CheckInServiceType.sendHome.getCode() != packageFulFillDTO.getServiceType())) {
            showTipView(2, packageFulFillDTO);
        }
        checkEditTextStatus();
        return true;
    }

    /**
     * The auth code becomes the shelf code and is locked for send-home operations.
     */
    private void handleAuthCode(String authCode) {
        etOrderSeq.setText(authCode);
        if(mOperateType == OperateTypeConstants.SEND_HOME){
            etOrderSeq.setEnabled(false);
            etOrderSeq.setBackground(getResources().getDrawable(R.color.gray2));
        }
    }

    /**
     * The selection is cleared first. An empty list hides the section. When show is false the
     * section is hidden but the helper still gets the list. select decides whether the arrow opens
     * the list and marks the choice optional.
     */
    private void handleBuildingInfo(List<PackageBuildingInfoData> buildingList, boolean show, boolean select) {
        if (packageBuildingHelper != null) {
            packageBuildingHelper.setSelectedBuilding(null);
        }
        if (null == buildingList || buildingList.size() == 0) {
            buildingLayout.setVisibility(View.GONE);
            return;
        }
        buildingLayout.setVisibility(View.VISIBLE);
        if (!show) {
            buildingLayout.setVisibility(View.GONE);
        }
        if (select) {
            buildingLayout.setBackground(getResources().getDrawable(R.color.white));
            buildingArrow.setOnClickListener((View v) -> packageBuildingHelper.showBuildingList());
        } else {
            buildingLayout.setBackground(getResources().getDrawable(R.color.gray2));
            buildingArrow.setOnClickListener(null);
        }
        if (packageBuildingHelper == null) {
            packageBuildingHelper = new PackageBuildingHelper(layoutRoot, buildingViewContainer, buildingList);
        } else {
            packageBuildingHelper.updateBuildings(buildingList);
        }
        packageBuildingHelper.setOptional(select);
    }

    private void clearExpressData(boolean clear) {
        if (clear) {
            if (etCompanyExpress != null) {
                etCompanyExpress.setText("");
            }
            mExpressName = null;
            mExpressId = 0;
        }
    }

    /**
     * Leaves a disabled shelf field alone. Shelf mode repeats the last code, the digit modes
     * advance it and fetch a suggestion, partition mode leaves the field, and any other mode
     * increments a number.
     */
    public void handleSeqNumber() {
        if (!etOrderSeq.isEnabled()) {
            return;
        }
        Integer shelfMode = MilavanRuntime.getInstance().getShelfMode();
        if (shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {
            keepLastSequenceNumber();
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())
                || shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue())) {
            String nextSequence = SequenceUtils.checkShelfDigitSequenceValid(getLastSeqNumber());
            if (!TextUtils.isEmpty(nextSequence)) {
                increaseShelfDigitNumber(nextSequence);
            }
            querySeqNumberByShelf();
        } else if (!shelfMode.equals(StationShelfModeConstants.PARTITION_MODE.getValue())) {
            increaseSequenceNumber();
        }
    }

    public void keepLastSequenceNumber() {
        etOrderSeq.setText(lastSeqNumber);
    }

    public void increaseShelfDigitNumber(String shelfCodeDigit) {
        etOrderSeq.setText(shelfCodeDigit);
    }

    public void querySeqNumberByShelf() {
        if (TextUtils.isEmpty(getLastSeqNumber())) {
            return;
        }
        String shelfCode = SequenceUtils.getShelfCodeBySequence(getLastSeqNumber());
        editTextShelfCode.fillSuggestedCode(shelfCode);
    }

    /**
     * Parses with Integer.parseInt and adds one as a long, so "41" becomes "42". Null, non-digit
     * or out-of-int-range values clear the field and show a toast.
     */
    public void increaseSequenceNumber() {
        try {
            long nextNumber = Integer.parseInt(lastSeqNumber) + 1L;
            etOrderSeq.setText(String.valueOf(nextNumber));
        } catch (NumberFormatException nfe) {
            etOrderSeq.setText("");
            showToast(getResources().getString(R.string.sequence_number_too_large));
        }
    }

    /**
     * Records the number and clears the station order code even when the input is empty, then
     * stops. Otherwise it locks the watcher, cancels the deferred query and starts the chain
     * before the presenter lookup.
     */
    public void queryOrderInfoByMailNo(String mailNo) {
        mlastQueryMailNo = mailNo;
        mShowStaOrderCode = "";
        if (StringUtil2.isEmpty(mailNo)) {
            return;
        }
        isQuerying = true;
        needQueryWhenChangeFocus = false;
        startChain();
        if (getMailNoInputType() == 1) {
            XoneBLM.at("PACKAGE_CHECK_IN", "SCAN_MAILNO", "PTECH_EVENT_CODE", null);
        }
        startSliceService("QUERY_MAILNO");
        mPresenter.getOrderInfoByMailNo(mailNo, mOperateType, activity.mCheckInType.getCode());
    }

    /**
     * Clears company identity, the remembered name used by isCompanyModified, and the outlet.
     */
    private void resetCompanyAndExpress() {
        etCompanyName.setText("");
        mLastCompanyId = "";
        mLastCompanyName = "";
        mLastCpCode = "";
        mModifyCompanyEqualsName = "";
        showExpressView(false);
    }

    /**
     * On phones, starts a manual OCR pass when no mobile came back and the phone field is empty;
     * otherwise drops the client's stashed image. OCRManager is told separately whether a mobile
     * was missing.
     */
    public void ocrIfNeeded(boolean isNoMobileQueried) {
        needInputMobile = TextUtils.isEmpty(etPhoneNumber.getText().toString()) && isNoMobileQueried;
        if (ocrClient != null) {
            if (needInputMobile) {
                if (MilavanRuntime.getInstance().isPhone()) {//只在手机上开启自动OCR识别手机号功能
                    ocrClient.ocrPackageInfoManually(null, etWayBillNumber.getText().toString(), null, null, null, false, 0);
                }
            } else {
                ocrClient.resetStashedImage();
            }
        }
        if (isNoMobileQueried) {
            OCRManager.onQueriedNoMobile();
        } else {
            OCRManager.resetCachedImage();
        }
    }

    /**
     * Checks the outlet's balance. A summary equal to the insufficient-balance text is shown as an
     * error tag and any other non-empty summary as a warning; a failure shows a toast and clears
     * the tags.
     */
    private void checkExpressTag(final long expressId) {
        //切换快递公司时，先清除结算网点信息
        etCompanyExpress.clearTag();
        //切换快递公司时，检查快递公司及结算网点信息是否命中
        XoneBLM.i("PACKAGE_CHECK_IN", "CHECK_EXPRESSLIST_BALANCE");
        companyExpressService.checkBalance(expressId, new DataCallback<SpayBalanceCheckResultDTO>() {
            @Override
            public void onSuccess(SpayBalanceCheckResultDTO spayBalanceCheckResultDTO) {
                if (null != spayBalanceCheckResultDTO) {
                    //如果变更检测结果摘要不为空，显示检测结果
                    if (!TextUtils.isEmpty(spayBalanceCheckResultDTO.getSummary())) {
                        if (TextUtils.equals(spayBalanceCheckResultDTO.getSummary(), "余额不足")) {
                            List<CharSequence> errors = new ArrayList<>();
                            errors.add(spayBalanceCheckResultDTO.getSummary());
                            etCompanyExpress.showTag("ERROR", errors);
                        } else {
                            List<CharSequence> warnings = new ArrayList<>();
                            warnings.add(spayBalanceCheckResultDTO.getSummary());
                            etCompanyExpress.showTag("WARNNING", warnings);
                        }
                    }
                    XoneBLM.o("PACKAGE_CHECK_IN", "CHECK_EXPRESSLIST_BALANCE", "", "", "NODE_EVENT_SUCCESS_CODE", null);
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                ToastUtil.show(activity, TextUtils.isEmpty(errMsg) ? "服务出错了，请稍后重试" : errMsg);
                etCompanyExpress.clearTag();
                XoneBLM.o("PACKAGE_CHECK_IN", "CHECK_EXPRESSLIST_BALANCE", "", "", "FAILED", null);
            }
        });
    }

    /**
     * True when the company field differs from the remembered name, with null treated as empty;
     * for example text "X" against an empty remembered name is true.
     */
    public boolean isCompanyModified() {
        return !etCompanyName.getText().toString().equals(TextUtils.isEmpty(mModifyCompanyEqualsName) ? "" : mModifyCompanyEqualsName);
    }

    /**
     * Acts only on ACTION_UP. Each field gets its caret, focus and keyboard. The receiver uses the
     * system keyboard instead, and a disabled shelf field ignores taps. Every touch is consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int viewID = view.getId();
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (viewID == R.id.et_wh_mail_number) {
                XoneBLM.at("PACKAGE_CHECK_IN", "HIT_WAYBILL_NUMBER", "NODE_EVENT_SUCCESS_CODE", null);
                etWayBillNumber.requestFocus();
                if (!TextUtils.isEmpty(etWayBillNumber.getText().toString())) {
                    etWayBillNumber.setSelection(etWayBillNumber.getText().toString().length());
                }
                handleEditTextClick((EditText) view);
            } else if (viewID == R.id.et_wh_phone) {
                XoneBLM.at("PACKAGE_CHECK_IN", "HIT_RECEIVE_PHONE", "NODE_EVENT_SUCCESS_CODE", null);
                etPhoneNumber.setSelection(TextUtils.isEmpty(etPhoneNumber.getText().toString()) ? 0 : etPhoneNumber.getText().toString().length());
                etPhoneNumber.setCursorVisible(true);
                etPhoneNumber.requestFocus();
                handleEditTextClick((EditText) view);
            } else if (viewID == R.id.et_wh_phone_ext) {
                XoneBLM.at("PACKAGE_CHECK_IN", "HIT_RECEIVE_PHONE_EXT", "NODE_EVENT_SUCCESS_CODE", null);
                etPhoneExt.setSelection(TextUtils.isEmpty(etPhoneExt.getText().toString()) ? 0 : etPhoneExt.getText().toString().length());
                etPhoneExt.setCursorVisible(true);
                etPhoneExt.requestFocus();
                handleEditTextClick((EditText) view);
            } else if (viewID == R.id.et_wh_receiver) {
                XoneBLM.at("PACKAGE_CHECK_IN", "HIT_RECEIVE_NAME", "NODE_EVENT_SUCCESS_CODE", null);
                etReceiver.setSelection(TextUtils.isEmpty(etReceiver.getText().toString()) ? 0 : etReceiver.getText().toString().length());
                etReceiver.setCursorVisible(true);
                etReceiver.requestFocus();
                hideStationKeyboard();
                KeyboardUtil.showSoftInput(etReceiver);
            } else if (viewID == R.id.et_wh_sequence) {
                if (etOrderSeq.isEnabled()) {
                    XoneBLM.at("PACKAGE_CHECK_IN", "HIT_SHELF_CODE", "NODE_EVENT_SUCCESS_CODE", null);
                    etOrderSeq.setSelection(TextUtils.isEmpty(etOrderSeq.getText().toString()) ? 0 : etOrderSeq.getText().toString().length());
                    etOrderSeq.setCursorVisible(true);
                    etOrderSeq.requestFocus();
                    handleEditTextClick((EditText) view);
                }
            } else if (viewID == R.id.et_wh_company || viewID == R.id.et_wh_express) {
                etCompanyName.getEdit().requestFocus();
                etCompanyName.getEdit().setCursorVisible(true);
                handleEditTextClick(((StaSelectView) view).getEdit());
            }
        }
        return true;
    }

    /**
     * An empty id becomes 0 and a non-numeric one throws from Long.valueOf. Only a positive id
     * starts a balance check.
     */
    public void onExpressItemSelected(String expressName, String expressId) {
        XoneBLM.at("PACKAGE_CHECK_IN", "CHOOSE_COMPANY_EXPRESS", "NODE_EVENT_SUCCESS_CODE", null);
        mExpressName = expressName;
        mExpressId = Long.valueOf(TextUtils.isEmpty(expressId) ? "0" : expressId);
        etCompanyExpress.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(expressName)) {
            etCompanyExpress.setText(expressName);
        }
        //检查网点变更余额及结算信息
        if (mExpressId > 0) {
            checkExpressTag(mExpressId);
        }
    }

    /**
     * When the company changes after a result without a station order code, a protected phone
     * number is cleared. The remembered name is updated afterwards, so the check above still
     * compares against the old name.
     */
    public void onCompanyItemSelected(LogisticCompanyInfoData itemData) {
        if (itemData == null) {
            TLogWrapper.loge(TAG, "onCompanyItemSelected", " DATA IS NULL");
            return;
        }
        XoneBLM.at("PACKAGE_CHECK_IN", "CHOOSE_COMPANY", "NODE_EVENT_SUCCESS_CODE", null);
        mLastCompanyId = itemData.companyId;
        mLastCompanyName = itemData.companyName;
        mLastCpCode = itemData.companyCode;
        etCompanyName.setText(mLastCompanyName);
        if (isCompanyModified() && isQueryResultFromLC) {
            if (StationUtils.isPhoneNumberProtected(etPhoneNumber.getText().toString())) {
                etPhoneNumber.setText("");
            }
        }
        mModifyCompanyEqualsName = itemData.companyName;
    }

    /**
     * Applies a chosen or searched user. It updates the delivery type, announces home delivery,
     * refreshes buildings, tags and the service tip or pick-up mode, and then handles the
     * extension and mobile before moving on.
     */
    private void onFillUserInfo(CommonWhUserTagDTO user) {
        if (currentMailQueryData != null) {
            currentMailQueryData.setDeliveryBizType(user.getDeliveryBizType());
        }
        if (!TextUtils.isEmpty(user.getDeliveryBizType()) && (user.getDeliveryBizType().contains("STATION_V2_FREE_DELIVERY") || user.getDeliveryBizType().contains("STATION_V2_SUGGEST_DELIVERY"))) {
            mPresenter.playSound(R.raw.send_home);
        }
        handleBuildingInfo(user.getBuildingList(), user.isShowBuilding(), user.isOptionalBuilding());
        handleUserTag(user);
        if (!handleTipInfo(JSON.parseObject(JSON.toJSONString(user.getPackageFulFillDTO()), PackageFulFillDTO.class))) {
            handlePickUpButton(user.getSwitchButtonType());
        }
        // For this recognize source the extension is locked and the user's mobile is written, with
        // mLastFillPhone set first so no second search starts.
        if (WaybillOptionEnum.DY_RECOGNIZE_MOBILE.getType().longValue() == user.getRecognizeSource()) {
            etPhoneExt.setEnabled(false);

            if (!TextUtils.isEmpty(user.getMobile())) {
                mLastFillPhone = user.getMobile();
                etPhoneNumber.setText(user.getMobile());
            }
            if (currentMailQueryData != null && currentMailQueryData.getCustomInfoDTO() != null) {
                currentMailQueryData.getCustomInfoDTO().setMobile(user.getMobile());
            }
        } else {
            etPhoneExt.setEnabled(true);
            // Otherwise the extension is re-enabled, and shown for user tag type 100.
            if (user.getUserTag() != null && user.getUserTag().getUserTagType() == 100) {
                etPhoneExt.setVisibility(View.VISIBLE);
            }
        }
        moveCursor();
    }

    /**
     * Posts to the UI thread. An exact single match on a full 11-digit number is applied directly;
     * no match or several matches open the tail-digit list in the phone keyboard.
     */
    @Override
    public void onSearchNameAndTagSuccess(final List<CommonWhUserTagDTO> list) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    resetPhoneExt();
                    last4SearchPhone(etPhoneNumber, list);
                } else {
                    if (etPhoneNumber.getText().toString().length() == 11 && list.size() == 1) {
                        CommonWhUserTagDTO targetUser = list.get(0);
                        // The name and extension are left alone only when the phone tag is 2 and
                        // the receiver tag is 1, meaning the chooser already filled them;
                        // otherwise the name is taken from the match, and a visible extension
                        // tagged 1 is kept.
                        if (etPhoneNumber.getTag() == null ||
                                (int) etPhoneNumber.getTag() != 2 ||
                                etReceiver.getTag() == null ||
                                (int) etReceiver.getTag() != 1) {
                            if (!etPhoneExt.isShown() ||
                                    etPhoneExt.getTag() == null ||
                                    (int) etPhoneExt.getTag() != 1) {
                                resetPhoneExt();
                            }
                            if (!TextUtils.isEmpty(targetUser.getName())) {
                                etReceiver.setText(targetUser.getName());
                            }
                        }
                        // The receiver tag is cleared after use so a later search is not blocked
                        // by it.
                        etReceiver.setTag(null);
                        onFillUserInfo(targetUser);
                    } else {
                        resetPhoneExt();
                        last4SearchPhone(etPhoneNumber, list);
                    }
                }
            }
        });
    }

    /**
     * Shows the phone keyboard with the candidate users. Picking one fills the name, number and
     * extension through fillMobile, then applies the user.
     */
    private void last4SearchPhone(EditText editText, List<CommonWhUserTagDTO> users) {
        if (wirelessKeyboardExView == null) return;
        wirelessKeyboardExView.show("inputPhoneKeyboard", (PhoneKeyboardView phoneView) -> {
            phoneView.bindEditText(editText);
            phoneView.bindExtEditText(etPhoneExt);
            phoneView.setUserList(users);
            phoneView.setOnKeyCodeListener(code -> {
                if (code == -7) {
                    moveCursor();
                } else if (code == -3) {
                    wirelessKeyboardExView.hide();
                } else if (code == -15) {
                    resetAll();
                } else if (code == -16) {
                    retake();
                } else if (code == -14) {
                    phoneView.clear();
                }
            });
            phoneView.setOnUserSelectListener((data) -> {
                etReceiver.setText(data.getName());

                fillMobile(editText, data);
                onFillUserInfo(data);

                XoneBLM.at("PACKAGE_CHECK_IN", "LAST_4_MOBILE", "PTECH_EVENT_CODE", null);
            });
            WirelessKeyboardView keyboard = phoneView.getKeyboardView();
            phoneView.setExtraKeysVisibility(View.VISIBLE);
            keyboard.setNextButtonText(getNextButtonText(), -7);
        });
    }

    /**
     * Returns to the phone keyboard and restarts barcode scanning, leaving phone OCR mode.
     */
    private void retake() {
        handleEditTextClick(etPhoneNumber);
        if (ocrClient != null) {
            ocrClient.startScan();
        }
    }

    /**
     * Treats the soft input as shown when more than 15% of the root height is covered. A 2000px
     * root with a visible bottom of 1300 gives 700 > 300. Only transitions call
     * onKeyboardVisibilityChanged.
     */
    private void observeSoftInputState() {
        getView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            try {
                Rect visibleRect = new Rect();
                getView().getWindowVisibleDisplayFrame(visibleRect);
                int screenHeight = getView().getRootView().getHeight();
                int visibleHeight = visibleRect.bottom;
                int keypadHeight = screenHeight - visibleHeight;
                if (keypadHeight > screenHeight * 0.15) {
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                        onKeyboardVisibilityChanged(true);
                    }
                } else {
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        onKeyboardVisibilityChanged(false);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    private void showMailNoTags(MBNewCommonMailQueryData mailQueryData) {
        showTagsWithinInput(R.id.mail_no_input, "mailNo", mailQueryData.getTags());
    }

    private void showReceiverTags(MBNewCommonMailQueryData mailQueryData) {
        showTagsWithinInput(R.id.mobile_input, "customer", mailQueryData.getTags());
    }

    /**
     * Syncs the fresh tag from the lookup and redraws the tag row.
     */
    private void showPackageTags(MBNewCommonMailQueryData mailQueryData) {
        freshTag.setChecked(mailQueryData.isFreshItem());
        packageTagHelper.refresh();
    }

    private void showTags(MBNewCommonMailQueryData mailQueryData) {
        showTagsOnTitleBar(mailQueryData);
        showPackageTags(mailQueryData);
        showMailNoTags(mailQueryData);
        // Receiver tags from the lookup are used only when no user search follows, since a search
        // result brings its own tags through handleUserTag.
        if (!mailQueryData.needQueryUserInfo()) {
            showReceiverTags(mailQueryData);
        }
    }

    private void handleUserTag(CommonWhUserTagDTO dto) {
        if (null != dto && null != dto.getUserTag()) {
            showTagsWithinInput(R.id.mail_no_input, "mailNo", dto.getTags());
            showTagsWithinInput(R.id.mobile_input, "customer", dto.getTags());
        }
    }

    /**
     * Removes tags from the phone input only when they include the new-user warning.
     */
    private void hideUserTag() {
        Input input = (Input) getView().findViewById(R.id.mobile_input);
        List<CharSequence> warnings = input.getWarnings();
        if (warnings != null && warnings.contains("新用户")) {
            input.clearTags();
        }
    }

    /**
     * Builds a user record from the lookup's customer info so its tags go through the same path as
     * a searched user.
     */
    private void showTagsOnTitleBar(MBNewCommonMailQueryData mailQueryData) {
        NewCommonCustomInfoDTO customInfoDTO = mailQueryData.getCustomInfoDTO();
        if (null != customInfoDTO) {
            CommonWhUserTagDTO userTagDTO = new CommonWhUserTagDTO();
            userTagDTO.setMobile(customInfoDTO.getMobile());
            userTagDTO.setName(customInfoDTO.getName());
            userTagDTO.setUserTag(customInfoDTO.getUserTag());
            handleUserTag(userTagDTO);
        }
    }

    /**
     * tagsStr is a JSON object keyed by section, each holding items with tag, tagDesc, voice and
     * type. For example {"mailNo":[{"tag":"A","type":"warn","voice":true}]} adds warning "A" and
     * speaks it. Any exception, such as a malformed string, leaves the input with its tags
     * cleared.
     */
    private void showTagsWithinInput(int inputId, String type, String tagsStr) {
        try {
            Input input = (Input) getView().findViewById(inputId);
            input.clearTags();

            List<CharSequence> warnings = new ArrayList<>();
            List<CharSequence> errors = new ArrayList<>();
            List<CharSequence> infos = new ArrayList<>();

            if (tagsStr != null) {
                JSONObject tagObj = JSON.parseObject(tagsStr);
                if (tagObj != null) {
                    JSONArray jsonArray = tagObj.getJSONArray(type);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String typeStr = obj.getString("tag");
                            String tagDesc = obj.getString("tagDesc");
                            boolean voice = obj.getBoolean("voice");
                            if (!TextUtils.isEmpty(typeStr)) {
                                String itemType = obj.getString("type");
                                if (TextUtils.equals(itemType, "error")) {
                                    errors.add(typeStr);
                                } else if (TextUtils.equals(itemType, "warn")) {
                                    warnings.add(typeStr);
                                } else {
                                    infos.add(typeStr);
                                }
                            }
                            // Spoken text prefers the description and falls back to the tag
                            // itself.
                            if (voice) {
                                if (!TextUtils.isEmpty(tagDesc)) {
                                    mTtsPlayer.play(tagDesc);
                                } else if (!TextUtils.isEmpty(typeStr)) {
                                    mTtsPlayer.play(typeStr);
                                }
                            }
                        }
                    }
                }
            }
            input.setInfos(infos);
            input.setErrors(errors);
            input.setWarnings(warnings);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the overlay for the package's service type: pick-self, send-home, which also plays a
     * sound, or return. It then copies the mail number, phone, receiver and any selected visible
     * building, and moves focus.
     */
    private void showTipView(int type, PackageFulFillDTO packageFulFillDTO) {
        mTipViewFl.setVisibility(View.VISIBLE);
        if (type == 1) {
            mTipViewFl.setBackgroundColor(Color.parseColor("#CCF4ED"));
        } else {
            mTipViewFl.setBackgroundColor(Color.parseColor("#D7F1FD"));
        }
        if (CheckInServiceType.pickSelf.getCode() == packageFulFillDTO.getServiceType()) {
            mTipTypeTv.setText("消费者设为自提包裹");
            mTipTagTv.setVisibility(View.GONE);
            mTipTypeTv.setTextColor(Color.parseColor("#164B63"));
            mTipContentTv.setTextColor(Color.parseColor("#164B63"));
        } else if (CheckInServiceType.sendHome.getCode() == packageFulFillDTO.getServiceType()) {
            mTipTypeTv.setText("上门包裹");
            mTipTagTv.setText(packageFulFillDTO.getToastNotice());
            mTipTypeTv.setTextColor(Color.parseColor("#005043"));
            mTipContentTv.setTextColor(Color.parseColor("#005043"));
            mTipTagTv.setVisibility(View.VISIBLE);
            mPresenter.playSound(R.raw.send_home);
        } else if (CheckInServiceType.returnBack.getCode() == packageFulFillDTO.getServiceType()) {
            mTipTypeTv.setText("待退回包裹");
            mTipTagTv.setVisibility(View.GONE);
            mTipViewFl.setBackgroundColor(Color.parseColor("#FEEED0"));
            mTipTypeTv.setTextColor(Color.parseColor("#644508"));
            mTipContentTv.setTextColor(Color.parseColor("#644508"));
        }
        mTipMailTv.setText(etWayBillNumber.getText().toString());
        mTipCustomerTv.setText(etPhoneNumber.getText().toString() + "  " + etReceiver.getText().toString());
        mTipBuildingTv.setVisibility(View.GONE);
        if (null != packageBuildingHelper && buildingLayout.getVisibility() == View.VISIBLE) {
            PackageBuildingInfoData buildingInfoData = packageBuildingHelper.getSelectedBuilding();
            if (null != buildingInfoData) {
                mTipBuildingTv.setVisibility(View.VISIBLE);
                mTipBuildingTv.setText(buildingInfoData.getBuildingName());
            }
        }
        moveCursor();
    }

    /**
     * Writing the held number runs it through the watcher, which starts its lookup; the held value
     * is then cleared.
     */
    public void queryNextMailNo() {
        etWayBillNumber.setText(nextWaitQueryMailNo);
        nextWaitQueryMailNo = null;
    }

    public void setNextWaitQueryMailNo(String nextWaitQueryMailNo) {
        this.nextWaitQueryMailNo = nextWaitQueryMailNo;
    }

    @Nullable
    public String getNextWaitQueryMailNo() {
        return nextWaitQueryMailNo;
    }

    public String getMailNo() {
        if (etWayBillNumber != null) {
            return etWayBillNumber.getText().toString();
        }
        return null;
    }

    /**
     * Locks the main fields and pauses scanning while the popup is shown.
     */
    public void onShowInPackagePopup() {
        etWayBillNumber.clearFocus();
        etOrderSeq.clearFocus();
        etPhoneNumber.clearFocus();

        etOrderSeq.setEnabled(false);
        etPhoneNumber.setEnabled(false);
        etWayBillNumber.setEnabled(false);

        inPackagePopupShowing = true;
        resumeOrPauseScan();
    }

    /**
     * Unlocks the fields, except the shelf field for send-home where it stays locked, and lets
     * scanning resume.
     */
    public void onDismissInPackagePopup() {
        if (mOperateType != OperateTypeConstants.SEND_HOME) {
            etOrderSeq.setEnabled(true);
        }
        etWayBillNumber.setEnabled(true);
        etPhoneNumber.setEnabled(true);

        inPackagePopupShowing = false;
        resumeOrPauseScan();
    }

    /**
     * Fetches popups for a fixed scene and type; success shows them and a failure with a message
     * shows a toast.
     */
    private void queryInPackagePopupRequest() {
        BaseRequest queryGlobalScenePopup = new QueryGlobalScenePopup();
        HashMap params = new HashMap<>();
        params.put("notifyScene", "2");
        params.put("notifyType", "2");
        params.put("sourceFrom", sourceFrom);
        queryGlobalScenePopup.request(params, (RequestCallback<List>) (success, content, resultParams, errorMessage) -> {
            if (success) {
                handleGlobalPopUp(content);
            } else if (StringUtil2.isNotEmpty(errorMessage)) {
                ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), errorMessage);
            }
        });
    }

    public void handleGlobalPopUp(List<GlobalPopupDTO> content) {
        new GlobalPopupDialog(activity, content)
                .showPopups();
    }

    public void onEvent(OCRShowInputKeyboard event) {
        HandlerUtil.runOnUiThread(() -> handleEditTextClick(etPhoneNumber));
    }

    /**
     * Text containing "[", or containing "-" with at most 8 characters, is a shelf code: "[A1]"
     * becomes "A1". Other text is a waybill, ignored while the phone field has focus and rejected
     * with a toast when 8 characters or fewer.
     */
    public void onEvent(IDataOCRImageReceiver.MailNoEvent event) {
        String mailNo = event.getMailNo();
        if (!TextUtils.isEmpty(mailNo)) {
            //带"["或短的"-"格式视为货架码，否则视为运单号
            if (mailNo.indexOf("[") == -1 && (mailNo.indexOf("-") == -1 || mailNo.length() > 8)) {
                if (!etPhoneNumber.isFocused()) {
                    if (mailNo.length() > 8) {
                        etWayBillNumber.setText(mailNo);
                        String s = "onEvent: " + mailNo;
                    } else {
                        ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), "运单号过短");
                    }
                }
            } else {
                String shelfCode = mailNo.replace("[", "").replace("]", "");
                etOrderSeq.setText(shelfCode);
            }
        }
    }

    /**
     * Splits mail-field changes into typed input, which defers the lookup, and scanned input,
     * which routes shelf codes, queries or submits the completed package.
     */
    protected class MailNoTextWatcher implements StationScanClearEditText.SelfTextWatcher {
        protected static final int MAILNO_MIN_LENGTH = 2;

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {
                mailNoEditTextLastTextChangeCount = count;
                if (!isQuerying) {
                    // A change shorter than two characters or without digits counts as typed. The
                    // deferred lookup is armed only when the whole text reaches two characters.
                    if (count < MAILNO_MIN_LENGTH
                            || !StringUtils.hasNumeric(s.toString())) {
                        setBaqiangContiniusScan(false);
                        needQueryWhenChangeFocus = s.length() >= MAILNO_MIN_LENGTH;
                        isLastOperateScan = false;
                        try {
                            ScannerMonitorPoint.readWrong();
                        } catch (Exception e) {
                            WLog.e("SCANNER", "report read wrong error: " + e.getMessage());
                        }
                        WLog.i("SCANNER", "手动输入");
                    } else {
                        needQueryWhenChangeFocus = false;
                        isLastOperateScan = true;
                        String str = s.subSequence(start, start + count).toString();
                        // Outside digit mode, a shelf code scanned into the mail field restores
                        // the previous mail number without a lookup and goes to the shelf field
                        // instead.
                        if (MilavanRuntime.getInstance().getShelfMode() != StationShelfModeConstants.DIGIT_MODE.getValue().intValue()) {
                            String shelfCode = ShelfCodeUtil.getInstance().parseShelfCode(str);
                            if (StringUtil2.isNotEmpty(shelfCode)) {
                                setMailNoTextNotQuery(mlastQueryMailNo);
                                editTextShelfCode.setCodeText(shelfCode);
                                mPresenter.playSound(R.raw.shelf);
                                return;
                            }
                        }
                        if (!waybillNumberUtils.isMatchWaybillNumber(str)) {
                            ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), getResources().getString(R.string.waybill_number_invalid), false);
                        }

                        // If the form is already complete and an earlier lookup exists, the
                        // previous package is handed to the host and the new number waits unless
                        // it repeats the old one; otherwise the new number is queried.
                        if (checkEditTextStatus() && !TextUtils.isEmpty(mlastQueryMailNo)) {
                            nextWaitQueryMailNo = str.equals(mlastQueryMailNo) ? null : str;
                            setBaqiangContiniusScan(true);
                            mOrderInfoListener.onContinuousScanResult(mlastQueryMailNo);
                        } else {
                            nextWaitQueryMailNo = null;
                            setBaqiangContiniusScan(false);
                            queryOrderInfoByMailNo(str);
                        }

                        WLog.i("SCANNER", "扫描输入");
                    }
                }
                checkEditTextStatus();
                resumeOrPauseScan();
                // The tag records how the text arrived: 0 for a single character and 1 for a
                // multi-character insert.
                if (count == 1) {
                    etWayBillNumber.setTag(0);
                } else {
                    etWayBillNumber.setTag(1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            // Editing the mail number while a tip is showing hides it and clears everything except
            // the mail field.
            if (mTipViewFl.isShown()) {
                mTipViewFl.setVisibility(View.GONE);
                resetInputWithoutMailNo();
            }
        }
    }

    /**
     * 快递单回调
     */
    protected class MyListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
            // Fills the form with the picked order, closes the chooser and tells the host a choice
            // was made.
            MBNewCommonMailQueryData result = (MBNewCommonMailQueryData) parent.getAdapter().getItem(position);
            if (result != null) {
                if (currentMailQueryData != null && !TextUtils.isEmpty(currentMailQueryData.getLgOrderCode())) {
                    currentMailQueryData.setLgOrderCode("");
                }
                currentMailQueryData = new MBNewCommonMailQueryData();
                currentMailQueryData = null;
                fillEditWithResult(result);
                mOrderChooseDialog.dismiss();
                mOrderInfoListener.onSelectItemFromDialog();
            }
        }
    }

    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Same rules as the inline mail-field editor action set in setListener.
         */
        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            if (mailNoEditTextLastTextChangeCount > 1) {
                return true;
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                String mailNo = v.getText().toString();
                queryOrderInfoByMailNo(mailNo);
            }
            return true;
        }
    }

    /**
     * Clears receiver data after a lookup with no result, but keeps company and shelf so the user
     * can continue; it then offers OCR.
     */
    protected void resetInputForQueryNoResult() {
        etPhoneNumber.setText("");
        etPhoneNumber.setType(2);
        if (etCompanyExpress != null) {
            etCompanyExpress.setText("");
        }

        etReceiver.setText("");
        currentMailQueryData = null;
        mShowStaOrderCode = "";
        resetPhoneExt();
        buildingLayout.setVisibility(View.GONE);
        mPackageFulFillDTO = null;
        packageTagHelper.reset();
        buildingLayout.setBackground(getResources().getDrawable(R.color.white));
        if (null != packageBuildingHelper) {
            packageBuildingHelper.setSelectedBuilding(null);
            packageBuildingHelper = null;
        }
        moveCursor();
        ocrIfNeeded(true);
    }

    /**
     * Clears the mail field, then all other receiver data, and refreshes submit state and focus.
     */
    public void resetInput() {
        etWayBillNumber.setTextWithoutVerificationAndNotification("");
        resetInputWithoutMailNo();
        checkEditTextStatus();
        moveCursor();
    }

    public void resetPackageInfo() {
        resetCompanyAndExpress();
        resetInput();
    }

    /**
     * Drops the lookup result, unlocks every field and resets input types, phone, receiver,
     * extension, tags and buildings; the mail number is left as it is.
     */
    private void resetInputWithoutMailNo() { //不包含运单号栏
        currentMailQueryData = new MBNewCommonMailQueryData();
        currentMailQueryData.setLgOrderCode("");
        currentMailQueryData = null;
        mShowStaOrderCode = "";
        isQuerying = false;
        mlastQueryMailNo = "";
        mLastFillPhone = "";

        resetSend2PickData();

        etCompanyName.setEnabled(true);
        etCompanyExpress.setEnabled(true);
        etWayBillNumber.setEnabled(true);
        etPhoneNumber.setEnabled(true);
        etOrderSeq.setEnabled(true);
        setMobileInputType(MobileInputType.DATA_CENTER.getCode());
        mShowStaOrderCode = "";
        etPhoneNumber.setText("");
        etPhoneNumber.setType(2);
        etReceiver.setText("");
        resetPhoneExt();
        buildingLayout.setVisibility(View.GONE);
        mPackageFulFillDTO = null;
        packageTagHelper.reset();
        buildingLayout.setBackground(getResources().getDrawable(R.color.white));
        if (null != packageBuildingHelper) {
            packageBuildingHelper.setSelectedBuilding(null);
            packageBuildingHelper = null;
        }
    }

    /**
     * Leaving a special operation clears its state: mode NORMAL, empty last sequence, and the
     * shelf field re-enabled and emptied.
     */
    private void resetSend2PickData() {
        hasSelectSend2HomeButton = false;
        if (mOperateType != OperateTypeConstants.NORMAL) {
            mOperateType = OperateTypeConstants.NORMAL;
            lastSeqNumber = "";
            etOrderSeq.setEnabled(true);
            etOrderSeq.setBackground(getResources().getDrawable(R.color.white));
            etOrderSeq.setText("");
        }
    }

    /**
     * Resets both the plain tag and the keyed input-type tag, so later reads of either start from
     * 0.
     */
    private void resetPhoneExt() {
        etPhoneExt.setEnabled(true);
        etPhoneExt.setVisibility(View.GONE);
        etPhoneExt.setText("");
        etPhoneExt.setTag(0);
        try {
            etPhoneExt.setTag(R.id.mobile_ext_input_type, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给包裹收件人补全信息
     *
     * @param commonmailquerydata 快递单对应的对象
     */
    private void fillEditWithResult(MBNewCommonMailQueryData commonmailquerydata) {

        // The do/while(false) lets a null result break out and still reach the cursor move and OCR
        // check at the end.
        currentMailQueryData = new MBNewCommonMailQueryData();
        currentMailQueryData = null;
        boolean isCompletePhone = false;
        do {
            if (commonmailquerydata == null) {
                break;
            }

            currentMailQueryData = commonmailquerydata;
            // 免除查询快递单
            boolean isQueryingRecord = isQuerying;
            isQuerying = true;
            etWayBillNumber.setTextWithoutVerificationAndNotification(commonmailquerydata.getMailNo());
            isQuerying = isQueryingRecord;
            //获取业务类型，用于场景提示
            mOrderInfoListener.onCheckOrderBizType(commonmailquerydata.getBizType());
            if (StringUtil2.isNotEmpty(commonmailquerydata.getAuthCode())) {
                handleAuthCode(commonmailquerydata.getAuthCode());
            }
            handleBuildingInfo(commonmailquerydata.getBuildingList(), commonmailquerydata.isShowBuilding(), commonmailquerydata.isOptionalBuilding());
            if (commonmailquerydata.getCustomInfoDTO() != null) {
                //收件人姓名
                if (!TextUtils.isEmpty(commonmailquerydata.getCustomInfoDTO().getName()) && commonmailquerydata.needQueryUserInfo() == false) {
                    etReceiver.setText(commonmailquerydata.getCustomInfoDTO().getName());
                } else {
                    etReceiver.setText("");
                }
                //收件人手机号
                if (!TextUtils.isEmpty(commonmailquerydata.getCustomInfoDTO().getMobile())) {
                    // A mobile that needs a user search is sent to queryUserInfo, whose results
                    // open the OCR chooser; isCompletePhone then tells ocrIfNeeded that a mobile
                    // was found.
                    if (commonmailquerydata.needQueryUserInfo()) {
                        queryUserInfo(commonmailquerydata.getCustomInfoDTO().getMobile(),
                                commonmailquerydata.getCustomInfoDTO().getMobileExt(),
                                MobileInputType.DATA_CENTER.getCode(),
                                true);
                        isCompletePhone = true;
                    } else {
                        mLastFillPhone = commonmailquerydata.getCustomInfoDTO().getMobile();
                        etPhoneNumber.setTag(MobileInputType.DATA_CENTER.getCode());
                        etPhoneNumber.setText(commonmailquerydata.getCustomInfoDTO().getMobile());
                        if (!TextUtils.isEmpty(commonmailquerydata.getCustomInfoDTO().getMobileExt())) {
                            etPhoneExt.setVisibility(View.VISIBLE);
                            etPhoneExt.setTag(R.id.mobile_ext_input_type, 2);
                            etPhoneExt.setText(commonmailquerydata.getCustomInfoDTO().getMobileExt());
                        } else {
                            resetPhoneExt();
                        }
                    }

                } else {
                    etPhoneNumber.setText("");
                }
            } else {
                etReceiver.setText("");
                etPhoneNumber.setText("");
            }
            // 快递公司名称
            etPhoneNumber.setEnabled(commonmailquerydata.isCanModifyInfo());
            etCompanyName.setEnabled(commonmailquerydata.isCanModifyInfo());
            // The company comes from the result's name and id, else from the local catalogue by
            // id, else it is cleared. Non-normal operations lock it.
            if (!TextUtils.isEmpty(commonmailquerydata.getLogisticsCompanyName()) && !TextUtils.isEmpty(commonmailquerydata.getLogisticsCompanyId())) {
                etCompanyName.setText(commonmailquerydata.getLogisticsCompanyName());
                mLastCompanyId = commonmailquerydata.getLogisticsCompanyId();
                mLastCompanyName = commonmailquerydata.getLogisticsCompanyName();
                mLastCpCode = commonmailquerydata.getCpCode();

                if(mOperateType != OperateTypeConstants.NORMAL){
                    etCompanyName.setEnabled(false);
                }
            } else if(StringUtil2.isNotEmpty(commonmailquerydata.getLogisticsCompanyId())) {
                StationCompanyExpressInfoDTO companyExpressDTO = companyExpressService.getCompanyExpressInfo(commonmailquerydata.getLogisticsCompanyId());
                if ( companyExpressDTO != null) {
                    etCompanyName.setText(companyExpressDTO.getCompanyName());
                    mLastCompanyId = commonmailquerydata.getLogisticsCompanyId();
                    mLastCompanyName = companyExpressDTO.getCompanyName();
                    mLastCpCode = companyExpressDTO.getCompanyCode();
                }
            } else {
                resetCompanyAndExpress();
            }

            // A new company is spoken when voice is enabled, and the outlet is cleared because it
            // belonged to the previous company.
            if (isCompanyModified()) {
                if (!TextUtils.isEmpty(mLastCompanyName) && null != mTtsPlayer && expressVoice) {
                    mTtsPlayer.play(mLastCompanyName);
                }
                if (etCompanyExpress != null) {
                    etCompanyExpress.setText(""); //选择快递网点
                }
                mExpressName = null;
                mExpressId = 0;
            }
            mModifyCompanyEqualsName = mLastCompanyName;
            // 快递公司网点信息
            tempExpressId = commonmailquerydata.getExpressId();
            // With outlet charging and an outlet required, a complete outlet in the result is
            // applied and checked, locked outside normal operation; otherwise the company's
            // outlets are loaded.
            if (StationUtils.isSupportExpressCharge() && commonmailquerydata.isNeedExpress()) {
                if (!TextUtils.isEmpty(commonmailquerydata.getExpressName()) && commonmailquerydata.getExpressId() != 0) {
                    mExpressName = commonmailquerydata.getExpressName();
                    mExpressId = commonmailquerydata.getExpressId();
                    etCompanyExpress.setText(mExpressName);
                    etCompanyExpress.setVisibility(View.VISIBLE);
                    checkExpressTag(mExpressId);
                    etCompanyExpress.setEnabled(mOperateType == OperateTypeConstants.NORMAL);
                } else {
                    if (!TextUtils.isEmpty(mLastCompanyId)) {
                        getExpressInfo(mLastCompanyId);
                    }
                }
            }
            if (!commonmailquerydata.isNeedExpress()) {
                showExpressView(false);
            }
            mShowStaOrderCode = commonmailquerydata.getStationOrderCode();    //如果不为空，则为驿站订单号
            // A result without a station order code marks the data as coming from the other source
            // checked in onCompanyItemSelected.
            isQueryResultFromLC = StringUtil2.isEmpty(commonmailquerydata.getStationOrderCode());

            //送货上门语音提示
            if (!TextUtils.isEmpty(commonmailquerydata.getDeliveryBizType()) && (commonmailquerydata.getDeliveryBizType().contains("STATION_V2_FREE_DELIVERY") || commonmailquerydata.getDeliveryBizType().contains("STATION_V2_SUGGEST_DELIVERY"))) {
                mPresenter.playSound(R.raw.send_home);
            }
            showTags(commonmailquerydata);
            // Service info takes priority; only when it does not apply does the server's switch
            // type set pick-up or send-home.
            if (!handleTipInfo(commonmailquerydata.getPackageFulFillDTO())) {
                handlePickUpButton(commonmailquerydata.getSwitchButtonType());
            }
        } while (false);
        moveCursor();

        // OCR is offered unless a user search for the mobile is already running.
        ocrIfNeeded(!isCompletePhone);

    }

}
