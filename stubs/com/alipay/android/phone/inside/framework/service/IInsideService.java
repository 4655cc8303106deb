// Stand-in for the Inside SDK's service type (not served by any registry): a service a plugin
// offers under a key, started with parameters, with a callback, or for a result.
package com.alipay.android.phone.inside.framework.service;

public interface IInsideService {

    void start(IInsideServiceCallback callback, Object params) throws Exception;

    void start(Object params) throws Exception;

    Object startForResult(Object params) throws Exception;
}
