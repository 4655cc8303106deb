/*
 * Keeps one shared instance holding a list of network clients, each matched by protocol. It routes
 * synchronous and asynchronous requests to the first client whose protocol matches, and it starts
 * or stops every client's server on a cached thread pool. The connectors list is only created in
 * init, so init must run before any other method reads it. Each init call replaces the list and
 * then adds and initializes a LocalHttpServer and an AdditionalConnector with the stored context.
 * Handler registration is passed to ListenerRegistry.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;
import com.milavan.iot.edge.network.model.ResponseError;
import com.milavan.iot.edge.network.protocol.Protocol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the instance
     * has no connectors until init runs.
     */
    private static ConnectManager instance = new ConnectManager();
    /**
     * A copy-on-write list lets the loops in startServer, stopServer and the lookups iterate
     * safely while addConnector appends.
     */
    private List<NetworkClient> connectors;
    private Context context;
    /**
     * A cached pool creates threads as tasks arrive, so each client's server start or stop can run
     * in parallel.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ConnectManager() {
    }

    /**
     * Matches by reference equality on the protocol and returns the first hit, so a later client
     * with the same protocol is never chosen. Returns null when nothing matches.
     */
    private NetworkClient findConnector(Protocol protocol) {
        if (this.connectors.size() <= 0) {
            return null;
        }
        for (NetworkClient networkClient : this.connectors) {
            if (networkClient.getProtocol() == protocol) {
                return networkClient;
            }
        }
        return null;
    }

    /**
     * Uses the same first-match search as findConnector but returns that client's port. It returns
     * -1 when nothing matches, and the send methods treat -1 as an invalid port.
     */
    private int findPort(Protocol protocol) {
        if (this.connectors.size() <= 0) {
            return -1;
        }
        for (NetworkClient networkClient : this.connectors) {
            if (networkClient.getProtocol() == protocol) {
                return networkClient.getPort();
            }
        }
        return -1;
    }

    public static ConnectManager getInstance() {
        return instance;
    }

    /**
     * An exception from a client's init is logged and swallowed, so one failing client does not
     * stop init from adding the next.
     */
    private void initConnector(NetworkClient networkClient) {
        if (networkClient != null) {
            try {
                networkClient.init(this.context);
            } catch (Exception e) {
                EdgeLog.logDebug("ConnectManager", "initConnector ERROR:" + e.getMessage());
            }
        }
    }

    public void addConnector(NetworkClient networkClient) {
        if (networkClient != null) {
            EdgeLog.logVerbose("ConnectManager", "addConnector:" + networkClient.toString());
            this.connectors.add(networkClient);
        }
        // Initialization runs after the client is added, so a client whose init fails still stays
        // in the list and can be matched later.
        initConnector(networkClient);
    }

    public void registerHandler(String str, Class cls, MessageListener messageListener) {
        ListenerRegistry.getInstance().register(str, cls, messageListener);
    }

    /**
     * Returns null for empty input or an unmatched protocol. Otherwise the matching client's
     * resolveHost supplies the answer.
     */
    public String resolveMessage(Protocol protocol, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        NetworkClient findConnector = findConnector(protocol);
        if (findConnector == null) {
            return null;
        }
        return findConnector.resolveHost(str);
    }

    public void init(Context context) {
        this.context = context;
        this.connectors = new CopyOnWriteArrayList<>();
        EdgeLog.logVerbose("ConnectManager", "ConnectManager init");
        addConnector(new LocalHttpServer());
        addConnector(new AdditionalConnector());
    }

    /**
     * Checks run in a fixed order: no connectors, null request, port, then matching connector.
     * Each failure becomes a failResponse carrying the matching ResponseError code and message.
     */
    public <T> Response<T> sendRequest(final String str, int i, Request request, Class cls) {
        if (this.connectors.size() <= 0) {
            EdgeLog.logDebug("ConnectManager", "sendRequest error:have not add any Connector!");
            ResponseError responseError = ResponseError.NO_MATCH_CONNECTOR;
            return Response.failResponse(responseError.errorCode, responseError.errorMsg);
        } else if (request == null) {
            EdgeLog.logDebug("ConnectManager", "sendRequest error:request == null!");
            ResponseError responseError2 = ResponseError.EMPTY_REQUEST;
            return Response.failResponse(responseError2.errorCode, responseError2.errorMsg);
        } else {
            // A port of -1 means the default port is used. When no client matches the protocol,
            // findPort also yields -1, so INVALID_PORT is returned before the NO_MATCH_CONNECTOR
            // check is reached.
            if (i == -1) {
                i = findPort(request.getProtocol());
            }
            if (i == -1) {
                EdgeLog.logDebug("ConnectManager", "sendRequest error:serverPort " + i + "is invalid");
                ResponseError responseError3 = ResponseError.INVALID_PORT;
                return Response.failResponse(responseError3.errorCode, responseError3.errorMsg);
            }
            final NetworkClient findConnector = findConnector(request.getProtocol());
            if (findConnector == null) {
                EdgeLog.logDebug("ConnectManager", "sendRequest error:have no any connector match protocol:" + request.getProtocol());
                ResponseError responseError4 = ResponseError.NO_MATCH_CONNECTOR;
                return Response.failResponse(responseError4.errorCode, responseError4.errorMsg);
            }
            try {
                // Any exception from sendSync is turned into a failure response with code "2001"
                // and the exception message, so callers get a Response instead of a thrown error.
                return findConnector.sendSync(str, request, cls);
            } catch (Exception e) {
                EdgeLog.logDebug("ConnectManager", "sendRequest failed:e=" + e.getMessage());
                return Response.failResponse("2001", "发送消息失败，error=" + e.getMessage());
            }
        }
    }

    /**
     * Mirrors sendRequest but reports each failure through responseCallback.onError. A null
     * callback is only logged, and no request is attempted.
     */
    public <T> void sendRequestAsync(final String str, int i, Request request, Class cls, ResponseCallback<T> responseCallback) {
        if (responseCallback == null) {
            EdgeLog.logDebug("ConnectManager", "sendRequest error:callback == null!");
        } else if (this.connectors.size() <= 0) {
            ResponseError responseError = ResponseError.NO_MATCH_CONNECTOR;
            responseCallback.onError(responseError.errorCode, responseError.errorMsg);
            EdgeLog.logDebug("ConnectManager", "sendRequest error:have not add any Connector!");
        } else if (request == null) {
            ResponseError responseError2 = ResponseError.EMPTY_REQUEST;
            responseCallback.onError(responseError2.errorCode, responseError2.errorMsg);
            EdgeLog.logDebug("ConnectManager", "sendRequest error:request == null!");
        } else {
            if (i == -1) {
                i = findPort(request.getProtocol());
            }
            if (i == -1) {
                ResponseError responseError3 = ResponseError.INVALID_PORT;
                responseCallback.onError(responseError3.errorCode, responseError3.errorMsg);
                EdgeLog.logDebug("ConnectManager", "sendRequest error:serverPort " + i + "is invalid");
                return;
            }
            final NetworkClient findConnector = findConnector(request.getProtocol());
            if (findConnector == null) {
                ResponseError responseError4 = ResponseError.NO_MATCH_CONNECTOR;
                responseCallback.onError(responseError4.errorCode, responseError4.errorMsg);
                EdgeLog.logDebug("ConnectManager", "sendRequest error:have no any connector match protocol:" + request.getProtocol());
                return;
            }
            try {
                // Only exceptions thrown while send is being called are caught here. Results and
                // errors after that point reach the caller through the callback.
                findConnector.send(str, request, cls, responseCallback);
            } catch (Exception e) {
                responseCallback.onError("2001", "发送消息失败，error=" + e.getMessage());
                EdgeLog.logDebug("ConnectManager", "sendRequest failed:e=" + e.getMessage());
            }
        }
    }

    /**
     * Passing -1 makes sendRequestAsync look up the port of the client that matches the request
     * protocol.
     */
    public <T> void sendRequestAsyncDefaultPort(String str, Request request, Class cls, ResponseCallback<T> responseCallback) {
        sendRequestAsync(str, -1, request, cls, responseCallback);
    }

    /**
     * With no connectors, this returns without calling the listener. A missing local IP is
     * reported through onError before any server work is queued.
     */
    public void startServer(final DeviceListener deviceListener) {
        if (this.connectors.size() <= 0) {
            return;
        }
        final String localIp = IpUtils.getLocalIpAddress();
        if (TextUtils.isEmpty(localIp)) {
            deviceListener.onError("无法获取本地ip地址");
            EdgeLog.logDebug("ConnectManager", "无法获取本地ip地址");
            return;
        }
        for (final NetworkClient networkClient : this.connectors) {
            if (networkClient != null) {
                try {
                    // Each client's setHandler runs as its own task, so this method returns before
                    // the servers are up. The catch handles only a failed submission, because
                    // exceptions inside the task are held by the discarded Future.
                    this.executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            networkClient.setHandler(localIp, networkClient.getPort(), deviceListener);
                        }
                    });
                } catch (Exception e) {
                    deviceListener.onError("startServer failed:e=" + e.getMessage());
                    EdgeLog.logDebug("ConnectManager", "startServer failed:e=" + e.getMessage());
                }
            }
        }
    }

    /**
     * Each shutdown is queued on the executor, so the clients may still be running when this
     * method returns.
     */
    public void stopServer() {
        if (this.connectors.size() <= 0) {
            return;
        }
        for (final NetworkClient networkClient : this.connectors) {
            if (networkClient != null) {
                try {
                    this.executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            networkClient.shutdown();
                        }
                    });
                } catch (Exception e) {
                    EdgeLog.logDebug("ConnectManager", "stopSever failed:e=" + e.getMessage());
                }
            }
        }
    }
}
