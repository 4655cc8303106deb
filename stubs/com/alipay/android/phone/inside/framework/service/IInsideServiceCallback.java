// Stand-in for the Inside SDK's service callback type (not served by any registry): handed to a
// service started with a callback.
package com.alipay.android.phone.inside.framework.service;

public interface IInsideServiceCallback {
}
