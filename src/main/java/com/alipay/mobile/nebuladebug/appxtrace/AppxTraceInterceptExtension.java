/*
 * Injects a trace script into the appx worker script of one chosen app and restores the original
 * bytes when that app is destroyed. onAppStart reads the inject flag and target app id and stores
 * their combined result in mFinalOpenInject. intercept checks that flag for each resource, so
 * onAppStart must run first or nothing is injected. inject keeps the changed resource and its
 * pre-injection bytes in fields that onAppDestroy later uses to put the content back.
 */
package com.alipay.mobile.nebuladebug.appxtrace;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.transport.utils.StringUtils;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.nio.ByteBuffer;

public class AppxTraceInterceptExtension implements AppDestroyPoint, AppLoadPoint, AppStartPoint, ResourceInterceptPoint {
    private static final String TAG = "AppxTraceInterceptExtension";
    private String mAppId;
    private boolean mOpenInject;
    /**
     * True only when injection is switched on and the running app id equals the target app id.
     */
    private boolean mFinalOpenInject;
    private String mTargetAppId;

    /**
     * Snapshot of the bytes before injection, paired with injectedRes, so the resource can be
     * reverted.
     */
    private byte[] originBytes;
    private Resource injectedRes;

    @Override
    public void onAppDestroy(App app) {
        H5Log.d(TAG, "onAppDestroy");
        // Only the most recently recorded resource is reverted. Clearing the field afterwards
        // makes a second destroy do nothing.
        if (injectedRes != null) {
            H5Log.d(TAG, "revert injectedRes to raw");
            H5Log.d(TAG, "before revert:"+JSON.toJSONString(injectedRes.getHeaders()) + "injectedObj hashcode:"+injectedRes.hashCode());
            injectedRes.setBytes(originBytes);
            // Dropping the marker header lets a later inject on the same resource treat it as
            // fresh.
            injectedRes.getHeaders().remove("injectAppxTrace");
            H5Log.d(TAG, "after revert:" + JSON.toJSONString(injectedRes.getHeaders()) + " injectedObj hashcode:"+injectedRes.hashCode());
            injectedRes = null;
        }
    }
    @Override
    public void loadApp(String appId, Bundle bundle, Bundle bundle1, LoadResultCallback loadResultCallback) {
        H5Log.d(TAG, "loadApp");
    }

    @Override
    public void onAppStart(App app) {
        H5Log.d(TAG, "onAppStart");
        this.mAppId = app.getAppId();
        // The main process reads dev config directly; other processes ask through the IPC proxy.
        // If the service or proxy is missing, or the call throws, both fields keep their earlier
        // values, which start as false and null.
        if (H5Utils.isMainProcess()) {
            mOpenInject = H5DevConfig.getBooleanConfig("tracedebug_inject_appxtrace", false);
            mTargetAppId = H5DevConfig.getStringConfig("tracedebug_appid", null);
        } else {
            H5EventHandlerService h5EventHandlerService =  (H5EventHandlerService)H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if (h5EventHandlerService != null) {
                try {
                    H5IpcServer h5IpcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (h5IpcServer != null) {
                        mOpenInject = h5IpcServer.getBooleanConfig("tracedebug_inject_appxtrace", false);
                        mTargetAppId = h5IpcServer.getStringConfig("tracedebug_appid", null);
                    }
                } catch (Throwable e) {
                    H5Log.e(TAG, e);
                }
            }
        }
        // Example: flag on, app "A", target "B" gives false, so intercept passes every resource
        // through unchanged.
        mFinalOpenInject = this.mOpenInject && StringUtils.equals(this.mAppId, this.mTargetAppId);
        H5Log.d(TAG, "mAppId:"+mAppId+", mTargetAppId:"+mTargetAppId+", mOpenInject:"+mOpenInject+", mFinalOpenInject:"+mFinalOpenInject);
    }

    @Override
    public void onInitialized() {
        H5Log.d(TAG, "onInitialized");
    }

    @Override
    public void onFinalized() {
        H5Log.d(TAG, "onFinalized");
    }

    @Override
    public Resource intercept(Resource resource) {
        H5Log.d(TAG, "load:"+resource.getUrl());

        // Only a URL ending in the worker file name is rewritten; every other resource is returned
        // untouched.
        if(mFinalOpenInject && resource.getUrl().endsWith("af-appx.worker.min.js")) {
            H5Log.d(TAG, "load:"+resource.getUrl());
            return inject(resource);
        }
        return resource;
    }


    /**
     * Rewrites the worker bytes and returns the same resource object, or null when nothing was
     * injected.
     */
    private Resource inject(final Resource injectedRes) {
        H5Log.d(TAG, "begin inject appxtrace on: " + injectedRes.toString() + "injectedObj hashcode:"+injectedRes.hashCode());
        // A URL outside the built-in appx prefix counts as coming from the app package, and gets
        // the hook prepended. The built-in worker instead gets the hook spliced in after a start
        // marker.
        boolean onPackage = !injectedRes.getUrl().startsWith("https://appx/af-appx.worker.min.js");
        // The marker header prevents a second injection into a resource that already carries the
        // hook.
        if(injectedRes.getHeaders() == null ||
                !injectedRes.getHeaders().containsKey("injectAppxTrace")) {
            // Recorded before the search, so a failed search still leaves this resource and its
            // unchanged bytes for onAppDestroy to write back.
            this.injectedRes = injectedRes;
            this.originBytes = injectedRes.getBytes();
            ByteBuffer originBuf = ByteBuffer.wrap(injectedRes.getBytes());

            int hasHookSuccess = 1;
            int hookIndex = -1;

            // Sized to hold exactly the original plus both scripts, which both branches fill
            // completely. That lets the whole backing array become the new content.
            ByteBuffer newBuf = ByteBuffer.allocate(originBytes.length + AppxTraceConstants.hook_worker_js.length + AppxTraceConstants.index_worker_js.length);
            if(!onPackage) { // the appx worker script
                // insert the hook right after the prehook start marker
                while (originBuf.hasRemaining()) {
                    // Brute-force byte search: compare the marker from each start position, and on
                    // a mismatch rewind to start + 1. On success the position sits just past the
                    // marker, so a 3-byte marker found at 10 gives a hookIndex of 13.
                    int start = originBuf.position();
                    int i = 0;
                    boolean result = true;
                    while(i < AppxTraceConstants.to_search_prehook_start.length) {
                        if(!originBuf.hasRemaining() || originBuf.get() != AppxTraceConstants.to_search_prehook_start[i]) {
                            result = false;
                            originBuf.position(start + 1);
                            break;
                        }
                        i++;
                    }
                    if(result) {
                        hookIndex = originBuf.position();
                        break;
                    }
                }
                if(hookIndex != -1) {
                    // clear() only resets position to 0 and limit to the full array, so copying
                    // restarts at the first original byte.
                    originBuf.clear();
                    // The bulk get writes straight into newBuf's backing array and does not move
                    // newBuf's position, which is why the position is set by hand.
                    originBuf.get(newBuf.array(), 0, hookIndex);
                    newBuf.position(hookIndex);
                    newBuf.put(AppxTraceConstants.hook_worker_js);
                    // Copies the bytes after the marker. With an original of 100 bytes, hookIndex
                    // 13 and a hook of 20 bytes, the 87 remaining bytes land at 33–119.
                    originBuf.get(newBuf.array(), hookIndex + AppxTraceConstants.hook_worker_js.length, originBuf.limit() - originBuf.position());
                    // Moves to original length plus hook length, 120 in the example above, so the
                    // index script is appended at the very end.
                    newBuf.position(originBuf.limit() + AppxTraceConstants.hook_worker_js.length);
                    newBuf.put(AppxTraceConstants.index_worker_js);
                }else {
                    // No marker found: the resource is left unchanged and the method ends up
                    // returning null.
                    hasHookSuccess = 0;
                }
            }else {
                // prepend the hook and append the trace index
                newBuf.put(AppxTraceConstants.hook_worker_js);
                newBuf.put(originBytes);
                newBuf.put(AppxTraceConstants.index_worker_js);
            }
            if(hasHookSuccess != 0) {
                // The full backing array is used, which is exactly filled by the sizing above.
                injectedRes.setBytes(newBuf.array());
                injectedRes.addHeader("injectAppxTrace", "yes");

                H5Log.d(TAG, "success to inject appxtrace: " + injectedRes.getUrl() + ", content:" + new String(newBuf.array()));

                return injectedRes;
            }
            else {
                H5Log.d(TAG, "failed to inject appxtrace!!!");
            }
        }
        H5Log.d(TAG, "appxtrace already injected on: "+injectedRes.getUrl()+", content:"+new String(injectedRes.getBytes()));
        // Reached both when the marker header is already present and when the marker search
        // failed.
        return null;
    }
}
