// Stand-in for the TOP gateway that the courier SDK (com.milavan.sdk) calls: GET or POST
// /router/rest (and /top/router/rest) with the call's parameters in the query or a form body:
// method, app_key, timestamp, v, format, sign_method=md5 and sign (MD5 of secret + every other
// parameter as key+value in key order + secret, upper-case hex), after login also session_code
// and open_id. The answer is JSON: {"<method with dots as underscores>_response": {"is_success":
// true|false, "status_code", "status_message", "request_id", and the method's own fields}}, or
// {"error_response": {code, msg, sub_code, sub_msg}} for an unknown method, a bad key or sign, or
// a call without a valid session. Answers come from the in-memory CourierData.
// The SDK finds it through -Dcourier.gwUrl (or COURIER_GW_URL; default http://127.0.0.1:7001);
// StationServer serves it beside the station back end.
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CourierGateway {

    /** One gateway method: the call's parameters and the signed-in courier (null before login). */
    public interface Method {
        JSONObject call(Map<String, String> params, CourierData.Courier courier);
    }

    /** A business failure answered as error_response with its sub_code, where the SDK reads it there. */
    public static class TopFailure extends StationServer.BizException {
        public TopFailure(String subCode, String message) {
            super(subCode, message);
        }
    }

    /** App keys the gateway knows, with their secrets: the key and secret the station passes. */
    private static final Map<String, String> SECRETS = Map.of("YOUR_APP_KEY", "YOUR_APP_SECRET");

    private final CourierData data;
    private final Map<String, Method> methods = new ConcurrentHashMap<>();
    /** Methods called before a session exists. */
    private final Map<String, Method> open = new ConcurrentHashMap<>();
    private final AtomicLong requestIds = new AtomicLong(1);

    public CourierGateway(CourierData data) {
        this.data = data;
        CourierMethods.register(this, data);
        CourierAccountMethods.register(this, data);
    }

    public CourierData getData() { return data; }

    public void serve(String name, Method method) { methods.put(name, method); }

    public void serveOpen(String name, Method method) { open.put(name, method); }

    /** Adds the gateway's paths to a running HTTP server. */
    public void register(HttpServer http) {
        http.createContext("/router/rest", this::handle);
        http.createContext("/top/router/rest", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(readAll(exchange.getRequestBody()), params);
        }
        byte[] body = JSON.toJSONString(answer(params), SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The gateway's answer to one call. */
    public JSONObject answer(Map<String, String> params) {
        String name = params.get("method");
        Method method = name == null ? null : methods.get(name);
        Method openMethod = name == null ? null : open.get(name);
        if (method == null && openMethod == null) {
            return error(22, "Invalid method", "isv.method-not-exist", "不存在的方法名: " + name);
        }
        String secret = SECRETS.get(params.get("app_key"));
        if (secret == null) {
            return error(29, "Invalid app Key", "isv.appkey-not-exists", "应用不存在");
        }
        if (!sign(params, secret).equalsIgnoreCase(String.valueOf(params.get("sign")))) {
            return error(25, "Invalid signature", "isv.invalid-signature", "签名无效");
        }
        CourierData.Courier courier = data.bySession(params.get("session_code"));
        if (openMethod == null && courier == null) {
            return error(27, "Invalid session", "isv.invalid-session", "登录已失效，请重新登录");
        }
        JSONObject result = new JSONObject(true);
        result.put("request_id", Long.toString(requestIds.getAndIncrement()));
        try {
            JSONObject fields = (openMethod != null ? openMethod : method).call(params, courier);
            result.put("is_success", true);
            result.put("status_code", "0");
            result.put("status_message", "success");
            if (fields != null) result.putAll(fields);
        } catch (TopFailure f) {
            return error(15, "Remote service error", f.code, f.getMessage());
        } catch (StationServer.BizException f) {
            result.put("is_success", false);
            result.put("status_code", f.code);
            result.put("status_message", f.getMessage());
        }
        JSONObject answer = new JSONObject(true);
        answer.put(name.replace(".", "_") + "_response", result);
        return answer;
    }

    private JSONObject error(long code, String msg, String subCode, String subMsg) {
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("msg", msg);
        error.put("sub_code", subCode);
        error.put("sub_msg", subMsg);
        error.put("request_id", Long.toString(requestIds.getAndIncrement()));
        JSONObject answer = new JSONObject(true);
        answer.put("error_response", error);
        return answer;
    }

    /** MD5 over secret + key1value1key2value2... (keys in order, sign left out) + secret. */
    static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) sb.append(e.getKey()).append(e.getValue());
        }
        sb.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 255));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
