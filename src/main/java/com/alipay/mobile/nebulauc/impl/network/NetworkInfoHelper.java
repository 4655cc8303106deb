/*
 * Tags an outgoing H5 request with tracking data from its page: the source scene ID, a
 * main-document flag and the page trace token.
 */
package com.alipay.mobile.nebulauc.impl.network;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.TransportConstants;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class NetworkInfoHelper {
    private static final String TAG = "NetworkInfoHelper";

    public static void addTrackInfo(H5HttpUrlRequest request, H5Page h5Page, boolean isMainDoc){
        // A null request or page leaves the request untouched.
        if(request != null && h5Page != null){
            try{
                Bundle bundle = h5Page.getParams();
                String sceneId = H5Utils.getString(bundle, "schemeInnerSource");
                // schemeInnerSource is preferred and ap_framework_sceneId is read only when it is
                // empty; the tag is added even if both are empty.
                if(TextUtils.isEmpty(sceneId)) sceneId = H5Utils.getString(bundle, "ap_framework_sceneId");
                request.addTags(TransportConstants.KEY_JUMP_SRC_APPID, sceneId);

                if(isMainDoc) request.addTags(TransportConstants.KEY_IS_H5_MAIN_DOC_REQ, "true");

                H5PageData h5PageData = h5Page.getPageData();
                // Without page data the trace ID tag is skipped, but the tags already added stay
                // on the request.
                if(h5PageData == null) return;
                request.addTags(TransportConstants.KEY_H5_PAGE_TRACE_ID, h5PageData.getPageToken());
            }catch (Throwable e){
                // Any failure while tagging is logged and swallowed, so the method returns
                // normally and the request keeps whatever tags were added.
                H5Log.e(TAG, "addTrackInfo :", e);
            }
        }
    }
}
