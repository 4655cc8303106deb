package com.milavan.station.ui.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.constants.OperateTypeConstants;
import com.milavan.station.constants.PickUpTypeEnum;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.constants.bizconstants.StationShelfModeConstants;
import com.milavan.station.core.R;
import com.milavan.station.customview.CommonGlobalPopDialog;
import com.milavan.station.customview.adapter.NewCommonOrderChooserListAdapter;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.customview.view.PopupWindowCompanyList;
import com.milavan.station.customview.view.PopupWindowExpressList;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import app.util.LocalCacheUtils;
import com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils;
import com.milavan.station.mtop.business.datamodel.CnPrePlanPopupData;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.mtop.business.datamodel.DataCenterValuateDTO;
import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.model.NewCommonCustomInfoDTO;
import com.milavan.station.ocr.model.userinfo.NewCommonUserTagExtra;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.station.mtop.business.datamodel.PatchListDTO;
import com.milavan.station.mtop.business.datamodel.PreOrderInfoDTO;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.CameraAPI;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.model.ScanState;
import com.milavan.station.ocr.receiver.idata.IDataOCRImageReceiver;
import com.milavan.station.ocr.ui.OCRResultPresenter;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.permission.BeanPermission;
import com.milavan.station.permission.PermissionChecker;
import com.milavan.station.permission.PermissionListener;
import com.milavan.station.report.event.track.MailTrackStatistics;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.InPackageActivity;
import com.milavan.station.ui.activity.MsgCenterDetailActivity;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.ICommonOrderInfoView;
import com.milavan.station.ui.iview.IMainView;
import com.milavan.station.ui.iview.IOrderInfoEditableView;
import com.milavan.station.common_business.widget.iview.IPreOrderView;
import com.milavan.station.ui.keyboard.KeyboardUtil;
import com.milavan.station.ui.keyboard.StationKeyboardHelper;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.CommonWhMailQueryPresenter;
import com.milavan.station.ui.presenter.MainPresenter;
import com.milavan.station.ui.presenter.PreOrderPresenter;
import com.milavan.station.utils.OrangeWhiteStationUtils;
import com.milavan.station.utils.PhoneUtils;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.SystemUtil;
import com.milavan.station.utils.TtsPlayer;
import com.milavan.station.utils.bizUtils.SequenceUtils;
import com.milavan.station.widgets.text.Input;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.widgets.text.PackageBuildingHelper;
import com.milavan.station.widgets.text.PackageTagHelper;
import com.milavan.station.widgets.text.ScanClearEditTextNew;
import com.milavan.station.widgets.text.StationClearEditText;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.widgets.text.StationStateEditText;
import com.milavan.station.widgets.text.StationTagEditText;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.monitors.points.ScannerMonitorPoint;
import com.milavan.wireless.uikit.utils.StringUtil2;
import com.milavan.wireless.uikit.view.StateEditText;
import com.litesuits.common.utils.HandlerUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

public class InPackageFragment extends BaseRoboFragment implements
        View.OnClickListener,
        View.OnTouchListener,
        ICommonOrderInfoView, IMainView, IOrderInfoEditableView, IPreOrderView {

    public static final String TAG = "InPackageFragment";

    /**
     * Business type of the last filled order; fillEditWithResult copies it from the query result
     * and hands it to the listener.
     */
    protected int bizType;

    public View layoutRoot;
    public LinearLayout searchPhoneListView;
    /**
     * The host activity, cast in onAttach; query outcomes, submit readiness, pick-up choice and
     * user tags are all reported through it.
     */
    protected OrderInfoListener mOrderInfoListener;
    protected CommonWhMailQueryPresenter mPresenter = new CommonWhMailQueryPresenter();
    /**
     * Starts as NORMAL, can be replaced by the launch extra in inputParams, and is set back to
     * NORMAL by resetSend2PickData; PICK_UP and SEND_HOME override the send-home type in
     * handlePickUpButton.
     */
    private int mOperateType = OperateTypeConstants.NORMAL;
    /**
     * Company name and id currently chosen, from the launch extra, the queried order or the
     * company popup; the id keys the courier request and the courier cache file.
     */
    private String mLastCompanyName;
    private String mLastCompanyId;
    /**
     * Company list from the presenter; used to fill the company popup, to look up a name by id and
     * to accept or reject typed company names.
     */
    private List<LogisticCompanyInfoData> mCompanyInfoData;
    /**
     * Courier list for the current company; every path that changes the company sets it back to
     * null.
     */
    private List<SpayStaExpressRelationDTO> mExpressInfoDate;
    /**
     * Baseline company name: isCompanyModified and isCompanySelectModified compare the company
     * field against it, and fillEditWithResult, onCompanyItemSelected and resetPackageInfo move
     * it.
     */
    private String mModifyCompanyEqualsName;
    /**
     * Chosen courier; an id of 0 means none is chosen, and balance checks run only for ids above
     * 0.
     */
    protected String mExpressName;
    protected long mExpressId;
    /**
     * Sequence number set by the host; increaseSequenceNumber, keepLastSequenceNumber and
     * onShowShelfCode derive the next value from it.
     */
    protected String lastSeqNumber;
    /**
     * True from the moment a mail-no query is sent until its success or failure callback;
     * MailNoTextWatcher skips scan handling while it is set, which is also how code fills the
     * mail-no field without starting a query.
     */
    protected boolean isQuerying = false;
    /**
     * The order that filled the form, or null when the field is empty or the last query found
     * nothing.
     */
    protected MBNewCommonMailQueryData currentMailQueryData;
    public MailNOEditText etWayBillNumber;
    public LinearLayout etCompanyLayout;
    public EditText etCompanyName;
    private View mCousierAndExpressView;
    protected StationTagEditText etCompanyExpress;
    public StationClearEditText etPhoneNumber;
    /**
     * Mail number of the last query, recorded even when empty; statistics, continuous scan and
     * pre-order check-in read it.
     */
    private String mlastQueryMailNo = "";
    /**
     * Set when at least two characters were typed by hand; losing focus or hiding the station
     * keyboard then queries the field and clears the flag.
     */
    protected boolean needQueryWhenChangeFocus = false;
    protected boolean isLastOperateScan = false;
    /**
     * A different mail number scanned while the form was already complete; queryNextMailNo fills
     * and queries it once the host has handled the current order.
     */
    protected String nextWaitQueryMailNo;
    /**
     * True when the filled order carries no station order code; onCompanyItemSelected then clears
     * a protected phone number.
     */
    protected boolean isQueryResultFromLC = false;
    /**
     * While true, checkEditTextStatus reports the form as not submittable regardless of the
     * fields.
     */
    protected boolean isTagForbid;
    protected boolean isBaqiangContiniusScan = false;
    protected boolean mKeepSequenceNumberMode = false;
    protected boolean isContinuousScanMode = false;
    private static String serviceId;
    private static Map<String, String> sliceMap = new HashMap<>();

    public TextView etPhoneNumberTag;
    public StationClearEditText etReceiver;
    public StationClearEditText etOrderSeq;
    protected PopupWindowCompanyList mPopupWindowCompanyList;
    protected PopupWindowExpressList mPopupWindowExpressList;
    public TextView etExpressTag;
    protected String companyName;
    protected String companyId;
    /**
     * Courier id from the queried order, held until the courier list arrives so
     * onExpressInfoListUpdate can turn it into a name; reset to 0 once applied.
     */
    private long tempExpressId;
    /**
     * Tracks whether the mail-no input currently shows a package tag, so a later receiver match
     * without one can clear it.
     */
    private boolean hasSend2HomTag = false;
    /**
     * Times of the last shelf-code fill and mail-no click, passed along with every mail-no input
     * statistic.
     */
    private long mLastFillShelfCodeTime;
    private long mLastClickMailEditTime;
    /**
     * Index into popDialogList of the popup being shown; handAction advances it only while a next
     * entry exists.
     */
    private int mCurrentPopIndex = 0;
    private boolean isSupportPackageHome = false;
    protected String stationId;
    private List<GlobalPopupDTO> popDialogList;
    private GlobalPopupDTO popupDTO;
    private CommonGlobalPopDialog popDialog;
    /**
     * Message code for the debounced scanner check; removing and re-sending it keeps only the
     * latest request.
     */
    private static final int MSG_RESUME_OR_PAUSE_SCAN = 1992;
    private TtsPlayer mTtsPlayer;
    private boolean expressVoice;
    private OCRClient ocrClient;
    protected StationInfoData stationInfoData;
    /**
     * Bound to the looper of the thread that builds the fragment; runs the debounced scan check
     * and the delayed phone and shelf runnables.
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
    private MainPresenter mainPresenter = new MainPresenter();
    private boolean isShelfcodeClip = false;
    /**
     * Single shared runnables, so a new post can reuse the object and removeCallbacks can cancel a
     * pending search.
     */
    protected SearchPhoneRunnable phoneRunnable = new SearchPhoneRunnable();
    protected QueryShelfCodeRunnable queryShelfCodeRunnalbe = new QueryShelfCodeRunnable();
    protected boolean isOnlyQueryStationOrder = false;
    /**
     * Mirrors the system soft keyboard, updated by the global-layout listener in
     * observeSoftInputState.
     */
    private boolean isKeyboardShowing = false;
    private StationKeyboardHelper stationKeyboardHelper;
    /**
     * Top margin in dp of the phone layout's form, set by initPhoneOCR and used to place the
     * receiver search list below the camera preview.
     */
    private int visiblePreviewHeight;
    private PackageBuildingHelper packageBuildingHelper;
    public LinearLayout buildingViewContainer;
    public RelativeLayout buildingLayout;
    public ImageView buildingArrow;
    private int mSendHomeType = 0;
    /**
     * Remembers that send-home was chosen, so handlePickUpButton can switch back to pick-up when
     * the next package is not a home delivery.
     */
    private boolean hasSelectSend2HomeButton = false;
    /**
     * Phone, receiver and sequence fields on non-Baqiang builds; tapping the mail-no field hides
     * the system keyboard for these views.
     */
    private List<View> viewList = new ArrayList<>();
    public TextView sendMsgNum;
    public LinearLayout sendMsgTab;
    public TextView preCheckinNum;
    public LinearLayout preCheckinNumTab;
    public TextView preSellNum;
    public LinearLayout preSellNumTab;
    public TextView tabDividerTwo;
    public TextView dividerOne;
    private String mShowStaOrderCode;
    private boolean isRecognizing = false;
    private LogisticCompanyInfoData tempCompanyInfo;
    private boolean isNeedMakeUt = false;
    private String traceFlowId = "warehouse";

    private PackageTagHelper packageTagHelper;
    /**
     * freshTag is always created in onViewCreated; teacherTag only for school-channel stations
     * that support package home, and stays null otherwise.
     */
    PackageTagHelper.PackageTag freshTag;
    PackageTagHelper.PackageTag teacherTag;

    private RelativeLayout mPreOrderMask;
    private RelativeLayout mPreOrderContent;
    private TextView mPreOrderTitle;
    private TextView mPreOrderDesc;
    private View mPreOrderRootView;
    private ScanClearEditTextNew mPreOrderEdit;
    private Button mPreOrderConfirm;
    protected PreOrderPresenter mPreOrderPresenter = new PreOrderPresenter();
    /**
     * Reset to NORMAL on every query result, failure and package reset.
     */
    protected OrderMode mOrderMode = OrderMode.NORMAL;

    /**
     * Drives only the sequence field hint; validation and shelf parsing read the runtime's shelf
     * mode instead.
     */
    protected Integer shelfMode = StationShelfModeConstants.SHELF_DIGIT_MODE.getValue();

    /**
     * Character count of the last change to the mail-no field; starts at 1 so Enter works before
     * any edit, and a value above 1 means a scan already started the query.
     */
    private int mailNoEditTextLastTextChangeCount = 1;
    private InPackageActivity activity;
    private boolean isWhiteStation;
    private boolean needInputMobile;
    /**
     * One-shot flags set by inputParams when the launch extra fixes the company or courier;
     * fillEditWithResult and onExpressInfoListUpdate consume them.
     */
    private boolean inputCompanyParams = false;
    private boolean inputExpressParams = false;

    /**
     * Chooser shown when one mail number matches several orders; built lazily by
     * initDialogListView and reused.
     */
    protected Dialog mOrderChooseDialog;
    protected ListView mQueryResultList;
    protected List<MBNewCommonMailQueryData> mQueryListData;
    protected NewCommonOrderChooserListAdapter myOrderChooseListAdapter;
    /**
     * Full phone number filled by code; MobileTextWatcher skips the receiver search when an
     * 11-character text equals it, which stops a fill from searching again.
     */
    private String mLastFillPhone;
    /**
     * Compared with the phone field in getOrderInfo to choose the status of the recognition
     * statistic.
     */
    private String recognitionPhone = "";

    // Opens the courier list when the courier zone is touched
    private final View.OnTouchListener zoneOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The keyboard is hidden on every touch event, and the listener returns true so the
            // courier field never takes focus; the popup opens only on ACTION_UP.
            mStationUtils.hideSoftKeyBoard(getActivity());
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mPopupWindowExpressList != null) {
                    // Height comes from getScreenHeight, the window height below the status bar,
                    // so the list covers the visible screen.
                    mPopupWindowExpressList.setHeight(getScreenHeight());
                    mPopupWindowExpressList.showAtLocation(layoutRoot, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    // The popup is now showing, so the debounced check stops the camera scan until
                    // the dismiss listener re-runs it.
                    resumeOrPauseScan();
                    MailTrackStatistics.getInstance().onExpressClick(mlastQueryMailNo);
                }
            }
            return true;
        }
    };

    /**
     * Contract the host activity must implement; onAttach throws a ClassCastException when it does
     * not.
     */
    public interface OrderInfoListener {
        void onCheckOrderBizType(int type);

        void onShowUserTagForCheckIn(StationUserTagResponse data);

        void onQueryDataIsNull();

        /**
         * @param select true: pick up, false: send to home
         */
        void onSelectPickUpButton(boolean select);

        void onSelectItemFromDialog();

        @NonNull
        OrderMode onCheckOrderMode(MBNewCommonMailQueryData orderInfo);

        void onContinuousScanResult(String returnNo);

        void onDataStateChanged(boolean canSubmit);

        void onShowUserTag(boolean show, String tag);
    }

    /**
     * True when the company field equals the baseline name, or when it differs from the last popup
     * choice. Called after the field is set to the new pick but before companyName and the
     * baseline move: baseline "A", companyName "A", pick "B" gives true; baseline "C" from a
     * queried order, companyName "A", pick "A" gives false, so the courier list is not fetched
     * again.
     */
    public boolean isCompanySelectModified() {
        String thisCompany = etCompanyName.getText().toString();
        String lastCompany = TextUtils.isEmpty(mModifyCompanyEqualsName) ? "" : mModifyCompanyEqualsName;

        boolean companyModifyButSelected = !thisCompany.equals(lastCompany);
        boolean companyWriteButSelected = ((companyName == null ? thisCompany.equals("")
                : thisCompany.equals(companyName)));
        return !companyModifyButSelected || !companyWriteButSelected;
    }

    public boolean isKeepSequenceNumberMode() {
        return mKeepSequenceNumberMode;
    }

    public void setKeepSequenceNumberMode(boolean mKeepSequenceNumberMode) {
        this.mKeepSequenceNumberMode = mKeepSequenceNumberMode;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public boolean isSupportPackageHome() {
        return isSupportPackageHome;
    }

    public void setSupportPackageHome(boolean supportPackageHome) {
        isSupportPackageHome = supportPackageHome;
    }

    public boolean getContinuousScanMode() {
        return isContinuousScanMode;
    }

    public void setContinuousScanMode(boolean continuousScanMode) {
        isContinuousScanMode = continuousScanMode;
    }

    public String getLastQueryMailNo() {
        return mlastQueryMailNo;
    }

    private String mLastQueryShelfCode = "";

    /**
     * Classifies each change to the mail-no field as a scan or typing and decides whether to query
     * it, hand it to the sequence field, or queue it for continuous scanning.
     */
    protected class MailNoTextWatcher implements StationScanClearEditText.SelfTextWatcher {
        /**
         * Characters inserted in one change at or above this count are treated as scanner input.
         */
        protected static final int MAILNO_MIN_LENGTH = 2;

        @Override
        public void beforeTextChanged(@NonNull CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {
                // Stored before any check so the editor-action listener can skip Enter when a scan
                // already started the query.
                mailNoEditTextLastTextChangeCount = count;
                // While a query runs, or while code fills the field with isQuerying raised, no
                // classification or query happens; the status checks below still run.
                if (!isQuerying) {
                    // several characters at once means the text came from a scanner
                    if (count >= MAILNO_MIN_LENGTH) {
                        // The scan supersedes a pending focus-loss query of typed text.
                        needQueryWhenChangeFocus = false;
                        isLastOperateScan = true;
                        // Only the inserted characters are used, so a code scanned onto existing
                        // text is taken without the old text.
                        String mailNo = s.subSequence(start, start + count).toString();
                        mailNo = mStationUtils.checkMailNumber(mailNo);
                        // a scanned shelf code goes to the sequence field instead
                        if (MilavanRuntime.getInstance().getShelfMode()
                                != StationShelfModeConstants.DIGIT_MODE.getValue().intValue()) {
                            String shelfNum = ShelfCodeUtil.getInstance()
                                    .parseShelfCode(mailNo);
                            if (StringUtil2.isNotEmpty(shelfNum)) {
                                setMailNoTextNotQuery(mlastQueryMailNo);
                                etOrderSeq.setText(shelfNum);
                                mPresenter.playSound(R.raw.shelf);
                                return;
                            }
                        }
                        // A complete form plus an earlier query means the scan should submit the
                        // current order first; the new number waits in nextWaitQueryMailNo, or
                        // nothing waits when the same number was scanned again.
                        if (checkEditTextStatus()
                                && !TextUtils.isEmpty(mlastQueryMailNo)) {
                            if (mailNo.equals(mlastQueryMailNo)) {
                                nextWaitQueryMailNo = null;
                            } else {
                                nextWaitQueryMailNo = mailNo;
                            }
                            setBaqiangContiniusScan(true);
                            // The host receives the number of the order still in the form, not the
                            // newly scanned one.
                            mOrderInfoListener
                                    .onContinuousScanResult(mlastQueryMailNo);
                            MailTrackStatistics.getInstance().onContinuousScan(mlastQueryMailNo);
                        } else {
                            // Incomplete form or nothing queried yet: the scanned number is
                            // queried straight away and nothing is queued.
                            nextWaitQueryMailNo = null;
                            setBaqiangContiniusScan(false);
                            queryOrderInfoByMailNo(mailNo);
                            MailTrackStatistics.getInstance().onMailNoFilled(mailNo);
                            MailTrackStatistics.getInstance().onMailNoInput(mailNo, mLastFillShelfCodeTime, mLastClickMailEditTime);
                        }
                        WLog.i("SCANNER", "\u626b\u63cf\u8f93\u5165");
                    } else {
                        // A single character is typing; the query waits for focus loss or the
                        // station keyboard closing, and only once two characters are present.
                        setBaqiangContiniusScan(false);
                        needQueryWhenChangeFocus = (s.length() >= 2);
                        isLastOperateScan = false;
                        try {
                            // Counts a failed read for monitoring; a failure to report is only
                            // logged.
                            ScannerMonitorPoint.readWrong();
                        } catch (Exception e) {
                            WLog.e("SCANNER",
                                    "report read wrong error: " + e.getMessage());
                        }
                        WLog.i("SCANNER", "\u624b\u52a8\u8f93\u5165");
                    }
                }
                // Runs for every change, including those made while isQuerying is set, so submit
                // readiness and the scanner stay current.
                checkEditTextStatus();
                resumeOrPauseScan();
                // The tag records how the last change arrived: 0 for one character, 1 for several.
                if (count == 1) {
                    etWayBillNumber.setTag(0);
                } else {
                    etWayBillNumber.setTag(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the courier list for the chosen company. With one courier it is selected
     * automatically; with a courier fixed by the launch extra that one is shown and locked. The
     * list is cached per company for onExpressInfoFailed, and tempExpressId from the queried order
     * is resolved to a name once the list is known.
     */
    @Override
    public void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> list) {

        this.mExpressInfoDate = list;
        // The popup takes a same-named DTO type from another package, so the list is converted
        // through a JSON string round trip.
        mPopupWindowExpressList.updateData(JSON.parseArray(JSON.toJSONString(list), com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO.class));
        // Becomes true only when the list holds exactly one courier, which triggers automatic
        // selection.
        boolean EXPRESSSIZE = true;
        if (list != null && list.size() > 0) {

            if (list.size() >= 1) {
                if (mCousierAndExpressView != null) mCousierAndExpressView.setVisibility(View.VISIBLE);
                etCompanyExpress.setVisibility(View.VISIBLE);
                EXPRESSSIZE = list.size() == 1;
            } else {
                if (mCousierAndExpressView != null) mCousierAndExpressView.setVisibility(View.GONE);
                etCompanyExpress.setVisibility(View.GONE);
                etExpressTag.setVisibility(View.GONE);
            }
            // courier passed in by the caller
            if (inputExpressParams) {
                // Consumed here so later list updates for other packages take the normal path.
                inputExpressParams = false;
                etCompanyExpress.setText(mExpressName);
                // Grey background marks the company area as fixed.
                etCompanyLayout.setBackground(getResources().getDrawable(R.color.gray2));
                MailTrackStatistics.getInstance().onExpressFilled(mlastQueryMailNo);
                if (mCousierAndExpressView != null) mCousierAndExpressView.setVisibility(View.VISIBLE);
                // With a real courier id the balance check runs, the company field is disabled and
                // the touch listeners are removed so neither popup can open; resetInput puts the
                // listeners back.
                if (mExpressId > 0) {
                    checkExpressTag();
                    etCompanyName.setEnabled(false);
                    mCousierAndExpressView.setOnTouchListener(null);
                    etCompanyExpress.setOnTouchListener(null);
                }
                checkEditTextStatus();
                resumeOrPauseScan();
                // Returning here skips automatic selection, caching and tempExpressId resolution.
                return;

            }
            // a single courier is selected automatically
            if (EXPRESSSIZE) {
                SpayStaExpressRelationDTO spayStaExpressRelationDTO = list
                        .get(0);
                this.mExpressId = spayStaExpressRelationDTO.getExpressId();
                this.mExpressName = spayStaExpressRelationDTO.getExpressName();
                if (!TextUtils.isEmpty(mExpressName)) {
                    etCompanyExpress.setText(mExpressName);
                    MailTrackStatistics.getInstance().onExpressFilled(mlastQueryMailNo);
                }
                if (mCousierAndExpressView != null) mCousierAndExpressView.setVisibility(View.VISIBLE);
                // Marks the auto-selected courier in the popup so it shows as chosen when opened.
                mPopupWindowExpressList.setSelectionByContent(mExpressName);
                if (mExpressId > 0) {
                    checkExpressTag();
                }
            }

            // The list is cached under a file named from the first item's company id, e.g. id 12
            // gives QueryCompanyExpressList_12.txt; any exception while writing is dropped.
            try {
                if (list.get(0) != null) {
                    Long companyId = list.get(0).getLogisticsCompanyId();
                    LocalCacheUtils.saveStringToFile(getContext(), "QueryCompanyExpressList_" + companyId + ".txt", JSON.toJSONString(list));
                }
            } catch (Exception e) {
                String errorMsg = "onExpressInfoListUpdate: error" + e.getMessage();
            }

        } else {
            if (mCousierAndExpressView != null) mCousierAndExpressView.setVisibility(View.GONE);
            etCompanyExpress.setVisibility(View.GONE);
            etExpressTag.setVisibility(View.GONE);
        }
        checkEditTextStatus();
        resumeOrPauseScan();
        // Runs only when a company is known: a courier id remembered from the queried order is
        // applied if the list contains it.
        if (!TextUtils.isEmpty(mLastCompanyId) && !TextUtils.isEmpty(mLastCompanyName)) {

            String name = getExpressNameById(tempExpressId);
            if (!TextUtils.isEmpty(name)) {
                etCompanyExpress.setText(name);
                mExpressName = name;
                mExpressId = tempExpressId;
                // Cleared after use so the remembered id is applied only once.
                tempExpressId = 0;
                MailTrackStatistics.getInstance().onExpressFilled(etWayBillNumber.getText().toString());

            } else {
                // The remembered id is not in the list and the company differs from the baseline,
                // so the courier chosen for the old company is cleared.
                if (isCompanyModified()) {
                    etCompanyExpress.setText("");
                    mExpressName = null;
                    mExpressId = 0;
                    mExpressInfoDate = null;
                }
            }
        }
    }

    /**
     * Falls back to the list cached for mLastCompanyId and replays it through
     * onExpressInfoListUpdate; with no cache, or a failure while reading, nothing changes.
     */
    @Override
    public void onExpressInfoFailed() {
        try {
            String cache = LocalCacheUtils.readCacheFile(getContext(), "QueryCompanyExpressList_" + mLastCompanyId + ".txt");
            if (!TextUtils.isEmpty(cache)) {
                onExpressInfoListUpdate(JSON.parseArray(cache, SpayStaExpressRelationDTO.class));
            }
        } catch (Exception e) {
            String errorMsg = "onExpressInfoListUpdate: error" + e.getMessage();
        }
    }

    /**
     * Popup choice of a courier; an empty id becomes 0, which shows the name but skips the balance
     * check.
     */
    @Override
    public void onExpressItemSelected(String expressName, String expressId) {
        mExpressName = expressName;
        mExpressId = Long.valueOf(TextUtils.isEmpty(expressId) ? "0" : expressId);
        if (!TextUtils.isEmpty(mExpressName)) {
            etCompanyExpress.setText(mExpressName);
            MailTrackStatistics.getInstance().onExpressFilled(mlastQueryMailNo);
        }
        if (mExpressId > 0) {
            checkExpressTag();
        }
        etExpressTag.setVisibility(View.GONE);
        etCompanyExpress.setType(4);
    }

    /**
     * Rebuilds the courier input's tags from the balance check: a summary equal to one specific
     * text is shown as an error, any other non-empty summary as a warning, and null or empty only
     * clears the tags.
     */
    @Override
    public void onShowExpressTagUpdate(SpayBalanceCheckResultDTO dto) {
        Input input = (Input) getView().findViewById(R.id.et_wh_company_express_input);
        input.clearTags();
        if (dto != null && !TextUtils.isEmpty(dto.getSummary())) {
            if (TextUtils.equals(dto.getSummary(), "\u4f59\u989d\u4e0d\u8db3")) {
                List<CharSequence> errors = new ArrayList<>();
                errors.add(dto.getSummary());
                input.setErrors(errors);
            } else {
                List<CharSequence> warnings = new ArrayList<>();
                warnings.add(dto.getSummary());
                input.setWarnings(warnings);
            }
        }
        checkEditTextStatus();
        resumeOrPauseScan();
    }

    /**
     * Builds a fresh TTS player each call and reads the express_voice preference, default true,
     * which decides whether fillEditWithResult speaks a changed company name.
     */
    private void initVoice() {
        mTtsPlayer = new TtsPlayer(getActivity());
        SharedPreUtils pre = SharedPreUtils.getInstance(getActivity());
        expressVoice = pre.getBooleanStorage("express_voice", true);
    }

    /**
     * Sends a single control hit to the analytics tracker under fixed page and control names.
     */
    private void makeVoiceUt() {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Common",
                "Performance-Voice-Warehouse-Android");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    // true when every required field is filled
    protected boolean checkEditTextStatus() {
        // A forbidden tag overrides every field and keeps submit disabled.
        if (isTagForbid) {
            mOrderInfoListener.onDataStateChanged(false);
            return false;
        }
        String phone = "";
        if (!TextUtils.isEmpty(etPhoneNumber.getText())) {
            phone = etPhoneNumber.getText().toString();
        }

        // The courier is required only when courier charging is supported and both the courier
        // area and its field are visible.
        boolean needExpress = StationUtils.isSupportExpressCharge()
                && mCousierAndExpressView != null
                && mCousierAndExpressView.getVisibility() == View.VISIBLE
                && etCompanyExpress != null
                && etCompanyExpress.getVisibility() == View.VISIBLE;

        // All must hold: the phone passes checkPhoneNumber, company is set, courier is set when
        // needed, the sequence is set unless this is the base client version, and the mail number
        // is set. The result goes to the listener as well as being returned.
        boolean flag = mStationUtils.checkPhoneNumber(etPhoneNumber.getText().toString())
                && !TextUtils.isEmpty(etCompanyName.getText().toString())
                && (!needExpress || !TextUtils.isEmpty(etCompanyExpress.getText().toString()))
                && (isBaseClientVersion() || !TextUtils.isEmpty(etOrderSeq.getText().toString()))
                && !TextUtils.isEmpty(etWayBillNumber.getText().toString());
        mOrderInfoListener.onDataStateChanged(flag);
        return flag;
    }

    /**
     * Clears every tag on the mail-no input, including those set by showMailNoTags.
     */
    private void clearSend2HomeTag() {
        Input input = (Input) getView().findViewById(R.id.mail_no_input);
        List<CharSequence> warnings = new ArrayList<CharSequence>();
        input.clearTags();
    }

    /**
     * Replaces all tags on the mail-no input with one error holding the package tag.
     */
    private void showSend2HomeTags(String sendToHomeTag) {
        Input input = (Input) getView().findViewById(R.id.mail_no_input);
        List<CharSequence> errors = new ArrayList<CharSequence>();
        errors.add(sendToHomeTag);
        input.clearTags();
        input.setErrors(errors);
    }

    /**
     * Copies mobile, name and user tag from the order's customer info into a user-tag DTO so the
     * same handleUserTag path as a receiver search can show it; does nothing without customer
     * info.
     */
    private void showTagsOnTitleBar(MBNewCommonMailQueryData data) {
        NewCommonCustomInfoDTO customInfoDTO = data.getCustomInfoDTO();
        if (customInfoDTO != null) {
            CommonWhUserTagDTO dto = new CommonWhUserTagDTO();
            dto.setMobile(customInfoDTO.getMobile());
            dto.setName(customInfoDTO.getName());
            dto.setUserTag(customInfoDTO.getUserTag());
            handleUserTag(dto);
        }
    }

    /**
     * Mail-no tags are set here; a package tag shown afterwards by fillEditWithResult replaces
     * them.
     */
    private void showTags(MBNewCommonMailQueryData data) {
        showTagsOnTitleBar(data);
        showPackageTags(data);
        showMailNoTags(data);
        showReceiverTags(data);
    }

    /**
     * Reads data.getTags() as a JSON object whose key (mailNo or customer) holds an array of tag
     * objects. For {"mailNo":[{"tag":"X","type":"error","voice":true,"tagDesc":"Y"}]} the input
     * shows error X and the TTS speaks Y; any other type makes a warning. A parse or lookup
     * failure is caught and logged, leaving the input with its tags cleared.
     */
    private void showTagsWithinInput(int inputId, String inputSourceKey, MBNewCommonMailQueryData data) {
        try {
            Input input = (Input) getView().findViewById(inputId);
            input.clearTags();
            List<CharSequence> warnings = new ArrayList<CharSequence>();
            List<CharSequence> errors = new ArrayList<CharSequence>();
            String tags = data.getTags();
            if (tags != null) {
                JSONObject obj = JSON.parseObject(tags);
                if (obj != null) {
                    JSONArray array = obj.getJSONArray(inputSourceKey);
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            String typeTag = obj2.getString("tag");
                            String voiceTag = obj2.getString("tagDesc");
                            // The spoken text prefers tagDesc and falls back to the tag itself.
                            boolean needVoice = obj2.getBoolean("voice");
                            if (!TextUtils.isEmpty(typeTag)) {
                                if (TextUtils.equals(obj2.getString("type"), "error")) {
                                    errors.add(typeTag);
                                } else {
                                    warnings.add(typeTag);
                                }
                            }

                            if (needVoice) {
                                if (!TextUtils.isEmpty(voiceTag)) {
                                    mTtsPlayer.play(voiceTag);
                                } else if (!TextUtils.isEmpty(typeTag)) {
                                    mTtsPlayer.play(typeTag);
                                }

                            }
                            // Checked for each tag entry: the host's send-home button is disabled
                            // when preSell is "1" and neither preSellFp nor presalefinsh is "1",
                            // and enabled otherwise, but only while the button is shown.
                            HashMap<String, String> feature = (HashMap<String, String>) data.getFeature();
                            if (TextUtils.equals(feature.get("preSell"), "1")
                                    && !TextUtils.equals(feature.get("preSellFp"), "1")
                                    && !TextUtils.equals(feature.get("presalefinsh"), "1")) {
                                if (activity.btSendHomeEnter != null && activity.btSendHomeEnter.isShown()) {
                                    activity.btSendHomeEnter.setEnabled(false);
                                }
                            } else {
                                if (activity.btSendHomeEnter != null && activity.btSendHomeEnter.isShown()) {
                                    activity.btSendHomeEnter.setEnabled(true);
                                }
                            }

                        }
                    }
                }
            }
            // Set after the loop, so the input shows only this order's tags.
            input.setErrors(errors);
            input.setWarnings(warnings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMailNoTags(MBNewCommonMailQueryData data) {
        showTagsWithinInput(R.id.mail_no_input, "mailNo", data);
    }

    /**
     * The fresh tag is preselected from the order and the tag row redrawn.
     */
    private void showPackageTags(MBNewCommonMailQueryData data) {
        freshTag.setSelected(data.isFreshItem());
        packageTagHelper.refresh();
    }

    private void showReceiverTags(MBNewCommonMailQueryData data) {
        showTagsWithinInput(R.id.mobile_input, "customer", data);
    }

    /**
     * Watches the sequence field: a scan onto existing text replaces it, a plausible shelf number
     * in digit shelf modes is looked up after a short delay, and a complete pickup code ends
     * editing.
     */
    protected class PickupCodeTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {
                // A multi-character insert into non-empty text replaces the whole field. Field
                // "12" plus scanned "A-1-3" gives "12A-1-3", length 7 above 5, so the field
                // becomes "A-1-3"; the nested change has length equal to count, so it does not
                // repeat.
                if (count > 1 && s.length() > count) {
                    String mailNo = s.subSequence(start, start + count).toString();
                    etOrderSeq.setText(mailNo);
                }
                // Only in the two digit shelf modes and for 3 to 6 characters is a lookup queued.
                if ((MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_MODE.getValue().intValue() ||
                        MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue().intValue()) && s.length() > 2 && s.length() < 7) {
                    String shelfCode = etOrderSeq.getText().toString();
                    if (SequenceUtils.checkShelfValid(shelfCode)) {
                        queryShelfCodeRunnalbe.setData(shelfCode);
                        // The runnable is shared, so whichever run comes last queries the value
                        // most recently set.
                        handler.postDelayed(queryShelfCodeRunnalbe, 200);
                    }

                }
                // A complete pickup code hides the keyboard and moves focus to the next empty
                // field.
                if (SequenceUtils.isPickupCodeCompleted(s)) {
                    hideSoftInput();
                    moveCursor();
                }
                checkEditTextStatus();
                resumeOrPauseScan();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Queries the server for the shelf number to fill in; the value it queries is kept in
     * mLastQueryShelfCode so querySeqNumberByShelf can repeat it.
     */
    protected class QueryShelfCodeRunnable implements Runnable {
        private String shelfNum;

        public QueryShelfCodeRunnable() {
        }

        public void setData(String shelfNum) {
            this.shelfNum = shelfNum;
        }

        @Override
        public void run() {
            // With the shelfcode_clip config on, an invalid value falls back to the field text cut
            // by getShelfCodeBySequence, e.g. "A-3-12" is queried as "A-3".
            if (isShelfcodeClip) {
                if (SequenceUtils.checkShelfValid(shelfNum)) {
                    mLastQueryShelfCode = shelfNum;
                    mPresenter.queryShelfNum(shelfNum);
                } else {
                    mLastQueryShelfCode = etOrderSeq.getText().toString();
                    mPresenter.queryShelfNum(getShelfCodeBySequence(etOrderSeq.getText().toString()));
                }
            } else {
                // Without the config any non-empty value is queried unchecked.
                if (!TextUtils.isEmpty(shelfNum)) {
                    mLastQueryShelfCode = shelfNum;
                    mPresenter.queryShelfNum(shelfNum);
                }
            }

        }

    }

    /**
     * Enter or the search action queries the field text, unless the last change was a scan that
     * already started the query; it returns true in every case, so the event is always consumed.
     */
    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId,
                                      KeyEvent event) {
            if (mailNoEditTextLastTextChangeCount > 1) {
                return true;
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getAction() == KeyEvent.ACTION_UP && event
                    .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String mailNum = v.getText().toString();
                queryOrderInfoByMailNo(mailNum);
            }
            return true;
        }

    }

    /**
     * Toggles the soft input with SHOW_FORCED, which opens it regardless of the focused view.
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * getCurrentFocus can return null when no view has focus; the resulting exception is caught
     * and printed.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posted to the UI thread so OCR callbacks on other threads can call it.
     */
    public void hideStationKeyboard() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (stationKeyboardHelper != null) {
                    stationKeyboardHelper.hide();
                }
            }
        });
    }

    public boolean isBaqiangContiniusScan() {
        return isBaqiangContiniusScan;
    }

    public void setBaqiangContiniusScan(boolean isBaqiangContiniusScan) {
        this.isBaqiangContiniusScan = isBaqiangContiniusScan;
    }

    /**
     * Sizes, formats and validates the phone field, and schedules the receiver search by the last
     * four digits or a newly typed full number.
     */
    protected class MobileTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            // Text longer than a normal phone number switches to a smaller font.
            if (s.length() > PhoneUtils.NORMAL_PHONE_LENGTH) {
                etPhoneNumber.setTextSize(13f);
            } else {
                etPhoneNumber.setTextSize(20f);
            }
            // last 4 digits or a newly typed full number trigger a receiver search
            if (s.length() != 4 && (s.length() != 11 || etPhoneNumber.getText().toString().equalsIgnoreCase(mLastFillPhone))) {
                // One keystroke past normal length is the privacy-number path: a complete privacy
                // number ends editing and removes the new-user tag.
                if (count == 1 && s.length() > PhoneUtils.NORMAL_PHONE_LENGTH) {
                    if (PhoneUtils.checkCompletePrivacyPhonePattern(s.toString())) {
                        hideUserTag();
                        hideSoftInput();
                        moveCursor();
                    }
                    // Text that is neither dashed nor in privacy form is rewritten by
                    // parsePrivacyPhone with the cursor at the end; the rewrite re-enters this
                    // watcher with count equal to the text length, so this path does not repeat.
                    if (!s.toString().contains("-") && !PhoneUtils.checkPrivacyPhonePattern(s.toString())
                            && !TextUtils.equals(s, PhoneUtils.parsePrivacyPhone(s.toString()))) {
                        etPhoneNumber.setText(PhoneUtils.parsePrivacyPhone(s.toString()));
                        etPhoneNumber.setSelection(PhoneUtils.parsePrivacyPhone(s.toString()).length());
                    }
                } else {
                    // Any other change drops the fill marker, cancels a pending search, hides the
                    // result list and clears the user tag.
                    mLastFillPhone = "";
                    handler.removeCallbacks(phoneRunnable);
                    searchPhoneListView.setVisibility(View.GONE);
                    if (mOrderInfoListener != null) {
                        mOrderInfoListener.onShowUserTag(false, "");
                    }
                }
            } else {

                // Searches only with an order loaded, text different from the order's own mobile,
                // and a mail number of at least 3 characters.
                if (!(currentMailQueryData == null || (TextUtils.equals(s, currentMailQueryData.getCustomInfoDTO() != null && !TextUtils.isEmpty(currentMailQueryData.getCustomInfoDTO().getMobile()) ? currentMailQueryData.getCustomInfoDTO().getMobile() : null)) || etWayBillNumber.getText().toString().length() < 3)) {
                    phoneRunnable.setData(s.toString());
                    // Four digits wait 600 ms and a full number 100 ms; a further keystroke that
                    // reaches the branch above removes the pending search.
                    handler.postDelayed(phoneRunnable, s.length() == 4 ? 600 : 100);
                }

            }

            // A multi-character insert longer than 16, or a phone equal to the mail number or its
            // digits, is cleared, which keeps a barcode scanned into this field out of it.
            if ((count > 1 && etPhoneNumber.getText().length() > 16) || (!TextUtils.isEmpty(etWayBillNumber.getText()) && !TextUtils.isEmpty(etPhoneNumber.getText()) && (TextUtils.equals(etPhoneNumber.getText(), etWayBillNumber.getText()) || TextUtils.equals(etPhoneNumber.getText(), com.milavan.station.utils.StringUtils.getNumbers(etWayBillNumber.getText().toString()))))) {
                etPhoneNumber.setText("");
            }
            // One typed character marks the number as hand input; an empty field sets -1, read
            // back by getMobileInputType.
            if (count == 1) {
                etPhoneNumber.setTag(MobileInputType.HAND_INPUT.getCode());
            }
            if (TextUtils.isEmpty(etPhoneNumber.getText())) {
                etPhoneNumber.setTag(-1);
            }
            // Eleven characters end editing and move focus on.
            if (etPhoneNumber.getText().length() == 11) {
                hideSoftInput();
                moveCursor();
            }
            changeMobileOCRIconVisibility();

            checkEditTextStatus();
            resumeOrPauseScan();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * The number is recorded even when empty, but only a non-empty one hides the keyboard, raises
     * isQuerying and is sent; the success or failure callback lowers isQuerying.
     */
    public void queryOrderInfoByMailNo(String queryMailNo) {
        mlastQueryMailNo = queryMailNo;
        mShowStaOrderCode = "";
        if (StringUtil2.isEmpty(queryMailNo)) {
            return;
        }
        hideSoftInput();
        isQuerying = true;
        needQueryWhenChangeFocus = false;
        mPresenter.getOrderInfoByMailNo(queryMailNo, mOperateType, 0);
    }

    /**
     * Queries whatever the mail-no field holds.
     */
    private void queryOrderInfoByMailNo() {
        String queryMailNo = etWayBillNumber.getText().toString();
        queryOrderInfoByMailNo(queryMailNo);
    }

    /**
     * Handles the mail-no query result: none resets the receiver fields and tells the host, one
     * fills the form, several open the chooser dialog.
     */
    @Override
    public void onCommonOrderQueryByMailSuccess(final List<MBNewCommonMailQueryData> queryByMailAndCpList) {
        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;

        if ((queryByMailAndCpList == null) || (queryByMailAndCpList.size() == 0)) {
            currentMailQueryData = null;
            resetInputForQueryNoResult();
            mOrderInfoListener.onQueryDataIsNull();
        } else if (queryByMailAndCpList.size() == 1) {
            MBNewCommonMailQueryData mailQueryData = queryByMailAndCpList
                    .get(0);
            fillEditWithResult(mailQueryData);
        } else {
            // several orders match: let the user choose
            etWayBillNumber.clearFocus();
            // Builds the dialog only once; mQueryListData is reused, but a new adapter is set on
            // every call.
            initDialogListView();
            mQueryListData.clear();
            mQueryListData.addAll(queryByMailAndCpList);
            myOrderChooseListAdapter = new NewCommonOrderChooserListAdapter(
                    getActivity(), mQueryListData);
            mQueryResultList.setAdapter(myOrderChooseListAdapter);
            if (mOrderChooseDialog != null) {
                mOrderChooseDialog.show();
            }
        }
    }

    /**
     * Only stored; the company popup and name lookups read it on their next use.
     */
    @Override
    public void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> companyInfoData) {
        this.mCompanyInfoData = companyInfoData;
    }

    /**
     * Fills the form from one query result. The company comes from the launch extra, from the
     * order's name and id, or from the company list by id; otherwise it is cleared. A company
     * change is detected against the old baseline, which then moves to the new company. Phone,
     * receiver, courier visibility, building, send-home choice and tags follow, and focus and OCR
     * are updated even when the result is null.
     */
    private void fillEditWithResult(MBNewCommonMailQueryData mailQueryData) {
        currentMailQueryData = new MBNewCommonMailQueryData();
        currentMailQueryData = null;
        if (mailQueryData != null) {
            MailTrackStatistics.getInstance().onQueryResultFilled(mailQueryData.getMailNo());
            currentMailQueryData = mailQueryData;
            // set the mail no without triggering another query
            boolean wasQuerying = isQuerying;
            // MailNoTextWatcher checks isQuerying, so raising it around the silent fill keeps the
            // field from starting another query; the old value is put back afterwards.
            isQuerying = true;
            etWayBillNumber.setTextWithoutVerificationAndNotification(mailQueryData.getMailNo());
            String logMsg = "fillEditWithResult: " + mailQueryData.getMailNo();
            isQuerying = wasQuerying;
            bizType = mailQueryData.getBizType();
            mOrderInfoListener.onCheckOrderBizType(bizType);
            // A mail-no tag with a description is both spoken and shown as a toast.
            if (mailQueryData.getMailNoTag() != null
                    && !TextUtils.isEmpty(mailQueryData.getMailNoTag().getTagDesc())) {
                mTtsPlayer.play(mailQueryData.getMailNoTag().getTagDesc());
                showToast(mailQueryData.getMailNoTag().getTagDesc());
            }
            boolean companyModified;
            // A company fixed by the launch extra is kept and locked, and never counts as
            // modified.
            if (inputCompanyParams) {
                inputCompanyParams = false;
                etCompanyName.setEnabled(false);
                etCompanyName.setBackground(getResources().getDrawable(R.color.gray2));
                companyModified = false;
            } else {
                if (!TextUtils.isEmpty(mailQueryData.getLogisticsCompanyName())
                        && !TextUtils.isEmpty(mailQueryData.getLogisticsCompanyId())) {
                    etCompanyName.setText(mailQueryData.getLogisticsCompanyName());
                    mLastCompanyId = mailQueryData.getLogisticsCompanyId();
                    mLastCompanyName = mailQueryData.getLogisticsCompanyName();
                    MailTrackStatistics.getInstance().onCompanyFilled(mailQueryData.getMailNo());
                } else {
                    String companyNameById = getCompanyNameById(mailQueryData.getLogisticsCompanyId());
                    if (!TextUtils.isEmpty(companyNameById)) {
                        etCompanyName.setText(companyNameById);
                        mLastCompanyId = mailQueryData.getLogisticsCompanyId();
                        mLastCompanyName = companyNameById;
                        MailTrackStatistics.getInstance().onCompanyFilled(mailQueryData.getMailNo());
                    } else {
                        resetComanyAndExpress();
                    }
                }
                // Courier id kept for onExpressInfoListUpdate, which applies it once the list for
                // this company arrives.
                tempExpressId = mailQueryData.getExpressId();
                // Measured against the previous order's baseline before mModifyCompanyEqualsName
                // is moved further down; baseline "A" and new company "B" gives true, so the old
                // courier is cleared.
                companyModified = isCompanyModified();
                // The order decides whether company and phone can be edited.
                etCompanyName.setEnabled(mailQueryData.isCanModifyInfo());
            }
            // A non-empty auth code fills the sequence field and is locked when the operate type
            // is SEND_HOME.
            if (StringUtil2.isNotEmpty(mailQueryData.getAuthCode())) {
                handleAuthCode(mailQueryData.getAuthCode());
            }
            handleBuildingInfo(mailQueryData.getBuildingList(), mailQueryData.isShowBuilding(),
                    mailQueryData.isOptionalBuilding());
            mSendHomeType = mailQueryData.getSendHomeType();
            handlePickUpButton(mSendHomeType);
            mModifyCompanyEqualsName = mLastCompanyName;
            if (mailQueryData.getCustomInfoDTO() != null) {
                if (!TextUtils.isEmpty(mailQueryData.getCustomInfoDTO().getName())) {
                    etReceiver.setText(mailQueryData.getCustomInfoDTO().getName());
                } else {
                    etReceiver.setText("");
                }
                if (!TextUtils.isEmpty(mailQueryData.getCustomInfoDTO().getMobile())) {
                    mLastFillPhone = mailQueryData.getCustomInfoDTO().getMobile();
                    // Phone and extension are joined with "-", the same format isMobileModified
                    // rebuilds for comparison.
                    if (!TextUtils.isEmpty(mailQueryData.getCustomInfoDTO().getMobileExt())) {
                        etPhoneNumber.setText(mailQueryData.getCustomInfoDTO().getMobile() + "-"
                                + mailQueryData.getCustomInfoDTO().getMobileExt());
                    } else {
                        etPhoneNumber.setText(mailQueryData.getCustomInfoDTO().getMobile());
                    }
                    MailTrackStatistics.getInstance().onPhoneFilled(mailQueryData.getMailNo());
                    MailTrackStatistics.getInstance().onPhoneAutoFilled(mailQueryData.getMailNo());
                } else {
                    // Missing mobile clears the field and plays a prompt sound.
                    etPhoneNumber.setText("");
                    mPresenter.playSound(R.raw.phone_number);
                }
            } else {
                etReceiver.setText("");
                etPhoneNumber.setText("");
                mPresenter.playSound(R.raw.phone_number);
            }
            etPhoneNumber.setEnabled(mailQueryData.isCanModifyInfo());
            // A changed company is spoken when the voice preference allows it, and the previous
            // courier is cleared.
            if (companyModified) {
                if (!TextUtils.isEmpty(mLastCompanyName)) {
                    if (mTtsPlayer != null && expressVoice) {
                        mTtsPlayer.play(mLastCompanyName);
                    }
                }
                if (etCompanyExpress != null) {
                    etCompanyExpress.setText("");
                }
                mExpressName = null;
                mExpressId = 0;
                mExpressInfoDate = null;
            }
            // The courier list is requested only with charging supported, the order needing a
            // courier and a known company id; the answer comes back in onExpressInfoListUpdate.
            if (StationUtils.isSupportExpressCharge() && mailQueryData.isNeedExpress()) {
                mPopupWindowExpressList.setCommonPresenter(mPresenter);
                if (!TextUtils.isEmpty(mLastCompanyId)) {
                    mPopupWindowExpressList.setCompanyId(mLastCompanyId);
                    mPresenter.getNewExpressList(mLastCompanyId);
                }
            }
            // An order without a courier hides the courier area and clears any chosen courier.
            if (!mailQueryData.isNeedExpress()) {
                if (mCousierAndExpressView != null) {
                    mCousierAndExpressView.setVisibility(View.GONE);
                }
                if (etCompanyExpress != null) {
                    etCompanyExpress.setVisibility(View.GONE);
                }
                mExpressName = null;
                mExpressId = 0;
                mExpressInfoDate = null;
            }
            mShowStaOrderCode = mailQueryData.getStationOrderCode();
            // No station order code marks the result with isQueryResultFromLC.
            isQueryResultFromLC = StringUtil2.isEmpty(mailQueryData.getStationOrderCode());
            // Delivery biz type containing either of the two free or suggested delivery markers
            // plays the send-home sound.
            if (!TextUtils.isEmpty(mailQueryData.getDeliveryBizType())
                    && (mailQueryData.getDeliveryBizType().contains("STATION_V2_FREE_DELIVERY")
                    || mailQueryData.getDeliveryBizType().contains("STATION_V2_SUGGEST_DELIVERY"))) {
                mPresenter.playSound(R.raw.send_home);
            }
            showTags(mailQueryData);
            // A package tag replaces the mail-no tags just shown by showTags.
            if (StringUtil2.isNotEmpty(mailQueryData.getPkgTag())) {
                hasSend2HomTag = true;
                showSend2HomeTags(mailQueryData.getPkgTag());
            } else {
                hasSend2HomTag = false;
            }
        }
        // Runs for a null result as well, so focus and OCR follow the current fields.
        moveCursor();
        ocrIfNeeded();
    }

    /**
     * In SEND_HOME the code is locked and greyed; resetSend2PickData unlocks it.
     */
    private void handleAuthCode(String authCode) {
        etOrderSeq.setText(authCode);
        if (mOperateType == OperateTypeConstants.SEND_HOME) {
            etOrderSeq.setEnabled(false);
            etOrderSeq.setBackground(getResources().getDrawable(R.color.gray2));
        }
    }

    /**
     * Clears company and courier together, including the remembered ids, and hides the courier
     * area.
     */
    private void resetComanyAndExpress() {
        etCompanyName.setText("");
        mLastCompanyId = "";
        mLastCompanyName = "";
        etCompanyExpress.setText("");
        mExpressName = null;
        mExpressId = 0;
        mExpressInfoDate = null;
        showExpressView(false);
    }

    /**
     * Focus goes to the first empty of mail number, phone and sequence; the mail-no step, and the
     * complete form, go to the mail-no field on Baqiang builds and to the company field otherwise.
     */
    private void moveCursor() {
        if (TextUtils.isEmpty(etWayBillNumber.getText())) {
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                etWayBillNumber.requestFocus();
            } else {
                etCompanyName.requestFocus();
            }
        } else if (TextUtils.isEmpty(etPhoneNumber.getText())) {
            etPhoneNumber.requestFocus();
        } else if (TextUtils.isEmpty(etOrderSeq.getText())) {
            etOrderSeq.requestFocus();
        } else if (MilavanRuntime.getInstance().isBaqiangVersion()) {
            etWayBillNumber.requestFocus();
            etWayBillNumber.setSelection(etWayBillNumber.getText().length());
        } else {
            etCompanyName.requestFocus();
        }
    }

    /**
     * Called by the host after it handled the current order; fills the waiting number silently,
     * clears the queue and queries the field.
     */
    public void queryNextMailNo() {
        etWayBillNumber.setTextWithoutVerificationAndNotification(nextWaitQueryMailNo);
        String logMsg = "queryNextMailNo: " + nextWaitQueryMailNo;
        nextWaitQueryMailNo = null;
        queryOrderInfoByMailNo();
    }

    /**
     * Keeps company and sequence so a not-found package can be entered by hand; phone, courier and
     * receiver are cleared and their state reset.
     */
    protected void resetInputForQueryNoResult() {
        etPhoneNumber.setText("");
        etPhoneNumber.setType(2);
        if (etCompanyExpress != null) {
            etCompanyExpress.setText("");
            etCompanyExpress.setType(2);
        }
        etReceiver.setText("");
        currentMailQueryData = null;
        moveCursor();
        ocrIfNeeded();
    }

    /**
     * Ends the query state without touching the fields; focus and OCR follow what is already
     * entered.
     */
    @Override
    public void onQueryOrderByMailNoFailed(String errorCode, String errorMessage) {
        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;
        moveCursor();
        ocrIfNeeded();
    }

    /**
     * Binds the host as the listener; a host that does not implement OrderInfoListener fails here
     * with a message naming it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mOrderInfoListener = (OrderInfoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OrderInfoListener");
        }
    }

    /**
     * Request 1 is the scan page opened from the mail-no field's right drawable. The shelf lookup
     * is repeated first; a non-empty scan result then goes into the field, where the watcher
     * treats it as a scan and queries it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            querySeqNumberByShelf();
            String scanResult = data.getStringExtra("scan_result");
            if (scanResult != null && !"".equals(scanResult)) {
                etWayBillNumber.setText(scanResult);
                String logMsg = "onActivityResult: " + scanResult;
                MailTrackStatistics.getInstance().onMailNoFilled(scanResult);
                MailTrackStatistics.getInstance().onMailNoInput(scanResult, mLastFillShelfCodeTime, mLastClickMailEditTime);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause destroyed the TTS player, so later resumes build a new one.
        if (!firstResume) {
            initVoice();
        }
        if ((firstResume) && (getActivity() != null)) {
            BeanPermission cameraPermission = new BeanPermission();
            // Camera permission is fatal: a denial finishes the activity.
            cameraPermission.isFatal = true;
            cameraPermission.permission = android.Manifest.permission.CAMERA;
            cameraPermission.permissionExplain = InputParamKeys.CAMERA_PERMISSION_EXPLAIN;
            PermissionChecker.check(getActivity(), new BeanPermission[]{cameraPermission}, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    // Granting starts the scanner check, OCR service, popup request and camera.
                    resumeOrPauseScan();
                    OCRManager.startOCRService(getActivity(), InPackageFragment.this,
                            etPhoneNumber, etReceiver, etWayBillNumber, etCompanyName, null);
                    mainPresenter.queryInPackagePopupRequest(MilavanRuntime.getInstance().getSourceFrom());
                    if (ocrClient != null) {
                        ocrClient.startCamera();
                        MailTrackStatistics.getInstance().onCameraStarted();
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean isAllNeverAsk) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
            firstResume = false;
        }
        // Runs on every resume, the first included, so these calls also repeat what the granted
        // callback does.
        try {
            resumeOrPauseScan();
            OCRManager.startOCRService(getActivity(), this, etPhoneNumber, etReceiver,
                    etWayBillNumber, etCompanyName, null);
            mainPresenter.queryInPackagePopupRequest(MilavanRuntime.getInstance().getSourceFrom());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sounds and the TTS player are destroyed and scanning stops; onResume builds a new TTS
     * player.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.destroySound();
        }
        if (mTtsPlayer != null) {
            mTtsPlayer.destroy();
        }
        if (ocrClient != null) {
            ocrClient.stopScan();
        }
        OCRManager.stopOCRService();
        if (mPreOrderPresenter != null) {
            mPreOrderPresenter.destroySound();
        }
    }

    /**
     * Camera follows start and stop; the scanner itself is paused and resumed by
     * resumeOrPauseScan.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (ocrClient != null) {
            ocrClient.startCamera();
            MailTrackStatistics.getInstance().onCameraStarted();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ocrClient != null) {
            ocrClient.stopCamera();
        }
    }

    /**
     * Pending scan checks and the phone and shelf runnables are cancelled so none runs after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Declared here but initialised before any callback; true until the first onResume has checked
     * the camera permission.
     */
    private boolean firstResume = true;

    /**
     * Search source name, computed once on the first receiver search.
     */
    private String sourcFrom;

    /**
     * Widest reset: clears the sequence and then everything resetPackageInfo clears.
     */
    public void resetAll() {
        etOrderSeq.setText("");
        resetPackageInfo();
    }

    /**
     * Re-enables the host's send-home button, clears company, courier and the baseline, then
     * clears the package fields through resetInput.
     */
    public void resetPackageInfo() {
        if (activity.btSendHomeEnter != null && activity.btSendHomeEnter.isShown()) {
            activity.btSendHomeEnter.setEnabled(true);
        }
        mModifyCompanyEqualsName = "";
        mOrderMode = OrderMode.NORMAL;
        etCompanyName.setText("");
        if (etCompanyExpress != null) {
            etCompanyExpress.setText("");
        }
        showExpressView(false);
        resetInput();
    }

    /**
     * Clears the package fields but keeps company and sequence, re-enables the company and courier
     * fields, and restores the courier touch listeners the launch extra may have removed.
     */
    public void resetInput() {
        currentMailQueryData = new MBNewCommonMailQueryData();
        currentMailQueryData.setLgOrderCode("");
        currentMailQueryData = null;
        mShowStaOrderCode = "";
        mlastQueryMailNo = "";
        resetSend2PickData();
        hasSend2HomTag = false;
        mSendHomeType = 0;
        etCompanyName.setEnabled(true);
        etCompanyExpress.setEnabled(true);
        etCompanyLayout.setBackground(getResources().getDrawable(R.color.white));
        etCompanyName.setBackground(getResources().getDrawable(R.color.white));
        setCompanyExpressListener();
        etWayBillNumber.setTextWithoutVerificationAndNotification("");
        etPhoneNumber.setText("");
        etPhoneNumber.setType(2);
        etReceiver.setText("");
        buildingLayout.setVisibility(View.GONE);
        packageTagHelper.reset();
        buildingLayout.setBackground(getResources().getDrawable(R.color.white));
        if (packageBuildingHelper != null) {
            packageBuildingHelper.setSelectedBuilding(null);
        }
        checkEditTextStatus();
        moveCursor();
    }

    /**
     * Leaving a non-normal operate type also clears and unlocks the sequence field, since
     * handleAuthCode may have locked it.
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
     * Null only before the views exist.
     */
    public String getMailNo() {
        if (etWayBillNumber != null) {
            return etWayBillNumber.getText().toString();
        }
        return null;
    }

    public String getLastSeqNumber() {
        return lastSeqNumber;
    }

    public void setLastSeqNumber(String lastSeqNumber) {
        this.lastSeqNumber = lastSeqNumber;
    }

    /**
     * onViewCreated calls this on a thread-pool thread; the answer arrives in
     * onCompanyInfoListUpdate.
     */
    protected void getCompanyInfo() {
        mPresenter.getCompanyInfoList();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.in_package_fragment_form_layout,
                container, false);
    }

    @Override
    public void showPrePlanPopup(CnPrePlanPopupData data) {

    }

    @Override
    public void updateMsgCenterButton(boolean show, MBStationMessageDTO messageData) {

    }

    @Override
    public void updateBanner(String[] bannerImageUrls, String[] texts) {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void dismissDialog() {

    }

    /**
     * Only a host of type InPackageActivity has the send-home button; any other host is left
     * alone.
     */
    private void resetSendHomeButton() {
        if (getActivity() instanceof InPackageActivity) {
            ((InPackageActivity) getActivity()).resetSendHomeButtonText();
        }
    }

    private void setSendHomeButtonText(CharSequence text) {
        if (getActivity() instanceof InPackageActivity) {
            ((InPackageActivity) getActivity()).setSendHomeButtonText(text);
        }
    }

    /**
     * Compares the field with the baseline, empty when unset: baseline "A" and field "A" gives
     * false, and an empty baseline with an empty field also gives false.
     */
    public boolean isCompanyModified() {
        return !etCompanyName.getText().toString()
                .equals(TextUtils.isEmpty(mModifyCompanyEqualsName) ? "" : mModifyCompanyEqualsName);
    }

    /**
     * Compares the field with the loaded order's phone, as "mobile-ext" when an extension exists;
     * with no order or customer info, any non-empty field counts as modified.
     */
    public boolean isMobileModified() {
        String phone = etPhoneNumber.getText().toString();
        String lastPhone;
        if (currentMailQueryData != null && currentMailQueryData.getCustomInfoDTO() != null) {
            if (!TextUtils.isEmpty(currentMailQueryData.getCustomInfoDTO().getMobileExt())) {
                lastPhone = currentMailQueryData.getCustomInfoDTO().getMobile() + "-"
                        + currentMailQueryData.getCustomInfoDTO().getMobileExt();
            } else {
                lastPhone = currentMailQueryData.getCustomInfoDTO().getMobile();
            }
        } else {
            lastPhone = "";
        }
        return !phone.equals(lastPhone);
    }

    /**
     * Company popup choice. The field and remembered company change first; the courier list is
     * refetched when isCompanySelectModified allows it, and the old courier is cleared only when a
     * previous choice with a different id existed. Otherwise a known courier name is shown again.
     * companyName, companyId and the baseline move last, since the checks above compare against
     * their old values.
     */
    @Override
    public void onCompanyItemSelected(String selectedCompanyName, String selectedCompanyId) {
        etCompanyName.setText(selectedCompanyName);
        MailTrackStatistics.getInstance().onCompanyFilled(mlastQueryMailNo);
        mLastCompanyId = selectedCompanyId;
        mLastCompanyName = selectedCompanyName;
        // a different company was chosen than the previous one
        boolean CONTAINSITEM = !TextUtils.isEmpty(companyName)
                && !companyId.equals(selectedCompanyId);
        if (isQueryResultFromLC
                && StationUtils.isPhoneNumberProtected(etPhoneNumber
                .getText().toString())) {
            etPhoneNumber.setText("");
        }
        if (isCompanySelectModified()) {
            if (StationUtils.isSupportExpressCharge()) {
                mPopupWindowExpressList.setCommonPresenter(mPresenter);
                mPopupWindowExpressList.setCompanyId(selectedCompanyId);
                mPresenter.getNewExpressList(selectedCompanyId);
                if (CONTAINSITEM) {
                    etCompanyExpress.setText("");
                    mExpressName = null;
                    mExpressId = 0;
                    mExpressInfoDate = null;
                }
            }
            showExpressView(false);
        } else if (StationUtils.isSupportExpressCharge()
                && !TextUtils.isEmpty(mExpressName)) {
            if (etCompanyExpress != null) etCompanyExpress.setText(mExpressName);
            MailTrackStatistics.getInstance().onExpressFilled(mlastQueryMailNo);
        }

        companyName = selectedCompanyName;
        companyId = selectedCompanyId;
        mModifyCompanyEqualsName = selectedCompanyName;
    }

    /**
     * The order matters: views are bound before presenters and listeners use them, the courier
     * stub is inflated before inputParams writes to the courier field, and inputParams runs last
     * so any launch values land in ready views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        activity = (InPackageActivity) getActivity();
        if (mTraceProxy != null) {
        }
        mPresenter.setView(this);
        mPresenter.setCommonView(this);
        mPreOrderPresenter.setPreOrderView(this);
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {

            @Override
            public void run() {
                getCompanyInfo();
            }
        });

        detectHardwareKeyBoard();
        setListener();
        initCousierAndExpressParenetLayout();
        // On phones the mail-no field is not focusable and its click opens the station keyboard
        // instead.
        if (MilavanRuntime.getInstance().isPhone()) {
            etWayBillNumber.setFocusable(false);
            etWayBillNumber.setOnClickListener(this);
        } else {
            etWayBillNumber.requestFocus();
        }
        etWayBillNumber.setTraceFlowId(traceFlowId);
        etWayBillNumber.setBaqiangMode(true);

        etOrderSeq.setHint(getShelfHint(shelfMode));
        stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        if (isBaseClientVersion()) {
            etOrderSeq.setVisibility(View.GONE);
        } else {
            etOrderSeq.setVisibility(View.VISIBLE);
        }
        initVoice();
        isWhiteStation = OrangeWhiteStationUtils.isWhiteStation();
        // Reads the shelfcode_clip switch, off by default, which QueryShelfCodeRunnable checks.
        isShelfcodeClip = "true".equals(OrangeConfigUtil.getConfig("urlRouter", "shelfcode_clip", "false"));

        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            viewList.add(etPhoneNumber);
            viewList.add(etReceiver);
            viewList.add(etOrderSeq);
            etPhoneNumber.appendOnTouchListener(this);
            etReceiver.appendOnTouchListener(this);
            etOrderSeq.appendOnTouchListener(this);
            etCompanyName.clearFocus();
        }

        LinearLayout packageTagContainer = (LinearLayout) getView().findViewById(R.id.package_tag_container);
        List<PackageTagHelper.PackageTag> packageTags = new ArrayList<PackageTagHelper.PackageTag>();
        // The fresh tag is offered on every station; the second tag only for school-channel
        // stations with package home support.
        freshTag = new PackageTagHelper.PackageTag("\u9c9c", "\u751f\u9c9c\u4ef6", false, false);
        packageTags.add(freshTag);

        if (stationInfoData != null && stationInfoData.isSupportPackageHome() &&
                stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue().intValue()) {
            teacherTag = new PackageTagHelper.PackageTag("\u9001", "\u9001\u8d27\u4e0a\u95e8", true, false);
            packageTags.add(teacherTag);
        }

        PackageTagHelper.PackageTagListener packageTagListener = new PackageTagHelper.PackageTagListener() {
            @Override
            public void onTagSelected() {
                MailTrackStatistics.getInstance().onTagSelected(getMailNo());
            }

            @Override
            public void onTagUnselected() {
                MailTrackStatistics.getInstance().onTagUnselected(getMailNo());
            }
        };
        packageTagHelper = new PackageTagHelper(packageTagContainer, packageTags, packageTagListener);

        observeSoftInputState();

        // Phones get the camera OCR layout; PDAs get none here.
        if (MilavanRuntime.getInstance().isPhone()) {
            initPhoneOCR();
        } else {
            initPDAOCR();
        }

        initOCRUTParams();

        setStatusBarColor();
        mainPresenter.setView(this);
        inputParams();
    }

    /**
     * Binds the form views; must run before any listener or reset touches them.
     */
    private void initView(View view) {
        layoutRoot = view.findViewById(R.id.root_layout);
        etWayBillNumber = (MailNOEditText) view.findViewById(R.id.et_wh_mail_number);
        etCompanyLayout = (LinearLayout) view.findViewById(R.id.layout_wh_cp_info);
        etCompanyName = (EditText) view.findViewById(R.id.et_wh_company);
        etPhoneNumber = (StationClearEditText) view.findViewById(R.id.et_wh_phone);
        etPhoneNumberTag = (TextView) view.findViewById(R.id.et_wh_phone_tag);
        searchPhoneListView = (LinearLayout) view.findViewById(R.id.search_phone_list_view);
        etReceiver = (StationClearEditText) view.findViewById(R.id.et_wh_receiver);
        etOrderSeq = (StationClearEditText) view.findViewById(R.id.et_wh_sequence);
        preCheckinNum = (TextView) view.findViewById(R.id.in_package_precheckin_num_tv);
        preCheckinNumTab = (LinearLayout) view.findViewById(R.id.in_package_precheckin_num_tab);
        sendMsgNum = (TextView) view.findViewById(R.id.in_package_send_msg_count);
        sendMsgTab = (LinearLayout) view.findViewById(R.id.in_package_send_msg_tab);
        preSellNum = (TextView) view.findViewById(R.id.pre_sell_num_tv);
        preSellNumTab = (LinearLayout) view.findViewById(R.id.pre_sell_num_tab);
        tabDividerTwo = (TextView) view.findViewById(R.id.tab_divider2);
        dividerOne = (TextView) view.findViewById(R.id.precheckin_msg_divider);
        buildingLayout = (RelativeLayout) view.findViewById(R.id.package_building_layout);
        buildingArrow = (ImageView) view.findViewById(R.id.building_arrow);
        buildingViewContainer = (LinearLayout) view.findViewById(R.id.package_building_container);
    }

    // parses the "input" extra: url-encoded key=value pairs joined by &
    private void inputParams(){
        // Example: "k1=v%201&k2" yields k1 with value "v 1" and k2 with an empty value. Keys are
        // matched against the InputParamKeys constants; unknown keys are ignored.
        if(!TextUtils.isEmpty(activity.getIntent().getStringExtra("input"))){
            String input = activity.getIntent().getStringExtra("input");
            String[] inputSplite = input.split("&");
            try {
                if (inputSplite.length >= 1) {
                    for (String params : inputSplite) {
                        String[] item = params.split("=");
                        String key = URLDecoder.decode(item[0], "UTF-8");
                        String value = "";
                        if (item.length > 1) {
                            value = URLDecoder.decode(item[1], "UTF-8");
                        }
                        // Empty keys are skipped.
                        if (TextUtils.isEmpty(key)) continue;
                        if (InputParamKeys.OPERATE_TYPE.equals(key)) {
                            try {
                                // A non-numeric operate type falls back to NORMAL.
                                mOperateType = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                mOperateType = OperateTypeConstants.NORMAL;
                            }
                        }
                        if (key.equals(InputParamKeys.MAIL_NO)) {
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
                                mExpressId = 0;
                            }
                        }
                    }
                    // Company name and id are used only as a pair; if either is missing both are
                    // dropped along with any courier.
                    if (TextUtils.isEmpty(mLastCompanyName) || TextUtils.isEmpty(mLastCompanyId)) {
                        mLastCompanyName = "";
                        mLastCompanyId = "";
                        mExpressName = null;
                        mExpressId = 0;
                        mExpressInfoDate = null;
                    } else {
                        inputCompanyParams = true;
                        etCompanyName.setText(mLastCompanyName);
                        // The courier needs both a name and a non-zero id; otherwise it is dropped
                        // and only the company is fixed.
                        if (TextUtils.isEmpty(mExpressName) || mExpressId == 0) {
                            mExpressName = null;
                            mExpressId = 0;
                            mExpressInfoDate = null;
                        } else {
                            inputExpressParams = true;
                            etCompanyExpress.setText(mExpressName);
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * When the station hides the soft keyboard, it is forbidden for the mail-no, phone and
     * sequence fields.
     */
    protected void detectHardwareKeyBoard() {
        if (mStationUtils.isHideSoftKeyboard()) {
            mStationUtils.forbidSoftKeyBoard(etWayBillNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etPhoneNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etOrderSeq, getActivity());
        }
    }

    /**
     * Window status bar colouring exists only from Lollipop, so older versions keep the default.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.title_blue_background));
        }
    }

    public Integer getShelfMode() {
        return shelfMode;
    }

    /**
     * A null argument keeps the current mode, but the hint follows the argument, so null shows the
     * sequence-number hint.
     */
    public void setShelfMode(Integer shelfMode) {
        if (shelfMode != null) {
            this.shelfMode = shelfMode;
        }
        if (etOrderSeq != null) etOrderSeq.setHint(getShelfHint(shelfMode));
    }

    /**
     * Only SHELF_MODE uses the shelf-code hint; every other mode and null use the sequence-number
     * hint.
     */
    public int getShelfHint(Integer shelfMode) {
        if (shelfMode == null) {
            return R.string.seq_number;
        } else {
            return shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue()) ?
                    R.string.shelf_code_txt : R.string.seq_number;
        }
    }

    public String getShelfCodeBySequence(String sequence) {
        if (TextUtils.isEmpty(sequence)) {
            return "";
        }
        try {
            // a sequence of the form a-b-c maps to shelf code a-b
            String[] parts = sequence.split("-");
            // Example: "A-3-12" becomes "A-3"; "A-3" or "A-3-12-1" are returned unchanged.
            if (parts.length == 3) {
                sequence = parts[0] + "-" + parts[1];
            }
        } catch (Exception e) {
        }
        return sequence;
    }

    /**
     * Integer.parseInt fails for null, non-digits or values above Integer.MAX_VALUE, which clears
     * the field and shows a too-large toast. "41" gives "42"; "2147483647" gives "2147483648"
     * because the addition is done in long.
     */
    public void increaseSequenceNumber() {
        try {
            long seqNum = Integer.parseInt(lastSeqNumber) + 1L;
            etOrderSeq.setText(String.valueOf(seqNum));
        } catch (NumberFormatException e) {
            etOrderSeq.setText("");
            showToast(getResources().getString(R.string.sequence_number_too_large));
        }
    }

    public void increaseShelfDigitNumber(String shelfDigitSequence) {
        etOrderSeq.setText(shelfDigitSequence);
    }

    public void keepLastSequenceNumber() {
        etOrderSeq.setText(lastSeqNumber);
    }

    /**
     * Focuses the first field that still blocks submission: phone, then sequence, else the mail
     * number.
     */
    protected void inputWidgetFindFocus() {
        if (!mStationUtils.checkPhoneNumber(etPhoneNumber.getText().toString())) {
            etPhoneNumber.requestFocus();
        } else if (TextUtils.isEmpty(etOrderSeq.getText().toString())) {
            etOrderSeq.requestFocus();
        } else {
            etWayBillNumber.requestFocus();
        }
    }

    /**
     * Phone failure focuses the phone and marks it; in the shelf modes a station without a shelf
     * set also fails. No station info skips the shelf check.
     */
    public boolean checkDataValid() {

        if (!checkPhoneNumber()) {
            etPhoneNumber.requestFocus();
            etPhoneNumber.setType(1);
            showToast(getResources().getString(R.string.input_correct_phone));
            return false;
        }

        if (((!isBaseClientVersion() && (MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MODE.getValue().intValue()))
                || (MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_MODE.getValue().intValue())
                || (MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue().intValue()))
                && null != MilavanRuntime.getInstance().getStationInfo()
                && TextUtils.isEmpty(MilavanRuntime.getInstance().getStationInfo().getShelfSet())) {
            showToast(getResources().getString(R.string.invalid_shelf_set));
            return false;
        }

        return true;
    }

    /**
     * A valid number that differs from the order's number fails when it is protected, so a masked
     * number cannot be entered by hand.
     */
    protected boolean checkPhoneNumber() {

        String phoneNumber = etPhoneNumber.getText().toString();
        boolean pass = mStationUtils.checkPhoneNumber(phoneNumber);
        if (pass) {
            if (isMobileModified()) {
                // a protected (masked) number must not be entered by hand
                if (StationUtils.isPhoneNumberProtected(phoneNumber)) {
                    return false;
                }
            }
        }
        return pass;
    }

    /**
     * Both the courier area and its field open the courier popup through the same listener.
     */
    private void setCompanyExpressListener() {
        mCousierAndExpressView.setOnTouchListener(zoneOnTouchListener);
        etCompanyExpress.setOnTouchListener(zoneOnTouchListener);
    }

    /**
     * A ViewStub can be inflated only once, so the guard returns when the courier views already
     * exist.
     */
    private void initCousierAndExpressParenetLayout() {
        if (etCompanyExpress != null && etExpressTag != null) {
            return;
        }
        mCousierAndExpressView = ((ViewStub) getView().findViewById(R.id.wh_company_courier_layout_viewstub)).inflate();
        mCousierAndExpressView.setVisibility(View.GONE);
        etCompanyExpress = (StationTagEditText) mCousierAndExpressView.findViewById(R.id.et_wh_company_express);
        etExpressTag = (TextView) mCousierAndExpressView.findViewById(R.id.et_wh_express_tag_pda);
        mPopupWindowExpressList = new PopupWindowExpressList(getContext());
        mPopupWindowExpressList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resumeOrPauseScan();
            }
        });
        setCompanyExpressListener();
        etCompanyExpress.addTextChangedListener(new CourierTextWatcher());
    }

    /**
     * Wires the field listeners. The right drawable opens the scan page for result 1, clearing the
     * mail number resets the package, and the mail-no field queries on focus loss or Enter. Phone
     * focus on Baqiang builds turns automatic OCR on and off, and focusing phone, receiver or
     * sequence hides the station keyboard.
     */
    protected void setListener() {
        etWayBillNumber.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setBaqiangMode(true);
        etWayBillNumber.setRightDrawableEmptyClickListener(new com.milavan.station.common_business.widget.text.StationStateEditText.OnRightDrawableClickListener() {
            @Override
            public void onClick() {
                Nav.from(getActivity()).forResult(1).toUri("http://station.example/barcode_scan");
            }
        });
        etWayBillNumber.setClearListener(new StationScanClearEditText.ClearListener() {
            @Override
            public void onClear() {
                resetPackageInfo();
            }
        });
        // the company field opens the company list instead of the keyboard
        etCompanyName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                // The popup is created on first touch and filled from the latest company list on
                // every touch event.
                initCompanyView();
                if (mCompanyInfoData != null)
                    mPopupWindowCompanyList.updateData(mCompanyInfoData);
                mStationUtils.hideSoftKeyBoard(getActivity());
                if ((stationKeyboardHelper != null)) {
                    stationKeyboardHelper.hide();
                }
                MilavanStatistics.ctrlClick("Button_ExpressCompany");
                // The popup opens only on ACTION_UP, and returning true keeps the field from
                // taking focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPopupWindowCompanyList != null) {
                        mPopupWindowCompanyList.showAtLocation(layoutRoot,
                                Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                        resumeOrPauseScan();
                    }
                }
                MailTrackStatistics.getInstance().onCompanyClick(mlastQueryMailNo);
                return true;
            }
        });

        etWayBillNumber.setSelfTextWatcher(new MailNoTextWatcher());
        etCompanyName.addTextChangedListener(new CompanyTextWatcher());
        etPhoneNumber.addTextChangedListener(new MobileTextWatcher());
        etReceiver.setHint(R.string.receiver_name_not_neccessary);
        etOrderSeq.addTextChangedListener(new PickupCodeTextWatcher());
        // Clearing the sequence here also runs the new watcher once for the empty field.
        etOrderSeq.setText("");
        etWayBillNumber.appendOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String queryMailNo = etWayBillNumber.getText().toString();
                if (!hasFocus && !StringUtils.isBlank(queryMailNo) && needQueryWhenChangeFocus) {
                    // a hand-typed mail no is queried when the field loses focus
                    needQueryWhenChangeFocus = false;
                    MailTrackStatistics.getInstance().onMailNoFilled(queryMailNo);
                    MailTrackStatistics.getInstance().onMailNoInput(queryMailNo, mLastFillShelfCodeTime, mLastClickMailEditTime);
                    queryOrderInfoByMailNo(queryMailNo);
                }
            }
        });
        etWayBillNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Same rule as MyOnEditorActionListener: after a scan, Enter is consumed without a
                // second query.
                if (mailNoEditTextLastTextChangeCount > 1) {
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_UP && event
                        .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String mailNum = v.getText().toString();
                    queryOrderInfoByMailNo(mailNum);
                }
                return true;
            }
        });

        etPhoneNumber.appendOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (MilavanRuntime.getInstance().isPhone()) {
                    if (hasFocus && stationKeyboardHelper != null && stationKeyboardHelper.isVisible()) {
                        stationKeyboardHelper.hide();
                    }
                    changeMobileOCRIconVisibility();
                }

                if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                    if (ocrClient != null) {
                        if (hasFocus) {
                            ocrClient.turnOnAutoOCR();
                        } else {
                            ocrClient.turnOffAutoOCR();
                        }
                    }
                }
                changeMobileInputHint();
            }
        });
        etReceiver.appendOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if (stationKeyboardHelper != null && stationKeyboardHelper.isVisible()) {
                        stationKeyboardHelper.hide();
                    }
                }
            }
        });

        etOrderSeq.appendOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (stationKeyboardHelper != null && stationKeyboardHelper.isVisible()) {
                        stationKeyboardHelper.hide();
                    }
                }
            }
        });

    }

    /**
     * isQuerying is raised so the watcher does not query the text, then set to false rather than
     * restored, and the fill is recorded as mail-no input.
     */
    public void setMailNoTextNotQuery(String mailNo) {
        isQuerying = true;
        etWayBillNumber.setText(mailNo);
        String logMsg = "setMailNoTextNotQuery: " + mailNo;
        isQuerying = false;
        MailTrackStatistics.getInstance().onMailNoFilled(mailNo);
        MailTrackStatistics.getInstance().onMailNoInput(mailNo, mLastFillShelfCodeTime, mLastClickMailEditTime);
    }

    /**
     * One of two fixed hints: one while the phone field has focus, one otherwise.
     */
    private void changeMobileInputHint() {
        if (etPhoneNumber.hasFocus()) {
            etPhoneNumber.setHint("\u540e\u56db\u4f4d\u81ea\u52a8\u5339\u914d");
        } else {
            etPhoneNumber.setHint("\u624b\u673a\u53f7");
        }
    }

    /**
     * Phones only: the OCR button hides while the phone field is focused and has text.
     */
    private void changeMobileOCRIconVisibility() {
        if (MilavanRuntime.getInstance().isPhone()) {
            boolean visible = etPhoneNumber.hasFocus() && etPhoneNumber.getText().length() > 0;
            getView().findViewById(R.id.mobile_ocr).setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * On non-Baqiang builds only company names from the list, or the loaded order's company, are
     * accepted; the inserted text is compared without case, and anything else empties the field.
     */
    protected class CompanyTextWatcher implements TextWatcher {
        boolean isEqual;
        private String lastCompany;

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            lastCompany = s.toString();
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

            // Only the inserted part is compared, so a full name set by code matches but a single
            // typed character usually clears the field.
            String company = s.subSequence(start, start + count).toString();
            if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                // only names from the company list or the queried order are accepted
                if (!TextUtils.isEmpty(company) && mCompanyInfoData != null && mCompanyInfoData.size() > 0) {
                    boolean contained = false;
                    for (LogisticCompanyInfoData data : mCompanyInfoData) {
                        if (data.companyName.equalsIgnoreCase(company)) {
                            contained = true;
                        }
                    }

                    if (contained) {
                        isEqual = company.equals(lastCompany);
                    } else if (currentMailQueryData != null && company.equalsIgnoreCase(currentMailQueryData.getLogisticsCompanyName()))
                        isEqual = company.equals(lastCompany);
                    else {
                        etCompanyName.setText("");
                    }
                }
            } else {
                isEqual = company.equals(lastCompany);
            }
            checkEditTextStatus();
            resumeOrPauseScan();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Any courier text change re-checks submit readiness, the scanner and the host's send-home
     * button text.
     */
    protected class CourierTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkEditTextStatus();
            resumeOrPauseScan();
            resetSendHomeButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Shows the popup at mCurrentPopIndex: window size 2 opens the message detail page, anything
     * else a dialog whose canClose flag decides whether it can be cancelled. A null entry stops
     * the chain.
     */
    private void showNextPop() {
        if (popDialogList != null && popDialogList.size() > 0 && mCurrentPopIndex < popDialogList.size()) {
            popupDTO = popDialogList.get(mCurrentPopIndex);
            if (popupDTO == null) {
                return;
            }
            if (popDialog != null && popDialog.isShowing()) {
                popDialog.dismiss();
            }
            if (popupDTO.winSize == 2) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MsgCenterDetailActivity.class);
                intent.putExtra("popup", popupDTO);
                startActivity(intent);

            } else {
                popDialog = new CommonGlobalPopDialog(getActivity(),
                        new CommonGlobalPopDialog.DialogClick() {
                            @Override
                            public void onButtonClick(GlobalPopuoAction action) {
                                popDialog.dismiss();
                                handAction(action);
                            }
                        }, popupDTO);
                popDialog.setCanceledOnTouchOutside(popupDTO.canClose);
                popDialog.setCancelable(popupDTO.canClose);
                popDialog.show();
            }

        }
    }

    /**
     * A JUMP action opens its link, the action is reported for the current popup, and the next
     * popup is shown if one remains; the chain advances only through dialog buttons.
     */
    private void handAction(GlobalPopuoAction action) {
        if (action != null) {
            if (action.getActionType().contains("JUMP")) {
                CommonGlobalPopDialog.jumpToUrl(action.getLink(), getActivity());
            }
            if (popupDTO != null) {
                mainPresenter.handPopupAction(MilavanRuntime.getInstance().getSourceFrom(), popupDTO.bizType, action.getValue());
            }
            if (popDialogList != null && popDialogList.size() > 0) {
                if (mCurrentPopIndex + 1 < popDialogList.size()) {
                    mCurrentPopIndex += 1;
                    showNextPop();
                }
            }
        }

    }

    /**
     * A new list restarts at index 0; null or empty shows nothing.
     */
    @Override
    public void handleGlobalPopUp(List<GlobalPopupDTO> popDialogList) {
        this.popDialogList = popDialogList;
        mCurrentPopIndex = 0;
        if (popDialogList != null && popDialogList.size() > 0) {
            showNextPop();
        }
    }

    @Nullable
    public String getNextWaitQueryMailNo() {
        return nextWaitQueryMailNo;
    }

    public void setNextWaitQueryMailNo(String nextWaitQueryMailNo) {
        this.nextWaitQueryMailNo = nextWaitQueryMailNo;
    }

    protected class MyListItemClickListener implements
            AdapterView.OnItemClickListener {

        /**
         * A chosen order fills the form, closes the dialog and tells the host.
         */
        @Override
        public void onItemClick(
                @NonNull AdapterView<?> parent, View view, int position, long id) {
            MBNewCommonMailQueryData item = (MBNewCommonMailQueryData) parent
                    .getAdapter().getItem(position);
            if (item != null) {
                if (currentMailQueryData != null && !TextUtils.isEmpty(currentMailQueryData.getLgOrderCode())) {
                    currentMailQueryData.setLgOrderCode("");
                }
                currentMailQueryData = new MBNewCommonMailQueryData();
                currentMailQueryData = null;
                fillEditWithResult(item);
                mOrderChooseDialog.dismiss();
                mOrderInfoListener.onSelectItemFromDialog();
            }
        }

    }

    /**
     * Each part is built once: list view, data list with adapter, and a non-cancellable dialog
     * around the list.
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
            mOrderChooseDialog = new CustomDialog.Builder(getActivity()).setTitle(R.string.please_select_mailno)
                    .setContentView(mQueryResultList).setHeigthSticky(false).setCanceledOnTouchOutside(false).create();
        }
    }

    /**
     * Showing needs the courier views to exist; hiding tolerates missing views and also clears the
     * courier choice and popup data.
     */
    private void showExpressView(boolean isNeedExpress) {
        if (isNeedExpress) {
            mCousierAndExpressView.setVisibility(View.VISIBLE);
            etCompanyExpress.setVisibility(View.VISIBLE);
            etExpressTag.setVisibility(View.VISIBLE);
            etCompanyExpress.setType(2);
        } else {
            if (mCousierAndExpressView != null)
                mCousierAndExpressView.setVisibility(View.GONE);
            clearExpressData(true);
            if (etCompanyExpress != null) {
                etCompanyExpress.setType(2);
                etCompanyExpress.setVisibility(View.GONE);
            }
            if (etExpressTag != null) etExpressTag.setVisibility(View.GONE);
        }
    }

    /**
     * With isClearInput false nothing is cleared.
     */
    private void clearExpressData(boolean isClearInput) {
        if (isClearInput) {
            if (etCompanyExpress != null) {
                etCompanyExpress.setText("");
            }
            mExpressName = null;
            mExpressId = 0;
            mExpressInfoDate = null;
            if (mPopupWindowExpressList != null) {
                mPopupWindowExpressList.updateListData(null, true);
            }

        }
    }

    public void playSoundByTts(String voice) {
        if (mTtsPlayer != null && !TextUtils.isEmpty(voice)) {
            mTtsPlayer.play(voice);
        }
    }

    /**
     * Stops the camera scan without releasing the camera; the next debounced check can restart it.
     */
    public void stopScan() {
        if (ocrClient != null) {
            ocrClient.stopScan();
        }
    }

    /**
     * Mail-no tap on phones: focus moves to the company field, the system keyboard is hidden for
     * the other fields, the station keyboard opens with the cursor at the end, and the tap time is
     * kept for statistics.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.et_wh_mail_number) {
            if ((viewList != null) && (viewList.size() > 0)) {
                etCompanyName.requestFocus();
                KeyboardUtil.hideSoftKeyboard(getActivity(), viewList);
            }
            if ((stationKeyboardHelper != null) && !stationKeyboardHelper.isVisible()) {
                stationKeyboardHelper.show();
            }
            if (!TextUtils.isEmpty(etWayBillNumber.getText().toString())) {
                etWayBillNumber.setSelection(etWayBillNumber.getText().toString().length());
            }
            mLastClickMailEditTime = System.currentTimeMillis();
            MailTrackStatistics.getInstance().onMailNoClick(etWayBillNumber.getText().toString());
        }
    }

    /**
     * For phone, receiver and sequence: cursor to the end, focus, station keyboard hidden, system
     * keyboard shown; returning true consumes the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.et_wh_phone) {
            etPhoneNumber.setSelection(!TextUtils.isEmpty(etPhoneNumber.getText().toString())
                    ? etPhoneNumber.getText().toString().length() : 0);
            etPhoneNumber.setCursorVisible(true);
            etPhoneNumber.requestFocus();
            if(event!=null && event.getAction() == MotionEvent.ACTION_UP) {
                MailTrackStatistics.getInstance().onPhoneClick(etWayBillNumber.getText().toString());
            }
        } else if (id == R.id.et_wh_receiver) {
            etReceiver.setSelection(!TextUtils.isEmpty(etReceiver.getText().toString())
                    ? etReceiver.getText().toString().length() : 0);
            etReceiver.setCursorVisible(true);
            etReceiver.requestFocus();
        } else if (id == R.id.et_wh_sequence) {
            etOrderSeq.setSelection(!TextUtils.isEmpty(etOrderSeq.getText().toString())
                    ? etOrderSeq.getText().toString().length() : 0);
            etOrderSeq.setCursorVisible(true);
            etOrderSeq.requestFocus();
            if(event!=null && event.getAction() == MotionEvent.ACTION_UP) {
                MailTrackStatistics.getInstance().onSequenceClick(etWayBillNumber.getText().toString());
            }
        }
        if (stationKeyboardHelper != null && stationKeyboardHelper.isVisible()) {
            stationKeyboardHelper.hide();
        }
        KeyboardUtil.showSoftKeyboard(v);
        return true;
    }

    /**
     * Id 0 gives "" at once; otherwise the last matching entry in the courier list wins, and no
     * match or no list gives "".
     */
    private String getExpressNameById(long id) {
        if (id == 0) {
            return "";
        }
        String name = "";
        List<SpayStaExpressRelationDTO> list = mExpressInfoDate;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < mExpressInfoDate.size(); ++i) {
                SpayStaExpressRelationDTO expressRelationData = mExpressInfoDate.get(i);
                if (expressRelationData != null) {
                    if (id == expressRelationData.getExpressId().longValue()) {
                        name = expressRelationData.getExpressName();
                    }
                }
            }
        }

        return name;
    }

    /**
     * The first matching company wins; an empty id or no match gives "".
     */
    private String getCompanyNameById(String id) {
        if (TextUtils.isEmpty(id)) return "";
        if (mCompanyInfoData != null && mCompanyInfoData.size() > 0) {
            for (int i = 0; i < mCompanyInfoData.size(); ++i) {
                LogisticCompanyInfoData companyInfoData = mCompanyInfoData.get(i);
                if (companyInfoData != null) {
                    if (id.equals(companyInfoData.companyId)) {
                        return companyInfoData.companyName;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Resets the form while the views are still referenced, then destroys both popups.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.destroySound();
        mPreOrderPresenter.destroySound();
        this.setSupportPackageHome(false);
        resetAll();
        if (mPopupWindowCompanyList != null) {
            mPopupWindowCompanyList.destroy();
            mPopupWindowCompanyList = null;
        }
        if (mPopupWindowExpressList != null) {
            mPopupWindowExpressList.destroy();
            mPopupWindowExpressList = null;
        }

    }

    public List<View> getViewList() {
        return viewList;
    }

    @Override
    public void renderLayout() {

    }

    /**
     * Rounds to the nearest pixel: 56 dp at density 2.0 gives 56 * 2 + 0.5 = 112.5, cast to 112.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Must be given a non-null helper, since the visibility listener is attached at once.
     */
    public void setStationKeyboardHelper(StationKeyboardHelper keyboardHelper) {
        stationKeyboardHelper = keyboardHelper;
        observeStationKeyboard();
    }

    private void observeStationKeyboard() {
        stationKeyboardHelper.setKeyboardVisibilityListener(new StationKeyboardHelper.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible) {
                resumeOrPauseScan();
                // Hiding the station keyboard after typing queries the mail number, as losing
                // focus would.
                if (!isVisible && needQueryWhenChangeFocus) {
                    queryOrderInfoByMailNo();
                    MailTrackStatistics.getInstance().onMailNoFilled(getMailNo());
                    MailTrackStatistics.getInstance().onMailNoInput(getMailNo(), mLastFillShelfCodeTime, mLastClickMailEditTime);
                }
            }
        });
    }

    /**
     * System keyboard changes only re-run the scanner check; unlike the station keyboard, they
     * never start a query.
     */
    private void onKeyboardVisibilityChanged(boolean isVisible) {
        resumeOrPauseScan();
    }

    /**
     * Searches receivers by the typed mobile number.
     */
    protected class SearchPhoneRunnable implements Runnable {
        private String mobile;

        public SearchPhoneRunnable() {
        }

        public void setData(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public void run() {
            // Source is "baqiang" on Baqiang builds and "phone" otherwise.
            if (TextUtils.isEmpty(sourcFrom)) {
                boolean isBqVersion = MilavanRuntime.getInstance().isBaqiangVersion();
                sourcFrom = isBqVersion ? "baqiang" : "phone";
            }
            // No search without a loaded order and a mail number; the phone-filled statistic is
            // still recorded.
            if (currentMailQueryData != null && !TextUtils.isEmpty(etWayBillNumber.getText().toString())) {
                mPresenter.getSearchNameAndTag(mobile, currentMailQueryData.isNeedCheckUserTag(),
                        currentMailQueryData.getCollectOrderType(),
                        currentMailQueryData.getEncryptedMobileKey(),
                        sourcFrom, etWayBillNumber.getText().toString().trim(),
                        currentMailQueryData.getLogisticsCompanyId(), mOperateType);
            }
            MailTrackStatistics.getInstance().onPhoneFilled(mlastQueryMailNo);
        }

    }

    @Override
    public void getLayoutViewList(boolean success, String xmlStr) {

    }

    @Override
    public void isOpenProductSubscribe(boolean isOpen) {

    }

    @Override
    public void getDataCenterList(List<DataCenterValuateDTO> data) {

    }

    @Override
    public void showInvaildCountDialog() {
    }

    /**
     * Created once with the visible screen height; dismissing it re-runs the scanner check.
     */
    private void initCompanyView() {
        if (mPopupWindowCompanyList == null) {
            mPopupWindowCompanyList = new PopupWindowCompanyList(getContext());
            mPopupWindowCompanyList.setHeight(getScreenHeight());
            mPopupWindowCompanyList
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            resumeOrPauseScan();
                        }
                    });
        }
    }

    /**
     * Decor view height minus the visible frame top: 1920 minus a 72-pixel status bar gives 1848.
     */
    public int getScreenHeight() {
        Window window = getActivity().getWindow();
        Rect outRect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(outRect);
        int deviceHeight = window.getDecorView().getHeight();
        return deviceHeight - outRect.top;
    }

    /**
     * Runs the balance check off the UI thread; mExpressId is read when the task runs.
     */
    private void checkExpressTag() {
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                mPresenter.checkExpressTag(mExpressId);
            }
        });
    }

    @Override
    public void searchPhoneListFailed() {
    }

    public void setIsOnlyQueryStationOrder(boolean isOnlyQueryStationOrder) {
        this.isOnlyQueryStationOrder = isOnlyQueryStationOrder;
    }

    @Override
    public void searchPhoneListSuccess(@Nullable List<SearchPhoneDTO> data) {
    }

    /**
     * Shows receiver search results on the UI thread. A full 11-character number with one match
     * fills receiver, delivery type, pick-up choice, building and tags directly. Other results
     * become 56 dp rows that fill the form when tapped, and the list opens only for a 4-digit
     * search. An empty answer to a 4-digit search shows a single failure row; any other empty
     * answer hides the list.
     */
    @Override
    public void onSearchNameAndTagSuccess(final List<CommonWhUserTagDTO> data) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data != null && data.size() > 0) {
                    searchPhoneListView.removeAllViews();
                    for (int i = 0; i < data.size(); i++) {
                        final CommonWhUserTagDTO temp = data.get(i);
                        // a full number with a single match is filled directly
                        if (etPhoneNumber.getText().toString().length() == 11 && data.size() == 1) {
                            // The name is kept only when the phone tag is 2 and the receiver tag
                            // is 1, the mark presentOCRResult sets when OCR filled the name.
                            if (etPhoneNumber.getTag() == null || ((Integer) etPhoneNumber.getTag()).intValue() != 2 || (etReceiver.getTag() == null || ((Integer) etReceiver.getTag()).intValue() != 1)) {
                                etReceiver.setText(temp.getName());
                            }
                            etReceiver.setTag(null);
                            if(currentMailQueryData != null){
                                currentMailQueryData.setDeliveryBizType(temp.getDeliveryBizType());
                            }
                            if (!TextUtils.isEmpty(temp.getDeliveryBizType()) && (temp.getDeliveryBizType().contains("STATION_V2_FREE_DELIVERY") ||
                                    temp.getDeliveryBizType().contains("STATION_V2_SUGGEST_DELIVERY"))) {
                                mPresenter.playSound(R.raw.send_home);
                            }
                            handlePickUpButton(temp.getSendHomeType());
                            handleBuildingInfo(temp.getBuildingList(), temp.isShowBuilding(), temp.isOptionalBuilding());
                            if (StringUtil2.isNotEmpty(temp.getPkgTag())) {
                                hasSend2HomTag = true;
                                showSend2HomeTags(temp.getPkgTag());
                            } else if (hasSend2HomTag) {
                                hasSend2HomTag = false;
                                clearSend2HomeTag();
                            }
                            handleUserTag(temp);

                        } else {
                            View item = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout, null);
                            TextView name = (TextView) item.findViewById(R.id.phone_user_name);
                            TextView mobile = (TextView) item.findViewById(R.id.user_phone_number);
                            TextView line = (TextView) item.findViewById(R.id.search_bottom_line);
                            name.setText(temp.getName());
                            mobile.setText(mobile4show(temp.getMobile()));
                            // Only the first row shows a divider, and only when more than one row
                            // exists.
                            if (i == 0 && data.size() > 1) {
                                line.setVisibility(View.VISIBLE);
                            } else {
                                line.setVisibility(View.GONE);
                            }
                            item.setTag(temp);
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    searchPhoneListView.setVisibility(View.GONE);
                                    CommonWhUserTagDTO temp = (CommonWhUserTagDTO) view.getTag();
                                    etReceiver.setText(temp.getName());
                                    // mLastFillPhone is set before the phone text, so the watcher
                                    // sees the full number as already filled and does not search
                                    // again.
                                    mLastFillPhone = temp.getMobile();
                                    etPhoneNumber.setText(temp.getMobile());
                                    if(currentMailQueryData != null){
                                        currentMailQueryData.setDeliveryBizType(temp.getDeliveryBizType());
                                    }
                                    if (!TextUtils.isEmpty(temp.getDeliveryBizType()) && (temp.getDeliveryBizType().contains("STATION_V2_FREE_DELIVERY") ||
                                            temp.getDeliveryBizType().contains("STATION_V2_SUGGEST_DELIVERY"))) {
                                        mTtsPlayer.play("\u4e0a\u95e8");
                                    }
                                    handlePickUpButton(temp.getSendHomeType());
                                    handleBuildingInfo(temp.getBuildingList(), temp.isShowBuilding(), temp.isOptionalBuilding());
                                    if (StringUtil2.isNotEmpty(temp.getPkgTag())) {
                                        hasSend2HomTag = true;
                                        showSend2HomeTags(temp.getPkgTag());
                                    } else if (hasSend2HomTag) {
                                        hasSend2HomTag = false;
                                        clearSend2HomeTag();
                                    }
                                    handleUserTag(temp);
                                    // Set after the text so it is the final marker of how the
                                    // phone was entered.
                                    etPhoneNumber.setTag(MobileInputType.LAST_4_MOBILE.getCode());
                                    MailTrackStatistics.getInstance().onSearchPhoneSelected(getMailNo());
                                }
                            });
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.height = dp2px(getContext(), 56);
                            searchPhoneListView.addView(item, params);
                        }


                    }
                    if (etPhoneNumber.getText().toString().length() == 4 && data.size() > 0) {
                        // Three matches give 3 * 56 = 168 dp of list height; on phones the list
                        // starts below the camera preview.
                        int listHeight = data.size() * 56;
                        int top = MilavanRuntime.getInstance().isPhone() ? visiblePreviewHeight : 0;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchPhoneListView.getLayoutParams();
                        layoutParams.topMargin = dp2px(getContext(), top);
                        layoutParams.height = dp2px(getContext(), listHeight);
                        searchPhoneListView.setLayoutParams(layoutParams);
                        searchPhoneListView.setVisibility(View.VISIBLE);
                        searchPhoneListView.requestLayout();
                    }
                    hideSoftInput();
                } else if (etPhoneNumber.getText().toString().length() == 4) {
                    searchPhoneListView.removeAllViews();
                    View item = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout, null);
                    TextView mobile = (TextView) item.findViewById(R.id.user_phone_number);
                    item.findViewById(R.id.phone_user_name).setVisibility(View.INVISIBLE);
                    mobile.setText("\u5339\u914d\u5931\u8d25\uff0c\u8bf7\u8f93\u5165\u5b8c\u6574\u624b\u673a\u53f7");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.height = dp2px(getContext(), 56);
                    searchPhoneListView.addView(item, params);
                    int top = MilavanRuntime.getInstance().isPhone() ? visiblePreviewHeight : 0;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchPhoneListView.getLayoutParams();
                    layoutParams.topMargin = dp2px(getContext(), top);
                    layoutParams.height = dp2px(getContext(), 56);
                    searchPhoneListView.setLayoutParams(layoutParams);
                    searchPhoneListView.setVisibility(View.VISIBLE);
                } else {
                    searchPhoneListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * @param pickUpType send-home type of the package
     */
    private void handlePickUpButton(int pickUpType) {
        // PICK_UP and SEND_HOME operate types decide regardless of the package; otherwise a
        // home-delivery type selects send-home, and any other type switches back to pick-up only
        // if send-home was chosen earlier.
        if (mOperateType == OperateTypeConstants.PICK_UP) {
            mOrderInfoListener.onSelectPickUpButton(true);
            return;
        } else if (mOperateType == OperateTypeConstants.SEND_HOME) {
            hasSelectSend2HomeButton = true;
            mOrderInfoListener.onSelectPickUpButton(false);
            return;
        }

        if (pickUpType == PickUpTypeEnum.TAO_XI_HOME.getType()) {
            hasSelectSend2HomeButton = true;
            mOrderInfoListener.onSelectPickUpButton(false);
        } else {
            if (hasSelectSend2HomeButton) {
                mOrderInfoListener.onSelectPickUpButton(true);
                hasSelectSend2HomeButton = false;
            }
        }
    }

    /**
     * Joins all non-empty tag messages with " | " for the host's title bar, speaks the last voice
     * tag of type 14, and puts an OCR warning and the main tag message on the phone input. A null
     * DTO or tag does nothing.
     */
    private void handleUserTag(CommonWhUserTagDTO userTagDTO) {
        if (userTagDTO == null || userTagDTO.getUserTag() == null) {
            return;
        }
        List<String> tagDesList = new ArrayList<String>();
        String voice = "";
        boolean isNeedVoice = false;
        List<NewCommonUserTagExtra> userTagExtraList = userTagDTO.getUserTag().getUserExtraList();
        if (userTagExtraList != null && userTagExtraList.size() > 0) {
            for (int i = 0; i < userTagExtraList.size(); i++) {
                NewCommonUserTagExtra newCommonUserTagExtra = userTagExtraList.get(i);
                String msg = newCommonUserTagExtra.getUserTagMsg();
                if (!TextUtils.isEmpty(msg)) {
                    tagDesList.add(msg);
                }
                // only tag type 14 is read aloud
                if (newCommonUserTagExtra.isVoice()) {
                    if (newCommonUserTagExtra.getUserTagType() == 14) {
                        isNeedVoice = true;
                        voice = newCommonUserTagExtra.getUserTagMsg();
                    }
                }
            }
        }
        String tags = "";
        if (!tagDesList.isEmpty())
            tags = TextUtils.join(" | ", tagDesList);
        if (mOrderInfoListener != null) {
            if (TextUtils.isEmpty(tags)) {
                mOrderInfoListener.onShowUserTag(false, "");
            } else {
                mOrderInfoListener.onShowUserTag(true, tags);
            }
        }
        if (isNeedVoice && !TextUtils.isEmpty(voice)) {
            playSoundByTts(voice);
        }
        List<CharSequence> warnings = new ArrayList<>();
        // A positive phone tag that MobileInputType flags as auto-filled adds the
        // image-recognition warning.
        if (etPhoneNumber.getTag() != null && ((Integer) etPhoneNumber.getTag()) > 0 && MobileInputType.checkAutoFillFlag((Integer) etPhoneNumber.getTag())) {
            warnings.add("\u56fe\u50cf\u8bc6\u522b");
        }
        if(userTagDTO.getUserTag() != null && !TextUtils.isEmpty(userTagDTO.getUserTag().getUserTagMsg())){
            warnings.add(userTagDTO.getUserTag().getUserTagMsg());
        }
        Input input = (Input) getView().findViewById(R.id.mobile_input);
        input.setWarnings(warnings);

    }

    /**
     * Clears the phone input's tags only when its warnings include one fixed text.
     */
    private void hideUserTag(){
        Input input = (Input) getView().findViewById(R.id.mobile_input);
        List<CharSequence> warnings = input.getWarnings();
        if(warnings != null && warnings.contains("\u65b0\u7528\u6237")){
            input.clearTags();
        }
    }

    /**
     * The selected building is cleared first. An empty list hides the row; otherwise the row shows
     * only if showBuilding, and an optional building gets a white row with a clickable arrow while
     * a fixed one is grey and inert. The helper is created once and then given each new list.
     */
    private void handleBuildingInfo(List<PackageBuildingInfoData> infoData, boolean showBuilding, boolean optionalBuilding) {
        if (packageBuildingHelper != null) packageBuildingHelper.setSelectedBuilding(null);
        if (infoData == null || infoData.size() == 0) {
            buildingLayout.setVisibility(View.GONE);
            return;
        }

        buildingLayout.setVisibility(View.VISIBLE);
        if (!showBuilding) buildingLayout.setVisibility(View.GONE);

        if (optionalBuilding) {
            buildingLayout.setBackground(getResources().getDrawable(R.color.white));
            buildingArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    packageBuildingHelper.showBuildingList();
                }
            });
        } else {
            buildingLayout.setBackground(getResources().getDrawable(R.color.gray2));
            buildingArrow.setOnClickListener(null);
        }


        if (packageBuildingHelper == null) {
            packageBuildingHelper = new PackageBuildingHelper(layoutRoot, buildingViewContainer, infoData);
        } else {
            packageBuildingHelper.updateBuildings(infoData);
        }
        packageBuildingHelper.setOptional(optionalBuilding);
    }

    public int getOperateType() {
        return mOperateType;
    }

    @Override
    public void queryAndFixPatch(boolean success, PatchListDTO data) {

    }

    @Override
    public void onQueryOrderInfo(PreOrderInfoDTO preOrderInfoData) {

    }

    @Override
    public void onQueryOrderMailNo(boolean flag) {

    }

    /**
     * Success turns the pre-order popup green, hides the confirm button and locks the shelf field;
     * failure only shows a toast. The progress mask closes either way.
     */
    @Override
    public void onPreOrderCheckIn(boolean flag) {
        showProgressMask(false);
        if (flag) {
            mPreOrderTitle.setText("\u5305\u88f9\u6682\u5b58\u6210\u529f");
            mPreOrderDesc.setVisibility(View.INVISIBLE);
            mPreOrderContent.setBackgroundColor(Color.parseColor("#11A811"));
            mPreOrderConfirm.setVisibility(View.GONE);

            mStationUtils.hideSoftKeyBoard(getActivity());
            mPreOrderEdit.setEnabled(false);
            mPreOrderEdit.hideClearDrawble();
            mPreOrderEdit.setPadding(0, 0, 0, 0);

        } else {
            showToast("\u5305\u88f9\u6682\u5b58\u5931\u8d25");
        }
    }

    @Override
    public void onPreOrderCheckOut(boolean flag) {
    }

    @Override
    public void onError() {
        showProgressMask(false);
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    protected boolean isBaseClientVersion() {
        return MilavanRuntime.getInstance().isBaseClientVersion();
    }

    public StationInfoData getStationInfoData() {
        return stationInfoData;
    }

    public void setStationInfoData(StationInfoData stationInfoData) {
        this.stationInfoData = stationInfoData;
    }

    public String getStationOrderCode() {
        return mShowStaOrderCode;
    }

    @NonNull
    public OrderMode getOrderMode() {
        return mOrderMode;
    }

    /**
     * All three presenters are returned so the base fragment can manage them together.
     */
    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        presenters.add(mPreOrderPresenter);
        presenters.add(mainPresenter);
        return presenters;
    }

    public void setBtPickup() {
        if (stationInfoData == null) {
        }
    }

    /**
     * Snapshot of the form for submission. The phone is split into main number and extension,
     * order-only values come from the loaded order, and tag and building choices are added. A
     * recognition statistic is sent with status 1 when a recognised phone was recorded, 0 when
     * none was and the field matches it, and 2 otherwise.
     */
    @NonNull
    public OrderInfo getOrderInfo() {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setWayBillNumber(etWayBillNumber.getText().toString());
        orderInfo.setCompanyId(mLastCompanyId);
        orderInfo.setStaOrderCode(mShowStaOrderCode);
        orderInfo.setCompanyName(etCompanyName.getText().toString());
        orderInfo.setReceiver(etReceiver.getText().toString());
        orderInfo.setPhone(PhoneUtils.getPrivacyMajorPhone(etPhoneNumber.getText().toString()));
        orderInfo.setMobileExt(PhoneUtils.getPrivacyExtPhone(etPhoneNumber.getText().toString()));
        orderInfo.setSequence(etOrderSeq.getText().toString());
        orderInfo.setExpressId(mExpressId);
        orderInfo.setLgOrderCode("");
        orderInfo.setOperateType(mOperateType);
        orderInfo.setTeacherPackage(false);
        if (teacherTag != null) {
            orderInfo.setTeacherPackage(teacherTag.isSelected());
        }
        orderInfo.setFreshPackage(false);
        if (freshTag != null) {
            orderInfo.setFreshPackage(freshTag.isSelected());
        }
        if (currentMailQueryData != null) {
            orderInfo.setBizMailNo(currentMailQueryData.getMailNo());
            orderInfo.setEncryptedMobileKey(currentMailQueryData.getEncryptedMobileKey());
            orderInfo.setLgOrderCode(currentMailQueryData.getLgOrderCode());
            orderInfo.setCollectOrderType(currentMailQueryData.getCollectOrderType());
            orderInfo.setDeliveryBizType(currentMailQueryData.getDeliveryBizType());
        }
        if (packageBuildingHelper != null) {
            PackageBuildingInfoData data = packageBuildingHelper.getSelectedBuilding();
            if (data != null) {
                orderInfo.setBuildingName(data.getBuildingName());
                orderInfo.setBuildingId(data.getId());
            }
        }

        try{
            if(StringUtils.isNotBlank(recognitionPhone)){
                Map<String,String> properties = new HashMap<>();
                properties.put("userId", MilavanRuntime.getInstance().getUserId());
                properties.put("stationId", StationUtils.getStationId());
                properties.put("mailNo", etWayBillNumber.getText().toString());
                properties.put("action", "confirmWareHouse");
                properties.put("status", "1");
                properties.put("realPhone", etPhoneNumber.getText().toString());
                properties.put("content", recognitionPhone);
                MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.voice_recognition, properties);
            } else {
                if(etPhoneNumber.getText().toString().equals(recognitionPhone)){
                    Map<String,String> properties = new HashMap<>();
                    properties.put("userId", MilavanRuntime.getInstance().getUserId());
                    properties.put("stationId", StationUtils.getStationId());
                    properties.put("mailNo", etWayBillNumber.getText().toString());
                    properties.put("action", "confirmWareHouse");
                    properties.put("status", "0");
                    properties.put("realPhone", etPhoneNumber.getText().toString());
                    properties.put("content", recognitionPhone);
                    MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.voice_recognition, properties);
                }else {
                    Map<String,String> properties = new HashMap<>();
                    properties.put("userId", MilavanRuntime.getInstance().getUserId());
                    properties.put("stationId", StationUtils.getStationId());
                    properties.put("mailNo", etWayBillNumber.getText().toString());
                    properties.put("action", "confirmWareHouse");
                    properties.put("status", "2");
                    properties.put("realPhone", etPhoneNumber.getText().toString());
                    properties.put("content", recognitionPhone);
                    MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.voice_recognition, properties);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return orderInfo;
    }

    public StationScanClearEditText getEtWayBillNumber() {
        return etWayBillNumber;
    }

    /**
     * Returns the phone tag, i.e. how the phone was entered, or -1 when unset.
     */
    public int getMobileInputType() {
        if (etPhoneNumber.getTag() != null) {
            return (Integer) etPhoneNumber.getTag();
        }
        return -1;
    }

    public boolean isNeedInputMobile() {
        return needInputMobile;
    }

    public void setNeedInputMobile(boolean needInputMobile) {
        this.needInputMobile = needInputMobile;
    }

    /**
     * An empty phone on a phone device asks OCR to read the package for the current mail number; a
     * filled phone drops the stashed image. The OCR manager is told in every case.
     */
    public void ocrIfNeeded() {
        needInputMobile = TextUtils.isEmpty(etPhoneNumber.getText().toString());

        if (ocrClient != null) {
            if (needInputMobile) {
                if (MilavanRuntime.getInstance().isPhone()) {
                    ocrClient.ocrPackageInfoManually(null, etWayBillNumber.getText().toString(), null, null, null, false, 0);
                }
            } else {
                ocrClient.resetStashedImage();
            }
        }
        OCRManager.onQueriedNoMobile();
    }


    /**
     * Lays out the camera preview and OCR client on phones. Example at 1920 px height and density
     * 3: 640 dp - 493 = 147, so margin is 147 (capped at 200, negative on short screens). A 1080
     * px wide screen gives a 1920 px preview at 720:1280, shifted up by (1920 - 441) / 2 = 739 px
     * so its middle sits in the visible part.
     */
    private void initPhoneOCR() {
        DisplayMetrics m = getResources().getDisplayMetrics();
        int margin = Math.min((int) (m.heightPixels / m.density - 493.0F), 200);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().findViewById(R.id.form).getLayoutParams();
        layoutParams.topMargin = dp2px(getActivity(), margin);

        // camera preview keeps a 720x1280 aspect ratio over the full screen width
        ViewGroup scannerViewParent = (ViewGroup) getView().findViewById(R.id.scanner_view_container);
        RelativeLayout.LayoutParams scannerViewParentLayoutParams = (RelativeLayout.LayoutParams) scannerViewParent.getLayoutParams();
        final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        final int screenHeight = Resources.getSystem().getDisplayMetrics().widthPixels * 1280 / 720;
        scannerViewParentLayoutParams.width = screenWidth;
        scannerViewParentLayoutParams.height = screenHeight;
        int topMargin = dp2px(getActivity(), margin);
        int finalHeight = screenHeight;
        scannerViewParentLayoutParams.topMargin = -(finalHeight - topMargin) / 2 - 0;

        ocrClient = new OCRClient.Builder()
                .context(getActivity().getApplicationContext())
                .scannerViewParent(scannerViewParent)
                .dataSource(ocrDataSource)
                .resultHandler(ocrResultHandler)
                .build();
        ocrClient.setScanStateListener(new OCRClient.ScanStateListener() {
            @Override
            public void onScanStateChanged(final ScanState scanState) {
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view can be gone when the callback arrives, so nothing is touched
                        // then.
                        if (getView() != null) {
                            // Leaving mobile scanning resets the OCR button's highlight; scanning
                            // a mobile or barcode hides both keyboards.
                            if (scanState != ScanState.SCAN_MOBILE) {
                                View ocrButton = getView().findViewById(R.id.mobile_ocr);
                                if (ocrButton.getTag() != null && ((Boolean) ocrButton.getTag()).booleanValue()) {
                                    ((ImageView) ocrButton).setImageResource(R.drawable.icon_mobile_ocr_with_padding);
                                    ocrButton.setTag(false);
                                }
                            }
                            if (scanState == ScanState.SCAN_MOBILE || scanState == ScanState.SCAN_BARCODE) {
                                hideStationKeyboard();
                                hideSoftInput();
                            }
                        }
                    }
                });
            }
        });

        // Barcode band centred vertically: 147 - 40 = 107 dp is 321 px, ratio 321 / 1920 ≈ 0.167,
        // giving {0.05, 0.416, 0.9, 0.167}. The mobile band uses 80 dp less margin and a narrower
        // width.
        float ratio = dp2px(getContext(), margin - 40) * 1.0F / screenHeight;
        float[] roi = {0.05f, 0.5f - ratio * 0.5f, 0.9f, ratio};
        ocrClient.setBarcodeROI(roi);

        ratio = dp2px(getContext(), margin - 80) * 1.0F / screenHeight;
        float[] roiMobile = {0.1f, 0.5f - ratio * 0.5f, 0.8f, ratio};
        ocrClient.setMobileROI(roiMobile);

        // Touches on the form and cover are consumed so they do not reach the camera view beneath.
        getView().findViewById(R.id.form).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        getView().findViewById(R.id.cover).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        View mobileOcr = getView().findViewById(R.id.mobile_ocr);
        mobileOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag stores the highlight state: a highlighted tap goes back to barcode
                // scanning, an unhighlighted one starts mobile scanning and shows a prompt.
                if (v.getTag() != null && ((Boolean) v.getTag()).booleanValue()) {
                    ((ImageView) v).setImageResource(R.drawable.icon_mobile_ocr_with_padding);
                    v.setTag(false);
                    ocrClient.startScan();
                } else {
                    ((ImageView) v).setImageResource(R.drawable.icon_mobile_ocr_with_padding_highlight);
                    v.setTag(true);
                    ToastUtil.show(getActivity().getApplicationContext(), "\u8bf7\u5bf9\u51c6\u624b\u673a\u53f7");
                    ocrClient.startScanMobile();
                    UTHelper.commit("callOCRMobile", "mailNo", etPhoneNumber.getText().toString());
                }
            }
        });
        mobileOcr.setVisibility(View.VISIBLE);

        visiblePreviewHeight = margin;

    }

    private void initPDAOCR() {
    }

    /**
     * Keyboard counts as open when it covers over 15% of the root view: root 1920 with visible
     * bottom 1100 gives 820 > 288. Only a state change is passed on.
     */
    private void observeSoftInputState() {
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    Rect r = new Rect();
                    getView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = getView().getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - r.bottom;

                    if (keypadHeight > screenHeight * 0.15) {
                        // keyboard is opened
                        if (!isKeyboardShowing) {
                            isKeyboardShowing = true;
                            onKeyboardVisibilityChanged(true);
                        }
                    } else {
                        // keyboard is closed
                        if (isKeyboardShowing) {
                            isKeyboardShowing = false;
                            onKeyboardVisibilityChanged(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Turns OCR output into form input: recognised mobiles and package receivers go to the result
     * picker, decoded barcodes go to the mail-no field.
     */
    private final OCRClient.ResultHandler ocrResultHandler = new OCRClient.ResultHandler() {
        @Override
        public void onOCRedMobile(String mobile) {
            // A locally read mobile becomes a receiver with no name, marked with the edge-OCR
            // input type.
            OCRReceiver ocrReceiver = new OCRReceiver(null, mobile, null, null);
            ocrReceiver.setMobileRecognizeType(MobileInputType.LOCAL_TEXT_OCR_EDGE.getCode());
            List<OCRReceiver> receivers = new ArrayList<>();
            receivers.add(ocrReceiver);
            presentOCRResult(receivers, null, null, MobileInputType.LOCAL_OCR_EXTRACT);
            UTHelper.commit("OCRedMobile", "mailNo", etWayBillNumber.getText().toString(), "mobile", mobile);
            OCRBuried.getInstance().event("OCRedMobile", etWayBillNumber.getText().toString(), "mobile", mobile);
        }

        @Override
        public void onQueriedPackage(PackageInfo packageInfo) {

        }

        @Override
        public void onIdentifiedPackage(PackageIdentifyResult identifyResult) {
            // Only a successful OCR identification with at least one receiver is shown, keeping
            // only very confident receivers when any exist.
            if (identifyResult.isSuccess()
                    && identifyResult.getMethod() == PackageIdentifyResult.PackageIdentifyMethod.OCR
                    && (identifyResult.getPackageInfo() != null)
                    && (identifyResult.getPackageInfo().getReceivers() != null)
                    && (identifyResult.getPackageInfo().getReceivers().size() > 0)) {
                List<OCRReceiver> receiverList = OCRManager.keepVeryConfidentReceiverOnlyIfExist(identifyResult.getPackageInfo().getReceivers());
                presentOCRResult(receiverList, identifyResult.getImageBase64(), identifyResult.getRect(), MobileInputType.REMOTE_OCR_EXTRACT);
            }
        }

        @Override
        public boolean isOCRRecognitionRequired(String barcode) {
            // Light-bar and shelf barcodes need no OCR.
            LightBarCheckinUtils.BarcodeType barcodeType = LightBarCheckinUtils.getBarcodeType(barcode, true);
            return barcodeType != LightBarCheckinUtils.BarcodeType.LIGHT_BAR && barcodeType != LightBarCheckinUtils.BarcodeType.SHELF_NO;
        }

        @Override
        public String getImgPath(String barcode) {
            return null;
        }

        @Override
        public void onDecodedBarcode(final BarcodeResult barcodeResult, byte[] data) {
            // Filled on the UI thread; the watcher sees several characters at once and treats the
            // barcode as a scan.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (etWayBillNumber != null && barcodeResult != null) {
                        etWayBillNumber.setText(barcodeResult.getBarcode());
                        String logMsg = "OCRClient.ResultHandler run: " + barcodeResult.getBarcode();
                        MailTrackStatistics.getInstance().onMailNoFilled(barcodeResult.getBarcode());
                        MailTrackStatistics.getInstance().onMailNoInput(barcodeResult.getBarcode(), mLastFillShelfCodeTime, mLastClickMailEditTime);
                    }
                }
            });

        }


        @Override
        public void onPictureBlur(PackageIdentifyResult identifyResult) {

        }
    };

    /**
     * Opens the picker for the phone field. A chosen receiver fills the phone with its recognition
     * type as the tag, adds the image-recognition warning for auto-fill types, and sets the name
     * with receiver tag 1. Choosing manual input focuses the phone with the cursor at the end and
     * opens the keyboard.
     */
    private void presentOCRResult(List<OCRReceiver> ocrReceivers, String imageBase64, Rect barcodeRect, MobileInputType mobileInputType) {
        OCRResultPresenter.present(getActivity(), etPhoneNumber, "-1", getLastQueryMailNo(), ocrReceivers, imageBase64, barcodeRect, null, false, true, true, new OCRResultPresenter.UserSelectOCRResultCallback() {
            @Override
            public void onUserSelectOCRResult(OCRReceiver userSelectedReceiver) {
                String mobile = userSelectedReceiver.getReceiverMobile();
                String name = userSelectedReceiver.getReceiverName();

                if (userSelectedReceiver.getMobileRecognizeType() > 0 && MobileInputType.checkAutoFillFlag(userSelectedReceiver.getMobileRecognizeType())) {
                    if (etPhoneNumber.getParent() instanceof Input) {
                        Input mobileInput = (Input) etPhoneNumber.getParent();
                        mobileInput.setWarnings(Arrays.asList(new CharSequence[]{"\u56fe\u50cf\u8bc6\u522b"}));
                    }
                }

                etPhoneNumber.setText(mobile);
                etPhoneNumber.setTag(userSelectedReceiver.getMobileRecognizeType());
                if (!TextUtils.isEmpty(name)) {
                    etReceiver.setText(name);
                    etReceiver.setTag(1);
                }

                MailTrackStatistics.getInstance().onPhoneFilled(mlastQueryMailNo);
            }
        }, new OCRResultPresenter.UserWannaInputManuallyCallback() {
            @Override
            public void onUserWannaInputManually() {
                etPhoneNumber.requestFocus();
                etPhoneNumber.setSelection(etPhoneNumber.getText().length());
                showSoftInput();
            }
        }, null);
    }

    /**
     * Fixed settings for the OCR client: station business and entity, platform from the runtime,
     * local OCR and focus support off, no region codes, a 10000 timeout, and request headers built
     * fresh per call.
     */
    private final OCRClient.DataSource ocrDataSource = new OCRClient.DataSource() {
        @Override
        public CameraAPI cameraApi() {
            return CameraAPI.X;
        }

        @Override
        public BizCode bizCode() {
            return BizCode.STATION;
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
        public boolean ocrEnabled() {
            // OCR requires the general switch plus the switch for the current platform.
            if (MilavanRuntime.getInstance().isPhone()) {
                return OCRConfigUtility.isOCREnabled() && OCRConfigUtility.isAndroidPhoneEnabled();
            } else {
                return OCRConfigUtility.isOCREnabled() && OCRConfigUtility.isAndroidPDAEnabled();
            }
        }

        @Override
        public boolean localOcrEnabled() {
            return false;
        }

        @Override
        public boolean supportFocus() {
            return false;
        }

        public float focusThreshold() {
            return 0.5F;
        }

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

        public boolean abnormal() {
            return false;
        }

        @Override
        public boolean cnCalibrate() {
            return false;
        }

        @Override
        public int timeout() {
            return 10000;
        }

        public Map<String, String> extParams() {
            return null;
        }

        public Map<String, String> extHeaders() {
            String requestId = MtopHeaderUtils.getRequestId(false);
            return MtopHeaderUtils.getHeader(getActivity().getApplicationContext(), requestId);
        }
    };


    /**
     * Sticky tracking parameters for all OCR events; phones use the runtime device id, other
     * devices the station device token.
     */
    private void initOCRUTParams() {
        String deviceToken = MilavanRuntime.getInstance().isPhone() ?
                MilavanRuntime.getInstance().getUtdid() : StationDeviceUtils.getDeviceToken();
        Map<String, String> properties = new HashMap<>();
        properties.put("bizCode", ocrDataSource.bizCode().getName());
        properties.put("entityType", ocrDataSource.entityType().getName());
        properties.put("entityId", ocrDataSource.entityId());
        properties.put("platform", ocrDataSource.platform().getName());
        properties.put("deviceModel", SystemUtil.getDeviceMode());
        properties.put("deviceToken", deviceToken);
        UTHelper.setStickyParams(properties);
        UTHelper.setParamNameHeldInArg2("entityId");
        UTHelper.setParamNameHeldInArg3("mailNo");
    }

    public void checkOpenScanPage() {
    }

    public void setMobileInputType(int type) {
        etPhoneNumber.setTag(type);
    }

    /**
     * While the host popup is open, the mail-no, phone and sequence fields are disabled and the
     * scanner is paused through inPackagePopupShowing.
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

    public void onDismissInPackagePopup() {
        // In SEND_HOME the sequence field stays disabled, since it holds a locked auth code.
        if (mOperateType != OperateTypeConstants.SEND_HOME) {
            etOrderSeq.setEnabled(true);
        }
        etWayBillNumber.setEnabled(true);
        etPhoneNumber.setEnabled(true);
        inPackagePopupShowing = false;
        resumeOrPauseScan();
    }

    private boolean inPackagePopupShowing = false;

    /**
     * Only on phones with an OCR client; several calls within 500 ms collapse into one check.
     */
    private void resumeOrPauseScan() {
        if (handler != null && MilavanRuntime.getInstance().isPhone() && ocrClient != null) {
            handler.removeMessages(MSG_RESUME_OR_PAUSE_SCAN);
            handler.sendEmptyMessageDelayed(MSG_RESUME_OR_PAUSE_SCAN, 500);
        }
    }

    private void resumeOrPauseScanInner() {
        if (getView() != null) {
            // Tag true means mobile OCR is running, so the scanner is left in that mode.
            if (getView().findViewById(R.id.mobile_ocr) != null
                    && getView().findViewById(R.id.mobile_ocr).getTag() != null) {
                if (((Boolean) getView().findViewById(R.id.mobile_ocr).getTag())) {
                    // mobile OCR is active, leave the scanner alone
                    return;
                }
            }
        }

        // Any keyboard, popup or OCR result picker stops the scan.
        if (isKeyboardShowing
                || (stationKeyboardHelper != null && stationKeyboardHelper.isVisible())
                || (mPopupWindowCompanyList != null && mPopupWindowCompanyList.isShowing())
                || (mPopupWindowExpressList != null && mPopupWindowExpressList.isShowing())
                || OCRResultPresenter.isShowing(null)
                || inPackagePopupShowing) {
            ocrClient.stopScan();
            return;
        }

        // An empty mail-no field always scans for the next barcode.
        if (TextUtils.isEmpty(etWayBillNumber.getText())) {
            try {
                ocrClient.startScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        boolean isSupportExpress = StationUtils.isSupportExpressCharge();
        boolean isExpressViewVisiable = etCompanyExpress != null && etCompanyExpress.getVisibility() == View.VISIBLE;

        // once the form is complete, scan for the next barcode
        boolean incomplete = TextUtils.isEmpty(etWayBillNumber.getText())
                || TextUtils.isEmpty(etPhoneNumber.getText())
                || (etPhoneNumber.getText().length() != PhoneUtils.NORMAL_PHONE_LENGTH &&
                etPhoneNumber.getText().length() != PhoneUtils.PRIVACY_PHONE_LENGTH)
                || (TextUtils.isEmpty(etCompanyName.getText()))
                || (isSupportExpress && isExpressViewVisiable && TextUtils.isEmpty(etCompanyExpress.getText()))
                || (!isBaseClientVersion() && TextUtils.isEmpty(etOrderSeq.getText()));
        // An incomplete form with a mail number leaves the scanner as it is.
        if (!incomplete) {
            try {
                ocrClient.startScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Repeats the last shelf lookup at once, cancelling a pending delayed one; no earlier lookup
     * does nothing.
     */
    public void querySeqNumberByShelf() {
        if (TextUtils.isEmpty(mLastQueryShelfCode))
            return;
        queryShelfCodeRunnalbe.setData(mLastQueryShelfCode);
        handler.removeCallbacks(queryShelfCodeRunnalbe);
        handler.post(queryShelfCodeRunnalbe);
    }

    /**
     * A shelf code fills the sequence and records the time. An empty one, outside partition mode,
     * derives the next digit sequence from lastSeqNumber; when that fails, the server message is
     * preferred over the local too-large text.
     */
    @Override
    public void onShowShelfCode(String shelfCode, String msg) {
        if (TextUtils.isEmpty(shelfCode)) {
            hideSoftInput();
            if (MilavanRuntime.getInstance().getShelfMode() != StationShelfModeConstants.PARTITION_MODE.getValue().intValue()) {
                String checkSuccessSequence = SequenceUtils.checkShelfDigitSequenceValid(getLastSeqNumber());
                if (TextUtils.isEmpty(checkSuccessSequence)) {
                    String tempMsg = getResources()
                            .getString(R.string.sequence_number_too_large);
                    if (!TextUtils.isEmpty(msg)) {
                        tempMsg = msg;
                    }
                    ToastUtil.show(getActivity(), tempMsg, Toast.LENGTH_LONG);
                } else {
                    increaseShelfDigitNumber(checkSuccessSequence);
                }
            }

        } else {
            etOrderSeq.setText(shelfCode);
            mLastFillShelfCodeTime = System.currentTimeMillis();
            MailTrackStatistics.getInstance().onShelfCodeFilled(mlastQueryMailNo);
        }
    }

    /**
     * Full-screen pre-order popup: tapping the mask closes it, and confirm checks the shelf code
     * before checking in the last queried mail number; onPreOrderCheckIn shows the outcome.
     */
    private void showPreOrderPopUpWindow() {
        View view = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        mPreOrderRootView = View.inflate(getContext(), R.layout.popup_preorder_scan_layout, null);
        final PopupWindow popupWindow = new PopupWindow(mPreOrderRootView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        mPreOrderMask = (RelativeLayout) mPreOrderRootView.findViewById(R.id.rl_mask);
        mPreOrderMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        mPreOrderContent = (RelativeLayout) mPreOrderRootView.findViewById(R.id.rl_content);
        mPreOrderTitle = (TextView) mPreOrderRootView.findViewById(R.id.tv_title);
        mPreOrderTitle.setText("\u6b64\u5305\u88f9\u4e3a\u6682\u5b58\u5305\u88f9");
        mPreOrderContent.setBackgroundColor(Color.parseColor("#F9990A"));
        mPreOrderDesc = (TextView) mPreOrderRootView.findViewById(R.id.tv_desc);
        mPreOrderDesc.setVisibility(View.VISIBLE);
        mPreOrderEdit = (ScanClearEditTextNew) mPreOrderRootView.findViewById(R.id.query_order_key_edittext);
        mPreOrderEdit.setEnabled(true);
        mPreOrderEdit.setRightClearClickListener(new StateEditText.RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
            }
        });
        mPreOrderEdit.setClearDrawble();
        mPreOrderEdit.setPadding(60,0,0,0);
        mPreOrderConfirm = (Button) mPreOrderRootView.findViewById(R.id.btn_storage);
        mPreOrderConfirm.setVisibility(View.VISIBLE);
        mPreOrderConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shelfCode = mPreOrderEdit.getText().toString();
                if (TextUtils.isEmpty(shelfCode) || !SequenceUtils.isShelfCodeValid(shelfCode)) {
                    showToast("\u8bf7\u8f93\u5165\u5408\u6cd5\u8d27\u67b6\u53f7");
                    return;
                }
                showProgressMask(true);
                mPreOrderPresenter.preOrderCheckIn(mlastQueryMailNo, mPreOrderEdit.getText().toString());
            }
        });
    }

    /**
     * Text from the PDA image receiver: text with "[" or a dash and at most 8 characters is a
     * shelf code, with brackets stripped, so "[A-1]" becomes "A-1". Other text is ignored while
     * the phone field has focus; above 8 characters it becomes the mail number, otherwise a
     * too-short toast appears.
     */
    public void onEvent(IDataOCRImageReceiver.MailNoEvent mailNoEvent) {
        String content = mailNoEvent.getMailNo();
        if (!TextUtils.isEmpty(content)) {
            // bracketed or short dashed text is a shelf code
            if (content.indexOf("[") != -1 || (content.indexOf("-") != -1 && content.length() <= 8)) {
                content = content.replace("[", "");
                content = content.replace("]", "");
                etOrderSeq.setText(content);
            } else {
                if (etPhoneNumber.isFocused()) {
                    return;
                }
                if (content.length() > 8) {

                    etWayBillNumber.setText(content);
                    String logMsg = "onEvent: " + content;
                } else {
                    ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), "\u8fd0\u5355\u53f7\u8fc7\u77ed");
                }
            }

        }
    }

    @Override
    public void showRetryQueryStationInfoDialog(boolean hasData, String msg) {

    }

    /**
     * Set back to NORMAL on each query result and reset; the host can read it through
     * getOrderMode.
     */
    public enum OrderMode {
        NORMAL,
        NEED_CHANGE_CP_TO_WARE,
        INVALID_TO_WARE,
        INVALID_TO_MOVE,
        LIMIT_TO_MOVE
    }

    @Override
    public void onShowUserTag(StationUserTagResponse data) {
    }

    /**
     * Formats an 11-digit mobile as xxx xxxx xxxx.
     */
    public String mobile4show(String mobile) {
        if (mobile == null || mobile.length() < 11)
            return null;
        // "12345678901" gives "123 4567 8901"; longer input keeps every character after the
        // seventh in the last group.
        return mobile.substring(0,3) + " " +mobile.substring(3,7) + " " +mobile.substring(7);
    }

    @Override
    public void registerDeviceForStationID(String stationId) {

    }

}
