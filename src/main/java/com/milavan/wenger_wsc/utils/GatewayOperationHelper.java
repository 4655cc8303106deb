/*
 * Queries an edge gateway for its sub-device list and turns the outcome into a single Response
 * holding a list of EdgeDevice. Callers get one shared instance through getInstance and call
 * queryEdgeDeviceList with a DeviceModel. That method returns early when the model has no IP.
 * Otherwise it sends the query action through EdgeServiceManager and copies either the device list
 * or the success flag, error code and message into a new Response. Exceptions from the request are
 * logged and returned as a failed Response rather than thrown.
 */
package com.milavan.wenger_wsc.utils;

import android.text.TextUtils;

import com.milavan.iot.edge.model.EdgeDevice;
import com.milavan.iot.edge.network.model.Response;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DeviceUtil;
import com.milavan.wenger_wsc.model.DeviceModel;
import com.milavan.wenger_wsc.model.QueryDeviceResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ConfigPayload;
import app.util.EdgeServiceManager;

public class GatewayOperationHelper {

    /**
     * Action string sent to the gateway to ask for its device list.
     */
    public static final String ACTION_QUERY_DEVICE_LIST = "query_device";
    private static final int MICRO_SERVER_PORT = 16665;
    private static final String HTTP_PREFIX = "http://";
    private static final String TAG = "GatewayOperationHelper";
    /**
     * Built eagerly at class load, and the private constructor keeps it the only instance.
     */
    private static final GatewayOperationHelper INSTANCE = new GatewayOperationHelper();

    private GatewayOperationHelper() {
    }

    public static GatewayOperationHelper getInstance() {
        return INSTANCE;
    }

    public Response<List<EdgeDevice>> queryEdgeDeviceList(DeviceModel model) {
        Response<List<EdgeDevice>> resultResponse =null;
        Map<String, Object> args = new HashMap<>();
        args.put("edgebox_id", DeviceUtil.getDeviceID());
        args.put("sub_id", model.getSid());
        // The request body carries only the sub id; the other EdgeDevice fields keep their
        // defaults.
        EdgeDevice edgeDevice = new EdgeDevice();
        edgeDevice.sid = model.getSid();
        // A null or empty IP leaves nowhere to send the request, so the notFoundGateway response
        // is returned without any network call.
        if (TextUtils.isEmpty(model.getIp())) {
            args.put("errorMsg", Response.notFoundGateway());
            return Response.notFoundGateway();

        }
        resultResponse = new Response<>();
        try {
            Response<QueryDeviceResult> result = EdgeServiceManager.getInstance().request(model.getIp(), new ConfigPayload(),
                    ACTION_QUERY_DEVICE_LIST, edgeDevice, QueryDeviceResult.class);

            // On failure the payload is cleared and the gateway's own error code and message are
            // copied, so callers see the remote reason.
            if (!result.isSuccess()) {
                resultResponse.setSuccess(false);
                resultResponse.setPayload(null);
                resultResponse.setErrorCode(result.getErrorCode());
                resultResponse.setErrorMsg(result.getErrorMsg());
                args.put("errorMsg", result.getErrorMsg());
                args.put("errorCode", result.getErrorCode());
            } else {
                resultResponse.setSuccess(true);
                // A null payload, a null list and an empty list all give success true with a null
                // payload. For example, an empty devlist yields success true and payload null, so
                // callers must check the payload, not just success.
                if (result.getPayload() != null && result.getPayload().devlist != null && !result.getPayload().devlist.isEmpty()) {
                    resultResponse.setPayload(result.getPayload().devlist);
                } else {
                    resultResponse.setPayload(null);
                }
            }
        } catch (Exception exp) {
            // Any exception, including runtime ones, becomes success false with the exception
            // message, and no error code is set.
            WLog.e(TAG, "queryEdgeDeviceList error=" + exp.getMessage());
            resultResponse.setSuccess(false);
            resultResponse.setErrorMsg(exp.getMessage());
            args.put("errorMsg", exp.getMessage());
        }
        return resultResponse;
    }
}
