/*
 * Checks a local file path and passes it to the upload adapter that the host app registered with
 * WeexSDKManager; the adapter's callback carries the answer back to the page. The static upload is
 * shared with CNCUploadFile. A check that fails answers through the callback at once and stops, so
 * the adapter only ever gets a path to an existing file.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 图片上传模块: uploads a local image through the host app's upload adapter.
 */
@CNCHybridModule
public class CNCUploadImage extends BaseCNCHybridModule {

    private static final String ACTION_UPLOAD_IMAGE = "uploadImage";

    /**
     * Each failure here calls back exactly once and returns. When every check passes, the callback
     * goes to the adapter, which answers through it.
     */
    static void upload(BaseCNCHybridModule module, String path, IHybridCallback callback) {
        if (TextUtils.isEmpty(path)) {
            callback.onResult(HybridResponse.newFailResponse(1004, "path is empty!"));
            return;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        // isFile is false both for a missing path and for a directory, and both answer 1004.
        if (!new File(path).isFile()) {
            callback.onResult(HybridResponse.newFailResponse(1004, "file not found!"));
            return;
        }
        // The adapter is looked up on every call, so an adapter registered after this module was
        // created is still used.
        IUploadImageAdapter adapter = WeexSDKManager.getInstance().getImageUploadAdapter();
        if (adapter == null) {
            callback.onResult(HybridResponse.newFailResponse(1006, "upload adapter is not set!"));
            return;
        }
        adapter.upload(module.getActivity(), path, callback);
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_UPLOAD_IMAGE);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        upload(this, getStringFromH5Data(event, "path"), new IHybridCallback() {
            @Override
            public void onResult(HybridResponse response) {
                sendResultToH5(bridgeContext, response);
            }
        });
        return true;
    }

    @JSMethod
    public void uploadImage(String path, final JSCallback callback) {
        try {
            upload(this, path, new IHybridCallback() {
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
