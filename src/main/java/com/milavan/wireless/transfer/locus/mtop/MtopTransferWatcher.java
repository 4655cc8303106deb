/*
 * Turns each locus upload into one asynchronous POST to the gateway and passes the outcome to
 * whatever callback is set when the answer arrives. setCallback may run before or after
 * notifyUpload, because the listener reads the field only on finish: a callback set in between
 * still gets the answer, and one reset to null drops it. isValid and getUserId both depend on the
 * application that ApplicationUtil holds.
 */
package com.milavan.wireless.transfer.locus.mtop;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The locus upload over the app's Mtop gateway ("private_mtop"): each upload is one call of
 * API_NAME with the topic, the records' JSON and the request id, for the user that Locus.init was
 * given; the gateway's answer goes to the callback with the upload's request id.
 */
public class MtopTransferWatcher implements ITransferWatcher {

    static final String API_NAME = "mtop.milavan.wireless.locus.report";

    private volatile ITransferCallback callback;

    @Override
    public void init() {
    }

    @Override
    public boolean isValid() {
        return ApplicationUtil.getApplication() != null;
    }

    @Override
    public String getUserId() {
        return LocusConfig.getUserId(ApplicationUtil.getApplication());
    }

    @Override
    public void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public void notifyUpload(final String topic, String content, final String requestId) {
        // The true argument keeps insertion order, so the request body lists topic, userId,
        // content and requestId in that order.
        JSONObject data = new JSONObject(true);
        data.put("topic", topic);
        // The user id is read again on each upload, so a change of user applies from the next call
        // on.
        data.put("userId", getUserId());
        data.put("content", content);
        data.put("requestId", requestId);
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion("1.0");
        request.setData(data.toJSONString());
        Mtop.instance(ApplicationUtil.getApplication()).build(request, null).reqMethod(MethodEnum.POST)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                        ITransferCallback cb = callback;
                        MtopResponse response = event.getMtopResponse();
                        if (cb == null) {
                            return;
                        }
                        // A null response or any API result that is not a success counts as a
                        // failure; the failure carries the gateway's message and code, and both
                        // are null when there is no response.
                        if (response != null && response.isApiSuccess()) {
                            cb.onSuccess(topic, requestId, response.getRetCode());
                        } else {
                            cb.onFail(response == null ? null : response.getRetMsg(), topic, requestId,
                                    response == null ? null : response.getRetCode());
                        }
                    }
                }).asyncRequest();
    }
}
