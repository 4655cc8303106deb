/*
 * Sets up profiling once per process, then starts and stops traces on request. init checks that
 * the needed native libraries exist, first in the app's native library directory and otherwise in
 * the plugins_lib directory. It then hands that directory to SoLoader, passes four providers and
 * one system trace reader to k.a, and attaches a ProfiloTraceListener. INITED is shared by all
 * methods as a three-way state: null before init, false after a failed check or setup, true after
 * success. startTrace and stopTrace act only when ProfiloUtil.ENABLE_PROFILO is set and init
 * succeeded.
 */
package com.alipay.profilo;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.facebook.profilo.b.a.a_2;
import com.facebook.profilo.core.b;
import com.facebook.profilo.core.i;
import com.facebook.profilo.core.k;
import com.facebook.profilo.provider.atrace.a;
import com.facebook.profilo.provider.stacktrace.StackFrameThread;
import com.facebook.profilo.provider.systemcounters.SystemCounterThread;
import com.facebook.profilo.provider.threadmetadata.ThreadMetadataProvider;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.c;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProfiloManager {

    private static final String TAG = "ProfiloManager";

    /**
     * Null means init has not run yet; once set it is never put back to null, so a failed init is
     * not retried in this process.
     */
    private static AtomicBoolean INITED = null;

    /**
     * Written by startTrace and stopTrace, and read by ProfiloTraceListener when a trace is
     * flushed.
     */
    static boolean UPLOAD_LAST_TRACE = false;

    private static boolean inited() {
        return INITED != null && INITED.get();
    }

    public static synchronized void init(Context context) {
        // Any earlier attempt, successful or not, turns later calls into no-ops; synchronized
        // keeps two callers from both running setup.
        if (INITED != null) {
            return;
        }

        // 检查所需的so文件是否都存在（先查nativeLibraryDir，再查plugins_lib）
        try {
            String[] filesPlugin = {"", "", "",
                    "", "", "", ""
                    , "", "", "", ""};
            // Every listed name must exist in one directory; a single missing file fails that
            // whole directory, and then the plugins_lib directory is checked with the same list.
            File soPluginDir = new File(context.getApplicationInfo().nativeLibraryDir);
            boolean fileExistPlugin = true;
            for (String file : filesPlugin) {
                if (!new File(soPluginDir, file).exists()) {
                    fileExistPlugin = false;
                }
            }
            if (!fileExistPlugin) {
                soPluginDir = context.getDir("plugins_lib", 0);
                fileExistPlugin = true;
                for (String file : filesPlugin) {
                    if (!new File(soPluginDir, file).exists()) {
                        fileExistPlugin = false;
                    }
                }
            }
            // Only failure sets INITED here; on success it stays null, so the check below lets
            // setup go ahead.
            if (!fileExistPlugin) {
                INITED = new AtomicBoolean(false);
            }
        } catch (Throwable e) {
            TraceLogger.w(TAG, e);
            INITED = new AtomicBoolean(false);
        }
        if (INITED != null && !INITED.get()) {
            TraceLogger.i(TAG, "init ENABLE_PROFILO got so INVALID. Just return.");
            return;
        }

        try {
            SoLoader.a(context, 0);
            // The plugins_lib directory is given to SoLoader here as well as the context, matching
            // the second place the library check looks.
            SoLoader.a(new c(ContextHolder.getContext().getDir("plugins_lib", 0), 1));
            SparseArray<i> sSystemTraceReaders = new SparseArray<>(1);
            sSystemTraceReaders.put(a_2.a, new a_2());
            k.a(context, null, "main", true,
                    new b[]{new SystemCounterThread(), new StackFrameThread(context)
                            , new a(), new ThreadMetadataProvider()}, sSystemTraceReaders);
            k.a().a(new ProfiloTraceListener());
            TraceLogger.i(TAG, "init done.");
            // INITED becomes true only after every setup call returned without throwing; any
            // throwable sets it to false instead.
            INITED = new AtomicBoolean(true);
        } catch (Throwable e) {
            TraceLogger.w(TAG, e);
            INITED = new AtomicBoolean(false);
        }
    }

    public static synchronized boolean startTrace(String[] providers, int flags){
        if(!ProfiloUtil.ENABLE_PROFILO){
            TraceLogger.i(TAG, "startTrace ENABLE_PROFILO false. Just return.");
            return false;
        }
        if(!inited()){
            TraceLogger.i(TAG, "startTrace Profilo env not inited. Just return.");
            return false;
        }

        // 新的trace默认不上传，由stopTrace决定是否上传
        UPLOAD_LAST_TRACE = false;
        TraceLogger.i(TAG, "startTrace begin.");
        // Returns whatever the start call reports; the provider names are first turned into a bit
        // mask by getProviderInt.
        return com.facebook.profilo.b.a.a.a.a(getProviderInt(providers), flags);
    }

    public static synchronized void stopTrace(boolean upload){
        if(!ProfiloUtil.ENABLE_PROFILO){
            TraceLogger.i(TAG, "stopTrace ENABLE_PROFILO false. Just return.");
            return;
        }
        if(!inited()){
            TraceLogger.i(TAG, "stopTrace Profilo env not inited. Just return.");
            return;
        }

        // Set before the stop call so the listener, which reads it on flush, sees this trace's
        // choice.
        UPLOAD_LAST_TRACE = upload;
        TraceLogger.i(TAG, "stopTrace begin. UPLOAD_LAST_TRACE=" + UPLOAD_LAST_TRACE);
        com.facebook.profilo.b.a.a.a.a();
    }

    /**
     * Builds a provider bit mask by OR-ing one flag per recognized name, skipping blank and
     * unknown names; for example {"PROVIDER_ATRACE", "FOO"} gives just a.a. If the array is null
     * or empty, no name matches, or anything throws, the default mask of StackFrameThread.a,
     * SystemCounterThread.a_5 and a.a is returned, so this method never returns an empty mask.
     */
    private static int getProviderInt(String[] providers_str){
        try{
            if(providers_str != null && providers_str.length > 0){
                int providerInt = 0;
                boolean hit = false;

                for(String providerName : providers_str){
                    if(!TextUtils.isEmpty(providerName)){
                        switch (providerName){
                            case "PROVIDER_SYSTEM_COUNTERS":
                                providerInt |= SystemCounterThread.a_5;
                                break;
                            case "PROVIDER_HIGH_FREQ_MAIN_THREAD_COUNTERS":
                                providerInt |= SystemCounterThread.b;
                                break;
                            case "PROVIDER_ATRACE":
                                providerInt |= a.a;
                                break;
                            case "PROVIDER_STACK_FRAME":
                                providerInt |= StackFrameThread.a;
                                break;
                            case "PROVIDER_WALL_TIME_STACK_TRACE":
                                providerInt |= StackFrameThread.b;
                                break;
                            case "PROVIDER_NATIVE_STACK_TRACE":
                                providerInt |= StackFrameThread.c;
                                break;
                            default:
                                // continue skips setting hit below, so an array holding only
                                // unknown names falls through to the default mask.
                                continue;
                        }
                        hit = true;
                    }
                }
                if(hit){
                    TraceLogger.w(TAG, "getProviderInt return remote config:" + Integer.toBinaryString(providerInt));
                    return providerInt;
                }
            }
        }catch (Throwable e){
            TraceLogger.w(TAG, e);
        }

        // 以防万一返回默认配置值
        int providerInt_default = 0;
        providerInt_default |= StackFrameThread.a;
        providerInt_default |= SystemCounterThread.a_5;
        providerInt_default |= a.a;

        TraceLogger.w(TAG, "getProviderInt return default config:" + Integer.toBinaryString(providerInt_default));
        return providerInt_default;
    }

}
