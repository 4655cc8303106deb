package com.alipay.mobile.network.ccdn.jni;

import com.alipay.mobile.network.ccdn.api.CCDNException;
import com.alipay.mobile.network.ccdn.metrics.StateHolder;
import com.alipay.mobile.network.ccdn.metrics.ServiceLocator;
import com.alipay.mobile.network.ccdn.util.Logger2;

import java.nio.ByteBuffer;

/**
 * jni invoke bridge, also contains native callbacks
 */
public class JNIBridge {
    private static final String TAG = "JNIBridge";

    /**
     * Written only inside the synchronized initialize/destroy; volatile makes the latest value
     * visible to other threads.
     */
    private static volatile boolean initialized = false;

    private JNIBridge() { }

    /**
     * Throws -105 if already initialized. The flag is set only after native init returns 0, so a
     * failed init leaves it false and initialize can be called again.
     */
    public static synchronized void initialize(final CoreSettings settings) {
        if (initialized) {
            throw new CCDNException(-105, "already initialized");
        }

        StateHolder stateHolder = (StateHolder) ServiceLocator.obtain();
        // Timing starts before the native call, so initTime covers the whole native
        // initialization.
        stateHolder.begin();

        int n = nativeInit(settings, stateHolder.jniMetrics);
        // Init time is recorded and logged before the result check, so it is kept even when native
        // init fails.
        stateHolder.initTime = stateHolder.elapsed(false);
        Logger2.info(TAG, "native initialized, time: " + stateHolder.initTime);
        if (n != 0) {
            throw new CCDNException(n, "native initialize error");
        }

        initialized = true;
    }

    /**
     * Throws if not initialized. When nativeDestroy returns nonzero the flag stays true, so
     * destroy can be retried.
     */
    public static synchronized void destroy() {
        if (!initialized) {
            throw new CCDNException("not initialized");
        }

        int n = nativeDestroy();
        if (n != 0) {
            throw new CCDNException(n, "native destroy error");
        }

        initialized = false;
    }

    // native call us
    private static void printLog(int level, String tag, String message) {
        switch (level) {
            case 0:
                Logger2.verbose("JNIBridge:" + tag, message);
                break;
            case 1:
                Logger2.debug("JNIBridge:" + tag, message);
                break;
            case 2:
                Logger2.info("JNIBridge:" + tag, message);
                break;
            case 3:
                Logger2.warn("JNIBridge:" + tag, message);
                break;
            case 4:
            case 5:
                Logger2.error("JNIBridge:" + tag, message);
                break;
            default:
                break;
        }
    }

    private static void handleError(int errorCode, String message) {
        // Negates the native code and shifts it by 1000 before logging and reporting. For example,
        // errorCode 5 gives -1005 and errorCode -5 gives -995.
        int e = -errorCode - 1000;
        Logger2.error(TAG, "native error: (" + e + ")" + message);
        ServiceLocator.reportError("ccdnc", e, message);
    }

    private static native int nativeInit(CoreSettings settings, JNIMetrics nativeMetrics);
    private static native int nativeDestroy();

    /**
     * preload resource
     *
     * @param resource
     */
    public static native int preload(ResourceDescriptor resource);

    /**
     * check content valid
     *
     * @param resource
     */
    public static native int checkPresent(ResourceDescriptor resource);

    /**
     * read resources info by single resource or resource package
     *
     * @param resourceDescriptor
     * @param byteBuffer
     * @param bufferSize
     * @param resultSize
     */
    public static native int getResourceInfo(ResourceDescriptor resourceDescriptor, ByteBuffer byteBuffer, int bufferSize, int resultSize);

    /**
     * read resource's content
     *
     * @param resourceDescriptor
     * @param start
     * @param byteBuffer
     * @param bufferSize
     * @param resultSize
     */
    public static native int readResourceContent(ResourceDescriptor resourceDescriptor, int start, ByteBuffer byteBuffer, int bufferSize, int resultSize);

    /**
     * remove resource by single resource or resource package
     *
     * @param resource
     */
    public static native int removeResource(ResourceDescriptor resource);

    public static native int removeAllResource(int type);

    /**
     * write resource's header info
     *
     * @param resource
     * @param gzipHeaders
     * @param headerAvailable
     * @param resultSize
     */
    public static native int writeResourceHeader(ResourceDescriptor resource, ByteBuffer gzipHeaders, int headerAvailable, int resultSize);

    /**
     * write resource's content slice data
     *
     * @param resource
     * @param start
     * @param bf
     * @param available
     * @param resultSize
     */
    public static native int writeResourceContent(ResourceDescriptor resource, int start, ByteBuffer bf, int available, int resultSize);

    /**
     * write resource's extra response info
     *
     * @param resource
     * @param bf
     * @param bufferSize
     * @param resultSize
     */
    public static native int writeResourceExtra(ResourceDescriptor resource, ByteBuffer bf, int bufferSize, int resultSize);

    /**
     * write package's header info
     *
     * @param resource
     * @param header
     * @param headerSize
     * @param resultSize
     * @param packageType
     */
    public static native int writePackageHeader(ResourceDescriptor resource, ByteBuffer header, int headerSize, int resultSize, int packageType);

    /**
     * write package's content
     *
     * @param resource
     * @param position
     * @param data
     * @param dataSize
     * @param wrote
     * @param preparedResources
     */
    public static native int writePackageContent(ResourceDescriptor resource, int position, ByteBuffer data, int dataSize, int wrote, PreparedResources preparedResources);

    /**
     * measure storage occupied by cache
     *
     * @see StorageMetrics
     */
    public static native int getStorageMetrics(StorageMetrics metrics);

    /**
     * trigger core clean task
     */
    public static native int forceClean();

    public static native int forceCleanProbe();

    /**
     * trigger core routine operation
     */
    public static native int routineOperation();
}
