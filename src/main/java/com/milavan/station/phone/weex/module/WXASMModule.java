/*
 * Bridges Weex script calls to the app user service tracker. Script starts a service, opens slices
 * under its id, marks each slice as succeeded or failed, and then finishes or cancels the service.
 * Ids created by AppUserServiceManager flow back to script only through optional callbacks.
 * Integer effect codes from script are translated by mapping before they reach the manager. The
 * module holds no fields, so every call depends only on its arguments and the manager's own state.
 */
package com.milavan.station.phone.weex.module;

import android.util.Log;

import com.milavan.cabinet.asm.AppUserServiceEffect;
import com.milavan.cabinet.asm.AppUserServiceManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex module that exposes the app user service calls to JavaScript. Each method forwards to
 * AppUserServiceManager.INSTANCE and, when a callback is given, returns the new ids through it.
 */
public class WXASMModule extends WXModule implements Destroyable {

    /**
     * 开始用户服务
     */
    @JSMethod()
    public void startAppUserService(String businessName, JSCallback callback) {

        // The new service id is returned only through the callback; without a callback, script has
        // no way to learn the id it needs for later slice, finish or cancel calls.
        String serviceId = AppUserServiceManager.INSTANCE.startAppUserService(businessName);

        if (callback != null) {
            callback.invoke(serviceId);
        }
    }

    /**
     * 开始用户服务/并开始用户服务的分片
     */
    @JSMethod()
    public void startAppUserServiceAndSlice(String businessName, String sliceName, int sliceEffect, long sliceExt, JSCallback callback) {

        String serviceId = AppUserServiceManager.INSTANCE.startAppUserService(businessName);

        // The slice is opened under the service id created just above, so the service must start
        // first; both ids go back together in one callback.
        String sliceId = AppUserServiceManager.INSTANCE.startCodeSlice(serviceId,sliceName,mapping(sliceEffect),sliceExt);

        if (callback != null) {
            // Script receives an object with the keys serviceId and sliceId rather than a bare
            // string, unlike startAppUserService and startCodeSlice.
            Map<String,String> backMap = new HashMap<>();
            backMap.put("serviceId",serviceId);
            backMap.put("sliceId",sliceId);
            callback.invoke(backMap);
        }
    }

    /**
     * 取消服务
     * @param serviceId
     */
    @JSMethod()
    public void cancelAppUserService(String serviceId) {

        AppUserServiceManager.INSTANCE.cancelAppUserService(serviceId);
    }

    /**
     * 结束服务
     * @param serviceId
     */
    @JSMethod()
    public void finishAppUserService(String serviceId) {

        AppUserServiceManager.INSTANCE.finishAppUserService(serviceId);
    }

    /**
     * 开始用户服务的分片
     */
    @JSMethod()
    public void startCodeSlice(String serviceId, String sliceName, int sliceEffect, long sliceExt, JSCallback callback) {

        // The effect code is mapped before the call, so an out-of-range code from script is
        // recorded as OK.
        String sliceId = AppUserServiceManager.INSTANCE.startCodeSlice(serviceId,sliceName,mapping(sliceEffect),sliceExt);

        if (callback != null) {
            callback.invoke(sliceId);
        }
    }

    /**
     * 用户服务分片成功
     * @param serviceId
     * @param sliceId
     */
    @JSMethod()
    public void successCodeSlice(String serviceId, String sliceId) {

        AppUserServiceManager.INSTANCE.successCodeSlice(serviceId,sliceId);
    }

    /**
     * 用户服务分片失败
     */
    @JSMethod()
    public void failCodeSlice(String serviceId, String sliceId, String errorName, String errorType, String errorReason) {
        AppUserServiceManager.INSTANCE.failCodeSlice(serviceId,sliceId,errorName,errorType,errorReason);
    }

    /**
     * 用户服务分片成功结束服务
     */
    @JSMethod()
    public void successCodeSliceAndFinishService(String serviceId, String sliceId) {

        AppUserServiceManager.INSTANCE.successCodeSliceAndFinishService(serviceId,sliceId);
    }

    /**
     * 用户服务分片失败且取消服务
     */
    @JSMethod()
    public void failCodeSliceAndCancelService(String serviceId, String sliceId, String errorName, String errorType, String errorReason) {

        AppUserServiceManager.INSTANCE.failCodeSliceAndCancelService(serviceId,sliceId,errorName,errorType,errorReason);
    }

    /**
     * Translates the integer effect code sent by script: 0 OK, 1 UNAVAILABLE, 2 LIMIT, 3
     * USER_EXPERIENCE. Any other value, such as -1 or 7, falls back to OK rather than failing.
     */
    private AppUserServiceEffect mapping(int effect){

        switch (effect){

            case 0:return AppUserServiceEffect.OK;
            case 1:return AppUserServiceEffect.UNAVAILABLE;
            case 2:return AppUserServiceEffect.LIMIT;
            case 3:return AppUserServiceEffect.USER_EXPERIENCE;
            default: return AppUserServiceEffect.OK;
        }
    }

    @Override
    public void destroy() {
        // Only logs, because the module keeps no state that needs releasing.
        Log.i("WXASMModule","destroy");
    }
}
