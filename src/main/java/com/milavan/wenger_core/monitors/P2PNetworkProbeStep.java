/*
 * Probes the device's local IP address and NAT type and reports them as a P2PNetwork event through
 * DefaultReporter. It then sends them in the extFeature JSON of an UpdateDeviceInfoRequest that
 * also carries the device id and product code. The request is made synchronously inside this
 * NRPFASync step's run. A successful response with data becomes the result, as JSON. Anything else
 * sets the response message as the error.
 */
package com.milavan.wenger_core.monitors;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.reporter.DefaultReporter;
import com.milavan.wenger_apm.thing.P2PNetwork;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_init.model.request.UpdateDeviceInfoRequest;
import com.milavan.wenger_init.model.response.UpdateDeviceInfoResponse;
import com.milavan.wenger_init.utils.P2PNetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 探测设备NAT类型和内网IP，上报给服务器
 */
public class P2PNetworkProbeStep extends NRPFASync {

    private static final String TAG = "P2P|P2PNetworkProbeStep";

    @Override
    public void run() {
        Map<String, Object> params = new HashMap<>();
        UpdateDeviceInfoRequest request = new UpdateDeviceInfoRequest();
        request.deviceId = WBasic.getUniqueId();
        request.productCode = WBasic.getProductCode();
        String localIPAddress = P2PNetworkUtils.getLocalIpAddress();
        String natType = P2PNetworkUtils.getNatType();

        WLog.i(TAG, "localIPAddress: " + localIPAddress + " natType: " + natType);

        P2PNetwork p2PNetwork = new P2PNetwork();
        p2PNetwork.localIPAddress = localIPAddress;
        p2PNetwork.natType = natType;
        // The reporter gets the raw values, including ones the checks below leave out of the
        // request.
        new DefaultReporter().reportEvent(P2PNetwork.class.getSimpleName(), p2PNetwork);

        // Values for which StringUtil.isNull holds are left out, so with neither value present
        // extFeature is "{}".
        if (!StringUtil.isNull(localIPAddress)) {
            params.put("localIPAddress", localIPAddress);
        }

        if (!StringUtil.isNull(natType)) {
            params.put("natType", natType);
        }

        request.extFeature = JSON.toJSONString(params);

        WLog.d(TAG, "request: " + JSON.toJSONString(request));
        // Blocks this step's thread until the HTTP reply arrives.
        HttpResponse response = HttpHelperTio.syncRequest(request, UpdateDeviceInfoResponse.class);

        WLog.d(TAG, "response: " + JSON.toJSONString(response));

        // A success with null data is also treated as an error and falls through to setError.
        if (response.isSuccess) {
            if (response.data != null) {
                setResult(JSON.toJSONString(response.data));
                return;
            }
        }
        setError(response.msg);


    }
}
