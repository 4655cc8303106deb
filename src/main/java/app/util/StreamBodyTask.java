/*
 * Form-data part whose body is read from a stream that the subclass opens. writeTo pumps that
 * stream through DataEmitterUtil. Any exception thrown while opening the stream or starting the
 * pump goes to the callback instead of being thrown.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class StreamBodyTask extends FormDataPart {
    public StreamBodyTask(String name, long totalSize, List<DownloadChunk> descriptors) {
        super(name, totalSize, descriptors);
    }

    @Override
    public void writeTo(Lifecycle3 lifecycle, CompletionCallback callback) {
        try {
            DataEmitterUtil.pump(this.openStream(), lifecycle, callback);
        } catch (Exception e) {
            callback.onCompleted(e);
        }
    }

    /**
     * Called again on every writeTo, so a part written twice opens its stream twice.
     */
    protected abstract InputStream openStream() throws IOException;
}
