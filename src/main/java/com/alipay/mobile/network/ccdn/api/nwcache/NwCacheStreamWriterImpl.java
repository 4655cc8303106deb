/*
 * Streams an HTTP body into a ResourceWriter one segment at a time, keeping a running count of
 * bytes written. After the body ends, onChunkedEncodingEnd writes the resource header again. For a
 * chunked entity, it first adds a content-length equal to the count. After a failed write, later
 * segments and the header rewrite are skipped. close closes the underlying writer and only logs
 * its errors. The caller must call close, because putByStream leaves the writer open.
 */
package com.alipay.mobile.network.ccdn.api.nwcache;

import com.alipay.mobile.common.netsdkextdependapi.nwcache.NwCacheStreamWriter;
import com.alipay.mobile.network.ccdn.api.ResourceWriter;
import com.alipay.mobile.network.ccdn.util.Logger2;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class NwCacheStreamWriterImpl implements NwCacheStreamWriter {
    private static final String TAG = "NwCacheStreamWriterImpl";

    private ResourceWriter writer;
    private ResourceWriter.StreamContentWriter streamWriter;
    private int offset;
    private HttpResponse response;
    private boolean error;

    public NwCacheStreamWriterImpl(ResourceWriter writer, HttpResponse response) {
        this.writer = writer;
        // The stream content writer is opened when this object is built, after putByStream has
        // already written the first header.
        this.streamWriter = writer.openStreamContentWriter();
        this.response = response;
        this.offset = 0;
        this.error = false;
    }

    @Override
    public void writeContentSegment(byte[] data, int offset, int len) {
        // The log shows the segment's own bounds, taken from the parameters rather than from the
        // running count.
        if (error) {
            Logger2.verbose(TAG, "discard write content segment["+offset+":"+len+"] due to error.");
            return;
        }

        try {
            streamWriter.write(data, offset, len);
            // The field counts total bytes written. For example, segments of 100 and 50 bytes
            // leave it at 150. The parameter offset is only a position inside data.
            this.offset += len;
        } catch (Throwable e) {
            // The flag is set before rethrowing, so every later segment and the final header write
            // are dropped.
            error = true;
            throw e;
        }
    }

    @Override
    public void onChunkedEncodingEnd() {
        Logger2.info(TAG, "chunked encode data end with offset: "+offset);
        if (error) {
            Logger2.verbose(TAG, "skip writing resource header due to error.");
            return;
        }
        HttpEntity entity = response.getEntity();
        // A chunked response that streamed 150 bytes gets "content-length: 150" added before the
        // header is written again. A response that is not chunked keeps its own headers.
        if (entity.isChunked()) {
            response.addHeader("content-length", String.valueOf(offset));
        }
        writer.writeResourceHeader(response);
    }

    @Override
    public void close() {
        Logger2.info(TAG, "close stream writer");
        try {
            // Errors from closing are logged at info level and not rethrown.
            writer.close();
        } catch (Exception e) {
            Logger2.info(TAG, "close stream writer error: "+e.getMessage(), e);
        }
    }
}
