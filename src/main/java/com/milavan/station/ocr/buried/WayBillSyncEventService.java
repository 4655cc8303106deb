/*
 * Sends one waybill event to a remote MTOP API as an asynchronous POST. The constructor takes the
 * Mtop instance for the given context and looks up an optional IRequestParams provider through
 * ARouter. buildRequest puts the waybill code, event code and event info into a map under the keys
 * mailNo, eventName and eventContent, adds any extra body fields from that provider, and
 * serializes the map as the request data. request then adds any extra headers and 3-second connect
 * and socket timeouts before it fires the call.
 */
package com.milavan.station.ocr.buried;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

class WayBillSyncEventService {

    private static final String API_NAME = "mtop.milavan.station.community.waybill.syncevent";

    private static final String API_VERSION = "1.0";

    private static final String TAG = "WayBillSyncEventService";

    IRequestParams requestParams;

    final Context context;

    final Mtop mtop;

    WayBillSyncEventService(Context context) {
        this.context = context;
        this.mtop = Mtop.instance(null, context);

        try {
            // If the lookup throws, requestParams stays null; buildRequest and request both check
            // it for null, so events are still sent, only without the extra body fields or
            // headers.
            requestParams = ARouter.getInstance().navigation(IRequestParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    MtopRequest buildRequest(String waybillCode, String eventCode, String eventInfo) {
        try {
            Map<String, String> requestBody = new HashMap<>();
            requestBody.put("mailNo", waybillCode);
            requestBody.put("eventName", eventCode);
            requestBody.put("eventContent", eventInfo);

            if (requestParams != null && requestParams.extParams() != null) {
                // These are merged after the three fixed keys, so an extra parameter named mailNo,
                // eventName or eventContent replaces the event's own value.
                requestBody.putAll(requestParams.extParams());
            }

            String body = ReflectUtil.convertMapToDataStr(requestBody);

            MtopRequest request = new MtopRequest();
            request.setApiName(API_NAME);
            request.setVersion(API_VERSION);
            request.setNeedSession(false);
            request.setNeedEcode(false);
            request.setData(body);
            return request;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    ApiID request(String eventCode, String waybillCode, String eventInfo) {
        // request takes eventCode first while buildRequest takes waybillCode first, so the two are
        // swapped back here; keep both orders in mind when changing either signature.
        MtopRequest request = buildRequest(waybillCode, eventCode, eventInfo);

        MtopBuilder builder = mtop.build(request, mtop.getTtid());

        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                // result is not handled
            }
        });

        builder.reqMethod(MethodEnum.POST);

        if (requestParams != null && requestParams.extHeaderParams() != null) {
            builder.headers(requestParams.extHeaderParams());
        }

        builder.setConnectionTimeoutMilliSecond(3000);
        builder.setSocketTimeoutMilliSecond(3000);

        // Returns the ApiID as soon as the call is queued, without waiting, so a caller learns
        // nothing from it about whether the server accepted the event.
        return builder.asyncRequest();
    }

}
