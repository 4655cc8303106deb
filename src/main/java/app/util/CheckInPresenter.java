/*
 * Runs the check-in screen's requests and passes their answers to up to four view interfaces, each
 * set separately and possibly never set. init, reset, saveStorageInfo and queryAdTemplate start
 * calls and return nothing. Answers come back through the onEvent handlers or the check-in request
 * callback, and each one calls its view only when that view is set. A successful save is also
 * cached in PrintDataCache for label printing. Setting an ad template also updates the static
 * BluetoothPrinterHelper.utArg, which other printing code reads.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.milavan.station.bus.event.PrintResultEvent;
import com.milavan.station.bus.event.StationConfigEvent;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.EncryptMobileDTO;
import com.milavan.station.common_business.model.MtBCommonCheckInResultData;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.iview.IBluetoothPrinterView;
import com.milavan.station.common_business.widget.iview.ICommonWareHousingView;
import com.milavan.station.common_business.widget.iview.IKeepInpackageModeSettingView;
import com.milavan.station.common_business.widget.iview.IWareHousingView;
import com.milavan.station.foundation.nui.TtsBasicPlayer;
import com.milavan.station.mtop.data.QueryStationConfigAPI;
import com.milavan.station.ui.presenter.CommonWareHousingPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The check-in screen's presenter: CommonWareHousingPresenter for the common_business view
 * interfaces. Check-ins go through CheckInRequest and station info through StationInfoApi; label
 * printing uses the inherited printer API. A successful check-in is kept in PrintDataCache for its
 * label.
 */
public class CheckInPresenter extends CommonWareHousingPresenter {
    /**
     * Any of these may be null. Every handler below checks its view first, so the view calls for
     * an answer that arrives before the matching setter has run are skipped rather than failing.
     */
    private IWareHousingView wareHousingView;
    private IKeepInpackageModeSettingView keepInPackageModeSettingView;
    private ICommonWareHousingView commonWareHousingView;
    private IBluetoothPrinterView bluetoothPrinterView;

    public void setWareHousingView(IWareHousingView view) {
        this.wareHousingView = view;
    }

    public void setKeepInPackageModeSettingView(IKeepInpackageModeSettingView view) {
        this.keepInPackageModeSettingView = view;
    }

    public void setCommonWareHousingView(ICommonWareHousingView view) {
        this.commonWareHousingView = view;
    }

    public void setBluetoothPrinterView(IBluetoothPrinterView view) {
        this.bluetoothPrinterView = view;
    }

    /** Asks once for the keep-in-package mode setting. */
    public void init() {
        // Nothing is returned. The keep-in-package view learns whether the load succeeded or
        // failed in onEvent(StationConfigEvent).
        QueryStationConfigAPI.getInstance().queryStationConfigByKey("keepInpackageMode");
    }

    /** Loads the station info again (on entry, after a mode switch or the settings page). */
    public void reset() {
        // onEvent(StationInfoEvent) hides the progress mask and hands the loaded station info to
        // the warehousing view.
        StationInfoApi.getInstance().requestStationInfo();
    }

    public void playSoundByTTS(String text) {
        // Null or empty text is skipped, so the player is never asked to speak nothing.
        if (!TextUtils.isEmpty(text)) {
            TtsBasicPlayer.getInstance().play(text, "CheckInPresenter");
        }
    }

    public void saveStorageInfo(final String mailNo, String recName, final String mobile, long companyId, String companyName,
                                String cpCode, final String shelfCode, String encryptedMobileKey, int collectOrderType,
                                long expressId, long selectedOperation, String deliveryBizType, String sourceFrom,
                                String lgOrderCode, String stationOrderCode, int sendPackageHomeType, String deviceToken,
                                int mailNoInputType, int mobileInputType, boolean largePackage, boolean freshItem,
                                boolean needRequireLabel, int operateType, String mobileExt, String buildingName,
                                String buildingId, final String picKeys, long relationId, Long expressCnuerId,
                                String encryptLast4Mobile, Map<String, Map<String, String>> transferInfo,
                                String lightBarCode, int checkInMode) {
        // Every argument becomes a string entry. Numbers and flags go through String.valueOf, so
        // companyId 12 becomes "12" and largePackage true becomes "true". Null strings are stored
        // as null values, which HashMap allows.
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        params.put("recName", recName);
        params.put("mobile", mobile);
        params.put("companyId", String.valueOf(companyId));
        params.put("companyName", companyName);
        params.put("cpCode", cpCode);
        params.put("shelfCode", shelfCode);
        params.put("encryptedMobileKey", encryptedMobileKey);
        params.put("collectOrderType", String.valueOf(collectOrderType));
        params.put("expressId", String.valueOf(expressId));
        params.put("selectedOperation", String.valueOf(selectedOperation));
        params.put("deliveryBizType", deliveryBizType);
        params.put("sourceFrom", sourceFrom);
        params.put("lgOrderCode", lgOrderCode);
        params.put("stationOrderCode", stationOrderCode);
        params.put("sendPackageHomeType", String.valueOf(sendPackageHomeType));
        params.put("deviceToken", deviceToken);
        params.put("mailNoInputType", String.valueOf(mailNoInputType));
        params.put("mobileInputType", String.valueOf(mobileInputType));
        params.put("largePackage", String.valueOf(largePackage));
        params.put("freshItem", String.valueOf(freshItem));
        params.put("needRequireLabel", String.valueOf(needRequireLabel));
        params.put("operateType", String.valueOf(operateType));
        params.put("mobileExt", mobileExt);
        params.put("buildingName", buildingName);
        params.put("buildingId", buildingId);
        params.put("picKeys", picKeys);
        params.put("relationId", String.valueOf(relationId));
        // expressCnuerId is boxed and may be null. In that case the key is left out, because
        // String.valueOf would otherwise send the text "null".
        if (expressCnuerId != null) {
            params.put("expressCnuerId", String.valueOf(expressCnuerId));
        }
        params.put("encryptLast4Mobile", encryptLast4Mobile);
        // The nested map is sent as one JSON string, for example {"a":{"b":"c"}}. A null map
        // leaves the key out.
        if (transferInfo != null) {
            params.put("transferInfo", JSON.toJSONString(transferInfo));
        }
        params.put("lightBarCode", lightBarCode);
        params.put("checkInMode", String.valueOf(checkInMode));
        // When success is true and data is non-null, the view gets the data even if
        // data.isSuccess() is false. onSaveStorageInfoFailed is called only when the request
        // itself failed or returned no data.
        new CheckInRequest().request(params, (success, data, extra, message) -> {
            if (success && data != null) {
                if (data.isSuccess()) {
                    // Each value returned by the server wins when it is non-empty; otherwise the
                    // entered value is cached. For example, an empty returned shelf code keeps the
                    // typed shelfCode for the label.
                    String seqNum = TextUtils.isEmpty(data.getShelfCode()) ? shelfCode : data.getShelfCode();
                    String printMobile = TextUtils.isEmpty(data.getMobile()) ? mobile : data.getMobile();
                    PrintDataCache.getInstance().put(TextUtils.isEmpty(data.getMailNo()) ? mailNo : data.getMailNo(), seqNum, printMobile);
                }
                // This runs whatever data.isSuccess() says, so the view must check the inner
                // result itself.
                if (commonWareHousingView != null) {
                    commonWareHousingView.onSaveStorageInfoSuccess(data, picKeys);
                }
            } else if (commonWareHousingView != null) {
                // retCode is read from extra and turned into text. A missing extra or key gives
                // null, so the view may get a null code alongside mailNo and message.
                Object retCode = extra != null ? extra.get("retCode") : null;
                commonWareHousingView.onSaveStorageInfoFailed(mailNo, message, retCode != null ? String.valueOf(retCode) : null);
            }
        });
    }

    public void queryAdTemplate(String mailNo, String mobile, String encrypt) {
        // No result is returned here. The template's view handling and ad reporting are in
        // onEvent(BluetoothPrinterAdTemplateDTO).
        mBluetoothPrinterAPI.getAdTemplate(mailNo, mobile, encrypt);
    }

    public void onEvent(@NonNull StationInfoEvent event) {
        if (wareHousingView == null) {
            return;
        }
        // The mask is hidden before the result is checked, so a failed or empty load also ends the
        // wait.
        wareHousingView.showProgressMask(false);
        if (event.isSuccess() && event.getData() != null && event.getData().stationInfoMtopDTO != null) {
            StationInfoData stationInfo = event.getData().stationInfoMtopDTO;
            // The previous shelf mode is read before setStationInfo replaces the stored info, so
            // the view can compare the old mode with the new one.
            int lastShelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
            StationAndDeviceInfoUtils.getInstance().setStationInfo(stationInfo, event.getData().loginTbUserId);
            wareHousingView.onUpdateStationInfo(stationInfo, lastShelfMode);
        }
    }

    @Override
    public void onEvent(@NonNull StationConfigEvent event) {
        // The base presenter handles the event first. The keep-in-package view then gets the data
        // on success or a failure call otherwise.
        super.onEvent(event);
        if (keepInPackageModeSettingView != null) {
            if (event.isSuccess()) {
                keepInPackageModeSettingView.onRemoteKeepInPackageModeSettingLoadSuccess(event.getData());
            } else {
                keepInPackageModeSettingView.onRemoteKeepInPackageModeSettingLoadFailed();
            }
        }
    }

    @Override
    public void onEvent(@NonNull PrintResultEvent event) {
        if (bluetoothPrinterView != null) {
            bluetoothPrinterView.onGetPrinterData(event.isSuccess(), event.getData(), event.getSecondData());
        }
    }

    @Override
    public void onEvent(@NonNull BluetoothPrinterAdTemplateDTO event) {
        // With no printer view set, nothing happens here, and utArg keeps whatever value it had
        // before.
        if (bluetoothPrinterView != null) {
            bluetoothPrinterView.onGetAdTemplate(event);
            // Non-empty utLdArgs are reported to the ad server and kept in the static utArg. Empty
            // args reset utArg to "" so a previous template's args are not carried over to this
            // label.
            if (!TextUtils.isEmpty(event.getUtLdArgs())) {
                mBluetoothPrinterAPI.reportAdServer(event.getUtLdArgs());
                BluetoothPrinterHelper.utArg = event.getUtLdArgs();
            } else {
                BluetoothPrinterHelper.utArg = "";
            }
        }
    }

    public void onEvent(@NonNull EncryptMobileDTO event) {
        if (bluetoothPrinterView != null) {
            bluetoothPrinterView.onGetEncryptMobile(event);
        }
    }
}
