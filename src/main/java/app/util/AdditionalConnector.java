/*
 * Speaks CoAP through the Californium library in both directions. setHandler starts a server whose
 * POST handler parses the JSON body into a Request and passes it to the inherited handleRequest.
 * sendSync and send POST a Request as JSON to a URL that resolveHost builds. init must run first,
 * because it sets the path and port that resolveHost and getPort read. Both directions share one
 * config, whose port setHandler overwrites.
 */
package app.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;
import com.milavan.iot.edge.network.model.ResponseError;
import com.milavan.iot.edge.network.protocol.Protocol;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.config.NetworkConfig;
import org.eclipse.californium.core.server.resources.CoapExchange;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The CoAP connector added beside the local HTTP server: a server on this device at
 * coap://ip:16889/iot/edge whose POSTed JSON requests go to the listener registered for their
 * action, and a client that POSTs requests to an edge box.
 */
public class AdditionalConnector extends BaseEndpoint implements NetworkClient {
    private static final String TAG = "AdditionalConnector";

    /**
     * The connector's own settings, distinct from Californium's NetworkConfig used when building
     * the endpoint.
     */
    private final app.util.NetworkConfig config = new app.util.NetworkConfig();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private CoapServer server;

    @Override
    public void init(Context context) {
        this.context = context;
        this.networkConfig = config;
        config.address = app.util.NetworkConfig.COAP_PATH;
        config.port = app.util.NetworkConfig.COAP_PORT;
    }

    @Override
    public String resolveHost(String ip) {
        return "coap://" + ip + ":" + getPort() + config.address;
    }

    @Override
    public Protocol getProtocol() {
        return Protocol.COAP;
    }

    @Override
    public int getPort() {
        return config.port;
    }

    @Override
    public <T> Response<T> sendSync(String url, Request request, Class responseType) {
        // Without a responseType, the payload is parsed as a String.
        Class payloadType = responseType == null ? String.class : responseType;
        // A new client is created for each call and shut down in the finally block on every path,
        // including the early returns.
        CoapClient client = new CoapClient(url);
        try {
            client.setTimeout((long) request.getTimeout());
            String data = JSON.toJSONString(request);
            EdgeLog.logInfo(TAG, "请求url:" + url + " 发送请求：" + data);
            CoapResponse response = client.post(data, MediaTypeRegistry.APPLICATION_JSON);
            // Californium's synchronous post returns null when no response arrives before the
            // timeout, and that case is reported as TIME_OUT.
            if (response == null) {
                return Response.failResponse(ResponseError.TIME_OUT.errorCode, ResponseError.TIME_OUT.errorMsg);
            }
            // A CoAP error status becomes a failure, with the status code as text and the response
            // body as the message.
            if (!response.isSuccess()) {
                return Response.failResponse(response.getCode().toString(), response.getResponseText());
            }
            String content = new String(response.getPayload(), StandardCharsets.UTF_8);
            EdgeLog.logInfo(TAG, "收到回复消息：" + content);
            Response<T> result = JSON.parseObject(content, new TypeReference<Response<T>>(payloadType) {
            });
            if (result == null) {
                return Response.failResponse("", "response为空");
            }
            // The parsed Response is rebuilt, so the caller gets only the payload on success, or
            // only the error code and message on failure.
            return result.isSuccess() ? Response.successResponse(result.getPayload())
                    : Response.failResponse(result.getErrorCode(), result.getErrorMsg());
        } catch (Exception e) {
            // Any exception, such as a send error or malformed JSON, becomes a failure with an
            // empty error code.
            return Response.failResponse("", "response解析失败：error=" + e.getMessage());
        } finally {
            client.shutdown();
        }
    }

    @Override
    public <T> void send(final String url, final Request request, final Class responseType, final ResponseCallback<T> callback) {
        // The callback runs on a pool thread, not the caller's thread, and is called without a
        // null check.
        executor.execute(() -> {
            Response<T> response = sendSync(url, request, responseType);
            if (response.isSuccess()) {
                callback.onSuccess(response.getPayload());
            } else {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    /**
     * Starts the CoAP server on host:port (replacing one already running); deviceListener hears
     * whether it started.
     */
    @Override
    public void setHandler(String host, int port, DeviceListener deviceListener) {
        // The previous server is destroyed before the new one is built. The port is stored before
        // start, so getPort reports it even if start fails.
        shutdown();
        config.port = port;
        CoapServer coapServer = new CoapServer();
        coapServer.addEndpoint(new CoapEndpoint.Builder()
                .setNetworkConfig(NetworkConfig.createStandardWithoutFile())
                .setInetSocketAddress(new InetSocketAddress(host, port))
                .build());
        // The nested resources make the request path /iot/edge.
        CoapResource root = new CoapResource("iot");
        root.add(new CoapResource("edge") {
            @Override
            public void handlePOST(final CoapExchange exchange) {
                try {
                    String content = new String(exchange.getRequestPayload(), StandardCharsets.UTF_8);
                    EdgeLog.logVerbose(TAG, "收到客户端请求【" + exchange.getSourceAddress() + ":" + exchange.getSourcePort() + "】,content=" + content);
                    Request request = JSON.parseObject(content, Request.class);
                    AdditionalConnector.this.handleRequest(request, new ResponseCallback<Response>() {
                        @Override
                        public void onSuccess(Response result) {
                            // Success and failure are both sent with status CONTENT. The outcome
                            // lives in the JSON body's success flag, which is what sendSync checks
                            // on the client side.
                            exchange.respond(CoAP.ResponseCode.CONTENT, JSON.toJSONString(result), MediaTypeRegistry.APPLICATION_JSON);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            exchange.respond(CoAP.ResponseCode.CONTENT, Response.failResponseString(errorCode, errorMsg), MediaTypeRegistry.APPLICATION_JSON);
                        }
                    });
                } catch (Exception e) {
                    // A body that fails to parse, or a handler that throws, still gets an answer,
                    // so the client is not left waiting for its timeout.
                    EdgeLog.logDebug(TAG, "handlePOST error " + e.getMessage());
                    exchange.respond(CoAP.ResponseCode.CONTENT, Response.failResponseString("", e.getMessage()), MediaTypeRegistry.APPLICATION_JSON);
                }
            }
        });
        coapServer.add(root);
        try {
            coapServer.start();
            server = coapServer;
            EdgeLog.logInfo(TAG, Protocol.COAP.name() + "服务开启成功[ip=" + host + ":" + port + "]");
            if (deviceListener != null) {
                deviceListener.onSuccess(Protocol.COAP.name());
            }
        } catch (Exception e) {
            // On a failed start the new server is destroyed, and server stays null because
            // shutdown already cleared it.
            coapServer.destroy();
            EdgeLog.logDebug(TAG, Protocol.COAP.name() + "服务开启失败[ip=" + host + ":" + port + "] error=" + e.getMessage());
            if (deviceListener != null) {
                deviceListener.onError(e.getMessage());
            }
        }
    }

    @Override
    public void shutdown() {
        // Does nothing when no server is running, so repeated calls are harmless.
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    @Override
    public String toString() {
        return "AdditionalConnector{protocol=COAP, port=" + config.port + "}";
    }
}
