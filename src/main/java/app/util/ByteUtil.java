/*
 * Converts between ints and big-endian byte arrays, with the first byte most significant. The
 * decoders accept at most four bytes. The encoders emit one to four bytes, keeping the low-order
 * bits.
 */
package app.util;

public class ByteUtil {

    public static int bytesToInt(byte[] bytes) {
        int retval = 0;
        // Null or arrays longer than four bytes give 0. Each byte is masked so it is not
        // sign-extended: {0x01, 0x02} gives 258. Four bytes starting at 0x80 or above give a
        // negative int.
        if (bytes != null && bytes.length <= 4) {
            for (int i = 0; i < bytes.length; i++) {
                retval |= (bytes[i] & 0xFF) << (bytes.length - i - 1) * 8;
            }
        }

        return retval;
    }

    public static int bytesToIntRange(byte[] bytes, int start, int limit) {
        int retval = 0;
        // limit is a byte count, not an end index, and out-of-range arguments give 0. With a
        // 6-byte array, start 2 and limit 3, bytes 2 to 4 are decoded.
        if (bytes != null && start >= 0 && limit >= 0 && bytes.length >= start + limit) {
            byte[] result = new byte[limit];

            // start advances alongside i, so result[i] takes bytes[start + i] of the original
            // start.
            for (int i = 0; i < limit; start++) {
                result[i] = bytes[start];
                i++;
            }
            retval = bytesToInt(result);
        }

        return retval;
    }

    public static byte[] intToByte(int param) {
        byte[] b = new byte[1];
        // Only the low 8 bits survive: 300 becomes 44.
        b[0] = (byte) (param & 0xff);
        return b;
    }

    public static byte[] intToShort(int param) {
        byte[] result = new byte[2];
        result[0] = (byte) ((param >> 8) & 0xff);
        result[1] = (byte) (param & 0xff);
        return result;
    }

    public static byte[] intToThreeBytes(int param) {
        byte[] result = new byte[3];
        result[0] = (byte) ((param >> 16) & 0xff);
        result[1] = (byte) ((param >> 8) & 0xFF);
        result[2] = (byte) (param & 0xFF);
        return result;
    }

    public static byte[] intToBytes(int param) {
        byte[] result = new byte[4];
        result[0] = (byte) ((param >> 24) & 0xFF);
        result[1] = (byte) ((param >> 16) & 0xFF);
        result[2] = (byte) ((param >> 8) & 0xFF);
        result[3] = (byte) (param & 0xFF);
        return result;
    }

    /**
     * The third argument is a length, not an end index: from 1 and to 2 copy original[1] and
     * original[2]. Invalid arguments give null instead of an exception.
     */
    public static byte[] copyOfRange(byte[] original, int from, int to) {
        if (original != null && from >= 0 && to >= 0 && original.length >= from + to) {
            int newLength = to;
            byte[] copy = new byte[newLength];
            int arrayLength = from + to;

            for (int i = from; i < arrayLength; ++i) {
                copy[i - from] = original[i];
            }

            return copy;
        } else {
            return null;
        }
    }

}
