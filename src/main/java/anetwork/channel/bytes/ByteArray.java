/*
 * Wraps a byte buffer with a separate count of valid bytes, so a pooled buffer can be larger than
 * the data it currently holds. Instances sort by buffer size, and recycling hands the instance
 * back to the shared ByteArrayPool.
 */
package anetwork.channel.bytes;

import anetwork.channel.util.IByteArrayWrapper;

import com.taobao.verify.Verifier;

/**
 * 字节数组Wrapper
 */
public class ByteArray implements IByteArrayWrapper, Comparable<ByteArray> {
    /**
     * May be null; a null buffer gives a length of 0.
     */
    final byte[] bytes;
    /**字节数组的buffer大小**/
    int length;
    /**字节数组有效数据的大小**/
    int dataLength;

    public ByteArray(byte[] bytes) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.bytes = bytes;
        this.length = (bytes == null) ? 0 : bytes.length;
        this.dataLength = this.length;
    }

    /**
     * dataLength is stored exactly as passed and is never checked against the buffer size.
     */
    public ByteArray(byte[] bytes, int dataLength){
        this.bytes = bytes;
        this.length = (bytes == null) ? 0 : bytes.length;
        this.dataLength = dataLength;
    }

    public ByteArray(int dataLength){
        bytes = new byte[dataLength];
        this.length = bytes.length;
        this.dataLength = dataLength;
    }

    @Override
    public byte[] getByteArray() {
        return this.bytes;
    }

    @Override
    public int getDataLength(){
        return dataLength;
    }

    /**
     * Hands this instance to the ByteArrayPool singleton instead of dropping it.
     */
    @Override
    public void recycle() {
        ByteArrayPool.getInstance().add(this);
    }

    /**
     * Orders by buffer length first; lengths 1024 and 2048 give -1024. If the lengths are equal, a
     * null buffer on this side gives -1, a null buffer on the other side gives 1, and otherwise
     * the hashCode difference decides.
     */
    @Override
    public int compareTo(ByteArray another) {
        /**首先比较长度，如果长度相同，则比较哈希码**/
        return (length == another.length)?
                ((bytes == null)? -1 : ((another.bytes == null)? 1 : hashCode() - another.hashCode()))
                : (length - another.length);
    }
}
