/*
 * Service contract to initialize, to invalidate by memory and disk flags, and to load typed
 * resources from requests.
 */
package com.milavan.print.core.resource;

import com.milavan.print.core.resource.bean.ResourceLoadRequest;

public interface ResourceService {

    void init();

    void invalid(boolean memory, boolean disk);

    <R> R resource(ResourceLoadRequest<R> request) throws Throwable;

}
