/*
 * Runs the community inbound screen. An embedded CommunityOrderInfoEditableFragment collects the
 * waybill, company, receiver, phone and shelf sequence, and this activity validates that input and
 * hands it to WareHousingPresenter.doWareHouse. Confirm taps, continuous-scan results and dialog
 * selections all lead to checkWareHouseLogistic or confirmWareHouse, which check the order mode,
 * the protected phone number and the sequence format before submitting. The presenter answers
 * through the view callbacks here, which reset the input or advance the sequence, replay a queued
 * mail number, and refresh the unsent-message and pre-check-in counters. The presenter must be
 * wired to this view in onCreate and is nulled in onDestroy.
 */
package com.milavan.station.ui.community.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.constants.bizconstants.StationShelfModeConstants;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;
import com.milavan.station.navigation.Nav;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.community.fragment.CommunityOrderInfoEditableFragment;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.IBatchSendMessageView;
import com.milavan.station.ui.iview.IPreCheckInListNumView;
import com.milavan.station.ui.iview.ISendMessageSettingView;
import com.milavan.station.ui.iview.IWareHousingView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.WareHousingPresenter;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.DataJudgeUtil;
import com.milavan.station.utils.SharePreferenceHelper;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.bizUtils.SequenceUtils;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区版入库界面
 */
public class CommunityWareHousingActivity extends BaseRoboFragmentActivity implements
        View.OnClickListener,
        CommunityOrderInfoEditableFragment.OrderInfoListener,
        IBatchSendMessageView,IPreCheckInListNumView,
        ISendMessageSettingView,IWareHousingView {

    public static final String TAG = "WareHousingPresenter";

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
    @Bind(R.id.warehousing_titlebar)
    TitleBarView mTitleBarView;

    /**
     * Created at field initialisation, so it exists before onCreate wires the views. onDestroy
     * sets it to null, which is why the refresh runnable checks it before use.
     */
    @Nullable
    WareHousingPresenter mPresenter = new WareHousingPresenter();

    @Bind(R.id.reset_button)
    @Nullable
    Button mResetButton;

    @Nullable
    @Bind(R.id.warehouse_helpmask)
    View layoutHelpMask;

    @Bind(R.id.st_community_warehouse_msg_divider)
    @Nullable
    TextView mDivideTv;

    @Nullable
    @Bind(R.id.warehouse_helpmask_dismiss_button)
    Button btHelpMaskDismissButton;

    private CommunityOrderInfoEditableFragment mOrderInfoEditableFragment;

    /**
     * Mail number of the scan currently being submitted, or null for a manual confirm tap.
     * restoreMailNo writes it back into the fragment when a submission is refused or fails.
     */
    private String mLastMailNo;
    /**
     * Written only by onRemoteSendMsgSettingLoadSuccess. While false, getUnsendMessageCount sends
     * no request.
     */
    private boolean isSendMessageUnified = false;

    @Nullable
    @Bind(R.id.wh_batch_precheckin_layout)
    View preCheckIn;

    @Nullable
    @Bind(R.id.wh_precheckin_num_tv)
    TextView tvPreCheckInNum;

    /**
     * 处理需要更改订单类型
     */
    private Integer newBillType;

    /**
     * A single shared instance, so that each delayed post and the removeCallbacksAndMessages call
     * in onDestroy all act on the same object.
     */
    protected Runnable refreshPrecheckInRunnable = new CommunityWareHousingActivity.RefreshPrecheckInRunnable();
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * and posted runnables run on the UI thread.
     */
    protected Handler handler = new Handler();

    /**
     * Delayed task that asks the presenter for the pre-check-in list. The answer arrives in
     * onRequestCheckInListNumSuccess.
     */
    protected class RefreshPrecheckInRunnable implements Runnable {

        @Override
        public void run() {

            if(mPresenter != null){

                mPresenter.queryPreCheckInList();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because the binder searches the
        // inflated layout. bind must come before the setOnClickListener calls below, because the
        // fields are null until bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_community_warehousing_layout);
        ButterKnife.bind(this);
        setPageName("Page_CnStationInboardCommunity");
        setSpmCntValue("a2d0i.8297750");

        // Every presenter view is set before the first presenter request (getStationInfo in
        // getRemoteConfig), so each callback has a target.
        mPresenter.setWareHousingView(this);
        mPresenter.setBatchSendMessageView(this);
        mPresenter.setSendMessageSettingView(this);
        mPresenter.setPreCheckInListNumView(this);

        initTitlebarView();
        btConfirmEnter.setOnClickListener(this);
        layoutUnSendMessageCount.setOnClickListener(this);
        preCheckIn.setOnClickListener(this);
        //初始化编辑界面fragment
        initOrderInfoFragment();

        setResetButton();

        // Runs last, after the fragment and listeners are ready to receive the station info
        // result.
        getRemoteConfig();
    }

    /**
     * confirmWareHouse passes SELF_PICKUP as the delivery-type argument of doWareHouse.
     */
    public final static int SELF_PICKUP = 1;
    public final static int SEND_HOME = 2;

    private void setResetButton() {
        mResetButton.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result unfiltered; the fragment must check requestCode itself.
        mOrderInfoEditableFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void initTitlebarView() {
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(R.string.ware_house);
            mTitleBarView.updateLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same outcome as the back key in onKeyDown (RESULT_OK, then finish), with the
                    // soft keyboard hidden first.
                    mStationUtils.hideSoftKeyBoard(CommunityWareHousingActivity.this);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // Builds a new list on each call, containing only mPresenter.
        List<BasePresenter> list = new ArrayList<BasePresenter>();
        list.add(mPresenter);
        return list;
    }

    @Override
    public void onClick(@NonNull View view) {
        // Dispatches the four views that onCreate and setResetButton register with this listener.
        // Other ids are ignored.
        switch (view.getId()) {
            case R.id.reset_button:
                onResetClick();
                break;
            case R.id.bt_wh_confirm:
                onConfirmClick();
                break;
            case R.id.wh_batch_precheckin_layout:
                onNavToPreCheckInActivity();
                break;
            case R.id.wh_layout_msg_count:
                showPopwindow();
                break;
            default:
                break;
        }
    }

    private void onResetClick() {
        MilavanStatistics.ctrlClick("Button_Reset");
        mOrderInfoEditableFragment.resetAll();
    }

    private void onConfirmClick() {
        MilavanStatistics.ctrlClick("Button_inboard");
        // A null mail number clears mLastMailNo, so nothing is restored on failure, and the
        // waybill is taken from the fragment's order info.
        checkWareHouseLogistic(null);
    }

    /**
     * 去预入库列表界面
     */
    private void onNavToPreCheckInActivity(){
        Nav.from(this).toUri("http://milavan.com/precheckin_list");
    }

    private void checkWareHouseLogistic(String mailNo) {
        // Stored before any check, so every refusal path below can put a scanned mail number back
        // through restoreMailNo.
        mLastMailNo = mailNo;
        // Every refusal path below also clears the fragment's queued mail number, so a refused
        // scan does not trigger a later query.
        if (mOrderInfoEditableFragment.checkDataValid()) {
            CommunityOrderInfoEditableFragment.OrderMode orderMode = mOrderInfoEditableFragment.getOrderMode();
            switch (orderMode) {
                case NORMAL:
                    // NORMAL orders are refused only when the user edited the phone and the edited
                    // value still counts as protected under StationUtils.isPhoneNumberProtected.
                    if (mOrderInfoEditableFragment.isMobileModified()
                            && StationUtils.isPhoneNumberProtected(mOrderInfoEditableFragment.getOrderInfo().getPhone())) {
                        showToast(R.string.please_input_correct_mobile);
                        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                        restoreMailNo();
                    } else {
                        confirmWareHouse(mailNo);
                    }
                    break;
                // For this mode the company must have been changed. Example: the company is left
                // untouched, so the user sees mailno_has_entered and nothing is submitted. If it
                // was changed, the protected-phone check applies even when the phone was not
                // edited.
                case NEED_CHANGE_CP_TO_WARE:
                    if (mOrderInfoEditableFragment.isCompanyModified()) {
                        if (StationUtils.isPhoneNumberProtected(mOrderInfoEditableFragment.getOrderInfo().getPhone())) {
                            showToast(R.string.please_input_correct_mobile);
                            mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                            restoreMailNo();
                        } else {
                            confirmWareHouse(mailNo);
                        }
                    } else {
                        showToast(getResources().getString(R.string.mailno_has_entered));
                        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                        restoreMailNo();
                    }
                    break;
                case INVALID_TO_WARE:
                    showToast(getResources().getString(R.string.invalid_to_ware));
                    mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                    restoreMailNo();
                    break;
                default:
                    break;
            }
        } else {
            mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
            restoreMailNo();
        }
    }

    private void getRemoteConfig() {
        // The station info request is skipped entirely for the base client version.
        if(!MilavanRuntime.getInstance().isBaseClientVersion()) {
            mPresenter.getStationInfo();
        }
    }

    private void getUnsendMessageCount() {
        if (isSendMessageUnified) {
            mPresenter.doQueryUnSendCount();
        }
    }

    private void getPreCheckInCount(){

        /** 延迟600ms后刷新预入库数量 */
        handler.postDelayed(refreshPrecheckInRunnable, 600L);
    }

    /**
     * Collects the order fields from the fragment, checks the shelf configuration, formats and
     * validates the sequence, then submits through the presenter. An early return skips the
     * submission without touching mLastMailNo or the fragment's queue.
     */
    protected void confirmWareHouse(String mailNo) {
        OrderInfo orderInfo = mOrderInfoEditableFragment.getOrderInfo();
        String courierIdText = mOrderInfoEditableFragment.getmCourierId();
        // Empty or non-numeric courier text leaves 0. Example: "12a" throws NumberFormatException,
        // which is caught, and 0 is sent.
        Long courierId = 0L;
        if (!TextUtils.isEmpty(courierIdText)) {
            try {
                courierId = Long.valueOf(courierIdText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // A scanned mail number takes precedence over the fragment's waybill. Null or "" falls
        // back to the fragment value.
        String waybillNo = TextUtils.isEmpty(mailNo) ? orderInfo.getWayBillNumber() : mailNo;
        String expressCompanyName = orderInfo.getCompanyName();
        String expressCompanyId = orderInfo.getCompanyId();
        String receiver = orderInfo.getReceiver();
        String mobile = orderInfo.getPhone();
        String sequenceNo = orderInfo.getSequence();
        String staOrderCode = orderInfo.getStaOrderCode();
        // Stores the raw sequence as entered, before getSequence reformats it.
        // onSaveStorageInfoSuccess reads it back through getLastSeqNumber in SHELF_DIGIT_MODE.
        mOrderInfoEditableFragment.setLastSeqNumber(sequenceNo);
        StationInfoData cachedStationInfo = MilavanRuntime.getInstance().getStationInfo();
        // A null cached station skips this check.
        if(cachedStationInfo != null && SequenceUtils.checkIfNotSetShelfSet(cachedStationInfo.getShelfMode(),
                cachedStationInfo.getShelfSet())) {
            showToast(getResources().getString(R.string.not_set_shelf_set));
            return;
        }
        // Uses the fragment's shelf mode, not the cached station's mode. A null mode leaves the
        // sequence unchanged here, but checkSequenceValid then rejects it.
        sequenceNo = getSequence(sequenceNo,waybillNo,mOrderInfoEditableFragment.getShelfMode());

        if(!checkSequenceValid(sequenceNo,waybillNo,mOrderInfoEditableFragment.getShelfMode())) return;

        String areaCode = SharePreferenceHelper.getInstance(getApplicationContext()).getAreaCode();
        if (TextUtils.isEmpty(areaCode)) {
            // Fallback when no area code is stored: the device utdid and the app version name
            // joined by "|".
            areaCode = UTDevice.getUtdid(getApplicationContext()) + "|" + AppUtils.getAppVerName(getApplicationContext());
        }
        mPresenter.doWareHouse(staOrderCode, sequenceNo, waybillNo, receiver, mobile,
                expressCompanyId, expressCompanyName,
                courierId, newBillType,SELF_PICKUP,orderInfo.getExpressId(),areaCode);
        // Reset after every submission. The value sent is whatever was set before this call; it
        // starts as null.
        newBillType = 0;
    }

    private void confirmWareHouse() {
        confirmWareHouse(null);
    }

    private void confirmBatchSendMessage() {
        int count = 0;
        try {
            // The count comes from the displayed text, which onTotalCountLoadSuccess and
            // onBatchSendMessageSuccess write as a decimal string. Unparsable text gives 0, so no
            // request is sent.
            count = Integer.valueOf(tvWaitSendMsgCount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (count > 0) {
            mPresenter.doBatchSendMessage();
        }
    }

    private void restoreMailNo() {
        // Sets the text without triggering a fresh query. Manual confirm taps leave mLastMailNo
        // null, so nothing is written back.
        if (!TextUtils.isEmpty(mLastMailNo)) {
            mOrderInfoEditableFragment.setMailNoTextNotQuery(mLastMailNo);
        }
    }

    private void initOrderInfoFragment() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        mOrderInfoEditableFragment = new CommunityOrderInfoEditableFragment();
        // Continuous scan mode follows the runtime version flag. In that mode results arrive
        // through onContinuousScanResult.
        mOrderInfoEditableFragment.setContinuousScanMode(MilavanRuntime.getInstance().isBaqiangVersion());
        StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        // Shelf mode and shelf code rule are seeded from the cached station info, if present.
        // onLoadIntoLibWayConfig and onUpdateStationInfo can update the fragment later.
        if(stationInfoData != null) {
            if(stationInfoData.getShelfMode() != null)
                mOrderInfoEditableFragment.setShelfMode(MilavanRuntime.getInstance().getStationInfo().getShelfMode());
            if(stationInfoData.getShelfSet() != null)
                ShelfCodeUtil.getInstance().setRule(stationInfoData.getShelfSet());
        }

        transaction.replace(R.id.order_info_editable_fragment_container, mOrderInfoEditableFragment);
        // commitAllowingStateLoss does not throw if the state was already saved. The commit is
        // asynchronous, so the fragment's view is not attached when onCreate returns.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onDataStateChanged(boolean batchModeEnabled) {
        // The fragment reports whether its data allows confirming. The parameter value is copied
        // straight into the button's enabled state.
        btConfirmEnter.setEnabled(batchModeEnabled);
    }

    @NonNull
    @Override
    public CommunityOrderInfoEditableFragment.OrderMode onCheckOrderMode(LogisticOrderData logisticOrderData) {
        CommunityOrderInfoEditableFragment.OrderMode orderMode;
        // Checked in order, so an order matching both tests gets NEED_CHANGE_CP_TO_WARE. The
        // invalid case also disables confirm and shows a toast before returning.
        if (DataJudgeUtil.isOrderNeedChangeCpToWare(logisticOrderData)) {
            orderMode = CommunityOrderInfoEditableFragment.OrderMode.NEED_CHANGE_CP_TO_WARE;
        } else if (DataJudgeUtil.isOrderValidToWare(logisticOrderData)) {
            orderMode = CommunityOrderInfoEditableFragment.OrderMode.NORMAL;
        } else {
            onDataStateChanged(false);
            showToast(getResources().getString(R.string.invalid_to_ware));
            orderMode = CommunityOrderInfoEditableFragment.OrderMode.INVALID_TO_WARE;
        }
        return orderMode;
    }

    @Override
    public void onContinuousScanResult(String mailNo) {
        // Passes the scanned number through, so the submission uses it as the waybill and a
        // refusal or failure restores it.
        checkWareHouseLogistic(mailNo);
    }

    @Override
    public void onQueryDataIsNull() {
        btConfirmEnter.setText(R.string.warehouse_confrim);
    }

    @Override
    public void onSelectItemFromDialog() {
        CommunityOrderInfoEditableFragment.OrderMode orderMode = mOrderInfoEditableFragment.getOrderMode();
        // Submits automatically only for a NORMAL order with valid data and an enabled confirm
        // button. Other modes wait for a confirm tap, where their extra checks run.
        if (orderMode == CommunityOrderInfoEditableFragment.OrderMode.NORMAL
                && mOrderInfoEditableFragment.checkDataValid()
                && btConfirmEnter.isEnabled()) {
            // Cleared so that a failure does not restore a stale scanned number.
            mLastMailNo = null;
            confirmWareHouse();
        }
    }

    @Override
    public void onCheckOrderBizType(int bizType) {
        // Only bizType 1 switches to the alternate button label; every other value restores the
        // standard label.
        if (bizType == 1) {
            btConfirmEnter.setText(R.string.maocao_order_button);
        } else {
            btConfirmEnter.setText(R.string.warehouse_confrim);
        }
    }

    @Override
    public void onShowUserTagForCheckIn(StationUserTagResponse usertagModel) {
        // Tags 1, 2 and 3 disable confirm. Tag 0 and any other value leave the button as it is.
        if (usertagModel.getUserTagType().intValue() == 1
                || usertagModel.getUserTagType().intValue() == 2
                || usertagModel.getUserTagType().intValue() == 3) {
            btConfirmEnter.setEnabled(false);
        } else if (usertagModel.getUserTagType().intValue() == 0) {

        }
    }

    @Override
    public void onSaveStorageInfoSuccess(MBSaveStorageInfoDTO mbSaveStorageInfoDTO) {

        // When the save result's user tag blocks continuing, this returns at once: no input reset,
        // sound, toast, queued query or counter refresh.
        if (userTagBehavoir(mbSaveStorageInfoDTO)) return; //处理入库成功后tagType变化情况
        mOrderInfoEditableFragment.resetInput();
        // The sequence advances only outside keep-sequence mode. SHELF_MODE keeps the last value,
        // SHELF_DIGIT_MODE derives the next value from the raw sequence saved in confirmWareHouse,
        // and other modes call increaseSequenceNumber.
        if (!mOrderInfoEditableFragment.isKeepSequenceNumberMode()) {
            if (mOrderInfoEditableFragment.getShelfMode().equals(StationShelfModeConstants.SHELF_MODE
                    .getValue())) {
                mOrderInfoEditableFragment.keepLastSequenceNumber();
            } else if (mOrderInfoEditableFragment.getShelfMode().equals(StationShelfModeConstants.
                    SHELF_DIGIT_MODE.getValue())) {
                String seqNum = SequenceUtils.checkShelfDigitSequenceValid(mOrderInfoEditableFragment.getLastSeqNumber());
                // An empty result means the digit sequence cannot grow further; a toast is shown
                // and the sequence is left as it is.
                if (TextUtils.isEmpty(seqNum)) {
                    showToast(getResources().getString(R.string.sequence_number_too_large));
                } else {
                    mOrderInfoEditableFragment.increaseShelfDigitNumber(seqNum);
                }
            } else {
                mOrderInfoEditableFragment.increaseSequenceNumber();
            }
        }

        mPresenter.playSound(R.raw.success_to_ware);
        showToast(getResources().getString(R.string.success_to_ware_house));
        String waitMailNo = mOrderInfoEditableFragment.getNextWaitQueryMailNo();
        // A mail number queued by the fragment is queried now, then cleared so that it is not
        // queried twice.
        if (!TextUtils.isEmpty(waitMailNo)) {
            mOrderInfoEditableFragment.queryOrderInfoByMailNo(waitMailNo);
            mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);

        }
        mOrderInfoEditableFragment.checkOpenScanPage();
        getUnsendMessageCount();
        getPreCheckInCount();
    }

    @Override
    public void onSaveStorageInfoFailed(String msg, MBSaveStorageInfoDTO mbSaveStorageInfoDTO) {
        // Plays the error sound, restores any scanned mail number and drops the queued one. A
        // server message is shown and also disables confirm. An empty message shows the generic
        // failure and leaves the button enabled.
        mPresenter.playSound(R.raw.error);
        restoreMailNo();
        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
        if (TextUtils.isEmpty(msg)) {
            showToast(getResources().getString(R.string.failed_to_ware_house));
        } else {
            showToast(msg);
            btConfirmEnter.setEnabled(false);
        }
        getUnsendMessageCount();
        getPreCheckInCount();
    }

    /**
     * Returns true when the user tag in the save result stops the normal success flow.
     * Professional-channel stations with a package that is not online disable confirm for tags 1
     * to 3. Other stations show a non-cancelable dialog for tags 1 and 2, whose button resets the
     * whole form. Example: tag 3 at a non-professional station returns false, so the success flow
     * continues.
     */
    private boolean userTagBehavoir(@Nullable MBSaveStorageInfoDTO mbSaveStorageInfoDTO) {
        if (mbSaveStorageInfoDTO == null || mbSaveStorageInfoDTO.getUserTagResponse() == null)
            return false;
        StationUserTagResponse usertagModel = mbSaveStorageInfoDTO.getUserTagResponse();
        if (((mStationUtils.getStatioChannel() == StationChannelConstants.PROFESSIONAL.getValue().intValue())
                && !mbSaveStorageInfoDTO.getOnlinePackage())) { //专业化站点非在线包裹
            if (usertagModel.getUserTagType().intValue() == 1) {
                btConfirmEnter.setEnabled(false);
                return true;
            } else if (usertagModel.getUserTagType().intValue() == 2) {
                btConfirmEnter.setEnabled(false);
                return true;
            } else if (usertagModel.getUserTagType().intValue() == 3) {
                btConfirmEnter.setEnabled(false);
                return true;
            }

        } else if ((usertagModel.getUserTagType().intValue() == 1)
                || (usertagModel.getUserTagType().intValue() == 2)) {
            MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Tousu_Jichu");
            new CustomDialog.Builder(this).setNoTitlebar(true)
                    .setMessage(R.string.basic_station_usertag_toast_message)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setNegativeButton(R.string.basic_station_usertag_toast_confirm_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mOrderInfoEditableFragment.resetAll();
                                }
                            })
                    .create().show();
            return true;
        }
        return false;
    }

    @Override
    public void onFirstEnterWareHousing(String remoteValue) {
        // An empty value shows a one-time help dialog. "send_unified" shows the help mask over the
        // layout until its dismiss button hides it. Other values do nothing.
        if ("".equals(remoteValue)) {
            CustomDialog customDialog = new CustomDialog.Builder(this).setNoTitlebar(true)
                    .setMessage(R.string.warehouse_helpdialog_text_content)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            customDialog.show();
        } else if ("send_unified".equals(remoteValue)) {
            layoutHelpMask.setVisibility(View.VISIBLE);
            layoutHelpMask.bringToFront();
            btHelpMaskDismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutHelpMask.setVisibility(View.GONE);

                }
            });
        }
    }


    @Override
    public void onTotalCountLoadSuccess(int totalCount) {
        // Written as a decimal string, because confirmBatchSendMessage parses this text and
        // showPopwindow copies it into its label.
        tvWaitSendMsgCount.setText("" + totalCount);
    }

    @Override
    public void onTotalCountLoadFail() {
        Log.e("DEBUG", "onTotalCountLoadFail");
    }

    @Override
    public void onBatchSendMessageSuccess(int leftCount) {
        showToast(getResources().getString(R.string.batch_send_message_success));
        tvWaitSendMsgCount.setText("" + leftCount);
    }

    @Override
    public void onBatchSendMessaheFail() {
        showToast(getResources().getString(R.string.batch_send_message_fail));
        mPresenter.playSound(R.raw.error);
    }

    @Override
    protected void onResume() {
        // Refreshes both counters each time the screen comes back to the foreground. The unsent
        // count is requested only in unified mode.
        super.onResume();
        getUnsendMessageCount();
        getPreCheckInCount();
    }

    @Override
    public void onLoadIntoLibWayConfig(Integer shelfMode) {
        mOrderInfoEditableFragment.setShelfMode(shelfMode);
    }

    @Override
    public void onUpdateStationInfo(LogisticStationInfoData stationInfoData) {
        // Converts between the two station-info types with a fastjson round trip: properties whose
        // names match carry over, and the rest are dropped.
        mOrderInfoEditableFragment.setStationInfoData(JSON.parseObject(JSON.toJSONString(stationInfoData), com.milavan.station.common_business.model.StationInfoData.class));
    }

    @Override
    public void onRemoteSendMsgSettingLoadSuccess(String remoteValue) {
        // An empty value hides the counter and divider and stops count queries. "send_unified"
        // shows them and queries at once. Any other value leaves the current state.
        Log.e("DEBUG", "CommunityWareHousingActivity onRemoteSendMsgSettingLoadSuccess remoteValue:" + remoteValue);
        if ("".equals(remoteValue)) {
            isSendMessageUnified = false;
            layoutUnSendMessageCount.setVisibility(View.GONE);
            mDivideTv.setVisibility(View.GONE);
        } else if ("send_unified".equals(remoteValue)) {
            isSendMessageUnified = true;
            layoutUnSendMessageCount.setVisibility(View.VISIBLE);
            mDivideTv.setVisibility(View.VISIBLE);
            getUnsendMessageCount();
        }
    }

    @Override
    public void onRemoteSendMsgSettingLoadFailed() {
        Log.e("DEBUG", "BasisWareHousingActivity onRemoteSendMsgSettingLoadFailed");
    }

    @Override
    public void onUpdateRemoteMsgSendSetting(boolean isSucc) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, and removing all handler callbacks stops a pending
        // refresh from running after destruction.
        ButterKnife.unbind(this);
        mPresenter.destroySound();
        mPresenter = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back returns RESULT_OK, like the title bar's left button, and consumes the event. Every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showPopwindow() {

        // The first child of the content frame anchors the popup.
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(this, R.layout.st_community_warehouse_popwindow, null);
        Button bt_send = (Button) view.findViewById(R.id.st_community_warehouse_popwindow_send);
        Button bt_cannel = (Button) view.findViewById(R.id.st_community_warehouse_popwindow_cannel);
        // The label includes the counter text as shown, so it reflects the last loaded count, not
        // a fresh query.
        bt_send.setText("统一发送短信(共" + tvWaitSendMsgCount.getText() + "条)");
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Sized to the full display, so the popup covers the screen. Being focusable lets it take
        // key and touch input, and outside touches do not dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.st_community_warehouse_popwindow_send:
                        // Sends only when the parsed count is positive, but the popup closes
                        // either way.
                        confirmBatchSendMessage();
                        popupWindow.dismiss();
                        break;
                    case R.id.st_community_warehouse_popwindow_cannel:
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        bt_send.setOnClickListener(listener);
        bt_cannel.setOnClickListener(listener);


        // ARGB colour with alpha 3 out of 255, so the background is almost fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x03000000));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onRequestCheckInListNumSuccess(int num) {
        // The pre-check-in count is shown as a decimal string.
        tvPreCheckInNum.setText(""+num);
    }

    /**
     * 按货架模式生成序号
     */
    public String getSequence(String seqNum,String waybillNo,Integer shelfMode) {

        // A null shelf mode, or a mode matching none of the three constants, returns seqNum
        // unchanged.
        if(shelfMode != null) {
            if(shelfMode.equals(StationShelfModeConstants.DIGIT_MODE.getValue())) {
                seqNum = SequenceUtils.getDigitModeSequence(seqNum);

            }else if(shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {

                seqNum = SequenceUtils.getShelfModeSequence(seqNum,waybillNo);

            }else if(shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())) {
                seqNum = SequenceUtils.getShelfDigitModeSequence(seqNum);
            }
        }
        return seqNum;
    }

    private  boolean checkSequenceValid(String seq,String waybillNo,Integer shelfMode) {
        // A null shelf mode is rejected with its own toast before SequenceUtils is called. Any
        // other failure shows the generic format-error toast.
        if(shelfMode == null) {
            showToast(R.string.invalid_shelf_mode);
            return false;
        }
        if(SequenceUtils.checkSequenceValid(seq,waybillNo,shelfMode)) {
            return true;
        }else {
            showToast(R.string.sequence_format_error);
            return false;
        }
    }


}
