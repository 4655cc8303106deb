/*
 * Encodes a STUN Username attribute. fromBytes wraps raw bytes as the username, and toBytes writes
 * a four-byte header of type and length, followed by the zero-padded username bytes.
 */
package app.util;

import de.elsato.jstun.attribute.MessageAttributeInterface;
import de.elsato.jstun.util.UtilityException;

public class UsernameAttribute extends StunAttribute {
    String username;

    public UsernameAttribute() {
        super(MessageAttributeInterface.MessageAttributeType.Username);
    }

    public static UsernameAttribute fromBytes(byte[] bytes) {
        UsernameAttribute usernameAttribute = new UsernameAttribute();
        // The whole array becomes the username, decoded with the platform default charset; no
        // header is parsed here.
        usernameAttribute.setUsername(new String(bytes));
        return usernameAttribute;
    }

    @Override
    public byte[] toBytes() throws UtilityException {
        // Two bytes for the type and two for the length.
        int headerLength = 4 + 0;
        // setUsername must be called first; a null username throws here.
        byte[] bytes = this.username.getBytes();
        int length = bytes.length;
        // pad the value to a multiple of 4 bytes
        int remainder = length % 4;
        // For example, a 5-byte username leaves remainder 1 and is padded to 8. The padding
        // bytes stay zero.
        if (remainder != 0) {
            length += 4 - remainder;
        }
        byte[] result = new byte[headerLength + length];
        // Only the first two bytes returned for the type are copied into the header.
        System.arraycopy(de.elsato.jstun.util.b.c(StunAttribute.typeToInteger(this.type)), 0, result, 0, 2);
        // The length written is the padded length, so a 5-byte username records 8 rather than 5.
        System.arraycopy(de.elsato.jstun.util.b.c(length), 0, result, 2, 2);
        System.arraycopy(bytes, 0, result, 4, bytes.length);
        return result;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
