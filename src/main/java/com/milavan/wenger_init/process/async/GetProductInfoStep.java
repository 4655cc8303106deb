/*
 * Fetches product information for a single product code as an asynchronous step. run() builds a
 * GetProductInfoRequest from the stored code and sends it synchronously. It passes the response
 * data, serialized to JSON, to setResult, or the response message to setError.
 */
package com.milavan.wenger_init.process.async;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;
import com.milavan.wenger_init.model.request.GetProductInfoRequest;
import com.milavan.wenger_init.model.response.GetProductInfoResponse;

public class GetProductInfoStep extends NRPFASync {
    private static final String TAG = "GetProductInfoStep";
    private String productCode;

    public GetProductInfoStep(String productCode) {
        this.productCode = productCode;
        WLog.i(TAG,"入参："+"productCode: "+productCode);
    }

    @Override
    public void run() {
        GetProductInfoRequest request=new GetProductInfoRequest(productCode);
        WLog.d(TAG,"request: "+JSON.toJSONString(request));
        HttpResponse res=HttpHelperTio.syncRequest(request,GetProductInfoResponse.class);
        WLog.d(TAG,"response: "+JSON.toJSONString(res));
        // A response marked successful but with null data is still reported through setError.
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
