/*
 * Runs the inventory check for one shelf. A mail number is scanned or typed, and the activity asks
 * the InventoryQueryAPI singleton about it together with the shelf code and appSource. The API
 * answers through the IInventoryOrderView callbacks, which initData registers on this activity.
 * One result fills the form; several results are held until the user picks one in the package list
 * popup. mCurrentInventModle is the package shown in the form, set by fillData and cleared by
 * reset, and save, return and show-all act only on it. Leaving through back or the title button
 * opens a dialog that sends the closing message request, and onMsgSend decides whether to finish.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.mtop.business.datamodel.InventoryMailNoQuery;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IInventoryOrderView;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.component.warehouse.MailNoComponet;
import com.milavan.station.component.warehouse.PackageListPopComponent;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.model.CommonAdapterOrder;
import com.milavan.station.customview.view.SatationCommonDialog;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;
import com.milavan.station.mtop.data.InventoryQueryAPI;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AudioToastPlayer;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CompanyInfoCache;
import app.util.EditTextWatcherComponent;

public class CheckInventoryActivity extends BaseRoboActivity implements View.OnClickListener, IInventoryOrderView {
    /**
     * Default shelf used when the intent extras have no "shelfCode" key; the value goes into the
     * title, every mail query, the message request and the list page parameters.
     */
    private String shelfCode = "1-1";
    /**
     * Sent as the source argument with the mail query, the save request and the message request.
     */
    private String appSource = "baqiang";
    /**
     * Package currently shown in the form; null means none is selected, and then save, return and
     * show-all do nothing.
     */
    private InventoryMailNoQuery mCurrentInventModle;
    /**
     * Non-null only while a multi-result query waits for a pick in the popup; its indexes match
     * mQueryListData because updateListData builds one row per element in the same order.
     */
    private List<InventoryMailNoQuery> mTempInventoryOrderList;
    private PackageListPopComponent mPackagelistComponent;
    private MailNoComponet mMailNoComponet;
    private EditTextWatcherComponent mMobileComponet;
    private EditTextWatcherComponent mReceiveComponet;

    public MailNOEditText etMailWayNoEdt;
    public StationClearEditText etPhoneNumber;
    public EditText etReceiver;
    public EditText etSeqEt;
    public EditText teCompany;
    public Button mBackToCompanyBtn;
    public Button mSaveInfoBtn;
    public Button mShowAllBtn;
    public RelativeLayout mBottomRemindParent;
    public RelativeLayout mTopDirectLayout;
    public TextView mRemindTextView;
    public TextView mTagTextView;
    private TitleBarView mTitleBarView;

    /**
     * Handed to PackageListPopComponent by reference at construction; updateListData clears and
     * refills this same list unless it is null.
     */
    protected List<CommonAdapterOrder> mQueryListData = new ArrayList<>();
    private BasePresenter mBasePresenter = new BasePresenter();
    private AudioToastPlayer mTtsPlayer;
    /**
     * Refreshed from remote config on every onResume with mDefaultUrl as fallback, and passed as
     * the loading URL by navgateToList.
     */
    private String mInventoryDetailUrl = "";
    private String mDefaultUrl = "https://cdn.example/wireless_station/check_library/1.5.0/page/library_check_one_by_one.vue.js";

    /**
     * Set to true only when onMsgSend reports a failed send; it makes the next back press show the
     * retry dialog, whose negative button finishes the activity.
     */
    private boolean needRetryDialog = false;
    /**
     * Stays true until a mobile lookup succeeds without verification; while true,
     * navMultiPackageListPage first asks for the unmasked mobile when the stored one contains "*".
     */
    private boolean needCheckMobile = true;

    private long commitTraceId;

    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mBasePresenter);
        return presenters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_inventory);

        mTopDirectLayout = (RelativeLayout) findViewById(R.id.inventory_derect_layout);
        mTitleBarView = (TitleBarView) findViewById(R.id.inventory_titlebar);
        etMailWayNoEdt = (MailNOEditText) findViewById(R.id.inventory_et_wh_mail_number);
        etPhoneNumber = (StationClearEditText) findViewById(R.id.inventory_et_wh_phone);
        etReceiver = (EditText) findViewById(R.id.inventory_et_wh_receiver);
        teCompany = (EditText) findViewById(R.id.inventory_et_wh_company);
        etSeqEt = (EditText) findViewById(R.id.inventory_et_wh_seq);
        mBottomRemindParent = (RelativeLayout) findViewById(R.id.inventory_select_show_layout);
        mShowAllBtn = (Button) findViewById(R.id.inventory_back_showall_btn);
        mBackToCompanyBtn = (Button) findViewById(R.id.inventory_back_logiscompany_btn);
        mSaveInfoBtn = (Button) findViewById(R.id.inventory_save_btn);
        mTagTextView = (TextView)findViewById(R.id.inventory_result_tag);
        mRemindTextView = (TextView)findViewById(R.id.inventory_result_text);

        mTtsPlayer = new AudioToastPlayer(CheckInventoryActivity.this);
        // initData must run before initTitlebarView, since the title is built from shelfCode, and
        // the view lookups above must come first because initView and initCompent attach listeners
        // to those fields.
        initData();
        initTitlebarView();
        initView();
        initCompent();
        // Analytics failure is caught so it cannot stop the screen from being created.
        try {
            MilavanStatistics.ctrlClick("CheckInventoryActivity", new HashMap<String, String>());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The extra replaces the default only when its key is present; a present but null or empty
        // value is caught by the emptiness check below.
        if (null != bundle && bundle.containsKey("shelfCode")) {
            this.shelfCode = bundle.getString("shelfCode");
        }
        // All API responses (query, save, return, find mobile, message send) are delivered to this
        // activity through the interface methods below.
        InventoryQueryAPI.getInstance().setCallback(this);
        if (TextUtils.isEmpty(shelfCode)) {
            //返回
            showToast("未输入当前货架，请确认后再盘库");
            finish();
        }
    }

    private void initTitlebarView() {
        /** 顶部返回/标题 **/
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(shelfCode + " 货架");
            //默认设置为返回按钮
            mTitleBarView.updateLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title back button sets RESULT_OK and then goes through backPress, so it
                    // opens the same confirmation dialog as the system back key instead of closing
                    // at once.
                    mStationUtils.handleLeftButtonClick(CheckInventoryActivity.this);
                    setResult(RESULT_OK);
                    backPress();
                }
            });
        }
    }

    private void initView() {
        mTopDirectLayout.setOnClickListener(this);
        mBackToCompanyBtn.setOnClickListener(this);
        mSaveInfoBtn.setOnClickListener(this);
        mShowAllBtn.setOnClickListener(this) ;

        // Save starts disabled; only the phone and receiver watchers in initCompent enable it, and
        // reset disables it again.
        mSaveInfoBtn.setEnabled(false);
    }

    private void initCompent() {
        mPackagelistComponent = new PackageListPopComponent(CheckInventoryActivity.this, mQueryListData, new PackageListPopComponent.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A pick counts only while a multi-result list is pending and the position is in
                // range. For example, with three results, position 2 fills the form with the third
                // package, and clearing the list afterwards makes later clicks do nothing.
                if(null != mTempInventoryOrderList && mTempInventoryOrderList.size() > 1) {
                    if (position >= 0 && position < mTempInventoryOrderList.size()) {
                        fillData(mTempInventoryOrderList.get(position));
                        mTempInventoryOrderList = null;
                    }
                }
            }
        });

        mMailNoComponet = new MailNoComponet(etMailWayNoEdt, new MailNoComponet.MailNoCallback() {
            @Override
            public void onScan() {
                // Scanner opened with request code 1; its result is read in the case 1 branch of
                // onActivityResult.
                Nav.from(CheckInventoryActivity.this).forResult(1).toUri("http://station.example/barcode_scan");
            }

            @Override
            public void onQuery(String mailNo) {
                queryByMail(mailNo);
            }

            @Override
            public void onReset() {
                reset();
            }

            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

            }
        });

        mMobileComponet = new EditTextWatcherComponent(etPhoneNumber, new EditTextWatcherComponent.EditTextWatcherCallback() {
            @Override
            public void onTextChanged() {
                // Save is enabled only when a loaded package has a non-empty name and the typed
                // phone differs from its stored mobile; typing back exactly the stored mobile
                // disables it again.
                if((null!= mCurrentInventModle && !TextUtils.isEmpty(mCurrentInventModle.getName()))&& !etPhoneNumber.getText().toString().equals(mCurrentInventModle.getMobile())){
                    mSaveInfoBtn.setEnabled(true);
                }else{
                    mSaveInfoBtn.setEnabled(false);
                }
            }

            @Override
            public void onEditFinished() {

            }
        }) ;
        mReceiveComponet = new EditTextWatcherComponent(etReceiver,new EditTextWatcherComponent.EditTextWatcherCallback() {
            @Override
            public void onTextChanged() {

            }

            @Override
            public void onEditFinished() {
                // Checked when receiver editing finishes: save is enabled only when the loaded
                // package has a non-empty mobile and the typed receiver differs from its stored
                // name.
                if((null!= mCurrentInventModle && !TextUtils.isEmpty(mCurrentInventModle.getMobile()))&& !etReceiver.getText().toString().equals(mCurrentInventModle.getName())){
                    mSaveInfoBtn.setEnabled(true);
                }else{
                    mSaveInfoBtn.setEnabled(false);
                }
            }
        }) ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored entirely, including the reset branch for request code
        // 188.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                String mailNo;
                mailNo = data.getStringExtra("scan_result");
                // A null or empty scan result leaves the mail field as it was.
                if (null != mailNo && !"".equals(mailNo)) {
                    etMailWayNoEdt.setText(mailNo);
                }
                break;
            case 188:
                // Only an OK result clears the form for the next package.
                if(resultCode == RESULT_OK){
                        reset();
                }
                break;
            default:
                break;
        }
    }

    /** 根据运单号查询 **/
    private void queryByMail(String mailNo) {
        mMailNoComponet.setLoading(true);
        // reset() clears the mail number field, so the number is written back afterwards to stay
        // visible during the query, without submitting it again.
        reset();
        mMailNoComponet.setTextChangeSuppressed(true);
        etMailWayNoEdt.setText(mailNo);
        mMailNoComponet.setTextChangeSuppressed(false);
        // 通过运单查询库存列表数据
        showProgressMask(true);
        // The answer comes back through onMailQuerySuccess or onMailQueryFail, and both clear the
        // loading state and the progress mask set here.
        InventoryQueryAPI.getInstance().getInventoryOrderByMailNo(mailNo, shelfCode, appSource);
    }

    private void sendMsgRequest() {
        // Sends the closing message for this shelf; the outcome is handled in onMsgSend.
        InventoryQueryAPI.getInstance().sendMsgRequest(shelfCode, appSource);
    }

    @Override
    public void onMsgSend(boolean needSend, String message) {
        TLogWrapper.logi("CheckInventoryActivity","onMsgSend","succuss: "+needSend+", message: "+message);
        showProgressMask(false);
        // 通知原生显示 发送短信成功没有成功..
        if (needSend == false) {
            // On failure the activity stays open and the flag switches the next back press to the
            // retry dialog; on success below it finishes.
            needRetryDialog = true;
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            } else {
                showToast("出错了");
            }
        } else {
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            } else {
                showToast("盘库成功");
            }
            finish();
        }
    }

    @Override
    public void onReturnToCpResult(boolean succuss, String msg) {
        showProgressMask(false);
        // Success clears the form for the next scan; failure keeps the form and shows a toast only
        // when the server message is non-empty.
        if(succuss){
            showToast("已退回");
            reset();
        }else{
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
    }

    @Override
    public void onSaveInfoResult(boolean succuss, String msg) {
        showProgressMask(false);
        // Same handling as the return result: success clears the form, failure toasts a non-empty
        // message and keeps the edits.
        if(succuss){
            showToast("保存成功");
            reset();
        }else{
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
    }

    @Override
    public void onMailQueryFail(String msgCode, String msg) {
        mMailNoComponet.setLoading(false);
        showProgressMask(false);
        if(!TextUtils.isEmpty(msg)){
            showToast(msg);
        }
        if(!TextUtils.isEmpty(msgCode)){
            String localId = "";
            try{
                // Strips the "FAIL_BIZ_" prefix to get the bare code, so "FAIL_BIZ_105012" becomes
                // "105012" and maps to the already-checked tag below; a code without the prefix is
                // compared unchanged.
                localId = msgCode.replace("FAIL_BIZ_", "");
            }catch (Exception e){
                e.printStackTrace();
            }
            String tag = "";
            if ("105008".equals(localId)) {
                // 新用户
                tag = "新用户";
            }else if ("105007".equals(localId)) {
                // 已出库签收
                tag = "已出库签收";
            }else if ("105009".equals(localId)) {
                // 问题件
                tag = "问题件";
            }else if ("105010".equals(localId)) {
                // 上门包裹
                tag = "上门包裹";
            }else if ("105011".equals(localId)) {
                // 团购包裹
                tag = "团购包裹";
            }else if ("105012".equals(localId)) {
                // 已盘库
                tag = "已盘库";
            }else if ("105006".equals(localId)) {
                // 货架错误提示音
                try {
                    // The shelf error code plays a sound and returns early, so nothing is spoken
                    // for it.
                    mBasePresenter.playSound(R.raw.shelf_error);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }else if ("105013".equals(localId)) {
                // 非在库包裹
                tag = "非在库包裹";
            }else if ("105002".equals(localId)) {
                // 未入库包裹
                tag = "未入库包裹";
            }else if ("-1001".equals(localId)) {
                // 无语音提示
            }
            // The tag stays empty for "-1001" and for any unlisted code, so nothing is spoken
            // then; speech errors are caught so the failure toast still stands.
            try {
                if(!TextUtils.isEmpty(tag)){
                    mTtsPlayer.speak(tag);
                }
            }catch (Exception e){
                e.printStackTrace() ;
            }
        }
    }

    @Override
    public void onMailQuerySuccess(List<InventoryMailNoQuery> list) {
        showProgressMask(false);
        mMailNoComponet.setLoading(false);
        // A null list only clears the loading state; an empty list produces the not-in-stock
        // toast.
        if(null != list){
            if(list.size() == 1){
                fillData(list.get(0));
            }else if(list.size() > 1){
                // 如果包含多个包裹则使用等待用户仔细点击不同的包裹
                mTempInventoryOrderList = list ;
                // The list is kept so the popup click handler can map a row position back to the
                // full query object.
                updateListData(list);
            }else{
                showToast("该包裹为非在库包裹");
            }
        }
    }

    @Override
    public void onCountReturn(int succuss, String msg) {
        // A non-empty message always shows the reminder dialog; without one, a value of 0 finishes
        // the activity and any other value shows the dialog.
        if(!TextUtils.isEmpty(msg)){
            showRemindDialog();
        }else{
            if(succuss == 0){
                finish() ;
            }else {
                // 提示用户
                showRemindDialog();
            }
        }
    }

    @Override
    public void onFindMobile(boolean success, GetFindMobileDTO getFindMobileDTO, String resultMsg) {
        showProgressMask(false);
        if (!success) {
            showToast(TextUtils.isEmpty(resultMsg) ? "无法获取手机号码" : resultMsg);
        } else {//查询成功结果
            // When the result says verification is needed, VerifyActivity is opened, and its
            // callback calls retryQueryMobile again with the token, sig and session id.
            if (getFindMobileDTO != null && getFindMobileDTO.isNeedNc()) {
                showProgressMask(false);
                startVerify(CheckInventoryActivity.this, callback);
            } else {
                // 调起list页面查询快递情况
                needCheckMobile = false;
                if(null!= mCurrentInventModle && null != getFindMobileDTO){
                    // Only non-empty returned fields overwrite the current package, so a missing
                    // name keeps the one from the mail query.
                    if(!TextUtils.isEmpty(getFindMobileDTO.getReceiverMobile())){
                        mCurrentInventModle.setMobile(getFindMobileDTO.getReceiverMobile());
                    }
                    if(!TextUtils.isEmpty(getFindMobileDTO.getReceiverName())){
                        mCurrentInventModle.setName(getFindMobileDTO.getReceiverName());
                    }
                    if(!TextUtils.isEmpty(getFindMobileDTO.getMailNo())){
                        mCurrentInventModle.setMailNo(getFindMobileDTO.getMailNo());
                    }
                    etPhoneNumber.setText(getFindMobileDTO.getReceiverMobile());

                    navMultiPackageListPage();
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.inventory_derect_layout) {
            navgateToList();
        } else if (id == R.id.inventory_back_logiscompany_btn) {
            returnToCp();
        } else if (id == R.id.inventory_save_btn) {
            saveOrderInfo();
        } else if (id == R.id.inventory_back_showall_btn) {
            navMultiPackageListPage();
        }
    }

    private void saveOrderInfo() {
        if(null != mCurrentInventModle ){
            showProgressMask(true);
            // Sends the edited receiver and phone text from the form, while the order code and
            // company come from the loaded package; the result arrives in onSaveInfoResult.
            InventoryQueryAPI.getInstance().saveInventoryOrderInfo(mCurrentInventModle.getStationOrderCode(), etReceiver.getText().toString(), etPhoneNumber.getText().toString(),
                    mCurrentInventModle.getCompanyId(), mCurrentInventModle.getCompanyName(), appSource);
        }
    }

    private void returnToCp() {
        if(null != mCurrentInventModle){
           // Passes "1", the mail number currently in the field and the package's order code to
           // the return page; nothing happens when no package is loaded.
           URLUtils.navToShamRock("1",etMailWayNoEdt.getText().toString(),mCurrentInventModle.getStationOrderCode(),this,"http://station.example/shamrock_returnback");
        }
    }

    private void fillData(InventoryMailNoQuery result) {

        if(null  != result){
            // The package becomes the current one even if one of the optional fields below is
            // empty; missing values clear the fields so text from the previous package does not
            // remain.
            mCurrentInventModle = result ;
            if(!TextUtils.isEmpty(result.getCompanyName())){
                teCompany.setText(result.getCompanyName());
            }else{
                teCompany.setText("");
            }
            // Company and shelf fields are locked while a package is shown; reset enables them
            // again.
            teCompany.setEnabled(false);
            if(!TextUtils.isEmpty(result.getMobile())){
                etPhoneNumber.setText(result.getMobile());
            }else{
                etPhoneNumber.setText("");
            }
            if(!TextUtils.isEmpty(result.getName())){
                etReceiver.setText(result.getName());
            }else{
                etReceiver.setText("");
            }
            if(!TextUtils.isEmpty(result.getShelfCode())){
                etSeqEt.setText(result.getShelfCode());
            }else{
                etSeqEt.setText("");
            }
            etSeqEt.setEnabled(false);
            
            if(!TextUtils.isEmpty(result.getStatusName())){
                mRemindTextView.setText(result.getStatusName());
            }else{
                mRemindTextView.setText("已盘库");
            }

            if(!TextUtils.isEmpty(result.getTags())){
                mTagTextView.setText(result.getTags());
                mTagTextView.setVisibility(View.VISIBLE);
            }else{
                mTagTextView.setText("");
                mTagTextView.setVisibility(View.GONE);
            }
            
            
            if(result.isMultiPack()){
                // 显示一件多件标志
                mShowAllBtn.setVisibility(View.VISIBLE);
            }else{
                // 不显示一件多件
                mShowAllBtn.setVisibility(View.GONE);
            }

            // 永远显示提示
            mBottomRemindParent.setVisibility(View.VISIBLE);
            // Status 0 gets the normal background and any other status gets the error background.
            if(result.getStatus() == 0){
                mBottomRemindParent.setBackgroundColor(getResources().getColor(R.color.inventory_bg));
            }else{
                mBottomRemindParent.setBackgroundColor(getResources().getColor(R.color.inventory_error_bg));
            }
            etMailWayNoEdt.requestFocus();

            // 播放语音提醒，播放后不再上报
            if(!TextUtils.isEmpty(result.getStatusName()) && "货架错误".equals(result.getStatusName())){
                mBasePresenter.playSound(R.raw.shelf_error);
                return;
            }
            if(result.getStayDays() > 0){
                mBasePresenter.playSound(R.raw.stay_pg);
                return;
            }
            if(result.isFreshItem()){
                mBasePresenter.playSound(R.raw.fresh);
                return;
            }
            if(result.isMultiPack()){
                mBasePresenter.playSound(R.raw.multi_packages);
                return;
            }

        }
        // Also reached with a null result, which sends a "check" event without changing the form.
        commitUt("check");
    }

    private void commitUt(String appear) {
        // The station id, trace id and source are packed as one JSON string under the single "key"
        // argument, with appear as the event name.
        HashMap<String,String> args = new HashMap<>() ;
        JSONObject object = new JSONObject() ;
        object.put("stationId", CompanyInfoCache.getStationId());
        object.put("traceId",commitTraceId);
        object.put("sourceFrom",MilavanRuntime.getInstance().getSourceFrom()) ;
        args.put("key",object.toJSONString()) ;
        MilavanStatistics.updateSpmUrlNoPage("CHECK_INVENTORY",appear,"","",args);
    }

    private void updateListData(List<InventoryMailNoQuery> list) {
        // A null or empty list leaves the previous rows in place.
        if(null != list && list.size() > 0){
            if (null == mQueryListData){
                mQueryListData = new ArrayList<>();
            }else {
                mQueryListData.clear();
            }
            for (int left = 0; left < list.size(); left++) {
                CommonAdapterOrder convertBean = new CommonAdapterOrder();
                InventoryMailNoQuery data = list.get(left);
                // A null element still adds an empty row, which keeps row positions aligned with
                // mTempInventoryOrderList for the click handler.
                if (null != data){
                    convertBean.setCompanyName(data.getCompanyName());
                    convertBean.setMailNo(data.getMailNo());
                    convertBean.setMobile(data.getMobile());
                    convertBean.setName(data.getName());
                }
                mQueryListData.add(convertBean);
            }
            mPackagelistComponent.updateData(mQueryListData);
        }
    }

    /**
     * Clears the form and drops the current package; mTempInventoryOrderList is not touched here.
     */
    private void reset() {
        mBottomRemindParent.setVisibility(View.GONE);
        etMailWayNoEdt.setText("");
        etPhoneNumber.setText("");
        etReceiver.setText("");
        teCompany.setText("");
        teCompany.setEnabled(true);
        etSeqEt.setText("");
        mTagTextView.setText("");
        etSeqEt.setEnabled(true);
        mSaveInfoBtn.setEnabled(false);
        mBottomRemindParent.setVisibility(View.GONE);
        mCurrentInventModle = null ;

        etMailWayNoEdt.requestFocus();

    }

    private void  navMultiPackageListPage(){
        if(needCheckMobile) {
            // A masked mobile starts a lookup with empty verification values; onFindMobile then
            // clears needCheckMobile and calls back into this method, and this time it navigates.
            if (null != mCurrentInventModle && !TextUtils.isEmpty(mCurrentInventModle.getMobile()) && mCurrentInventModle.getMobile().contains("*")) {
                // 此处需要判断流程，是否需要查询手机号
                retryQueryMobile("", "", "");
                return;
            }
        }
        if(null != mCurrentInventModle ){
            Bundle stringBundle = new Bundle();
            stringBundle.putString("multi_package_mobile", mCurrentInventModle.getMobile());
            // Only outside the baqiang version is a query URL added, with the package's mobile as
            // its keyword; the baqiang version opens the package query page with just the mobile
            // extra.
            if(!MilavanRuntime.getInstance().isBaqiangVersion()) {
                stringBundle.putString("url","https://cdn.example/wireless_station/saas_query_package/1.1.0/package-query.vue.js?navType=weex&statusType=3&input=true&singleMode=true&keyword=" + mCurrentInventModle.getMobile());
            }
            Nav.from(CheckInventoryActivity.this).withExtras(stringBundle).toUri(MilavanRuntime.getInstance().isBaqiangVersion() ? "http://station.example/package_query" : "http://station.example/stwx_container");
        }
    }

    private void navgateToList(){
        Bundle stringBundle = new Bundle();
        // Uses the URL refreshed in onResume and passes station name, station id and shelf code as
        // a JSON parameter string.
        stringBundle.putString(CNWXConstant.WEEX_LOADING_URL, mInventoryDetailUrl);
        JSONObject param = new JSONObject();
        param.put("station_name",CompanyInfoCache.getInstance(MilavanApplication.getInstance().getApplicationContext()).getStationName()) ;
        param.put("station_id", CompanyInfoCache.getStationId());
        param.put("shelfCode",shelfCode) ;
        stringBundle.putString(CNWXConstant.WEEX_LOADING_PARAM, param.toJSONString());
        Nav.from(CheckInventoryActivity.this).withExtras(stringBundle).toUri("http://station.example/stwx_container");
    }

    private void backPress() {
        // After a failed send the retry dialog is shown; otherwise the normal reminder dialog.
        if(needRetryDialog){
            showRetryDialog();
        }else {
            showRemindDialog();
        }
    }

    @Override
    public void onBackPressed() {
        backPress();
    }

    private void showRemindDialog() {
        showDialog(false, getString(R.string.inventory_remind_context), getString(R.string.inventory_remind_nagetive), getString(R.string.inventory_remind_postive));
    }

    private void showRetryDialog() {

        showDialog(true, getString(R.string.inventory_retry_context), getString(R.string.inventory_retry_nagetive), getString(R.string.inventory_retry_postive));
    }

    private void showDialog(boolean needRetry, String message, String nagetive, String postive) {
        // The negative button finishes the activity only in retry mode. The positive button, in
        // either mode, shows a progress toast and mask and sends the message request, whose result
        // goes to onMsgSend.
        new SatationCommonDialog.Builder(CheckInventoryActivity.this).setNoTitlebar(true).setMessage(message, 14, -1, false, true).setNegativeButton(nagetive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(needRetry){
                    finish() ;
                }
            }
        }).setPositiveButton(postive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
                if(needRetry){
                    showToast("正在重试...");
                }else{
                    showToast("保存中...");
                }
                showProgressMask(true);
                sendMsgRequest();
            }
        }).create().show();
    }

    private VerifyActivity.IActivityCallback callback = new VerifyActivity.IActivityCallback() {
        @Override
        public void onResult(int resultCode, HashMap<String, String> hashMap) {
            // A null map does nothing; an empty token shows a failure toast instead of retrying.
            if (hashMap != null) {
                String nc_token = hashMap.get("token");
                String nc_sig = hashMap.get("sig");
                String nc_sessionID = hashMap.get("sessionID");
                if (!TextUtils.isEmpty(nc_token)) {
                    // 开始重试。
                    retryQueryMobile(nc_token, nc_sig, nc_sessionID);
                } else {

                    ToastUtil.show(CheckInventoryActivity.this, "验证失败，请稍后再试");
                }
            }

        }

        @Override
        public void onNotifyBackPressed() {
            // Cancelling verification only shows a toast, and the progress mask is already hidden.
            ToastUtil.show(CheckInventoryActivity.this, "已取消");
        }
    };


    /** 向服务端请求重试获取手机号  **/
    public void retryQueryMobile(String token, String sig, String sessionId) {
        // Does nothing without a loaded package that has an order code, so no progress mask is
        // left showing; the answer arrives in onFindMobile.
        if(null != mCurrentInventModle && !TextUtils.isEmpty(mCurrentInventModle.getStationOrderCode())) {
            showProgressMask(true);
            QueryOrderSensitiveInfoReq param1 = new QueryOrderSensitiveInfoReq();
            param1.setStationOrderCode(mCurrentInventModle.getStationOrderCode());
            param1.setNcSessionId(sessionId);
            param1.setNcToken(token);
            param1.setNcSig(sig);
            //验证通过后立刻重新提交
            InventoryQueryAPI.getInstance().getFindMobileData(param1);
        }
    }

    private void startVerify(Context context, VerifyActivity.IActivityCallback callback) {
        // The callback is handed over through VerifyActivity's static field before the activity is
        // started.
        VerifyActivity.callback = callback;
        Intent intent = new Intent(context, VerifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the disappear event each time the screen pauses, matching the appear event in
        // onResume.
        commitUt("onDisappear");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so a config change applies the next time the list page is opened.
        mInventoryDetailUrl = OrangeConfigUtil.getConfig("urlRouter","inventory_ditail", mDefaultUrl) ;
        commitUt("onAppear");
    }
}
