/*
 * A response message whose start line is an integer status code; response(request, code) reuses
 * the request's MessageID, while the Builder copies the request's headers into a new response.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.core.Constants.Status;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class Response extends Message2<Integer, Void> {
    public Response(Integer startline) {
        super(startline);
    }

    public Response(Integer startline, MessageID mid) {
        super(startline, mid);
    }

    public static Response response(Request request, int statusCode) {
        return new Response(Integer.valueOf(statusCode), request.getMessageID());
    }

    public static Response.Builder response(Request request, Status status) {
        return new Response.Builder(request, status);
    }

    public Status status() {
        // Codes with no Status constant come back as UNKNOWN.
        return Status.valueOf(this.startline.intValue());
    }

    public static final class Builder {
        Response response;
        static final String NO_REPLY = "zip len via";

        private Builder(Request request, Status status) {
            // Unlike response(request, code), this passes no MessageID to the new response.
            this.response = new Response(Integer.valueOf(status.code));

            Entry entry;
            Iterator iter = request.getHeaders().entrySet().iterator();

            while (iter.hasNext()) {
                entry = (Entry) iter.next();

                // Skips names starting with x- and names found inside the string "zip len via",
                // such as zip, len and via, while mid is copied. The value lists are put as the
                // same objects, so both messages share them.
                if (!((String) entry.getKey()).startsWith("x-") && !"zip len via".contains((CharSequence) entry.getKey())) {
                    ((Map) this.response.getHeaders()).put(entry.getKey(), entry.getValue());
                }
            }

        }

        public Response.Builder header(String name, String value) {
            this.response.header(name, value);
            return this;
        }

        public Response.Builder payload(byte[] p) {
            this.response.payload(p);
            return this;
        }

        public Response build() {
            return this.response;
        }
    }
}
