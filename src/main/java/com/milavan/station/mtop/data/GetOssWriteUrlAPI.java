/*
 * Fetches upload credentials from the backend in two blocking forms and also relays an
 * asynchronous signed-URL reply onto the bus. getOssStsPolicy and getosswriteurl each build a
 * request, wait on mMtopUtil.requestSync and return its value, or null on any exception. The
 * onEvent handlers turn a matching response or error into an OssWriteUrlEvent.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.OssWriteUrlEvent;
import com.milavan.station.mtop.api.IGetOssWriteUrlAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationGetOssPolicyRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationComplainOsssignGetRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainOsssignGetResponse;
import com.milavan.station.common_business.upload.OSSSTSPolicyModel;

public class GetOssWriteUrlAPI extends BaseAPI implements IGetOssWriteUrlAPI {

    @Nullable
    protected static GetOssWriteUrlAPI instance;

    protected GetOssWriteUrlAPI()
    {
    }

    @Nullable
    public static GetOssWriteUrlAPI getInstance()
    {
        if(instance == null)
            instance = new GetOssWriteUrlAPI();
        return instance;
    }

    @Override
    public OSSSTSPolicyModel getOssStsPolicy(String type){
        MtopMilavanStationGetOssPolicyRequest req=new MtopMilavanStationGetOssPolicyRequest();
        // The type argument is sent as the region id.
        req.setRegionId(type);

        try {
            // The synchronous result is cast to String and parsed by fastjson into the policy
            // model; a failed call, a non-string result and a parse error all land in the catch,
            // get printed and yield null.
            String result = (String) mMtopUtil.requestSync(req);
            return JSON.parseObject(result, OSSSTSPolicyModel.class);
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_OSS_WRITE_URL.ordinal();
    }

    @Override
    public @Nullable String getosswriteurl(String type) {
        MtopMilavanStationPoststationComplainOsssignGetRequest req=new MtopMilavanStationPoststationComplainOsssignGetRequest();
        // type is sent as the request content, and the raw string result is returned without
        // parsing; any exception gives null.
        req.setContent(type);

        try{
            return (String) mMtopUtil.requestSync(req);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }



    public void onEvent(@NonNull MtopMilavanStationComplainOsssignGetResponse event) {
        Result<String> result = event.getData();
        // Success needs a non-null result, a true flag and a non-null model; otherwise a failed
        // event with a null URL is posted.
        if (result != null && result.getSuccess() && result.getModel()!=null) {
            mEventBus.post(new OssWriteUrlEvent(true, result.getModel()));
        } else {
            mEventBus.post(new OssWriteUrlEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            // Only errors with this request type are handled, and they post a failed event with
            // the error code attached.
            mEventBus.post(new OssWriteUrlEvent(false, null).setErrorCode(event.getErrorCode()));
        }
    }
}
