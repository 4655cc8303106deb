/*
 * Runs the form for booking a parcel into a station: waybill, company and courier pickers,
 * receiver, phone, station order code, and sequence or shelf code. MailNoTextWatcher treats an
 * insertion of two or more characters at once as a scan and typing as manual input. A scan or the
 * editor's search action asks OrderInfoEditablePresenter to look up the order; its callbacks fill
 * the form, open a chooser for several matches, or reset for manual entry. isQuerying must be set
 * around any code-driven waybill setText, or a second lookup starts. Each edit runs
 * checkEditTextStatus, which reports to the host through OrderInfoListener.
 */
package com.milavan.station.ui.basis.fragment;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.constants.StationChannelConstants;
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
import com.milavan.station.ui.community.activity.CommunityWareHousingActivity;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.IOrderInfoEditableView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.OrderInfoEditablePresenter;
import com.milavan.station.utils.DataJudgeUtil;
import com.milavan.station.utils.PhoneUtils;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.wireless.uikit.utils.StringUtil;
import com.milavan.wireless.uikit.view.StateEditText;
import com.milavan.wireless.uikit.view.component.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.StringUtils;

/**
 * Description: 自助入库录入数据页面
 */
public class BasisOrderInfoEditableFragment extends BaseRoboFragment implements View.OnClickListener, IOrderInfoEditableView {

    /**
     * Bound fields are filled in onCreateView and nulled by ButterKnife.unbind in onDestroy. The
     * public setters near the end check for null so they can be called before the view exists.
     */
    @Nullable
    @Bind(R.id.tv_wh_order_source)
    public TextView tvOrderSource;
    @Nullable
    @Bind(R.id.root_layout)
    public View layoutRoot;

    @Nullable
    @Bind(R.id.et_wh_mail_number)
    public ScanClearEditText etWayBillNumber;
    @Nullable
    @Bind(R.id.et_wh_company)
    public EditText etCompanyName;
    @Nullable
    @Bind(R.id.et_wh_company_id)
    public EditText etCompanyId;
    @Nullable
    @Bind(R.id.et_wh_station_ordercode)
    public EditText etStaOrderCode;
    /**
     * Not bound by annotation: onViewCreated picks one of two layout ids for it depending on
     * isBaqiangVersion.
     */
    protected EditText etCompanyCourier;

    @Nullable
    @Bind(R.id.et_wh_receiver)
    public EditText etReceiver;
    @Nullable
    @Bind(R.id.et_wh_phone)
    public ClearEditText etPhoneNumber;

    @Nullable
    @Bind(R.id.et_wh_sequence)
    public EditText etOrderSeq;
    @Nullable
    @Bind(R.id.call_imagebutton)
    public ImageButton mCallButton;

    // 公司列表PopWindow，包含展示列表的ListView
    @Nullable
    protected PopupWindowCompanyList mPopupWindowCompanyList;

    // 快递员列表PopWindow，包含展示列表的ListView
    @Nullable
    protected PopupWindowCourierList mPopupWindowCourierList;

    /**
     * Backing list shared by reference with myOrderChooseListAdapter. onQueryOrderByMailNoSuccess
     * replaces its contents in place so the adapter shows the new rows.
     */
    protected List<LogisticOrderData> mQueryListData;
    protected MyOrderChooseListAdapter myOrderChooseListAdapter;
    protected ListView mQueryResultList;
    protected Dialog mOrderChooseDialog;

    /**
     * True while a lookup is pending or while code writes the waybill text itself.
     * MailNoTextWatcher ignores every change while it is set.
     */
    protected boolean isQuerying = false;
    /**
     * Marks typed waybill input of at least two characters that should be looked up once the field
     * loses focus.
     */
    protected boolean needQueryWhenChangeFocus = false;
    /**
     * Records whether the last waybill change came from a scan; checkOpenScanPage reopens the scan
     * page only when it is true.
     */
    protected boolean isLastOperateScan = false;
    /**
     * Set when a filled record had a blank station order code. onCompanyItemSelected then clears a
     * protected phone number.
     */
    protected boolean isQueryResultFromLC = false;

    // 是否可输入顺序号
    protected boolean mIsSequenceEditable = true;
    /**
     * Decides whether the call button is shown. setListener applies it when views are created, and
     * setCanCall applies it afterwards.
     */
    protected boolean mCanCall;
    /**
     * Sequence text supplied by the host. increaseSequenceNumber and keepLastSequenceNumber write
     * into the field from this value, not from the field's current text.
     */
    protected String lastSeqNumber;

    @BindString(R.string.select_company)
    public String SELECT_COMPANY;
    @BindString(R.string.select_courier)
    public String SELECT_COURIER;

    /**
     * Result of the host's onCheckOrderMode for the last filled record. Lookup callbacks and
     * resetAll put it back to NORMAL.
     */
    @NonNull
    protected OrderMode mOrderMode = OrderMode.NORMAL;
    /**
     * companyName and companyId hold the last picker selection, so onCompanyItemSelected can tell
     * whether the chosen company changed.
     */
    protected String companyName;
    protected String companyId;
    /**
     * Record last put into the form. The is...Modified checks compare the fields with it, and a
     * null record compares against the empty string.
     */
    @Nullable
    protected LogisticOrderData lastFillData;

    protected OrderInfoListener mOrderInfoListener;

    /**
     * onDestroy releases its sounds and then sets it to null.
     */
    @Nullable
    protected OrderInfoEditablePresenter mPresenter = new OrderInfoEditablePresenter();

    /**
     * 是否是跳过顺序号录入的流程
     */
    protected boolean mKeepSequenceNumberMode = false;

    /**
     * 是否是连续录入模式
     */
    protected boolean isContinuousScanMode = false;

    /**
     * In continuous scan mode, holds a new scan that differs from the number still in the form,
     * for the host to read through getNextWaitQueryMailNo. It is null when nothing is waiting.
     */
    @Nullable
    protected String nextWaitQueryMailNo;

    @Nullable
    protected String mCourierName;
    @Nullable
    protected String mCourierId;

    /**
     * True while a search by a complete 11-character phone is pending. Results then fill only the
     * receiver name instead of showing the suggestion list.
     */
    protected boolean isFullPhone = false;
    /**
     * When set before onViewCreated, the plain phone hint is kept even for stations that would
     * otherwise get the search hint.
     */
    protected boolean isHidHint = false;
    @Nullable
    @Bind(R.id.search_phone_list_view)
    public LinearLayout searchPhoneListView;

    /**
     * Created with the constructing thread's looper and used to delay phone searches. onDestroy
     * removes any pending run.
     */
    @NonNull
    protected Handler handler = new Handler();
    /**
     * One reusable runnable; setData before each post replaces its inputs, so a run uses the
     * latest values given to it.
     */
    @NonNull
    protected SearchPhoneRunnable phoneRunnable = new SearchPhoneRunnable();

    /**
     * Applied as the receiver hint only in setListener, so setEtReceiverHint must be called before
     * the view is created to have an effect.
     */
    protected int receiverHint = R.string.receiver_name;

    /**
     * In shelf code mode the sequence field holds a shelf code. Its hint changes, scans are
     * checked for a shelf code, and checkDataValid validates it.
     */
    protected boolean isShelfCodeMode = false;

    /**
     * Passed with every waybill lookup to the presenter's getOrderInfoByMailNo.
     */
    protected boolean isOnlyQueryStationOrder = false;

    protected String stationId;

    protected int bizType;

    protected String staOrderCode;

    /**
     * Read once in onViewCreated. While it is null the phone search hint is not shown, and
     * SearchPhoneRunnable sends no request.
     */
    protected StationInfoData stationInfoData;

    public @Nullable String getmCourierId() {
        return mCourierId;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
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

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    public void setEtReceiverHint(int hintId) {
        receiverHint = hintId;
    }

    public boolean isKeepSequenceNumberMode() {
        return mKeepSequenceNumberMode;
    }

    public void setKeepSequenceNumberMode(boolean keepSequenceNumberMode) {
        mKeepSequenceNumberMode = keepSequenceNumberMode;
    }

    /**
     * Fails at once, with the activity named in the message, if the host does not implement
     * OrderInfoListener. The form calls that listener on every edit and lookup.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        try {
            mOrderInfoListener = (OrderInfoListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OrderInfoListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.st_basis_order_info_editable_layout, container, false);
        // Fills the @Bind and @BindString fields from the inflated layout; onDestroy undoes this
        // with ButterKnife.unbind.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters here. The popups must exist before setListener shows them on touch, and the
     * presenter needs its view before getCompanyInfo starts a request whose answer arrives in
     * onCompanyInfoListUpdate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPopupWindowCompanyList = new PopupWindowCompanyList(getContext());
        mPopupWindowCourierList = new PopupWindowCourierList(getContext());

        setPageName(getClass().getSimpleName());
        // The courier field comes from one of two layout ids, so the same layout can carry both
        // variants.
        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
            etCompanyCourier = (EditText) getView().findViewById(R.id.et_wh_company_courier);
        } else {
            etCompanyCourier = (EditText) getView().findViewById(R.id.et_wh_company_courier_phone);
        }

        mPresenter.setView(this);
        detectHardwareKeyBoard();
        getCompanyInfo();
        setListener();

        initDialogListView();

        mPopupWindowCompanyList.initHeight(getActivity());
        mPopupWindowCourierList.initHeight(getActivity());

        etOrderSeq.setEnabled(mIsSequenceEditable);
        etWayBillNumber.requestFocus();

        // Repeats the hint choice of setShelfCodeMode, which skips it when called before the view
        // exists.
        etOrderSeq.setHint(isShelfCodeMode ? R.string.shelf_code_txt : R.string.seq_number);

        stationInfoData = MilavanRuntime.getInstance().getStationInfo();

        // The search hint is used only for professional or school channel stations that joined at
        // least 30 days ago, and only when setHidHint(true) was not called. For example, a school
        // station at day 29 gets the plain phone hint.
        if (stationInfoData != null) {
            if ((stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue().intValue() ||
                    stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue().intValue()) &&
                    stationInfoData.getJoinedDay() >= 30 && !isHidHint) {

                etPhoneNumber.setHint(getResources().getString(R.string.search_phone_hint_txt));

            } else {
                etPhoneNumber.setHint(getResources().getString(R.string.phone));
            }
        } else {
            etPhoneNumber.setHint(getResources().getString(R.string.phone));
        }
    }

    /**
     * 检测到硬件键盘，强制关闭软键盘
     */
    protected void detectHardwareKeyBoard() {
        // When a hardware keyboard takes over, the soft keyboard is blocked on the three fields
        // that take typed or scanned input.
        if (mStationUtils.isHideSoftKeyboard()) {
            mStationUtils.forbidSoftKeyBoard(etWayBillNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etPhoneNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etOrderSeq, getActivity());
        }
    }

    protected void getCompanyInfo() {
        // The presenter delivers the company list to onCompanyInfoListUpdate, which feeds the
        // company popup.
        mPresenter.getCompanyInfoList();
    }

    protected void setListener() {
        // The right drawable of the waybill field opens the scan page only outside the Baqiang
        // build. Inside it, the field is switched to its Baqiang mode instead.
        etWayBillNumber.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());

        etWayBillNumber.setRightDrawableEmptyClickListener(new StateEditText.RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                // Request code 1 brings the scan result back through onActivityResult.
                Nav.from(BasisOrderInfoEditableFragment.this.getActivity())
                        .forResult(1).toUri("http://milavan.com/huoyan");
            }
        });

        // Returning true for every touch event keeps the company field from taking typed input,
        // and the statistics click is logged on each event, not only on release. Only ACTION_UP
        // opens the popup, anchored to the bottom of the root layout.
        etCompanyName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                // close soft keyboard
                mStationUtils.hideSoftKeyBoard(getActivity());

                if (getActivity() instanceof  BasisWareHousingActivity) {
                    MilavanStatistics.ctrlClick("Button_ExpressCompany");
                } else if (getActivity() instanceof CommunityWareHousingActivity) {
                    MilavanStatistics.ctrlClick("Button_ExpressCompany");
                }

                if (event.getAction() == MotionEvent.ACTION_UP && null != mPopupWindowCompanyList) {
                    v.requestFocus();
                    mPopupWindowCompanyList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }
                return true;
            }
        });

        // Same pattern as the company field: the keyboard is hidden, all touches are consumed, and
        // release opens the courier popup.
        etCompanyCourier.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                mStationUtils.hideSoftKeyBoard(getActivity());

                if (event.getAction() == MotionEvent.ACTION_UP && null != mPopupWindowCourierList) {
                    v.requestFocus();
                    mPopupWindowCourierList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }
                return true;
            }
        });

        etWayBillNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Typed input is looked up only when the field loses focus with non-blank text and
                // a pending needQueryWhenChangeFocus. The flag is cleared first so the lookup runs
                // once.
                if (!StringUtils.isBlank(etWayBillNumber.getText().toString())) {
                    if (needQueryWhenChangeFocus && !hasFocus) {
                        needQueryWhenChangeFocus = false;
                        queryOrderInfoByMailNo(etWayBillNumber.getText().toString());
                    }
                }
            }
        });

        etWayBillNumber.setSelfTextWatcher(new MailNoTextWatcher());
        etCompanyName.addTextChangedListener(new CampanyTextWatcher());
        etCompanyCourier.addTextChangedListener(new CourierTextWatcher());

        // Only the phone watcher gets the phone flag, which enables the phone search. The receiver
        // watcher only reruns the completeness check.
        etPhoneNumber.addTextChangedListener(new MyTextWatcher(false, true));
        etReceiver.addTextChangedListener(new MyTextWatcher(false));
        etReceiver.setHint(receiverHint);

        etWayBillNumber.setOnEditorActionListener(new MyOnEditorActionListener());

        mCallButton.setVisibility(mCanCall ? View.VISIBLE : View.GONE);
        mCallButton.setOnClickListener(this);

        // The order source stays hidden until fillEditTextWithData or resetInputForQueryNoResult
        // shows it.
        etOrderSeq.setVisibility(isBaseClientVersion() ? View.GONE : View.VISIBLE);
        tvOrderSource.setVisibility(View.GONE);
    }

    /**
     * Writes a looked-up record into the form and reports its biz type and order mode to the host.
     * A null record changes nothing.
     */
    protected void fillEditTextWithData(@Nullable LogisticOrderData fillData) {

        if(null != fillData) {
            lastFillData = fillData;
            // The earlier isQuerying value is restored rather than false, so a lookup already in
            // progress stays flagged after the waybill is written.
            boolean savedState = isQuerying;
            // 填充运单号时不触发查单
            isQuerying = true;
            etWayBillNumber.setText(fillData.mailNo);
            isQuerying = savedState;

            stationId = fillData.getStationId();
            bizType = fillData.getBizType();
            staOrderCode = fillData.getStaOrderCode();
            mOrderInfoListener.onCheckOrderBizType(bizType);

            // lastFillData is already the new record here, so this compares the company currently
            // shown with the new record's company. For example, a field showing A and a record for
            // B gives true, which clears the courier and fetches couriers for B.
            boolean compa = isCompanyModified();
            String companyId = fillData.getCompanyId();
            String companyName = fillData.getCompanyName();
            // A record missing either company id or name gets the fixed fallback name and id -1,
            // and receiver, phone and courier are cleared.
            if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(companyName)) {
                etCompanyName.setText("其它");
                etCompanyId.setText("-1");
                etReceiver.setText("");
                etPhoneNumber.setText("");

                etCompanyCourier.setText("");
            } else {
                etCompanyName.setText(fillData.getCompanyName());
                etCompanyId.setText(fillData.getCompanyId());
                etReceiver.setText(fillData.getRecName());
                etPhoneNumber.setText(fillData.getMobile());
            }

            if (compa) {
                etCompanyCourier.setText("");
                mCourierName = null;
                mCourierId = null;
                mPopupWindowCourierList.setmPresenter(mPresenter);
                mPopupWindowCourierList.setCompanyId(fillData.getCompanyId());
                // The courier list for the record's company arrives in onCourierInfoListUpdate,
                // which may preselect a single active courier.
                mPresenter.getCourierList(fillData.getCompanyId(), 1L, 100L);
            }

            etStaOrderCode.setText(fillData.getStaOrderCode());

            // A blank station order code sets isQueryResultFromLC; onCompanyItemSelected reads
            // this flag.
            isQueryResultFromLC = StringUtil.isBlank(fillData.getStaOrderCode());

            if (mKeepSequenceNumberMode) {
                // Only in keep-sequence mode does the record's sequence replace the field;
                // otherwise the field keeps its current value.
                etOrderSeq.setText(fillData.getOrderSeq());
            }

            // Must run after the fields are written, because the host decides the mode from the
            // same record.
            mOrderMode = mOrderInfoListener.onCheckOrderMode(fillData);

            tvOrderSource.setVisibility(View.VISIBLE);

            if (DataJudgeUtil.isTradeOrder(fillData.orderSource)) {
                tvOrderSource.setText(getResources().getString(R.string.order_source_trade_desc));
                tvOrderSource.setTextColor(getResources().getColor(R.color.orange0));
            } else {
                tvOrderSource.setText(getResources().getString(R.string.order_source_untrade_desc));
                tvOrderSource.setTextColor(getResources().getColor(R.color.font_black));
            }
        }
    }

    /**
     * Moves focus to the first field still needing input: the phone if it fails the number check,
     * then the sequence when it is shown and empty, otherwise the waybill for the next scan.
     */
    protected void inputWidgetFindFocus() {
        if (!mStationUtils.checkPhoneNumber(etPhoneNumber.getText().toString())) {
            etPhoneNumber.requestFocus();
        } else {
            if (!isBaseClientVersion() && TextUtils.isEmpty(etOrderSeq.getText().toString())) {
                etOrderSeq.requestFocus();
            } else {
                etWayBillNumber.requestFocus();
            }
        }
    }

    /**
     * 为顺序号自增1
     */
    public void increaseSequenceNumber() {
        try {
            // Parses as an int and widens to long. "41" becomes 42, while null, non-numeric text
            // or values past the int range such as "3000000000" throw, which clears the field and
            // shows a toast.
            long sequenceNumber = Integer.parseInt(lastSeqNumber);
            ++sequenceNumber;
            etOrderSeq.setText("" + sequenceNumber);
        } catch (NumberFormatException e) {
            etOrderSeq.setText("");
            showToast(getResources().getString(R.string.sequence_number_too_large));
        }
    }

    public void keepLastSequenceNumber() {
        etOrderSeq.setText(lastSeqNumber);
    }

    /**
     * Blank input does nothing. isQuerying stays true until the success or failure callback clears
     * it, so the setText here and any edits during the request start no second lookup.
     */
    public void queryOrderInfoByMailNo(String mailNo) {
        if (!StringUtil.isBlank(mailNo)) {
            // 关闭软键盘
            mStationUtils.hideSoftKeyBoard(getActivity());

            // 更新输入的数据
            isQuerying = true;
            etWayBillNumber.setText(mailNo);
            needQueryWhenChangeFocus = false;
            // 发起网络请求查询快递信息
            mPresenter.getOrderInfoByMailNo(mailNo, isOnlyQueryStationOrder);
        }
    }

    public void resetAll() {
        // Also clears what resetInput keeps (company, courier, station order code and the stored
        // record), so the next lookup is treated as a first fill.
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

    /**
     * Clears the per-parcel fields and refocuses the waybill. Company, courier, sequence and
     * lastFillData are left untouched.
     */
    public void resetInput() {
        // The earlier isQuerying value is restored so that clearing the waybill neither starts nor
        // ends a lookup.
        boolean savedState = isQuerying;
        isQuerying = true;
        etWayBillNumber.setText("");
        isQuerying = savedState;

        etPhoneNumber.setText("");
        etPhoneNumber.setErrorState(false);
        etReceiver.setText("");
        etStaOrderCode.setText("");
        etWayBillNumber.requestFocus();

        tvOrderSource.setText("");
        tvOrderSource.setVisibility(View.GONE);
    }

    /**
     * Used when a lookup finds nothing. It keeps the scanned waybill and the company, clears
     * receiver data and the stored record, and shows the non-trade source label.
     */
    protected void resetInputForQueryNoResult() {
        etStaOrderCode.setText("");
        etPhoneNumber.setText("");
        etPhoneNumber.setErrorState(false);
        etReceiver.setText("");

        lastFillData = null;

        tvOrderSource.setVisibility(View.VISIBLE);
        tvOrderSource.setText(getResources().getString(R.string.order_source_untrade_desc));
        tvOrderSource.setTextColor(getResources().getColor(R.color.font_black));
    }

    public void setContinuousScanMode(boolean mode) {
        isContinuousScanMode = mode;
    }

    public void setShelfCodeMode(boolean mode) {
        // The field may not exist yet; onViewCreated applies the same hint once it does.
        isShelfCodeMode = mode;
        if (null != etOrderSeq) {
            etOrderSeq.setHint(isShelfCodeMode ? R.string.shelf_code_txt : R.string.seq_number);
        }
    }

    public boolean isShelfCodeMode() {
        return isShelfCodeMode;
    }

    /**
     * Request code 1 is the scan page opened from the waybill drawable or checkOpenScanPage.
     * Writing the result without isQuerying lets MailNoTextWatcher see a multi-character insertion
     * and look it up as a scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 1:
                    String result = data.getStringExtra("scan_result");
                    if (result != null && !"".equals(result)) {
                        etWayBillNumber.setText(result);
                    }
                    break;
            }
        }
    }

    /**
     * 检查数据有效性
     * @return true表示有效
     */
    public boolean checkDataValid() {
        // The phone is checked first; the shelf code is checked only when the phone passes, so at
        // most one toast is shown.
        boolean ret = true;

        if (!checkPhoneNumber()) {
            etPhoneNumber.requestFocus();
            etPhoneNumber.setErrorState(true);

            showToast(getResources().getString(R.string.input_correct_phone));

            ret = false;
        } else if (isShelfCodeMode) {
            String shelfCode = etOrderSeq.getText().toString();

            if (!ShelfCodeUtil.getInstance().isCodeValid(shelfCode)) {
                showToast(getResources().getString(R.string.input_correct_shelf_code));
                ret = false;
            }
        }

        return ret;
    }

    /**
     * A valid number still fails if it was changed from the looked-up value and is in protected
     * form. An unchanged protected number from the record passes.
     */
    protected boolean checkPhoneNumber() {
        String phone = etPhoneNumber.getText().toString();
        boolean ret = mStationUtils.checkPhoneNumber(phone);

        if (ret && isMobileModified()) {
            if (StationUtils.isPhoneNumberProtected(phone)) {
                ret = false;
            }
        }

        return ret;
    }

    public void setLastSeqNumber(String lastSeqNumber) {
        this.lastSeqNumber = lastSeqNumber;
    }

    /**
     * Takes every value from the fields' current text, so it reflects manual edits, not
     * lastFillData.
     */
    @NonNull
    public OrderInfo getOrderInfo() {
        OrderInfo result = new OrderInfo();
        result.setWayBillNumber(etWayBillNumber.getText().toString());
        result.setCompanyId(etCompanyId.getText().toString());
        result.setStaOrderCode(etStaOrderCode.getText().toString());
        result.setCompanyName(etCompanyName.getText().toString());
        result.setReceiver(etReceiver.getText().toString());
        result.setPhone(etPhoneNumber.getText().toString());
        result.setSequence(etOrderSeq.getText().toString());
        return result;
    }

    @Nullable
    public String getNextWaitQueryMailNo() {
        return nextWaitQueryMailNo;
    }

    public void setNextWaitQueryMailNo(String nextWaitQueryMailNo) {
        this.nextWaitQueryMailNo = nextWaitQueryMailNo;
    }

    public void checkOpenScanPage() {
        // Reopens the scanner after a scan-driven entry so scanning can continue, but never in the
        // Baqiang build.
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && isLastOperateScan) {
            Nav.from(getActivity()).forResult(1).toUri("http://milavan.com/huoyan");
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.call_imagebutton:
                onCallClick();
                break;
        }
    }

    protected void onCallClick() {
        // The number is captured when the dialog is built, so the call uses it even if the field
        // changes while the dialog is open.
        final String phoneNumber = etPhoneNumber.getText().toString();

        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setNoTitlebar(true)
                .setMessage(getString(R.string.call_content, phoneNumber))
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        PhoneUtils.call(getActivity(), phoneNumber);
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonBackground(R.drawable.button_green_fill_background_selector)
                .create()
                .show();
    }

    protected boolean checkEditTextStatus() {
        // Complete needs phone, company and waybill, plus the sequence outside the base client.
        // The courier is also needed in the community activity with courier bill support while its
        // field is visible.
        boolean ret = true;

        String phone = etPhoneNumber.getText().toString();

        boolean courierFilled = true;
        if (getActivity() instanceof CommunityWareHousingActivity && StationUtils.isSupportCourierBill()
                && (etCompanyCourier.getVisibility() == View.VISIBLE)) {
            courierFilled = !TextUtils.isEmpty(etCompanyCourier.getText().toString());
        }

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(etCompanyName.getText().toString())
                || !courierFilled
                || (!isBaseClientVersion() && TextUtils.isEmpty(etOrderSeq.getText().toString()))
                || TextUtils.isEmpty(etWayBillNumber.getText().toString())) {

            ret = false;
        }

        // The host is told the state on every call, even when it has not changed.
        mOrderInfoListener.onDataStateChanged(ret);

        // The call button depends only on the phone, so it can be enabled while other fields are
        // still empty.
        mCallButton.setEnabled(mStationUtils.checkPhoneNumber(phone)
                && !StationUtils.isPhoneNumberProtected(phone));

        return ret;
    }

    /**
     * Each part is built only while null, so a second call keeps the existing list, adapter and
     * dialog.
     */
    protected void initDialogListView() {
        // 初始化dialog
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(getActivity());
            // 设置下divider
            mQueryResultList.setDivider(new ColorDrawable(getResources()
                    .getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);

            mQueryResultList.setOnItemClickListener(new MyListItemClickListener());
        }

        if (myOrderChooseListAdapter == null) {
            mQueryListData = new ArrayList<LogisticOrderData>();
            myOrderChooseListAdapter = new MyOrderChooseListAdapter(getActivity(), mQueryListData);
            mQueryResultList.setAdapter(myOrderChooseListAdapter);
        }

        if (mOrderChooseDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            mOrderChooseDialog = builder.setTitle(R.string.please_select_mailno)
                    .setContentView(mQueryResultList)
                    .setHeigthSticky(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
    }

    protected boolean isBaseClientVersion() {
        return MilavanRuntime.getInstance().isBaseClientVersion();
    }

    @Override
    public void searchPhoneListSuccess(@Nullable List<SearchPhoneDTO> searchPhoneDTOList) {
        if (searchPhoneDTOList != null && searchPhoneDTOList.size() > 0) {
            searchPhoneListView.removeAllViews();

            for (int i = 0; i < searchPhoneDTOList.size(); i++) {
                final SearchPhoneDTO searchPhoneDTO = searchPhoneDTOList.get(i);
                if (isFullPhone) {
                    etReceiver.setText(searchPhoneDTO.getReceiverName());
                } else {
                    searchPhoneListView.setVisibility(View.VISIBLE);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout, null);
                    TextView phoneUserName = (TextView) view.findViewById(R.id.phone_user_name);
                    TextView userPhoneNumber = (TextView) view.findViewById(R.id.user_phone_number);
                    TextView searchBottomLine = (TextView) view.findViewById(R.id.search_bottom_line);

                    phoneUserName.setText(searchPhoneDTO.getReceiverName());
                    userPhoneNumber.setText(searchPhoneDTO.getReceiverMobile());

                    // Only the first row shows a bottom line, and only when there are at least two
                    // rows.
                    if (i == 0 && searchPhoneDTOList.size() > 1) {
                        searchBottomLine.setVisibility(View.VISIBLE);
                    } else {
                        searchBottomLine.setVisibility(View.GONE);
                    }

                    // The tag carries the row's record to the click handler, so the shared
                    // listener code needs no captured index.
                    view.setTag(searchPhoneDTO);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View v) {
                            searchPhoneListView.setVisibility(View.GONE);
                            SearchPhoneDTO searchPhoneDTO = (SearchPhoneDTO) v.getTag();
                            // 点击到某一项后，填充界面的手机号和收件人
                            etPhoneNumber.setText(searchPhoneDTO.getReceiverMobile());
                            etReceiver.setText(searchPhoneDTO.getReceiverName());
                        }
                    });

                    searchPhoneListView.addView(view);
                }
            }
        } else {
            // An empty result after a partial search shows a single empty-state row. Tapping it
            // clears phone and receiver and hides the list.
            if (!isFullPhone) {
                searchPhoneListView.removeAllViews();
                searchPhoneListView.setVisibility(View.VISIBLE);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout, null);
                TextView searchPhoneEmptyView = (TextView) view.findViewById(R.id.search_phone_empty_view);
                searchPhoneEmptyView.setVisibility(View.VISIBLE);
                searchPhoneEmptyView.setText(getResources().getString(R.string.search_phone_empty_txt));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etPhoneNumber.setText("");
                        etReceiver.setText("");
                        searchPhoneListView.setVisibility(View.GONE);
                    }
                });

                searchPhoneListView.addView(view);
            }
        }

        // The keyboard is hidden through the window of the currently focused view, so the results
        // are not covered.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void searchPhoneListFailed() {
        if (!isFullPhone) {
            searchPhoneListView.removeAllViews();
            searchPhoneListView.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout, null);
            TextView searchPhoneEmptyView = (TextView) view.findViewById(R.id.search_phone_empty_view);
            searchPhoneEmptyView.setVisibility(View.VISIBLE);
            searchPhoneEmptyView.setText(getResources().getString(R.string.search_phone_empty_txt));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etPhoneNumber.setText("");
                    etReceiver.setText("");
                    searchPhoneListView.setVisibility(View.GONE);
                }
            });

            searchPhoneListView.addView(view);
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onShowUserTag(StationUserTagResponse result) {

    }

    @Override
    public void onShowShelfCode(String shelfCode) {

    }

    @Override
    public void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> dataList) {
        mPopupWindowCompanyList.updateData(dataList);
    }

    /**
     * The courier field appears only for a non-empty list. Counting couriers with status 1 stops
     * at two; exactly one is preselected. For example, statuses 0,1,0 select the second courier,
     * and 1,1 select none.
     */
    @Override
    public void onCourierInfoListUpdate(@Nullable List<CourierDTO> courierList) {
        mPopupWindowCourierList.updateData(courierList);
        if (courierList != null && courierList.size() > 0) {
            etCompanyCourier.setVisibility(View.VISIBLE);
            int count = 0;
            for (CourierDTO courierDTO : courierList) {
                if (courierDTO.getStatus() == 1) {
                    ++count;
                }
                // 超过一个即可停止计数
                if (count > 1) {
                    break;
                }
            }

            if (count == 1) {
                for (CourierDTO courierDTO : courierList) {
                    if (courierDTO.getStatus() == 1) {
                        // 若列表里只有一个快递员处于UI显示状态，则默认选中为那个快递员
                        mCourierId = String.valueOf(courierDTO.getId());
                        mCourierName = courierDTO.getName();
                        etCompanyCourier.setText(mCourierName);
                        mPopupWindowCourierList.setSelectionByContent(mCourierName);
                    }
                }
            }
        } else {
            etCompanyCourier.setVisibility(View.GONE);
        }
        // Rerun because showing or hiding the courier field changes whether the courier is
        // required.
        checkEditTextStatus();
    }

    @Override
    public void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> dataList) {

    }

    @Override
    public void onShowExpressTagUpdate(SpayBalanceCheckResultDTO resultDTO) {

    }

    @Override
    public void onCompanyItemSelected(String companyName, String companyId) {
        etCompanyName.setText(companyName);
        etCompanyId.setText(companyId);

        // True only when a previous picker choice exists and its id differs. A first choice
        // therefore never clears a courier that came from a record.
        boolean shouldClearCourierInfo = !TextUtils.isEmpty(this.companyName) && !this.companyId.equals(companyId);

        this.companyName = companyName;
        this.companyId = companyId;

        // When the record had no station order code and the phone is in protected form, the phone
        // is cleared so a new number must be entered.
        if (isQueryResultFromLC && StationUtils.isPhoneNumberProtected(etPhoneNumber.getText().toString())) {
            etPhoneNumber.setText("");
        }

        // A company different from the record's reloads couriers. Otherwise the stored courier
        // name is put back.
        if (isCompanyModified()) {
            mPopupWindowCourierList.setmPresenter(mPresenter);
            mPopupWindowCourierList.setCompanyId(companyId);
            mPresenter.getCourierList(companyId, 1L, 100L);
            if (shouldClearCourierInfo) {
                etCompanyCourier.setText("");
                mCourierName = null;
                mCourierId = null;
            }
        } else {
            if (null != mCourierName) {
                etCompanyCourier.setText(mCourierName);
            }
        }
    }

    @Override
    public void onCourierItemSelected(String mCourierName, String mCourierId) {
        this.mCourierName = mCourierName;
        this.mCourierId = mCourierId;
        etCompanyCourier.setText(mCourierName);
    }

    @Override
    public void onExpressItemSelected(String expressName, String expressId) {

    }

    @Override
    public void onQueryOrderByMailNoSuccess(@Nullable List<LogisticOrderData> dataList) {
        // Clearing isQuerying first lets later scans be watched again.
        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;
        // 无返回数据
        if (dataList == null || dataList.size() == 0) {
            resetInputForQueryNoResult();

            mOrderInfoListener.onQueryDataIsNull();

            // for audio
            mPresenter.playSound(R.raw.please_fill_data);
        } else {
            // 只有一条返回数据直接填充输入框
            if (dataList.size() == 1) {
                LogisticOrderData fillData = dataList.get(0);

                fillEditTextWithData(fillData);
            } else {
                mQueryListData.clear();
                mQueryListData.addAll(dataList);
                myOrderChooseListAdapter.notifyDataSetChanged();
                if (null != mOrderChooseDialog) {
                    mOrderChooseDialog.show();

                    // for audio
                    mPresenter.playSound(R.raw.please_choose_data);
                }
            }
        }

        // Runs in every case, so after several rows the focus moves before a row is chosen.
        inputWidgetFindFocus();
    }

    @Override
    public void onQueryOrderByMailNoFailed() {
        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;
        inputWidgetFindFocus();
    }

    public boolean isMobileModified() {
        // With no stored record, any non-empty phone counts as modified.
        return !etPhoneNumber.getText().toString().equals(lastFillData != null ? lastFillData.getMobile() : "");
    }

    public boolean isContactModified() {
        // A record with a null receiver name matches an empty field. The phone and company checks
        // have no such null case, so a null value there always counts as modified.
        return !etReceiver.getText().toString().equals(lastFillData != null && lastFillData.getRecName() != null ? lastFillData.getRecName() : "");
    }

    public boolean isCompanyModified() {
        return !etCompanyName.getText().toString().equals(lastFillData != null ? lastFillData.getCompanyName() : "");
    }

    @NonNull
    public OrderMode getOrderMode() {
        return mOrderMode;
    }

    /**
     * Sets isQuerying back to false, not to its earlier value, so a pending lookup's flag is
     * cleared as well.
     */
    public void setMailNoTextNotQuery(String mailNo) {
        isQuerying = true;
        etWayBillNumber.setText(mailNo);
        isQuerying = false;
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // The presenter is returned to the base fragment, which uses the list for its presenters.
        List<BasePresenter> list = new ArrayList<BasePresenter>();
        list.add(mPresenter);
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sounds are released when the view goes; onDestroy releases them again before dropping
        // the presenter.
        mPresenter.destroySound();
    }

    @Override
    public void onDestroy() {
        // Popups and the pending phone search are released before the presenter is nulled and the
        // views are unbound.
        super.onDestroy();

        if (mPopupWindowCompanyList != null) {
            mPopupWindowCompanyList.destroy();
            mPopupWindowCompanyList = null;
        }

        if (mPopupWindowCourierList != null) {
            mPopupWindowCourierList.destroy();
            mPopupWindowCourierList = null;
        }

        handler.removeCallbacks(phoneRunnable);
        mPresenter.destroySound();
        mPresenter = null;

        ButterKnife.unbind(this);
    }

    public void setHidHint(boolean isHidHint) {
        this.isHidHint = isHidHint;
    }

    public void setIsOnlyQueryStationOrder(boolean onlyQueryStationOrder) {
        isOnlyQueryStationOrder = onlyQueryStationOrder;
    }

    /**
     * Tells scans from typing by how many characters a single change inserted: MAILNO_MIN_LENGTH
     * or more at once is a scan, fewer is typing.
     */
    protected class MailNoTextWatcher implements ScanClearEditText.SelfTextWatcher {
        // 少于两位，不判断
        protected static final int MAILNO_MIN_LENGTH = 2;

        protected String lastMailNo;

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            // Keeps the whole text before the change, which is the previous waybill when a scan is
            // appended or replaces it.
            lastMailNo = s.toString();
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            if (!isQuerying) {
                // 用户是扫描，不是拼音输入
                if (count >= MAILNO_MIN_LENGTH) {
                    needQueryWhenChangeFocus = false;
                    isLastOperateScan = true;
                    // 扫描是一次性输入的，获取用户扫描的内容
                    String mailNo = s.subSequence(start, start + count).toString();
                    // 检查是否是菜鸟运单
                    mailNo = mStationUtils.checkMailNumber(mailNo);

                    if (isShelfCodeMode) {
                        // A scanned shelf code is not a waybill. The previous waybill is put back
                        // without a lookup, and the code goes into the sequence field.
                        String shelfCode = ShelfCodeUtil.getInstance().parseShelfCode(mailNo);
                        if (StringUtil.isNotBlank(shelfCode)) {
                            setMailNoTextNotQuery(lastMailNo);
                            etOrderSeq.setText(shelfCode);
                            mPresenter.playSound(R.raw.shelf);

                            return;
                        }
                    }

                    if (isContinuousScanMode) {
                        // A complete form with a previous number hands that number to the host and
                        // parks the new scan, or null if it is the same number.
                        if (checkEditTextStatus() && !TextUtils.isEmpty(lastMailNo)) {
                            nextWaitQueryMailNo = mailNo.equals(lastMailNo) ? null : mailNo;
                            mOrderInfoListener.onContinuousScanResult(lastMailNo);
                        } else {
                            nextWaitQueryMailNo = null;
                            // 若表单内容还没填充完，则立即查询当前扫描的单号
                            queryOrderInfoByMailNo(mailNo);
                        }
                    } else {
                        nextWaitQueryMailNo = null;
                        queryOrderInfoByMailNo(mailNo);
                    }
                } else {
                    // 表明用户是键盘输入，或者复制粘贴
                    needQueryWhenChangeFocus = s.length() >= MAILNO_MIN_LENGTH;
                    isLastOperateScan = false;
                }
            }

            // Runs for every change, including those ignored while isQuerying is set.
            checkEditTextStatus();
        }
    }


    /**
     * Carries either a full mobile or a partial string, and setData leaves the other empty. An
     * empty station id is sent as 0, and the source tag depends on the Baqiang build.
     */
    protected class SearchPhoneRunnable implements Runnable {

        private String phoneStr;
        private String mobile;

        public void setData(String mobile, String phoneStr) {
            this.mobile = mobile;
            this.phoneStr = phoneStr;
        }

        @Override
        public void run() {
            if (null != stationInfoData) {
                String stationId = stationInfoData.getStationId();
                String source;
                if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                    source = "PAD";
                } else {
                    source = "mobile";
                }
                mPresenter.getSearchPhoneByString(TextUtils.isEmpty(stationId) ? 0 : Long.valueOf(stationId),
                        source, mobile, phoneStr);
            }
        }
    }

    /**
     * Saves the whole previous text, compares the inserted part with it into isEqual, and reruns
     * the completeness check.
     */
    protected class CampanyTextWatcher implements TextWatcher {
        private String lastCompany;
        boolean isEqual;

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            lastCompany = s.toString();
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            String _text = s.subSequence(start, start + count).toString();
            isEqual = _text.equals(lastCompany);

            checkEditTextStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    protected class CourierTextWatcher implements TextWatcher {
        /**
         * Only reruns the completeness check, which needs a courier in some activities.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkEditTextStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The two-argument constructor turns on phone search. The one-argument one leaves
     * isPhoneEditText false, so only the completeness check runs.
     */
    protected class MyTextWatcher implements TextWatcher {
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            // A multi-character insertion into text that already has content replaces the whole
            // field with the inserted part. For example, "12" plus an inserted "345" becomes
            // "345". When the insertion is the whole text, focus moves to the waybill.
            if (isSequeNoEditText && count > 1) {
                if (s.length() > count) {
                    String seqNo = s.subSequence(start, start + count).toString();
                    etOrderSeq.setText(seqNo);
                } else {
                    etWayBillNumber.requestFocus();
                }
            }
            if (!isSequeNoEditText && isPhoneEditText) {//搜索手机号
                // Searches happen only after a record was filled with collect order type 3 at a
                // professional or school station.
                if (null != lastFillData && null != stationInfoData) {
                    if (stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue().intValue() ||
                            stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue().intValue()) {
                        if (stationInfoData.getJoinedDay() >= 30 && lastFillData.getCollectOrderType() == 3) {
                            // Exactly four characters, at stations that joined at least 30 days
                            // ago, schedule a partial search after 600 ms. Any other length hides
                            // the list and cancels the pending run.
                            if (s.length() == 4) {
                                if (getActivity() instanceof CommunityWareHousingActivity) {
                                    MilavanStatistics.ctrlClick("Button_SmartNumSearch");
                                }
                                phoneRunnable.setData("", etPhoneNumber.getText().toString());
                                handler.postDelayed(phoneRunnable, 600);
                            } else {
                                searchPhoneListView.setVisibility(View.GONE);
                                handler.removeCallbacks(phoneRunnable);
                            }
                        }
                    }

                    if ((stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue().intValue() ||
                            stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue().intValue()) &&
                            lastFillData.getCollectOrderType() == 3) {
                        // Exactly 11 characters with an empty receiver schedule a full-number
                        // search after 100 ms. isFullPhone is set so the results only fill the
                        // receiver.
                        if (s.length() == 11 && TextUtils.isEmpty(etReceiver.getText().toString())) {
                            if (getActivity() instanceof CommunityWareHousingActivity) {
                                MilavanStatistics.ctrlClick("Button_NumSearch");
                            }
                            isFullPhone = true;
                            phoneRunnable.setData(etPhoneNumber.getText().toString(), "");
                            handler.postDelayed(phoneRunnable, 100);

                        } else {
                            isFullPhone = false;
                        }
                    }
                }
            }
            checkEditTextStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            // The search action or the Enter key queries the current text. Returning true
            // consumes every editor action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                queryOrderInfoByMailNo(v.getText().toString());
            }
            return true;
        }
    }

    protected class MyListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
            // A null item is ignored and the dialog stays open.
            LogisticOrderData selectData = (LogisticOrderData) parent.getAdapter().getItem(position);
            if (selectData != null) {
                fillEditTextWithData(selectData);

                // 关闭dialog
                mOrderChooseDialog.dismiss();

                // 填充完成后判断是否需要焦点转移
                mOrderInfoListener.onSelectItemFromDialog();
            }
        }
    }

    public void setSequenceEditable(boolean sequenceEditanble) {
        // The field may not exist yet; onViewCreated applies the stored value once it does.
        mIsSequenceEditable = sequenceEditanble;
        if (etOrderSeq != null) {
            etOrderSeq.setEnabled(mIsSequenceEditable);
        }
    }

    public void hideCourierPopwindow(){
        // Hides the courier field itself, not the popup; onCourierInfoListUpdate shows it again
        // for a non-empty list.
        if (etCompanyCourier != null) {
            etCompanyCourier.setVisibility(View.GONE);
        }
    }

    public void setCanCall(boolean canCall){
        mCanCall = canCall;
        if (mCallButton != null) {
            mCallButton.setVisibility(canCall ? View.VISIBLE : View.GONE);
        }
    }

    public void mailNoEditTextFindFocus() {
        if (etWayBillNumber != null) {
            etWayBillNumber.requestFocus();
        }
    }

    /**
     * Implemented by the host activity, as onAttach enforces. The form calls it on every edit and
     * lookup.
     */
    public interface OrderInfoListener {
        /**
         * 检查查单回来的物流信息是否是可走的流程
         */
        public abstract
        @NonNull
        OrderMode onCheckOrderMode(LogisticOrderData orderData);

        /**
         * 查询到物流信息后回调其业务类型
         * @param bizType
         */
        public abstract void onCheckOrderBizType(int bizType);

        /**
         * 当用户在录入数据页面修改了数据后,这个函数会被调用
         */
        public abstract void onDataStateChanged(boolean isAllFilled);

        /**
         * 连续扫描结果
         * @param scanResult
         */
        public abstract void onContinuousScanResult(String scanResult);

        /**
         * 查单查到了数据，但是是null
         */
        public abstract void onQueryDataIsNull();

        /**
         * 当用户从运单选择对话框中选择了某条数据后，会回调这个函数
         */
        public abstract void onSelectItemFromDialog();
    }

    /**
     * Returned by the host's onCheckOrderMode. This class only ever sets NORMAL itself.
     */
    public enum OrderMode {
        NORMAL,
        NEED_CHANGE_CP_TO_WARE,
        INVALID_TO_WARE,
        INVALID_TO_MOVE,
        LIMIT_TO_MOVE;

    }
}
