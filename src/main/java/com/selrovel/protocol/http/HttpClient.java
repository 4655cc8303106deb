/*
 * Bridges Apache HttpClient requests onto LWP. asLWPRequest rewrites a request into an LWP Request
 * whose URL is "/http/" plus the lower-cased method and the path. The target host and port go in a
 * "host" header and the entity bytes become the payload. execute sends it with LWP.ask and passes
 * the reply, converted by asHttpResponse, to the callback. Only the status code and payload are
 * carried back.
 */
package com.selrovel.protocol.http;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.RequestLine;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpClient {

    /**
     * Returns at once; the callback runs only when the Reply is invoked with the response.
     */
    public static void execute(HttpHost target, final HttpRequest request, final Callback<HttpResponse> callback) {
        LWP.ask(asLWPRequest(target, request), new Reply<Response>() {
            @Override
            public void on(Response response) {
                callback.apply(asHttpResponse(response));
            }
        });
    }

    public static HttpResponse asHttpResponse(Response r) {
        Constants.Status s = r.status();
        // The reason phrase is left empty and the version is fixed at HTTP/1.1.
        HttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, s.code, ""));
        byte[] body = r.payload();
        // An empty or missing body leaves the response without an entity.
        if (body != null && body.length > 0) response.setEntity(new ByteArrayEntity(body));
        return response;
    }

    public static Request asLWPRequest(HttpHost host, HttpRequest request) {
        String url = host.getHostName();
        // A host without an explicit port (-1) is sent as port 80, whatever its scheme.
        int port = host.getPort() == -1 ? 80 : host.getPort();
        byte[] body = bodyOf(request);

        RequestLine line = request.getRequestLine();
        String uri = line.getUri();
        uri = path(uri);
        Request r = Request.newRequest("/http/" + line.getMethod().toLowerCase() + "/" + uri);
        r.header("host", url + ":" + port);
        // bodyOf never returns null, so every request gets a payload, which is empty when the
        // request has no entity.
        if(body != null) r.payload(body);
        return r;
    }

    // strips scheme and authority, returning the path without its leading slash
    private static String path(String str) {
        // The first ':' is taken as the scheme's, and the '/' search starts just after "://";
        // a path starting with '/', or one without a ':', is searched from the beginning.
        int index = str.indexOf(':');
        index = str.startsWith("/") || index < 0 ? str.indexOf('/') : str.indexOf('/', index + 3);
        if (index < 0) return "";
        str = str.substring(index + 1);
        return str;
    }

    /**
     * Buffers the entity fully in memory. An entity-enclosing request with no entity, and any
     * other request type, both yield an empty array.
     */
    protected static byte[]  bodyOf(HttpRequest request) {
        byte[] body;
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest entityRequest = (HttpEntityEnclosingRequest) request;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                if (entityRequest.getEntity() != null) entityRequest.getEntity().writeTo(out);
            } catch (IOException e) {
                // On failure, no partial body is returned.
                throw new IllegalStateException("Unable to read request entity", e);
            }
            body = out.toByteArray();
            return body;
        } else {
            body = new byte[0];
        }
        return body;
    }

}
