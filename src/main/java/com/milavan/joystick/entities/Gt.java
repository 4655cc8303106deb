/*
 * Hand-written protocol-buffer encoder and decoder for the proxy message, working directly on
 * CodedOutputStream and CodedInputStream. Builder turns null into defaults, so no field of a built
 * message is null. toByteArray writes a field only when it differs from its default. parseFrom
 * reads fields in any order into a builder and leaves absent ones at their defaults, so a round
 * trip keeps every value except command numbers not listed, which come back as CMD_UNKNOWN.
 */
package com.milavan.joystick.entities;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Messages exchanged with the vehicle's proxy, in protocol-buffer wire format.
 */
public final class Gt {
    /**
     * Only a namespace for the message type; it is never instantiated.
     */
    private Gt() {
    }

    /**
     * One proxy message: who sent it, the command, its sequence id (mid), the topic uri, the body
     * and the send time. Fields: source = 1, cmd = 2, mid = 3, uri = 4, body = 5, timestamp = 6.
     */
    public static final class ProxyMessage {

        public enum Command {
            CMD_UNKNOWN(0),
            CMD_DATA(1),
            CMD_ACK(2),
            CMD_PING(3),
            CMD_PONG(4);

            private final int number;

            Command(int number) {
                this.number = number;
            }

            public int getNumber() {
                return number;
            }

            /**
             * Linear lookup. Any number not listed, such as 7, maps to CMD_UNKNOWN instead of
             * failing, so a message with a newer command still parses.
             */
            public static Command forNumber(int number) {
                for (Command c : values()) {
                    if (c.number == number) {
                        return c;
                    }
                }
                return CMD_UNKNOWN;
            }
        }

        private final String source;
        private final Command cmd;
        private final int mid;
        private final String uri;
        private final ByteString body;
        private final long timestamp;

        private ProxyMessage(Builder b) {
            this.source = b.source;
            this.cmd = b.cmd;
            this.mid = b.mid;
            this.uri = b.uri;
            this.body = b.body;
            this.timestamp = b.timestamp;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getSource() {
            return source;
        }

        public Command getCmd() {
            return cmd;
        }

        public int getMid() {
            return mid;
        }

        public String getUri() {
            return uri;
        }

        public ByteString getBody() {
            return body;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                // Fields equal to their defaults ("" , CMD_UNKNOWN with number 0, 0, empty body)
                // are not written, so an all-default message encodes to zero bytes.
                if (!source.isEmpty()) {
                    out.writeString(1, source);
                }
                if (cmd != Command.CMD_UNKNOWN) {
                    out.writeEnum(2, cmd.getNumber());
                }
                if (mid != 0) {
                    out.writeInt32(3, mid);
                }
                if (!uri.isEmpty()) {
                    out.writeString(4, uri);
                }
                if (!body.isEmpty()) {
                    out.writeBytes(5, body);
                }
                if (timestamp != 0) {
                    out.writeInt64(6, timestamp);
                }
                // CodedOutputStream buffers internally; without flush the byte array can come back
                // short or empty.
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // The target is an in-memory stream, so an IOException is rethrown unchecked and
                // toByteArray declares none.
                throw new IllegalStateException(e);
            }
        }

        public static ProxyMessage parseFrom(byte[] data) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            Builder b = newBuilder();
            while (true) {
                // readTag returns 0 at the end of input. A tag is the field number shifted left by
                // three plus a three-bit wire type: tag 10 gives field 1 (wire type 2), and tag 24
                // gives field 3 (wire type 0).
                int tag = in.readTag();
                switch (tag >>> 3) {
                    case 0:
                        return b.build();
                    case 1:
                        // A field number that appears more than once overwrites the earlier value
                        // in the builder.
                        b.setSource(in.readString());
                        break;
                    case 2:
                        b.setCmd(Command.forNumber(in.readEnum()));
                        break;
                    case 3:
                        b.setMid(in.readInt32());
                        break;
                    case 4:
                        b.setUri(in.readString());
                        break;
                    case 5:
                        b.setBody(in.readBytes());
                        break;
                    case 6:
                        b.setTimestamp(in.readInt64());
                        break;
                    default:
                        // Unknown field numbers are skipped according to their wire type.
                        // skipField returns false on an end-group tag, which also ends parsing
                        // with the fields read so far.
                        if (!in.skipField(tag)) {
                            return b.build();
                        }
                        break;
                }
            }
        }

        @Override
        public String toString() {
            // The body is printed only as its byte count.
            return "ProxyMessage{source='" + source + "', cmd=" + cmd + ", mid=" + mid + ", uri='" + uri
                    + "', body=" + body.size() + " bytes, timestamp=" + timestamp + "}";
        }

        public static final class Builder {
            /**
             * Defaults equal the values toByteArray omits, so unset fields never reach the wire.
             */
            private String source = "";
            private Command cmd = Command.CMD_UNKNOWN;
            private int mid;
            private String uri = "";
            private ByteString body = ByteString.EMPTY;
            private long timestamp;

            private Builder() {
            }

            public Builder setSource(String source) {
                // Null becomes the default here and in the other object setters, which keeps
                // isEmpty calls in toByteArray from seeing null.
                this.source = source == null ? "" : source;
                return this;
            }

            public Builder setCmd(Command cmd) {
                this.cmd = cmd == null ? Command.CMD_UNKNOWN : cmd;
                return this;
            }

            public Builder setMid(int mid) {
                this.mid = mid;
                return this;
            }

            public Builder setUri(String uri) {
                this.uri = uri == null ? "" : uri;
                return this;
            }

            public Builder setBody(ByteString body) {
                this.body = body == null ? ByteString.EMPTY : body;
                return this;
            }

            public Builder setTimestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public ProxyMessage build() {
                return new ProxyMessage(this);
            }
        }
    }
}
