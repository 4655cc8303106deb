/*
 * Registers a device as an asynchronous step. The constructor stores the device id, name and
 * product code. run() copies them into a RegisterDeviceRequest and sends it synchronously. The
 * data serialized to JSON goes to setResult, or the response message goes to setError.
 */
package com.milavan.wenger_init.process.async;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;
import com.milavan.wenger_init.model.request.RegisterDeviceRequest;
import com.milavan.wenger_init.model.response.RegisterDeviceResponse;

public class RegisterDeviceStep extends NRPFASync {
    private static final String TAG="RegisterDeviceStep";
    private String name;
    private String productCode;
    private String deviceId;

    public RegisterDeviceStep(String deviceId, String name, String productCode) {
        this.deviceId = deviceId;
        this.name = name;
        this.productCode=productCode;
        WLog.i(TAG,"入参："+"productCode: "+productCode+" deviceId: "+deviceId+" name: "+name);
    }

    @Override
    public void run() {
        // Only these three fields are set, so every other request field keeps its default value.
        RegisterDeviceRequest request=new RegisterDeviceRequest();
        request.deviceId=deviceId;
        request.name=name;
        request.productCode=productCode;
        WLog.d(TAG,"request: "+JSON.toJSONString(request));
        HttpResponse res=HttpHelperTio.syncRequest(request,RegisterDeviceResponse.class);
        WLog.d(TAG,"response: "+JSON.toJSONString(res));
        // Both conditions must hold; a successful flag with null data takes the setError branch.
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
