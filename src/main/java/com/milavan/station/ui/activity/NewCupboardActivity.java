/*
 * Drives a parcel-dispatch entry screen: the user scans or types a waybill number, the screen asks
 * CupboardPresenter for a dispatch result, shows the suggested method (station, cupboard or door)
 * with its area, and saves it. Control runs from the mail-number watchers through
 * queryDispatchByMail or queryDispatchByPhone to the presenter, which answers through the
 * ICupboadInforView callbacks; onDiapatchRequestSuccess hands the result to fillData, and saveInfo
 * sends dispatchSave, whose answer arrives in onLockerSave. Fields such as dispatchType,
 * mCurrentDispatchData, mCurrentGoodOrderData, the mLast* company and area values and the
 * mNeedQuery/isQuerying flags are shared by all these steps and decide each branch. A number
 * scanned while a result is still pending saves that result first and is queued in
 * nextWaitQueryMailNo, to be queried once the save succeeds. Voice recognition and the OCR service
 * can fill the phone and mail fields, and their text goes through the same watchers as typed
 * input.
 */
package com.milavan.station.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.constants.bizconstants.SpayBalanceCheckTypeEnum;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MyOrderChooseListAdapter;
import com.milavan.station.customview.adapter.callback.ICupboardDialogListCallback;
import com.milavan.station.customview.adapter.callback.IVoiceRecognizeCallback;
import com.milavan.station.customview.view.CommonWhPopDialog;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.customview.view.PopupWindowCompanyList;
import com.milavan.station.customview.view.PopupWindowExpressList;
import com.milavan.station.customview.view.SatationCommonDialog;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.bus.event.LockerSaveResult;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.mtop.business.datamodel.CollectGoodsOrderMtopDto;
import com.milavan.station.common_business.model.CommonCupboardDispatchData;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.mtop.business.datamodel.CupboardDispatchResult;
import com.milavan.station.common_business.model.DispatchAreaModel;
import com.milavan.station.mtop.business.datamodel.DispatchAreasData;
import com.milavan.station.mtop.business.datamodel.LockerQueryOrderDTO;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationInfoData;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopActions;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.receiver.idata.IDataOCRImageReceiver;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXFeaturesModuleUtil;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.ICupboadInforView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.CupboardPresenter;
import com.milavan.station.utils.DoubleCLickUtils;
import com.milavan.station.utils.OrangeWhiteStationUtils;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.TtsPlayer;
import com.milavan.station.utils.VoiceRecognitionClient;
import com.milavan.station.widgets.text.MailNOEditText;
import com.milavan.station.widgets.text.StationClearEditText;
import com.milavan.station.widgets.text.StationScanClearEditText;
import com.milavan.station.widgets.text.StationStateEditText;
import com.milavan.station.widgets.text.StationTagEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

public class NewCupboardActivity extends BaseRoboActivity implements View.OnClickListener, ICupboadInforView {
    /**
     * Root view used as the anchor when the company and contract-area popups are shown at the
     * bottom of the screen.
     */
    public View layoutRoot;
    TitleBarView mTitleBarView;
    /**
     * 公司名称控件
     */
    public EditText etCompanyName;
    /**
     * 承包区信息
     */
    public StationTagEditText etCompanyExpress;
    /**
     * 承包区余额提示标签
     */
    public TextView etExpressTag;
    /**
     * 手机号码控件
     */
    public StationClearEditText etPhoneNumber;
    /**
     * 手机号码标签控件
     */
    public  TextView etPhoneNumberTag;

    /**
     * 收件人控件
     */
    public EditText etReceiver;
    /**
     * 运单号输入框
     */
    public MailNOEditText etMailWayNoEdt;

    /**
     * 手机号搜索结果列表
     */
    public LinearLayout searchPhoneListView;


    /**
     * 分配方式、分区显示layout
     */
    public RelativeLayout mResultScroll;
    /**
     * 驿站、柜子、上门 结果显示控件
     */
    public TextView mResultTextView;
    /**
     * 驿站 按钮
     */
    public Button mStationResultBtn;
    /**
     * 柜子 按钮
     */
    public Button mCupboardResultBtn;
    /**
     * 上门 按钮
     */
    public Button mSendHomeResultBtn;
    /**
     * 保存按钮
     */
    public Button saveInfoBtn;
    /**
     * Every network request of this screen goes through this presenter; onCreate binds it to this
     * view before any request is made.
     */
    CupboardPresenter mPresenter = new CupboardPresenter();
    /**
     * 选择对话框
     */
    protected Dialog mOrderChooseDialog;
    /**
     * 物流公司信息
     */
    protected List<LogisticCompanyInfoData> mCompanyInfoData;
    /**
     * 公用公司列表组件
     */
    protected PopupWindowCompanyList mPopupWindowCompanyList;
    /**
     * 公用快递列表组件
     */
    protected PopupWindowExpressList mPopupWindowExpressList;
    /**
     * 选择对话框ListView
     */
    protected ListView mQueryResultList;
    /**
     * 选择对话框ListView adapter
     */
    protected MyOrderChooseListAdapter myOrderChooseListAdapter;
    /**
     * 选择对话框ListView 数据List
     */
    protected List<CollectGoodsOrderMtopDto> mQueryListData;
    /**
     * Id of the chosen contract area; 0 means none chosen. It is sent as a string in dispatchSave
     * and reset to 0 whenever the company changes.
     */
    protected long mExpressId;
    protected String mExpressName;
    /**
     * 订单是否已带出完整手机号
     */
    boolean isFullPhone = false;
    /**
     * Main-thread handler that runs phoneRunnable 100 ms after an 11-digit number is entered;
     * MyTextWatcher removes the pending run when the number changes again.
     */
    protected Handler handler = new Handler();
    protected SearchPhoneRunnable phoneRunnable = new SearchPhoneRunnable();
    /**
     * Phone number last filled in from an order or a picked search row; MyTextWatcher treats a
     * field equal to it as already handled and does not query again.
     */
    private String mLastPhone;
    public RelativeLayout mExpressParentRelative;
    /**
     * 根据手机号码查单号查询 选择快递 用到的上次输入旧公司信息
     */
    private String mLastCompanyName = "";
    /**
     * Company id sent with every query and save; "-1" is used when an order carries no company id,
     * and onCompanyItemSelected parses it with Long.parseLong.
     */
    private String mLastCompanyId = "";
    /**
     * Mobile of the current order, or "" when there is none, compared with the typed number to
     * decide whether a phone re-query is needed.
     */
    private String tempMobile;
    /**
     * Toggle whose selected state is stored inverted under "native_dispatch_skip_algo"; requests
     * receive the negated selected state, and fillData applies its fallback only while the toggle
     * is not selected.
     */
    public ImageButton mSkipAlgoCheck;
    /**
     * Exposes the single presenter of this screen to the base activity.
     */
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> list = new ArrayList<>();
        list.add(mPresenter);
        return list;
    }

    private Context context;
    /**
     * 请求来源标识
     */
    private String appSource= "baqiang";
    /**
     * 免得触发自动查询
     */
    private boolean mNeedQuery = true;
    /**
     * 分拨方式,-1为初始状态
     */
    private int dispatchType = -1;
    /**
     * 用户上次选择的分拨方式
     */
    private int userLastSelectDispatchType = -1;

    /**
     * 分区号
     */
    private String mLastAreaId;
    /**
     * 分区名
     */
    private String mLastAreaName;
    /**
     * Method codes; fillData copies the server's delivery service value straight into
     * dispatchType, so these must equal the values the server returns.
     */
    private static final int DISPATCH_INIT_TYPE = -1;
    private static final int DISPATCH_STATION_TYPE = 1;
    private static final int DISPATCH_SEND_HOME_TYPE = 2;
    private static final int DISPATCH_CUPBOARD_TYPE = 4;
    private static final int DISPATCH_NO_RESULT_TYPE = 5;
    /**
     * True while a dispatch query is in flight; if the mail field changes meanwhile,
     * MailNoTextWatcher discards the old state and restarts with the new text.
     */
    protected boolean isQuerying = false;
    /**
     * Set when the mail field holds at least two characters that came in small edits; losing focus
     * then fires one query and clears the flag.
     */
    protected boolean needQueryWhenChangeFocus = false;
    /**
     * Last dispatch response; null before the first one and after resetInput, which makes saveInfo
     * query instead of saving.
     */
    private CommonCupboardDispatchData mCurrentDispatchData;
    /**
     * Package the result refers to: the only package of the response or the one picked in the
     * chooser dialog. Its mobile, company code and encrypted key are reused by queries and saves.
     */
    private CollectGoodsOrderMtopDto mCurrentGoodOrderData;
    /**
     * Set by the method buttons so that onDispatchAreaSuccess opens the area dialog when the area
     * list arrives.
     */
    private boolean needShowArreaList = false;
    /**
     * Area lists grouped by dispatch type, as loaded by queryArrea; showAreaDialog picks the group
     * whose type equals dispatchType.
     */
    private List<DispatchAreaModel> mDispatchAreaList;
    private DispatchAreasData mCurrentSelectArrea;
    private StringBuilder mResultInfoStringBuffer;
    /**
     * Mail number of the last query; a non-empty value means a result is waiting, so the next scan
     * saves it instead of starting a new query.
     */
    private String mlastQueryMailNo;
    /**
     * Number scanned while an earlier result was still pending; after a successful save
     * onLockerSave puts it into the mail field to query it, and its text is stripped from the
     * number reported to OCR statistics.
     */
    private String nextWaitQueryMailNo;
    /**
     * Area last picked in the area dialog; resetCache does not clear it, so fillData can reapply
     * it when the server gives no method.
     */
    private DispatchAreasData mLastSelectArrea;

    /**
     * Company name recorded after each fillData; isCompanyModified compares the company field with
     * it to detect a change of company.
     */
    private String mModifyCompanyEqualsName;

    /**
     * Phone number last sent by queryByPhone, so MyTextWatcher does not send the same number
     * twice.
     */
    private String mLastQueryPhoneNumber = "";

    /**
     * Popup currently shown for a save result; a new one dismisses the old before showing.
     */
    private CommonWhPopDialog mPopDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound first because setView, initView and setListener attach listeners to
        // them; the popups built in initView must exist before initHeight, and isWhiteStation is
        // read last, so focus events before that take the non-voice path.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_cupboard_activity);
        context = this;
        layoutRoot = findViewById(R.id.cupborad_root_layout);
        mTitleBarView = (TitleBarView) findViewById(R.id.new_cupborad_titlebar);
        etCompanyName = (EditText) findViewById(R.id.cupborad_et_wh_company);
        etCompanyExpress = (StationTagEditText) findViewById(R.id.cupborad_et_wh_express);
        etPhoneNumber = (StationClearEditText) findViewById(R.id.cupborad_et_wh_phone);
        etPhoneNumberTag = (TextView) findViewById(R.id.et_wh_phone_tag);
        etReceiver = (EditText) findViewById(R.id.cupborad_et_wh_receiver);
        etMailWayNoEdt = (MailNOEditText) findViewById(R.id.cupborad_et_wh_mail_number);
        searchPhoneListView = (LinearLayout) findViewById(R.id.search_phone_list_view);

        mResultScroll = (RelativeLayout) findViewById(R.id.new_cupboard_select_show_layout);
        mResultTextView = (TextView) findViewById(R.id.cupboard_result_text);
        mStationResultBtn = (Button) findViewById(R.id.cupborad_result_station_btn);
        mCupboardResultBtn = (Button) findViewById(R.id.cupborad_result_cupboard_btn);
        mSendHomeResultBtn = (Button) findViewById(R.id.cupborad_result_send_home_btn);
        saveInfoBtn = (Button) findViewById(R.id.cupborad_save_btn);
        mExpressParentRelative = (RelativeLayout) findViewById(R.id.newcupboard_express_relative);
        mVoiceRecogniseImage = (ImageView) findViewById(R.id.realtyime_voice_recognition);
        mSkipAlgoCheck = (ImageButton) findViewById(R.id.cupboard_skip_algo);
        etExpressTag = (TextView) findViewById(R.id.et_wh_express_tag_pda);

        mPresenter.setView(this);
        getRemoteConfig();
        initTitlebarView();
        initView();
        getCompanyInfo();
        setListener();
        // Loads the area list up front; needShowArreaList is still false, so the answer is only
        // cached and no dialog opens.
        queryArrea();
        etPhoneNumber.setHint(getResources().getString(R.string.phone));
        mPopupWindowCompanyList.initHeight(this);
        mPopupWindowExpressList.initHeight(this);
        initVoice();
        isWhiteStation = OrangeWhiteStationUtils.isWhiteStation();
    }

    /**
     * Only non-base client versions request station info, and onUpdateStationInfo only hides the
     * progress mask.
     */
    private  void getRemoteConfig(){
        if (!MilavanRuntime.getInstance().isBaseClientVersion()) {
            mPresenter.getStationInfo();
        }
    }


    /**
     * The left button hides the keyboard, sets RESULT_OK, then either asks to save a shown result
     * or finishes; the right button saves from the current field text, which is what an empty mail
     * number means to saveInfo.
     */
    private void initTitlebarView() {
        if (mTitleBarView != null) {
            mTitleBarView.updateLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStationUtils.hideSoftKeyBoard(NewCupboardActivity.this);
                    NewCupboardActivity.this.setResult(Activity.RESULT_OK);

                    if(dispatchType != DISPATCH_INIT_TYPE ){
                        handleBackPress();
                    }else{
                        finish();
                    }
                }
            });
            mTitleBarView.updateRightButton(getString(R.string.new_cupboard_title_right_save), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveInfo("",0);
                }
            });
        }
    }

    /**
     * Wires every input: popups, phone and mail watchers, clear and focus handling, editor action,
     * button clicks and the voice and skip-algorithm toggles.
     */
    private void initView() {
        mPopupWindowCompanyList = new PopupWindowCompanyList(this);
        mPopupWindowExpressList = new PopupWindowExpressList(this);
        etPhoneNumber.addTextChangedListener(new MyTextWatcher());
        // In the baqiang version the camera drawable is hidden, and a tap on the empty drawable
        // area only shows a toast saying photo scanning is not supported.
        etMailWayNoEdt.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etMailWayNoEdt.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        etMailWayNoEdt.setRightDrawableEmptyClickListener(new StationStateEditText.RightDrawableClickListener() {

            @Override
            public void onRightDrawableClick() {
                showToast("当前是巴枪版本，不支持拍照扫码");
            }
        });
        etMailWayNoEdt.setSelfTextWatcher(new MailNoTextWatcher());
        // Clearing the mail field discards the whole pending result as well as the other inputs.
        etMailWayNoEdt.setClearListener(new StationScanClearEditText.ClearListener() {

            @Override
            public void onClear() {
                resetAll();
            }
        });

        // When focus leaves a non-empty mail field after small edits, one query is sent with the
        // typed number; the flag is cleared first so a second focus change does not repeat it.
        etMailWayNoEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!StringUtils.isBlank(etMailWayNoEdt.getText().toString()) && !hasFocus && needQueryWhenChangeFocus) {
                    needQueryWhenChangeFocus = false;
                    queryDispatchByMail(etMailWayNoEdt.getText().toString());
                }
            }
        });
        etMailWayNoEdt.setOnEditorActionListener(new MyOnEditorActionListener());
        mStationResultBtn.setOnClickListener(this);
        mCupboardResultBtn.setOnClickListener(this);
        mSendHomeResultBtn.setOnClickListener(this);
        saveInfoBtn.setOnClickListener(this);
        mVoiceRecogniseImage.setOnClickListener(this);
        // On white stations, focusing an empty phone field starts voice input and any other focus
        // change stops it. Each focus change that is not into an empty field commits a statistics
        // event with the time the empty field was focused (0 if never) and the current content.
        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private long startTime = 0;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(isWhiteStation){
                    if (hasFocus && TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                        startVoiceRecognize();
                    }else{
                        stopVoiceRecogniz();
                    }
                }
                if(hasFocus && TextUtils.isEmpty(etPhoneNumber.getText().toString())){
                    startTime = System.currentTimeMillis();
                }else{
                    Map<String,String> arg = new HashMap<>();
                    arg.put("userId", MilavanRuntime.getInstance().getUserId());
                    arg.put("stationId", StationUtils.getStationId());
                    arg.put("action", "onFocusChange");
                    arg.put("startTime", String.valueOf(startTime));
                    arg.put("endTime",String.valueOf(System.currentTimeMillis()));
                    arg.put("status", "0");
                    arg.put("content", etPhoneNumber.getText().toString());
                    MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.voice_recognition, arg);
                }
            }
        });
        // The toggle is shown selected when the stored skip value is false, which keeps the
        // inverted mapping used in onClick.
        mSkipAlgoCheck.setSelected(
            !SharedPreUtils.getInstance(mContext).getBooleanStorage("native_dispatch_skip_algo", false));
        mSkipAlgoCheck.setOnClickListener(this);
    }

    private VoiceRecognitionClient mVoiceRecognise;
    public ImageView mVoiceRecogniseImage;

    private TtsPlayer mTtsPlayer;
    /**
     * Gates the recognizer callback: results arriving while this is false are dropped.
     */
    private boolean isRecognizing;
    private boolean needInputMobile;
    private String recognitionPhone;
    /**
     * One-shot per recognition session, set by startVoiceRecognize, so only the first recognized
     * number sends the analytics hit.
     */
    private boolean isNeedMakeUt;
    /**
     * Mail number of the last save request; a REDO popup action saves it again, and a failed save
     * clears it.
     */
    private String lastSaveInfoMailNo;
    private boolean isWhiteStation;

    /**
     * The callback writes a recognized number into the phone field only while recognizing; that
     * setText goes through MyTextWatcher, which stops recognition once 11 characters are present.
     */
    private void initVoice(){
        mTtsPlayer = new TtsPlayer(this);
        mVoiceRecognise = new VoiceRecognitionClient(this, new IVoiceRecognizeCallback() {
            @Override
            public void onPhoneNumberGet(String phoneNumber) {
                if(!TextUtils.isEmpty(phoneNumber) && etPhoneNumber != null && isRecognizing ){
                    recognitionPhone = phoneNumber;
                    etPhoneNumber.setText(phoneNumber);
                    if(isNeedMakeUt){
                        isNeedMakeUt = false;
                        makeVoiceUt();
                    }
                }
            }
        });
    }

    /**
     * Sends one control-hit analytics event for a voice-recognized phone number.
     */
    private void makeVoiceUt() {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Common", "Performance-Voice-Dispatch-Android");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }


    /**
     * Colors the panel and the three method buttons from selectResult, with the chosen one white
     * on the panel color. The label, though, comes from the dispatchType field, so callers set
     * that field first. Example: dispatchType 4 with area "A3" shows "柜子 A3"; for a station result
     * the area is never appended. Focus then returns to the mail field so the next scan lands
     * there.
     */
    private void setResultUi(int selectResult, boolean isNeedVoice) {
        if (selectResult == DISPATCH_STATION_TYPE) {
            if(isNeedVoice){
                mPresenter.playSound(R.raw.station_in);
            }
            mResultScroll.setBackgroundColor(getResources().getColor(R.color.cupboard_station_bg));
            mStationResultBtn.setBackgroundColor(getResources().getColor(R.color.white));
            mStationResultBtn.setTextColor(getResources().getColor(R.color.cupboard_station_bg));
            mCupboardResultBtn.setBackgroundResource(R.drawable.cupborad_unselect_bg);
            mCupboardResultBtn.setTextColor(getResources().getColor(R.color.white));
            mSendHomeResultBtn.setBackgroundResource(R.drawable.cupborad_unselect_bg);
            mSendHomeResultBtn.setTextColor(getResources().getColor(R.color.white));

        } else if (selectResult == DISPATCH_CUPBOARD_TYPE) {
            if(isNeedVoice){
                mPresenter.playSound(R.raw.cupboard_in);
            }
            mResultScroll.setBackgroundColor(getResources().getColor(R.color.cupboard_cupboard_bg));
            mCupboardResultBtn.setBackgroundColor(getResources().getColor(R.color.white));
            mCupboardResultBtn.setTextColor(getResources().getColor(R.color.cupboard_cupboard_bg));
            mStationResultBtn.setBackgroundResource(R.drawable.cupborad_unselect_bg);
            mStationResultBtn.setTextColor(getResources().getColor(R.color.white));
            mSendHomeResultBtn.setBackgroundResource(R.drawable.cupborad_unselect_bg);
            mSendHomeResultBtn.setTextColor(getResources().getColor(R.color.white));

        } else if (selectResult == DISPATCH_SEND_HOME_TYPE) {


            if(isNeedVoice){
                mPresenter.playSound(R.raw.door_in);
            }
            mResultScroll.setBackgroundColor(getResources().getColor(R.color.cupboard_home_bg));
            mSendHomeResultBtn.setBackgroundColor(getResources().getColor(R.color.white));
            mSendHomeResultBtn.setTextColor(getResources().getColor(R.color.cupboard_home_bg));
            mCupboardResultBtn.setBackgroundResource(R.drawable.cupborad_unselect_bg);
            mCupboardResultBtn.setTextColor(getResources().getColor(R.color.white));
            mStationResultBtn.setBackgroundResource(R.drawable.cupborad_unselect_bg);
            mStationResultBtn.setTextColor(getResources().getColor(R.color.white));

        } else if (selectResult == DISPATCH_NO_RESULT_TYPE){
            if(isNeedVoice){
                mPresenter.playSound(R.raw.cupboard_no_result);
            }
            mResultScroll.setBackgroundColor(getResources().getColor(R.color.cupboard_no_result_bg));
            mCupboardResultBtn.setBackgroundResource(R.drawable.cupborad_unselect_bg);
            mCupboardResultBtn.setTextColor(getResources().getColor(R.color.white));
            mStationResultBtn.setBackgroundResource(R.drawable.cupborad_unselect_bg);
            mStationResultBtn.setTextColor(getResources().getColor(R.color.white));
            mSendHomeResultBtn.setBackgroundResource(R.drawable.cupborad_unselect_bg);
            mSendHomeResultBtn.setTextColor(getResources().getColor(R.color.white));
        }

        // The label is rebuilt from scratch; without a response the unmodified name is used, and
        // with a locked response the station and door names get the self-select suffix.
        mResultInfoStringBuffer = new StringBuilder();
        if(mCurrentDispatchData != null){
            mResultInfoStringBuffer.append(getResultName(dispatchType, mCurrentDispatchData.isCanModifyDispatch()));
        }else{
            mResultInfoStringBuffer.append(getResultName(dispatchType, true));
        }
        mResultInfoStringBuffer.append(" ");
        if (!TextUtils.isEmpty(mLastAreaName) && selectResult != DISPATCH_STATION_TYPE) {
            mResultInfoStringBuffer.append(mLastAreaName);
        }
        mResultTextView.setText(mResultInfoStringBuffer.toString());
        etMailWayNoEdt.requestFocus();
    }


    /**
     * Queries on the IME search action or on Enter key-down; key-up and other actions are consumed
     * without a query because the method always returns true.
     */
    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                String mailWayNo = v.getText().toString();
                queryDispatchByMail(mailWayNo);
            }
            return true;
        }

    }


    /**
     * Linear search of the cached company list; returns "" when the list is not loaded or has no
     * match, and callers then fall back to the order's company code. companyId must not be null.
     */
    private String getCompanyCodeById(String companyId) {
        if (mCompanyInfoData != null && mCompanyInfoData.size() > 0) {
            for (int i = 0; i < mCompanyInfoData.size(); i++) {
                LogisticCompanyInfoData companyInfo = mCompanyInfoData.get(i);
                if (companyId.equals(companyInfo.companyId)) {
                    return companyInfo.companyCode;
                }
            }
        }
        return "";
    }

    /**
     * Same search as getCompanyCodeById but skips null entries and returns the name; "" tells
     * fillData to use fillCompanyData.
     */
    private String getCompanyNameById(String companyId){
        if (mCompanyInfoData != null && mCompanyInfoData.size() > 0) {
            for (int i = 0; i < mCompanyInfoData.size(); i++) {
                LogisticCompanyInfoData companyInfo = mCompanyInfoData.get(i);
                if (companyInfo != null && companyId.equals(companyInfo.companyId)) {
                    return companyInfo.companyName;
                }
            }
        }
        return "";
    }

    /**
     * Both company fields are chosen only from popups: each touch hides the keyboard and is
     * consumed, and ACTION_UP focuses the field and opens the list.
     */
    private void setListener() {
        etCompanyName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                mStationUtils.hideSoftKeyBoard(NewCupboardActivity.this);
                if (event.getAction() == MotionEvent.ACTION_UP && mPopupWindowCompanyList != null) {
                    v.requestFocus();
                    mPopupWindowCompanyList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }
                return true;
            }
        });

        etCompanyExpress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                mStationUtils.hideSoftKeyBoard(NewCupboardActivity.this);
                if (event.getAction() == MotionEvent.ACTION_UP  && mPopupWindowExpressList != null) {
                    v.requestFocus();
                    mPopupWindowExpressList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }
                return true;
            }
        });
    }

    /**
     * The answer arrives in onCompanyInfoListUpdate, which fills the lookup cache and the company
     * popup.
     */
    protected void getCompanyInfo() {
        mPresenter.getCompanyInfoListByNewRequest(appSource);
    }

    /**
     * Checks, in order: phone present, a contract area chosen if that row is visible, phone of 11
     * characters, mail of 6 to 30 characters; the first failure stops the query. The company code
     * comes from the list, else from the current order.
     */
    private void queryByPhone() {
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
            showToast("请先输入手机号码");
            etPhoneNumber.requestFocus();
            return;
        }
        if(mExpressParentRelative.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCompanyExpress.getText().toString())){
            showToast("请选择承包区");
            return;
        }
        if (!isPhoneNumberValid(etPhoneNumber.getText().toString())) {
            return;
        }
        if(!isMailValid(etMailWayNoEdt.getText().toString())){
            etMailWayNoEdt.requestFocus();
            return;
        }

        String companyCode = getCompanyCodeById(mLastCompanyId);
        if(TextUtils.isEmpty(companyCode)){
            if(mCurrentGoodOrderData != null){
                companyCode = mCurrentGoodOrderData.getCompanyCode();
            }
        }
        String encryptedPhone = "";
        if(mCurrentGoodOrderData !=null){
            encryptedPhone = mCurrentGoodOrderData.getEncryptedMobileKey();
        }
        // Recorded before sending so MyTextWatcher does not query the same number again.
        mLastQueryPhoneNumber = etPhoneNumber.getText().toString();
        queryDispatchByPhone(etReceiver.getText().toString(),
                etPhoneNumber.getText().toString(),
                etMailWayNoEdt.getText().toString(),
                mLastCompanyId, companyCode, encryptedPhone,appSource);
    }

    private void queryArrea(){
        mPresenter.getArrea(appSource);
    }

    /**
     * The cached list is reused only when it has exactly three groups; otherwise a mask is shown
     * and the list is fetched again, and onDispatchAreaSuccess opens the dialog because the caller
     * set needShowArreaList.
     */
    private void queryArreaIfNeed(int selectResult) {
        if(mDispatchAreaList != null && mDispatchAreaList.size() == 3){
            showArreaDialog();
        }else{
            showProgressMask(true);
            queryArrea();
        }
    }

    /**
     * Handles a pick in the multi-package chooser: copies company, phone, receiver and tag from
     * the picked order into the fields, closes the dialog and queries by phone with that order's
     * mail number and encrypted key. A missing company id becomes "-1", and a phone that is not 11
     * characters stops before the query.
     */
    protected class MyListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
            CollectGoodsOrderMtopDto data = (CollectGoodsOrderMtopDto) parent.getAdapter().getItem(position);
            if (data != null) {
                mCurrentGoodOrderData = new CollectGoodsOrderMtopDto();
                mCurrentGoodOrderData = null;
                mCurrentGoodOrderData = data;

                if(!TextUtils.isEmpty(data.getCompanyId())){
                    mLastCompanyId = data.getCompanyId();
                }else{
                    mLastCompanyId = "-1";
                }

                if(!TextUtils.isEmpty(data.getCompanyName())){
                    mLastCompanyName = data.getCompanyName();
                    etCompanyName.setText(mLastCompanyName);
                }


                if (!TextUtils.isEmpty(data.getMobile())) {
                    etPhoneNumber.setText(data.getMobile());
                }else{
                    etPhoneNumber.setText("");
                }

                if(!TextUtils.isEmpty(data.getRecName())){
                    etReceiver.setText(data.getRecName());
                }else{
                    etReceiver.setText("");
                }

                // The tag is hidden only when the order has no user tag; a tag object with an
                // empty message leaves the label as it was.
                if(data.getCustomInfoDTO() != null && data.getCustomInfoDTO().getUserTag() != null){
                    if(!TextUtils.isEmpty(data.getCustomInfoDTO().getUserTag().getUserTagMsg())){
                        etPhoneNumberTag.setText(data.getCustomInfoDTO().getUserTag().getUserTagMsg());
                        etPhoneNumberTag.setVisibility(View.VISIBLE);
                    }
                }else{
                    etPhoneNumberTag.setVisibility(View.GONE);
                }

                mOrderChooseDialog.dismiss();
                String companyCode = getCompanyCodeById(mLastCompanyId);
                if(TextUtils.isEmpty(companyCode)){
                    companyCode = mCurrentGoodOrderData.getCompanyCode();
                }
                if(!isPhoneNumberValid(etPhoneNumber.getText().toString())){
                    return;
                }
                queryDispatchByPhone(etReceiver.getText().toString(),
                        etPhoneNumber.getText().toString(),
                        data.getMailNo(),
                        mLastCompanyId,companyCode, data.getEncryptedMobileKey(), appSource);
            }
            // Runs even when the picked row is null, so an empty phone field still gets focus and
            // the OCR prompt.
            ocrIfNeeded();
        }
    }

    /**
     * Builds the list, adapter and dialog once and reuses them; the first build reads
     * mCurrentDispatchData, so it must run after a response has been stored, as fillData does.
     */
    private void initDialogListView() {
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(this);
            mQueryResultList.setDivider(new ColorDrawable(getResources().getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);
            mQueryResultList.setOnItemClickListener(new MyListItemClickListener());
        }
        if (myOrderChooseListAdapter == null) {
            mQueryListData = new ArrayList<>();
            myOrderChooseListAdapter = new MyOrderChooseListAdapter(this,
                    mCurrentDispatchData.getPackageInfo());
            mQueryResultList.setAdapter(myOrderChooseListAdapter);
        }
        if (mOrderChooseDialog == null) {
            mOrderChooseDialog = new CustomDialog.Builder(this).setTitle(R.string.please_select_mailno).setContentView(mQueryResultList)
                    .setHeigthSticky(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
    }

    /**
     * Cache state is cleared before the inputs, so the watchers fired by clearing the fields
     * already see dispatchType -1.
     */
    private void resetAll(){
        resetCache();
        resetInput();
    }

    /**
     * Clears the pending method, area and phone state; company, contract area,
     * userLastSelectDispatchType and mLastSelectArrea are kept for the next parcel.
     */
    private void resetCache() {
        lastSaveInfoMailNo = "";
        dispatchType = DISPATCH_INIT_TYPE;
        mCurrentSelectArrea = null;
        mLastAreaId = "";
        mLastAreaName = "";
        needShowArreaList = false;
        mLastPhone = "";
    }

    /**
     * Clearing the mail field fires MailNoTextWatcher with no inserted characters, which only
     * updates needQueryWhenChangeFocus when no query is in flight. The result panel is hidden and
     * the save button shown again.
     */
    public void resetInput() {
        mCurrentDispatchData = new CommonCupboardDispatchData();
        mCurrentDispatchData = null;
        mCurrentGoodOrderData = new CollectGoodsOrderMtopDto();
        mCurrentGoodOrderData = null;
        mlastQueryMailNo ="";
        etMailWayNoEdt.setText("");
        etPhoneNumber.setText("");
        etPhoneNumber.setType(2);
        etPhoneNumberTag.setVisibility(View.GONE);
        etReceiver.setText("");
        etMailWayNoEdt.requestFocus();
        mResultScroll.setVisibility(View.GONE);
        saveInfoBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Records the mail number and cancels any focus-loss query, then sends only if the mail number
     * has 6 to 30 characters. A voice-recognition statistics event is committed even when nothing
     * is sent; its status is 0 when the phone equals the recognized number, 1 when a recognized
     * number was edited and 2 when no recognition happened.
     */
    private void queryDispatchByPhone(String receiverName, String phone, final String mailWayNo, String companyId, String companyCode, String encryptedMobileKey, String appSource) {
        mlastQueryMailNo = mailWayNo;
        needQueryWhenChangeFocus = false;
        if (isMailValid(mailWayNo)) {
            isQuerying = true;
            showProgressMask(true);
            mPresenter.queryDispatchByPhone(receiverName, phone, mailWayNo, companyId, companyCode,encryptedMobileKey, appSource, !mSkipAlgoCheck.isSelected());
        }
        if(phone.equals(recognitionPhone)){
            Map<String,String> arg = new HashMap<>();
            arg.put("userId", MilavanRuntime.getInstance().getUserId());
            arg.put("stationId", StationUtils.getStationId());
            arg.put("mailNo", mailWayNo);
            arg.put("action", "queryDispatchByPhone");
            arg.put("status", "0");//status为0表示用户完全使用了语音识别的结果
            arg.put("realPhone",phone);
            arg.put("content", recognitionPhone);
            MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.voice_recognition, arg);
        }else{
            if(StringUtils.isNotBlank(recognitionPhone)){
                Map<String,String> arg = new HashMap<>();
                arg.put("userId", MilavanRuntime.getInstance().getUserId());
                arg.put("stationId", StationUtils.getStationId());
                arg.put("mailNo", mailWayNo);
                arg.put("action", "queryDispatchByPhone");
                arg.put("status", "1");//status为1表示用户修改了语音识别的结果
                arg.put("realPhone",phone);
                arg.put("content", recognitionPhone);
                MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.voice_recognition, arg);
            }else{
                //如果用户未使用语音识别功能
                Map<String,String> arg = new HashMap<>();
                arg.put("userId", MilavanRuntime.getInstance().getUserId());
                arg.put("stationId", StationUtils.getStationId());
                arg.put("mailNo", mailWayNo);
                arg.put("action", "queryDispatchByPhone");
                arg.put("status", "2");
                arg.put("realPhone",phone);
                arg.put("content", recognitionPhone);
                MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.voice_recognition, arg);
            }
        }
    }

    /**
     * Only the length is checked: exactly 11 characters of any kind pass, and failure shows a
     * toast. Example: a 10-character entry returns false.
     */
    private boolean isPhoneNumberValid(String phoneNumber){
        if(TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11){
            ToastUtil.show(this,"请输入正确的电话号码");
            return false;
        }
        return true;
    }

    /**
     * Accepts 6 to 30 characters inclusive and fails silently; example: 5 characters fail, 30
     * pass.
     */
    private boolean isMailValid(String mailNumber){
        if(TextUtils.isEmpty(mailNumber) || mailNumber.length() < 6 || mailNumber.length() > 30 ){
          return  false;
        }
        return true;
    }

    /**
     * The mail number is recorded before validation; a valid one shows the mask and sends the
     * query with the negated skip toggle.
     */
    private void queryDispatchByMail(String mailWayNo) {
        mlastQueryMailNo = mailWayNo;
        needQueryWhenChangeFocus = false;
        if (isMailValid(mailWayNo)) {
            isQuerying = true;
            showProgressMask(true);
            mPresenter.getQueryByMail(mailWayNo, appSource, !mSkipAlgoCheck.isSelected());
        }
    }

    /**
     * Applies a response. Exactly one package fills company, phone, receiver and tag; more than
     * one opens the chooser and returns, and the result appears after the pick's phone query; no
     * package goes straight to the delivery part. A null response shows an error toast and the OCR
     * prompt.
     */
    private void fillData(final CommonCupboardDispatchData data) {
        if (data == null) {
            ToastUtil.show(this,"系统异常，请稍后再试");
            ocrIfNeeded();
            return;
        } else {
            mCurrentDispatchData = new CommonCupboardDispatchData();
            mCurrentDispatchData = null;
            mCurrentDispatchData = data;
            isQuerying = false;
            boolean isCompanyModify = false;
            if(mCurrentDispatchData.getPackageInfo() != null && mCurrentDispatchData.getPackageInfo().size() == 1){
                mCurrentGoodOrderData = new CollectGoodsOrderMtopDto();
                mCurrentGoodOrderData = null;
                mCurrentGoodOrderData = mCurrentDispatchData.getPackageInfo().get(0);
                if(mCurrentGoodOrderData != null){
                    // Company is resolved in order: order name with id, then name looked up by id,
                    // then fillCompanyData's default.
                    if (!TextUtils.isEmpty(mCurrentGoodOrderData.getCompanyName()) && !TextUtils.isEmpty(mCurrentGoodOrderData
                            .getCompanyId())) {
                        etCompanyName.setText(mCurrentGoodOrderData.getCompanyName());
                        mLastCompanyId = mCurrentGoodOrderData.getCompanyId();
                        mLastCompanyName = mCurrentGoodOrderData.getCompanyName();
                    }else if(!TextUtils.isEmpty(mCurrentGoodOrderData.getCompanyId())){
                        String companyName = getCompanyNameById(mCurrentGoodOrderData.getCompanyId());
                        if(!TextUtils.isEmpty(companyName)){
                            etCompanyName.setText(companyName);
                            mLastCompanyId = mCurrentGoodOrderData.getCompanyId();
                            mLastCompanyName = companyName;
                        }else{
                            fillCompanyData();
                        }
                    }else{
                        fillCompanyData();
                    }

                    // The change check uses the previous baseline before it is replaced with the
                    // new company name.
                    isCompanyModify = isCompanyModified();
                    mModifyCompanyEqualsName = mLastCompanyName;

                    if (!TextUtils.isEmpty(mCurrentGoodOrderData.getMobile())) {
                        // The text is set before mLastPhone is updated, so MyTextWatcher still
                        // compares with the old value; a missing mobile plays the phone prompt
                        // sound.
                        etPhoneNumber.setText(mCurrentGoodOrderData.getMobile());
                        mLastPhone = mCurrentGoodOrderData.getMobile();
                        isFullPhone = true;
                    }else{
                        etPhoneNumber.setText("");
                        mLastPhone = "";
                        mPresenter.playSound(R.raw.phone_number);
                    }
                    if(!TextUtils.isEmpty(mCurrentGoodOrderData.getRecName())){
                        etReceiver.setText(mCurrentGoodOrderData.getRecName());
                    }else{
                        etReceiver.setText("");
                    }

                    // A changed company invalidates the chosen contract area; when express
                    // charging is supported and an id is known, the contract list is fetched again
                    // for the new company.
                    if(isCompanyModify)
                    {
                        if(etCompanyExpress!=null)
                        {
                            etCompanyExpress.setText("");
                        }
                        mExpressName=null;
                        mExpressId=0;
                    }

                    //对快递公司查询是否有承包 修改公司则更新快递承包区数据
                    if(isCompanyModify && StationUtils.isSupportExpressCharge() && !TextUtils.isEmpty(mLastCompanyId))
                    {
                        etCompanyExpress.setEnabled(true);
                        mPopupWindowExpressList.setCompanyId(mLastCompanyId);
                        mPresenter.getExpressListData(Long.parseLong(mLastCompanyId));
                    }
                    // The tag is applied after the phone text, so MyTextWatcher hiding the tag
                    // during setText does not undo it.
                    if(mCurrentGoodOrderData.getCustomInfoDTO() != null &&
                            mCurrentGoodOrderData.getCustomInfoDTO().getUserTag() != null){
                        if(!TextUtils.isEmpty(mCurrentGoodOrderData.getCustomInfoDTO()
                                    .getUserTag().getUserTagMsg())){
                            etPhoneNumberTag.setText(mCurrentGoodOrderData.getCustomInfoDTO()
                                    .getUserTag().getUserTagMsg());
                            etPhoneNumberTag.setVisibility(View.VISIBLE);
                        }
                    }else{
                        etPhoneNumberTag.setVisibility(View.GONE);
                    }
                }
                ocrIfNeeded();
            }else if(mCurrentDispatchData.getPackageInfo() != null && mCurrentDispatchData.getPackageInfo().size() > 1){
                etMailWayNoEdt.clearFocus();
                initDialogListView();
                mQueryListData = new ArrayList<>(); //重置选择列表数据
                myOrderChooseListAdapter = new MyOrderChooseListAdapter(this,
                            mCurrentDispatchData.getPackageInfo());
                mQueryResultList.setAdapter(myOrderChooseListAdapter);
                if(mOrderChooseDialog != null){
                    mOrderChooseDialog.show();
                    mTtsPlayer.play("请选择");
                }
                return;
            }
            // Without delivery data the save button stays and focus goes to an empty phone field
            // so the user can query by phone.
            CupboardDispatchResult dispatchResultData = mCurrentDispatchData.getDelivery();
            if (dispatchResultData != null) {
                mResultScroll.setVisibility(View.VISIBLE);
                saveInfoBtn.setVisibility(View.GONE);
                mLastAreaId = String.valueOf(dispatchResultData.getAreaId());
                mLastAreaName = dispatchResultData.getAreaName();
                boolean arrayOutOfRange = false;
                dispatchType = dispatchResultData.getDeliveryService();
                // Values 5 and -1 count as no usable method. While the toggle is not selected, the
                // user's last pick replaces them (else 5), together with the last picked area.
                // Example: server says 5, last pick 4 with area "B2", so the cupboard result with
                // "B2" is shown and spoken.
                if(dispatchType == DISPATCH_NO_RESULT_TYPE || dispatchType == DISPATCH_INIT_TYPE){
                    arrayOutOfRange = true;
                }
                if(!mSkipAlgoCheck.isSelected()){
                    if(arrayOutOfRange){
                        //优先前置用户选择的结果
                        if(userLastSelectDispatchType != -1){
                            dispatchType = userLastSelectDispatchType;
                        }else{
                            dispatchType = DISPATCH_NO_RESULT_TYPE;
                        }
                        //走分区选择
                        if(mLastSelectArrea != null){
                            mLastAreaId = mLastSelectArrea.getId();
                            mLastAreaName = mLastSelectArrea.getName();
                        }
                    }
                }
                setResultUi(dispatchType, true);
                //分区描述
                if(!mSkipAlgoCheck.isSelected()){
                    if(arrayOutOfRange){
                        updateDispatchDesc();
                    }
                }
                //自动检查分区
                if((dispatchType == DISPATCH_CUPBOARD_TYPE
                        || dispatchType == DISPATCH_SEND_HOME_TYPE
                        || dispatchType == DISPATCH_STATION_TYPE)
                        && (TextUtils.isEmpty(mLastAreaId) || TextUtils.isEmpty(mLastAreaName))){
                    mTtsPlayer.play("请选择分区");
                    showArreaDialog();
                }
            } else {
                mResultScroll.setVisibility(View.GONE);
                saveInfoBtn.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(etPhoneNumber.getText().toString())){
                    etPhoneNumber.requestFocus();
                }
            }
        }
    }

    /**
     * 填充公司名
     */
    private void fillCompanyData() {
        if(TextUtils.isEmpty(mLastCompanyId) || TextUtils.isEmpty(mLastCompanyName)){
            if(mCompanyInfoData != null && mCompanyInfoData.size()>0){
                if(!TextUtils.isEmpty(mCompanyInfoData.get(0).companyId) &&
                        !TextUtils.isEmpty(mCompanyInfoData.get(0).companyName)){
                    etCompanyName.setText(mCompanyInfoData.get(0).companyName);
                    mLastCompanyId = mCompanyInfoData.get(0).companyId;
                    mLastCompanyName = mCompanyInfoData.get(0).companyName;
                }else{
                    mLastCompanyName = "其他";
                    mLastCompanyId = "-1";
                    etCompanyName.setText("其他");
                }
            }
        }else{
            etCompanyName.setText(mLastCompanyName);
        }
    }

    /**
     * Speaks and shows a two-button prompt: one saves the current result with field values, the
     * other finishes without saving.
     */
    private void handleBackPress(){
        mTtsPlayer.play("你还没保存结果");
        new SatationCommonDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage("亲，你还没保存结果哦", 20, Color.WHITE, true, true)
                .setPositiveButton("提交保存"
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        saveInfo("",0);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton( "继续退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewCupboardActivity.this.finish();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Same rule as the title bar's back button: a shown result asks before leaving.
     */
    @Override
    public void onBackPressed() {
        if(dispatchType != DISPATCH_INIT_TYPE ){
            handleBackPress();
        }else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断公司名是否修改
     * 根据修改结果来做各种UI操作
     *
     * @return 是否修改
     */
    public boolean isCompanyModified() {
        String companyName = etCompanyName.getText().toString();
        String lastCompanyName = TextUtils.isEmpty(mModifyCompanyEqualsName)?"":mModifyCompanyEqualsName;
        if (!companyName.equals(lastCompanyName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取分拨方式的显示名称
     */
    private String getResultName(int type, boolean canModify){
        if(type ==  DISPATCH_STATION_TYPE){
            if(canModify){
                return "驿站";
            }else{
                return "驿站(自选)";
            }
        }else if(type == DISPATCH_CUPBOARD_TYPE){
            return "柜子";
        }else if(type == DISPATCH_SEND_HOME_TYPE){
            if(canModify){
                return "上门";
            }else{
                return "上门(自选)";
            }
        }else if(type == DISPATCH_NO_RESULT_TYPE){
            return "请选择分拨方式";
        }
        return "";
    }

    /**
     * An empty mailNo saves the field's number; a non-empty one (pending number or REDO) is
     * written into the field with mNeedQuery false so that setText does not start a query.
     */
    private void saveInfo(String mailNo, long isForce) {
        String inputMilNo= mailNo;
        if(!TextUtils.isEmpty(mailNo)){
            mNeedQuery = false;
            isQuerying = false;
            etMailWayNoEdt.setText(mailNo);
        }
        // Checks run before anything is sent: method not 5, phone of 11 characters, mail of 6 to
        // 30 characters. A masked phone is accepted only if it equals the order's own mobile
        // unchanged.
        if(dispatchType == DISPATCH_NO_RESULT_TYPE){
            showToast("请先选择分拨方式");
            return;
        }

        if (!isPhoneNumberValid(etPhoneNumber.getText().toString())) {
            return;
        }

        if(!isMailValid(etMailWayNoEdt.getText().toString())){
            return;
        }
        //判断收件人手机号是否脱敏
        if (StationUtils.isPhoneNumberProtected(etPhoneNumber.getText().toString())){
            if(mCurrentGoodOrderData == null){
                showToast("请输入正确的手机号");
                return;
            }
            if(!etPhoneNumber.getText().toString().equalsIgnoreCase(mCurrentGoodOrderData.getMobile())){
                showToast("请输入正确的手机号");
                return;
            }
        }

        //尚无分拨结果时先查询，否则直接保存
        if(dispatchType == DISPATCH_INIT_TYPE || mCurrentDispatchData == null){
            if(!TextUtils.isEmpty(etMailWayNoEdt.getText().toString())){
                if(isPhoneNumberValid(etPhoneNumber.getText().toString())){
                    queryByPhone();
                }else{
                    queryDispatchByMail(etMailWayNoEdt.getText().toString());
                }
            }
        }else{
            String companyCode = getCompanyCodeById(mLastCompanyId);
            if(TextUtils.isEmpty(companyCode)){
                if(mCurrentGoodOrderData != null){
                    companyCode = mCurrentGoodOrderData.getCompanyCode();
                }
            }
            // Resource id and delivery allowance come from the response's delivery data and stay
            // empty or false when it has none.
            String encryptedPhone = "";
            if(mCurrentGoodOrderData !=null){
                encryptedPhone = mCurrentGoodOrderData.getEncryptedMobileKey();
            }
            showProgressMask(true);
            String resId = "";
            boolean deliveryAllowance = false;
            if(mCurrentDispatchData != null && mCurrentDispatchData.getDelivery() != null){
                resId = mCurrentDispatchData.getDelivery().getResId();
                deliveryAllowance = mCurrentDispatchData.getDelivery().isDeliveryAllowance();
            }
            try {
                StringBuilder b = new StringBuilder();
                b.append("mailNo=").append(etMailWayNoEdt.getText().toString())
                    .append("&companyCode=").append(companyCode)
                    .append("&expressId=").append(mExpressId);

                String mailNo1 = TextUtils.isEmpty(mailNo) ? etMailWayNoEdt.getText().toString() : inputMilNo;
                if(!mailNo1.equals(mCurrentDispatchData.getMailNo())){
                    b.append("&bizMailNo=").append(mCurrentDispatchData.getMailNo());
                }
            } catch (Exception e) {
            }
            // Both branches record lastSaveInfoMailNo before sending, so a REDO popup action can
            // resend the same number with its forced value.
            if(TextUtils.isEmpty(mailNo)){
                if(isMailValid(etMailWayNoEdt.getText().toString())){
                    lastSaveInfoMailNo = etMailWayNoEdt.getText().toString();
                    mPresenter.dispatchSave(etMailWayNoEdt.getText().toString(), isForce, mLastCompanyId, mLastCompanyName, companyCode,
                            etPhoneNumber.getText().toString(), etReceiver.getText().toString(),
                            String.valueOf(mExpressId), dispatchType,
                            mLastAreaId, mLastAreaName,
                            mCurrentDispatchData.isCanModifyDispatch(),encryptedPhone,appSource,resId,deliveryAllowance, StationDeviceUtils.getDeviceToken());
                }
            }else{
                if(isMailValid(mailNo)){
                    lastSaveInfoMailNo = mailNo;
                    mPresenter.dispatchSave(mailNo, isForce, mLastCompanyId, mLastCompanyName, companyCode,
                            etPhoneNumber.getText().toString(), etReceiver.getText().toString(),
                            String.valueOf(mExpressId), dispatchType,
                            mLastAreaId, mLastAreaName,
                            mCurrentDispatchData.isCanModifyDispatch(),encryptedPhone,appSource,resId,deliveryAllowance, StationDeviceUtils.getDeviceToken());
                }
            }

        }
    }

    /**
     * The contract-area choice is cleared only when a company was set before and the id actually
     * changes; the id is parsed as a long, so it must be numeric ("-1" parses).
     */
    @Override
    public void onCompanyItemSelected(String companyName, String companyId) {
        etCompanyName.setText(companyName);
        boolean needClear= !TextUtils.isEmpty(mLastCompanyName) && !mLastCompanyId.equals(companyId);
        mLastCompanyName = companyName;
        mLastCompanyId = companyId;
        if(StationUtils.isSupportExpressCharge())
        {
            mPopupWindowExpressList.setCompanyId(mLastCompanyId);
            mPresenter.getExpressListData(Long.parseLong(mLastCompanyId));
            //公司改变时才清空承包区选项
            if(needClear)
            {
                etCompanyExpress.setText("");
                mExpressName=null;
                mExpressId=0;
            }
        }
    }

    /**
     * Reacts to every change of the phone field, whether typed, recognized, picked or set by code.
     */
    protected class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            // The right drawable is visible only while the field has focus and text.
            if(etPhoneNumber.hasFocus()){
                etPhoneNumber.setRightDrawableVisible(s.length() > 0);
            }else{
                etPhoneNumber.setRightDrawableVisible(false);
            }

            if(s.length() >= 11 && isWhiteStation){
                stopVoiceRecogniz();
            }

            // Only once a response exists: a new 11-character number different from mLastPhone
            // schedules a tag lookup and, when the order mobile is not masked and the number was
            // not queried yet, queries dispatch by phone. Any other length clears mLastPhone,
            // cancels the lookup and hides the list and tag.
            if(mCurrentDispatchData != null){
                if(s.length() == 11 && !etPhoneNumber.getText().toString().equalsIgnoreCase(mLastPhone)){
                    tempMobile = mCurrentGoodOrderData == null?"" : mCurrentGoodOrderData.getMobile();
                    tempMobile = TextUtils.isEmpty(tempMobile) ? "" : tempMobile;
                    // The mail field needs at least 3 characters, and the number must differ from
                    // the order's own mobile, for a lookup to be scheduled.
                    if (!tempMobile.equalsIgnoreCase(etPhoneNumber.getText().toString())
                            && etMailWayNoEdt.getText().toString().length() >= 3 ) {
                        phoneRunnable.setData(etPhoneNumber.getText().toString());
                        handler.postDelayed(phoneRunnable, 100);
                        if(!StationUtils.isPhoneNumberProtected(tempMobile) && !mLastQueryPhoneNumber.equalsIgnoreCase(etPhoneNumber.getText().toString())){
                            if(s.length() == 11){
                                queryByPhone();
                            }
                        }
                    }
                }else{
                    mLastPhone = "";
                    handler.removeCallbacks(phoneRunnable);
                    searchPhoneListView.setVisibility(View.GONE);
                    if(etPhoneNumberTag != null && etPhoneNumberTag.getVisibility() == View.VISIBLE){
                        etPhoneNumberTag.setVisibility(View.GONE);
                    }
                }
            }
            // Clears the field when one edit inserted several characters without making 11 (a scan
            // or paste of the wrong thing) or when it equals the mail number. Example: a
            // 12-character scan inserts 12, so it is cleared; setText of an 11-digit number is
            // kept.
            if((count >1 && etPhoneNumber.getText().length() != 11)
                    ||
                    (etMailWayNoEdt.getText().length()>0 &&  etPhoneNumber.getText().toString().equalsIgnoreCase(etMailWayNoEdt.getText().toString()))){
                etPhoneNumber.setText("");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {


        }

    }

    /**
     * Changes that insert at least MAILNO_MIN_LENGTH characters at once are handled as a complete
     * number; smaller edits only arm the focus-loss query.
     */
    protected class MailNoTextWatcher implements StationScanClearEditText.SelfTextWatcher {
        protected final static int MAILNO_MIN_LENGTH = 2;

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {
                if (!mNeedQuery) {
                    mNeedQuery = true;
                    return;
                }
                // Only the inserted chunk is kept: everything is reset and the normalized chunk is
                // written with mNeedQuery false, so it is not queried until it is scanned or
                // confirmed again.
                if (isQuerying) {
                    String mailNo = s.subSequence(start, start + count).toString();
                    mailNo = mStationUtils.checkMailNumber(mailNo);
                    mNeedQuery = false;
                    isQuerying = false;
                    resetAll();
                    etMailWayNoEdt.setText(mailNo);
                } else if (count >= MAILNO_MIN_LENGTH) {
                    needQueryWhenChangeFocus = false;
                    String mailNo = s.subSequence(start, start + count).toString();

                    mailNo = mStationUtils.checkMailNumber(mailNo);
                    // With a result pending, the new number is queued unless it equals the pending
                    // one. Method 5 restores the old number and asks for a method; a usable method
                    // saves the pending number; otherwise the old number is restored and the phone
                    // is asked for. Example: pending "A" with cupboard, scan "B" saves "A" and
                    // onLockerSave then queries "B".
                    if(!TextUtils.isEmpty(mlastQueryMailNo)){
                        nextWaitQueryMailNo = mailNo.equals(mlastQueryMailNo) ? "" : mailNo;
                        if(dispatchType == DISPATCH_NO_RESULT_TYPE){
                            mNeedQuery = false;
                            isQuerying = false;
                            etMailWayNoEdt.setText(mlastQueryMailNo);
                            ToastUtil.show(NewCupboardActivity.this,"请先选择派送方式方式");
                        }else if (dispatchType == DISPATCH_CUPBOARD_TYPE || dispatchType == DISPATCH_STATION_TYPE
                                || dispatchType == DISPATCH_SEND_HOME_TYPE){
                            saveInfo(mlastQueryMailNo, 0);
                        }else {
                            mNeedQuery = false;
                            isQuerying = false;
                            etMailWayNoEdt.setText(mlastQueryMailNo);
                            etPhoneNumber.requestFocus();
                            ToastUtil.show(NewCupboardActivity.this,"亲，请先输入手机号");
                        }
                    }else{
                        nextWaitQueryMailNo ="";
                        queryDispatchByMail(mailNo);
                    }

                } else {
                    // Armed only when the field holds at least two characters.
                    needQueryWhenChangeFocus = s.length() < MAILNO_MIN_LENGTH ? false : true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Caches the company list for id lookups and refreshes the company popup.
     */
    @Override
    public void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> companyInfoData) {
        mCompanyInfoData = companyInfoData;
        mPopupWindowCompanyList.updateData(companyInfoData);
    }

    /**
     * Any response ends the in-flight state before fillData runs.
     */
    @Override
    public void onDiapatchRequestSuccess(CommonCupboardDispatchData dispatchData) {
        showProgressMask(false);
        isQuerying = false;
        fillData(dispatchData);
    }

    /**
     * A failed query shows the server message or a generic one, then focuses an empty phone field
     * and notifies OCR.
     */
    @Override
    public void onLocerQueryOrderFailed(String msg) {
        showProgressMask(false);
        isQuerying = false;
        if(!TextUtils.isEmpty(msg)){
            showToast(msg);
        }else{
            showToast("请求失败，请稍后再试");
        }
        ocrIfNeeded();
    }

    @Override
    public void onLocerQueryOrderSuccess(LockerQueryOrderDTO task) {
        showProgressMask(false);
    }

    /**
     * Always caches the list; the dialog opens only when a method button asked for it, and the
     * flag is cleared so later loads stay silent.
     */
    @Override
    public void onDispatchAreaSuccess(List<DispatchAreaModel> list) {
        showProgressMask(false);
        mDispatchAreaList = list;
        if (needShowArreaList) {
            needShowArreaList = false;
            showArreaDialog();
        }
    }

    public void showArreaDialog(){
        showAreaDialog("请选择分区");
    }

    /**
     * Looks up the area group whose type equals dispatchType. With no list at all, a toast names
     * the missing kind; a type with no group or an empty group shows nothing. The dialog cannot be
     * closed by touching outside, and a pick goes to updateUI.
     */
    private void showAreaDialog(String title){
        showProgressMask(false);
        List<DispatchAreasData> areaList = null;
        if(mDispatchAreaList == null || mDispatchAreaList.size() <=0){
            if(dispatchType == DISPATCH_CUPBOARD_TYPE){
                showToast("未获取到柜子分区数据");
            }else if(dispatchType == DISPATCH_SEND_HOME_TYPE){
                showToast("未获取到柜子上门分区数据");
            }else if(dispatchType == DISPATCH_STATION_TYPE){
                showToast("未获取到自提分区数据");
            }
        }else{
            for (int i = 0; i < mDispatchAreaList.size(); i++) {
                if(dispatchType == mDispatchAreaList.get(i).getDispatchType()){
                    areaList = mDispatchAreaList.get(i).getAreaList();
                    break;
                }
            }
            if(areaList != null && areaList.size()>0){
                List<Map<String,String>> list = new ArrayList<Map<String,String>>();
                for (int i = 0; i < areaList.size(); i++) {
                    DispatchAreasData tempData = areaList.get(i);
                    Map<String,String> temp = new HashMap<String, String>();
                    temp.put("name", tempData.getName());
                    list.add(temp);
                }
                final List<DispatchAreasData> finalAreaList = areaList;
                new SatationCommonDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessageTitle(title, 18, Color.WHITE, true)
                .setCanceledOnTouchOutside(false)
                .setListViewShow(true, list, new ICupboardDialogListCallback() {
                    @Override
                    public void onClick(int which) {
                        updateUI(which, finalAreaList);
                    }
                }).create().show();
            }
        }

    }

    /**
     * Ignores out-of-range positions; a valid pick sets the current and remembered area and
     * updates and speaks the label.
     */
    private void updateUI(int position, List<DispatchAreasData> mList){
        if(mList != null &&position >=0 && position < mList.size()){
            DispatchAreasData clickData = mList.get(position);
            mCurrentSelectArrea = clickData;
            mLastSelectArrea = clickData;
            mLastAreaId = clickData.getId();
            mLastAreaName = mCurrentSelectArrea.getName();
            updateDispatchDesc();
        }
    }

    /**
     * Unlike setResultUi this always uses the unmodified name and appends the area for every
     * method, then speaks the label.
     */
    private void updateDispatchDesc(){
        mResultInfoStringBuffer = new StringBuilder();
        mResultInfoStringBuffer.append(getResultName(dispatchType, true));
        mResultInfoStringBuffer.append(" ");
        if(!TextUtils.isEmpty(mLastAreaName)){
            mResultInfoStringBuffer.append(mLastAreaName);
        }
        mResultTextView.setText(mResultInfoStringBuffer.toString());
        mTtsPlayer.play(mResultInfoStringBuffer.toString());
    }


    /**
     * Holds the latest number to look up; masked numbers are skipped, and the result comes back
     * through onQueryPhoneTag.
     */
    protected class SearchPhoneRunnable implements Runnable {
        private String mobile;

        public SearchPhoneRunnable() {

        }

        @Override
        public void run() {
            if (!StationUtils.isPhoneNumberProtected(mobile)) {
                mPresenter.queryPhoneTag(mobile);
            }
        }

        public void setData(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Unless a full phone came with the order, replaces the list with one "no result" row whose
     * tap clears phone and receiver; the keyboard is then hidden for the focused view.
     */
    @Override
    public void searchPhoneListFailed(){

        if(!isFullPhone) {
            searchPhoneListView.removeAllViews();
            searchPhoneListView.setVisibility(View.VISIBLE);
            View item = LayoutInflater.from(this).inflate(R.layout.search_phone_item_layout, null);
            TextView searchEmpty = (TextView) item.findViewById(R.id.search_phone_empty_view);
            searchEmpty.setVisibility(View.VISIBLE);
            searchEmpty.setText(getResources().getString(R.string.search_phone_empty_txt));
            item.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            etPhoneNumber.setText("");
                            etReceiver.setText("");
                            searchPhoneListView.setVisibility(View.GONE);
                        }
                    });
            searchPhoneListView.addView(item);
        }
        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Adds one row per non-null entry with a divider under the first row only when there are
     * several; a tap fills phone and receiver and hides the list. An empty result appends a "no
     * result" row unless isFullPhone.
     */
    @Override
    public void searchPhoneListSuccess(List<SearchPhoneDTO> result) {
        if(result != null && result.size() > 0) {
            searchPhoneListView.removeAllViews();
            for (int index = 0 ; index < result.size() ; index ++){
                SearchPhoneDTO data = result.get(index);
                if(data != null) {
                    searchPhoneListView.setVisibility(View.VISIBLE);
                    View item = LayoutInflater.from(this).inflate(R.layout.search_phone_item_layout, null);
                    TextView userName = (TextView) item.findViewById(R.id.phone_user_name);
                    TextView userPhone = (TextView) item.findViewById(R.id.user_phone_number);
                    TextView bottomLine = (TextView) item.findViewById(R.id.search_bottom_line);
                    userName.setText(data.getReceiverName());
                    userPhone.setText(data.getReceiverMobile());
                    if (index == 0 && result.size() > 1){
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        bottomLine.setVisibility(View.GONE);
                    }
                    item.setTag(data);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View view) {
                            searchPhoneListView.setVisibility(View.GONE);
                            SearchPhoneDTO selectData = (SearchPhoneDTO) view.getTag();
                            etPhoneNumber.setText(selectData.getReceiverMobile());
                            etReceiver.setText(selectData.getReceiverName());
                        }
                    });
                    searchPhoneListView.addView(item);
                }
            }
        }else {
            if(!isFullPhone) {
                View item = LayoutInflater.from(this).inflate(R.layout.search_phone_item_layout, null);
                TextView searchEmpty = (TextView) item.findViewById(R.id.search_phone_empty_view);
                searchEmpty.setVisibility(View.VISIBLE);
                searchEmpty.setText(getResources().getString(R.string.search_phone_empty_txt));
                item.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                etPhoneNumber.setText("");
                                etReceiver.setText("");
                                searchPhoneListView.setVisibility(View.GONE);
                            }
                        });
                searchPhoneListView.addView(item);
            }
        }
        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * When the field holds 11 characters and exactly one match comes back, only the receiver is
     * filled; otherwise rows are listed, and rows after the first also write their name into the
     * receiver field as they are added.
     */
    @Override
    public void searchNewPhoneListSuccess(List<CommonWhUserTagDTO> result) {
        if(result != null && result.size() > 0) {
            searchPhoneListView.removeAllViews();
            for (int index = 0 ; index < result.size() ; index ++){
                CommonWhUserTagDTO data = result.get(index);
                if(etPhoneNumber.getText().toString().length() == 11 && result.size() == 1){
                    etReceiver.setText(data.getName());
                }else{
                    searchPhoneListView.setVisibility(View.VISIBLE);
                    View item = LayoutInflater.from(this).inflate(R.layout.search_phone_item_layout, null);
                    TextView userName = (TextView) item.findViewById(R.id.phone_user_name);
                    TextView userPhone = (TextView) item.findViewById(R.id.user_phone_number);
                    TextView bottomLine = (TextView) item.findViewById(R.id.search_bottom_line);
                    userName.setText(data.getName());
                    userPhone.setText(data.getMobile());
                    if (index == 0 && result.size() > 1){
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        etReceiver.setText(data.getName());
                        bottomLine.setVisibility(View.GONE);
                    }
                    item.setTag(data);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View view) {
                            searchPhoneListView.setVisibility(View.GONE);
                            CommonWhUserTagDTO selectData = (CommonWhUserTagDTO) view.getTag();
                            etReceiver.setText(selectData.getName());
                            // mLastPhone is set before the phone text, and the tag after it, so
                            // the watcher clears mLastPhone and hides the tag first and this code
                            // then shows the picked tag.
                            mLastPhone = selectData.getMobile();
                            etPhoneNumber.setText(selectData.getMobile());
                            if(selectData.getUserTag() != null && !TextUtils.isEmpty(selectData.getUserTag().getUserTagMsg())){
                                etPhoneNumberTag.setText(selectData.getUserTag().getUserTagMsg());
                                etPhoneNumberTag.setVisibility(View.VISIBLE);
                            }else{
                                etPhoneNumberTag.setVisibility(View.GONE);
                            }
                        }
                    });
                    searchPhoneListView.addView(item);
                }
            }
        }else {
            // An empty or null result hides the list.
            searchPhoneListView.setVisibility(View.GONE);
        }
        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void onUpdateStationInfo(StationInfoData stationInfoData) {
        showProgressMask(false);
    }


    @Override
    public void showToast(String errormsg) {
        ToastUtil.show(this, errormsg);
    }

    /**
     * OCR runs only while the screen is in front; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        OCRManager.stopOCRService();

    }

    /**
     * Releases speech output and stops any running recognizer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTtsPlayer != null){
            mTtsPlayer.destroy();
        }
        if(mVoiceRecognise != null){
            mVoiceRecognise.stop();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onResume() {
        // The title is reset on every resume, so a staff switch made on the switch page shows up
        // when returning.
        if (mTitleBarView != null) {
            // With staff switching on, the title shows the current staff name and opens the switch
            // page. Any parse or lookup error falls back to the plain title text.
            if (SharedPreUtils.getInstance(context).getBooleanStorage(InputParamKeys.STAFF_SWITCH_ENABLED,false)) {
                try {
                    CacheEmployyMsgDTO employyMsgDTO = JSON.parseObject(CNWXFeaturesModuleUtil.loadStorage(context, null, "NOW_EMPLOYY_KEY"), CacheEmployyMsgDTO.class);
                    TextView title = (TextView) mTitleBarView.getTitleTV();
                    title.setText(employyMsgDTO.getName()+getResources().getString(R.string.st_in_process_of_txt)+getResources().getString(R.string.new_cupboad_text));
                    Drawable drawable = getResources().getDrawable(R.drawable.st_switch_user);
                    title.setCompoundDrawablePadding(10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(null, null, drawable, null);

                    title.setOnClickListener( new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Nav nav;
                            // The baqiang version opens a fixed switch route; other versions open
                            // a container page whose address comes from remote configuration with
                            // a built-in default.
                            if (MilavanRuntime.getInstance().isBaqiangVersion()){
                                String url = "http://milavan.com/switch_staff";
                                nav = Nav.from(mContext);
                                nav.toUri(url);
                            }else {

                                String defaultUrl = "https://static.example/wireless_station/staff_manage/0.0.2/shift.vue.js";
                                String url = OrangeConfigUtil.getConfig("urlRouter",
                                        "staff_manager_url", defaultUrl);
                                Bundle bundle = new Bundle();
                                bundle.putString(CNWXConstant.WEEX_LOADING_URL,url);
                                nav = Nav.from(mContext);
                                nav.withExtras(bundle).toUri("http://milavan.com/stwx_container");
                            }
                        }
                    });
                }catch (Exception e){
                    mTitleBarView.updateTitle(R.string.new_cupboad_text);
                }
            } else {
                mTitleBarView.updateTitle(R.string.new_cupboad_text);
            }
        }
        // The OCR service gets the phone, receiver, mail and company fields it may fill in.
        super.onResume();
        OCRManager.startOCRService(this, this, etPhoneNumber, etReceiver, etMailWayNoEdt,etCompanyName, null);
    }

    /**
     * Only an empty phone field is focused and reported to OCR, asking for the mobile to be
     * recognized.
     */
    public void ocrIfNeeded() {
        needInputMobile = TextUtils.isEmpty(etPhoneNumber.getText().toString());
        if (needInputMobile) {
            etPhoneNumber.requestFocus();
            OCRManager.onQueriedNoMobile();
        }
    }

    /**
     * OCR mail numbers are ignored while the phone field has focus; longer than 8 characters they
     * go into the mail field and through MailNoTextWatcher, shorter ones only show a toast.
     */
    public void onEvent(IDataOCRImageReceiver.MailNoEvent event){
        if (!etPhoneNumber.isFocused()) {
            String ocrMailNo = event.getMailNo();
            if (ocrMailNo != null){
                if (ocrMailNo.length() > 8) {
                    etMailWayNoEdt.setText(ocrMailNo);
                } else {
                    ToastUtil.show(MilavanApplication.getInstance().getApplicationContext(), "运单号过短");
                }
            }
        }
    }

    /**
     * A null result is a failure. A result that succeeded, or has no popup, either shows the popup
     * (cancelable only if skippable) or, when saved and successful, reports the confirmed mobile,
     * resets everything and loads the queued number, which starts its query. Otherwise the error
     * is shown and spoken.
     */
    @Override
    public void onLockerSave(LockerSaveResult result) {
        showProgressMask(false);
        if (result != null) {
            if (result.isSuccess() || result.getPopInfo() == null){
                if(result.getPopInfo() != null){
                    if(mPopDialog!=null && mPopDialog.isShowing()){
                        mPopDialog.dismiss();
                    }
                    mPopDialog = new CommonWhPopDialog(this, new CommonWhPopDialog.DialogClick() {
                        @Override
                        public void onButtonClick(WHCheckInPopActions action) {
                            mPopDialog.dismiss();
                            handPopClickAction(action);
                        }
                    },result.getPopInfo());
                    mPopDialog.setCanceledOnTouchOutside(result.getPopInfo().isCanSkip());
                    mPopDialog.setCancelable(result.getPopInfo().isCanSkip());
                    mPopDialog.show();
                } else {
                    if(result.isSaved() && result.isSuccess()){
                        try {
                            String mailNo = etMailWayNoEdt.getText().toString();
                            String phone = etPhoneNumber.getText().toString();

                            // The queued number is stripped from the reported mail number when the
                            // field contains it; example: field "AB" with queued "B" reports "A".
                            OCRManager.utUserConfirmedMobile("Dispatch",
                                    !TextUtils.isEmpty(nextWaitQueryMailNo) && mailNo.indexOf(nextWaitQueryMailNo) != -1 ? mailNo.replace(nextWaitQueryMailNo, "") : mailNo,
                                    phone, -1);

                        } catch (Exception e) {
                            OCRUTHelper.commit("DispatchLogUserConfirmMobileException", e.toString());
                            OCRBuried.getInstance().event("DispatchLogUserConfirmMobileException", nextWaitQueryMailNo, "exception", e.toString());
                        }
                        resetAll();
                        showToast("保存成功");
                        if(!TextUtils.isEmpty(nextWaitQueryMailNo)){
                            etMailWayNoEdt.setText(nextWaitQueryMailNo);
                            nextWaitQueryMailNo = "";
                        }else{
                            etMailWayNoEdt.setText("");
                        }
                    }else{
                        lastSaveInfoMailNo = "";
                        if(!TextUtils.isEmpty(result.getErrorMessage())){
                            showToast(result.getErrorMessage());
                            mTtsPlayer.play(result.getErrorMessage());
                        }else{
                            showToast("保存失败，请稍后再试");
                            mTtsPlayer.play("保存失败，请稍后再试");
                        }
                    }
                }
            }
        }else{
            showToast("保存失败，请稍后再试");
            mTtsPlayer.play("保存失败，请稍后再试");
        }
    }


    /**
     * Insufficient balance shows the summary on a red tag, a warning on a blue one, and anything
     * else or null hides the tag.
     */
    @Override
    public void onShowExpressTagUpdate(SpayBalanceCheckResultDTO tagBean) {
        if (tagBean!=null)
        {
            if (tagBean.getType()== SpayBalanceCheckTypeEnum.BALANCE_INSUFFICIENT.getType())
            {
                etExpressTag.setVisibility(View.VISIBLE);
                etExpressTag.setText(tagBean.getSummary());
                etExpressTag.setBackgroundColor(0xFF007EFF);
                etExpressTag.setBackgroundDrawable( getResources().getDrawable(R.drawable.st_community_stateedit_tag_red));
                etCompanyExpress.setType(3);
            }
            else if (tagBean.getType()== SpayBalanceCheckTypeEnum.BALANCE_WARN.getType())
            {
                etExpressTag.setVisibility(View.VISIBLE);
                etExpressTag.setText(tagBean.getSummary());
                etExpressTag.setBackgroundColor(0xFF007EFF);
                etExpressTag.setBackgroundDrawable( getResources().getDrawable(R.drawable.st_community_stateedit_tag_blue));
                etCompanyExpress.setType(3);
            }
            else
            {
                etExpressTag.setVisibility(View.GONE);
                etCompanyExpress.setType(2);
            }


        }
        else
        {
            etExpressTag.setVisibility(View.GONE);
            etCompanyExpress.setType(2);
        }
    }

    /**
     * An empty tag hides the label; otherwise the label shows it.
     */
    @Override
    public void onQueryPhoneTag(String phoneTag) {
        if(TextUtils.isEmpty(phoneTag)){
            etPhoneNumberTag.setVisibility(View.GONE);
        }else{
            etPhoneNumberTag.setVisibility(View.VISIBLE);
            etPhoneNumberTag.setText(phoneTag);
        }
    }


    /**
     * Matched by substring in the order JUMP, REDO, CLEAR, NOTHING, so the first match wins. REDO
     * saves lastSaveInfoMailNo again with the action's redo value as the force flag, and CLEAR
     * discards all input.
     */
    private void handPopClickAction(WHCheckInPopActions action){
        if(action != null){
            if(action.getActionType().contains("JUMP")){
                CommonWhPopDialog.jumpToUrl(action.getLink(),this);
            }else if(action.getActionType().contains("REDO")){
                saveInfo(lastSaveInfoMailNo,
                        action.getRedoValue());
            }else if(action.getActionType().contains("CLEAR")){
                resetAll();
            }else if(action.getActionType().contains("NOTHING")){

            }
        }
    }



    /**
     * The list is converted with a JSON round trip into the popup's own DTO class of the same
     * name. More than one entry shows the selector, one entry or none hides it without a choice,
     * and exactly two preselect the first and check its balance when its id is positive.
     */
    @Override
    public void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> expressInfoData)
    {
        mPopupWindowExpressList.updateData(JSON.parseArray(JSON.toJSONString(expressInfoData), com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO.class));
        if(expressInfoData!=null && expressInfoData.size()>0)
        {
            //多条承包区数据则显示选择
            if(expressInfoData.size()>1)
            {
                mExpressParentRelative.setVisibility(View.VISIBLE);
                etCompanyExpress.setVisibility(View.VISIBLE);
            }
            else
            {
                mExpressParentRelative.setVisibility(View.GONE);
                etCompanyExpress.setVisibility(View.GONE);
                etExpressTag.setVisibility(View.GONE);
            }

            //两条承包区数据时默认选中第一条
            if (expressInfoData.size()==2)
            {
                SpayStaExpressRelationDTO defaultobjData = expressInfoData.get(0);
                mExpressId = defaultobjData.getExpressId();
                mExpressName = defaultobjData.getExpressName();
                if(!TextUtils.isEmpty(mExpressName))
                {
                    etCompanyExpress.setText(mExpressName);
                }
                mPopupWindowExpressList.setSelectionByContent(mExpressName);

                //显示是否余额不足
                if (mExpressId>0)
                {
                    mPresenter.checkExpressTag(mExpressId);

                }
            }

        }
        else
        {
            mExpressParentRelative.setVisibility(View.GONE);
            etCompanyExpress.setVisibility(View.GONE);
            etExpressTag.setVisibility(View.GONE);

        }
    }

    /**
     * An empty id becomes 0 and skips the balance check; the tag stays hidden until
     * onShowExpressTagUpdate answers.
     */
    @Override
    public void onExpressItemSelected(String companyName, String companyId)
    {
        mExpressName=companyName;
        mExpressId = Long.valueOf(TextUtils.isEmpty(companyId)?"0":companyId);
        if(!TextUtils.isEmpty(mExpressName) )
        {
            etCompanyExpress.setText(mExpressName);
        }
        if (mExpressId>0)
        {
            mPresenter.checkExpressTag(mExpressId);
        }
        etExpressTag.setVisibility(View.GONE);
        etCompanyExpress.setType(4);
    }

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		// The three method buttons run the same steps: ignore fast repeats, refuse when the
		// response forbids changing the method, record the choice, clear the area and open the
		// area dialog. Only the station button plays its sound.
		if (view.getId() == R.id.cupborad_result_station_btn) {
            if(DoubleCLickUtils.isFastClick()){
                return;
            }
            if(mCurrentDispatchData != null && !mCurrentDispatchData.isCanModifyDispatch()){
                showToast("当前订单不支持修改分拨方式");
                return;
            }
            dispatchType = DISPATCH_STATION_TYPE;
            userLastSelectDispatchType = DISPATCH_STATION_TYPE;
            mLastAreaName = "";
            mLastAreaId = "";
            mLastSelectArrea = null;
            setResultUi(DISPATCH_STATION_TYPE, true);
            needShowArreaList = true;
            queryArreaIfNeed(dispatchType);
        } else if (view.getId() == R.id.cupborad_result_cupboard_btn) {
            if(DoubleCLickUtils.isFastClick()){
                return;
            }
            if(mCurrentDispatchData != null && !mCurrentDispatchData.isCanModifyDispatch()){
                showToast("当前订单不支持修改分拨方式");
                return;
            }
            dispatchType = DISPATCH_CUPBOARD_TYPE;
            userLastSelectDispatchType = DISPATCH_CUPBOARD_TYPE;
            mLastAreaName = "";
            mLastAreaId = "";
            mLastSelectArrea = null;
            setResultUi(DISPATCH_CUPBOARD_TYPE, false);
            etMailWayNoEdt.requestFocus();
            needShowArreaList = true;
            queryArreaIfNeed(dispatchType);
        }else if (view.getId() == R.id.cupborad_result_send_home_btn) {
            if(DoubleCLickUtils.isFastClick()){
                return;
            }
            if(mCurrentDispatchData != null && !mCurrentDispatchData.isCanModifyDispatch()){
                showToast("当前订单不支持修改分拨方式");
                return;
            }
            dispatchType = DISPATCH_SEND_HOME_TYPE;
            userLastSelectDispatchType = DISPATCH_SEND_HOME_TYPE;
            mLastAreaName = "";
            mLastAreaId = "";
            mLastSelectArrea = null;
            setResultUi(DISPATCH_SEND_HOME_TYPE, false);
            etMailWayNoEdt.requestFocus();
            needShowArreaList = true;
            queryArreaIfNeed(dispatchType);
        }else if (view.getId() == R.id.cupborad_save_btn){
            if(DoubleCLickUtils.isFastClick()){
                return;
            }
            queryByPhone();
        }else if(view.getId() == R.id.realtyime_voice_recognition){
            if(isWhiteStation){
                if(!isRecognizing ){
                    startVoiceRecognize();
                }else{
                    stopVoiceRecogniz();
                }
            }
        }else if(view.getId() == R.id.cupboard_skip_algo){
        //  选中表示不跳过算法
            mSkipAlgoCheck.setSelected(!mSkipAlgoCheck.isSelected());
            SharedPreUtils.getInstance(mContext).saveStorage("native_dispatch_skip_algo",
                !mSkipAlgoCheck.isSelected());
       }
	}

    /**
     * Clears the phone field before recognition starts so a recognized number is not appended to
     * old text, and arms the one-shot analytics hit.
     */
    private void startVoiceRecognize() {
        isNeedMakeUt = true;
        isRecognizing = true;
        etPhoneNumber.setText("");
        mVoiceRecogniseImage.setImageDrawable(getResources().getDrawable(R.drawable.microphone_voice_select));
        etPhoneNumber.setHint(R.string.dispatch_voice_remind);
        mVoiceRecogniseImage.setVisibility(View.VISIBLE);
        mVoiceRecognise.start();
    }

    /**
     * Does nothing unless recognizing, so repeated calls from the watcher and focus listener are
     * harmless; afterwards it checks again whether the soft keyboard must be blocked.
     */
    private void stopVoiceRecogniz() {
        if(isRecognizing){
            isRecognizing = false;
            mVoiceRecogniseImage.setImageDrawable(getResources().getDrawable(R.drawable.microphone_voice_unselct));
            etPhoneNumber.setHint(R.string.phone);
            mVoiceRecogniseImage.setVisibility(View.GONE);
            mVoiceRecognise.stop();
            detectHardwareKeyBoard();
        }
    }

    /**
     * When the soft keyboard is to be hidden, it is blocked on both the mail and phone fields.
     */
    protected void detectHardwareKeyBoard(){
        if(mStationUtils.isHideSoftKeyboard()){
            mStationUtils.forbidSoftKeyBoard(etMailWayNoEdt, this);
            mStationUtils.forbidSoftKeyBoard(etPhoneNumber, this);
        }
    }

}
