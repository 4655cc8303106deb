package com.milavan.phoenix;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the observers and interceptors used by every Phoenix navigation, through the single static
 * instance in Phoenix.
 */
public class PhoenixDelegate {
    private List<HttpUrlNotFoundObserver> httpObservers;
    private List<ErrorObserver> errorObservers;
    private List<Interceptor> requestInterceptors;
    private List<Interceptor> targetInterceptors;

    PhoenixDelegate() {
    }

    /**
     * Can not bind any target here.
     *
     * @param context {@link Context}
     */
    @NonNull
    PhoenixDelegate install(@NonNull Context context) {
        // Replaces all four lists, dropping anything added earlier. Every add method throws until
        // this has run once.
        errorObservers = new ArrayList<ErrorObserver>(3);
        httpObservers = new ArrayList<HttpUrlNotFoundObserver>(3);
        requestInterceptors = new ArrayList<Interceptor>(3);
        targetInterceptors = new ArrayList<Interceptor>(3);
        return this;
    }

    @NonNull
    PhoenixDelegate apply(@NonNull Context context, @NonNull Map<String, Target> map) {
        // Replaces every binding rather than merging. The backing ConcurrentHashMap throws on a
        // null key or value in map.
        TargetBinder.getTargetMap().clear();
        TargetBinder.getTargetMap().putAll(map);
        return this;
    }

    /**
     * Interceptors run in the order they were added; adding the same
     * interceptor multiple times makes it run multiple times.
     *
     * @param interceptor interceptor, will do the request.
     */
    @NonNull
    public PhoenixDelegate addRequestInterceptor(@NonNull Interceptor interceptor) {
        // Request interceptors run before the target lookup.
        requestInterceptors.add(interceptor);
        return this;
    }

    /**
     * Add target interceptor.
     *
     * @param interceptor interceptor.
     */
    @NonNull
    public PhoenixDelegate addTargetInterceptor(@NonNull Interceptor interceptor) {
        // Runs only after a target is found for the source path.
        targetInterceptors.add(interceptor);
        return this;
    }

    /**
     * Add observer.
     *
     * @param observer observer.
     */
    @NonNull
    public PhoenixDelegate addHttpUrlNotFoundObserver(@NonNull HttpUrlNotFoundObserver observer) {
        // Registering any of these diverts http and https misses away from the ErrorObservers.
        httpObservers.add(observer);
        return this;
    }


    /**
     * Add observer.
     *
     * @param observer observer.
     */
    @NonNull
    public PhoenixDelegate addErrorObserver(@NonNull ErrorObserver observer) {
        errorObservers.add(observer);
        return this;
    }

    @NonNull
    List<ErrorObserver> getErrorObservers() {
        // Returns the live list, not a copy.
        return errorObservers;
    }

    @NonNull
    List<HttpUrlNotFoundObserver> getHttpObservers() {
        return httpObservers;
    }

    @NonNull
    List<Interceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    @NonNull
    List<Interceptor> getTargetInterceptors() {
        return targetInterceptors;
    }
}
