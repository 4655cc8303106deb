/*
 * Wraps a Bouncy Castle Mac as a Digester, so a keyed MAC is fed and finished through the same
 * update and digest calls as a plain hash. The constructor initializes the Mac with its parameters
 * before any update, and digestStream hands this instance to the shared DigesterDefaults routine.
 */
package app.util;

import java.io.InputStream;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Mac;

public class MacDigest implements Digester {
    private Mac mac;

    public MacDigest(Mac mac, CipherParameters cipherParameters) {
        init(mac, cipherParameters);
    }

    @Override
    public byte[] digest() {
        // The output array is sized from getMacSize, so doFinal fills it exactly.
        byte[] digestBytes = new byte[getDigestSize()];
        mac.doFinal(digestBytes, 0);
        return digestBytes;
    }

    @Override
    public String getAlgorithmName() {
        return mac.getAlgorithmName();
    }

    @Override
    public int getDigestSize() {
        return mac.getMacSize();
    }

    @Override
    public void reset() {
        mac.reset();
    }

    @Override
    public void update(byte[] in, int offset, int length) {
        mac.update(in, offset, length);
    }

    @Override
    public byte[] digestStream(InputStream inStream, int bufferSize) {
        return DigesterDefaults.digestStream(this, inStream, bufferSize);
    }

    public MacDigest init(Mac mac, CipherParameters cipherParameters) {
        mac.init(cipherParameters);
        this.mac = mac;
        return this;
    }
}
