/*
 * Builds the body handler for an outgoing request. The body is gzip-compressed once it reaches a
 * size threshold, and the compressed length and encoding are then written into the caller's header
 * map. Bodies below the threshold, or whose compression yields null, are wrapped uncompressed.
 */
package mtopsdk.mtop.transform.bodyhandler;

import anetwork.channel.IBodyHandler;

import java.util.Map;

import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.network.DefaultBodyHandlerImpl;

public class MtopBodyHandlerFactory {
    private static final String TAG = "mtopsdk.MtopBodyHandlerFactory";

    /**
     * Create Gzip BodyHandler
     *
     * @param requestBytes request body byte array
     * @param gzipSize     gzip size
     * @param reqHeadMap   header map
     */
    public static IBodyHandler createGzipBodyHandler(byte[] requestBytes, int gzipSize, Map<String, String> reqHeadMap) {
        IBodyHandler defaultBodyHandler = null;
        // Null or empty bodies produce no handler at all, so callers must expect null.
        if (requestBytes == null || requestBytes.length == 0) {
            return defaultBodyHandler;
        }
        int byteSize = requestBytes.length;
        // Compression needs a positive threshold and a header map to write into; for example, with
        // gzipSize 1024 a 2000-byte body is compressed, while a 500-byte body is sent raw.
        if (gzipSize > 0 && reqHeadMap != null && byteSize >= gzipSize) {//create gzip bodyhandler
            byte[] zipbytes = MtopUtils.gzip(requestBytes);
            if (zipbytes != null) {
                // These puts change the caller's map, so the headers describe the compressed bytes
                // actually sent.
                reqHeadMap.put("content-length", String.valueOf(zipbytes.length));
                reqHeadMap.put("content-encoding", "gzip");
                defaultBodyHandler = new DefaultBodyHandlerImpl(zipbytes);
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "[createBodyHandler]bodydata length=" + byteSize + ";gziped bodylength=" + zipbytes.length);
                }
            } else {
                // Compression returned null, so the original bytes are sent and the headers are
                // left untouched.
                defaultBodyHandler = new DefaultBodyHandlerImpl(requestBytes);
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "[createBodyHandler] gzip bodydata failed. ");
                }
            }
        } else {
            defaultBodyHandler = new DefaultBodyHandlerImpl(requestBytes);
        }
        return defaultBodyHandler;
    }
}
