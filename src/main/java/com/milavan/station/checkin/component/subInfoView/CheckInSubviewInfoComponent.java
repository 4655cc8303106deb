/*
 * Loads the pending counts shown on the check-in screen, renders them into an attached
 * CheckInDataInfoView, and runs the batch message send. getSubviewData sends the send-notice and
 * phone-confirm keys through the service. On success the response object is split by key, and each
 * handler shows or hides its own row and adds a MenuConfigDTO to menuList. The divider lines are
 * then set from which count views ended up shown, and the listener receives both parsed entries.
 * The tech-service count is read from the same send-notice entry. A successful batch send runs the
 * same request again to refresh the counts. Every view access is null-checked, so without
 * setCheckInDataInfoView the data still loads but no row changes.
 */
package com.milavan.station.checkin.component.subInfoView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.R;
import com.milavan.station.checkin.component.CheckInDataInfoView;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.MenuConfigDTO;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.ArrayList;
import java.util.List;

import app.util.CheckInTracker;
import app.util.StationConstants;

/**
 * 件易签的数据信息组件
 *         展示待发通知、待电话确认和技术服务剩余数量
 */
public class CheckInSubviewInfoComponent {

    public interface CheckInSubviewListener {
        /**
         * Called after each successful load with the parsed send-notice and phone-confirm entries,
         * and only when a listener has been set.
         */
        void onLoad(CommonCountToWaitData countToWaitData, CommonCountToWaitData contacts);
    }
    /**
     * These codes serve both as request keys and as keys into the response object.
     */
    private static final String SEND_MSG_CODE = "countWaitSendCheckInMsg";//待发通知
    private static final String PRE_CHECK_IN_CODE = "countNeedContactNum";//待电话确认
    private static final String TECH_SERVICE_CODE = "countRemindTechService";//技术服务剩余

    private static final String SEND_MSG_NAME = "待发通知";
    private static final String PRE_CHECK_IN_NAME = "待电话确认";
    private static final String TECH_SERVICE_NAME = "技术服务剩余";

    private CheckInDataInfoView mCheckInDataInfoView;
    private StationCommonDialog mSendMsgDialog;
    private StationCommonDialog mMsgDialog;
    private Context mContext;
    private CheckInSubviewListener mListener;
    private boolean mUnsendDisable = false; // 统一发短信不可用时，点击发送弹出toast
    private String mUnsendDisableToast = "统一发短信功能暂时不能使用，请稍后再试。";
    /**
     * All remote calls go through this service, which forwards them to the shared helper.
     */
    private final ICheckInSubviewInfoService mService = new CheckInSubviewInfoServiceImpl();
    /**
     * Set true at construction and cleared after the first load that reaches a listener.
     */
    private boolean isFirstRefresh ;

    /***
     *  封装返回的菜单
     */
    private List<MenuConfigDTO> menuList = new ArrayList<>();

    public CheckInSubviewInfoComponent(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init(){
        isFirstRefresh = true;
    }

    public void setCheckInDataInfoView(CheckInDataInfoView checkInDataInfoView) {
        this.mCheckInDataInfoView = checkInDataInfoView;
    }

    public CheckInDataInfoView getCheckInDataInfoView(){
        return this.mCheckInDataInfoView;
    }
    public void setListener(CheckInSubviewListener mListener) {
        this.mListener = mListener;
    }

    private void getPackageBizInfo(){
        // Cleared before each request, so a refresh rebuilds the list from the new response
        // instead of appending to the previous one.
        menuList.clear();
        // Only two keys are requested, because the tech-service figures come from the send-notice
        // entry.
        List<String> reqList = new ArrayList<String>();
        reqList.add(SEND_MSG_CODE);
        reqList.add(PRE_CHECK_IN_CODE);
        // The key list is sent as a JSON array string, e.g.
        // ["countWaitSendCheckInMsg","countNeedContactNum"].
        mService.getPackageBizInfo(JSON.toJSONString(reqList), (result, message, extras, errorMsg) -> {
            if(result){
                // A successful call with a blank body or a null object changes nothing on screen
                // and does not notify the listener.
                if(StringUtil.isNotBlank(message)) {
                    JSONObject jsonObject = JSON.parseObject(message);
                    if(jsonObject != null){
                        if(mCheckInDataInfoView != null){
                            mCheckInDataInfoView.setVisibility(View.VISIBLE);
                        }
                        //调接口取待发消息数目
                        CommonCountToWaitData countSendSMS = JSON.parseObject(JSON.toJSONString(jsonObject.get(SEND_MSG_CODE)),CommonCountToWaitData.class);
                        // The send-notice entry is re-serialized and parsed into
                        // CommonCountToWaitData, and the same object feeds both the notice count
                        // and the tech-service count below.
                        onTotalCountLoad(countSendSMS);
                        //技术服务包剩余短信
                        onTechServiceCount(countSendSMS);
                        // The phone-confirm entry goes through the same serialize-then-parse
                        // conversion into its own typed object.
                        CommonCountToWaitData countContacts = JSON.parseObject(JSON.toJSONString(jsonObject.get(PRE_CHECK_IN_CODE)),CommonCountToWaitData.class);
                        onRequestCheckInListNum(countContacts);
                        // Must run after the three handlers, because it reads whether each count
                        // view is now shown.
                        renderDataInfoSplitView();
                        if(mListener != null) {
                            mListener.onLoad(countSendSMS,countContacts);
                            if(isFirstRefresh){
                                isFirstRefresh = false;
                            }
                        }
                    }
                }
            }else{
                // Falls back to a fixed message when the error text is blank.
                ToastUtil.show(mContext,!StringUtil.isNotBlank(errorMsg)?"服务出错了，请稍后再试":errorMsg);
            }
        });
    }

    /**
     * Each call issues a fresh request and rebuilds the displayed counts from its response.
     */
    public void getSubviewData(){
        getPackageBizInfo();
    }

    /**
     *  根据展示的数量控制分隔线
     *
     */
    private void renderDataInfoSplitView(){
        if(mCheckInDataInfoView != null){
            // isShown is true only when the view and all its ancestors are visible and attached,
            // so the row visibility set by the handlers decides the count here.
            int count = 0;
            if(mCheckInDataInfoView.getSmsCountView().isShown()){
                count ++;
            }
            if(mCheckInDataInfoView.getContactCountView().isShown()){
                count  ++;
            }
            if(mCheckInDataInfoView.getServiceCountView().isShown()){
                count ++;
            }

            // With all three counts shown, both dividers are visible.
            if(count == 3){
                mCheckInDataInfoView.getSplitView01().setVisibility(View.VISIBLE);
                mCheckInDataInfoView.getSplitView02().setVisibility(View.VISIBLE);
            }else if(count == 2){
                // With two shown, if the service count is one of them, divider 01 is hidden and 02
                // shown; otherwise, for notice plus phone-confirm, 01 is shown and 02 hidden.
                if(mCheckInDataInfoView.getServiceCountView().isShown()){
                    mCheckInDataInfoView.getSplitView01().setVisibility(View.GONE);
                    mCheckInDataInfoView.getSplitView02().setVisibility(View.VISIBLE);
                }else{
                    mCheckInDataInfoView.getSplitView01().setVisibility(View.VISIBLE);
                    mCheckInDataInfoView.getSplitView02().setVisibility(View.GONE);
                }
            }else{
                // With zero or one count shown, no divider is needed.
                mCheckInDataInfoView.getSplitView01().setVisibility(View.GONE);
                mCheckInDataInfoView.getSplitView02().setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private void onTotalCountLoad(CommonCountToWaitData countSendSMS) {
        // The name is set only when the entry says to show, and a non-blank name is then the test
        // for displaying the row.
        MenuConfigDTO menuConfigDTO =  new MenuConfigDTO();
        // A null entry leaves the notice row's visibility as it was.
        if(countSendSMS != null) {
            if (countSendSMS.isShow()) {
                menuConfigDTO.setNumber(countSendSMS.getCount());
                menuConfigDTO.setName(SEND_MSG_NAME);
                menuConfigDTO.setCode(SEND_MSG_CODE);
            }

            if(StringUtil.isNotBlank(menuConfigDTO.getName())){
                if(mCheckInDataInfoView != null){
                    //控制待发通知的展示
                    mCheckInDataInfoView.getSmsLayout().setVisibility(View.VISIBLE);
                    //控制待发通知的数字
                    mCheckInDataInfoView.getSmsCountView().setText(countSendSMS.getCount()+"");
                }
                menuList.add(menuConfigDTO);
            }else{
                //隐藏待发通知
                if(mCheckInDataInfoView != null){
                    mCheckInDataInfoView.getSmsLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 技术服务分页显示
     */
    private void onTechServiceCount(final CommonCountToWaitData data){
        // Uses the same name-as-flag pattern: the name is set only for a station whose type equals
        // the village mini key, so the row is hidden when station info, its type or the data is
        // null.
        MenuConfigDTO menuConfigDTO =  new MenuConfigDTO();
        StationInfoData stationInfoData = StationAndDeviceInfoUtils.getInstance().getStationInfo();
        if(stationInfoData != null && data != null) {
            if(stationInfoData.getStationType() != null){
                if(StationConstants.villageMiniStationKey.equals(stationInfoData.getStationType())){
                    menuConfigDTO.setName(TECH_SERVICE_NAME);
                    menuConfigDTO.setCode(TECH_SERVICE_CODE);
                    menuConfigDTO.setUrl(data.getLinkUrl());
                    // The available capacity goes through Long and is narrowed to int for the menu
                    // number, which is also the text shown in the row.
                    menuConfigDTO.setNumber(Long.valueOf(data.getSmsAvailableCapacity()).intValue());
                    //判断是否显示技术服务余量提示
                    if(data.isShowTips()){
                        // On a phone device the tips open the recharge dialog; elsewhere they
                        // appear as a toast.
                        if(StationAndDeviceInfoUtils.getInstance().isPhone()){
                            makeRechargeDialog(data.getTipsContent(),data.getLinkUrl());
                        }else{
                            ToastUtil.show(mContext,data.getTipsContent());
                        }
                    }
                }
            }
        }

        if(StringUtil.isNotBlank(menuConfigDTO.getName())){
            if(mCheckInDataInfoView != null){
                //技术服务余量
                mCheckInDataInfoView.getServiceLayout().setVisibility(View.VISIBLE);
                //控制技术服务余量的数字
                mCheckInDataInfoView.getServiceCountView().setText(menuConfigDTO.getNumber()+"");
                //技术服务余量点击事件
                mCheckInDataInfoView.getServiceLayout().setOnClickListener((view)->{
                    // Each tap on a phone opens the recharge page for the linkUrl captured from
                    // this load; elsewhere it shows a warning toast. The click is tracked in both
                    // cases.
                    if(StationAndDeviceInfoUtils.getInstance().isPhone()){
                        onNavToMsgRecharge(data.getLinkUrl());
                    }else{
                        //当前环境不支持
                        ToastUtil.show(mContext,mContext.getResources().getString(R.string.msg_capacity_warning_toast_text_context));
                    }
                    CheckInTracker.track("checkInOptimize_","click_tech_service_count",true,null);
                });
            }
            menuList.add(menuConfigDTO);
        }else{
            //隐藏技术服务分页显示
            if(mCheckInDataInfoView != null){
                mCheckInDataInfoView.getServiceLayout().setVisibility(View.GONE);
            }
        }
    }


    public static void onNavToPreCheckInActivity(Context context,int type){
        // Opens the configured wait-communicate URL in the hybrid container when one is set, and
        // otherwise falls back to a fixed native route.
        if(!TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getWaitCommunicateUrl())){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url",StationAndDeviceInfoUtils.getInstance().getWaitCommunicateUrl());
            HybridNavigatorUtils.getInstance().openUrl(context,jsonObject.toJSONString(), "");
            TLogWrapper.loge("StationCheckIn", "-onNavToPreCheckInActivity-", "url: " + StationAndDeviceInfoUtils.getInstance().getWaitCommunicateUrl());
        }else{
            Nav.from(context).toUri("http://station.example/cm_pre_activity");
        }
    }

    private void onRequestCheckInListNum(CommonCountToWaitData countContacts) {
        MenuConfigDTO menuConfigDTO =  new MenuConfigDTO();
        StationInfoData stationInfoData = StationAndDeviceInfoUtils.getInstance().getStationInfo();
        //乡村站点件易签没有待电话确认数
        if(stationInfoData != null && stationInfoData.getStationType() != null && StationConstants.villageMiniStationKey.equals(stationInfoData.getStationType())){
            // Village mini stations never show the phone-confirm row, and the method returns here
            // once that row is hidden.
            if(mCheckInDataInfoView != null){
                mCheckInDataInfoView.getContactLayout().setVisibility(View.GONE);
                return;
            }
        }
        // A null result or one with isShow false hides the layout.
        if(countContacts != null && countContacts.isShow()) {
            if (countContacts.isShow()) {
                menuConfigDTO.setNumber(countContacts.getCount());
                menuConfigDTO.setName(PRE_CHECK_IN_NAME);
                menuConfigDTO.setCode(PRE_CHECK_IN_CODE);
                menuList.add(menuConfigDTO);
                // A zero count is displayed as the text 无 rather than 0.
                if(mCheckInDataInfoView != null){
                    //显示待电话确认
                    mCheckInDataInfoView.getContactLayout().setVisibility(View.VISIBLE);
                    //控制待电话确认数字
                    mCheckInDataInfoView.getContactCountView().setText(countContacts.getCount() == 0 ? "无" :countContacts.getCount()+"");
                    //设置待电话点击事件
                    mCheckInDataInfoView.getContactLayout().setOnClickListener((view)->{
                        // Tapping opens the pre-check-in page and records a tracking event.
                        onNavToPreCheckInActivity(mContext,2);
                        CheckInTracker.track("checkInOptimize_","click_pre_check_in",true,null);
                    });
                }
            }
        }else{
            if(mCheckInDataInfoView != null){
                //隐藏待电话确认
                mCheckInDataInfoView.getContactLayout().setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only shows a toast; the counts are not refreshed after a failure.
     */
    public void onBatchSendMessaheFail() {
        ToastUtil.show(mContext, mContext.getResources().getString(R.string.batch_send_message_fail));
    }

    public void onBatchSendMessageSuccess() {
        ToastUtil.show(mContext, mContext.getResources().getString(R.string.batch_send_message_success));
        // Reloads so that the send-notice count reflects the messages just sent.
        getPackageBizInfo();
    }

    /**
     * Does nothing when totalCount is zero or negative; otherwise shows a confirm dialog titled
     * with the count, e.g. 12 gives 统一发送短信(共12条).
     */
    public void showPopwindow(final int totalCount) {
        if (totalCount > 0) {
            if (mUnsendDisable) {
                ToastUtil.show(mContext, mUnsendDisableToast);
                return;
            }
            // A dialog that is still showing is closed and dropped, so only one confirm dialog
            // exists at a time.
            if(mSendMsgDialog != null && mSendMsgDialog.isShowing()){
                mSendMsgDialog.hide();
                mSendMsgDialog.cancel();
                mSendMsgDialog = null;
            }
            String dialog_title = "统一发送短信(共" + totalCount + "条)";
            List<BeanButton> buttons = new ArrayList<>();
            buttons.add(new BeanButton("发送"));
            buttons.add(new BeanButton("取消"));
            mSendMsgDialog = new StationCommonDialog.Builder(mContext)
                    .setButtons(buttons)
                    .setTitle(dialog_title)
                    .setButtonClickListener((dialog, button) -> {
                        dialog.dismiss();
                        // Buttons are matched by label, so this 发送 text must equal the one added
                        // above.
                        if (button.name.equals("发送")) {
                            confirmBatchSendMessage(totalCount);
                        }

                    }).create();
            mSendMsgDialog.show();
        }
    }
    /**
     * Success is reported only when the call succeeds and its Boolean result is true; every other
     * outcome shows the failure toast. The count is only checked for being positive.
     */
    private void confirmBatchSendMessage(int count) {
        if (count > 0) {
            mService.doBatchSendMsg((result, message, error, code) -> {
                if(result){
                    if(message){
                        onBatchSendMessageSuccess();
                    }else{
                        onBatchSendMessaheFail();
                    }
                }else{
                    onBatchSendMessaheFail();
                }
            });
        }
    }


    private void makeRechargeDialog(String content, final String url) {
        // The dialog is built on first use and reused afterwards, so later calls show it again as
        // it was built.
        if (mMsgDialog == null) {
            List<BeanButton> buttons = new ArrayList<>();
            buttons.add(new BeanButton(mContext.getResources().getString(R.string.recharge)));
            buttons.add(new BeanButton(mContext.getResources().getString(R.string.basic_station_usertag_toast_confirm_button)));
            mMsgDialog = new StationCommonDialog.Builder(mContext)
                    .setTitle(R.string.msg_capacity_warning_dialog_text_title)
                    .setMessage(content)
                    .setButtons(buttons)
                    .setButtonClickListener((dialog, button) -> {
                        dialog.dismiss();
                        // Also matched by label, against the recharge string resource.
                        if (button.name.equals(mContext.getResources().getString(R.string.recharge))) {
                            onNavToMsgRecharge(url);
                        }
                    })
                    .create();
        }
        mMsgDialog.show();
    }

    /**
     * 跳转到短信充值页面
     */
    private void onNavToMsgRecharge(String url){
        // A blank url does nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // The url is wrapped as {"url": ...} JSON, the argument form passed to the hybrid
        // navigator here and in onNavToPreCheckInActivity.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url",url);
        HybridNavigatorUtils.getInstance().openUrl(mContext,jsonObject.toJSONString(), "");
    }

}
