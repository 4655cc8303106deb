/*
 * Parses a byte stream into messages with a small state machine: each advance call reads what it
 * needs from the FrameReader, adds any finished message to results, and returns the next state. An
 * EndFrame waits for a start line, a HeaderFrame gathers header lines until a blank line, and a
 * BodyFrame reads the body bytes, after which parsing returns to an EndFrame. When the reader runs
 * out of data it returns null and advance throws FrameException. The current state is left
 * unchanged, so it can be advanced again once more bytes arrive.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.util.IOUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Frame implements Constants {

    /**
     * Start state for a new stream: no start line, no headers, a body length of zero.
     */
    public static Frame empty() {
        return new EndFrame();
    }

    public abstract Frame advance(FrameReader reader, final List<Message2> results)
            throws FrameException;

    protected final String startLine;
    protected final List<String> headerLines;
    /**
     * The body length and the zip flag come from the len: and zip: header lines, and those lines
     * are kept out of headerLines.
     */
    protected final int bodyLength;
    protected final boolean zipped;

    private Frame() {
        this(null, new ArrayList<String>(), 0, false);
    }

    private Frame(String startLine, List<String> headerLines, int bodyLength, boolean zipped) {
        this.startLine = startLine;
        this.headerLines = headerLines;
        this.bodyLength = bodyLength;
        this.zipped = zipped;
    }

    public static interface FrameReader {
        String readLine();

        byte[] readBytes(int contentLength);
    }

    public static class FrameException extends Exception {
        /**
         * Returns itself without recording a stack trace, which keeps the frequent out-of-data
         * case cheap.
         */
        public synchronized Throwable fillInStackTrace() {
            return this;
        }
    }

    final static class EndFrame extends Frame {
        EndFrame() {
            super();
        }

        @Override
        public Frame advance(FrameReader reader, final List<Message2> results) throws FrameException {
            final String line = reader.readLine();
            if (line == null) {
                throw new FrameException();
            } else if (line.length() == 0) {
                return this;
            } else {
                return new HeaderFrame(line);
            }
        }
    }

    final static class BodyFrame extends Frame {
        public BodyFrame(String startLine, List<String> headerLines, int bodyLength, boolean zipped) {
            super(startLine, headerLines, bodyLength, zipped);
        }

        @Override
        public Frame advance(FrameReader reader, final List<Message2> results) throws FrameException {
            // The whole body is needed at once; with fewer bytes available the reader returns
            // null.
            final byte[] payload = reader.readBytes(this.bodyLength);
            if (payload == null) {
                throw new FrameException();
            } else {
                final Message2 message = parse(this.startLine, this.headerLines,
                        this.zipped, payload);
                results.add(message);
                return new EndFrame();
            }
        }
    }

    final static class HeaderFrame extends Frame {
        public HeaderFrame(String startLine) {
            this(startLine, new ArrayList<String>(), 0, false);
        }

        public HeaderFrame(String startLine, List<String> headerLines, int bodyLength, boolean zipped) {
            super(startLine, headerLines, bodyLength, zipped);
        }

        @Override
        public Frame advance(FrameReader reader, final List<Message2> results) throws FrameException {
            final String line = reader.readLine();
            if (line == null) {
                throw new FrameException();
            } else if (line.length() == 0) {
                // A blank line ends the headers: with no len: line the message is finished here,
                // otherwise the body state takes over.
                if (this.bodyLength == 0) {
                    Message2 message = parse(this.startLine, this.headerLines);
                    results.add(message);
                    return new EndFrame();
                } else {
                    return new BodyFrame(this.startLine, this.headerLines, this.bodyLength, this.zipped);
                }
            } else {
                // For "len:12" the body length becomes 12; a non-numeric or negative value throws
                // NumberFormatException, which is not a FrameException.
                Integer bodyLength = line.startsWith("len:") ? parseBodyLength(line.substring(4)) : null;
                if (bodyLength != null) {
                    return new HeaderFrame(this.startLine, this.headerLines, bodyLength, this.zipped);
                } else {
                    Boolean zipped = line.startsWith("zip:") ? Boolean.parseBoolean(line.substring(4)) : null;
                    if (zipped != null) {
                        return new HeaderFrame(this.startLine, this.headerLines, this.bodyLength, zipped);
                    } else {
                        // The header list is shared and appended in place; each new state points
                        // to the same list.
                        this.headerLines.add(line);
                        return new HeaderFrame(this.startLine, this.headerLines, this.bodyLength, this.zipped);
                    }
                }
            }
        }

    }

    private static int parseBodyLength(String value) {
        final int length = Integer.parseInt(value);
        if (length < 0) {
            throw new NumberFormatException("Invalid body length: " + value);
        }
        return length;
    }

    static Message2 parse(String startLine, List<String> headerLines) {
        return parse(startLine, headerLines, false, null);
    }

    static Message2 parse(String startLine, List<String> headerLines,
                          boolean zipped, byte[] payload) {
        Message2 message;
        int headerLen =  startLine.length();
        // Start lines that begin with the request prefix become a Request; any other must be a
        // decimal status code, or Integer.valueOf throws NumberFormatException.
        if (startLine.startsWith(LWP)) {
            message = new Request(startLine.substring(LWP.length()));
        } else {
            message = new Response(Integer.valueOf(startLine));
        }
        Map<String, List<String>> headers = message.getHeaders();

        for (String line : headerLines) {
            // Splits on the first colon only, so values may hold colons; each header line must
            // contain a colon, and a repeated name collects all its values in order.
            String[] kv = line.split(":", 2);

            List<String> vs = headers.get(kv[0]);
            if (vs == null) {
                vs = new ArrayList<String>();
            }

            String k = kv[0];
            String v = kv[1];

            vs.add(v);
            headers.put(k, vs);

            // Header size counts the start line, then name, value and 2 per header; for start line
            // "200" and header "mid:ab 0" that is 3 + (3 + 4 + 2) = 12. The len: and zip: lines
            // are not counted.
            headerLen += k.length() + v.length() + 2;
        }

        message.attr(Attributes.SIZE_OF_HEADER).set(headerLen);

        if (payload != null && payload.length > 0) {
            // The body size is the received length, taken before any unzipping; the x-len-before
            // and x-len-after headers record both sizes.
            message.attr(Attributes.SIZE_OF_BODY).set(payload.length);
            if (zipped) {
                message.header("zip", "true");
                try {
                    message.header("x-len-before", String.valueOf(payload.length));
                    payload = IOUtils.unzip(payload);
                    message.header("x-len-after", String.valueOf(payload.length));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            message.payload = payload;
        } else {
            message.attr(Attributes.SIZE_OF_BODY).set(0);
        }
        return message;
    }

}
