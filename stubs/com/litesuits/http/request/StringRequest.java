/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParamModel;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.HttpRichParamModel;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request read from a parameter model: its url (@HttpUri with @HttpReplace fields filled in,
 * else the client's base url), its method (@HttpMethod, else the client's default) and its
 * parameters (the model's fields plus setParamMap's entries). The body is read as text.
 */
public class StringRequest {
    private final HttpParamModel paramModel;
    private String uri;
    private String baseUrl;
    private HttpMethods method;
    private Map<String, String> paramMap;

    public StringRequest(HttpParamModel model) {
        this.paramModel = model;
        if (model != null) {
            HttpUri u = model.getClass().getAnnotation(HttpUri.class);
            if (u != null) {
                uri = fillReplace(u.value(), model);
            }
            HttpMethod m = model.getClass().getAnnotation(HttpMethod.class);
            if (m != null) {
                method = m.value();
            }
        }
    }

    public StringRequest(String uri) {
        this.paramModel = null;
        this.uri = uri;
    }

    private static String fillReplace(String template, Object model) {
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                HttpReplace r = f.getAnnotation(HttpReplace.class);
                if (r == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(model);
                    template = template.replace("{" + r.value() + "}", v == null ? "" : v.toString());
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return template;
    }

    public HttpParamModel getParamModel() {
        return paramModel;
    }

    public StringRequest setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
        return this;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public StringRequest setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    public HttpMethods getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    public StringRequest setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** The url without parameters: the model's url, or the base url when the model names none. */
    public String getUrl() {
        if (uri == null || uri.length() == 0) {
            return baseUrl;
        }
        if (baseUrl != null && !uri.contains("://")) {
            return baseUrl + uri;
        }
        return uri;
    }

    /** Every parameter: the model's fields, then the extra map's entries (which win). */
    public LinkedHashMap<String, String> getAllParams() {
        LinkedHashMap<String, String> all = new LinkedHashMap<String, String>();
        if (paramModel != null) {
            ModelQueryBuilder builder = paramModel instanceof HttpRichParamModel
                    ? ((HttpRichParamModel) paramModel).getModelQueryBuilder() : new JsonQueryBuilder();
            try {
                all.putAll(builder.buildPrimaryMap(paramModel));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (paramMap != null) {
            for (Map.Entry<String, String> e : paramMap.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    all.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        return all;
    }

    /** The parameters form-encoded: a=1&b=2. */
    public String encodeParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : getAllParams().entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The url with every parameter in its query, as a GET sends it. */
    public String createFullUri() {
        String url = getUrl();
        String query = encodeParams();
        if (url == null || query.length() == 0) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
