package com.milavan.sdk.humanactivities.mtop;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

import org.json.JSONObject;

/**
 * 基于Mtop进行封装
 */
public class CNMtopNetwork {

    private static final String TAG = "CNMtopNetwork";

    /**
     * 执行线程池
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(15);

    /**
     * 自定义监控与适配
     */
    private ICNMTopMonitor mtopMonitor;
    private ICNMtopAdpater mtopAdpater;

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CNMtopNetwork instance;


    private CNMtopNetwork() {
    }


    public ICNMTopMonitor getMtopMonitor() {
        return mtopMonitor;
    }

    public void setMtopMonitor(ICNMTopMonitor mtopMonitor) {
        this.mtopMonitor = mtopMonitor;
    }

    public ICNMtopAdpater getMtopAdpater() {
        return mtopAdpater;
    }

    public void setMtopAdpater(ICNMtopAdpater mtopAdpater) {
        this.mtopAdpater = mtopAdpater;
    }

    public static CNMtopNetwork getInstance() {
        if (instance == null) {
            synchronized (CNMtopNetwork.class) {
                if (instance == null) {
                    instance = new CNMtopNetwork();
                }
            }
        }
        return instance;
    }

    /**
     * Builds and starts the request on a pool thread. A null request does nothing, so no listener
     * callback and no monitor report happen.
     */
    class NetworkTask implements Runnable {

        private CNMtopRequest request;

        private IRemoteBaseListener listener;

        public NetworkTask(CNMtopRequest request, IRemoteBaseListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (request != null) {
                RemoteBusiness remoteBusiness = buildRemoteBusiness(request);
                if (listener != null) {
                    remoteBusiness.registerListener(listener);
                }
                remoteBusiness.startRequest();

            }
        }
    }

    /**
     * 通过回调接口回调请求结果,该方法不进行数据解析
     */
    public <T> void startRequest(final CNMtopRequest request, final ICNMtopResultListener listener) {

        // Taken before queueing, so the reported duration includes the time spent waiting in the
        // pool.
        final long msStart = System.currentTimeMillis();
        // Each outcome calls the caller's listener first and then reports to the monitor. System
        // errors and business errors both map to onFail.
        startRequest(request, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                if (listener != null) {
                    listener.onFail(response);
                }
                reportNetResult(request, response, msStart);
            }

            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
                reportNetResult(request, response, msStart);
            }

            @Override
            public void onError(int i, MtopResponse response, Object o) {
                if (listener != null) {
                    listener.onFail(response);
                }
                reportNetResult(request, response, msStart);
            }
        });
    }

    /**
     * 在线程池中执行请求,结果通过传入的回调接口回调,该方法不进行数据解析
     */
    private void startRequest(final CNMtopRequest request, IRemoteBaseListener listener) {

        NetworkTask networkTask = new NetworkTask(request, listener);
        scheduledExecutorService.submit(networkTask);

    }

    /**
     * 同步执行请求并返回结果,该方法不进行数据解析
     */
    public MtopResponse syncRequest(CNMtopRequest request) {
        if (request != null) {
            long msStart = System.currentTimeMillis();
            RemoteBusiness mtopBusiness = buildRemoteBusiness(request);
            MtopResponse response = mtopBusiness.syncRequest();
            reportNetResult(request, response, msStart);
            return response;
        } else {
            // A null request gets a built error response instead of a network call. It is still
            // reported, with a start time of 0.
            MtopResponse respone = new MtopResponse("", "", "ANDROID_SYS_MTOP_REQUEST_NULL", "MTOP REQUEST为空");
            reportNetResult(request, respone, 0);
            return respone;
        }
    }

    /**
     * 构造网络请求
     */
    private RemoteBusiness buildRemoteBusiness(CNMtopRequest request) {
        // Changes the passed request: dataParams is created if absent, and user info is merged
        // into it.
        if (request.dataParams == null) {
            request.dataParams = new HashMap<>();
        }
        //如果用户信息参数,业务方没有传递,则进行注入
        if (mtopAdpater != null && mtopAdpater.getUserInfoParams() != null && mtopAdpater.getUserInfoParams().size() != 0) {
            for (Map.Entry entry : mtopAdpater.getUserInfoParams().entrySet()) {
                String key = (String) entry.getKey();
                // Values the caller already supplied win. Adapter user info only fills keys that
                // are missing.
                if (!request.dataParams.containsKey(key)) {
                    ((Map) request.dataParams).put(key, entry.getValue());
                }
            }
        }
        //参数做序列化处理
        if (!request.dataParams.isEmpty()) {
            // All params are serialized into the data string through org.json. With no params,
            // setData is not called.
            Map<String, Object> dataParamsTemp = new HashMap<>();
            dataParamsTemp.putAll(request.dataParams);
            request.setData(new JSONObject(dataParamsTemp).toString());
        }

        //构造请求参数
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request,
                mtopAdpater != null ? mtopAdpater.getTtid() : "");
        // No login UI, a secure protocol and cache. useWua gets 0 when the request asks for it and
        // -1 otherwise.
        remoteBusiness.showLoginUI(false);
        remoteBusiness.protocol(ProtocolEnum.HTTPSECURE);
        remoteBusiness.useCache();
        remoteBusiness.useWua(request.isUseWua() ? 0 : -1);
        remoteBusiness.reqMethod(request.getMethod());

        //返回结果采用json序列化
        remoteBusiness.setJsonType(JsonTypeEnum.valueOf("JSON"));


        //设置UA和header,优先使用用户自定义的headers
        Map<String, String> requestHeaders = new HashMap<>();
        // Header precedence is adapter User-Agent, then adapter headers, then request headers.
        // Each later putAll overwrites, so request headers win over both.
        if (mtopAdpater != null) {
            if (!TextUtils.isEmpty(mtopAdpater.getUserAgent())) {
                requestHeaders.put("User-Agent", mtopAdpater.getUserAgent());
            }
            if (mtopAdpater.getHeaders() != null && mtopAdpater.getHeaders().size() != 0) {
                requestHeaders.putAll(mtopAdpater.getHeaders());
            }
        }
        if (request.getHeaders() != null) {
            requestHeaders.putAll(request.getHeaders());
        }
        remoteBusiness.headers(requestHeaders);
        return remoteBusiness;
    }


    /**
     * 进行网络结果上报
     */
    private void reportNetResult(CNMtopRequest request, MtopResponse reportModel, long msStart) {
        // The monitor is optional. Without one, results are not reported anywhere.
        if (mtopMonitor != null) {
            mtopMonitor.reportNetResult(request, reportModel, msStart);
        }
    }

}
