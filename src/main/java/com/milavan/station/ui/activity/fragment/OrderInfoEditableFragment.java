/*
 * Drives an Android form for one parcel: waybill number, courier company, receiver, phone and a
 * sequence or shelf code. A scanned or typed waybill number starts a presenter query. The answer
 * comes back through view callbacks such as onMeMailInfo, which fill the form, open a chooser when
 * there are several matches, or reset the receiver data. Every field change reruns
 * checkEditTextStatus, which reports completeness to the host activity through OrderInfoListener.
 * The shared isQuerying flag stops text written by the code from starting a second query. The host
 * reads getOrderInfo and sets modes through setters, several of which may run before the view
 * exists.
 */
package com.milavan.station.ui.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.constants.StationChannelConstants;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MENewMailQueryData;
import com.milavan.station.common_business.model.OrderInfo;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.model.StationUserTagResponse;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.iview.IMEMailInfoView;
import com.milavan.station.common_business.widget.iview.IOrderInfoEditableView;
import com.milavan.station.common_business.widget.shelfCode.StaEditTextShelfCode;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.common_business.widget.text.StationStateEditText;
import com.milavan.station.core.R;
import com.milavan.station.customview.MeOrderChooseListAdapter;
import com.milavan.station.customview.view.PopupWindowCompanyList;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.ui.presenter.OrderInfoEditablePresenter;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wireless.uikit.view.component.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;

import app.util.DeviceFeatureHelper;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.HybridPageLauncher;
import app.util.StringUtils2;
import com.milavan.station.customview.view.SatationCommonDialog;
import app.util.BuildFlags;
import app.util.ShelfCodeUtils;

/**
 * The host activity must implement OrderInfoListener, which onAttach checks. The fragment is also
 * the presenter's view for both interfaces, receiving query results, company lists, phone search
 * results and shelf codes.
 */
public class OrderInfoEditableFragment extends BaseRoboFragment implements
    IOrderInfoEditableView, View.OnClickListener,
    IMEMailInfoView {

    /**
     * Holds the host's onCheckOrderMode answer for the last filled result; reset to NORMAL before
     * each query answer is handled and by resetAll.
     */
    public enum OrderMode {
        NORMAL, // 正常，用于入库、揽件、提货等
        NEED_CHANGE_CP_TO_WARE, // c单无站点
        INVALID_TO_WARE, // 非法底单
        INVALID_TO_MOVE, // 非法底单
        LIMIT_TO_MOVE // 挪动受限
    }

    /**
     * Last pick from the company popup, kept apart from mLastCompanyId/mLastCompanyName, which
     * query fills also update.
     */
    private String companyName;
    private String companyId;
    @Nullable
    PopupWindowCompanyList mPopupWindowCompanyList;
    private ImageView imgPickup;
    private MeOrderChooseListAdapter myOrderChooseListAdapter;

    private Dialog mOrderChooseDialog;
    private ListView mQueryResultList;

    /**
     * Company list delivered through onCompanyInfoListUpdate after the background request started
     * in onViewCreated; null until then, so name lookups and the default company find nothing
     * before it arrives.
     */
    private List<LogisticCompanyInfoData> mCompanyInfoData;

    MailNOEditText      etWayBillNumber;
    private StaEditTextShelfCode editTextShelfCode;
    private EditText            etCompanyName;
    EditText            etReceiver;
    private TextView            tvOrderSource;//订单来源
    private CheckBox            btPickup;
    ClearEditText       etPhoneNumber;
    private StationClearEditText etOrderSeq;

    View layoutRoot;
    private View btPickuplayout;
    LinearLayout searchPhoneListView;//搜索手机列表
    private ImageButton  mCallButton;

    private List<MENewMailQueryData> mQueryListData;
    /**
     * Set by queryOrderInfoByMailNo; in continuous scan mode it is the number handed to the host,
     * and in shelf code mode a scanned shelf code puts it back into the waybill field.
     */
    private String lastQueriedMailNo;
    /**
     * Set by the host through setLastSeqNumber; base for increaseSequenceNumber,
     * keepLastSequenceNumber, querySeqNumberByShelf and locally generated shelf codes.
     */
    private String lastSeqNumber;
    private String stationId;
    private String staOrderCode;
    private int    bizType;
    @Nullable
    private String nextWaitQueryMailNo;

    /**
     * Guard read by ScanMailNoTextWatcher: while true, changes in the waybill field start no
     * query. queryOrderInfoByMailNo raises it and the presenter callbacks clear it; code that
     * writes the field raises it briefly around the write.
     */
    private boolean isQuerying              = false;
    /**
     * Set when a typed (not scanned) waybill reaches two or more characters; the focus listener
     * then queries once when focus leaves and clears it.
     */
    boolean needQueryWhenChangeFocus = false;
    /**
     * True only when the filled result has a blank station order code; then picking a company
     * clears a masked phone.
     */
    private boolean isQueryResultFromLC     = false;  //返回信息是否是物流主站

    private OrderInfoListener mOrderInfoListener;

    //是否显示打电话
    private boolean mCanCall;

    private String SELECT_COMPANY;
    private String SELECT_COURIER;
    /**
     * Company name as resolved by the last fill; isCompanyModified compares the field against it.
     */
    private String mModifyCompanyEqualsName;
    /**
     * Id and name of the company shown, set by fills, fillCompanyData and popup picks;
     * getOrderInfo sends this id alongside the field's text.
     */
    private String mLastCompanyId;
    private String mLastCompanyName;

    /**
     * Callbacks into the host. During a fill onCheckOrderBizType runs before onCheckOrderMode, and
     * onSendHomeType follows only when the result hides the return button; onDataStateChanged
     * fires on every completeness check.
     */
    public static interface OrderInfoListener {
        public void onDataStateChanged(boolean valid);

        public void onContinuousScanResult(String delegateMailNo);

        public void onSelectItemFromDialog();

        public OrderMode onCheckOrderMode(MENewMailQueryData newQueryOrderData);

        public void onCheckOrderBizType(int bizType);

        public void onQueryDataIsNull();

        public void onSendHomeType();
    }

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    /**
     * Kept so a value set before the view exists is applied in onViewCreated.
     */
    private boolean               mIsSequenceEditable = true;
    @Nullable
    private MENewMailQueryData lastFillData;

    /**
     * Check for the host before submitting: only the phone is re-validated here; on failure the
     * phone field takes focus, shows its error state and a toast explains. The other required
     * fields are reported through onDataStateChanged instead.
     */
    public boolean checkDataValid() {
        if (!checkPhoneNumber()) {
            etPhoneNumber.requestFocus();
            etPhoneNumber.setErrorState(true);
            showToast(getResources().getString(R.string.input_correct_phone));
            return false;
        }
        return true;
    }

    /**
     * Recomputes completeness on every text change: phone, company and waybill must be non-empty,
     * and the sequence too except in the base client version, where that field is hidden. For
     * example, waybill and company filled but phone empty gives false, which goes to the host at
     * once.
     */
    private boolean checkEditTextStatus() {
        String phoneNumber = etPhoneNumber.getText().toString();
        boolean isPhoneEmpty = TextUtils.isEmpty(phoneNumber);
        boolean valid = !isPhoneEmpty
            && !TextUtils.isEmpty(etCompanyName.getText().toString())
            && (isBaseClientVersion() || !TextUtils.isEmpty(etOrderSeq.getText().toString()))
            && !TextUtils.isEmpty(etWayBillNumber.getText().toString());
        mOrderInfoListener.onDataStateChanged(valid);
        //手机号有效且不是虚拟手机号时才可拨打
        mCallButton.setEnabled(mStationUtils.checkPhoneNumber(phoneNumber)
            && !HybridPageLauncher.isMaskedPhone(phoneNumber));
        return valid;
    }

    /**
     * 判断输入的手机号是否合法,修改后的虚拟手机号不合法
     */
    private boolean checkPhoneNumber() {
        // A number that passes the format check is still rejected when it is masked and differs
        // from the mobile the last fill wrote; a masked number left exactly as the query filled it
        // passes.
        String phoneNumber = etPhoneNumber.getText().toString();
        boolean inValid = mStationUtils.checkPhoneNumber(phoneNumber);
        if (inValid) {
            if (isMobileModified()) {
                boolean isMasked = HybridPageLauncher.isMaskedPhone(phoneNumber);
                return !isMasked;
            }
        }
        return inValid;
    }

    /**
     * 核对底单号
     */
    private boolean checkSeq(String seq) {
        if (TextUtils.isEmpty(seq)) {
            return false;
        } else {
            // Three dash-separated digit groups of 1–3, 1–3 and exactly 4 digits: "12-3-4567"
            // matches, while "1234-5-6789" and "12-3-456" do not.
            String pattern = "^[0-9]{1,3}[-][0-9]{1,3}[-][0-9]{4}$";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(seq);
            return m.matches();
        }
    }

    private void detectHardwareKeyBoard() {
        // With a hardware keyboard attached, the three typed fields suppress the on-screen
        // keyboard.
        if (DeviceFeatureHelper.hasHardwareKeyboard()) {
            mStationUtils.forbidSoftKeyBoard(etWayBillNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etPhoneNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etOrderSeq, getActivity());
        }
    }

    /**
     * Fallback when the result names no usable company: keep the last shown company if both its id
     * and name exist, else take the first list entry, or a fixed name with id "-1" when that entry
     * lacks either. With no list and no last company the field stays as it is.
     */
    private void fillCompanyData() {
        if (!TextUtils.isEmpty(mLastCompanyId) && !TextUtils.isEmpty(mLastCompanyName)) {
            etCompanyName.setText(mLastCompanyName);
        } else if (null != mCompanyInfoData
            && mCompanyInfoData.size() > 0) {
            tempCompanyInfo = mCompanyInfoData.get(0);
            if (tempCompanyInfo != null) {
                if (!TextUtils.isEmpty(tempCompanyInfo.companyId)
                    && !TextUtils.isEmpty(tempCompanyInfo.companyName)) {
                    etCompanyName.setText(tempCompanyInfo.companyName);
                    mLastCompanyId = tempCompanyInfo.companyId;
                    mLastCompanyName = tempCompanyInfo.companyName;
                } else {
                    mLastCompanyName = "其他";
                    mLastCompanyId = "-1";
                    etCompanyName.setText("其他");
                }

            }
        }
    }

    /**
     * Writes one query result into the form and records its station id, biz type and order code
     * for the host. A null result only re-enables the company field and clears lastFillData.
     */
    private void fillEditTextWithData(@Nullable MENewMailQueryData queryData) {
        etCompanyName.setEnabled(true);
        etCompanyName.setBackgroundColor(Color.WHITE);
        lastFillData = null;

        if (queryData != null) {
            lastFillData = queryData;

            // 设置新单号，跳过无需的历史单号查询。
            boolean lastQueryFlag = isQuerying;
            isQuerying = true;
            etWayBillNumber.setText(queryData.getMailNo());
            isQuerying = lastQueryFlag;

            stationId = queryData.getStationId();
            bizType = queryData.getBizType();
            staOrderCode = queryData.getStationOrderCode();

            mOrderInfoListener.onCheckOrderBizType(bizType);

            // Company resolution order: name and id from the result, else the id looked up in the
            // company list, else fillCompanyData's fallback.
            if (!TextUtils.isEmpty(queryData.getLogisticsCompanyName()) && !TextUtils
                .isEmpty(queryData.getLogisticsCompanyId())) {
                etCompanyName.setText(queryData.getLogisticsCompanyName());
                mLastCompanyId = queryData.getLogisticsCompanyId();
                mLastCompanyName = queryData.getLogisticsCompanyName();
            } else if (!TextUtils.isEmpty(queryData.getLogisticsCompanyId())) {
                String companyName = getCompanyNameById(queryData.getLogisticsCompanyId());
                if (!TextUtils.isEmpty(companyName)) {
                    etCompanyName.setText(companyName);

                    mLastCompanyId = queryData.getLogisticsCompanyId();
                    mLastCompanyName = companyName;
                } else {
                    fillCompanyData();
                }
            } else {
                fillCompanyData();
            }

            if (queryData.getCustomInfoDTO() != null) {
                if (!TextUtils.isEmpty(queryData.getCustomInfoDTO().getName())) {
                    etReceiver.setText(queryData.getCustomInfoDTO().getName());
                } else {
                    etReceiver.setText("");
                }

                // A missing mobile clears the field and plays a prompt sound so the operator
                // enters it.
                if (!TextUtils.isEmpty(queryData.getCustomInfoDTO().getMobile())) {
                    etPhoneNumber.setText(queryData.getCustomInfoDTO().getMobile());
                } else {
                    etPhoneNumber.setText("");
                    mPresenter.playSound(R.raw.phone_number);
                }

            } else {
                etReceiver.setText("");
                etPhoneNumber.setText("");
                mPresenter.playSound(R.raw.phone_number);
            }

            // Snapshot for isCompanyModified, taken only after the company is resolved.
            mModifyCompanyEqualsName = mLastCompanyName;
            mShowStaOrderCode = queryData.getStationOrderCode();
            isQueryResultFromLC = StringUtils2.isBlank(queryData.getStationOrderCode()) ? true
                : false;

            // 保持底单号模式下，填入查询结果中的底单号
            if (mKeepSequenceNumberMode) {
                etOrderSeq.setText(queryData.getShelfCode());
            }
            // 查询到不能挪动的包裹，给出提示
            if (bizMode == 1 && !queryData.isCanBePackageMoved() && !TextUtils
                .isEmpty(queryData.getCanNotBeMovedReason())) {
                showToast(queryData.getCanNotBeMovedReason());
            }
            if (bizMode == 2 && !queryData.isCanBeHandleException() && !TextUtils
                .isEmpty(queryData.getCanNotBeHandleExceptionReason())) {
                showToast(queryData.getCanNotBeHandleExceptionReason());
            }

            // The host decides the mode from the result; mOrderMode is NORMAL until this point of
            // the fill.
            mOrderMode = mOrderInfoListener.onCheckOrderMode(queryData);
            // Charge orders lock the company: grey and disabled until the next fill or resetAll
            // re-enables it.
            if (queryData.isChargeOrder()) {
                etCompanyName.setBackgroundColor(Color.GRAY);
                etCompanyName.setEnabled(false);
            }

            if (!queryData.isShowReturnLgButton()) {
                //物流主站告知只能配送上门
                mOrderInfoListener.onSendHomeType();
                setmIsSendHome(true);
            } else {
                setmIsSendHome(false);
            }

        }
    }

    private boolean isBaseClientVersion() {
        return MilavanRuntime.getInstance().isBaseClientVersion();
    }


    private void getCompanyInfo() {
        mPresenter.getCompanyInfoList(); // 初始化快递公司列表
    }

    /**
     * Linear search of the company list by id; returns "" when the list is missing or empty or no
     * entry matches, which callers treat as not found. companyId must be non-null.
     */
    private String getCompanyNameById(String companyId) {
        if (null != mCompanyInfoData
            && mCompanyInfoData.size() > 0) {
            for (int i = 0; i < mCompanyInfoData.size(); i++) {
                LogisticCompanyInfoData tempInfo = mCompanyInfoData.get(i);
                if (tempInfo != null && companyId.equals(tempInfo.companyId)) {
                    return tempInfo.companyName;
                }
            }
        }
        return "";
    }

    /**
     * Creates the chooser list, adapter and dialog once and reuses them. The adapter wraps
     * mQueryListData, so onMeMailInfo refills that list and notifies instead of building a new
     * adapter. The dialog cannot be cancelled and closes only through an item click.
     */
    private void initDialogListView() {
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(getActivity());
            mQueryResultList
                .setDivider(new ColorDrawable(getResources().getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);
            mQueryResultList.setOnItemClickListener(new MyListItemClickListener());
        }

        if (myOrderChooseListAdapter == null) {
            mQueryListData = new ArrayList<MENewMailQueryData>();
            myOrderChooseListAdapter = new MeOrderChooseListAdapter(getActivity(), mQueryListData);
            mQueryResultList.setAdapter(myOrderChooseListAdapter);
        }

        if (mOrderChooseDialog == null) {
            mOrderChooseDialog = new SatationCommonDialog.Builder(getActivity()).setTitle(
                R.string.please_select_mailno)
                .setContentView(mQueryResultList)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create();
        }
    }

    /**
     * Moves focus to the first field needing input: empty waybill, then an invalid phone, then an
     * empty sequence; with everything filled it returns to the waybill for the next scan.
     */
    private void inputWidgetFindFocus() {
        if (TextUtils.isEmpty(etWayBillNumber.getText().toString())) {
            etWayBillNumber.requestFocus();
        } else if (!mStationUtils.checkPhoneNumber(etPhoneNumber.getText().toString())) {
            etPhoneNumber.requestFocus();
        } else if (TextUtils.isEmpty(etOrderSeq.getText().toString())) {
            etOrderSeq.requestFocus();
        } else {
            etWayBillNumber.requestFocus();
        }
    }

    /**
     * Compares the receiver field with the name from the last fill, a null name or missing fill
     * counting as empty; with no fill, any non-empty name counts as modified.
     */
    public boolean isContactModified() {
        String c = etReceiver.getText().toString();
        String m = lastFillData != null && lastFillData.getCustomInfoDTO() != null ? lastFillData
            .getCustomInfoDTO().getName()
            : "";
        return !c.equals(m == null ? "" : m);
    }

    /**
     * Same comparison for the phone, except that a null mobile in the fill data is compared as is,
     * so any field text then counts as modified.
     */
    public boolean isMobileModified() {
        String c = etPhoneNumber.getText().toString();
        String m = lastFillData != null && lastFillData.getCustomInfoDTO() != null ? lastFillData
            .getCustomInfoDTO().getMobile()
            : "";
        return !c.equals(m);
    }

    /**
     * Compares the company field with the name snapshotted at the last fill, empty when none was
     * taken.
     */
    public boolean isCompanyModified() {
        String c = etCompanyName.getText().toString();
        String m = TextUtils.isEmpty(mModifyCompanyEqualsName) ? ""
            : mModifyCompanyEqualsName;
        return !c.equals(m);
    }

    /**
     * Asks for confirmation before calling; the number is read once when the dialog opens, so
     * later edits do not change the call.
     */
    private void onCallClick() {
        final String phone = etPhoneNumber.getText().toString();
        new SatationCommonDialog.Builder(getActivity())
            .setDismissible(true)
            .setMessage(getString(R.string.call_content, phone))
            .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                HybridPageLauncher.callPhone(getActivity(), phone);
                dialog.dismiss();
            }
        }).setPositiveButtonBackground(R.drawable.button_green_fill_background_selector)
            .create()
            .show();
    }

    /**
     * Clears receiver data after a query with no match but leaves the waybill and company in
     * place; the base client version shows the source label with a fixed description instead of
     * hiding it.
     */
    private void resetInputForQueryNoResult() {
        tvOrderSource.setText("");
        tvOrderSource.setVisibility(View.GONE);
        mShowStaOrderCode = "";
        etPhoneNumber.setText("");
        etPhoneNumber.setErrorState(false);
        etReceiver.setText("");

        lastFillData = null;

        if (isBaseClientVersion()) {
            tvOrderSource.setVisibility(View.VISIBLE);
            tvOrderSource.setText(getResources().getString(R.string.order_source_untrade_desc));
            tvOrderSource.setTextColor(getResources().getColor(R.color.font_black));
        }
    }

    private void setListener() {
        //是否是巴枪版本，巴枪版本不显示扫描图标
        etWayBillNumber.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());

        // Tapping the empty scan icon opens the scan page with request code 1; onActivityResult
        // writes its result into the waybill field.
        etWayBillNumber.setRightDrawableEmptyClickListener(

            new StationStateEditText.OnRightDrawableClickListener() {
                @Override
                public void onClick() {
                    Nav.from(getActivity()).forResult(1).toUri("http://milavan.com/barcode_scan");
                }
            });

        // The handler always returns true, so the company field never handles the touch itself; it
        // hides the keyboard and opens the popup on finger up. A JSON round trip converts the list
        // from the foundation bean type to the datamodel type the popup takes.
        etCompanyName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mCompanyInfoData != null) {
                    mPopupWindowCompanyList.updateData(JSON.parseArray(JSON.toJSONString(mCompanyInfoData), com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData.class));
                }

                mStationUtils.hideSoftKeyBoard(getActivity());

                // 显示popView
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPopupWindowCompanyList != null) {
                        v.requestFocus();
                        mPopupWindowCompanyList
                            .showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0,
                                0);
                    }
                }
                return true;
            }
        });

        // Queries a typed waybill when focus leaves the field, once per edit, since only typed
        // input sets needQueryWhenChangeFocus.
        etWayBillNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!StringUtils.isBlank(etWayBillNumber.getText().toString()) && needQueryWhenChangeFocus && !hasFocus) {
                    needQueryWhenChangeFocus = false;
                    queryOrderInfoByMailNo(etWayBillNumber.getText().toString());
                }
            }
        });

        // 设置监听事件
        etWayBillNumber.setSelfTextWatcher(new ScanMailNoTextWatcher());
        // Each field reruns the completeness check on change; only the sequence watcher, added
        // below when that field is shown, also auto-fills.
        etCompanyName.addTextChangedListener(new CompanyNameTextWatcher());
        etPhoneNumber.addTextChangedListener(new InputTextWatcher(false, true));
        etReceiver.addTextChangedListener(new InputTextWatcher(false));
        //收件人输入框提示文案可由外部设置
        etReceiver.setHint(receiverHint);

        etWayBillNumber.setOnEditorActionListener(new MyOnEditorActionListener());

        tvOrderSource.setVisibility(View.GONE);

        // Base client versions hide the sequence field, and checkEditTextStatus does not require
        // it there.
        if (!isBaseClientVersion()) {
            etOrderSeq.addTextChangedListener(new InputTextWatcher(true));
            etOrderSeq.setText("");
        } else {
            etOrderSeq.setVisibility(View.GONE);
        }

        // Applies a setCanCall value given before the view existed.
        mCallButton.setVisibility(mCanCall ? View.VISIBLE : View.GONE);
        mCallButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_info_editable_layout,
            container, false);

        layoutRoot = view.findViewById(R.id.root_layout);

        etWayBillNumber = (MailNOEditText) view
            .findViewById(R.id.et_wh_mail_number);
        etCompanyName = (EditText) view.findViewById(R.id.et_wh_company);
        etReceiver = (EditText) view.findViewById(R.id.et_wh_receiver);
        etPhoneNumber = view.findViewById(R.id.et_wh_phone);
        etOrderSeq = view.findViewById(R.id.et_wh_sequence);
        tvOrderSource = view.findViewById(R.id.tv_wh_order_source);
        btPickuplayout = view.findViewById(R.id.bt_wh_pickup_layout);
        btPickup = (CheckBox) view.findViewById(R.id.bt_wh_pickup);
        imgPickup = (ImageView) view.findViewById(R.id.bt_wh_pickup_selected);
        mCallButton = view.findViewById(R.id.call_imagebutton);
        searchPhoneListView = (LinearLayout) view.findViewById(R.id.search_phone_list_view);

        SELECT_COMPANY = getResources().getString(R.string.select_company);
        SELECT_COURIER = getResources().getString(R.string.select_courier);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPopupWindowCompanyList != null) {
            mPopupWindowCompanyList.destroy();
            mPopupWindowCompanyList = null;
        }
        mPresenter.destroySound();
        mPresenter = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.destroySound();
        setSupportPackageHome(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(data==null){
            return;
        }
        switch (requestCode) {
            case 1: {
                String result = data.getStringExtra("scan_result");
                if (result != null && !"".equals(result)) {
                    etWayBillNumber.setText(result);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        try {
            mOrderInfoListener = (OrderInfoListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                activity.toString() + " must implement OrderInfoListener");
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.call_imagebutton) {
            onCallClick();
        }
    }

    @Override
    public void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> companyInfoList) {
        mCompanyInfoData = companyInfoList;
    }

    private LogisticCompanyInfoData tempCompanyInfo;

    @Override
    public void onCompanyItemSelected(String companyName, String companyId) {
        etCompanyName.setText(companyName);
        mLastCompanyId = companyId;
        mLastCompanyName = companyName;
        if (!TextUtils.isEmpty(this.companyName)) {
            this.companyId.equals(companyId);
        }
        this.companyName = companyName;
        this.companyId = companyId;
        if (isQueryResultFromLC && HybridPageLauncher.isMaskedPhone(etPhoneNumber.getText()
            .toString())) {
            etPhoneNumber.setText("");
        }
    }

    @Override
    public void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> expressInfoList) {

    }

    @Override
    public void onExpressInfoFailed() {

    }

    @Override
    public void onExpressItemSelected(String expressName, String expressId) {

    }

    // 单号扫描 MailNoTextWatcher

    /**
     * 输入和扫描的时候区分，扫描枪扫描之后，就会马上查询。
     *
     */
    class ScanMailNoTextWatcher implements StationScanClearEditText.SelfTextWatcher {
        private String lastText;

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {

                if (!isQuerying) {
                    // 一次输入多于1个字符视为扫描枪扫描，查询数据
                    if (count >= 2) {
                        needQueryWhenChangeFocus = false;
                        // Only the inserted characters are parsed: pasting "AB123" after "X" gives
                        // start 1, count 5 and the substring "AB123".
                        String subString = s.subSequence(start, count + start).toString();
                        String mailNo = mStationUtils.parseMailNo(subString);
                        // In shelf code mode a scanned shelf code goes to the sequence field, and
                        // the waybill field is put back to the last queried number without a new
                        // query.
                        if (isShelfCodeMode) {
                            String shelfCode = BuildFlags.convertShelfCode(mailNo);
                            if (StringUtils2.isShelfCode(shelfCode)) {
                                setMailNoTextNotQuery(lastQueriedMailNo);
                                etOrderSeq.setText(shelfCode);
                                mPresenter.playSound(R.raw.shelf);
                                return;
                            }
                        }
                        // Continuous scan: when the pending form is complete, the new scan is
                        // parked and the host is told to submit the previous order; a repeat of
                        // the same number parks nothing. Otherwise the scan is queried at once.
                        if (isContinuousScanMode && checkEditTextStatus() && !TextUtils.isEmpty(lastQueriedMailNo)) {
                            nextWaitQueryMailNo = mailNo.equals(lastQueriedMailNo) ? null : mailNo;
                            mOrderInfoListener.onContinuousScanResult(lastQueriedMailNo);
                        } else {
                            nextWaitQueryMailNo = null;
                            queryOrderInfoByMailNo(mailNo);
                        }
                    } else {
                        needQueryWhenChangeFocus = s.length() >= 2;
                    }
                }
                checkEditTextStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 快递公司名称变化时校验输入状态。
     */
    class CompanyNameTextWatcher implements TextWatcher {
        private String lastText;
        boolean textUnchanged;

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            lastText = s.toString();

        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            String subString = s.subSequence(start, count + start).toString();
            textUnchanged = subString.equals(lastText);
            checkEditTextStatus();
        }
    }

    /**
     * Watcher for the phone, receiver and sequence fields; autoFillSequence is true only for the
     * sequence field.
     */
    class InputTextWatcher implements TextWatcher {
        private boolean autoFillSequence;
        private boolean secondaryFlag;

        public InputTextWatcher(boolean autoFillSequence) {
            this.autoFillSequence = autoFillSequence;
        }

        public InputTextWatcher(boolean autoFillSequence, boolean secondaryFlag) {
            this.autoFillSequence = autoFillSequence;
            this.secondaryFlag = secondaryFlag;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {
                // A multi-character insertion into a non-empty sequence field replaces the field
                // with just the insertion: "12" plus a scanned "3-4-5678" becomes "3-4-5678". That
                // write fires the watcher again with count equal to the text length, which sends
                // focus back to the waybill field.
                if (autoFillSequence && count > 1) {
                    if (s.length() > count) {
                        String seqNumberString = s.subSequence(start, start + count).toString();
                        etOrderSeq.setText(seqNumberString);
                    } else {
                        etWayBillNumber.requestFocus();
                    }

                }
                checkEditTextStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // 快递单号搜索
                queryOrderInfoByMailNo(v.getText().toString());
            }
            return true;
        }
    }

    class MyListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
            MENewMailQueryData orderInfo = (MENewMailQueryData) parent.getAdapter()
                .getItem(position);
            if (orderInfo != null) {
                fillEditTextWithData(orderInfo);
                mOrderChooseDialog.dismiss();
                mOrderInfoListener.onSelectItemFromDialog();
            }
        }

    }

    @Override
    public void onQueryOrderByMailNoFailed(String errorCode, String errorMessage) {
        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;

        inputWidgetFindFocus();
        XoneBLM.o("MOVE_PACKAGE", "QUERY_MAILNO", etWayBillNumber.getText()
            .toString(), "", "FAILED", null);
    }

    @Override
    public void onMeMailInfo(List<MENewMailQueryData> orderInfoList) {
        XoneBLM.o("MOVE_PACKAGE", "QUERY_MAILNO", etWayBillNumber.getText()
                .toString(), "",
            "NODE_EVENT_SUCCESS_CODE", null);
        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;

        if (orderInfoList == null || orderInfoList.size() == 0) {
            lastFillData = null;
            resetInputForQueryNoResult();
            mOrderInfoListener.onQueryDataIsNull();
            mPresenter.playSound(R.raw.please_fill_data);
        } else if (orderInfoList.size() == 1) {
            fillEditTextWithData(orderInfoList.get(0));
        } else {
            initDialogListView();
            mQueryListData.clear();
            mQueryListData.addAll(orderInfoList);
            myOrderChooseListAdapter.notifyDataSetChanged();
            if (mOrderChooseDialog != null) {
                mOrderChooseDialog.show();
            }
        }
        inputWidgetFindFocus();
    }

    @Override
    public void showProgressMask(boolean b) {
        if (mProgressDialog != null) {
            if (b) {
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onShowExpressTagUpdate(SpayBalanceCheckResultDTO checkResultDTO) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPopupWindowCompanyList = new PopupWindowCompanyList(getContext());
        setPageName(this.getClass().getSimpleName());
        mPresenter.setView(this);
        mPresenter.setMEMailInfoView(this);
        detectHardwareKeyBoard();

        ThreadUtil.getFixedThreadPool().submit(new Runnable() {

            @Override
            public void run() {
                getCompanyInfo();
            }
        });

        setListener();

        mPopupWindowCompanyList.initHeight(getActivity());
        etOrderSeq.setEnabled(mIsSequenceEditable);
        etWayBillNumber.requestFocus();
        etWayBillNumber.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setScanDrawble();

        etWayBillNumber.setClearListener(new StationScanClearEditText.ClearListener() {

            @Override
            public void onClear() {
                resetAll();
            }
        });


        // The hint follows a shelf code mode set before the view existed.
        etOrderSeq.setHint(isShelfCodeMode ? R.string.shelf_code_txt : R.string.seq_number);
        // Read from config group "urlRouter", key "shelfcode_clip"; false when the value is absent
        // or anything other than "true".
        isShelfcodeClip = "true".equals(OrangeConfigUtil.getConfig("urlRouter", "shelfcode_clip", "false"));
        // 专业站或校园站入驻满30天且未隐藏提示时，显示手机号搜索提示
        stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        if (stationInfoData != null && (stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue().intValue()
                || stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue().intValue())
                && stationInfoData.getJoinedDay() >= 30 && !isHidHint) {
            etPhoneNumber.setHint(getResources().getString(R.string.search_phone_hint_txt));
        } else {
            etPhoneNumber.setHint(getResources().getString(R.string.phone));
        }
        initShelfInfo();
    }

    /**
     * Wraps the sequence field in the shelf code helper with an empty prefix. Shelf code changes
     * rerun the completeness check; its focus callback moves focus to the next missing field and
     * hides the keyboard.
     */
    private void initShelfInfo() {
        editTextShelfCode = new StaEditTextShelfCode(getContext(), etOrderSeq, new StaEditTextShelfCode.ShelfCodeCallback() {
            @Override
            public void onShelfCodeChanged() {
                checkEditTextStatus();
            }

            @Override
            public String getShelfCodePrefix() {
                return "";
            }

            @Override
            public void beforeTextChanged(@NonNull CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onFocusChanged(boolean focusable) {
                inputWidgetFindFocus();
                hideSoftInput();
            }
        });
    }

    public Integer getShelfMode() {
        return StationAndDeviceInfoUtils.getInstance().getShelfMode();
    }

    @Override
    public void onShowUserTag(StationUserTagResponse userTagResponse) {

    }

    @Override
    public void searchPhoneListSuccess(@Nullable List<SearchPhoneDTO> searchPhoneDTOs) {
        if (searchPhoneDTOs != null && searchPhoneDTOs.size() > 0) {
            searchPhoneListView.removeAllViews();
            for (int i = 0; i < searchPhoneDTOs.size(); i++) {
                final SearchPhoneDTO searchPhoneDTO = searchPhoneDTOs.get(i);
                if (isFullPhone) {
                    etReceiver.setText(searchPhoneDTO.getReceiverName());
                } else {
                    searchPhoneListView.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View view = inflater.inflate(R.layout.search_phone_item_layout, null);
                    TextView user_name = (TextView) view.findViewById(R.id.phone_user_name);
                    TextView user_phone = (TextView) view.findViewById(R.id.user_phone_number);
                    TextView bottom_line = (TextView) view.findViewById(R.id.search_bottom_line);
                    user_name.setText(searchPhoneDTO.getReceiverName());
                    user_phone.setText(searchPhoneDTO.getReceiverMobile());
                    if (i == 0 && searchPhoneDTOs.size() > 1) {
                        bottom_line.setVisibility(View.VISIBLE);
                    } else {
                        bottom_line.setVisibility(View.GONE);
                    }
                    view.setTag(searchPhoneDTO);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(@NonNull View v) {
                            searchPhoneListView.setVisibility(View.GONE);
                            SearchPhoneDTO phoneDTO = (SearchPhoneDTO) v.getTag();
                            etPhoneNumber.setText(phoneDTO.getReceiverMobile());
                            etReceiver.setText(phoneDTO.getReceiverName());
                        }
                    });
                    searchPhoneListView.addView(view);
                }
            }

        } else {
            if (!isFullPhone) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.search_phone_item_layout, null);
                TextView search_empty_view = (TextView) view.findViewById(R.id.search_phone_empty_view);
                search_empty_view.setVisibility(View.VISIBLE);
                search_empty_view.setText(getResources().getString(R.string.search_phone_empty_txt));
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        etPhoneNumber.setText("");
                        etReceiver.setText("");
                        searchPhoneListView.setVisibility(View.GONE);
                    }
                });
                searchPhoneListView.removeAllViews();
                searchPhoneListView.setVisibility(View.VISIBLE);
                searchPhoneListView.addView(view);
            }
        }
        hideSoftInput();
    }

    @Override
    public void searchPhoneListFailed() {
        if (!isFullPhone) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.search_phone_item_layout, null);
            TextView search_empty_view = (TextView) view.findViewById(R.id.search_phone_empty_view);
            search_empty_view.setVisibility(View.VISIBLE);
            search_empty_view.setText(getResources().getString(R.string.search_phone_empty_txt));
            view.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        etPhoneNumber.setText("");
                        etReceiver.setText("");
                        searchPhoneListView.setVisibility(View.GONE);
                    }
                }
            );
            searchPhoneListView.removeAllViews();
            searchPhoneListView.setVisibility(View.VISIBLE);
            searchPhoneListView.addView(view);
        }
        hideSoftInput();
    }

    @Override
    public void onShowShelfCode(String shelfCode, String errorMsg) {
        if (TextUtils.isEmpty(shelfCode)) {
            //shelf code query failed,so generate shelf code
            String nextDigitShelfCode = ShelfCodeUtils.nextShelfCode(getLastSeqNumber(), 3);
            if (TextUtils.isEmpty(nextDigitShelfCode)) {
                String errInfo = getResources().getString(R.string.sequence_number_too_large);
                showToast(!TextUtils.isEmpty(errorMsg) ? errorMsg : errInfo);
            } else {
                increaseShelfDigitNumber(nextDigitShelfCode);
            }
            Map<String, Object> param = new HashMap<>();
            param.put("errorMsg", errorMsg);
            XoneBLM.o("MOVE_PACKAGE", "QUERY_SHELF", etWayBillNumber.getText()
                    .toString(), "",
                "FAILED", param);
        } else {
            etOrderSeq.setText(shelfCode);
            XoneBLM.o("MOVE_PACKAGE", "QUERY_SHELF", etWayBillNumber.getText()
                    .toString(), "",
                "NODE_EVENT_SUCCESS_CODE", null);
        }
    }

    /**
     * Station order code sent by getOrderInfo; set by fills and cleared by resets.
     */
    private String mShowStaOrderCode;
    /**
     * When set, each fill copies the result's shelf code into the sequence field.
     */
    private boolean mKeepSequenceNumberMode = false;

    public boolean isKeepSequenceNumberMode() {
        return mKeepSequenceNumberMode;
    }

    public void setKeepSequenceNumberMode(boolean sequenceNumberMode) {
        mKeepSequenceNumberMode = sequenceNumberMode;
    }

    /**
     * Read by ScanMailNoTextWatcher and checkOpenScanPage.
     */
    private boolean isContinuousScanMode = false;

    public void setContinuousScanMode(boolean isContinuousScanMode) {
        this.isContinuousScanMode = isContinuousScanMode;
    }

    /**
     * Shelf-code mode (shelf number plus the waybill's last four): the sequence field then takes a
     * shelf code. May be set before the view exists.
     */
    public void setShelfCodeMode(boolean shelfCodeMode) {
        isShelfCodeMode = shelfCodeMode;
        if (etOrderSeq != null) {
            etOrderSeq.setHint(shelfCodeMode ? R.string.shelf_code_txt : R.string.seq_number);
        }
    }

    public boolean isShelfCodeMode() {
        return isShelfCodeMode;
    }

    /** False when the host hides the reset action (remembered login). */
    private boolean resetButtonVisibility = true;

    public void setResetButtonVisibility(boolean rememberLogin) {
        resetButtonVisibility = !rememberLogin;
    }

    /** This form has no courier picker: no courier goes with a check-in (the host then sends 0). */
    public String getmCourierId() {
        return null;
    }

    /**
     * After a check-in in continuous scan mode the scan page opens again for the next parcel;
     * never in the Baqiang version, which scans with its own trigger.
     */
    public void checkOpenScanPage() {
        if (isContinuousScanMode && !MilavanRuntime.getInstance().isBaqiangVersion()) {
            Nav.from(getActivity()).forResult(1).toUri("http://milavan.com/barcode_scan");
        }
    }

    private boolean isOnlyQueryStationOrder = false;

    public void setIsOnlyQueryStationOrder(boolean isOnlyQueryStationOrder) {
        this.isOnlyQueryStationOrder = isOnlyQueryStationOrder;
    }

    private boolean isFullPhone = false;
    private boolean isHidHint = false;
    private boolean isSupportPackageHome = false;
    private boolean isShelfcodeClip = false;
    private StationInfoData stationInfoData;

    @Nullable
    private OrderInfoEditablePresenter mPresenter = new OrderInfoEditablePresenter();
    // orderMode indicates the status of this delivered package
    private OrderMode mOrderMode = OrderMode.NORMAL;
    /**
     * Passed with each mail number query; values 1 and 2 select the move and exception checks in
     * fillEditTextWithData.
     */
    private int bizMode = 0;

    protected Integer shelfMode = StationShelfModeConstants.SHELF_DIGIT_MODE.getValue();
    private String mLastQueryShelfCode = "";

    @NonNull
    private Handler handler = new Handler();

    /**
     * The next fill overwrites this with the result's biz type.
     */
    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getStaOrderCode() {
        return staOrderCode;
    }

    /**
     * The next fill overwrites this with the result's station order code.
     */
    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    public OrderMode getOrderMode() {
        return mOrderMode;
    }

    @NonNull
    public OrderInfo getOrderInfo() {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setWayBillNumber(etWayBillNumber.getText().toString());
        orderInfo.setCompanyId(mLastCompanyId);
        orderInfo.setStaOrderCode(mShowStaOrderCode);
        orderInfo.setCompanyName(etCompanyName.getText().toString());
        orderInfo.setReceiver(etReceiver.getText().toString());
        orderInfo.setPhone(etPhoneNumber.getText().toString());
        orderInfo.setSequence(etOrderSeq.getText().toString());
        return orderInfo;
    }

    /**
     * May run before the view exists; onViewCreated applies the stored value.
     */
    public void setSequenceEditable(boolean isSequenceEditable) {
        mIsSequenceEditable = isSequenceEditable;
        if (etOrderSeq == null) {
            return;
        }
        etOrderSeq.setEnabled(mIsSequenceEditable);
    }

    public void setBizMode(int mode) {
        bizMode = mode;
    }

    public int getBizMode() {
        return bizMode;
    }

    public int getBizType() {
        return bizType;
    }

    public void mailNoEditTextFindFocus() {
        if (etWayBillNumber != null) {
            etWayBillNumber.requestFocus();
        }
    }

    /**
     * Sets the sequence to lastSeqNumber plus one, so "41" gives "42". A null, non-numeric or
     * out-of-int value such as "3-4-5678" or "9999999999" clears the field and shows the too-large
     * toast. Adding 1L stops "2147483647" from wrapping: it gives "2147483648".
     */
    public void increaseSequenceNumber() {
        try {
            long seqNumber = Integer.parseInt(lastSeqNumber) + 1L;
            etOrderSeq.setText(seqNumber + "");
        } catch (NumberFormatException e) {
            etOrderSeq.setText("");
            String formatExceptionHint = getResources().getString(R.string.sequence_number_too_large);
            showToast(formatExceptionHint);
        }


    }

    @Nullable
    public String getNextWaitQueryMailNo() {
        return nextWaitQueryMailNo;
    }

    public void setNextWaitQueryMailNo(String mailNo) {
        nextWaitQueryMailNo = mailNo;
    }

    /**
     * Repeats the previous sequence for the next parcel.
     */
    public void keepLastSequenceNumber() {
        etOrderSeq.setText(lastSeqNumber);
    }

    public void setLastSeqNumber(String lastSeqNumber) {
        this.lastSeqNumber = lastSeqNumber;
    }

    public String getLastSeqNumber() {
        return lastSeqNumber;
    }


    /**
     * Blank input is ignored. isQuerying is raised before the number is written into the field so
     * the scan watcher does not query it again, and stays set until onMeMailInfo or
     * onQueryOrderByMailNoFailed clears it. lastQueriedMailNo changes before the answer arrives.
     */
    public void queryOrderInfoByMailNo(String mailNo) {
        if (StringUtils2.isBlank(mailNo)) {
            return;
        }

        mStationUtils.hideSoftKeyBoard(getActivity());

        isQuerying = true;
        etWayBillNumber.setText(mailNo);
        needQueryWhenChangeFocus = false;
        lastQueriedMailNo = mailNo;

        XoneBLM.i("MOVE_PACKAGE", "QUERY_MAILNO");

        mPresenter.getMeInfoByMailNo(mailNo, getBizMode(), MilavanRuntime.getInstance().getSourceFrom());
    }

    public boolean ismIsSendHome() {
        return mIsSendHome;
    }

    public void setmIsSendHome(boolean mIsSendHome) {
        this.mIsSendHome = mIsSendHome;
    }

    /**
     * Set by each fill: true when the result hides the return button.
     */
    private boolean mIsSendHome;

    public boolean isSupportPackageHome() {
        return isSupportPackageHome;
    }

    public void setSupportPackageHome(boolean isSupportPackageHome) {
        this.isSupportPackageHome = isSupportPackageHome;
    }


    /**
     * The next fill overwrites this with the result's station id.
     */
    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationId() {
        return stationId;
    }


    private boolean isShelfCodeMode = false;

    /**
     * Safe before the view exists; setListener applies the stored value.
     */
    public void setCanCall(boolean canCall) {
        mCanCall = canCall;
        if (mCallButton == null) {
            return;
        }
        mCallButton.setVisibility(mCanCall ? View.VISIBLE : View.GONE);
    }

    private int receiverHint = R.string.receiver_name;
    /**
     * Takes effect only when set before onViewCreated, since setListener applies the hint once.
     */
    public void setEtReceiverHint(int receiverHintId) {
        receiverHint = receiverHintId;
    }
    public void setHidHint(boolean hidHint) {
        isHidHint = hidHint;
    }

    /**
     * Writes the waybill without starting a query; unlike resetInput it leaves isQuerying false
     * afterwards, whatever it was before.
     */
    public void setMailNoTextNotQuery(String mailNo) {
        isQuerying = true;
        etWayBillNumber.setText(mailNo);
        isQuerying = false;
    }

    /**
     * Clears the per-parcel fields but keeps the company and its remembered id, so consecutive
     * parcels of one courier need no new pick; lastFillData and the order mode are left as they
     * are.
     */
    public void resetInput() {
        // 重置时设置为查询模式，以清除历史自动查询单号。
        // skip unwatched history query.
        boolean lastQueryFlag = isQuerying;
        isQuerying = true;
        etWayBillNumber.setText("");
        isQuerying = lastQueryFlag;
        etPhoneNumber.setText("");
        etPhoneNumber.setErrorState(false);
        etReceiver.setText("");
        mShowStaOrderCode = "";
        if (isBaseClientVersion()) {
            tvOrderSource.setText("");
            tvOrderSource.setVisibility(View.GONE);
        } else {
            etOrderSeq.setText("");
        }
        etCompanyName.setEnabled(true);
        etWayBillNumber.requestFocus();
        // Pre-checks the pickup box when package home delivery is supported.
        if (isSupportPackageHome()) {
            btPickup.setChecked(true);
        }
    }

    /**
     * Full reset, also run by the waybill clear button: drops the last fill, the order mode and
     * the shown company, then clears the rest through resetInput. mLastCompanyId and
     * mLastCompanyName survive, so fillCompanyData can restore them on the next fill.
     */
    public void resetAll() {
        lastFillData = null;
        mOrderMode = OrderMode.NORMAL;
        etCompanyName.setBackgroundColor(Color.WHITE);
        etCompanyName.setEnabled(true);
        etCompanyName.setText("");
        mShowStaOrderCode = "";
        resetInput();
    }

    /**
     * Exceptions are swallowed, for instance when no view has focus and getCurrentFocus returns
     * null, so callers need not check first.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a last sequence number; it is trimmed to two parts by ShelfCodeUtils and handed to the
     * shelf code helper, which exists only after onViewCreated.
     */
    public void querySeqNumberByShelf() {
        if (TextUtils.isEmpty(getLastSeqNumber())) {
            return;
        }
        String shelfCode = ShelfCodeUtils.trimToTwoParts(getLastSeqNumber());
        editTextShelfCode.fillShelfCode(shelfCode);
    }

    /**
     * Writes a locally generated shelf code; onShowShelfCode calls it when the lookup returns
     * none.
     */
    public void increaseShelfDigitNumber(String shelfCode) {
        etOrderSeq.setText(shelfCode);
    }
}
