/*
 * Opens an input stream through the subclass's openStream on the first getStream call and caches
 * it for later calls. close passes that stream to IoUtils.close.
 */
package app.util;

import android.content.Context;

import java.io.InputStream;

@Deprecated
public abstract class LazyStreamSource {
    private final Context context;
    private InputStream stream;

    public LazyStreamSource(Context context) {
        this.context = context;
    }

    public final void close() {
        IoUtils.close(this.stream);
    }


    public abstract InputStream openStream(Context context);

    public InputStream getStream() {
        if (this.stream == null) {
            this.stream = openStream(this.context);
        }
        return this.stream;
    }
}
