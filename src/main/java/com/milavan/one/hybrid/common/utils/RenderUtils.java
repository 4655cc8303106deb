/*
 * Loads Weex page templates and renders them into a WXSDKInstance. renderPage first tries an
 * in-memory LRU cache keyed by url. On a miss it submits a WxJsAsynModel, whose onExecute tries a
 * per-url disk file, then an HTTP GET, then the handler registered with setTemplateHandler, caches
 * any result in memory and renders it on the listener activity. Both cache flags are set together
 * in the static block and are off in debug builds, so lookups then skip both caches. The
 * renderPageByLocal and renderWXJSByLocal paths bypass the caches and read the template from a
 * file path taken from the url.
 */
package com.milavan.one.hybrid.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.appcompat.app.AppCompatActivity;

import com.milavan.bluetoothlibrary.util.ToastUtil;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.Consts;
import com.milavan.one.hybrid.common.base.IFunction;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.milavan.umbra.common.bridge.DefaultAsynModel;
import com.milavan.umbra.common.bridge.listener.IBaseVListener;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.umbra.common.bridge.pool.UmbraTPoolManager;
import com.milavan.weex.sdk.R;
import com.litesuits.common.io.FileUtils;
import com.squareup.okhttp.OkHttpClient;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import app.util.DigestUtil;

public class RenderUtils {


    private static final String TAG = "RenderUtils";
    /**
     * When true, templates are read from and put into lruCache; both flags are public and
     * non-final, so callers can change them after the static block has run.
     */
    public static boolean canMemoCache;
    public static boolean canFileCache;


    static {
        // Runs once at class load, so the debug state at that moment decides caching, and
        // WeexSDKManager must be usable before RenderUtils is first touched.
        canFileCache = canMemoCache = !WeexSDKManager.getInstance().isDebug();
    }

    private static Map<String, OkHttpClient> httpClientMap = new HashMap<>();
    /**
     * Fallback template source that onExecute consults only when the disk and network steps yield
     * nothing; null until setTemplateHandler is called.
     */
    private static IFunction<String, String> templateGetter = null;

    /**
     * Forwards each check to the platform's default X509 trust manager, which is obtained when an
     * instance is built, so trust decisions follow the system store.
     */
    public static class MyTrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager = platformTrustManager();

        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * Initialising the factory with a null KeyStore selects the platform's default trust store;
     * the first X509TrustManager found is returned. A security error, or finding none, becomes an
     * IllegalStateException that propagates out of the MyTrustManager field initialiser.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Assigned as a side effect of createSSLSocketFactory; it stays null until that method has
     * run, and each successful call replaces it.
     */
    public static MyTrustManager mMyTrustManager;

    /**
     * Any exception, including the IllegalStateException from platformTrustManager, is only
     * printed and leaves the result null, so callers must check it. If the constructor throws,
     * mMyTrustManager keeps its previous value.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            mMyTrustManager = new MyTrustManager();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{mMyTrustManager}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }


    /**
     * Gives the same answer as the platform's default HostnameVerifier for every hostname and
     * session.
     */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Returns an empty string for a null or malformed url or an unknown scheme; getTempleteByUrl
     * treats that empty host as a reason to skip the network request.
     */
    private static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Holds up to 50 templates keyed by url; the default LruCache size counts entries, not
     * characters, so a large template costs the same as a small one.
     */
    private static LruCache<String, String> lruCache = new LruCache<>(50);


    /**
     * The model value is passed unchanged to submit. An empty url returns before the loading
     * indicator is shown.
     */
    public static void renderPage(int model, BaseWeexActivity activity, Map<String, Object> option) {
        String url = activity.getWeexUrl();
        String pageName = activity.getPageName();
        if (StringUtil.isEmpty(url)) {
            return;
        }
        activity.showLoadingProgress();
        // A hit renders on the caller's thread without any network call; if the activity has no
        // WXSDKInstance yet, the hit is dropped and the loading indicator stays visible.
        String template = canMemoCache ? lruCache.get(url) : null;
        if (!TextUtils.isEmpty(template)) {
            WXSDKInstance wxsdkInstance = activity.getWeexInstance();
            if (wxsdkInstance != null) {

                wxsdkInstance.render(pageName, template, option, null, WXRenderStrategy.APPEND_ASYNC);
            }

        } else {
            // The activity is passed as the callback listener, which onExecute later casts back to
            // BaseWeexActivity; the application context is used only to build cache paths.
            new WxJsAsynModel(url, activity, option, pageName, activity.getApplicationContext()).submit(model);
        }


    }

    /**
     * Background job that fetches and renders one url; tLoader holds the network time in
     * milliseconds and stays 0 when the template comes from disk or the fallback handler.
     */
    private static class WxJsAsynModel extends DefaultAsynModel<Object, Object> {
        Context context;
        String url;
        Map<String, Object> config;
        String pageName;
        long tLoader;

        public WxJsAsynModel(String url, IUmbraListener<Object, Object> callback, Map<String, Object> option, String pageName, Context context) {
            super(callback);
            this.url = url;
            this.config = option;
            this.pageName = pageName;
            this.context = context;
        }


        /**
         * Uses the disk file when canFileCache is on and FileUtils.h yields non-empty text for it;
         * an IOException there falls through to the network. The request is a single HTTP/1.1 GET
         * with 10-second connect, write and read timeouts. A non-successful response or an empty
         * host returns null.
         */
        private String getTempleteByUrl(Context context, String url) throws AsynEventException {
            File diskCacheFile = new File(RenderUtils.getNameByUrl(context, url));
            String template;
            Response response = null;
            if (canFileCache && diskCacheFile.exists()) {

                try {
                    template = FileUtils.h(diskCacheFile);
                    if (!TextUtils.isEmpty(template)) {
                        return template;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            long tNet = System.currentTimeMillis();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("connection", "keep-alive")
                    .get()
                    .build();
            String host = RenderUtils.getHost(url);
            if (!TextUtils.isEmpty(host)) {
                try {
                    okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .build();

                    response = client.newCall(request).execute();
                    // A successful body is queued for writing to disk even when canFileCache is
                    // false, so the file is present if caching is later turned on.
                    if (response != null && response.isSuccessful()) {
                        template = response.body().string();
                        tLoader = System.currentTimeMillis() - tNet;
                        wiriteToDisk(diskCacheFile, template);
                        return template;
                    }
                    FileUtil.saveFile("获取weex的url失败：", response == null ? "" : response.message());
                    if (response != null) {
                        response.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    tLoader = System.currentTimeMillis() - tNet;
                    FileUtil.saveFile("获取weex的url失败：", e.getMessage() + "使用的时间是毫秒：" + tLoader);
                    // The code is -1 when execute itself threw; if reading the body threw, it is
                    // the HTTP status of the response.
                    throw new AsynEventException(response == null ? -1 : response.code(), e.getMessage());
                }

            }
            return null;
        }

        @Override
        public Object onExecute(int tag, Object Token) throws Throwable {
            String template = this.getTempleteByUrl(context, url);
            // An AsynEventException from the network propagates out of onExecute, so in that case
            // the handler is never consulted.
            if (TextUtils.isEmpty(template) && templateGetter != null) {
                template = templateGetter.handle(url);

            }
            // Templates from the fallback handler are cached in memory as well, while only network
            // results reach the disk file.
            if (canMemoCache && !TextUtils.isEmpty(template)) {
                lruCache.put(url, template);
            }
            // A null or empty template shows the not-found toast and dismisses the loading
            // indicator. The listener is cast without a check, so it must be a BaseWeexActivity here.
            if (TextUtils.isEmpty(template)) {
                final IBaseVListener iBaseVListener = getIBaseVListener();
                if (iBaseVListener != null) {
                    final BaseWeexActivity activity = (BaseWeexActivity) iBaseVListener;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtil.showToast(activity, activity.getResources().getString(R.string.weex_404));
                            FileUtil.saveFile("404", "找不到该页面：" + url);
                            activity.dismissLoadingProgress();
                        }
                    });

                }
            }
            // If render throws, the url's memory entry is removed and FileUtils.c is called on its
            // cache path before rethrowing, so the same template is not served from memory again.
            if (!TextUtils.isEmpty(template)) {
                IBaseVListener iBaseVListener = getIBaseVListener();
                // Unlike the empty-template branch, this one checks the type before casting, so a
                // listener that is not a BaseWeexActivity skips rendering without error.
                if (iBaseVListener != null && iBaseVListener instanceof BaseWeexActivity) {

                    try {
                        BaseWeexActivity activity = (BaseWeexActivity) iBaseVListener;
                        activity.getWeexInstance().render(pageName, template, config, null, WXRenderStrategy.APPEND_ASYNC);
                        activity.setLoaderTime(tLoader);
                    } catch (Throwable e) {
                        String ossName = RenderUtils.getNameByUrl(context, url);
                        lruCache.remove(url);
                        FileUtils.c(new File(ossName));
                        throw e;

                    }
                }
            }
            // The template is returned as the model's result even when no render took place.
            return template;
        }

    }

    // Cache file path is the hex form of the digested url
    private static String getNameByUrl(Context context, String url) {
        // Directories are created only when the weex cache directory is missing. The name is
        // joined by plain concatenation, so Consts.WEEX_CACHE_PATH must begin and end with a
        // separator for the file to land inside that directory.
        File diskCacheDir = new File(context.getFilesDir().getAbsolutePath() + Consts.WEEX_CACHE_PATH);
        if (!diskCacheDir.exists()) {
            new File(context.getFilesDir().getAbsolutePath() + Consts.CACHE_PATH).mkdirs();
            diskCacheDir.mkdirs();
        }
        return context.getFilesDir().getAbsolutePath() +
                Consts.WEEX_CACHE_PATH + StringUtil.bytesToHexString(DigestUtil.digest(url));
    }


    /**
     * Builds a legacy com.squareup OkHttpClient whose socket factory comes from a TLS context
     * initialised with null key and trust managers, which makes SSLContext use the installed
     * providers' defaults. Returns null if the context cannot be created or initialised.
     */
    private static OkHttpClient insecureOkHttpClient() {
        final OkHttpClient[] okHttpClient = new OkHttpClient[1];

        // Install the platform default trust managers

        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new java.security.SecureRandom());



            okHttpClient[0] = new OkHttpClient();
            okHttpClient[0].setSslSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        return okHttpClient[0];
    }


    /**
     * Reads the whole file at assetsPath as text in the platform default charset, 2048 chars at a
     * time; context is only null-checked. Null arguments give null, while a missing, unreadable or
     * empty file gives an empty string, which is then rendered as is.
     */
    private static String loadLocalFile(String assetsPath, Context context) {
        String templateStr = null;
        if (assetsPath == null || context == null) {
            return null;
        }
        InputStream stream = null;
        try {
            stream = new FileInputStream(assetsPath);
            // available() is only a capacity hint; the loop below keeps reading until end of
            // stream.
            StringBuilder builder = new StringBuilder(stream.available() + 10);
            String fileStr;
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            char[] c = new char[2048];
            int read;
            while ((read = reader.read(c)) > 0) {
                builder.append(c, 0, read);
            }
            reader.close();
            fileStr = builder.toString();


            if (!TextUtils.isEmpty(fileStr)) {
                templateStr = fileStr;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

        }
        if (TextUtils.isEmpty(templateStr)) {
            templateStr = "";
        }
        return templateStr;
    }


    /**
     * Delegates with a null option, which the five-argument overload replaces with a new map
     * holding only bundleUrl.
     */
    public static void renderPageByLocal(WXSDKInstance weexInstance, String pageName, AppCompatActivity activity, String url) {
        renderPageByLocal(weexInstance, pageName, activity, url, null);
    }

    /**
     * Like renderPageByLocal, but the caller supplies the view model, size and strategy. A
     * caller's map lacking bundleUrl is modified in place.
     */
    public static void renderWXJSByLocal(WXSDKInstance weexInstance, Activity activity, String pageName, String url, Map<String, Object> option, String viewModel, int width, int height, WXRenderStrategy strategy) {
        if (option == null) {
            option = new HashMap<>();
        }
        if (!option.containsKey("bundleUrl")) {
            option.put("bundleUrl", url);
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String filePath = assembleFilePath(uri);
            weexInstance.render(pageName, loadLocalFile(filePath, activity), option, viewModel, width, height, strategy);
        }
    }

    private static String assembleFilePath(Uri uri) {
        String filePath = "";
        if (uri != null && uri.getPath() != null) {
            String path = uri.getPath();
            filePath = path.replaceFirst("/", "");

        }
        return filePath;
    }

    /**
     * Replaces any handler set earlier; passing null turns the fallback off.
     */
    public static void setTemplateHandler(IFunction<String, String> iFunction) {
        templateGetter = iFunction;

    }

    /**
     * Renders at the full display width and height with APPEND_ASYNC and no view model.
     */
    public static void renderPageByLocal(WXSDKInstance weexInstance, String pageName, AppCompatActivity activity, String url, Map<String, Object> option) {
        if (option == null) {
            option = new HashMap<>();
        }
        if (!option.containsKey("bundleUrl")) {
            option.put("bundleUrl", url);
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String filePath = assembleFilePath(uri);
            weexInstance.render(pageName, loadLocalFile(filePath, activity), option, null, ScreenUtil.getDisplayWidth(activity), ScreenUtil.getDisplayHeight(activity), WXRenderStrategy.APPEND_ASYNC);
        }
    }


    /**
     * Runs on the UmbraTPoolManager pool, so getTempleteByUrl returns the template without waiting
     * for FileUtils.j to finish with the file.
     */
    private static void wiriteToDisk(final File file, final String template) {
        UmbraTPoolManager.submitHideTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Short delay before writing the template to disk
                    synchronized (this) {
                        // The wait is on the Runnable's own monitor, which nothing notifies, so it
                        // always lasts the full 50 ms; an interrupt is only printed and
                        // FileUtils.j still runs.
                        try {
                            wait(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    FileUtils.j(file, template);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
