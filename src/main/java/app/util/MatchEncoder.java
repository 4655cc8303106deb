/*
 * Writes a match as a 4-bit length code, its payload type in 4 bits, an optional extended length,
 * an 8-bit tag and then the payload bytes.
 */
package app.util;

public final class MatchEncoder extends EntryEncoder {
    @Override // app.util.EntryEncoder
    protected void encode(BitWriter bitWriter, Match match) {
        // Codes 13, 14 and 15 add 8, 16 or 32 bits holding the length minus 13, 269 or 65805; for
        // example, length 300 writes code 14 and then 31.
        if (match.getLength() < 13) {
            bitWriter.writeBits(match.getLength(), 4);
            bitWriter.writeBits(match.getPayload().getType(), 4);
        } else if (match.getLength() < 269) {
            bitWriter.writeBits(13, 4);
            bitWriter.writeBits(match.getPayload().getType(), 4);
            bitWriter.writeBits(match.getLength() - 13, 8);
        } else if (match.getLength() < 65805) {
            bitWriter.writeBits(14, 4);
            bitWriter.writeBits(match.getPayload().getType(), 4);
            bitWriter.writeBits(match.getLength() - 269, 16);
        } else {
            bitWriter.writeBits(15, 4);
            bitWriter.writeBits(match.getPayload().getType(), 4);
            bitWriter.writeBits(match.getLength() - 65805, 32);
        }
        bitWriter.writeBits(match.getTag(), 8);
        bitWriter.writeBytes(match.getPayload().getData());
    }
}
