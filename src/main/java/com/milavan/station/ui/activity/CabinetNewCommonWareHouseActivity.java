/*
 * Drives a scan-to-locker screen. The operator scans a cabinet box barcode and a waybill number.
 * The waybill is looked up on the server to prefill company, phone and receiver, and the confirm
 * button then sends the parcel to the cabinet through Infc. Text watchers and focus listeners
 * schedule 500 ms delayed tasks on the main queue, and each task acts only if its field still
 * holds the same text; results land in shared fields such as currentMailQueryData, companyId,
 * mExpressId and cabinetNo. checkEditTextStatus runs after text changes and server replies, and it
 * enables confirm once phone, company, waybill, box and any visible express are filled. With a
 * WIFI connection orderCreate first creates the server order and pipes its station order code into
 * doInfcSendSocket; with a SIM connection it goes straight to the cabinet message.
 */
package com.milavan.station.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.android.infc.Infc;
import com.milavan.android.infc.nfc.callback.SimRequestCallback;
import com.milavan.android.infc.nfc.callback.SocketRequestCallback;
import com.milavan.android.infc.nfc.model.NFCHttpResponse;
import com.milavan.android.infc.nfc.model.ParcelHttpRequest;
import com.milavan.android.infc.nfc.model.SimSendRequest;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.common_business.request.deprecated.imtopdataobject.MtopMilavanStationPoststationCheckExpressBalanceNewRequest;
import com.milavan.station.common_business.request.deprecated.imtopdataobject.MtopMilavanStationPoststationCollectQueryCommonExpressListRequest;
import com.milavan.station.common_business.request.deprecated.imtopdataobject.MtopMilavanStationPoststationCollectQueryUserInfo4CheckInRequest;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.adapter.NewCommonOrderChooserListAdapter;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.common_business.widget.text.StationTagEditText;
import com.milavan.station.core.R;
import com.milavan.station.customview.view.CabinetPopupWindowCompanyList;
import com.milavan.station.customview.view.CabinetPopupWindowExpressList;
import com.milavan.station.customview.view.PopupWindowCompanyList;
import com.milavan.station.customview.view.PopupWindowExpressList;
import com.milavan.station.customview.view.SatationCommonDialog;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectQuery4CheckIn4LockerRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationOnekeylockerOrderCloseRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationOnekeylockerOrderCreateRequest;
import com.milavan.station.mtop.exception.HavenCachedExcetpion;
import com.milavan.station.mtop.exception.MtopExcetpion;
import com.milavan.station.mtop.exception.PopupVOException;
import com.milavan.station.mtop.sendsample.StationMtop;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.login4android.Login;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.intf.Mtop;

import org.jdeferred.Promise;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CabinetConnectionManager;
import app.util.CompanyInfoCache;
import app.util.CompanyInfoRequest;
import com.milavan.station.customview.view.CustomDialog;
import org.jdeferred.Deferred;
import org.jdeferred.impl.DeferredObject;
import app.util.DeviceFeatureHelper;
import org.jdeferred.DonePipe;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import app.util.RequestCallback;
import app.util.StringUtils2;
import app.util.UserInfoManager;

/**
 * 扫码入库activity
 *
 */
public class CabinetNewCommonWareHouseActivity extends BaseRoboFragmentActivity {
    /**
     * Anchor for both popup windows, which are shown at its bottom-left corner.
     */
    public View layoutRoot;// 获取根视图

    public StationScanClearEditText etWayBillNumber;
    /**
     * The box barcode is expected as cabinetNo, an underscore and the box number. With cabinetNo
     * "C01", a scan of "C01_12" gives box "12"; any other shape makes order creation and the
     * cabinet send reject with a format error.
     */
    public StationScanClearEditText etCabinetNumber;

    // 公司信息
    public EditText etCompanyName;
    /**
     * companyId goes through Long.parseLong when an order is built, so it must hold a numeric
     * string; the fallback company uses "-1" for this reason.
     */
    protected String companyId;
    protected String companyName;

    // 手机
    public StationClearEditText etPhoneNumber;
    public TextView etPhoneNumberTag;
    /**
     * Filled by PhoneSearchTask with one row per matching user when a phone search returns several
     * users, or returns one user for a number that is not 11 characters long; hidden when the
     * result is empty or when the phone text stops triggering searches.
     */
    public LinearLayout searchPhoneListView;

    // 收货人姓名
    public EditText etReceiver;

    /**
     * Enabled and disabled only through checkEditTextStatus.
     */
    private Button btConfirmEnter;
    private Button mResetButton;

    // 先前选中的运单号
    protected String mLastwayBillNumber;

    // 先前填入的手机号
    private String mLastFillPhone;
    /**
     * Last company applied from a lookup or a popup pick; fillCompanyData prefers it over the
     * first company in the list when a lookup result carries no usable company.
     */
    private String mLastCompanyId;
    private String mLastCompanyName;

    private TitleBarView mTitleBarView;

    /**
     * Comes from a ViewStub inflated by initCousierAndExpressParenetLayout and stays null until
     * then, which is why most code null-checks it and etCompanyExpress.
     */
    private View mCousierAndExpressView;
    protected StationTagEditText etCompanyExpress;
    public TextView etExpressTag;
    /**
     * Zero means no express is chosen. It is sent unchanged as the order's expressId, and balance
     * checks run only when it is above zero.
     */
    protected long mExpressId;
    protected String mExpressName;
    /**
     * Filled once by initData when the company request succeeds. It stays empty until the reply
     * arrives, and stays empty for good if the request fails, so the company popup can show
     * nothing.
     */
    private List<LogisticCompanyInfoData> mCompanyInfoData = new ArrayList<>();
    /**
     * Created on the first touch of the company field by initCompanyView and destroyed in
     * realFinish.
     */
    protected PopupWindowCompanyList mPopupWindowCompanyList;

    /**
     * Created together with the express views; fillEditWithResult and loadExpress use it without a
     * null check, so those views must be inflated first.
     */
    protected PopupWindowExpressList mPopupWindowExpressList;

    /**
     * Lookup result the parcel is being put in with. It is null when the lookup found nothing or
     * after a reset; the order requests send its keys only when it is non-null, and
     * PhoneSearchTask needs it to search.
     */
    protected MBNewCommonMailQueryData currentMailQueryData;
    // 对话框
    protected Dialog mOrderChooseDialog;
    protected ListView mQueryResultList;
    /**
     * The same list object is handed to the adapter, so the clear, addAll and notifyDataSetChanged
     * steps update the open dialog in place.
     */
    protected List<MBNewCommonMailQueryData> mQueryListData;

    protected NewCommonOrderChooserListAdapter myOrderChooseListAdapter;

    /**
     * Released and set to null in realFinish.
     */
    protected ToneUtil mToneUtil = ToneUtil.getInstance();

    /**
     * Read from the intent extra "cabinetNo". If the extra is missing it is null, and the prefix
     * checks then compare against "null_".
     */
    String cabinetNo;

    /**
     * Views are looked up before setListener runs, because every listener it installs reads these
     * fields. The express stub is inflated right after that, so later express code normally finds
     * its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cabinet_new_common_community_warehousing_layout);
        mTitleBarView = findViewById(R.id.warehousing_titlebar);
        btConfirmEnter = (Button) findViewById(R.id.bt_wh_confirm);
        mResetButton = (Button) findViewById(R.id.reset_button);
        layoutRoot = findViewById(R.id.order_info_editable_fragment_container);
        etCabinetNumber = (StationScanClearEditText) findViewById(R.id.et_cabinet_number);
        etWayBillNumber = (StationScanClearEditText) findViewById(R.id.et_wh_mail_number);
        etCompanyName = (EditText) findViewById(R.id.et_wh_company);
        etPhoneNumber = (StationClearEditText) findViewById(R.id.et_wh_phone);
        etPhoneNumberTag = (TextView) findViewById(R.id.et_wh_phone_tag);
        searchPhoneListView = (LinearLayout)findViewById(R.id.search_phone_list_view);
        etReceiver = (EditText) findViewById(R.id.et_wh_receiver);

        setPageName("Page_CabinetCnStationInboardCommunity");
        setSpmCntValue("a2d0i.8297750");
        mTitleBarView.updateTitle("扫码投柜");
        setListener();
        // Inflates the express stub now, so the company popup and fillEditWithResult can use
        // etCompanyExpress and the express popup without a null check.
        initCousierAndExpressParenetLayout();
        btConfirmEnter.setOnClickListener(new ConfirmClickListener(this));
        // Reset clears company and express as well, which resetInput on its own leaves in place.
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCompanyName.setText("");
                if (etCompanyExpress != null) {
                    etCompanyExpress.setText("");
                }
                showExpressView(false);
                resetInput();
            }
        });
        // Shows the progress mask until the company list reply arrives.
        initData();

        // Statistics failures are caught so they cannot stop the screen from opening.
        try {
            MilavanStatistics.ctrlClick("CabinetNewCommonWareHouseActivity", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mask is hidden in the callback on success and on failure alike; a failed or empty reply
     * leaves mCompanyInfoData empty.
     */
    private void initData() {
        showProgressMask(true);
        Intent intent = getIntent();

        cabinetNo = intent.getStringExtra("cabinetNo");
        // 拉取公司信息
        CompanyInfoRequest companyInfoRequest = new CompanyInfoRequest();
        Map<String, String> params = new HashMap<>();
        params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
        companyInfoRequest.request(params, (RequestCallback<List<LogisticCompanyInfoData>>) (success, data, code, message) -> {
            // addAll appends to the list, so it relies on initData being called once, from
            // onCreate.
            if (success && data != null) {
                mCompanyInfoData.addAll(data);
            }
            showProgressMask(false);
        });
    }

    /**
     * 设置文本框监听器
     */
    protected void setListener() {
        // In the baqiang version the scan icon is hidden and the field runs in baqiang mode.
        // Otherwise an empty-field icon click opens the scanner for result code 1, with an action
        // that onActivityResult uses to choose which field receives the code.
        etCabinetNumber.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etCabinetNumber.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        etCabinetNumber.setRightDrawableEmptyClickListener(() ->
            Nav.from(this).forResult(1).toUri("http://app.example/huoyan?action=etCabinet"));

        // Same set-up as the cabinet field, with action etWayBill so the scanned code goes into
        // the waybill field.
        etWayBillNumber.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setRightDrawableEmptyClickListener(() ->
            Nav.from(this).forResult(1).toUri("http://app.example/huoyan?action=etWayBill"));

        // The listener returns true for every event, so the field never takes normal touch input
        // or the keyboard; the company list acts as the only way to pick.
        etCompanyName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                // Creates the popup on first use and then refreshes it with the current company
                // list on every touch event.
                initCompanyView();
                if (mCompanyInfoData != null) {
                    mPopupWindowCompanyList.updateData(mCompanyInfoData);
                }

                mStationUtils.hideSoftKeyBoard(CabinetNewCommonWareHouseActivity.this);
                MilavanStatistics.ctrlClick("Button_ExpressCompany");
                // The popup opens only on ACTION_UP, so a single tap does not open it more than
                // once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPopupWindowCompanyList != null) {
                        v.requestFocus();
                        mPopupWindowCompanyList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    }
                }
                return true;
            }
        });

        // A watcher on the cabinet field moves focus to the waybill field once a scan drops in two
        // or more characters at once.
        etCabinetNumber.addTextChangedListener(new ScanTextWatcher());
        // Runs the phone search and also keeps the scan-focus behaviour through its super call.
        etPhoneNumber.addTextChangedListener(new PhoneTextWatcher());
        // Each company text change reloads or hides the express list through CompanyTextWatcher.
        etCompanyName.addTextChangedListener(new CompanyTextWatcher(this));

        // The receiver field shares the scan watcher, so pasting or scanning two or more
        // characters into it also moves focus to the waybill field.
        etReceiver.addTextChangedListener(new ScanTextWatcher());
        etReceiver.setHint(R.string.receiver_name_not_neccessary);
        // Queries only when the waybill field loses focus, is not blank and differs from the last
        // queried number, so leaving the field again does not repeat the same lookup.
        etWayBillNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (StringUtils.isBlank(etWayBillNumber.getText().toString())) {
                    return;
                }
                if (!hasFocus) {
                    if (!etWayBillNumber.getText().toString().equals(mLastwayBillNumber)) {
                        new WayBillQueryTask(etWayBillNumber.getText().toString()).schedule();
                    }
                }
            }
        });

        // Handles the keyboard search action and the Enter key.
        etWayBillNumber.setOnEditorActionListener(new MyOnEditorActionListener());
        // Starts a delayed query whenever a scan inserts two or more characters into the waybill
        // field.
        etWayBillNumber.addTextChangedListener(new WayBillTextWatcher(this));
    }

    /**
     * Returns true for every action, so no IME action reaches the default handler, even one that
     * starts no query.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            // Enter is matched only on ACTION_DOWN, so one key press schedules a single query
            // instead of one for the down event and one for the up event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                new WayBillQueryTask(v.getText().toString()).schedule();
            }
            return true;
        }
    }

    /**
     * Debounces waybill queries. The number is captured when the task is built, and 500 ms later
     * it is compared with the field. For example, if "123" and then "1234" are scheduled in quick
     * succession, the first task finds "1234" in the field, does nothing, and only the second one
     * queries.
     */
    class WayBillQueryTask {

        private String wayBillNo;

        WayBillQueryTask(String wayBillNo) {
            this.wayBillNo = wayBillNo;
        }

        public void schedule() {
            // 延迟查询，只在输入未再变化时才发起
            DispatchUtil.getMainQueue().async(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // An exact string match is required, so a task built from a parsed number that
                    // differs from the field text never queries.
                    if (wayBillNo.equals(etWayBillNumber.getText().toString())) {
                        // Recorded before the query so that the focus-loss listener skips this
                        // number afterwards.
                        mLastwayBillNumber = etWayBillNumber.getText().toString();
                        queryOrderInfoByMailNo(mLastwayBillNumber);
                    }
                    return null;
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 通过运单号查询运单信息
     */
    public void queryOrderInfoByMailNo(String mailNo) {
        // An empty number returns before the progress mask is shown, so nothing needs hiding.
        if (StringUtils2.isEmpty(mailNo)) {
            return;
        }
        showProgressMask(true);
        mStationUtils.hideSoftKeyBoard(this);
        MtopMilavanStationPoststationCollectQuery4CheckIn4LockerRequest params = new MtopMilavanStationPoststationCollectQuery4CheckIn4LockerRequest();
        params.setMailNo(mailNo);
        params.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());

        // The number of entries decides the outcome: none clears the contact fields and plays a
        // prompt, one fills the form directly, and more opens a chooser dialog.
        new StationMtop().requestDate(this, params, new TypeReference<List<MBNewCommonMailQueryData>>() {
        }).done(new DoneCallback<List<MBNewCommonMailQueryData>>() {
            @Override
            public void onDone(List<MBNewCommonMailQueryData> dataList) {
                if (dataList == null || dataList.size() == 0) {
                    currentMailQueryData = null;
                    resetInputForQueryNoResult();
                    // Sounds are played on the default queue so playback does not hold the main
                    // queue.
                    DispatchUtil.getDefaultQueue().async(new Runnable() {
                        @Override
                        public void run() {
                            mToneUtil.playSound(R.raw.please_fill_data);
                        }
                    });
                } else if (dataList.size() == 1) {
                    fillEditWithResult(dataList.get(0));
                } else {
                    // Builds the list, adapter and dialog on first use only; later calls reuse
                    // them.
                    initDialogListView();
                    mQueryListData.clear();
                    mQueryListData.addAll(dataList);
                    myOrderChooseListAdapter.notifyDataSetChanged();
                    // The dialog cannot be cancelled, so the operator has to pick one entry, and
                    // that pick calls fillEditWithResult.
                    if (mOrderChooseDialog != null) {
                        mOrderChooseDialog.show();
                        DispatchUtil.getDefaultQueue().async(new Runnable() {
                            @Override
                            public void run() {
                                mToneUtil.playSound(R.raw.please_choose_data);
                            }
                        });
                    }
                }
                // In every success case focus goes to the phone field if its number fails
                // checkPhoneNumber, otherwise back to the waybill field for the next scan.
                inputWidgetFindFocus();
                checkEditTextStatus();
                showProgressMask(false);
            }
        }).fail(new FailCallback<MtopExcetpion>() {
            @Override
            public void onFail(MtopExcetpion excetpion) {
                showProgressMask(false);
                checkEditTextStatus();
            }
        });
    }

    /**
     * 设置默认填充公司名称
     */
    private void fillCompanyData() {
        // Order of preference: the remembered last company; otherwise the first company in the
        // list if it has both id and name; otherwise "其他" with id "-1" and the express section
        // hidden. With no remembered company and an empty list the field is left unchanged, and
        // companyId becomes mLastCompanyId, which may be null.
        if (!TextUtils.isEmpty(mLastCompanyId) && !TextUtils.isEmpty(mLastCompanyName)) {
            etCompanyName.setText(mLastCompanyName);
        } else {
            if (mCompanyInfoData != null && mCompanyInfoData.size() > 0 && mCompanyInfoData.get(0) != null) {
                LogisticCompanyInfoData companyInfoData = mCompanyInfoData.get(0);
                if (!TextUtils.isEmpty(companyInfoData.companyId) && !TextUtils.isEmpty(companyInfoData.companyName)) {
                    etCompanyName.setText(companyInfoData.companyName);
                    mLastCompanyId = companyInfoData.companyId;
                    mLastCompanyName = companyInfoData.companyName;
                } else {
                    //返回其他公司
                    mLastCompanyName = "其他";
                    // A numeric id keeps Long.parseLong in the order requests from throwing for
                    // this fallback company.
                    mLastCompanyId = "-1";
                    etCompanyName.setText(mLastCompanyName);
                    if (etCompanyExpress != null) {
                        etCompanyExpress.setText("");
                    }
                    showExpressView(false);
                }
            }
        }

        // Copies the remembered company into the fields that order creation and loadExpress read.
        companyName = mLastCompanyName;
        companyId = mLastCompanyId;
    }

    /**
     * Linear search by id that returns "" when nothing matches; the caller treats "" as not found.
     * The id must not be null, and the caller checks that it is not empty before calling.
     */
    private String getCompanyNameById(String companyId) {
        if (mCompanyInfoData != null && mCompanyInfoData.size() > 0) {
            for (int i = 0; i < mCompanyInfoData.size(); i++) {
                LogisticCompanyInfoData logisticCompanyInfoData = mCompanyInfoData.get(i);
                if (logisticCompanyInfoData != null &&
                    companyId.equals(logisticCompanyInfoData.companyId)) {
                    return logisticCompanyInfoData.companyName;
                }
            }
        }
        return "";
    }

    /**
     * Clears only the contact and express fields; the cabinet, waybill and company entries stay
     * for another attempt.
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
    }

    /**
     * Applies one lookup result to the form and makes it currentMailQueryData; the company,
     * express and contact fields are updated from it.
     */
    private void fillEditWithResult(MBNewCommonMailQueryData mailQueryData) {
        if (mailQueryData.getCustomInfoDTO() != null && mailQueryData.getCustomInfoDTO().getMobile() != null
            && mailQueryData.getCustomInfoDTO().getMobile().startsWith("STATIC_SAFE_ENCRYPT&")) {
            // The prefix is stripped and the rest is decrypted through SecurityGuardManager; the
            // result is written back into the DTO, so later comparisons such as PhoneSearchTask's
            // lastMobile check see the decrypted number.
            String mobile = mailQueryData.getCustomInfoDTO().getMobile().replace("STATIC_SAFE_ENCRYPT&", "");
            String id = "STATIC_SAFE_ENCRYPT";
            int type = 16;
            String realName = SecurityGuardManager.getInstance(this).getStaticDataEncryptComp()
                .staticSafeDecrypt(type, id, mobile);
            mailQueryData.getCustomInfoDTO().setMobile(realName);
        }
        MBNewCommonMailQueryData tempMailQueryData = new MBNewCommonMailQueryData();
        // Set before any setText call below, because text watchers fire synchronously during
        // setText and CompanyTextWatcher reads currentMailQueryData to decide whether to load the
        // express list.
        this.currentMailQueryData = mailQueryData;
        // The text is written only when it differs. A rewrite would make WayBillTextWatcher see an
        // insert of two or more characters and schedule the same query again.
        if (!mailQueryData.getMailNo().equals(etWayBillNumber.getText().toString())) {
            etWayBillNumber.setText(mailQueryData.getMailNo());
        }

        // Three cases: the result has both company name and id; it has only an id, whose name is
        // looked up in the list; or neither, or an unknown id, in which case fillCompanyData picks
        // a default.
        if (!TextUtils.isEmpty(mailQueryData.getLogisticsCompanyName()) &&
            !TextUtils.isEmpty(mailQueryData.getLogisticsCompanyId())) {
            // A different company invalidates the express choice, so it is cleared before the new
            // company is applied.
            if (!mailQueryData.getLogisticsCompanyName().equals(etCompanyName.getText().toString())) {
                if (etCompanyExpress != null) {
                    etCompanyExpress.setText("");
                }
                mExpressName = null;
                mExpressId = 0;
            }
            mLastCompanyId = mailQueryData.getLogisticsCompanyId();
            mLastCompanyName = mailQueryData.getLogisticsCompanyName();
            companyName = mLastCompanyName;
            // companyId is updated before the company text changes, because that text change
            // triggers loadExpress, which sends companyId in its request.
            companyId = mLastCompanyId;
            // 刷新表数据
            etCompanyName.setText(mailQueryData.getLogisticsCompanyName());
        } else if (!TextUtils.isEmpty(mailQueryData.getLogisticsCompanyId())) {
            // 依据公司Id获取公司名称信息
            String companyName = this.getCompanyNameById(mailQueryData.getLogisticsCompanyId());
            // An empty name means the id is not in the cached company list.
            if (!TextUtils.isEmpty(companyName)) {
                if (!companyName.equals(etCompanyName.getText().toString())) {
                    if (etCompanyExpress != null) {
                        etCompanyExpress.setText("");
                    }
                    mExpressName = null;
                    mExpressId = 0;
                }

                mLastCompanyId = mailQueryData.getLogisticsCompanyId();
                mLastCompanyName = companyName;
                this.companyName = mLastCompanyName;
                // Set before the text below for the same reason as in the first branch.
                this.companyId = mLastCompanyId;
                etCompanyName.setText(companyName);
            } else {
                this.fillCompanyData();
            }
        } else {
            this.fillCompanyData();
        }
        // Receiver and phone are cleared when the result has no customer info, so stale values
        // from a previous parcel are not reused.
        if (mailQueryData.getCustomInfoDTO() != null) {
            if (!TextUtils.isEmpty(mailQueryData.getCustomInfoDTO().getName())) {
                etReceiver.setText(mailQueryData.getCustomInfoDTO().getName());
            } else {
                etReceiver.setText("");
            }
            // 更新手机号状态
            if (!TextUtils.isEmpty(mailQueryData.getCustomInfoDTO().getMobile())) {
                // mLastFillPhone is stored before the text is set, so PhoneTextWatcher finds an
                // 11-character number equal to it and starts no search of its own.
                mLastFillPhone = mailQueryData.getCustomInfoDTO().getMobile();
                etPhoneNumber.setText(mLastFillPhone);

            } else {
                etPhoneNumber.setText("");
                if (!TextUtils.isEmpty(mailQueryData.getCustomInfoDTO().getMobile())) {
                    mLastFillPhone = mailQueryData.getCustomInfoDTO().getMobile();
                    etPhoneNumber.setText(mLastFillPhone);
                }

            }

        } else {
            etReceiver.setText("");
            etPhoneNumber.setText("");
        }

        // The express popup is tied to the company only when express charging is supported and a
        // company is known.
        if (StationAndDeviceInfoUtils.isSupportExpressCharge() && !TextUtils.isEmpty(mLastCompanyId)) {
            mPopupWindowExpressList.setCompanyId(mLastCompanyId);
        }

        // Either delivery marker in the business type plays the send-home prompt.
        if (!TextUtils.isEmpty(mailQueryData.getDeliveryBizType()) && (
            mailQueryData.getDeliveryBizType().contains("STATION_V2_FREE_DELIVERY")
                || mailQueryData.getDeliveryBizType().contains("STATION_V2_SUGGEST_DELIVERY"))) {

            DispatchUtil.getDefaultQueue().async(new Runnable() {
                @Override
                public void run() {
                    mToneUtil.playSound(R.raw.send_home_for_cabinet);
                }
            });
        }
        // The phone tag is hidden when there is no mobile number or no user tag.
        if (mailQueryData.getCustomInfoDTO() == null ||
            TextUtils.isEmpty(mailQueryData.getCustomInfoDTO().getMobile()) ||
            mailQueryData.getCustomInfoDTO().getUserTag() == null
        ) {
            etPhoneNumberTag.setVisibility(View.GONE);
        }
        // Results that disallow changes lock the company and phone fields; otherwise both are
        // unlocked again, since an earlier result may have locked them.
        if (!mailQueryData.isCanModifyInfo()) {
            etCompanyName.setEnabled(false);
            etPhoneNumber.setEnabled(false);
        } else {
            etCompanyName.setEnabled(true);
            etPhoneNumber.setEnabled(true);
        }


        // Runs after the company text change, so any express state it caused is cleared when this
        // parcel needs no express.
        if (!mailQueryData.isNeedExpress()) {
            showExpressView(false);
            mExpressName = null;
            mExpressId = 0;
        }
    }

    /**
     * Focus goes to the phone field while its number is invalid, otherwise to the waybill field
     * for the next scan.
     */
    protected void inputWidgetFindFocus() {
        if (!mStationUtils.checkPhoneNumber(etPhoneNumber.getText().toString())) {
            etPhoneNumber.requestFocus();
        } else {
            etWayBillNumber.requestFocus();
        }
    }

    /**
     * The screen registers no presenters.
     */
    @Override
    public List<BasePresenter> getPresenters() {
        return new ArrayList<>();
    }

    /**
     * Handles scanner results for request code 1. The returned action picks the field; without a
     * known action the code goes to whichever of the two scan fields has focus. Empty results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            // 也可以从扫码界面以startActivityForResult的方式传递进来
            String qrCodeString = data.getStringExtra("scan_result");
            if (qrCodeString != null && !"".equals(qrCodeString)) {
                String action = data.getStringExtra("action");
                // After a cabinet box is filled, focus moves to the waybill field, which is the
                // next field to scan.
                if("etCabinet".equals(action)) {
                    etCabinetNumber.setText(qrCodeString);
                    etWayBillNumber.requestFocus();
                    checkEditTextStatus();
                } else if ("etWayBill".equals(action)) {
                    // Setting the waybill text lets WayBillTextWatcher schedule the lookup.
                    etWayBillNumber.setText(qrCodeString);
                    checkEditTextStatus();
                } else if (etCabinetNumber.hasFocus()) {
                    etCabinetNumber.setText(qrCodeString);
                    etWayBillNumber.requestFocus();
                    checkEditTextStatus();
                } else if (etWayBillNumber.hasFocus()) {
                    etWayBillNumber.setText(qrCodeString);
                    checkEditTextStatus();
                }
            }
        }
    }

    /**
     * Confirm needs phone, company name, waybill and cabinet box; the receiver is optional.
     * Express is required only when express charging is supported and both the express container
     * and the express field are visible. For example, with the express section hidden, an empty
     * express field still allows confirm.
     */
    protected boolean checkEditTextStatus() {
        String phone = TextUtils.isEmpty(etPhoneNumber.getText()) ? null : etPhoneNumber
            .getText().toString();
        boolean canConfirm;
        boolean expressVisiable = (StationAndDeviceInfoUtils.isSupportExpressCharge() && mCousierAndExpressView != null
            && mCousierAndExpressView.getVisibility() == View.VISIBLE && etCompanyExpress != null
            && etCompanyExpress.getVisibility() == View.VISIBLE);

        canConfirm = !TextUtils.isEmpty(phone)
            && !TextUtils.isEmpty(etCompanyName.getText().toString())
            && (!expressVisiable || !TextUtils.isEmpty(etCompanyExpress.getText()
            .toString()))
            && !TextUtils.isEmpty(etWayBillNumber.getText().toString()) && !TextUtils.isEmpty(etCabinetNumber.getText().toString());

        btConfirmEnter.setEnabled(canConfirm);
        return canConfirm;
    }

    /**
     * count is the number of characters inserted by one change. Two or more at once usually comes
     * from a scanner or setText, and focus then moves to the waybill field. Subclasses call super
     * to keep this step and the confirm check.
     */
    class ScanTextWatcher implements StationScanClearEditText.SelfTextWatcher, TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing one character at a time never moves focus.
            if (count >= 2) {
                try {
                    etWayBillNumber.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            checkEditTextStatus();
        }
    }

    /**
     * Debounced user search for the typed phone. After 500 ms it runs only if the phone text is
     * unchanged and a lookup result exists, and the result's flags and encrypted key are sent with
     * the request.
     */
    class PhoneSearchTask {

        private String phone;

        public PhoneSearchTask(String phone) {
            this.phone = phone;
        }

        public void schedule() {
            DispatchUtil.getMainQueue().async(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (phone.equals(etPhoneNumber.getText().toString())
                        && currentMailQueryData != null) {
                        // A missing customer record or mobile counts as "", so any typed number
                        // then differs from it.
                        String lastMobile = currentMailQueryData
                            .getCustomInfoDTO() == null ? ""
                            : currentMailQueryData
                            .getCustomInfoDTO()
                            .getMobile();
                        if (TextUtils.isEmpty(lastMobile)) {
                            lastMobile = "";
                        }
                        // Skips the search when the phone already equals the lookup's mobile,
                        // ignoring case, or when the waybill text is shorter than three
                        // characters.
                        if (lastMobile.equalsIgnoreCase(etPhoneNumber.getText().toString())
                            || etWayBillNumber.getText().toString()
                            .length() < 3) {
                            return null;
                        }
                        MtopMilavanStationPoststationCollectQueryUserInfo4CheckInRequest params = new MtopMilavanStationPoststationCollectQueryUserInfo4CheckInRequest();
                        params.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());
                        params.setMobile(etPhoneNumber.getText().toString());
                        params.setNeedCheckUserTag(currentMailQueryData.isNeedCheckUserTag());
                        params.setCollectOrderType(currentMailQueryData.getCollectOrderType());
                        params.setEncryptedMobileKey(currentMailQueryData
                            .getEncryptedMobileKey());

                        new StationMtop().requestDate(
                            CabinetNewCommonWareHouseActivity.this,
                            params,
                            new TypeReference<List<CommonWhUserTagDTO>>() {
                            }).done(new DoneCallback<List<CommonWhUserTagDTO>>() {
                            @Override
                            public void onDone(
                                List<CommonWhUserTagDTO> userInfos) {
                                // Old rows are removed before new ones are added, so the list
                                // shows only the latest search.
                                if (userInfos != null && userInfos.size() > 0) {
                                    searchPhoneListView.removeAllViews();

                                    for (int i = 0; i < userInfos.size(); i++) {
                                        final CommonWhUserTagDTO userInfo = userInfos.get(i);
                                        // One match for a full 11-character number fills the
                                        // receiver directly. Any other result is shown as a list
                                        // to pick from.
                                        if (etPhoneNumber.getText().toString().length() == 11 && userInfos.size() == 1) {
                                            etReceiver.setText(userInfo.getName());
                                            if (currentMailQueryData != null) {
                                                currentMailQueryData.setDeliveryBizType(userInfo.getDeliveryBizType());
                                            }
                                            if (userInfo.getUserTag() == null
                                                || TextUtils.isEmpty(userInfo.getUserTag()
                                                .getUserTagMsg())) {
                                                etPhoneNumberTag.setVisibility(View.GONE);
                                            }

                                        } else {
                                            // 多地址手机号显示列表
                                            searchPhoneListView.setVisibility(View.VISIBLE);
                                            View searchPhoneItem = LayoutInflater.from(CabinetNewCommonWareHouseActivity.this).inflate(R.layout.search_phone_item_layout, null);
                                            TextView phoneUserName = (TextView) searchPhoneItem.findViewById(R.id.phone_user_name);
                                            TextView userPhoneNumber = (TextView) searchPhoneItem.findViewById(R.id.user_phone_number);
                                            TextView searchBottomLine = (TextView) searchPhoneItem.findViewById(R.id.search_bottom_line);
                                            phoneUserName.setText(userInfo.getName());
                                            userPhoneNumber.setText(userInfo.getMobile());
                                            // The first of several rows shows the bottom line.
                                            // Every other row writes its name into the receiver as
                                            // it is added, so with three results the receiver ends
                                            // up holding the third name, and with a single result
                                            // for a partial number it holds that one name.
                                            if (i == 0 && userInfos.size() > 1) {
                                                searchBottomLine.setVisibility(View.VISIBLE);
                                            } else {
                                                etReceiver.setText(userInfo.getName());
                                                searchBottomLine.setVisibility(View.GONE);
                                            }
                                            searchPhoneItem.setTag(userInfo);
                                            // Picking a row hides the list and fills receiver and
                                            // phone. mLastFillPhone is set first, so the phone
                                            // watcher does not search again for an 11-character
                                            // pick.
                                            searchPhoneItem.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(@NonNull View v) {
                                                    searchPhoneListView.setVisibility(View.GONE);
                                                    CommonWhUserTagDTO d = (CommonWhUserTagDTO) v.getTag();
                                                    etReceiver.setText(d.getName());
                                                    mLastFillPhone = d.getMobile();
                                                    etPhoneNumber.setText(d.getMobile());
                                                    if (currentMailQueryData != null) {
                                                        currentMailQueryData.setDeliveryBizType(d.getDeliveryBizType());
                                                    }
                                                    if (!TextUtils.isEmpty(d.getDeliveryBizType())
                                                        && (d
                                                        .getDeliveryBizType()
                                                        .contains(
                                                            "STATION_V2_FREE_DELIVERY") || d
                                                        .getDeliveryBizType()
                                                        .contains(
                                                            "STATION_V2_SUGGEST_DELIVERY"))) {
                                                        DispatchUtil.getDefaultQueue().async(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mToneUtil.playSound(R.raw.send_home_for_cabinet);
                                                            }
                                                        });
                                                    }
                                                    if (d.getUserTag() == null
                                                        || TextUtils.isEmpty(d
                                                        .getUserTag()
                                                        .getUserTagMsg())) {
                                                        etPhoneNumberTag
                                                            .setVisibility(
                                                                View.GONE);
                                                    }
                                                }
                                            });
                                            searchPhoneListView.addView(searchPhoneItem);
                                        }
                                    }
                                } else {
                                    searchPhoneListView.setVisibility(View.GONE);
                                }
                                // The keyboard is hidden after every reply, whether the list was
                                // filled or hidden.
                                InputMethodManager manager = ((InputMethodManager) CabinetNewCommonWareHouseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                                manager.hideSoftInputFromWindow(CabinetNewCommonWareHouseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                checkEditTextStatus();
                            }
                        });
                    }
                    return null;
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Search triggers are a length of 4, a partial number, or a length of 11 that differs from the
     * last filled phone. Any other length hides the list and the tag. For example, typing the
     * fourth digit searches and the fifth hides the list again.
     */
    private class PhoneTextWatcher extends ScanTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            if (s.length() == 4
                || (s.length() == 11 && !etPhoneNumber
                .getText().toString()
                .equalsIgnoreCase(mLastFillPhone))) {
                new PhoneSearchTask(etPhoneNumber.getText().toString()).schedule();
            } else {
                searchPhoneListView.setVisibility(View.GONE);
                if (etPhoneNumberTag != null &&
                    etPhoneNumberTag.getVisibility() == View.VISIBLE) {
                    etPhoneNumberTag.setVisibility(View.GONE);
                }
            }
            // Keeps ScanTextWatcher's focus move and the confirm check.
            super.onTextChanged(s, start, before, count);

        }
    }

    /**
     * Loads the express choices for companyId. An empty reply hides the section; one choice hides
     * it as well; several show it. With exactly two, the first one is preselected and its balance
     * checked. The mask is hidden when the request ends.
     */
    final void loadExpress() {
        showProgressMask(true);

        // Makes sure the express views and popup exist before the callbacks below use them.
        initCousierAndExpressParenetLayout();
        MtopMilavanStationPoststationCollectQueryCommonExpressListRequest params = new MtopMilavanStationPoststationCollectQueryCommonExpressListRequest();
        params.setLogisticsCompanyId(companyId);
        params.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());

        new StationMtop().requestDate(this, params, new TypeReference<List<SpayStaExpressRelationDTO>>() {
        }).done(new DoneCallback<List<SpayStaExpressRelationDTO>>() {
            @Override
            public void onDone(List<SpayStaExpressRelationDTO> expressRelationDTOS) {
                // The popup gets the reply even when it is null or empty.
                mPopupWindowExpressList.updateData(expressRelationDTOS);
                if (expressRelationDTOS != null && expressRelationDTOS.size() > 0) {
                    if (expressRelationDTOS.size() > 1) {
                        if (mCousierAndExpressView != null) {
                            mCousierAndExpressView.setVisibility(View.VISIBLE);
                        }
                        etCompanyExpress.setVisibility(View.VISIBLE);
                    } else {
                        if (mCousierAndExpressView != null) {
                            mCousierAndExpressView.setVisibility(View.GONE);
                        }
                        etCompanyExpress.setVisibility(View.GONE);
                        etExpressTag.setVisibility(View.GONE);
                    }
                    // Only a two-entry list gets an automatic selection; other sizes leave the
                    // choice to the operator.
                    if (expressRelationDTOS.size() == 2) {
                        SpayStaExpressRelationDTO relationDTO = expressRelationDTOS.get(0);
                        mExpressId = relationDTO.getExpressId();
                        mExpressName = relationDTO.getExpressName();
                        if (!TextUtils.isEmpty(mExpressName)) {
                            etCompanyExpress.setText(mExpressName);
                        }

                        if (mCousierAndExpressView != null) {
                            mCousierAndExpressView.setVisibility(View.VISIBLE);
                        }
                        mPopupWindowExpressList.setSelectionByContent(mExpressName);
                        // The balance check runs only for a positive express id. A reply whose
                        // type differs from 3 shows its summary as a tag; otherwise the tag is
                        // hidden.
                        if (mExpressId > 0) {
                            MtopMilavanStationPoststationCheckExpressBalanceNewRequest expressBalanceRequest = new MtopMilavanStationPoststationCheckExpressBalanceNewRequest();
                            expressBalanceRequest.setExpressId(mExpressId);
                            expressBalanceRequest.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());
                            new StationMtop().requestDate(CabinetNewCommonWareHouseActivity.this, expressBalanceRequest, new TypeReference<SpayBalanceCheckResultDTO>() {
                            }).done(new DoneCallback<SpayBalanceCheckResultDTO>() {
                                @Override
                                public void onDone(SpayBalanceCheckResultDTO spayBalanceCheckResultDTO) {
                                    if (spayBalanceCheckResultDTO != null && spayBalanceCheckResultDTO.getType() != 3) {
                                        etExpressTag.setVisibility(View.VISIBLE);
                                        etExpressTag.setText(spayBalanceCheckResultDTO.getSummary());
                                        etExpressTag.setBackgroundColor(0xff007eff);
                                        etExpressTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.st_community_stateedit_tag_blue));
                                        etCompanyExpress.setType(3);
                                    } else {
                                        etExpressTag.setVisibility(View.GONE);
                                        etCompanyExpress.setType(2);
                                    }
                                    // Confirm is re-checked here because this reply arrives after
                                    // the outer check has already run.
                                    checkEditTextStatus();
                                }
                            });
                        }
                    }
                } else {
                    if (mCousierAndExpressView != null) {
                        mCousierAndExpressView.setVisibility(View.GONE);
                    }
                    etCompanyExpress.setVisibility(View.GONE);
                    etExpressTag.setVisibility(View.GONE);
                }
                checkEditTextStatus();
                showProgressMask(false);
            }
        }).fail(new FailCallback<MtopExcetpion>() {
            @Override
            public void onFail(MtopExcetpion excetpion) {
                // The express section is hidden only when the error message is the string "null";
                // other failures leave it as it was.
                if (excetpion != null && "null".equals(excetpion.getMessage())) {
                    showExpressView(false);
                }
                showProgressMask(false);
            }
        });
    }

    /**
     * Returns early once both views are found, so the stub is inflated only once; a ViewStub
     * cannot be inflated a second time, because inflating removes it from its parent.
     */
    private void initCousierAndExpressParenetLayout() {
        if (etCompanyExpress != null && etExpressTag != null) {
            return;
        }

        mCousierAndExpressView = ((ViewStub) this.findViewById(R.id.wh_company_courier_layout_viewstub)).inflate();
        mCousierAndExpressView.setVisibility(View.GONE);
        etCompanyExpress = (StationTagEditText) mCousierAndExpressView.findViewById(R.id.et_wh_company_express);
        etExpressTag = (TextView) mCousierAndExpressView.findViewById(R.id.et_wh_express_tag_pda);
        // Selecting an express stores its name and id, where an empty id becomes 0, and starts a
        // balance check for a positive id.
        mPopupWindowExpressList = new CabinetPopupWindowExpressList(this) {
            @Override
            public void onExpressSelected(String expressName, String mExpressId) {
                CabinetNewCommonWareHouseActivity.this.mExpressName = expressName;
                // Long.valueOf throws if a non-empty id is not a number.
                CabinetNewCommonWareHouseActivity.this.mExpressId = Long.valueOf(TextUtils.isEmpty(mExpressId) ? "0" : mExpressId);
                if (!TextUtils.isEmpty(expressName)) {
                    etCompanyExpress.setText(expressName);
                }

                if (CabinetNewCommonWareHouseActivity.this.mExpressId > 0) {
                    MtopMilavanStationPoststationCheckExpressBalanceNewRequest expressBalanceRequest = new MtopMilavanStationPoststationCheckExpressBalanceNewRequest();
                    expressBalanceRequest.setExpressId(CabinetNewCommonWareHouseActivity.this.mExpressId);
                    expressBalanceRequest.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());

                    new StationMtop().requestDate(CabinetNewCommonWareHouseActivity.this, expressBalanceRequest, new TypeReference<SpayBalanceCheckResultDTO>() {
                    }).done(new DoneCallback<SpayBalanceCheckResultDTO>() {
                        @Override
                        public void onDone(SpayBalanceCheckResultDTO spayBalanceCheckResultDTO) {
                            if (spayBalanceCheckResultDTO != null && spayBalanceCheckResultDTO.getType() != 3) {
                                etExpressTag.setVisibility(View.VISIBLE);
                                etExpressTag.setText(spayBalanceCheckResultDTO.getSummary());
                                etExpressTag.setBackgroundColor(0xff007eff);
                                etExpressTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.st_community_stateedit_tag_blue));
                                etCompanyExpress.setType(3);
                            } else {
                                etExpressTag.setVisibility(View.GONE);
                                etCompanyExpress.setType(2);
                            }
                            checkEditTextStatus();
                        }
                    });
                }
                // Runs right after the request is started, so the tag is hidden and the field type
                // reset at once; the balance reply may later show the tag and set the type again.
                etExpressTag.setVisibility(View.GONE);
                etCompanyExpress.setType(4);
            }
        };
        mPopupWindowExpressList.initHeight(this);

        // As with the company field, every touch is consumed and the popup opens on ACTION_UP.
        etCompanyExpress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                mStationUtils.hideSoftKeyBoard(CabinetNewCommonWareHouseActivity.this);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPopupWindowExpressList != null) {
                        v.requestFocus();
                        mPopupWindowExpressList.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    }
                }
                return true;
            }
        });
    }

    /**
     * The show branch uses the express views without null checks and needs
     * initCousierAndExpressParenetLayout to have run. The hide branch tolerates missing views and
     * also clears the chosen express.
     */
    final void showExpressView(boolean show) {
        if (show) {
            mCousierAndExpressView.setVisibility(View.VISIBLE);
            etCompanyExpress.setVisibility(View.VISIBLE);
            etExpressTag.setVisibility(View.VISIBLE);
            etCompanyExpress.setType(2);
        } else {
            if (this.mCousierAndExpressView != null) {
                this.mCousierAndExpressView.setVisibility(View.GONE);
            }
            clearExpressData(true);
            if (this.etCompanyExpress != null) {
                this.etCompanyExpress.setType(2);
                this.etCompanyExpress.setVisibility(View.GONE);
            }
            if (this.etExpressTag != null) {
                this.etExpressTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With false nothing changes. With true the text, name and id are cleared, and the popup list
     * is emptied.
     */
    private void clearExpressData(boolean clearText) {
        if (clearText) {
            if (etCompanyExpress != null) {
                etCompanyExpress.setText("");
            }
            mExpressName = null;
            mExpressId = 0;
            if (mPopupWindowExpressList != null) {
                mPopupWindowExpressList.updateListData(null, true);
            }
        }
    }

    /**
     * Creates the company popup once. Picking a different company clears phone, receiver, express
     * and tag; picking the same company keeps them. The name text change then triggers loadExpress
     * for the new companyId.
     */
    private void initCompanyView() {
        if (mPopupWindowCompanyList == null) {
            mPopupWindowCompanyList = new CabinetPopupWindowCompanyList(this) {

                @Override
                public void onCompanySelected(String companyName,
                                              String companyId) {
                    // Compared before the fields are updated below, so this test sees the previous
                    // company.
                    if (!companyId.equals(
                        CabinetNewCommonWareHouseActivity.this.companyId)) {
                        etPhoneNumber.setText("");
                        etReceiver.setText("");
                        etCompanyExpress.setText("");
                        mExpressName = null;
                        mExpressId = 0;
                        etExpressTag.setText("");
                        etExpressTag.setVisibility(View.GONE);
                    }
                    CabinetNewCommonWareHouseActivity.this.companyName = companyName;
                    CabinetNewCommonWareHouseActivity.this.companyId = companyId;
                    // companyId is already updated, so the express reload triggered by this text
                    // change uses the new company.
                    etCompanyName.setText(CabinetNewCommonWareHouseActivity.this.companyName);
                    mLastCompanyId = companyId;
                    mLastCompanyName = companyName;
                }
            };
            mPopupWindowCompanyList.initHeight(this);
        }
    }

    /**
     * Every finish call, the back key included, first asks for confirmation. Only the "返回" button
     * really closes the screen, and "继续投柜" just dismisses the dialog.
     */
    @Override
    public void finish() {
        new SatationCommonDialog.Builder(this).setNoTitlebar(true).
            setMessageTitle("确定返回?", 20, 0xff333333, false).setMessage("返回后需要重新连接柜子", 14, 0xff666666, false, true)
            .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    realFinish();
                }
            }).setPositiveButton("继续投柜", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Closes the screen and the Infc message channel, then releases both popups and the tone
     * player.
     */
    private void realFinish() {
        super.finish();
        Infc.getInstance().closeMessage();

        if (mPopupWindowCompanyList != null) {
            mPopupWindowCompanyList.destroy();
            mPopupWindowCompanyList = null;
        }
        if (mPopupWindowExpressList != null) {
            mPopupWindowExpressList.destroy();
            mPopupWindowExpressList = null;
        }
        if (mToneUtil != null) {
            mToneUtil.destory();
            mToneUtil = null;
        }
    }

    /**
     * Prepares for the next parcel. The lookup result, cabinet, waybill, phone and receiver are
     * cleared and focus returns to the cabinet field; company and express are kept.
     */
    public void resetInput() {
        currentMailQueryData = new MBNewCommonMailQueryData();
        currentMailQueryData.setLgOrderCode("");
        this.currentMailQueryData = null;
        etCabinetNumber.setText("");
        // Empty text inserts no characters, so WayBillTextWatcher schedules nothing, and the phone
        // watcher below just hides its list.
        etWayBillNumber.setText("");
        etPhoneNumber.setText("");
        etPhoneNumberTag.setVisibility(View.GONE);
        etPhoneNumber.setType(2);
        etReceiver.setText("");

        etCabinetNumber.requestFocus();
    }

    /**
     * Each part, the list, the adapter and the dialog, is created once and reused.
     */
    private void initDialogListView() {
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(this);
            mQueryResultList.setDivider(new ColorDrawable(
                this.getResources().getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);
            mQueryResultList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The picked entry replaces the lookup result and fills the form, then the
                        // dialog closes.
                        MBNewCommonMailQueryData data = (MBNewCommonMailQueryData) parent
                            .getAdapter().getItem(position);
                        if (data != null) {
                            if (currentMailQueryData != null && !TextUtils.isEmpty(currentMailQueryData.getLgOrderCode())) {
                                currentMailQueryData.setLgOrderCode("");
                            }
                            currentMailQueryData = new MBNewCommonMailQueryData();
                            currentMailQueryData = null;
                            fillEditWithResult(data);
                            mOrderChooseDialog.dismiss();
                        }
                    }
                });
        }

        if (myOrderChooseListAdapter == null) {
            mQueryListData = new ArrayList<>();
            myOrderChooseListAdapter = new NewCommonOrderChooserListAdapter(
                this, mQueryListData, 0L);
            mQueryResultList.setAdapter(myOrderChooseListAdapter);
        }

        if (mOrderChooseDialog == null) {
            mOrderChooseDialog = (new CustomDialog.Builder(this)).setTitle(
                R.string.please_select_mailno).setContentView(mQueryResultList).setCancelable(false)
                .setCanceledOnTouchOutside(false).create();
        }
    }

    /**
     * Branches on the Infc connect type. On SIM no server order is created here and the cabinet
     * message is sent directly. On WIFI the server order is created first, and its station order
     * code is piped into the cabinet send; success plays a sound, shows a toast and resets the
     * form.
     */
    final void orderCreate() {
        try {
            showProgressMask(true);
            if ("SIM_CONNECT".equals(Infc.getInstance()
                .getConnectType())) {
                // Computed here because the SIM send reports its own errors only for a well-formed
                // box barcode.
                final boolean boxNoValid = etCabinetNumber.getText().toString().startsWith(cabinetNo + "_");
                // The string passed in as station order code is read only by the WIFI failure
                // branch, so on SIM it has no effect.
                doInfcSendSocket("SIM_CONNECT").fail(new FailCallback<Exception>() {
                    @Override
                    public void onFail(Exception e) {
                        // A valid barcode means the SIM failure callback already hid the mask and
                        // showed a toast. An invalid one is rejected 500 ms later with the format
                        // error, and this handler shows it.
                        if (!boxNoValid) {
                            showProgressMask(false);
                            ToastUtil.show(CabinetNewCommonWareHouseActivity.this, e.getMessage());
                        }
                    }
                });
            } else if ("WIFI_CONNECT".equals(Infc.getInstance()
                .getConnectType())) {
                // The second step runs only after the first one resolves; a rejection in either
                // step goes straight to the fail handler below.
                doOrderCreate().then(new DonePipe<String, Void, Exception, Void>() {
                    @Override
                    public Promise<Void, Exception, Void> pipeDone(String stationOrderCode) {
                        return doInfcSendSocket(stationOrderCode);
                    }
                }).done(new DoneCallback<Void>() {
                    @Override
                    public void onDone(Void aVoid) {
                        showProgressMask(false);
                        DispatchUtil.getDefaultQueue().async(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mToneUtil.playSound(R.raw.success_to_ware);
                                }
                            });
                        showToast(getResources().getString(R.string.success_to_ware_house));
                        resetInput();
                    }
                }).fail(new FailCallback<Exception>() {
                    @Override
                    public void onFail(Exception e) {
                        showProgressMask(false);
                        // Two error codes ask the operator to confirm. "继续" retries with
                        // doTeacherOrderCreate and then sends to the cabinet; "中止" resets the
                        // form.
                        if (e instanceof MtopExcetpion) {
                            final MtopExcetpion excetpion = (MtopExcetpion) e;
                            if ("FAIL_BIZ_USER_WHITE_LIST_CANNOT_CHECKIN"
                                .equals(excetpion.getErrorCode())) {
                                new SatationCommonDialog.Builder(CabinetNewCommonWareHouseActivity.this)
                                    .setNoTitlebar(true).setMessageTitle("此包裹为教师件!", 20, 0xff333333, false).
                                        setMessage("确定继续投柜?", 20, 0xff333333, false, true).setNegativeButton("继续", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showProgressMask(true);
                                            dialog.dismiss();
                                            doTeacherOrderCreate().then(new DonePipe<String, Void, Exception, Void>() {
                                                @Override
                                                public Promise<Void, Exception, Void> pipeDone(String stationOrderCode) {
                                                    return doInfcSendSocket(stationOrderCode);
                                                }
                                            }).done(new DoneCallback<Void>() {
                                                @Override
                                                public void onDone(Void aVoid) {
                                                    DispatchUtil.getDefaultQueue().async(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mToneUtil.playSound(R.raw.success_to_ware);
                                                            }
                                                        });
                                                    showToast(getResources().getString(R.string.success_to_ware_house));
                                                    resetInput();
                                                    showProgressMask(false);
                                                }
                                            }).fail(new FailCallback<Exception>() {
                                                @Override
                                                public void onFail(Exception e) {
                                                    ToastUtil.show(CabinetNewCommonWareHouseActivity.this, e.getMessage());
                                                    showProgressMask(false);
                                                }
                                            });
                                        }
                                    }).setPositiveButton("中止", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            resetInput();
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                // Returns before the generic toast, because the dialog already
                                // tells the operator what happened.
                                showProgressMask(false);
                                return;
                            } else if ("FAIL_BIZ_DIVISION_WARING".equals(excetpion.getErrorCode())) {
                                new SatationCommonDialog.Builder(CabinetNewCommonWareHouseActivity.this)
                                    .setNoTitlebar(true).setMessageTitle("该订单可能是错分件", 20, 0xff333333, false).
                                        setMessage("是否继续投柜?", 20, 0xff333333, false, true).setNegativeButton("继续", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showProgressMask(true);
                                            dialog.dismiss();
                                            doTeacherOrderCreate().then(new DonePipe<String, Void, Exception, Void>() {
                                                @Override
                                                public Promise<Void, Exception, Void> pipeDone(String stationOrderCode) {
                                                    return doInfcSendSocket(stationOrderCode);
                                                }
                                            }).done(new DoneCallback<Void>() {
                                                @Override
                                                public void onDone(Void aVoid) {
                                                    DispatchUtil.getDefaultQueue().async(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mToneUtil.playSound(R.raw.success_to_ware);
                                                            }
                                                        });
                                                    showToast(getResources().getString(R.string.success_to_ware_house));
                                                    resetInput();
                                                    showProgressMask(false);
                                                }
                                            }).fail(new FailCallback<Exception>() {
                                                @Override
                                                public void onFail(Exception e) {
                                                    ToastUtil.show(CabinetNewCommonWareHouseActivity.this, e.getMessage());
                                                    showProgressMask(false);
                                                }
                                            });
                                        }
                                    }).setPositiveButton("中止", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            resetInput();
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                showProgressMask(false);
                                return;
                            }
                        } else if (e instanceof HavenCachedExcetpion) {
                            showProgressMask(false);
                            return;
                        }
                        // Any other failure is reported with its message.
                        ToastUtil.show(CabinetNewCommonWareHouseActivity.this, e.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            showProgressMask(false);
        }
    }

    /**
     * cp接入创建订单
     */
    private Promise<String, Exception, Void> doOrderCreate() {
        // First order-create attempt. It resolves with the string the server returns, which the
        // caller uses as the station order code.
        final Deferred<String, Exception, Void> deferred = new DeferredObject<>();
        final MtopMilavanStationPoststationOnekeylockerOrderCreateRequest params = new MtopMilavanStationPoststationOnekeylockerOrderCreateRequest();
        params.setMailNo(etWayBillNumber.getText().toString());
        params.setRecName(etReceiver.getText().toString());
        params.setMobileNo(etPhoneNumber.getText().toString());
        // Throws for a null or non-numeric companyId; orderCreate's catch handles this.
        params.setLcCompanyId(Long.parseLong(companyId));
        params.setLcCompanyName(companyName);
        params.setPkgStationId(CompanyInfoCache.getStationId());
        params.setExpressId(mExpressId);
        // "0" marks the first attempt; the retry in doTeacherOrderCreate sends "1".
        params.setSelectedOperation("0");
        params.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());
        // The lookup's keys are sent only when a lookup result exists.
        if (currentMailQueryData != null) {
            params.setEncryptedMobileKey(currentMailQueryData.getEncryptedMobileKey());
            params.setCollectOrderType(currentMailQueryData.getCollectOrderType());
            params.setDeliveryBizType(currentMailQueryData.getDeliveryBizType());
            params.setLgOrderCode(currentMailQueryData.getLgOrderCode());
            params.setStationOrderCode(currentMailQueryData.getStationOrderCode());
        }
        params.setCabinetNo(cabinetNo);
        // replaceAll uses cabinetNo + "_" as a regular expression and removes every occurrence.
        // For example, cabinetNo "C01" with "C01_12" gives box number "12".
        if (etCabinetNumber.getText().toString().startsWith(cabinetNo + "_")) {
            params.setLockerBoxNo(etCabinetNumber.getText().toString().replaceAll(cabinetNo + "_", ""));
            new StationMtop().requestDate(this, params, new TypeReference<String>() {

            }).done(new DoneCallback<String>() {
                @Override
                public void onDone(String s) {
                    try {
                        deferred.resolve(s);
                    } catch (Exception e) {
                        deferred.reject(e);
                    }
                }
            }).fail(new FailCallback<MtopExcetpion>() {
                @Override
                public void onFail(MtopExcetpion excetpion) {
                    // The message of a PopupVOException is parsed as JSON with "title" and an
                    // optional "content" and shown in a dialog whose button resets the form. The
                    // rejection uses HavenCachedExcetpion, which orderCreate answers without a
                    // second message.
                    if (excetpion instanceof PopupVOException) {
                        PopupVOException exception = (PopupVOException) excetpion;
                        JSONObject obj = JSON.parseObject(exception.getMessage());
                        SatationCommonDialog.Builder builder = new SatationCommonDialog.Builder(CabinetNewCommonWareHouseActivity.this)
                            .setNoTitlebar(true)
                            .setMessageTitle(obj.getString("title"), 20, 0xff333333, false)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetInput();
                                dialog.dismiss();
                            }
                        });
                        if (StringUtils.isNotBlank(obj.getString("content"))) {
                            builder.setMessage(obj.getString("content"), 20, 0xff333333, false, true);
                        }
                        builder.create().show();

                        deferred.reject(new HavenCachedExcetpion());
                    } else {
                        deferred.reject(excetpion);
                    }
                }
            });
        } else {
            // The format error is posted 500 ms later on the main queue, so the caller's fail
            // handler runs after that delay.
            DispatchUtil.getMainQueue().async(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    deferred.reject(new Exception("柜口条形码格式错误"));
                    return null;
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
        return deferred;
    }

    /**
     * cp接入创建订单
     */
    private Promise<String, Exception, Void> doTeacherOrderCreate() {
        // Retry after the operator confirms, with selectedOperation "1". Like doOrderCreate it
        // sends the lookup keys only when a lookup result exists, but it shows no popup dialog on
        // failure.
        final Deferred<String, Exception, Void> deferred = new DeferredObject<>();
        final MtopMilavanStationPoststationOnekeylockerOrderCreateRequest params = new MtopMilavanStationPoststationOnekeylockerOrderCreateRequest();
        params.setMailNo(etWayBillNumber.getText().toString());
        params.setRecName(etReceiver.getText().toString());
        params.setMobileNo(etPhoneNumber.getText().toString());
        params.setPkgStationId(CompanyInfoCache.getStationId());
        // Same parse as the first attempt, so a non-numeric companyId throws here too.
        params.setLcCompanyId(Long.parseLong(companyId));
        params.setLcCompanyName(companyName);
        params.setExpressId(mExpressId);
        params.setSelectedOperation("1");
        params.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());
        if (currentMailQueryData != null) {
            params.setEncryptedMobileKey(currentMailQueryData.getEncryptedMobileKey());
            params.setCollectOrderType(currentMailQueryData.getCollectOrderType());
            params.setDeliveryBizType(currentMailQueryData.getDeliveryBizType());
            params.setLgOrderCode(currentMailQueryData.getLgOrderCode());
            params.setStationOrderCode(currentMailQueryData.getStationOrderCode());
        }
        params.setCabinetNo(cabinetNo);
        // The same prefix check and box-number extraction as doOrderCreate.
        if (etCabinetNumber.getText().toString().startsWith(cabinetNo + "_")) {
            params.setLockerBoxNo(etCabinetNumber.getText().toString().replaceAll(cabinetNo + "_", ""));
            new StationMtop().requestDate(this, params, new TypeReference<String>() {

            }).done(new DoneCallback<String>() {
                @Override
                public void onDone(String s) {
                    try {

                        deferred.resolve(s);
                    } catch (Exception e) {
                        deferred.reject(e);
                    }
                }
            }).fail(new FailCallback<MtopExcetpion>() {
                @Override
                public void onFail(MtopExcetpion excetpion) {
                    // Every failure is passed on unchanged, so the retry's fail handler in
                    // orderCreate shows its message.
                    deferred.reject(excetpion);
                }
            });

        } else {
            DispatchUtil.getMainQueue().async(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    deferred.reject(new Exception("柜口条形码格式错误"));
                    return null;
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
        return deferred;
    }

    /**
     * Builds the parcel message from the form, with cpCode taken from companyId and the grid
     * number from the box barcode. On SIM it is sent as JSON through simSendMessage, on WIFI
     * through sendMessage. The deferred is settled on the main queue.
     */
    private Promise<Void, Exception, Void> doInfcSendSocket(final String stationOrderCode) {
        final Deferred<Void, Exception, Void> deferred = new DeferredObject<>();

        ParcelHttpRequest request = new ParcelHttpRequest();
        request.mailNo = etWayBillNumber.getText().toString();
        request.userId = CompanyInfoCache.getInstance(getApplication()).getUserId();
        // A failed user lookup is only logged, so the message still goes out without the user
        // phone.
        try {
            request.userPhone = UserInfoManager.getInstance().getUser(CompanyInfoCache.getInstance(getApplication()).getUserId()).getMobile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.guestPhone = etPhoneNumber.getText().toString();
        request.cpCode = companyId;
        if (etCabinetNumber.getText().toString().startsWith(cabinetNo + "_")) {
            // Same extraction as the box number in the order request, so order and cabinet message
            // name the same grid.
            String gridNo = etCabinetNumber.getText().toString().replaceAll(cabinetNo + "_", "");
            request.cabinetNo = cabinetNo;
            request.gridNo = gridNo;

            if (Infc.getInstance().getConnectType().equals("SIM_CONNECT")) {
                SimSendRequest simSendRequest = new SimSendRequest();
                simSendRequest.cabinetNo = cabinetNo;
                simSendRequest.data = JSON.toJSONString(request);
                Infc.getInstance().simSendMessage(Mtop.instance(getApplication(), DeviceFeatureHelper
                    .getTtid(getApplication())), simSendRequest, new SimRequestCallback() {
                    // Records a statistics event, reports the send failure to
                    // CabinetConnectionManager, hides the mask, shows the error and rejects.
                    // orderCreate therefore shows no second toast for a valid barcode.
                    @Override
                    public void faield(Exception e) {
                        Map<String, String> mapUt = new HashMap<>();
                        mapUt.put("userId", Login.getUserId());
                        mapUt.put("stationId", CompanyInfoCache.getStationId());
                        mapUt.put("cabinetNo", cabinetNo);
                        mapUt.put("action", "infc_sendmessage_failed");
                        mapUt.put("message", e.getMessage());
                        MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, mapUt);
                        CabinetConnectionManager.getInstance().handleSendFailure();

                        showProgressMask(false);
                        ToastUtil.show(CabinetNewCommonWareHouseActivity.this, e.getMessage());

                        DispatchUtil.getMainQueue().async(new Runnable() {
                            @Override
                            public void run() {
                                deferred.reject(e);
                            }
                        });
                    }

                    // The SIM path handles success here, with sound, toast and reset, because
                    // orderCreate's SIM branch attaches only a fail handler.
                    @Override
                    public void success(NFCHttpResponse response) {
                        Map<String, String> mapUt = new HashMap<>();
                        mapUt.put("userId", Login.getUserId());
                        mapUt.put("stationId", CompanyInfoCache.getStationId());
                        mapUt.put("cabinetNo", cabinetNo);
                        mapUt.put("action", "infc_sendmessage_success");
                        MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, mapUt);
                        // Settling on the main queue lets the done and fail handlers, which update
                        // views, run there.
                        DispatchUtil.getMainQueue().async(new Runnable() {
                            @Override
                            public void run() {
                                deferred.resolve(null);
                            }
                        });

                        showProgressMask(false);
                        DispatchUtil.getDefaultQueue().async(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mToneUtil.playSound(R.raw.success_to_ware);
                                }
                            });
                        showToast(getResources().getString(R.string.success_to_ware_house));
                        resetInput();
                    }
                });
            } else if (Infc.getInstance().getConnectType().equals("WIFI_CONNECT")) {
                Infc.getInstance().sendMessage(request, new SocketRequestCallback() {
                    @Override
                    public void faield(Exception e) {
                        Map<String, String> mapUt = new HashMap<>();
                        mapUt.put("userId", Login.getUserId());
                        mapUt.put("stationId", CompanyInfoCache.getStationId());
                        mapUt.put("cabinetNo", cabinetNo);
                        mapUt.put("action", "infc_sendmessage_failed");
                        mapUt.put("message", e.getMessage());
                        MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, mapUt);
                        CabinetConnectionManager.getInstance().handleSendFailure();
                        // 投柜失败时关闭已创建的订单
                        MtopMilavanStationPoststationOnekeylockerOrderCloseRequest params = new MtopMilavanStationPoststationOnekeylockerOrderCloseRequest();
                        params.setStationordercode(stationOrderCode);
                        new StationMtop().requestDate(CabinetNewCommonWareHouseActivity.this, params, new TypeReference<String>() {
                        }).done(new DoneCallback<String>() {
                            @Override
                            public void onDone(String s) {

                            }
                        }).fail(new FailCallback<MtopExcetpion>() {
                            @Override
                            public void onFail(MtopExcetpion o) {
                            }
                        });

                        DispatchUtil.getMainQueue().async(new Runnable() {
                            @Override
                            public void run() {
                                deferred.reject(e);
                            }
                        });
                    }

                    // Only resolves; orderCreate's done handler plays the sound, shows the toast
                    // and resets the form.
                    @Override
                    public void success(NFCHttpResponse response) {
                        Map<String, String> mapUt = new HashMap<>();
                        mapUt.put("userId", Login.getUserId());
                        mapUt.put("stationId", CompanyInfoCache.getStationId());
                        mapUt.put("cabinetNo", cabinetNo);
                        mapUt.put("action", "infc_sendmessage_success");
                        MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, mapUt);
                        DispatchUtil.getMainQueue().async(new Runnable() {
                            @Override
                            public void run() {
                                deferred.resolve(null);
                            }
                        });
                    }
                });
            }
        } else {
            // A box barcode without the cabinet prefix is rejected 500 ms later with the format
            // error.
            DispatchUtil.getMainQueue().async(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    deferred.reject(new Exception("柜口条形码格式错误"));
                    return null;
                }
            }, 500, TimeUnit.MILLISECONDS);
        }

        return deferred;
    }


}
