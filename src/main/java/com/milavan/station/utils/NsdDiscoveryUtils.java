/*
 * Finds DNS-SD services through NsdManager and delivers each resolved service to callbacks
 * registered for its type, as a JSON object. discoverServices registers the callback, starts
 * discovery with a listener that pushes found services onto a queue, and schedules discovery to
 * stop and the callback to be removed after the timeout. A single background thread takes queued
 * services one at a time and resolves each synchronously, waiting up to one second, so resolves
 * never overlap. The callback map is keyed by the service type with dots removed. It is touched
 * only from synchronized methods, which share the instance's monitor.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util.StringEmptyChecker;

public class NsdDiscoveryUtils {
    public static final String TAG = "NsdDiscoveryUtils";

    /**
     * A single thread running the queue-draining loop for as long as the object lives; only an
     * interrupt ends it.
     */
    final ExecutorService serviceResolveExecutor;

    /**
     * Runs the delayed stop-and-unregister task for each discovery.
     */
    final ScheduledExecutorService scheduler;

    /**
     * Unbounded hand-off from the NSD listener callbacks to the resolver thread.
     */
    final LinkedBlockingQueue<NsdServiceInfo> serviceInfoQueue;
    /**
     * Key example: "_http._tcp." and "._http._tcp" both become "_http_tcp", so type strings
     * differing only in dots share one callback list.
     */
    final Map<String, List<NsdDiscoveryCallback>> serviceCallbackMap;

    private NsdManager nsdManager = null;

    /**
     * Created lazily by getInstance; the constructor is public, and each instance it builds starts
     * its own threads.
     */
    private static NsdDiscoveryUtils sInstance = null;

    public NsdDiscoveryUtils(Context context) {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        serviceInfoQueue = new LinkedBlockingQueue<NsdServiceInfo>();
        serviceCallbackMap = new HashMap<String, List<NsdDiscoveryCallback>>();

        // The field is still null during construction, so the system service is always fetched
        // here.
        if (nsdManager == null) {
            nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        }

        // 异步服务回调解析单线程
        serviceResolveExecutor = Executors.newSingleThreadExecutor();
        serviceResolveExecutor.submit(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Blocks until a listener offers a found service.
                        NsdServiceInfo serviceInfo = serviceInfoQueue.take();
                        syncResolve(serviceInfo);
                    } catch (InterruptedException ignored) {
                        // An interrupt from take, or from the latch wait inside syncResolve, ends
                        // the resolver loop for good.
                        break;
                    }
                }
            }
        });
    }

    /**
     * Duplicate registrations are kept, so a callback added twice for one type is invoked twice
     * per resolved service.
     */
    private synchronized void addCallback(String serviceType, NsdDiscoveryCallback callback) {
        String nsdServiceName = trimServiceType(serviceType);
        if (!serviceCallbackMap.containsKey(nsdServiceName)) {
            serviceCallbackMap.put(nsdServiceName, new ArrayList<NsdDiscoveryCallback>());
        }
        serviceCallbackMap.get(nsdServiceName).add(callback);
    }

    /**
     * Runs on the NSD resolve callback thread while holding the instance lock, so registrations
     * wait until all callbacks return.
     */
    private synchronized void callbackServiceResolved(NsdServiceInfo serviceInfo) {
        JSONObject resolvedInfo = new JSONObject();
        resolvedInfo.put("serviceType", serviceInfo.getServiceType());
        resolvedInfo.put("port", serviceInfo.getPort());
        resolvedInfo.put("host", serviceInfo.getHost());
        resolvedInfo.put("serviceName", serviceInfo.getServiceName());

        JSONObject jsonAttr = new JSONObject();
        if (serviceInfo.getAttributes() != null) {
            Map<String, byte[]> m = serviceInfo.getAttributes();
            Set<Map.Entry<String, byte[]>> s = m.entrySet();
            for (Map.Entry<String, byte[]> entry : s) {
                // Attribute bytes are decoded with the platform default charset, and null values
                // stay null in the JSON.
                jsonAttr.put(entry.getKey(), entry.getValue() == null ? null : new String(entry.getValue()));
            }
        }
        resolvedInfo.put("attributes", jsonAttr);

        String nsdServiceName = trimServiceType(serviceInfo.getServiceType());
        if (serviceCallbackMap.containsKey(nsdServiceName)) {
            List<NsdDiscoveryCallback> callbackList = serviceCallbackMap.get(nsdServiceName);
            // Callbacks run synchronously in registration order; an exception from one stops the
            // rest and is caught and logged in onServiceResolved.
            for (NsdDiscoveryCallback callback : callbackList) {
                TLogWrapper.logi(TAG, "callback", "callback[" + callback.toString() + "].invoke: " + resolvedInfo.toJSONString());
                callback.onServiceFound(resolvedInfo);
            }
        } else {
            // Reached when the timeout has already removed the callback but queued services are
            // still being resolved.
            TLogWrapper.logw(TAG, "callback", "NO Callback for type: " + trimServiceType(serviceInfo.getServiceType()) + ", keySet=" + serviceCallbackMap.keySet().toString());
        }
    }

    public static NsdDiscoveryUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NsdDiscoveryUtils(context);
        }
        return sInstance;
    }

    /**
     * Removes one occurrence only, and an emptied list stays in the map.
     */
    private synchronized void removeCallback(String serviceType, NsdDiscoveryCallback callback) {
        String nsdServiceName = trimServiceType(serviceType);
        if (!serviceCallbackMap.containsKey(nsdServiceName)) {
            return;
        }
        serviceCallbackMap.get(nsdServiceName).remove(callback);
    }

    /**
     * Turns the asynchronous resolve into a blocking call so the resolver thread handles one
     * service at a time. Either listener method releases the latch.
     */
    private void syncResolve(NsdServiceInfo serviceInfo) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int i) {
                TLogWrapper.loge(TAG, "onResolveFailed", "onResolveFailed[" + i + "]: " + serviceInfo.toString());
                latch.countDown();
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                TLogWrapper.logi(TAG, "onServiceResolved", "onServiceResolved: " + serviceInfo.toString());
                try {
                    callbackServiceResolved(serviceInfo);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    TLogWrapper.loge(TAG, "onServiceResolved", throwable.getMessage());
                }
                latch.countDown();
            }
        });
        // The await result is ignored, so after one second the next queued service is taken; a
        // resolve that completes later still reaches the callbacks through onServiceResolved.
        latch.await(1, TimeUnit.SECONDS);
    }

    /**
     * Null or empty types map to the empty key.
     */
    private String trimServiceType(String serviceType) {
        if (StringEmptyChecker.isEmpty(serviceType)) {
            return "";
        } else {
            return serviceType.replaceAll("\\.", "");
        }
    }

    /**
     * An empty type or a non-positive timeout does nothing, not even registering the callback.
     * Each call uses its own listener, so separate discoveries can run side by side.
     */
    public void discoverServices(String serviceType, long timeoutSecs, NsdDiscoveryCallback callback) {
        if (StringEmptyChecker.isEmpty(serviceType) || timeoutSecs <= 0) {
            return;
        }
        final MDnsDiscoveryListener listener = new MDnsDiscoveryListener(serviceInfoQueue);
        final String finalServiceType = serviceType;
        final NsdDiscoveryCallback finalCallback = callback;

        this.addCallback(serviceType, callback);
        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener);
        // After timeoutSecs the discovery stops and this callback is unregistered; services
        // resolved after that no longer reach it.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                nsdManager.stopServiceDiscovery(listener);
                NsdDiscoveryUtils.this.removeCallback(finalServiceType, finalCallback);
            }
        }, timeoutSecs, TimeUnit.SECONDS);
    }

    /**
     * Receives serviceType, port, host, serviceName and an attributes object of string values.
     */
    public static interface NsdDiscoveryCallback {
        public void onServiceFound(JSONObject resolvedInfo);
    }

    /**
     * Forwards only found services into the queue; the other discovery events are just logged.
     */
    public static class MDnsDiscoveryListener implements NsdManager.DiscoveryListener {
        LinkedBlockingQueue<NsdServiceInfo> serviceInfoQueue;

        public MDnsDiscoveryListener(LinkedBlockingQueue<NsdServiceInfo> servicesQueue) {
            serviceInfoQueue = servicesQueue;
        }

        @Override
        public void onDiscoveryStarted(String s) {
            TLogWrapper.loge(TAG, "onDiscoveryStarted", "onDiscoveryStarted: " + s);
        }

        @Override
        public void onDiscoveryStopped(String s) {
            TLogWrapper.loge(TAG, "onDiscoveryStopped", "onDiscoveryStopped: " + s);
        }

        @Override
        public synchronized void onServiceFound(NsdServiceInfo serviceInfo) {
            TLogWrapper.loge(TAG, "onServiceFound", "onServiceFound: " + serviceInfo.toString());
            // offer on an unbounded queue never rejects, so no found service is dropped here.
            this.serviceInfoQueue.offer(serviceInfo);
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            TLogWrapper.logi(TAG, "onServiceLost", "onServiceLost: " + serviceInfo.toString());
        }

        @Override
        public void onStartDiscoveryFailed(String s, int i) {
            TLogWrapper.loge(TAG, "onStartDiscoveryFailed", "onStartDiscoveryFailed[" + i + "]: " + s);
        }

        @Override
        public void onStopDiscoveryFailed(String s, int i) {
            TLogWrapper.loge(TAG, "onStopDiscoveryFailed", "onStopDiscoveryFailed[" + i + "]: " + s);
        }
    }
}
