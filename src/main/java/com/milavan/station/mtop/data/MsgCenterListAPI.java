/*
 * Sends two kinds of requests, a paged query of message-centre messages and a check for an app hot
 * patch, and turns each reply into an event on the bus. Each query method fills a request object
 * and passes it to mMtopUtil with a request-type ordinal and the expected response class. The
 * matching onEvent overload then posts a MsgListResult or a MudpUpdateResult. The list query uses
 * this API's own request type and the patch query uses API_ANDFIX_APP_PATCH, so the error handler
 * turns only list errors into failure events.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IMsgCenterListAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationMessagecenterMessageQueryRequest;
import com.milavan.station.mtop.business.request.MtopClientMudpUpdateRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQuerymessagesResponse;
import com.milavan.station.mtop.business.response.MtopClientMudpUpdateResponse;
import com.milavan.station.mtop.business.response.MtopClientMudpUpdateResponseData;

import java.util.List;

import com.milavan.station.model.event.MtopErrorEvent;
import app.util.StationConstants;
import com.milavan.station.bus.event.MsgListResult;
import com.milavan.station.bus.event.MudpUpdateResult;

/**
 * 消息中心的消息列表
 *  数据在MtopMilavanStationPoststationQuerymessagesResponse
 */
public class MsgCenterListAPI extends BaseAPI implements IMsgCenterListAPI {

    @Nullable
    protected static MsgCenterListAPI instance;

    protected MsgCenterListAPI() {

    }


    @Nullable
    public static MsgCenterListAPI getInstance() {
        if (instance == null) {
            instance = new MsgCenterListAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_MSGCENTER_LIST.ordinal();
    }

    public void onEvent(@NonNull MtopClientMudpUpdateResponse response) {
        MtopClientMudpUpdateResponseData data = response.getData();
        // Any non-null data counts as a successful call, and the update flag and hotpatch payload
        // are passed on as returned.
        if (data != null) {
            mEventBus.post(new MudpUpdateResult(true, data.isHasUpdate(), data.getHotpatch()));
        } else {
            mEventBus.post(new MudpUpdateResult(false, false, null));
        }
    }

    @Override
    public void queryAndfixPatch(String appVersion) {
        MtopClientMudpUpdateRequest request = new MtopClientMudpUpdateRequest();
        // The identifier sent is the fixed wireless-channel constant, not a caller argument.
        request.setIdentifier(StationConstants.wirelessChannel);
        request.setAppVersion(appVersion);
        mMtopUtil.sendRequest(request, ECNMtopRequestType.API_ANDFIX_APP_PATCH.ordinal(), MtopClientMudpUpdateResponse.class);
    }

    @Override
    public void queryMsgCenterList(int pageNum, int pagesize, boolean onlyNotRead) {
        MtopMilavanStationPoststationMessagecenterMessageQueryRequest request = new MtopMilavanStationPoststationMessagecenterMessageQueryRequest();
        request.setPageIndex(pageNum);
        request.setPageSize(pagesize);
        request.setOnlyNotRead(onlyNotRead);
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanStationPoststationQuerymessagesResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationQuerymessagesResponse response) {
        Result<List<MBStationMessageDTO>> data = response.getData();
        // Only a successful reply posts anything here; a null or unsuccessful result produces no
        // MsgListResult from this handler.
        if (data != null && data.getSuccess()) {
            mEventBus.post(new MsgListResult(true, data.getModel()));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        // Errors tagged with any other request type, including the patch query, are ignored. A
        // matching error posts a failure that carries whether it was a system error.
        if (errorEvent.getRequestType() == getRequestType()) {
            mEventBus.post(new MsgListResult(false, null).setSystemError(errorEvent.isSystemError()));
        }
    }

}
