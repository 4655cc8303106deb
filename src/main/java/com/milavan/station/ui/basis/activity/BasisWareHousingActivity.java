/*
 * Runs the screen that submits an order for storage at the station. An editable fragment holds the
 * form; this activity checks the fragment's order mode, builds the request and hands it to
 * WareHousingPresenter.doWareHouse. The presenter answers through the IWareHousingView,
 * IBatchSendMessageView and ISendMessageSettingView callbacks implemented here, which update the
 * form, play sounds and show toasts. A successful save may carry a user tag that opens a blocking
 * or single-choice dialog; choosing a business type there stores it in newBillType and resubmits
 * through the same confirm path. A scanned mail number is kept in mLastMailNo so failure paths can
 * write it back. The screen also shows the count of messages waiting to be sent and can trigger a
 * batch send.
 */
package com.milavan.station.ui.basis.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.basis.fragment.BasisOrderInfoEditableFragment;
import com.milavan.station.ui.basis.fragment.BasisOrderInfoEditableFragment.OrderMode;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.IBatchSendMessageView;
import com.milavan.station.ui.iview.ISendMessageSettingView;
import com.milavan.station.ui.iview.IWareHousingView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.WareHousingPresenter;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.DataJudgeUtil;
import com.milavan.station.utils.SharePreferenceHelper;
import com.milavan.station.utils.StationUtils;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.taobao.verify.Verifier;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, as the fragment's OrderInfoListener and as all three presenter
 * views, so every event and presenter reply lands in this one object.
 */
public class BasisWareHousingActivity extends BaseRoboFragmentActivity implements
        View.OnClickListener,
        BasisOrderInfoEditableFragment.OrderInfoListener,
        IBatchSendMessageView,
        ISendMessageSettingView,
        IWareHousingView
{

    public static final String TAG = "WareHousingPresenter";

    /**
     * All bound views are optional lookups, but onCreate calls methods on btConfirmEnter,
     * btBatchSendMsg and mResetButton without null checks, so the layout must provide them; only
     * mTitleBarView is null-checked before use.
     */
    @Nullable
    @Bind(R.id.warehousing_titlebar)
    TitleBarView mTitleBarView;
    @Nullable
    @Bind(R.id.bt_wh_confirm)
    Button btConfirmEnter;
    @Nullable
    @Bind(R.id.wh_layout_msg_count)
    View layoutUnSendMessageCount;
    @Nullable
    @Bind(R.id.wh_send_msg_count)
    TextView tvWaitSendMsgCount;
    @Nullable
    @Bind(R.id.wh_batch_send_msg_button)
    Button btBatchSendMsg;
    @Nullable
    @Bind(R.id.reset_button)
    Button mResetButton;
    @Nullable
    @Bind(R.id.warehouse_helpmask)
    View layoutHelpMask;
    @Nullable
    @Bind(R.id.warehouse_helpmask_dismiss_button)
    Button btHelpMaskDismissButton;
    /**
     * Index picked in the single-choice dialog: 0 selects SELF_PICKUP, 1 selects SEND_HOME and 2
     * resets the form. Each dialog action sets it back to 0.
     */
    private int mChoiceNum;
    /**
     * Created with the activity and set to null in onDestroy after its sounds are released, so no
     * callback may use it after that.
     */
    @Nullable
    WareHousingPresenter mPresenter = new WareHousingPresenter();
    /**
     * The most recent single-choice dialog. It is null until showSingleChoiceDialog runs, and
     * onChooseConfigChange reads it to toggle the positive button.
     */
    private AlertDialog dialog;
    private boolean isEnablePositiveButton = true;

    /**
     * Created in initOrderInfoFragment and used by almost every handler to read, reset or query
     * the form.
     */
    private BasisOrderInfoEditableFragment mOrderInfoEditableFragment;

    //运单号
    private String mLastMailNo;

    /**
     * Starts as null, so a first submission passes null to doWareHouse. confirmWareHouse sets it
     * to 0 after each submission; a dialog choice sets it to SELF_PICKUP or SEND_HOME just before
     * resubmitting.
     */
    private Integer newBillType; //用户在弹框选择的业务类型
    /**
     * Values written into newBillType when dialog choice 0 (SELF_PICKUP) or 1 (SEND_HOME) is
     * confirmed.
     */
    public static final int SELF_PICKUP = 1;
    public static final int SEND_HOME = 2;

    public BasisWareHousingActivity() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, since the views are looked up in the
        // inflated layout. The listener setup below depends on those fields being filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_basis_warehousing_layout);
        ButterKnife.bind(this);
        setPageName("Page_CnStationInboardCommunityBas");
        setSpmCntValue("a2d0i.8297813");
        // The presenter is registered as all three views before any click can reach it, so its
        // replies always have a target.
        mPresenter.setWareHousingView(this);
        mPresenter.setBatchSendMessageView(this);
        mPresenter.setSendMessageSettingView(this);
        initTitlebarView();
        btConfirmEnter.setOnClickListener(this);
        btBatchSendMsg.setOnClickListener(this);
        initOrderInfoFragment();
        setResetButton();
    }

    private void setResetButton(){
        mResetButton.setOnClickListener(this);
    }

    /**
     * Puts a fresh form fragment into the container. commitAllowingStateLoss does not throw if the
     * activity state was already saved. The reference is stored at once, so the setters here act
     * on it before the transaction runs and before the fragment's views exist.
     */
    private void initOrderInfoFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mOrderInfoEditableFragment = new BasisOrderInfoEditableFragment();
        mOrderInfoEditableFragment.setEtReceiverHint(R.string.receiver_name_not_neccessary);
        // Turns on continuous scan mode only when the runtime reports isBaqiangVersion; in that
        // mode scans arrive through onContinuousScanResult.
        mOrderInfoEditableFragment.setContinuousScanMode(MilavanRuntime.getInstance().isBaqiangVersion());
        transaction.replace(R.id.order_info_editable_fragment_container, mOrderInfoEditableFragment);
        transaction.commitAllowingStateLoss();
    }

    private void initTitlebarView(){
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(R.string.ware_house);
            // The title bar's left button hides the keyboard and finishes with RESULT_OK, the same
            // result onKeyDown gives for the hardware back key.
            mTitleBarView.updateLeftButton(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    mStationUtils.hideSoftKeyBoard(BasisWareHousingActivity.this);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    @NonNull
    public List<BasePresenter> getPresenters(){
        // Returns a new list that holds only mPresenter.
        List<BasePresenter> result = new ArrayList<>();
        result.add(mPresenter);
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //调用fragment的onActivityResult
        mOrderInfoEditableFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Clicks from views with other ids are ignored.
        switch(v.getId()){
            case R.id.wh_batch_send_msg_button:
                confirmBatchSendMessage();
                break;
            case R.id.reset_button:
                onResetClick();
                break;
            case R.id.bt_wh_confirm:
                onConfirmClick();
                break;
        }
    }

    private void onResetClick(){
        MilavanStatistics.ctrlClick("Button_Reset");
        mOrderInfoEditableFragment.resetAll();
    }

    private void onConfirmClick(){
        // Passes null as the barcode, so the mail number comes from the form and restoreMailNo
        // leaves the field alone if the check fails.
        MilavanStatistics.ctrlClick("Button_Inboard");
        checkWareHouseLogistic(null);
    }

    private void checkWareHouseLogistic(String scanBarcode){
        // Recorded first so each rejection below can write the scanned number back; a null barcode
        // from the confirm button clears it.
        mLastMailNo = scanBarcode;

        // When the data is invalid nothing is submitted. The scanned number is written back to the
        // mail number field and the queued mail number is cleared.
        if(mOrderInfoEditableFragment.checkDataValid()){
            OrderMode mode = mOrderInfoEditableFragment.getOrderMode();
            // NORMAL rejects only when the mobile was edited and is a protected number.
            // NEED_CHANGE_CP_TO_WARE requires the company to have been edited and then rejects any
            // protected number, edited or not. INVALID_TO_WARE always rejects. Each rejection
            // shows a toast, drops the queued mail number and restores mLastMailNo.
            switch (mode){
                case NORMAL:
                    if(mOrderInfoEditableFragment.isMobileModified() &&
                            StationUtils.isPhoneNumberProtected(mOrderInfoEditableFragment.getOrderInfo().getPhone())){
                        showToast(R.string.please_input_correct_mobile);
                        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                        restoreMailNo();
                    }else{
                        confirmWareHouse(scanBarcode);
                    }
                    break;
                case NEED_CHANGE_CP_TO_WARE:
                    if(mOrderInfoEditableFragment.isCompanyModified()){
                        if(StationUtils.isPhoneNumberProtected(mOrderInfoEditableFragment.getOrderInfo().getPhone())){
                            showToast(R.string.please_input_correct_mobile);
                            mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                            restoreMailNo();
                        }else{
                            confirmWareHouse(scanBarcode);
                        }
                    }else{
                        showToast(getResources().getString(R.string.mailno_has_entered));
                        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                        restoreMailNo();
                    }
                    break;
                case INVALID_TO_WARE: /*无效订单不允许入站*/
                    showToast(getResources().getString(R.string.invalid_to_ware));
                    mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                    restoreMailNo();
                    break;
            }
        }else{
            mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
            restoreMailNo();
        }
    }

    protected void confirmWareHouse(String scanBarcode){
        // Builds the request from the fragment's current form and sends it through the presenter.
        // The overload without arguments passes null, so the form's waybill number is used.
        OrderInfo info = mOrderInfoEditableFragment.getOrderInfo();

        String courierIdText = mOrderInfoEditableFragment.getmCourierId();
        // Defaults to 0 when the courier id is empty or not numeric: "12a" throws
        // NumberFormatException, the trace is printed and 0 is sent.
        Long courierId = 0L;
        if(!TextUtils.isEmpty(courierIdText)){
            try{
                courierId = Long.valueOf(courierIdText);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }

        // A scanned barcode takes priority over the form. Scanning "A1" while the form shows "B2"
        // submits "A1".
        String mailNo = TextUtils.isEmpty(scanBarcode) ? info.getWayBillNumber() : scanBarcode;
        String companyName = info.getCompanyName();
        String companyId = info.getCompanyId();
        String receiver = info.getReceiver();
        String phone = info.getPhone();
        String sequence = info.getSequence();
        // Only the first nine characters are kept: "ABCDEFGHIJK" becomes "ABCDEFGHI". The
        // shortened value is also what the fragment records as its last sequence number.
        if(sequence.length() > 9){
            sequence = sequence.substring(0,9);
        }
        String staOrderCode = info.getStaOrderCode();
        mOrderInfoEditableFragment.setLastSeqNumber(sequence);

        // 上传场景信息
        String areaCode = SharePreferenceHelper.getInstance(getApplicationContext()).getAreaCode();
        // Uses the stored area code when there is one; otherwise the device id and app version
        // name joined by "|".
        String scene = TextUtils.isEmpty(areaCode) ? (UTDevice.getUtdid(getApplicationContext()) + "|" + AppUtils.getAppVerName(getApplicationContext())) : areaCode;

        // Source and brand are fixed at 1 and 0 for every submission from this screen.
        int warehouseSource = 1;
        long brandId = 0L;

        mPresenter.doWareHouse(staOrderCode, sequence , mailNo, receiver, phone, companyId, companyName
            ,courierId,newBillType,warehouseSource,brandId,scene);

        // Cleared right after submission, so a business type chosen in the dialog applies to one
        // request only.
        newBillType = 0; //重置业务类型

    }

    private void confirmWareHouse(){
        confirmWareHouse(null);
    }



    private void confirmBatchSendMessage(){
        // The count is read back from the label set by onTotalCountLoadSuccess; empty or
        // non-numeric text counts as 0, and nothing is sent unless the count is positive.
        int count;
        try{
            count = Integer.valueOf(tvWaitSendMsgCount.getText().toString());
        }catch (NumberFormatException e){
            e.printStackTrace();
            count = 0;
        }
        if(count > 0 ){
            // The button shows the in-progress text until onBatchSendMessageSuccess or
            // onBatchSendMessaheFail puts the normal label back.
            btBatchSendMsg.setText(getResources().getString(R.string.batch_send_msg_ing));
            mPresenter.doBatchSendMessage();
        }
    }

    private void restoreMailNo(){
        // Only a scanned number is restored. The text is set without starting a query, so the
        // rejected number stays visible without reloading the order.
        if(!TextUtils.isEmpty(mLastMailNo)){
            mOrderInfoEditableFragment.setMailNoTextNotQuery(mLastMailNo);
        }
    }

    @Override
    public void onDataStateChanged(boolean dataValid) {
        // The fragment reports whether its data is valid, and the confirm button follows it.
        btConfirmEnter.setEnabled(dataValid);
    }

    @Override
    @NonNull
    public OrderMode onCheckOrderMode(LogisticOrderData data) {
        // The change-company check runs first, so an order that would pass both checks is treated
        // as NEED_CHANGE_CP_TO_WARE. An order that passes neither also disables confirm and shows
        // the invalid toast here, before any submission is tried.
        if(DataJudgeUtil.isOrderNeedChangeCpToWare(data)){
            return OrderMode.NEED_CHANGE_CP_TO_WARE;
        }else if(DataJudgeUtil.isOrderValidToWare(data)){
            return OrderMode.NORMAL;
        }else{
            onDataStateChanged(false);
            showToast(getResources().getString(R.string.invalid_to_ware));
            return OrderMode.INVALID_TO_WARE;
        }
    }
    //连续扫描时调用此方法
    @Override
    public void onContinuousScanResult(String barcode) {
        // The barcode becomes mLastMailNo and overrides the form's waybill number in
        // confirmWareHouse.
        checkWareHouseLogistic(barcode);
    }

    @Override
    public void onQueryDataIsNull(){
        // With no order data found, the button goes back to its default confirm label, the same
        // text as a non-1 biz type.
        btConfirmEnter.setText(R.string.warehouse_confrim);
    }

    @Override
    public void onSelectItemFromDialog() {
        // Auto-submits only for a NORMAL order with valid data and an enabled button. mLastMailNo
        // is cleared first, so a later rejection does not write an old scan back.
        if(mOrderInfoEditableFragment.getOrderMode() == OrderMode.NORMAL && mOrderInfoEditableFragment.checkDataValid() && btConfirmEnter.isEnabled()){
            mLastMailNo = null;
            confirmWareHouse();
        }
    }



    @Override
    public void onCheckOrderBizType(int type) {
        // Type 1 gives the button its own label; any other type gets the default confirm text.
        if(type == 1){
            btConfirmEnter.setText(R.string.maocao_order_button);
        }else{
            btConfirmEnter.setText(R.string.warehouse_confrim);
        }
    }

    @Override
    public void showProgressMask(boolean isShow) {
        // mProgressDialog may be null, in which case nothing is shown or hidden.
        if (mProgressDialog != null) {
            if (isShow) {
                mProgressDialog.showDialog();
            } else {
                mProgressDialog.dismissDialog();
            }
        }
    }

    @Override
    public void onSaveStorageInfoSuccess(MBSaveStorageInfoDTO result) {
        // If userTagBehavoir opened a dialog, the normal success steps are skipped and the
        // dialog's buttons decide what happens next.
        if (!userTagBehavoir(result)) {
            mOrderInfoEditableFragment.resetInput();
            mPresenter.playSound(R.raw.success_to_ware);
            showToast(getResources().getString(R.string.success_to_ware_house));
            // A mail number queued in the fragment during the save is queried now and then
            // cleared, so it is handled once.
            String queryMailNo = mOrderInfoEditableFragment.getNextWaitQueryMailNo();
            if(!TextUtils.isEmpty(queryMailNo)){
                mOrderInfoEditableFragment.queryOrderInfoByMailNo(queryMailNo);
                mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
            }
            mOrderInfoEditableFragment.checkOpenScanPage();
        }
    }

    @Override
    public void onSaveStorageInfoFailed(String msg, MBSaveStorageInfoDTO result) {
        // Puts back the scanned number, drops any queued mail number, and shows the server message
        // or the default failure text when the message is empty.
        mPresenter.playSound(R.raw.error);
        restoreMailNo();
        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
        if (TextUtils.isEmpty(msg)) {
            showToast(getResources().getString(R.string.failed_to_ware_house));
        } else {
            showToast(msg);
        }
    }

    /**
     * Returns true when it opened a dialog, which stops the normal success steps. On a
     * PROFESSIONAL channel with a non-online package, tag 1 opens a blocking dialog and tags 2 and
     * 3 open the single-choice dialog. On other channels, or for online packages, tags 1 and 2
     * open a blocking dialog. Any other case, including no result or no tag, returns false.
     * Example: PROFESSIONAL channel, offline package, tag 3: single-choice dialog, true.
     */
    private boolean userTagBehavoir(@Nullable MBSaveStorageInfoDTO result) {
        if (result != null && result.getUserTagResponse() != null) {
            StationUserTagResponse userTagResponse = result.getUserTagResponse();
            if (mStationUtils.getStatioChannel() == StationChannelConstants.PROFESSIONAL.getValue().intValue()&&!result.getOnlinePackage()) {
                if (userTagResponse.getUserTagType().intValue() == 1) {
                    MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Jinzhi");

                    new CustomDialog.Builder(this)
                            .setNoTitlebar(true)
                            .setMessage(R.string.professinal_station_usertag_toast_message)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setNegativeButton(R.string.professinal_station_toast_confirm_button, new DialogInterface.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        String.valueOf(Verifier.class);
                                    }
                                }

                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Confirming the blocking dialog clears the whole form and the
                                    // choice index; nothing is resubmitted.
                                    mOrderInfoEditableFragment.resetAll();
                                    mChoiceNum = 0;
                                }
                            })
                            .create()
                            .show();

                    return true;
                } else if (userTagResponse.getUserTagType().intValue() == 2) {

                    MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Tousu");

                    String message = getResources().getString(R.string.professinal_station_newuser_toast_title);
                    // Opened with index -1, so no item is preselected and the positive button
                    // starts disabled.
                    showSingleChoiceDialog(message + "", -1);


                    return true;

                } else if (userTagResponse.getUserTagType().intValue() == 3) {

                    MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Yinan");

                    String message = getResources().getString(R.string.professinal_station_private_toast_tile);
                    showSingleChoiceDialog(message + "", -1);
                    return true;
                }
            } else {
                if (userTagResponse.getUserTagType().intValue() == 1 || userTagResponse.getUserTagType().intValue() == 2) {

                    MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Tousu_Jichu");

                    new CustomDialog.Builder(this)
                            .setNoTitlebar(true)
                            .setMessage(R.string.basic_station_usertag_toast_message)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setNegativeButton(R.string.basic_station_usertag_toast_confirm_button, new DialogInterface.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        String.valueOf(Verifier.class);
                                    }
                                }

                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mOrderInfoEditableFragment.resetAll();
                                    mChoiceNum = 0;
                                }
                            })
                            .create()
                            .show();

                    return true;
                }
            }

        }
        return false;
    }

    //专业站-getUserTagType等于2 or 3 时弹框选择业务类型
    private void showSingleChoiceDialog(String title, int num) {

        getResources().getStringArray(R.array.station_usertag_choice_list);
        // Lists the choices from station_usertag_choice_list; num is the preselected index, and
        // any negative value means nothing is selected.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(R.array.station_usertag_choice_list, num,
                new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Picking any item stores its index and enables the positive button, so
                        // the user cannot confirm without choosing.
                        mChoiceNum = which;
                        if(which>-1){
                            isEnablePositiveButton = true;
                            onChooseConfigChange(true);
                        }

                    }
                }
        );



        builder.setPositiveButton(R.string.station__usertag_postive_button, new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Choice 2 only clears the form. Choices 0 and 1 set newBillType and resubmit
                // through onConfirmClick. That runs the check and builds the request from the
                // current form at once, so resetAll has to come after it or the request would be
                // built from an empty form.
                if (mChoiceNum == 2) {

                    mOrderInfoEditableFragment.resetAll();
                    mChoiceNum = 0;

                } else if (mChoiceNum == 0) {

                    newBillType = SELF_PICKUP;
                    onConfirmClick();
                    mOrderInfoEditableFragment.resetAll();
                    mChoiceNum = 0;

                } else if (mChoiceNum == 1) {

                    newBillType = SEND_HOME;
                    onConfirmClick();
                    mOrderInfoEditableFragment.resetAll();
                    mChoiceNum = 0;
                }

            }
        });

        builder.setNegativeButton(R.string.station_usertag_negative_button, new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                // Cancelling dismisses the dialog without submitting and leaves the form as it is.
                dialog.dismiss();
                mChoiceNum = 0;
            }
        });

        dialog = builder.create();
        dialog.show();

        // AlertDialog creates its buttons only when shown, so the positive button can be disabled
        // only after show.
        if (num < 0) {
            isEnablePositiveButton = false;
            onChooseConfigChange(false);
        }

    }

    /**
     * Needs a dialog that has been created and shown, or getButton has nothing to return.
     */
    public void onChooseConfigChange(boolean isChanged) {
        if (!isChanged) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }



    @Override
    public void onLoadIntoLibWayConfig(Integer isOpenLibraryEnter) {

    }

    @Override
    public void onFirstEnterWareHousing(String value) {
        // An empty value shows a help dialog; "send_unified" shows the help mask overlay until its
        // dismiss button hides it. Any other value shows nothing.
        if("".equals(value)){
            new CustomDialog.Builder(this)
                    .setNoTitlebar(true)
                    .setMessage(R.string.warehouse_helpdialog_text_content)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                String.valueOf(Verifier.class);
                            }
                        }

                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }else if("send_unified".equals(value)){
            layoutHelpMask.setVisibility(View.VISIBLE);
            // Brought to the front so the mask covers the other views in its parent.
            layoutHelpMask.bringToFront();
            btHelpMaskDismissButton.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void onClick(View v) {

                    layoutHelpMask.setVisibility(View.GONE);
                }
            });

        }
    }

    ////////////////////继承 IBatchSendMessageView 接口 ////////////
    @Override
    public void onTotalCountLoadSuccess(int count) {
        // This label is the source confirmBatchSendMessage parses, so its text must stay a plain
        // number.
        tvWaitSendMsgCount.setText(count + "");
    }

    @Override
    public void onTotalCountLoadFail() {
        Log.e("DEBUG", "onTotalCountLoadFail");
    }

    @Override
    public void onBatchSendMessageSuccess(int count) {
        showToast(getResources().getString(R.string.batch_send_message_success));
        // Puts back the label that confirmBatchSendMessage replaced and shows the count still
        // waiting.
        btBatchSendMsg.setText(getResources().getString(R.string.batch_send_msg));
        tvWaitSendMsgCount.setText(count + "");
    }

    @Override
    public void onBatchSendMessaheFail() {
        // Puts the button label back so another batch send can be tried.
        btBatchSendMsg.setText(getResources().getString(R.string.batch_send_msg));
        showToast(getResources().getString(R.string.batch_send_message_fail));
        mPresenter.playSound(R.raw.error);
    }

    ///////////////////继承 ISendMessageSettingView--不需要处理////////////////////////////
    @Override
    public void onUpdateStationInfo(LogisticStationInfoData data) {}

    /**
     * The message-setting callbacks change nothing on this screen; only a failed load is logged.
     */
    @Override
    public void onRemoteSendMsgSettingLoadSuccess(String msgInfo) {}

    @Override
    public void onRemoteSendMsgSettingLoadFailed() {
        Log.e("DEBUG", "BasisWareHousingActivity onRemoteSendMsgSettingLoadFailed");
    }

    @Override
    public void onUpdateRemoteMsgSendSetting(boolean isSuccess) {
        //这里不做处理
    }

    ////////////////////////////////////////生命周期//////////////////////////////////////
    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Views are unbound so the activity no longer holds them. The presenter's sounds are
        // released before the reference is dropped.
        super.onDestroy();
        ButterKnife.unbind(this);
        mPresenter.destroySound();
        mPresenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is consumed and finishes with RESULT_OK, the same as the title bar button;
        // other keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            result = true;
        }else {
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }


}
