/*
 * Collects incoming bytes in a pending Buffer2. When a newline byte (10) arrives, everything
 * pending is decoded with the charset and passed as one line to the StringCallback, without the
 * newline. Each call emits at most one line, and bytes after that newline stay unread in bb.
 */
package app.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class LineParser implements DataCallback3 {
    StringCallback callback;
    Buffer2 buffer = new Buffer2();
    Charset charset;

    public LineParser() {
        this((Charset)null);
    }

    public LineParser(Charset charset) {
        this.charset = charset;
    }

    /**
     * Must be set before any data containing a newline arrives, because onDataAvailable calls it
     * without a null check.
     */
    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataAvailable(DataEmitter2 emitter, Buffer2 bb) {
        // Sized to all remaining bytes, which is enough when no newline arrives in this chunk.
        ByteBuffer scratch = ByteBuffer.allocate(bb.remaining());

        while(bb.remaining() > 0) {
            byte b = bb.get();
            // 遇到换行符即回调一行
            if (b == 10) {
                ((Buffer) scratch).flip();
                this.buffer.add(scratch);
                this.callback.onStringAvailable(this.buffer.readString(this.charset));
                // A fresh buffer, so the next line starts empty.
                this.buffer = new Buffer2();
                return;
            }

            scratch.put(b);
        }

        ((Buffer) scratch).flip();
        // With no newline in this chunk, the bytes are kept pending for a later call.
        this.buffer.add(scratch);
    }

    public interface StringCallback {
        void onStringAvailable(String line);
    }
}
