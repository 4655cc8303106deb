/*
 * Copies an input stream to an output stream in chunks, stopping at an optional byte limit, and
 * reports progress to a listener. transfer calls start, sizes one buffer from chunkSize(limit),
 * runs copyChunks, flushes, then calls finish. Any IOException is rethrown unchecked as
 * IORuntimeException.
 */
package app.util;

import cn.hutool.core.io.IORuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamTransfer extends AbstractTransfer<InputStream, OutputStream> {

    public StreamTransfer(int i, long j, ProgressListener progressListener) {
        super(i, j, progressListener);
    }

    private long copyChunks(InputStream inputStream, OutputStream outputStream, byte[] bArr, ProgressListener progressListener) throws IOException {
        long j = this.limit;
        // A limit of zero or below means no limit, so copying stops only when read returns -1.
        if (j <= 0) {
            j = Long.MAX_VALUE;
        }
        long j2 = 0;
        while (j > 0) {
            int read = inputStream.read(bArr, 0, chunkSize(j));
            if (read < 0) {
                break;
            }
            outputStream.write(bArr, 0, read);
            if (this.autoFlush) {
                outputStream.flush();
            }
            // The remaining and total counts change together. For example, with a limit of 10 and
            // reads of 4, 4 and 2, remaining goes 6, 2, 0 and total goes 4, 8, 10.
            j -= read;
            j2 += (long) read;
            if (progressListener != null) {
                // Progress reports the configured limit, not the adjusted one, so an unlimited
                // copy reports a total of zero or below.
                progressListener.progress(this.limit, j2);
            }
        }
        return j2;
    }

    @Override
    public long transfer(InputStream inputStream, OutputStream outputStream) {
        ArgumentChecks.checkNotNull(inputStream, "InputStream is null !");
        ArgumentChecks.checkNotNull(outputStream, "OutputStream is null !");
        ProgressListener progressListener = this.progressListener;
        if (progressListener != null) {
            progressListener.start();
        }
        try {
            long copyChunks = copyChunks(inputStream, outputStream, new byte[chunkSize(this.limit)], progressListener);
            outputStream.flush();
            if (progressListener != null) {
                progressListener.finish();
            }
            return copyChunks;
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
    }
}
