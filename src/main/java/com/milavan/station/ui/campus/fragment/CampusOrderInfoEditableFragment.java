/*
 * Runs the editable form for one parcel at intake: waybill number, logistics company, courier,
 * station order code, receiver, phone and a sequence or shelf code. Waybill input from a scanner,
 * a keyboard action, focus loss or a returned scan result goes through queryOrderInfoByMailNo to
 * OrderInfoEditablePresenter. The presenter's callbacks then fill the form, offer a pick list or
 * clear it. The shared isQuerying flag marks writes to the waybill field made in code, so its
 * watcher does not start another query for them. Every edit re-runs checkEditTextStatus, which
 * reports completeness to the host activity through OrderInfoListener; the host must implement
 * that interface and sets modes through the public setters.
 */
package com.milavan.station.ui.campus.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.constants.bizconstants.StationShelfModeConstants;
import com.milavan.station.customview.adapter.MyOrderChooseListAdapter;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.customview.view.PopupWindowCompanyList;
import com.milavan.station.customview.view.PopupWindowCourierList;
import com.milavan.station.mtop.business.datamodel.CourierDTO;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;
import com.milavan.station.navigation.Nav;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.basis.activity.BasisWareHousingActivity;
import com.milavan.station.ui.campus.activity.CampusWareHousingActivity;
import com.milavan.station.ui.community.activity.CommunityWareHousingActivity;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.IOrderInfoEditableView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.OrderInfoEditablePresenter;
import com.milavan.station.utils.PhoneUtils;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.bizUtils.SequenceUtils;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.wireless.uikit.utils.StringUtil;
import com.milavan.wireless.uikit.view.StateEditText;
import com.milavan.wireless.uikit.view.component.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

public class CampusOrderInfoEditableFragment extends
    BaseRoboFragment implements View.OnClickListener, IOrderInfoEditableView {

    /**
     * 同步包裹给OrderInfoListener返回查询包裹的状态
     */
    public enum OrderMode {
        /**
         * The mode is chosen by the host's onCheckOrderMode for each filled parcel and goes back
         * to NORMAL in resetAll and in both query callbacks.
         */
        NORMAL,
        NEED_CHANGE_CP_TO_WARE,
        INVALID_TO_WARE,
        INVALID_TO_MOVE,
        LIMIT_TO_MOVE
    }

    /**
     * onAttach casts the host activity to this interface, so each hosting activity must implement
     * it; onDataStateChanged fires on every field edit through checkEditTextStatus.
     */
    public interface OrderInfoListener {
        public void onDataStateChanged(boolean isFilled);
        public void onContinuousScanResult(String lastMailNo);

        public OrderMode onCheckOrderMode(LogisticOrderData logisticOrderData);
        public void onCheckOrderBizType(int bizType);
        public void onSelectItemFromDialog();
        public void onQueryDataIsNull();
    }

    @Nullable
    @Bind(R.id.root_layout)
    View layoutRoot;

    @Nullable
    @Bind(R.id.et_wh_mail_number)
    ScanClearEditText etWayBillNumber;

    @Nullable
    @Bind(R.id.et_wh_company)
    EditText etCompanyName;

    @Nullable
    @Bind(R.id.et_wh_company_id)
    EditText etCompanyId;

    @Nullable
    @Bind(R.id.et_wh_station_ordercode)
    EditText etStaOrderCode;

    private EditText etCompanyCourier;

    @Nullable
    @Bind(R.id.et_wh_receiver)
    EditText etReceiver;

    @Nullable
    @Bind(R.id.et_wh_phone)
    ClearEditText etPhoneNumber;

    @Nullable
    @Bind(R.id.et_wh_sequence)
    EditText etOrderSeq; //通用层还是使用sequence

    @Nullable
    @Bind(R.id.bt_wh_pickup_layout)
    View btPickuplayout;

    @Nullable
    @Bind(R.id.bt_wh_pickup)
    CheckBox btPickup;

    @Nullable
    @Bind(R.id.bt_wh_pickup_selected)
    ImageView imgPickup;
    @Nullable
    @Bind(R.id.call_imagebutton)
    ImageButton mCallButton;

    TextView actionBarUpload;
    TextView actionBarTitle;
    ImageButton actionBarBack;
    private MyOrderChooseListAdapter myOrderChooseListAdapter;
    private ListView mQueryResultList;
    private Dialog mOrderChooseDialog;
    @Nullable
    private String mCourierId;
    @Nullable
    private String mCourierName;

    /**
     * It also stays true from queryOrderInfoByMailNo until a query callback clears it, which keeps
     * MailNoTextWatcher from starting scan logic in the meantime.
     */
    private boolean isQuerying = false;//是否正在更新扫描条数据

    private boolean needQueryWhenChangeFocus = false; //运单号输入框失去焦点时是否需要查询

    private boolean isLastOperateScan = false; //前一个操作是否是扫描货样,用来确定是否进行下一步

    private boolean isQueryResultFromLC = false; //查询结果是否没有站点订单号

    private OrderInfoListener mOrderInfoListener;

    private Map<String, String> companyCourier;
    @BindString(R.string.select_company)
    String SELECT_COMPANY;

    @BindString(R.string.select_courier)
    String SELECT_COURIER;
    private List<LogisticOrderData> mQueryListData;
    private String lastSeqNumber;

    @Nullable
    private LogisticOrderData lastFillData;
    private boolean mIsSequenceEditable = true; //是否允许sequenceNumber输入框可编辑

    @NonNull
    String TAG = "DEBUG";
    private OrderMode mOrderMode = OrderMode.NORMAL; //订单模式,默认为正常模式

    /**
     * Marked nullable because onDestroy sets it to null, and callbacks that arrive later must
     * check it, as SearchPhoneRunnable does.
     */
    @Nullable
    private OrderInfoEditablePresenter mPresenter = new OrderInfoEditablePresenter();

    private boolean mKeepSequenceNumberMode = false; //默认不使用这个模式
    @Nullable
    PopupWindowCompanyList mPopupWindowCompanyList;
    @Nullable
    PopupWindowCourierList mPopupWindowCourierList;
    private boolean isContinuousScanMode = false; // 默认是取消的
    private String companyName;
    private String companyId;
    private boolean isOnlyQueryStationOrder = false;//是否只查询该站点下的运单

    private String staOrderCode;
    private String stationId;
    private int bizType;

    @Nullable
    @Bind(R.id.search_phone_list_view)
    LinearLayout searchPhoneListView;
    private boolean isFullPhone = false;
    private boolean isHidHint = false;//是否隐藏手机号检索提示字样

    private boolean isSupportPackageHome = false;
    @Nullable
    private String nextWaitQueryMailNo;
    private StationInfoData stationInfoData;

    /**
     * Runs the delayed shelf-code lookup and phone searches on the thread that created the
     * fragment.
     */
    @NonNull
    private Handler handler = new Handler();
    @NonNull
    private SearchPhoneRunnable phoneRunnable = new SearchPhoneRunnable();
    /**
     * A single shared instance: every post overwrites its shelf number, so any run that is still
     * pending queries the latest value.
     */
    protected QueryShelfCodeRunnable queryShelfCodeRunnalbe = new QueryShelfCodeRunnable();//查询架位号信息
    /**
     * Starts in digit shelf mode; setShelfMode replaces it, and checkDataValid, getShelfHint and
     * MailNoTextWatcher read it.
     */
    protected Integer shelfMode = StationShelfModeConstants.SHELF_DIGIT_MODE.getValue();
    private boolean resetButtonVisibility = true;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String id) {
        stationId = id;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getStaOrderCode() {
        return staOrderCode;
    }

    public void setStaOrderCode(String code) {
        staOrderCode = code;
    }

    public boolean isSupportPackageHome() {
        return isSupportPackageHome;
    }

    public void setSupportPackageHome(boolean supportPackageHome) {
        isSupportPackageHome = supportPackageHome;
    }

    @Nullable
    public String getmCourierId() {
        return mCourierId;
    }

    public void setmCourierId(String mCourierId) {
        this.mCourierId = mCourierId;
    }

    @Nullable
    public String getmCourierName() {
        return mCourierName;
    }


    public void setmCourierName(String mCourierName) {
        this.mCourierName = mCourierName;
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OrderInfoListener fails here with a message naming
            // the activity, rather than at the first callback.
            mOrderInfoListener = (OrderInfoListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OrderInfoListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.st_campus_order_info_editable_layout, container, false);
        // Binding fills the @Bind view fields and the two @BindString strings; views that are
        // absent from this layout stay null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both pick lists are built here and released in onDestroy; the touch listeners added in
        // setListener open them.
        mPopupWindowCompanyList = new PopupWindowCompanyList(getContext());
        mPopupWindowCourierList = new PopupWindowCourierList(getContext());
        setPageName(getClass().getSimpleName());
        // 巴枪版本使用不同的快递员输入框
        if(MilavanRuntime.getInstance().isBaqiangVersion()  ) {
            etCompanyCourier = (EditText) getView().findViewById(R.id.et_wh_company_courier);
        }else{
            etCompanyCourier = (EditText) getView().findViewById(R.id.et_wh_company_courier_phone);
        }
        // Attaches this fragment as the presenter's view before the first request is made in
        // getCompanyInfo.
        mPresenter.setView(this);
        detectHardwareKeyBoard();
        getCompanyInfo();
        // setListener relies on etCompanyCourier, which is looked up just above, and attaches the
        // watchers that from then on call checkEditTextStatus.
        setListener();
        initDialogListView();
        // 设置弹窗高度
        mPopupWindowCompanyList.initHeight(getActivity());
        mPopupWindowCourierList.initHeight(getActivity());
        // Applies any setSequenceEditable call made before the view existed, because that setter
        // skips a null etOrderSeq.
        etOrderSeq.setEnabled(mIsSequenceEditable);
        etWayBillNumber.requestFocus();
        etOrderSeq.setHint(getShelfHint(shelfMode));

        //专业站点或校园站点且入驻满30天才展示手机检索提示
        stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        // isHidHint is read only here, so setHidHint has an effect only when it is called before
        // the view is created. Example: a school-channel station that joined 45 days ago, with
        // isHidHint false, gets the search hint; at 29 days, or on any other channel, it gets the
        // plain phone hint.
        if (stationInfoData != null && (stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL
            .getValue().intValue() || stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue().intValue())) {
            if (stationInfoData.getJoinedDay() >= 30L && !isHidHint) {
                etPhoneNumber.setHint(getResources().getString(R.string.search_phone_hint_txt));
            } else {
                etPhoneNumber.setHint(getResources().getString(R.string.phone));
            }
        } else {
            etPhoneNumber.setHint(getResources().getString(R.string.phone));
        }
        // Must run after stationInfoData is read above, because setBtPickup decides the pickup
        // option's visibility from that field.
        setBtPickup();
    }

    /**
     * When the station utilities report that the soft keyboard should be hidden, it is blocked for
     * the waybill, phone and sequence fields; the other fields are untouched.
     */
    private void detectHardwareKeyBoard() {
        if (mStationUtils.isHideSoftKeyboard()) {
            mStationUtils.forbidSoftKeyBoard(etWayBillNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etPhoneNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etOrderSeq, getActivity());
        }
    }


    // 通过各种接口获取快递公司信息
    private void getCompanyInfo() {
        mPresenter.getCompanyInfoList();
    }

    // 设置输入框的监听

    private void setListener() {
        //扫描按钮显示控制
        etWayBillNumber.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        // Tapping the right drawable while the field is empty opens the scanner page with request
        // code 1, and onActivityResult handles its result.
        etWayBillNumber.setRightDrawableEmptyClickListener(new StateEditText.RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                Nav.from(getActivity())
                    .forResult(1)
                    .toUri("http://milavan.com/huoyan");
            }
        });
        // The company and courier fields act as buttons. A touch hides the keyboard, ACTION_UP
        // focuses the field and opens its pick list at the bottom of layoutRoot, and returning
        // true keeps the field from handling the touch itself.
        etCompanyName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                mStationUtils.hideSoftKeyBoard(getActivity());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPopupWindowCompanyList != null) {
                        v.requestFocus();
                        mPopupWindowCompanyList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    }
                }
                // 不传递点击事件
                return true;
            }
        });

        etCompanyCourier.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                mStationUtils.hideSoftKeyBoard(getActivity());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPopupWindowCourierList != null) {
                        v.requestFocus();
                        mPopupWindowCourierList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    }
                }
                // 不传递点击事件
                return true;
            }
        });
        // 运单号输入框失去焦点时按需查询
        etWayBillNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!StringUtils.isBlank(etWayBillNumber.getText().toString())) {
                    // needQueryWhenChangeFocus is set only by manual typing in MailNoTextWatcher;
                    // clearing it before the query keeps a second focus loss from repeating that
                    // query.
                    if (needQueryWhenChangeFocus && !hasFocus) {
                        needQueryWhenChangeFocus = false;
                        queryOrderInfoByMailNo(etWayBillNumber.getText().toString());
                    }
                }
            }
        });

        // The waybill field uses its own watcher hook. The company and courier watchers only
        // re-check completeness, while the phone watcher also drives the phone search.
        etWayBillNumber.setSelfTextWatcher(new MailNoTextWatcher());
        etCompanyName.addTextChangedListener(new CampanyTextWatcher());
        etCompanyCourier.addTextChangedListener(new CourierTextWatcher());
        etPhoneNumber.addTextChangedListener(new MyTextWatcher(false, true));
        etReceiver.addTextChangedListener(new MyTextWatcher(false));
        // receiverHint is read only here, so setEtReceiverHint must be called before onViewCreated
        // to take effect.
        etReceiver.setHint(receiverHint);
        // 显示键盘搜索或回车
        etWayBillNumber.setOnEditorActionListener(new MyOnEditorActionListener());
        etOrderSeq.addTextChangedListener(new MyTextWatcher(true));
        etOrderSeq.setText("");
        //根据mCanCall决定是否显示打电话按钮
        mCallButton.setVisibility(mCanCall ? View.VISIBLE : View.GONE);
        // The fragment itself handles the click and dispatches it by id in onClick.
        mCallButton.setOnClickListener(this);
    }

    // 按运单号查询包裹信息
    public void queryOrderInfoByMailNo(String mailNo) {

        // Blank input is ignored. isQuerying is raised before the text is written so
        // MailNoTextWatcher treats the write as coming from code, and it stays raised until
        // onQueryOrderByMailNoSuccess or onQueryOrderByMailNoFailed lowers it.
        if (!StringUtil.isBlank(mailNo)) {
            mStationUtils.hideSoftKeyBoard(getActivity());
            isQuerying = true;
            etWayBillNumber.setText(mailNo);
            // A pending focus-loss query is dropped because this call already sends one.
            needQueryWhenChangeFocus = false;
            mPresenter.getOrderInfoByMailNo(mailNo, isOnlyQueryStationOrder);
        }
    }

    /**
     * Clears the previous parcel, the company selection and the courier selection, then the
     * per-parcel inputs. Because lastFillData becomes null, the is*Modified checks afterwards
     * compare against empty text.
     */
    public void resetAll() {
        lastFillData = null;
        mOrderMode = OrderMode.NORMAL;
        etCompanyName.setText("");
        etCompanyId.setText("");
        etStaOrderCode.setText("");
        etCompanyCourier.setText("");
        mCourierName = null;
        mCourierId = null;
        resetInput();
    }

    public void resetInput() {
        // isQuerying is raised only while the waybill is cleared, so the watcher skips that write.
        // It is then restored, so a query still in flight clears it when its callback arrives.
        boolean temp = isQuerying;
        isQuerying = true; // 抑制编辑wayno逻辑
        etWayBillNumber.setText("");
        isQuerying = temp;
        etPhoneNumber.setText("");
        etPhoneNumber.setErrorState(false);
        etReceiver.setText("");
        etStaOrderCode.setText("");
        etOrderSeq.setText("");
        etWayBillNumber.requestFocus();
        // With package-home delivery on, the pickup box is checked again for the next parcel.
        if (isSupportPackageHome()) {
            btPickup.setChecked(true);
        }
    }

    /**
     * Used when a query finds nothing. It clears the station order code, phone and receiver and
     * forgets the filled parcel, but keeps the waybill, company, courier and sequence entries.
     */
    private void resetInputForQueryNoResult() {
        etStaOrderCode.setText("");
        etPhoneNumber.setText("");
        etPhoneNumber.setErrorState(false);
        etReceiver.setText("");
        lastFillData = null;
    }

    // 外部调用修改是否可以进行编辑
    public void setSequenceEditable(boolean clickable) {
        mIsSequenceEditable = clickable;
        // Before the view exists only the flag is stored, and onViewCreated applies it later.
        if (etOrderSeq != null) {
            etOrderSeq.setEnabled(mIsSequenceEditable);
        }
    }

    public void setContinuousScanMode(boolean isContinuousScanMode) {
        this.isContinuousScanMode = isContinuousScanMode;
    }

    public void setHidHint(boolean isHidHint) {
        this.isHidHint = isHidHint;
    }

    public Integer getShelfMode() {
        return shelfMode;
    }

    /**
     * @param shelfMode 架位号展示方式
     */
    public void setShelfMode(Integer shelfMode) {
        // A null argument keeps the stored mode, and the hint is computed from the mode kept.
        if (shelfMode != null) {
            this.shelfMode = shelfMode;
        }
        if (etOrderSeq != null) {
            etOrderSeq.setHint(getShelfHint(this.shelfMode));
        }

    }

    /**
     *
     * @param shelfMode，架位号显示模式
     * @return 架位号模式下提示架位号，否则提示序号
     */
    public int getShelfHint(Integer shelfMode) {
        // Returns a string resource id, not text. Null, or any mode other than SHELF_MODE
        // (SHELF_DIGIT_MODE included), gives the sequence-number hint.
        if (shelfMode != null && shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {
            return R.string.shelf_code_txt;
        } else {
            return R.string.seq_number;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
        @Nullable Intent data) {
        // A result without an Intent is ignored for every request code.
        if (data == null) {
            return;
        }
        // Only request code 1, the scanner page, is handled. Writing the result into the waybill
        // field counts as a multi-character insert in MailNoTextWatcher: a 12-character code
        // replacing empty text arrives with count 12 and is handled as a scan.
        switch (requestCode) {
            case 1: // 扫描页返回
                String result = data.getStringExtra("scan_result");
                if (result != null && !"".equals(result)) {
                    etWayBillNumber.setText(result);
                }
        }
    }

    // 检验数据是否合法
    public boolean checkDataValid() {
        // Returns true only when the phone passes checkPhoneNumber and, in SHELF_MODE or
        // SHELF_DIGIT_MODE, the station has a shelf set and ShelfCodeUtil accepts the code. Each
        // failure shows its own toast and leaves the result false. Other shelf modes skip the
        // shelf checks.
        boolean result = false;
        // 判断手机是否合法
        if (!checkPhoneNumber()) {
            etPhoneNumber.requestFocus();
            etPhoneNumber.setErrorState(true);
            showToast(getResources().getString(R.string.input_correct_phone));
        } else {
            //架位号模式下校验架位设置和架位号
            if (shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue()) || shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE
                .getValue())) {
                // When station info is missing, the shelf-set check is skipped and only the shelf
                // code itself is validated.
                if (MilavanRuntime.getInstance().getStationInfo() != null
                    && TextUtils.isEmpty(MilavanRuntime.getInstance().getStationInfo().getShelfSet())) {
                    showToast(getResources().getString(R.string.invalid_shelf_set));
                } else {
                    // 校验架位号的合法性
                    String shelfCode = etOrderSeq.getText().toString();
                    // The code is read from the sequence field, which holds the shelf code in
                    // these modes.
                    if (ShelfCodeUtil.getInstance().isCodeValid(shelfCode)) {
                        result = true;
                    } else {
                        showToast(getResources().getString(R.string.input_correct_shelf_code));
                    }
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 校验手机号，修改过的手机号不能是隐私号
     */
    private boolean checkPhoneNumber() {
        // A number in valid format passes unless it was changed from the number last filled by a
        // query and is a protected number. Example: a query fills a protected number and the
        // operator leaves it as is, giving true; the operator types a different protected number,
        // giving false.
        String phone = etPhoneNumber.getText().toString();
        boolean mobileCheck = mStationUtils.checkPhoneNumber(phone);
        if (mobileCheck) {
            if (isMobileModified()) {
                if (!StationUtils.isPhoneNumberProtected(phone)) {
                    mobileCheck = true;
                } else {
                    mobileCheck = false;
                }
            } else {
                mobileCheck = true;
            }
        }
        return mobileCheck;
    }

    public void setLastSeqNumber(String lastSeqNumber) {
        this.lastSeqNumber = lastSeqNumber;
    }

    public String getLastSeqNumber() {
        return lastSeqNumber;
    }

    // 返回表单中的相关数据
    @NonNull
    public OrderInfo getOrderInfo() {
        // Reads the field text at call time. The courier id and name are held separately in
        // mCourierId and mCourierName and are not copied into the OrderInfo.
        OrderInfo data = new OrderInfo();
        data.setWayBillNumber(etWayBillNumber.getText().toString());
        data.setCompanyId(etCompanyId.getText().toString());
        data.setStaOrderCode(etStaOrderCode.getText().toString());
        data.setCompanyName(etCompanyName.getText().toString());
        data.setReceiver(etReceiver.getText().toString());
        data.setPhone(etPhoneNumber.getText().toString());
        data.setSequence(etOrderSeq.getText().toString());
        return data;
    }

    /**
     * 连续扫描时等待查询的下一个运单号
     */
    @Nullable
    public String getNextWaitQueryMailNo() {
        return nextWaitQueryMailNo;
    }

    public void setNextWaitQueryMailNo(String mailNoNo) {
        nextWaitQueryMailNo = mailNoNo;
    }

    /**
     * 检查是否打开扫描界面
     */
    public void checkOpenScanPage() {
        // The scanner reopens only when the last waybill input came in as a multi-character
        // insert, and only when isBaqiangVersion() is false.
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && isLastOperateScan) {
            Nav.from(getActivity())
                .forResult(1)
                .toUri("http://milavan.com/huoyan");
        }
    }

    /**
     * 键盘搜索或回车时按运单号查询
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(@NonNull TextView etCaptchaCode, int what, KeyEvent event) {
            // Returns true for every action, so the editor action counts as handled. Only the
            // search action or an Enter key-down starts a query, so the matching Enter key-up does
            // nothing.
            if (what == EditorInfo.IME_ACTION_SEARCH || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // 点击搜索按钮
                queryOrderInfoByMailNo(etCaptchaCode.getText().toString());
            }
            return true;
        }
    }

    /**
     * 对运单号输入框的监听，更加详细的控制，包括长度的判断
     *
     *
     */
    class MailNoTextWatcher implements ScanClearEditText.SelfTextWatcher {

        private static final int MAILNO_MIN_LENGTH = 2;
        private String lastMailNo;

        @Override
        public void beforeTextChanged(@NonNull CharSequence string, int i, int j, int k) {
            // Keeps the text from before the change, so a shelf scan can restore it and continuous
            // scan mode can report it.
            lastMailNo = string.toString();
        }

        @Override
        public void onTextChanged(@NonNull CharSequence string, int start, int before, int count) {

            // Writes made while isQuerying is true skip all scan logic but still re-check
            // completeness at the end.
            if (!isQuerying) {
                String nextMailNo = null;
                // Two or more characters arriving in a single change count as a scan. Example: a
                // scanner inserting six characters gives count 6 and queries at once. Typing one
                // key at a time gives count 1 and only arms the focus-loss query, once the whole
                // text reaches two characters; deleting back to one character disarms it again.
                if (count >= MAILNO_MIN_LENGTH) {
                    needQueryWhenChangeFocus = false;
                    // 一次输入多个字符视为扫描
                    isLastOperateScan = true;
                    // Only the inserted part is used, so older characters around a scanned insert
                    // are ignored.
                    String inputText = string.subSequence(start, start + count).toString();
                    String mailNo = mStationUtils.checkMailNumber(inputText);
                    // In every shelf mode except DIGIT_MODE, a scanned label is first tried as a
                    // shelf code. A match restores the old waybill text without a query and
                    // returns early, skipping the status check at the end of this method.
                    if (!shelfMode.equals(StationShelfModeConstants.DIGIT_MODE.getValue())) {
                        // 扫描到的是架位号时填入架位号输入框，不查询包裹
                        String shelfCode = ShelfCodeUtil.getInstance().parseShelfCode(mailNo);
                        if (StringUtil.isNotBlank(shelfCode)) {
                            setMailNoTextNotQuery(lastMailNo);
                            etOrderSeq.setText(shelfCode);
                            mPresenter.playSound(R.raw.shelf);
                            return;
                        }
                    }

                    //是否连续扫描
                    //检查，如果为true，则直接返回处理，不进行查询
                    if (isContinuousScanMode && checkEditTextStatus() && !TextUtils.isEmpty(lastMailNo)) {
                        // Continuous mode is used when checkEditTextStatus, which also notifies
                        // the host, finds the form complete and the field already held a number.
                        // The previous number is reported to the host. The new one waits in
                        // nextWaitQueryMailNo, or null is stored when it equals the old one, since
                        // the local nextMailNo is null.
                        nextWaitQueryMailNo =
                            !mailNo.equals(lastMailNo) ? mailNo : nextMailNo;
                        // 将lastMailNo记录下来，并且通知外面刷新列表
                        mOrderInfoListener.onContinuousScanResult(lastMailNo);
                    } else {
                        // Outside continuous mode any waiting number is dropped and the scanned
                        // number is queried directly.
                        nextWaitQueryMailNo = null;
                        queryOrderInfoByMailNo(mailNo);
                    }
                } else {
                    //手动输入时等失去焦点再查询
                    needQueryWhenChangeFocus = string.length() >= MAILNO_MIN_LENGTH;
                    // 不显示扫描界面
                    isLastOperateScan = false;
                }
            }
            checkEditTextStatus();
        }

    }

    /**
     * 检查必填项是否完整：手机号、快递公司、需要时的快递员、非基础版时的序号以及运单号，
     * 并根据手机号更新打电话按钮的状态
     *
     * @return 必填项是否完整
     */
    private boolean checkEditTextStatus() {
        // Called from every watcher and from the courier list callback, so it runs on each
        // keystroke. Besides returning the result, it notifies the host and updates the call
        // button every time.
        boolean isValid = true;
        String mobile = "";
        if (etPhoneNumber != null && !TextUtils.isEmpty(etPhoneNumber.getText())) {
            mobile = etPhoneNumber.getText().toString();
        }
        boolean courierRequired = false;
        // 入库页面支持快递员账单且快递员输入框可见时，快递员必填
        if (((getActivity() instanceof BasisWareHousingActivity) ||
             (getActivity() instanceof CampusWareHousingActivity) ||
             (getActivity() instanceof CommunityWareHousingActivity)) &&
            StationUtils.isSupportCourierBill() &&
            etCompanyCourier.getVisibility() == View.VISIBLE) {
            courierRequired = true;
        }
        String courier = etCompanyCourier.getText().toString();
        // Example: on a non-base client with phone, company and waybill filled but an empty
        // sequence, the form is incomplete; on the base client the sequence is not required.
        if (TextUtils.isEmpty(mobile)
            || TextUtils.isEmpty(etCompanyName.getText().toString())
            || (courierRequired && TextUtils.isEmpty(courier))
            || (!isBaseClientVersion() && TextUtils.isEmpty(etOrderSeq.getText().toString()))
            || TextUtils.isEmpty(etWayBillNumber.getText().toString())) {
            isValid = false;
        }
        // The call button uses the same format check as checkPhoneNumber, but it rejects protected
        // numbers whether or not they were edited.
        mOrderInfoListener.onDataStateChanged(isValid);
        //手机号合法且不是隐私号时才可以打电话
        mCallButton.setEnabled( mStationUtils.checkPhoneNumber(mobile) && !StationUtils.isPhoneNumberProtected(mobile) ? true : false);
        return isValid;
    }

    // 点击单号选择框选中时，填入对应的数据
    class MyListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {

            // Picking a row fills the form from that parcel, closes the chooser and tells the host
            // that a choice was made from the dialog; a null item leaves the dialog open.
            LogisticOrderData item = (LogisticOrderData) parent.getAdapter().getItem(position);
            if (item != null) {
                fillEditTextWithData(item);
                mOrderChooseDialog.dismiss();
                mOrderInfoListener.onSelectItemFromDialog();
            }
        }
    }

    private void initDialogListView() {
        // Each part is built only when it is still null and is reused afterwards. The adapter
        // wraps mQueryListData, which onQueryOrderByMailNoSuccess refills in place before calling
        // notifyDataSetChanged.
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(getActivity());
            mQueryResultList.setDivider(new ColorDrawable(getResources().getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);
            mQueryResultList.setOnItemClickListener(new MyListItemClickListener());
        }
        if (myOrderChooseListAdapter == null) {
            mQueryListData = new ArrayList<LogisticOrderData>();
            myOrderChooseListAdapter = new MyOrderChooseListAdapter(getActivity(), mQueryListData);
            mQueryResultList.setAdapter(myOrderChooseListAdapter);
        }
        // 创建选择单号的Dialog
        if (mOrderChooseDialog == null) {
            mOrderChooseDialog = new CustomDialog.Builder(getActivity())
                .setTitle(R.string.please_select_mailno)
                .setContentView(mQueryResultList)
                .setHeigthSticky(false)
                .setCanceledOnTouchOutside(false)
                .create();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both pick lists are released and nulled, which the touch listeners in setListener check
        // for.
        if (mPopupWindowCompanyList != null) {
            mPopupWindowCompanyList.destroy();
            mPopupWindowCompanyList = null;
        }
        if (mPopupWindowCourierList != null) {
            mPopupWindowCourierList.destroy();
            mPopupWindowCourierList = null;
        }
        mPresenter.destroySound();
        // The shelf-code runnable is removed before mPresenter is nulled, because its run method
        // calls the presenter without a null check.
        handler.removeCallbacks(queryShelfCodeRunnalbe);
        mPresenter = null;
        ButterKnife.unbind(this);
    }

    // 是否基础版客户端
    private boolean isBaseClientVersion() {
        return MilavanRuntime.getInstance().isBaseClientVersion();
    }


    // 通过查询返回的结果填充数据 可能公司还是没有包含，所以需要单独的查询
    private void fillEditTextWithData(@Nullable LogisticOrderData item) {

        if (item != null) {
            // lastFillData is set first, so isCompanyModified below compares the company still on
            // screen against this new parcel's company.
            lastFillData = item;

            // isQuerying is raised around the waybill write so MailNoTextWatcher does not start
            // another query for it, and is then put back as it was.
            boolean temp = isQuerying; // query期间抑制编辑逻辑
            isQuerying = true;

            etWayBillNumber.setText(item.mailNo);

            isQuerying = temp;

            setStationId(item.getStationId());

            setBizType(item.getBizType());

            boolean isCourierginItModified = false;

            setStaOrderCode(item.getStaOrderCode());

            mOrderInfoListener.onCheckOrderBizType(item.getBizType());

            // Must be computed before the company field is overwritten below. Example: the field
            // shows company A and the parcel has B, giving true, so the courier is cleared and B's
            // couriers are requested; if the field already shows B, the result is false and the
            // courier stays.
            isCourierginItModified = isCompanyModified();

            // A parcel missing either its company id or its company name is shown as 其它 (other)
            // with id -1, and receiver, phone and courier are cleared.
            if (TextUtils.isEmpty(item.getCompanyId()) || TextUtils.isEmpty(item.getCompanyName())) {
                // 如果未查到快递公司，则默认显示其它
                etCompanyName.setText("其它");
                etCompanyId.setText("-1");
                etReceiver.setText("");
                etPhoneNumber.setText("");
                etCompanyCourier.setText("");
            } else {
                etCompanyName.setText(item.getCompanyName());
                etCompanyId.setText(item.getCompanyId());
                etReceiver.setText(item.getRecName());
                etPhoneNumber.setText(item.getMobile());
            }

            if (isCourierginItModified) {
                // 对于公司可以选择的类型，每次修改公司之后都进行快递员的更新
                etCompanyCourier.setText("");
                mCourierName = null;
                mCourierId = null;
                mPopupWindowCourierList.setmPresenter(mPresenter);
                mPopupWindowCourierList.setCompanyId(item.getCompanyId());
                // The courier list arrives in onCourierInfoListUpdate, which may auto-fill a
                // courier.
                mPresenter.getCourierList(item.getCompanyId(), 1, 100);
            }

            etStaOrderCode.setText(item.getStaOrderCode());
            // A blank station order code marks the result as having none; onCompanyItemSelected
            // then clears a protected phone number when a company is picked.
            isQueryResultFromLC = StringUtil.isBlank(item.getStaOrderCode());
            //保持序号模式下填入包裹的序号
            if (mKeepSequenceNumberMode) {
                etOrderSeq.setText(item.getOrderSeq());
            }

            //通过回调得到对应的，包裹查询返回的结果
            mOrderMode = mOrderInfoListener.onCheckOrderMode(item);
        }
    }

    /**
     * 当查询包裹详细信息返回的时候，让未填写的输入框获得焦点
     */
    private void inputWidgetFindFocus() {

        // Focus goes to the first gap: an invalid phone, otherwise an empty sequence on non-base
        // clients, otherwise back to the waybill field.
        if (!mStationUtils.checkPhoneNumber(etPhoneNumber.getText().toString())) {
            etPhoneNumber.requestFocus();
        } else if (!isBaseClientVersion() && TextUtils.isEmpty(etOrderSeq.getText().toString())) {
            etOrderSeq.requestFocus();
        } else {
            etWayBillNumber.requestFocus();
        }
    }

    /**
     * SequenceNumber自增1
     */
    public void increaseSequenceNumber() {

        try {
            // Example: lastSeqNumber "41" gives 42. Text above the int range, such as
            // "3000000000", or a null or non-numeric value makes parseInt throw, so the field is
            // cleared and the too-large toast is shown.
            long sequenceNumber = Integer.parseInt(lastSeqNumber);
            sequenceNumber++;
            etOrderSeq.setText(sequenceNumber + "");
        } catch (NumberFormatException e) {
            etOrderSeq.setText("");
            showToast(getResources().getString(R.string.sequence_number_too_large));
        }
    }

    public void increaseShelfDigitNumber(String shelf) {
        etOrderSeq.setText(shelf);
    }

    public void keepLastSequenceNumber() {
        // Writes lastSeqNumber unchanged; a null value shows as empty text.
        etOrderSeq.setText(lastSeqNumber);
    }

    // 选择器选中对应的item项目时的回调
    @Override
    public void onCourierItemSelected(String mCourierName, String mCourierId) {
        // Stores both id and name, but only the name appears in the field; writing it triggers
        // CourierTextWatcher.
        this.mCourierName = mCourierName;
        this.mCourierId = mCourierId;
        etCompanyCourier.setText(mCourierName);

    }

    @Override
    public void onExpressItemSelected(String mExpressName, String mExpressId) {

    }

    @Override
    public void onCompanyItemSelected(String mCompanyName, String mCompanyId) {
        //注意显示和存储的时候id和name是不一样的地方
        etCompanyName.setText(mCompanyName);
        etCompanyId.setText(mCompanyId);
        // needResetCourier is true only when a company was picked earlier through this method and
        // the new id differs, so the first pick keeps the courier.
        boolean needResetCourier = false;
        if (!TextUtils.isEmpty(companyName) &&
            !companyId.equals(mCompanyId)) {
            needResetCourier = true;
        }
        companyName = mCompanyName;
        companyId = mCompanyId;
        // For a parcel queried without a station order code, a protected phone number is cleared
        // when a company is picked.
        if (isQueryResultFromLC && StationUtils.isPhoneNumberProtected(etPhoneNumber.getText().toString())) {
            etPhoneNumber.setText("");
        }
        // 当输入框中的公司信息改变的时候，发出对应的请求
        if (isCompanyModified()) {
            //公司修改后更新快递员列表
            mPopupWindowCourierList.setmPresenter(mPresenter);
            // isCompanyModified compares against the filled parcel's company, or empty text when
            // no parcel is filled, so without a queried parcel any pick counts as a change and
            // reloads the courier list.
            mPopupWindowCourierList.setCompanyId(mCompanyId);
            mPresenter.getCourierList(mCompanyId, 1, 100);
            if (needResetCourier) {
                etCompanyCourier.setText("");
                mCourierName = null;
                mCourierId = null;
            }
        } else {
            // Reached when the picked company matches the queried parcel's company; the stored
            // courier name is shown again.
            if (mCourierName != null) { // 公司未修改时恢复已选的快递员
                etCompanyCourier.setText(mCourierName);
            }
        }
    }

    @Override
    public void onQueryOrderByMailNoSuccess(@Nullable List<LogisticOrderData> orderDTOList) {
        // The query flag and order mode are reset first, so each outcome starts from NORMAL until
        // fillEditTextWithData asks the host again.
        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;
        if (orderDTOList == null || orderDTOList.size() == 0) {
            resetInputForQueryNoResult();

            //通知监听者查询结果为空
            mOrderInfoListener.onQueryDataIsNull();
            //查询到结果为空的时候，当作查询失败来处理，语音提示
            mPresenter.playSound(R.raw.please_fill_data);
        } else if (orderDTOList.size() == 1) {
            fillEditTextWithData(orderDTOList.get(0));
        } else {
            // Two or more results refill the shared list in place and open the chooser; the form
            // keeps its contents until a row is picked.
            mQueryListData.clear();
            mQueryListData.addAll(orderDTOList);
            myOrderChooseListAdapter.notifyDataSetChanged();
            if (mOrderChooseDialog != null) {
                mOrderChooseDialog.show();
                mPresenter.playSound(R.raw.please_choose_data);
            }
        }
        // Runs for all three outcomes, so focus lands on the first missing field even while the
        // chooser is open.
        inputWidgetFindFocus();
    }

    @Override
    public void onQueryOrderByMailNoFailed() {
        // Leaves the form contents untouched; it only resets the query state and moves focus.
        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;
        inputWidgetFindFocus();
    }

    public boolean isMobileModified() {
        String mobile = etPhoneNumber.getText().toString();
        // With no filled parcel, any non-empty phone counts as modified. If the parcel's mobile is
        // null, every text, even empty text, counts as modified.
        return !mobile.equals(lastFillData == null ? "" : lastFillData.getMobile());
    }

    public boolean isContactModified() {
        String contact = etReceiver.getText().toString();
        // A null receiver name in the parcel is treated as empty text, so an empty field counts as
        // unchanged.
        return !contact.equals(lastFillData == null || lastFillData.getRecName() == null ? "" : lastFillData.getRecName());
    }

    public boolean isCompanyModified() {
        String company = etCompanyName.getText().toString();
        // Used by fillEditTextWithData and onCompanyItemSelected to decide whether the courier
        // list must be reloaded.
        return !company.equals(lastFillData == null ? "" : lastFillData.getCompanyName());
    }

    /**
     * 设置标记，使用上次输入的序列号排序
     */
    public boolean isKeepSequenceNumberMode() {

        return mKeepSequenceNumberMode;
    }

    public void setKeepSequenceNumberMode(boolean keepSequenceNumberMode) {
        mKeepSequenceNumberMode = keepSequenceNumberMode;
    }

    public void setIsOnlyQueryStationOrder(boolean isOnlyQueryStationOrder) {
        this.isOnlyQueryStationOrder = isOnlyQueryStationOrder;
    }

    /**
     * 让单号输入框获得焦点
     */
    public void mailNoEditTextFindFocus() {
        if (etWayBillNumber != null) {
            etWayBillNumber.requestFocus();
        }
    }

    /**
     * 收件人输入框的提示文字
     */
    private int receiverHint = R.string.receiver_name;

    public void setEtReceiverHint(int receiverHint) {
        this.receiverHint = receiverHint;
    }

    public OrderMode getOrderMode() {
        return mOrderMode;
    }

    /**
     * 从子类更新MailNoEditText内容，且不走查询逻辑
     */

    public void setMailNoTextNotQuery(String mailNoText) {

        // Unlike resetInput, this leaves isQuerying false afterwards whatever its earlier value,
        // so a query still in flight no longer stops the waybill watcher.
        isQuerying = true; // 修改抑制MailNoEditText的监听逻辑
        etWayBillNumber.setText(mailNoText);
        isQuerying = false;
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // The list holds the single presenter; after onDestroy that entry is null.
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the package-home flag once the view is gone; setBtPickup and the checkbox
        // listener set it again for a new view.
        mPresenter.destroySound();
        setSupportPackageHome(false);
    }

    /**
     * 隐藏快递员输入框
     */
    public void hideCourierPopwindow() {
        // A hidden courier field is no longer required by checkEditTextStatus;
        // onCourierInfoListUpdate shows it again when couriers arrive.
        if (etCompanyCourier != null) {
            etCompanyCourier.setVisibility(View.GONE);
        }
    }

    public void setBtPickup() {
        // The pickup option appears only in campus intake, and only when stationInfoData supports
        // package-home delivery and belongs to the school channel. With no station info nothing is
        // changed. The listener keeps the tick image and isSupportPackageHome in step with the
        // box.
        if (getActivity() instanceof CampusWareHousingActivity) {
            MilavanRuntime.getInstance().getStationInfo();
            if (stationInfoData != null) {
                if (stationInfoData.isSupportPackageHome() && stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL
                    .getValue().intValue()) {
                    btPickup.setVisibility(View.VISIBLE);
                    btPickuplayout.setVisibility(View.VISIBLE);
                    btPickup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean b) {
                            imgPickup.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                            setSupportPackageHome(btPickup.isChecked());
                        }
                    });
                } else {
                    btPickup.setVisibility(View.GONE);
                    imgPickup.setVisibility(View.GONE);
                    btPickuplayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onShowShelfCode(String shelfCode) {
        // Writing the text re-enters MyTextWatcher for the sequence field, which re-checks
        // completeness.
        etOrderSeq.setText(shelfCode);
    }

    protected class QueryShelfCodeRunnable implements Runnable {

        private String shelfNum;

        public void setData(String num) {
            shelfNum = num;
        }

        @Override
        public void run() {
            // An empty or unset shelf number sends no request.
            if (!TextUtils.isEmpty(shelfNum)) {
                mPresenter.queryShelfNum(shelfNum);
            }
        }
    }

    class SearchPhoneRunnable implements Runnable {

        private String mobile;
        private String phoneStr;

        public void setData(String mobile, String phoneStr) {
            this.mobile = mobile;
            this.phoneStr = phoneStr;
        }

        @Override
        public void run() {
            // The watcher fills only one of the two values: mobile for a full 11-character number,
            // phoneStr for a 4-character prefix. An empty station id is sent as 0.
            String stationIdstr = stationInfoData.getStationId();
            String searchType = MilavanRuntime.getInstance().isBaqiangVersion()
                ? "PAD"
                : "mobile";
            // The null check covers a run that happens after onDestroy has cleared the presenter.
            if (mPresenter != null) {
                mPresenter.getSearchPhoneByString(TextUtils.isEmpty(stationIdstr)
                        ? 0L : Long.valueOf(stationIdstr).longValue(),
                    searchType, mobile, phoneStr);
            }
        }
    }

    class ViewHolder {

        TextView phoneUserNameView;
        TextView phoneNumberView;
    }



    class CampanyTextWatcher implements TextWatcher {

        boolean isEqual;
        private String lastCompany;

        CampanyTextWatcher() {
        }

        @Override
        public void beforeTextChanged(
            @NonNull CharSequence charSequence,
            int start,
            int count,
            int after) {
            lastCompany = charSequence.toString();
        }

        @Override
        public void onTextChanged(
            @NonNull CharSequence charSequence,
            int start,
            int before,
            int count) {
            // isEqual notes whether the inserted text equals the whole previous text, as when the
            // picker writes the same company again.
            isEqual = charSequence.subSequence(start, start + count).toString()
                .equals(lastCompany);
            checkEditTextStatus();
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    }

    class CourierTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
            int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before,
            int count) {
            checkEditTextStatus();
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

    }

    class MyTextWatcher implements TextWatcher {

        private boolean isSequeNoEditText;
        private boolean isPhoneEditText;

        public MyTextWatcher(boolean isSequeNoEditText) {
            this.isSequeNoEditText = isSequeNoEditText;
        }

        public MyTextWatcher(boolean isSequeNoEditText, boolean isPhoneEditText) {
            this.isSequeNoEditText = isSequeNoEditText;
            this.isPhoneEditText = isPhoneEditText;
        }

        @Override
        public void beforeTextChanged(
            CharSequence charSequence,
            int start,
            int count,
            int after) {

        }

        @Override
        public void onTextChanged(@NonNull CharSequence charSequence, int start, int before,
            int count) {
            //序号输入框一次输入多个字符时只保留本次输入的内容
            if (isSequeNoEditText && count > 1) {
                // Example: the field holds "12" and a scanner inserts "3-4", so the length 5
                // exceeds count 3 and the field is replaced by "3-4". That write re-enters this
                // method with length equal to count and moves focus back to the waybill field.
                if (charSequence.length() > count) {
                    String inputText = charSequence.subSequence(start, start + count).toString();
                    etOrderSeq.setText(inputText);

                } else {
                    etWayBillNumber.requestFocus();
                }
            }

            // The shelf check runs for every field that uses this watcher but always queries the
            // sequence field's text. Example: "3-2" has length 3 and splits into 3 and 2. If
            // either value is within the station's maximum shelf or floor and SequenceUtils
            // accepts the text, the lookup is posted 200 ms later. Non-numeric parts throw and are
            // swallowed by the catch.
            try {
                // 验证架位号的正确性，如果正确都是进行查询处理,手动输入也是走的这条路线
                if (MilavanRuntime.getInstance().getStationInfo() !=null &&
                MilavanRuntime.getInstance().getStationInfo().getShelfMode() !=null &&
                MilavanRuntime.getInstance().getStationInfo().getShelfMode()
                    .equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue()) &&
                    (charSequence.length()) > 2 && (charSequence.length()) < 5) {
                    // 只要是用-分离的就算是简单的正确
                    String[] shelfArray = charSequence.toString().split("-");
                    if (shelfArray.length == 2) {

                        int shelfSize = Integer.parseInt(shelfArray[0]);
                        int floarSize = Integer.parseInt(shelfArray[1]);
                        if ((shelfSize <= MilavanRuntime.getInstance().getStationInfo().getMaxShelf()) ||
                            (floarSize <= MilavanRuntime.getInstance().getStationInfo().getMaxFloor())) {

                            String shelfNumStr = etOrderSeq.getText().toString();
                            if (SequenceUtils.checkShelfValid(shelfNumStr)) {
                                queryShelfCodeRunnalbe.setData(shelfNumStr);
                                handler.postDelayed(queryShelfCodeRunnalbe, 200);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            //手机号前4位搜索功能
            if (!isSequeNoEditText && isPhoneEditText && lastFillData != null && stationInfoData != null) {
                // The phone search applies only to the phone watcher, only after a parcel was
                // filled, and only for parcels whose collect order type is 3.
                if ((stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue().intValue()
                    || stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue().intValue())
                    && stationInfoData.getJoinedDay() >= 30L
                    && lastFillData.getCollectOrderType() == 3) {
                    // Exactly four characters posts a prefix search after 600 ms. Any other length
                    // hides the suggestion list and cancels a pending search, so typing a fifth
                    // digit within the delay cancels it.
                    if (charSequence.length() == 4) {
                        //打点
                        MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Tishi");
                        phoneRunnable.setData("", etPhoneNumber.getText().toString());
                        handler.postDelayed(phoneRunnable, 600);
                    } else {
                        searchPhoneListView.setVisibility(View.GONE);
                        handler.removeCallbacks(phoneRunnable);
                    }
                }

                //手机号输入完整，接口检索
                if ((stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue().intValue()
                    || stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue().intValue())
                    && lastFillData.getCollectOrderType() == 3) {
                    // An 11-character number with an empty receiver posts a full-number lookup
                    // after 100 ms. isFullPhone makes the result fill the receiver name instead of
                    // showing a list. Unlike the prefix search, this check has no joined-days
                    // condition.
                    if (charSequence.length() == 11 && TextUtils.isEmpty(etReceiver.getText().toString())) {
                        isFullPhone = true;
                        phoneRunnable.setData(etPhoneNumber.getText().toString(), "");
                        handler.postDelayed(phoneRunnable, 100);
                    } else {
                        isFullPhone = false;
                    }
                }
            }
            checkEditTextStatus();
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    }

    @Override
    public void showProgressMask(boolean show) {
        // Does nothing when the base class holds no progress dialog.
        if (mProgressDialog != null) {
            if (show) {
                mProgressDialog.showDialog();
            } else {
                mProgressDialog.dismissDialog();
            }
        }
    }

    @Override
    public void onShowUserTag(StationUserTagResponse userTag) {

    }

    /**
     * 手机检索功能
     * 查询手机检索成功
     *
     * @param phoneList 包含手机号的列表
     */
    @Override
    public void searchPhoneListSuccess(@Nullable List<SearchPhoneDTO> phoneList) {
        // In full-number mode each result overwrites the receiver name, so the last entry wins.
        // Otherwise each result becomes a row carrying its DTO as tag; tapping a row fills phone
        // and receiver and hides the list.
        if (phoneList != null && phoneList.size() > 0) {
            searchPhoneListView.removeAllViews();
            //显示手机号码至控件中
            for (int i = 0; i < phoneList.size(); i++) {
                final SearchPhoneDTO dto = phoneList.get(i);
                if (isFullPhone) {
                    etReceiver.setText(dto.getReceiverName());
                } else {
                    searchPhoneListView.setVisibility(View.VISIBLE);
                    View childView = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout, null);
                    TextView userNameView = (TextView) childView.findViewById(R.id.phone_user_name);
                    TextView phoneView = (TextView) childView.findViewById(R.id.user_phone_number);
                    TextView bottomLineView = (TextView) childView.findViewById(R.id.search_bottom_line);
                    userNameView.setText(dto.getReceiverName());
                    phoneView.setText(dto.getReceiverMobile());
                    // Only the first row gets a bottom line, and only when more rows follow it.
                    if (i == 0 && phoneList.size() > 1) {
                        bottomLineView.setVisibility(View.VISIBLE);
                    } else {
                        bottomLineView.setVisibility(View.GONE);
                    }
                    childView.setTag(dto);
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View v) {
                            searchPhoneListView.setVisibility(View.GONE);
                            final SearchPhoneDTO temseachSearchPhoneDTO = (SearchPhoneDTO) v.getTag();
                            etPhoneNumber.setText(temseachSearchPhoneDTO.getReceiverMobile());
                            etReceiver.setText(temseachSearchPhoneDTO.getReceiverName());
                        }
                    });
                    searchPhoneListView.addView(childView);
                }
            }
        } else {
            // 无数据显示
            if (!isFullPhone) {
                // An empty result in full-number mode leaves the list alone. In prefix mode a
                // single no-result row is shown, and tapping it clears phone and receiver.
                searchPhoneListView.removeAllViews();
                searchPhoneListView.setVisibility(View.VISIBLE);
                View childView = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout, null);
                TextView phoneView = (TextView) childView.findViewById(R.id.search_phone_empty_view);
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setText(getResources().getString(R.string.search_phone_empty_txt));
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etPhoneNumber.setText("");
                        etReceiver.setText("");
                        searchPhoneListView.setVisibility(View.GONE);
                    }
                });
                searchPhoneListView.addView(childView);
            }
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden in every case, through the window of the view that currently has
        // focus.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 查询手机检索失败
     */
    @Override
    public void searchPhoneListFailed() {
        // A failure is shown like an empty prefix result; in full-number mode only the keyboard is
        // hidden.
        if (!isFullPhone) {
            searchPhoneListView.removeAllViews();
            searchPhoneListView.setVisibility(View.VISIBLE);
            //显示无数据提示
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout, null);
            TextView phoneView = (TextView) childView.findViewById(R.id.search_phone_empty_view);
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(getResources().getString(R.string.search_phone_empty_txt));
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etPhoneNumber.setText("");
                    etReceiver.setText("");
                    searchPhoneListView.setVisibility(View.GONE);
                }
            });
            searchPhoneListView.addView(childView);
        }

        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 快递员列表更新
     *
     */
    @Override
    public void onCourierInfoListUpdate(@Nullable List<CourierDTO> list) {
        // The popup gets the list first, even when it is null or empty.
        mPopupWindowCourierList.updateData(list);
        if (list != null &&
            list.size() > 0) {
            etCompanyCourier.setVisibility(View.VISIBLE);
            // m counts in-service couriers (status 1) and stops once it passes 1. Example:
            // statuses 1, 0, 1 end with m = 2 and no auto-fill; statuses 0, 1 give m = 1, and that
            // courier's id and name are filled in.
            int m = 0;
            for (CourierDTO dto : list) {
                if (dto.getStatus() == 1) {
                    //统计服务中的快递员，多于一个时不自动填充
                    m ++;
                }
                if (m > 1) {
                    break;
                }
            }
            if (m == 1) {
                for (CourierDTO dto : list) {
                    if (dto.getStatus() == 1) {
                        //只有一个服务中的快递员时自动填充
                        mCourierId = String.valueOf(dto.getId());
                        mCourierName = dto.getName();
                        etCompanyCourier.setText(mCourierName);
                        mPopupWindowCourierList.setSelectionByContent(mCourierName);
                    }
                }
            }
        } else {
            // With no couriers the field is hidden, which also drops the courier requirement in
            // the checkEditTextStatus call below.
            etCompanyCourier.setVisibility(View.GONE);
        }
        checkEditTextStatus();
    }

    /**
     * 快递公司列表更新
     *
     */
    @Override
    public void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> list) {
        // Only the popup's data changes; the company field keeps its text until a company is
        // picked.
        mPopupWindowCompanyList.updateData(list);
    }

    @Override
    public void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> list) {

    }

    @Override
    public void onShowExpressTagUpdate(SpayBalanceCheckResultDTO spayBalanceCheckResultDTO) {

    }

    /**
     * Read once in setListener to decide whether the call button is shown.
     */
    private boolean mCanCall = false;


    private void onCallClick(){
        // The number is captured when the dialog is built, so edits made while it is open do not
        // change the number dialled.
        final String phoneNumber = etPhoneNumber.getText().toString();

        Dialog dialog = new CustomDialog.Builder(getActivity())
            .setNoTitlebar(true)
            .setMessage(getString(R.string.call_content, phoneNumber))
            .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {
                    //跳转打电话页面
                    PhoneUtils.call(getActivity(),phoneNumber);
                    dialog.dismiss();
                }
            }).setPositiveButtonBackground(R.drawable.button_green_fill_background_selector)
            .create();
        dialog.show();
    }

    @Override
    public void onClick(@NonNull View view) {
        // Views whose id is not the call button are ignored.
        switch (view.getId()) {
            case R.id.call_imagebutton:
                onCallClick();
                break;
        }
    }
}
