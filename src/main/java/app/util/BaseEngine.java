/*
 * Drives one native scan algorithm, of type BarcodeAlgorithm or Algorithm, through loading its
 * JSON config from assets, init, version query and release. initSync does the work under the
 * object's lock. The init overloads run it on an executor, by default one single thread shared by
 * every engine, so engine start-ups queue behind each other. The volatile initialized flag is set
 * only by a successful init and cleared by release, so repeated init calls return at once and
 * release may be called when nothing was started.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnalgorithm.Algorithm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Life cycle of one native scan engine: its config is read from the app's assets, handed to the
 * algorithm's init, and the engine counts as ready while that init succeeded.
 */
public abstract class BaseEngine<T> {

    public interface InitCallback {
        void onInit(boolean success);
    }

    /**
     * Static, so one thread serves all engines and runs their inits in the order they were
     * submitted.
     */
    private static final ExecutorService INIT_EXECUTOR = Executors.newSingleThreadExecutor();

    private final T algorithm;
    private volatile boolean initialized;

    protected BaseEngine(T algorithm) {
        this.algorithm = algorithm;
    }

    /** Asset path of the engine's config. */
    protected abstract String getConfigPath();

    /** The config handed to the algorithm; by default the JSON at getConfigPath(). */
    protected JSONObject loadConfig(Context context) {
        String config = readConfig(context, getConfigPath());
        // A missing or empty asset yields an empty object, so the algorithm receives "{}" rather
        // than nothing.
        return TextUtils.isEmpty(config) ? new JSONObject() : JSON.parseObject(config);
    }

    /** An asset's text, or "" when it is absent. */
    protected String readConfig(Context context, String assetPath) {
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return "";
        }
        // try-with-resources closes the asset stream on every path.
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any read error counts as an absent asset, which becomes an empty config above.
            return "";
        }
    }

    protected String readConfigFile(Context context, String assetPath) {
        return readConfig(context, assetPath);
    }

    protected String readFile(Context context, String assetPath) {
        return readConfig(context, assetPath);
    }

    public T getAlgorithm() {
        return algorithm;
    }

    public T getEngine() {
        return algorithm;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReady() {
        return initialized;
    }

    /** Initialises on the calling thread; true when the algorithm accepted its config. */
    public synchronized boolean initSync(Context context) {
        // Already running, so no second native init.
        if (initialized) {
            return true;
        }
        String config = loadConfig(context).toJSONString();
        int result = -1;
        // An algorithm of neither type keeps -1, so its engine never becomes ready.
        if (algorithm instanceof BarcodeAlgorithm) {
            result = ((BarcodeAlgorithm) algorithm).init(context, config);
        } else if (algorithm instanceof Algorithm) {
            result = ((Algorithm) algorithm).init(context, config);
        }
        // Example: a result of 0 marks the engine ready; -1 leaves it not ready, and a later call
        // tries again.
        initialized = result >= 0;
        return initialized;
    }

    /** Initialises on the executor and reports the outcome to the callback (may be null). */
    public void init(final Context context, final InitCallback callback, Executor executor) {
        (executor != null ? executor : INIT_EXECUTOR).execute(() -> {
            boolean success = initSync(context);
            // The callback runs on the executor thread, not the caller's.
            if (callback != null) {
                callback.onInit(success);
            }
        });
    }

    public void init(Context context, InitCallback callback) {
        init(context, callback, INIT_EXECUTOR);
    }

    public void initialize(Context context, InitCallback callback) {
        init(context, callback, INIT_EXECUTOR);
    }

    public void preInitDefaultConfig(Context context, InitCallback callback) {
        init(context, callback, INIT_EXECUTOR);
    }

    public synchronized void release() {
        // Nothing to free when init never succeeded or release already ran, so deinit is not
        // called twice.
        if (!initialized) {
            return;
        }
        if (algorithm instanceof BarcodeAlgorithm) {
            ((BarcodeAlgorithm) algorithm).deinit();
        } else if (algorithm instanceof Algorithm) {
            ((Algorithm) algorithm).deinit();
        }
        initialized = false;
    }

    public void destroy() {
        release();
    }

    public String getVersion() {
        if (algorithm instanceof BarcodeAlgorithm) {
            return ((BarcodeAlgorithm) algorithm).version();
        } else if (algorithm instanceof Algorithm) {
            return ((Algorithm) algorithm).getVersion();
        }
        return "";
    }
}
