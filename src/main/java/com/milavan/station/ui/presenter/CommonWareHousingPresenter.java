/*
 * Drives package check-in. Its methods start requests through singleton API objects, and the
 * replies come back as EventBus events to the onEvent overloads, which pass them on to the views
 * set through the setters. The handlers receive events only after registeEventBus has registered
 * this presenter. Several of them call their view without a null check (save, station info, batch
 * send and both pre-count results), so those views must be set before the matching request is
 * made. The shared state written here includes the runtime's station info and user id,
 * PrinterManager print info keyed by mail number, BluetoothPrinterHelper.utArg and a per-user
 * preference flag.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.log.StationLogger;
import com.milavan.station.bus.event.BatchSendResultEvent;
import com.milavan.station.bus.event.PreSellCountEvent;
import com.milavan.station.bus.event.PreWaitCheckInCountEvent;
import com.milavan.station.bus.event.PrintResultEvent;
import com.milavan.station.bus.event.StationConfigEvent;
import com.milavan.station.bus.event.StationInfoEvent;
import com.milavan.station.bus.event.StorageInfoSaveEvent;
import com.milavan.station.bus.event.UnsendMsgCountEvent;
import com.milavan.station.mtop.api.IBatchSendMessageAPI;
import com.milavan.station.mtop.api.IBluetoothPrinterAPI;
import com.milavan.station.mtop.api.ICommonPreCountPreSellAPI;
import com.milavan.station.mtop.api.ICommonPreCountUserWaitCheckInAPI;
import com.milavan.station.mtop.api.ICommonSaveStorageInfoAPI;
import com.milavan.station.mtop.api.IQueryShelfNum;
import com.milavan.station.mtop.api.IQueryStationConfigAPI;
import com.milavan.station.mtop.api.IQueryStationInfoAPI;
import com.milavan.station.mtop.api.IQueryStationUnsendMsgCountAPI;
import com.milavan.station.mtop.batchsend.BatchSendMessageAPI;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.mtop.business.datamodel.EncryptMobileDTO;
import com.milavan.station.mtop.business.datamodel.MtBCommonCheckInResultData;
import com.milavan.station.mtop.business.datamodel.StationInfoData;
import com.milavan.station.mtop.business.response.CnStationInfoData;
import com.milavan.station.mtop.data.BluetoothPrinterAPI;
import com.milavan.station.mtop.data.CommonPreCountUserWaitCheckInAPI;
import com.milavan.station.mtop.data.CommonPreSellAPI;
import com.milavan.station.mtop.data.CommonSaveStorageInfoAPI;
import com.milavan.station.mtop.data.QueryShelfNumAPI;
import com.milavan.station.mtop.data.QueryStationConfigAPI;
import com.milavan.station.mtop.data.QueryStationInfoAPI;
import com.milavan.station.mtop.data.QueryStationUnsendMsgCountAPI;
import com.milavan.station.printer.BluetoothPrinterHelper;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.iview.IBatchSendMessageView;
import com.milavan.station.ui.iview.IBluetoothPrinterView;
import com.milavan.station.ui.iview.ICommonWareHousingView;
import com.milavan.station.ui.iview.IKeepInpackageModeSettingView;
import com.milavan.station.ui.iview.IPreCheckInListNumView;
import com.milavan.station.ui.iview.IPreSellListNumView;
import com.milavan.station.ui.iview.ISendMessageSettingView;
import com.milavan.station.ui.iview.IWareHousingView;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.StationUtils;
import com.milavan.wenger_apm.XoneBLM;

import java.util.HashMap;
import java.util.Map;

public class CommonWareHousingPresenter extends BasePresenter {
    /**
     * Prefix of the preference key that records whether the first-entry notice has been shown; see
     * checkFirstEnterWarehousing.
     */
    private static final String FIRST_ENTER_WAREHOUSE = "firstWareHouse";

    private ICommonWareHousingView mCommonWareHousingView;
    private IWareHousingView mWareHousingView;

    /**
     * The request objects are process-wide singletons. Each call returns at once, and its result
     * arrives later as an event handled below.
     */
    ICommonSaveStorageInfoAPI mCommonSaveStorageInfoAPI = CommonSaveStorageInfoAPI.getInstance();
    IQueryStationConfigAPI mQueryStationConfigAPI = QueryStationConfigAPI.getInstance();
    IBatchSendMessageAPI mBatchSendMessageAPI = BatchSendMessageAPI.getInstance();
    IQueryStationUnsendMsgCountAPI mQueryStationUnsendMsgCountAPI = QueryStationUnsendMsgCountAPI.getInstance();
    IQueryStationInfoAPI mQueryStationInfoAPI = QueryStationInfoAPI.getInstance();
    ICommonPreCountUserWaitCheckInAPI mPreCheckInListNumAPI = CommonPreCountUserWaitCheckInAPI.getInstance();
    ICommonPreCountPreSellAPI mPreSellListNumAPI = CommonPreSellAPI.getInstance();
    IQueryShelfNum queryShelfNum = QueryShelfNumAPI.getInstance();
    private IBatchSendMessageView mBatchSendMessageView;
    private ISendMessageSettingView mSendMessageSettingView;
    private IKeepInpackageModeSettingView mKeepInpackageModeSettingView;
    private IPreCheckInListNumView mPreCheckInListNumView;
    private IPreSellListNumView mPreSellListNumView;
    protected IBluetoothPrinterAPI mBluetoothPrinterAPI = BluetoothPrinterAPI.getInstance();
    private IBluetoothPrinterView mBluetoothPrinterView;

    /**
     * Holds the first-entry flag and is taken from the application context in the constructor.
     */
    SharedPreUtils mSharedPreUtils;

    public CommonWareHousingPresenter() {
        mSharedPreUtils = SharedPreUtils.getInstance(MilavanRuntime.getInstance().getApplication());
    }

    /**
     * The views are plain references that stay until they are replaced, and each handler uses
     * whatever view is set when its event arrives.
     */
    public void setCommonWareHousingView(ICommonWareHousingView mCommonWareHousingView) {
        this.mCommonWareHousingView = mCommonWareHousingView;
    }

    public void setWareHousingView(IWareHousingView mWareHousingView) {
        this.mWareHousingView = mWareHousingView;
    }

    public void setBatchSendMessageView(IBatchSendMessageView mBatchSendMessageView) {
        this.mBatchSendMessageView = mBatchSendMessageView;
    }

    public void setSendMessageSettingView(ISendMessageSettingView mSendMessageSettingView) {
        this.mSendMessageSettingView = mSendMessageSettingView;
    }

    public void setKeepInpackageModeSettingView(IKeepInpackageModeSettingView mKeepInpackageModeSettingView) {
        this.mKeepInpackageModeSettingView = mKeepInpackageModeSettingView;
    }

    public void setPreCheckInListNumView(IPreCheckInListNumView mPreCheckInListNumView) {
        this.mPreCheckInListNumView = mPreCheckInListNumView;
    }

    public void setPreSellListNumView(IPreSellListNumView mPreSellListNumView) {
        this.mPreSellListNumView = mPreSellListNumView;
    }

    public void setBluetoothPrinterView(IBluetoothPrinterView mBluetoothPrinterView) {
        this.mBluetoothPrinterView = mBluetoothPrinterView;
    }

    /**
     * Passes every argument unchanged to saveStorageInfo. The outcome arrives as a
     * StorageInfoSaveEvent.
     */
    public void doWareHouse(String mailNo, String shelfCode,
                            String mailPhoneNum, long userId,
                            String senderPhone, String qrCode,
                            String verifyCode, int orderShowVerifyCode,
                            long chargeAmount, int sendMessage,
                            String insuranceOrder, String insuranceValue,
                            String insuranceType, String courierType,
                            int insurancePrice, String boxId,
                            int checkInType, boolean isRetry,
                            boolean isOffline) {
        mCommonSaveStorageInfoAPI.saveStorageInfo(mailNo, shelfCode,
                mailPhoneNum, userId,
                senderPhone, qrCode,
                verifyCode, orderShowVerifyCode,
                chargeAmount, sendMessage,
                insuranceOrder, insuranceValue,
                insuranceType, courierType,
                insurancePrice, boxId,
                checkInType, isRetry,
                isOffline);
    }

    /**
     * A fuller form of the save request that adds sms text, box count, biz type, remark, extra
     * info, source, order mode and trace id. Unlike doWareHouse, insuranceValue is a long here,
     * insurancePrice is a String and orderShowVerifyCode is a boolean. The reply is the same
     * StorageInfoSaveEvent.
     */
    public void doWareHouseNew(String mailNo, String shelfCode,
                               String mailPhoneNum, long userId,
                               String senderPhone, String qrCode,
                               String verifyCode, String sms,
                               int sendMessage, long chargeAmount,
                               long insuranceValue, String insuranceOrder,
                               String insuranceType, String courierType,
                               String insurancePrice, int boxCount,
                               String boxId, int checkInType,
                               boolean orderShowVerifyCode, boolean isRetry,
                               int bizType, String remark,
                               String extraInfo, String source,
                               int orderMode, String traceId) {
        mCommonSaveStorageInfoAPI.saveStorageInfo(mailNo, shelfCode,
                mailPhoneNum, userId,
                senderPhone, qrCode,
                verifyCode, sms,
                sendMessage, chargeAmount,
                insuranceValue, insuranceOrder,
                insuranceType, courierType,
                insurancePrice, boxCount,
                boxId, checkInType,
                orderShowVerifyCode, isRetry,
                bizType, remark,
                extraInfo, source,
                orderMode, traceId);
    }

    public void doBatchSendMessage(String extUserId) {
        mBatchSendMessageAPI.sendMessageBatched(extUserId);
    }

    /**
     * A NumberFormatException raised by the request is printed instead of thrown. Otherwise the
     * count arrives as an UnsendMsgCountEvent.
     */
    public void doQueryUnSendCount(String extUserId) {
        try {
            mQueryStationUnsendMsgCountAPI.queryStationUnsendMessage(extUserId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts two requests together. The logging entries opened here are closed with a success or
     * FAILED entry by the StationInfoEvent and StationConfigEvent handlers.
     */
    public void getStationInfo() {
        XoneBLM.i("PACKAGE_CHECK_IN", "GET_STATION_INFO");
        XoneBLM.i("PACKAGE_CHECK_IN", "GET_STATION_CONFIG_INFO");
        mQueryStationInfoAPI.getStationInfo();
        // Only the keepInpackageMode key is requested, and its value goes to the keep-in-package
        // setting view.
        mQueryStationConfigAPI.queryStationConfigByKey("keepInpackageMode");
    }

    public void queryPreCheckInList(String extUserId) {
        mPreCheckInListNumAPI.requenstPreWaitCheckInCount(extUserId);
    }

    public void queryPreSellList(String extUserId) {
        mPreSellListNumAPI.requenstPreSellCount(extUserId);
    }

    /**
     * A null or empty mail number sends no request.
     */
    public void queryShelfNum(String mailno) {
        if (!TextUtils.isEmpty(mailno)) {
            queryShelfNum.getShelfCode(mailno, MilavanRuntime.getInstance().getSourceFrom());
        }
    }

    public void onEvent(StorageInfoSaveEvent event) {
        // The mask is hidden first, whatever the outcome.
        mWareHousingView.showProgressMask(false);
        // event.isSuccess covers the request, while the data carries its own success flag, and
        // print info is recorded only when both are true. The view still receives
        // onSaveStorageInfoSuccess when the data is null or reports a failure.
        if (event.isSuccess()) {
            MtBCommonCheckInResultData commonCheckInResultData = event.getData();
            if (commonCheckInResultData != null) {
                if (commonCheckInResultData.isSuccess()) {
                    PrinterManager.PrintInfo printInfo = new PrinterManager.PrintInfo(commonCheckInResultData.getMobile(), commonCheckInResultData.getShelfCode());
                    // Keyed by mail number, so a later print for that parcel can find its mobile
                    // and shelf code.
                    PrinterManager.getInstance().putPrintInfo(commonCheckInResultData.getMailNo(),printInfo);
                    StationLogger.debug("InPackageSuccess" + " mobile:" + commonCheckInResultData.getMobile() + " shelcode:" + commonCheckInResultData.getShelfCode() + " mailno:" + commonCheckInResultData.getMailNo());
                }
            }
            mCommonWareHousingView.onSaveStorageInfoSuccess(event.getData());
        } else {
            // On failure, the data, if any, is passed along with the error code and message.
            mCommonWareHousingView.onSaveStorageInfoFailed(event.getErrorCode(), event.getErrorMessage(), event.getData());
        }
    }

    public void onEvent(@NonNull BatchSendResultEvent event) {
        if (event.isSuccess()) {
            // The count passed is a fixed 0 and is not taken from the event.
            mBatchSendMessageView.onBatchSendMessageSuccess(0);
        } else {
            mBatchSendMessageView.onBatchSendMessaheFail();
        }
    }

    public void onEvent(@NonNull UnsendMsgCountEvent event) {
        if (event.isSuccess()) {
            // The second data and the extra value are handed to the view as they are.
            mBatchSendMessageView.onTotalCountLoadSuccess(event.getSecondData(), event.getExtra());
        } else {
            mBatchSendMessageView.onTotalCountLoadFail();
        }
    }

    /**
     * The keep-in-package view is optional here, and the logging entry is closed in either case.
     */
    public void onEvent(@NonNull StationConfigEvent event) {
        if (event.isSuccess()) {
            String isOpen = event.getData();
            if (mKeepInpackageModeSettingView != null) {
                mKeepInpackageModeSettingView.onRemoteKeepInPackageModeSettingLoadSuccess(isOpen);
            }
            XoneBLM.o("PACKAGE_CHECK_IN", "GET_STATION_CONFIG_INFO", "", "", "NODE_EVENT_SUCCESS_CODE", null);
        } else {
            if (mKeepInpackageModeSettingView != null) {
                mKeepInpackageModeSettingView.onRemoteKeepInPackageModeSettingLoadFailed();
            }
            XoneBLM.o("PACKAGE_CHECK_IN", "GET_STATION_CONFIG_INFO", "", "", "FAILED", null);
        }
    }

    public void onEvent(@NonNull StationInfoEvent event) {
        mWareHousingView.showProgressMask(false);
        // Both request success and non-null data are needed. Otherwise only the send-message view
        // is told of the failure, after the mask has already been hidden.
        if (event.isSuccess() && event.getData() != null) {
            CnStationInfoData stationInfoData = event.getData();
            StationInfoData stationInfo = stationInfoData.stationInfoMtopDTO;
            // Station info is stored in the runtime before the view is updated. The user id is
            // replaced only when a non-empty one comes back.
            // The runtime keeps the common_business copy of the same server data.
            MilavanRuntime.getInstance().setStationInfo(com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(stationInfo),
                    com.milavan.station.common_business.model.StationInfoData.class));
            if (!TextUtils.isEmpty(stationInfoData.loginTbUserId)) {
                MilavanRuntime.getInstance().setUserId(stationInfoData.loginTbUserId);
            }
            mWareHousingView.onUpdateStationInfo(stationInfo);

            // An empty shelf set leaves the current shelf-code rule in place.
            if (!TextUtils.isEmpty(stationInfo.getShelfSet())) {
                ShelfCodeUtil.getInstance().setRule(stationInfo.getShelfSet());
            }
            // The same unifiedSendMessage value goes to the setting view and into the first-entry
            // key, so a changed setting counts as a new first entry.
            String sendMessageSetting = stationInfo.getFeature("unifiedSendMessage");
            if (mSendMessageSettingView != null) {
                mSendMessageSettingView.onRemoteSendMsgSettingLoadSuccess(sendMessageSetting);
            }
            checkFirstEnterWarehousing(sendMessageSetting);
            XoneBLM.o("PACKAGE_CHECK_IN", "GET_STATION_INFO", "", "", "NODE_EVENT_SUCCESS_CODE", null);
        } else {
            if (mSendMessageSettingView != null) {
                mSendMessageSettingView.onRemoteSendMsgSettingLoadFailed();
            }
            XoneBLM.o("PACKAGE_CHECK_IN", "GET_STATION_INFO", "", "", "FAILED", null);
        }
    }

    /**
     * Notifies the view once per user and send-message setting on the first entry into warehousing.
     *
     * @param sendMessagesetting the station's send-message setting
     */
    public void checkFirstEnterWarehousing(String sendMessagesetting) {
        // Example: user id 42 and setting value 1 give the key firstWareHouse-42-1. The user id
        // comes from the static StationUtils that BasePresenter sets.
        String str = FIRST_ENTER_WAREHOUSE + "-" + mStationUtils.getUserId() + "-" + sendMessagesetting;
        // A missing key reads as true, meaning the notice has not been shown yet. A stored false
        // means it has, and nothing happens.
        if (!mSharedPreUtils.getBooleanStorage(str, true)) {
            return;
        }
        mWareHousingView.onFirstEnterWareHousing(sendMessagesetting);
        // The flag is saved after the view is notified, so every later call with the same user and
        // setting returns early.
        mSharedPreUtils.saveStorage(str, false);
    }

    /**
     * A failed count request is ignored, and the view is not told.
     */
    public void onEvent(@NonNull PreWaitCheckInCountEvent event) {
        if (event.isSuccess()) {
            mPreCheckInListNumView.onRequestCheckInListNumSuccess(event.getData());
        }
    }

    /**
     * As with the check-in count, only successful results reach the view.
     */
    public void onEvent(@NonNull PreSellCountEvent event) {
        if (event.isSuccess()) {
            mPreSellListNumView.onRequestPreSellListNumSuccess(event.getData());
        }
    }

    /**
     * The success flag, data and second data are forwarded unchanged, so the view has to handle
     * failures itself.
     */
    public void onEvent(@NonNull PrintResultEvent event) {
        if (mBluetoothPrinterView != null) {
            mBluetoothPrinterView.onGetPrinterData(event.isSuccess(), event.getData(), event.getSecondData());
        }
    }

    /**
     * The ad template DTO is posted as the event itself. When no printer view is set, nothing
     * happens and utArg keeps its old value.
     */
    public void onEvent(@NonNull BluetoothPrinterAdTemplateDTO event) {
        if (mBluetoothPrinterView != null) {
            mBluetoothPrinterView.onGetAdTemplate(event);
            if (!TextUtils.isEmpty(event.getUtLdArgs())) {
                mBluetoothPrinterAPI.reportAdServer(event.getUtLdArgs());
                BluetoothPrinterHelper.utArg = event.getUtLdArgs();
            } else {
                // Cleared so that arguments from an earlier template are not reused with this one.
                BluetoothPrinterHelper.utArg = "";
            }
        }
    }

    public void onEvent(@NonNull EncryptMobileDTO event) {
        if (mBluetoothPrinterView != null) {
            mBluetoothPrinterView.onGetEncryptMobile(event);
        }
    }


    /**
     * 上报同步打印任务
     */
    public void syncPrintTask(String printSerialNumber, String status, String message) {
        // Each printer call that checks the API field does nothing when that field is null.
        if (mBluetoothPrinterAPI != null) {
            mBluetoothPrinterAPI.syncPrintTask(printSerialNumber, status, message);
        }
    }

    /**
     * There are two forms: one with the mail number, and one with only the content and shelf code.
     */
    public void getAdTemplate(String content, String shelfCode, String mailNo) {
        if (mBluetoothPrinterAPI != null) {
            mBluetoothPrinterAPI.getAdTemplate(content, shelfCode, mailNo);
        }
    }

    public void getAdTemplate(String content, String shelfCode) {
        if (mBluetoothPrinterAPI != null) {
            mBluetoothPrinterAPI.getAdTemplate(content, shelfCode);
        }
    }

    /**
     * Builds the JSON argument by string concatenation. Example: time 10:05, rack A-12 and mail
     * 123 give {"mobile":"<station
     * mobile>","time":"10:05","rackNo":"A-12","qrcode":"<qr>","mailNo":"123","stationId":"<id>"}.
     * A null value appears as the text null inside its quotes.
     */
    public void getPrintData(String time, String rackNo, String mailNo) {
        StationLogger.debug("getPrintData: " + rackNo +", "+mailNo);
        Map<String, String> map = new HashMap<>();
        map.put("mailNo", mailNo);
        map.put("shelfCode", rackNo);
        // The statistics event records the mail number, and the rack as shelfCode, before the
        // request is sent.
        MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_PRINT_TEMPLATE", map);
        String url = BluetoothPrinterHelper.getTemplateUrl();
        StringBuilder sbArgs = new StringBuilder();
        sbArgs.append("{");
        sbArgs.append("\"mobile\":\"").append(StationUtils.getStationMobile())
                .append("\",\"time\":\"")
                .append(time)
                .append("\",\"rackNo\":\"")
                .append(rackNo)
                .append("\",\"qrcode\":\"")
                .append(BluetoothPrinterHelper.getQrCode())
                .append("\",\"mailNo\":\"")
                .append(mailNo)
                .append("\",\"stationId\":\"")
                .append(StationUtils.getStationId())
                .append("\"");
        sbArgs.append("}");
        // The template URL from BluetoothPrinterHelper is sent together with the built arguments.
        mBluetoothPrinterAPI.getPrintData(url, sbArgs.toString());
    }

    public void getBluetoothPrinterTemplate() {
        mBluetoothPrinterAPI.getBluetoothPrinterTemplate();
    }

    public void getEncryptMobile(String mobile) {
        if (mBluetoothPrinterAPI != null) {
            mBluetoothPrinterAPI.getEncryptMobile(mobile);
        }
    }
}
