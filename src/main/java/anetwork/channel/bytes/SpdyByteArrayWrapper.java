/*
 * Adapts a SpdyByteArray to IByteArrayWrapper by forwarding buffer and data-length reads and the
 * recycle call to it.
 */
package anetwork.channel.bytes;

import anetwork.channel.util.IByteArrayWrapper;

import com.taobao.verify.Verifier;

import org.android.spdy.SpdyByteArray;

public class SpdyByteArrayWrapper implements IByteArrayWrapper {

    SpdyByteArray spdyByteArray = null;

    public SpdyByteArrayWrapper(SpdyByteArray spdyByteArray) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.spdyByteArray = spdyByteArray;
    }

    @Override
    public byte[] getByteArray() {
        return spdyByteArray.getByteArray();
    }

    @Override
    public int getDataLength() {
        return spdyByteArray.getDataLength();
    }

    /**
     * Clears the reference after recycling, so a second recycle does nothing. The getters must be
     * called before recycle, because the field is null afterwards.
     */
    @Override
    public void recycle() {
        if(spdyByteArray != null) {
            spdyByteArray.recycle();
            spdyByteArray = null;
        }
    }
}
