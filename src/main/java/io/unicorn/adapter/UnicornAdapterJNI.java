/*
 * Gives Java access to native adapter and performance functions through one lazily created
 * instance, and gates every native call on a loaded flag. Constructing the instance installs a
 * static NativeLibrary load listener. When the library reports that it has loaded, that listener
 * sets the flag and tells an optional caller listener. init starts the engine loader's
 * initialization. Until the flag is set, each wrapper skips its native call and returns a
 * fallback: null for maps and strings, -1 for numeric results, an empty array for trace methods,
 * and nothing for void calls.
 */
package io.unicorn.adapter;

import android.app.Application;

import androidx.annotation.Keep;

import io.unicorn.embedding.engine.NativeLibrary;
import io.unicorn.embedding.engine.loader.FlutterLoader;

import java.util.HashMap;

import app.util.EngineInjector;

@Keep
public class UnicornAdapterJNI {
    private static final String TAG = "UnicornAdapterJNI";

    /**
     * The flag is volatile so that a write from the load callback is seen by callers on other
     * threads. Only onLoaded sets it, and only to true.
     */
    private volatile boolean mHasLoaded = false;
    private NativeLibrary.LoadListener mLibraryLoadListener;

    public static UnicornAdapterJNI instance() {
        return UnicornAdapterJNI.InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built on the first call to instance(), and JVM class
     * initialization runs that construction once, even under concurrent first calls.
     */
    private static final class InstanceHolder {
        private static final UnicornAdapterJNI instance = new UnicornAdapterJNI();
    }

    public void createUnicornMuiseAdapter2(long sysId, long ailSysId) {
        // This checks the singleton's flag rather than this object's. They are the same object,
        // since the constructor is private and only the holder creates an instance.
        if (instance().libraryLoaded()) {
            nativeCreateUnicornMuiseAdapter2(sysId, ailSysId);
        }
    }


    public void destroyUnicornMuiseAdapter(long engineID) {
        if (instance().libraryLoaded()) {
            nativeDestroyUnicornMuiseAdapter(engineID);
        }

    }

    public void destroyUnicornMuiseEmbedAdapter(long embedID) {
        if (instance().libraryLoaded()) {
            nativeDestroyUnicornMuiseEmbedAdapter(embedID);
        }
    }

    @Deprecated
    public HashMap<String, String> getPerformanceInfo(long engineID) {
        if (instance().libraryLoaded()) {
            // This makes the same native call as getUnicornMuiseFirstScreenInfo, but passes false
            // instead of true.
            return nativeGetUnicornMuiseFirstScreenInfo(engineID, false);
        }

        return null;
    }

    public long[] getTimelineTraceMethods() {
        if (instance().libraryLoaded()) {
            return nativeGetTimelineTraceMethods();
        }

        return new long[0];
    }

    @Deprecated
    public String getUnicornMuiseEngineTimeline(long engineID) {
        if (instance().libraryLoaded()) {
            return nativeGetUnicornMuiseEngineTimeline(engineID);
        }

        return null;
    }

    public long getUnicornMuiseFirstScreenAreaCoverage(long engineID) {
        if (instance().libraryLoaded()) {
            return nativeGetUnicornMuiseFirstScreenAreaCoverage(engineID);
        }

        return -1L;
    }

    @Deprecated
    public HashMap<String, String> getUnicornMuiseFirstScreenInfo(long engineID) {
        if (instance().libraryLoaded()) {
            return nativeGetUnicornMuiseFirstScreenInfo(engineID, true);
        }

        return null;
    }

    @Deprecated
    public HashMap<String, Long> getUnicornMuiseFirstScreenTimeInfo(long engineID) {
        if (instance().libraryLoaded()) {
            return nativeGetUnicornMuiseFirstScreenTimeInfo(engineID);
        }

        return null;
    }

    public long getUnicornMuiseFirstScreenTimeInterval(long engineID) {
        if (instance().libraryLoaded()) {
            return nativeGetUnicornMuiseFirstScreenTimeInterval(engineID);
        }

        return -1L;
    }

    public long getUnicornMuiseFirstScreenTimeStamp(long engineID) {
        if (instance().libraryLoaded()) {
            return nativeGetUnicornMuiseFirstScreenTimeStamp(engineID);
        }

        return -1L;
    }


    /**
     * Any Throwable from the loader is printed and not rethrown, so the caller sees no failure.
     * Loading is reported only through the listener.
     */
    public void init(Application app) {
        try {
            EngineInjector.getInstance().getLoader().startInitialization(app.getApplicationContext(), new FlutterLoader.Settings(), false);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }


    public boolean libraryLoaded() {
        return this.mHasLoaded;
    }

    public void muiseDispatchViewAppearEvent(long engineID) {
        if (instance().libraryLoaded()) {
            nativeMuiseDispatchViewAppearEvent(engineID);
        }
    }

    public void muiseDispatchViewDisappearEvent(long engineID) {
        if (instance().libraryLoaded()) {
            nativeMuiseDispatchViewDisappearEvent(engineID);
        }
    }

    /**
     * NativeLibrary.loadListener is static, so this replaces any listener installed before it. It
     * runs once, when the holder class initializes.
     */
    private UnicornAdapterJNI() {
        // marks the native library as usable once the engine reports it loaded
        NativeLibrary.loadListener = new NativeLibrary.LoadListener() {
            @Override
            public void onLoaded() {
                // The flag is set before the caller's listener is notified, so a wrapper called
                // from inside onLoaded already takes the native path.
                UnicornAdapterJNI.this.mHasLoaded = true;
                if (UnicornAdapterJNI.this.mLibraryLoadListener != null) {
                    UnicornAdapterJNI.this.mLibraryLoadListener.onLoaded();
                }

            }
        };
    }


    public void init(Application app, NativeLibrary.LoadListener libraryLoadListener) {
        // The listener must be stored before init runs, because onLoaded reads this field if
        // loading is reported during initialization.
        this.mLibraryLoadListener = libraryLoadListener;
        this.init(app);
    }

    private static native void nativeCreateUnicornMuiseAdapter2(long sysId, long ailSysId);

    private static native void nativeCreateUnicornMuiseEmbedAdapter(long engineID, long embedID);

    private static native void nativeDestroyUnicornMuiseAdapter(long engineID);

    private static native void nativeDestroyUnicornMuiseEmbedAdapter(long embedID);

    private static native long[] nativeGetTimelineTraceMethods();

    private static native String nativeGetUnicornMuiseEngineTimeline(long engineID);

    private static native long nativeGetUnicornMuiseFirstScreenAreaCoverage(long engineID);

    private static native HashMap<String, String> nativeGetUnicornMuiseFirstScreenInfo(long engineID, boolean isFirstScreen);

    private static native HashMap<String, Long> nativeGetUnicornMuiseFirstScreenTimeInfo(long engineID);

    private static native long nativeGetUnicornMuiseFirstScreenTimeInterval(long engineID);

    private static native long nativeGetUnicornMuiseFirstScreenTimeStamp(long engineID);

    private static native void nativeMuiseDispatchViewAppearEvent(long engineID);

    private static native void nativeMuiseDispatchViewDisappearEvent(long engineID);
}
