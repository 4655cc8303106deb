/*
 * Performs one device-activation call as an asynchronous step. The constructor stores the
 * identifiers. run() copies them into an ActivateDeviceRequest and sends it synchronously through
 * HttpHelperTio. The response data, serialized to JSON, goes to setResult; otherwise the response
 * message goes to setError.
 */
package com.milavan.wenger_init.process.async;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;
import com.milavan.wenger_init.model.request.ActivateDeviceRequest;
import com.milavan.wenger_init.model.response.ActivateDeviceResponse;

public class ActivateDeviceStep extends NRPFASync {
    private static final String TAG="ActivateDeviceStep";
    private String productCode;
    private String deviceId;

    private String activationCode;

    /**
     * Stays null when the three-argument constructor is used, so run() then sends a null
     * parentDeviceId.
     */
    private String parentDeviceId;

    public ActivateDeviceStep(String deviceId, String activationCode, String productCode) {
        this.deviceId = deviceId;
        this.activationCode=activationCode;
        this.productCode=productCode;
        WLog.i(TAG,"入参："+"productCode: "+productCode+" deviceId: "+deviceId+" activationCode: "+activationCode);
    }
    /**
     * Same as the three-argument constructor, but also records the parent device, which run()
     * copies into the request.
     */
    public ActivateDeviceStep(String deviceId, String activationCode, String productCode,String parentDeviceId) {
        this.deviceId = deviceId;
        this.activationCode=activationCode;
        this.productCode=productCode;
        this.parentDeviceId=parentDeviceId;
        WLog.i(TAG,"入参："+"productCode: "+productCode+" deviceId: "+deviceId+" activationCode: "+activationCode+" parentDeviceId: "+parentDeviceId);
    }

    @Override
    public void run() {
        ActivateDeviceRequest request=new ActivateDeviceRequest();
        request.deviceId=deviceId;
        request.activationCode=activationCode;
        request.productCode=productCode;
        request.parentDeviceId=parentDeviceId;
        WLog.d(TAG,"request: "+JSON.toJSONString(request));
        HttpResponse res=HttpHelperTio.syncRequest(request,ActivateDeviceResponse.class);
        WLog.d(TAG,"response: "+JSON.toJSONString(res));
        // Success needs both the isSuccess flag and non-null data. A response flagged successful
        // but carrying null data still goes to setError with res.msg.
        if(res.isSuccess&&res.data!=null)
        {
            setResult(JSON.toJSONString(res.data));
        }
        else
        {
            setError(res.msg);
        }
    }
}
