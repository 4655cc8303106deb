/*
 * Forwards the find-mobile screen's requests to API singletons and passes the answers back to the
 * view. The requests are the sensitive-info lookup, print data, ad template, return to company and
 * package search. Answers arrive as typed events at the onEvent overloads, and each overload maps
 * one event type to one view callback. Three handlers call the view without a null check, so
 * setView must run before their events can arrive.
 */
package com.milavan.station.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.common_business.request.deprecated.api.BluetoothPrinterAPI;
import com.milavan.station.common_business.widget.iview.IFindMobileDataView;
import com.milavan.station.mtop.api.IFindMobileDataAPI;
import com.milavan.station.mtop.api.IModifyStationOrderAPI;
import com.milavan.station.mtop.api.IPackageManagerSearchAPI;
import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;
import com.milavan.station.mtop.data.ModifyStationOrderAPI;
import com.milavan.station.mtop.data.PackageManagerSearchAPI;
import com.milavan.station.mtop.findmobile.FindMobileDataAPI;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.MultiPackageResult;
import app.util.CompanyInfoCache;
import app.util.AppLogger;
import com.milavan.station.eventbus.event.ModifyStationOrderEvent;
import app.util.MobileLookupResult;
import app.util.PrinterApi;
import app.util.DecodeResult;

public class FindMobileDataPresenter extends BasePresenter {

    private IFindMobileDataView          mView;
    private IFindMobileDataAPI           findMobileDataAPI           = FindMobileDataAPI.getInstance();
    private PrinterApi                   bluetoothPrinterAPI         = BluetoothPrinterAPI.getInstance();
    private IModifyStationOrderAPI       returnToLogisticCompany     = ModifyStationOrderAPI.getInstance();
    private IPackageManagerSearchAPI     packageManagerSearchAPI     = PackageManagerSearchAPI.getInstance();


    /**
     * When the printer API is null no request is sent; otherwise the trailing argument is always
     * the empty string.
     */
    public void getAdTemplate(String marketingId) {
        if (null != bluetoothPrinterAPI)
            bluetoothPrinterAPI.getAdTemplate(marketingId, "");
    }

    public void getFindMobileData(QueryOrderSensitiveInfoReq queryOrderSensitiveInfoReq) {
        findMobileDataAPI.getFindMobileData(queryOrderSensitiveInfoReq);
    }

    /**
     * Builds the request body as a flat JSON object by string concatenation. For example, time
     * "10:30", rackNo "A-3" and mailNo "777" give
     * {"mobile":"…","time":"10:30","rackNo":"A-3","qrcode":"…","mailNo":"777","stationId":"…"}.
     */
    public void getPrintData(String time, String rackNo, String mailNo) {
        AppLogger.log("getPrintData: " + rackNo + ", " + mailNo);
        String stationMobile = "";
        // Any failure while reading the station mobile is swallowed and the mobile stays empty, so
        // the print request still goes out with "mobile":"".
        try {
            stationMobile = MilavanRuntime.getInstance().getStationInfo().mobile;
        } catch (Exception ignored) {
        }
        String arg = "{\"mobile\":\"" + stationMobile + "\",\"time\":\"" + time + "\"," +
                "\"rackNo\":\"" + rackNo + "\",\"qrcode\":\"" + BluetoothPrinterHelper.getQrCode() + "\"" +
                ",\"mailNo\":\"" + mailNo + "\",\"stationId\":\"" + CompanyInfoCache.getStationId() + "\"}";
        bluetoothPrinterAPI.getPrintData(BluetoothPrinterHelper.getTemplateUrl(), arg);
    }

    public void returnToCompany(String mobile, String logisticsCode, String message) {
        returnToLogisticCompany.returnToLgCompany(mobile, logisticsCode, message);
    }

    public void onEvent(ModifyStationOrderEvent event) {
        if (null != event) {
            mView.onReturnCompany(event.isSuccess(), event.getMessage());
        }
    }

    public void setView(IFindMobileDataView view) {
        this.mView = view;
    }

    public void onEvent(MultiPackageResult event) {
        if (null != event) {
            mView.onSearchQuery(event.isSuccess(), event.getModel(), event.getMessage());
        }
    }

    /**
     * Same as the single-argument form, but it also sends originalPrice.
     */
    public void getAdTemplate(String marketingId, String originalPrice) {
        if (null != bluetoothPrinterAPI)
            bluetoothPrinterAPI.getAdTemplate(marketingId, originalPrice, "");
    }

    public void packageOrderSearchV2(String param, String queryType, String keyword, String packageName, int count, int pageSize, String currentTime) {
        packageManagerSearchAPI.packageOrderSearchV2(param, queryType, keyword, packageName, count, pageSize, currentTime);
    }

    /**
     * Whatever the cause, a failure reaches the view as a bare findMobileDataFailed with no
     * message.
     */
    public void onEvent(MobileLookupResult event) {
        if (event.isSuccess()) {
            mView.findMobileDataSuccess(event.getMobileInfo());
        } else {
            mView.findMobileDataFailed();
        }
    }

    public void onEvent(@NonNull DecodeResult event) {
        if (null != mView) {
            mView.onGetPrinterData(event.isSuccess(), event.getMessage());
        }
    }

    /**
     * utArg is touched only while a view is attached. Non-empty tracking args are reported to the
     * ad server and kept in the static utArg. An empty or null value resets utArg to "" so that
     * args from an earlier template do not linger.
     */
    public void onEvent(@NonNull BluetoothPrinterAdTemplateDTO event) {
        if (null != mView) {
            mView.onGetAdTemplate(event);
            if (!TextUtils.isEmpty(event.getUtLdArgs())) {
                bluetoothPrinterAPI.reportAdServer(event.getUtLdArgs());
                BluetoothPrinterHelper.utArg = event.getUtLdArgs();
            }else {
                BluetoothPrinterHelper.utArg = "";
            }
        }
    }
}
