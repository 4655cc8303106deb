/*
 * Fragment behind a parcel entry form: waybill number, company, courier or express type, phone,
 * receiver, station order code and sequence or shelf code. A waybill reaches
 * queryOrderInfoByMailNo from a scan-sized insert, the editor search action or focus loss. The
 * presenter answers through onQueryOrderByMailNoSuccess or Failed, which fill the form, open a
 * choose dialog or clear it. The phone watcher posts delayed runnables on one shared handler for
 * phone search and user-tag lookups, and their results come back through the view callbacks. Most
 * text changes end in checkEditTextStatus, which reports form completeness to the host activity;
 * onAttach requires the host to implement OrderInfoListener.
 */
package com.milavan.station.ui.community.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.constants.bizconstants.SpayBalanceCheckTypeEnum;
import com.milavan.station.constants.bizconstants.StationShelfModeConstants;
import com.milavan.station.customview.adapter.MyOrderChooseListAdapter;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.customview.view.PopupWindowCompanyList;
import com.milavan.station.customview.view.PopupWindowCourierList;
import com.milavan.station.customview.view.PopupWindowExpressList;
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
import com.milavan.station.ui.community.activity.CommunityWareHousingActivity;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.IOrderInfoEditableView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.OrderInfoEditablePresenter;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.bizUtils.SequenceUtils;
import com.milavan.station.widgets.text.StationClearEditText;
import com.milavan.station.widgets.text.StationScanClearEditText;
import com.milavan.station.widgets.text.StationStateEditText;
import com.milavan.station.widgets.text.StationTagEditText;
import com.milavan.wireless.uikit.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.StringUtils;

public class CommunityOrderInfoEditableFragment extends BaseRoboFragment implements IOrderInfoEditableView {
    @Bind(R.id.root_layout)
    public View layoutRoot;

    @Bind(R.id.et_wh_mail_number)
    public StationScanClearEditText etWayBillNumber;
    @Bind(R.id.et_wh_company)
    public EditText etCompanyName;
    @Bind(R.id.et_wh_company_id)
    public EditText etCompanyId;
    @Bind(R.id.et_wh_company_courier_layout)
    public View mCourierLayout;
    /**
     * These three views have no binding annotation; initView finds them under one of two id sets,
     * chosen by isBaqiangVersion, so they stay null until onViewCreated runs.
     */
    protected EditText etCompanyCourier;//快递员
    protected StationTagEditText etCompanyExpress;//承包区
    public TextView etExpressTag;//标签
    @Bind(R.id.et_wh_phone)
    public StationClearEditText etPhoneNumber;
    @Bind(R.id.et_wh_phone_tag)
    public TextView etPhoneNumberTag;
    @Bind(R.id.search_phone_list_view)
    public LinearLayout searchPhoneListView;
    @Bind(R.id.et_wh_receiver)
    public EditText etReceiver;
    @Bind(R.id.et_wh_sequence)
    public EditText etOrderSeq;
    @Bind(R.id.et_wh_station_ordercode)
    public EditText etStaOrderCode;

    /**
     * Created in initView and sized in onViewCreated; onDestroyView destroys each popup and sets
     * it to null.
     */
    protected PopupWindowCompanyList mPopupWindowCompanyList;
    protected PopupWindowCourierList mPopupWindowCourierList;
    protected PopupWindowExpressList mPopupWindowExpressList;
    /**
     * The host activity, cast in onAttach; completeness, mode checks, dialog picks and tag results
     * are all reported through it.
     */
    protected OrderInfoListener mOrderInfoListener;

    /**
     * Set to null in onDestroy. QueryShelfCodeRunnable calls it without a null check, so a posted
     * shelf lookup relies on handler callbacks being removed there.
     */
    protected OrderInfoEditablePresenter mPresenter = new OrderInfoEditablePresenter();
    /**
     * While either forbid flag is true, checkEditTextStatus reports the form as unfinished
     * whatever the fields hold. isTagForbid is set for user tag types 1 to 3; isExpressTagForbid
     * is set for an insufficient-balance express check.
     */
    protected boolean isExpressTagForbid;
    protected boolean isTagForbid;
    /**
     * Last company chosen through onCompanyItemSelected, updated only at the end of that method;
     * isCompanyModified and the company-change test compare against it.
     */
    protected String companyName;
    protected String companyId;
    /**
     * Courier and express choices. They come from the popups or from automatic selection in the
     * list callbacks; an express id of 0 means none is chosen, and getOrderInfo passes mExpressId
     * on.
     */
    protected String mCourierId;
    protected String mCourierName;
    protected long mExpressId;
    protected String mExpressName;

    /**
     * Set to NORMAL at the start of each query result and by resetAll; fillEditTextWithData
     * replaces it with the mode the host returns for the filled order.
     */
    protected OrderMode mOrderMode = OrderMode.NORMAL;

    /**
     * Null until an order is filled. isMobileModified and isCompanyModified use it as their
     * baseline, and the phone watcher skips all search and tag logic while it is null.
     */
    protected LogisticOrderData lastFillData;// 存储的是查询到的最后一次的运单对象，用于查询到最终对象时，作corporation的判断

    protected String stationId;

    protected int bizType;

    /**
     * Supplied from outside through setLastSeqNumber; increaseSequenceNumber and
     * keepLastSequenceNumber read it to refill the sequence field.
     */
    protected String lastSeqNumber;

    public Integer getShelfMode() {
        return shelfMode;
    }

    /**
     * A null argument keeps the current mode, and the hint is computed from the mode kept.
     */
    public void setShelfMode(Integer shelfMode) {
        if (shelfMode != null) {
            this.shelfMode = shelfMode;
        }
        if (etOrderSeq != null) {
            etOrderSeq.setHint(getShelfHint(this.shelfMode));
        }
    }


    /**
     * Only SHELF_MODE gives the shelf-code hint; null, SHELF_DIGIT_MODE, DIGIT_MODE and any other
     * value give the sequence-number hint.
     */
    public int getShelfHint(Integer shelfMode) {
        return shelfMode != null && shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue()) ? R.string.shelf_code_txt
                : R.string.seq_number;
    }

    /**
     * Request code 1 is the one used when the scan page is opened from the waybill field or
     * checkOpenScanPage. A non-empty scan_result replaces the waybill text, and MailNoTextWatcher
     * then treats it like a scanned insert: two or more characters start a query.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1: {
                String scanResult = data.getStringExtra("scan_result");
                if (scanResult != null && !"".equals(scanResult)) {
                    etWayBillNumber.setText(scanResult);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A single handler runs all three delayed runnables. Each runnable is one reused instance
     * whose setData overwrites its input, so a pending run uses the latest data. onDestroy removes
     * every pending callback.
     */
    protected Handler handler = new Handler();
    protected SearchPhoneRunnable phoneRunnable = new SearchPhoneRunnable();
    protected SearchUserTagRunnable userTagRunnable = new SearchUserTagRunnable();
    protected QueryShelfCodeRunnable queryShelfCodeRunnalbe = new QueryShelfCodeRunnable();
    protected StationInfoData stationInfoData;

    /**
     * While true, MailNoTextWatcher skips its query logic, so text set by the code itself does not
     * start another lookup. queryOrderInfoByMailNo sets it, the query callbacks clear it, and the
     * fill and reset methods save and restore it around their own setText calls.
     */
    protected boolean isQuerying = false;
    /**
     * Armed when small edits leave at least two characters in the waybill field; the focus
     * listener queries once the field loses focus and then disarms it. isLastOperateScan, set for
     * multi-character inserts, is what checkOpenScanPage reads.
     */
    protected boolean needQueryWhenChangeFocus = false;
    //上次操作为扫码操作(不同于自动输入完成的)
    protected boolean isLastOperateScan = false;
    //是货物来自于LC
    protected boolean isQueryResultFromLC = false;
    /**
     * Applied to the sequence field once, in onViewCreated; changing it later has no effect on the
     * field.
     */
    protected boolean mIsSequenceEditable = true;
    /**
     * When true, fillEditTextWithData writes the filled order's sequence number back into the
     * sequence field.
     */
    protected boolean mKeepSequenceNumberMode = false;
    /**
     * In continuous mode, a new scan over a complete form with a non-empty previous waybill hands
     * the previous waybill to the host instead of querying the new one.
     */
    protected boolean isContinuousScanMode = false;
    /**
     * The scanned number that waits while the previous one is handed to the host; null when the
     * new scan equals the previous number or when no handoff happened.
     */
    protected String nextWaitQueryMailNo;
    /**
     * True while a full eleven-character phone search is pending. searchPhoneListSuccess then
     * writes the receiver name instead of showing the suggestion list.
     */
    protected boolean isFullPhone = false;

    protected Integer shelfMode = StationShelfModeConstants.SHELF_DIGIT_MODE.getValue();

    /**
     * Passed unchanged to the presenter with every waybill query.
     */
    protected boolean isOnlyQueryStationOrder = false;

    public void setStationInfoData(StationInfoData stationInfoData) {
        this.stationInfoData = stationInfoData;
    }

    /**
     * Tells scans from typing by the size of one change: a single change that inserts two or more
     * characters counts as a scan or paste and queries at once, while smaller edits only arm the
     * focus-loss query.
     */
    protected class MailNoTextWatcher implements StationScanClearEditText.SelfTextWatcher {
        protected static final int MAILNO_MIN_LENGTH = 2;

        protected String lastMailNo;

        /**
         * 运单号发生变化前
         * @param s
         * @param start
         * @param count
         * @param after
         */
        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            // Keeps the text from before the change, so the shelf-code branch can put it back and
            // continuous mode can hand over the previous waybill.
            lastMailNo = s.toString();
        }

        /**
         * 运单号发生变化时
         * 根据运单长度判断是自动输入还是扫码输入，并做出对应的动作
         * 1、自动输入时，如果输入框失去焦点，则进行查询操作
         * 2、扫码输入时，直接进行查询操作
         * @param s
         * @param start
         * @param before
         * @param count
         */
        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            if (!isQuerying) {
                if (count >= MAILNO_MIN_LENGTH) {
                    needQueryWhenChangeFocus = false;
                    isLastOperateScan = true;
                    String mailNo = null;
                    String newString = null;
                    // Only the inserted part is used, not the whole field. Inserting "AB1234" at
                    // the end of "X" gives start 1 and count 6, so newString is "AB1234".
                    newString = s.subSequence(start, start + count).toString();
                    mailNo = mStationUtils.checkMailNumber(newString);
                    // Outside DIGIT_MODE a scan may be a shelf code. If parseShelfCode returns a
                    // non-blank code, the waybill text goes back to its previous value without a
                    // query, the code fills the sequence field and the shelf sound plays. The
                    // early return skips the check below, but setting the sequence text already
                    // runs its watcher, and that watcher calls checkEditTextStatus.
                    if(!shelfMode.equals(StationShelfModeConstants.DIGIT_MODE.getValue())) {
                        String shelfCode = ShelfCodeUtil.getInstance().parseShelfCode(mailNo);
                        if(StringUtil.isNotBlank(shelfCode)) {
                            setMailNoTextNotQuery(lastMailNo);
                            etOrderSeq.setText(shelfCode);
                            mPresenter.playSound(R.raw.shelf);
                            return;
                        }
                    }

                    // checkEditTextStatus is evaluated here and also reports to the host. With a
                    // complete form and a previous number such as "A1", scanning "B2" queues "B2"
                    // and passes "A1" to the host; scanning "A1" again queues nothing.
                    if (isContinuousScanMode && checkEditTextStatus() && !TextUtils.isEmpty(lastMailNo)) {
                        nextWaitQueryMailNo = mailNo.equals(lastMailNo) ? null : mailNo;
                        mOrderInfoListener.onContinuousScanResult(lastMailNo);
                    } else {
                        nextWaitQueryMailNo = null;
                        queryOrderInfoByMailNo(mailNo);
                    }
                } else {
                    // Typed edits never query directly; they only decide whether focus loss should
                    // query, based on the full text length.
                    needQueryWhenChangeFocus = (s.length() >= MAILNO_MIN_LENGTH) ? true : false;
                    isLastOperateScan = false;
                }
            }
            // Runs for every change, including those made while isQuerying is true.
            checkEditTextStatus();
        }
    }

    public void setContinuousScanMode(boolean isContinuousMode) {
        this.isContinuousScanMode = isContinuousMode;
    }

    /**
     * Re-checks completeness on every company-name change. That includes names written by the
     * company popup, by fillEditTextWithData and by resetAll, not only typed ones.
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
            isEqual = s.subSequence(start, start + count).toString().equals(lastCompany);
            checkEditTextStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Shared by the courier field and the express field; each change only re-checks completeness.
     */
    protected class CourierTextWatcher implements TextWatcher {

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
     * One class serves three fields through its flags: the sequence field (true), the phone field
     * (false, true) and the receiver field (false). The shelf-digit block below runs for all
     * three, and the phone block only for the phone field.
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

        /**
         * 输入内容发生变化前调用方法
         *
         * @param s
         * @param start
         * @param count
         * @param after
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * 输入内容发生变化时调用方法
         *
         * @param s
         * @param start
         * @param before
         * @param count
         */
        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

            if (isSequeNoEditText) {
                // For an insert of more than one character into a field that already held text,
                // the field is replaced by just the inserted part: "12" followed by a scanned
                // "3-4" becomes "3-4". That setText fires this watcher again with the whole text
                // as the insert, so the second pass only moves focus back to the waybill field.
                if (count > 1) {
                    if (s.length() > count) {
                        String orderSeq = s.subSequence(start, start + count).toString();
                        etOrderSeq.setText(orderSeq);
                    } else {
                        etWayBillNumber.requestFocus();
                    }
                }
            }

            //如果是货架号
            try {
                // Applies when the station is in shelf-digit mode and the text is 3 or 4
                // characters. The text is split on "-" into shelf and floor; "12-3" gives shelf
                // 12, floor 3. Within the station's maxima, the sequence field's code is looked up
                // after 200 ms. Station info here comes from MilavanRuntime, not from the
                // shelfMode field.
                if (MilavanRuntime.getInstance().getStationInfo() != null
                        && MilavanRuntime.getInstance().getStationInfo().getShelfMode() != null
                        && MilavanRuntime.getInstance().getStationInfo().getShelfMode().equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())
                        && s.length() > 2 && s.length() < 5) {
                    // A value such as "-12" splits into "" and "12", and parseInt("") throws; the
                    // exception is caught below. Text longer than four characters never reaches
                    // this point.
                    String str = s.toString();
                    String[] strarray = str.split("-");
                    if (strarray.length == 2) {
                        int shelfNum = Integer.parseInt(strarray[0]);
                        int floorNum = Integer.parseInt(strarray[1]);
                        if (shelfNum <= MilavanRuntime.getInstance().getStationInfo().getMaxShelf()
                                && floorNum <= MilavanRuntime.getInstance().getStationInfo().getMaxFloor()) {
                            String shelfCode = etOrderSeq.getText().toString();
                            if (SequenceUtils.checkShelfValid(shelfCode)) {
                                queryShelfCodeRunnalbe.setData(shelfCode);
                                // The same runnable is not removed before posting, so two
                                // qualifying changes within 200 ms cause two runs, both with the
                                // latest code.
                                handler.postDelayed(queryShelfCodeRunnalbe, 200);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Catches number-format and any other failure from the shelf block, so the phone
                // handling and completeness check below still run.
                e.printStackTrace();
            }

            //对电话号码做处理
            if (!isSequeNoEditText && isPhoneEditText && lastFillData != null && stationInfoData != null) {
                // Partial search applies to the professional channel, stations joined at least 30
                // days and collect order type 3. Exactly four characters posts a search with the
                // text as phoneStr after 600 ms; any other length hides the suggestions and
                // cancels the pending search.
                if (stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue()
                        && stationInfoData.getJoinedDay() >= 30 && lastFillData.getCollectOrderType() == 3) {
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

                // At eleven characters the block above has just removed any pending phoneRunnable,
                // so this post has to come after it. It fires only when the receiver is still
                // empty, and it sets isFullPhone so the result fills the receiver name.
                if (stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue()
                        && lastFillData.getCollectOrderType() == 3) {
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

                // Any eleven-character number that isPhoneNumberProtected rejects, and any other
                // length, clears the user-tag block. The tag is hidden, the field's type and color
                // return to their defaults and a pending tag lookup is cancelled.
                if (s.length() == 11 && !StationUtils.isPhoneNumberProtected(String.valueOf(s))) {
                    userTagRunnable.setData("", etPhoneNumber.getText().toString());
                    handler.postDelayed(userTagRunnable, 100);
                } else {
                    isTagForbid = false;
                    etPhoneNumberTag.setVisibility(View.INVISIBLE);
                    etPhoneNumber.setType(4);
                    etPhoneNumber.setTextColor(0xFF434F5F);
                    handler.removeCallbacks(userTagRunnable);
                }
            }
            checkEditTextStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public String getmCourierId() {
        return mCourierId;
    }

    /**  数据层处理，处理输入输出与监听回调等相关内容    **/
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

    /**
     * Backing list of the choose dialog's adapter, created in initDialogListView and refilled when
     * a query returns several orders.
     */
    protected List<LogisticOrderData> mQueryListData;

    public boolean isKeepSequenceNumberMode() {
        return mKeepSequenceNumberMode;
    }

    public void setKeepSequenceNumberMode(boolean isKeep) {
        mKeepSequenceNumberMode = isKeep;
    }

    /**
     * Queries the field's text on the search action, on an action id equal to the Enter key code
     * or on an Enter key-down event. It always returns true, so every editor action is consumed,
     * even when no query runs.
     */
    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                queryOrderInfoByMailNo(v.getText().toString());
            }
            return true;
        }

    }

    /**
     * The host must implement OrderInfoListener; any other activity makes attachment fail with a
     * ClassCastException that names the activity.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            mOrderInfoListener = (OrderInfoListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OrderInfoListener");
        }
    }

    /**
     * Binding happens here, before onViewCreated, because initView and setListener use the bound
     * fields.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.st_community_order_info_editable_layout, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * The order matters. initView creates the popups and finds the three views that setListener
     * wires. The presenter gets its view before getCompanyInfo, so the company-list callback has a
     * target. The popups exist before initHeight is called on them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        mPresenter.setView(this);
        detectHardwareKeyBoard();
        getCompanyInfo();
        setListener();
        initDialogListView();

        mPopupWindowCompanyList.initHeight(getActivity());
        mPopupWindowCourierList.initHeight(getActivity());
        mPopupWindowExpressList.initHeight(getActivity());

        etOrderSeq.setEnabled(mIsSequenceEditable);

        etWayBillNumber.requestFocus();

        etOrderSeq.setHint(getShelfHint(shelfMode));
        // Replaces any station info passed in earlier through setStationInfoData with the
        // runtime's current value.
        stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        // The search hint needs only 30 joined days, while the partial phone search in the watcher
        // also needs the professional channel and collect order type 3.
        if(stationInfoData!=null && stationInfoData.getJoinedDay()>=30) {
            etPhoneNumber.setHint(getResources().getString(R.string.search_phone_hint_txt));
        } else {
            etPhoneNumber.setHint(getResources().getString(R.string.phone));
        }
    }

    /**
     * Runs from onViewCreated, after onCreateView has returned the root, so getView() is
     * available. The id set depends on isBaqiangVersion.
     */
    private void initView() {
        mPopupWindowCompanyList = new PopupWindowCompanyList(getContext());
        mPopupWindowCourierList = new PopupWindowCourierList(getContext());
        mPopupWindowExpressList = new PopupWindowExpressList(getContext());
        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
            etCompanyCourier = (EditText) getView().findViewById(R.id.et_wh_company_courier);
            etCompanyExpress = (StationTagEditText) getView().findViewById(R.id.et_wh_company_express);
            etExpressTag = (TextView) getView().findViewById(R.id.et_wh_express_tag_pda);
        } else {
            etCompanyCourier = (EditText) getView().findViewById(R.id.et_wh_company_courier_phone);
            etCompanyExpress = (StationTagEditText) getView().findViewById(R.id.et_wh_company_express_phone);
            etExpressTag = (TextView) getView().findViewById(R.id.et_wh_express_tag);
        }
    }

    /**
     * Parts of the choose dialog. initDialogListView builds each one only when it is still null.
     */
    protected MyOrderChooseListAdapter myOrderChooseListAdapter;
    protected ListView mQueryResultList;
    protected Dialog mOrderChooseDialog;


    /**
     * 检测硬件键盘，如果检测到，不需要弹出软键盘
     */
    protected void detectHardwareKeyBoard() {
        if (mStationUtils.isHideSoftKeyboard()) {
            mStationUtils.forbidSoftKeyBoard(etWayBillNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etPhoneNumber, getActivity());
            mStationUtils.forbidSoftKeyBoard(etOrderSeq, getActivity());
        }
    }

    /**
     * 获取站点所服务公司
     */
    protected void getCompanyInfo() {
        mPresenter.getCompanyInfoList();
    }

    /**
     * A null item leaves the dialog open. Otherwise the chosen order fills the form before the
     * dialog closes and the host is told.
     */
    protected class MyListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
            LogisticOrderData data = (LogisticOrderData) parent.getAdapter().getItem(position);
            if (data != null) {
                fillEditTextWithData(data);
                mOrderChooseDialog.dismiss();
                mOrderInfoListener.onSelectItemFromDialog();
            }
        }
    }

    /**
     * The right drawable is shown only outside the Baqiang version. Clicking it on an empty field
     * opens the scan page with request code 1, and onActivityResult handles the result.
     */
    protected void setListener() {
        etWayBillNumber.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setRightDrawableEmptyClickListener(new StationStateEditText.RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                Nav.from(getActivity()).forResult(1).toUri("http://milavan.com/huoyan");
            }
        });

        // The three touch listeners return true for every event, so these fields never get
        // keyboard input and only open their popups on ACTION_UP. The company statistics click is
        // logged for every touch event, not only on release.
        etCompanyName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                mStationUtils.hideSoftKeyBoard(getActivity());
                MilavanStatistics.ctrlClick("Button_ExpressCompany");
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPopupWindowCompanyList != null) {
                        v.requestFocus();
                        mPopupWindowCompanyList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    }
                }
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
                return true;
            }
        });

        etCompanyExpress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                mStationUtils.hideSoftKeyBoard(getActivity());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPopupWindowExpressList != null) {
                        v.requestFocus();
                        mPopupWindowExpressList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    }
                }
                return true;
            }
        });

        // Queries only when focus is lost, the text is not blank and typing armed
        // needQueryWhenChangeFocus; focus gained never queries.
        etWayBillNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean onFocus) {
                if (StringUtils.isBlank(etWayBillNumber.getText().toString())) {
                    return;
                }
                if (!needQueryWhenChangeFocus) {
                    return;
                }

                if (!onFocus) {
                    //失去焦点 进行查询
                    needQueryWhenChangeFocus = false;
                    queryOrderInfoByMailNo(etWayBillNumber.getText().toString());
                }
            }
        });

        etWayBillNumber.setSelfTextWatcher(new MailNoTextWatcher());
        // 公司名称
        etCompanyName.addTextChangedListener(new CampanyTextWatcher());
        // 快递员
        etCompanyCourier.addTextChangedListener(new CourierTextWatcher());
        // 所选快递
        etCompanyExpress.addTextChangedListener(new CourierTextWatcher());
        // 电话号码
        etPhoneNumber.addTextChangedListener(new MyTextWatcher(false, true));
        // 收件人
        etReceiver.addTextChangedListener(new MyTextWatcher(false));
        etReceiver.setHint(R.string.receiver_name_not_neccessary);
        etWayBillNumber.setOnEditorActionListener(new MyOnEditorActionListener());

        etOrderSeq.addTextChangedListener(new MyTextWatcher(true));
        etOrderSeq.setText("");

    }

    /**
     * Fills the form from one order and makes it the baseline for later change checks. The waybill
     * is set under a forced isQuerying flag so MailNoTextWatcher does not query it again. The
     * phone text set below already runs the phone watcher, with lastFillData set, and may schedule
     * search and tag lookups.
     */
    protected void fillEditTextWithData(@Nullable LogisticOrderData order) {
        if (order == null) {
            return;
        }
        lastFillData = order;
        boolean tempQuering = isQuerying;
        isQuerying = true;
        etWayBillNumber.setText(order.mailNo);
        isQuerying = tempQuering;

        //设置stationId与bizType
        stationId = order.getStationId();
        bizType = order.getBizType();
        mOrderInfoListener.onCheckOrderBizType(bizType);

        // Must be computed before the company field is overwritten. Because lastFillData already
        // holds the new order, it compares the company still shown with the incoming order's
        // company and with the last popup choice.
        boolean needUpdateInfo = isCompanyModified();
        //填充运单信息
        if (!TextUtils.isEmpty(order.getCompanyId()) && !TextUtils.isEmpty(order.getCompanyName())) {
            etCompanyName.setText(order.getCompanyName());
            etCompanyId.setText(order.getCompanyId());
            etReceiver.setText(order.getRecName());
            etPhoneNumber.setText(order.getMobile());
        } else {
            etCompanyName.setText("其它");
            etCompanyId.setText("-1");
            etReceiver.setText("");
            etPhoneNumber.setText("");

            etCompanyCourier.setText("");
            etCompanyExpress.setText("");
            showExpressView(false);
        }
        // On a company change, express charge takes precedence over courier billing when both are
        // supported. The matching list is reloaded for the new company, and its callback may
        // select an entry automatically. Long.parseLong throws on a non-numeric company id.
        if (needUpdateInfo) {
            //基层点切换公司时，清空输入的快递员信息和所选快递信息
            etCompanyCourier.setText("");
            etCompanyExpress.setText("");
            mCourierName = null;
            mCourierId = null;
            mExpressName = null;
            mExpressId = 0;
            if (StationUtils.isSupportExpressCharge()) {
                mPopupWindowExpressList.setmPresenter(mPresenter);
                //获取所选托管公司的快递类型
                if (!TextUtils.isEmpty(order.getCompanyId())) {
                    mPopupWindowExpressList.setCompanyId(order.getCompanyId());
                    mPresenter.getExpressList(Long.parseLong(order.getCompanyId()));
                }
            } else if (StationUtils.isSupportCourierBill()) {
                etCompanyCourier.setVisibility(View.VISIBLE);
                etCompanyExpress.setVisibility(View.GONE);
                mPopupWindowCourierList.setmPresenter(mPresenter);
                mPopupWindowCourierList.setCompanyId(order.getCompanyId());
                mPresenter.getCourierList(order.getCompanyId(), 1, 100);
            }
        }
        etStaOrderCode.setText(order.getStaOrderCode());
        // A blank station order code marks the order as coming from LC. onCompanyItemSelected then
        // clears a protected phone number.
        isQueryResultFromLC = StringUtil.isBlank(order.getStaOrderCode());

        //如果保留了之前的序列号，将序列号再次写入
        if(mKeepSequenceNumberMode) {
            etOrderSeq.setText(order.getOrderSeq());
        }

        // The host decides the mode for each filled order; the mode is then available from
        // getOrderMode.
        mOrderMode = mOrderInfoListener.onCheckOrderMode(order);

        // Sets only the tag text; whether the tag is visible is decided by the phone watcher and
        // onShowUserTag.
        if (!TextUtils.isEmpty(order.getMobile())&&
                order.getUserTagResponse() != null &&
                order.getUserTagResponse().getUserTagType() != null &&
                !TextUtils.isEmpty(order.getUserTagResponse().getUserTagMsg())) {
            etPhoneNumberTag.setText(order.getUserTagResponse().getUserTagMsg());
        }

    }



    /**
     * Callers fill one argument and leave the other empty: mobile for a full-number search,
     * phoneStr for a four-character partial search. An empty station id is sent as 0; a
     * non-numeric one makes Long.valueOf throw. The user type is "PAD" in the Baqiang version and
     * "mobile" otherwise.
     */
    protected class SearchPhoneRunnable implements Runnable {
        private String mobile;

        private String phoneStr;

        public void setData(String mobile, String phoneStr) {
            this.mobile = mobile;
            this.phoneStr = phoneStr;
        }

        @Override
        public void run() {
            if (stationInfoData == null) {
                return;
            }
            String stationId = stationInfoData.getStationId();
            String userType = MilavanRuntime.getInstance().isBaqiangVersion() ? "PAD" : "mobile";
            if (mPresenter != null) {
                mPresenter.getSearchPhoneByString(TextUtils.isEmpty(stationId) ? 0 : Long.valueOf(stationId),
                        userType, mobile, phoneStr);
            }

        }
    }

    /**
     * Only phoneStr is sent, and the callers put the number there. Nothing is sent without a user
     * id or runtime station info. The station order code is read when the runnable runs, not when
     * it was posted, and the user id must parse as a long.
     */
    protected class SearchUserTagRunnable implements Runnable {
        private String mobile;

        private String phoneStr;

        public void setData(String mobile, String phoneStr) {
            this.mobile = mobile;
            this.phoneStr = phoneStr;
        }

        @Override
        public void run() {
            if (stationInfoData == null) {
                return;
            }
            String stationId = stationInfoData.getStationId();
            String userId = MilavanRuntime.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                if (mPresenter != null && MilavanRuntime.getInstance().getStationInfo() != null) {
                    int partnerChannel = MilavanRuntime.getInstance().getStationInfo().getPartnerChannel();
                    String mStaOrderCode = etStaOrderCode.getText().toString();
                    mPresenter.getUserTag(TextUtils.isEmpty(stationId) ? "" :
                            stationId, partnerChannel, phoneStr, Long.parseLong(userId), mStaOrderCode);
                }
            }

        }
    }

    /**
     * Empty codes are skipped; the presenter's answer arrives in onShowShelfCode.
     */
    protected class QueryShelfCodeRunnable implements Runnable {

        private String shelfNum;

        public void setData(String shelfNum) {
            this.shelfNum = shelfNum;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(shelfNum)) {
                mPresenter.queryShelfNum(shelfNum);
            }
        }
    }

    public void setIsOnlyQueryStationOrder(boolean isOnlyQueryStationOrder) {
        this.isOnlyQueryStationOrder = isOnlyQueryStationOrder;
    }

    /**
     * Safe to call again: each part is built only if still null, so the list, adapter and dialog
     * persist across calls. Touching outside the dialog does not close it.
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
            myOrderChooseListAdapter = new MyOrderChooseListAdapter(getActivity(), mQueryListData);
            mQueryResultList.setAdapter(myOrderChooseListAdapter);
        }
        if (mOrderChooseDialog == null) {
            mOrderChooseDialog = new CustomDialog.Builder(getActivity())
                    .setTitle(R.string.please_select_mailno)
                    .setContentView(mQueryResultList)
                    .setHeigthSticky(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
    }

    /**  数据层调用方法                   **/

    /**
     * 填写输入框焦点
     */
    protected void inputWidgetFindFocus() {
        if (!mStationUtils.checkPhoneNumber((etPhoneNumber.getText().toString()))) {
            etPhoneNumber.requestFocus();
        } else if (TextUtils.isEmpty(etOrderSeq.getText().toString())) {
            etOrderSeq.requestFocus();
        } else {
            etWayBillNumber.requestFocus();
        }
    }

    /**
     * 增加序列号的值
     */
    public void increaseSequenceNumber() {
        try {
            long num = Integer.parseInt(lastSeqNumber);
            etOrderSeq.setText((++num) + "");
        } catch (NumberFormatException e) {
            etOrderSeq.setText("");
            showToast(getResources().getString(R.string.sequence_number_too_large));
        }
    }

    public void increaseShelfDigitNumber(String shelfCode) {
       etOrderSeq.setText(shelfCode);
    }

    public void keepLastSequenceNumber() {
        etOrderSeq.setText(lastSeqNumber);
    }

    /**
     * 通过运单号查询订单数据并自动填写到输入框中
     *
     * @param mailNo
     */
    public void queryOrderInfoByMailNo(String mailNo) {

        if (StringUtil.isBlank(mailNo)) {
            return;
        }

        mStationUtils.hideSoftKeyBoard(getActivity());

        isQuerying = true;
        etWayBillNumber.setText(mailNo);
        needQueryWhenChangeFocus = false;
        mPresenter.getOrderInfoByMailNo(mailNo, isOnlyQueryStationOrder);
    }

    /**
     * 重置所有数据
     */
    public void resetAll() {
        lastFillData = null;
        mOrderMode = OrderMode.NORMAL;
        etCompanyName.setText("");
        etCompanyId.setText("");
        etStaOrderCode.setText("");
        etCompanyCourier.setText("");
        etCompanyExpress.setText("");
        showExpressView(false);
        resetInput();
    }

    /**
     * 重置输入框中的数据
     */
    public void resetInput() {
        boolean tempQuering = isQuerying;
        isQuerying = true;
        etWayBillNumber.setText("");
        isQuerying = tempQuering;
        etPhoneNumber.setText("");
        etPhoneNumberTag.setVisibility(View.GONE);
        etPhoneNumber.setType(2);
        etReceiver.setText("");
        etStaOrderCode.setText("");
        etWayBillNumber.requestFocus();
        etOrderSeq.setText("");
    }

    /**
     * Keeps the waybill, company and sequence so the user can fill in the rest by hand. Clearing
     * the phone before lastFillData is nulled lets the phone watcher, when an order was filled
     * before, reset the user-tag state as well.
     */
    protected void resetInputForQueryNoResult() {
        etStaOrderCode.setText("");
        etPhoneNumber.setText("");
        etPhoneNumber.setType(2);
        etCompanyExpress.setText("");
        etCompanyExpress.setType(2);
        etReceiver.setText("");
        lastFillData = null;
        isExpressTagForbid = false;
    }

    /**
     * Leaves isQuerying false afterwards, whatever its value was before the call.
     */
    public void setMailNoTextNotQuery(String mailNo) {
        isQuerying = true;
        etWayBillNumber.setText(mailNo);
        isQuerying = false;
    }

    @NonNull
    public OrderMode getOrderMode() {
        return mOrderMode;
    }

    /**
     * 监测当前输入框内容，并作出相应改变
     */
    protected boolean checkEditTextStatus() {
        boolean isFinished = true;
        if (isTagForbid || isExpressTagForbid) {
            isFinished = false;
            mOrderInfoListener.onDataStateChanged(false);
            return isFinished;
        }
        String phoneNumber = TextUtils.isEmpty(etPhoneNumber.getText()) ? null : etPhoneNumber.getText().toString();
        // 未选择公司
        boolean isCompanyEmpty = TextUtils.isEmpty(etCompanyName.getText().toString());
        boolean isCourierEmpty = false;
        boolean isExpressEmpty = false;
        if (getActivity() instanceof CommunityWareHousingActivity) {
            if (StationUtils.isSupportCourierBill() && etCompanyCourier.getVisibility() == View.VISIBLE) {
                isCourierEmpty = TextUtils.isEmpty(etCompanyCourier.getText().toString());
            }
            if (StationUtils.isSupportExpressCharge() && etCompanyExpress.getVisibility() == View.VISIBLE) {
                isExpressEmpty = TextUtils.isEmpty(etCompanyExpress.getText().toString());
            }
        }
        boolean isSeqNumberEmpty = TextUtils.isEmpty(etOrderSeq.getText().toString());
        boolean isMailNumberEmpty = TextUtils.isEmpty(etWayBillNumber.getText().toString());
        // 手机号不是未知或者空
        if (TextUtils.isEmpty(phoneNumber) || isCompanyEmpty || isCourierEmpty || isExpressEmpty || isSeqNumberEmpty || isMailNumberEmpty) {
            isFinished = false;
        }

        mOrderInfoListener.onDataStateChanged(isFinished);
        return isFinished;
    }

    /**
     * 通过搜索到的订单列表判断是显示dialog还是自动填写数据
     * 以及自动查询
     *
     * @param data
     */
    @Override
    public void onQueryOrderByMailNoSuccess(@Nullable List<LogisticOrderData> data) {

        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;
        if (data == null || data.size() == 0) {
            resetInputForQueryNoResult();
            mOrderInfoListener.onQueryDataIsNull();
            mPresenter.playSound(R.raw.please_fill_data);
        } else if (data.size() == 1) {
            LogisticOrderData order = data.get(0);
            fillEditTextWithData(order);
        } else {
            mQueryListData.clear();
            mQueryListData.addAll(data);
            myOrderChooseListAdapter.notifyDataSetChanged();
            if (mOrderChooseDialog != null) {
                mOrderChooseDialog.show();
                mPresenter.playSound(R.raw.please_choose_data);
            }
        }


        inputWidgetFindFocus();
    }

    /** 视图回调方法，用于在发生数据变化时候调用对应动作  **/
    @Override
    public void onQueryOrderByMailNoFailed() {
        isQuerying = false;
        isQueryResultFromLC = false;
        mOrderMode = OrderMode.NORMAL;

        inputWidgetFindFocus();
    }

    @Override
    public void searchPhoneListSuccess(@Nullable List<SearchPhoneDTO> list) {
        if(list!=null&&list.size() > 0) {
            searchPhoneListView.removeAllViews();
            for(int i=0;i<list.size();i++) {
                final SearchPhoneDTO phoneDTO = list.get(i);
                if(isFullPhone) {
                    etReceiver.setText(phoneDTO.getReceiverName());
                } else {
                    searchPhoneListView.setVisibility(View.VISIBLE);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout,
                            null);
                    TextView userNameView = (TextView) view.findViewById(R.id.phone_user_name);
                    TextView userPhoneView = (TextView) view.findViewById(R.id.user_phone_number);
                    TextView bottomLineView = (TextView) view.findViewById(R.id.search_bottom_line);
                    userNameView.setText(phoneDTO.getReceiverName());
                    userPhoneView.setText(phoneDTO.getReceiverMobile());
                    if(i == 0 && list.size() > 1) {
                        bottomLineView.setVisibility(View.VISIBLE);
                    } else {
                        bottomLineView.setVisibility(View.GONE);
                    }
                    view.setTag(phoneDTO);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View view) {
                            searchPhoneListView.setVisibility(View.GONE);
                            SearchPhoneDTO phoneDTO = (SearchPhoneDTO) view.getTag();
                            etPhoneNumber.setText(phoneDTO.getReceiverMobile());
                            etReceiver.setText(phoneDTO.getReceiverName());
                        }
                    });

                    searchPhoneListView.addView(view);
                }
            }
        }else {
            // No results in partial mode shows a single empty row that clears phone and receiver
            // when tapped; in full-number mode nothing is shown.
            if(!isFullPhone) {
                searchPhoneListView.removeAllViews();
                searchPhoneListView.setVisibility(View.VISIBLE);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout,
                        null);
                TextView emptyView = (TextView) view.findViewById(R.id.search_phone_empty_view);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(getResources().getString(R.string.search_phone_empty_txt));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        etPhoneNumber.setText("");
                        etReceiver.setText("");
                        searchPhoneListView.setVisibility(View.GONE);
                    }
                });
                searchPhoneListView.addView(view);
            }
        }

        // Hides the soft keyboard using the window token of the activity's focused view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void searchPhoneListFailed() {
        if(!isFullPhone) {
            searchPhoneListView.removeAllViews();
            searchPhoneListView.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_phone_item_layout, null);
            TextView emptyView = (TextView) view.findViewById(R.id.search_phone_empty_view);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getResources().getString(R.string.search_phone_empty_txt));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etPhoneNumber.setText("");
                    etReceiver.setText("");
                    searchPhoneListView.setVisibility(View.GONE);
                }
            });
            searchPhoneListView.addView(view);
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onShowUserTag(StationUserTagResponse tag) {
        isTagForbid = false;
        if(tag != null && tag.getUserTagType() != null) {
            if (tag.getUserTagMsg() != null) {
                etPhoneNumberTag.setVisibility(View.VISIBLE);
                etPhoneNumberTag.setText(tag.getUserTagMsg());
            }
            mOrderInfoListener.onShowUserTagForCheckIn(tag);
            if (tag.getUserTagType() == 1 ||
                    tag.getUserTagType() == 2 ||
                    tag.getUserTagType() == 3) {
                isTagForbid = true;
                etPhoneNumberTag.setVisibility(View.VISIBLE);
                etPhoneNumberTag.setBackgroundColor(0x0FFED563);
                etPhoneNumberTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.st_community_stateedit_tag_red));
                etPhoneNumber.setType(1);
            } else if (tag.getUserTagType() == 0) {
                etPhoneNumberTag.setVisibility(View.VISIBLE);
                etPhoneNumberTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.st_community_stateedit_tag_blue));
                etPhoneNumber.setTextColor(0xFF007EFF);
                etPhoneNumber.setType(3);
            }
        }
        checkEditTextStatus();
    }

    @Override
    public void onShowShelfCode(String code) {
        etOrderSeq.setText(code);
    }

    @Override
    public void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> data) {
        mPopupWindowCompanyList.updateData(data);
    }

    @Override
    public void onCourierInfoListUpdate(@Nullable List<CourierDTO> data) {
        mPopupWindowCourierList.updateData(data);
        if(data != null && data.size() > 0) {
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                mCourierLayout.setVisibility(View.VISIBLE);
            }
            etCompanyCourier.setVisibility(View.VISIBLE);
            int stateOneCounts = 0;
            for(CourierDTO dto : data) {
                if(dto.getStatus() == 1) {
                    stateOneCounts++;
                }
                if(stateOneCounts > 1) {
                    break;
                }
            }

            if(stateOneCounts == 1) {
                for(CourierDTO dto : data) {
                    if(dto.getStatus() == 1) {
                        mCourierId = String.valueOf(dto.getId());
                        mCourierName = dto.getName();
                        etCompanyCourier.setText(mCourierName);
                        mPopupWindowCourierList.setSelectionByContent(mCourierName);
                    }
                }
            }
        } else {
            etCompanyCourier.setVisibility(View.GONE);
            mCourierLayout.setVisibility(View.GONE);
        }
        checkEditTextStatus();
    }

    @Override
    public void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> list) {
        mPopupWindowExpressList.updateData(JSON.parseArray(JSON.toJSONString(list), com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO.class));
        if(list != null && list.size() > 0) {
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                mCourierLayout.setVisibility(View.VISIBLE);
            }
            if(list.size() > 1) {
                etCompanyExpress.setVisibility(View.VISIBLE);
            } else {
                etCompanyExpress.setVisibility(View.GONE);
                etExpressTag.setVisibility(View.GONE);
                mCourierLayout.setVisibility(View.GONE);
            }

            if(list.size() == 2) {
                SpayStaExpressRelationDTO spayStaExpressRelationDTO = list.get(0);
                mExpressId = spayStaExpressRelationDTO.getExpressId();
                mExpressName = spayStaExpressRelationDTO.getExpressName();
                if(!TextUtils.isEmpty(mExpressName)) {
                    etCompanyExpress.setText(mExpressName);
                }
                mPopupWindowExpressList.setSelectionByContent(mExpressName);
                if(mExpressId > 0) {
                    mPresenter.checkExpressTag(Long.parseLong(StationUtils.getStationId()), mExpressId);
                }
            }
        } else {
            etCompanyExpress.setVisibility(View.GONE);
            etExpressTag.setVisibility(View.GONE);
            mCourierLayout.setVisibility(View.GONE);
        }
        checkEditTextStatus();
    }

    @Override
    public void onShowExpressTagUpdate(SpayBalanceCheckResultDTO dto) {
        isExpressTagForbid = false;
        if(dto!=null) {
            if(dto.getType() == SpayBalanceCheckTypeEnum.BALANCE_INSUFFICIENT.getType()) {
                etExpressTag.setVisibility(View.VISIBLE);
                etExpressTag.setText(dto.getSummary());
                etExpressTag.setBackgroundColor(0x0FFED563);
                etExpressTag.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.st_community_stateedit_tag_red));
                etCompanyExpress.setType(1);
                isExpressTagForbid = true;
                mOrderInfoListener.onDataStateChanged(false);
            } else if (dto.getType() == SpayBalanceCheckTypeEnum.BALANCE_WARN.getType()) {
                etExpressTag.setVisibility(View.VISIBLE);
                etExpressTag.setText(dto.getSummary());
                etExpressTag.setBackgroundColor(0xFF007EFF);
                etExpressTag.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.st_community_stateedit_tag_blue));
                etCompanyExpress.setType(3);
            } else {
                etExpressTag.setVisibility(View.GONE);
                etCompanyExpress.setType(2);
            }
        }else {
            etExpressTag.setVisibility(View.GONE);
            etCompanyExpress.setType(2);
        }
        checkEditTextStatus();
    }

    @Override
    public void onCompanyItemSelected(String companyName, String companyId) {
        etCompanyName.setText(companyName);
        etCompanyId.setText(companyId);
        // True only when a company was selected before and the new id differs. After "A" with id
        // "7", choosing id "9" gives true, and the very first selection gives false.
        boolean tempCompanyChange = !TextUtils.isEmpty(this.companyName) ? !this.companyId.equals(companyId) ? true
                : false : false;
        // 当输入是来源于LC数据，并且当前为受保护模式，则将电话号码置为空
        if (isQueryResultFromLC && StationUtils.isPhoneNumberProtected(etPhoneNumber.getText().toString())) {
            etPhoneNumber.setText("");
        }
        // isCompanyModified still sees the previous selection, because the fields are updated only
        // at the end. On a change the list is reloaded, the old choice is dropped only when the id
        // differs, and the express and courier views are hidden until the list callback shows
        // them. Without a change, the remembered choice is written back into its field.
        if(isCompanyModified()) {
            if (StationUtils.isSupportExpressCharge()) {
                mPopupWindowExpressList.setmPresenter(mPresenter);
                mPopupWindowExpressList.setCompanyId(companyId);
                mPresenter.getExpressList(Long.parseLong(companyId));
                if(tempCompanyChange) {
                    etCompanyExpress.setText("");
                    mExpressName = null;
                    mExpressId = 0;
                }
            } else if (StationUtils.isSupportCourierBill()) {
                mPopupWindowCourierList.setmPresenter(mPresenter);
                mPopupWindowCourierList.setCompanyId(companyId);
                mPresenter.getCourierList(companyId, 1, 100);
                if(tempCompanyChange) {
                    etCompanyCourier.setText("");
                    mCourierName = null;
                    mCourierId = null;
                }
            }
            showExpressView(false);
        } else {
            if (StationUtils.isSupportExpressCharge()) {
                if(!TextUtils.isEmpty(mExpressName)) {
                    etCompanyExpress.setText(mExpressName);
                }
            } else if (StationUtils.isSupportCourierBill()) {
                if(mCourierName != null) {
                    etCompanyCourier.setText(mCourierName);
                }
            }
        }
        this.companyName = companyName;
        this.companyId = companyId;
    }

    @Override
    public void onCourierItemSelected(String courierName,String courierId) {
        mCourierName = courierName;
        mCourierId = courierId;
        etCompanyCourier.setText(courierName);
    }

    @Override
    public void onExpressItemSelected(String expressName, String expressId) {
        mExpressName = expressName;
        mExpressId = Long.valueOf(TextUtils.isEmpty(expressId) ? "0" : expressId);
        if(!TextUtils.isEmpty(expressName)) {
            etCompanyExpress.setText(expressName);
        }
        if(mExpressId > 0) {
            mPresenter.checkExpressTag(Long.parseLong(StationUtils.getStationId()), mExpressId);
        }
        isExpressTagForbid = false;
        etExpressTag.setVisibility(View.GONE);
        etCompanyExpress.setType(4);
    }

    /** 定义页面的数据模型                 **/

    // 状态定义
    public static enum OrderMode {
        NORMAL,                         // 一般态，所有dialog皆关闭
        NEED_CHANGE_CP_TO_WARE,         // 需要改变公司为入仓的情形
        INVALID_TO_WARE,                 // 无效单入仓
        INVALID_TO_MOVE,                // 无效单移动
        LIMIT_TO_MOVE;                    // 拒绝入件单移动
    }

    /** 模块互调接口定义                   **/

    /**
     * 从页面获取订单信息，或者根据页面订单信息触发对话框等行为
     */
    public interface OrderInfoListener {
        /**
         * 当从下方dialog选择item时，该dialog消失同时会调用此方法
         */
        void onSelectItemFromDialog();

        /**
         * 点击选用时回调用于返回OrderMode并进行对应动作
         *
         * @param data
         * @return
         */
        @NonNull
        OrderMode onCheckOrderMode(LogisticOrderData data);

        /**
         * 更新完查询结果为空时，页面数据态发生变化后，回调重置页面数据等返回normal状态
         */
        void onQueryDataIsNull();

        /**
         * 如果发生页面某个值发生变化后，回调以取消选用以及变更ui模式
         *
         * @param isEnable
         */
        void onDataStateChanged(boolean isEnable);

        /**
         * Called by fillEditTextWithData with the order's bizType, before any field is filled.
         */
        void onCheckOrderBizType(int bizType);

        /**
         * Receives every user tag that has a type, after the tag text is shown and before any
         * block is applied.
         */
        void onShowUserTagForCheckIn(StationUserTagResponse tag);

        /**
         * Receives the previous waybill when a new scan arrives over a complete form in continuous
         * mode; the new number is then available from getNextWaitQueryMailNo.
         */
        void onContinuousScanResult(String mailNo);
    }

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> list = new ArrayList<>();
        list.add(mPresenter);
        return list;
    }

    public String getLastSeqNumber() {
        return lastSeqNumber;
    }

    public void setLastSeqNumber(String lastSeqNumber) {
        this.lastSeqNumber = lastSeqNumber;
    }

    @NonNull
    public OrderInfo getOrderInfo() {
        OrderInfo ret = new OrderInfo();
        ret.setWayBillNumber(etWayBillNumber.getText().toString());
        ret.setCompanyId(etCompanyId.getText().toString());
        ret.setStaOrderCode(etStaOrderCode.getText().toString());
        ret.setCompanyName(etCompanyName.getText().toString());
        ret.setReceiver(etReceiver.getText().toString());
        ret.setPhone(etPhoneNumber.getText().toString());
        ret.setSequence(etOrderSeq.getText().toString());
        ret.setExpressId(mExpressId);
        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.destroySound();
        resetAll();
        if(mPopupWindowCompanyList != null) {
            mPopupWindowCompanyList.destroy();
            mPopupWindowCompanyList = null;
        }
        if(mPopupWindowCourierList != null) {
            mPopupWindowCourierList.destroy();
            mPopupWindowCourierList = null;
        }
        if(mPopupWindowExpressList != null) {
            mPopupWindowExpressList.destroy();
            mPopupWindowExpressList = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter = null;
        ButterKnife.unbind(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Nullable
    public String getNextWaitQueryMailNo() {
        return nextWaitQueryMailNo;
    }

    public void setNextWaitQueryMailNo(String nextWaitQueryMailNo) {
        this.nextWaitQueryMailNo = nextWaitQueryMailNo;
    }

    /**
     * Reopens the scan page outside the Baqiang version when the last waybill entry was a
     * multi-character insert, so scanning can continue.
     */
    public void checkOpenScanPage() {
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && isLastOperateScan) {
            Nav.from(getActivity()).forResult(1).toUri("http://milavan.com/huoyan");
        }
    }

    /**
     * The phone is checked first. In either shelf mode, an empty shelf set on the runtime station
     * is rejected, or, when station info is absent, only the shelf code itself is checked. Any
     * other mode is valid once the phone passes.
     */
    public boolean checkDataValid() {
        boolean isDataValid = false;
        if (!checkPhoneNumber()) {
            etPhoneNumber.requestFocus();
            etPhoneNumber.setType(1);
            showToast(getResources().getString(R.string.input_correct_phone));
        } else if(shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())
                || shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())) {
            if(MilavanRuntime.getInstance().getStationInfo() != null
                    && TextUtils.isEmpty(MilavanRuntime.getInstance().getStationInfo().getShelfSet())) {
                showToast(getResources().getString(R.string.invalid_shelf_set));
            } else {
                String code = etOrderSeq.getText().toString();
                if(!ShelfCodeUtil.getInstance().isCodeValid(code)) {
                    showToast(getResources().getString(R.string.input_correct_shelf_code));
                } else {
                    isDataValid = true;
                }
            }
        } else {
            isDataValid = true;
        }
        return isDataValid;
    }

    /**
     * A protected number is rejected only when it differs from the filled order's mobile, so a
     * protected number that came with the order passes the check.
     */
    protected boolean checkPhoneNumber(){
        String mobile = etPhoneNumber.getText().toString();
        boolean isValidate = mStationUtils.checkPhoneNumber(mobile);

        if(isValidate && isMobileModified()) {
            if(StationUtils.isPhoneNumberProtected(mobile)) {
                isValidate = false;
            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }

    /**
     * Without a filled order the baseline is "", so any non-empty phone counts as modified.
     */
    public boolean isMobileModified() {
        return  !etPhoneNumber.getText().toString().equals(lastFillData != null ? lastFillData.getMobile() : "");
    }

    /**
     * True when the shown company differs from either baseline. With no order, no selection and an
     * empty field it is false; a field showing "X" makes it true.
     */
    public boolean isCompanyModified() {
        String newCompanyName = etCompanyName.getText().toString();
        boolean companyNameModify = !newCompanyName.equals(lastFillData != null ?
                lastFillData.getCompanyName() : "");
        boolean companyModify = !newCompanyName.equals(companyName != null ? companyName : "");
        return companyNameModify || companyModify;
    }

    /**
     * Names longer than six characters are cut to six plus "...", so "ABCDEFGH" becomes
     * "ABCDEF..."; null or empty gives "".
     */
    public String showName4Short(String name) {
        if(!TextUtils.isEmpty(name)) {
            if(name.length()>6)
                return name.substring(0,6)+"...";
            else
                return name;
        }
        return "";
    }

    /**
     * Hiding also clears the express selection and hides the courier field. The courier layout is
     * shown or hidden only in the Baqiang version.
     */
    private void showExpressView(boolean isShow) {
        if(isShow) {
            etCompanyExpress.setVisibility(View.VISIBLE);
            etExpressTag.setVisibility(View.VISIBLE);
            etCompanyExpress.setType(2);
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                mCourierLayout.setVisibility(View.VISIBLE);
            }
        } else {
            clearExpressData(true);
            etCompanyExpress.setType(2);
            etCompanyExpress.setVisibility(View.GONE);
            etExpressTag.setVisibility(View.GONE);
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                mCourierLayout.setVisibility(View.GONE);
            }
            etCompanyCourier.setVisibility(View.GONE);
        }
    }

    /**
     * With false nothing happens; with true the express choice, its block and the popup's list are
     * all cleared.
     */
    private void clearExpressData(boolean isRefreshList) {
        if(isRefreshList) {
            etCompanyExpress.setText("");
            mExpressName = null;
            mExpressId = 0;
            isExpressTagForbid = false;
            mPopupWindowExpressList.updateListData(null, true);
        }
    }
}
