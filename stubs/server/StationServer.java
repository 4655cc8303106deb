// Stand-in for the station back end behind the Mtop gateway (the app's only server): a plain JDK
// HTTP server answering POST /gw/<api>/<version>/ (body: the call's data as a JSON object) with the
// gateway's JSON answer {api, v, ret: ["CODE::message"], data}. Calls are answered from the
// in-memory StationData by StationApis; an API it does not serve gets
// FAIL_SYS_API_NOT_FOUNDED, wrong input a FAIL_BIZ_ code. It also keeps the files that the app's
// uploaders (the OSS client and the uploader SDK stand-ins) PUT to /upload/<bucket>/<object key>
// and gives each back on a GET of the same address.
// Start on its own: java -cp <classes>:<fastjson jar>:<zxing core jar> server.StationServer [port] (default 7001,
// or the system property station.port); the Mtop stand-in reads its address from mtop.baseUrl.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StationServer {
    public static final int DEFAULT_PORT = 7001;

    /** A business failure: answered as ret "code::message". */
    public static class BizException extends RuntimeException {
        public final String code;

        public BizException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One API: answers the call's parameters with the data object of the answer. */
    public interface Api {
        Object call(JSONObject params);
    }

    private final StationData data;
    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    public final CourierGateway courier = new CourierGateway(CourierData.sample());
    private HttpServer http;

    public StationServer(StationData data) {
        this.data = data;
        StationApis.register(this, data);
    }

    public StationData getData() { return data; }

    public void serve(Api api, String... names) {
        for (String name : names) apis.put(name.toLowerCase(), api);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/gw/", this::handle);
        http.createContext("/upload/", this::file);
        courier.register(http);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "station-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    /** The address it answers on once started (the files it keeps are served under it). */
    public String address() { return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort(); }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().split("/");
        String api = path.length > 2 ? URLDecoder.decode(path[2], "UTF-8") : "";
        String v = path.length > 3 ? URLDecoder.decode(path[3], "UTF-8") : "";
        JSONObject answer = answer(api, v, readAll(exchange.getRequestBody()));
        byte[] body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * /upload/<bucket>/<object key>: a PUT keeps the body (an upload signed by the OSS signer must
     * carry the signature that complain.osssign.get gives for it), a GET gives it back.
     */
    private void file(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/upload/".length());
        String method = exchange.getRequestMethod();
        byte[] body = null;
        int code;
        if (key.indexOf('/') <= 0 || key.endsWith("/")) {
            code = 400;
        } else if ("PUT".equals(method)) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && !authorization.equals(StationOpsApis.ossSign(data,
                    "PUT\n\n\n" + exchange.getRequestHeaders().getFirst("Date") + "\n/" + key))) {
                code = 403;
            } else {
                byte[] content = readBytes(exchange.getRequestBody());
                synchronized (data) {
                    data.files.put(key, content);
                }
                try {
                    exchange.getResponseHeaders().set("ETag", "\"" + String.format("%032x",
                            new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(content))).toUpperCase() + "\"");
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IOException(e);
                }
                code = 200;
            }
        } else if ("GET".equals(method)) {
            synchronized (data) {
                body = data.files.get(key);
            }
            code = body == null ? 404 : 200;
        } else {
            code = 405;
        }
        readBytes(exchange.getRequestBody());
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The gateway answer to one call. */
    public JSONObject answer(String api, String v, String body) {
        JSONObject answer = new JSONObject(true);
        answer.put("api", api);
        answer.put("v", v);
        Api handler = apis.get(api.toLowerCase());
        if (handler == null) {
            answer.put("ret", new String[]{"FAIL_SYS_API_NOT_FOUNDED::API不存在"});
            answer.put("data", new JSONObject());
            return answer;
        }
        JSONObject params;
        try {
            params = body == null || body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
        } catch (Exception e) {
            answer.put("ret", new String[]{"FAIL_SYS_PARAMINVALID_ERROR::请求参数非法"});
            answer.put("data", new JSONObject());
            return answer;
        }
        try {
            answer.put("ret", new String[]{"SUCCESS::调用成功"});
            answer.put("data", handler.call(params == null ? new JSONObject() : params));
        } catch (BizException e) {
            JSONObject result = new JSONObject(true);
            result.put("success", false);
            result.put("msgCode", e.code);
            result.put("msgInfo", e.getMessage());
            answer.put("ret", new String[]{e.code + "::" + e.getMessage()});
            answer.put("data", result);
        } catch (RuntimeException e) {
            answer.put("ret", new String[]{"FAIL_SYS_SERVICE_INNER_FAULT::" + e});
            answer.put("data", new JSONObject());
        }
        return answer;
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("station.port", DEFAULT_PORT);
        StationServer server = new StationServer(StationData.sample());
        int actual = server.start(port);
        System.out.println("Station server on http://127.0.0.1:" + actual + " (set -Dmtop.baseUrl=http://127.0.0.1:" + actual + " for the app)");
    }
}
