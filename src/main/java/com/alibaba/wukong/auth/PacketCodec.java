/*
 * Frames packets as a four-byte header followed by the body, and splits a byte stream back into
 * packets. encode builds the header from the packet's version, type, body length and attribute
 * count. decode reads every complete frame the buffer holds and builds each packet through
 * PacketFactory with the given crypto context. Any incomplete frame is left in place for a later
 * call.
 */
package com.alibaba.wukong.auth;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class PacketCodec {

    public static ByteBuffer encode(Packet packet) {
        byte[] body = packet.toBytes();

        // 4 字节包头 + 包体
        ByteBuffer result = ByteBuffer.allocate(body.length + 4);
        PacketHeader header = new PacketHeader(packet.version, packet.type(), body.length, packet.attributes.count());

        result.put(header.toBytes());
        result.put(body);

        ((Buffer) result).flip();
        return result;
    }

    public static void decode(CryptoContext crypto, ByteBuffer data, List<Packet> ret) {
        // At least 4 remaining bytes are needed to read a header; an empty-body packet is
        // exactly 4 bytes.
        while (data.remaining() >= 4) {

            byte[] headerBytes = new byte[4];
            // Peeks through a read-only view so data's position stays at the header until the
            // whole frame is known to be present.
            data.asReadOnlyBuffer().get(headerBytes);
            PacketHeader header = PacketHeader.parse(headerBytes);

            // Needs the header plus the body. With 10 bytes left and a body length of 8, 12 are
            // needed, so the loop stops with the position still at the header.
            if (data.remaining() >= header.length + 4) {
                ((Buffer) data).position(data.position() + 4);

                Packet packet = PacketFactory.createPacket(header.type, header.version, crypto);

                ByteBuffer ro = data.asReadOnlyBuffer();
                ((Buffer) ro).limit(data.position() + header.length);
                byte[] bodyBytes = new byte[header.length];
                ro.get(bodyBytes);

                // Non-zero header flags select parse with those flags; zero uses load.
                if (header.flags > 0) {
                    packet.parse(bodyBytes, header.flags);
                } else {
                    packet.load(bodyBytes);
                }

                int pos = data.position();
                ((Buffer) data).position(header.length + pos);

                ret.add(packet);
            } else {
                break;
            }
        }
    }
}
