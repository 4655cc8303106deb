/*
 * Builds the request action that fetches map marker data through the SDK's shared HTTP engine.
 */
package com.milavan.sdk.deliverymap.network;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.deliverymap.domain.MapResponse;
import com.milavan.sdk.top.model.TopData;

import workflow.action.ProducerAction;

public class HttpUtils {
    public static ProducerAction<TopData<MapResponse>> getMarkerList(){
        // Each call creates a fresh MapGroupOrderParam.
        return CourierSDK.instance().getHttpEngine().createAction(new MapGroupOrderParam());
    }
}
