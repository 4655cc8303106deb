/*
 * Searches packages by keyword, status and date range with paging, and posts the outcome as a
 * MultiPackageResult on the event bus. packageOrderSearchV2 copies every argument into one request
 * sent under this API's request type. The response handler posts exactly one result per reply. The
 * error handler posts a failure only for errors carrying that same type. The last built result is
 * kept in mOrderSearchEvent.
 */
package com.milavan.station.mtop.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.MultiPackageModel;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IPackageManagerSearchAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationSearchOrderV2Request;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationSearchOrderV2Response;

import com.milavan.station.model.event.MtopErrorEvent;
import app.util.MultiPackageResult;

/**
 *  按状态筛选包裹的 API
 */
public class PackageManagerSearchAPI extends BaseAPI implements IPackageManagerSearchAPI {

    /**
     * Overwritten on every reply or matching error, so it holds only the most recent result.
     */
    private MultiPackageResult mOrderSearchEvent = null;
    protected static PackageManagerSearchAPI mInstance = null;

    protected PackageManagerSearchAPI() {

    }

    public static synchronized PackageManagerSearchAPI getInstance() {
        if (mInstance == null) {
            mInstance = new PackageManagerSearchAPI();
        }
        return mInstance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_PACKAGE_MANAGER_ORDERSEARCH_V2.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationSearchOrderV2Response response) {

        Result<MultiPackageModel> data = response.getData();
        if (data != null) {
            // The success flag, model and message come straight from the server, so an
            // unsuccessful reply still posts whatever model and message it carried.
            mOrderSearchEvent = new MultiPackageResult(data.getSuccess(), data.getModel());
            mOrderSearchEvent.setMessage(data.getMsgInfo());
        } else {
            // A missing result is treated as a failure with a fixed message, so subscribers still
            // receive one event per reply.
            mOrderSearchEvent = new MultiPackageResult(false, null);
            mOrderSearchEvent.setMessage("无法获取包裹数据，请稍后再试");
        }
        mEventBus.post(mOrderSearchEvent);
    }

    @Override
    public void packageOrderSearchV2(String keyWord, String statusType, String fromDate, String toDate, int pageIndex, int pageSize, String sourceFrom) {

        MtopMilavanStationPoststationSearchOrderV2Request searchOrderRequest = new MtopMilavanStationPoststationSearchOrderV2Request();
        searchOrderRequest.setKeyWord(keyWord);
        searchOrderRequest.setStatusType(statusType);
        searchOrderRequest.setFromDate(fromDate);
        searchOrderRequest.setToDate(toDate);
        searchOrderRequest.setPageIndex(pageIndex);
        searchOrderRequest.setPageSize(pageSize);
        searchOrderRequest.setSourceFrom(sourceFrom);

        mMtopUtil.sendRequest(searchOrderRequest, getRequestType(), MtopMilavanStationPoststationSearchOrderV2Response.class);
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        String defaultMessage = "无法获取包裹数据，请稍后再试";
        if (errorEvent != null && errorEvent.getRequestType() == getRequestType()) {
            mOrderSearchEvent = new MultiPackageResult(false, null);
            // An empty error message falls back to the default text; otherwise the server's
            // message is used as is.
            mOrderSearchEvent.setMessage(TextUtils.isEmpty(errorEvent.getMessage()) ? (defaultMessage) : errorEvent.getMessage());
            mEventBus.post(mOrderSearchEvent);
        }
    }

}
