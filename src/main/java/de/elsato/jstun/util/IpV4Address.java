/*
 * Holds an IPv4 address as four octets that are checked at construction to lie between 0 and 255.
 * The address converts to a four-byte array, a java.net.InetAddress, or dotted-decimal text.
 * Equality compares the byte forms, and the hash packs the octets into one int in network order.
 */
package de.elsato.jstun.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IpV4Address {
    int firstOctet;
    int secondOctet;
    int thirdOctet;
    int fourthOctet;

    public IpV4Address(int firstOctet, int secondOctet, int thirdOctet, int fourthOctet) throws UtilityException {
        // Any octet outside 0..255 rejects the whole address. For example, (192, 168, 1, 256)
        // throws UtilityException.
        if (firstOctet < 0 || firstOctet > 255 || secondOctet < 0 || secondOctet > 255 ||
                thirdOctet < 0 || thirdOctet > 255 || fourthOctet < 0 || fourthOctet > 255) {
            throw new UtilityException("Address is malformed.");
        }
        this.firstOctet = firstOctet;
        this.secondOctet = secondOctet;
        this.thirdOctet = thirdOctet;
        this.fourthOctet = fourthOctet;
    }

    public byte[] toByteArray() throws UtilityException {
        byte[] result = new byte[4];
        result[0] = Utility.integerToOneByte(firstOctet);
        result[1] = Utility.integerToOneByte(secondOctet);
        result[2] = Utility.integerToOneByte(thirdOctet);
        result[3] = Utility.integerToOneByte(fourthOctet);
        return result;
    }

    public InetAddress toInetAddress() throws UtilityException, UnknownHostException {
        byte[] raw = new byte[4];
        raw[0] = Utility.integerToOneByte(firstOctet);
        raw[1] = Utility.integerToOneByte(secondOctet);
        raw[2] = Utility.integerToOneByte(thirdOctet);
        raw[3] = Utility.integerToOneByte(fourthOctet);
        // Given exactly four bytes, getByAddress returns an Inet4Address without any name lookup.
        return InetAddress.getByAddress(raw);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IpV4Address)) return false;
        // Both sides are compared byte by byte. If either conversion fails, the addresses count as
        // unequal rather than raising an error.
        try {
            byte[] thisByteArray = this.toByteArray();
            byte[] rightByteArray = ((IpV4Address) o).toByteArray();
            if (thisByteArray[0] != rightByteArray[0]) return false;
            if (thisByteArray[1] != rightByteArray[1]) return false;
            if (thisByteArray[2] != rightByteArray[2]) return false;
            if (thisByteArray[3] != rightByteArray[3]) return false;
        } catch (UtilityException e) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.firstOctet;
        result <<= 24;
        result += this.secondOctet << 16;
        result += this.thirdOctet << 8;
        result += this.fourthOctet;
        return result;
    }

    @Override
    public String toString() {
        return firstOctet + "." + secondOctet + "." + thirdOctet + "." + fourthOctet;
    }
}
