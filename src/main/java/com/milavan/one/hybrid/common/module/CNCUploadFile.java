/*
 * Offers file upload to H5 and Weex pages by reusing CNCUploadImage.upload. A file therefore goes
 * through the same path checks and the same host upload adapter as an image, and its file type is
 * never checked. The answer, either the adapter's response or a failed check, arrives through a
 * callback that each entry point wraps around its own reply channel.
 */
package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 文件上传模块: uploads a local file through the host app's upload adapter.
 */
@CNCHybridModule
public class CNCUploadFile extends BaseCNCHybridModule {

    private static final String ACTION_UPLOAD_FILE = "uploadFile";

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_UPLOAD_FILE);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        // The path comes from the "path" field of the H5 data, and a failed check answers through
        // this same callback.
        CNCUploadImage.upload(this, getStringFromH5Data(event, "path"), new IHybridCallback() {
            @Override
            public void onResult(HybridResponse response) {
                sendResultToH5(bridgeContext, response);
            }
        });
        return true;
    }

    @JSMethod
    public void uploadFile(String path, final JSCallback callback) {
        try {
            CNCUploadImage.upload(this, path, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}
