/*
 * Sends JSON-encoded requests over CoAP and serves incoming ones. The constructor loads CoapConfig
 * from an asset path together with the defaultConfig visitor, applies it, and creates the client.
 * request and requestAsync then reuse that one client, changing its URI on each call. startServer
 * binds a UDP endpoint, exposes the nested resource iot/edge, and passes each POST body, parsed as
 * a Request, to the inherited handleRequest with a callback that replies on the same exchange.
 */
package app.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;
import com.milavan.iot.edge.network.model.ResponseError;
import com.milavan.iot.edge.network.protocol.Protocol;

import java.io.File;
import java.net.InetSocketAddress;

import org.eclipse.californium.core.coap.CoAP;

/**
 * 协议层：coap通信工具类：
 * 包含：
 * 1、创建coap的服务，接受coap协议的请求
 * 2、coap客户端，发送请求，接收回复
 */
public class CoapEndpoint2 extends BaseEndpoint {
    private static final Logger4 LOG = LogManager2.getLogger(CoapEndpoint2.class);

    /**
     * Static and reassigned by every constructor call, so all instances share the last value.
     */
    private static File assetConfigFile = null;

    /**
     * Default settings handed to CoapConfig.load together with the properties file.
     */
    private static ConfigVisitor defaultConfig = new ConfigVisitor() {
        @Override
        public void visit(CoapConfig config) {
            // ///////// global configuration ///////////
            config.setInt("MAX_RESOURCE_BODY_SIZE", 2 * 1024 * 1024);
            // 2 * 1024 * 1024 is 2,097,152 bytes and 100 * 1024 is 102,400 bytes.
            config.setInt("PREFERRED_BLOCK_SIZE", 100 * 1024);
            config.setInt("MAX_MESSAGE_SIZE", 64435);


            // ///////// udp configuration ///////////
            config.setInt("UDP_CONNECTOR_SEND_BUFFER", 65535);
            config.setInt("UDP_CONNECTOR_RECEIVE_BUFFER", 65535);
            config.setInt("UDP_CONNECTOR_DATAGRAM_SIZE", 1024000);

        }
    };

    private CoapConfig config;

    /**
     * Only builds a File whose path is the asset URL prefix plus the name; nothing is opened or
     * checked.
     */
    public static File assetFile(String fileName) {
        String prefix = "file:///android_asset/";
        File newFile = new File(prefix + fileName);
        return newFile;
    }

    public CoapEndpoint2(Context context, NetworkConfig networkConfig) {
        super(context, networkConfig);
        assetConfigFile = assetFile("Californium.properties");
        config = CoapConfig.load(assetConfigFile, "Californium CoAP Properties file for Fileclient", defaultConfig);
        CoapConfig.applyConfig(config);

        // Creates a client with a 5000 ms timeout unless one already exists.
        if (client == null) {
            createClient(5000L);
        }
    }

    /**
     * Leaves config and client null. request and requestAsync then fail inside their try blocks
     * and report a failure until createClient is called.
     */
    public CoapEndpoint2() {
    }


    private CoapClient client;
    /**
     * 触发 coap协议的服务
     */
    private CoapServer server;

    /**
     * Assigned by startServer to the UDP endpoint it binds.
     */
    private CoapEndpoint endpoint;

    private long lastTimeoutMs = 0;
    private int retryCount = 0;

    /**
     * coap请求
     */
    public <T> Response<T> request(String targetUrl, Request request, Class payloadType) {
        // Synchronous: the request is serialised with fastjson and sent, and the reply is mapped
        // to a new Response. A null reply becomes ResponseError.TIME_OUT, and a non-success CoAP
        // reply keeps its code and message. Any exception, including a malformed payload, becomes
        // a failure with an empty code.
        try {

            client.setUri(targetUrl);
            String data = JSON.toJSONString(request);

            Logger3.logInfo("CoapEndpoint", "发送请求：" + data);
            CoapResponse response = client.send(data, 50);

            if (response != null) {
                if (response.isSuccessful()) {

                    // Without a payload type the payload is decoded as a String.
                    if (payloadType == null) {
                        payloadType = String.class;
                    }

                    String content = new String(response.getPayloadBytes(), "utf-8");
                    Logger3.logInfo("CoapEndpoint", "收到回复消息：" + content);
                    // payloadType fills the type argument T of the TypeReference, so fastjson
                    // decodes the payload field into that class; the reply body must be a
                    // Response-shaped JSON object.
                    Response<T> javaType = JSON.parseObject(content,
                            new TypeReference<Response<T>>(payloadType) {
                            });

                    if (javaType != null) {
                        if (javaType.isSuccess()) {
                            // Only the payload is carried over into a fresh success response.
                            return Response.successResponse((T) javaType.getPayload());
                        } else {
                            return Response.failResponse(javaType.getErrorCode(), javaType.getErrorMsg());
                        }
                    } else {
                        return Response.failResponse("", "response为空");
                    }
                } else {
                    return Response.failResponse(response.getCode().toString(), response.getMessage());
                }
            } else {
                // A null reply from send is treated as a timeout.
                ResponseError timeOut = ResponseError.TIME_OUT;
                return Response.failResponse(timeOut.errorCode, timeOut.errorMsg);
            }
        } catch (Exception e) {
            return Response.failResponse("", "response解析失败：error=" + e.getMessage());
        }
    }

    /**
     * 请求，结果通过回调返回
     */
    public <T> void requestAsync(String targetUrl, Request request, Class payloadType, ResponseCallback<T> responseCallback) {
        // Same flow and mapping as request, but the outcome reaches responseCallback on the
        // calling thread before this method returns, instead of coming back as a return value.
        try {


            client.setUri(targetUrl);
            String data = JSON.toJSONString(request);
            Logger3.logInfo("CoapEndpoint", "请求url:" + targetUrl);
            Logger3.logInfo("CoapEndpoint", "发送请求：" + data);
            CoapResponse response = client.send(data, 50);


            if (response != null) {
                if (response.isSuccessful()) {


                    if (payloadType == null) {
                        payloadType = String.class;
                    }

                    String content = new String(response.getPayloadBytes(), "utf-8");
                    Logger3.logInfo("CoapEndpoint", "收到回复消息：,content=" + content);
                    Response<T> javaType = JSON.parseObject(content,
                            new TypeReference<Response<T>>(payloadType) {
                            });

                    if (javaType != null) {
                        if (javaType.isSuccess()) {
                            responseCallback.onSuccess((T) javaType.getPayload());
                        } else {
                            responseCallback.onError(javaType.getErrorCode(), javaType.getErrorMsg());
                        }
                    } else {
                        responseCallback.onError("", "response为空");
                    }
                } else {
                    responseCallback.onError(response.getCode().toString(), response.getMessage());
                }
            } else {
                ResponseError timeOut = ResponseError.TIME_OUT;
                responseCallback.onError(timeOut.errorCode, timeOut.errorMsg);
            }
        } catch (Exception e) {
            responseCallback.onError("", "response解析失败：error=" + e.getMessage());

        }
    }

    /**
     * Replaces any existing client with a new one using this timeout.
     */
    public void createClient(long timeoutMills) {
        client = new CoapClient();
        client.setTimeout(timeoutMills);
    }


    /**
     * 开启服务，接受coap消息，然后在处理结束之后，做coap回复，
     */
    public void startServer(String ip, int port, final DeviceListener deviceListener) {
        // Each call creates a new CoapServer with one UDP endpoint bound to ip:port and stores
        // both in fields.
        Logger3.logInfo("CoapEndpoint", "startServer[" + ip + ":" + port + "]");
        server = new CoapServer();

        final int serverPort = port;
        InetSocketAddress address = new InetSocketAddress(ip, serverPort);
        UdpEndpoint udpEndpoint = new UdpEndpoint(address);
        endpoint = udpEndpoint;
        server.addEndpoint(udpEndpoint);

        // Parent resource named iot. Its POST handler is empty, so POSTs are processed only by the
        // child edge at iot/edge.
        final CoapResource root = new CoapResource("iot") {

            @Override
            public void handleGet(final CoapExchange exchange) {

                super.handleGet(exchange);

            }

            @Override
            public void handlePost(final CoapExchange exchange) {
            }
        };

        final CoapResource edge = new CoapResource("edge") {
            @Override
            public void handleGet(final CoapExchange exchange) {

                super.handleGet(exchange);

            }

            @Override
            public void handlePost(final CoapExchange exchange) {

                // The body is decoded as UTF-8 and parsed as a Request. The reply is sent later by
                // the callback, whenever handleRequest invokes it.
                try {
                    final String content = new String(exchange.getPayload(), "utf-8");
                    Logger3.logVerbose("CoapEndpoint", "收到客户端请求【" + (exchange.getAddress() == null ? "" : exchange.getAddress().getHostAddress()) + ":" + exchange.getPort() + "】,content=" + content);
                    //传入的是request
                    Request request = JSON.parseObject(content, Request.class);


                    // On success the whole Response is serialised as JSON and sent with code
                    // CONTENT. Errors reply through respondWith with a failure string built from
                    // the code and message.
                    ResponseCallback<Response> responseResponseCallback = new ResponseCallback<Response>() {
                        @Override
                        public void onSuccess(Response result) {
                            String response = JSON.toJSONString(result);
                            exchange.respond(CoAP.ResponseCode.CONTENT, response);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            String response = Response.failResponseString(errorCode, errorMsg);
                            exchange.respondWith(response);
                        }
                    };

                    CoapEndpoint2.this.handleRequest(request, responseResponseCallback);
                } catch (Exception e) {
                    // Decoding, parsing or synchronous dispatch failures still answer the exchange
                    // with CONTENT and a failure body carrying the exception message, so the
                    // sender gets a reply.
                    Logger3.logDebug("CoapEndpoint", " handlePOST is error " + e.getMessage());
                    String response = Response.failResponseString("", e.getMessage());
                    exchange.respond(CoAP.ResponseCode.CONTENT, response);
                }
            }
        };
        //添加一个根目录下的资源
        server.add(root.add(edge));
        // Start failures are caught, logged and reported through deviceListener.onError instead of
        // thrown; with a null listener only the log records them.
        try {
            server.start();
            if (deviceListener != null) {
                // onSuccess receives the enum name "COAP".
                deviceListener.onSuccess(Protocol.COAP.name());
            }
            Logger3.logInfo("CoapEndpoint", Protocol.COAP.name() + "服务开启成功[ip=" + ip + ":" + port + "]");
        } catch (Exception e) {

            Logger3.logDebug("CoapEndpoint", Protocol.COAP.name() + "服务开启失败[ip=" + ip + ":" + port + "] error=" + e.getMessage());
            if (deviceListener != null) {
                deviceListener.onError(e.getMessage());
            }
        }
    }

    public void stopServer() {


        // Requires a prior startServer call; server is assigned nowhere else, so on an instance
        // that never started one this throws NullPointerException.
        server.stop();
    }
}
