/*
 * Drives the warehousing screen. Its public methods read the station and user ids and fire
 * requests through five API singletons. The matching onEvent overloads later route each finished
 * event to one of four view interfaces. A stock-in shows the progress mask in doWareHouse and
 * hides it when the save event arrives. The station-info result caches the station data in the
 * runtime, passes the shelf mode and remote message setting to the views, and then runs a
 * first-entry check backed by shared preferences. Each handler calls its views without a null
 * check, so every view it uses must be set through its setter before the matching request is made.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.R;
import com.milavan.station.api.IBatchSendMessageAPI;
import com.milavan.station.api.IPreCheckInListNumAPI;
import com.milavan.station.api.IQueryStationInfoAPI;
import com.milavan.station.api.IQueryStationUnsendMsgCountAPI;
import com.milavan.station.api.ISaveStorageInfoAPI;
import com.milavan.station.api.impl.mtop.BatchSendMessageAPI;
import com.milavan.station.api.impl.mtop.PreCheckInListNumAPI;
import com.milavan.station.api.impl.mtop.QueryStationInfoAPI;
import com.milavan.station.api.impl.mtop.QueryStationUnsendMsgCountAPI;
import com.milavan.station.api.impl.mtop.SaveStorageInfoAPI;
import com.milavan.station.api.impl.mtop.param.BatchSendMessageReq;
import com.milavan.station.eventbus.event.BatchSendMessageEvent;
import com.milavan.station.eventbus.event.PreCheckInListNumEvent;
import com.milavan.station.eventbus.event.QueryStationInfoFinishEvent;
import com.milavan.station.eventbus.event.QueryStationUnsendMsgCountEvent;
import com.milavan.station.eventbus.event.SaveStorageInfoFinishEvent;
import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.station.ui.iview.IBatchSendMessageView;
import com.milavan.station.ui.iview.IPreCheckInListNumView;
import com.milavan.station.ui.iview.ISendMessageSettingView;
import com.milavan.station.ui.iview.IWareHousingView;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.StationUtils;
import com.taobao.verify.Verifier;

public class WareHousingPresenter extends BasePresenter {
    /**
     * Prefix of the preferences key built in checkFirstEnterWarehousing; the user id and the
     * remote setting are appended to it.
     */
    private static final String FIRST_ENTER_WAREHOUSE = "firstWareHouse";

    private IWareHousingView mWareHousingView;
    private ISendMessageSettingView mSendMessageSettingView;
    private IBatchSendMessageView mBatchSendMessageView;
    private IPreCheckInListNumView mPreCheckInListNumView;

    /**
     * Request singletons. The presenter uses no return value from them; outcomes are handled in
     * the onEvent overloads.
     */
    ISaveStorageInfoAPI mSaveStorageInfoAPI;
    IBatchSendMessageAPI mBatchSendMessageAPI;
    IQueryStationUnsendMsgCountAPI mQueryStationUnsendMsgCountAPI;
    IQueryStationInfoAPI mQueryStationInfoAPI;
    IPreCheckInListNumAPI mPreCheckInListNumAPI;
    SharedPreUtils mSharedPreUtils;

    public WareHousingPresenter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mSaveStorageInfoAPI = SaveStorageInfoAPI.getInstance();
        mBatchSendMessageAPI = BatchSendMessageAPI.getInstance();
        mQueryStationUnsendMsgCountAPI = QueryStationUnsendMsgCountAPI.getInstance();
        mQueryStationInfoAPI = QueryStationInfoAPI.getInstance();
        mPreCheckInListNumAPI = PreCheckInListNumAPI.getInstance();
        // mToneUtil and mStationUtils are inherited; the preferences helper is built on the
        // application context.
        mSharedPreUtils = SharedPreUtils.getInstance(MilavanRuntime.getInstance().getApplication());
        // Preloads the two warehousing sounds into the inherited tone helper, and skips this when
        // that helper is null.
        if (mToneUtil != null) {
            mToneUtil.putSoundPool(R.raw.success_to_ware, null);
            mToneUtil.putSoundPool(R.raw.error, null);
        }
    }

    /**
     * Each setter only stores the view; passing null makes any handler that uses that view throw
     * when its event arrives.
     */
    public void setWareHousingView(IWareHousingView view) {
        this.mWareHousingView = view;
    }

    public void setBatchSendMessageView(IBatchSendMessageView view){
        this.mBatchSendMessageView = view;
    }

    public void setSendMessageSettingView(ISendMessageSettingView view) {
        this.mSendMessageSettingView = view;
    }

    public void setPreCheckInListNumView(IPreCheckInListNumView view) {
        this.mPreCheckInListNumView = view;
    }


    /**
     * 取件码入库
     */
    public void doWareHouse(String orderCode, String trackingNo, String receiverMobile, String receiverName,
                            String receiverAddress, String cpCode, String shelfNo, Long goodsId, Integer goodsCount, int storageType, Long shelfId, String extra) {
        // The mask shown here is hidden only in the SaveStorageInfoFinishEvent handler. trackingNo
        // is trimmed before sending, so it must not be null. The user id comes from the inherited
        // helper and the station id from the static StationUtils lookup.
        mWareHousingView.showProgressMask(true);
        mSaveStorageInfoAPI.saveStorageInfo(orderCode, trackingNo.trim(), mStationUtils.getUserId(), receiverMobile, receiverName, receiverAddress, StationUtils.getStationId(), cpCode, shelfNo, goodsId, goodsCount, storageType, shelfId, extra);
    }

    /**
     * 获取箱号规则后缓存到工具类中
     */
    public void getStationInfo() {
        // Uses the runtime's user id; the reply is handled by
        // onEvent(QueryStationInfoFinishEvent), which also caches the shelf rule through
        // isShelfCodeMode.
        mQueryStationInfoAPI.getStationInfo(MilavanRuntime.getInstance().getUserId());
    }

    public void doQueryUnSendCount() {
        // Long.valueOf throws NumberFormatException for a null, empty or non-numeric station id.
        // That exception is caught and printed, so no request is sent and the batch-send view gets
        // no callback.
        try {
            mQueryStationUnsendMsgCountAPI.queryStationUnsendMessage(Long.valueOf(StationUtils.getStationId()));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }

    public void checkFirstEnterWarehousing(String remoteSendMsgSetting) {
        // Key example: user 42 with remote setting "1" gives "firstWareHouse-42-1", and a null
        // setting becomes the text "null" in the key. Because the setting is part of the key, a
        // changed remote setting makes the prompt appear again for the same user.
        String firstEnterWarehousingKey = FIRST_ENTER_WAREHOUSE + "-" + mStationUtils.getUserId() + "-" + remoteSendMsgSetting;
        // A missing key defaults to true, so the first call for a key notifies the view, and the
        // write below turns every later call for that key into a no-op.
        boolean mFirstEnterWarehousing = mSharedPreUtils.getBooleanStorage(firstEnterWarehousingKey, true);
        if (mFirstEnterWarehousing) {
            mWareHousingView.onFirstEnterWareHousing(remoteSendMsgSetting);
            mSharedPreUtils.saveStorage(firstEnterWarehousingKey, false);
        }
    }

    public void doBatchSendMessage(){
        // If either id fails to parse as a long, failure is reported to the batch-send view and
        // nothing is sent. The status, options, order type and page size are fixed values sent
        // unchanged.
        BatchSendMessageReq req = new BatchSendMessageReq();
        try{
            req.setStationId(Long.valueOf(StationUtils.getStationId()));
            req.setUserId(Long.valueOf(mStationUtils.getUserId()));
            req.setStatus(3);
            req.setOptions(1002L);
            req.setOrderType(1);
            req.setPageSize(1000);
        }catch (NumberFormatException nfe){
            nfe.printStackTrace();
            mBatchSendMessageView.onBatchSendMessaheFail();
            return;
        }

        mBatchSendMessageAPI.sendMessageBatched(req);
    }

    public void onEvent(@NonNull SaveStorageInfoFinishEvent event) {
        mWareHousingView.showProgressMask(false);
        if (event.isSuccess()) {
            mWareHousingView.onSaveStorageInfoSuccess(event.getMbSaveStorageInfoDTO());
        } else { // error
            String errorMsg = event.getMessage();
            mWareHousingView.onSaveStorageInfoFailed(errorMsg, event.getMbSaveStorageInfoDTO());
        }
    }

    public void onEvent(@NonNull BatchSendMessageEvent event){
        // Success always reports 0 to the view; nothing from the event is passed on.
        if(event.isSuccess()){
            mBatchSendMessageView.onBatchSendMessageSuccess(0);
        }else{
            mBatchSendMessageView.onBatchSendMessaheFail();
        }

    }

    public void onEvent(@NonNull QueryStationUnsendMsgCountEvent event){
        // Both outcomes go to the batch-send view, so it must be set before doQueryUnSendCount is
        // called.
        if(event.isSuccess()){
            mBatchSendMessageView.onTotalCountLoadSuccess(event.getUnSendMsgCount());
        }else{
            mBatchSendMessageView.onTotalCountLoadFail();
        }
    }

    public void onEvent(@NonNull QueryStationInfoFinishEvent event){
        // The mask is hidden whatever the outcome, even though getStationInfo does not show it.
        mWareHousingView.showProgressMask(false);

        // A success with a null station info is handled like a failure: only the settings view is
        // told, and nothing is cached.
        if(event.isSuccess() && event.getStationInfo() != null) {
            LogisticStationInfoData stationInfoData = event.getStationInfo();
            // Serializing to JSON and parsing back converts the station data into the
            // StationInfoData type kept by the runtime; fields carry over by matching JSON
            // property names.
            MilavanRuntime.getInstance().setStationInfo(JSON.parseObject(JSON.toJSONString(stationInfoData), StationInfoData.class));
            mWareHousingView.onUpdateStationInfo(stationInfoData);
            // As a side effect, isShelfCodeMode stores the shelf rule in ShelfCodeUtil before the
            // mode reaches the view.
            int shelfMode = isShelfCodeMode(stationInfoData);
            mWareHousingView.onLoadIntoLibWayConfig(shelfMode);
            // The feature value may be null; it is passed on as is to both the settings view and
            // the first-entry check.
            String remoteSendMsgSetting = stationInfoData.getFeature("unifiedSendMessage");
            mSendMessageSettingView.onRemoteSendMsgSettingLoadSuccess(remoteSendMsgSetting);
            checkFirstEnterWarehousing(remoteSendMsgSetting);
        }else{
            mSendMessageSettingView.onRemoteSendMsgSettingLoadFailed();
        }

    }

    /**
     * 缓存货架规则，并返回站点的入库方式，无数据时返回0
     */
    public int isShelfCodeMode(@Nullable LogisticStationInfoData stationInfoData) {
        // Example: data with a non-empty shelfSet and a null shelfMode stores the rule but returns
        // 0. An empty shelfSet leaves any earlier rule in ShelfCodeUtil untouched.
        if (stationInfoData != null) {
            if (!TextUtils.isEmpty(stationInfoData.getShelfSet())) {
                ShelfCodeUtil.getInstance().setRule(stationInfoData.getShelfSet());
            }
            if (stationInfoData.getShelfMode() != null) {
                return stationInfoData.getShelfMode();
            }
        }
        return 0;
    }

    public void queryPreCheckInList() {
        String stationId = StationUtils.getStationId();
        // An empty or null station id returns without a request and without any view callback.
        if(TextUtils.isEmpty(stationId)) {
            return;
        }
        mPreCheckInListNumAPI.queryPreCheckInList(Long.parseLong(stationId), 1, 20);
    }

    public void onEvent(@NonNull PreCheckInListNumEvent event){
        // Failures are dropped: the pre-check-in view gets a callback only on success.
        if(event.isSuccess()){
            mPreCheckInListNumView.onRequestCheckInListNumSuccess(event.getResult());
        }
    }

}
