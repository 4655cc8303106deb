package com.milavan.cabinet.asm;

import com.milavan.cabinet.asm.ddd.AppUserService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app user services that pages start by business name (WXASMModule): each running service is
 * kept by its id, takes its code slices, and leaves when it is cancelled or finished. An unknown
 * service id is ignored.
 */
public class b_2 {

    public static final b_2 a_4 = new b_2();

    private final Map<String, AppUserService> services = new ConcurrentHashMap<>();

    /** Starts a service of the current app version and returns its id. */
    public String a(String businessName) {
        AppUserService service = new AppUserService(businessName, AsmClient.INSTANCE.getAppVersion());
        services.put(service.id(), service);
        return service.id();
    }

    /** Starts a code slice of a running service and returns the slice id (null: no such service). */
    public String a(String serviceId, String sliceName, AppUserServiceEffect effect, long executeTime) {
        AppUserService service = service(serviceId);
        return service == null ? null : service.startCodeSlice(sliceName, effect, executeTime);
    }

    /** Cancels the service. */
    public void b(String serviceId) {
        AppUserService service = serviceId == null ? null : services.remove(serviceId);
        if (service != null) {
            service.cancel();
        }
    }

    /** Finishes the service. */
    public void c(String serviceId) {
        AppUserService service = serviceId == null ? null : services.remove(serviceId);
        if (service != null) {
            service.finish();
        }
    }

    /** The slice ended well. */
    public void a(String serviceId, String sliceId) {
        AppUserService service = service(serviceId);
        if (service != null) {
            service.successCodeSlice(sliceId);
        }
    }

    /** The slice failed: its error name, type and reason are kept with it. */
    public void a(String serviceId, String sliceId, String errorName, String errorType, String errorReason) {
        AppUserService service = service(serviceId);
        if (service != null) {
            service.failCodeSlice(sliceId, errorName, errorType, errorReason);
        }
    }

    /** The slice ended well and the service finishes. */
    public void b(String serviceId, String sliceId) {
        a(serviceId, sliceId);
        c(serviceId);
    }

    /** The slice failed and the service is cancelled. */
    public void b(String serviceId, String sliceId, String errorName, String errorType, String errorReason) {
        a(serviceId, sliceId, errorName, errorType, errorReason);
        b(serviceId);
    }

    private AppUserService service(String serviceId) {
        return serviceId == null ? null : services.get(serviceId);
    }
}
