/*
 * Writes a message as a frame: start line, header lines, an optional zip flag, a blank line, then
 * the payload, recording the header and body sizes on the message as it goes.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.Attributes;

import java.util.List;
import java.util.Map;

public class FrameCodec implements Constants {

    private FrameCodec() {
    }

    public static FrameCodec create() {
        return new FrameCodec();
    }

    public void encode(Message2 message, FrameWriter out) {
        // Integer start lines are status codes and go out bare; all others get the request prefix.
        if (message.startline instanceof Integer) {
            out.writeLine(String.valueOf(message.startLine()));
        } else {
            out.writeLine(LWP + message.startLine());
        }

        Map<String, List<String>> headers = message.getHeaders();

        if (headers != null) {
            for (String key : headers.keySet()) {
                // Headers whose names start with x- are never written, for example the length
                // headers set on receive.
                if (key.startsWith("x-")) {
                    continue;
                }
                for (String value : headers.get(key)) {
                    out.writeLine(key + ":" + value);
                }
            }
        }
        if (message.booleanAttr(Attributes.ZIP)) {
            out.writeLine("zip:true");
        }

        out.endHeaders();

        // Header size is the writer's total so far, so the writer should be empty when encode
        // starts; body size is what the payload adds after that.
        int headerLen = out.size();
        message.attr(Attributes.SIZE_OF_HEADER).set(headerLen);

        byte[] payload = message.payload();
        if (payload != null && payload.length > 0) {

            out.writeBytes(payload);
        }
        message.attr(Attributes.SIZE_OF_BODY).set(out.size() - headerLen);
    }

    public static interface FrameWriter {

        void writeLine(String line);

        void endHeaders();

        void writeBytes(byte[] buf);

        int size();

    }
}
