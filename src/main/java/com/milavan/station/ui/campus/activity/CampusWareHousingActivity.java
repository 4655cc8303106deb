/*
 * Screen for entering a parcel into the station. An embedded CampusOrderInfoEditableFragment
 * collects the waybill, company, receiver, phone and shelf sequence; the activity validates them
 * and hands them to WareHousingPresenter, which answers through the view callbacks below. A
 * confirm tap or a continuous-scan result runs checkWareHouseLogistic, and confirmWareHouse then
 * normalises the sequence for the current shelf mode and calls doWareHouse. On success the
 * sequence advances and any queued mail number is queried next; on failure the scanned number is
 * put back. A user tag in the save reply can instead open a dialog whose choice resubmits the
 * order with a bill type, and a separate path counts and batch-sends unsent messages when the
 * remote setting is "send_unified".
 */
package com.milavan.station.ui.campus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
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
import com.milavan.station.constants.bizconstants.StationShelfModeConstants;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.campus.fragment.CampusOrderInfoEditableFragment;
import com.milavan.station.ui.campus.fragment.CampusOrderInfoEditableFragment.OrderMode;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.IBatchSendMessageView;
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

public class CampusWareHousingActivity extends BaseRoboFragmentActivity implements View.OnClickListener, CampusOrderInfoEditableFragment.OrderInfoListener, IBatchSendMessageView, ISendMessageSettingView, IWareHousingView {

    public static final String TAG = "WareHousingPresenter";
    /**
     * Delivery type passed to doWareHouse: SEND_HOME when the fragment reports package-home
     * support, otherwise SELF_PICKUP.
     */
    public static final int SELF_PICKUP = 1;
    public static final int SEND_HOME = 2;
    private boolean isEnablePositiveButton;

    /**
     * Holds the order form. It is created in initOrderInfoFragment during onCreate and read by the
     * click handlers and presenter callbacks below, so it must exist before any of them runs.
     */
    private CampusOrderInfoEditableFragment mOrderInfoEditableFragment;

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and set back to null by
     * ButterKnife.unbind in onDestroy.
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
     * Created in the constructor, so it exists before onCreate registers this activity as its
     * three views. It is set to null in onDestroy.
     */
    @Nullable
    WareHousingPresenter mPresenter;
    /**
     * Mail number of the scan being processed, or null for a manual confirm. restoreMailNo writes
     * it back into the form when that entry is rejected or the save fails.
     */
    private String mLastMailNo;

    /**
     * True only after the remote message setting returns "send_unified". It gates the
     * unsent-message count query.
     */
    private boolean isSendMessageUnified;

    /**
     * Most recent single-choice dialog, kept so that onChooseConfigChange can enable or disable
     * its positive button.
     */
    private AlertDialog dialog;
    /**
     * Index selected in the single-choice dialog. It is reset to 0 after each dialog action, so a
     * dialog confirmed without a new tap acts as choice 0.
     */
    private int mChoiceNum;
    /**
     * Bill type sent with the next doWareHouse call. It is null until first set, 1 or 2 after a
     * dialog choice, and 0 after each save request.
     */
    private Integer newBillType;

    public CampusWareHousingActivity() {
        mPresenter =  new WareHousingPresenter();
        isSendMessageUnified = false;
        isEnablePositiveButton = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_campus_warehousing_layout);
        // Must follow setContentView, because the annotated views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setPageName("Page_CnStationWX_IN");
        setSpmCntValue("a2d0i.8259480");


        // The presenter gets its views before getRemoteConfig issues getStationInfo, so the
        // replies to that request can reach this activity.
        mPresenter.setWareHousingView(this);
        mPresenter.setBatchSendMessageView(this);
        mPresenter.setSendMessageSettingView(this);


        initTitlebarView();
        btConfirmEnter.setOnClickListener(this);
        btBatchSendMsg.setOnClickListener(this);

        // The fragment is created before the remote config is requested, so onLoadIntoLibWayConfig
        // can later apply a shelf mode to it.
        initOrderInfoFragment();
        setResetButton();
        getRemoteConfig();

    }

    private void setResetButton() {
        mResetButton.setOnClickListener(this);
    }

    /**
     * Configures the form before attaching it: the receiver-name hint, continuous scan when the
     * runtime reports the baqiang version, and the station's shelf mode. The station's shelf set
     * also becomes the shared ShelfCodeUtil rule.
     */
    private void initOrderInfoFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        mOrderInfoEditableFragment = new CampusOrderInfoEditableFragment();
        mOrderInfoEditableFragment.setEtReceiverHint(R.string.receiver_name_not_neccessary);
        mOrderInfoEditableFragment.setContinuousScanMode(MilavanRuntime.getInstance().isBaqiangVersion());
        StationInfoData stationInfo = MilavanRuntime.getInstance().getStationInfo();
        // Without station info the fragment keeps its default shelf mode and no shelf rule is set.
        if(stationInfo != null){
            if (stationInfo.getShelfMode() != null) {
                mOrderInfoEditableFragment.setShelfMode(MilavanRuntime.getInstance().getStationInfo().getShelfMode());
            }
            if (stationInfo.getShelfSet() != null) {
                ShelfCodeUtil.getInstance().setRule(stationInfo.getShelfSet());
            }
        }
        beginTransaction.replace(R.id.order_info_editable_fragment_container, mOrderInfoEditableFragment);
        // commitAllowingStateLoss lets the transaction proceed even after the activity state has
        // been saved. The fragment is attached asynchronously, not by the time this method
        // returns.
        beginTransaction.commitAllowingStateLoss();

    }

    private void initTitlebarView() {
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(R.string.ware_house);
            // The left title button hides the keyboard and finishes with RESULT_OK, which matches
            // the back key in onKeyDown.
            mTitleBarView.updateLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStationUtils.hideSoftKeyBoard(CampusWareHousingActivity.this);
                    CampusWareHousingActivity.this.setResult(RESULT_OK);
                    CampusWareHousingActivity.this.finish();
                }
            });
        }
    }

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> list = new ArrayList<BasePresenter>();
        list.add(mPresenter);
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also passed to the form fragment, whatever its request code.
        mOrderInfoEditableFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(@NonNull View view) {
        // Dispatches the three buttons registered in onCreate. Any other view id is ignored.
        switch (view.getId()) {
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

    private void onResetClick() {
        mOrderInfoEditableFragment.resetAll();
    }

    private void onConfirmClick() {
        checkWareHouseLogistic(null);
    }

    /**
     * Runs before saving. mailNo is the scanned number, or null for the confirm button, and it is
     * remembered so that a rejection can put it back in the form. Invalid form data only restores
     * the number; otherwise the fragment's order mode decides. Each rejection also clears the
     * queued next mail number, so it is not queried after a failed entry.
     */
    private void checkWareHouseLogistic(String mailNo) {
        mLastMailNo = mailNo;
        if (mOrderInfoEditableFragment.checkDataValid()) {
            OrderMode orderMode = mOrderInfoEditableFragment.getOrderMode();
            switch (orderMode) {
                case NEED_CHANGE_CP_TO_WARE:
                    // An order that needs its company changed is accepted only after the user has
                    // edited the company. For example, an untouched company gives the
                    // mailno_has_entered toast.
                    if (mOrderInfoEditableFragment.isCompanyModified()) {
                        // A phone number that StationUtils reports as protected is refused, so the
                        // user must enter a correct mobile number.
                        if (StationUtils.isPhoneNumberProtected(mOrderInfoEditableFragment.getOrderInfo().getPhone())) {
                            showToast(R.string.please_input_correct_mobile);
                            mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                            restoreMailNo();
                        } else {
                            confirmWareHouse(mailNo);
                        }
                    } else {
                        showToast(this.getResources().getString(R.string.mailno_has_entered));
                        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                        restoreMailNo();
                    }
                    break;
                case NORMAL:
                    // In normal mode the protected-phone check applies only when the user edited
                    // the mobile. An unedited protected number from the query is saved as it is.
                    if (mOrderInfoEditableFragment.isMobileModified() && StationUtils.isPhoneNumberProtected(mOrderInfoEditableFragment.getOrderInfo().getPhone())) {
                        showToast(R.string.please_input_correct_mobile);
                        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                        restoreMailNo();
                    } else {
                        confirmWareHouse(mailNo);
                    }
                    break;
                case INVALID_TO_WARE:
                    showToast(this.getResources().getString(R.string.invalid_to_ware));
                    mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                    restoreMailNo();
                    break;
            }
        } else {
            restoreMailNo();
        }
    }

    private void getRemoteConfig() {
        // Base-client builds skip the station-info request entirely, so they never show the
        // progress mask here.
        if (MilavanRuntime.getInstance().isBaseClientVersion()) {
            return;
        }
        showProgressMask(true);
        mPresenter.getStationInfo();
    }

    private void getUnsendMessageCount() {
        // Returns early unless unified sending is on, which lets onResume and the save callbacks
        // call this unconditionally.
        if (!isSendMessageUnified) {
            return;
        }
        mPresenter.doQueryUnSendCount();
    }

    /**
     * Collects the form into one doWareHouse request, and the order of the steps matters. The raw
     * sequence is stored as the last sequence before any check. The request is refused if the
     * station's shelf mode needs a shelf set that is not configured. The sequence is then
     * normalised for the shelf mode and validated before sending.
     */
    protected void confirmWareHouse(String mailNo) {
        OrderInfo info = mOrderInfoEditableFragment.getOrderInfo();
        String courierIdStr = mOrderInfoEditableFragment.getmCourierId();
        // The courier id stays 0 when the fragment has none or its value is not a number. For
        // example, "123" gives 123, while "12a" logs the exception and keeps 0.
        Long courierId = 0L;
        if (!TextUtils.isEmpty(courierIdStr)) {
            try {
                courierId = Long.valueOf(courierIdStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // A manual confirm passes null, so the waybill number typed in the form is used instead.
        if (TextUtils.isEmpty(mailNo)) {
            mailNo = info.getWayBillNumber();
        }
        String companyText = info.getCompanyName();
        String globalCpCode = info.getCompanyId();
        String nameText = info.getReceiver();
        String phoneText = info.getPhone();
        String seqText = info.getSequence();
        String staOrderCode = info.getStaOrderCode();


        mOrderInfoEditableFragment.setLastSeqNumber(seqText);

        StationInfoData stationInfo = MilavanRuntime.getInstance().getStationInfo();
        if (stationInfo != null && SequenceUtils.checkIfNotSetShelfSet(stationInfo.getShelfMode(), stationInfo.getShelfSet())) {
            showToast(this.getResources().getString(R.string.not_set_shelf_set));
            return;
        }

        // Rewrites the sequence for the fragment's shelf mode. An unknown mode yields an empty
        // sequence, which checkSequenceValid then judges.
        seqText = getSequence(seqText, mailNo, mOrderInfoEditableFragment.getShelfMode());
        if (!checkSequenceValid(seqText, mailNo, mOrderInfoEditableFragment.getShelfMode())) {
            return;
        }
        boolean isSupportPackageHome = mOrderInfoEditableFragment.isSupportPackageHome();
        String areaCode = SharePreferenceHelper.getInstance(getApplicationContext()).getAreaCode();
        // Without a stored area code, a device identifier and the app version name joined by "|"
        // are sent instead. For example, id "abc" and version "2.1" give "abc|2.1".
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = UTDevice.getUtdid(getApplicationContext()) + "|" + AppUtils.getAppVerName(getApplicationContext());
        }
        mPresenter.doWareHouse(staOrderCode, seqText, mailNo, nameText, phoneText,
                globalCpCode, companyText, courierId, newBillType, isSupportPackageHome ? SEND_HOME : SELF_PICKUP, 0l, areaCode);
        // Clears the bill type after the request, so a type chosen in the dialog applies to this
        // one save only.
        newBillType = 0;
    }

    private void confirmWareHouse() {
        confirmWareHouse(null);
    }


    /**
     * The number shown in tvWaitSendMsgCount decides whether to send. Text "3" parses to 3 and
     * sends; "0" parses to 0, and empty or non-numeric text fails to parse and keeps 0, so all of
     * these return. The button shows the in-progress label until onBatchSendMessageSuccess or
     * onBatchSendMessaheFail restores it.
     */
    private void confirmBatchSendMessage() {
        int waitSendMsgCount = 0;
        try {
            waitSendMsgCount = Integer.valueOf(tvWaitSendMsgCount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (waitSendMsgCount <= 0) {
            return;
        }
        btBatchSendMsg.setText(this.getResources().getString(R.string.batch_send_msg_ing));
        mPresenter.doBatchSendMessage();
    }


    private void restoreMailNo() {
        // Puts the scanned number back into the form without starting another query. A manual
        // confirm leaves mLastMailNo null, so nothing is written.
        if (!TextUtils.isEmpty(mLastMailNo)) {
            mOrderInfoEditableFragment.setMailNoTextNotQuery(mLastMailNo);
        }
    }

    @Override
    public void onDataStateChanged(boolean isShow) {
        // The fragment reports whether its data can be saved, and the confirm button's enabled
        // state follows it.
        btConfirmEnter.setEnabled(isShow);
    }

    @Override
    @NonNull
    public OrderMode onCheckOrderMode(LogisticOrderData order) {
        // Classifies a queried order for the fragment. A needed company change takes precedence
        // over normal validity. An order that is neither disables confirm and shows the invalid
        // toast immediately.
        OrderMode orderMode;
        if (DataJudgeUtil.isOrderNeedChangeCpToWare(order)) {
            orderMode = OrderMode.NEED_CHANGE_CP_TO_WARE;
        } else if (DataJudgeUtil.isOrderValidToWare(order)) {
            orderMode = OrderMode.NORMAL;
        } else {
            onDataStateChanged(false);
            showToast(this.getResources().getString(R.string.invalid_to_ware));
            orderMode = OrderMode.INVALID_TO_WARE;
        }
        return orderMode;
    }

    @Override
    public void onContinuousScanResult(String result) {
        // In continuous scan mode each scanned number goes straight to the same check as a confirm
        // tap, and the number is kept for restoreMailNo.
        checkWareHouseLogistic(result);
    }

    @Override
    public void onQueryDataIsNull() {
        // Restores the default confirm label, which onCheckOrderBizType may have replaced.
        btConfirmEnter.setText(R.string.warehouse_confrim);
    }

    @Override
    public void onSelectItemFromDialog() {
        // Saves automatically after the user picks from the fragment's dialog, but only for
        // normal-mode orders with valid data and an enabled confirm button. mLastMailNo is cleared
        // so that a failure does not write back an older scanned number.
        if (mOrderInfoEditableFragment.getOrderMode() != OrderMode.NORMAL) {
            return;
        }
        if (mOrderInfoEditableFragment.checkDataValid() && btConfirmEnter.isEnabled()) {
            mLastMailNo = null;
            confirmWareHouse();
        }
    }

    @Override
    public void onCheckOrderBizType(int bizType) {
        // A bizType of 1 gets its own confirm label; any other value uses the standard label.
        if (bizType == 1) {
            btConfirmEnter.setText(R.string.maocao_order_button);
        } else {
            btConfirmEnter.setText(R.string.warehouse_confrim);
        }
    }

    @Override
    public void showProgressMask(boolean show) {
        // Ignored while the activity is finishing or when mProgressDialog is null. Showing checks
        // isShowing first, so repeated calls do not stack dialogs.
        if (this.isFinishing() || null == mProgressDialog) {
            return;
        }
        if (show) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.showDialog();
            }
        } else {
            mProgressDialog.dismissDialog();
        }
    }

    @Override
    public void onSaveStorageInfoSuccess(MBSaveStorageInfoDTO dto) {
        // When userTagBehavoir opens a dialog, the usual success steps are skipped: the form,
        // sequence and queue are left for the dialog's choice to resubmit or reset. Otherwise the
        // input is cleared and, unless the fragment keeps the sequence fixed, the next sequence is
        // prepared according to the shelf mode.
        if(userTagBehavoir(dto)) {
            return;
        }
        mOrderInfoEditableFragment.resetInput();
        if (!mOrderInfoEditableFragment.isKeepSequenceNumberMode()) {
            // Shelf mode reuses the last sequence. Shelf-digit mode increments the number part
            // returned by SequenceUtils. Every other mode calls increaseSequenceNumber.
            if (mOrderInfoEditableFragment.getShelfMode().equals(StationShelfModeConstants.SHELF_MODE.getValue())) {
                mOrderInfoEditableFragment.keepLastSequenceNumber();
            } else if (mOrderInfoEditableFragment.getShelfMode().equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())) {
                String digitSeq = SequenceUtils.checkShelfDigitSequenceValid(mOrderInfoEditableFragment.getLastSeqNumber());
                // An empty result from checkShelfDigitSequenceValid means the number cannot grow,
                // so the sequence is left unchanged and the too-large toast is shown.
                if(TextUtils.isEmpty(digitSeq)){
                    showToast(this.getResources().getString(R.string.sequence_number_too_large));
                } else {
                    mOrderInfoEditableFragment.increaseShelfDigitNumber(digitSeq);
                }
            }else {
                mOrderInfoEditableFragment.increaseSequenceNumber();
            }
        }

        mPresenter.playSound(R.raw.success_to_ware);

        showToast(this.getResources().getString(R.string.success_to_ware_house));

        // check if has next wait query mail no
        String nextWaitMailNo = mOrderInfoEditableFragment.getNextWaitQueryMailNo();
        // A number queued while this save was pending is queried now and then cleared, so that
        // query runs only once.
        if(!TextUtils.isEmpty(nextWaitMailNo)){
            mOrderInfoEditableFragment.queryOrderInfoByMailNo(nextWaitMailNo);
            mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
        }
        mOrderInfoEditableFragment.checkOpenScanPage();
        getUnsendMessageCount();
    }


    @Override
    public void onSaveStorageInfoFailed(String errorMessage, MBSaveStorageInfoDTO dto) {
        mPresenter.playSound(R.raw.error);
        restoreMailNo();
        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);

        if (TextUtils.isEmpty(errorMessage)) {
            showToast(this.getResources().getString(R.string.failed_to_ware_house));
        } else {
            showToast(errorMessage);
        }
        getUnsendMessageCount();
    }


    /**
     * Returns true when a tag in the save reply opened a dialog, which tells the caller to skip
     * its normal success steps. The station channel picks the rule. A school station shows the
     * choice dialog for tag 4 unless the order already supports package-home. A professional
     * station, for packages that are not online, blocks tag 1 with a reset dialog and opens the
     * choice dialog with no preselection for tags 2 and 3. When neither channel branch is entered,
     * tags 1 and 2 show a reset dialog. Every other case returns false.
     */
    private boolean userTagBehavoir(@Nullable MBSaveStorageInfoDTO dto){
        if(dto == null || dto.getUserTagResponse() == null) {
            return false;
        }

        StationUserTagResponse userTagResponse = dto.getUserTagResponse();
        int stationChannel = mStationUtils.getStatioChannel();

        if(stationChannel == StationChannelConstants.SCHOOL.getValue() &&
                userTagResponse.getUserTagType() == 4 && !mOrderInfoEditableFragment.isSupportPackageHome()){
             MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Jiaoshijian");
            // With a partition, the dialog title is built from it; without one, a fixed string is
            // used. Both preselect item 0, so the positive button starts enabled.
            if(userTagResponse.getPartition() != null){
                showSingleChoiceDialog("该用户需要送货上门，分栋区号为"+userTagResponse.getPartition() +
                        "，请选择包裹处理方式", 0);
                return true;
            }else{
                showSingleChoiceDialog(this.getResources().getString(R.string.school_station_usertag_toast_has_no_partation) + "", 0);
                return true;
            }

        }else if(stationChannel == StationChannelConstants.PROFESSIONAL.getValue() && !dto.getOnlinePackage()){
            if(userTagResponse.getUserTagType() == 1){
                MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Jinzhi");
                // This dialog cannot be cancelled or closed by touching outside it, and its only
                // button clears the form and the choice.
                new CustomDialog.Builder(this).setNoTitlebar(true).setMessage(R.string.professinal_station_usertag_toast_message)
                       .setCanceledOnTouchOutside(false).setCancelable(false)
                       .setNegativeButton(R.string.professinal_station_toast_confirm_button, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                mOrderInfoEditableFragment.resetAll();
                                mChoiceNum = 0;
                            }
                       }).create().show();
               return true;
            }else if(userTagResponse.getUserTagType() == 2){
                MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Tousu");
                showSingleChoiceDialog(this.getResources().getString(R.string.professinal_station_newuser_toast_title) + "", -1);
                return true;
            }else if(userTagResponse.getUserTagType() == 3){
                MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Yinan");
                showSingleChoiceDialog(this.getResources().getString(R.string.professinal_station_private_toast_tile) + "", -1);
                return true;
            }
        }else if(userTagResponse.getUserTagType() == 1 ||
                userTagResponse.getUserTagType() == 2){
            MilavanStatistics.ctrlClick("Page_CnStationWX_IN_Popum_Tousu_Jichu");
            new CustomDialog.Builder(this).setNoTitlebar(true).setMessage(R.string.basic_station_usertag_toast_message)
                   .setCanceledOnTouchOutside(false).setCancelable(false)
                   .setNegativeButton(R.string.basic_station_usertag_toast_confirm_button, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            mOrderInfoEditableFragment.resetAll();
                            mChoiceNum = 0;
                        }
                   }).create().show();
            return true;
        }
        return false;
    }

    // 显示校园单选框
    private void showSingleChoiceDialog(String title, int defaultcurPosition) {

        // The positive button acts on choices 0 to 2. Choices 0 and 1 resubmit the current form
        // through onConfirmClick with bill type 1 or 2 and then clear the form; choice 2 only
        // clears it. The form's data is read inside onConfirmClick before resetAll runs, so the
        // order of those two calls matters.
        final String[] choiceInfo = getResources().getStringArray(R.array.station_usertag_choice_list);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(R.array.station_usertag_choice_list, defaultcurPosition, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mChoiceNum = which;
                // A real pick enables the positive button, which undoes the disabled state set
                // below for dialogs opened with no selection.
                if(which > -1){
                    isEnablePositiveButton = true;
                    onChooseConfigChange(true);
                }
            }
        });

        builder.setPositiveButton(R.string.station__usertag_postive_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(mChoiceNum == 2){
                    mOrderInfoEditableFragment.resetAll();
                    mChoiceNum = 0;
                }else if(mChoiceNum == 0){
                    newBillType = 1;
                    onConfirmClick();
                    mOrderInfoEditableFragment.resetAll();
                    mChoiceNum = 0;
                }else if(mChoiceNum == 1){
                    newBillType = 2;
                    onConfirmClick();
                    mOrderInfoEditableFragment.resetAll();
                    mChoiceNum = 0;
                }
            }
        });

        builder.setNegativeButton(R.string.station_usertag_negative_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Cancelling resets the choice but leaves the form intact, so the parcel can be
                // confirmed again.
                mChoiceNum = 0;
            }
        });

        dialog = builder.create();
        dialog.show();

        // A negative default position means nothing is preselected, so the positive button is
        // disabled. This happens after show() because AlertDialog.getButton returns null until the
        // dialog is shown.
        if(defaultcurPosition < 0) {
            isEnablePositiveButton = false;
            onChooseConfigChange(false);
        }
    }

    public void onChooseConfigChange(boolean chooseResponse) {
        // Acts on the dialog field, so it applies only to the most recently created single-choice
        // dialog.
        if(!chooseResponse){
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }else{
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    @Override
    public void onFirstEnterWareHousing(String result) {
        // An empty result shows a help dialog with one button, and "send_unified" shows the help
        // mask over the screen with its dismiss button. Any other value shows nothing.
        if ("".equals(result)) {
            new CustomDialog.Builder(this).setNoTitlebar(true).setMessage(R.string.warehouse_helpdialog_text_content)
                    .setCanceledOnTouchOutside(false).setCancelable(false)
                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
        } else if ("send_unified".equals(result)) {
            layoutHelpMask.setVisibility(View.VISIBLE);
            // bringToFront moves the mask last among its siblings, so it draws over the form.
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
    public void onTotalCountLoadSuccess(int count) {
        // Shows the count as text. confirmBatchSendMessage parses this text back, so it must stay
        // a plain integer.
        tvWaitSendMsgCount.setText(count + "");
    }

    @Override
    public void onTotalCountLoadFail() {
        Log.e("DEBUG", "onTotalCountLoadFail");
    }

    @Override
    public void onBatchSendMessageSuccess(int newValue) {
        showToast(this.getResources().getString(R.string.batch_send_message_success));
        btBatchSendMsg.setText(this.getResources().getString(R.string.batch_send_msg));
        // The pending count returned by the send replaces the displayed one.
        tvWaitSendMsgCount.setText(newValue + "");
    }

    @Override
    public void onBatchSendMessaheFail() {
        btBatchSendMsg.setText(this.getResources().getString(R.string.batch_send_msg));
        showToast(this.getResources().getString(R.string.batch_send_message_fail));
        mPresenter.playSound(R.raw.error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the pending count each time the screen returns to the foreground, when unified
        // sending is on.
        getUnsendMessageCount();
    }

    @Override
    public void onLoadIntoLibWayConfig(Integer config) {
        // A shelf mode loaded from remote config replaces the one set from station info in
        // initOrderInfoFragment.
        mOrderInfoEditableFragment.setShelfMode(config);
    }

    @Override
    public void onUpdateStationInfo(LogisticStationInfoData stationInfo) {
    }

    @Override
    public void onRemoteSendMsgSettingLoadSuccess(String result) {
        Log.e("DEBUG", "BasisWareHousingActivity onRemoteSendMsgSettingLoadSuccess remoteValue:" + result);
        // Only the two known values change state; any other result leaves the flag and the count
        // layout as they were.
        if ("".equals(result)) {
            isSendMessageUnified = false;
            layoutUnSendMessageCount.setVisibility(View.GONE);
        } else if ("send_unified".equals(result)) {
            isSendMessageUnified = true;
            layoutUnSendMessageCount.setVisibility(View.VISIBLE);
            getUnsendMessageCount();
        }
    }

    @Override
    public void onRemoteSendMsgSettingLoadFailed() {
        Log.e("DEBUG", "BasisWareHousingActivity onRemoteSendMsgSettingLoadFailed");
    }

    @Override
    public void onUpdateRemoteMsgSendSetting(boolean isSuccess) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ButterKnife.unbind nulls the bound views. The presenter's sound resources are released
        // before the reference to it is dropped.
        ButterKnife.unbind(this);
        mPresenter.destroySound();
        mPresenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes with RESULT_OK like the title bar's left button, but unlike that button it
        // does not hide the keyboard.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_OK);
            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public String getSequence(String sequence, String mailNo, Integer shelfMode){
        // Maps the raw sequence through the SequenceUtils rule for DIGIT mode, SHELF mode (which
        // also uses the mail number) or SHELF_DIGIT mode. Any other mode gives an empty string.
        if (shelfMode.equals(StationShelfModeConstants.DIGIT_MODE.getValue())) {
            sequence = SequenceUtils.getDigitModeSequence(sequence);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {
            sequence = SequenceUtils.getShelfModeSequence(sequence, mailNo);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())) {
            sequence = SequenceUtils.getShelfDigitModeSequence(sequence);
        }else{
            sequence = "";
        }

        return sequence;
    }

    private boolean checkSequenceValid(String seqText, String mailNo, Integer shelfMode) {
        // Refuses a missing shelf mode first, then asks SequenceUtils whether the sequence fits
        // the mode. Each refusal shows its own toast, and the false result stops confirmWareHouse.
        if(shelfMode == null){
            showToast(R.string.invalid_shelf_mode);
            return false;
        }
        if (!SequenceUtils.checkSequenceValid(seqText, mailNo, shelfMode)) {
            showToast(R.string.sequence_format_error);
            return false;
        }
        return true;
    }
}
