package com.milavan.cabinet.asm;

import com.milavan.cabinet.asm.ddd.AppUserService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app user services that pages start by business name (WXASMModule): each running service is
 * kept by its id, takes its code slices, and leaves when it is cancelled or finished. An unknown
 * service id is ignored.
 */
public class AppUserServiceManager {

    public static final AppUserServiceManager INSTANCE = new AppUserServiceManager();

    private final Map<String, AppUserService> services = new ConcurrentHashMap<>();

    /** Starts a service of the current app version and returns its id. */
    public String startAppUserService(String businessName) {
        AppUserService service = new AppUserService(businessName, AsmClient.INSTANCE.getAppVersion());
        services.put(service.id(), service);
        return service.id();
    }

    /** Starts a code slice of a running service and returns the slice id (null: no such service). */
    public String startCodeSlice(String serviceId, String sliceName, AppUserServiceEffect effect, long executeTime) {
        AppUserService service = service(serviceId);
        return service == null ? null : service.startCodeSlice(sliceName, effect, executeTime);
    }

    /** Cancels the service. */
    public void cancelAppUserService(String serviceId) {
        AppUserService service = serviceId == null ? null : services.remove(serviceId);
        if (service != null) {
            service.cancel();
        }
    }

    /** Finishes the service. */
    public void finishAppUserService(String serviceId) {
        AppUserService service = serviceId == null ? null : services.remove(serviceId);
        if (service != null) {
            service.finish();
        }
    }

    /** The slice ended well. */
    public void successCodeSlice(String serviceId, String sliceId) {
        AppUserService service = service(serviceId);
        if (service != null) {
            service.successCodeSlice(sliceId);
        }
    }

    /** The slice failed: its error name, type and reason are kept with it. */
    public void failCodeSlice(String serviceId, String sliceId, String errorName, String errorType, String errorReason) {
        AppUserService service = service(serviceId);
        if (service != null) {
            service.failCodeSlice(sliceId, errorName, errorType, errorReason);
        }
    }

    /** The slice ended well and the service finishes. */
    public void successCodeSliceAndFinishService(String serviceId, String sliceId) {
        successCodeSlice(serviceId, sliceId);
        finishAppUserService(serviceId);
    }

    /** The slice failed and the service is cancelled. */
    public void failCodeSliceAndCancelService(String serviceId, String sliceId, String errorName, String errorType, String errorReason) {
        failCodeSlice(serviceId, sliceId, errorName, errorType, errorReason);
        cancelAppUserService(serviceId);
    }

    private AppUserService service(String serviceId) {
        return serviceId == null ? null : services.get(serviceId);
    }
}
